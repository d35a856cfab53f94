/*
 * Searches, views, inserts, updates and deletes Table records through TableService. form106 holds
 * the search criteria and form107 holds the record being edited. Each action first binds
 * ActionContext to the current servlet request and response, then sets query to its mode. view,
 * update and delete load the table named by tableId and copy its fields into form107.
 * saveTableData reads form107 back and passes query to saveTable as the operation. validate uses
 * query to choose which form to validate.
 */
package com.core.formbean.screen;

import app.util.toolkit.Ipage;

import com.core.domain.screen.FormData;
import com.core.domain.screen.Table;
import com.core.service.screen.FormService;
import com.core.service.screen.TableService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;
import com.ibatis.common.util.PaginatedList;

import org.apache.struts2.ServletActionContext;

public class TableDataBean extends BaseFormBean {
	 
	//定义变量
	private String tableId="0";
	/**
	 * Mode of the screen: search, query, insert, update or delete. saveTableData passes it to the
	 * service, and validate branches on it.
	 */
	private String query;
	private FormData form106;
	private PaginatedList tableDataList;
	private Table table;
	private FormService formService=new FormService();
	private TableService tableService=new TableService();
	
	private FormData form107;
	
	//初始化变量
	public TableDataBean(){
		// A new bean starts in search mode with both forms loaded, so validate has a form to check
		// before any action has run.
		table=new Table();
		query="search";	
		form106=formService.getFormData("106");
		form107=formService.getFormData("107");
	}
	
	//定义get,set函数
	public PaginatedList getTableDataList() {
		return tableDataList;
	}

	public FormData getForm106() {
		return form106;
	}
	
	public void setQuery(String query) {
		this.query = query;
	}

	public void setTableDataList(PaginatedList tableDataList) {
		this.tableDataList = tableDataList;
	}

	public void setForm106(FormData form106) {
		this.form106 = form106;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setForm107(FormData form107) {
		this.form107 = form107;
	}

	public String getQuery() {
		return query;
	}
	
	public String getTableId() {
		return tableId;
	}

	public FormData getForm107() {
		return form107;
	}

	//相关的方法
	public String initTableData(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		// Only resets the mode. No list is loaded until searchTable or goPage runs.
		query="search";
		
		return "success";
	}
	
	public String viewTableData(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		// The "query" mode displays the record read-only. If a later submit arrives in this mode,
		// validate rejects it.
		query="query";
		table=tableService.getTables(tableId);
		getObjValue(form107,table);
		return "success";
	}
	
	public String insertTableData(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		// Reloads form107 and starts from a new Table, so fields from a previously viewed record
		// are not carried into the insert form.
		form107=formService.getFormData("107");
		table=new Table();
		query="insert";
		return "success";
	}
	
	public String updateTableData(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		query="update";
		table=tableService.getTables(tableId);
		getObjValue(form107,table);
		return "success";
	}
	
	public String delTableData(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		query="delete";
		table=tableService.getTables(tableId);
		getObjValue(form107,table);
		return "success";
	}
	
	public String searchTable(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		query="search";
		// The form106 criteria are copied into table, which serves as the search filter for both
		// the list and the total count given to the pager. On any failure the error is reported
		// and clear() is called.
		getFormValue(form106);
		setObjValue(form106,table);
		try{
			tableDataList=tableService.searchTable(table);
			Ipage ipage=getIpage();
			ipage.setPageCounts(tableService.getTableCount(table));
		}catch(Exception ex){
			addActionError(ex.getMessage());	
			clear();
		}
		return "success";
	}
	
	public String saveTableData(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		// Builds the record from form107 alone, then borrows the column list from the stored table
		// with the same tableId. When getTables returns null, the column list is null.
		table=new Table();
		form107=formService.getFormData("107");
		getFormValue(form107);
		setObjValue(form107,table);
		
		Table tablefromxml=tableService.getTables(tableId);
		//设置表列表
		table.setTableList(tablefromxml == null ? null : tablefromxml.getTableList());
		// Outside insert mode the id comes from the request's tableId, overwriting any value
		// setObjValue set. This makes update and delete target the selected table.
		if(!query.equalsIgnoreCase("insert"))
			table.setTableId(tableId);
		
		String reStr="";
		try{
			reStr=tableService.saveTable(table,query);
		}catch(Exception ex){
			reStr=ex.getMessage();
		}
		// The service signals success with an empty string. Any other text, including an exception
		// message, is shown as an error. On success the message is the mode followed by a success
		// note, and the mode becomes "query".
		if(reStr.equalsIgnoreCase("")){
			reStr=query+" 操作成功！";
			query="query";
			addActionMessage(reStr);
		}else
			addActionError(reStr);
		
		
		clear();
		
		return "success";
	}
	
	//列表页的转向
	public String goPage(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		// Runs only when the pager's eadis_page is numeric. It reruns the search and count from
		// form106, and each failure is only printed.
		if(isNum(getEadis_page())){
			try{
				table=new Table();
				form106=formService.getFormData("106");
				getFormValue(form106);
				setObjValue(form106,table);
				tableDataList=tableService.searchTable(table);
			}catch(Exception e){
				e.printStackTrace();
			}
			Ipage ipage=getIpage();
			try{
				ipage.setPageCounts(tableService.getTableCount(table));
			}catch(Exception e){
			   e.printStackTrace();	
			}
			// Converts the 1-based page number to gotoPage's 0-based index, so page "2" goes to
			// index 1.
			tableDataList.gotoPage(Integer.parseInt(getEadis_page(),10)-1);
			query="search";
		}
		return "success";
	}
	
	/**
	 * "search" validates form106. "query" adds an error asking the user to pick an operation first
	 * and calls clear(). Every other mode validates form107.
	 */
	public void validate(){
		if(query.equalsIgnoreCase("search")){
			getFormValue(form106);
			validateFormData(form106);
		}else if(!query.equalsIgnoreCase("query")){
			getFormValue(form107);
			validateFormData(form107);
		}else{
			addActionError("请先选择操作类型，然后再进行操作！");
			clear();
		}
		
	}
	
}
