/*
 * Renders a read-only view of a form through TagUtil.getFormHtmlProperty2. It uses the same scoped
 * form and mode lookup as the other form tags and also passes a business-type value. In tag mode,
 * ifBizManger names a scoped attribute whose value is used, with "1" when the name is absent. The
 * ajax path reads the business type from the request attribute "ifBizManger" through
 * ServletActionContext.
 */
package com.core.struts.taglib.third;

import com.core.domain.screen.FormData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;

/**
 * 只读、查看表单
 */
public class PropertySeeTag extends TagSupport {

	private String name;

	private String property;
	private String mode;

	private String scope = null;
	private String ifBizManger; //业务类型
	private TagUtil TagUtil = new TagUtil();


	/**
	 * A missing form or mode attribute returns SKIP_BODY without output, and exceptions are
	 * printed before EVAL_PAGE is returned.
	 */
	public int doEndTag() throws JspException {
	
		JspWriter out = pageContext.getOut();

		try {
			int scope_type = PageContext.REQUEST_SCOPE;
			scope_type = TagUtil.parseScope(scope);
			Object value = pageContext.getAttribute(property, scope_type);
			if (value == null) {
				return SKIP_BODY;
			}
			StringBuffer sb = new StringBuffer();
			if (value instanceof FormData) {
				FormData fd = (FormData) value;
				value = pageContext.getAttribute(mode, scope_type);
				if (value == null) {
		
					return SKIP_BODY;
				}
				String modeValue = String.valueOf(value);
				if(ifBizManger!=null&&!"".equals(ifBizManger)){
					value = pageContext.getAttribute(ifBizManger, scope_type);
					// Overwrites the field with the looked-up value, so afterwards it holds the
					// value rather than the attribute name. A missing attribute becomes the text
					// "null".
					ifBizManger = String.valueOf(value);
				}else{
					ifBizManger="1";
				}
				sb.append(TagUtil.getFormHtmlProperty2(fd, modeValue,ifBizManger).toString());
			}
			out.print(sb.toString());
			out.flush();
			
		}
		catch (Exception e) {

			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public String getFormHtmlAjax(FormData formObj, String query) throws JspException {

		String returnStr = "";

		try {
			StringBuffer sb = new StringBuffer();			
			if (!(formObj instanceof FormData)) {
				return "";
			}
			//获取request中的业务类型
			HttpServletRequest request = ServletActionContext.getRequest();
			// Passed on as it is, so it is null when the request has no such attribute.
			String ifBizManger =(String)request.getAttribute("ifBizManger");
			FormData fd = (FormData) formObj;
			sb.append(TagUtil.getFormHtmlProperty2(fd, query,ifBizManger).toString());
			returnStr = sb.toString();
		}
		catch (Exception e) {
			
			e.printStackTrace();
			return "";
		}       
		
		return returnStr;
	}
	

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getIfBizManger() {
		return ifBizManger;
	}

	public void setIfBizManger(String ifBizManger) {
		this.ifBizManger = ifBizManger;
	}

	
	
}
