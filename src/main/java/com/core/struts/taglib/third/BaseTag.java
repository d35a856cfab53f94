/*
 * Builds HTML fragments and small HTML elements for the JSP tags that extend it. The attribute
 * helpers return an empty buffer when their input calls for no attribute, so callers can append
 * the result without checking it. The input helpers pass names and values through escapeHtml, and
 * the select helper passes option values and labels through it. Option lists come from
 * OptionService, and stored codes are mapped to their labels. For menus, haveChileNode first
 * counts children per parent into a Hashtable, then orderTree walks the Tree array from a seed,
 * assigns "s"-separated path ids and layers, and fills a Vector in display order that getSxHtml
 * indents by layer.
 */
package com.core.struts.taglib.third;

import com.core.domain.screen.OptionsList;
import com.core.domain.screen.TableList;
import com.core.domain.screen.Tree;
import com.core.service.screen.OptionService;
import com.ibatis.common.beans.ProbeFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class BaseTag extends BodyTagSupport  {

	/**
	 * Maps 1, 2 and 3 to left, center and right. Any other code, including 0, yields an empty
	 * buffer.
	 */
	protected StringBuffer getAlignHtml(int align) {
		StringBuffer results = new StringBuffer("");
		switch (align) {
		case 1:
			results.append(" align=\"left\"");
			break;
		case 2:
			results.append(" align=\"center\"");
			break;
		case 3:
			results.append(" align=\"right\"");
			break;
		default:
			break;
		}

		return results;
	}

	/**
	 * A null or empty style adds nothing; otherwise the value becomes the class attribute as
	 * given.
	 */
	protected StringBuffer getfieldStyleHtml(String fieldStyle) {
		StringBuffer results = new StringBuffer("");
	
		if(fieldStyle!=null&&!fieldStyle.equals("")){
		   results.append(" class=\""+fieldStyle+"\"");
		}
		
		return results;
	}
	
	
	/**
	 * Reads the width as a percentage, so 30 gives width="30%"; zero or negative widths add
	 * nothing.
	 */
	protected StringBuffer getWidthHtml(int width) {
		StringBuffer results = new StringBuffer("");
		if (width > 0) {
			results.append(" width=\"" + width + "%\"");
		}
		return results;
	}
	/**
	 * A widthType of null, empty or "0" keeps percent, and any other value switches to pixels:
	 * (120, "0") gives width="120%" and (120, "1") gives width="120px".
	 */
	protected StringBuffer getWidthHtml(int width,String widthType) {
		StringBuffer results = new StringBuffer("");
		if (width > 0) {
			if(widthType==null||widthType.equals("")||widthType.equals("0"))
			   results.append(" width=\"" + width + "%\"");
			else
			   results.append(" width=\"" + width + "px\"");
		}
		
		return results;
	}

	/**
	 * Omits spans of 1 or less, since 1 is the HTML default; 3 gives rowspan="3".
	 */
	protected StringBuffer getRowSpanHtml(int rowSpan) {
		StringBuffer results = new StringBuffer("");
		if (rowSpan > 1) {
			results.append(" rowspan=\"" + rowSpan + "\"");
		}
		return results;
	}

	protected StringBuffer getColSpanHtml(int colSpan) {
		StringBuffer results = new StringBuffer("");
		if (colSpan > 1) {
			results.append(" colspan=\"" + colSpan + "\"");
		}
		return results;
	}
	
	/**
	 * A null date makes format throw; the catch turns that into an empty string.
	 */
	protected String dateToStr(Date date) {
		String text = "";
		try {

			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");
			text = sdf.format(date);

		}
		catch (Exception ex) {
			text = "";
		}
		return text;
	}
	
	/**
	 * para is a semicolon list of pairs, each split on "-". Every pair a-b appends a=<obj's b
	 * property>& to the value, and the first pair's a becomes the input name. valueStr is not
	 * read.
	 */
	protected StringBuffer getCheckboxHtml(Object obj, String valueStr,String para) {
		StringBuffer results = new StringBuffer("<input type=\"checkbox\"");
        try{		
	     String tmpValue="";
	     String[] par = para.split(";");
	     String lastValue =null;
	     String lableName=null;
	     String lableValue=null;
	     String name=null;
	     for(int i=0;i<par.length;i++){
	    	//默认值 a-1,b-2,c-5
	    	if(i==0){
	    	 // The first pair also decides checked: obj's property named by the part before "-" is
	    	 // compared as a string with the part after. Any failure, such as a missing "-" or a
	    	 // null property, leaves the box unchecked.
	    	 try{
	           String[] strArrayChecked = par[0].split("-");
		       String lableNameChecked = strArrayChecked[0];
		       String lableValueChecked = strArrayChecked[1];
		       Object statsObjChecked=
		       ProbeFactory.getProbe().getObject(obj,lableNameChecked).toString();	
		       if(statsObjChecked.equals(lableValueChecked))
		           results.append(" checked");
	    	 }catch(Exception e){
	    	 }
	        }
	        if(par[i]!=null){	
			 try{
			   // Here the part after "-" names the property to read. For example, "id-userId" with
			   // userId 7 adds "id=7&", and a null property adds "id=&".
			   String[] strArray = par[i].split("-");
			   lableName = strArray[0];
			   lableValue = strArray[1];
			   if(i==0)name=lableName;
			   Object statsObj=ProbeFactory.getProbe().getObject(obj,lableValue);
			   if(statsObj!=null)
				   lastValue=statsObj.toString();
			   else lastValue="";
			 }catch(Exception e){
				e.printStackTrace();
			  }
			 tmpValue+=lableName+"="+lastValue+"&";
		    }
	     }
	    tmpValue = tmpValue.substring(0,tmpValue.length()-1);//去掉最后一个&
	    results.append(" name=\""+escapeHtml(name)+"\"");
		results.append(" value=\""+escapeHtml(tmpValue)+"\"");
		results.append(">");
	    }catch(Exception e){
		   // Reached when para is null or splits into no pairs (for example ";"): the empty value
		   // makes the substring above throw, and the tag is closed with no name or value.
		   results.append(">");
		   System.out.println("复选框配置有误"+e.getMessage());	
	    }
		return results;
	}
	
	
     /**
      * Text input with para as the field name and valueStr as its value; obj is not read.
      */
     protected StringBuffer getBjHtml(Object obj, String valueStr,String para) {
		StringBuffer results = new StringBuffer("<input type=\"text\"");
		results.append(" name=\""+escapeHtml(para)+"\"");
		results.append(" value=\""+escapeHtml(valueStr)+"\"");
		results.append(">");
		return results;
	}
     /**
      * Hidden input built like getBjHtml.
      */
     protected StringBuffer getHiddenHtml(Object obj, String valueStr,String para) {
  		StringBuffer results = new StringBuffer("<input type=\"hidden\"");
  		results.append(" name=\""+escapeHtml(para)+"\"");
  		results.append(" value=\""+escapeHtml(valueStr)+"\"");
  		results.append(">");
  		return results;
  	}
	
	/**
	 * Fetches the options by the column's type parameter and names and titles the select after the
	 * field. An empty option is emitted first; an option is marked selected when its value equals
	 * valueStr exactly, case included.
	 */
	protected StringBuffer getBjSelectHtml(String valueStr,TableList tableList) {
		  OptionService optionService = new OptionService();
		  OptionsList[] options = optionService.getOptions(String.valueOf(tableList.getTypePara()));
		  StringBuffer results = new StringBuffer("");
		 
		  results.append("<select");
		  results.append(" name=\"");
		  results.append(escapeHtml(tableList.getFieldName()));
		  results.append("\"");	
		  results.append(" title=\"");
		  results.append(escapeHtml(tableList.getFieldName()));
		  results.append("\"");	
		  results.append(">\n");
		  // A null option list from the service leaves the select with no options.
		  if(options!=null){
		    results.append("<option value=\"\"selected></option>\n");
		    for(int i=0;i<options.length;i++){
			 String value = options[i].getOptionValue();
			 String lable = options[i].getOptionLabel();		
			 if(value.equals(valueStr)){	
		       results.append("<option value=\""+escapeHtml(value)+"\"selected"+">"+escapeHtml(lable)+"</option>\n");
			 }else{
			   results.append("<option value=\""+escapeHtml(value)+"\""+">"+escapeHtml(lable)+"</option>\n");		
			 }
		    }
		   }else{
			    for(int i=0;options!=null&&i<options.length;i++){
				 String value = options[i].getOptionValue();
				 String lable = options[i].getOptionLabel();
				 results.append("<option value=\"");
				 results.append(escapeHtml(value)+"\"");
				 if(value.equals(valueStr))
					results.append(" selected");
				 results.append(">"+escapeHtml(lable)+"</option>\n");
			    }
		   }
	      results.append("</select>\n");
		  return results;
	 }
	 
	 
	
	/**
	 * 超过指定长度时截断，并在末尾加"..."
	 */
	 protected StringBuffer getStrLenHtml(String valueStr,String para) {
		  StringBuffer results = new StringBuffer("");
		try {
			 // Parses para as a base-10 length: with "5", "abcdefgh" becomes "abcde...". A
			 // non-numeric para, a negative length or a null valueStr throws inside the try and
			 // returns an empty buffer.
			 int len = Integer.parseInt(para, 10);
			 if (valueStr.length() > len) {
				 results.append(escapeHtml(valueStr.substring(0, len)) + "...");
			 }
			 else {
				 results.append(escapeHtml(valueStr));
			 }
		}
		catch (Exception ex) {
		   ex.printStackTrace();
		}
		
		 return results;
	}
	
    /**
     * valueStr may hold several codes joined by "|", and each is matched case-insensitively
     * against the options for optionId. For example, "1|3" with options 1→A, 2→B, 3→C gives "A，C".
     * If nothing matches, the trimmed value itself is returned escaped. A null valueStr throws at
     * trim, before the try, so the exception reaches the caller.
     */
    protected StringBuffer getOptionDes(String valueStr,String optionId) {
        StringBuffer results = new StringBuffer("");
        OptionService optionService = new OptionService();
        valueStr = valueStr.trim();
		try {
		  OptionsList[] options = optionService.getOptions(optionId);
		  boolean found=false;
		  String[] str = valueStr.split("\\|");
		  for(String val:str){
		    for(int i=0;i<options.length;i++){
			 String value = options[i].getOptionValue();
			 String lable = options[i].getOptionLabel();
			 if(value.equalsIgnoreCase(val)){
			    if(found)
			    results.append("，");
			    results.append(escapeHtml(lable));
			    found=true;
			 }
			}
		   }
		   if(!found)
			   results.append(escapeHtml(valueStr));
            return results;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return results;
    }
    
    
    /**
     * Needs tmpTreeMap to hold a counter string for seed (for example "0") and haveChildNode
     * filled by haveChileNode. Each entry from index 1 whose parent equals seed, ignoring case,
     * bumps the parent's counter to form its idStr. The method recurses right after adding a node,
     * so the Vector gets depth-first pre-order. Trace: root counter "0", first child gets "1", and
     * when that child has children it stores "1s0", so its first child gets "1s1" at layer 2.
     */
    protected void orderTree(String seed,Tree[] treeArray,TreeMap tmpTreeMap,Hashtable haveChildNode,Vector tree){
    	for (int i = 1; i < treeArray.length; i++) {
    		  String parent=treeArray[i].getParent();
    		  if(parent.equalsIgnoreCase(seed)){ 
    			    int children=0;
    				String menuId=treeArray[i].getMenuId();		
			    	if(haveChildNode.containsKey(menuId)){					
			    	  children = Integer.parseInt(haveChildNode.get(menuId).toString());
			    	}
			   int order=0;String idStr="";
			   String tmpStr=(String)tmpTreeMap.get(String.valueOf(parent));
			   
			   // A counter without "s" belongs to a top-level parent and is a bare number.
			   // Otherwise the text after the last "s" is the counter, and the prefix up to and
			   // including that "s" is the parent's path.
			   if (tmpStr.indexOf("s")==-1){   			 
  				 order = Integer.parseInt(tmpStr);
  				 order++;
  				 tmpTreeMap.put(String.valueOf(parent), String.valueOf(order));
  				 if(children>0)
  				    tmpTreeMap.put(String.valueOf(menuId), String.valueOf(order)+"s"+"0");
			   	 idStr=String.valueOf(order);			   	 
			  }else{
			     
				 order = Integer.parseInt(tmpStr.substring(tmpStr.lastIndexOf("s")+1, tmpStr.length()));
				 order++;			 	        
				 String parentStr = tmpStr.substring(0,tmpStr.lastIndexOf("s")+1);
				 tmpTreeMap.put(String.valueOf(parent),parentStr+String.valueOf(order));
			     if(children>0)
			        tmpTreeMap.put(String.valueOf(menuId), parentStr+String.valueOf(order)+"s"+"0");
				 idStr=parentStr+String.valueOf(order);
				 
			  }
		    treeArray[i].setIdStr(idStr);
		    treeArray[i].setChildren(children);
		    treeArray[i].setLayer(getLayers(idStr));
		    tree.add(treeArray[i]);		
    	    if(children>0)
		      orderTree(menuId,treeArray,tmpTreeMap,haveChildNode,tree);
		  }
		}
   
    }
       
     
     /**
      * Counts how many entries from index 1 name each parent, storing the counts as strings; three
      * nodes with parent "A" leave "A"→"3".
      */
     protected void haveChileNode(Tree[] treeArray,Hashtable haveChildNode){
		  for (int i = 1; i < treeArray.length; i++) {
			     String tmpParentNode = treeArray[i].getParent();
			     if (haveChildNode.containsKey(tmpParentNode)) {
					  int childs = Integer.parseInt(haveChildNode.get(tmpParentNode).toString());
					  childs++;
					  haveChildNode.put(tmpParentNode, String
							.valueOf(childs));
					}
					else {
					  haveChildNode.put(tmpParentNode, String
							.valueOf(1));
				   }		    	  
		  }    
     }
     
     /**
      * Depth is the number of "s"-separated segments: "2" gives 1 and "2s1s4" gives 3.
      */
     private int getLayers(String idStr){
    	 int layers = idStr.split("s").length;
    	 return layers;
     }

     /**
      * Replaces each character in a single pass, so existing entities are escaped again rather
      * than kept. A null becomes the text "null" through String.valueOf.
      */
     private String escapeHtml(String text){
    	 String str = String.valueOf(text);
    	 StringBuilder sb = new StringBuilder(str.length());
    	 for (int i = 0; i < str.length(); i++) {
    		 char c = str.charAt(i);
    		 switch (c) {
    		 case '&': sb.append("&amp;"); break;
    		 case '<': sb.append("&lt;"); break;
    		 case '>': sb.append("&gt;"); break;
    		 case '"': sb.append("&quot;"); break;
    		 case '\'': sb.append("&#39;"); break;
    		 default: sb.append(c);
    		 }
    	 }
    	 return sb.toString();
     }
     
    
     
     /**
      * Adds one sx.gif per level below the first: layer 1 gets none and layer 3 gets two.
      */
     protected StringBuffer getSxHtml(Tree node) {
			StringBuffer results = new StringBuffer("");
			for(int i=0;i<node.getLayer()-1;i++){
				results.append(" <img src=\"images/sx.gif\">");
			}
			return results;
		}
     /**
      * Splits and matches codes like getOptionDes but uses the options the caller passes in, with
      * no service lookup.
      */
     protected StringBuffer getDbOptionDes(String valueStr,OptionsList[] options ) {
        StringBuffer results = new StringBuffer("");
        valueStr = valueStr.trim();
		try {		
		  String[] str = valueStr.split("\\|");
		  boolean found=false;
		  for(String val:str){
		    for(int i=0;i<options.length;i++){
			 String value = options[i].getOptionValue();
			 String lable = options[i].getOptionLabel();
			
			 if(value.equalsIgnoreCase(val)){
			    if(found)
			    results.append("，");
			    results.append(lable);
			    found=true;
			 }
			}
		   }
		   if(!found)
			   results.append(valueStr);
         return results;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return results;
    }

}
