/*
 * Renders list tables as HTML strings for JSP tags: column definitions (TableList) drive the
 * header rows, colgroups and body cells, while Table supplies row event handlers, the export mode
 * and the paging link. Body cells read each row object's fields through the iBATIS probe or
 * reflective getters, format them by the column's numeric type code, then wrap them as links,
 * buttons, checkboxes, dictionary labels or hidden inputs. Link, tooltip and row-event markup all
 * parse the same semicolon-separated "name-source" strings, where quoted sources are literals and
 * other sources are field names. The paging bar has two layouts chosen by SystemData, and the
 * export links place the table and rows in the session for a separate export action. Dictionary
 * option lists fetched through FormService are cached in an instance map so later rows reuse them.
 */
package com.core.struts.taglib;

import app.base.StringTimeStampTools;
import app.util.toolkit.Ipage;

import com.core.domain.screen.OptionsList;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.domain.screen.Tree;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.DoubleUtil;
import com.core.struts.SystemData;
import com.ibatis.common.beans.ProbeFactory;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.struts2.ServletActionContext;

/**
 * @description 列表类的标签基类
 */
public class BaseTableTag extends BaseTag {
	/**
	 * Used only by the type 11 dictionary lookup in getRowHtml.
	 */
	private FormService formService = new FormService();
	/**
	 * Caches dictionary option lists by the column's typePara so later rows reuse one query; a
	 * missing or empty entry is queried again, since only a non-empty list skips the lookup.
	 */
	private Map map = new HashMap();
	/**
	 * Returns the columns in their original order with null and type 8 entries dropped, so the
	 * result may be shorter than the input; an empty input gives an empty array.
	 */
	protected TableList[] getTableColProperty(TableList listPropertys[]) {
		ArrayList al = new ArrayList();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i] != null && listPropertys[i].getType() != 8) {
				al.add(listPropertys[i]);
			}
		}
		TableList tableListProperty[] = (TableList[]) al.toArray(new TableList[al.size()]);
		return tableListProperty;
	}

	/**
	 * 生成表体当前行的HTML脚本
	 */
	protected StringBuffer getRowHtml(TableList listPropertys[],
			Object objValue, Table table) {
		// Each cell goes through four stages in order: fetch the raw field, format it by type in
		// the first switch, post-process any non-empty text in the second switch, then wrap it for
		// types 9, 2, 10 and 99, with defaultShow filling a cell that is still empty. The wrappers
		// receive the already formatted text, so the order cannot be changed freely.
		StringBuffer results = new StringBuffer("");

		results.append("<tr");
		// 增加脚本事件
		if (table.getTrClick() != null && !table.getTrClick().equals("")) {
			// The click and double-click attributes are built from this row's object, so their URL
			// parameters carry this row's field values.
			results.append(this.getTrClickHtml(objValue, table.getTrClick()));
		}
		// 增加脚本事件
		if (table.getTrDbClick() != null && !table.getTrDbClick().equals("")) {
			results.append(this.getTrDbClickHtml(objValue, table.getTrDbClick()));
		}
		results.append(">\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			// In "link" list-operation style, type 5 columns get no width attribute; every other
			// column, and type 5 in any other style, gets one.
			if (!SystemData.getListOpStyle().equals("link")
					|| listPropertys[i].getType() != 5)
				results.append(getWidthHtml(listPropertys[i].getWidth(),
						listPropertys[i].getWidthType()));
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			results.append(getfieldStyleHtml(listPropertys[i].getFieldStyle()));
			// mytitle holds a tooltip formula expanded by showMytitleDiv; the result is
			// entity-escaped because it is written inside a double-quoted attribute.
			if (listPropertys[i].getMytitle() != null
					&& !listPropertys[i].getMytitle().trim().equals("")) {
				results.append(" mytitle=\"");
				results.append(escapeHtml(this.showMytitleDiv(objValue,
						listPropertys[i].getMytitle()) + ""));
				results.append("\"");
			}
			if (listPropertys[i].getType() == 99) {
				results.append(" style=\"display:none\" ");
			}
			results.append(">");
			String value = "";
			// fieldName is trimmed before any null check, so every column must have a non-null
			// field name.
			String fieldName = listPropertys[i].getFieldName().trim();
			DecimalFormat df = null;
			java.lang.Object obj = null;
			// Type 5 columns hold display text in fieldName rather than a field path, so no lookup
			// is made; a failed lookup for other types only logs and leaves obj null.
			if (listPropertys[i].getType() != 5) {
				try {
					obj = ProbeFactory.getProbe().getObject(objValue, fieldName);
				} catch (Exception e) {
					System.out.println("对象没有 " + fieldName + " 属性"
							+ e.getMessage());
				}
			}
			// One pattern serves all numeric types: grouping commas and two to seven decimals,
			// e.g. 1234.5 gives "1,234.50" and 0.12345 gives "0.12345".
			df = new DecimalFormat("#,##0.00#####");
			// The numeric cases parse obj.toString(); a null obj or non-numeric text throws inside
			// the try, and the cell stays empty so defaultShow can fill it.
			switch (listPropertys[i].getType()) {
			case 1:
				if (obj != null)
					value = escapeHtml(this.getStr(obj.toString()));
				break;
			case 5:
				// Type 5 shows the configured text itself as the label, which the second switch
				// then turns into a link or button through getLinkHtml.
				value = fieldName;
				break;
			case 12: // 单金额显示
				try {
					value = df.format(Double.parseDouble(obj.toString()));
				} catch (Exception e) {
				}
				break;
			case 13: // 百分比显示
				try {
					// Multiplies through DoubleUtil before formatting, e.g. 0.1234 times 100 is
					// 12.34, shown as "12.34"; cases 14 to 19 differ from this one only in the
					// factor.
					value = df.format(DoubleUtil.amtMult(Double
							.parseDouble(obj.toString()), 100.0));
				} catch (Exception e) {
				}
				break;
			case 14:
				try {
					value = df.format(DoubleUtil.amtMult(Double
							.parseDouble(obj.toString()), 10.0));
				} catch (Exception e) {
				}
				break;
			case 15:// 万元显示
				try {
					// e.g. 12345678 times 0.0001 is 1234.5678, shown as "1,234.5678".
					value = df.format(DoubleUtil.amtMult(Double
							.parseDouble(obj.toString()), 0.0001));
				} catch (Exception e) {
				}
				break;
			case 16:// 亿元显示
				try {
					value = df.format(DoubleUtil.amtMult(Double
							.parseDouble(obj.toString()), 0.00000001));
				} catch (Exception e) {
				}
				break;
			case 17:// 百分比显示
				try {
					value = df.format(DoubleUtil.amtMult(Double
							.parseDouble(obj.toString()), 100.0));
				} catch (Exception e) {
				}
				break;
			case 18:// 千分比显示
				try {
					value = df.format(DoubleUtil.amtMult(Double
							.parseDouble(obj.toString()), 1000.0));
				} catch (Exception e) {
				}
				break;
			case 19:// 万分比显示
				try {
					value = df.format(DoubleUtil.amtMult(Double
							.parseDouble(obj.toString()), 10000.0));
				} catch (Exception e) {
				}
				break;
			case 20:// 时间转换
				try {
					// typePara, when set, is a SimpleDateFormat pattern; obj must be a Date or
					// Number that format accepts, otherwise the exception leaves the cell empty.
					String dateType = listPropertys[i].getTypePara();
					if (dateType == null || dateType.trim().equals(""))
						dateType = "yyyy-MM-dd";
					java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
							dateType);
					value = sdf.format(obj);
				} catch (Exception e) {
				}
				break;
			case 30:
				// Unlike case 20, the value is passed as text to StringTimeStampTools with the
				// pattern, so it handles values held as strings; a null field gives an empty cell.
				if(obj != null){
					String dateType = listPropertys[i].getTypePara();
					if (dateType == null || dateType.trim().equals(""))
						dateType = "yyyy-MM-dd";
					value = StringTimeStampTools.getInstance(
							).changeValueByParaToForm(obj.toString(),dateType);
				}else
					value = "";
				break;
			default:
				if (fieldName != null && !fieldName.equalsIgnoreCase("")) {
					try {
						// Map rows are read through the probe, and only Double, Float and
						// BigDecimal values are number-formatted; a null map value throws inside
						// the try and leaves the cell empty.
						if (objValue.getClass() == Class
								.forName("java.util.HashMap")) {
							Object hObject = ProbeFactory.getProbe().getObject(
									objValue, fieldName);
							if (hObject.getClass() == Class
									.forName("java.lang.Double")
									|| hObject.getClass() == Class
											.forName("java.lang.Float")
									|| hObject.getClass() == Class
											.forName("java.math.BigDecimal")) {
									value = df.format(Double
									.parseDouble(hObject.toString()));
							} else {
								if (hObject != null)
									value = escapeHtml(hObject.toString());
							}
						} else {
							// Bean rows use a getter name built from the field, e.g. "amount"
							// becomes getAmount; the getter must be public and take no arguments,
							// or getMethod throws and the cell stays empty.
							String methodName = "get"
									+ String.valueOf(fieldName.charAt(0))
											.toUpperCase()
									+ fieldName.substring(1, fieldName.length());
							Method method = objValue.getClass().getMethod(
									methodName, null);
							Object objp = method.invoke(objValue, null);
							// The return type's toString is "double" for the primitive and "class
							// java.lang.Double" for the wrapper; only these are number-formatted,
							// so Float or BigDecimal getters fall through to plain escaped text.
							if (method.getReturnType().toString()
									.equalsIgnoreCase("double")
									||method.getReturnType().toString()
									.equalsIgnoreCase("Double")
									|| method
											.getReturnType()
											.toString()
											.equalsIgnoreCase(
													"class java.lang.Double"))
								value = df.format(Double.parseDouble(objp
										.toString()));
							else {
								if (objp != null)
									value = escapeHtml(objp.toString());
							}
						}
					} catch (Exception e) {
						System.out.println("对象没有 " + fieldName + " 属性"
								+ e.getMessage());
					}
				}
				break;
			}
			// Post-processing runs only on non-empty text, so an empty field never becomes a link,
			// button or dictionary label.
			if (!value.equalsIgnoreCase("")) {
				switch (listPropertys[i].getType()) {
				case 3:
					value = getStrLenHtml(value, listPropertys[i].getTypePara())
							.toString();
					break;
				case 4:
				case 5:
					// For type 5 the label is the column's own fieldName text, so it is the same
					// on every row while the URL parameters come from the row.
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(), listPropertys[i]
									.getType(), listPropertys[i].getAuthority());
					break;

				case 6:
					// Type 6 hands the value and the option string in typePara to the base tag's
					// getOptionDes and shows what it returns.
					value = (super.   getOptionDes(value,
							listPropertys[i].getTypePara())).toString();
					break;
				case 11:
					// 查询字典表
					List optionList = (List) map.get(listPropertys[i]
							.getTypePara());
					// On a cache miss the list comes from FormService keyed by typePara and is
					// stored; it is then copied to an array for the base tag's getDbOptionDes.
					if (optionList == null || optionList.isEmpty()) {
						optionList = formService
								.getOtherOption(listPropertys[i].getTypePara());
						map.put(listPropertys[i].getTypePara(), optionList);
					}
					OptionsList[] optionsArray = (OptionsList[]) optionList
							.toArray(new OptionsList[optionList.size()]);
					value = (super.getDbOptionDes(value, optionsArray))
							.toString();
					break;
				default:
					break;
				}
			}
			// 背景颜色
			if (listPropertys[i].getType() == 9) {
				// These wrappers run after formatting and are called even when the value is empty,
				// unlike the post-processing switch above.
				value = super.getBjHtml(objValue, value,
						listPropertys[i].getFieldName()).toString();

			} else if (listPropertys[i].getType() == 2) {
				value = this.getCheckboxHtml(objValue, value,
						listPropertys[i].getTypePara()).toString();
			} else if (listPropertys[i].getType() == 10) {
				value = super.getBjSelectHtml(value, listPropertys[i])
						.toString();
			} else if (listPropertys[i].getType() == 99) {
				value = super.getHiddenHtml(objValue, value,
						listPropertys[i].getFieldName()).toString();
			}
			// defaultShow replaces only a cell still empty after every stage, including numeric
			// values that failed to parse.
			if ((value == null || "".equals(value))
					&& listPropertys[i].getDefaultShow() != null
					&& !listPropertys[i].getDefaultShow().equals("")) {
				value = listPropertys[i].getDefaultShow();
			}

			results.append(value);
			results.append("</td>\n");
		}
		results.append("</tr>\n");
		return results;
	}

	/**
	 * 生成表体当前行的HTML脚本
	 * 
	 * @param listPropertys
	 * @param node
	 */
	protected StringBuffer getRowHtml(TableList listPropertys[], Tree node) {
		// Builds a tree-grid row; the row id is "cd" plus the node's id string, and the toggle
		// icon names reuse the same id with an "imgcd" prefix.
		Object objValue = node.getObj();
		StringBuffer results = new StringBuffer("");
		results.append("<tr class=\"barvalue\" height=\"26\" id=\"cd"
				+ node.getIdStr() + "\">\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			results.append(getWidthHtml(listPropertys[i].getWidth(),
					listPropertys[i].getWidthType()));
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			results.append(">");
			String value = "";
			String fieldName = listPropertys[i].getFieldName().trim();

			switch (listPropertys[i].getType()) {
			// The field must hold a Date or null; any other type throws a ClassCastException,
			// which this method does not catch.
			case 1:
				Date date = (Date) ProbeFactory.getProbe().getObject(objValue,
						fieldName);
				value = this.dateToStr(date);
				break;
			case 5:
				value = fieldName;
				break;
			default:
				if (fieldName != null && !fieldName.equalsIgnoreCase("")) {
					try {
						// A null field value throws inside the try, so the cell stays empty and
						// only a log line is printed.
						value = escapeHtml(ProbeFactory.getProbe().getObject(
								objValue, fieldName).toString());
					} catch (Exception e) {
						System.out.println("对象没有 " + fieldName + " 属性"
								+ e.getMessage());
					}
				}
				break;
			}
			if (!value.equalsIgnoreCase("")) {
				switch (listPropertys[i].getType()) {
				// Unlike the table variant, the checkbox here is produced only for non-empty
				// values.
				case 2:
					value = this.getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:
					value = getStrLenHtml(value, listPropertys[i].getTypePara())
							.toString();
					break;
				case 4:
				case 5:
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(), listPropertys[i]
									.getType(), listPropertys[i].getAuthority());

					break;
				case 6:
					value = (super.getOptionDes(value,
							listPropertys[i].getTypePara())).toString();
					break;
				case 7:
					// The indent and toggle icon go into results right after the cell's opening
					// tag, so they appear before the cell text in the same cell; nodes with
					// children get a clickable icon calling expandtree with the node id, leaves a
					// static image.
					results.append(this.getSxHtml(node));
					if (node.getChildren() > 0) {
						results
								.append(" <a href=\"#\" onClick=\"expandtree('"
										+ node.getIdStr()
										+ "'); return false\"><img "
										+ "src=\"images/ys1.gif\" name=\"imgcd"
										+ node.getIdStr()
										+ "\" border=\"0\" ></a>");
					} else {
						results
								.append(" <img src=\"images/jdt.gif\" name=\"imgcd"
										+ node.getIdStr() + "\" border=\"0\" >");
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
	 * 生成表头格式字符串行
	 * 
	 * @param listPropertys
	 */
	protected StringBuffer getHeadHtml(TableList listPropertys[]) {
		// Groups columns by row number so a multi-row header comes out as one thead block per row,
		// each preceded by that row's colgroups.
		StringBuffer results = new StringBuffer("");
		// Keys are row numbers as strings, so the TreeMap orders them as text: rows 1, 2 and 10
		// come out as "1", "10", "2".
		TreeMap tm = new TreeMap();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i] != null) {
				String row = String.valueOf(listPropertys[i].getRow());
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
		boolean moreRow = false;
		// moreRow is true whenever the columns span more than one header row and is passed to
		// every getHeadRowHtml call.
		if (tm.size() != 1) {
			moreRow = true;
		}
		Set set = tm.keySet();
		Iterator it = set.iterator();
		String row = "";
		while (it.hasNext()) {
			row = it.next().toString();
			List tmpRow = (List) tm.get(row);
			// The colgroups and the header cells come from the same row's columns, so each header
			// row carries its own widths.
			results.append(this.getColgroupHtml((TableList[]) tmpRow
					.toArray(new TableList[tmpRow.size()])));
			results
					.append(this.getHeadRowHtml((TableList[]) tmpRow
							.toArray(new TableList[tmpRow.size()]), moreRow));
		}
		return results;
	}

	/**
	 * 生成表头格式字符串行
	 * 
	 * @param listPropertys
	 * @param moreRow
	 */
	protected StringBuffer getHeadRowHtml(TableList listPropertys[],
			boolean moreRow) {
		// Each non-type-5 column gets its own th, while all type 5 columns collapse into one
		// trailing "操作" cell whose colspan is their count, e.g. three button columns give
		// colspan="3".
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
				continue;
			}
			results.append("<th scope=\"col\" ");

			results.append(this.getWidthHtml(listPropertys[i].getWidth(),
					listPropertys[i].getWidthType()));
			// Hidden columns carry an extra colType="hide" attribute alongside display:none.
			if (listPropertys[i].getType() == 99) {
				results.append(" style=\"display:none\" ");
				results.append(" colType=\"hide\" ");
			}
			// 表格标题居中控制
			if (SystemData.getTableAlignCenterFlag().equals("true")) {
				results.append(getAlignHtml(2));
			} else {
				results.append(getAlignHtml(listPropertys[i].getAlign()));
			}
			results.append(this.getColSpanHtml(listPropertys[i].getColSpan()));
			results.append(this.getRowSpanHtml(listPropertys[i].getRowSpan()));
			// Every header cell gets a name attribute with the raw field name and a sortType
			// attribute, which defaults to "0" when unset.
			results.append(" name=\"");
			results.append(listPropertys[i].getFieldName());
			results.append("\"");
			if (listPropertys[i].getSortType() != null
					&& !listPropertys[i].getSortType().equals("")) {
				results.append(" sortType=\"");
				results.append(listPropertys[i].getSortType());
				results.append("\"");
			} else {
				results.append(" sortType=\"");
				results.append("0");
				results.append("\"");
			}
			results.append(">");
			// The label is written without escaping, so it must already be valid HTML.
			results.append(listPropertys[i].getLabel());
			results.append("</th>\n");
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
	 * Turns "url;name-source;...;target-x;onClick-fn;subStringNub-n" into a link or button around
	 * valueStr; type 4 always yields an anchor, other types go through the authority check and the
	 * system list style. Any malformed entry throws, is caught at the end, and the method returns
	 * reStr as it stood, normally "".
	 */
	private String getLinkHtml(Object obj, String valueStr, String para,
			int type, String authority) {
		String reStr = "";
		String linkStr;
		String targetStr = "";
		String onClickStr = "";
		if (para == null) {
			para = "";
		}
		try {
			// Entry 0 is the URL; each later entry must split on "-" into at least two parts, so a
			// source is cut at its first dash.
			String[] tempArray = para.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
				if (strArray[0].equalsIgnoreCase("target")) {
					targetStr = " target=\"" + strArray[1] + "\"";
				}
				if (strArray[0].equalsIgnoreCase("onClick")) {
					// A handler ending in ")" loses it so the URL can be added as the last
					// argument: "open(1)" becomes onclick="open(1,'url')"; a bare name "open"
					// becomes onclick="open('url')".
					if (strArray[1].endsWith(")")) {
						onClickStr = " onclick=\""
								+ strArray[1].substring(0,
										strArray[1].length() - 1) + ",'";
					} else {
						onClickStr = " onclick=\"" + strArray[1] + "('";
					}
				}
				// Truncates only the visible label, e.g. length 5 turns "abcdefgh" into
				// "abcde...".
				if (strArray[0].equalsIgnoreCase("subStringNub")) {
					int len = Integer.parseInt(strArray[1].trim(), 10);
					if (valueStr.length() > len) {
						valueStr = valueStr.substring(0, len) + "...";
					}
				}
			}
			String linkCsz;
			String paraStr = "?";
			// Only target and onClick entries are skipped here, so a subStringNub entry is also
			// appended as a URL parameter.
			for (int i = 1; i < value.length; i++) {
				if (value[i][0].equalsIgnoreCase("target")
						|| value[i][0].equalsIgnoreCase("onClick")) {
					continue;
				}
				linkCsz = "";
				// A source containing a quote is a literal with its first and last characters
				// stripped, e.g. "'edit'" gives edit; otherwise it names a field, and a ":date"
				// suffix reads a Date shown through dateToStr.
				if (value[i][1].indexOf("'", 0) != -1) {
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				} else {
					try {
						String fieldName = value[i][1].trim();
						if (fieldName.endsWith(":date")) {
							fieldName = fieldName.substring(0, fieldName
									.length() - 5);
							Date date = (Date) ProbeFactory.getProbe()
									.getObject(obj, fieldName);
							linkCsz = this.dateToStr(date);
						} else {
							java.lang.Object object = ProbeFactory.getProbe()
									.getObject(obj, fieldName);
							// Double, Float and BigDecimal values use "##0.00#####", without the
							// grouping commas of cell text, e.g. 1234.5 gives "1234.50"; a failed
							// lookup leaves the parameter empty but still appended.
							if (object.getClass() == Class
									.forName("java.lang.Double")
									|| object.getClass() == Class
											.forName("java.lang.Float")
									|| object.getClass() == Class
											.forName("java.math.BigDecimal")) {
								DecimalFormat df = new DecimalFormat(
										"##0.00#####");
								object = df.format(Double.parseDouble(object
										.toString()));
							}
							if (object != null)
								linkCsz = object.toString().trim();
						}
					} catch (Exception e) {
						System.out.println("link对象没有 " + value[i][1] + " 属性"
								+ e.getMessage());
					}
				}
				// Each parameter is escaped and followed by "&", e.g.
				// "view.action;id-userId;mode-'edit'" with userId 7 builds
				// "view.action?id=7&mode=edit&" before the last character is cut.
				paraStr = paraStr + value[i][0] + "=" + escapeLinkParam(linkCsz) + "&";
			}
			linkStr = value[0][0] + paraStr;
			// Cutting the last character removes the trailing "&", or the lone "?" when there are
			// no parameters, so "list.action" stays "list.action".
			linkStr = linkStr.substring(0, linkStr.length() - 1);
			if (type != 4) {
				// getButtonShow returning true means a configured condition matched, and the
				// control is rendered inert: a disabled button or a plain span without the URL.
				boolean buttonShowFlag = this.getButtonShow(obj, authority);
				String cssClass = "";
				String listOpStyle = SystemData.getListOpStyle();
				if (buttonShowFlag) { // 隐藏
					if (listOpStyle.equals("button")) {
						// The button class depends on the trimmed label length: 3 characters give
						// ico_button3All, 4 give ico_button4All, any other length ico_button2All.
						if (valueStr.trim().length() == 3) {
							cssClass = "ico_button3All";
						} else {
							if (valueStr.trim().length() == 4) {
								cssClass = "ico_button4All";
							} else {
								cssClass = "ico_button2All";
							}
						}
						// The disabled button keeps its label but carries neither the URL nor any
						// handler.
						reStr = "<input type=\"button\" class=\"" + cssClass
								+ "\" disabled=\"disabled\" value=\""
								+ valueStr.trim() + "\"/>";
					} else {
						// In non-button style the inert form is a span with class listOpStyle
						// around the label.
						reStr = "<span class=\"listOpStyle\">" + valueStr
								+ "</span>";
					}
				} else { // 不隐藏
					if (listOpStyle.equals("button")) {
						if (valueStr == null) {
							valueStr = "";
						}
						if (valueStr.trim().length() == 3) {
							cssClass = "ico_button3All";
						} else {
							if (valueStr.trim().length() == 4) {
								cssClass = "ico_button4All";
							} else {
								cssClass = "ico_button2All";
							}
						}
						// Without a custom handler the button calls buttonforward with the URL;
						// with one, the prefix built earlier is completed by the URL and "')".
						if (onClickStr.equalsIgnoreCase("")) {
							reStr = "<input type=\"button\" onclick=\"buttonforward('"
									+ linkStr
									+ "')\""
									+ " class=\""
									+ cssClass
									+ "\"   title=\""
									+ valueStr
									+ "\" value=\"" + valueStr.trim() + "\"/>";
						} else {
							reStr = "<input type=\"button\" "
									+ onClickStr
									+ linkStr
									+ "')\""
									+ " class=\"" + cssClass + "\"  title=\""
									+ valueStr + "\" value=\"" + valueStr.trim()
									+ "\"/>";
						}
					} else {
						if (onClickStr.equalsIgnoreCase("")) {
							reStr = "<a href=\"" + linkStr;
						} else {
							// A handler link uses href javascript:void(0) and returns false from
							// onclick; the double quote closing the onclick attribute comes from
							// the class suffix appended next.
							reStr = "<a href=\"javascript:void(0);\""
									+ onClickStr + linkStr + "');return false;";
						}
						if (targetStr.equalsIgnoreCase("")) {
							reStr += "\" class=\"abatch\">" + valueStr + "</a>";
						} else {
							reStr += "\" class=\"abatch\"" + targetStr + ">"
									+ valueStr + "</a>";
						}
					}
				}

			} else {
				// Type 4 skips the authority check and the list style and is always an anchor.
				if (onClickStr.equalsIgnoreCase("")) {
					reStr = "<a href=\"" + linkStr;
				} else {
					reStr = "<a href=\"javascript:void(0);\"" + onClickStr
							+ linkStr + "');return false;";
				}
				if (targetStr.equalsIgnoreCase("")) {
					reStr += "\" class=\"abatch\">" + valueStr + "</a>";
				} else {
					reStr += "\" class=\"abatch\"" + targetStr + ">" + valueStr
							+ "</a>";
				}
			}
		} catch (Exception e) {
			System.out.println("请检查按钮或连接的配置条件!");
			e.printStackTrace();
		}
		return reStr;
	}

	/**
	 * @param table
	 * @param obj
	 */
	protected StringBuffer exportExcel(Table table, Object obj) {
		// Mode "1" stores the table and the rows passed in under session keys excelTable and
		// excelValue and links to exportexcel.action; mode "2" stores only the table and links to
		// exportallexcel.action. Any other mode, or a null mode whose exception is swallowed, adds
		// nothing.
		StringBuffer results = new StringBuffer();
		try {
			// 放入会话
			if (table.getExportExcel().equalsIgnoreCase("1")) {
				ActionContext.getActionContext().getSessionMap().put(
						"excelTable", table);
				ActionContext.getActionContext().getSessionMap().put(
						"excelValue", obj);
				results.append("<li>");
				results.append("<a href=\"exportexcel.action\">导出Excel</a>");
				results.append("</li>");
			}
			if (table.getExportExcel().equalsIgnoreCase("2")) {
				ActionContext.getActionContext().getSessionMap().put(
						"excelTable", table);
				results.append("<li>");
				results.append("<a href=\"exportallexcel.action\">导出全部Excel</a>");
				results.append("</li>");
			}

		} catch (Exception e) {
		}
		return results;
	}

	/**
	 * 格式化 连接显示的内容
	 * 
	 * @param yStrArray
	 * @param sh
	 * @param str
	 */
	private String valueChange(String[] yStrArray, int sh, String str) {
		// The format string is "N:rest", where N selects the transformation; without a colon the
		// value is returned unchanged. rest is read from index 2, so the code expects a one-digit
		// selector.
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
		case 1:
			// Case 1 maps the value through "code-label" pairs, e.g. "1:A-Active;I-Idle" turns "I"
			// into "Idle"; an unmatched value is returned unchanged.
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
		case 2:
			// Case 2 uses the same pairs but returns code and label together, e.g. "I-Idle".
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
		case 3:
			// Drops everything from the first dot, e.g. "12.50" gives "12".
			int dsp = yStr.indexOf(".", 0);
            if (dsp != -1) {
                reStr = yStr.substring(0, dsp);
            } else
                reStr = yStr;
			break;
		case 4:
			temp = str.substring(2, str.length());
			tempArray = temp.split(";");
			value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			String linkCsz;
			// Case 4 builds an anchor from "url;name-source"; a quoted source is a literal, and a
			// bare number is a 1-based index into yStrArray, e.g. "id-2" takes yStrArray[1].
			reStr = "<a href=\"" + value[0][0];
			if (value.length > 1) {
				reStr = reStr + "?";
			}
			for (int i = 1; i < value.length; i++) {
				linkCsz = "";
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
		case 5:
			// 小数位处理
			dsp = yStr.indexOf(".", 0);
			int len = yStr.length();
			// Truncates to the given number of decimals without rounding, e.g. "5:2" on "3.14159"
			// gives "3.14"; a value with fewer decimals or no dot is returned as is.
			int xsws = Integer.parseInt(str.substring(2, str.length()));
			if (dsp != -1 && (dsp + xsws) < len) {
				reStr = yStr.substring(0, dsp + xsws + 1);
			} else {
				reStr = yStr;
			}
			break;
		case 6:
			temp = str.substring(2, str.length());
			tempArray = temp.split(";");
			value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			// Case 6 builds the same URL as case 4 but passes it to lkconfirm from a "#" anchor
			// instead of linking to it.
			reStr = "<a href=\"#\" onclick=\"lkconfirm('" + value[0][0];
			if (value.length > 1) {
				reStr = reStr + "?";
			}
			for (int i = 1; i < value.length; i++) {
				linkCsz = "";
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
		case 8: // 大金额显示
			yStr = yStr.trim();
			// Case 8 parses the value as a number and formats it with grouping and exactly the
			// given decimals, e.g. "8:2" on "1234567.891" gives "1,234,567.89", while "8:0" uses
			// "#,##0"; non-numeric text throws NumberFormatException out of the method.
			if (yStr != null && !yStr.equalsIgnoreCase("")) {
				Double dl = new Double(yStr);
				xsws = Integer.parseInt(str.substring(2, str.length()));
				String nf = "";
				for (int i = 0; i < xsws; i++) {
					nf += "0";
				}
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
			break;
		default:
			reStr = yStr;
			break;
		}

		return reStr;
	}
	protected StringBuffer getMorePageHtml(List pageListValues, Table table,
			String name, Ipage ipage) {
		// Any paging setting other than "style1" or "style2" gives an empty buffer and no paging
		// bar.
		StringBuffer results = new StringBuffer("");
		if(SystemData.getTablePaginate().equals("style1")){
			results.append(tablePaginateStyle1(pageListValues, table, name, ipage));
		}else if(SystemData.getTablePaginate().equals("style2")){
			results.append(tablePaginateStyle2(pageListValues, table, name, ipage));
		}
		return results;
	}
	private StringBuffer tablePaginateStyle1(List pageListValues, Table table,
			String name, Ipage ipage) {
		// getPageCounts is used as the total record count, and the page count rounds up, e.g. 45
		// records at 10 per page give 4 plus 1 for the remainder, 5 pages; the page size must be
		// non-zero or the division throws.
		int currPage = ipage.getPageNo();
		int sumRecord = ipage.getPageCounts();
		int sumPage = sumRecord / ipage.getPageSize();
		if (sumRecord % ipage.getPageSize() > 0) {
			sumPage += 1;
		}
		// currPage is clamped to at least 1 and then to at most sumPage, so with no records
		// sumPage is 0 and currPage ends at 0.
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
		// Types 4 and 5 get no form of their own here, so their inputs are not wrapped in a form
		// by this method.
		if (table.getType() != 4 && table.getType() != 5) {
			results.append("<form name=\"" + name + "\" method=\"post\" "
					+ "action=\"");
			results.append(linkStr);
			results.append("\">\n");
		}
		results.append("<tr>");

		results.append("<td>\n");
		results.append("<div class=\"page_wn\">");
		results.append("<ul>");
		// The export links come first in the list, before the paging items.
		results.append(this.exportExcel(table, pageListValues)); // 导出到Excel表格上

		// Types 1 and 4 show total pages and records, 3 and 5 omit them, and any other type gets
		// only the export links.
		switch (table.getType()) {
		case 1:
		case 4:
			linkStr = linkStr + "?" + table.getPara() + "=";
			results.append("<li> 总页数："+"<span>" + sumPage + "</span>" + " </li>");
			results.append("<li> 总记录："+"<span>" + sumRecord + "</span>" + " </li>");
			
			// Navigation links call doEadisPage with the page link and the target page number
			// instead of following a URL.
			if (currPage <= 1) {
				results.append("<li class=\"pageli\">首页"+"</li> &nbsp;");
				results.append("<li class=\"pageli\">上一页"+"</li> &nbsp;");
			} else {
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',1);return false; ");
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
			// Next and last are links only when a later page exists; on the last page, or with
			// zero pages, they are plain text.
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
			// Type 4 has no jump box; like every handled type it still gets the page-size field
			// prefilled with the current size.
			if (table.getType() != 4) {
				results.append(" <li> 跳转到：" + "<input name=\""
						+ table.getPara() + "\" "
						+ "type=\"text\"  size=\"3\"  value=\""
						+ (currPage) + "\"> ");
				results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
			}
			results.append(" <li>"+"每页："+"<input name=\"pageSize\" "
					+ "type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""
					+ ipage.getPageSize() + "\">" + "行" + "</li> ");

			break;
		case 3:
		case 5:
			linkStr = linkStr + "?" + table.getPara() + "=";
			if (currPage <= 1) {
				results.append("<li class=\"pageli\">首页"+"</li> &nbsp;");
				results.append("<li class=\"pageli\">上一页"+"</li> &nbsp;");
			} else {
				results.append("<li><a href=\"");
				results.append("javascript:void(0)");
				results.append("\" onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',1) ;return false;");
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
			// 类型5只输出隐藏的页码输入框
			if (table.getType() != 5) {
				results.append(" <li> 跳转到：" + "<input name=\""
						+ table.getPara() + "\" "
						+ "type=\"text\"  size=\"3\" value=\"" + (currPage)
						+ "\"> ");
				results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
			} else {
				// Type 5 keeps the page number as a hidden input with a hidden submit button, so
				// the field is present without visible controls.
				results.append(" <li> <input name=\"" + table.getPara() + "\" "
						+ "type=\"hidden\"  size=\"3\"  value=\"" + (currPage)
						+ "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"submit\" style=\"display:none\" value=\"go\"> </li> ");
			}
			results.append(" <li>"+"每页："+"<input name=\"pageSize\" "
					+ "type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""
					+ ipage.getPageSize() + "\">" + "行" + "</li> ");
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

	
	private StringBuffer tablePaginateStyle2(List pageListValues, Table table,
			String name, Ipage ipage) {

		// Uses the same page arithmetic and clamping as style 1; navigation items are styled li
		// elements with onclick handlers instead of anchors, and a "current/total" indicator sits
		// between previous and next.
		int currPage = ipage.getPageNo();
		int sumRecord = ipage.getPageCounts();
		int sumPage = sumRecord / ipage.getPageSize();
		if (sumRecord % ipage.getPageSize() > 0) {
			sumPage += 1;
		}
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
		if (table.getType() != 4 && table.getType() != 5) {
			results.append("<form name=\"" + name + "\" method=\"post\" "
					+ "action=\"");
			results.append(linkStr);
			results.append("\">\n");
		}
		results.append("<tr>");

		results.append("<td>\n");
		results.append("<ul>");
		 results.append("<div class=\"page_wn\">");
		results.append(this.exportExcel(table, pageListValues)); // 导出到Excel表格上

		switch (table.getType()) {
		case 1:
		case 4:
			linkStr = linkStr + "?" + table.getPara() + "=";
			results.append("<li> 总页数："+"<span>" + sumPage + "</span>" + " </li>");
			results.append("<li> 总记录："+"<span>" + sumRecord + "</span>" + " </li>");
			 // For types 1 and 4 the totals sit in the page_wn div, which is closed here before
			 // the page_turn div opens.
			 results.append("</div>");
			 results.append("  <div class=\"page_turn\">");
			if (currPage <= 1) {
				results.append("<li class=\"firstPageDisabled\"></li> ");
				results.append("<li class=\"prevPageDisabled\" ></li> ");
			} else {
				results.append("<li  class=\"firstPage\"  onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',1);");
				results.append("\" ></li> &nbsp;");
				if (sumPage > 1) {
					results.append("<li onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage - 1) + "); ");
					results.append("\" class=\"prevPage\"></li> &nbsp;");
				} else {
					results.append("<li class=\"prevPageDisabled\" ></li> &nbsp;");
				}
			}
			results.append("<li><span class=\"redNumber\" >");
			// e.g. page 3 of 5 shows "3/5".
			results.append(currPage + "/" + sumPage);
			results.append("</span>" + "</li>");
			if (currPage < sumPage) {
				results.append("<li onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append((currPage + 1) + "); ");
				results.append("\" class=\"nextPage\"></li> &nbsp; ");
				results.append("<li onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append(sumPage + ") ;");
				results.append("\" class=\"lastPage\"></li>&nbsp;");
			} else {
				results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
				results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
			}
			if (table.getType() != 4) {
				results.append(" <li> 跳转到：" + "<input name=\""
						+ table.getPara() + "\" "
						+ "type=\"text\"  size=\"3\"  value=\""
						+ (currPage) + "\"> ");
				results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
			}
			results.append(" <li>"+"每页："+"<input name=\"pageSize\" "
					+ "type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""
					+ ipage.getPageSize() + "\">" + "行" + "</li> ");

			break;
		case 3:
		case 5:
			linkStr = linkStr + "?" + table.getPara() + "=";
			if (currPage <= 1) {
				results.append("<li class=\"firstPageDisabled\"></li> &nbsp;");
				results.append("<li class=\"prevPageDisabled\"></li> &nbsp;");
			} else {
				results.append("<li onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',1) ;");
				results.append("\" class=\"firstPage\"></li> &nbsp;");
				if (sumPage > 1) {
					results.append("<li onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage - 1) + ");");
					results.append("\" class=\"prevPage\"></li> &nbsp;");
				} else {
					results.append("<li class=\"prevPageDisabled\"></li> &nbsp;");
				}
			}
			results.append("<li><span class=\"redNumber\" >");
			results.append(currPage + "/" + sumPage);
			results.append("</span>" + "</li>");
			if (currPage < sumPage) {
				results.append("<li onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append((currPage + 1) + ") ;");
				results.append("\" class=\"nextPage\"></li> &nbsp; ");
				results.append("<li onclick=\"doEadisPage('");
				results.append(table.getPageLink());
				results.append("',");
				results.append(sumPage + ");return false; ");
				results.append("\" class=\"lastPage\"></li>&nbsp; &nbsp;&nbsp; &nbsp;");
			} else {
				results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
				results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
			}
			// 类型5只输出隐藏的页码输入框
			if (table.getType() != 5) {
				results.append(" <li> 跳转到：" + "<input name=\""
						+ table.getPara() + "\" "
						+ "type=\"text\"  size=\"3\" value=\"" + (currPage)
						+ "\"> ");
				results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
			} else {
				results.append(" <li> <input name=\"" + table.getPara() + "\" "
						+ "type=\"hidden\"  size=\"3\"  value=\"" + (currPage)
						+ "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"submit\" style=\"display:none\" value=\"go\"> </li> ");
			}
			results.append(" <li>"+"每页："+"<input name=\"pageSize\" "
					+ "type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""
					+ ipage.getPageSize() + "\">" + "行" + "</li> ");
			break;
		}
		results.append("</div>\n");
		results.append("</ul>");
		results.append("</td></tr>\n");
		if (table.getType() != 4 && table.getType() != 5) {
			results.append("</form>\n");
		}
		results.append("</table>\n");
		return results;
	}

	/**
	 * An eight-character string is read as yyyyMMdd; the Date constructor takes the year minus
	 * 1900 and a zero-based month, hence the offsets. Any other length, or digits that fail to
	 * parse, returns the input unchanged, and a null input is returned as null through the catch.
	 */
	private String getStr(String date) {
		String retMsg = "";
		try {
			// yyyyMMdd 格式的字符串转换为日期显示
			if (date.length() == 8) {
				int year = Integer.valueOf(date.substring(0, 4)).intValue() - 1900;
				int month = Integer.valueOf(date.substring(4, 6)).intValue() - 1;
				int day = Integer.valueOf(date.substring(6, 8));
				Date d = new Date(year, month, day);
				retMsg = this.dateToStr(d);
			} else {
				retMsg = date;
			}
		} catch (Exception e) {
			retMsg = date;
		}
		return retMsg;
	}

	// 按配置公式判断按钮是否不可用
	private boolean getButtonShow(Object obj, String str) {
		// Rules "field-value;..." are tested against the row, and true means a rule matched. Plain
		// rules stop at the first field equal to its value. Session rules compare with attributes
		// sys_date, brno and tlrno: "!$" forms match when the field differs, "$user" when it
		// equals, and any session rule ends the scan with its own result.
		boolean buttonShowFlag = false;
		if (str == null || str.trim().equals("")) {
		} else {
			try {
				String[] tempArray = str.split(";");
				String key = "";
				String valueConfig = "";
				String value = "";
				Object objectTmp;
				for (int i = 0; i < tempArray.length; i++) {
					if (tempArray[i] != null) {
						String[] strArray = tempArray[i].split("-");
						// Each rule needs a dash; a rule without one throws, which is logged, and
						// the flag keeps the value it had.
						key = strArray[0];
						valueConfig = strArray[1];
						objectTmp = ProbeFactory.getProbe()
								.getObject(obj, key);
						if (objectTmp != null) {
							value = objectTmp.toString().trim();
						} else {
							value = "";
						}
						if (valueConfig.equals("!$txDt")) {
							valueConfig = (String) ServletActionContext
									.getRequest().getSession().getAttribute(
											"sys_date");
							if (!value.equals(valueConfig)) {
								buttonShowFlag = true;
							}
							break;
						} else if (valueConfig.equals("!$brNo")) {
							valueConfig = (String) ServletActionContext
									.getRequest().getSession().getAttribute(
											"brno");
							if (!value.equals(valueConfig)) {
								buttonShowFlag = true;
							}
							break;
						} else if (valueConfig.equals("!$user")) {
							valueConfig = (String) ServletActionContext
									.getRequest().getSession().getAttribute(
											"tlrno");
							if (!value.equals(valueConfig)) {
								buttonShowFlag = true;
							}
							break;
						} else if (valueConfig.equals("$user")) {
							valueConfig = (String) ServletActionContext
									.getRequest().getSession().getAttribute(
											"tlrno");
							if (value.equals(valueConfig)) {
								buttonShowFlag = true;
							}
							break;
						} else {
							if (value.equals(valueConfig)) {
								buttonShowFlag = true;
								// Pushing i past the end stops the loop after the first plain
								// match.
								i = tempArray.length;
							}
						}
					}
				}
			} catch (Exception e) {
				System.out.println("请检查按钮不显示条件配置公式!");
			}
		}
		return buttonShowFlag;
	}

	/**
	 * One colgroup per non-button column, with width read as a percentage and hidden columns given
	 * display:none; all type 5 columns share one trailing colgroup, matching the single merged
	 * header cell from getHeadRowHtml.
	 */
	protected StringBuffer getColgroupHtml(TableList[] listPropertys) {
		boolean buttonFlag = false;
		StringBuffer results = new StringBuffer("");
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i].getType() == 5) {
				buttonFlag = true;
				continue;
			}
			results.append("<colgroup");
			if (listPropertys[i].getType() == 99) {
				results.append(" style=\"display:none\"");
			} else {
				if (listPropertys[i].getWidth() > 0) {
					results.append(" style=\"width:"
							+ listPropertys[i].getWidth() + "%\"");
				}
			}
			results.append(">");
			results.append("</colgroup>\n");
		}
		if (buttonFlag) {
			results.append("<colgroup");
			results.append(">");
			results.append("</colgroup>\n");
		}
		return results;
	}

	private String showMytitleDiv(Object obj, String showMytitleDivStr) {
		// Builds tooltip text from "label-source" entries, e.g. "Name-userName;Note-'x'" gives
		// "Name:<value> <br>Note:x <br>", while a single entry omits its label. Entry 0 is parsed
		// as a pair here too, so every entry needs a dash; a malformed entry stops parsing and
		// returns what was built.
		String reStr = "";
		String valueTmpStr = "";
		if (showMytitleDivStr == null || showMytitleDivStr.trim().equals("")) {
			return null;
		}
		try {
			String[] tempArray = showMytitleDivStr.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 0; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}
			for (int i = 0; i < value.length; i++) {
				valueTmpStr = "";
				if (value[i][1].indexOf("'", 0) != -1) {
					valueTmpStr = value[i][1].substring(1, value[i][1]
							.length() - 1);
				} else {
					try {
						java.lang.Object object = ProbeFactory.getProbe()
								.getObject(obj, value[i][1]);
						// A null field value throws here, is logged, and leaves that part empty.
						if (object.getClass() == Class
								.forName("java.lang.Double")
								|| object.getClass() == Class
										.forName("java.lang.Float")
								|| object.getClass() == Class
										.forName("java.math.BigDecimal")) {
							DecimalFormat df = new DecimalFormat("##0.00#####");
							object = df.format(Double.parseDouble(object
									.toString()));
						}
						if (object != null)
							valueTmpStr = escapeHtml(object.toString().trim());
					} catch (Exception e) {
						System.out.println("对象没有 " + value[i][1] + " 属性"
								+ e.getMessage());
					}

				}
				if (i == 0 && value.length == 1) {
					reStr = valueTmpStr + " <br>";
				} else {
					reStr = reStr + value[i][0] + ":" + valueTmpStr + " <br>";
				}
			}
		} catch (Exception e) {
			System.out.println("请检查浮动框显示内容配置公式!");
		}
		return reStr;
	}

	/**
	 * 增加事件“单行单击事件”
	 * 
	 * @param obj
	 * @param para
	 */
	private String getTrClickHtml(Object obj, String para) {
		// Builds the row's onclick attribute from the same "url;name-source" grammar as
		// getLinkHtml; without an onClick entry the URL goes to trClick, otherwise to the named
		// handler with the same ")" handling.
		boolean onClickFlag = true;
		String reStr = "";
		String targetStr = "";
		String onClickStr = "";
		if (para == null) {
			para = "";
		}
		try {
			String[] tempArray = para.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
				if (strArray[0].equalsIgnoreCase("onClick")) {
					onClickFlag = false;
					if (strArray[1].endsWith(")")) {
						onClickStr = " onclick=\""
								+ strArray[1].substring(0,
										strArray[1].length() - 1) + ",'";
					} else {
						onClickStr = " onclick=\"" + strArray[1] + "('";
					}
				}
			}
			String linkCsz;
			String paraStr = "?";
			for (int i = 1; i < value.length; i++) {
				if (value[i][0].equalsIgnoreCase("target")
						|| value[i][0].equalsIgnoreCase("onClick")) {
					continue;
				}
				linkCsz = "";
				if (value[i][1].indexOf("'", 0) != -1) {
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				} else {
					try {
						String fieldName = value[i][1].trim();
						if (fieldName.endsWith(":date")) {
							fieldName = fieldName.substring(0, fieldName
									.length() - 5);
							Date date = (Date) ProbeFactory.getProbe()
									.getObject(obj, fieldName);
							linkCsz = this.dateToStr(date);
						} else {
							java.lang.Object object = ProbeFactory.getProbe()
									.getObject(obj, fieldName);
							if (object.getClass() == Class
									.forName("java.lang.Double")
									|| object.getClass() == Class
											.forName("java.lang.Float")
									|| object.getClass() == Class
											.forName("java.math.BigDecimal")) {
								DecimalFormat df = new DecimalFormat(
										"##0.00#####");
								object = df.format(Double.parseDouble(object
										.toString()));
							}
							if (object != null)
								linkCsz = object.toString().trim();
						}
					} catch (Exception e) {
						System.out.println("link对象没有 " + value[i][1] + " 属性"
								+ e.getMessage());
					}
				}
				paraStr = paraStr + value[i][0] + "=" + escapeLinkParam(linkCsz) + "&";
			}
			String linkStr = value[0][0] + paraStr;
			linkStr = linkStr.substring(0, linkStr.length() - 1);
			// On a parse failure reStr stays "" and the row has no click handler.
			if (onClickStr.equalsIgnoreCase("")) {
				reStr = " onclick=\"trClick('" + linkStr + "')\"";
			} else {
				reStr = onClickStr + linkStr + "')\"";
			}
		} catch (Exception e) {
			System.out.println("请检查行单击事件配置条件!");
			e.printStackTrace();
		}
		return reStr;
	}

	private String getTrDbClickHtml(Object obj, String para) {
		// Mirrors getTrClickHtml for ondblclick; the handler key is onDbClick, and the default
		// handler is also trClick.
		if (para == null || para.equals("")) {
			return "";
		}
		String reStr = "";
		String onDbClickStr = "";
		try {
			String[] tempArray = para.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
				if (strArray[0].equalsIgnoreCase("onDbClick")) {
					if (strArray[1].endsWith(")")) {
						onDbClickStr = " ondblclick=\""
								+ strArray[1].substring(0,
										strArray[1].length() - 1) + ",'";
					} else {
						onDbClickStr = " ondblclick=\"" + strArray[1] + "('";
					}
				}
			}
			String linkCsz;
			String paraStr = "?";
			for (int i = 1; i < value.length; i++) {
				if (value[i][0].equalsIgnoreCase("target")
						|| value[i][0].equalsIgnoreCase("onDbClick")) {
					continue;
				}
				linkCsz = "";
				if (value[i][1].indexOf("'", 0) != -1) {
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				} else {
					try {
						String fieldName = value[i][1].trim();
						if (fieldName.endsWith(":date")) {
							fieldName = fieldName.substring(0, fieldName
									.length() - 5);
							Date date = (Date) ProbeFactory.getProbe()
									.getObject(obj, fieldName);
							linkCsz = this.dateToStr(date);
						} else {
							java.lang.Object object = ProbeFactory.getProbe()
									.getObject(obj, fieldName);
							if (object.getClass() == Class
									.forName("java.lang.Double")
									|| object.getClass() == Class
											.forName("java.lang.Float")
									|| object.getClass() == Class
											.forName("java.math.BigDecimal")) {
								DecimalFormat df = new DecimalFormat(
										"##0.00#####");
								object = df.format(Double.parseDouble(object
										.toString()));
							}
							if (object != null)
								linkCsz = object.toString().trim();
						}
					} catch (Exception e) {
						System.out.println("link对象没有 " + value[i][1] + " 属性"
								+ e.getMessage());
					}
				}
				paraStr = paraStr + value[i][0] + "=" + escapeLinkParam(linkCsz) + "&";
			}
			String linkStr = value[0][0] + paraStr;
			linkStr = linkStr.substring(0, linkStr.length() - 1);
			if (onDbClickStr.equalsIgnoreCase("")) {
				reStr = " ondblclick=\"trClick('" + linkStr + "')\"";
			} else {
				reStr = onDbClickStr + linkStr + "')\"";
			}
		} catch (Exception e) {
			System.out.println("请检查行双击事件配置条件!");
			e.printStackTrace();
		}
		return reStr;
	}

	/**
	 * Entity-escapes the five HTML-significant characters, e.g. a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;; null passes through as null.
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
	 * Parameter values end up inside a single-quoted script argument within a double-quoted
	 * attribute, so besides entity-escaping &, <, > and " it percent-encodes the single quote,
	 * backslash, CR and LF that would end or break that string, e.g. it's becomes it%27s.
	 */
	private static String escapeLinkParam(String s) {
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
			case '\'': sb.append("%27"); break;
			case '\\': sb.append("%5C"); break;
			case '\r': sb.append("%0D"); break;
			case '\n': sb.append("%0A"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
