/*
 * Tests CalcUtil's formulas. formulaCheck returns an empty string for a valid formula, or a
 * message naming the fault, with the names map supplying the known variables. formulaAnalyse
 * substitutes values from a map into the formula, and calculate evaluates the result to a boolean.
 */
package com.core.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CalcUtilTest {

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private Map map(String... pairs) {
		Map map = new HashMap();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void formulaCheckFindsTheFaults() {
		Map names = map("a", "金额", "b", "费用", "c", "合计");
		assertEquals("", CalcUtil.formulaCheck("a+b>=c", names));
		assertTrue(CalcUtil.formulaCheck("a+b", names).contains("公式中不包含任何比较运算符"));
		assertTrue(CalcUtil.formulaCheck("(a+b>=c", names).contains("括号不匹配"));
		assertTrue(CalcUtil.formulaCheck("a>=nosuch", names).contains("页面表单中没有[nosuch]对应的值!"));
		// A leading minus and a literal number are accepted without a map entry.
		assertEquals("", CalcUtil.formulaCheck("-1<a", names));
	}

	@Test
	public void comparisonsAreEvaluatedWithTheValues() throws Exception {
		Map values = map("a", "0.1", "b", "0.2", "c", "0.3");
		// 0.1+0.2=0.3 evaluates true, so values are not compared as raw Java doubles, where
		// 0.1+0.2 gives 0.30000000000000004.
		assertTrue(CalcUtil.calculate(CalcUtil.formulaAnalyse("a+b=c", values)));
		assertFalse(CalcUtil.calculate(CalcUtil.formulaAnalyse("a*3>c", values)));
		assertTrue(CalcUtil.calculate(CalcUtil.formulaAnalyse("c-a-b<=0&a/b<1", values)));
		assertFalse(CalcUtil.calculate(CalcUtil.formulaAnalyse("a>b|b>c", values)));
		// a>b&b>c is false and a<b is true, so the result is true.
		assertTrue(CalcUtil.calculate(CalcUtil.formulaAnalyse("a>b&b>c|a<b", values)));
		assertTrue(CalcUtil.calculate(CalcUtil.formulaAnalyse("(a<b)&(b<c|a>c)", values)));
		// Twelve terms sum to 2.4, which is above 2.
		assertTrue(CalcUtil.calculate(CalcUtil.formulaAnalyse("a+b+c+a+b+c+a+b+c+a+b+c>2", values)));
	}
}
