package com.core.domain.screen;

import java.io.Serializable;

/**
 * title starts as "", while optionId and optionsList stay null until set.
 */
public class Option implements Serializable {

	/* 选项序号 */
	private String optionId;

	/* 选项编号 */
	private String title = "";

	/* 选项组 */
	private OptionsList[] optionsList;

	/**
	 * @param optionId
	 *            The optionId to set.
	 */
	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	/**
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param optionsList
	 *            The optionsList to set.
	 */
	public void setOptionsList(OptionsList[] optionsList) {
		this.optionsList = optionsList;
	}

	/**
	 * @return Returns the optionId.
	 */
	public String getOptionId() {
		return optionId;
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return Returns the optionsList.
	 */
	public OptionsList[] getOptionsList() {
		// Returns the stored array directly, so callers see and change the same elements.
		return optionsList;
	}
}
