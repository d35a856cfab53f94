package com.core.service.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.core.WebTestSupport;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.struts.SystemData;
import com.core.util.oscache.ScreenCache;
import com.ibatis.common.util.PaginatedList;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TableServiceTest {

	private TableService tableService = new TableService();

	@Before
	public void start() throws Exception {
		WebTestSupport.start();
	}

	private Table table(String id, String name, int type, TableList... columns) {
		Table table = new Table();
		table.setTableId(id);
		table.setName(name);
		table.setType(type);
		table.setTableList(columns);
		return table;
	}

	private TableList column(int id, int row, int indexed) {
		TableList tl = new TableList();
		tl.setTableListId(id);
		tl.setRow(row);
		tl.setIndexed(indexed);
		tl.setFieldName("f" + id);
		return tl;
	}

	@Test
	public void everyTableAndColumnPropertySurvivesWriteAndRead() throws Exception {
		Table table = new Table();
		List<String> tableNames = FormServiceTest.fill(table);
		table.setTableId("rt");
		TableList column = new TableList();
		List<String> columnNames = FormServiceTest.fill(column, "tableId");
		table.setTableList(new TableList[] {column});
		assertEquals("", tableService.saveTable(table, "insert"));

		Table read = tableService.getTables("rt");
		FormServiceTest.assertSameProperties(table, read, tableNames);
		FormServiceTest.assertSameProperties(column, read.getTableList()[0], columnNames);
		assertEquals("rt", new ScreenCache().getTableByTableIdFromCache("rt").getTableId());
		assertNull(tableService.getTables("nosuchtable"));
	}

	@Test
	public void saveTableModes() throws Exception {
		assertSame("", tableService.saveTable(table("s1", "one", 1, column(1, 1, 1)), "insert"));
		assertEquals("列表s1已存在!", tableService.saveTable(table("s1", "again", 1), "insert"));
		assertEquals("列表编号110不可使用!", tableService.saveTable(table("110", "licence", 1), "insert"));

		assertSame("", tableService.saveTable(table("s1", "renamed", 2), "update"));
		Table updated = tableService.getTables("s1");
		assertEquals("renamed", updated.getName());
		assertEquals(2, updated.getType());
		assertEquals("f1", updated.getTableList()[0].getFieldName());

		assertSame("", tableService.saveTable(table("s1", null, 0), "delete"));
		assertFalse(new File(SystemData.getConfigPath() + "/data/table/tables1.xml").exists());
		assertNull(new ScreenCache().getTableByTableIdFromCache("s1"));
		assertEquals("列表s1不存在!", tableService.saveTable(table("s1", null, 0), "update"));
	}

	@Test
	public void searchFiltersPagesAndColumnsSortByRowAndIndex() throws Exception {
		for (int i = 1; i <= 11; i++) {
			tableService.saveTable(table("sr" + (i < 10 ? "0" : "") + i, i <= 3 ? "客户" : "账户", i <= 3 ? 2 : 1), "insert");
		}
		Table search = table("sr", null, 0);
		PaginatedList page = tableService.searchTable(search);
		assertEquals(10, page.size());
		page.nextPage();
		assertEquals(1, page.size());
		assertEquals(11, tableService.getTableCount(search));
		assertEquals(11, tableService.searchTableAll(search).size());
		search.setType(2);
		assertEquals(3, tableService.getTableCount(search));
		search.setType(0);
		search.setName("账户");
		assertEquals(8, tableService.getTableCount(search));

		Hashtable columns = new Hashtable();
		columns.put("1", column(1, 2, 1));
		columns.put("2", column(2, 1, 3));
		columns.put("3", column(3, 1, 2));
		PaginatedList sorted = tableService.getTableList(columns);
		assertEquals(3, ((TableList) sorted.get(0)).getTableListId());
		assertEquals(2, ((TableList) sorted.get(1)).getTableListId());
		assertEquals(1, ((TableList) sorted.get(2)).getTableListId());
		assertEquals(3, tableService.tableElementCount(columns));

		Table saved = table("sorted", "s", 1, column(1, 2, 1), column(2, 1, 3), column(3, 1, 2));
		tableService.save(saved);
		assertEquals(3, tableService.getTables("sorted").getTableList()[0].getTableListId());
	}
}
