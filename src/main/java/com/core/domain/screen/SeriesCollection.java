/*
 * Serializable holder for one series: a caption, a color string and a raw, untyped List of data
 * whose element type is left to the callers that fill it.
 */
package com.core.domain.screen;

import java.io.Serializable;
import java.util.List;

/**
* 序列对象
* 
*/

public class SeriesCollection implements Serializable{
	private String caption;
	private String color;
	private List data;
	public String getCaption() {
		return caption;
	}
	public List getData() {
		return data;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public void setData(List data) {
		this.data = data;
	}
	public String getColor() {
		return color;
	}

}
