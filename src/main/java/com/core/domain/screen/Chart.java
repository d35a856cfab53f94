package com.core.domain.screen;

import java.io.Serializable;
import java.util.List;

/**
 * The lists are stored and returned by reference, with no copy either way.
 */
public class Chart implements Serializable{

	private List series; //data 序列值
	private String tittle; //HCharts的title
	private List category; //data 横坐标值
	private List disType; //display 显示的图表界面 chart、sparkline、barchart 、bullet、box_and_whisker%100
	/**
	 * width and height stay 0 until they are set.
	 */
	private int width;
	private int height;
	/**
	 * Every chart not given its own id shares "1", so two such charts on one template get the same
	 * id.
	 */
	private String chartSpaceId="1"; //一个报表模板显示多个图，在JS文件中增加一个图表空间ID来区分
	
    /**
     * @return the chartSpaceId
     */
    public String getChartSpaceId() {
        // Returns "1" unless a value has been set, and null only if null was set.
        return chartSpaceId;
    }
	/**
	 * @return the series
	 */
	public List getSeries() {
		return series;
	}
	/**
	 * @return the tittle
	 */
	public String getTittle() {
		return tittle;
	}
	/**
	 * @return the category
	 */
	public List getCategory() {
		return category;
	}
	/**
	 * @return the disType
	 */
	public List getDisType() {
		return disType;
	}
	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * @param series the series to set
	 */
	public void setSeries(List series) {
		this.series = series;
	}
	/**
	 * @param tittle the tittle to set
	 */
	public void setTittle(String tittle) {
		this.tittle = tittle;
	}
	/**
	 * @param category the category to set
	 */
	public void setCategory(List category) {
		this.category = category;
	}
	/**
	 * @param disType the disType to set
	 */
	public void setDisType(List disType) {
		this.disType = disType;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * @param chartSpaceId the chartSpaceId to set
	 */
	public void setChartSpaceId(String chartSpaceId) {
		this.chartSpaceId = chartSpaceId;
	}
	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}
}
