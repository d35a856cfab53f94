/*
 * Wraps an HTTP request to read its parameters by name; with a null request every lookup returns
 * null instead of throwing.
 */
package com.core.struts.httpmap;

import javax.servlet.http.HttpServletRequest;

/**
 * 当前请求的参数
 */
public class ParameterMap {

	private HttpServletRequest request;

	public ParameterMap(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * 单个参数值，没有时为null
	 */
	public Object get(String name) {
		return request == null ? null : request.getParameter(name);
	}

	/**
	 * 参数的全部值
	 */
	public String[] getValues(String name) {
		return request == null ? null : request.getParameterValues(name);
	}
}
