/*
 * Converts an amount to Chinese uppercase money text by splitting it into yuan, jiao and fen,
 * writing yuan digit by digit with place units and four-digit group units, then appending jiao and
 * fen or the closing 整.
 */
package com.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转为中文大写
 */
public class BigMoneyUtil {

	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";

	private static final String[] UNITS = {"", "拾", "佰", "仟"};

	private static final String[] GROUPS = {"", "万", "亿", "万亿"};

	/**
	 * 例如 1234.5 为 壹仟贰佰叁拾肆元伍角，空值为""
	 */
	public static String toChinese(Object money) {
		if (money == null || money.toString().trim().equals("")) {
			return "";
		}
		// Commas are stripped and the value is rounded half-up to cents; text that is not a number
		// makes BigDecimal throw NumberFormatException.
		BigDecimal amount = new BigDecimal(money.toString().trim().replace(",", "")).setScale(2, RoundingMode.HALF_UP);
		StringBuffer sb = new StringBuffer();
		if (amount.signum() < 0) {
			sb.append("负");
			amount = amount.negate();
		}
		long cents = amount.movePointRight(2).longValue();
		long yuan = cents / 100;
		int jiao = (int) (cents / 10 % 10);
		int fen = (int) (cents % 10);
		// The cents == 0 case writes 零元整 for zero, while 0.5 skips yuan entirely and gives 伍角.
		if (yuan > 0 || cents == 0) {
			String s = String.valueOf(yuan);
			boolean zero = false;
			for (int i = 0; i < s.length(); i++) {
				int d = s.charAt(i) - '0';
				int pos = s.length() - 1 - i;
				if (d == 0) {
					zero = true;
				} else {
					if (zero) {
						sb.append('零');
						zero = false;
					}
					sb.append(DIGITS.charAt(d)).append(UNITS[pos % 4]);
				}
				// A group unit is added only if its four digits are not all zero: 100000000 gives
				// 壹亿元整 with no 万, and 10005 gives 壹万零伍元整.
				if (pos % 4 == 0 && pos > 0 && Long.parseLong(s.substring(Math.max(0, i - 3), i + 1)) > 0) {
					sb.append(GROUPS[pos / 4]);
				}
			}
			if (yuan == 0) {
				sb.append('零');
			}
			sb.append("元");
		}
		if (jiao == 0 && fen == 0) {
			return sb.append("整").toString();
		}
		if (jiao > 0) {
			sb.append(DIGITS.charAt(jiao)).append("角");
		} else if (yuan > 0) {
			sb.append('零');
		}
		if (fen > 0) {
			sb.append(DIGITS.charAt(fen)).append("分");
		}
		return sb.toString();
	}
}
