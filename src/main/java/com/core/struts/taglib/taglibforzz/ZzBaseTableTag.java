/*
 * Renders the HTML for a configurable data table inside a Struts tag. Each TableList column
 * descriptor drives the output through its type code, typePara string, width, align, row and span
 * values. Headers are grouped by row number; getHeadHtml calls getColgroupHtml and getHeadRowHtml
 * once per group. Body rows come from a bean, a map or a Tree node: a cell value is first read and
 * formatted, then wrapped as a checkbox, link, button or option description. getMorePageHtml
 * builds the paging bar and, through exportExcel, stores the table and its data in the session for
 * the export action. Several steps read request-session attributes, so these methods need a live
 * Struts request.
 */
package com.core.struts.taglib.taglibforzz;

import app.util.toolkit.Ipage;

import com.core.domain.screen.OptionsList;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.domain.screen.Tree;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.DoubleUtil;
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

public class ZzBaseTableTag extends BaseTag {
    /**
     * Used only by the type 11 branch of getRowHtml. It loads that column's option list from its
     * typePara, once for each row rendered.
     */
    private FormService formService = new FormService();

	/**
	 * Keeps the given order and drops null entries and type 8 columns. For example, [A(type 1),
	 * null, B(type 8), C(type 5)] gives [A, C]. Empty input gives an empty array.
	 */
	protected TableList[] getTableColProperty(TableList[] listPropertys) {
		ArrayList al = new ArrayList();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i] != null) {
				if (listPropertys[i].getType() != 8) {
					al.add(listPropertys[i]);
				}
			}
		}

		TableList[] tableListProperty = (TableList[]) al
				.toArray(new TableList[al.size()]);
		return tableListProperty;
	}

	/**
	 * Builds one <tr> with one <td> per column in two phases. First the raw value is read and
	 * formatted by type, then a non-empty value may be wrapped by type. Each entry and its field
	 * name must be non-null, because trim is called before any check. Lookup failures are printed
	 * and leave the cell empty.
	 */
	protected StringBuffer getRowHtml(TableList[] listPropertys, Object objValue) {
		StringBuffer results = new StringBuffer("");
		results.append("<tr class=\"barvalue\" height=\"26\">\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			results.append(getWidthHtml(listPropertys[i].getWidth()));
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			results.append(">");
			String fieldName = listPropertys[i].getFieldName().trim();
			String value = "";
			Object obj = null;
			// Type 5 columns carry a button label in the field name, so no property is read for
			// them.
			if (listPropertys[i].getType() != 5) {
				try {
					obj = ProbeFactory.getProbe().getObject(objValue, fieldName);
				} catch (Exception e) {
					System.out.println("对象没有 " + fieldName
							+ " 属性" + e.getMessage());
				}
			}
			// Adds grouping and shows two to seven decimals: 1234.5 becomes "1,234.50" and
			// 0.12345678 becomes "0.1234568". A non-numeric value in the numeric cases below
			// throws NumberFormatException, which is not caught here.
			DecimalFormat df = new DecimalFormat("#,##0.00#####");
			switch (listPropertys[i].getType()) {
			case 1:
				if (obj != null) {
					// getStr reformats an eight-character yyyyMMdd string as a date before
					// escaping. Other lengths pass through unchanged.
					value = escapeAttr(getStr(obj.toString()));
				}
				break;
			case 5:
				value = fieldName;
				break;
            case 12:
				value = obj == null ? "" : df.format(Double.parseDouble(obj.toString()));
				break;
            case 13://乘100
            	value = obj == null ? "" : df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 100));
            	break;
            case 14://乘10
            	value = obj == null ? "" : df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 10));
            	break;          	
            case 15://以万为单位
            	// Types 13 and 17 use the same factor of 100, so they give identical output.
            	value = obj == null ? "" : df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1.0E-4));
                break;
            case 16://以亿为单位
            	value = obj == null ? "" : df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1.0E-8));
                break;
            case 17://乘100
            	value = obj == null ? "" : df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 100));
                break;
            case 18://乘1000，如：1表示1千
            	value = obj == null ? "" : df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1000));
                break;
            case 19://乘万，如：1表示1万
            	value = obj == null ? "" : df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 10000));
                break;
			// Applies to any type not handled above, including 2, 3, 4, 6, 9, 10 and 11, so those
			// first get a plain or formatted value here.
			default:
				if (fieldName != null && !fieldName.equalsIgnoreCase("")) {
                    try {
                        // Only an exact HashMap matches, not a subclass. A missing or null key
                        // makes getClass throw, the catch logs it, and the cell stays empty.
                        if (objValue.getClass() == Class.forName("java.util.HashMap")) {
                            Object hObject = ProbeFactory.getProbe().getObject(objValue, fieldName);
                            if(hObject.getClass() == Class.forName("java.lang.Double")
                                	|| hObject.getClass() == Class.forName("java.lang.Float")
                                	|| hObject.getClass() == Class.forName("java.math.BigDecimal")
                                	){
                            	value = df.format(Double.parseDouble(hObject.toString()));
                            } else if(hObject != null) {
                            	value = escapeAttr(hObject.toString());
                            }
                        } else {
                           // Builds a no-argument getter name, for example "amount" becomes
                           // "getAmount". The method must be public, because getMethod finds only
                           // public methods.
                           String methodName = "get" + String.valueOf(fieldName.charAt(0)).toUpperCase() + fieldName.substring(1, fieldName.length());
                           Method method = objValue.getClass().getMethod(methodName, null);
                           Object objp = method.invoke(objValue, null);
                           // The getter's declared return type decides the formatting, not the
                           // runtime value. A null Double return throws on toString, and the cell
                           // stays empty.
                           if(method.getReturnType().toString().equalsIgnoreCase("double")
                        		   || method.getReturnType().toString().equalsIgnoreCase("Double")
                        		   || method.getReturnType().toString().equalsIgnoreCase("class java.lang.Double")
                        		   ){
                        	   value = df.format(Double.parseDouble(objp.toString()));
                           } else if(objp != null){
                        	   value = escapeAttr(objp.toString());
                           }
                        }
                    } catch (Exception e) {
					System.out.println("对象没有 " + fieldName
							+ " 属性" + e.getMessage());
				    }
                }
				break;
			}
			// Empty values skip the wrappers, so a missing field never yields an empty checkbox or
			// link.
			if (!value.equalsIgnoreCase("")) {
				switch (listPropertys[i].getType()) {
				case 2:
					value = getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:
					value = getStrLenHtml(value, listPropertys[i].getTypePara()).toString();
					break;
				case 4:
				case 5:
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(),
							listPropertys[i].getType(), listPropertys[i]
									.getAuthority());
					break;
				case 6:
					value = super.getOptionDes(value, listPropertys[i].getTypePara())
							.toString();
					break;
				case 11:
					// Loads the list again for every cell, and super.getDbOptionDes maps the
					// stored code to its description.
					List optionList = formService.getOtherOption(listPropertys[i].getTypePara());
					OptionsList[] optionsArray =(OptionsList[])optionList.toArray(new OptionsList[optionList.size()]);
					value = super.getDbOptionDes(value, optionsArray).toString();
					break;
				}
			}

			// Types 9 and 10 run even when the value is empty, so BaseTag always renders their
			// editable markup.
			if (listPropertys[i].getType() == 9) {
				value = super.getBjHtml(objValue, value,
						listPropertys[i].getFieldName()).toString();
			} else if (listPropertys[i].getType() == 10) {
				value = super.getBjSelectHtml(value, listPropertys[i]).toString();
			}
			results.append(value);
			results.append("</td>\n");
		}
		results.append("</tr>\n");
		return results;
	}

	/**
	 * Tree-node variant of the row builder. The row id "cd"+idStr and the image name "imgcd"+idStr
	 * let the expandtree client script find the row. Type 1 casts the property straight to Date
	 * with no catch, so a non-Date value throws out of this method.
	 */
	protected StringBuffer getRowHtml(TableList[] listPropertys, Tree node) {
		Object objValue = node.getObj();
		StringBuffer results = new StringBuffer("");
		results.append("<tr class=\"barvalue\" height=\"26\" id=\"cd"
				+ node.getIdStr() + "\">\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			results.append(getWidthHtml(listPropertys[i].getWidth()));
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			results.append(">");
			String fieldName = listPropertys[i].getFieldName().trim();
			String value = "";
			switch (listPropertys[i].getType()) {
			case 1:
				Date date = (Date) ProbeFactory.getProbe().getObject(objValue,
						fieldName);
				value = dateToStr(date);
				break;
			case 5:
				value = fieldName;
				break;
			default:
				if (fieldName != null && !fieldName.equalsIgnoreCase("")) {
					try {
						// A null property throws on toString inside the try, so the cell stays
						// empty.
						value = escapeAttr(ProbeFactory.getProbe().getObject(objValue,
								fieldName).toString());
					} catch (Exception e) {
						System.out.println("对象没有 " + fieldName
								+ " 属性" + e.getMessage());
					}
				}
				break;
			}
			if (!value.equalsIgnoreCase("")) {
				switch (listPropertys[i].getType()) {
				case 2:
					value = getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:
					value = getStrLenHtml(value, listPropertys[i].getTypePara())
							.toString();
					break;
				case 4:
				case 5:
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(),
							listPropertys[i].getType(), listPropertys[i]
									.getAuthority());
					break;
				case 6:
					value = super.getOptionDes(value, listPropertys[i].getTypePara())
							.toString();
					break;
				case 7:

					// The tree markup and expand icon go straight into results ahead of the value.
					// They appear only when the value is non-empty.
					results.append(this.getSxHtml(node));
					// Only nodes with children get a clickable expand icon. Leaves get a static
					// image.
					if (node.getChildren() > 0) {
						results
								.append(" <a href=\"#\" onClick=\"expandtree('"
										+ node.getIdStr()
										+ "'); return false\"><img src=\"images/ys1.gif\" name=\"imgcd"
										+ node.getIdStr()
										+ "\" border=\"0\" ></a>");
					} else {
						results
								.append(" <img src=\"images/jdt.gif\" name=\"imgcd"
										+ node.getIdStr()
										+ "\" border=\"0\" >");
					}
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
	 * Groups non-null columns by their row number in a TreeMap keyed by strings, so rows sort as
	 * text: "10" comes before "2". Each group emits its own colgroups and thead. Empty input
	 * returns an empty buffer.
	 */
	protected StringBuffer getHeadHtml(TableList[] listPropertys) {
		StringBuffer results = new StringBuffer("");
		TreeMap tm = new TreeMap();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i] != null) {
				String row = String.valueOf(listPropertys[i].getRow());// 所属行
				if (tm.containsKey(row)) {
					List tmpRow = (List) tm.get(row);
					tmpRow.add(listPropertys[i]);
					// Removing and re-putting stores the same list object again, so the grouping
					// result is unchanged.
					tm.remove(row);
					tm.put(row, tmpRow);
				} else {
					ArrayList tmpRow = new ArrayList();
					tmpRow.add(listPropertys[i]);
					tm.put(row, tmpRow);
				}
			}
		}
		boolean moreRow = false;
		// Anything but exactly one group counts as multi-row, including zero groups.
		if (tm.size() != 1) {
			moreRow = true;
		}
		Set set = tm.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String row = it.next().toString();
			List tmpRow = (List) tm.get(row);
			results.append(this.getColgroupHtml((TableList[]) tmpRow
					.toArray(new TableList[tmpRow.size()])));
			results.append(this.getHeadRowHtml(
							(TableList[]) tmpRow.toArray(new TableList[tmpRow.size()]), moreRow));
		}
		return results;
	}

	/**
	 * Type 5 (button) columns get no header of their own. They are counted and covered by one
	 * final "操作" header spanning them all. For example, [name, date, edit(5), delete(5)] gives two
	 * <th> plus one with colspan="2". moreRow changes only the whitespace after <tr>.
	 */
	protected StringBuffer getHeadRowHtml(TableList[] listPropertys,
			boolean moreRow) {
		StringBuffer results = new StringBuffer("");
		boolean buttonFlag = false;
		int buttonCount = 0;
		results.append("<thead> \n");
		if (moreRow) {
			results.append("<tr>\n");
		} else {
			results.append("<tr> \n");
		}
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i].getType() == 5) {
				buttonFlag = true;
				buttonCount++;
			} else {
				results.append("<th scope=\"col\" ");
				results.append(getWidthHtml(listPropertys[i].getWidth()));
				// Every header uses alignment code 2, whatever the column's own align value.
				results.append(getAlignHtml(2));
				results.append(getColSpanHtml(listPropertys[i].getColSpan()));
				results.append(getRowSpanHtml(listPropertys[i].getRowSpan()));
				results.append(">");
				results.append(listPropertys[i].getLabel());
				results.append("</th>\n");
			}
		}

		if (buttonFlag) {
			results.append("<th scope=\"col\" colspan=\"" + buttonCount
					+ "\" align=\"center\" ");
			results.append("> <font class=\"button_color\">操作</font>");
			results.append("</th>\n");
		}
		results.append("</tr>\n");
		results.append("</thead>\n");
		return results;
	}

	/**
	 * Builds the link or button for a type 4 or 5 cell from typePara, written as
	 * "url;key-field;key-'literal';target-x;onClick-fn". For example,
	 * "edit.action;id-userId;mode-'view'" with userId 42 gives "edit.action?id=42&mode=view". Each
	 * segment after the first needs a "-", otherwise split leaves no second element and the index
	 * throws uncaught. Only the text before a second "-" is kept.
	 */
	private String getLinkHtml(Object obj, String valueStr, String para,
			int type, String authority) {
		String reStr = "";
		String targetStr = "";
		String onClickStr = "";
		if (para == null) {
			para = "";
		}
		String[] tempArray = para.split(";");
		String[][] value = new String[tempArray.length][2];
		value[0][0] = tempArray[0];
		for (int i = 1; i < tempArray.length; i++) {
			String strArray[] = tempArray[i].split("-");
			value[i][0] = strArray[0];
			value[i][1] = strArray[1];
			if (strArray[0].equalsIgnoreCase("target")) {
				targetStr = " target=\"" + strArray[1] + "\"";
			}
			if (strArray[0].equalsIgnoreCase("onClick")) {
				onClickStr = " onclick=\"" + strArray[1] + "('";
			}
		}
		String paraStr = "?";
		for (int i = 1; i < value.length; i++) {
			if (!value[i][0].equalsIgnoreCase("target")
					&& !value[i][0].equalsIgnoreCase("onClick")) {
				String linkCsz = "";
				// A quoted value is a literal with its quotes stripped. Anything else names a
				// property of the row object.
				if (value[i][1].indexOf("\'", 0) != -1) {
					linkCsz = value[i][1].substring(1,
							value[i][1].length() - 1);//去掉单引号
				} else {
					try {
						String fieldName = value[i][1].trim();
						Date date = null;
						// A ":date" suffix is removed before the lookup, and the Date is formatted
						// with dateToStr.
						if (fieldName.endsWith(":date")) {
							fieldName = fieldName.substring(0, fieldName
									.length() - 5);
							date = (Date) ProbeFactory.getProbe().getObject(obj,
									fieldName);
							linkCsz = dateToStr(date);
						} else {
		                    Object object = ProbeFactory.getProbe().getObject(obj, fieldName);
		                    // Numeric properties are formatted without grouping, for example
		                    // 1234.5 becomes "1234.50", so no comma lands in the query string. A
		                    // null property throws on getClass, and the catch writes the parameter
		                    // as "key=".
		                    if(object.getClass() == Class.forName("java.lang.Double")
		                    	|| object.getClass() == Class.forName("java.lang.Float")
		                    	|| object.getClass() == Class.forName("java.math.BigDecimal")
		                    	){
							DecimalFormat df = new DecimalFormat("##0.00#####");	
                            object = df.format(Double.parseDouble(object.toString()));
		                    }
							if(object != null) {
								linkCsz = object.toString().trim();
							}
							
						}
					} catch (Exception e) {
						System.out.println("link对象没有 " + value[i][1] + " 属性"+ e.getMessage());
					}
				}
				paraStr = paraStr + value[i][0] + "=" + linkCsz + "&";
			}
		}
		String linkStr = value[0][0] + paraStr;
		// Drops the trailing "&", or the bare "?" when there are no parameters.
		linkStr = linkStr.substring(0, linkStr.length() - 1);
		
		String childJym = null;
		Object o = ServletActionContext.getRequest().getSession().getAttribute("childJym");
		if (o != null) {
			childJym = o.toString();
			// The session value is cut before "***" only when that marker is not at the start.
			// When the attribute is absent, string concatenation writes the text "null".
			if(childJym.indexOf("***")>0){
				childJym = childJym.substring(0,childJym.indexOf("***"));
			}
		}
		linkStr = linkStr + "&buttonNo=" + valueStr + "," + childJym;

		// Any type other than 4 renders a button. getButtonShow returning true means the button is
		// shown disabled.
		if (type != 4) {// 按钮
			 boolean buttonShowFlag = this.getButtonShow(obj,authority);
			String cssClass = "ico_" + valueStr.trim();
			if (buttonShowFlag) {
				// Disabled buttons pick a CSS class by label length: 3 gives ico_button3All, 4
				// gives ico_button4All, and anything else gives ico_button2All. Enabled buttons
				// use "ico_" plus the label.
				if (valueStr.trim().length() == 3) {
					cssClass = "ico_button3All";
				} else if (valueStr.trim().length() == 4) {
					cssClass = "ico_button4All";
				} else {
					cssClass = "ico_button2All";
				}
				reStr = "<button class=\"" + cssClass
						+ "\" disabled=\"disabled\">" + valueStr.trim()
						+ "</button>";
			} else {
				if (onClickStr.equalsIgnoreCase("")) {
					reStr = "<button onclick=\"buttonforward('" + linkStr
							+ "')\"" + " class=\"" + cssClass + "\" title=\""
							+ valueStr + "\"></button>";
				} else {
					reStr = "<button " + onClickStr + linkStr + "')\""
							+ " class=\"" + cssClass + "\" title=\"" + valueStr
							+ "\" ></button>";
				}
			}
		} else {// link
			if (onClickStr.equalsIgnoreCase("")) {
				reStr = "<a href=\"" + linkStr + "\"";
			} else {
				// With an onClick function the anchor points to "#", and the function receives the
				// built URL as its string argument.
				reStr = "<a href=\"#\"" + onClickStr + linkStr + "')";
			}
			if (targetStr.equalsIgnoreCase("")) {
				reStr += "\" class=\"abatch\">" + valueStr + "</a>";
			} else {
				reStr += "\" class=\"abatch\"" + targetStr + ">" + valueStr
						+ "</a>";
			}

		}
		return reStr;
	}

	/**
	 * Export codes "1" and "2" both store the table and its data in the session under excelTable
	 * and excelValue, and add a link to exportexcel.action. They differ only in link text. Any
	 * other code returns an empty buffer, and a null code throws.
	 */
	protected StringBuffer exportExcel(Table table, Object obj) {
		StringBuffer results = new StringBuffer();
		if (table.getExportExcel().equalsIgnoreCase("1")) {
			ActionContext.getActionContext().getSessionMap().put("excelTable",
					table);
			ActionContext.getActionContext().getSessionMap().put("excelValue",
					obj);
			results.append("<a href=\"exportexcel.action\">导出Excel</a>");
		}
		if (table.getExportExcel().equalsIgnoreCase("2")) {
			ActionContext.getActionContext().getSessionMap().put("excelTable",
					table);
			ActionContext.getActionContext().getSessionMap().put("excelValue",
					obj);
			results.append("<a href=\"exportexcel.action\">导出全部Excel</a>");
		}
		return results;
	}

	/**
	 * Formats yStrArray[sh] according to a rule written as "type:params". substring(2) skips
	 * exactly two characters, so it assumes a one-digit type. A rule without ":" returns the value
	 * unchanged.
	 */
	private String valueChange(String[] yStrArray, int sh, String str) {
		String yStr = yStrArray[sh];
		String reStr = yStr;
		int type = 0;
		if (str.indexOf(":") == -1) {
			type = 0;
		} else {
			type = Integer.parseInt(str.substring(0, str.indexOf(":")));
		}
		switch (type) {
		case 0:
			reStr = yStr;
			break;
		// Code-to-text mapping: with "1:0-No;1-Yes" and value "1" the result is "Yes". An
		// unmatched value stays as it is.
		case 1: {
			String temp = str.substring(2, str.length());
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
		}
			break;
		case 2: {
			String temp = str.substring(2, str.length());
			String[] tempArray = temp.split(";");
			String[][] value = new String[tempArray.length][2];
			for (int i = 0; i < tempArray.length; i++) {
				String strArray[] = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			for (int i = 0; i < value.length; i++) {
				if (value[i][0].equalsIgnoreCase(yStr)) {
					// Same lookup as type 1, but it keeps the code: "1-Yes".
					reStr = value[i][0] + "-" + value[i][1];
					break;
				}
			}
		}
			break;
		case 3: {
			// Cuts at the decimal point without rounding: "12.50" becomes "12".
			int dsp = yStr.indexOf(".", 0);
			if (dsp != -1) {
				reStr = yStr.substring(0, dsp);
			} else {
				reStr = yStr;
			}
		}
			break;
		case 4: {
			String temp = str.substring(2, str.length());
			String[] tempArray = temp.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String strArray[] = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			reStr = "<a href=\"" + value[0][0];
			if (value.length > 1) {
				reStr = reStr + "?";
			}
			for (int i = 1; i < value.length; i++) {
				String linkCsz = "";
				if (value[i][1].indexOf("\'", 0) != -1) {
					linkCsz = value[i][1].substring(1,
							value[i][1].length() - 1);
				} else {
					// A non-literal parameter is a one-based index into yStrArray: "id-2" takes
					// yStrArray[1].
					linkCsz = yStrArray[Integer.parseInt(value[i][1]) - 1];
				}
				reStr = reStr + value[i][0] + "=" + linkCsz + "&";
			}
			reStr = reStr.substring(0, reStr.length() - 1);
			reStr += "\" target=\"_albank\" class=\"abatch\">" + yStr + "</a>";
		}
			break;
		case 5: {
			int dsp = yStr.indexOf(".", 0);
			int len = yStr.length();
			int xsws = Integer.parseInt(str.substring(2, str.length()));
			// Keeps n decimals by truncation. With "5:2" and "3.14159", dsp=1 and 1+2<7, so the
			// result is "3.14". Shorter values stay unchanged.
			if (dsp != -1 && dsp + xsws < len) {
				reStr = yStr.substring(0, dsp + xsws + 1);
			} else {
				reStr = yStr;
			}
		}
			break;
		case 6: {
			String temp = str.substring(2, str.length());
			String[] tempArray = temp.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String strArray[] = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			// Builds the same URL as type 4, but passes it to the lkconfirm script instead of
			// using it as an href.
			reStr = "<a href=\"#\" onclick=\"lkconfirm('" + value[0][0];
			if (value.length > 1) {
				reStr = reStr + "?";
			}
			for (int i = 1; i < value.length; i++) {
				String linkCsz = "";
				if (value[i][1].indexOf("\'", 0) != -1) {
					linkCsz = value[i][1].substring(1,
							value[i][1].length() - 1);
				} else {
					linkCsz = yStrArray[Integer.parseInt(value[i][1]) - 1];
				}
				reStr = reStr + value[i][0] + "=" + linkCsz + "&";
			}
			reStr = reStr.substring(0, reStr.length() - 1);
			reStr += "')\" class=\"abatch\">" + yStr + "</a>";
		}
			break;
		case 7: {

			reStr = yStr.replaceAll(" ", "&nbsp");
		}
			break;
		case 8: {

			yStr = yStr.trim();
			if (yStr != null && !yStr.equalsIgnoreCase("")) {
				Double dl = new Double(yStr);
				int xsws = Integer.parseInt(str.substring(2, str.length()));
				String nf = "";
				for (int i = 0; i < xsws; i++) {
					nf += "0";
				}
				// Builds a grouped pattern with n fixed decimals: "8:2" and "1234.5" give
				// "#,##0.00" and "1,234.50". "8:0" uses "#,##0".
				if (xsws == 0) {
					nf = "#,##0";
				} else {
					nf = "#,##0." + nf;
				}
				DecimalFormat df = new DecimalFormat(nf);
				reStr = df.format(dl);
			} else {
				reStr = yStr;
			}
		}
			break;
		default:
			reStr = yStr;
			break;
		}
		return reStr;
	}

	/**
	 * Builds the paging bar. getPageCounts is treated as the total record count, and the page
	 * count is its ceiling over the page size: 45 records at 10 per page give 4, plus 1 for the
	 * remainder, so 5. A zero page size throws ArithmeticException.
	 */
	protected StringBuffer getMorePageHtml(List pageListValues, Table table,
			String name, Ipage ipage) {
		int currPage = ipage.getPageNo();
		int sumRecord = ipage.getPageCounts();
		int sumPage = sumRecord / ipage.getPageSize();
		if (sumRecord % ipage.getPageSize() > 0) {
			sumPage = sumPage + 1;
		}
		// The current page is clamped to [1, sumPage]. With no records sumPage is 0, so the second
		// clamp sets it to 0.
		if (currPage <= 0) {
			currPage = 1;
		}
		if (currPage > sumPage) {
			currPage = sumPage;
		}
		String linkStr = table.getPageLink();
		StringBuffer results = new StringBuffer("");
		results
				.append("<table class=\"page_w\" width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");
		// Types 4 and 5 are rendered without the wrapping form. The closing tag below uses the
		// same test, so the two must stay in step.
		if (table.getType() != 4 && table.getType() != 5) {
			results.append("<form name=\"" + name
					+ "\" method=\"post\" action=\"");
			results.append(linkStr);
			results.append("\">\n");
		}
		
		results.append("<tr>");
		results.append("<td>\n");
		results.append("<div class=\"page_wn\">");
		results.append("<ul>");
		// The export link, if any, comes first in the list. Table types other than 1, 3, 4 and 5
		// get only this link inside the empty shell.
		results.append(this.exportExcel(table, pageListValues));
		switch (table.getType()) {
		case 4:
		// Types 1 and 4 also show the page and record totals. Every navigation link calls
		// doEadisPage with the page link and the target page number.
		case 1://普通链接
			linkStr = linkStr + "?" + table.getPara() + "=";
			results.append("<li> 总页数：<span>" + sumPage + "</span> </li>");
			results.append("<li> 总记录：<span>" + sumRecord + "</span> </li>");
			if (currPage <= 1) {
				results.append("<li class=\"pageli\">首页</li> &nbsp;");
				results.append("<li class=\"pageli\">上一页</li> &nbsp;");
			} else {
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append("1);return false; ");
				results.append("\">首页</a></li> &nbsp;");
				if (sumPage > 1) {
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage - 1) + ");return false; ");
					results.append("\">上一页</a></li> &nbsp;");
				} else {
					results.append("<li class=\"pageli\">上一页</li> &nbsp;");
				}
			}
			if (currPage < sumPage) {
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append((currPage + 1) + ");return false; ");
				results.append("\">下一页</a></li> &nbsp; ");
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append(sumPage + ") ;return false;");
				results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");
			} else {
				results.append("<li class=\"pageli\">下一页</li> &nbsp;");
				results.append("<li class=\"pageli\">尾页</li> &nbsp;");
			}
			// Type 4 has no form, so it gets no jump box. Type 1 submits the entered page number
			// under table.getPara().
			if (table.getType() != 4) {// 分页链接方式
				results.append(" <li> 跳转到：<input name=\"" + table.getPara()
						+ "\" type=\"text\"  size=\"3\"  value=\"" + currPage
						+ "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"submit\" value=\"go\"> </li> ");
			}
			results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  value=\""
				+ ipage.getPageSize() + "\">行</li> ");

			break;
		case 3://隐藏机制 添加参数提交
		case 5:
			linkStr = linkStr + "?" + table.getPara() + "=";
			if (currPage <= 1) {
				results.append("<li class=\"pageli\">首页</li> &nbsp;");
				results.append("<li class=\"pageli\">上一页</li> &nbsp;");
			} else {
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append("1) ;return false;");
				results.append("\">首页</a></li> &nbsp;");
				if (sumPage > 1) {
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage - 1) + ");return false; ");
					results.append("\">上一页</a></li> &nbsp;");
				} else {
					results.append("<li class=\"pageli\">上一页</li> &nbsp;");
				}
			}
			if (currPage < sumPage) {
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append((currPage + 1) + ") ;return false;");
				results.append("\">下一页</a></li> &nbsp; ");
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append(sumPage + ");return false; ");
				results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");
			} else {
				results.append("<li class=\"pageli\">下一页</li> &nbsp;");
				results.append("<li class=\"pageli\">尾页</li> &nbsp;");
			}
			// Type 5 has no form but still carries the current page in a hidden input, with a
			// hidden submit button.
			if (table.getType() != 5) {// 分页链接方式
				results.append(" <li> 跳转到：<input name=\"" + table.getPara()
						+ "\" type=\"text\"  size=\"3\" value=\"" + currPage
						+ "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"submit\" value=\"go\"> </li> ");
			} else {
				results.append(" <li> <input name=\"" + table.getPara()
						+ "\" type=\"hidden\"  size=\"3\"  value=\"" + currPage
						+ "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"submit\" style=\"display:none\" value=\"go\"> </li> ");
			}
			results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  value=\""
				+ ipage.getPageSize() + "\">行</li> ");
			break;
		}
		results.append("</ul>");
		results.append("</div>\n");
		results.append("</td></tr>\n");
		if (table.getType() != 4 && table.getType() != 5) {
			results.append("</form>\n");
		}
		results.append("</table>\n");
		return results;
	}
	
	/**
	 * An eight-character string is read as yyyyMMdd and passed to the deprecated Date constructor,
	 * which needs year−1900 and a zero-based month. Non-digits throw NumberFormatException, and
	 * other lengths return unchanged.
	 */
	private String getStr(String date) {
		if (date.length() == 8) {
			int year = Integer.valueOf(date.substring(0, 4)).intValue() - 1900;
			int month = Integer.valueOf(date.substring(4, 6)).intValue() - 1;
			int day = Integer.valueOf(date.substring(6, 8)).intValue();
			Date d = new Date(year, month, day);
			return dateToStr(d);
		} else {
			return date;
		}
	}
	
	/**
	 * Checks authority rules written as "field-expected;field2-expected2". It returns true,
	 * meaning disable the button, as soon as any field of the row object equals its expected
	 * value. Blank or null rules give false, and a segment without "-" throws.
	 */
	private boolean getButtonShow(Object obj,String str){
		boolean buttonShowFlag = false;
		if (str == null || str.trim().equals("")) {
			return buttonShowFlag;
		} 
		String[] tempArray = str.split(";");
		String key = "";
		String valueConfig = "";
		String value = "";
		for (int i = 0; i < tempArray.length; i++) {
			if (tempArray[i] != null) {
				String strArray[] = tempArray[i].split("-");
				key = strArray[0];
				valueConfig = strArray[1];
				// The placeholders $txDt, $brNo and $user are replaced with the session's
				// sys_date, brno and tlrno. A missing attribute leaves null, which never equals
				// the trimmed value.
				if(valueConfig.equals("$txDt")){//系统日期
					valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("sys_date");
				} else if (valueConfig.equals("$brNo")) {
					valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("brno");
				} else if (valueConfig.equals("$user")) {
					valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("tlrno");
				}
                // A null property compares as "", so an expected value of "" matches it.
                Object objectTmp = ProbeFactory.getProbe().getObject(obj, key);
                if(objectTmp != null){
                	value = objectTmp.toString().trim();
                } else {
                	value = "";
                }
				if(value.equals(valueConfig)){//不需要显示
					buttonShowFlag = true; 
					break;
				}
			}
		}
		return buttonShowFlag;
	}

	/**
	 * Mirrors getHeadRowHtml's layout: one colgroup per non-button column, with a percentage width
	 * when the width is above 0, plus one shared trailing colgroup when any type 5 column exists.
	 * For example, [name width 20, edit(5), delete(5)] gives two colgroups.
	 */
	protected StringBuffer getColgroupHtml(TableList[] listPropertys) {
		boolean buttonFlag = false;
		StringBuffer results = new StringBuffer("");
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i].getType() == 5) {
				buttonFlag = true;
			} else {
				results.append("<colgroup");
				if (listPropertys[i].getWidth() > 0) {
					results.append(" style=\"width:"
							+ listPropertys[i].getWidth() + "%\"");
				}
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

}
