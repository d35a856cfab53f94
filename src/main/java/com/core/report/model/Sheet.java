package com.core.report.model;

import java.io.Serializable;

import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.util.Region;

/**
 * Serializable snapshot of one sheet: name, sizes, merged regions, cells and colour palette. Every
 * setter keeps the caller's array itself, and every getter returns that same array. Changes made
 * through either side therefore alter this sheet.
 */
public class Sheet implements Serializable {

	private HSSFPalette palette;

	private String name;

	private short[] colsWidth;

	private short[] rowsHeight;

	private Region[] mergedRegions;

	/**
	 * Null until setCells is called. Rows may differ in length, because nothing here checks them
	 * against colsWidth or rowsHeight.
	 */
	private Cell[][] cells;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the rowsHeight
	 */
	public short[] getRowsHeight() {
		return rowsHeight;
	}

	/**
	 * @param colsWidth
	 *            the colsWidth to set
	 */
	public void setColsWidth(short[] colsWidth) {
		this.colsWidth = colsWidth;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param rowsHeight
	 *            the rowsHeight to set
	 */
	public void setRowsHeight(short[] rowsHeight) {
		this.rowsHeight = rowsHeight;
	}

	/**
	 * @param mergedRegions
	 *            the mergedRegions to set
	 */
	public void setMergedRegions(Region[] mergedRegions) {
		this.mergedRegions = mergedRegions;
	}

	/**
	 * @param cells
	 *            the cells to set
	 */
	public void setCells(Cell[][] cells) {
		this.cells = cells;
	}

	/**
	 * @param palette
	 *            the palette to set
	 */
	public void setPalette(HSSFPalette palette) {
		this.palette = palette;
	}

	/**
	 * @return the colsWidth
	 */
	public short[] getColsWidth() {
		return colsWidth;
	}

	/**
	 * @return the mergedRegions
	 */
	public Region[] getMergedRegions() {
		return mergedRegions;
	}

	/**
	 * @return the cells
	 */
	public Cell[][] getCells() {
		return cells;
	}

	/**
	 * @return the palette
	 */
	public HSSFPalette getPalette() {
		return palette;
	}

}
