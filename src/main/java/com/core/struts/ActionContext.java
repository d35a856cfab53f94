/*
 * Per-thread holder of the current request and response, set by initialize or built lazily from
 * Struts2's ServletActionContext. It wraps the request's parameters, session and application, and
 * collects error messages in a request attribute.
 */
package com.core.struts;

import com.core.struts.httpmap.ParameterMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.ApplicationMap;
import org.apache.struts2.dispatcher.SessionMap;

/**
 * 当前线程所处理请求的上下文
 */
public class ActionContext {

	/**
	 * Container threads handle many requests in turn, so a context left by an earlier request is
	 * replaced in getActionContext.
	 */
	private static ThreadLocal<ActionContext> current = new ThreadLocal<ActionContext>();

	private HttpServletRequest request;

	private HttpServletResponse response;

	private ActionContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public static void initialize(HttpServletRequest request, HttpServletResponse response) {
		current.set(new ActionContext(request, response));
	}

	/**
	 * 当前请求的上下文；未initialize时取Struts2当前的请求
	 */
	public static ActionContext getActionContext() {
		ActionContext ctx = current.get();
		HttpServletRequest request = ServletActionContext.getRequest();
		// The context is rebuilt when none exists or when Struts2 reports a different request.
		// With no Struts2 request an existing context is kept, and if none exists, one with a null
		// request and response is created.
		if (ctx == null || (request != null && ctx.request != request)) {
			initialize(request, ServletActionContext.getResponse());
			ctx = current.get();
		}
		return ctx;
	}

	public ParameterMap getParameterMap() {
		// A new wrapper is built on every call.
		return new ParameterMap(request);
	}

	public Map getSessionMap() {
		return new SessionMap(request);
	}

	public Map getApplicationMap() {
		// ServletRequest.getServletContext requires Servlet 3.0 or later.
		return new ApplicationMap(request.getServletContext());
	}

	/**
	 * 记录一条错误信息，放在请求属性simpleErrors中
	 */
	public void addSimpleError(String error) {
		// The list is created on first use and stored, so later calls in the same request add to
		// it.
		List errors = (List) request.getAttribute("simpleErrors");
		if (errors == null) {
			errors = new ArrayList();
			request.setAttribute("simpleErrors", errors);
		}
		errors.add(error);
	}
}
