/*
 * Renders a form when its tag closes, with the same lookup flow as the new-form tag but through
 * TagUtil.getFormHtmlBootstarp. The FormData comes from the scoped attribute named by property and
 * the mode value from the attribute named by mode. getFormHtmlAjax applies the same builder to a
 * given form and query string without the page context.
 */
package com.core.struts.taglib.third;

import com.core.domain.screen.FormData;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 表单
 */
public class BootstarpTag extends TagSupport {
	private static final long serialVersionUID = 6667425238521533929L;

	private String name;

	private String property;
	private String mode;

	private String scope = null;
	private TagUtil TagUtil = new TagUtil();


	/**
	 * Returns SKIP_BODY and writes nothing if either attribute is absent. A value that is not
	 * FormData prints an empty string. Errors are printed, and EVAL_PAGE lets the page continue.
	 */
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();

		try {
			int scope_type = PageContext.REQUEST_SCOPE;
			// The scope actually used is whatever TagUtil.parseScope returns for scope, not the
			// preset REQUEST_SCOPE.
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
				sb.append(TagUtil.getFormHtmlBootstarp(fd, modeValue).toString());
			}
			out.print(sb.toString());
			out.flush();
			
		}
		catch (Exception e) {

			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/**
	 * Returns "" for a null form or on any exception; otherwise returns the Bootstrap-style markup
	 * with query used as the mode.
	 */
	public String getFormHtmlAjax(FormData formObj, String query) throws JspException {

		String returnStr = "";

		try {
			StringBuffer sb = new StringBuffer();			
			if (!(formObj instanceof FormData)) {
				return "";
			}
			FormData fd = (FormData) formObj;
			sb.append(TagUtil.getFormHtmlBootstarp(fd, query).toString());
			returnStr = sb.toString();
		}
		catch (Exception e) {
			
			e.printStackTrace();
			return "";
		}       
		
		return returnStr;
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

	public String getProperty() {
		return property;
	}
}
