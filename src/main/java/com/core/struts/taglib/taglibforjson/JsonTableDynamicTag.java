/*
 * Renders a data table as HTML strings. Column settings arrive as TableList arrays: getHeadHtml
 * groups them by header row and emits colgroup and thead markup for each group. Each getRowHtml
 * overload reads every column's field from a bean, a HashMap or a Tree node's object. It formats
 * the value according to the column's numeric type, then wraps non-empty values as checkbox, link,
 * button or option text. getLinkHtml turns a semicolon-separated parameter string into a URL and
 * uses getButtonShow to decide whether a button appears disabled. getMorePageHtml works out the
 * page count and emits VPageGo pager items; through exportExcel it can also put the table and its
 * values into the session.
 */
package com.core.struts.taglib.taglibforjson;

import app.util.toolkit.Ipage;

import com.core.domain.screen.OptionsList;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.domain.screen.Tree;
import com.core.service.screen.FormService;
import com.core.service.screen.OptionService;
import com.core.struts.ActionContext;
import com.core.struts.DoubleUtil;
import com.core.struts.SystemData;
import com.core.struts.taglib.BaseTag;
import com.ibatis.common.beans.ProbeFactory;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.struts2.ServletActionContext;

/**
 * Subclass of BaseTag; the option, "Bj" and tree helpers it uses are called through super or this
 * and are not defined in this class.
 */
public class JsonTableDynamicTag extends BaseTag{
	
	/**
	 * Created once per tag instance; in the shown code it is used only by type-11 columns in the
	 * bean row renderer, and it is queried once for every such cell.
	 */
	private FormService formService = new FormService();
	

	/**
	 * 
	 * 获得去除按钮信息的栏目属性
	 * 
	 */
	protected TableList[] getTableColProperty(TableList[] listPropertys) {
		// Keeps the input order but drops null entries and type-8 columns; for example [A(type 1),
		// null, B(type 8), C(type 5)] yields [A, C].
		ArrayList list = new ArrayList();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i]==null) {
				
			}else if(listPropertys[i].getType()!=8){
				list.add(listPropertys[i]);
			}
		}
		TableList[] tableListProperty = (TableList[]) list
				.toArray(new TableList[list.size()]);
		return tableListProperty;
	}

	/**
	 * 获得表格行的html串
	 * @param listPropertys
	 * @param objValue
	 * @return
	 */
	protected StringBuffer getRowHtml(TableList[] listPropertys, Object objValue) {
		// Builds a single tr whose cells appear in column order; the caller must already have
		// removed null columns, since each element is dereferenced.
		StringBuffer results = new StringBuffer("");
		results.append("<tr >\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			// Only type-5 cells get an inline width here, and only when the list operation style
			// is "link"; other cells rely on the colgroup widths.
			if(SystemData.getListOpStyle().equals("link")&&listPropertys[i].getType()==5){
				results.append(getWidthHtml(listPropertys[i].getWidth(),
						listPropertys[i].getWidthType()));
			}
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			// The mytitle attribute text comes from showMytitleDiv, which evaluates the
			// "label-source" rules against this row object.
			if(listPropertys[i].getMytitle()!=null&&!listPropertys[i].getMytitle().trim().equals("")){
				results.append(" mytitle=\"");
				results.append(this.showMytitleDiv(objValue,listPropertys[i].getMytitle()));
				results.append("\"");
			}
			results.append(">");
			
			String fieldName = listPropertys[i].getFieldName().trim();
			String value = "";
			
			Object obj = null;
			// Type-5 cells skip the probe because their fieldName holds the button caption rather
			// than a property name.
			if (listPropertys[i].getType() != 5) {
				try {

					// When the probe fails, the message is printed and obj stays null, so the type
					// cases below produce an empty value.
					obj = ProbeFactory.getProbe().getObject(objValue, fieldName);
				} catch (Exception e) {

					
					System.out.println("对象没有 " + fieldName + " 属性" + e.getMessage());
				}
			}
			
			//判断类型  type = 1:时间 2:CheckBox 3:CheckBox选中的数量 4:链接  5按钮链接 6:译名 7 树形菜单
			DecimalFormat df = new DecimalFormat("#,##0.00#####");
			switch (listPropertys[i].getType()) {
				case 1 :
					//时间
					if(obj != null)
					value = escapeHtml(getStr(obj.toString()));
					break;
				case 5 :
					//按钮链接 使用splitfiledName 是按钮的名字 真正的参数再fieldname里面保存
					value = fieldName;
					break;
				case 12 :
					try{
						// Types 12 to 19 parse the value's text as a double. A null obj or
						// non-numeric text throws inside the try, the exception is swallowed, and
						// the cell stays empty.
						value = df.format(Double.parseDouble(obj.toString()));	
					}catch(Exception e){
					}
					break;
				case 13 :
					try{
						// Types 13 to 19 pass the parsed number and a fixed factor to
						// DoubleUtil.amtMult and format its result; 13 and 17 both use 100.
						value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),100));			
					}catch(Exception e){
					}
					break;
					
				case 14 :
					try{
						value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),10));			
					}catch(Exception e){
					}
					break;
				case 15 :
					try{
						value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),0.0001));			
					}catch(Exception e){
					}
					break;
				case 16 :
					try{
						value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),0.00000001));			
					}catch(Exception e){
					}
					break;
				case 17 :
					try{
						value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),100));			
					}catch(Exception e){
					}
					break;
				case 18 :
					try{
						value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),1000));			
					}catch(Exception e){
					}
					break;
				case 19 :
					try{
						value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),10000));			
					}catch(Exception e){
					}
					break;
				default :
					if (fieldName == null || fieldName.equalsIgnoreCase("")) {
						
					} else {
						try {
							// The class comparison is exact, so only a plain HashMap takes this
							// branch and other Map classes go through the getter lookup below.
							if (objValue.getClass() == Class
									.forName("java.util.HashMap")) {
								Object hObject = ProbeFactory.getProbe()
										.getObject(objValue, fieldName);
								// Double, Float and BigDecimal map values get the numeric format
								// and everything else is escaped; a null map value throws at
								// getClass, is caught below, and leaves the cell empty.
								if(hObject.getClass() == Class.forName("java.lang.Double") ||
									hObject.getClass() == Class.forName("java.lang.Float")|| 
									hObject.getClass() == Class.forName("java.math.BigDecimal"))
								value = df.format(Double.parseDouble(hObject.toString()));	
								else if(hObject != null)
								value = escapeHtml(hObject.toString());
								
								// Leaves the switch early so a HashMap row never reaches the
								// getter-based lookup.
								break;
							}
							//java简单数据类型
							String methodName = "get"
                                + String.valueOf((fieldName.charAt(0)))
                                .toUpperCase()
                                + fieldName.substring(1, fieldName
                                .length());
							Method method = objValue.getClass().getMethod(methodName, null);
							Object objp = method.invoke(objValue, null);
								// The primitive return type prints as "double" and the wrapper as
								// "class java.lang.Double"; Float or BigDecimal getters fall
								// through to plain escaped text.
								if(method.getReturnType().toString().equalsIgnoreCase("double")||
                                        method.getReturnType().toString().equalsIgnoreCase("Double")||
                                        method.getReturnType().toString().equalsIgnoreCase("class java.lang.Double"))
									value = df.format(Double.parseDouble(objp.toString()));	
								else if(objp != null)
                                    value = escapeHtml(objp.toString());
						} catch (Exception e) {
							
							System.out.println("对象没有 " + fieldName + " 属性"	+ e.getMessage());
						}
					}
				break;
			}
			// Empty values skip the wrapping step, so checkbox, link and option helpers only ever
			// receive a non-empty value.
			if (value.equalsIgnoreCase("")) {

			} else {
				switch (listPropertys[i].getType()) {
				case 2:
					//CheckBox
					value = getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:
					//CheckBox选中的数量 参数是|号分隔
					value = getStrLenHtml(value, listPropertys[i]
							.getTypePara()).toString();
					break;
				case 4:
					//链接 参数是连接URL target onClick
				case 5:
					//按钮链接
					value = getLinkHtml(objValue, value, listPropertys[i]
							.getTypePara(),listPropertys[i].getType(),
							listPropertys[i].getAuthority());
					break;
				case 6:
					//译名
					value = super.getOptionDes(value, listPropertys[i]
							.getTypePara()).toString();
					break;
				case 11:
					//数据库译名
					List optionList = formService.getOtherOption(listPropertys[i].getTypePara());
					OptionsList[] optionsArray = (OptionsList[]) optionList
							.toArray(new OptionsList[optionList.size()]);
					value = super.getDbOptionDes(value,
							optionsArray).toString();
					break;
				default:
					break;
				}
			}	
				
			// Types 9 and 10 are applied after the empty check, so they replace the value even
			// when it is empty.
			if(listPropertys[i].getType()==9){
				value = super.getBjHtml(objValue, value,
						listPropertys[i].getFieldName()).toString();
				
			}else if(listPropertys[i].getType()==10){
                value = super.getBjSelectHtml(value,
                		listPropertys[i]).toString();
			}	
			results.append(value);
			results.append("</td>\n");
		}
		results.append("</tr>\n");
		return results;
	}


	/**
	 * 获得表格行的html串
	 * @param listPropertys
	 * @param node
	 * @return
	 */
	protected StringBuffer getRowHtml(TableList[] listPropertys, Tree node) {
		// The node carries both the row data (getObj) and the tree metadata; the row id "cd" plus
		// the node id is the same id that the expand link passes to expandtree.
		Object objValue = node.getObj();
		StringBuffer results = new StringBuffer("");
		results.append("<tr class=\"barvalue\" height=\"26\" id=\"cd"+node.getIdStr()+"\">\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			// Unlike the bean row renderer, every cell here gets an inline width.
			results.append(getWidthHtml(listPropertys[i].getWidth(),
					listPropertys[i].getWidthType()));
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			results.append(">");
			String fieldName = listPropertys[i].getFieldName().trim();
			String value = "";
			//判断类型  type = 1:时间 2:CheckBox 3:CheckBox选中的数量 4:链接  5按钮链接 6:译名 7 树形菜单
			switch (listPropertys[i].getType()) {
				case 1 :
					//时间
					try {
						// The type-1 field must be a Date; any other class throws
						// ClassCastException, which is caught and leaves the cell empty.
						Date date = (Date)ProbeFactory.getProbe().getObject(objValue, fieldName);
						value = dateToStr(date);
					} catch (Exception e) {
						System.out.println("对象没有 " + fieldName + " 属性"	+ e.getMessage());
					}
					break;
				case 5 :
					//按钮链接 使用splitfiledName 是按钮的名字 真正的参数再fieldname里面保存
					value = fieldName;
					break;
				default :
					if (fieldName == null || fieldName.equalsIgnoreCase("")) {
						
					} else {
						try {
							// Uses the raw toString with no escaping or number format; a null
							// property throws and is caught, which leaves the cell empty.
							value = ProbeFactory.getProbe().getObject(objValue, fieldName).toString();
						} catch (Exception e) {
							
							System.out.println("对象没有 " + fieldName + " 属性"	+ e.getMessage());
						}
					}
				break;
			}
			
			if (value.equalsIgnoreCase("")) {

			} else {
				switch (listPropertys[i].getType()) {
				case 2:
					//CheckBox
					value = getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:
					//CheckBox选中的数量 参数是|号分隔
					value = getStrLenHtml(value, listPropertys[i]
							.getTypePara()).toString();
					break;
				case 4:
					//链接 参数是连接URL target onClick
				case 5:
					//按钮链接
					value = getLinkHtml(objValue, value, listPropertys[i]
							.getTypePara(),listPropertys[i].getType(),
							listPropertys[i].getAuthority());
					break;
				case 6:
					//译名
					value = super.getOptionDes(value, listPropertys[i]
							.getTypePara()).toString();
					break;
				case 7:
					//树形菜单 替换文字
					results.append(this.getSxHtml(node));
					// Nodes with children get a clickable icon that calls expandtree with the node
					// id; leaves get a static icon, and both are named "imgcd" plus the id.
					if(node.getChildren()>0){
						results.append(" <a href=\"#\" onClick=\"expandtree('"+node.getIdStr()+"'); return false\"><img src=\"images/ys1.gif\" name=\"imgcd"+node.getIdStr()+"\" border=\"0\" ></a>");
					}else{
						results.append(" <img src=\"images/jdt.gif\" name=\"imgcd"+node.getIdStr()+"\" border=\"0\" >");
					}
					break;
				default:
					break;
				}
			}
			results.append(value);
			results.append("</td>\n");
		}
		results.append("</tr>\n");
		return results;
	}
	
	
	/**
	 * 获得表格文件头的html串
	 * @param listPropertys
	 * @return
	 */
	protected StringBuffer getHeadHtml(TableList[] listPropertys) {
		StringBuffer results = new StringBuffer("");
		//先按照行数分类
		TreeMap rowMap = new TreeMap();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i]==null) {
				
			}else{
				String row = String.valueOf(listPropertys[i].getRow());
				// Columns sharing a row number are appended to one list in their original order.
				if(rowMap.containsKey(row)){
					List tmpRow = (List)rowMap.get(row);
					tmpRow.add(listPropertys[i]);
					rowMap.remove(row);
					rowMap.put(row,tmpRow);
				}else{
					ArrayList tmpRow = new ArrayList();
					tmpRow.add(listPropertys[i]);
					rowMap.put(row,tmpRow);
				}				
			}			
		}
		boolean moreRow = false;
		// moreRow is true whenever the columns span more than one header row.
		if(rowMap.size() == 1){
			moreRow = false;
		}else{
			moreRow = true;
		}
		Set set = rowMap.keySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			// Each header row produces its own colgroup block followed by its own thead block, in
			// key order.
			String row = (String)(it.next().toString());
			List tmpRow = (List)rowMap.get(row);
			results.append(getColgroupHtml((TableList[]) tmpRow
					.toArray(new TableList[tmpRow.size()])));
			results.append(getHeadRowHtml((TableList[]) tmpRow
					.toArray(new TableList[tmpRow.size()]),moreRow));
		}
		

		return results;
	}


	/**
	 * 
	 * 获得一行表头html串
	 * @param listPropertys
	 * @param moreRow
	 * @return StringBuffer
	 */
	protected StringBuffer getHeadRowHtml(TableList[] listPropertys, boolean moreRow) {
		// Created on each call and used only for the dataoption lookups of type-6 and type-9
		// columns.
		OptionService optionService = new OptionService();
		StringBuffer results = new StringBuffer("");
		boolean buttonFlag = false;
		int buttonCount = 0;
		results.append("<thead> \n");
		// The two branches differ only by a trailing space, so moreRow does not change the
		// rendered structure.
		if(moreRow)
			results.append("<tr>\n");
		else 
			results.append("<tr> \n");
		for (int i = 0; i < listPropertys.length; i++) {
			// Button columns are not given their own th; they are counted and later collapsed into
			// a single trailing header.
			if (listPropertys[i].getType() == 5) {
				//如果是按钮的列 设置按钮的标志
				buttonFlag = true;
				buttonCount++;
			} else {
				results.append("<th scope=\"col\" ");
				results.append(getWidthHtml(listPropertys[i].getWidth(),
						listPropertys[i].getWidthType()));
				//表头都居中显示
				results.append(getAlignHtml(2));
				//跨列
				results.append(getColSpanHtml(listPropertys[i].getColSpan()));
				//跨行
				results.append(getRowSpanHtml(listPropertys[i].getRowSpan()));
				//增加fieldName
				results.append(" fieldName=\"");
				results.append(listPropertys[i].getFieldName());
				results.append("\"");
				
				results.append(" type=\"");
				results.append(listPropertys[i].getType());
				results.append("\"");
				
				// A null button mark is written as canwrite="1"; otherwise the mark is written as
				// it is.
				if(listPropertys[i].getButtonMark()==null){
					results.append(" canwrite=\"1\"");
				}else{
					results.append(" canwrite=\"");
					results.append(listPropertys[i].getButtonMark());
					results.append("\"");
				}
				
				results.append(" fieldAlign=\"");
				// getAlign maps 1, 2 and 3 to left, center and right, and writes an empty
				// attribute for any other code.
				results.append(getAlign(listPropertys[i].getAlign()));//对其方式			
				results.append("\"");
				//如果是译名和按扭点击后展示的列表，则要在td内保存数据的译名，以方便进行编辑时的选择
				if(listPropertys[i].getType() == 6 || listPropertys[i].getType() == 9){				
								
					String dataoption = "";
					
			    	try {		      	
			    		OptionsList[] options = optionService.getOptions(
				        		listPropertys[i].getTypePara());
				        for (int k = 0; k < options.length; k++) {
				        	// Builds value:'label' pairs; options (1, Yes) and (0, No) give
				        	// "1:'Yes',0:'No',", which then loses its trailing comma.
				        	dataoption = dataoption  + options[k].getOptionValue() + ":'"+options[k].getOptionLabel() + "',";		        			        	
				        }
				        // With no options, substring(0, -1) throws and is swallowed, so the
				        // attribute is written as "{}".
				        dataoption = dataoption.substring(0, dataoption.length() - 1);//取掉最后一个逗号
			        } catch (Exception e) {	
			
			        }   				
			        
			        results.append(" dataoption=\"{");
			        results.append(dataoption);
			        results.append("}\"");
				}
				results.append(">");
				
				results.append(listPropertys[i].getLabel());
				
				results.append("</th>\n");
			}
		}
		if (buttonFlag) {
			// One header spans all button columns; for example three type-5 columns give
			// colspan="3".
			results.append("<th scope=\"col\" type=\"5\" colspan=\""+buttonCount+"\" align=\"center\" ");
			results.append("> <font class=\"button_color\">操作</font>");
			results.append("</th>\n");
		}
		results.append("</tr>\n");
		results.append("</thead>\n");
		return results;

	}
	
	/**
	 * 获得<a>样式的连接,若type = 4，将得到一个超链接，若为其它，将得到一个按钮
	 * @param obj
	 * @param valueStr
	 * @param para
	 * @param type
	 * @param authority
	 * @return
	 */
	private String getLinkHtml(Object obj, String valueStr, String para,int type,String authority){
		// The parameter text takes the form "url;name-source;...". For example
		// "edit.action;id-userId;mode-'v';target-_blank" with userId 7 gives the link
		// "edit.action?id=7&mode=v" and target _blank.
		String reStr = "";
		String targetStr = "";
		String onClickStr= "";
		if(para == null)para = "";
		try{
			String temp ;
			temp = para;
			String[] tempArray = temp.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for(int i = 1;i < tempArray.length; i++){
				// Each pair is split on "-", so only the text before a second dash is kept. A
				// segment with no dash throws, is caught at the bottom, and the method returns an
				// empty string.
				String strArray[] = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
				if(strArray[0].equalsIgnoreCase("target")){
					targetStr = " target=\"" + strArray[1] + "\"";
				}
				if(strArray[0].equalsIgnoreCase("onClick")){
					// Only the opening "fn('" is built here; the closing "')" is appended after
					// the link string when the element is assembled.
					onClickStr= " onclick=\"" + strArray[1] + "('";
				}
			}
			String paraStr = "?";
			//注意 i=1，
			for(int i = 1;i < value.length; i++){
				if(value[i][0].equalsIgnoreCase("target")||value[i][0].equalsIgnoreCase("onClick")){
					
				}else{
					String linkCsz = "";
					// Any single quote marks a literal: the first and last characters are removed,
					// so 'v' becomes v.
					if(value[i][1].indexOf("'",0) != -1){
						linkCsz = value[i][1].substring(1,value[i][1].length()-1);
					}else{
						try{
							String fieldName = value[i][1].trim();
							// A ":date" suffix (five characters) is stripped, and the property is
							// then read as a Date and formatted through dateToStr.
							if(fieldName.endsWith(":date")){
							    fieldName = fieldName.substring(0,fieldName.length()-5);
							    Date date = (Date)ProbeFactory.getProbe().getObject(obj, fieldName);
							    linkCsz = dateToStr(date);
							}else{
                                Object object = ProbeFactory.getProbe().getObject(obj, fieldName);
                                // Decimal values are formatted without grouping and with at least
                                // two decimals (12.5 becomes "12.50"). A null property throws, is
                                // caught, and still adds "name=" with an empty value.
                                if(object.getClass() == Class.forName("java.lang.Double") ||
    									object.getClass() == Class.forName("java.lang.Float")|| 
    									object.getClass() == Class.forName("java.math.BigDecimal")){
                                    DecimalFormat df = new DecimalFormat("##0.00#####");
                                    object = df.format(Double.parseDouble(object.toString()));	
                                }
                                if(object != null)
                                linkCsz = object.toString().trim();
                            }
						}catch(Exception e){

							System.out.println("link对象没有 " + value[i][1] + " 属性"+ e.getMessage());
						}
					}
					
					paraStr  += value[i][0] + "=" + linkCsz + "&";	
				}					
			}
			// With no pairs the query is just "?", which the trailing-character cut removes,
			// leaving the bare base URL.
			String linkStr = value[0][0] + paraStr;
			linkStr = linkStr.substring(0,linkStr.length()-1);
			// Type 4 always gives a plain anchor; every other type is treated as a button that is
			// checked against the authority rule.
			if(type != 4){
				// A true result means the rule matched, and the control is then rendered disabled
				// or as plain text.
				boolean buttonShowFlag = getButtonShow(obj,authority);
				String cssClass = "";
				String listOpStyle = SystemData.getListOpStyle();
				//满足不显示条件时 按钮置为不可用
				if(buttonShowFlag){
					if (listOpStyle.equals("button")) {
						// The CSS class depends on the trimmed caption length: 3 characters give
						// ico_button3All, 4 give ico_button4All, and any other length gives
						// ico_button2All.
						if(valueStr.trim().length()==3){
							cssClass = "ico_button3All";
						}else if(valueStr.trim().length()==4){
							cssClass = "ico_button4All";
						}else{
							cssClass = "ico_button2All";
						}
						reStr="<input type=\"button\" class=\""+cssClass+"\" disabled=\"disabled\" value=\""+valueStr.trim()+"\"/>";
					}else{
						// In link style a disabled operation becomes a span with no link.
						reStr="<span class=\"listOpStyle\">"+valueStr+"</span>";
					}
					
				}
				//否则输出可用的按钮或链接
				else{
					if (listOpStyle.equals("button")) {
						if(valueStr==null) valueStr = "";
						if(valueStr.trim().length()==3){
							cssClass = "ico_button3All";
						}else if(valueStr.trim().length()==4){
							cssClass = "ico_button4All";
						}else{
							cssClass = "ico_button2All";
						}
						if(onClickStr.equalsIgnoreCase("")){
							// Without an onClick pair, the button passes the built URL to
							// buttonforward; with one, it calls the configured function with the
							// URL.
							reStr="<input type=\"button\" onclick=\"buttonforward('"+ linkStr + "')\""
							+" class=\""+cssClass+"\"  "+" title=\""+valueStr+"\" value=\""+valueStr.trim()+"\"/>";
						}else{
							reStr="<input type=\"button\" "+onClickStr+ linkStr + "')\""
							+" class=\""+cssClass+"\" "+" title=\""+valueStr+"\" value=\""+valueStr.trim()+"\"/>";
						}
					}else{
						if(onClickStr.equalsIgnoreCase("")){
							reStr = "<a href=\""+ linkStr + "\"";
						}else{
							// In link style a custom onClick uses javascript:void(0) as the href,
							// whereas the type-4 branch below uses "#".
							reStr = "<a href=\"javascript:void(0);\""+onClickStr+ linkStr + "')";
						}
						if(targetStr.equalsIgnoreCase("")){
							reStr += "\" class=\"abatch\">"+valueStr+"</a>";
						}else{
							reStr += "\" class=\"abatch\""+targetStr+">"+valueStr+"</a>";
						}
					}
				}
			}else{			
				if(onClickStr.equalsIgnoreCase("")){
					reStr = "<a href=\""+ linkStr + "\"";
				}else{
					reStr = "<a href=\"#\""+onClickStr+ linkStr + "')";
				}
				if(targetStr.equalsIgnoreCase("")){
					reStr += "\" class=\"abatch\">"+valueStr+"</a>";
				}else{
					reStr += "\" class=\"abatch\""+targetStr+">"+valueStr+"</a>";
				}
			}
		}catch(Exception e){
			System.out.println("请检查按钮或连接的配置条件!");
			e.printStackTrace();
		}
				
		return reStr;
	}

	/**
	 * 导出Excel按扭
	 *
	 */
	protected StringBuffer exportExcel(Table table, Object obj){		
		
		
		StringBuffer results = new StringBuffer();	
		
		try{
			// Runs only when the table's export flag equals "1"; a null flag throws, is swallowed,
			// and results in an empty buffer.
			if(table.getExportExcel().equalsIgnoreCase("1")){		
				// Stores the table settings and the current page values in the session map under
				// excelTable and excelValue before the export link is emitted.
				ActionContext.getActionContext().getSessionMap().put("excelTable",table);
				ActionContext.getActionContext().getSessionMap().put("excelValue",obj);
				results.append("<li>");
				results.append("<a href=\"exportexcel.action\">导出Excel</a>");
				results.append("</li>");
				
			}
		}catch(Exception e){
			
		}
		
		return results;
	}
	
	
	
	/**
	 * 根据传进来的转换类型，对传进来的内容进行转换
	 * @param yStrArray 每行原内容
	 * @param sh 将要转换内容的位置
	 * @param str 转化样式
	 * @return
	 */
	private String valueChange(String[] yStrArray,int sh,String str) {
				
		//length = 0 = 序列号 
		String yStr = yStrArray[sh];
		
		//将新的内容
		String reStr = yStr;
		
		//将要转换的内容的样式
		int type = 0;
		
		// The type is the number before the first colon, and text without a colon is left
		// unchanged. The branches below take the rule body from index 2, so the type is expected
		// to be a single digit.
		if(str.indexOf(":") == -1){
			type = 0;
		}else{
			type = Integer.parseInt(str.substring(0,str.indexOf(":")));
		}
		
		switch(type){			
			// type = 0 ,原样显示
			case 0: reStr = yStr;
			break;	
			
			// type = 1,转换类型(常数栏)
			case 1:
                // 例子 str =1: f-否；t-
                // 是；1-99999999
                String temp = str.substring(2, str.length());
                // Type 1 maps a code to a label without regard to case; "1:f-No;t-Yes" turns "T"
                // into "Yes", and an unmatched code stays as it is.
                String[] tempArray = temp.split(";");
                String[][] value = new String[tempArray.length][2];
                for (int i = 0; i < tempArray.length; i++) {
                        String strArray[] = tempArray[i].split("-");
                        value[i][0] = strArray[0];
                        value[i][1] = strArray[1];
                }
                for (int i = 0; i < value.length; i++) {
                        if (value[i][0].equalsIgnoreCase(yStr)) {
                                reStr = value[i][1];
                                break;
                        }
                }	
			break;	
			//type = 2 代码类型 未知涵义
			case 2:		
				// 例子 str =2: 001-xxx; 002-xxxx;
				String temp2 = str.substring(2, str.length());
				String[] tempArray2 = temp2.split(";");
				String[][] value2 = new String[tempArray2.length][2];
				for (int i = 0; i < tempArray2.length; i++) {
		            String strArray[] = tempArray2[i].split("-");
		            value2[i][0] = strArray[0];
		            value2[i][1] = strArray[1];
				}
				for (int i = 0; i < value2.length; i++) {
		        if (value2[i][0].equalsIgnoreCase(yStr)) {
		                // Type 2 keeps the code in front of its label, so code 001 with the rule
		                // "2:001-Cash" becomes "001-Cash".
		                reStr = value2[i][0]+"-"+value2[i][1];
		                break;
		        	}
				}
			break;
			//type = 3 截取小数点之前内容
			case 3:
				// Type 3 cuts at the first dot, so "12.75" becomes "12".
				int dsp = yStr.indexOf(".",0);
				if(dsp != -1){
					reStr = yStr.substring(0,dsp);
				}else{
					reStr = yStr;
				}
			break;
			//type = 4 链接
			case 4:
				// 例子 str =4: bindexe.do?; flag-'2'; money/0-4; money/1-5;id-3; name-'abc'
				// /0-4 为站点 1-5为站点 都是要从下表为1 的元素开始
				String temp4 = str.substring(2, str.length());
				String[] tempArray4 = temp4.split(";");
			
				String[][] value4 = new String[tempArray4.length][2];
				value4[0][0] = tempArray4[0];
				for (int i = 1; i < tempArray4.length; i++) {
					String strArray4[] = tempArray4[i].split("-");
					value4[i][0] = strArray4[0];
					value4[i][1] = strArray4[1];
				}
	
				reStr = "<a href=\"" + value4[0][0];
				
				if (value4.length > 1) {
					reStr += "?";
				}
				
				for (int i = 1; i < value4.length; i++) {
					String linkCsz = "";
					if (value4[i][1].indexOf("'", 0) != -1) {
						linkCsz = value4[i][1].substring(1, value4[i][1]
								.length() - 1);
					} else {
						// Numeric sources are 1-based positions in the row array, so "id-3" reads
						// yStrArray[2]; quoted sources are literals.
						linkCsz = yStrArray[Integer.parseInt(value4[i][1]) - 1];
					}
	
					reStr += value4[i][0] + "=" + linkCsz + "&";
				}
	
				reStr = reStr.substring(0, reStr.length() - 1);
				reStr += "\" target=\"_albank\" class=\"abatch\">"+yStr+"</a>";	
			break;
			//type = 5 截取小数点之后X位小数
			case 5:
				int dsp5 = yStr.indexOf(".",0);
				int len5 = yStr.length();
				int xsws5 = Integer.parseInt(str.substring(2,str.length()));
				// Type 5 truncates rather than rounds: "3.14159" with "5:2" has its dot at 1, 1+2
				// < 7, so the result is "3.14".
				if(dsp5 != -1&&dsp5+xsws5 < len5){
					reStr = yStr.substring(0,dsp5+xsws5+1);
				}else{
					reStr = yStr;
				}
			break;
			//type = 6 按钮
			case 6:
				//单击进行确认发送
				// 例子 str =6: decide.do?; num/1-4; id-3;
				// /1-4 为站点 id-3为站点 都是要从下表为1 的元素开始
				String temp6 = str.substring(2, str.length());
				String[] tempArray6 = temp6.split(";");
				String[][] value6 = new String[tempArray6.length][2];
				value6[0][0] = tempArray6[0];
				for (int i = 1; i < tempArray6.length; i++) {
					String strArray6[] = tempArray6[i].split("-");
					value6[i][0] = strArray6[0];
					value6[i][1] = strArray6[1];
				}
	
				reStr = "<a href=\"#\" onclick=\"lkconfirm('" + value6[0][0];
	
				if (value6.length > 1) {
					reStr += "?";
				}
	
				// 从1开始，0是值
				for (int i = 1; i < value6.length; i++) {
					String linkCsz = "";
					if (value6[i][1].indexOf("'", 0) != -1) {
						// 定值
						linkCsz = value6[i][1].substring(1, value6[i][1]
								.length() - 1);
					} else {
						// 定位
						linkCsz = yStrArray[Integer.parseInt(value6[i][1]) - 1];
					}

					reStr += value6[i][0] + "=" + linkCsz + "&";
				}
	
				reStr = reStr.substring(0, reStr.length() - 1);
				reStr += "')\" class=\"abatch\">"+yStr+"</a>";	
			break;
			//type = 7 空格替换
			case 7:
				// Replaces each space with the literal text "&nbsp".
				reStr = yStr.replaceAll(" ", "&nbsp");
				break;
			//type = 8 Double类型
			case 8:
				
				yStr=yStr.trim();
				if(yStr == null || yStr.equalsIgnoreCase("")){
					reStr = yStr;
				}else{
					Double number = new Double(yStr);				
					// The digit count after "8:" sets the fixed decimals: "8:2" turns "1234.5"
					// into "1,234.50", and "8:0" turns "1234.56" into "1,235".
					int xsws8 = Integer.parseInt(str.substring(2,str.length()));
					String pattern = "";
					for(int i = 0;i<xsws8;i++)
					{
						pattern += "0";
					}
					if(xsws8 == 0){
						pattern = "#,##0";
					}else{
						pattern = "#,##0." + pattern;	
					}
					DecimalFormat df = new DecimalFormat(pattern);
					reStr = df.format(number);
				}		
				break;		
			default:
			break;
		}	
		
		return reStr;	
	}	
	
	/**
	 * 根据页面传进的信息进行多样化显示翻页
	 * @param pageListValues
	 * @param table
	 * @param name
	 * @param ipage
	 * @return StringBuffer HTML格式的翻页栏
	 */
	protected StringBuffer getMorePageHtml(List pageListValues, Table table, String name,Ipage ipage) {
		int currPage = ipage.getPageNo();
		int sumRecord = ipage.getPageCounts();
		// getPageCounts is used as the total record count, and the page count is a ceiling
		// division: 45 records with size 10 give 4, plus 1 for the remainder, so 5. A page size of
		// zero throws here.
		int sumPage = sumRecord / ipage.getPageSize();
		if (sumRecord % ipage.getPageSize() > 0)sumPage = sumPage + 1;
		// The clamps run in order, so with zero records currPage first becomes 1 and then 0, and
		// the pager shows "0/0".
		if(currPage <=0){currPage = 1;}
		if(currPage > sumPage){currPage = sumPage;}
		String linkStr = table.getPageLink();

		StringBuffer results = new StringBuffer("");
		results.append("<table listid=\"table"+table.getTableId()+"\" class=\"page_w\" "
				+" align=\"center\"   >");
		results.append("<tr>");
		results.append("<td>\n");		
		results.append("<div class=\"page_wn\">");
		results.append("<ul>");
		// The export link, if any, is the first list item in every table type.
		results.append(exportExcel(table, pageListValues));		
		// Types 1 and 4 show totals and a full pager, types 3 and 5 show a compact pager without
		// totals, and type 2 or any other type adds no page controls.
		switch(table.getType()){
			case 1:			
			case 4:	
				linkStr = linkStr + "?" + table.getPara() + "=";
				results.append("<li> 总页数：<span>"+sumPage+"</span> </li>");
				results.append("<li> 总记录：<span>"+sumRecord+"</span> </li>");				
				if (currPage <= 1) {
					results.append("<li class=\"firstPageDisabled\"></li> ");
					results.append("<li class=\"prevPageDisabled\" ></li> ");
				} else {
					// The enabled first-page item uses class fastPlay here but firstPage in the
					// compact pager.
					results.append("<li  class=\"fastPlay\"  onclick=\"VPageGo('table"
							+ table.getTableId() + "','");
					results.append(table.getPageLink());
					results.append("',1);return false; "); 
					results.append("\" ></li> &nbsp;");
					if (sumPage > 1) {
						results.append("<li onclick=\"VPageGo('table"
								+ table.getTableId() + "','");
						results.append(table.getPageLink());
						results.append("',");
						results.append((currPage - 1) + ");return false; ");
						results.append("\" class=\"prevPage\"></li> &nbsp;");
					} else {
						results.append("<li class=\"prevPageDisabled\" ></li> &nbsp;");
					}
				}
				
				
				//显示页数
				results.append("<li><span class=\"\" >");
				results.append(currPage+"/"+sumPage);
				results.append("</span></li>");

				if(currPage < sumPage){
					results.append("<li onclick=\"VPageGo('table"
							+ table.getTableId() + "','");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage + 1) + ");return false; ");
					results.append("\" class=\"nextPage\"></li> &nbsp; ");
					
					results.append("<li onclick=\"VPageGo('table"
							+ table.getTableId() + "','");
					results.append(table.getPageLink());
					results.append("',");
					results.append(sumPage + ") ;return false;");
					results.append("\" class=\"lastPage\"></li>&nbsp;");
				}else{
					results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
					results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
				}
				//类型为4时不显示跳转模块
				if(table.getType() != 4){			
					results.append(" <li> 跳转到：<input name=\"" + table.getPara()
							+ "\" type=\"text\"  size=\"3\"  value=\"" + currPage + "\"> ");
					results.append("<input name =\"submitgo\" type=\"button\"  class=\"submitgo\" value=\"go\"  " +
							"onclick=\"VPageGo('table"
							+ table.getTableId() + "');"
							+ "\" > </li> ");
				}				
				// The page-size box carries class listPageSize so its value can be found beside
				// the table.
				results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\"" + ipage.getPageSize() + "\">行</li> ");
			break;
			case 3:
			case 5:
				linkStr = linkStr + "?" + table.getPara() + "=";
				
				//显示第一页
				if (currPage <= 1) {
					results.append("<li class=\"firstPageDisabled\"></li> &nbsp;");
					results.append("<li class=\"prevPageDisabled\"></li> &nbsp;");
				} else {
					results.append("<li onclick=\"VPageGo('table"
							+ table.getTableId() + "','");
					results.append(table.getPageLink());
					results.append("',1) ;return false;");
					results.append("\" class=\"firstPage\"></a></li> &nbsp;");
					if (sumPage > 1) {
						results.append("<li onclick=\"VPageGo('table"
								+ table.getTableId() + "','");
						results.append(table.getPageLink());
						results.append("',");
						results.append((currPage - 1) + ");return false; ");
						results.append("\" class=\"prevPage\"></li> &nbsp;");
					} else {
						results.append("<li class=\"prevPageDisabled\"></li> &nbsp;");
					}
				}
				//显示页数
				results.append(currPage+"/"+sumPage);

				//显示最末页
				if(currPage < sumPage){
					results.append("<li onclick=\"VPageGo('table"
							+ table.getTableId() + "','");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage + 1) + ") ;return false;");
					results.append("\" class=\"nextPage\"></li> &nbsp; ");
					
					results.append("<li onclick=\"VPageGo('table"
							+ table.getTableId() + "','");
					results.append(table.getPageLink());
					results.append("',");
					results.append(sumPage + ");return false; ");
					results.append("\" class=\"lastPage\"></li>&nbsp; &nbsp;&nbsp; &nbsp;");
				}else{
					results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
					results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
				}
				
				//类型不为5 将名字从文本框中显示				
				if(table.getType() != 5){
					results.append(" <li> 跳转到：<input name=\"" + table.getPara()
							+ "\" type=\"text\"  size=\"3\" value=\"" + currPage + "\"> ");
					results.append("<input name =\"submitgo\" type=\"button\"  class=\"submitgo\" value=\"go\"  onclick=\"VPageGo('table"
							+ table.getTableId() + "');"
							+ "\" > </li> ");
				}else{
					results.append(" <li> <input name=\"" + table.getPara()
							+ "\" type=\"hidden\"  size=\"3\"  value=\"" + currPage + "\"> ");
					results.append("<input name =\"submitgo\" type=\"button\" style=\"display:none\" value=\"go\"  " +
							"onclick=\"VPageGo('table"
							+ table.getTableId() + "');"
							+ "\" > </li> ");
				}	
				results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\"" + ipage.getPageSize() + "\">行</li> ");
			break;
			case 2:
			break;
		}
		results.append("</ul>");
		results.append("</div>\n");
		results.append("</td></tr>\n");
		results.append("</table>\n");
		return results;
	}

	
	/**
	 * 将yyyyMMdd格式的字符串转换为日期字符串
	 * @return String 日期
	 */
	private String getStr(String date) {

		String retMsg = "";
		//校验数字
        try {
        	// Only 8-character text is parsed as yyyyMMdd; any other length, or text that is not
        	// numeric, is returned unchanged.
        	if (date.length() == 8 ){
        		int year = Integer.valueOf(date.substring(0, 4)).intValue();

                int month = Integer.valueOf(date.substring(4, 6)).intValue();
                int day = Integer.valueOf(date.substring(6, 8));
				// The deprecated constructor takes the year minus 1900 and a zero-based month, and
				// it is lenient, so month 13 rolls into the next year.
				Date d= new Date(year-1900 ,month-1 ,day);
        		retMsg = dateToStr(d);
        	}else{
        		retMsg = date;
        	}
        } catch (Exception e) {
        	retMsg = date;
        }
        
        return retMsg;
	}
	/**
	 * 根据公式进行按钮显示
	 * @param object
	 * @param str
	 * @return
	 */
	private boolean getButtonShow(Object object,String str){
		boolean buttonShowFlag = false;
		if(str==null||str.trim().equals("")){
			
		}else{
			try{
				// Rules take the form "field-expected;..." and are checked in order until one
				// decides. A true result makes getLinkHtml render the control as disabled.
				String[] tempArray = str.split(";");
				//所有变量均需特殊处理
				String key = "";
				String valueConfig = "";
				String value = "";
				for(int i = 0 ;i<tempArray.length;i++){
					if(tempArray[i]!=null){
						String[] strArray = tempArray[i].split("-");
						key = strArray[0];
						valueConfig = strArray[1];
						Object objectTmp = ProbeFactory.getProbe().getObject(object, key);
						if(objectTmp!=null)
						value = objectTmp.toString().trim();
						else 
							value = "";
						// The special tokens !$txDt, !$brNo and !$user compare the field with the
						// session attributes sys_date, brno and tlrno. They give true when the
						// field differs, and they stop the loop whatever the outcome.
						if(valueConfig.equals("!$txDt")){
							valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("sys_date");
							if(!value.equals(valueConfig)){
								buttonShowFlag = true;
							}
							break;
						}else if(valueConfig.equals("!$brNo")){
							valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("brno");
							if(!value.equals(valueConfig)){
								buttonShowFlag = true;
							}
							break;
						}else if(valueConfig.equals("!$user")){
							valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("tlrno");
							if(!value.equals(valueConfig)){
								buttonShowFlag = true;
							}
							
							break;
						}
						
						// A plain expected value gives true on an exact match and stops; otherwise
						// checking moves on. For example "status-1;flag-Y" with status 2 and flag
						// Y returns true.
						if(value.equals(valueConfig)){
							buttonShowFlag = true;
							break;
						}
					}
				}
			}catch(Exception e){
				// Any failure, such as a rule without a dash, is printed, and the flag is returned
				// as it stood at that point.
				System.out.println("请检查按钮不显示条件配置公式!");
			}
		}
		
		return buttonShowFlag;
		
	}
	
	
	
	/**
	 * 获得控制百分比的html串
	 * @param listPropertys
	 * @return
	 */
	protected StringBuffer getColgroupHtml(TableList[] listPropertys) {
		boolean buttonFlag = false;
		StringBuffer results = new StringBuffer("");
		// Writes one colgroup per non-button column, with a percentage width only when the width
		// is positive. All button columns share one trailing colgroup, which matches the single
		// operation header.
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i].getType() == 5) {
				buttonFlag = true;
			} else {
				results.append("<colgroup");
				if(listPropertys[i].getWidth()>0)
					results.append(" style=\"width:"+listPropertys[i].getWidth() + "%\"");
				results.append(">");
				results.append("</colgroup>\n");
			}
		}
		if (buttonFlag) {
			results.append("<colgroup");
			results.append(">");
			results.append("</colgroup>\n");
		}
		return results;
	}
	
	private String showMytitleDiv(Object obj,String showMytitleDivStr){
		String reStr = "";
		String valueTmpStr = "";
		// Returns null for empty text; getRowHtml only calls this method when the text is
		// non-blank.
		if(showMytitleDivStr==null||showMytitleDivStr.trim().equals("")){
			return null;
		}else{
			try{
				String[] tempArray = showMytitleDivStr.split(";");
				String[][] value = new String[tempArray.length][2];
				value[0][0] = tempArray[0];
				// Starts at index 0, unlike getLinkHtml, so every segment including the first is a
				// "label-source" pair.
				for (int i = 0; i < tempArray.length; i++) {
					String strArray[] = tempArray[i].split("-");
					value[i][0] = strArray[0];
					value[i][1] = strArray[1];
				}
				for (int i = 0; i < value.length; i++) {
					valueTmpStr = "";
					if(value[i][1].indexOf("'",0) != -1){
						valueTmpStr = value[i][1].substring(1,value[i][1].length()-1);
					}else{
						try{
							Object object = ProbeFactory.getProbe().getObject(obj, value[i][1]);
							if(object.getClass() == Class.forName("java.lang.Double") ||
	    									object.getClass() == Class.forName("java.lang.Float")|| 
	    									object.getClass() == Class.forName("java.math.BigDecimal")){
                                DecimalFormat df = new DecimalFormat("##0.00#####");
                                object = df.format(Double.parseDouble(object.toString()));	
                            }
							if(object != null)
							valueTmpStr = object.toString().trim();
							
						}catch(Exception e){

							System.out.println("对象没有 " + value[i][1] + " 属性"+ e.getMessage());
						}
					}
					// "Amount-amt;Note-'n/a'" with amt equal to Double 5.0 gives "Amount:5.00
					// <br>Note:n/a <br>".
					reStr += value[i][0] + ":"+valueTmpStr+" <br>";
				}
				
				return reStr;
			}catch(Exception e){
				// A segment without a dash throws in the first loop, so an empty string is
				// returned.
				System.out.println("请检查浮动框显示内容配置公式!");
			}
			return reStr;
		}
	}
	
	
	/**
	 * Replaces the five HTML-significant characters with entities and copies every other
	 * character; a null argument throws.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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
	 * 得到对齐方式
	 * @param align
	 * @return
	 */
	private StringBuffer getAlign(int align) {
		StringBuffer results = new StringBuffer("");
		// Codes 1, 2 and 3 give left, center and right; any other code returns an empty buffer.
		switch (align) {
		case 1:
			results.append("left");
			break;
		case 2:
			results.append("center");
			break;
		case 3:
			results.append("right");
			break;
		}
		return results;
	}
	
}
