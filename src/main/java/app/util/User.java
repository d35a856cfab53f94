/*
 * Static readers for login details kept as session attributes; each one returns the attribute's
 * toString form, or null when the attribute is absent.
 */
package app.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 当前登录用户的信息：宿主应用登录时放入session（sys_date营业日期、brno机构号、brname机构名称、tlrno柜员号、name柜员名称）
 */
public class User {

	private static String get(HttpServletRequest request, String name) {
		// getSession() creates a session if none exists, so a call before login returns null
		// instead of failing.
		Object value = request.getSession().getAttribute(name);
		return value == null ? null : value.toString();
	}

	public static String getSys_date(HttpServletRequest request) {
		return get(request, "sys_date");
	}

	public static String getBrno(HttpServletRequest request) {
		return get(request, "brno");
	}

	public static String getBrname(HttpServletRequest request) {
		return get(request, "brname");
	}

	public static String getTlrno(HttpServletRequest request) {
		return get(request, "tlrno");
	}

	public static String getName(HttpServletRequest request) {
		return get(request, "name");
	}
}
