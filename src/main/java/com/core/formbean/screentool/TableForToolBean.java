/*
 * Struts2 form bean whose action methods serve table definitions to an AJAX screen tool: request
 * parameters are bound through the setters into fields, TableService is called, and a plain-text,
 * HTML-fragment or JSON reply is written straight to the servlet response. Most actions return
 * null, so no result view is rendered; only reloadTableXmlInCache returns a result name. Each AJAX
 * action calls ActionContext.initialize with the current request and response before using them.
 * Insert, copy, update and delete all go through saveTable with an operation keyword and reply
 * 0000 when it returns an empty string, otherwise with its message. The shared table field is
 * overwritten by each action.
 */
package com.core.formbean.screentool;

import com.core.domain.screen.Table;
import com.core.service.screen.TableService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;
import com.core.struts.taglib.sed.PreBaseTableDetail;
import com.core.util.oscache.ScreenCache;
import com.ibatis.common.util.PaginatedList;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class TableForToolBean extends BaseFormBean {

	private Table table;
	private String tableId;
	private String copyTableId; // 待复制表主键
	private String name;
	/**
	 * Stays null until searchTableList or loadTableData fills it with a page from the service.
	 */
	private PaginatedList tableListPage = null;
	/**
	 * Total number of matching rows, set by searchTableList from getTableCount and appended to its
	 * reply.
	 */
	private int count = 0;
	/**
	 * One-based page number as text; searchTableList treats null, empty or "0" as page 1.
	 */
	private String eadis_page;
	private String type;

	private String pageLink;
	private String para;
	private String exportExcel;
	private String trClick;
	private String trDbClick;
	private String colorCol;

	/**
	 * @return the trDbClick
	 */
	public String getTrDbClick() {
		return trDbClick;
	}

	/**
	 * @param trDbClick the trDbClick to set
	 */
	public void setTrDbClick(final String trDbClick) {
		this.trDbClick = trDbClick;
	}

	public String getColorCol() {
		return colorCol;
	}

	public void setColorCol(final String colorCol) {
		this.colorCol = colorCol;
	}

	/**
	 * Created with the bean, so each bean instance uses its own TableService.
	 */
	private TableService tableService = new TableService();

	/**
	 * Replies with comma-separated key:value pairs read from the stored row, for example
	 * name:Orders,type:1,exportExcel:...,pageLink:...,trClick:...,trDbClick:...; the values are
	 * not escaped, so a comma inside a value cannot be told apart from a separator.
	 */
	public String getTableSelfElement() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String retMsg = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = null;
		String outStr = "";
		try {
			table = tableService.getTables(tableId);
			out = response.getWriter();
			outStr += "name:" + table.getName();
			outStr += ",type:" + table.getType();
			outStr += ",exportExcel:" + table.getExportExcel();
			outStr += ",pageLink:" + table.getPageLink();
			outStr += ",trClick:" + table.getTrClick();
			outStr += ",trDbClick:" + table.getTrDbClick();

		} catch (final Exception e) {
			retMsg = e.getMessage();
		}
		// retMsg keeps its initial literal only when no exception replaced it, so when lookup or
		// writing fails nothing is printed.
		if (retMsg == "")
			out.println(outStr);
		return null;
	}

	/**
	 * Loads the row by tableId and writes the header HTML that PreBaseTableDetail.getHeadHtml
	 * builds from it; a failure is caught, so the reply keeps only what was written before it.
	 */
	public String initTable() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String retMsg = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			final Table table = tableService.getTables(tableId);
			final PreBaseTableDetail tableDetail = new PreBaseTableDetail();
			final String headHtml = tableDetail.getHeadHtml(table);
			out.println(headHtml);
		} catch (final Exception e) {
			retMsg = e.getMessage();
		}
		return null;
	}

	/**
	 * Builds a new Table from the bound fields and saves it with the insert keyword; para is not
	 * set here, unlike copyTable.
	 */
	public String insertTable() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String reStr = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			table = new Table();
			table.setName(name);
			table.setTableId(tableId);
			table.setExportExcel(exportExcel);
			table.setPageLink(pageLink);
			// type must parse as an int; null or non-numeric text throws NumberFormatException,
			// whose message becomes the reply.
			table.setType(Integer.parseInt(type));
			table.setTrClick(trClick);
			table.setTrDbClick(trDbClick);

			reStr = tableService.saveTable(table, "insert");
		} catch (final Exception ex) {
			// The message is HTML-escaped because the reply is sent as text/html and shown by the
			// client.
			reStr = escapeHtml(ex.getMessage());
		}
		// An empty result from saveTable is replaced by the fixed code 0000 sent to the client.
		if (reStr == "")
			reStr = "0000";
		out.println(reStr);
		return null;
	}

	/**
	 * Loads the source row by copyTableId, overwrites its id and the bound display fields, and
	 * inserts it under the new tableId, so all other stored attributes are carried over.
	 */
	public String copyTable() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String reStr = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			table = tableService.getTables(copyTableId);// 从表复制表，然后设置相关属性
			table.setTableId(tableId);
			table.setPageLink(pageLink);
			table.setPara(para);
			table.setName(name);
			table.setExportExcel(exportExcel);
			table.setTrClick(trClick);
			table.setTrDbClick(trDbClick);
			// type is applied only when isNum accepts it; otherwise the copied row keeps the
			// source's type.
			if (isNum(type))
				table.setType(Integer.parseInt(type));
			reStr = tableService.saveTable(table, "insert");
		} catch (final Exception ex) {
			reStr = ex.getMessage();
		}
		if (reStr == "")
			reStr = "0000";
		out.println(reStr);
		return null;
	}

	/**
	 * Changes only the type of an existing row and saves it with the update keyword; a non-numeric
	 * type throws before the save.
	 */
	public String updateTableForType() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String reStr = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			table = tableService.getTables(tableId);
			table.setType(Integer.parseInt(type));
			reStr = tableService.saveTable(table, "update");
		} catch (final Exception ex) {
			reStr = escapeHtml(ex.getMessage());
		}
		if (reStr == "")
			reStr = "0000";
		out.println(reStr);
		return null;
	}

	/**
	 * Loads the current row and overwrites name, pageLink, exportExcel and the click handlers with
	 * the bound values, including nulls; para is left as stored.
	 */
	public String updateTable() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String reStr = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			table = tableService.getTables(tableId);
			table.setName(name);
			// As in copyTable, a type that isNum rejects leaves the stored type unchanged rather
			// than failing.
			if (isNum(type))
				table.setType(Integer.parseInt(type));
			table.setPageLink(pageLink);
			table.setExportExcel(exportExcel);
			table.setTrClick(trClick);
			table.setTrDbClick(trDbClick);
			reStr = tableService.saveTable(table, "update");
		} catch (final Exception ex) {
			reStr = ex.getMessage();
		}
		if (reStr == "")
			reStr = "0000";
		out.println(reStr);
		return null;
	}

	/**
	 * Delete needs only the key, so a bare Table carrying tableId is passed to saveTable.
	 */
	public String deleteTable() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String reStr = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			table = new Table();
			table.setTableId(tableId);
			reStr = tableService.saveTable(table, "delete");
		} catch (final Exception ex) {
			reStr = ex.getMessage();
		}
		if (reStr == "")
			reStr = "0000";
		out.println(reStr);
		return null;
	}

	public String searchTableList() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String reStr = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			table = new Table();
			// A filter field is set only when it is non-blank and not the literal text null, which
			// the client may send for an empty value.
			if (tableId != null && !tableId.trim().equals("") && !tableId.equals("null"))
				table.setTableId(tableId);
			if (name != null && !name.trim().equals("") && !name.equals("null"))
				table.setName(name);
			tableListPage = tableService.searchTable(table);
			if (eadis_page == null || eadis_page.equals("") || eadis_page.equals("0"))
				eadis_page = "1";
			// gotoPage takes a zero-based index, so page "3" moves to index 2; non-numeric text
			// throws and is caught below.
			tableListPage.gotoPage(Integer.parseInt(eadis_page, 10) - 1);
			// Reply format is "id,name|" for each row on the current page, then "pageCount" and
			// the total, for example T1,Orders|T2,Users|pageCount12.
			for (int i = 0; i < tableListPage.size(); i++) {
				final Table tmpTable = (Table) tableListPage.get(i);
				reStr += tmpTable.getTableId() + "," + tmpTable.getName() + "|";
			}
			count = tableService.getTableCount(table);
			reStr += "pageCount" + count;
		} catch (final Exception ex) {
			// On failure the message goes only to standard output, and the client receives
			// whatever was appended to reStr so far.
			System.out.println(ex.getMessage());
		}
		out.println(reStr);
		return null;
	}

	/**
	 * 重新加载缓存中的table xml配置
	 */
	public String reloadTableXmlInCache() throws Exception {
		// A new ScreenCache is built for each call; exceptions propagate to the framework, and the
		// "reload" name selects a configured result, unlike the other actions.
		final ScreenCache screenCache = new ScreenCache();
		screenCache.reloadTableXmlInCache();
		return "reload";
	}

	/**
	 * 加载全部table数据，以JSON格式输出
	 */
	public String loadTableData() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String reStr = "";
		String jsonStr = "";
		final HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			table = new Table();
			tableListPage = tableService.searchTableAll(table);

			// JSON is assembled by hand, for example ids 5 and 7 give
			// {"table":[{"dragTableName":"table5","dragTableDesc":" A
			// "},{"dragTableName":"table7","dragTableDesc":" B "}]}; the id is trimmed but not
			// escaped.
			jsonStr += "{\"table\":[";
			for (int i = 0; i < tableListPage.size(); i++) {
				final Table tmpTable = (Table) tableListPage.get(i);
				jsonStr += "{\"dragTableName\":\"table" + tmpTable.getTableId().trim() + "\",";
				// Backslashes are escaped before quotes so the backslashes added for quotes are
				// not doubled; the name is padded with one space on each side.
				jsonStr += "\"dragTableDesc\":\" " + tmpTable.getName().trim().replace("\\", "\\\\").replace("\"", "\\\"") + " \"}";
				// A comma is appended only when another element follows, so the array has no
				// trailing comma.
				if (tableListPage.size() > i + 1)
					jsonStr += ",";
			}
			jsonStr += "]}";
		} catch (final Exception ex) {
			System.out.println(ex.getMessage());
		}
		out.println(jsonStr);
		return null;
	}

	/**
	 * & is replaced first so the entities added by the later replacements are not escaped again;
	 * null passes through as null.
	 */
	private static String escapeHtml(final String s) {
		if (s == null)
			return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws UnsupportedEncodingException {
		this.name = name;
	}

	public PaginatedList getTableListPage() {
		return tableListPage;
	}

	public void setTableListPage(PaginatedList tableListPage) {
		this.tableListPage = tableListPage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the eadis_page
	 */
	@Override
	public String getEadis_page() {
		return eadis_page;
	}

	/**
	 * @param eadisPage
	 *            the eadis_page to set
	 */
	@Override
	public void setEadis_page(String eadisPage) {
		eadis_page = eadisPage;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(final String type) {
		this.type = type;
	}

	public String getPageLink() {
		return pageLink;
	}

	public void setPageLink(String pageLink) {
		this.pageLink = pageLink;
	}

	public void setCopyTableId(String copyTableId) {
		this.copyTableId = copyTableId;
	}

	public String getCopyTableId() {
		return copyTableId;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public String getPara() {
		return para;
	}

	public void setExportExcel(String exportExcel) {
		this.exportExcel = exportExcel;
	}

	public String getExportExcel() {
		return exportExcel;
	}

	public String getTrClick() {
		return trClick;
	}

	public void setTrClick(final String trClick) {
		this.trClick = trClick;
	}
}
