/*
 * Reads one value from the ScreenBaseCache singleton under the shared refresh period; a missing or
 * stale entry gives null.
 */
package app.tech.oscache;

import com.core.base.CoreConstant;
import com.core.util.oscache.ScreenBaseCache;
import com.opensymphony.oscache.base.NeedsRefreshException;

/**
 * 宿主应用放在缓存（ScreenBaseCache）中的代码值，如角色编号对应的权限编号（以","分隔）
 */
public class CodeUtils {

	public Object getCacheByKeyName(String key) {
		ScreenBaseCache cache = ScreenBaseCache.getInstance();
		try {
			return cache.getFromCache(key, CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
		} catch (NeedsRefreshException e) {
			// OSCache needs cancelUpdate after NeedsRefreshException to release the update it
			// reserved for this key.
			cache.cancelUpdate(key);
			return null;
		}
	}
}
