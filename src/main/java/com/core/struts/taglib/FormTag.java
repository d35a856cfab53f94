/*
 * JSP tag that writes generated form HTML from a FormData or FormDataList. The data is read from
 * the attribute named by property, in the scope named by scope. The value of the attribute named
 * by mode is passed to the inherited getFormHtml as the form state. doStartTag first runs
 * ScreencoreLicenseCheck.doCheck and prints its message instead of the form when the check fails
 * or throws. getFormHtmlAjax produces the HTML without a page context, and doStartTag1 sizes a
 * row/column grid from the fields before rendering.
 */
package com.core.struts.taglib;

import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.FormDataList;
import com.core.util.ScreencoreLicenseCheck;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * 表单标签，通过表单定义默认生成表单
 * 
 */
public class FormTag extends BaseFormTag {
	// 存放对象的属性名（doStartTag1中使用）
	private String name;
	// 存放FormData 或 FormDataList 的属性名
	private String property;
	// 存放表单状态的属性名
	private String mode;


	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 定义存放form属性范围名
	 * 
	 * @return java.lang.String
	 */
	public String getName() {
		return this.name;
	}

	/** 
	 * 定义获取返回表单的属性值
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * 定义存放form属性范围名
	 * 
	 * @return java.lang.String
	 */
	public String getProperty() {
		return this.property;
	}

	/** 
	 * 定义获取返回表单的状态属性值
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}
	/**
	 * 定义存放form属性范围名
	 * 
	 * @return java.lang.String
	 */
	public String getMode() {
		return this.mode;
	}

	public int doStartTag() throws JspException {
		
		try {
			Map map = ScreencoreLicenseCheck.doCheck();
			// The check's map must hold a Boolean under "flag". A missing flag throws on unboxing
			// and, like any exception here, ends with the exception message printed and no form.
			boolean flag = (Boolean)map.get("flag");
			
			if (!flag) {
				printStr((String)map.get("message"));
				return SKIP_BODY;
			}
		} catch (Exception e) {
			printStr(e.getMessage());
			return SKIP_BODY;
		}
		
		int scope_type = PageContext.REQUEST_SCOPE;
		
		scope_type = parseScope(scope);

		// property and mode both name attributes in the chosen scope; they are not the values
		// themselves. If either attribute is missing, nothing is written.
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
			String modeValue = String.valueOf(value);
			
			FormActive[] fas = fd.getFormActives();
			StringBuffer results = super.getFormHtml(fd,modeValue);
			
			// An empty result means there is nothing to render, so the tag writes nothing.
			if (results.length() == 0) {
				return SKIP_BODY;
			}
			printStr(results.toString());
		} else if (value instanceof FormDataList) {
			FormDataList formDataList = (FormDataList) value;
			value = pageContext.getAttribute(mode, scope_type);
			if (value == null) {
				return SKIP_BODY;
			}
			String modeValue = String.valueOf(value);
			// Every form in the list is rendered in turn with the same mode. An empty result for
			// one form stops the loop, and forms already written stay on the page.
			for (int i = 0; i < formDataList.size(); i++) {
				FormData fd = (FormData)formDataList.get(i);
				FormActive[] fas = fd.getFormActives();
				StringBuffer results = super.getFormHtml(fd,modeValue);
				
				if (results.length() == 0) {
					return SKIP_BODY;
				}
				
				printStr(results.toString());
			}
		}
		return SKIP_BODY;
	}

	
	/**
	 * 获取表单html，该方法发用于Ajax使用
	 * @param query
	 * @return
	 * @throws JspException
	 */
	public  String getFormHtmlAjax(FormData fd,String query) throws JspException {
		// query takes the place that doStartTag gives to the mode attribute's value, so it acts as
		// the form state.
		StringBuffer results = super.getFormHtml(fd,query);
		return results.toString();
	}
	/**
	 * 根据表单定义的行列布局生成表单html
	 * @return
	 * @throws JspException
	 */
	public int doStartTag1() throws JspException {
		int scope_type = PageContext.REQUEST_SCOPE;
		
		scope_type = parseScope(scope);

		// name locates a bean in the scope, and property is read from it through a getter or a Map
		// key.
		Object obj = pageContext.getAttribute(name, scope_type);
		Object value = getPropertyValue(obj, property);
		FormData fd = (FormData) value;
		FormActive[] fas = fd.getFormActives();
		int rows = 0;
		int cols = 0;
		// The grid size is the largest row and the largest of the label and field columns across
		// all fields. For example, fields at (row 2, cols 1/2) and (row 3, cols 3/4) give 3 rows
		// and 4 columns, which becomes 5 after one is added below.
		for (int i = 0; i < fas.length; i++) {
			int tmpRow = fas[i].getRow();
			int tmpCol = fas[i].getLabelCol() > fas[i].getFieldCol() ? fas[i]
					.getLabelCol() : fas[i].getFieldCol();

			rows = ((tmpRow > rows) ? tmpRow : rows);
			cols = ((tmpCol > cols) ? tmpCol : cols);

		}
		if (rows > 0 && cols > 0) {
			cols = cols + 1;
			// Here mode is passed as given, not looked up as an attribute the way doStartTag does.
			StringBuffer results = super.getFormHtml(fas, cols, mode,
					fd.getFormId());
			printStr(results.toString());
		} else {
			return SKIP_BODY;
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return SKIP_BODY;
	}

	/**
	 * Methods to set bean scope
	 */
	private String scope = null;

	/**
	 * Returns the scope
	 */
	public String getScope() {
		return (scope);
	}

	/**
	 * Sets the scope
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	private int parseScope(String scope) {
		// Scope names match ignoring case. Any unrecognised name, including null, falls back to
		// request scope.
		if (scope == null) {
			scope = "request";
		}

		if (scope.equalsIgnoreCase("requst"))
			return PageContext.REQUEST_SCOPE;
		if (scope.equalsIgnoreCase("page"))
			return PageContext.PAGE_SCOPE;
		if (scope.equalsIgnoreCase("session"))
			return PageContext.SESSION_SCOPE;
		if (scope.equalsIgnoreCase("application"))
			return PageContext.APPLICATION_SCOPE;

		return PageContext.REQUEST_SCOPE;// 默认请求范围
	}

	private Object getPropertyValue(Object obj, String property) {
		if (obj == null)
			return "";
		Class type = obj.getClass();
		Object result = null;
		// This builds a JavaBean getter name, so "formData" becomes getFormData, and invokes it
		// with no arguments. If that fails and obj is a Map, property is used as a key instead. A
		// null obj yields an empty string.
		String methodName = "get" + Character.toUpperCase(property.charAt(0))
				+ property.substring(1);
		try {
			Method method = type.getMethod(methodName);
			result = method.invoke(obj);
		} catch (Exception e) {
			if (obj instanceof Map) {
				return ((Map) obj).get(property);
			}
		}
		return result;
	}

	public void printStr(String label) throws JspException {

		StringBuffer buf = new StringBuffer();
		buf.append(label);
		try {
			// Output goes to the page's current JspWriter. An IOException is rethrown as a
			// JspTagException carrying only its message.
			pageContext.getOut().write(buf.toString());
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}

	}

}
