/*
 * Edits the element rows (TableList entries) of one stored Table for the screen tool. Each action
 * loads the table by tableId through TableService, puts its rows into the Hashtable htTlist keyed
 * by the row id as a string, records the largest id in maxId, and changes that map. saveTable then
 * copies the map's values back into the Table and saves it. Rows carry an indexed value that sets
 * their display order, and insert and drag-move shift that value for other rows. Actions write
 * "0000" on success or an error text to the response and return null.
 */
package com.core.formbean.screentool;

import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.service.screen.TableService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

/**
 * 编辑表格
 * 
 */
public class TableDataForToolBean extends BaseFormBean {

	private String tableId;
	private String tableListId;
	private Table table;
	private TableList tableList;
	/**
	 * Working map from the row id as a string to its TableList, rebuilt by every action and read
	 * by saveTable.
	 */
	private Hashtable htTlist;
	/**
	 * Largest row id found in the loaded table, so a new row gets maxId + 1.
	 */
	private int maxId;
	/**
	 * Display position of the row being dragged in updateTableElementCol.
	 */
	private int indexed;
	/**
	 * JSON text of one row, converted into a TableList by insert and update.
	 */
	private String tableElement;
	/**
	 * Id of the row at whose position a new row is inserted or a dragged row is dropped.
	 */
	private String targetId;
	
	private TableService tableService = new TableService();

	
	

	public String getTableElement() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		
		String retMsg = "";
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		
		PrintWriter out = null; 
		try {
			out = response.getWriter();
			this.table = this.tableService.getTables(this.tableId);

			TableList[] tl = this.table.getTableList();
			int id = 0;
			this.maxId = 0;
			this.htTlist = new Hashtable();

			for (int i = 0; i < tl.length; i++) {
				id = tl[i].getTableListId();
				this.htTlist.put(String.valueOf(id), tl[i]);

				if (id > this.maxId) {
					this.maxId = id;
				}
			}
			// Lookup uses the string key, so tableListId must equal String.valueOf of the stored
			// int id, for example "5" and not "05".
			this.tableList = ((TableList) this.htTlist.get(this.tableListId));

			JSONObject jsonObject = JSONObject.fromObject(this.tableList);
			out.println(jsonObject);
		} catch (Exception e) {
			retMsg = e.getMessage();
		}
		// Printed after the JSON too, so a successful reply ends with an extra empty line, and a
		// failed one carries the exception message.
		out.println(retMsg);
		return null;
	}
	
	
	
	/**
	 * 插入表元素
	 * 
	 */
	public String insertTableElement() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String retMsg = "";
		
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		
		PrintWriter out = null;
		
		try {
			out = response.getWriter();
			this.table = this.tableService.getTables(this.tableId);

			TableList[] tl = this.table.getTableList();
			int id = 0;
			this.maxId = 0;
			this.htTlist = new Hashtable();
			Hashtable tmpTtTlist = new Hashtable();

			for (int i = 0; i < tl.length; i++) {
				id = tl[i].getTableListId();
				tmpTtTlist.put(String.valueOf(id), tl[i]);

				if (id > this.maxId) {
					this.maxId = id;
				}
			}
			// 指定了目标元素时插在其位置，其后元素的indexed加1；否则indexed为0
			int targetIndexed = 0;
			// The literal text "null" is treated the same as no target.
			if (this.targetId != null && !"null".equals(this.targetId)) {
				targetIndexed = ((TableList) tmpTtTlist.get(this.targetId))
						.getIndexed();

				// Every row at or after the target's position moves down one; for example, with a
				// target at indexed 2 and rows at 0 to 4, rows 2, 3 and 4 become 3, 4 and 5, and
				// the new row takes 2.
				Set<String> keys = tmpTtTlist.keySet();
				for (String key : keys) {
					this.tableList = (TableList) tmpTtTlist.get(key);
					if (targetIndexed <= this.tableList.getIndexed()) {
						int tmpIndexed = (this.tableList.getIndexed()) + 1;
						this.tableList.setIndexed(tmpIndexed);
					}
					this.htTlist.put(String.valueOf(this.tableList
							.getTableListId()), this.tableList);
				}
			} else {
				// 无目标元素时保留原有元素
				this.htTlist.putAll(tmpTtTlist);
			}
			
			JSONObject obj = new JSONObject();
			
			obj = JSONObject.fromObject(tableElement);
			
			// The posted JSON supplies the row's fields, but its table id, row id and indexed are
			// overwritten below.
			this.tableList = (TableList) JSONObject.toBean(obj, TableList.class);
			
			// Ids are never reused: with existing ids 1, 3 and 7 the new row gets 8.
			this.maxId += 1;
			this.tableList.setTableId(this.tableId);
			this.tableList.setTableListId(this.maxId);
			// Without a target, targetIndexed stays 0, so the new row takes position 0 and no
			// existing row is shifted.
			this.tableList.setIndexed(targetIndexed);
			this.htTlist.put(String.valueOf(this.maxId), this.tableList);

			retMsg = saveTable();
		

		} catch (Exception ex) {
			retMsg = ex.getMessage();
		}
		if ("".equals(retMsg)) {
			retMsg = "0000";
		}
		out.println(retMsg);
		return null;
	}
	
	
	/**
	 * 更新表元素
	 * 
	 */
	public String updateTableElement() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String retMsg = "";
		
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		
		PrintWriter out = null;
		
		try {
			out = response.getWriter();
			this.table = this.tableService.getTables(this.tableId);

			TableList[] tl = this.table.getTableList();
			int id = 0;
			this.maxId = 0;
			this.htTlist = new Hashtable();

			for (int i = 0; i < tl.length; i++) {
				id = tl[i].getTableListId();
				this.htTlist.put(String.valueOf(id), tl[i]);

				if (id > this.maxId) {
					this.maxId = id;
				}
			}
			JSONObject obj = new JSONObject();
			obj = JSONObject.fromObject(tableElement);
			this.tableList = (TableList) JSONObject.toBean(obj, TableList.class);
			
			// 不是空行，字段不能是空。
			if (this.tableList.getType() != 8 && this.tableList.getFieldName().equalsIgnoreCase("")) {
				retMsg = "字段名不能为空！";
			} else {
				// The posted row replaces the stored one completely under tableListId, including
				// its indexed value, which comes from the posted JSON.
				this.tableList.setTableId(this.tableId);
				this.tableList.setTableListId(Integer.parseInt(this.tableListId));
				this.htTlist.put(this.tableListId, this.tableList);
				retMsg = saveTable();
			}

		} catch (Exception ex) {
			retMsg = ex.getMessage();
		}
		if ("".equals(retMsg)) {
			retMsg = "0000";
		}
		out.println(retMsg);
		return null;
	}

	/**
	 * 删除表元素
	 * 
	 */
	public String delTableElement() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		this.table = new Table();
		String retMsg = "";

		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		
		PrintWriter out = null;
		
		try {
			out = response.getWriter();
	
			this.table = this.tableService.getTables(this.tableId);

			TableList[] tl = this.table.getTableList();
			int id = 0;
			this.maxId = 0;
			this.htTlist = new Hashtable();

			for (int i = 0; i < tl.length; i++) {
				id = tl[i].getTableListId();
				this.htTlist.put(String.valueOf(id), tl[i]);

				if (id > this.maxId) {
					this.maxId = id;
				}
			}
			// Removing a key that is not present leaves the map unchanged, and the table is still
			// saved; the remaining rows keep their indexed values.
			this.htTlist.remove(this.tableListId);
			retMsg = saveTable();
		} catch (Exception ex) {
			retMsg = ex.getMessage();
		}
		if ("".equals(retMsg)) {
			retMsg = "0000";
		}
		out.println(retMsg);
		return null;
	}
	
	
	/**
	 * Reads the row to save from this.tableList, which must be set before the call for insert and
	 * update. The "delete" branch removes the row before the field-name check, and the message
	 * returned by saveTable is not passed back.
	 */
	private String saveTableElement(String query) {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
		String retMsg = "";
		try {
			this.table = this.tableService.getTables(this.tableId);

			TableList[] tl = this.table.getTableList();
			int id = 0;
			this.maxId = 0;
			this.htTlist = new Hashtable();

			for (int i = 0; i < tl.length; i++) {
				id = tl[i].getTableListId();
				this.htTlist.put(String.valueOf(id), tl[i]);

				if (id > this.maxId) {
					this.maxId = id;
				}
			}
			if (query.equalsIgnoreCase("delete")) {
				this.htTlist.remove(this.tableListId);
				saveTable();
				return retMsg;
			}
			// 不是空行，字段不能是空。
			if (this.tableList.getType() != 8 && this.tableList.getFieldName().equalsIgnoreCase(
					"")) {
				retMsg = "字段名不能为空！";
				return retMsg;
			}
			if (query.equalsIgnoreCase("insert")) {
				this.maxId += 1;
				this.tableList.setTableId(this.tableId);
				this.tableList.setTableListId(this.maxId);

				this.htTlist.put(String.valueOf(this.maxId), this.tableList);
			} else if (query.equalsIgnoreCase("update")) {
				this.tableList.setTableId(this.tableId);
				this.tableList.setTableListId(Integer.parseInt(this.tableListId));
				this.htTlist.put(this.tableListId, this.tableList);
			}
			saveTable();
		} catch (Exception ex) {
			retMsg = ex.getMessage();
		}
		return retMsg;
	}
	

	
	/**
	 * 更新表元素列
	 * 
	 */
	public String updateTableElementCol() {
		ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		String retMsg = "";
		
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		
		PrintWriter out = null;
		
		try {
			out = response.getWriter();

			this.table = this.tableService.getTables(this.tableId);

			TableList[] tl = this.table.getTableList();
			int id = 0;
			this.maxId = 0;
			this.htTlist = new Hashtable();
			Hashtable tmpTtTlist = new Hashtable();

			for (int i = 0; i < tl.length; i++) {
				id = tl[i].getTableListId();
				tmpTtTlist.put(String.valueOf(id), tl[i]);
				if (id > this.maxId) {
					this.maxId = id;
				}
			}
			// 拖动本身的index
			this.indexed = ((TableList) tmpTtTlist.get(this.tableListId))
					.getIndexed();
			// 拖动到位置index
			int targetIndexed = ((TableList) tmpTtTlist.get(this.targetId))
					.getIndexed();

			Set<String> keys = tmpTtTlist.keySet();
			// For a move up, for example from indexed 5 to 2, rows at 2, 3 and 4 shift to 3, 4 and
			// 5; for a move down, for example from 1 to 4, rows at 2, 3 and 4 shift to 1, 2 and 3.
			// The dragged row then takes the target position.
			for (String key : keys) {
				this.tableList = (TableList) tmpTtTlist.get(key);
				int tmpIndexed = 0;
				// The match is on position and not on id, so every row that shares the dragged
				// row's indexed value moves to the target.
				if (this.indexed == this.tableList.getIndexed()) {
					this.tableList.setIndexed(targetIndexed);
				} else {

					if (this.indexed > targetIndexed) {
						if (this.indexed >= this.tableList.getIndexed()
								&& targetIndexed <= this.tableList
										.getIndexed()) {
							tmpIndexed = (this.tableList.getIndexed()) + 1;
							this.tableList.setIndexed(tmpIndexed);
						}
					} else {
						if (this.indexed < targetIndexed) {
							if (this.indexed < this.tableList
									.getIndexed()
									&& targetIndexed >= this.tableList
											.getIndexed()) {
								tmpIndexed = (this.tableList.getIndexed()) - 1;
								// A shifted position is never stored below 0.
								if (tmpIndexed < 0) {
									tmpIndexed = 0;
								}
								this.tableList.setIndexed(tmpIndexed);
							}
						}
					}

				}
				this.htTlist.put(String.valueOf(this.tableList
						.getTableListId()), this.tableList);
			}
			retMsg = saveTable();

		} catch (Exception e) {
			retMsg = e.getMessage();
		}
		if ("".equals(retMsg)) {
			retMsg = "0000";
		}
		out.println(retMsg);
		return null;
	}

	/**
	 * Saves the rows in the order that the Hashtable enumerates its keys, not in indexed order, so
	 * display order comes only from indexed. Callers must first load this.table and fill htTlist;
	 * it returns an empty string on success or the exception message.
	 */
	public String saveTable() {
		String retMsg = "";
		try {
			ArrayList al = new ArrayList();

			Enumeration en = this.htTlist.keys();
			while (en.hasMoreElements()) {
				String id = en.nextElement().toString();
				al.add(this.htTlist.get(id));
			}
			TableList[] tl = (TableList[]) al.toArray(new TableList[al.size()]);
			this.table.setTableList(tl);
			this.tableService.save(this.table);
		} catch (Exception ex) {
			retMsg = ex.getMessage();
		}
		return retMsg;
	}

	/**
	 * Loads the table's rows into htTlist and passes them to tableElementCount; an error there is
	 * added as an action error, and "success" is still returned.
	 */
	public String initTableList() {
		ActionContext.initialize(ServletActionContext.getRequest(),
				ServletActionContext.getResponse());
		this.table = this.tableService.getTables(this.tableId);

		TableList[] tl = this.table.getTableList();
		int id = 0;
		this.maxId = 0;
		this.htTlist = new Hashtable();

		for (int i = 0; i < tl.length; i++) {
			id = tl[i].getTableListId();
			this.htTlist.put(String.valueOf(id), tl[i]);

			if (id > this.maxId) {
				this.maxId = id;
			}
		}
		try {
			this.tableService.tableElementCount(this.htTlist);
		} catch (Exception ex) {
			addActionError("得到列表错误：" + ex.getMessage());
		}
		return "success";
	}

	public String getTableId() {
		return this.tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getTableListId() {
		return this.tableListId;
	}

	public void setTableListId(String tableListId) {
		this.tableListId = tableListId;
	}

	public Table getTable() {
		return this.table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public TableList getTableList() {
		return this.tableList;
	}

	public void setTableList(TableList tableList) {
		this.tableList = tableList;
	}

	public Hashtable getHtTlist() {
		return this.htTlist;
	}

	public void setHtTlist(Hashtable htTlist) {
		this.htTlist = htTlist;
	}

	public int getMaxId() {
		return this.maxId;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public int getIndexed() {
		return this.indexed;
	}

	public void setIndexed(int indexed) {
		this.indexed = indexed;
	}

	public void setTableElement(String tableElement) {
		this.tableElement = tableElement;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

}
