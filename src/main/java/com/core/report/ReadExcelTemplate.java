/*
 * Reads one sheet of an .xls template through POI into a Sheet model holding a rectangular grid of
 * cells with style, font and text value, plus merge spans, row heights, column widths and the
 * workbook palette. The two public overloads choose the sheet by name or by index, delegate to the
 * private read, and then set the model's name. The private read first collects rows of uneven
 * length, pads them to the widest row, marks merged regions on the grid, and finally reads the
 * column widths.
 */
package com.core.report;

import com.core.report.model.Cell;
import com.core.report.model.Sheet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ReadExcelTemplate {

	public Sheet read(File f, String sheetName) throws IOException {
		final POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(f));
		final HSSFWorkbook wb = new HSSFWorkbook(fs);
		final HSSFSheet sheet = wb.getSheet(sheetName);
		final Sheet reSheet = read(wb, sheet);
		reSheet.setName(sheetName);
		return reSheet;
	}

	public Sheet read(File f, int sheetIndex) throws IOException {
		final POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(f));
		final HSSFWorkbook wb = new HSSFWorkbook(fs);
		final HSSFSheet sheet = wb.getSheetAt(sheetIndex);
		final Sheet reSheet = read(wb, sheet);
		reSheet.setName(wb.getSheetName(sheetIndex));
		return reSheet;
	}

	/**
	 * Changes made here to default row height and column width apply only to the in-memory
	 * workbook, not the file.
	 */
	private Sheet read(HSSFWorkbook wb, HSSFSheet sheet) {
		Vector cellVector = new Vector();
		final HSSFPalette palette = wb.getCustomPalette();
		sheet.setDefaultRowHeight((short) 285);
		// One height per physical row index up to the last row, including rows that are missing.
		short[] rowsHeight = new short[sheet.getLastRowNum() + 1];
		short maxCol = 0, maxRow = 0;
		for (int i = 0; i <= sheet.getLastRowNum(); i++) {
			final HSSFRow row = sheet.getRow(i);
			Cell[] rowCell = null;
			if (row != null) {
				rowsHeight[i] = row.getHeight();
				final short lastCell = row.getLastCellNum();
				// A row with no cells gives a negative last cell number and is stored as an empty
				// row without advancing maxRow.
				if (lastCell < 0) {
					cellVector.add(new Cell[0]);
					continue;
				}
				// maxRow tracks the last row that has cells, so trailing empty rows are later
				// dropped from the grid.
				maxRow = (short) i;
				// getLastCellNum is one past the last cell index, so a row whose cells end at
				// index 5 gives an array of 6.
				rowCell = new Cell[lastCell];
				maxCol = lastCell > maxCol ? lastCell : maxCol;
				for (short j = 0; j < lastCell; j++) {
					final HSSFCell cell = row.getCell(j);
					final Cell tmpCell = new Cell();
					// A missing cell keeps a default Cell so every grid slot is filled.
					if (cell != null) {
						final HSSFCellStyle style = cell.getCellStyle();
						tmpCell.setAlignment(style.getAlignment());
						tmpCell.setBorderBottom(style.getBorderBottom());
						tmpCell.setBorderLeft(style.getBorderLeft());
						tmpCell.setBorderRight(style.getBorderRight());
						tmpCell.setBorderTop(style.getBorderTop());
						tmpCell.setVerticalAlignment(style.getVerticalAlignment());
						tmpCell.setDataFormat(style.getDataFormat());
						tmpCell.setFillBackgroundColor(style.getFillBackgroundColor());
						tmpCell.setFillForegroundColor(style.getFillForegroundColor());
						tmpCell.setFillPattern(style.getFillPattern());
						tmpCell.setIndention(style.getIndention());
						tmpCell.setWrapText(style.getWrapText());
						final HSSFFont font = wb.getFontAt(style.getFontIndex());
						tmpCell.setBoldweight(font.getBoldweight());
						tmpCell.setFontColor(font.getColor());
						tmpCell.setFontHeight(font.getFontHeight());
						tmpCell.setFontName(font.getFontName());
						tmpCell.setItalic(font.getItalic());
						tmpCell.setStrikeout(font.getStrikeout());
						tmpCell.setTypeOffset(font.getTypeOffset());
						tmpCell.setUnderline(font.getUnderline());
						tmpCell.setCellType(cell.getCellType());
						// Values become text: a numeric 3 is stored as "3.0", and a formula cell
						// stores the formula text, not its result.
						switch (cell.getCellType()) {
						case HSSFCell.CELL_TYPE_NUMERIC:
							tmpCell.setValue(String.valueOf(cell.getNumericCellValue()));
							break;
						case HSSFCell.CELL_TYPE_STRING:
							tmpCell.setValue(cell.getStringCellValue());
							break;
						case HSSFCell.CELL_TYPE_FORMULA:
							tmpCell.setValue(cell.getCellFormula());
							break;
						case HSSFCell.CELL_TYPE_BLANK:
							tmpCell.setValue("");
							break;
						case HSSFCell.CELL_TYPE_BOOLEAN:
							tmpCell.setValue(String.valueOf(cell.getBooleanCellValue()));
							break;
						default:
							tmpCell.setValue(cell.getStringCellValue());
						}
					}
					rowCell[j] = tmpCell;
				}
			} else {
				rowCell = new Cell[0];
				// Missing rows get a fixed height of 300.
				rowsHeight[i] = 300;
			}
			cellVector.add(rowCell);
		}
		// Grid size is maxRow+1 by maxCol; for example, rows 0 to 3 with cells and a widest row of
		// 6 cells give a 4 by 6 grid.
		final Cell[][] cellArray = new Cell[maxRow + 1][maxCol];
		for (int i = 0; i < cellArray.length; i++) {
			final Cell[] tmpRowCell = (Cell[]) cellVector.get(i);
			final Cell[] tmpRow = new Cell[maxCol];
			for (int j = 0; j < maxCol; j++) {
				if (j >= tmpRowCell.length) {
					final Cell tmp = new Cell();
					tmpRow[j] = tmp;
				} else {
					tmpRow[j] = tmpRowCell[j];
				}
			}
			// The padded row is removed and reinserted at the same index so later rows keep their
			// positions.
			cellVector.remove(i);
			cellVector.add(i, tmpRow);
		}
		// Truncating to the grid height drops rows after maxRow so copyInto fits the array
		// exactly.
		cellVector.setSize(cellArray.length);
		cellVector.copyInto(cellArray);
		final Region[] mergedRegions = new Region[sheet.getNumMergedRegions()];
		for (int k = 0; k < sheet.getNumMergedRegions(); k++) {
			mergedRegions[k] = sheet.getMergedRegionAt(k);
			final Region r = sheet.getMergedRegionAt(k);
			final int rowFrom = r.getRowFrom();
			final short colFrom = r.getColumnFrom();
			final int rowTo = r.getRowTo();
			final short colTo = r.getColumnTo();
			final Cell tmp = cellArray[r.getRowFrom()][r.getColumnFrom()];
			// The top-left cell of a region carries the spans; rows 2 to 3 and columns 1 to 3 give
			// rowSpan 2 and colSpan 3.
			cellArray[r.getRowFrom()][r.getColumnFrom()].setRowSpan((short) (rowTo - rowFrom + 1));
			cellArray[r.getRowFrom()][r.getColumnFrom()].setColSpan((short) (colTo - colFrom + 1));
			for (int i = rowFrom; i <= rowTo; i++) {
				// On the first row the loop starts after the anchor column, so every covered cell
				// except the top-left one is flagged as merged.
				for (short j = (short) (i == rowFrom ? colFrom + 1 : colFrom); j <= colTo; j++) {
					cellArray[i][j].setMerged(true);
				}
			}
		}
		sheet.setDefaultColumnWidth((short) 2048);
		final short[] colsWidth = new short[maxCol];
		// Widths are read for each grid column after the default width has been set on the
		// in-memory sheet.
		for (short k = 0; k < maxCol; k++) {
			colsWidth[k] = sheet.getColumnWidth(k);
		}
		final Sheet reSheet = new Sheet();
		reSheet.setCells(cellArray);
		reSheet.setColsWidth(colsWidth);
		reSheet.setMergedRegions(mergedRegions);
		reSheet.setRowsHeight(rowsHeight);
		reSheet.setPalette(palette);
		return reSheet;
	}
}
