/*
 * Renders HTML for a configurable list table from TableList column descriptors. It filters the
 * columns, writes colgroup and thead rows grouped by each column's row number, builds one tr per
 * data object or tree node, and appends a paging bar with an optional Excel export link. Each cell
 * value is read through the iBATIS probe or a reflected getter and formatted by the column's type
 * code. It may then become a checkbox, option label, link or button. Button columns (type 5) get
 * one td each in body rows but share one header cell and one colgroup.
 */
package com.core.struts.taglib.taglibforjson;

import app.util.toolkit.Ipage;

import com.core.domain.screen.OptionsList;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.domain.screen.Tree;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.DoubleUtil;
import com.core.struts.SystemData;
import com.core.struts.taglib.BaseTag;
import com.ibatis.common.beans.ProbeFactory;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.struts2.ServletActionContext;

/**
 * Helpers called here without a local definition, such as getWidthHtml, getAlignHtml,
 * getCheckboxHtml, getSxHtml and dateToStr, come from BaseTag or its ancestors.
 */
public class JsonBaseTableTag extends BaseTag { 
	/**
	 * One FormService per tag instance; it is consulted only for type 11 columns, once per such
	 * cell, with nothing cached between rows.
	 */
	private FormService formService = new FormService();

	/**
	 * Keeps the input order but drops null entries and business-menu columns (type 8), so [A type
	 * 1, null, B type 8, C type 5] becomes [A, C]; an empty input yields an empty array.
	 */
	protected TableList[] getTableColProperty(TableList[] listPropertys) {
		// 过滤没用的colum
		ArrayList al = new ArrayList();
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i] != null && listPropertys[i].getType() != 8) {// 不是业务菜单
				al.add(listPropertys[i]);
			}
		}
		TableList[] tableListProperty = (TableList[]) al
				.toArray(new TableList[al.size()]);
		return tableListProperty;
	}

	/*--------------------------------rowbegin--------------------------------*/
	protected StringBuffer getRowHtml(TableList[] listPropertys, Object objValue) {
		// Builds one tr for a bean or map row. Each column yields a td whose attributes come from
		// width, alignment and optional hover text, and whose content is read, formatted by type,
		// then decorated. Every element must be non-null, as the output of getTableColProperty is.
		StringBuffer results = new StringBuffer("");

		results.append("<tr >\n");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("<td");
			// Body cells get a width only for button columns and only when the list operation
			// style is "link"; other cells rely on the colgroup widths.
			if (SystemData.getListOpStyle().equals("link")
					&& listPropertys[i].getType() == 5) {
				results.append(getWidthHtml(listPropertys[i].getWidth(),
						listPropertys[i].getWidthType()));
			}

			results.append(getAlignHtml(listPropertys[i].getAlign()));
			// 是否显示浮动框内容
			if (listPropertys[i].getMytitle() != null
					&& !listPropertys[i].getMytitle().trim().equals("")) {
				// The mytitle attribute carries the label:value text built by showMytitleDiv,
				// where property values are HTML-escaped and quoted literals are not.
				results.append(" mytitle=\"");
				results.append(showMytitleDiv(objValue, listPropertys[i]
						.getMytitle()));
				results.append("\"");
			}

			results.append(">");

			// getFieldName must be non-null, since trim runs outside any try block; for button
			// columns the field name itself becomes the button caption.
			String field = listPropertys[i].getFieldName().trim();
			String value = "";
			java.lang.Object obj = null;// 使用ibatis

			// Button columns are not read from the object; every other type is probed first, and a
			// probe failure only logs and leaves obj null.
			if (listPropertys[i].getType() != 5) {
				try {
					obj = ProbeFactory.getProbe().getObject(objValue, field);
				} catch (Exception e) {
					System.out.println("对象没有 " + field + " 属性"
							+ e.getMessage());
				}
			}
			// 设定十进制
			DecimalFormat df = new DecimalFormat("#,##0.00#####");
			// The shared pattern #,##0.00##### groups thousands and shows two to seven decimals,
			// so 1234.5 becomes "1,234.50".
			switch (listPropertys[i].getType()) {
			// Type 1 passes the value through getStr, so an eight-character yyyyMMdd string is
			// reformatted by dateToStr and anything else is shown unchanged, escaped.
			case 1:
				// 日期
				if (obj != null) {
					value = escapeHtml(getStr(obj.toString()));
				}
				break;
			case 5:// 按钮操作
				value = field;
				break;
			// If obj is null or not numeric the exception is swallowed and value stays empty,
			// which also skips the decoration switch below; types 13 to 19 behave the same way.
			case 12: // 格式化成1,234格式
				try {
					value = df.format(Double.parseDouble(obj.toString()));
				} catch (Exception e) {
				}
				break;
			// Scaled types multiply through DoubleUtil.amtMult before formatting; for type 13,
			// 0.125 times 100 gives 12.5, shown as "12.50".
			case 13: // 乘以100后格式化
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj
							.toString()), 100));
				} catch (Exception e) {
				}
				break;
			case 14: // 乘以10后格式化
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj
							.toString()), 10));
				} catch (Exception e) {
				}
				break;
			case 15: // 乘以0.0001后格式化
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj
							.toString()), 0.0001));
				} catch (Exception e) {
				}
				break;
			case 16: // 乘以0.00000001后格式化
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj
							.toString()), 0.00000001));
				} catch (Exception e) {
				}
				break;
			case 17: // 乘以100后格式化
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj
							.toString()), 100));
				} catch (Exception e) {
				}
				break;
			case 18: // 乘以1000后格式化
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj
							.toString()), 1000));
				} catch (Exception e) {
				}
				break;
			case 19: // 乘以10000后格式化
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj
							.toString()), 10000));
				} catch (Exception e) {
				}
				break;

			// Every type without its own case, including 2, 3, 4, 6, 9, 10 and 11, reads the raw
			// value here and leaves the type-specific markup to the later steps.
			default:
				if (field != null && !field.equalsIgnoreCase("")) {
					try {
						// Only an exact java.util.HashMap goes through the probe; subclasses and
						// other Map types take the getter path.
						if (objValue.getClass() == Class
								.forName("java.util.HashMap")) {
							java.lang.Object hObject = ProbeFactory.getProbe()
									.getObject(objValue, field);
							// Double, Float and BigDecimal map values get the grouped number
							// format; any other value is shown as escaped text.
							if (hObject.getClass() == Class
									.forName("java.lang.Double")
									|| hObject.getClass() == Class
											.forName("java.lang.Float")
									|| hObject.getClass() == Class
											.forName("java.math.BigDecimal")) {
								value = df.format(Double.parseDouble(hObject
										.toString()));
							} else if (hObject != null) {
								value = escapeHtml(hObject.toString());
							}
						} else {
							// Builds a JavaBean getter name by upper-casing the first character,
							// so field "amount" calls getAmount() with no arguments; a missing
							// method throws, is logged, and leaves the cell empty.
							String readMethodName = "get"
									+ String.valueOf(field.charAt(0))
											.toUpperCase()
									+ field.substring(1, field.length());
							
							Method method = objValue.getClass().getMethod(
									readMethodName, null);
							java.lang.Object objp = method.invoke(objValue,
									null);
							// Only double or Double return types are number-formatted here; a
							// float or BigDecimal getter is shown through toString.
							if (method.getReturnType().toString()
									.equalsIgnoreCase("double")
									|| method.getReturnType().toString()
											.equalsIgnoreCase("Double")
									|| method.getReturnType().toString()
											.equalsIgnoreCase(
													"class java.lang.Double")) {
								value = df.format(Double.parseDouble(objp
										.toString()));
							} else if (objp != null) {
								value = escapeHtml(objp.toString());
							}
						}
					} catch (Exception e) {
						System.out.println("对象没有 " + field + " 属性"
								+ e.getMessage());
					}
				}
				break;
			}

			/* 列表描述处理 */
			if (!value.equalsIgnoreCase("")) {
				// Decoration runs only when a value was produced; for these types an empty value
				// leaves the cell blank.
				switch (listPropertys[i].getType()) {
				case 2:// checkbox 处理
						// 单选
					value = getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:// 字符长度
					value = getStrLenHtml(value,
							listPropertys[i].getTypePara()).toString();
					break;
				// Links (4) and buttons (5) share getLinkHtml, which builds the URL from typePara
				// and, for buttons, checks the authority rule against the row object.
				case 4:// 连接
				case 5:// 按钮操作
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(), listPropertys[i]
									.getType(), listPropertys[i].getAuthority());
					break;
				case 6:// 选项
					value = super.getOptionDes(value,
							listPropertys[i].getTypePara()).toString();
					break;
				// Type 11 loads the option list named by typePara through formService on every
				// cell and maps the stored code to its description.
				case 11:// 处理数据库选项
					List optionList = formService.getOtherOption(listPropertys[i].getTypePara());
					OptionsList[] optionsArray = (OptionsList[]) optionList.toArray(new OptionsList[optionList.size()]);
					value = super.getDbOptionDes(value,optionsArray).toString();
				default:
					break;
				}
			}

			// 表格内添加文本框和选框
			if (listPropertys[i].getType() == 9) {// 文本框
				// Types 9 and 10 are applied even when the value is empty, so an edit field or
				// select is still rendered for a missing value.
				value = super.getBjHtml(objValue, value,
						listPropertys[i].getFieldName()).toString();
			} else if (listPropertys[i].getType() == 10) {// 选择框
				value = super.getBjSelectHtml(value, listPropertys[i])
						.toString();

			}
			results.append(value);
			results.append("</td>\n");
		}

		results.append("</tr>\n");
		return results;
	}

	// 树菜单
	protected StringBuffer getRowHtml(TableList[] listPropertys, Tree node) {
		// Tree variant: every cell gets width and alignment, and the row id is "cd" plus the node
		// id, matching the "imgcd" image names written for type 7 cells.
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

			String field = listPropertys[i].getFieldName().trim();

			String value = "";
			switch (listPropertys[i].getType()) {
			// The probed property is cast to java.util.Date outside any try block, so it must be a
			// Date or null.
			case 1:// 日期
				java.util.Date date = null;
				date = (java.util.Date) ProbeFactory.getProbe().getObject(
						objValue, field);
				value = dateToStr(date);
				break;
			case 5:
				value = field;
				break;
			default:
				if (field != null && !field.equalsIgnoreCase("")) {
					try {
						// A null property makes toString throw; the catch logs it and the cell
						// stays empty.
						value = escapeHtml(ProbeFactory.getProbe().getObject(objValue,
								field).toString());
					} catch (Exception e) {
						System.out.println("对象没有 " + field + " 属性"
								+ e.getMessage());
					}
				}
				break;
			}

			/* 列表描述处理 */
			if (!value.equalsIgnoreCase("")) {
				switch (listPropertys[i].getType()) {
				case 2:// checkbox 处理
						// 单选
					value = getCheckboxHtml(objValue, value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 3:// 字符长度
					value = getStrLenHtml(value,
							listPropertys[i].getTypePara()).toString();
					break;
				case 4:// 连接
				case 5:// 按钮操作
					value = getLinkHtml(objValue, value,
							listPropertys[i].getTypePara(), listPropertys[i]
									.getType(), listPropertys[i].getAuthority());
					break;
				case 6:// 选项
					value = super.getOptionDes(value,
							listPropertys[i].getTypePara()).toString();
					break;
				// Tree cells write the getSxHtml markup and the expand or leaf icon straight into
				// results before the cell's value is appended, so the icon precedes the text in
				// the same td.
				case 7:// 树
					results.append(this.getSxHtml(node));

					// Nodes with children get a clickable icon that calls expandtree with the node
					// id; leaves get a static image.
					if (node.getChildren() > 0)
						results
								.append(" <a href=\"#\" onClick=\"expandtree('"
										+ node.getIdStr()
										+ "'); return false\"><img src=\"images/ys1.gif\" name=\"imgcd"
										+ node.getIdStr()
										+ "\" border=\"0\" ></a>");
					else {
						results
								.append(" <img src=\"images/jdt.gif\" name=\"imgcd"
										+ node.getIdStr()
										+ "\" border=\"0\" >");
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

	/*--------------------------------rowend--------------------------------*/

	/*--------------------------------headbegin--------------------------------*/

	/**
	 * 获得每一列的表头数据，
	 * 这里要考多标题
	 * 
	 * @param listPropertys
	 * @return
	 */
	protected StringBuffer getHeadHtml(TableList[] listPropertys) {
		// Groups columns by getRow() and emits one colgroup block and one thead per group, in key
		// order. Keys are strings, so the TreeMap sorts them as text and row "10" comes before row
		// "2".
		StringBuffer results = new StringBuffer("");

		TreeMap tm = new TreeMap();

		// 将数据放入对应的tm中
		for (int i = 0; i < listPropertys.length; i++) {
			// Null descriptors are skipped here.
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

		// 设定是否是多行
		boolean moreRow = false;
		// moreRow is true whenever the descriptors span more than one row value, or none, and it
		// is passed to each header row.
		if (tm.size() != 1) {
			moreRow = true;
		} else {
			moreRow = false;
		}

		Set set = tm.keySet();
		Iterator it = set.iterator();

		while (it.hasNext()) {
			String row = it.next().toString();
			List tmpRow = (List) tm.get(row);

			results.append(getColgroupHtml((TableList[]) tmpRow
					.toArray(new TableList[tmpRow.size()])));
			results.append(getHeadRowHtml((TableList[]) tmpRow
					.toArray(new TableList[tmpRow.size()]), moreRow));
		}

		return results;
	}

	/**
	 * tablelist中的每一个对象的信息获得一列。按钮不提前
	 * 
	 * @param listPropertys
	 * @return
	 */
	protected StringBuffer getHeadRowHtml(TableList[] listPropertys,
			boolean moreRow) {
		// Writes one thead with one tr. Every non-button column becomes a th with width,
		// alignment, colspan and rowspan, and all button columns collapse into one trailing "操作"
		// header. Three data columns and two buttons give three th cells plus one with
		// colspan="2".
		StringBuffer results = new StringBuffer("");
		// 标志
		boolean buttonFlag = false;

		// 按钮的数量
		int buttonCount = 0;
		results.append("<thead> \n");
		if (moreRow) {
			results.append("<tr>\n");

		} else {
			results.append("<tr> \n");
		}

		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i].getType() == 5) {// 按钮
				buttonFlag = true;
				buttonCount++;
			} else {
				results.append("<th scope=\"col\" ");
				results.append(getWidthHtml(listPropertys[i].getWidth(),
						listPropertys[i].getWidthType()));
				// When the global centre flag is "true", every header is centred through alignment
				// code 2, overriding the column's own alignment.
				if (SystemData.getTableAlignCenterFlag().equals("true")) {
					results.append(getAlignHtml(2));
				} else {
					results.append(getAlignHtml(listPropertys[i].getAlign()));
				}

				results.append(getColSpanHtml(listPropertys[i].getColSpan()));
				results.append(getRowSpanHtml(listPropertys[i].getRowSpan()));

				results.append(">");
				// The label is written without escaping, so it may hold markup.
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
	 * Turns a link or button configuration into markup. para has the form "url;name-source;...",
	 * where each source is a row property, a property with a ":date" suffix, or a quoted literal;
	 * "target-x" and "onClick-fn" set attributes instead of parameters.
	 * "edit.action;id-userId;m-'v'" with userId 42 gives "edit.action?id=42&m=v".
	 */
	private String getLinkHtml(Object obj, String valueStr, String para,
			int type, String authority) {

		String reStr = "";
		String targetStr = "";
		String onClickStr = "";
		// A null para is treated as empty, which yields an empty URL with no parameters.
		if (para == null) {
			para = "";
		}
		try {
			String[] tempArray = para.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				// Each extra entry must contain a "-"; otherwise strArray[1] throws, the outer
				// catch logs it, and an empty string is returned.
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
				if (strArray[0].equalsIgnoreCase("target")) {// 特殊处理
					targetStr = " target=\"" + strArray[1] + "\"";
				}
				// onClickStr is left open as fn(' so the URL and a closing "')" can be appended
				// later to form fn('url').
				if (strArray[0].equalsIgnoreCase("onClick")) {// 特殊处理
					onClickStr = " onclick=\"" + strArray[1] + "('";
				}
			}

			// 组成连接的信息
			String paraStr = "?";
			for (int i = 1; i < value.length; i++) {
				if (value[i][0].equalsIgnoreCase("target"))
					continue;
				if (value[i][0].equalsIgnoreCase("onClick"))
					continue;
				
				String linkCsz = "";
				// A source without a quote character is looked up on the row object; one
				// containing a quote is taken as a literal by dropping its first and last
				// characters.
				if (value[i][1].indexOf("'", 0) == -1) {
					try {
						// 将其转化为对象中的内容
						String field = value[i][1].trim();
						// 处理特殊情况
						if (field.endsWith(":date")) {// 是日期的，则在在后面加入一个日期
							// 去除last
							field = field.substring(0, field.length() - 5);
							// The five-character ":date" suffix is stripped and the Date property
							// is formatted with dateToStr; this value is not URL-encoded.
							java.util.Date date = (java.util.Date) ProbeFactory
									.getProbe().getObject(obj, field);
							linkCsz = dateToStr(date);

						} else {
							java.lang.Object object = ProbeFactory.getProbe()
									.getObject(obj, field);
							// Numbers are formatted without grouping so the parameter has no
							// commas: 1234.5 becomes "1234.50".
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

							if (object != null) {
								// Other values are trimmed and URL-encoded as UTF-8; a failed or
								// null lookup is logged and the parameter is sent with an empty
								// value.
								linkCsz = URLEncoder.encode(object.toString().trim(), "UTF-8");
							}
						}
					} catch (Exception e) {
						System.out.println("link对象没有 " + value[i][1] + " 属性"
									+ e.getMessage());
					}
				} else {
					// 取值
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				}

				// Each parameter ends with "&" after a leading "?", so cutting the last character
				// removes either the final "&" or the lone "?" when there are no parameters.
				paraStr += value[i][0] + "=" + linkCsz + "&";
			}

			String linkStr = value[0][0] + paraStr;
			linkStr = linkStr.substring(0, linkStr.length() - 1);

			// Type 4 always renders an anchor; with onClick the href is "#" and the appended "')"
			// plus the following quote close the onclick attribute.
			if (type == 4) {// 连接操作
				if (onClickStr.equalsIgnoreCase(""))// 非目标页面
					reStr = "<a href=\"" + linkStr + "\"";
				else
					reStr = "<a href=\"#\"" + onClickStr + linkStr + "')";

				if (targetStr.equalsIgnoreCase(""))
					reStr += "\" class=\"abatch\">" + valueStr + "</a>";
				else
					reStr += "\" class=\"abatch\"" + targetStr + ">" + valueStr
							+ "</a>";

			}
			// 权限查看
			else {// 按钮操作

				// 权限判断
				boolean buttonShowFlag = this.getButtonShow(obj, authority);
				String cssClass = "";

				String listOpStyle = SystemData.getListOpStyle();
				// A true result from getButtonShow means the rule matched, so the button is drawn
				// inactive: a disabled input in "button" style or a plain span otherwise, with no
				// link.
				if (buttonShowFlag) {
					// The CSS class follows the trimmed caption length: three characters use
					// ico_button3All, four use ico_button4All, any other length ico_button2All.
					if (listOpStyle.equals("button")) {
						// 根据valuestr的字符数多少来定义css样式
						if (valueStr.trim().length() == 3) {
							cssClass = "ico_button3All";
						} else if (valueStr.trim().length() == 4) {
							cssClass = "ico_button4All";
						} else {
							cssClass = "ico_button2All";
						}

						reStr = "<input type=\"button\" class=\""
								+ cssClass + "\" disabled=\"disabled\" value=\""
								+ valueStr.trim() + "\"/>";
					} else {

						reStr = "<span class=\"listOpStyle\">" + valueStr
								+ "</span>";
					}

					return reStr;
				}

				// Active buttons call buttonforward with the URL, or the configured onClick
				// function when one is given; in any other style they render as an anchor like
				// type 4, with href "javascript:void(0);" when onClick is set.
				if (listOpStyle.equals("button")) {
					if (valueStr == null) {
						valueStr = "";
					}
					if (valueStr.trim().length() == 3) {
						cssClass = "ico_button3All";
					} else if (valueStr.trim().length() == 4) {
						cssClass = "ico_button4All";
					} else {
						cssClass = "ico_button2All";
					}

					// 不需要弹出提示信息
					if (onClickStr.equalsIgnoreCase(""))
						reStr = "<input type=\"button\" onclick=\"buttonforward('"
								+ linkStr
								+ "')\""
								+ " class=\""
								+ cssClass
								+ "\"   title=\""
								+ valueStr
								+ "\" value=\"" + valueStr.trim() + "\"/>";
					else
						reStr = "<input type=\"button\" "
								+ onClickStr
								+ linkStr
								+ "')\""
								+ " class=\""
								+ cssClass
								+ "\"  title=\""
								+ valueStr
								+ "\" value=\""
								+ valueStr.trim()
								+ "\"/>";

				} else {
					// 连接方式显示
					if (onClickStr.equalsIgnoreCase(""))
						reStr = "<a href=\"" + linkStr + "\"";
					else
						reStr = "<a href=\"javascript:void(0);\"" + onClickStr
								+ linkStr + "')";

					if (targetStr.equalsIgnoreCase(""))
						reStr += "\" class=\"abatch\">" +  valueStr + "</a>";
					else
						reStr += "\" class=\"abatch\"" + targetStr + ">" 
								+ valueStr + "</a>";

				}

			}

			// An exception anywhere in parsing or rendering is printed and reStr is returned as
			// built so far, which is empty when parsing fails.
			return reStr;

		} catch (Exception e) {
			System.out.println("请检查按钮或连接的配置条件!");
			e.printStackTrace();
		}

		return reStr;
	}

	// 导出Excel exportExcel
	protected StringBuffer exportExcel(Table table, Object obj) {
		// Adds the export entry only when getExportExcel equals "1" ignoring case: it stores the
		// table and the given rows in the session map under "excelTable" and "excelValue", then
		// writes a link to exportexcel.action. Any exception, including a null flag, leaves the
		// buffer empty.
		StringBuffer results = new StringBuffer();
		try {
			if (table.getExportExcel().equalsIgnoreCase("1")) {
				// 产生一个excel
				ActionContext.getActionContext().getSessionMap().put(
						"excelTable", table);
				ActionContext.getActionContext().getSessionMap().put(
						"excelValue", obj);
				results.append("<li>");
				results.append("<a href=\"exportexcel.action\">导出Excel</a>");
				results.append("</li>");

			}
		} catch (Exception e) {
		}
		return results;
	}

	// 先执行valueChange函数，如果函数可改变返回则显示正常的值，否则显示原值，这个判断是通过yStr在valueConfig中是否存在来判断
	private String valueChange(String[] yStrArray, int sh, String str) {
		// Maps yStrArray[sh] through a rule of the form "N:rest", where N is the code before the
		// colon; without a colon the value is returned unchanged. The rest is read from index 2,
		// so the code is expected to be one digit.
		String yStr = yStrArray[sh];
		String reStr = yStr;
		int type = 0;// 默认为无配置
		if (str.indexOf(":") == -1)
			type = 0;
		else {
			// 找出type
			type = Integer.parseInt(str.substring(0, str.indexOf(":")));
		}

		switch (type) {
		case 0:
			reStr = yStr;
			break;
		// Type 1 swaps the value using "from-to" pairs: with "1:1-Yes;0-No", "0" becomes "No"; an
		// unmatched value is kept.
		case 1: // 1:1-显示1;0-显示为2
		{// 查询相同的值进行转化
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
		}

			break;
		// Type 2 matches the same way but returns the whole pair, so "1" under "2:1-on" gives
		// "1-on".
		case 2: // 2:1-显示1-为1;0-显示0-为0 cheched=checked-为checked
		{// 查询相同的值进行转化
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
					reStr = value[i][0] + "-" +value[i][1];
					break;
				}
			}
		}
			break;
		// Type 3 cuts at the first dot, so "12.75" shows as "12".
		case 3: // 只显示小数点前的数值
			int dsp = yStr.indexOf(".", 0);
			if (dsp != -1) {
				reStr = yStr.substring(0, dsp);
			} else {
				reStr = yStr;
			}
			break;
		// Type 4 builds an anchor whose parameter sources are 1-based positions in yStrArray or
		// quoted literals; "4:view.action;id-2" links with id set to the second element, using the
		// original value as link text.
		case 4: // 连接 0[a href=index]表格中的日期[告知]
		{// 第一项为连接地址，后面的均为参数
			// 去除前面的号码
			String temp = str.substring(2, str.length());
			String[] tempArray = temp.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}

			// 组成连接的信息
			reStr = "<a href=\"" + value[0][0];
			if (value.length > 1)
				reStr += "?";
			for (int i = 1; i < value.length; i++) {
				String linkCsz = "";
				if (value[i][1].indexOf("'", 0) == -1) {
					linkCsz = yStrArray[Integer.parseInt(value[i][1]) - 1];
				} else {
					// 取值
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				}

				reStr += value[i][0] + "=" + linkCsz + "&";
			}

			reStr = reStr.substring(0, reStr.length() - 1);

			reStr += "\" target=\"_albank\" class=\"abatch\">" + yStr + "</a>";
		}
			break;
		// Type 5 truncates rather than rounds: "3.14159" under "5:2" has its dot at 1, and 1+2 is
		// below 7, so it becomes "3.14"; a shorter fraction is left unchanged.
		case 5:// 保留小数点后几位数值
		{

			int dsp1 = yStr.indexOf(".", 0);
			int len = yStr.length();
			// 小数位数
			int xsws = Integer.parseInt(str.substring(2, str.length()));

			if (dsp1 != -1 && (dsp1 + xsws) < len) {
				reStr = yStr.substring(0, dsp1 + xsws + 1);
			} else {
				reStr = yStr;
			}
		}
			break;
		// Type 6 builds the same URL as type 4 but passes it to lkconfirm in an onclick handler,
		// with href "#".
		case 6: // 确认后跳转的连接
		{// 第一项为连接地址，后面的均为参数
			// 去除前面的号码
			String temp = str.substring(2, str.length());
			String[] tempArray = temp.split(";");
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
			}

			// 组成连接的信息
			reStr = "<a href=\"#\" onclick=\"lkconfirm('" + value[0][0];
			if (value.length > 1)
				reStr += "?";
			for (int i = 1; i < value.length; i++) {
				String linkCsz = "";
				if (value[i][1].indexOf("'", 0) == -1) {
					linkCsz = yStrArray[Integer.parseInt(value[i][1]) - 1];
				} else {
					// 取值
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				}

				reStr += value[i][0] + "=" + linkCsz + "&";
			}

			reStr = reStr.substring(0, reStr.length() - 1);

			reStr += "')\" class=\"abatch\">" + yStr + "</a>";
		}
			break;
		case 7:// 空格替换为&nbsp
			reStr = yStr.replaceAll(" ", "&nbsp");
			break;
		// Type 8 rounds with grouping: "8:2" builds "#,##0.00", so "1234.5" becomes "1,234.50",
		// and "8:0" uses "#,##0", so "1234.56" becomes "1,235". A blank value comes back trimmed;
		// non-numeric text throws NumberFormatException to the caller.
		case 8:// 保留小数点后几位数值,并使用千分位方式分割
			yStr = yStr.trim();
			if (yStr == null || yStr.equalsIgnoreCase("")) {
				reStr = yStr;
			} else {
				Double dl = new Double(yStr);
				int xsws = Integer.parseInt(str.substring(2, str.length()));
				String nf = "";

				for (int i = 0; i < xsws; i++) {
					nf += "0";
				}

				if (xsws == 0)
					nf = "#,##0";
				else
					nf = "#,##0." + nf;

				DecimalFormat df = new DecimalFormat(nf);
				reStr = df.format(dl);

			}
			break;
		default:
			reStr = yStr;
			break;
		}

		return reStr;
	}

	/*--------------------------------headend--------------------------------*/

	protected StringBuffer getMorePageHtml(List pageListValues, Table table,
			String name, Ipage ipage) {
		// Renders the paging bar as a separate one-cell table tagged listid "table" plus the table
		// id; each navigation item calls VPageGo with that id, the page link and the target page
		// number.
		int currPage = ipage.getPageNo();// currpage 当前页
		int sumRecord = ipage.getPageCounts();// 总记录数
		// The page count is a ceiling division: 45 records with page size 10 give 4, plus 1 for
		// the remainder, so 5 pages. The page size must be non-zero.
		int sumPage = sumRecord / ipage.getPageSize();

		if (sumRecord % ipage.getPageSize() > 0) {
			sumPage += 1;
		}

		// 修正当前页的范围
		if (currPage <= 0) {
			// The current page is clamped into 1..sumPage; with no records sumPage is 0, so the
			// clamp ends at 0 and the bar shows "0/0" with every direction disabled.
			currPage = 1;
		}

		if (currPage > sumPage)
			currPage = sumPage;

		String linkStr = table.getPageLink();// 得到连接地址

		StringBuffer results = new StringBuffer("");
		// 考虑到插入按钮，需要使用另外一个表格来处理
		results.append("<table listid=\"table" + table.getTableId()
				+ "\" class=\"page_w\"  align=\"center\"   >");

		results.append("<tr>");
		results.append("<td>\n");
		results.append("<div class=\"page_wn\">");

		results.append("<ul>");

		// The export entry always comes first, before any paging items, and appears even for table
		// types with no paging section.
		results.append(exportExcel(table, pageListValues));

		// Types 1 and 4 also show total pages and records, while 3 and 5 show only navigation;
		// types 4 and 5 hide the jump box, and any other type renders only the export entry.
		switch (table.getType()) {// 分页参数设置
		case 1:
		case 4:
			linkStr = linkStr + "?" + table.getPara() + "=";

			results.append("<li> 总页数：<span>" + sumPage + "</span> </li>");
			results.append("<li> 总记录：<span>" + sumRecord + "</span> </li>");

			// 处理前端首页等
			if (currPage <= 1) {
				// On the first page the first and previous items use the disabled classes and get
				// no onclick.
				results.append("<li class=\"firstPageDisabled\"></li> ");
				results.append("<li class=\"prevPageDisabled\" ></li> ");
			} else {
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
					results
							.append("<li class=\"prevPageDisabled\" ></li> &nbsp;");
				}
			}

			results.append("<li><span class=\"\" >");
			results.append(currPage + "/" + sumPage);
			results.append("</span></li>");
			// Next and last are active only before the final page; last jumps straight to sumPage.
			if (currPage < sumPage) {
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
				results.append((sumPage) + ") ;return false;");
				results.append("\" class=\"lastPage\"></li>&nbsp;");
			} else {
				results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
				results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
			}

			// 类型4不显示跳转框
			if (table.getType() != 4) {
				// The jump box is named after table.getPara() and prefilled with the current page;
				// its go button calls VPageGo with the table id alone.
				results
				.append(" <li> 跳转到：<input name=\""
						+ table.getPara()
						+ "\" type=\"text\"  size=\"3\"  value=\""
						+ currPage + "\"> ");
				
		results
				.append("<input name =\"submitgo\" type=\"button\"  class=\"submitgo\" value=\"go\"  onclick=\"VPageGo('table"
						+ table.getTableId() + "');"
						+ "\" > </li> ");
			}
			
		

			// The page-size input shows the current page size and is rendered for both the 1/4 and
			// the 3/5 layouts.
			results
					.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""
							+ ipage.getPageSize() + "\">行</li> ");

			break;
		case 3:
		case 5:

			linkStr = linkStr + "?" + table.getPara() + "=";

			if (currPage <= 1) {
				results.append("<li class=\"firstPageDisabled\"></li> &nbsp;");
				results.append("<li class=\"prevPageDisabled\"></li> &nbsp;");
			} else {
				results.append("<li onclick=\"VPageGo('table"
						+ table.getTableId() + "','");
				results.append(table.getPageLink());
				results.append("',1) ;return false;");
				results.append("\" class=\"firstPage\"></li> &nbsp;");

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

			results.append("<li><span class=\"\" >");
			results.append(currPage + "/" + sumPage);
			results.append("</span></li>");
			if (currPage < sumPage) {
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
				results.append((sumPage) + ");return false; ");
				results
						.append("\" class=\"lastPage\"></li>&nbsp; &nbsp;&nbsp; &nbsp;");
			} else {
				results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
				results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");

			}

			// 类型5不显示跳转框和go按钮
			if (table.getType() != 5) {
				results.append(" <li> 跳转到：<input name=\"" + table.getPara()
						+ "\" type=\"text\"  size=\"3\" value=\"" + currPage
						+ "\"> ");
				results
						.append("<input name =\"submitgo\" type=\"button\"  class=\"submitgo\" value=\"go\" onclick=\"VPageGo('table"
								+ table.getTableId() + "');" + "\" > </li> ");
			}
			
			else {
				// Type 5 still emits the page parameter as a hidden input plus an invisible go
				// button, so the same form fields exist without a visible jump box.
				results.append(" <li> <input name=\"" + table.getPara()
						+ "\" type=\"hidden\"  size=\"3\"  value=\"" + currPage
						+ "\"> ");
				results
				.append("<input name =\"submitgo\" type=\"button\" style=\"display:none\" value=\"go\"  onclick=\"VPageGo('table"
						+ table.getTableId() + "');" + "\" > </li> ");
			
			}
			
			

			results
					.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""
							+ ipage.getPageSize() + "\">行</li> ");

			break;

		default:
			break;
		}
		results.append("</ul>");
		results.append("</div>\n");
		results.append("</td></tr>\n");
		results.append("</table>\n");
		return results;
	}

	/**
	 * Treats an eight-character string as yyyyMMdd and formats it with dateToStr; the Date
	 * constructor takes years since 1900 and a zero-based month, hence the two offsets. Any other
	 * length, or digits that fail to parse, returns the input unchanged.
	 */
	private String getStr(String date) {
		String retMsg = new String();
		try {
			if (date.length() == 8) {
				// yyyyMMdd 转为日期
				int year = Integer.valueOf(date.substring(0, 4)) - 1900;
				int month = Integer.valueOf(date.substring(4, 6)) - 1;// 此处注意
				int day = Integer.valueOf(date.substring(6, 8));// new Date()用法
				Date d = new Date(year, month, day);
				retMsg = dateToStr(d);
			} else {
				retMsg = date;
			}

		} catch (Exception e) {
			retMsg = date;
		}

		return retMsg;
	}

	/**
	 * Checks a button's authority rule "property-expected;..." against the row object; true makes
	 * getLinkHtml draw the button inactive. Entries are checked in order: the first plain equality
	 * match returns true, and the first special token decides at once. A null or blank rule
	 * returns false.
	 */
	private boolean getButtonShow(Object obj, String str) {
		boolean buttonShowFlag = false;
		// 判断buttonShowFlag
		// 1、前面Config
		// 2、对等情况-auto-!00-
		if (str == null || str.trim().equals(""))
			return buttonShowFlag;

		// 设定校验
		try {
			String[] tempArray = str.split(";");
			String key = "";
			String valueConfig = "";
			String value = "";

			for (int i = 0; i < tempArray.length; i++) {
				if (tempArray[i] != null) {
					String[] strArray = tempArray[i].split("-");
					key = strArray[0];
					valueConfig = strArray[1];

					// The probed value is trimmed, and a null property compares as the empty
					// string.
					Object objectTmp = ProbeFactory.getProbe().getObject(obj,
							key);
					if (objectTmp != null) {
						value = objectTmp.toString().trim();
					} else {
						value = "";
					}

					// 日期
					if (valueConfig.equals("!$txDt")) {
						// The tokens "!$txDt", "!$brNo" and "!$user" compare the property with the
						// session attributes "sys_date", "brno" and "tlrno"; a mismatch returns
						// true, a match returns false, and later entries are never checked.
						valueConfig = (String) ServletActionContext
								.getRequest().getSession().getAttribute(
										"sys_date");
						if (!value.equals(valueConfig)) {
							buttonShowFlag = true;
						}
						return buttonShowFlag;

					} else if (valueConfig.equals("!$brNo")) {
						valueConfig = (String) ServletActionContext
								.getRequest().getSession().getAttribute(
										"brno");
						if (!value.equals(valueConfig)) {
							buttonShowFlag = true;
						}

						return buttonShowFlag;
					}

					else if (valueConfig.equals("!$user")) {
						valueConfig = (String) ServletActionContext
								.getRequest().getSession().getAttribute(
										"tlrno");
						if (!value.equals(valueConfig)) {
							buttonShowFlag = true;
						}

						return buttonShowFlag;
					}

					// 如果相等则存在满足的条件
					if (value.equals(valueConfig)) {
						// Plain entries need exact string equality; "status-9" is true when the
						// row's status reads "9".
						buttonShowFlag = true;
						return buttonShowFlag;
					}
				}
			}

			return buttonShowFlag;

		} catch (Exception e) {
			// A malformed entry or failed probe is logged and false is returned, so the button is
			// drawn active.
			System.out.println("请检查按钮不显示条件配置公式!");
		}

		return buttonShowFlag;
	}

	/*
	 * 获取colgroup的内容.
	 */
	protected StringBuffer getColgroupHtml(TableList[] listPropertys) {
		// Emits one colgroup per non-button column, sized as a percentage when its width is
		// positive, then one shared colgroup for all button columns; a width of 0 or less leaves
		// the column unsized.
		boolean buttonFlag = false;// 是否有按钮列
		StringBuffer results = new StringBuffer("");

		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i].getType() == 5) {// 按钮则不进行处理
				buttonFlag = true;
			} else {
				results.append("<colgroup");
				// 启用宽度显示，宽度按百分比描述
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

	private String showMytitleDiv(Object obj, String showMytitleDivStr) {
		String reStr = "";
		String valueTmpStr = "";

		// A blank rule returns null; getRowHtml calls this only with a non-blank one.
		if (showMytitleDivStr == null || showMytitleDivStr.trim().equals(""))
			return null;

		try {
			// The rule is "label-source;...", each source a row property or quoted literal, joined
			// as "label:value <br>" pieces; "Kind-'A'" gives "Kind:A <br>". An entry without "-"
			// aborts parsing and an empty string is returned.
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
				if (value[i][1].indexOf("'", 0) == -1) {
					// 将其转化为对象中的内容
					try {
						java.lang.Object object = ProbeFactory.getProbe()
								.getObject(obj, value[i][1]);
						// Numbers are formatted without grouping, so 1234.5 shows as "1234.50"; a
						// null property throws here, is logged, and leaves that value empty.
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

						if (object != null) {
							valueTmpStr = escapeHtml(object.toString().trim());
						}

					} catch (Exception e) {
						System.out.println("对象没有 " + value[i][1] + " 属性"
								+ e.getMessage());
					}
				} else {
					// 取值
					valueTmpStr = value[i][1].substring(1,
							value[i][1].length() - 1);
				}

				reStr += value[i][0] + ":" + valueTmpStr + " <br>";
			}

			return reStr;
		} catch (Exception e) {
			System.out.println("请检查浮动框显示内容配置公式!");

		}

		return reStr;
	}

	/**
	 * Replaces &, <, >, " and ' with HTML entities, so a<b becomes a&lt;b; null is returned as
	 * null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
