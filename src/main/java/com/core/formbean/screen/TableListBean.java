/*
 * Edits the column entries (TableList) of the one Table chosen by tableId. Most actions reload
 * that table and rebuild htTlist, which maps the string form of each entry's id to the entry, and
 * track the largest id in maxId. view, update and delete copy the entry named by tableListId into
 * form108. saveTableList applies insert, update or delete to the map, and saveTable writes the
 * whole map back as the table's column array. query carries the mode across requests, and validate
 * reads it.
 */
package com.core.formbean.screen;

import app.util.toolkit.Ipage;

import com.core.domain.screen.FormData;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.service.screen.FormService;
import com.core.service.screen.TableService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;
import com.ibatis.common.util.PaginatedList;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.struts2.ServletActionContext;

public class TableListBean extends BaseFormBean {
	 
	//定义变量
	private FormData form108;//用来接收数据的form
	/**
	 * A key into htTlist. It must equal String.valueOf of an entry's int id, so "3" finds entry 3
	 * but "03" finds nothing.
	 */
	private String tableListId;
	private String query="query";//查询的关键字
	private String page;
	
	private PaginatedList tableListPage;
	private TableList tableList;
	private Table table;
	
	/**
	 * Rebuilt from the stored table by each action that needs it. Its enumeration order is
	 * Hashtable's own, not ascending id.
	 */
	private Hashtable htTlist;
	/**
	 * The largest id found in the last rebuild, or 0 for an empty list. An insert takes maxId + 1,
	 * so ids 1, 2 and 5 give a new id of 6.
	 */
	private int maxId=0;
	
	
	private String tableId="0";
	
	private FormService formService=new FormService();
	private TableService tableService=new TableService();
	
	
	//定义get,set函数
	

	

	public FormData getForm108() {
		return form108;
	}

	public void setForm108(FormData form108) {
		this.form108 = form108;
	}


	public String getTableListId() {
		return tableListId;
	}






	public void setTableListId(String tableListId) {
		this.tableListId = tableListId;
	}






	public String getQuery() {
		return query;
	}






	public void setQuery(String query) {
		this.query = query;
	}







	public String getPage() {
		return page;
	}






	public void setPage(String page) {
		this.page = page;
	}






	public PaginatedList getTableListPage() {
		return tableListPage;
	}






	public void setTableListPage(PaginatedList tableListPage) {
		this.tableListPage = tableListPage;
	}






	public TableList getTableList() {
		return tableList;
	}






	public void setTableList(TableList tableList) {
		this.tableList = tableList;
	}






	public Table getTable() {
		return table;
	}






	public void setTable(Table table) {
		this.table = table;
	}






	public Hashtable getHtTlist() {
		return htTlist;
	}






	public void setHtTlist(Hashtable htTlist) {
		this.htTlist = htTlist;
	}






	public int getMaxId() {
		return maxId;
	}






	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}






	public String getTableId() {
		return tableId;
	}






	public void setTableId(String tableId) {
		this.tableId = tableId;
	}






	/**
	 * A list failure becomes an action error, while a count failure is only printed. setEadis_page
	 * echoes the requested page back to the pager.
	 */
	public String initTableList(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		query="query";
		form108=formService.getFormData("108");
		table=tableService.getTables(tableId);
		TableList[] tl=table.getTableList();
		maxId=0;
		htTlist=new Hashtable();
		// When two entries share an id, the later one replaces the earlier one in the map. maxId
		// is unaffected by this.
		for (int i=0;i<tl.length;i++){
			int id=tl[i].getTableListId();
			htTlist.put(String.valueOf(id),tl[i]);
			if (id>maxId){
				maxId=id;
			}
		}
		try{
			tableListPage=tableService.getTableList(htTlist);
			Ipage ipage=getIpage();
			try{
				ipage.setPageCounts(tableService.tableElementCount(htTlist));
			}catch(Exception e){
			   e.printStackTrace();	
			}
			setEadis_page(page);
		}catch(Exception ex){
			addActionError("得到列表错误："+ex.getMessage());
		}
		return "success";
	}
	public String viewTableList(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		form108=formService.getFormData("108");
		table=tableService.getTables(tableId);
		TableList[] tl=table.getTableList();
		maxId=0;
		htTlist=new Hashtable();
		for (int i=0;i<tl.length;i++){
			int id=tl[i].getTableListId();
			htTlist.put(String.valueOf(id),tl[i]);
			if (id>maxId){
				maxId=id;
			}
		}
		// Picks the entry from the freshly rebuilt map and copies it into form108 in read-only
		// mode.
		tableList=(TableList)htTlist.get(tableListId);
		getObjValue(form108,tableList);	
		query="query";
		return "success";
	}
	
	/**
	 * Only sets the mode and loads a fresh form. The map and the new id are built when
	 * saveTableList runs.
	 */
	public String insertTableList(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		query="insert";
		form108=formService.getFormData("108");
		return "success";
	}
	
	public String updateTableList(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		form108=formService.getFormData("108");
		table=tableService.getTables(tableId);
		TableList[] tl=table.getTableList();
		maxId=0;
		htTlist=new Hashtable();
		for (int i=0;i<tl.length;i++){
			int id=tl[i].getTableListId();
			htTlist.put(String.valueOf(id),tl[i]);
			if (id>maxId){
				maxId=id;
			}
		}
		tableList=(TableList)htTlist.get(tableListId);
		getObjValue(form108,tableList);	
		// With this mode, saveTableList replaces the entry under tableListId.
		query="update";
		return "success";
	}
	
	public String delTableList(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		form108=formService.getFormData("108");
		table=tableService.getTables(tableId);
		TableList[] tl=table.getTableList();
		maxId=0;
		htTlist=new Hashtable();
		for (int i=0;i<tl.length;i++){
			int id=tl[i].getTableListId();
			htTlist.put(String.valueOf(id),tl[i]);
			if (id>maxId){
				maxId=id;
			}
		}
		tableList=(TableList)htTlist.get(tableListId);
		getObjValue(form108,tableList);	
		// With this mode, saveTableList removes the entry under tableListId.
		query="delete";
		return "success";
	}
	
	public String saveTableList(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		form108=formService.getFormData("108");
		// The map is rebuilt from the stored table, so the change is applied to the current saved
		// column list.
		getFormValue(form108);
		table=tableService.getTables(tableId);
		TableList[] tl=table.getTableList();
		maxId=0;
		htTlist=new Hashtable();
		for (int i=0;i<tl.length;i++){
			int id=tl[i].getTableListId();
			htTlist.put(String.valueOf(id),tl[i]);
			if (id>maxId){
				maxId=id;
			}
		}
		tableList= new TableList();
		
		tableList.setTableId(tableId);
		setObjValue(form108,tableList);
		// Entries of type 8 may have an empty field name. For any other type, an empty name is
		// rejected and nothing is saved.
		if(!(tableList.getType()==8) && tableList.getFieldName().equalsIgnoreCase("")){
			addActionError("字段名不能为空！");
		}else{
			if (query.equalsIgnoreCase("insert")){
				maxId=maxId + 1;
				tableList.setTableListId(maxId);
				htTlist.put(String.valueOf(maxId),tableList);
			}else if (query.equalsIgnoreCase("delete")){
				// Deletes by the request's tableListId. The values posted in form108 are not used
				// here.
				htTlist.remove(tableListId);
			}else if (query.equalsIgnoreCase("update")){
				// tableListId must be numeric here, because parseInt throws otherwise.
				tableList.setTableListId(Integer.parseInt(tableListId));
				htTlist.put(tableListId,tableList);
			}
			try{
				// The page list is built from the edited map before it is written. saveTable
				// catches its own exceptions, so this catch only sees failures from getTableList.
				tableListPage=tableService.getTableList(htTlist);
				saveTable();
				clear();
				query="query";
			}catch(Exception ex){
				addActionError(ex.getMessage());
				clear();
			}
		}
			
		return "success";
	}
	
	/**
	 * Copies the map's values into an array in enumeration order, sets that array on table and
	 * saves it. It returns "success" whether or not the save worked, and reports errors as action
	 * errors.
	 */
	public String saveTable(){
		try{
			ArrayList al=new ArrayList();
			Enumeration en=htTlist.keys();
			while(en.hasMoreElements()){
		        String id= en.nextElement().toString();
		        al.add(htTlist.get(id));
		    }
		    table.setTableList((TableList[])al.toArray(new TableList[al.size()]));
		    tableService.save(table);
			return "success";
		}catch(Exception ex){
			addActionError(ex.getMessage());	
			clear();
		}
		return "success";
	}
	/**
	 * Rebuilds the map and reads the form, but pages through tableListPage as an earlier action on
	 * this bean left it. Page n moves to index n - 1.
	 */
	public String tablePage(){
		ActionContext.initialize(ServletActionContext.getRequest(),ServletActionContext.getResponse());
		form108=formService.getFormData("108");
		getFormValue(form108);
		table=tableService.getTables(tableId);
		TableList[] tl=table.getTableList();
		maxId=0;
		htTlist=new Hashtable();
		for (int i=0;i<tl.length;i++){
			int id=tl[i].getTableListId();
			htTlist.put(String.valueOf(id),tl[i]);
			if (id>maxId){
				maxId=id;
			}
		}
		tableList= new TableList();
		
		tableList.setTableId(tableId);
		setObjValue(form108,tableList);
		
		if(isNum(page)){
			tableListPage.gotoPage(Integer.parseInt(page,10)-1);
			Ipage ipage=getIpage();
			try{
				ipage.setPageCounts(tableService.tableElementCount(htTlist));
			}catch(Exception e){
			   e.printStackTrace();	
			}
			setEadis_page(page);
			
			query="query";
		}
		
		return "success";
	}
	
	/**
	 * Every mode except "query" validates form108. In "query" mode it only calls clear().
	 */
	public void validate(){
		if(!query.equalsIgnoreCase("query")){
			getFormValue(form108);
			validateFormData(form108);
		}else{
			clear();
		}
	}

	/**
	 * Returns "success" without reading or changing any state.
	 */
	public String previewTable(){

		return "success";
	}
}
