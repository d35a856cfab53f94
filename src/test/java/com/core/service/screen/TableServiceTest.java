/*
 * Round-trips a table definition through TableService using FormServiceTest's reflective helpers.
 * Every writable String, int and boolean property of a Table and of its one TableList column is
 * filled, saved with "insert", read back by id and compared. It also checks that the screen cache
 * holds the table and that an unknown id reads as null.
 */
package com.core.service.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.core.WebTestSupport;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.util.oscache.ScreenCache;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TableServiceTest {

	private TableService tableService = new TableService();

	@Before
	public void start() throws Exception {
		WebTestSupport.start();
	}

	@Test
	public void everyTableAndColumnPropertySurvivesWriteAndRead() throws Exception {
		Table table = new Table();
		List<String> tableNames = FormServiceTest.fill(table);
		// The id is set after fill so it can be looked up; tableNames still includes tableId,
		// which compares as "rt".
		table.setTableId("rt");
		TableList column = new TableList();
		// The column's tableId is neither filled nor compared.
		List<String> columnNames = FormServiceTest.fill(column, "tableId");
		table.setTableList(new TableList[] {column});
		assertEquals("", tableService.saveTable(table, "insert"));

		Table read = tableService.getTables("rt");
		FormServiceTest.assertSameProperties(table, read, tableNames);
		FormServiceTest.assertSameProperties(column, read.getTableList()[0], columnNames);
		assertEquals("rt", new ScreenCache().getTableByTableIdFromCache("rt").getTableId());
		assertNull(tableService.getTables("nosuchtable"));
	}
}
