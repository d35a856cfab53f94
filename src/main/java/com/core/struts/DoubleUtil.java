/*
 * Double arithmetic done through BigDecimal.valueOf, which takes each double's shortest decimal
 * string, so amtAdd(0.1, 0.2) gives 0.3.
 */
package com.core.struts;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额、比例的精确计算（十进制）
 */
public class DoubleUtil {

	private static final int DIV_SCALE = 16;

	public static double amtAdd(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double amtSubs(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double amtMult(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double amtDiv(double v1, double v2) {
		// Keeps 16 decimal places with half-up rounding; a divisor of 0 throws
		// ArithmeticException.
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
	}
}
