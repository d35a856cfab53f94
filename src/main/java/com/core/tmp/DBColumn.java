/*
 * Plain data holder for one database column: its name, real name, type, length and comment, set
 * and read through accessors.
 */
package com.core.tmp;

/**
 * 数据库表的一列
 */
public class DBColumn {

	private String name;

	private String realName;

	private String fieldType;

	/**
	 * Zero until setFieldLenth is called, since an int field starts at zero.
	 */
	private int fieldLenth;

	private String fieldComment;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public int getFieldLenth() {
		return fieldLenth;
	}

	public void setFieldLenth(int fieldLenth) {
		this.fieldLenth = fieldLenth;
	}

	public String getFieldComment() {
		return fieldComment;
	}

	public void setFieldComment(String fieldComment) {
		this.fieldComment = fieldComment;
	}
}
