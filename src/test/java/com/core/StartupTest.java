package com.core;

import static org.junit.Assert.assertEquals;

import com.core.struts.SystemData;

import org.junit.Test;

public class StartupTest {

	@Test
	public void webappStartLoadsPathProperties() throws Exception {
		WebTestSupport.start();
		assertEquals(WebTestSupport.CONFIG, SystemData.getConfigPath());
		assertEquals("false", SystemData.getEncodeFlag());
		assertEquals("GB2312", SystemData.getXmlEncoding());
		assertEquals("style1", SystemData.getTablePaginate());
	}
}
