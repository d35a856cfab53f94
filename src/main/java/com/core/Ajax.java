/*
 * Ajax helpers: URL-decode a parameter with a given charset, and write a string as the whole UTF-8
 * text/html response.
 */
package com.core;

import java.io.PrintWriter;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletResponse;

/**
 * Ajax请求的参数解码与文本应答
 */
public class Ajax {

	/**
	 * 还原客户端URL编码的参数值，不能还原时原样返回
	 */
	public String decode(String value, String enc) {
		try {
			// An unknown charset name or a malformed % escape throws, and the raw value is
			// returned.
			return URLDecoder.decode(value, enc);
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * 以文本作为整个应答（UTF-8）
	 */
	public void sendAjaxText(String text, HttpServletResponse response) {
		try {
			// The content type is set before getWriter so that the writer uses UTF-8.
			response.setContentType("text/html;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.print(text);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
