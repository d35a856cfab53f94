/*
 * Stateless helpers for forms and lists: date normalising and checking, numeric and boolean
 * checks, HTML escaping, option-string splitting, and link or button-onclick HTML built from a
 * record map. Every date method goes through parseDate. The two link builders parse a
 * semicolon-separated spec and fetch each parameter through getParaValue, which uses getStr for
 * fields marked :date.
 */
package com.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 表单、列表共用的工具方法（无状态）
 */
public class Tools {

	private static final Tools instance = new Tools();

	/**
	 * Order matters, because parseDate gives the last, compact pattern an extra check that the
	 * value is all digits.
	 */
	private static final String[] DATE_FORMATS = {"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd"};

	public static Tools getInstance() {
		return instance;
	}

	/**
	 * yyyyMMdd 转为 yyyy-MM-dd，其他原样返回
	 */
	public String getStr(String date) {
		if (date == null) {
			return "";
		}
		Date d = parseDate(date);
		// Only an eight-character value that parses is reformatted, so yyyyMMdd input gains dashes
		// while dashed or slashed input comes back unchanged and untrimmed.
		return date.trim().length() == 8 && d != null ? new SimpleDateFormat("yyyy-MM-dd").format(d) : date;
	}

	/**
	 * 日期转为 yyyyMMdd（只有数字）
	 */
	public String getYYYYMMDD(String date) {
		if (date == null) {
			return "";
		}
		Date d = parseDate(date);
		// Text that does not parse is not rejected; it just loses every non-digit character, so it
		// may still come back as a digit string.
		return d != null ? new SimpleDateFormat("yyyyMMdd").format(d) : date.replaceAll("[^0-9]", "");
	}

	private Date parseDate(String date) {
		String value = date.trim();
		for (int i = 0; i < DATE_FORMATS.length; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMATS[i]);
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = sdf.parse(value, pos);
			// The whole trimmed value must be consumed, and the compact pattern is accepted only
			// for exactly eight digits; with lenient parsing off, an out-of-range month or day
			// fails instead of rolling over.
			if (d != null && pos.getIndex() == value.length() && (i < 2 || value.matches("\\d{8}"))) {
				return d;
			}
		}
		return null;
	}

	public boolean isInteger(String value) {
		try {
			// A null value throws on trim and is caught, so it gives false like any text that does
			// not parse; surrounding spaces are ignored.
			Integer.parseInt(value.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isLong(String value) {
		try {
			Long.parseLong(value.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isDouble(String value) {
		try {
			Double.parseDouble(value.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isFloat(String value) {
		try {
			Float.parseFloat(value.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isBoolean(String value) {
		return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("false"));
	}

	/**
	 * 日期，格式 yyyy-MM-dd、yyyy/MM/dd 或 yyyyMMdd
	 */
	public boolean isDate(String value) {
		return value != null && parseDate(value) != null;
	}

	/**
	 * 只读显示的文字转义
	 */
	public String htmlcode(String text) {
		if (text == null) {
			return "";
		}
		// Ampersands are replaced first so the entities added afterwards are not escaped a second
		// time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
	}

	/**
	 * 按";"拆分，如 "1-是;0-否"
	 */
	public String[] strToArray(String str) {
		return strToArray(str, ';');
	}

	public String[] strToArray(String str, char separator) {
		// Quoting makes separators such as | or . match literally; as with String.split, trailing
		// empty pieces are dropped.
		return str.split(Pattern.quote(String.valueOf(separator)));
	}

	/**
	 * 链接：para为 "url;参数名-字段名;参数名-'常量';target-目标;onClick-函数"，字段值取自map
	 */
	public String getLinkHtml(HashMap map, String label, String para) {
		String[] tempArray = para.split(";");
		String target = "";
		String onClick = "";
		StringBuffer link = new StringBuffer(tempArray[0]);
		String separator = "?";
		for (int i = 1; i < tempArray.length; i++) {
			// Each piece is split at its first hyphen only, and a piece with no hyphen throws
			// ArrayIndexOutOfBoundsException.
			String[] pair = tempArray[i].split("-", 2);
			if (pair[0].equalsIgnoreCase("target")) {
				target = " target=\"" + pair[1] + "\"";
			} else if (pair[0].equalsIgnoreCase("onClick")) {
				onClick = pair[1];
			} else {
				// Other names become URL-encoded query parameters joined by ? then &; for example
				// view.action;id-cusId;target-_blank with cusId C1 in the map gives <a
				// href="view.action?id=C1" class="abatch" target="_blank">.
				link.append(separator).append(pair[0]).append("=").append(urlEncode(getParaValue(map, pair[1])));
				separator = "&";
			}
		}
		// With onClick set, href is # and the built link is passed to that function as a
		// single-quoted argument.
		String href = onClick.equals("") ? "<a href=\"" + link + "\"" : "<a href=\"#\" onclick=\"" + onClick + "('" + link + "')\"";
		return href + " class=\"abatch\"" + target + ">" + label + "</a>";
	}

	/**
	 * 表单按钮的onclick：condition为 "按钮名;url;参数名-字段名;...;target-目标"
	 */
	public String getButtonLinkHtml(HashMap map, String label, String condition) {
		String[] tempArray = condition.split(";");
		String target = "";
		// Element 0, the button name, is skipped; the URL is element 1 and parameters start at
		// element 2.
		StringBuffer link = new StringBuffer(tempArray[1]);
		String separator = "?";
		for (int i = 2; i < tempArray.length; i++) {
			String[] pair = tempArray[i].split("-", 2);
			if (pair[0].equalsIgnoreCase("target")) {
				target = pair[1];
			} else {
				link.append(separator).append(pair[0]).append("=").append(getParaValue(map, pair[1]));
				separator = "&";
			}
		}
		// Without a target the page navigates in place; otherwise window.open gets the target as
		// the window name.
		if (target.equals("")) {
			return "onclick=\"window.location.href='" + link + "'\"";
		}
		return "onclick=\"window.open('" + link + "','" + target + "')\"";
	}

	private String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/* 'xxx' 为常量，字段名:date 取日期显示值，其余取字段值 */
	private String getParaValue(HashMap map, String name) {
		name = name.trim();
		if (name.startsWith("'")) {
			// A quoted constant loses its first and last character, so 'Y' gives Y.
			return name.substring(1, name.length() - 1);
		}
		boolean date = name.endsWith(":date");
		// A :date suffix of five characters is cut off before the lookup; a null map or a missing
		// key gives an empty string.
		Object value = map == null ? null : map.get(date ? name.substring(0, name.length() - 5) : name);
		if (value == null) {
			return "";
		}
		return date ? getStr(value.toString().trim()) : value.toString().trim();
	}
}
