package com.core.dao;

import com.ibatis.common.util.PaginatedList;

import java.util.List;
import java.util.Map;

import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * <p>
 * Title: SqlMapClient操作类
 * </p>
 * <p>
 * Description: Dao的基类
 * </p>
 */

public class BaseSqlMapDao extends SqlMapClientDaoSupport {    
        
    /**
     * PAGE_SIZE_MORE and PAGE_SIZE_15 both equal 15.
     */
    protected static final int PAGE_SIZE = 5; // 每页5条
    
    protected static final int PAGE_SIZE_MORE = 15; // 每页15条
    
    protected static final int PAGE_SIZE_20 = 20; // 每页20条
    
    protected static final int PAGE_SIZE_15 = 15; // 每页15条
    
    protected static final int PAGE_SIZE_100 = 100; // 每页100条

    /**
     * Captured once at construction. If the support class's template is later replaced, this field
     * keeps the earlier one. FormSqlMapDao instead calls getSqlMapClientTemplate() on every query.
     */
    protected SqlMapClientTemplate smcTemplate = getSqlMapClientTemplate();
    
    /**
     * 返回列表，用于list等的数据提取
     * 
     * @param target
     * @return java.util.List
     */
    public List getList(String target, Object obj) {
        return this.smcTemplate.queryForList(target, obj);
    }

    /**
     * 返回对象，主要用于返回各种值对象
     * 
     * @param target
     * @return java.lang.Object
     */
    public Object getObject(String target, Object obj) {
        return this.smcTemplate.queryForObject(target, obj);
    }
    
    /**
     * 返回ＭＡＰ集合，主要用于ＭＡＰ值对象
     * 
     * @param target
     * @param object
     * @param valueProperty
     * @return
     */
    public Map getMap(String target, Object object, String valueProperty) {
        return this.smcTemplate.queryForMap(target, object, valueProperty);
    }
    
    /**
     * 通过sql语句插入数据，sql语句整个都不进行检查
     * 
     * @param sql
     */
    public void insertRecordBySql(String sql) {
    	// The whole sql string is the parameter of the named statement, which must exist in the
    	// SQL map. The update and delete methods follow the same rule.
    	this.smcTemplate.insert("insertRecordSql", sql);
    }
    
    /**
     * 通过sql语句更新数据，sql语句整个都不进行检查
     * 
     * @param sql
     */
    public void updateRecordBySql(String sql) {
    	this.smcTemplate.update("updateRecordSql", sql);
    }    
    
    /**
     * 通过sql语句删除数据，sql语句整个都不进行检查
     * 
     * @param sql
     */
    public void deleteRecordBySql(String sql) {
    	this.smcTemplate.delete("deleteRecordSql", sql);
    }
    
    /**
     * 通过sql语句获取数据列表，sql语句整个都不进行检查
     * 
     * @param sql
     */
    public List getRecordListBySql(String sql) {
        return this.smcTemplate.queryForList("getResultList", sql);
    }
    
    /**
     * 分页查询，未实现，始终返回null
     * 
     * @param sql
     * @param pageSize
     */
    public PaginatedList getRecordPaginatedListBySql(String sql,  int pageSize) {

        return null;
    }
    
    /**
     * 通过sql语句获取以keyProperty为键的数据Map，sql语句整个都不进行检查
     * 
     * @param sql
     * @param keyProperty
     */
    public Map getRecordMapBySql(String sql,  String keyProperty) {
    	
        // Reuses the getResultList statement and keys each row by the value of its keyProperty.
        return this.smcTemplate.queryForMap("getResultList", sql, keyProperty);
    }

}
