/*
 * Writes an HTML button only when ScreenCache grants button control for the action attribute, and
 * otherwise writes nothing. With commit set to "true" it writes a submit input whose onclick
 * returns submitJsMethod(this.form, ...), followed by a hidden buttonNo input. Otherwise it writes
 * a plain button whose onclick is built from the onclick and param attributes, usually as a
 * window.location jump with a query string. Both kinds carry buttonNo as the button value and the
 * session's childJym, joined by a comma. The tag reads its own pageContext field, which
 * setPageContext fills when the container calls it before doStartTag.
 */
package com.core.struts.taglib.taglibforzz;

import com.core.util.oscache.ScreenCache;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;

/**
 * 控制页面中的按钮权限的文件 如果没有权限就不显示，有权限正常显示，并赋与不同的事件
 */
public class ZzSysRoleButtonTag extends TagSupport {
	private static final long serialVersionUID = 3024291339265110988L;
	/**
	 * Shadows the inherited pageContext; setPageContext writes this field and doStartTag reads it.
	 */
	private PageContext pageContext = null;
	private String action = null;//按钮的action唯一标识码
	private String onclick = null;//按钮的onclick变量
	private String menu = null;//按钮的所在菜单
	private String typeclass = null;//按钮的class
	private String value = null;//按钮的value
	private String commit = null;//提交按钮标识
	private String param = null;//需要传递的参数
	/**
	 * The start, the quoted extra script and the end are joined in order. With no extra script the
	 * result is return submitJsMethod(this.form, '').
	 */
	private String submitJsMethodStart ="return submitJsMethod(this.form, ";
	private String submitJsMethodExtend = "''";
	private String submitJsMethodEnd =")";
	private String childJym = null;
	/**
	 * 如果有权限就显示
	 * 
	 * @throws JspException
	 */
	public int doStartTag() throws JspException {
		// Must be reset on each call, because the field still holds the previous call's script
		// when a tag instance is reused.
		submitJsMethodExtend = "''";
		StringBuffer strBuf = new StringBuffer("");
		boolean flag = false;
		
		   ScreenCache screenCache=new ScreenCache();	
		   flag =screenCache.getButtonControl(action);
		if(flag) {	
			//获取子系统的jym
			Object o=ServletActionContext.getRequest().getSession().getAttribute("childJym");
			if(o!=null){
				childJym=o.toString();
				// Cuts the text at the first *** unless *** is at the very start, so "abc***x"
				// becomes "abc". Without the session attribute, childJym keeps its earlier value,
				// null on a fresh instance, and buttonNo then ends in ",null".
				if(childJym.indexOf("***")>0){
					childJym=childJym.substring(0,childJym.indexOf("***"));
				}
			}
			strBuf.delete(0, strBuf.length());
			//提交表单的按钮
			if(commit != null && "true".equals(commit)) {
				strBuf.append("<input type=\"submit\" ");
				if(value != null && !"".equals(value)) {
					strBuf.append("value=\"");
					strBuf.append(value);
					strBuf.append("\" ");
				}
				strBuf.append("onclick=\"");
				strBuf.append(submitJsMethodStart);
				// With onclick check() and value 查询 the extra script becomes
				// 'check();firstEadisPageFlag()'; any other value gives 'check()'. Without
				// onclick, only 查询 gets 'firstEadisPageFlag()', and every other value keeps ''.
				if(onclick != null && !"".equals(onclick)) {
					submitJsMethodExtend = "'" + onclick;
					if("查询".equals(value)){
						submitJsMethodExtend = submitJsMethodExtend + ";firstEadisPageFlag()'";
					}
					else{
						submitJsMethodExtend = submitJsMethodExtend + "'";
					}
				}
				else{
					if("查询".equals(value)){
						submitJsMethodExtend = "'" + "firstEadisPageFlag()'";
					}
					
				   
				}
				strBuf.append(submitJsMethodExtend);
				strBuf.append(submitJsMethodEnd);
				strBuf.append("\" ");
				if(typeclass != null && !"".equals(typeclass)) {
					//鼠标移入移出变颜色
					if(!"查询".equals(value)){
						strBuf.append("onmousemove=\"changeButtonStyleMouseMove();\" ");
						strBuf.append("onmouseout=\"changeButtonStyleMouseOut();\" ");
					}
					else{
						strBuf.append("onmousemove='this.className=\"btn_80d\"'");
						strBuf.append("onmouseout='this.className=\"btn_80\"'");
					}
					
					strBuf.append("class=\"");
					strBuf.append(typeclass);
					strBuf.append("\"");
				}
				strBuf.append("/>");
				
				// Holds the value and childJym joined by a comma, for example Save,abc.
				strBuf.append("<input type=\"hidden\" " + "  name=\"buttonNo\"" + "  id=\"buttonNo\" ");
				strBuf.append("value=\"");
				strBuf.append(value+","+childJym);
				strBuf.append("\"");
				strBuf.append("/>");
			}
			//普通按钮
			else {
				strBuf.append("<input type=\"button\" ");
				if(value != null && !"".equals(value)) {
					strBuf.append("value=\"");
					strBuf.append(value);
					strBuf.append("\" ");
				}
				if(onclick != null && !"".equals(onclick)) {
					strBuf.append("onclick=\"");
					if(param != null && !"".equals(param)) {
						strBuf.append("javascript:window.location='");
						strBuf.append(onclick);
						strBuf.append("?");
						// Each @-separated pair has the form key=attributeName, and the attribute
						// is looked up in request scope. Example: param "id=userId", userId set to
						// "7", onclick list.action, value Save and childJym abc give
						// window.location='list.action?id=7&buttonNo=Save,abc'. A pair without =
						// throws ArrayIndexOutOfBoundsException.
						String[] value_columns = param.split("@");
						StringBuffer paramBuf = new StringBuffer("");
						int scope_type = PageContext.REQUEST_SCOPE;
						for(int i=0; i < value_columns.length; i++){
							String[] value_key = value_columns[i].split("=");
							Object obj = pageContext.getAttribute(value_key[1],scope_type);
							String _str;
							if(obj instanceof String){
								_str = (String)obj;
							}
							else
								_str = getPropertyValue(obj, value_key[1]);
							
							paramBuf.append(value_key[0]);
							paramBuf.append("=");
							if(_str != null && !"".equals(_str)){
								// Looked-up values end up inside a single-quoted script string
								// within a double-quoted attribute, so quotes and markup
								// characters are escaped.
								paramBuf.append(escapeForScriptAttr(_str));
							}
							else{
								// An empty or null result puts the attribute name itself into the
								// URL.
								paramBuf.append(value_key[1]);
							}
							paramBuf.append("&");
						}

						paramBuf.append("buttonNo="); 
						paramBuf.append(value+","+childJym);
						paramBuf.append("&");
						// Cuts off the & left by the last append.
						strBuf.append(paramBuf.substring(0, paramBuf.length()-1));
						strBuf.append("'");
						value_columns = null;
						String[] value_key = null;
						paramBuf = null;
						Object obj=null;
						
					  }
					else if(onclick.indexOf(".action")>-1){
						if(onclick.indexOf("javascript:window.location")>-1){
							// The last character, the closing quote, is dropped here and added
							// back after buttonNo. So "javascript:window.location='a.action'"
							// becomes "javascript:window.location='a.action?buttonNo=Save,abc'",
							// with & in place of ? when a query already exists.
							strBuf.append(onclick.substring(0,onclick.length()-1));	
							if(onclick.indexOf("?")>-1){
								strBuf.append("&");
							}
							else{
								strBuf.append("?");
							}
							strBuf.append("buttonNo=");
							strBuf.append(value+","+childJym);
							strBuf.append("'");
						}
						else if(onclick.indexOf("(")>0){
							strBuf.append(onclick);
						}
						else{
							// A bare URL is wrapped in a window.location jump with buttonNo as its
							// only parameter.
							strBuf.append("javascript:window.location='");
							strBuf.append(onclick);
							strBuf.append("?");
							strBuf.append("buttonNo=");
							strBuf.append(value+","+childJym);
							strBuf.append("'");
						}
					}
					else {
						strBuf.append(onclick);
					}
					strBuf.append("\" ");
				}
				if(typeclass != null && !"".equals(typeclass)) {
					//鼠标移入移出变颜色
					if(!"查询".equals(value)){
						strBuf.append("onmousemove=\"changeButtonStyleMouseMove();\" ");
						strBuf.append("onmouseout=\"changeButtonStyleMouseOut();\" ");	
					}
					else{
						strBuf.append("onmousemove='this.className=\"btn_80d\"'");
						strBuf.append("onmouseout='this.className=\"btn_80\"'");
					}
					strBuf.append("class=\"");
					strBuf.append(typeclass);
					strBuf.append("\"");
				}
				strBuf.append("/>");
			}
			JspWriter out = pageContext.getOut();
			try {
				// Write failures are only printed, and the tag still ends normally.
				out.println(strBuf.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		strBuf = null;
		// The body is never evaluated; doEndTag returns EVAL_PAGE, so the rest of the page is
		// still processed.
		return SKIP_BODY;
	}

	/**
	 * Calls the public no-argument getter named after the property, so "userId" gives getUserId,
	 * and casts its result to String. If the lookup, call or cast fails, a Map returns its entry
	 * for the property instead. Any other object gives null after a console message, and a null
	 * obj gives null at once.
	 */
	private String getPropertyValue(Object obj, String property) {
    	if(obj == null) return null;
    	Class type = obj.getClass(); 
        String result = null;
        String methodName = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            Method method = type.getMethod(methodName);
            result = (String)method.invoke(obj);
        } catch (Exception e) {
            if(obj instanceof Map) {
            	return (String)((Map)obj).get(property);
            }
            System.out.println("属性：" + property + "在BEAN " + type + " 中不存在");
        }
        return result;
    }
	
	private String escapeForScriptAttr(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c < 0x20) {
				sb.append("\\x").append(c < 0x10 ? "0" : "").append(Integer.toHexString(c));
			} else if (c == 0x2028 || c == 0x2029) {
				sb.append("\\u").append(Integer.toHexString(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public void release() {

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
