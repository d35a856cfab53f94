/*
 * Writes one HTML input button into the page when ScreenCache's button control check for action
 * returns true, and nothing otherwise. If commit is "true", it yields a submit input whose onclick
 * returns submitJsMethod(this.form, extra). Any other commit yields a plain button whose onclick
 * is one of three things: the raw script, a location jump to an .action URL, or, with param, a
 * jump to onclick plus a query string built from request attributes. setPageContext must run
 * before doStartTag, because writing and attribute lookups use the stored context.
 */
package com.core.struts.taglib.third;

import com.core.util.oscache.ScreenCache;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class ThirdRoleButtonTag extends TagSupport{
	private static final long serialVersionUID = 3024291339265110988L;
	private PageContext pageContext = null;
	private String action = null;
	private String onclick = null;
	private String menu = null;
	private String typeclass = null;
	private String value = null;
	private String commit = null;
	private String param = null;
	private String submitJsMethodStart = "return submitJsMethod(this.form, ";
	private String submitJsMethodExtend = "''";
	private String submitJsMethodEnd = ")";
	
	public int doStartTag() throws JspException{
		// Reset on each render so an extra argument from an earlier use of a reused tag instance
		// does not leak into this one.
		submitJsMethodExtend = "''";
		StringBuffer strBuf = new StringBuffer("");
		boolean flag = false;
		ScreenCache screenCache = new ScreenCache();
		flag =screenCache.getButtonControl(action);
		if(flag){
			strBuf.delete(0, strBuf.length());
			if (commit != null && "true".equals(commit)) {
				strBuf.append("<input type=\"submit\" ");
				if (value != null && !"".equals(value)) {
					strBuf.append("value=\"");
					strBuf.append(value);
					strBuf.append("\" ");
				}
				
				strBuf.append("onclick=\"");
				strBuf.append(this.submitJsMethodStart);
				if(onclick!=null&&!"".equals(onclick)){
					// Quotes onclick as the second submitJsMethod argument, adding
					// firstEadisPageFlag() for value 查询: onclick check() gives
					// 'check();firstEadisPageFlag()', no onclick gives 'firstEadisPageFlag()', and
					// otherwise the argument stays ''.
					submitJsMethodExtend = new StringBuilder("'").append(onclick).toString();
					if("查询".equals(value)){
						submitJsMethodExtend += ";firstEadisPageFlag()'";
					}else{
						submitJsMethodExtend += "'"; 
					}
				}else{
					if("查询".equals(value)){
						submitJsMethodExtend = "'firstEadisPageFlag()'";
					}
				}
				strBuf.append(this.submitJsMethodExtend);
				strBuf.append(this.submitJsMethodEnd);
				
				strBuf.append("\" ");
				
				if ((typeclass != null) && (!"".equals(typeclass))) {
					strBuf.append("class=\"");
					strBuf.append(typeclass);
					strBuf.append("\"");
				}

				strBuf.append("/>");
			}else{
				strBuf.append("<input type=\"button\" ");
				if(value!=null&&!"".equals(value)){
					strBuf.append("value=\"");
					strBuf.append(value);
					strBuf.append("\" ");
				}
				if(onclick!=null&&!"".equals(onclick)){
					strBuf.append("onclick=\"");
					if(param!=null&&!"".equals(param)){
						// onclick is used verbatim as the URL base, so onclick list.action with
						// param id=userId gives
						// javascript:window.location='list.action?id=<value>'.
						strBuf.append("javascript:window.location='");
						strBuf.append(onclick);
						strBuf.append("?");
						// Each '@'-separated entry must be name=attribute; an entry without '='
						// makes value_key[1] out of bounds.
						String value_columns[] = param.split("@");
						String value_key[] = null;
						StringBuffer paramBuf = new StringBuffer("");
						Object obj = null;
						int scope_type = PageContext.REQUEST_SCOPE;
						String _str  = null;
						for(int i = 0;i<value_columns.length;i++){
							value_key = value_columns[i].split("=");
							obj = pageContext.getAttribute(value_key[1], scope_type);
							_str = "";
							// String attributes are taken as is; other objects, including a
							// missing one, go through getPropertyValue, so attribute userId on a
							// bean calls getUserId().
							if(obj instanceof String){
								_str = (String)obj;
							}else{
								_str = getPropertyValue(obj,value_key[1]);
							}
							paramBuf.append(value_key[0]);
							paramBuf.append("=");
							// A null or empty value falls back to the attribute name itself, so an
							// unset userId yields id=userId.
							if(_str!=null&&!"".equals(_str)){
							    paramBuf.append(escapeJsAttribute(_str));  
							}else{
								paramBuf.append(value_key[1]);
							}
							paramBuf.append("&");	
						}
						// Cuts the '&' after the last pair.
						strBuf.append(paramBuf.substring(0, paramBuf.length()-1));
						strBuf.append("'");
					}else{
						
						// Without param, .action text becomes javascript:window.location='...'
						// unless it already has that prefix or has '(' after its first character;
						// e.g. save.action becomes javascript:window.location='save.action'.
						if(onclick.indexOf(".action")> -1){
							if(onclick.indexOf("javascript:window.location")>-1){
								strBuf.append(onclick);
							}else{
								if(onclick.indexOf("(")>0){
									strBuf.append(onclick);
								}else{
									strBuf.append("javascript:window.location='");
									strBuf.append(onclick);
									strBuf.append("'");
								}
							}
						}else{
						    strBuf.append(onclick);
						}
					}
					strBuf.append("\" ");
				}
				if ((typeclass != null) && (!"".equals(typeclass))) {
					strBuf.append("class=\"");
					strBuf.append(typeclass);
					strBuf.append("\"");
				}
				strBuf.append("/>");
			}
			
			JspWriter out = pageContext.getOut();
			try {
				out.println(strBuf.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		strBuf = null;
		return SKIP_BODY;
	}
	
	/**
	 * Escapes text for a single-quoted JavaScript string inside a double-quoted HTML attribute:
	 * backslash, quote and line breaks get JavaScript escapes, and the double quote, &, < and >
	 * become entities, so a'b&c becomes a\'b&amp;c.
	 */
	private static String escapeJsAttribute(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '"': sb.append("&quot;"); break;
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Calls the public no-argument getter "get" plus the capitalised property and returns
	 * String.valueOf its result, or null for a null obj or null result. When the lookup or call
	 * throws, a Map returns its entry cast to String, and any other object logs to the console and
	 * returns null.
	 */
	private String getPropertyValue(Object obj,String property){
		//如果obj为空
		if(obj==null) return null;
		
		Class type = obj.getClass();
		String result = null;
		String methodName = "get"+Character.toUpperCase(property.charAt(0))+property.substring(1);
		try {
			Method method = type.getMethod(methodName);
			Object r = method.invoke(obj);
			result = (r == null) ? null : String.valueOf(r);
		} catch (Exception e) {
			if(obj instanceof Map){
				return (String)((Map) obj).get(property);
			}
			System.out.println("属性："+property+"在BEAN "+type+" 中不存在");
		} 
		return result;
	}
	
	public int doEndTag() throws JspException{
		return EVAL_PAGE;
	}
	
	public void release(){
	}

	public PageContext getPageContext() {
		return pageContext;
	}

	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public String getTypeclass() {
		return typeclass;
	}

	public void setTypeclass(String typeclass) {
		this.typeclass = typeclass;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCommit() {
		return commit;
	}

	public void setCommit(String commit) {
		this.commit = commit;
	}

	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
}
