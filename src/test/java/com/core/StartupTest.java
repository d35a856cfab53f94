/*
 * Starts the webapp and checks that it uses the copied test config path, has encoding turned off,
 * and has loaded form, list and data-dictionary definitions into the caches.
 */
package com.core;

import static org.junit.Assert.assertEquals;

import com.core.base.CoreConstant;
import com.core.struts.SystemData;
import com.core.util.oscache.ScreenBaseCache;
import com.core.util.oscache.ScreenCache;

import java.util.List;

import org.junit.Test;

public class StartupTest {

	@Test
	public void webappStartLoadsPathPropertiesAndTheDefinitions() throws Exception {
		WebTestSupport.start();
		assertEquals(WebTestSupport.CONFIG, SystemData.getConfigPath());
		assertEquals("false", SystemData.getEncodeFlag());
		assertEquals("表单定义", new ScreenCache().getFormDataByFromIdFromCache("102").getTitle());
		assertEquals("表单列表", new ScreenCache().getTableByTableIdFromCache("901").getName());
		// Dictionary 1 is expected to hold two entries in the shipped data.
		assertEquals(2, ((List) ScreenBaseCache.getInstance().getBeanCache("1", CoreConstant.CACHE_DATADICT)).size());
	}
}
