/*
 * Renders tables as HTML text for tag subclasses: header rows, data rows, link or button cells,
 * and a pager bar. Header output groups column descriptors by their row number and writes one
 * colgroup and one thead per group. Row output reads each column's field from the row object
 * through the iBATIS probe or a getter, formats it by column type, then may wrap it as checkbox,
 * shortened text, link, button, option description or edit control. Link, button-hide and tooltip
 * rules are parsed from ';'-separated strings of '-'-joined pairs. The escaping helpers at the end
 * are applied to plain cell text and to the attribute and script parts of generated links.
 */
package com.core.struts.taglib.taglibforpre;

import app.util.toolkit.Ipage;

import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.domain.screen.Tree;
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

/**
 * Has no fields, so each call builds its output from its arguments, the HTTP session and the
 * helpers inherited from BaseTag.
 */
public class PreBaseTableTag extends BaseTag {
	/**
	 * 去掉隐藏列后的表格
	 */
	protected TableList[] getTableColProperty(TableList[] listPropertys) {
		// Input order is kept. Null entries and type-8 columns are dropped, so the result can be
		// shorter than the input, and it is empty when every entry is skipped.
		ArrayList al = new ArrayList();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i] != null && listPropertys[i].getType() != 8) {
				al.add(listPropertys[i]);
			}
		}
		TableList[] tableListProperty = (TableList[]) al.toArray(new TableList[al
				.size()]);
		return tableListProperty;
	}

	/**
	 * Builds one table row for a plain row object, one cell per descriptor. Each entry is
	 * dereferenced with no null check, so pass an array already filtered by getTableColProperty.
	 */
	protected StringBuffer getRowHtml(TableList[] listPropertys, Object objValue) {
		StringBuffer results = new StringBuffer("");
		results.append("<tr class=\"barvalue\" height=\"26\">\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			results.append(getWidthHtml(listPropertys[i].getWidth(),listPropertys[i].getWidthType()));
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			if (listPropertys[i].getMytitle() != null&&!listPropertys[i].getMytitle().trim().equals("")) {
				results.append(" mytitle=\"");
				// showMytitleDiv already escapes each value, and the whole tooltip is escaped
				// again here. Once the browser decodes the attribute, the text holds literal <br>
				// tags and once-escaped values.
				results.append(escapeHtml(showMytitleDiv(objValue,listPropertys[i].getMytitle())));
				results.append("\"");
			}
			results.append(">");
			// 获取属性值
			String fieldName = listPropertys[i].getFieldName().trim();
			String value = "";
			// The probe reads a bean property or map entry by name. A null result is handled by
			// the switch selector below.
			Object obj = ProbeFactory.getProbe().getObject(objValue, fieldName);
			// Grouping, at least two and at most seven decimals. For example, 1234.5 gives
			// "1,234.50" and 0.123456789 gives "0.1234568".
			DecimalFormat df = new DecimalFormat("#,##0.00#####");
			// 金额/利率列为空时按空值显示
			switch (obj == null && listPropertys[i].getType() >= 12
					&& listPropertys[i].getType() <= 19 ? 1 : listPropertys[i].getType()) {
			// The selector sends a null value in a type 12–19 column to this case, where value
			// stays empty, so a missing amount gives a blank cell and never reaches parseDouble.
			// Non-null values go through getStr, which reformats 8-character strings as dates.
			case 1:
				if(obj!=null) value = getStr(obj.toString());
				break;
			case 5:// 连接文本
				// Type 5 shows the configured field name itself as cell text; it is turned into a
				// button further down.
				value = fieldName;
				break;
			case 12:// 金额
				value = df.format(Double.parseDouble(obj.toString()));
				break;	
			case 13:// 金额(百)
				// Types 13–19 pass the parsed value and a fixed factor to DoubleUtil.amtMult and
				// format what it returns with the same pattern.
				value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),100));				
				break;
			case 14:// 金额(十)
				value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),10));				
				break;
			case 15:// 金额(万)
				value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),0.0001));				
				break;
			case 16:// 金额(亿)
				value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),0.00000001));				
				break;
			case 17:// 利率（百分制）
				value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),100));				
				break;
			case 18:// 利率（千分制）
				value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),1000));
				break;
			case 19:// 利率（万分制）
				value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),10000));
				break;
			// Other types read the value again. Rows whose class is exactly HashMap use the probe;
			// any other class, including HashMap subclasses, goes through a public no-argument
			// getter.
			default:
				if (fieldName != null && !fieldName.equalsIgnoreCase("")) {
					try {
						// 判断只处理hashMap类型
						if (objValue.getClass() == Class
								.forName("java.util.HashMap")) {
							Object hObject = ProbeFactory.getProbe().getObject(
									objValue, fieldName);
							// Only exact Double, Float and BigDecimal values get the grouped
							// decimal format; Integer, Long and others print with toString.
							if (hObject.getClass() == Class
									.forName("java.lang.Double")
									|| hObject.getClass() == Class
											.forName("java.lang.Float")
									|| hObject.getClass() == Class
											.forName("java.math.BigDecimal")) {
								value = df
										.format(Double.parseDouble(hObject.toString()));
							} else {
								if (hObject != null)
									value = hObject.toString();
							}
							break;
						} else {
							// The getter name is "get" plus the field name with its first letter
							// upper-cased, e.g. "acctNo" becomes getAcctNo.
							String methodName = "get"
									+ String.valueOf(fieldName.charAt(0))
											.toUpperCase()
									+ fieldName.substring(1, fieldName.length());
							// 当前类获取属性判断
							Method method = objValue.getClass().getMethod(
									methodName, null);
							Object objp = method.invoke(objValue, null);
							// Class.toString gives "double" for the primitive and "class
							// java.lang.Double" for the wrapper. Either one selects the decimal
							// format; other return types use toString.
							if (method.getReturnType().toString()
									.equalsIgnoreCase("double")
									|| method.getReturnType().toString()
											.equalsIgnoreCase("Double")
									|| method.getReturnType().toString()
											.equalsIgnoreCase(
													"class java.lang.Double")) {
								value = df.format(Double.parseDouble(objp
										.toString()));
							} else {
								if (objp != null)
									value = objp.toString();
							}
							break;
						}
					} catch (Exception e) {
						// Any failure here, such as no such getter or a null map value, is printed
						// and leaves value empty, so the cell renders blank.
						System.out.println("对象没有 " + fieldName + " 属性"
								+ e.getMessage());
					}
				}
			}
			// Decoration runs only for non-empty text; an empty value stays an empty cell for
			// every type.
			if (!value.equalsIgnoreCase("")) {
				switch (listPropertys[i].getType()) {
				case 2:// 选择框
					value = getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:// 带省略号长串
					value = getStrLenHtml(value, listPropertys[i].getTypePara())
							.toString();
					break;
				case 4:// 连接
					// getLinkHtml writes an anchor only for type 4 and a button for any other
					// type.
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(), listPropertys[i].getType(),listPropertys[i].getAuthority());
					break;
				// Type 5 reaches getLinkHtml's button branch. The field name becomes the button
				// title and the suffix of its "ico_" CSS class.
				case 5:// 连接文本 解析方法采用getLinkHtml
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(), listPropertys[i].getType(),listPropertys[i].getAuthority());
					break;
				case 6: // combox 值转说明
					value = super.getOptionDes(value,
							listPropertys[i].getTypePara()).toString();
					break;
				}
			}
			// Types 2–6, 9 and 10 are left unescaped. For 2–6 the value is now generated markup;
			// for 9 and 10 the raw value goes to the edit helpers below. Every other type is
			// escaped so '<', '&' and quotes in data show as text.
			int colType = listPropertys[i].getType();
			if (colType != 2 && colType != 3 && colType != 4 && colType != 5
					&& colType != 6 && colType != 9 && colType != 10) {
				value = escapeHtml(value);
			}
			if (listPropertys[i].getType() == 9) {// 页面编辑
				value = super.getBjHtml(objValue, value,
						listPropertys[i].getFieldName()).toString();
			}else if(listPropertys[i].getType() ==10){//页面编辑下拉框
				value = super.getBjSelectHtml(value,listPropertys[i]).toString();
			}			
			results.append(value);
			results.append("</td>\n");
		}
		results.append("</tr>\n");
		return results;
	}

	/**
	 * Tree-table row. The "cd"+idStr row id ties the row to the expandtree script and the "imgcd"
	 * icon names. Type 1 formats a Date property, and type 7 adds indentation and an expand icon.
	 */
	protected StringBuffer getRowHtml(TableList[] listPropertys, Tree node) {
		Object objValue = node.getObj();
		StringBuffer results = new StringBuffer("");
		results.append("<tr class=\"barvalue\" height=\"26\" id=\"cd"
				+ node.getIdStr() + "\">\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			results.append(getWidthHtml(listPropertys[i].getWidth(),listPropertys[i].getWidthType()));
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			results.append(">");
			// 获取属性值
			String fieldName = listPropertys[i].getFieldName().trim();
			String value = "";
			switch (listPropertys[i].getType()) {
			case 1:
				// For type 1 the property must be a java.util.Date; any other type fails the cast,
				// which this case does not catch.
				Date date = (Date) ProbeFactory.getProbe().getObject(objValue,
						fieldName);
				value = dateToStr(date);
				break;
			case 5:// 连接文本
				value = fieldName;
				break;
			default:
				if (fieldName != null && !fieldName.equalsIgnoreCase("")) {
					try {
						// A missing property or a null value throws inside the try, is printed,
						// and leaves the cell text empty.
						value = ProbeFactory.getProbe().getObject(objValue,
								fieldName).toString();
					} catch (Exception e) {
						System.out.println("对象没有 " + fieldName + " 属性"
								+ e.getMessage());
					}
				}
			}
			if (!value.equalsIgnoreCase("")) {
				switch (listPropertys[i].getType()) {
				case 2:// 选择框
					value = getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:// 带省略号长串
					value = getStrLenHtml(value, listPropertys[i].getTypePara())
							.toString();
					break;
				case 4:// 连接
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(), listPropertys[i].getType(),listPropertys[i].getAuthority());
					break;
				case 5:// 连接文本
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(), listPropertys[i].getType(),listPropertys[i].getAuthority());
					break;
				case 6: // combox
					value = super.getOptionDes(value,
							listPropertys[i].getTypePara()).toString();
					break;
				// Case 7 writes straight into results, not into value. The output of getSxHtml and
				// the icon come before the escaped value in the same cell. Nodes with children get
				// a clickable icon that calls expandtree with the node id; leaves get a plain
				// icon.
				case 7: // 生成树所需源代码

					results.append(getSxHtml(node));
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
			// Only types 2–6 skip escaping here; type 7's value text is escaped because its markup
			// was already written.
			int colType = listPropertys[i].getType();
			if (colType != 2 && colType != 3 && colType != 4 && colType != 5
					&& colType != 6) {
				value = escapeHtml(value);
			}
			results.append(value);
			results.append("</td>\n");
		}
		results.append("</tr>\n");
		return results;
	}

	// 有列合并表头
	protected StringBuffer getHeadHtml(TableList[] listPropertys) {
		StringBuffer results = new StringBuffer("");
		// Descriptors are grouped by row number, keyed as a String. TreeMap then orders rows by
		// string comparison, so row "10" is emitted before row "2".
		TreeMap tm = new TreeMap();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i] != null) {
				String row = String.valueOf(listPropertys[i].getRow());
				// The list is changed in place. Removing and re-putting the same list under the
				// same key leaves the map with just the new element added.
				if (tm.containsKey(row)) {
					List tmpRow = (List) tm.get(row);
					tmpRow.add(listPropertys[i]);
					tm.remove(row);
					tm.put(row, tmpRow);
				} else {
					ArrayList tmpRow = new ArrayList();
					tmpRow.add(listPropertys[i]);
					tm.put(row, tmpRow);
				}
			}
		}
		// 判断是否有多行表头
		boolean moreRow = false;
		// moreRow is true whenever descriptors carry two or more distinct row numbers.
		if (tm.size() == 1) {
			moreRow = false;
		} else {
			moreRow = true;
		}
		// Each header row gets its own colgroup set followed by its own thead, in key order.
		Set set = tm.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String row = it.next().toString();
			List tmpRow = (List) tm.get(row);
			// 打印colgroup
			results.append(getColgroupHtml((TableList[]) tmpRow
					.toArray(new TableList[tmpRow.size()])));
			// 打印表头
			results.append(getHeadRowHtml(
					(TableList[]) tmpRow.toArray(new TableList[tmpRow.size()]),
					moreRow));
		}
		return results;
	}

	/**
	 * Writes one thead holding one tr, with one header cell per descriptor in array order.
	 * Double-clicking a cell calls viewTableItem with the descriptor's id and index. Alignment
	 * code 2 is used for every header cell, and colspan and rowspan come from the descriptor.
	 */
	protected StringBuffer getHeadRowHtml(TableList[] listPropertys,
			boolean moreRow) {
		StringBuffer results = new StringBuffer("");
		results.append("<thead> \n");
		if (moreRow) {
			results.append("<tr>\n");
		} else {
			results.append("<tr> \n");
		}
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td scope=\"col\" ");
			results.append(" class=\"th_td\" ");
			results
					.append(" ondblclick =\"viewTableItem(" + "'"
							+ listPropertys[i].getTableListId() + "'" + ","
							+ "'" + listPropertys[i].getIndexed() + "'" + ")\"");
			results.append(getWidthHtml(listPropertys[i].getWidth(),listPropertys[i].getWidthType()));
			results.append(getAlignHtml(2));
			results.append(getColSpanHtml(listPropertys[i].getColSpan()));
			results.append(getRowSpanHtml(listPropertys[i].getRowSpan()));
			results.append(">");
			results.append(listPropertys[i].getLabel());
			results.append("</td>\n");
		}
		results.append("</tr>\n");
		results.append("</thead>\n");
		return results;
	}

	/* 连接或按钮 */
	private String getLinkHtml(Object obj, String valueStr, String para,
			int type,String authority) {
		// para format: the first ';' segment is the URL, and each later segment is a name-value
		// pair split on '-'. "target" and "onClick" set the anchor target and a script function;
		// any other pair becomes a query parameter. Example:
		// "view.action;target-_blank;id-acctNo;op-'edit'" gives "view.action?id=<acctNo
		// value>&op=edit".
		String reStr = "";
		String targetStr = "";
		String onClickStr = "";
		// A null para acts like an empty one: the URL becomes "" and there are no parameters.
		if (para == null) {
			para = "";
		}
		try {
			String[] tempArray = para.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];

			for (int i = 1; i < tempArray.length; i++) {
				// Only the first two '-' parts are kept, so a value containing '-' is cut at its
				// first '-'. A segment without '-' throws and ends in the outer catch.
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
				if (strArray[0].equalsIgnoreCase("target")) {
					targetStr = " target=\"" + strArray[1] + "\"";
				}
				if (strArray[0].equalsIgnoreCase("onClick")) {
					// This opens a call such as "fn('"; it is closed after the escaped URL is
					// inserted below.
					onClickStr = " onclick=\"" + strArray[1] + "('";
				}
			}
			String paraStr = "?";
			for (int i = 1; i < value.length; i++) {
				if (value[i][0].equalsIgnoreCase("target")
						|| value[i][0].equalsIgnoreCase("onClick")) {
					// 超链接不取值
				} else {
					String linkCsz = "";
					// Any quote in the value marks it as a literal, and its first and last
					// characters are stripped. Otherwise the value names a field of the row
					// object.
					if (value[i][1].indexOf("'", 0) != -1) {
						linkCsz = value[i][1].substring(1,
								value[i][1].length() - 1);
					} else {

						try {
							String fieldName = value[i][1].trim();
							// A ":date" suffix (5 characters) is removed and the field is read as
							// a Date and formatted with dateToStr.
							if (fieldName.endsWith(":date")) {// 属性名:date 格式化
								fieldName = fieldName.substring(0,
										fieldName.length() - 5);
								Date date = (Date) ProbeFactory.getProbe()
										.getObject(obj, fieldName);
								linkCsz = dateToStr(date);
							} else {
								Object object = ProbeFactory.getProbe()
										.getObject(obj, fieldName);
								if (object.getClass() == Class
										.forName("java.lang.Double")
										|| object.getClass() == Class
												.forName("java.lang.Float")
										|| object.getClass() == Class
												.forName("java.math.BigDecimal")) {
									// Link numbers have no grouping separator, so a comma never
									// appears in the query string; 1234.5 gives "1234.50".
									DecimalFormat df = new DecimalFormat(
											"##0.00#####");
									object = df.format(Double
											.parseDouble(object.toString()));
								}
								if (object != null)
									linkCsz = object.toString().trim();
							}
						} catch (Exception e) {
							System.out.println("link对象没有 " + value[i][1] + " 属性"
									+ e.getMessage());
						}
					}
					paraStr = paraStr + value[i][0] + "=" + linkCsz + "&";
				}
			}
			String linkStr = value[0][0] + paraStr;
			// Drops the last character: the trailing '&' after the last parameter, or the lone '?'
			// when there are none.
			linkStr = linkStr.substring(0, linkStr.length() - 1);

			// The script form is JS-escaped first and then HTML-escaped. The browser decodes the
			// attribute, then sees a valid JS string literal; the reverse order would leave broken
			// quoting.
			String hrefStr = escapeHtml(linkStr);
			String scriptStr = escapeHtml(escapeJs(linkStr));
			String textStr = escapeHtml(valueStr);
			if (type == 4) {// 链接
				if (onClickStr.equalsIgnoreCase("")) {
					// 不使用onclick时
					reStr = "<a href=\"" + hrefStr + "\"";
				} else {
					// 使用onclick时
					reStr = "<a href=\"#\"" + onClickStr + scriptStr + "')";
				}
				if (targetStr.equalsIgnoreCase("")) {
					reStr = reStr + "\" class=\"abatch\">" + textStr + "</a>";
				} else {
					reStr = reStr + "\" class=\"abatch\"" + targetStr + ">"
							+ textStr + "</a>";
				}
			} else {
				// For buttons, a true result from getButtonShow means a hide rule matched, and an
				// empty placeholder is written in place of the button.
				boolean buttonShowFlag = getButtonShow(obj,authority);
				// The icon class is chosen by the cell text, e.g. text "edit" gives class
				// "ico_edit".
				String cssClass="ico_"+escapeHtml(valueStr.trim());
				if (buttonShowFlag){
					reStr="<font></font> ";
				}else{
					if (onClickStr.equalsIgnoreCase("")) {
						// Without an onClick pair, the button hands the link to the buttonforward
						// script.
						reStr = "<button onclick=\"buttonforward('"+ scriptStr + "')\"" + " class=\""+cssClass+"\" title=\"" + textStr+ "\"></button>";
					} else {
						reStr = "<button "+ onClickStr + scriptStr + "')\"" + " class=\""+cssClass+"\" title=\"" + textStr+"\" ></button>";
					}
				}
			}
		} catch (Exception e) {
			// On any parse or lookup failure the message is printed and reStr stays empty, so the
			// cell shows nothing.
			System.out.println("请检查按钮或连接的配置条件!");
		}
		return reStr;
	}

	// 导出
	protected StringBuffer exportExcel(Table table, Object obj) {
		// Flag "1" and flag "2" both link to exportexcel.action and differ only in the label; any
		// other value writes nothing.
		StringBuffer results = new StringBuffer();
		if (table.getExportExcel().equalsIgnoreCase("1")) {
			results.append("<a href=\"exportexcel.action\">导出Excel</a>");
		}
		if (table.getExportExcel().equalsIgnoreCase("2")) {
			results.append("<a href=\"exportexcel.action\">导出全部Excel</a>");
		}

		return results;
	}

	// 行值变成其他值
	private String valueChange(String[] yStrArray, int sh, String str) {
		// str格式: 类型:参数, 无":"时原值输出
		// 类型1表示按参数(如0-未开户;1-正常开户)转换为另外一个值显示
		String yStr = yStrArray[sh];
		// yStrArray holds the row's values, and sh selects this cell's value. str is "type:param";
		// text without ':' returns the value unchanged.
		String reStr = yStr;
		int type = 0;
		if (str.indexOf(":") == -1) {
			type = 0;
		} else {
			// The type is the number before the first ':'. A non-numeric prefix throws
			// NumberFormatException out of this method.
			type = Integer.parseInt(str.substring(0, str.indexOf(":")));
		}
		switch (type) {
		case 0:
			reStr = yStr;
			break;
		case 1:// 转化成另一个值
			// substring(2) assumes a one-digit type code. For "1:0-closed;1-open" with value "1",
			// the result is "open"; with no matching key the original value is kept.
			String temp = str.substring(2, str.length());
			String[] tempArray = temp.split(";");
			String[][] value = new String[tempArray.length][2];
			for (int i = 0; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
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
		case 2:// 获取新值后拼接上之前的
			// Type 2 matches the same way but returns "key-label", e.g. "1-open".
			temp = str.substring(2, str.length());
			tempArray = temp.split(";");
			value = new String[tempArray.length][2];
			for (int i = 0; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			for (int i = 0; i < value.length; i++) {
				if (value[i][0].equalsIgnoreCase(yStr)) {
					reStr = value[i][0] + "-" + value[i][1];
					break;
				}
			}
			break;
		case 3:// 去除小数
			// Type 3 cuts at the first '.', with no rounding: "12.70" gives "12".
			int dsp = yStr.indexOf(".", 0);
			if (dsp != -1) {
				reStr = yStr.substring(0, dsp);
			} else {
				reStr = yStr;
			}
			break;
		case 4:// 连接文本拼接连接
			temp = str.substring(2, str.length());
			tempArray = temp.split(";");
			value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			// Parameter values without quotes are 1-based positions in yStrArray. For
			// "4:detail.action;id-1;k-'x'" with first value "A1", the href is
			// "detail.action?id=A1&k=x", and the cell's own value is the link text.
			reStr = "<a href=\"" + value[0][0];
			if (value.length > 1)
				reStr = reStr + "?";
			for (int i = 1; i < value.length; i++) {
				String linkCsz = "";
				if (value[i][1].indexOf("'", 0) != -1) {
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				} else {
					linkCsz = yStrArray[Integer.parseInt(value[i][1]) - 1];
				}

				reStr = reStr + value[i][0] + "=" + linkCsz + "&";
			}
			reStr = reStr.substring(0, reStr.length() - 1);
			reStr = reStr + "\" target=\"_albank\" class=\"abatch\">" + yStr
					+ "</a>";
			break;
		case 5:// 利息显示几位小数
			dsp = yStr.indexOf(".", 0);
			int len = yStr.length();
			int xsws = Integer.parseInt(str.substring(2, str.length()));

			// Type 5 truncates to the given number of decimals, with no rounding: "3.14159" with
			// "5:2" gives "3.14". The value is unchanged when it has no '.' or already has that
			// few digits.
			if (dsp == -1 || dsp + xsws >= len) {

				reStr = yStr;
			} else {
				reStr = yStr.substring(0, dsp + xsws + 1);
			}

			break;
		case 6:// 调用javascript弹窗
			temp = str.substring(2, str.length());
			tempArray = temp.split(";");
			value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			// Type 6 builds the URL the same way as type 4, but hands it to the lkconfirm script
			// instead of navigating.
			reStr = "<a href=\"#\" onclick=\"lkconfirm('" + value[0][0];
			if (value.length > 1)
				reStr = reStr + "?";
			for (int i = 1; i < value.length; i++) {
				String linkCsz = "";
				if (value[i][1].indexOf("'", 0) != -1) {
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				} else {
					linkCsz = yStrArray[Integer.parseInt(value[i][1]) - 1];
				}

				reStr = reStr + value[i][0] + "=" + linkCsz + "&";
			}
			reStr = reStr.substring(0, reStr.length() - 1);
			reStr = reStr + "')\" class=\"abatch\">" + yStr + "</a>";
			break;
		case 7:
			reStr = yStr.replaceAll(" ", "&nbsp");
			break;
		case 8:// 小数点位数
			// Type 8 trims first, and an empty value stays empty. Any other value must parse as a
			// Double or the method throws.
			yStr = yStr.trim();
			if (yStr == null || yStr.equalsIgnoreCase("")) {
				reStr = yStr;
				break;
			}
			Double dl = new Double(yStr);
			xsws = Integer.parseInt(str.substring(2, str.length()));
			String nf = "";
			for (int i = 0; i < xsws; i++) {
				nf = nf + "0";
			}
			// Builds a pattern with exactly that many decimals. "8:2" gives "#,##0.00", so
			// "1234.5" becomes "1,234.50"; "8:0" gives "#,##0".
			if (xsws == 0) {
				nf = "#,##0";
			} else {
				nf = "#,##0." + nf;
			}
			DecimalFormat df = new DecimalFormat(nf);
			reStr = df.format(dl);
			break;
		default:
			reStr = yStr;
		}
		return reStr;
	}

	// 获取分页信息Html
	protected StringBuffer getMorePageHtml(List pageListValues, Table table,
			String name, Ipage ipage) {

		// 当前页数
		int currPage = ipage.getPageNo();
		// 总记录数
		int sumRecord = ipage.getPageCounts();
		// 总页数
		int sumPage = (sumRecord / ipage.getPageSize());
		// 如果记录数不是每页行数的整数倍,则多1页
		if (sumRecord % ipage.getPageSize() > 0) {
			// Rounds the page count up: 45 records at 10 per page gives 4, plus 1 for the
			// remainder, so 5. A page size of 0 throws ArithmeticException.
			sumPage++;
		}
		if (currPage <= 0) {
			currPage = 1;
		}
		// With no records, sumPage is 0 and currPage ends at 0 after being raised to 1. Then
		// first, previous, next and last are all shown as plain text.
		if (currPage > sumPage) {
			currPage = sumPage;
		}

		String linkStr = table.getPageLink();
		StringBuffer results = new StringBuffer("");
		results
				.append("<table class=\"page_w\" width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");
		// Types 4 and 5 get no form from this method, so their page-size and jump inputs are
		// outside any form written here.
		if ((table.getType() != 4) && (table.getType() != 5)) {
			results.append("<form name=\"" + name
					+ "\" method=\"post\" action=\"");
			results.append(linkStr);

			results.append("\">\n");
		}
		results.append("<tr>");
		results.append("<td>\n");
		results.append("<div class=\"page_wn\">");
		results.append("<ul>");
		results.append(exportExcel(table, pageListValues));
		// Types 1 and 4 show page and record totals; types 3 and 5 omit them. Any other type gets
		// only the export links.
		switch (table.getType()) {
		case 1:
		case 4:
			linkStr = linkStr + "?" + table.getPara() + "=";

			results
					.append("<li> 总页数：<span>" + sumPage + "</span> </li>");
			results.append("<li> 总记录：<span>" + sumRecord + "</span> </li>");

			if (currPage <= 1) {
				results
						.append("<li class=\"pageli\">首页</li> &nbsp;");
				results
						.append("<li class=\"pageli\">上一页</li> &nbsp;");
			} else {
				// Page links call the doEadisPage script with the page link and a target page
				// number: 1 for first, currPage-1 for previous.
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',1) ");
				results.append("\">首页</a></li> &nbsp;");

				if (sumPage > 1) {
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',"
							+ String.valueOf((currPage - 1)) + ") ");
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
				results.append("',"
						+ String.valueOf((currPage + 1)) + ") ");
				results.append("\">下一页</a></li> &nbsp; ");

				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',"
						+ String.valueOf((sumPage)) + ") ");
				results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");
			} else {
				results
						.append("<li class=\"pageli\">下一页</li> &nbsp;");
				results.append("<li class=\"pageli\">尾页</li> &nbsp;");
			}

			// Type 1 shows a visible jump field named after table.getPara(), with a submit button;
			// type 4 has no jump field.
			if (table.getType() != 4) {
				results
						.append(" <li> 跳转到：<input name=\""
								+ table.getPara()
								+ "\" type=\"text\"  size=\"3\" value=\""
								+ currPage + "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"submit\" value=\"go\"> </li> ");
			}
			results
					.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  value=\""
							+ ipage.getPageSize() + "\">行</li> ");

			break;
		case 3:
		case 5:
			linkStr = linkStr + "?" + table.getPara() + "=";

			if (currPage <= 1) {
				results
						.append("<li class=\"pageli\">首页</li> &nbsp;");
				results
						.append("<li class=\"pageli\">上一页</li> &nbsp;");

			} else {
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',1) ");
				results.append("\">首页</a></li> &nbsp;");

				if (sumPage > 1) {
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',"
							+ String.valueOf((currPage - 1)) + ") ");
					results.append("\">上一页</a></li> &nbsp;");
				} else {
					results
							.append("<li class=\"pageli\">上一页</li> &nbsp;");
				}

			}

			if (currPage < sumPage) {
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',"
						+ String.valueOf((currPage + 1)) + ") ");
				results.append("\">下一页</a></li> &nbsp; ");

				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',"
						+ String.valueOf((sumPage)) + ") ");
				results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");
			} else {
				results
						.append("<li class=\"pageli\">下一页</li> &nbsp;");
				results
						.append("<li class=\"pageli\">尾页</li> &nbsp;");
			}

			if (table.getType() != 5) {
				results
						.append(" <li> 跳转到：<input name=\""
								+ table.getPara()
								+ "\" type=\"text\"  size=\"3\"  value=\""
								+ currPage + "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"submit\" value=\"go\"> </li> ");
			} else {
				// Type 5 keeps the current page in a hidden field and an invisible button, so the
				// page number is still sent.
				results.append(" <li> <input name=\""
						+ table.getPara()
						+ "\" type=\"hidden\"  size=\"3\"  value=\""
						+ currPage + "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"button\" style=\"display:none\" value=\"go\"> </li> ");
			}
			results
					.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  value=\""
							+ ipage.getPageSize() + "\">行</li> ");
			break;
		}
		results.append("</ul>");
		results.append("</div>\n");
		results.append("</td></tr>\n");

		if ((table.getType() != 4) && (table.getType() != 5))
			results.append("</form>\n");
		results.append("</table>\n");
		return results;
	}

	/**
	 * Only 8-character strings are treated as yyyyMMdd and reformatted; any other length is
	 * returned as is. The deprecated Date constructor takes year-1900 and a 0-based month.
	 */
	private String getStr(String date) {
		if (date.length() == 8) {

			int year = Integer.valueOf(date.substring(0, 4)) - 1900;
			int month = Integer.valueOf(date.substring(4, 6)) - 1;
			// A non-digit 8-character value throws NumberFormatException, which getRowHtml does
			// not catch.
			int day = Integer.valueOf(date.substring(6, 8));

			java.util.Date d = new Date(year, month, day);
			return dateToStr(d);
		} else {
			return date;
		}
	}
	
	/**
	 * str lists "field-value" rules separated by ';'. The result is true at the first rule whose
	 * row field, trimmed, equals the configured value; getLinkHtml then hides the button.
	 */
	private boolean getButtonShow(Object obj, String str) {
		boolean buttonShowFlag=false;
		// A null or blank rule string gives false, so the button is shown.
		if("".equals(str)||str==null||str.trim().equals("")){
			return buttonShowFlag;
		}
		try{
			String[] tempArray = str.split(";");
			String key="";
			String valueConfig="";
			String value="";
				for(int i=0;i<tempArray.length;i++){
					
					if(tempArray[i]!=null){
						String[] strArray = tempArray[i].split("-");
						key=strArray[0];
						valueConfig=strArray[1];
						//替换为会话中的系统日期、机构号、柜员号
						if(valueConfig.equals("$txDt")){
							// The $txDt, $brNo and $user placeholders are replaced by the session
							// attributes sys_date, brno and tlrno. This needs a current Struts 2
							// request.
							valueConfig =(String)ServletActionContext.getRequest().getSession().getAttribute("sys_date");
						}else if(valueConfig.equals("$brNo")){
							valueConfig =(String)ServletActionContext.getRequest().getSession().getAttribute("brno");
						}else if(valueConfig.equals("$user")){
							valueConfig =(String)ServletActionContext.getRequest().getSession().getAttribute("tlrno");
						}
						// A null field compares as "", so a rule whose value is empty, or whose
						// session attribute is missing, can still match.
						Object objectTmp = ProbeFactory.getProbe().getObject(obj,key );
						if(objectTmp!=null){
							value = objectTmp.toString().trim();
						}else{
							value ="";
						}
						if(value.equals(valueConfig)){
							buttonShowFlag=true;
							break;
						}
					}
				}
		} catch (Exception e) {
			System.out.println("请检查按钮不显示条件配置公式!");
		}
		return buttonShowFlag;
	}
	/**
	 * Writes one colgroup per descriptor. A positive width is always written as a percentage,
	 * whatever its width type; a zero or negative width writes none.
	 */
	protected StringBuffer getColgroupHtml(TableList[] listPropertys) {
		StringBuffer results = new StringBuffer("");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<colgroup");
			if (listPropertys[i].getWidth() > 0) {
				results.append(" style=\"width:"
						+ listPropertys[i].getWidth() + "%\"");
			}
			results.append(">");
			results.append("</colgroup>\n");
		}
		return results;
	}

	private String showMytitleDiv(Object obj, String str) {
		String reStr="";
		String valueTmpStr="";
		// Returns null for a blank rule; getRowHtml calls this only when mytitle is non-blank.
		if(str==null||str.trim().equals("")){
			reStr=null;
			return reStr;
		}
		try{
			// Format "label-field;label-'literal'". Each pair becomes "label:value <br>", with
			// numbers formatted without grouping as in getLinkHtml.
			String[] tempArray = str.split(";");
				String[][] value = new String[tempArray.length][2];
				value[0][0] = tempArray[0];
				for(int i=0;i<tempArray.length;i++){
					String[] strArray = tempArray[i].split("-");
					value[i][0]=strArray[0];
					value[i][1]=strArray[1];
				}
				for(int i=0;i<value.length;i++){
					valueTmpStr="";
					if(value[i][1].indexOf("'",0)!=-1){
						valueTmpStr=value[i][1].substring(1,value[i][1].length()-1);
					}
					else{
						try{
							Object object = ProbeFactory.getProbe().getObject(obj,value[i][1] );
							if(object.getClass() == Class.forName("java.lang.Double") 
									|| object.getClass() == Class.forName("java.lang.Float")
									|| object.getClass() == Class.forName("java.math.BigDecimal")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								object = df.format(Double.parseDouble(object.toString()));
							}
							if(object!=null) valueTmpStr = object.toString().trim();
						}catch(Exception e){
							System.out.println("对象没有 "+value[i][1]+" 属性"+e.getMessage());
						}
					}
					// Only the value is escaped here; the label and the <br> separator are written
					// as given.
					reStr=reStr+value[i][0]+":"+escapeHtml(valueTmpStr)+" <br>";
				}
		} catch (Exception e) {
			System.out.println("请检查浮动框显示内容配置公式!");
		}
		return reStr;
	}

	/**
	 * Replaces the five characters that are special in HTML text and quoted attributes; null
	 * passes through as null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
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
	 * Works in a single pass over the input, so a backslash added for one character is never
	 * escaped again. The output fits inside a single- or double-quoted JS string.
	 */
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
