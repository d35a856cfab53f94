/*
 * Writes an HTML input button only when ScreenCache reports the button control named by action as
 * enabled; otherwise the tag writes nothing, and its body is always skipped. With commit "true" it
 * emits a submit button whose onclick returns submitJsMethod(this.form, ...) with a JavaScript
 * string argument built from onclick. Otherwise it emits a plain button. Its onclick either
 * navigates to an action URL whose query parameters are resolved from request attributes through
 * param, or runs the onclick text as given.
 */
package com.core.struts.taglib;

import com.core.util.oscache.ScreenCache;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Title:系统角色权限按钮标签</p> <p>Description: 通过按钮标签，来控制当前按钮是否允许被点击。</p>
 */
public class SysRoleButtonTag extends TagSupport {
    private static final long serialVersionUID = 3024291339265110988L;

    /**
     * Holds the tag's own page context, filled by setPageContext, which the container calls before
     * doStartTag; every write and attribute lookup here goes through this field.
     */
    private PageContext pageContext = null;

    private String action = null; 

    private String onclick = null;

    private String menu = null;

    private String typeclass = null;

    private String value = null;

    private String commit = null;

    private String param = null;

    /**
     * The submit onclick is assembled as start, then extension, then end, for example return
     * submitJsMethod(this.form, '').
     */
    private String submitJsMethodStart = "return submitJsMethod(this.form, ";

    private String submitJsMethodExtend = "''";

    private String submitJsMethodEnd = ")";

    
    /**
     * 初始化标签的开始
     * @return 每次运行一个标签后返回的整数，返回SKIP_BODY不运行标签包体，返回EVAL_BODY_INCLUDE则运行标签包体
     * @throws JspException 如果标签出现异常，JSP运行处理
     */
    public int doStartTag() throws JspException {
        // Reset at each start because a reused handler instance would otherwise keep the previous
        // button's extension.
        submitJsMethodExtend = "''";
        StringBuffer strBuf = new StringBuffer("");
        boolean flag = false; 
        
        ScreenCache  screenCache =new ScreenCache();
     
        flag = screenCache.getButtonControl(action);        

        if (flag) {
            strBuf.delete(0, strBuf.length());
       
            if(commit!=null&&"true".equals(commit)){
            	strBuf.append("<input type=\"submit\" ");
            	if (value != null && !"".equals(value)) {
            		strBuf.append("value=\"");
            		strBuf.append(value);
            		strBuf.append("\" ");
            	}
            	strBuf.append("onclick=\"");
            	strBuf.append(submitJsMethodStart);
            	// Second argument by case: onclick "check()" with value "查询" gives
            	// 'check();firstEadisPageFlag()'; the same onclick with another value gives
            	// 'check()'; no onclick with "查询" gives 'firstEadisPageFlag()'; otherwise it stays
            	// ''.
            	if (onclick != null && !"".equals(onclick)){
            		submitJsMethodExtend = "'"+onclick;
            		if("查询".equals(value)){
            		submitJsMethodExtend += ";firstEadisPageFlag()'";
            		}else{
            			submitJsMethodExtend +="'";
            		}
            	}else{
            		if("查询".equals(value)){
                		submitJsMethodExtend ="'firstEadisPageFlag()'";
                	}
            	}
            	strBuf.append(submitJsMethodExtend);
            	strBuf.append(submitJsMethodEnd);
            	strBuf.append("\" ");
            	if(typeclass != null && !"".equals(typeclass)){
            		strBuf.append("class=\"");
                	strBuf.append(typeclass);
                	strBuf.append("\"");
            	}
                strBuf.append("/>");
            }else{
            	strBuf.append("<input type=\"button\" ");
            	if (value != null && !"".equals(value)) {
            		strBuf.append("value=\"");
            		strBuf.append(value);
            		strBuf.append("\" ");
            	}            	

                // Without onclick, the plain button gets no onclick attribute at all.
                if (onclick != null && !"".equals(onclick)) {
                    strBuf.append("onclick=\"");

                    if (param != null && !"".equals(param)) {
                        strBuf.append("javascript:window.location='");
                        strBuf.append(onclick);// orderAdd.action
                        strBuf.append("?");
        				
        				// param holds key=name pairs joined by "@", and each pair must contain "="
        				// or value_key[1] throws. Each name is looked up in request scope: a
        				// String attribute is used directly, any other object is asked for the
        				// property of that same name, and an empty result writes the name itself.
        				String[] value_columns = param.split("@");
        				
        				String[] value_key = null;
        				StringBuffer paramBuf = new StringBuffer("");
        				Object obj = null;
        				//设置参数的作用域为：默认
                        int scope_type = PageContext.REQUEST_SCOPE;
                        String paramValue = "";
        				
        				for (int i = 0; i < value_columns.length; i++) {
        					value_key = value_columns[i].split("=");
        					
    	    				obj = pageContext.getAttribute(value_key[1], scope_type);
        					
	    					if (obj instanceof String) {
	    						paramValue = (String) obj;
	    					} else {
	    						paramValue = getPropertyValue(obj, value_key[1]);
	    					}
	    					paramBuf.append(value_key[0]);
	    					paramBuf.append("=");                        
	                        
	                        if (paramValue == null || "".equals(paramValue)) {
	                            paramBuf.append(value_key[1]);
	                        } else {
	                            // Escaped so a value cannot close the single-quoted URL or the
	                            // double-quoted attribute.
	                            paramBuf.append(escapeJsAttr(paramValue));
	                        }
	                        
	                        paramBuf.append("&");
        				}
        				
        				// Drops the trailing "&". For example, onclick "orderAdd.action" with
        				// param "id=orderId@type=kind", where only orderId resolves to 7, yields
        				// javascript:window.location='orderAdd.action?id=7&type=kind'.
        				strBuf.append(paramBuf.substring(0, paramBuf.length() - 1));
        				strBuf.append("'");

                        value_columns = null;
                        value_key = null;
                        paramBuf = null;
                        obj = null;
                        
                    }else{

	                   // An onclick naming an .action is used verbatim when it already contains
	                   // window.location or has a "(" after its first character; otherwise it is
	                   // wrapped as a location change. Any other onclick is used verbatim.
	                   if (onclick.indexOf(".action") > -1){
		                    if (onclick.indexOf("javascript:window.location") > -1) {
									strBuf.append(onclick);	                    	
		                    } else if (onclick.indexOf("(") > 0) {
								strBuf.append(onclick);	                    	
	                    	} else {
		                        strBuf.append("javascript:window.location='");
		                        strBuf.append(onclick);
		                        strBuf.append("'");
	                    	}	                    	
	                   } else {
   	                    	strBuf.append(onclick);
	                   }
                    	
                    }
                    strBuf.append("\" ");
                }
                if (typeclass != null && !"".equals(typeclass)) {
                    strBuf.append("class=\"");
                    strBuf.append(typeclass);
                    strBuf.append("\"");
                }
                strBuf.append("/>");                
                
            }
                        
            JspWriter out = pageContext.getOut();
            try {
				// An IOException while writing is printed and swallowed, so the tag still returns
				// normally.
				out.println(strBuf.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        strBuf = null;
        
        return SKIP_BODY;
    }

    /**
     * Backslash, single quote and line breaks get JavaScript escapes, while double quote,
     * ampersand and angle brackets become HTML entities, so a'b"c becomes a\'b&quot;c.
     */
    private String escapeJsAttr(String s) {
        StringBuffer sb = new StringBuffer(s.length());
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
     * Calls the getter "get" plus the capitalized property, so "orderId" calls getOrderId. A
     * missing getter or a non-String result falls back to a key lookup when obj is a Map;
     * otherwise it logs and returns null.
     */
    private String getPropertyValue(Object obj, String property) {
        if (obj == null) {
            return null;
        }

        Class type = obj.getClass();

        String result = null;
        char charAt = Character.toUpperCase(property.charAt(0));
        String methodName = "get" + charAt + property.substring(1);
        try {
            Method method = type.getMethod(methodName);
            result = (String) method.invoke(obj);
        } catch (Exception e) {
             if (obj instanceof Map) {
                return (String) ((Map) obj).get(property);
            }
             System.out.println("属性：" + property + "在BEAN " + type + " 中不存在");
        }
        return result;
    }

    /**
     * 结束标签
     */
    public int doEndTag() throws JspException {
        // EVAL_PAGE lets the rest of the JSP continue after the button.
        return EVAL_PAGE;
    }

    public void release() {
    	
    }

    /**
     * @return @see pageContext
     */
    public PageContext getPageContext() {
        return pageContext;
    }

    /**
     * @param pageContext @see pageContext
     */
    public void setPageContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * @return @see action
     */
    public String getAction() {
        return action;
    }

    /**
     * @param action @see action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return @see onclick
     */
    public String getOnclick() {
        return onclick;
    }

    /**
     * @param onclick @see onclick
     */
    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    /**
     * @return @see menu
     */
    public String getMenu() {
        return menu;
    }

    /**
     * @param menu @see menu
     */
    public void setMenu(String menu) {
        this.menu = menu;
    }

    /**
     * @return @see typeclass
     */
    public String getTypeclass() {
        return typeclass;
    }

    /**
     * @param typeclass @see typeclass
     */
    public void setTypeclass(String typeclass) {
        this.typeclass = typeclass;
    }

    /**
     * @return @see serialVersionUID
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }    
    
    /**
     * @return @see value
     */
    public String getValue() {
        return value;
    }    
    

    /**
     * @param value @see value
     */
    public void setValue(String value) {
        this.value = value;
    }    

    /**
     * @return @see commit
     */
    public String getCommit() {
        return commit;
    }    
    

    /**
     * @param commit @see commit
     */
    public void setCommit(String commit) {
        this.commit = commit;
    }
    
    /**
     * @return @see param
     */
    public String getParam() {
        return param;
    }    
    

    /**
     * @param param @see param
     */
    public void setParam(String param) {
        this.param = param;
    }

}
