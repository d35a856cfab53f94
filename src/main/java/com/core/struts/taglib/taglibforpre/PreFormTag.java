/*
 * Renders a form in two stages. First a license check runs, and only if it passes is a FormData
 * bean read together with a mode value from the chosen JSP scope. The inherited getFormHtml then
 * turns the bean and mode into HTML, which is written in one piece. A failed check, a missing
 * attribute or empty markup ends the tag early, and the body is never evaluated.
 */
package com.core.struts.taglib.taglibforpre;

import com.core.util.ScreencoreLicenseCheck;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

public class PreFormTag extends PreBaseFormTag {
	  /**
	   * Name of the scoped attribute holding the FormData. The mode field below is likewise an
	   * attribute name.
	   */
	  private String property = null; //the name of bean of display
	  private String mode = null; //display mode
	  private String scope = null; //the range of bean exist
	  
	  public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	  public void setProperty(String property) {
	    this.property = property;
	  }

	  public String getProperty() {
	    return property;
	  }
	
	 public void setMode(String mode) {
		    this.mode = mode;
		  }

	  public String getMode() {
		    return mode;
		  }
	  
	  public int doStartTag() throws JspException {
		    //check license
		    try{
		    	 // A false "flag" entry writes the returned "message" in place of the form. Any
		    	 // exception in the check is caught and its message written instead; this includes
		    	 // a missing flag, which fails when the null Boolean is unboxed.
		    	 Map map = ScreencoreLicenseCheck.doCheck();
					    boolean flag = (Boolean)(map.get("flag"));
					    if(!flag) {
					      printStr((String)map.get("message"));
					      return SKIP_BODY;
					    }
					}catch (Exception e){
						  printStr(e.getMessage());
						  return SKIP_BODY;
					}
		  
	    //get scope
	    int scope_type = PageContext.REQUEST_SCOPE;
	    // parseScope always supplies the scope, so the request default above it has no effect.
	    scope_type = parseScope(scope);
	    
	    //get property
	    Object value = pageContext.getAttribute(property, scope_type);
	    if(value==null) 
	    	return SKIP_BODY;
	    // A stored object of another type throws ClassCastException here.
	    com.core.domain.screen.FormData fd = (com.core.domain.screen.FormData) value;
	    
	    //get mode
	    value = pageContext.getAttribute(mode, scope_type);
	    if(value == null)
	    	return SKIP_BODY;
	    // valueOf turns any stored object into the mode text.
	    String modeValue = String.valueOf(value);
	    
	    fd.getFormActives();
	    
	    //translate html
	    StringBuffer results = super.getFormHtml(fd,modeValue);
	    
	    if(results.length() == 0) return SKIP_BODY;
	    printStr(results.toString());
	    return SKIP_BODY;
	  }
	  /**
	   * page, session and application map to their PageContext scopes, ignoring case; null and
	   * every other value yield request scope.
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
	   * Writes straight to the JSP writer and wraps an IOException in a JspTagException with the
	   * same message. A null label is written as the word null.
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
