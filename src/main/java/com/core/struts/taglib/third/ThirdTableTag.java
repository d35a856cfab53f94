/*
 * Renders a configured data table into a JSP page. After a license check passes, it takes the
 * table id from property, loads the Table layout from TableService, and reads the row list from
 * the paginate attribute in the chosen scope. Header cells are built after type-5 entries that
 * fail the authority check are blanked out. Each row comes from the inherited getRowHtml, and the
 * table is followed by an empty-list message, then paging controls or an Excel export depending on
 * the table type, and a hidden toolbar of button names. getTableHtml builds a hidden variant as a
 * returned string for a given id and list.
 */
package com.core.struts.taglib.third;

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

public class ThirdTableTag extends ThirdTableDetailTag{

	/**
	 * Passed to getMorePageHtml when paging controls are built.
	 */
	private String name;
	
	/**
	 * Name of the attribute that holds the row List; a missing attribute renders as an empty
	 * table.
	 */
	private String paginate ;
	
	/**
	 * Everything from the sixth character on is the table id, e.g. table12 gives 12; a null or
	 * shorter value ends the tag with no output.
	 */
	private String property ;
	
	/**
	 * The header row is rendered only when this equals true, ignoring case.
	 */
	private String head;
	
	/** 作用域(page,request,session,application) */
	private String scope = null;
	
	/**
	 * Read once when the tag object is created; the value false leaves out the title attribute
	 * table<id> on the table element.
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

	/**
	 * 执行TAG标签
	 */
	public int doStartTag() throws JspException {
		try{
    		// A false flag prints the returned message instead of the table; any exception, such
    		// as a null map or a missing flag failing the Boolean unboxing, prints the exception
    		// message.
    		Map map = ScreencoreLicenseCheck.doCheck();
    		boolean flag = (Boolean)map.get("flag");
    		if(!flag){
                printStr((String)map.get("message"));
                return SKIP_BODY;
    		}
    	}catch(Exception e){
    	    printStr(e.getMessage());
    	    return SKIP_BODY;
    	}
		int scope_type = PageContext.REQUEST_SCOPE;
		scope_type = parseScope(scope);		
		Object values = pageContext.getAttribute(this.paginate,scope_type);
		if (values ==null) values = new ArrayList();
		// The attribute must be a List; anything else fails this cast.
		List pageListValues = (List)values;
		
		String tableId = null;
		//获取 tableId 
		try{
			tableId=property.substring(5);//截前5后的字符串则为xls配置ID
		}catch(Exception e){
			return SKIP_BODY;
		}
		Table table = tableService.getTables(tableId);
		// Nothing is written when the id has no layout or the layout has no entries.
		if (table == null || table.getTableList()==null || table.getTableList().length <=0)return SKIP_BODY;
		
		//以下返回的是Html代码串
		StringBuffer results;
		// The paging state is read from the same scope under the name ipage and may be null; it is
		// only handed to getMorePageHtml.
		Object o = pageContext.getAttribute("ipage",scope_type);
		Ipage ipage = (Ipage)o;
		
		boolean isHaveHead=false;
		if(this.head != null && this.head.equalsIgnoreCase("true") ){
			isHaveHead = true;
		}
		
    	Iterator it = pageListValues.iterator();
		results = new StringBuffer("");
		
		if(xmlNumberShowFlag!=null&&xmlNumberShowFlag.equals("false")){
    		results.append("<table id=\"tablist\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\">\n");
    	}else{
    		results.append("<table id=\"tablist\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\" title=\"table"+tableId+"\">\n");
    	}
		
		if(isHaveHead){
			TableList tmpTableList[] = table.getTableList();
			for(int i=0;i<table.getTableList().length;i++){
				TableList tl = tmpTableList[i];
				try{
					// Type 5 entries are buttons: one whose mark fails hasAuthority is set to null
					// before the header is built, except in table 109, where all buttons stay. An
					// error inside this check also nulls the entry and logs its 1-based position;
					// an error before it, such as a null entry, is only logged.
					if(tl.getType()==5){
						try{
							if(!hasAuthority(tl.getButtonMark()) && !tableId.equals("109")){
								tmpTableList[i]=null;
							}
						}catch(Exception e){
							tmpTableList[i]=null;
							System.out.println("table第:"+(i+1)
									+"个元素[按钮权限标志]未配置，请配置！"); 
							e.printStackTrace();
						}
					}
				}catch(Exception e){
					System.out.println("table第:"+(i+1)
							+"个元素配置有问题，请检查！"); 
				}
			}
			results.append(getHeadHtml(tmpTableList));
		}
		results.append(" <tbody id=\"tab\"> \n");
		
		// The inherited helpers separate button entries from column entries; both arrays go with
		// every row object to getRowHtml.
		TableList tableButtons[] = super.getTableButtons(table.getTableList());
		TableList tableListProperty[] = super.getTableColProperty(table.getTableList());

		while(it.hasNext()){
			Object objValue = it.next();
			String aa=getRowHtml(tableListProperty,tableButtons,objValue,table).toString();
			
			results.append(aa);
		}
		
		results.append(" </tbody> \n");
		results.append("</table>\n");
		
		// With no rows, the configured table message is shown below the table unless it is empty.
		if(pageListValues.size()<1 && !SystemData.getTableMessage().equals("")){
    		results.append("<span class=\"tableMessage\">"); 
    		results.append(SystemData.getTableMessage());
    		results.append("</span>");
    	}
		
		// Layout type 2 gets Excel export output; every other type gets paging controls.
		if(table.getType()!=2){
	    	//翻页 获取 主体内容
	    	results.append(getMorePageHtml(pageListValues,table,this.name,ipage));
		}else{
			//导出EXCEL	
			results.append(exportExcel(table,pageListValues));
		}
    	// An invisible, absolutely positioned toolbar with one anchor per button showing its
    	// trimmed field name; from the second button on, a separator span follows the name inside
    	// the anchor, so three buttons give A, B plus separator, C plus separator.
    	results.append("<div class=\"tool-container gradient tool-top tool-rounded\" style=\"display: block; position: absolute; opacity:0\">");
    	results.append("<div class=\"tool-items\">");
    	for(int tb=0;tb<tableButtons.length;tb++){
    		results.append("<a class=\"tool-item gradient\"> ");
    		results.append(tableButtons[tb].getFieldName().trim());
    		if(tb>0){
    			results.append("<span class=\"toolbar-dev\"></span>");
    		}
    		results.append("</a>");
    	}
    	results.append("</div>");
    	results.append("</div>");
    	printStr(results.toString());
    	return SKIP_BODY;
	}
	
	/**
	 * Maps the scope text to a PageContext constant, ignoring case: page, session and application
	 * pick their scopes, and null, request or any other text gives request scope.
	 */
	private int parseScope(String scope){
		if(scope == null) scope = "request";
		
		if(scope.equalsIgnoreCase("requst"))return PageContext.REQUEST_SCOPE;
		if(scope.equalsIgnoreCase("page"))return PageContext.PAGE_SCOPE;
		if(scope.equalsIgnoreCase("session"))return PageContext.SESSION_SCOPE;
		if(scope.equalsIgnoreCase("application"))return PageContext.APPLICATION_SCOPE;
		
		return PageContext.REQUEST_SCOPE;
	}
	/**
	 * 输出
	 */
	public void printStr(String label) throws JspException {
        StringBuffer buf = new StringBuffer();
        buf.append(label);
        try{
            pageContext.getOut().write(buf.toString());
        }catch (IOException ioe){
            throw new JspTagException(ioe.getMessage());
        }
    }
	/**
	 * 执行TAG标签
	 */
	public int doEndTag() throws JspException {
		return SKIP_BODY;
	}
	
	/**
	 * True only when ScreenCache's button control lookup for the given mark returns true.
	 */
	private boolean hasAuthority(String fieldName) throws Exception{
		boolean flag =false;
		try{
			ScreenCache screenCache = new ScreenCache();
			flag =screenCache.getButtonControl(fieldName);
		}catch(Exception e){
			// no authority when the lookup fails
		}
		return flag;
	}


	/**
	 * 返回Table 标签
	 * @param tableId
	 * @param pageListValues
	 * @param ipage
	 * @param isHaveHead
	 * @return
	 * @throws JspException 
	 */
	public String getTableHtml(String tableId,
			List pageListValues,
			Ipage ipage,boolean isHaveHead) 
	throws JspException {
		// Builds the table for a given id, list and paging state, but hidden with display:none,
		// returned instead of written, and without the toolbar. A failed license check returns a
		// one-cell table with its message, an exception returns its message as plain text, and an
		// unknown or empty layout returns an empty string; pageListValues must not be null.
		StringBuffer results = new StringBuffer("");
		try{
    		Map map = ScreencoreLicenseCheck.doCheck();
    		boolean flag = (Boolean)map.get("flag");
    		if(!flag){
                results.append("<table><tr><td>");
                results.append((String)map.get("message"));
                results.append("</td></tr></table>");
                return results.toString();
    		}
    	}catch(Exception e){
    	    results.append(e.getMessage());
    	    return results.toString();
    	}
		Table table = tableService.getTables(tableId);
		if (table == null || table.getTableList()==null || table.getTableList().length <=0)return "";
		
		//以下返回的是Html代码串
		Iterator it = pageListValues.iterator();
		if(xmlNumberShowFlag!=null&&xmlNumberShowFlag.equals("false")){
    		results.append("<table style=\"display:none;\" id=\"tablist\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\">\n");
    	}else{
    		results.append("<table style=\"display:none;\" id=\"tablist\" width=\"100%\" border=\"0\"   align=\"center\" cellspacing=\"1\" class=\"ls_list\" title=\"table"+tableId+"\">\n");
    	}
		
		if(isHaveHead){
			TableList tmpTableList[] = table.getTableList();
			for(int i=0;i<table.getTableList().length;i++){
				TableList tl = tmpTableList[i];
				try{
					if(tl.getType()==5){
						try{
							if(!hasAuthority(tl.getButtonMark()) && !tableId.equals("109")){
								tmpTableList[i]=null;
							}
						}catch(Exception e){
							tmpTableList[i]=null;
							System.out.println("table第:"+(i+1)
									+"个元素[按钮权限标志]未配置，请配置！"); 
							e.printStackTrace();
						}
					}
				}catch(Exception e){
					System.out.println("table第:"+(i+1)
							+"个元素配置有问题，请检查！"); 
				}
			}
			results.append(getHeadHtml(tmpTableList));
		}
		results.append(" <tbody id=\"tab\"> \n");
		
		TableList tableButtons[] = super.getTableButtons(table.getTableList());
		TableList tableListProperty[] = super.getTableColProperty(table.getTableList());
		
		while(it.hasNext()){
			Object objValue = it.next();
			
			results.append(getRowHtml(tableListProperty,tableButtons,objValue,table));
		}
		
		results.append(" </tbody> \n");
		results.append("</table>\n");
		
		if(pageListValues.size()<1 && !SystemData.getTableMessage().equals("")){
    		results.append("<span class=\"tableMessage\">"); 
    		results.append(SystemData.getTableMessage());
    		results.append("</span>");
    	}
		
		if(table.getType()!=2){
	    	results.append(getMorePageHtml(pageListValues,table,this.name,ipage));
		}else{
			results.append(exportExcel(table,pageListValues));
		}
		return results.toString();
	}
	
}
