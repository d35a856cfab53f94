/*
 * Exercises several helpers in one test. ParmDefUtil turns parameter definitions into a form and
 * the form back into a code-to-value map. ChartSpace renders chart HTML, OraErrCodeUtils takes the
 * error code from an exception message, and RegeditUtil stores and reads a Preferences value.
 * Connect opens a JDBC connection to the test database.
 */
package com.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.WebTestSupport;
import com.core.domain.screen.Chart;
import com.core.domain.screen.FormData;
import com.core.domain.screen.ParmDef;
import com.core.domain.screen.SeriesCollection;
import com.core.struts.ChartSpace;
import com.core.struts.ParmDefUtil;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.prefs.Preferences;

import org.junit.Test;

public class LibraryHelpersTest {

	@Test
	public void parameterFormsChartsErrorCodesPreferencesAndConnections() throws Exception {
		ParmDef parm = new ParmDef();
		parm.setParmCode("rate");
		parm.setParmName("利率");
		// Web type "03" becomes field type 1, and the parameter result becomes the value under its
		// code.
		parm.setWebType("03");
		parm.setParmResult("0.05");
		FormData form = ParmDefUtil.getFormDataByParmDefList(Collections.singletonList(parm));
		assertEquals(1, form.getFormActives()[0].getFieldType());
		assertEquals("0.05", ParmDefUtil.getMapByForm(form).get("rate"));

		Chart chart = new Chart();
		chart.setChartSpaceId("c1");
		chart.setTittle("余额");
		chart.setCategory(Arrays.asList("一月", "二月"));
		SeriesCollection series = new SeriesCollection();
		series.setCaption("存款");
		series.setData(Arrays.asList("1", "2"));
		chart.setSeries(Collections.singletonList(series));
		String html = new ChartSpace().getChartHtml(chart).toString();
		// Category indexes start at zero, so the second category 二月 is rowlable(1).
		assertTrue(html.contains("rowlable(1)=\"二月\"") && html.contains("Caption = \"存款\""));
		assertEquals("线 形", new ChartSpace().getTypeStr("7"));

		// The ORA code is taken from the front of the message.
		assertEquals("ORA-00001", OraErrCodeUtils.getOraErrCode(new Exception("ORA-00001: unique constraint violated")));
		assertEquals(2.5, Function.Max(2.5, 1), 0);

		RegeditUtil.addKeyInUserRoot("screencore-test", "key", "value");
		assertEquals("value", RegeditUtil.getValInUserRoot("screencore-test", "key"));
		// Removes the user-root node the test created so the value does not stay in the user's
		// preferences.
		Preferences.userRoot().node("screencore-test").removeNode();

		// createDatabase makes screencore_test, which the connection reports as its catalog;
		// try-with-resources closes the connection.
		WebTestSupport.createDatabase();
		try (Connection c = new Connect().getConnection()) {
			assertEquals("screencore_test", c.getCatalog());
		}
	}
}
