/*
 * Serializable, cloneable description of a table: an id, an array of TableList column definitions,
 * and strings for parameters, the paging link, export and row click handlers. Its clone copies the
 * column array element by element, so the copy's columns can be changed without touching the
 * source table.
 */
package com.core.domain.screen;

import java.io.Serializable;

public class Table implements Serializable,Cloneable{
/**
	     * TABLE_ID：table的主键
	     */
	    private String tableId;
/**
     * TABLE_LIST：列
     */
    private TableList[] tableList;
    
    private String para;//参数
    private String pageLink;//分页时的LINK
    private int type;
    private String name;
    private String exportExcel;//导出EXCEL
    private String trDbClick;//JS事件
    private String trClick;
    private String colorCol;

	public TableList[] getTableList() {
		return tableList;
	}

	public String getPara() {
		return para;
	}

	public String getPageLink() {
		return pageLink;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public void setTableList(TableList[] TABLE_LIST) {
		this.tableList = TABLE_LIST;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public void setPageLink(String pageLink) {
		this.pageLink = pageLink;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExportExcel(String exportExcel) {
		this.exportExcel = exportExcel;
	}

	public String getTableId() {
		return tableId;
	}

	public String getExportExcel() {
		return exportExcel;
	}

	public String getTrDbClick() {
		return trDbClick;
	}

	public void setTrDbClick(String trDbClick) {
		this.trDbClick = trDbClick;
	}

	public Object clone() throws CloneNotSupportedException{
		// super.clone copies every field shallowly, including the tableList array reference, so
		// the array is replaced below.
		Table table=(Table) super.clone();
		TableList[] tableLists=table.getTableList();
		// Requires tableList to be non-null with no null entries, or the length read or tl.clone
		// throws NullPointerException; a three-column table yields a new three-slot array holding
		// three new TableList objects.
		TableList[] temp_TABLE_LIST=new TableList[tableLists.length];
		for(int i=0;i<tableLists.length;i++){
			TableList tl=tableLists[i];
			temp_TABLE_LIST[i]=(TableList)tl.clone();
		}
		table.setTableList(temp_TABLE_LIST);
		return table;
	}
	public String getTrClick() {
		return trClick;
	}

	public void setTrClick(String trClick) {
		this.trClick = trClick;
	}

	public String getColorCol() {
		return colorCol;
	}

	public void setColorCol(String colorCol) {
		this.colorCol = colorCol;
	}

}
