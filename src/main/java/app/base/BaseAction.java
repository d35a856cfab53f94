/*
 * Base action with an Ipage whose page number is reset from the request string eadis_page on every
 * getIpage call, plus the current servlet response taken from the Struts2 thread context.
 */
package app.base;

import app.util.toolkit.Ipage;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 宿主应用的Action基类：分页对象ipage（页号随参数eadis_page）与当前的响应
 */
public class BaseAction extends ActionSupport {

	private Ipage ipage = new Ipage();

	private String eadis_page;

	public Ipage getIpage() {
		String page = getEadis_page();
		// Only an all-digit string is parsed: "3" gives 3 and "0" gives 0, while null, "" or "-1"
		// give 1.
		ipage.setPageNo(page != null && page.matches("\\d+") ? Integer.parseInt(page) : 1);
		return ipage;
	}

	public String getEadis_page() {
		return eadis_page;
	}

	public void setEadis_page(String eadis_page) {
		this.eadis_page = eadis_page;
	}

	public HttpServletResponse getHttpResponse() {
		return ServletActionContext.getResponse();
	}
}
