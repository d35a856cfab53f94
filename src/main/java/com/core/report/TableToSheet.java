/*
 * Converts a list configuration (Table) and its data into a Sheet for ReportExcel. The visible
 * columns become a bold header row, and each data item fills one row of text cells formatted by
 * column type. Values are read by the column's fieldName through the iBATIS probe. Every column
 * gets the same fixed width and every row the same fixed height.
 */
package com.core.report;

import app.base.StringTimeStampTools;

import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.report.model.Cell;
import com.core.report.model.Sheet;
import com.core.struts.DoubleUtil;
import com.core.util.Tools;
import com.ibatis.common.beans.ProbeFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.poi.hssf.util.Region;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFont;

/**
 * 把列表配置和列表数据转为Excel的Sheet：第一行为列标题，其后每个数据一行
 */
public class TableToSheet {

	/**
	 * In POI units of 1/256 of a character, 4000 is about 15 characters.
	 */
	private static final short COLUMN_WIDTH = 4000;

	/**
	 * POI row height is in twips, so 300 is 15 points.
	 */
	private static final short ROW_HEIGHT = 300;

	/**
	 * 列表显示的列（不含按钮5、隐藏99）及数据（对象或Map的集合），table或数据为null时返回null
	 */
	public Sheet getSheetMode(Table table, Object value) {
		if (table == null || value == null || table.getTableList() == null) {
			return null;
		}
		List columns = new ArrayList();
		TableList[] tls = table.getTableList();
		for (int i = 0; i < tls.length; i++) {
			if (tls[i].getType() != 5 && tls[i].getType() != 99) {
				columns.add(tls[i]);
			}
		}
		List rows = new ArrayList();
		// A single object that is not a collection is exported as one row; an empty collection
		// gives only the header row.
		if (value instanceof Collection) {
			rows.addAll((Collection) value);
		} else {
			rows.add(value);
		}
		// Row 0 is the header, so data item i goes in row i + 1; for example, 3 items and 4
		// columns give a 4 x 4 grid.
		Cell[][] cells = new Cell[rows.size() + 1][columns.size()];
		short[] colsWidth = new short[columns.size()];
		for (int j = 0; j < columns.size(); j++) {
			TableList column = (TableList) columns.get(j);
			cells[0][j] = cell(column.getLabel(), HSSFFont.BOLDWEIGHT_BOLD);
			colsWidth[j] = COLUMN_WIDTH;
			for (int i = 0; i < rows.size(); i++) {
				cells[i + 1][j] = cell(format(column, rows.get(i)), HSSFFont.BOLDWEIGHT_NORMAL);
			}
		}
		short[] rowsHeight = new short[cells.length];
		Arrays.fill(rowsHeight, ROW_HEIGHT);
		Sheet sheet = new Sheet();
		// Both null and "" fall back to "Sheet1".
		sheet.setName(table.getName() == null || table.getName().equals("") ? "Sheet1" : table.getName());
		sheet.setCells(cells);
		sheet.setColsWidth(colsWidth);
		sheet.setRowsHeight(rowsHeight);
		sheet.setMergedRegions(new Region[0]);
		return sheet;
	}

	private Cell cell(String value, short boldweight) {
		Cell cell = new Cell();
		cell.setValue(value);
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setBoldweight(boldweight);
		return cell;
	}

	/* 与列表标签相同：金额、比例按倍数以#,##0.00#####显示，日期按typePara格式 */
	private String format(TableList column, Object row) {
		Object obj = null;
		try {
			// A missing property, or a null fieldName that makes trim throw, leaves obj null and
			// the cell becomes "".
			obj = ProbeFactory.getProbe().getObject(row, column.getFieldName().trim());
		} catch (Exception e) {
		}
		if (obj == null) {
			return "";
		}
		// A blank typePara defaults to "yyyy-MM-dd", which types 20 and 30 use.
		String para = column.getTypePara() == null || column.getTypePara().trim().equals("") ? "yyyy-MM-dd" : column.getTypePara();
		// Two to seven decimals with grouping: 1234.5 gives "1,234.50" and 0.12345678 gives
		// "0.1234568".
		DecimalFormat df = new DecimalFormat("#,##0.00#####");
		try {
			switch (column.getType()) {
			case 1:
				return Tools.getInstance().getStr(obj.toString());
			case 12:
				return df.format(Double.parseDouble(obj.toString()));
			// Types 13 and 17 scale by 100, 14 by 10, 15 by 0.0001, 16 by 0.00000001, 18 by 1000
			// and 19 by 10000, all through DoubleUtil's decimal multiply; for example, type 13
			// with 0.0525 shows "5.25".
			case 13:
			case 17:
				return df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 100));
			case 14:
				return df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 10));
			case 15:
				return df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 0.0001));
			case 16:
				return df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 0.00000001));
			case 18:
				return df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1000));
			case 19:
				return df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 10000));
			case 20:
				// SimpleDateFormat formats only Date or Number values; a String throws, and the
				// catch returns it as it was.
				return new SimpleDateFormat(para).format(obj);
			case 30:
				// Type 30 expects the Timestamp.toString shape; other text comes back as it was.
				return StringTimeStampTools.getInstance().changeValueByParaToForm(obj.toString(), para);
			default:
				// Decimal types still get the amount pattern, while Integer or Long values print
				// plainly, so 1234 stays "1234".
				if (obj instanceof Double || obj instanceof Float || obj instanceof BigDecimal) {
					return df.format(Double.parseDouble(obj.toString()));
				}
				return obj.toString();
			}
		} catch (Exception e) {
			// Any conversion failure, such as non-numeric text in an amount column, shows the raw
			// value.
			return obj.toString();
		}
	}
}
