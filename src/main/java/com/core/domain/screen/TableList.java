/*
 * Serializable, cloneable definition of a single column: ids, order, label, field name, layout
 * numbers (width, align, row, spans), type and type parameter, visibility, a permission string and
 * display options. It is a plain bean of getter and setter pairs whose only behavior is a shallow
 * clone, which Table.clone calls for each column.
 */
package com.core.domain.screen;

import java.io.Serializable;

/**
 * 列
 * 
 */

public class TableList implements Serializable, Cloneable {
	/**
	 * tableListId：列主键
	 */
	private int tableListId;
	/**
	 * indexed:列顺序
	 */
	private int indexed;
	
	/**
	 * tableId is a String here, matching the type of Table.tableId, while tableListId and indexed
	 * are ints.
	 */
	private String tableId;
	/**
	 * label:列名
	 */
	private String label;
	/**
	 * fieldName:字段名
	 */
	private String fieldName;
	/**
	 * width:显示宽度
	 */
	private int width;
	/**
	 * align:列值对齐
	 */
	private int align;
	/**
	 * type:列类型
	 */
	private int type;
	/**
	 * typePara:列类型关联参数
	 */
	private String typePara;
	/**
	 * isVisible:是否可见
	 */
	private boolean visible = true;
	/**
	 * row:行号
	 */
	private int row;
	/**
	 * rowSpan
	 */
	private int rowSpan;
	/**
	 * colSpan
	 */
	private int colSpan;
	/**
	 * authority：权限
	 */
	private String authority;
	/**
	 * title显示的内容
	 */
	private String mytitle;
	/**
	 * 显示按钮
	 */
	private String buttonMark;
	/**
	 * 排列类型
	 */
	private String sortType;
	/**
	 * 样式
	 */
	private String fieldStyle;

	/**
	 * 宽度类型
	 */
	private String widthType;
	
	/**
	 * 是否在页面默认显示
	 */
	private String defaultShow;

	/**
	 * Setter:tableListId
	 */
	public void setTableListId(int tableListId) {
		this.tableListId = tableListId;
	}

	/**
	 * Getter:tableListId
	 */
	public int getTableListId() {
		return tableListId;
	}

	/**
	 * Setter:indexed
	 */
	public void setIndexed(int indexed) {
		this.indexed = indexed;
	}

	/**
	 * Getter:indexed
	 */
	public int getIndexed() {
		// indexed is stored as given; this class never sorts or renumbers columns, so their order
		// depends on whoever sets it.
		return indexed;
	}

	/**
	 * Setter:tableId
	 */
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	/**
	 * Getter:tableId
	 */
	public String getTableId() {
		return tableId;
	}

	/**
	 * Setter:label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Getter:label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Setter:fieldName
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Getter:fieldName
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Setter:width
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Getter:width
	 */
	public int getWidth() {
		// width, like the other int fields, is 0 until set; widthType is a separate string and is
		// not consulted here.
		return width;
	}

	/**
	 * Setter:align
	 */
	public void setAlign(int align) {
		this.align = align;
	}

	/**
	 * Getter:align
	 */
	public int getAlign() {
		return align;
	}

	/**
	 * Setter:type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Getter:type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Setter:typePara
	 */
	public void setTypePara(String typePara) {
		this.typePara = typePara;
	}

	/**
	 * Setter:isVisible
	 */
	public void setVisible(boolean visible) {
		// visible starts true, so a column counts as visible unless this is called with false.
		this.visible = visible;
	}

	/**
	 * Setter:row
	 */
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Setter:colSpan
	 */
	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}
	/**
	 * Setter:rowSpan
	 */
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}
	/**
	 * Getter:typePara
	 */
	public String getTypePara() {
		// typePara is kept next to type but never interpreted in this class.
		return typePara;
	}

	/**
	 * Getter:isVisible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Getter:row
	 */
	public int getRow() {
		return row;
	}

	/**
	 * Getter:colSpan
	 */
	public int getColSpan() {
		// row, rowSpan and colSpan default to 0 and are not checked for range or against each
		// other.
		return colSpan;
	}

	/**
	 * Getter:rowSpan
	 */
	public int getRowSpan() {
		return rowSpan;
	}

	/**
	 * Getter:authority
	 */
	public String getAuthority() {
		return authority;
	}

	/**
	 * Setter:authority
	 */
	public void setAuthority(String authority) {
		this.authority = authority;
	}

	/**
	 * Getter:mytitle
	 */
	public String getMytitle() {
		return mytitle;
	}

	/**
	 * Setter:mytitle
	 */
	public void setMytitle(String mytitle) {
		this.mytitle = mytitle;
	}

	/**
	 * Getter:buttonMark
	 */
	public String getButtonMark() {
		return buttonMark;
	}

	/**
	 * Setter:buttonMark
	 */
	public void setButtonMark(String buttonMark) {
		this.buttonMark = buttonMark;
	}

	/**
	 * clone:浅拷贝
	 * 
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies the ints and the boolean by value and shares the String references;
		// since Strings are immutable, assigning a field on the copy leaves the source unchanged.
		return super.clone();
	}

	/**
	 * Getter:sortType
	 */
	public String getSortType() {
		return sortType;
	}

	/**
	 * Setter:sortType
	 */
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	/**
	 * Getter:fieldStyle
	 */
	public String getFieldStyle() {
		return fieldStyle;
	}

	/**
	 * Setter:fieldStyle
	 */
	public void setFieldStyle(String fieldStyle) {
		this.fieldStyle = fieldStyle;
	}

	/**
	 * Getter:widthType
	 */
	public String getWidthType() {
		return widthType;
	}

	/**
	 * Setter:widthType
	 */
	public void setWidthType(String widthType) {
		this.widthType = widthType;
	}

	/**
	 * defaultShow is a String kept apart from the boolean visible, and it stays null until set.
	 */
	public String getDefaultShow() {
		return defaultShow;
	}

	public void setDefaultShow(String defaultShow) {
		this.defaultShow = defaultShow;
	}
	
}
