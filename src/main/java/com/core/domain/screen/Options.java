package com.core.domain.screen;

import java.io.Serializable;

public class Options implements Serializable {

	/* 选项序号 */
	private String optionId;

	/* 选项英文 */
	private String description;

	/**
	 * @return Returns the optionId.
	 */
	public String getOptionId() {
		// Trims on read, and throws NullPointerException if optionId was never set or was set to
		// null.
		return optionId.trim();
	}

	/**
	 * @param optionId
	 *            The optionId to set.
	 */
	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		// Same rule as getOptionId: a null description throws on read.
		return description.trim();
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
