/*
 * Base JSP body tag whose helpers build HTML fragments for subclasses: cell attributes (align,
 * width, class, rowspan, colspan), form inputs, option-label lookups, truncated text and tree
 * rows. Most helpers return a StringBuffer that is empty when the input gives nothing to emit, so
 * callers can append the result unconditionally. The tree helpers work as a sequence:
 * haveChileNode counts children per parent, orderTree uses those counts to number and flatten the
 * nodes depth-first, and getSxHtml turns each node's layer into indent images.
 */
package com.core.struts.taglib;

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

public class BaseTag extends BodyTagSupport {


	/**
	 * 获取对齐方式
	 * @param align
	 * @return
	 */
	protected StringBuffer getAlignHtml(int align){
		StringBuffer results = new StringBuffer("");
		// Only codes 1, 2 and 3 map to left, center and right; any other code yields an empty
		// buffer, so the browser's default alignment applies.
		switch(align){
		case 1:
			//居左align="left"
			results.append(" align=\"left\"");
			break;
		case 2:
			//居中align="center"
			results.append(" align=\"center\"");
			break;
		case 3:
			//居右align="right"
			results.append(" align=\"right\"");
			break;
		default:
			break;
		}
		return results;
	}	
	/**
	 * 获取表格中列宽
	 * @param width
	 * @return
	 */
	protected StringBuffer getWidthHtml(int width){
		StringBuffer results = new StringBuffer("");
		if(width>0){			 
			results.append(" width=\""+width + "%\"");			 
		}
		return results;
	}

	/**
	 * 获取宽度：如果有widthType，就返回px,否则返回%
	 * @param width
	 * @param widthType
	 * @return
	 */
	protected StringBuffer getWidthHtml(int width,String widthType){
		StringBuffer results = new StringBuffer("");
		if(width>0){
			// A null, empty or "0" widthType means percent; any other value means pixels, e.g.
			// (30, "1") gives width="30px" while (30, "0") gives width="30%".
			if(widthType==null||widthType.equals("")||widthType.equals("0")){
				results.append(" width=\""+width + "%\"");
			}else{
				results.append(" width=\""+width + "px\"");		
			}			
		}
		return results;
	}
	
	/**
	 * 获取字段样式
	 * @param fieldStyle
	 * @return
	 */
	protected StringBuffer getfieldStyleHtml(String fieldStyle){
		StringBuffer results = new StringBuffer("");
		if(fieldStyle!=null&&!fieldStyle.equals("")){
			results.append(" class=\""+fieldStyle+"\"");
		}
 
		return results;
	}	
	/**
	 * 表格中行合并
	 * @param rowSpan
	 * @return
	 */
	protected StringBuffer getRowSpanHtml(int rowSpan){
		StringBuffer results = new StringBuffer("");
		// Only spans above 1 are written, because a span of 1 is already the HTML default.
		if(rowSpan>1){
			results.append(" rowspan=\""+rowSpan+"\"");
		}
		return results;
	}
	/**
	 * 表格中列合并
	 * @param colSpan
	 * @return
	 */
	protected StringBuffer getColSpanHtml(int colSpan){
		StringBuffer results = new StringBuffer("");
		if(colSpan>1){
			results.append(" colspan=\""+colSpan+"\"");
		}
		return results;
	}
	/**
	 * 日期默认转换
	 * @param date
	 * @return
	 */
	protected String dateToStr(Date date) {
		String str = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A null date makes format throw, which is caught below, so the caller gets an empty
			// string.
			str = sdf.format(date);
		} catch (Exception ex) {
			str = "";
		}
		return str;
	}
	/**
	 * 获取复选框中返回的关联值
	 * @param obj
	 * @param valueStr
	 * @param para
	 * @return
	 */
	protected StringBuffer getCheckboxHtml(Object obj,String valueStr,String para){
		StringBuffer results = new StringBuffer("<input type=\"checkbox\"");
		try{
			String tmpValue="";
			// para is a ";"-separated list of "name-property" pairs, e.g. "id-userId;type-code";
			// each property is read from obj through the iBATIS probe.
			String par[] = para.split(";");
			String lastValue = null;
			String lableName = null;
			String lableValue = null;
			String name = null;
			for(int i=0;i<par.length;i++){
				if(par[i]!=null){
					try{
						String strArray[] = par[i].split("-");
						lableName = strArray[0];
						lableValue = strArray[1];
						// The checkbox's name attribute comes from the first pair only.
						if(i==0) name = lableName;
						Object statsObj = ProbeFactory.getProbe().getObject(obj, lableValue);
				
						if (statsObj != null) {
							lastValue = statsObj.toString();
						} else {
							lastValue = "";
						}		
						
					}catch(Exception e){
						e.printStackTrace();
					}
					// Each pair adds "name=value&", giving e.g. "id=5&type=A&" before the trailing
					// "&" is cut off below.
					tmpValue+=lableName+"="+lastValue+"&";
				}
			}
			tmpValue = tmpValue.substring(0,tmpValue.length()-1);
			results.append(" name=\""+name+"\"");
			results.append(" value=\""+tmpValue+"\"");
			results.append(">");
		}catch(Exception e){
			results.append(">");
			System.out.println("复选框配置有误"+e.getMessage());
		}
		return results;
	}	
	/**
	 * 获取边界使用文本框代替
	 * @param obj
	 * @param valueStr
	 * @param para
	 * @return
	 */
	protected StringBuffer getBjHtml(Object obj,String valueStr,String para){
		StringBuffer results = new StringBuffer("<input type=\"text\"");
		results.append(" name=\""+para+"\"");
		results.append(" value=\""+valueStr+"\"");
		results.append(">");
		return results;
	}	
	/**
	 * 属性值及文本转义
	 * @param s
	 * @return
	 */
	protected String escapeAttr(String s){
		// Replaces the five HTML-special characters with entities so the text can sit inside a
		// quoted attribute or element body; null passes through as null.
		if(s==null)return null;
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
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
	 * 获取隐藏框的值（边界附件使用)
	 * @param obj
	 * @param valueStr
	 * @param para
	 * @return
	 */
	protected StringBuffer getHiddenHtml(Object obj,String valueStr,String para){
		StringBuffer results = new StringBuffer("<input type=\"hidden\"");
		results.append(" name=\""+para+"\"");
		results.append(" value=\""+valueStr+"\"");
		results.append(">");
		return results;
	}	
	/**
	 * 获取下拉框html
	 * @param valueStr
	 * @param tableList
	 * @return
	 */
	protected StringBuffer getBjSelectHtml(String valueStr,TableList tableList){
		OptionService optionService = new OptionService();
		// The list of choices is looked up by the field's typePara, turned into a string.
		OptionsList[] options = optionService.getOptions(String.valueOf(tableList.getTypePara()));
		StringBuffer results = new StringBuffer("");
		results.append("<select");
		results.append(" name=\"");
		results.append(tableList.getFieldName());
		results.append("\"");
		results.append(" title=\"");
		results.append(tableList.getFieldName());
		results.append("\"");
		results.append(">");
		results.append("\n");
		if(options!=null){
			// A blank first option is always written and marked selected, ahead of the real
			// choices.
			results.append("<option value=\""+""+"\"selected></option>\n");
			for(int i=0;i<options.length;i++){
				String value = options[i].getOptionValue();
				String lable = options[i].getOptionLabel();
				// The match against the current value is exact and case-sensitive here, unlike the
				// label lookups further down.
				if(value.equals(valueStr)){
					results.append("<option value=\""+value+"\""+"selected"+">"+lable+"</option>"+"\n");
				}else{
					results.append("<option value=\""+value+"\""+">"+lable+"</option>"+"\n");					
				}
			}			
		}else{
			for(int i=0;options!=null&&i<options.length;i++){
				String value = options[i].getOptionValue();
				String lable = options[i].getOptionLabel();
				results.append("<option value=\"");
				results.append(value+"\"");
				if(value.equals(valueStr))results.append(" selected");
				results.append(">"+lable+"</option>\n");
			}			
		}
		results.append("</select>"+"\n");
		return results;
	}
	/**
	 * 字符串截取并加...
	 * @param valueStr
	 * @param para
	 * @return
	 */
	protected StringBuffer getStrLenHtml(String valueStr,String para){
		StringBuffer results = new StringBuffer("");
		try{
			// para holds the maximum length in decimal, e.g. para "5" turns "abcdefgh" into
			// "abcde...". A non-numeric para or null valueStr is caught, and an empty buffer is
			// returned.
			int len = Integer.parseInt(para,10);			
			if(valueStr.length()>len){
				results.append(valueStr.substring(0,len)+"...");
			}else{
				results.append(valueStr);
			}			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return results;
	}
	
    
	/**
	 * 根据字段值获取枚举描述
	 * @param valueStr
	 * @param optionId
	 * @return
	 */
	protected StringBuffer getOptionDes(String valueStr,String optionId){
		StringBuffer results = new StringBuffer("");
		OptionService optionService = new OptionService();
		// This trim runs before the try block, so a null valueStr throws NullPointerException to
		// the caller instead of being caught.
		valueStr = valueStr.trim();
		try{
			OptionsList[] options = optionService.getOptions(optionId);
			boolean bl=false;
			if(options!=null){
				for(int i=0;i<options.length;i++){
					String value = options[i].getOptionValue();
					String lable = options[i].getOptionLabel();					
					// The match ignores case; the first matching option's label is used, and if
					// none matches, the trimmed raw value is shown.
					if(value.equalsIgnoreCase(valueStr)){
						results.append(lable);
						bl=true;
						break;
					} 
				}
			}
			if(!bl)results.append(valueStr);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return results;			
	}
	
	/**
	 * 重新对树的顺序进行排序
	 * @param seed 根节点
	 * @param treeArray 树
	 * @param tmpTreeMap 各父节点当前的层级号
	 * @param haveChildNode 有子节点的集合
	 * @param tree 排序后的节点
	 * @return
	 */
	protected void orderTree(String seed, Tree[] treeArray, TreeMap tmpTreeMap,Hashtable haveChildNode, Vector tree) {
		// 根据tmpTreeMap中的值，得到当前节点的层级号 例如1s1s2...
		for (int i = 1; i < treeArray.length; i++) {
			// Index 0 is skipped, in step with haveChileNode. tmpTreeMap must already hold an
			// entry for seed (e.g. "0" → "0"), or the lookup below yields null and throws.
			String parent = treeArray[i].getParent();
			if (parent.equalsIgnoreCase(seed)) {
				int children = 0;
				
				String menuId = treeArray[i].getMenuId();
				// The child count comes from haveChildNode, so haveChileNode must have filled it
				// first. A zero count means the node gets no map entry and no recursion.
				if (haveChildNode.containsKey(menuId)){
					children = Integer.parseInt(haveChildNode.get(menuId).toString());
				}
				
				int order = 0;
				String idStr = "";
				String tmpStr = (String) tmpTreeMap.get(String.valueOf(parent));
				// A value without "s" is a top-level counter. E.g. the seed maps to "0", so its
				// first child gets idStr "1" and the seed's entry becomes "1". If that child has
				// children, it is stored as "1s0" so they continue from 0.
				if (tmpStr.indexOf("s") == -1) {// 第一层
					order = Integer.parseInt(tmpStr);
					order = order + 1;
					tmpTreeMap.put(String.valueOf(parent), String
							.valueOf(order));
					if(children>0)tmpTreeMap.put(String.valueOf(menuId), String
							.valueOf(order)+"s0");
					idStr = String.valueOf(order);
				} else {
					// The number after the last "s" is the sibling counter. E.g. "1s0" gives idStr
					// "1s1" to the first child, then "1s2" to the next, and each step writes the
					// new value back under the parent.
					order = Integer
							.parseInt(tmpStr.substring(tmpStr.lastIndexOf("s") + 1, tmpStr
									.length()));
					order = order + 1;
					String parentStr = tmpStr.substring(0,
							tmpStr.lastIndexOf("s") + 1);
					tmpTreeMap.put(String.valueOf(parent), parentStr
							+ String.valueOf(order));
					if(children>0)tmpTreeMap.put(String.valueOf(menuId), parentStr
							+ String.valueOf(order)+"s0");
					idStr = parentStr + String.valueOf(order);
				}
				treeArray[i].setIdStr(idStr);
				treeArray[i].setChildren(children);
				treeArray[i].setLayer(getLayers(idStr));
				// Each node is appended before its subtree is recursed into, so the Vector ends up
				// in depth-first pre-order.
				tree.add(treeArray[i]);
				if (children > 0) {
					orderTree(menuId, treeArray, tmpTreeMap,haveChildNode, tree);
				}
			}
		}
	}	
	/**
	 * 收集树节点有子节点的id
	 * @param treeArray
	 * @param haveChildNode
	 * @return
	 */
	protected void haveChileNode(Tree[] treeArray, Hashtable haveChildNode) {
		// Builds parent id → number of direct children, stored as a decimal string; orderTree
		// reads it back with parseInt.
		for(int i =1;i<treeArray.length;i++){
			String tmpParentNode = treeArray[i].getParent();
			if(haveChildNode.containsKey(tmpParentNode)){
				int childs = Integer.parseInt(haveChildNode.get(tmpParentNode).toString());
				childs= childs +1;
				haveChildNode.put(tmpParentNode, String.valueOf(childs));
			}else{
				haveChildNode.put(tmpParentNode, String.valueOf(1));
			}
		}	
	}	
	/**
	 * 获取树节点层级
	 * @param idStr
	 */
	private  int getLayers(String idStr){		
		String s1 ="s";
		// Each "s" adds a level, so "1s1s2" splits into three parts and gives layer 3.
		String[] ss = idStr.split(s1);
		return ss.length;
	}
	/**
	 * 根据树节点的层级号，在树前面显示竖线
	 * @param node
	 * @return
	 */
	protected  StringBuffer getSxHtml(Tree node){
		StringBuffer results = new StringBuffer("");
		// layer−1 images are written, so top-level nodes get none and a layer-3 node gets two.
		for(int i=0;i<node.getLayer()-1;i++){
			results.append(" <img src=\"images/sx.gif\">");
		}
		return results;
	}	
	/**
	 * 获取数据库枚举采取枚举的结果
	 * @param valueStr
	 * @param options
	 * @return
	 */
	protected StringBuffer getDbOptionDes(String valueStr,OptionsList[] options){
		StringBuffer results = new StringBuffer("");
		// A null options array throws inside the try and is caught, leaving an empty buffer; a
		// null valueStr throws before it.
		valueStr = valueStr.trim();
		try{
			boolean bl=false;
			for(int i=0;i<options.length;i++){
				String value = options[i].getOptionValue();
				String lable = options[i].getOptionLabel();
				if(value.equalsIgnoreCase(valueStr)){
					results.append(lable);
					bl=true;
					break;
				} 
			}
			if(!bl)results.append(valueStr);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return results;		
	}	
	
}
