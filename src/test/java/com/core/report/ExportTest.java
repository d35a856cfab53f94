/*
 * Checks Excel export end to end through the running webapp and POI. definitions saves two table
 * definitions. The download tests render or request a page first and then fetch the .action bytes
 * and parse them as a workbook. The template tests write an .xls under target/ and read it back
 * through ReadExcelTemplate. Rendering tests set CoreConstant.PUBFLAG, and licenceBack clears it
 * after each test. A fresh session that has rendered nothing gets an object-is-empty message
 * instead of a workbook.
 */
package com.core.report;

import static com.core.struts.taglib.TagLibraryTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.WebTestSupport;
import com.core.base.CoreConstant;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.report.model.Cell;
import com.core.report.model.Sheet;
import com.core.service.screen.TableService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExportTest {

	@BeforeClass
	public static void definitions() throws Exception {
		WebTestSupport.start();
		// Table 950 has three columns, the third of type 5. The export test expects only two
		// columns in the sheet, so that third column does not reach the export.
		new TableService().save(table("950", "1", column(1, "客户号", "cusId", 1), column(2, "金额", "amt", 12), column(3, "操作", "查看", 5)));
		// Table 951 has exportExcel "2" and serves the export-all test.
		new TableService().save(table("951", "2", column(1, "客户号", "cusId", 1), column(2, "客户名称", "cusName", 1)));
	}

	/**
	 * Builds a type-2 table definition whose column list holds the varargs columns in the order
	 * given.
	 */
	private static Table table(String id, String exportExcel, TableList... columns) {
		Table table = new Table();
		table.setTableId(id);
		table.setName("导出");
		table.setType(2);
		table.setExportExcel(exportExcel);
		table.setTableList(columns);
		return table;
	}

	/**
	 * Runs after every test so a PUBFLAG set by one test does not carry into the next, such as the
	 * empty-session test, which never sets it.
	 */
	@After
	public void licenceBack() {
		CoreConstant.PUBFLAG = false;
	}

	/**
	 * Requests the action with no parameters and parses the bytes as an HSSF workbook. Only the
	 * first sheet is returned, and parsing fails if the response is not an .xls stream.
	 */
	private HSSFSheet download(String action) throws Exception {
		byte[] xls = WebTestSupport.requestBytes("/" + action + ".action", null);
		return new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
	}

	/**
	 * Throws NullPointerException when the row or cell is absent, so a missing cell fails the
	 * test.
	 */
	private String text(HSSFSheet sheet, int row, int col) {
		return sheet.getRow(row).getCell(col).getRichStringCellValue().getString();
	}

	@Test
	public void exportsTheListTheTableShowed() throws Exception {
		CoreConstant.PUBFLAG = true;
		// The page is rendered first in the same session, and the download below is expected to
		// hold the rows this page showed.
		assertTrue(WebTestSupport.request("/tags/tables.jsp?tag=listTable&table=table950", null).contains("exportexcel.action"));
		HSSFSheet sheet = download("exportexcel");
		// getLastRowNum is zero-based, so 2 means a header row plus two data rows. getLastCellNum
		// is one past the last index, so 2 means two columns.
		assertEquals(2, sheet.getLastRowNum());
		assertEquals(2, sheet.getRow(0).getLastCellNum());
		assertEquals("客户号", text(sheet, 0, 0));
		assertEquals("金额", text(sheet, 0, 1));
		assertEquals("C001", text(sheet, 1, 0));
		// The amount column arrives as text with thousands separators and two decimals, not as a
		// number.
		assertEquals("1,234,567.50", text(sheet, 1, 1));
		assertEquals("20.00", text(sheet, 2, 1));
	}

	@Test
	public void exportsAllRowsOfTheQuery() throws Exception {
		CoreConstant.PUBFLAG = true;
		// Replaces the customer rows with exactly three, then renders exportall.jsp with length 2
		// before the download.
		WebTestSupport.sql("delete from customer", "insert into customer values ('C001','张三'),('C002','李四'),('C003','欧阳修文')");
		WebTestSupport.request("/tags/exportall.jsp?length=2", null);
		HSSFSheet sheet = download("exportallexcel");
		// Rows 1 and 2 hold the first and second customers under the header row.
		assertEquals(2, sheet.getLastRowNum());
		assertEquals("客户名称", text(sheet, 0, 1));
		assertEquals("张三", text(sheet, 1, 1));
		assertEquals("C002", text(sheet, 2, 0));
	}

	@Test
	public void emptySessionAnswersObjectIsEmpty() throws Exception {
		// A new session has nothing rendered, so the action answers with a GBK-encoded message,
		// and the bytes are decoded as GBK to find it.
		WebTestSupport.newSession();
		assertTrue(new String(WebTestSupport.requestBytes("/exportexcel.action", null), "GBK").contains("对象为空。"));
	}

	@Test
	public void templateReadsBackWhatReportExcelWrote() throws Exception {
		Cell title = new Cell();
		title.setValue("合计");
		title.setCellType(HSSFCell.CELL_TYPE_STRING);
		// The title is a bold string cell, while note keeps the default cell type.
		title.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		Cell amount = new Cell();
		amount.setValue("12.5");
		amount.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
		Cell note = new Cell();
		note.setValue("备注");
		Sheet sheet = new Sheet();
		sheet.setName("报表");
		// Row 0 holds the title and an empty Cell that lies under the merge; row 1 holds amount
		// and note.
		sheet.setCells(new Cell[][] {{title, new Cell()}, {amount, note}});
		sheet.setColsWidth(new short[] {5000, 3000});
		sheet.setRowsHeight(new short[] {400, 300});
		// Region(rowFrom, colFrom, rowTo, colTo) merges row 0, columns 0 to 1. The title therefore
		// reads back with colSpan 2, and cell [0][1] is flagged merged.
		sheet.setMergedRegions(new Region[] {new Region(0, (short) 0, 0, (short) 1)});
		File file = new File("target/report.xls");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// try-with-resources closes the stream before the file is read back; the file is
			// overwritten on each run.
			new ReportExcel().dataToExcel(sheet).write(out);
		}

		// Reads sheet index 0 back into the same Sheet model, including names, styles, widths and
		// heights.
		Sheet read = new ReadExcelTemplate().read(file, 0);
		assertEquals("报表", read.getName());
		Cell[][] cells = read.getCells();
		assertEquals("合计", cells[0][0].getValue());
		assertEquals(HSSFFont.BOLDWEIGHT_BOLD, cells[0][0].getBoldweight());
		assertEquals(2, cells[0][0].getColSpan());
		assertTrue(cells[0][1].isMerged());
		assertEquals("12.5", cells[1][0].getValue());
		assertEquals(HSSFCell.CELL_TYPE_NUMERIC, cells[1][0].getCellType());
		assertEquals("备注", cells[1][1].getValue());
		assertEquals(5000, read.getColsWidth()[0]);
		assertEquals(400, read.getRowsHeight()[0]);
	}

	@Test
	public void templateRowsAfterAnEmptyRowAndLowerRowsOfAMergeAreRead() throws Exception {
		// Builds the template directly with POI. Row 1 exists but is empty, and a merge spans rows
		// 2–3 over columns 0–1, where the lower row has only cell 1.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("模板");
		sheet.createRow(0).createCell(0).setCellValue(new HSSFRichTextString("上"));
		sheet.createRow(1);
		HSSFRow low = sheet.createRow(2);
		low.createCell(0).setCellValue(new HSSFRichTextString("下"));
		low.createCell(1);
		sheet.createRow(3).createCell(1);
		sheet.addMergedRegion(new Region(2, (short) 0, 3, (short) 1));
		File file = new File("target/template.xls");
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}

		Cell[][] cells = new ReadExcelTemplate().read(file, 0).getCells();
		// All four rows come back, so reading does not stop at the empty row 1.
		assertEquals(4, cells.length);
		assertEquals("下", cells[2][0].getValue());
		// The file has no POI cell at [3][0], yet the reader returns a Cell flagged merged because
		// it lies inside the region.
		assertTrue(cells[3][0].isMerged());
	}
}
