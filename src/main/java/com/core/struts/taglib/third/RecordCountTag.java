/*
 * JSP tag support that renders record-count form HTML for a form, returning an empty string when
 * the form is null or rendering fails.
 */
package com.core.struts.taglib.third;

import com.core.domain.screen.FormData;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 记录统计表单
 */
public class RecordCountTag extends TagSupport {

	/**
	 * Named like its class, so TagUtil.x below calls this instance.
	 */
	private TagUtil TagUtil = new TagUtil();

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
}
