package com.core.base;

import java.util.List;
import java.util.Map;

/**
 * Declares the same getList, getObject and getMap signatures that BaseSqlMapDao defines.
 */
public interface BaseIface {

	/**
	 * 返回列表，用于list等的数据提取
	 * 
	 * @param target
	 * @return java.util.List
	 */
	public List getList(String target, Object obj);

	/**
	 * 返回对象，主要用于返回各种值对象
	 * 
	 * @param target
	 * @return java.lang.Object
	 */
	public Object getObject(String target, Object obj);

	/**
	 * 返回Map，主要用于返回各种值对象Map
	 * 
	 * @param target
	 * @param object
	 * @param valueProperty
	 * @return java.util.Map
	 */
	public Map getMap(String target, Object object, String valueProperty);

}
