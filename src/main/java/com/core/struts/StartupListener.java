/*
 * On web-application start, resolves the configuration directory, then fills the form, table and
 * data-dictionary option caches; any exception is printed to standard output and startup
 * continues.
 */
package com.core.struts;

import com.core.util.oscache.ScreenBaseCache;
import com.core.util.oscache.ScreenCache;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 系统启动时装载配置数据
 */
public class StartupListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent sce) {
		try {
			// Must run first, because the option loader below builds its file path from the config
			// path.
			SystemData.loadPath();
			System.out.println("screen core 配置目录:" + SystemData.getConfigPath());
			ScreenCache screenCache = new ScreenCache();
			screenCache.putFormXmlInCache();
			screenCache.putTableXmlInCache();
			ScreenBaseCache.getInstance().putOptionXmlInCache();
		} catch (Exception e) {
			System.out.println("screen core 启动失败:" + e.getMessage());
		}
	}

	public void contextDestroyed(ServletContextEvent sce) {
	}
}
