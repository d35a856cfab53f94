/*
 * A serializable bean that describes one report cell: its text value, cell type, row and column
 * span, a merged flag, and a flat set of border, fill, alignment and font settings. Each field has
 * a plain getter and setter, with no checks or conversions.
 */
package com.core.report.model;

import java.io.Serializable;

/**
 * Style codes are kept as raw numbers. Their meaning is left to whatever code reads the bean, so a
 * caller must supply values that code understands.
 */
public class Cell implements Serializable {

	private short alignment;

	private short borderLeft;

	private short borderRight;

	private short borderTop;

	private short borderBottom;

	private short verticalAlignment;

	private short dataFormat;

	private short fillBackgroundColor;

	private short fillForegroundColor;

	private short fillPattern;

	private short indention;

	private boolean wrapText;

	private short boldweight;

	private short fontColor;

	private short fontHeight;

	/**
	 * Starts as a fixed non-null font name, so a cell whose font name is never set still reports a
	 * name rather than null.
	 */
	private String fontName = "宋体";

	private boolean italic;

	private boolean strikeout;

	private short typeOffset;

	/**
	 * Held as a byte, unlike the other style codes, which are shorts.
	 */
	private byte underline;

	/**
	 * An int code with no range check; the default is 0 when it is never set.
	 */
	private int cellType;

	/**
	 * Stored as text whatever the cell type, so the reader of the bean must convert numeric or
	 * other values.
	 */
	private String value;

	/**
	 * Short span counts default to 0 and are stored as given, so values past 32767 cannot be held.
	 */
	private short colSpan;

	private short rowSpan;

	/**
	 * Kept apart from the span counts; setting a span does not change this flag, so callers keep
	 * the two consistent themselves.
	 */
	private boolean merged = false;

	public short getTypeOffset() {
		return typeOffset;
	}

	public boolean isStrikeout() {
		return strikeout;
	}

	public boolean isItalic() {
		return italic;
	}

	public String getFontName() {
		return fontName;
	}

	public short getFontHeight() {
		return fontHeight;
	}

	public short getFontColor() {
		return fontColor;
	}

	public short getBoldweight() {
		return boldweight;
	}

	public short getIndention() {
		return indention;
	}

	public short getFillPattern() {
		return fillPattern;
	}

	public short getFillForegroundColor() {
		return fillForegroundColor;
	}

	public short getFillBackgroundColor() {
		return fillBackgroundColor;
	}

	public short getDataFormat() {
		return dataFormat;
	}

	public short getVerticalAlignment() {
		return verticalAlignment;
	}

	public short getBorderBottom() {
		return borderBottom;
	}

	public short getBorderTop() {
		return borderTop;
	}

	public short getBorderRight() {
		return borderRight;
	}

	public short getBorderLeft() {
		return borderLeft;
	}

	public void setAlignment(short alignment) {
		this.alignment = alignment;
	}

	public void setTypeOffset(short typeOffset) {
		this.typeOffset = typeOffset;
	}

	public void setStrikeout(boolean strikeout) {
		this.strikeout = strikeout;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontHeight(short fontHeight) {
		this.fontHeight = fontHeight;
	}

	public void setFontColor(short fontColor) {
		this.fontColor = fontColor;
	}

	public void setBoldweight(short boldweight) {
		this.boldweight = boldweight;
	}

	public void setIndention(short indention) {
		this.indention = indention;
	}

	public void setFillPattern(short fillPattern) {
		this.fillPattern = fillPattern;
	}

	public void setFillForegroundColor(short fillForegroundColor) {
		this.fillForegroundColor = fillForegroundColor;
	}

	public void setFillBackgroundColor(short fillBackgroundColor) {
		this.fillBackgroundColor = fillBackgroundColor;
	}

	public void setDataFormat(short dataFormat) {
		this.dataFormat = dataFormat;
	}

	public void setVerticalAlignment(short verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public void setBorderBottom(short borderBottom) {
		this.borderBottom = borderBottom;
	}

	public void setBorderTop(short borderTop) {
		this.borderTop = borderTop;
	}

	public void setBorderRight(short borderRight) {
		this.borderRight = borderRight;
	}

	public void setBorderLeft(short borderLeft) {
		this.borderLeft = borderLeft;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	public void setUnderline(byte underline) {
		this.underline = underline;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setRowSpan(short rowSpan) {
		this.rowSpan = rowSpan;
	}

	public void setColSpan(short colSpan) {
		this.colSpan = colSpan;
	}

	public void setMerged(boolean merged) {
		this.merged = merged;
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	public short getAlignment() {
		return alignment;
	}

	public boolean isWrapText() {
		return wrapText;
	}

	public byte getUnderline() {
		return underline;
	}

	public String getValue() {
		return value;
	}

	public short getRowSpan() {
		return rowSpan;
	}

	public short getColSpan() {
		return colSpan;
	}

	public boolean isMerged() {
		return merged;
	}

	public int getCellType() {
		return cellType;
	}
}
