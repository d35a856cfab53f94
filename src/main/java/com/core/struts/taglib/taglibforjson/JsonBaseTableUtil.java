/*
 * Turns table data into text for a script-driven grid. getJsonStr loads a column configuration
 * through TableService, builds each data row with getRowHtml, and adds paging flags from Ipage.
 * Each cell value is read from the row by probe or reflection, formatted by the column's type
 * code, then optionally truncated, mapped to an option label, or turned into link or button markup
 * by the private helpers. getMorePageHtml and exportExcel build pager HTML and an export link on
 * their own, and exportExcel also writes the table and data into the session map. The class has no
 * fields; its only shared state is the session it reads and writes.
 */
package com.core.struts.taglib.taglibforjson;

import app.util.toolkit.Ipage;

import com.core.domain.screen.OptionsList;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.service.screen.FormService;
import com.core.service.screen.OptionService;
import com.core.service.screen.TableService;
import com.core.struts.ActionContext;
import com.core.struts.DoubleUtil;
import com.core.struts.SystemData;
import com.ibatis.common.beans.ProbeFactory;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.struts2.ServletActionContext;

public class JsonBaseTableUtil {
	
	/**
	 * 获取设置的表格与传入的数据集合转换成json 字符串
	 * 
	 * @param tableId
	 *            要展现的表格id
	 * @param list
	 *            要展现的表格的数据集
	 * @param ipage
	 *            分页对象
	 * @return
	 */
	public String getJsonStr(String tableId, List list, Ipage ipage) {
		String result = "";
		StringBuffer jsonStr = new StringBuffer("");
		//获取配置信息
		TableService tableService = new TableService();
		Table table = tableService.getTables(tableId);
		jsonStr.append("[ ");
		TableList[] listPropertys = null;
		
		// A null Table from getTables, or a null column array, makes the loops below throw; there
		// is no fallback result.
		listPropertys = table.getTableList();

		// 循环展现数据
		for (int i = 0; i < list.size(); i++) {
			// Each row becomes a bracketed array of cell objects, with a comma after every row but
			// the last, so an empty list gives "[ ]".
			jsonStr.append("[ ");
			jsonStr.append(getRowHtml(listPropertys, list.get(i)));
			if (i == list.size() - 1) {
				jsonStr.append("]");
			} else {
				jsonStr.append("],");
			}
			jsonStr.append("\n");
		}
		jsonStr.append("]");
		//拼装分页json字符串
		String ipageStr = null;
		// With a null ipage, ipageStr stays null and StringBuilder appends it as the text "null",
		// giving ",ipage:null".
		if (ipage != null) {
			ipageStr = new StringBuilder().append("{hasNext:").append(ipage.isHasNext()).append(",hasPrevious:")
					.append(ipage.isHasPrevious()).append(",pageSum:").append(ipage.getPageSum())
					.append(",pageCounts:").append(ipage.getPageCounts()).append("}").toString();
		}
		
		// The result is object-literal text with unquoted keys, e.g. {list:[ [ {align: "left",
		// data: "x", isHtml:false}]\n],ipage:{hasNext:true,...}}.
		result = new StringBuilder().append("{list:").append(jsonStr.toString()).append(",ipage:")
				.append(ipageStr).append("}").toString();
		return result;
	}
	/**
	 * <p>
	 * 描述：[表数据的列]
	 * </p>
	 * @param listPropertys 列集合对象
	 * @param objValue 数据行
	 * @return StringBuffer 列html
	 */
	private StringBuffer getRowHtml(TableList[] listPropertys, Object objValue) {
		// Builds one cell object per column, in column order, with keys align, optional width,
		// data and isHtml, comma-separated and each followed by a newline.
		StringBuffer results = new StringBuffer("");
		for (int i = 0; i < listPropertys.length; i++) {
			results.append("{");
			//table列头对齐等HTML属性
			results.append(" align:");
			
			results.append(" \"");
			// Align codes 1, 2 and 3 map to left, center and right; any other code gives an empty
			// align string.
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			results.append("\",");
			// Width is written only when the list style is "link", the column is type 5 and width
			// is positive, e.g. width 20 gives width: "20%".
			if (SystemData.getListOpStyle().equals("link")&&listPropertys[i].getType() == 5 &&  listPropertys[i].getWidth() > 0) {
					results.append(" width:");
					results.append(" \"");
					results.append(new StringBuilder().append(listPropertys[i].getWidth()).append("%").toString());
					results.append("\",");
			}
		
		
		
		
		
		
			// 设置显示的值
			String fieldName = listPropertys[i].getFieldName().trim();
			// 链接和按钮标签值为空
			String value = "";
			Object obj = null;
			// Type 5 columns show a fixed label, so no property is read from the row; obj stays
			// null for them.
			if (listPropertys[i].getType() != 5) {
				try {
					// 反射获取属性的值
					obj = ProbeFactory.getProbe().getObject(objValue, fieldName);
				} catch (Exception e) {
					System.out.println(new StringBuilder().append("对象没有 ").append(fieldName).append(" 属性").append(e.getMessage()).toString());
				}
			}
			// Keeps two to seven fraction digits with grouping, e.g. 1234.5 gives "1,234.50" and
			// 0.123456789 gives "0.1234568".
			DecimalFormat df = new DecimalFormat("#,##0.00#####");
			// Types not named here (3, 4, 6, 11 and others) take the default branch, which reads
			// the raw value by getter or map key; the second switch below then post-processes some
			// of them.
			switch (listPropertys[i].getType()) {
			case 1: // 指定成员字段
				if (obj == null) {
					value = "";
				} else {
					// getStr reformats 8-character date strings before escaping; other strings are
					// only escaped.
					value = escapeJsonHtml(getStr(obj.toString()));
				}
				break;
			case 5: // 链接 or 按钮
				// For type 5 the configured field name itself is the button or link label passed
				// to getLinkHtml.
				value = fieldName;
				break;
			case 12:
				try {
					// A null or non-numeric obj throws here, and the empty catch leaves value as
					// "", so the cell shows nothing.
					value = df.format(Double.parseDouble(obj.toString()));
				} catch (Exception e) {
				}
				break;
				// 自定义，转换系数-单位（百分比）
			case 13:
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1.00 * 100));
				} catch (Exception e) {
				}
				break;
				// 自定义，转换系数-单位（成）
			case 14:
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1.00 * 10));
				} catch (Exception e) {
				}
				break;
				// 自定义，转换系数-单位（万元）
			case 15:
				try {
					// The parsed number and factor 0.0001 go to DoubleUtil.amtMult and its result
					// is formatted with df; a result of 123.4567 prints as "123.4567".
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 0.0001));
				} catch (Exception e) {
				}
				break;
				// 自定义，转换系数-单位（亿元）
			case 16:
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 0.00000001));
				} catch (Exception e) {
				}
				break;
				// 自定义，转换系数-单位（厘）
			case 17:
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1.00 * 100));
				} catch (Exception e) {
				}
				break;
				// 自定义，转换系数-单位（毫）
			case 18:
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1.00 * 1000));
				} catch (Exception e) {
				}
				break;
			// 自定义，转换系数-单位（元）
			case 19:
				try {
					value = df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1.00 * 10000));
				} catch (Exception e) {
				}
				break;
			default: // 默认表属性
				if (fieldName != null && !fieldName.equalsIgnoreCase("")) {
					try {
						// 判断传入的是否为HashMap类型
						if (objValue.getClass() == Class.forName("java.util.HashMap")) {
							// 如果是HashMap类型按当前字段名获取属性值
							Object hObject = ProbeFactory.getProbe().getObject(objValue, fieldName);
							// Double, Float and BigDecimal map values are formatted with df; a
							// null value throws on getClass, is caught and logged, and value stays
							// "".
							if (hObject.getClass() == Class.forName("java.lang.Double")
									|| hObject.getClass() == Class.forName("java.lang.Float")
									|| hObject.getClass() == Class.forName("java.math.BigDecimal")) {
								value = df.format(Double.parseDouble(hObject.toString()));
							} else {
								// 返回处理后的对象类型的值如果为空的字符串，否则返回属性的字符串形式。
								value = hObject == null ? "" : escapeJsonHtml(hObject.toString());
							}
							break;
						}
						// 获取方法名（getXXX首字母大写）
						String methodName = new StringBuilder().append("get").append(String.valueOf(fieldName.charAt(0)).toUpperCase())
								.append(fieldName.substring(1, fieldName.length())).toString();
						// 根据对象及方法名获取方法
						Method method = objValue.getClass().getMethod(methodName, null);
						// 根据对象及方法获取方法返回对象
						Object objp = method.invoke(objValue, null);
						// The getter name is "get" plus the capitalized field name, e.g. "amount"
						// gives getAmount; the return type checks match primitive double
						// ("double") and the Double class ("class java.lang.Double").
						if (method.getReturnType().toString().equalsIgnoreCase("double")
								|| method.getReturnType().toString().equalsIgnoreCase("Double")
								|| method.getReturnType().toString().equalsIgnoreCase("class java.lang.Double")) {
							value = df.format(Double.parseDouble(objp.toString()));
						} else {
							// 返回处理后的对象类型的值如果为空的字符串，否则返回属性的字符串形式。
							value = objp == null ? "" : escapeJsonHtml(objp.toString());
						}
					} catch (Exception e) {
						System.out.println(new StringBuilder().append("对象没有 ").append(fieldName).append(" 属性").append(e.getMessage()).toString());
					}
				}

				break;
			}
			// 拼装td中展现的内容
			if (!value.equalsIgnoreCase("")) {
				// Post-processing runs only for non-empty values, so an empty cell never becomes a
				// link or option label.
				switch (listPropertys[i].getType()) {
				case 3: // 指定宽度
					// Cuts the value to the length held in typePara and adds "..."; a non-numeric
					// typePara leaves an empty buffer, so the cell becomes blank.
					value = getStrLenHtml(value, listPropertys[i].getTypePara()).toString();
					break;
				case 4: // Link 链接和按钮
				case 5: // Link 链接和按钮
					// For types 4 and 5 value is the display text, and the row object supplies
					// link parameters and the hide condition.
					value = getLinkHtml(objValue, value, listPropertys[i].getTypePara(), listPropertys[i].getType(),
							listPropertys[i].getAuthority());
					break;
				case 6: // 枚举值描述
					value = getOptionDes(value, listPropertys[i].getTypePara()).toString();
					break;
				// 枚举值 - 从数据库中获取描述
				case 11:
					FormService formService= new FormService();
					// Options are fetched from FormService on every cell of this type, and the
					// list is copied into an array for getDbOptionDes.
					List optionList=formService.getOtherOption(listPropertys[i].getTypePara());
					OptionsList[] optionsArray=(OptionsList[])optionList.toArray(new OptionsList[optionList.size()]);
					value = getDbOptionDes(value,optionsArray ).toString();
					break;
				default:
					break;
				}

			}
			
			// value is placed between double quotes, so escaped or formatted text is needed; link
			// markup from getLinkHtml already carries backslash-escaped quotes for this reason.
			results.append(" data:");
			results.append(" \"");
			results.append(value);
			results.append("\",");
			
			// isHtml is true only for types 4 and 5, marking data as markup rather than plain text
			// for the client.
			results.append(" isHtml:");
			//处理标签及其他属性，Link 链接和按钮
			if (listPropertys[i].getType() == 4 || listPropertys[i].getType() == 5) {
				results.append("true");
			} else {
				results.append("false");
			}
		 
			// The comma goes after every cell but the last, matching the row separators built in
			// getJsonStr.
			if(i == listPropertys.length - 1)
				results.append("}");
			else
				results.append("},");
			results.append("\n");
		}
		return results;
	}
	/**
	 * 根据参数配置，构造链接或按钮的Html返回。
	 * 
	 * @param obj
	 *            此行实际数据
	 * @param valueStr
	 *            显示的名称
	 * @param para
	 *            链接及参数配置
	 * @param type
	 *            列类型
	 * @param authority
	 *            不显示按钮条件
	 * @return 拼装好的链接Html
	 */
	private String getLinkHtml(Object obj, String valueStr, String para, int type, String authority) {
		String reStr = "";
		String targetStr = "";
		String onClickStr = "";
		// A null para gives the array [""], so the link becomes "?" and then "" once the last
		// character is cut.
		if (para == null) {
			para = "";
		}
		try {
			// 初始化参数
			String[] tempArray = para.split(";");
			// Row 0 holds the base URL; each later row holds a key and value pair taken from one
			// ";"-separated entry.
			String[][] value = new String[tempArray.length][2];
			value[0][0] = tempArray[0];
			for (int i = 1; i < tempArray.length; i++) {

				// An entry is split on every "-", so only the first two parts count; "id-user-id"
				// gives key id and value user, and an entry with no "-" throws, which the outer
				// catch turns into an empty result.
				String[] strArray = tempArray[i].split("-");
				value[i][0] = strArray[0];
				value[i][1] = strArray[1];
				if(strArray[0].equalsIgnoreCase("target"))
				{
					// The quotes are written as backslash-quote so the markup survives inside the
					// quoted data string.
					targetStr=new StringBuilder().append(" target=\\\"").append(strArray[1]).append("\\\"").toString();
				}
				if(strArray[0].equalsIgnoreCase("onClick"))
				{
					// The onclick text opens a call, fn(', which the builders below close with
					// linkStr + "')", so the link becomes the single string argument.
					onClickStr=new StringBuilder().append(" onclick=\\\"").append(strArray[1]).append("('").toString();
				}
			}
			// 初始化paraStr
			String paraStr = "?";
			// Skips target and onClick entries, so only real parameters reach the query string.
			for (int i = 1; i < value.length; i++) {
				if(value[i][0].equalsIgnoreCase("target")||value[i][0].equalsIgnoreCase("onClick"))
				{
					continue;
				}
				// 带 ' 的值表示静态的值，否则为行数据的属性名（属性名:date 表示日期）
				String linkCsz = "";
				// A value with a quote is a literal whose first and last characters are dropped,
				// e.g. 'A1' gives A1; otherwise it names a row property.
				if (value[i][1].indexOf("'", 0) != -1) {
					// 静态值，去掉两端引号
					linkCsz = value[i][1].substring(1, value[i][1].length() - 1);
				} else {
					try {
						String fieldName = value[i][1].trim();
						// A ":date" suffix is cut off and the property is read as a Date,
						// formatted as yyyy-MM-dd; a null date gives an empty parameter.
						if (fieldName.endsWith(":date")) {
							// 判断是否传入时间格式
							fieldName = fieldName.substring(0, fieldName.length() - 5);
							Date date = (Date) ProbeFactory.getProbe().getObject(obj, fieldName);
							linkCsz = dateToStr(date);
						} else {
							Object object = ProbeFactory.getProbe().getObject(obj, fieldName);
							if (object.getClass() == Class.forName("java.lang.Double")
									|| object.getClass() == Class.forName("java.lang.Float")
									|| object.getClass() == Class.forName("java.math.BigDecimal")) {
								// Numbers are formatted without grouping commas so they fit in a
								// query string, e.g. 1234.5 gives "1234.50".
								DecimalFormat df = new DecimalFormat("##0.00#####");
								object = df.format(Double.parseDouble(object.toString()));
							}
							linkCsz = object == null ? "" : object.toString().trim();
						}
					} catch (Exception e) {
						System.out.println(new StringBuilder().append("link对象没有 ").append(value[i][1]).append(" 属性").append(e.getMessage()).toString());
					}
				}
				// Each pair adds key=value&, e.g. "?id=5&type=A&".
				paraStr =new StringBuilder().append(paraStr) .append(value[i][0] ).append("=").append(linkCsz).append("&").toString();
			}
			// Cutting the last character removes the trailing "&", or the lone "?" when there are
			// no parameters; "edit.action;id-userId" with userId 5 gives "edit.action?id=5".
			String linkStr = value[0][0] + paraStr;

			// 去掉paraStr后的“&”
			linkStr = linkStr.substring(0, linkStr.length() - 1);

			// 拼装链接Html
			// 类型：链接
			if (type != 4) {
				// Every type but 4 checks the hide condition; when getButtonShow returns true, a
				// disabled button or a plain span is returned with no link.
				boolean buttonShowFlag = getButtonShow(obj, authority);
				String cssClass = "";
				String listOpStyle = SystemData.getListOpStyle();
				// 不显示按钮的情况
				if (buttonShowFlag) {
					if (listOpStyle.equals("button")) {
						// The CSS class follows the label's trimmed length: 3 gives
						// ico_button3All, 4 gives ico_button4All, any other length gives
						// ico_button2All.
						if (valueStr.trim().length() == 3) {
							cssClass = "ico_button3All";
						} else if (valueStr.trim().length() == 4) {
							cssClass = "ico_button4All";
						} else {
							cssClass = "ico_button2All";
						}
						reStr = new StringBuilder().append("<input type=\\\"button\\\" class=\\\"").append(cssClass).append("\\\" disabled=\\\"disabled\\\"").append(" value=\\\"")
								.append(valueStr.trim()).append("\\\"/>").toString();
					} else {
						reStr = new StringBuilder().append("<span class=\\\"listOpStyle\\\">").append(valueStr).append("</span>").toString();
					}
					return reStr;
				}
				// 显示按钮的情况
				if (listOpStyle.equals("button")) {
					valueStr = valueStr == null ? "" : valueStr;
					if (valueStr.trim().length() == 3) {
						cssClass = "ico_button3All";
					} else if (valueStr.trim().length() == 4) {
						cssClass = "ico_button4All";
					} else {
						cssClass = "ico_button2All";
					}
					if(onClickStr.equalsIgnoreCase("")){
						// Without an onClick entry the button calls buttonforward with the built
						// link; with one, it calls the configured function instead.
						reStr = new StringBuilder().append("<input type=\\\"button\\\" onclick=\\\"buttonforward('").append(linkStr).append("')\\\"")
						.append(" class=\\\"").append(cssClass).append("\\\"  ").append(" title=\\\"").append(valueStr).append("\\\" value=\\\"").append(valueStr.trim()).append("\\\"/>").toString();
					}else{
						reStr = new StringBuilder().append("<input type=\\\"button\\\" ").append(onClickStr).append(linkStr).append("')\\\"")
						.append(" class=\\\"").append(cssClass).append("\\\" ").append(" title=\\\"").append(valueStr).append("\\\" value=\\\"").append(valueStr.trim()).append("\\\"/>").toString();
					}
					
				} else {
					if(onClickStr.equalsIgnoreCase("")){
						// In link style the href is the built URL unless onClick is set, in which
						// case the href does nothing and the click runs the function.
						reStr = new StringBuilder().append("<a href=\\\"").append(linkStr).toString();
					}else{
						reStr = new StringBuilder().append("<a href=\\\"javascript:void(0);\\\"").append(onClickStr).append(linkStr).append("')").toString();
					}
					
					if(targetStr.equalsIgnoreCase("")){
						reStr =new StringBuilder().append(reStr).append("\\\"").
						append(" class=\\\"abatch\\\">").append(valueStr).append("</a>").toString();
					}else{
						reStr =new StringBuilder().append(reStr).append("\\\" class=\\\"abatch\\\"").append(targetStr).append(">")
						.append(valueStr).append("</a>").toString();
					}
					
				}
				return reStr;
			} else {
				
				// Type 4 is always rendered as an anchor and ignores the hide condition and the
				// list style.
				if(onClickStr.equalsIgnoreCase("")){
					reStr = new StringBuilder().append("<a href=\\\"").append(linkStr).toString();
				}else{
					reStr = new StringBuilder().append("<a href=\\\"#\\\"").append(onClickStr).append(linkStr).append("')").toString();
				}
				if(targetStr.equalsIgnoreCase("")){
					reStr =new StringBuilder().append(reStr).append("\\\" class=\\\"abatch\\\">").append(valueStr).append("</a>").toString();
				}else{
					reStr =new StringBuilder().append(reStr).append("\\\" class=\\\"abatch\\\"").append(targetStr).append(">").append(valueStr).append("</a>").toString();
				}
				return reStr;
			}
		} catch (Exception e) {
			// On any exception the markup built so far is returned, usually "".
			System.out.println("请检查按钮或连接的配置条件!");
			e.printStackTrace();
		}
		return reStr;
	}
	/**
	 * <p>
	 * 描述：[导出]
	 * </p>
	 * 
	 * @param table
	 *            表格配置
	 * @param obj
	 *            导出的数据
	 * @return StringBuffer
	 */
	protected StringBuffer exportExcel(Table table, Object obj) {
		StringBuffer results = new StringBuffer();
		try {
			// 判断是否显示导出
			if (table.getExportExcel().equalsIgnoreCase("1")) {
				// The table and data go into the session under "excelTable" and "excelValue" only
				// when the export flag equals "1" ignoring case; a null flag throws, is swallowed,
				// and gives an empty buffer.
				ActionContext.getActionContext().getSessionMap().put("excelTable", table);
				ActionContext.getActionContext().getSessionMap().put("excelValue", obj);
				results.append("<li>");
				results.append("<a href=\"exportexcel.action\">导出Excel</a>");
				results.append("</li>");
			}
		} catch (Exception e) {
		}
		return results;
	}
	/**
	 * <p>
	 * 描述：[多参数，设定分页]
	 * </p>
	 * 
	 * @param name
	 *            指定名称
	 * @param ipage
	 *            参数Ipage
	 * @return StringBuffer 多参数，设定分页的Html
	 */
	protected StringBuffer getMorePageHtml(List pageListValues, Table table, String name, Ipage ipage) {
		int currPage = ipage.getPageNo();// 当前页
		int sumRecord = ipage.getPageCounts();// 总数量
		// Page count rounds up, e.g. 23 records with page size 10 gives 2 + 1 = 3 pages; page size
		// must be non-zero or this division throws.
		int sumPage = sumRecord / ipage.getPageSize();// 总页数
		if (sumRecord % ipage.getPageSize() > 0) {
			sumPage += 1;
		}
		if (currPage <= 0) {
			currPage = 1;
		}
		// currPage is clamped to 1..sumPage; with no records sumPage is 0, so currPage ends at 0.
		if (currPage > sumPage) {
			currPage = sumPage;
		}
		String linkStr = table.getPageLink();
		StringBuffer results = new StringBuffer("");
		results.append(new StringBuilder().append("<table listid=\"table").append(table.getTableId()).append("\" class=\"page_w\" ")
				.append("width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">").toString());
		// Types 4 and 5 are not wrapped in a form; the same test at the end decides whether the
		// closing tag is written.
		if (!(table.getType() == 4||table.getType() == 5)) {
			results.append(new StringBuilder().append("<form ").append("name=\"").append(name).append("\" ")
					.append("method=\"post\" ").append("action=\"").toString());
			results.append(linkStr);
			results.append("\">\n");
		}
		// 拼装分页内容
		results.append("<tr>");
		results.append("<td>\n");
		results.append("<div class=\"page_wn\">");
		results.append("<ul>");

		// The export item, if any, comes before the paging items for every table type.
		results.append(exportExcel(table, pageListValues));
		// Type 1 falls into type 4's branch, and type 3 into type 5's; any other type gets only
		// the export item.
		switch (table.getType()) {
		case 1: // 普通分页
			// 普通分页
		case 4: // 单参数，设定分页
			// 为了加上参数要加上“?”符号，
			linkStr = new StringBuilder().append(linkStr).append("?").append(table.getPara()).append("=").toString();

			// Page and record totals are shown only in the branch for types 1 and 4.
			results.append(new StringBuilder().append("<li> 总页数：<span>").append(sumPage).append("</span> </li>").toString());
			results.append(new StringBuilder().append("<li> 总记录：<span>").append(sumRecord).append("</span> </li>").toString());
			// 拼装第一页
			if (currPage <= 1) {
				// On the first page the first and previous entries are plain text instead of
				// links.
				results.append("<li class=\"pageli\">首页</li> &nbsp;");
				results.append("<li class=\"pageli\">上一页</li> &nbsp;");

			} else {
				// Page links call VPageGo with the list id "table" plus the table id, the page
				// link and the target page number.
				results.append("<li>").append("<a href=\"").append("javascript:void(0)");
				// 增加VPageGo函数
				results.append(new StringBuilder().append("\"  class=\"fastPlay\"  onclick=\"VPageGo('table").append(table.getTableId()).append("','").toString());
				results.append(table.getPageLink());
				results.append("',1);return false; ").append("\">首页</a></li> &nbsp;");
				// 拼装上一页
				if (sumPage > 1) {
					results.append("<li>").append("<a href=\"").append("javascript:void(0)");
					results.append(new StringBuilder().append("\" onclick=\"VPageGo('table").append(table.getTableId()).append("','").toString());
					results.append(table.getPageLink()).append("',");
					results.append(new StringBuilder().append(currPage - 1).append(");return false; ").toString());
					results.append("\">上一页</a></li> &nbsp;");
				} else {
					results.append("<li class=\"pageli\">上一页</li> &nbsp;");
				}
			}
			// 拼装下一页
			if (currPage < sumPage) {
				// Next and last links appear only while currPage is below sumPage; otherwise both
				// are plain text.
				results.append("<li>").append("<a href=\"").append("javascript:void(0)");
				results.append(new StringBuilder().append("\" onclick=\"VPageGo('table").append(table.getTableId()).append("','").toString());
				results.append(table.getPageLink()).append("',");
				results.append(new StringBuilder().append(currPage + 1).append(");return false; ").toString());
				results.append("\">下一页</a></li> &nbsp; ");
				// 拼装尾页
				results.append("<li>").append("<a href=\"").append("javascript:void(0)");
				results.append(new StringBuilder().append("\" onclick=\"VPageGo('table").append(table.getTableId()).append("','").toString());
				results.append(table.getPageLink()).append("',");
				results.append(new StringBuilder().append(sumPage).append(") ;return false;").toString());
				results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");

			} else {
				results.append("<li class=\"pageli\">下一页</li> &nbsp;");
				results.append("<li class=\"pageli\">尾页</li> &nbsp;");
			}
			// 单参数，设定分页不在替换跳转参数
			if (table.getType() != 4) {
				// Type 1 gets a visible jump box named by the table's para and a go button; type 4
				// gets neither.
				results.append(new StringBuilder().append(" <li> 跳转到：<input name=\"").append(table.getPara()).append("\" ").append("type=\"text\"  size=\"3\"  value=\"")
						.append(currPage).append("\"> ").toString());
				results.append(new StringBuilder().append("<input name =\"submitgo\" ").append("type=\"button\"  class=\"submitgo\" value=\"go\"  ")
						.append("onclick=\"VPageGo('table").append(table.getTableId()).append("');").append("\" > </li> ").toString());
			}
			// The page-size box is written for every type in both branches.
			results.append(new StringBuilder().append(" <li>每页：<input name=\"pageSize\" ").append("type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\"")
					.append(ipage.getPageSize()).append("\">行</li> ").toString());
			break;
			// 单参数-无跳转，单参数无跳转控件
		case 3: // Vpage
			// 为了加上参数要加上“?”符号，
		case 5: // 单参数，设定分页无Form
			// ,为了加上参数要加上“?”符号，
			linkStr = new StringBuilder().append(linkStr).append("?").append(table.getPara()).append("=").toString();

			// 拼装第一页
			if (currPage <= 1) {
				// Same first and previous handling as the branch above, without the totals.
				results.append("<li class=\"pageli\">首页</li> &nbsp;");
				results.append("<li class=\"pageli\">上一页</li> &nbsp;");

			} else {
				results.append("<li>").append("<a href=\"").append("javascript:void(0)");
				results.append(new StringBuilder().append("\" onclick=\"VPageGo('table").append(table.getTableId()).append("','").toString());
				results.append(table.getPageLink()).append("',1) ;return false;");
				results.append("\">首页</a></li> &nbsp;");
				// 拼装上一页
				if (sumPage > 1) {
					results.append("<li>").append("<a href=\"").append("javascript:void(0)");
					results.append(new StringBuilder().append("\" onclick=\"VPageGo('table").append(table.getTableId()).append("','").toString());
					results.append(table.getPageLink()).append("',");
					results.append(new StringBuilder().append(currPage - 1).append(");return false; ").toString());
					results.append("\">上一页</a></li> &nbsp;");
				} else {
					results.append("<li class=\"pageli\">上一页</li> &nbsp;");
				}
			}
			// 拼装下一页
			if (currPage < sumPage) {
				results.append("<li>").append("<a href=\"").append("javascript:void(0)");
				results.append(new StringBuilder().append("\" onclick=\"VPageGo('table").append(table.getTableId()).append("','").toString());
				results.append(table.getPageLink()).append("',");
				results.append(new StringBuilder().append(currPage + 1).append(") ;return false;").toString());
				results.append("\">下一页</a></li> &nbsp; ");
				// 拼装尾页
				results.append("<li>").append("<a href=\"").append("javascript:void(0)");
				results.append(new StringBuilder().append("\" onclick=\"VPageGo('table").append(table.getTableId()).append("','").toString());
				results.append(table.getPageLink()).append("',");
				results.append(new StringBuilder().append(sumPage).append(");return false; ").toString());
				results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");

			} else {
				results.append("<li class=\"pageli\">下一页</li> &nbsp;");
				results.append("<li class=\"pageli\">尾页</li> &nbsp;");
			}
			// 单参数，设定分页不在替换跳转参数
			// 单参数-无跳转，单参数无跳转控件不需要跳转控件
			if (table.getType() != 5) {
				// Type 3 shows the jump box; type 5 keeps the current page in a hidden input and
				// hides the go button.
				results.append(new StringBuilder().append(" <li> 跳转到：<input name=\"").append(table.getPara()).append("\" ").append("type=\"text\"  size=\"3\" value=\"")
						.append(currPage).append("\"> ").toString());
				results.append(new StringBuilder().append("<input name =\"submitgo\" ")
						.append("type=\"button\"  class=\"submitgo\" value=\"go\"  onclick=\"VPageGo('table").append(table.getTableId()).append("');").append("\" > </li> ").toString());
			} else {
				results.append(new StringBuilder().append(" <li> <input name=\"").append(table.getPara()).append("\" type=\"hidden\"  size=\"3\"  value=\"").append(currPage).append("\"> ").toString());
				results.append(new StringBuilder().append("<input name =\"submitgo\" type=\"button\" style=\"display:none\" value=\"go\"  onclick=\"VPageGo('table").append(table.getTableId()).append("');").append("\" > </li> ").toString());
			}
			results.append(new StringBuilder().append(" <li>每页：<input name=\"pageSize\" ").append("type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\"")
					.append(ipage.getPageSize()).append("\">行</li> ").toString());
			break;
		}
		results.append("</ul>");
		results.append("</div>\n");
		results.append("</td></tr>\n");
		// Closes the form only when the matching opening tag was written above.
		if (!(table.getType() == 4||table.getType() == 5)) {
			results.append("</form>\n");
		}
		results.append("</table>\n");
		return results;
	}
	/**
	 * 将 8 位的 yyyyMMdd 格式日期转换为 yyyy-MM-dd 格式，其他长度原样返回；
	 * 
	 * @param date
	 *            String 数据库取出的日期字符串
	 * @return String 转换后的日期字符串
	 */
	private String getStr(String date) {
		String retMsg = "";
		try {
			// Only 8-character input is split into 4, 2 and 2 digits, with the year offset by 1900
			// and the month by -1 as the Date constructor needs; other lengths or non-numeric text
			// come back unchanged.
			if (date.length() == 8) {
				int year = Integer.valueOf(date.substring(0, 4)).intValue() - 1900;
				int month = Integer.valueOf(date.substring(4, 6)).intValue() - 1;
				int day = Integer.valueOf(date.substring(6, 8));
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
	 * <p>
	 * 描述：[返回按钮展现状态]
	 * </p>
	 * 
	 * @param obj
	 *            此行实际数据
	 * @param condition
	 *            不显示按钮条件
	 * @return boolean 返回按钮展现状态
	 */
	private boolean getButtonShow(Object obj, String condition) {
		// 按钮是否显示，true: 不显示，false：显示
		boolean buttonShowFlag = false;
		// A null or blank condition always shows the button.
		if (condition == null || condition.trim().equals(""))
			return buttonShowFlag;
		// 判断是否不显示按钮
		try {
			// Entries are key-value pairs separated by ";"; a key names a row property and is
			// compared with the value.
			String[] tempArray = condition.split(";");
			String key = "";
			String valueConfig = "";
			String value = "";
			for (int i = 0; i < tempArray.length; i++) {

				if (tempArray[i] == null) {
					continue;
				} else {
					String[] strArray = tempArray[i].split("-");
					key = strArray[0];
					valueConfig = strArray[1];
					// The row property is trimmed, and a null property becomes "".
					Object objectTmp = ProbeFactory.getProbe().getObject(obj, key);
					if (objectTmp != null) {
						value = objectTmp.toString().trim();
					} else {
						value = "";
					}
					// The tokens "!$txDt", "!$brNo" and "!$user" compare the row value with the
					// session attributes "sys_date", "brno" and "tlrno"; the loop stops at the
					// first token entry whatever the result.
					if (valueConfig.equals("!$txDt")) {
						// 判断当前交易日期
						valueConfig = (String) ServletActionContext.getRequest().getSession().getAttribute("sys_date");
						if (!value.equals(valueConfig)) {
							buttonShowFlag = true;
						}
						break;
					} else if (valueConfig.equals("!$brNo")) {
						// 判断当前交易机构
						valueConfig = (String) ServletActionContext.getRequest().getSession().getAttribute("brno");
						if (!value.equals(valueConfig)) {
							buttonShowFlag = true;
						}
						break;
					} else if (valueConfig.equals("!$user")) {
						// 判断当前交易用户
						valueConfig = (String) ServletActionContext.getRequest().getSession().getAttribute("tlrno");
						if (!value.equals(valueConfig)) {
							buttonShowFlag = true;
						}
						break;
					} else {
						// A plain value hides the button on the first equal entry, e.g. "status-1"
						// hides it when status is "1".
						if (value.equals(valueConfig)) {
							buttonShowFlag = true;
							break;
						}
					}

				}
			}
		} catch (Exception e) {
			// A malformed entry stops the loop; since every true result breaks out first, the
			// method then returns false.
			System.out.println("请检查按钮不显示条件配置公式!");
		}
		return buttonShowFlag;
	}

	/**
	 * 过滤为空及类型为 8 的列属性
	 * 
	 * @param TableList[]
	 *            列表的属性
	 * @return TableList[] 返回过滤后的数据的（注意此数组结构已经破坏）
	 */
	private TableList[] getTableColProperty(TableList[] listPropertys) {
		// 保留的列属性集合
		ArrayList al = new ArrayList();
		// Skips null entries and type 8 columns, so the returned array can be shorter than the
		// input.
		for (int i = 0; i < listPropertys.length; i++) {
			if (listPropertys[i] != null && listPropertys[i].getType() != 8) {
				al.add(listPropertys[i]);
				continue;
			}
		}
		TableList[] tableListProperty = (TableList[]) al.toArray(new TableList[al.size()]);
		return tableListProperty;
	}
	/**
	 * 将给定的日期转换为"yyyy-MM-dd"的格式的字符窜
	 * 
	 * @param date
	 * @return String 转换后的日期格式
	 */
	private String dateToStr(final Date date) {
		String dateStr = "";
		try {
			// A null date makes format throw, and the catch returns "".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateStr = sdf.format(date);
		} catch (Exception ex) {
			dateStr = "";
		}
		return dateStr;
	}

	private StringBuffer getAlignHtml(int align) {
		StringBuffer results = new StringBuffer("");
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

	private StringBuffer getStrLenHtml(String valueStr, String para) {
		StringBuffer results = new StringBuffer("");
		try {
			// typePara is read as a base-10 length, e.g. 10 on a 15-character value keeps 10
			// characters plus "...".
			int len = Integer.parseInt(para, 10);
			if (valueStr.length() > len) {
				results.append(new StringBuilder().append(valueStr.substring(0, len)).append("...").toString());
			} else {
				results.append(valueStr);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return results;
	}

	/**
	 * 根据枚举类型，匹配返回此枚举类型的值
	 * 
	 * @param valueStr
	 *            枚举类型的值
	 * @param optionId
	 *            枚举标识
	 * @return StringBuffer 返回枚举的描述
	 */
	private StringBuffer getOptionDes(String valueStr, String optionId) {
		StringBuffer results = new StringBuffer("");
		OptionService optionService = new OptionService();
		// 去除值前后空格
		valueStr = valueStr.trim();
		try {
			// The first option whose value matches ignoring case gives its label; with no match
			// the trimmed value is kept; on an exception, such as a null options array, the buffer
			// returned may be empty.
			OptionsList[] options = optionService.getOptions(optionId);
			boolean found = false;
			for (int i = 0; i < options.length; i++) {
				String value = options[i].getOptionValue();
				String lable = options[i].getOptionLabel();
				if (value.equalsIgnoreCase(valueStr)) {
					results.append(lable);
					found = true;
					break;
				}
			}
			if (!found) {
				results.append(valueStr);
			}
		} catch (Exception e) {
			return results;
		}
		return results;
	}
	/**
	 * <p>
	 * 描述：[从数据库中拿出来数据进行转换]
	 * </p>
	 * 
	 * @param valueStr
	 *            需要转换的数据
	 * @param options
	 *            提前配置好的参数
	 * @return StringBuffer 转换后的数据
	 */
	private StringBuffer getDbOptionDes(String valueStr, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");
		// 去除值前后空格
		valueStr = valueStr.trim();
		try {
			boolean found = false;
			// Same matching as getOptionDes but with options the caller supplies; a null array is
			// caught, printed, and gives an empty buffer.
			for (int i = 0; i < options.length; i++) {
				String value = options[i].getOptionValue();
				String lable = options[i].getOptionLabel();
				if (value.equalsIgnoreCase(valueStr)) {
					results.append(lable);
					found = true;
					break;
				}
			}
			if (!found) {
				results.append(valueStr);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return results;
	}

	/**
	 * 行数据转义：HTML 特殊字符转为实体，反斜杠和换行按 json 字符串转义
	 * 
	 * @param s
	 *            行数据
	 * @return String 转义后的字符串
	 */
	private String escapeJsonHtml(String s) {
		// "&" is replaced first so the entities added next are not escaped again; backslashes are
		// doubled and line breaks become \n or \r, so the text can sit inside a quoted string,
		// e.g. a<b" gives a&lt;b&quot;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;").replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}
}
