/*
 * Singleton OSCache administrator for data-dictionary option lists. putOptionXmlInCache flushes
 * the option group, then turns each options element of data/xxmx.xml under the config path into a
 * list of OptionsList entries cached under a key built from its id. getBeanCache reads those lists
 * back for the data-dictionary type only. Loading must follow SystemData.loadPath, because the
 * file path comes from the config path.
 */
package com.core.util.oscache;

import com.core.base.CoreConstant;
import com.core.base.DocXml;
import com.core.domain.screen.OptionsList;
import com.core.struts.SystemData;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 系统缓存（OSCache），单例
 */
public class ScreenBaseCache extends GeneralCacheAdministrator {

	private static final ScreenBaseCache instance = new ScreenBaseCache();

	private static final String[] optionGroup = {"group_option"};

	private ScreenBaseCache() {
	}

	public static ScreenBaseCache getInstance() {
		return instance;
	}

	/**
	 * 取缓存的数据：type为CoreConstant.CACHE_DATADICT时为数据字典optionId的选项列表(OptionsList)
	 */
	public Object getBeanCache(String optionId, int type) {
		// Other cache types have no entries here.
		if (type != CoreConstant.CACHE_DATADICT) {
			return null;
		}
		String key = optionKey(optionId);
		try {
			// A missing or stale entry throws NeedsRefreshException; cancelUpdate releases the
			// update lock OSCache then holds for the key, so later readers of that key are not
			// blocked.
			return getFromCache(key, CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
		} catch (NeedsRefreshException e) {
			cancelUpdate(key);
			return null;
		}
	}

	/**
	 * 把数据字典xxmx.xml的选项列表加入缓存
	 */
	public void putOptionXmlInCache() throws Exception {
		// Flushing first makes lists from a previous load stale, so ids no longer in the file read
		// as null.
		flushGroup(optionGroup[0]);
		File f = new File(SystemData.getConfigPath() + "/data/xxmx.xml");
		NodeList options = new DocXml().read(f).getDocumentElement().getElementsByTagName("options");
		for (int i = 0; i < options.getLength(); i++) {
			Element optionsNode = (Element) options.item(i);
			String optionId = optionsNode.getAttribute("id");
			NodeList values = optionsNode.getElementsByTagName("option");
			List list = new ArrayList();
			for (int j = 0; j < values.getLength(); j++) {
				Element value = (Element) values.item(j);
				OptionsList ol = new OptionsList();
				// Ids are 1-based positions within each options element.
				ol.setOptionListId(j + 1);
				ol.setOptionId(optionId);
				ol.setTitle(optionsNode.getAttribute("name"));
				ol.setOptionValue(value.getAttribute("value"));
				ol.setOptionLabel(value.getAttribute("lable"));
				list.add(ol);
			}
			// Options elements that share an id replace one another, and the last one in the file
			// wins.
			putInCache(optionKey(optionId), list, optionGroup);
		}
	}

	/**
	 * Joins prefix, data-dictionary type and id with underscores, so loads and reads agree on the
	 * key.
	 */
	private String optionKey(String optionId) {
		return CoreConstant.SCREENBASECACHE_KEYPREFIX + "_" + CoreConstant.CACHE_DATADICT + "_" + optionId;
	}
}
