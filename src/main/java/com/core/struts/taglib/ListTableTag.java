/*
 * Renders a configured screen table as HTML, either written to the page by doStartTag or returned
 * as a string by getTableHtml. Both paths run the license check and load the table layout by id
 * from TableService. They can build a header in which button columns the user may not use are
 * blanked, then render one row per list element through the base class. They finish with paging
 * markup or export markup, depending on the table type. doStartTag takes its list from the scope
 * attribute named by paginate and its paging state from the request attribute "ipage";
 * getTableHtml receives both as arguments.
 */
package com.core.struts.taglib;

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

public class ListTableTag extends BaseTableTag
{ 
	private String name;
	private String paginate;
	private String property;
	private String head;
	private String scope=null;
	/**
	 * Read once per tag instance: the text "false" leaves the title attribute off the table
	 * element, and any other value, including null, emits title="table<id>".
	 */
	private String xmlNumberShowFlag=SystemData.getXmlNumberShowFlag();
	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
	private TableService tableService = new TableService();
	
	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
	
	public void setProperty(String property)
	{
		this.property = property;
	}

	public String getProperty()
	{
		return property;
	}

	public void setPaginate(String paginate) 
	{
		this.paginate = paginate;
	}

	public String getPaginate() 
	{
		return paginate;
	}

	public void setHead(String head)
	{
		this.head = head;
	}

	public String getHead()
	{
		return head;
	}

	public int doStartTag() throws JspException
	{
		//校验系统注册码
		try {
			// A failed check, or a check that throws, writes only the message to the page and
			// renders no table.
			Map map = ScreencoreLicenseCheck.doCheck();
			boolean flag = ((Boolean)map.get("flag")).booleanValue();
			if (!flag){
				this.printStr((String)map.get("message"));
				return SKIP_BODY;
			}
		} catch (Exception e) {
			this.printStr(e.getMessage());
			return SKIP_BODY;
		}
		
		int scope_type = PageContext.REQUEST_SCOPE;
		scope_type = parseScope(scope);
		
		// A missing attribute is treated as an empty list, so the table shell, the empty-list
		// message and the footer still render.
		Object  value = pageContext.getAttribute(paginate,scope_type);
		
		if (value == null)
		{
			value = new ArrayList();
		}
		List pageListValues = (List)value;

		String tableId = null;
		try{
		 // A null property, or one shorter than five characters, throws here, and the tag then
		 // writes nothing.
		 tableId = property.substring(5);//去掉table10的前五位
		}catch(Exception ex){
			return SKIP_BODY;
		}
		
		Table table = tableService.getTables(tableId);
		
		// No table config, or a config with no columns, means nothing is written at all.
		if (table == null || table.getTableList() == null || table.getTableList().length <= 0)
    	{
    		return SKIP_BODY;
    	}
		
		// Null when the request has no "ipage" attribute; it is passed unchanged to
		// getMorePageHtml.
		Object obj = pageContext.getRequest().getAttribute("ipage");
		
		Ipage ipage = (Ipage)obj;
		
		boolean isHaveHead = false;
		if ((head != null) && (head.equalsIgnoreCase("true")))
		{
			isHaveHead = true;
		}

		Iterator it = pageListValues.iterator();
		StringBuffer results = new StringBuffer("");
		if((xmlNumberShowFlag != null) && (xmlNumberShowFlag.equals("false"))){
			results.append("<table id=\"tablist\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\">\n");
		}else{
		    results.append("<table id=\"tablist\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\" title=\"table"+tableId+"\">\n");
		}

		if (isHaveHead)
		{
			  //控制按钮是否显示后的TableList[]数组
			  TableList[] tmpTableList=table.getTableList();
			  // A button column (type 5) whose mark the user lacks becomes null in this array, so
			  // getHeadHtml gets null in that position, except in table "109", where such buttons
			  // stay. An exception while reading the mark also nulls the column. A null entry
			  // makes getType throw, which is only logged.
			  for (int i = 0; i < table.getTableList().length; i++)
		    	{
				    TableList tl  = tmpTableList[i];
				    try{
					    if(tl.getType()==5){//如果元素项类型为按钮
						   try{
								  if(!hasAuthority(tl.getButtonMark())){//如果没有按钮权限
							       if(tableId.equals("109")){
							      		
								   }else{
								     tmpTableList[i] =null; 
								   }
								  }
							    }catch(Exception e){
								    tmpTableList[i] =null;
							        System.out.println("table第:"+(i+1)+"个元素[按钮权限标志]未配置，请配置！");
							        e.printStackTrace();
						    }
					    }
				    } catch (Exception e){
				     System.out.println("table第:"+(i+1)+"个元素配置有问题，请检查！");
				    }
		    	}
			results.append( getHeadHtml(tmpTableList) );
		}
		results.append(" <tbody id=\"tab\"> \n");
		// Rows use the column properties the base class derives from the table's column list, not
		// the header array built above.
		TableList[] tableListProperty=super.getTableColProperty(table.getTableList());
		
		while (it.hasNext())
		{
			Object objValue = it.next();
			results.append( getRowHtml(tableListProperty, objValue,table) );
		}
		results.append(" </tbody> \n");
		results.append("</table>\n");

		// The configured table message appears below an empty table only when that message is
		// non-empty.
		if (pageListValues.size() < 1  && !SystemData.getTableMessage().equals("")){
			results.append("<span class=\"tableMessage\">");
			results.append(SystemData.getTableMessage());
			results.append("</span>");
		}
		
		if(table.getType()!=2){
			results.append(getMorePageHtml(pageListValues,table,name,ipage));
		} else{
			results.append(exportExcel(table,pageListValues));
		}

		// All markup is buffered and written in one call, so no partial table reaches the page.
		this.printStr(results.toString());
		
		return SKIP_BODY;
	}
	
	/**
	 * Matches case-insensitively: "page", "session" and "application" select those scopes, while
	 * null or any other text falls through to request scope.
	 */
	private int parseScope(String scope)
	{
		if(scope==null){
			scope="request";
		}
		if (scope.equalsIgnoreCase("requst")){
			return PageContext.REQUEST_SCOPE;
		}else if (scope.equalsIgnoreCase("page")){
			return PageContext.PAGE_SCOPE;
		}else if (scope.equalsIgnoreCase("session")){
			return PageContext.SESSION_SCOPE;
		}else if (scope.equalsIgnoreCase("application")){
			return PageContext.APPLICATION_SCOPE;
		}
		return PageContext.REQUEST_SCOPE;
	}
	
	/**
	 * 输出数据
	 * @param label
	 * @throws JspException
	 */
	public void printStr (String label) throws JspException
	{
		// An IOException from the page writer is rethrown as a JspTagException carrying only its
		// message.
		StringBuffer buf = new StringBuffer();
		buf.append(label);
		try
		{
			pageContext.getOut().write(buf.toString());
		}
		catch (IOException ioe)
		{
			throw new JspTagException(ioe.getMessage());
		}
	}
	/**
	 * 结束标签
	 */
	public int doEndTag() throws JspException
	{
		return SKIP_BODY;
	}
	
	/**
	 * Any exception from ScreenCache is swallowed and counts as no authority, which hides the
	 * button.
	 */
	private boolean hasAuthority(String fieldName) throws Exception{
		boolean flag=false;
		try{
			ScreenCache screenCache = new ScreenCache();
			flag=screenCache.getButtonControl(fieldName);
		}catch(Exception e){
		}
		return flag;
	}
	
	/**
	 * Returns the markup doStartTag would write, for a caller that already holds the table id,
	 * list and paging state. A failed license check returns the message wrapped in a one-cell
	 * table, and a missing table config returns an empty string. pageListValues is iterated
	 * without a null check.
	 */
	public String getTableHtml(String tableId,List pageListValues,Ipage ipage,boolean isHaveHead) throws JspException{
		//校验系统注册码
		StringBuffer results = new StringBuffer("");
		try {
			Map map = ScreencoreLicenseCheck.doCheck();
			boolean flag = ((Boolean)map.get("flag")).booleanValue();
			if (!flag){
				results.append("<table><tr><td>");
				results.append((String)map.get("message"));
				results.append("</td></tr></table>");
				return results.toString();
			}
		} catch (Exception e) {
			results.append(e.getMessage());
			return results.toString();
		}
		
		Table table = tableService.getTables(tableId);
		
		if (table == null || table.getTableList() == null || table.getTableList().length <= 0)
    	{
    		return "";
    	}
		Iterator it = pageListValues.iterator();
		if((xmlNumberShowFlag != null) && (xmlNumberShowFlag.equals("false"))){
			results.append("<table id=\"tablist\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\">\n");
		}else{
		    results.append("<table id=\"tablist\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\" title=\"table"+tableId+"\">\n");
		}
        if (isHaveHead)
		{
			  //控制按钮是否显示后的TableList[]数组
			  TableList[] tmpTableList=table.getTableList();
			  for (int i = 0; i < table.getTableList().length; i++)
		    	{
				    TableList tl  = tmpTableList[i];
				    try{
					    if(tl.getType()==5){//如果元素项类型为按钮
						   try{
								  if(!hasAuthority(tl.getButtonMark())){//如果没有按钮权限
								      if(tableId.equals("109")){
							      		
								      }else{
									     tmpTableList[i] =null; 
								      }
								  }
							    }catch(Exception e){
								    tmpTableList[i] =null;
							        System.out.println("table第:"+(i+1)+"个元素[按钮权限标志]未配置，请配置！");
							        e.printStackTrace();
						    }
					    }
				    } catch (Exception e){
				     System.out.println("table第:"+(i+1)+"个元素配置有问题，请检查！");
				    }
		    	}
			results.append( getHeadHtml(tmpTableList) );
		}
		results.append(" <tbody id=\"tab\"> \n");
		TableList[] tableListProperty=super.getTableColProperty(table.getTableList());
		
		while (it.hasNext())
		{
			Object objValue = it.next();
			results.append( getRowHtml(tableListProperty, objValue,table) );
		}
		results.append(" </tbody> \n");
		results.append("</table>\n");

		if (pageListValues.size() < 1  && !SystemData.getTableMessage().equals("")){
			results.append("<span class=\"tableMessage\">");
			results.append(SystemData.getTableMessage());
			results.append("</span>");
		}
		// When ipage is null, the export markup is appended even for tables that are not type 2.
		if(table.getType()!=2 && ipage!=null){
			results.append(getMorePageHtml(pageListValues,table,name,ipage));
		} else{
			results.append(exportExcel(table,pageListValues));
		}
		return results.toString();
	}
}
