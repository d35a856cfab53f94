/*
 * Holds shared constants: string keys such as the success, failure, user and error-page keys, a
 * title key, and PAGESIZE fixed at 5. Interface fields are implicitly public, static and final.
 */
package com.core.util;

public interface Constants {

	/**
	 * 设置常量
	 */
	public static final String SUCCESS_KEY = "success";
	public static final String FAILURE_KEY = "failure";
	public static final String USER_KEY = "user";
	public static final String PERSON_INF = "personInf";
	public static final String ERROR_PAGE = "errorpage";
	public static final String ERROR_MESSAGE = "errormessage";
	public static final String RAND = "rand";
	public static final String APP_XYM = "xym";
	public static final String JYDM = "jydm";

	/**
	 * 页面标题
	 */
	public static final String TITLE = "title";

	public static final int PAGESIZE = 5;

}
