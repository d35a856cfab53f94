/*
 * Answers an Ajax customer search with an HTML table. Request parameters named in jspParm are
 * read, passed to decode with "utf-8" and put in a map under the keys named in sqlParm, paired by
 * position. The map goes to formService.getOtherOption twice, once with idOption and once with
 * nameOption, and the two lists are joined with the id rows first. Each row becomes a table row of
 * escaped value and label cells, and the text is sent with sendAjaxText. Any exception sends a
 * fixed error message instead of the table.
 */
package com.core;

import com.core.domain.screen.OptionsList;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.struts2.ServletActionContext;

/**
 * <p>Description: 获取客户信息Action</p>
 */
public class SearchCusAction extends BaseFormBean {
	
	private FormService formService = new FormService();
	
	Ajax al =new Ajax();
	
	/**
	 * Comma-separated names of request parameters to read.
	 */
	private String jspParm;

	/**
	 * Comma-separated map keys, matched to jspParm names by position.
	 */
	private String sqlParm;
	
	/**
	 * Option name whose rows come first in the output.
	 */
	private String idOption;
	
	private String nameOption;
    
    public String getJspParm() {
        return jspParm;
    }

    public void setJspParm(String jspParm) {
        this.jspParm = jspParm;
    }
        
    public String getIdOption() {
        return idOption;
    }

    public void setIdOption(String idOption) {
        this.idOption = idOption;
    }

    public String getNameOption() {
        return nameOption;
    }

    public void setNameOption(String nameOption) {
        this.nameOption = nameOption;
    }

    public String getSqlParm() {
        return sqlParm;
    }

    public void setSqlParm(String sqlParm) {
        this.sqlParm = sqlParm;
    }
    
    /**
     * 树形Tab页客户查询
     */
    public void searchCusAjax(){
    	
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
		
        try {
        	
            HashMap hm = new HashMap();  
                                    
            // With jspParm null the map stays empty, and both lookups still run with it.
            if (jspParm != null) {
                String[] jspParmGroup = jspParm.split(",");
                String jspParmValue = null;
                         
                // Example: jspParm "a,b" and sqlParm "x,y" map x to parameter a's value and y to
                // b's. The loop runs over sqlParm's length, so an extra sqlParm entry makes
                // jspParmGroup[k] throw, and the catch stores an empty string for that key.
                if (jspParmGroup.length != 1) {
                	
                	String[] sqlParmGroup = sqlParm.split(",");
                	
                    for(int k = 0; k < sqlParmGroup.length; k++) {
                    	
                        try {
                            jspParmValue = ServletActionContext.getRequest().getParameter(jspParmGroup[k]);
                            // An absent parameter is stored as null, not as an empty string.
                            if (jspParmValue != null) {
                                jspParmValue = al.decode(jspParmValue, "utf-8");
                            }
                            hm.put(sqlParmGroup[k], jspParmValue);                           
                        }
                        catch(Exception e){
                        	hm.put(sqlParmGroup[k], "");
                        }
                    }
                }
                else{
                    // A lone name is stored under the whole sqlParm string, even if that string
                    // contains commas.
                    jspParmValue = ServletActionContext.getRequest().getParameter(jspParm);
                    if (jspParmValue != null) {
                        jspParmValue = al.decode(jspParmValue, "utf-8");
                    }                    
                    hm.put(sqlParm, jspParmValue);                    
                }
            }   
            
            ArrayList list = new ArrayList();
            
            List listId = formService.getOtherOption(idOption, hm);
            
            List listName = formService.getOtherOption(nameOption, hm);
            
            list.addAll(listId);
            
            list.addAll(listName);
                        
            StringBuffer result = new StringBuffer("");
            
            // With no rows the response is an empty string, not an empty table.
            if (!list.isEmpty()) {
            	
                result.append("<table id=\"searchCus\">");
                for (int i = 0; i < list.size(); i++) {
                	result.append("<tr>");
                    OptionsList ol = new OptionsList();
                    // A row that is not an OptionsList throws here and ends in the error message.
                    ol = (OptionsList) list.get(i);                    
                    // Cell ids carry the zero-based row index, so the first row's cells are
                    // value_0 and label_0 and every id stays unique.
                    result.append("<td id=\"value_"+ i +"\" onclick=\"GrabHighlighted()\" onmouseover=\"SetHighColor(this)\" onmouseout=\"SetNormalColor(this)\">");
                    // The getter trims the value before it is escaped.
                    result.append(escapeHtml(ol.getOptionValue()));
                    result.append("</td>");
                    result.append("<td id=\"label_"+ i +"\" onclick=\"GrabHighlighted()\" onmouseover=\"SetHighColor(this)\" onmouseout=\"SetNormalColor(this)\">");
                    result.append(escapeHtml(ol.getOptionLabel()));
                    result.append("</td>");
                    result.append("</tr>");
                }
                result.append("</table>");
            }
                       
            al.sendAjaxText(result.toString(), ServletActionContext.getResponse());
        }
        catch(Exception e) {
            // Any failure in the try, including in either lookup, replaces the whole table with
            // this message.
            al.sendAjaxText("查询出错", ServletActionContext.getResponse());
        }
    }

    /**
     * 转义HTML特殊字符，防止数据内容被当作标记输出
     */
    private static String escapeHtml(String text) {
        // Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Quotes are escaped as well, so
        // the text is also safe to place inside quoted attribute values.
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
