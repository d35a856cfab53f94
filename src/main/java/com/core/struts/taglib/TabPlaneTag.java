/*
 * Emits a script that creates a TabPane named tp, adds one TabItem per entry of a list taken from
 * a scope attribute, then calls loadPane. Each entry must be a String[] with at least two
 * elements, and its first two become the TabItem arguments. A missing attribute writes nothing.
 */
package com.core.struts.taglib;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

public class TabPlaneTag extends BaseTag
{
	protected String name;
	protected String tabList;
	private String scope=null;

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}


	public void setName(String name)
	{
		this.name = name;
	}

	public void setTabList(String tabList)
	{
		this.tabList = tabList;
	}

	public String getName()
	{
		return name;
	}

	public String getTabList()
	{
		return tabList;
	}

	public int doStartTag() throws JspException
	{
		int scope_type = PageContext.REQUEST_SCOPE;
		
		scope_type = parseScope(scope);		
		
		// The attribute name comes from tabList, and the scope from parseScope.
		Object value = pageContext.getAttribute(tabList,scope_type);
		if (value == null)
		{
			return SKIP_BODY;
		}
		List tabListValues = (List)value;

		StringBuffer results = new StringBuffer("");
		results.append("<script>\n");
		results.append("var tp = new TabPane(\"tp\", \"100%\", \"98%\");\n");
		for (int i = 0; i < tabListValues.size(); i++)
		{
			String[] tmp = (String[])tabListValues.get(i);
			// For example, {"Orders", "order.action"} produces tp.addItem(new TabItem("Orders",
			// "order.action")); with the values inserted as they are.
			results.append("tp.addItem(new TabItem(\"" + tmp[0] + "\", \"" + tmp[1] + "\"));\n");
		}
		results.append("tp.loadPane();\n");
		results.append("</script>\n");

		this.printStr(results.toString());
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		return SKIP_BODY;
	}

	public void printStr (String label) throws JspException
	{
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
	 * Matches case-insensitively: "page", "session" and "application" select those scopes, while
	 * null or any other text falls through to request scope.
	 */
	private int parseScope(String scope){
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
}
