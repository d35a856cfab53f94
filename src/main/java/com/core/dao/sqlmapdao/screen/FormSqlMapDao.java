/*
 * Implements FormDao on the inherited SqlMapClient template. Each option method runs the named
 * statement through queryForList: getOtherOption passes a null parameter object, and getOption
 * passes its argument.
 */
package com.core.dao.sqlmapdao.screen;

import com.core.dao.BaseSqlMapDao;

import com.core.dao.iface.screen.FormDao;
import com.ibatis.common.util.PaginatedList;

import java.util.List;

public class FormSqlMapDao extends BaseSqlMapDao implements FormDao {


	public List getOtherOption(String sqlOption) {
		return getSqlMapClientTemplate().queryForList(sqlOption, null);
	}

	public List getOption(String start, Object obj) {
		return this.getSqlMapClientTemplate().queryForList(start,obj);
	}

	public PaginatedList getResultList(String start) throws Exception {
		return null;
	}

}
