/*
 * Static arithmetic helpers for formulas: sum, maximum, minimum and truncation to int.
 */
package com.core.util;

public class Function {
	public Function() {
	}

	// 加法运算公式
	public static double Add(double d1, double d2) {
		return d1 + d2;
	}

	public static double Max(double d1, double d2) {
		// Double.compare orders NaN above every value and -0.0 below 0.0, so Max(NaN, 1) is NaN
		// and Max(0.0, -0.0) is 0.0.
		return Double.compare(d1, d2) >= 0 ? d1 : d2; // d1>=d2? d1:d2;
	}

	public static double Min(double d1, double d2) {
		return Double.compare(d1, d2) >= 0 ? d2 : d1; // d1>=d2? d2:d1;
	}


	public static int Int(double d) {
		// The cast truncates toward zero, so Int(-2.7) is -2; NaN gives 0 and out-of-range values
		// clamp to Integer.MIN_VALUE or MAX_VALUE.
		return (int) d;
	}


}
