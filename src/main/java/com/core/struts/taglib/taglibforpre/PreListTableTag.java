/*
 * Renders a list of records as an HTML table. After a license check, it reads the row list and an
 * "ipage" pager object from the chosen scope. It then loads the column layout for a table id cut
 * from the property attribute. The output is the table tag, an optional header, one row per list
 * element through the inherited getRowHtml, and then either paging links or an export block. All
 * markup is collected in one buffer and written at the end, so an exception partway through writes
 * none of it.
 */
package com.core.struts.taglib.taglibforpre;

import app.util.toolkit.Ipage;

import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.service.screen.TableService;
import com.core.struts.SystemData;
import com.core.util.ScreencoreLicenseCheck;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

public class PreListTableTag extends PreBaseTableTag {
	private String name;  //bean name with init
	  private String paginate; //the record list for display
	  private String property;  //the table flag for identity the bean in .xml
	  private String head;  //whether the table has a head
	  private String scope = null; 
	  /**
	   * Read once, when the tag instance is created. The value "false" drops the title attribute
	   * from the table; null or any other value keeps it.
	   */
	  private String xmlNumberShowFlag =  SystemData.getXmlNumberShowFlag();
	  public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Looks up the column layout of a table by its id.
	 */
	private TableService tableService = new TableService();
	  public void setName(String name) {
		    this.name = name;
		  }

		  public String getName() {
		    return name;
		  }

		  public void setProperty(String property) {
		    this.property = property;
		  }
		  public String getProperty() {
		    return property;
		  }
		  public void setPaginate(String paginate) {
			    this.paginate = paginate;
			  }
		  public String getPaginate() {
			    return paginate;
			}
		  public void setHead(String head) {
			    this.head = head;
			  }
		  public String getHead() {
			    return head;
			}
		  public int doStartTag() throws JspException {
			  //check license
			    try{
			    	 Map map = ScreencoreLicenseCheck.doCheck();
						    boolean flag = (Boolean)(map.get("flag"));
						    if(!flag) {
						      // A false flag shows the check's message; a missing flag or any
						      // other exception shows the exception message. Either way, no table
						      // is written.
						      printStr((String)map.get("message"));
						      return SKIP_BODY;
						    }
						}catch (Exception e){
							  printStr(e.getMessage());
							  return SKIP_BODY;
						}
				    //get scope
			    int scope_type = PageContext.REQUEST_SCOPE;
			    scope_type = parseScope(scope);
			    
			    //get paginate
			    Object value = pageContext.getAttribute(paginate, scope_type);
			    // A missing list is treated as empty, so the table, the header and an empty tbody
			    // are still written.
			    if(value == null) value = new ArrayList();
			    // A stored value that is not a List throws ClassCastException here.
			    List pageListValues = (List) value;
			    
			    //table id 
			    String tableId = null; //设置表格的ID
			    try {
			   
				   // Drops the first five characters of property, so "table12" gives id "12". A
				   // null property, or one shorter than five characters, throws and the tag writes
				   // nothing. Exactly five characters gives an empty id.
				   tableId = property.substring(5);
			   }catch(Exception ex) {
				   return SKIP_BODY;
			   }
			    Table table = null;
			    table = tableService.getTables(tableId);
			   
			    // With no definition, or no columns, there is nothing to lay out, so nothing is
			    // written.
			    if(table == null || table.getTableList()==null || table.getTableList().length<=0) {
			    	return SKIP_BODY;
			    }
			    
			    value = pageContext.getAttribute("ipage", scope_type);
			    // Null when no "ipage" attribute exists in that scope; it is passed unchanged to
			    // getMorePageHtml.
			    Ipage ipage = (Ipage) value;
			   
			    //whether we make a table head
			    boolean isHaveHead = false;
			    // Only the text true, in any letter case, turns the header on.
			    if(head != null && head.equalsIgnoreCase("true"))
			        isHaveHead = true;
			    
			    //iterator value
			    Iterator it = pageListValues.iterator();
			    
			    //translate html
			    StringBuffer results = new StringBuffer("");
			    if(xmlNumberShowFlag!=null && xmlNumberShowFlag.equals("false")){
			    	 results.append("<table id=\"tablist\" width=\"100%\" border=\"0\"  onMouseDown=\"showTableMoveDiv()\" align=\"center\" cellspacing=\"1\" class=\"ls_list\">"+"\n");
			    }else{
			    	 // With tableId "12" the table's title is table12.
			    	 results.append("<table id=\"tablist\" width=\"100%\" border=\"0\" onMouseDown=\"showTableMoveDiv()\"  align=\"center\" cellspacing=\"1\" class=\"ls_list\" title=\""+"table"+tableId+"\">\n");
			    }
			   
			    //table head
			    if(isHaveHead){
				    TableList[] tmpTableList = table.getTableList();
			    	results.append(getHeadHtml(tmpTableList));
			    }
			 // tbody start
			    results.append(" <tbody id=\"tab\"> "+"\n");
			    //set the property to TableColProperty for X
			    TableList[] tableListProperty = super.getTableColProperty(table.getTableList());
			    while(it.hasNext()){
			      Object objValue = it.next();
			      results.append(getRowHtml(tableListProperty,objValue));
			    }
			    // tbody end
			    results.append(" </tbody> "+"\n");
			    results.append("</table>\n");
			    //show the page html
			    if(table.getType()!=2){
				    results.append(super.getMorePageHtml(pageListValues, table, name, ipage));
			    }
			    else{
			    	results.append(exportExcel(table,pageListValues));
			    }
			    printStr(results.toString());
			    return SKIP_BODY;
			  }
		  /**
		   * Resolves the scope text case-insensitively: page, session and application map to their
		   * own constants, and null or any other text yields request scope.
		   */
		  private int parseScope(String scope){
			    if (scope == null) scope = "request";
			    if (scope.equalsIgnoreCase("requst"))
			      return PageContext.REQUEST_SCOPE;
			    else if (scope.equalsIgnoreCase("page"))
			      return PageContext.PAGE_SCOPE;
			    else if (scope.equalsIgnoreCase("session"))
			      return PageContext.SESSION_SCOPE;
			    else if (scope.equalsIgnoreCase("application"))
			      return PageContext.APPLICATION_SCOPE;
			    else return PageContext.REQUEST_SCOPE;
			  }
		  /**
		   * Emits the text to the page writer. I/O failures become a JspTagException with the
		   * original message, and a null label prints as null.
		   */
		  public void printStr(String label) throws JspException {
			    StringBuffer    buf = new StringBuffer();
			    buf.append(label);

			    try {
			      pageContext.getOut().write(buf.toString());

			    } catch (IOException ioe) {
			      throw new JspTagException(ioe.getMessage());
			    }
			  }
		  public int doEndTag() throws JspException {
			    return SKIP_BODY;
		  }
}
