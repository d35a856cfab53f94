/*
 * Writes a data table for JSON-backed screens: it runs a license check, reads a row List and an
 * "ipage" object from the resolved JSP scope, and looks up the Table definition by an id taken
 * from the property attribute. The output is a single string with an optional permission-filtered
 * header, one row per list element, and then either paging links or Excel export markup. Markup
 * helpers come from the JsonBaseTableTag superclass. The opening tag's id is "table" plus the
 * table id, and its action attribute holds the table's page link.
 */
package com.core.struts.taglib.taglibforjson;

import app.util.toolkit.Ipage;

import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.service.screen.TableService;
import com.core.struts.SystemData;
import com.core.util.ScreencoreLicenseCheck;
import com.core.util.oscache.ScreenCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

public class JsonListTableTag extends JsonBaseTableTag {

	private String name;   //ipage
	/**
	 * Attribute name of the row list in the chosen scope; a missing attribute becomes an empty
	 * list.
	 */
	private String paginate;  //原结果集
	private String property; //表名字
	private String head;  // 头部信息
	// request,session,application,page的取值
	private String scope = null;
	
	/**
	 * Fixed when the tag object is created; only the exact value "false" suppresses the title
	 * attribute.
	 */
	private String xmlNumberShowFlag = SystemData.getXmlNumberShowFlag();

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
	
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
		try {
			Map map = ScreencoreLicenseCheck.doCheck();
			// Any exception here, including unboxing a missing "flag", prints its message and
			// skips the tag.
			boolean flag = (Boolean) map.get("flag");
			if (!flag) {
				printStr((String) map.get("message"));
				return SKIP_BODY;
			}
		} catch (Exception e) {
			printStr(e.getMessage());
			return SKIP_BODY;
		}
		// 取值
		int scope_type = PageContext.REQUEST_SCOPE;
		scope_type = parseScope(scope);

		Object value = pageContext.getAttribute(paginate, scope_type);
		if (value == null) {
			value = new ArrayList();
		}
		List pageListValues = (List) value;  //得到原结果集
		String tableId = null;
		try {
			// The first five characters are discarded, so "table30" gives id "30"; a null or
			// too-short value ends the tag with no output.
			tableId = property.substring(5);  //得到表名字
		} catch (Exception ex) {
			return SKIP_BODY;
		}
		Table table = tableService.getTables(tableId); //查到 sql 同时各种对应，返回表对象
		if(table==null || table.getTableList() == null || table.getTableList().length<=0) return SKIP_BODY;
		// 获取ipage对象
		Object o = pageContext.getAttribute("ipage", scope_type); 
		// Can be null if the scope holds no "ipage" attribute; getMorePageHtml receives it as is.
		Ipage ipage = (Ipage) o;
		
		boolean isHaveHead = false;				    
		if(head!= null && head.equalsIgnoreCase("true")) isHaveHead = true;
		Iterator it = pageListValues.iterator();
		StringBuffer results = new StringBuffer("");
		if(xmlNumberShowFlag != null && xmlNumberShowFlag.equals("false"))
			results.append("<table id=\"table"+tableId+"\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\"     action=\""+table.getPageLink()+"\" >");		
		else
			results.append("<table id=\"table"+tableId+"\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\" title=\"table"+tableId+"\"  action=\""+table.getPageLink()+"\" >\n");					
			
		if(isHaveHead){
			TableList[] tmpTableList = table.getTableList();
			// Button columns (type 5) are removed from the header array when hasAuthority returns
			// false, except for table 109; if the lookup throws, the stack trace is printed and
			// the column stays.
			for(int i=0; i<table.getTableList().length;i++) {
				TableList tl = tmpTableList[i];
				if(tl.getType()==5) {
					try{
						if(!hasAuthority(tl.getButtonMark()) && !tableId.equals("109")) {
							tmpTableList[i]=null;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			results.append(getHeadHtml(tmpTableList));
		}

		results.append(" <tbody id=\"tab\"> \n");		
		// Row columns are derived from the table's column list as returned by getTableList, not
		// from the local header array.
		TableList[] tableListProperty = super.getTableColProperty(table.getTableList());
		while (it.hasNext()) {
			Object objValue = it.next();
			results.append(getRowHtml(tableListProperty,objValue));
		}
		results.append(" </tbody> \n");

		results.append("</table>\n");
		// Type 2 selects Excel export output in place of paging markup.
		if(table.getType()!=2)		//type=2表示Excel导出
			results.append(getMorePageHtml(pageListValues,table,name,ipage));
		else
			results.append(exportExcel(table,pageListValues));
	
		printStr(results.toString());
		return SKIP_BODY;
	}

	/**
	 * Case-insensitive match to a PageContext scope; null or unknown text yields REQUEST_SCOPE.
	 */
	private int parseScope(String scope) {
		if (scope == null)
			scope = "request";
		if (scope.equalsIgnoreCase("requst"))
			return PageContext.REQUEST_SCOPE;
		if (scope.equalsIgnoreCase("page"))
			return PageContext.PAGE_SCOPE;
		if (scope.equalsIgnoreCase("session"))
			return PageContext.SESSION_SCOPE;
		if (scope.equalsIgnoreCase("application"))
			return PageContext.APPLICATION_SCOPE;

		return PageContext.REQUEST_SCOPE;
	}

	/**
	 * An IOException from the JspWriter is rethrown as a JspTagException carrying only its
	 * message.
	 */
	public void printStr(String label) throws JspException {
		StringBuffer buf = new StringBuffer();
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
	/**
	 * Does not catch anything, so a cache failure reaches the catch around the call in doStartTag.
	 */
	private boolean hasAuthority(String fieldName) throws Exception{
		boolean flag = false;
		ScreenCache screenCache = new ScreenCache();
		flag = screenCache.getButtonControl(fieldName);
		return flag;
	}			
}
