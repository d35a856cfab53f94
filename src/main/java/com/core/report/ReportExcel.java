/*
 * Builds a one-sheet HSSF workbook from a Sheet model. Each non-null Cell in the grid becomes a
 * POI cell with a style and a value converted by its cell type. After that, positive row heights
 * and column widths and all merged regions are applied. Styles are cached by a key made from every
 * style and font setting, so identical cells share one HSSFCellStyle and one font. The cache
 * belongs to the instance and is not cleared between calls.
 */
package com.core.report;

import com.core.report.model.Cell;
import com.core.report.model.Sheet;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 把Sheet写为Excel工作簿（ReadExcelTemplate读取的逆过程）：值、样式和字体、列宽、行高、合并单元格
 */
public class ReportExcel {

	/* 同样的样式只建一次（工作簿的样式数量有限） */
	private Map styles = new HashMap();

	public HSSFWorkbook dataToExcel(Sheet sheet) {
		HSSFWorkbook wb = new HSSFWorkbook();
		// A null name falls back to "Sheet1".
		HSSFSheet hs = wb.createSheet(sheet.getName() == null ? "Sheet1" : sheet.getName());
		Cell[][] cells = sheet.getCells();
		for (int i = 0; i < cells.length; i++) {
			// A row is created for every grid index, even if all its cells are null, so row
			// heights still apply to empty rows.
			HSSFRow row = hs.createRow(i);
			// A height of 0 or less, or no entry because the heights array is shorter than the
			// grid, leaves POI's default height.
			if (sheet.getRowsHeight() != null && i < sheet.getRowsHeight().length && sheet.getRowsHeight()[i] > 0) {
				row.setHeight(sheet.getRowsHeight()[i]);
			}
			for (int j = 0; j < cells[i].length; j++) {
				if (cells[i][j] != null) {
					// A null entry leaves that column with no cell in this row.
					setCell(wb, row.createCell(j), cells[i][j]);
				}
			}
		}
		// Widths are in POI units of 1/256 of a character; zero or negative entries keep the
		// default width.
		for (int k = 0; sheet.getColsWidth() != null && k < sheet.getColsWidth().length; k++) {
			if (sheet.getColsWidth()[k] > 0) {
				hs.setColumnWidth(k, sheet.getColsWidth()[k]);
			}
		}
		for (int k = 0; sheet.getMergedRegions() != null && k < sheet.getMergedRegions().length; k++) {
			hs.addMergedRegion(sheet.getMergedRegions()[k]);
		}
		return wb;
	}

	private void setCell(HSSFWorkbook wb, HSSFCell hc, Cell cell) {
		// The style is set before the null check, so a cell with no value still shows its borders
		// and fill.
		hc.setCellStyle(getStyle(wb, cell));
		String value = cell.getValue();
		if (value == null) {
			return;
		}
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			try {
				// A value that does not parse as a number, such as "1,234.50", is written as text
				// and the export carries on.
				hc.setCellValue(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				hc.setCellValue(new HSSFRichTextString(value));
			}
			break;
		case HSSFCell.CELL_TYPE_FORMULA:
			// The value is taken as the formula text, which POI expects without a leading "=".
			hc.setCellFormula(value);
			break;
		case HSSFCell.CELL_TYPE_BOOLEAN:
			// Boolean.valueOf gives true only for "true" in any letter case; any other string
			// gives false.
			hc.setCellValue(Boolean.valueOf(value).booleanValue());
			break;
		case HSSFCell.CELL_TYPE_BLANK:
			break;
		default:
			hc.setCellValue(new HSSFRichTextString(value));
		}
	}

	private HSSFCellStyle getStyle(HSSFWorkbook wb, Cell cell) {
		// The key lists every setting applied below in a fixed order. A new style setting must go
		// into both the key and the setters, or cells that differ only in that setting would share
		// one style.
		String key = cell.getAlignment() + "," + cell.getBorderLeft() + "," + cell.getBorderRight() + "," + cell.getBorderTop() + ","
				+ cell.getBorderBottom() + "," + cell.getVerticalAlignment() + "," + cell.getDataFormat() + "," + cell.getFillBackgroundColor()
				+ "," + cell.getFillForegroundColor() + "," + cell.getFillPattern() + "," + cell.getIndention() + "," + cell.isWrapText() + ","
				+ cell.getBoldweight() + "," + cell.getFontColor() + "," + cell.getFontHeight() + "," + cell.getFontName() + "," + cell.isItalic()
				+ "," + cell.isStrikeout() + "," + cell.getTypeOffset() + "," + cell.getUnderline();
		HSSFCellStyle style = (HSSFCellStyle) styles.get(key);
		if (style != null) {
			return style;
		}
		style = wb.createCellStyle();
		style.setAlignment(cell.getAlignment());
		style.setBorderLeft(cell.getBorderLeft());
		style.setBorderRight(cell.getBorderRight());
		style.setBorderTop(cell.getBorderTop());
		style.setBorderBottom(cell.getBorderBottom());
		style.setVerticalAlignment(cell.getVerticalAlignment());
		style.setDataFormat(cell.getDataFormat());
		style.setFillPattern(cell.getFillPattern());
		// Colour values of 0 or less count as unset, so POI's defaults stay in place; bold weight,
		// font colour and font height below follow the same rule.
		if (cell.getFillForegroundColor() > 0) {
			style.setFillForegroundColor(cell.getFillForegroundColor());
		}
		if (cell.getFillBackgroundColor() > 0) {
			style.setFillBackgroundColor(cell.getFillBackgroundColor());
		}
		style.setIndention(cell.getIndention());
		style.setWrapText(cell.isWrapText());
		// Each new style gets its own font, so the number of fonts grows with the number of
		// distinct keys.
		HSSFFont font = wb.createFont();
		if (cell.getBoldweight() > 0) {
			font.setBoldweight(cell.getBoldweight());
		}
		if (cell.getFontColor() > 0) {
			font.setColor(cell.getFontColor());
		}
		if (cell.getFontHeight() > 0) {
			font.setFontHeight(cell.getFontHeight());
		}
		font.setFontName(cell.getFontName());
		font.setItalic(cell.isItalic());
		font.setStrikeout(cell.isStrikeout());
		font.setTypeOffset(cell.getTypeOffset());
		font.setUnderline(cell.getUnderline());
		style.setFont(font);
		styles.put(key, style);
		return style;
	}
}
