package com.core.struts.taglib.third;

import com.core.domain.screen.FormData;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 记录统计表单
 */
public class RecordCountTag extends TagSupport {

	private String name;

	private String property;

	private String mode;

	private String scope = null;

	private TagUtil TagUtil = new TagUtil();

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			int scope_type = TagUtil.parseScope(scope);
			Object value = pageContext.getAttribute(property, scope_type);
			if (value == null) {
				return SKIP_BODY;
			}
			if (value instanceof FormData) {
				FormData fd = (FormData) value;
				value = pageContext.getAttribute(mode, scope_type);
				if (value == null) {
					return SKIP_BODY;
				}
				out.print(TagUtil.getFormHtmlRecord(fd, String.valueOf(value)).toString());
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public String getFormHtmlAjax(FormData formObj, String query) throws JspException {
		try {
			if (formObj == null) {
				return "";
			}
			return TagUtil.getFormHtmlRecord(formObj, query).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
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
}
