/*
 * Requests tags/ajax.jsp with a what and a type, which makes the Java calls behind the tags, and
 * checks the HTML or JSON that comes back. It reuses form tag1 and the tables saved by
 * TagLibraryTest.definitions, which also starts the webapp. Only the table test sets the licence
 * flag, and it is reset after every test.
 */
package com.core.struts.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.WebTestSupport;
import com.core.base.CoreConstant;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The HTML and JSON the AJAX screens ask for, by the Java calls behind the tags (made in a request by ajax.jsp).
 */
public class AjaxHtmlTest {

	@BeforeClass
	public static void definitions() throws Exception {
		TagLibraryTest.definitions();
	}

	@Test
	public void designerHtmlOfAFormType() throws Exception {
		assertTrue(WebTestSupport.request("/tags/ajax.jsp?what=designer&formId=tag1&type=recordCountTag", null).contains("name=\"cusName\""));
		// An unknown form type is answered with the type-mismatch error text.
		assertEquals("error:表单类型不匹配", WebTestSupport.request("/tags/ajax.jsp?what=designer&formId=tag1&type=nosuchTag", null).trim());
	}

	@Test
	public void tableHtmlAndJson() throws Exception {
		CoreConstant.PUBFLAG = true;
		String html = WebTestSupport.request("/tags/ajax.jsp?what=table&type=tableTag", null);
		assertTrue(html, html.contains(">客户号</th>") && html.contains("<td>王五</td>") && html.contains("<td>10.00</td>"));
		assertTrue(WebTestSupport.request("/tags/ajax.jsp?what=table&type=thirdTableTag", null).contains("<td>王五</td>"));
		String json = WebTestSupport.request("/tags/ajax.jsp?what=json", null).trim();
		assertTrue(json, json.contains("王五") && json.contains("10.00"));
		// The JSON ends with the paging state for the listed data.
		assertTrue(json, json.endsWith("ipage:{hasNext:true,hasPrevious:false,pageSum:2,pageCounts:11}}"));
		json = WebTestSupport.request("/tags/ajax.jsp?what=json&name=" + java.net.URLEncoder.encode("A&B \"C\"", "UTF-8"), null);
		// A name containing & and quotes comes back HTML-escaped inside the JSON string.
		assertTrue(json, json.contains("data: \"A&amp;B &quot;C&quot;\""));
	}

	@After
	public void licenceBack() {
		CoreConstant.PUBFLAG = false;
	}
}
