/*
 * Declares option-list lookups by statement name, with or without a parameter object, and a paged
 * result lookup that may throw.
 */
package com.core.dao.iface.screen;

import com.ibatis.common.util.PaginatedList;

import java.util.List;

public interface FormDao {
	   /**
     * 获取某个Options的列表
     * 
     * @return
     */
    public List getOtherOption(String start);

	   /**
     * 获取某个Options的列表
     * 
     * @return
     */
    public List getOption(String start, Object sel);

	/**
	 * @param start
	 * @return 分页的记录列表
	 */
	public PaginatedList getResultList(String start) throws Exception;
}
