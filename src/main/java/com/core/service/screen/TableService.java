/*
 * Manages list configurations, each stored in its own file as a "table" root with "tablelist"
 * children, mapping Table and TableList through DocXml with no skipped properties. Reads come from
 * the file or from ScreenCache depending on SystemData's read mode, and getTables returns a clone.
 * Saving sorts the columns by ORDER, writes the file and then caches the file after reading it
 * back. Searches read every non-licence file in the directory on each call, and getTableList pages
 * a map of columns in the same ORDER.
 */
package com.core.service.screen;

import com.core.base.CoreConstant;
import com.core.base.DocXml;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.struts.SystemData;
import com.core.util.oscache.ScreenCache;
import com.ibatis.common.util.PaginatedArrayList;
import com.ibatis.common.util.PaginatedList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 列表配置：data/table/table<ID>.xml 的读写和查询（table110.xml、table111.xml为授权文件，查询时跳过）
 */
public class TableService extends DocXml {

	private static final int PAGE_SIZE = 10;

	private static final String[] SKIPS = {};

	/* 列按行次、序号排列 */
	private static final Comparator ORDER = new Comparator() {
		// Orders by row, then indexed, then tableListId: (row 1, indexed 2) comes before (row 2,
		// indexed 1).
		public int compare(Object o1, Object o2) {
			TableList t1 = (TableList) o1, t2 = (TableList) o2;
			if (t1.getRow() != t2.getRow()) {
				return t1.getRow() - t2.getRow();
			}
			if (t1.getIndexed() != t2.getIndexed()) {
				return t1.getIndexed() - t2.getIndexed();
			}
			return t1.getTableListId() - t2.getTableListId();
		}
	};

	private File getFile(String tableId) {
		return new File(SystemData.getConfigPath() + "/data/table/table" + tableId + ".xml");
	}

	private boolean isLicence(File file) {
		// Only the exact file name is compared, so these two files are skipped by search whatever
		// they contain.
		return file.getName().equals(CoreConstant.PRIVATEXML) || file.getName().equals(CoreConstant.PUBLICXML);
	}

	/**
	 * 取列表配置的复本，没有时为null
	 */
	public Table getTables(String tableId) {
		try {
			Table table;
			if ("file".equals(SystemData.getReadXmlMode())) {
				table = readTable(getFile(tableId));
			} else {
				table = new ScreenCache().getTableByTableIdFromCache(tableId);
			}
			// Any failure, including a missing file in file mode, gives null.
			return table == null ? null : (Table) table.clone();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 从配置文件读取列表
	 */
	public Table readTable(File file) throws Exception {
		Element root = read(file).getDocumentElement();
		Table table = new Table();
		getAttributes(root, table, SKIPS);
		NodeList nl = root.getElementsByTagName("tablelist");
		TableList[] tls = new TableList[nl.getLength()];
		for (int i = 0; i < tls.length; i++) {
			tls[i] = new TableList();
			getAttributes((Element) nl.item(i), tls[i], SKIPS);
			// Each column's tableId is replaced with the root's.
			tls[i].setTableId(table.getTableId());
		}
		table.setTableList(tls);
		return table;
	}

	/**
	 * 写列表配置文件，列按行次、序号排列，缓存随之更新为文件的内容
	 */
	public void save(Table table) throws Exception {
		if (table.getTableList() == null) {
			table.setTableList(new TableList[0]);
		}
		TableList[] tls = table.getTableList();
		// The sort is in place, so the caller's array is reordered as well.
		Arrays.sort(tls, ORDER);
		Document doc = getDoc();
		Element root = doc.createElement("table");
		setAttributes(root, table, SKIPS);
		for (int i = 0; i < tls.length; i++) {
			Element element = doc.createElement("tablelist");
			setAttributes(element, tls[i], SKIPS);
			root.appendChild(element);
		}
		doc.appendChild(root);
		// This calls DocXml's save(File, Document), an overload that only shares the name with
		// save(Table).
		save(getFile(table.getTableId()), doc);
		// Because the file is read back, the cache holds exactly what is on disk.
		new ScreenCache().addOrUpdateTableFromCache(readTable(getFile(table.getTableId())));
	}

	/**
	 * 保存列表：insert新建，update修改（未带列时保留原来的列），delete删除。成功返回""，否则返回原因
	 */
	public String saveTable(Table table, String mode) throws Exception {
		File file = getFile(table.getTableId());
		// Every mode other than insert requires the file to exist, including a plain rewrite.
		if ("insert".equalsIgnoreCase(mode)) {
			if (file.exists()) {
				return "列表" + table.getTableId() + "已存在!";
			}
		} else if (!file.exists()) {
			return "列表" + table.getTableId() + "不存在!";
		}
		if ("delete".equalsIgnoreCase(mode)) {
			// Deletion uses only tableId.
			file.delete();
			new ScreenCache().removeTableFromCache(table.getTableId());
			return "";
		}
		if ("update".equalsIgnoreCase(mode) && (table.getTableList() == null || table.getTableList().length == 0)) {
			// An update without columns keeps the columns already on disk.
			table.setTableList(readTable(file).getTableList());
		}
		save(table);
		return "";
	}

	/**
	 * 编号、名称包含查询条件（空为任意），类型大于0时相等的列表，按编号排序
	 */
	private List search(Table search) throws Exception {
		List list = new ArrayList();
		File[] files = listXml(new File(SystemData.getConfigPath() + "/data/table/"));
		for (int i = 0; i < files.length; i++) {
			// Licence files are skipped before parsing, so they are never read or returned.
			if (isLicence(files[i])) {
				continue;
			}
			Table table = readTable(files[i]);
			if (search == null || (contains(table.getTableId(), search.getTableId()) && contains(table.getName(), search.getName())
					&& (search.getType() <= 0 || search.getType() == table.getType()))) {
				list.add(table);
			}
		}
		return list;
	}

	public PaginatedList searchTable(Table search) throws Exception {
		return new PaginatedArrayList(search(search), PAGE_SIZE);
	}

	public PaginatedList searchTableAll(Table search) throws Exception {
		List list = search(search);
		return new PaginatedArrayList(list, Math.max(list.size(), 1));
	}

	public int getTableCount(Table search) throws Exception {
		return search(search).size();
	}

	/**
	 * 列表的列（以编号为键），按行次、序号排列分页
	 */
	public PaginatedList getTableList(Hashtable tableLists) throws Exception {
		// Map keys are ignored; the values are sorted by ORDER before paging.
		List list = new ArrayList(tableLists.values());
		Collections.sort(list, ORDER);
		return new PaginatedArrayList(list, PAGE_SIZE);
	}

	public int tableElementCount(Hashtable tableLists) throws Exception {
		// Only the map entries are counted; no file is read.
		return tableLists.size();
	}
}
