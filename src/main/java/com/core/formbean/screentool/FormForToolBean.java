/*
 * Maintains screen form records through FormService and answers the screen tool's requests by
 * writing plain text or JSON directly to the servlet response. Request parameters reach the fields
 * (formId, copyFormId, title, formTitleShowFlag, eadis_page) through the setters, and each action
 * method reads those fields, builds or loads a FormData and passes it to the service. Insert,
 * copy, update and delete all go through saveForm with an operation string and report success as
 * "0000", or otherwise the service's returned text or the exception message. Methods that write to
 * the response return null so no result view is chosen, while reloadFormXmlInCache, readId and
 * openForm return named results.
 */
package com.core.formbean.screentool;

import com.core.domain.screen.FormData;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;
import com.core.util.SigarUtil;
import com.core.util.oscache.ScreenCache;
import com.ibatis.common.util.PaginatedList;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class FormForToolBean extends BaseFormBean {
	/**
	 * Each bean instance creates its own FormService, which every action method in this class
	 * uses.
	 */
	private FormService formService = new FormService();
	private FormData form;
	private PaginatedList formList;
	private String formId;
	private String copyFormId;
	private String title;
	/**
	 * Defaults to a single space and is only exposed through its getter and setter here.
	 */
	private String preQuery = " ";
	private int count;
	/**
	 * Requested page number as text, counted from 1; searchFormList treats null, empty or "0" as
	 * page 1.
	 */
	private String eadis_page;
	private List formElementList;
	private String formTitleShowFlag;
	private String cpuId;

	/**
	 * 初始化表单
	 */
	public String initForm() {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());

		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = null;

		String formMsg = "";
		try {
			out = response.getWriter();
			form = this.formService.getFormData(this.formId);
			// The response is a comma-separated key:value line with the keys fromId, titleShowFlag
			// and title, so the client must parse these exact spellings.
			formMsg += "fromId:" + form.getFormId() + ",";
			formMsg += "titleShowFlag:" + form.getFormTitleShowFlag() + ",";
			formMsg += "title:" + form.getTitle();

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			return null;
		} finally {
			// Runs on success and on failure, so after a failed lookup the client gets whatever
			// part of formMsg was already built, possibly an empty string.
			out.print(formMsg);
		}
		return null;
	}
	
	/**
	 * 插入新表单
	 */
	public String insertForm() {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
		String reStr = "";
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			// A new record is built only from the request fields, so any FormData property not set
			// here keeps its default on insert.
			this.form = new FormData();
			this.form.setFormId(this.formId);
			this.form.setTitle(this.title);
			this.form.setFormTitleShowFlag(this.formTitleShowFlag);

			reStr = this.formService.saveForm(this.form, "insert");
		} catch (Exception ex) {
			reStr = ex.getMessage();
		}
		// saveForm signals success with an empty string, which becomes the "0000" code; any other
		// text, including an exception message, is sent to the client unchanged.
		if (reStr.equals("")) {
			reStr = "0000";
		}
		out.println(reStr);
		return null;
	}

	/**
	 * copy表单
	 */
	public String copyForm() {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
		String reStr = "";
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			// 得到复制的source form 对象
			this.form = this.formService.getFormData(this.copyFormId);
			// 复制后，有新表单的id和title
			this.form.setFormId(this.formId);
			this.form.setTitle(this.title);
			// 用新属性替换老属性
			this.form.setFormTitleShowFlag(this.formTitleShowFlag);

			reStr = this.formService.saveForm(this.form, "insert");
		} catch (Exception ex) {
			reStr = ex.getMessage();
		}
		if (reStr.equals("")) {
			reStr = "0000";
		}
		out.println(reStr);
		return null;
	}

	/**
	 * 更新表单
	 */
	public String updateForm() {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
		String reStr = "";
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			this.form = this.formService.getFormData(this.formId);
			// Only nonblank parameters override stored values, so a title of "  " or a missing
			// flag leaves that value as it is in the stored form.
			if ((this.title != null) && (!this.title.trim().equals(""))) {
				this.form.setTitle(this.title);
			}
			if ((this.formTitleShowFlag != null)
					&& (!this.formTitleShowFlag.trim().equals(""))) {
				this.form.setFormTitleShowFlag(this.formTitleShowFlag);
			}
			reStr = this.formService.saveForm(this.form, "update");
		} catch (Exception ex) {
			reStr = ex.getMessage();
		}
		if (reStr.equals("")) {
			reStr = "0000";
		}
		out.println(reStr);
		return null;
	}

	/**
	 * 删除表单
	 */
	public String deleteForm() {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
		String reStr = "";
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			// Only the id is set, since that is all this method passes to saveForm for the
			// "delete" operation.
			this.form = new FormData();
			this.form.setFormId(this.formId);
			reStr = this.formService.saveForm(this.form, "delete");
		} catch (Exception ex) {
			reStr = ex.getMessage();
		}
		if (reStr.equals("")) {
			reStr = "0000";
		}
		out.println(reStr);
		return null;
	}

	/**
	 * 刷新缓存中的表单数据
	 */
	public String reloadFormXmlInCache() throws Exception {
		// A new ScreenCache is created on each call to reload form definitions into the cache, and
		// the "reload" result is always returned.
		ScreenCache screenCache = new ScreenCache();
		screenCache.reloadFormXmlInCache();
		return "reload";
	}
	
	
	/**
	 * 得到编码后的MAC地址作为机器编号
	 */
	public String readId() throws Exception {
		
		try {
			
			// The encoded MAC address is exposed as the request attribute "cpuId" for the "reload"
			// view; if reading it fails, the stack trace is printed and the same result is
			// returned without the attribute.
			cpuId = SigarUtil.getEncodeMac();
			
			ServletActionContext.getRequest().setAttribute("cpuId", cpuId);
			
			System.out.println("cpuId:"+cpuId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "reload";
	}

	/**
	 * 查询表单列表
	 */
	public String searchFormList() {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
		String reStr = "";
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;

		try {
			out = response.getWriter();
			this.form = new FormData();
			// Blank id or title filters are left unset, so an empty search lists every form.
			if (this.formId != null && !this.formId.trim().equals("")) {
				this.form.setFormId(this.formId);
			}
			if (this.title != null && !this.title.trim().equals("")) {
				this.form.setTitle(this.title);
			}

			this.formList = this.formService.getFormList(this.form);

			if ((this.eadis_page == null) || (this.eadis_page.equals(""))
					|| (this.eadis_page.equals("0"))) {
				this.eadis_page = "1";
			}

			// gotoPage counts from zero, so a requested page of "3" moves to page index 2.
			this.formList.gotoPage(Integer.parseInt(this.eadis_page, 10) - 1);

			// Each form on the current page adds "id,title,flag;" to the reply.
			for (int i = 0; i < this.formList.size(); i++) {
				FormData tmpForm = (FormData) this.formList.get(i);
				reStr += tmpForm.getFormId() + "," + tmpForm.getTitle() + ","
						+ tmpForm.getFormTitleShowFlag() + ";";
			}

			this.count = this.formService.getFormCount(form);

			// The total from getFormCount, using the same filter, follows the last record with no
			// separator, for example "7,Orders,1;pageCount12".
			reStr += "pageCount" + this.count;

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		out.println(reStr);
		return null;
	}
	
	
	/**
	 * 获得表单数据集
	 * 
	 * @return
	 * {"form":[{"dragFormName":"form1","dragFormDesc":"表单1"},{"dragFormName":"form2","dragFormDesc":"表单2"},{"dragFormName":"form3","dragFormDesc":"表单3"}]}
	 */
	public String loadFormData() {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
		String reStr = "";
		String jsonStr = "";
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			this.form = new FormData();
			// getFormListAll is given an empty filter, and the result is not moved to a page, so
			// every form is listed.
			this.formList = this.formService.getFormListAll(this.form);
			jsonStr += "{\"form\":[";
			for (int i = 0; i < this.formList.size(); i++) {
				FormData tmpForm = (FormData) this.formList.get(i);
				// 标题中的反斜杠和双引号需转义
				jsonStr += "{\"dragFormName\":\"form"+tmpForm.getFormId().trim()+"\",\"dragFormDesc\":\" "+tmpForm.getTitle().trim().replace("\\", "\\\\").replace("\"", "\\\"")+" \"}";
				// A comma is added only when another entry follows, so the array has no trailing
				// comma.
				if(this.formList.size()>i+1){
					jsonStr += ",";
				}
			}
			jsonStr += "]}";

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		// After an exception the partly built JSON is still written, so the client can receive
		// text that is not complete JSON.
		out.println(jsonStr);
		return null;
	}
	
	/**
     * 读取表单及表格
     * return openForm
     */
    public String openForm(){
    	ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
    	HttpServletResponse response = ServletActionContext.getResponse();
    	HttpServletRequest request = ServletActionContext.getRequest();
		// When the form exists, its id is exposed with the same "form" prefix that loadFormData
		// uses for dragFormName; "openForm" is returned either way.
		this.form = formService.getFormData(this.formId);
		if(form!=null){
			request.setAttribute("formId", "form"+this.formId);
			request.setAttribute("title", form.getTitle());
		}
        return "openForm";
    }

	public FormData getForm() {
		return this.form;
	}

	public void setForm(FormData form) {
		this.form = form;
	}

	public String getFormId() {
		return this.formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) throws UnsupportedEncodingException {
		this.title = title;
	}

	public String getPreQuery() {
		return this.preQuery;
	}

	public void setPreQuery(String preQuery) {
		this.preQuery = preQuery;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String getEadis_page() {
		return this.eadis_page;
	}

	@Override
	public void setEadis_page(String eadisPage) {
		this.eadis_page = eadisPage;
	}

	public List getFormElementList() {
		return this.formElementList;
	}

	public void setFormElementList(List formElementList) {
		this.formElementList = formElementList;
	}

	public String getFormTitleShowFlag() {
		return this.formTitleShowFlag;
	}

	public void setFormTitleShowFlag(String formTitleShowFlag) {
		this.formTitleShowFlag = formTitleShowFlag;
	}

	public String getCopyFormId() {
		return this.copyFormId;
	}

	public void setCopyFormId(String copyFormId) {
		this.copyFormId = copyFormId;
	}

	public String getCpuId() {
		return cpuId;
	}

	public void setCpuId(String cpuId) {
		this.cpuId = cpuId;
	}
}
