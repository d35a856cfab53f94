/*
 * Extracts the first ORA- error code from an exception's message, or returns an empty string when
 * none is found; a null message makes matcher throw NullPointerException.
 */
package com.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OraErrCodeUtils {
	public static String getOraErrCode(Exception e) {
		String code = "";
		String message = e.getMessage();
		Pattern pattern = Pattern.compile("ORA-\\d{5}:");
		Matcher matcher = pattern.matcher(message);
		if (matcher.find()) {
			// A match such as ORA-00942: is ten characters; substring(0, 9) keeps the code and
			// drops the trailing colon.
			code = matcher.group().substring(0, 9);
		}
		return code;
	}
}
