/*
 * JSP tag that writes form HTML for a FormData or FormDataList found in a page-context scope.
 * doStartTag first runs the license check and prints its message, or the exception message, in
 * place of any content when it fails. It then reads the attribute named by property and the
 * attribute named by mode from the same scope, and passes each FormData with the mode string to
 * the inherited getFormHtml, writing the result through printStr. The tag body is never evaluated.
 */
package com.core.struts.taglib.sed;

import com.core.domain.screen.FormData;
import com.core.domain.screen.FormDataList;
import com.core.util.ScreencoreLicenseCheck;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class SearchFormTag extends SearchFormDetailTag {

	/* ----------------------------------------------------------- Properties */	
	private String name;
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}	
	
	/**
	 * Name of the scoped attribute holding the FormData or FormDataList.
	 */
	private String property;
	
	public void setProperty(String property) {
		this.property = property;
	}
	public String getProperty() {
		return property;
	}

	/**
	 * Name of the scoped attribute whose value, converted to a string, is passed to getFormHtml as
	 * the mode.
	 */
	private String mode;
	
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getMode() {
		return mode;
	}
	
	/* ----------------------------------------------------------- Processing */
	
	/*
	 * doStartTag
	 */
	public int doStartTag() throws JspException {
		try{
			// The map must hold a Boolean under "flag"; if it is missing, the resulting exception
			// is caught below and its message is printed.
			Map checkmap = ScreencoreLicenseCheck.doCheck();
			boolean flag = ((Boolean)checkmap.get("flag")).booleanValue();
			if(!flag)
			{
				printStr((String)checkmap.get("message"));
				return SKIP_BODY;
			}
		}catch(Exception ex)
		{
			printStr(ex.getMessage());
			return SKIP_BODY;
		}
		
		int scope_type = 2;
		scope_type = parseScope(scope);
		// The scope numbers 1 to 4 match PageContext's page, request, session and application
		// scope constants.
		Object value = pageContext.getAttribute(property, scope_type);
		// A missing attribute, or one that is neither FormData nor FormDataList, produces no
		// output.
		if(value==null)return SKIP_BODY;
        if (value instanceof FormData){
        	FormData fd = (FormData)value;
        	value = pageContext.getAttribute(mode, scope_type);
        	if(value==null)return SKIP_BODY;
        	String modeValue=String.valueOf(value);
        	fd.getFormActives();
        	StringBuffer results = super.getFormHtml(fd, modeValue);	    	
			if(results.length()==0) return SKIP_BODY;
			printStr(results.toString());        	
        }else if(value instanceof FormDataList){
        	FormDataList formDataList = (FormDataList)value;
        
        	value = pageContext.getAttribute(mode, scope_type);
        	if(value==null)return SKIP_BODY;
        	String modeValue=String.valueOf(value);
        	for(int i=0;i<formDataList.size();i++){
            	FormData fd = (FormData)formDataList.get(i);
            	fd.getFormActives();
                StringBuffer results = super.getFormHtml(fd, modeValue);
                // An empty result for any item stops the loop; items already printed stay in the
                // output.
                if(results.length()==0) return SKIP_BODY;
				printStr(results.toString());
            }
        }
		return SKIP_BODY;
	}
	/*
	 * doEndTag
	 */
	public int doEndTag()throws JspException {
		return SKIP_BODY;
	}
	
	/* ----------------------------------------------------------------------*/
	/**
	 * get page scope
	 */	
	private String scope=null;
	
	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Null defaults to "request"; "page", "session" and "application" match case-insensitively,
	 * and any other value falls back to 2, request scope.
	 */
	private int parseScope(String scope){
		if(scope==null) scope="request";		
		if(scope.equalsIgnoreCase("requst")) return 2;
		if(scope.equalsIgnoreCase("page")) return 1;
		if(scope.equalsIgnoreCase("session")) return 3;
		if(scope.equalsIgnoreCase("application")) return 4;
		return 2;
	}
	private String getPropertyValue(Object obj,String property){
		if(obj==null)return "";
		Class objClass = obj.getClass();
        String result=null;
        String methodName="get"+Character.toUpperCase(property.charAt(0))+property.substring(1);
        
        try{
        	Method method = objClass.getMethod(methodName);
        	
        	result = (String)method.invoke(obj);
        }catch (Exception ex) { 
        	if(obj instanceof Map){
        		return (String)((Map)obj).get(property);
        	}
        }     
        return result;
	}

	
  /**
   * Writes the text to the page's JspWriter; a null label is appended by StringBuffer as "null",
   * and an IOException is rethrown as a JspTagException carrying its message.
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
}
