package com.core.domain.screen;

import java.io.Serializable;

public class OptionsList implements Serializable {

	/* 选择序号 */
	private int optionListId;

	/* 标题代码*/
	private String optionId;

	/* 选择值 */
	private String optionValue;

	/* 选择中文名称 */
	private String optionlabel;

	/* 标题中文*/
	private String title;
	
	/**
	 * @param optionListId
	 *            The optionListId to set.
	 */
	public void setOptionListId(int optionListId) {
		this.optionListId = optionListId;
	}

	/**
	 * @return Returns the optionListId.
	 */
	public int getOptionListId() {
		return optionListId;
	}

	/**
	 * @param optionId
	 *            The optionId to set.
	 */
	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	/**
	 * @return Returns the optionId.
	 */
	public String getOptionId() {
		// Trims on read, and throws NullPointerException while the value is null.
		return optionId.trim();
	}

	/**
	 * @param optionlabel
	 *            The optionlabel to set.
	 */
	public void setOptionLabel(String optionlabel) {
		this.optionlabel = optionlabel;
	}

	/**
	 * @return Returns the optionlabel.
	 */
	public String getOptionLabel() {
		// A null label throws here. In SearchCusAction that turns the whole response into the
		// error text.
		return optionlabel.trim();
	}

	/**
	 * @param optionValue
	 *            The optionValue to set.
	 */
	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	/**
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @return Returns the optionValue.
	 */
	public String getOptionValue() {
		// Trims on read; a null value throws, just like the label.
		return optionValue.trim();
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		// Returned untrimmed and may be null, unlike the other string getters.
		return title;
	}
}
