/*
 * Renders a configured search or entry form as HTML, one labelled control per field definition,
 * for a Struts tag. getFormHtml is the entry point. It stores the mode and a map of field names to
 * initial values in instance fields, and lays the non-hidden definitions out on a row/column grid.
 * It then writes each definition in array order as a label span plus a control span, and appends
 * hidden inputs unless the mode is "query". getActiveHtml picks each control from its field type,
 * drawing options from OptionService, FormService, the definition's own list or its para string,
 * and getMouseEventHtml supplies the event attributes. The helpers read the mode and value map
 * that getFormHtml sets, so they only make sense after that call, and an instance holds the state
 * of the last form rendered.
 */
package com.core.struts.taglib.sed;

import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.OptionsList;
import com.core.service.screen.FormService;
import com.core.service.screen.OptionService;
import com.core.struts.SystemData;
import com.core.util.BigMoneyUtil;
import com.core.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFormDetailTag extends BaseTag {
	/**
	 * Looks up option lists by key; getActiveHtml passes each field's fieldSize, converted with
	 * String.valueOf, as that key for types 2, 3, 4 and 21.
	 */
	private OptionService optionService = new OptionService();

	/**
	 * Supplies option lists from a field's para value for types 7, 32 and 33; a failing lookup
	 * there is caught and the control is rendered with no options.
	 */
	private FormService formService = new FormService();

	/**
	 * Helper used for label and button link markup, textarea text in query mode and splitting the
	 * para string into options.
	 */
	private Tools ts = Tools.getInstance();

	/**
	 * Read once when the tag is built; only the exact text "false" drops the title attribute from
	 * the outer form div.
	 */
	private String xmlNumberShowFlag = SystemData.getXmlNumberShowFlag();

	/**
	 * Set on each getFormHtml call and read by the renderers; "query" (any case in most checks)
	 * renders values as text instead of input controls.
	 */
	private String mode;

	/**
	 * Field name to non-empty initial value, rebuilt per form; read by the link helpers and by
	 * bigAmt_ fields, which show the value of the field named after the prefix.
	 */
	private HashMap formValueMap;

	/**
	 * Builds the whole form: collects initial values, sizes and fills the layout grid, then writes
	 * one searchInput div per visible field in the order of getFormActives. mode must be non-null,
	 * since it is compared after the fields are written.
	 */
	protected StringBuffer getFormHtml(FormData formData, String mode) {
		this.mode = mode;
		FormActive[] fas = formData.getFormActives();
		String formId = formData.getFormId();

		StringBuffer results = new StringBuffer("");
		// A new map per call, so values from a previously rendered form do not reach this form's
		// links or bigAmt_ amounts.
		formValueMap = new HashMap();

		int rows = 0;// 行
		int cols = 0;// 列
		// A null list is swapped for an empty one so the loops below need no null checks; the
		// output is then just the empty outer div.
		if (fas == null) {
			fas = new FormActive[0];
		}
		for (int i = 0; i < fas.length; i++) {
			// Only fields with both a non-empty name and a non-empty initial value enter the map,
			// so a lookup for a field with a blank value returns null.
			if (fas[i].getFieldName() != null
					&& !fas[i].getFieldName().equalsIgnoreCase("")
					&& fas[i].getInitValue() != null
					&& !fas[i].getInitValue().equalsIgnoreCase("")) {
				formValueMap.put(fas[i].getFieldName(), fas[i].getInitValue());
			}
			// Hidden fields (type 99) take no grid space; every other field widens the grid to its
			// row and to the larger of its label and field column, e.g. row 3 with labelCol 1 and
			// fieldCol 2 gives at least 3 rows and 2 columns.
			if (fas[i].getFieldType() != 99) {
				int tmpRow = fas[i].getRow();
				int tmpCol = fas[i].getLabelCol() > fas[i].getFieldCol() ? fas[i]
						.getLabelCol() : fas[i].getFieldCol();
				rows = tmpRow > rows ? tmpRow : rows;
				cols = tmpCol > cols ? tmpCol : cols;
			}
		}
		if (rows < 0 || cols < 0) {
			return results;
		}
		ArrayList hiddenList = new ArrayList();
		// Rows and columns are 1-based in the definitions and 0-based here, which is why every
		// index below subtracts one.
		FormActive[][] cellArray = new FormActive[rows][cols];
		// validate='0'标签和字段都显示，validate='1'只显示标签，validate='2'只显示字段
		for (int i = 0; i < fas.length; i++) {
			FormActive cell = fas[i];
			int row = cell.getRow();// 所在行，以1开始
			int rowSpan = cell.getRowSpan();// 行数
			int labelCol = cell.getLabelCol();// 标签所在列,以1开始
			int fieldCol = cell.getFieldCol();// 字段所在列,以1开始
			int labelColSpan = cell.getLabelColSpan();// 标签所占列数
			int fieldColSpan = cell.getFieldColSpan();// 字段所占列数
			int validate = cell.getSelRange();// 显示范围
									// 0:标签和字段都显示；1：只显示标签；2：只显示字段
			int type = cell.getFieldType();// 字段类型 99表示隐藏域
			// Resets the display flag on every field, hidden ones included, before placement sets
			// it to 1 (label only) or 2 (field only).
			cell.setDisplayContent(0);
			if (type == 99) {
				hiddenList.add(cell);
			} else {
				// Last column the cell occupies: the larger of the label and field end columns,
				// minus one. For label 1 span 1 and field 2 span 2 the ends are 2 and 4, so maxCol
				// is 3.
				int maxCol = labelCol + labelColSpan > fieldCol + fieldColSpan ? labelCol
						+ labelColSpan - 1
						: fieldCol + fieldColSpan - 1;
				// A cell whose span runs past the grid is not placed, since the grid was sized
				// from start columns only; in the example above cols must already be 3 or more.
				if (row + rowSpan - 1 <= rows && maxCol <= cols) {
					switch (validate) {
					case 0:
						// Both parts are placed only when the label ends at or before the field's
						// column and neither rectangle holds an earlier cell; otherwise the whole
						// cell stays out of the grid, so earlier definitions win overlaps.
						if (labelCol + labelColSpan <= fieldCol
								&& !isRepeat(cellArray, row - 1, rowSpan,
										labelCol - 1, labelColSpan)
								&& !isRepeat(cellArray, row - 1, rowSpan,
										fieldCol - 1, fieldColSpan)) {// 标签和字段集合均不重复
							// The label rectangle is filled with merged placeholders, then its
							// top-left placeholder gets the label through copyLabel and is
							// unmarked, making it the one cell that stands for the rectangle.
							setMergeCell(cellArray, row - 1, rowSpan,
									labelCol - 1, labelColSpan);
							cellArray[row - 1][labelCol - 1].copyLabel(cell);
							cellArray[row - 1][labelCol - 1]
									.setDisplayContent(1);// 设置只显示标签
							cellArray[row - 1][labelCol - 1].setMerged(false);
							setMergeCell(cellArray, row - 1, rowSpan,
									fieldCol - 1, fieldColSpan);
							// The field's top-left slot holds the definition object itself, so the
							// display and merged flags set below change the caller's FormActive.
							cellArray[row - 1][fieldCol - 1] = cell;
							cellArray[row - 1][fieldCol - 1]
									.setDisplayContent(2);// 设置只显示字段
							cellArray[row - 1][fieldCol - 1].setMerged(false);
						}

						break;
					case 1:
						// Label-only cells claim just the label rectangle; the definition itself
						// is stored there and flagged to show only its label.
						if (!isRepeat(cellArray, row - 1, rowSpan,
								labelCol - 1, labelColSpan)) {// 标签集合不重复
							setMergeCell(cellArray, row - 1, rowSpan,
									labelCol - 1, labelColSpan);
							cellArray[row - 1][labelCol - 1] = cell;
							cellArray[row - 1][labelCol - 1]
									.setDisplayContent(1);// 设置只显示标签
							cellArray[row - 1][labelCol - 1].setMerged(false);
						}
						break;
					case 2:
						// Field-only cells claim just the field rectangle; any other selRange
						// value matches no case and the cell is not placed.
						if (!isRepeat(cellArray, row - 1, rowSpan,
								fieldCol - 1, fieldColSpan)) {// 字段集合不重复
							setMergeCell(cellArray, row - 1, rowSpan,
									fieldCol - 1, fieldColSpan);
							cellArray[row - 1][fieldCol - 1] = cell;
							cellArray[row - 1][fieldCol - 1]
									.setDisplayContent(2);// 设置只显示字段
							cellArray[row - 1][fieldCol - 1].setMerged(false);
						}
					}
				}
			}
		}
		// equals is case-sensitive here, so "FALSE" still gets the title attribute.
		if (xmlNumberShowFlag != null && xmlNumberShowFlag.equals("false")) {
			results.append("<div id=\"form" + formId
					+ "\" style=\"width:100%;padding-top:10px\">\n");
		} else {
			results.append("<div id=\"form" + formId
					+ "\" style=\"width:100%;padding-top:10px\" title= \"form"
					+ formId + "\" >\n");
		}
		// Output follows the definitions' array order, not the grid positions computed above; only
		// the hidden type is skipped.
		for (int i = 0; i < fas.length; i++) {
			if (fas[i].getFieldType() != 99) {
				results.append("<div class=\"searchInput\">\n");
				// The boolean argument selects the span-based overloads rather than the table-cell
				// ones.
				results.append(getLableHtml(fas[i], false));
				results.append(this.getFieldHtml(fas[i], false));
				results.append("</div>\n");
			}
		}
		results.append("</div>\n");
		// Hidden inputs are written after the closing div and only outside query mode.
		if (!mode.equalsIgnoreCase("query")) {
			results.append(getHiddenHtml(hiddenList));
		}
		return results;
	}

	/**
	 * Reports whether any slot of the rectangle starting at (rowStart, colStart) is already
	 * occupied. The break leaves only the column loop, but the flag stays true, so the result is
	 * unchanged. The caller checks the rectangle lies inside the array first.
	 */
	private boolean isRepeat(FormActive[][] cellArray, int rowStart, int rowLen,
			int colStart, int colLen) {
		boolean isRe = false;
		for (int j = rowStart; j < rowStart + rowLen; j++) {
			for (int k = colStart; k < colStart + colLen; k++) {
				if (cellArray[j][k] != null) {
					isRe = true;
					break;
				}
			}
		}
		return isRe;
	}

	/**
	 * Fills the rectangle with fresh FormActive placeholders marked as merged, overwriting
	 * whatever was there; the caller then replaces or unmarks the top-left slot.
	 */
	private void setMergeCell(FormActive[][] cellArray, int rowStart,
			int rowLen, int colStart, int colLen) {
		for (int j = rowStart; j < rowStart + rowLen; j++) {
			for (int k = colStart; k < colStart + colLen; k++) {
				cellArray[j][k] = new FormActive();
				cellArray[j][k].setMerged(true);
			}
		}
	}

	/**
	 * Label for the search layout: an optional CSS class from labelStyle, a leading non-breaking
	 * space, then either a link built by Tools or the plain name with a colon.
	 */
	private StringBuffer getLableHtml(FormActive fa, boolean preview) {
		StringBuffer results = new StringBuffer("<span");
		if (fa.getLabelStyle() != null
				&& !fa.getLabelStyle().trim().equalsIgnoreCase("")) {
			results.append(" class=\"" + fa.getLabelStyle() + "\"");
		}
		results.append(">" + "&nbsp;");
		// A non-empty labelLink hands the name and link to Tools together with the current value
		// map; otherwise labelDirect decides vertical or horizontal text.
		if (fa.getLabelLink() != null && !fa.getLabelLink().equalsIgnoreCase("")) {
			String linkStr = ts.getLinkHtml(formValueMap, fa.getLabelName(), fa
					.getLabelLink());
			results.append(linkStr);
		} else {
			results.append(getLabelNameHtml(fa.getLabelName(), fa
					.getLabelDirect()));
		}
		results.append("</span>\n");
		return results;
	}

	/**
	 * Field for the search layout: the control, any configured button, then a span with the unit
	 * text and a red asterisk when mustInput, trimmed, is "1". mustInput must be non-null because
	 * it is trimmed.
	 */
	private StringBuffer getFieldHtml(FormActive fa, boolean preview) {
		StringBuffer results = new StringBuffer();
		results.append("<span>");
		results.append(getActiveHtml(fa));
		results.append(this.getButtonHtml(fa));
		// 标签单位及是否允许为空的标注
		results.append("<span>");
		if (fa.getUnit() != null && !fa.getUnit().equals("")) {
			results.append(fa.getUnit());
		}
		// 0为非必录，1为必录
		if (!fa.getMustInput().trim().equalsIgnoreCase("1")) {
		} else {
			results.append("<font color=\"#FF0000\">*&nbsp;</font> ");
		}
		results.append("</span>");
		results.append("</span>\n");
		return results;
	}

	/**
	 * Writes each hidden definition as an input of type hidden through the same path as text
	 * fields, so its initial value is formatted by data type.
	 */
	private StringBuffer getHiddenHtml(ArrayList hiddenList) {
		StringBuffer results = new StringBuffer();
		for (int i = 0; i < hiddenList.size(); i++) {
			results.append(getBaseFieldHtml((FormActive) hiddenList.get(i),
					"hidden"));
		}
		return results;
	}

	/**
	 * A blank table cell in the value style.
	 */
	private StringBuffer getEmptyHtml() {
		StringBuffer results = new StringBuffer();
		results.append("<td");
		results.append(" class=\"tdvalue\">\n");
		results.append(" &nbsp </td>\n");
		return results;
	}

	/**
	 * type 1 prints the label vertically, each character followed by a colon, e.g. "Ab" becomes
	 * "A:b:", and a null name there yields nothing. Any other type prints the whole name followed
	 * by one colon.
	 */
	private StringBuffer getLabelNameHtml(String labelName, int type) {
		StringBuffer results = new StringBuffer();
		if (type == 1) {
			if (labelName == null) {

			} else {
				// 标签垂直显示
				for (int i = 0; i < labelName.length(); i++) {
					results.append(labelName.charAt(i) + ":");
				}
			}
		} else {
			// 标签水平显示
			results.append(labelName + ":");
		}
		return results;
	}

	/**
	 * title attribute for a non-empty text, otherwise an empty buffer.
	 */
	private StringBuffer getAltHtml(String alt) {
		StringBuffer results = new StringBuffer("");
		if (alt != null && !alt.equalsIgnoreCase("")) {
			results.append(" title=\"" + alt + "\"");
		}
		return results;
	}

	/**
	 * Table-cell variant of the label. When the field has a column, the label spans up to it:
	 * labelCol 1 and fieldCol 4 give colspan 3, and a span of 1 writes no colspan. A link is
	 * written as a plain anchor and the required asterisk sits inside this cell.
	 */
	private StringBuffer getLableHtml(FormActive fa, int nextCol) {
		if (fa.getFieldCol() > 0) {
			nextCol = fa.getFieldCol();
		}
		StringBuffer results = new StringBuffer("<td");
		if (nextCol - fa.getLabelCol() > 1) {
			results.append(" colspan=\""
					+ String.valueOf(nextCol - fa.getLabelCol()) + "\"");
		}
		results.append(getWidthHtml(fa.getLabelWidth()));
		results.append(getAlignHtml(fa.getLabelAlign()));
		results.append(" class=\"tdlable  tdlablebg\" >");
		if (fa.getLabelLink() != null && !fa.getLabelLink().equalsIgnoreCase("")) {
			results.append("<a href=\"" + fa.getLabelLink() + "\">");
			results.append(fa.getLabelName());
			results.append("</a>\n");
		} else {
			results.append(fa.getLabelName());
		}
		// 0为非必录，1为必录
		if (!fa.getMustInput().trim().equalsIgnoreCase("1")) {
		} else {
			results.append("<font color=\"#FF0000\">*</font> ");
		}

		results.append("</td>\n");
		return results;
	}

	/**
	 * Table-cell variant of the control; a field with no positive column produces nothing. The
	 * colspan is nextCol minus fieldCol when above 1, e.g. nextCol 6 and fieldCol 3 give colspan
	 * 3.
	 */
	private StringBuffer getFieldHtml(FormActive fa, int nextCol) {
		StringBuffer results = new StringBuffer();
		if (fa.getFieldCol() <= 0) {
			return results;
		}
		results.append("<td");
		if (nextCol - fa.getFieldCol() > 1) {
			results.append(" colspan=\""
					+ String.valueOf(nextCol - fa.getFieldCol()) + "\"");
		}
		results.append(getWidthHtml(fa.getFieldWidth()));
		results.append(getAlignHtml(fa.getFieldAlign()));
		results.append(" class=\"tdvalue\">\n");
		results.append(getActiveHtml(fa));
		results.append("</td>\n");
		return results;
	}

	/**
	 * Chooses the control from the field type and where its options come from; an unlisted type
	 * yields an empty buffer. Types 2, 3, 4 and 21 look options up by fieldSize, 7, 32 and 33 by
	 * para through FormService, 8 and 31 use the definition's own list, and 22 and 41 parse para
	 * into value-label pairs.
	 */
	private StringBuffer getActiveHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");
		switch (fa.getFieldType()) {
		case 1: // 普通输入域
			results.append(getBaseFieldHtml(fa, "text"));
			break;
		case 2: // 下拉域
			OptionsList[] options = optionService.getOptions(String.valueOf(fa
					.getFieldSize()));
			results.append(getSelectHtml(fa, options));
			break;
		case 3: // 多选框
			OptionsList[] optionCheck = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			results.append(getCheckboxHtml(fa, optionCheck));
			break;
		case 4: // 单选框
			OptionsList[] optionRadio = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			results.append(getRadioHtml(fa, optionRadio));
			break;
		case 5: // 多行文本框
			results.append(getTextareaHtml(fa));
			break;
		case 6: // 密码输入域
			results.append(getBaseFieldHtml(fa, "password"));
			break;
		case 7: // 其他下拉域
			try {
				// Any exception from the lookup or the array conversion falls back to a select
				// with no options; the trace is printed and rendering goes on.
				List optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				results.append(getSelectHtml(fa, optionsArray));
			} catch (Exception ex1) {
				results.append(getSelectHtml(fa, null));
				ex1.printStackTrace();
			}
			break;
		case 8: // 下拉域：选项取自要素自带的选项列表
			List tmpList = fa.getOptionArray();
			// Without its own list this type writes a bare non-breaking space instead of a select.
			if (tmpList == null) {
				results.append("&nbsp");
			} else {
				OptionsList[] optionsArray = (OptionsList[]) tmpList
						.toArray(new OptionsList[tmpList.size()]);
				results.append(getSelectHtml(fa, optionsArray));
			}
			break;
		case 9: // 附件类型
			results.append(getBaseFieldHtml(fa, "file"));
			break;
		case 21: // 系统预置下拉域
			OptionsList[] tmpOptions = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			OptionsList[] optionsNew = null;
			// An empty first entry is prepended only when there are options, e.g. three options
			// become four with the blank at index 0; with none, null is passed and the select has
			// no options.
			if (tmpOptions != null && tmpOptions.length > 0) {
				OptionsList emptyItem = new OptionsList();
				emptyItem.setOptionLabel("");
				emptyItem.setOptionValue("");
				optionsNew = new OptionsList[tmpOptions.length + 1];
				optionsNew[0] = emptyItem;
				for (int i = 1; i < optionsNew.length; i++) {
					optionsNew[i] = tmpOptions[i - 1];
				}
			}
			results.append(getSelectHtml(fa, optionsNew));
			break;
		case 22:// 普通输入域形式下拉
			List options2 = getOptions(fa.getPara());
			OptionsList[] optionsNew2 = null;
			// An empty parse result becomes a zero-length array rather than null, which in entry
			// mode still writes an empty select tag.
			if (options2 == null || options2.size() == 0) {
				optionsNew2 = new OptionsList[0];
			} else {
				optionsNew2 = (OptionsList[]) options2
						.toArray(new OptionsList[options2.size()]);
			}
			results.append(getSelectHtml(fa, optionsNew2));
			break;
		case 31: // 多选框
			List tmpListCk = fa.getOptionArray();
			// A missing list passes null, which getCheckboxHtml renders as a non-breaking space.
			if (tmpListCk == null) {
				results.append(getCheckboxHtml(fa, null));
			} else {
				OptionsList[] optionsArray = (OptionsList[]) tmpListCk
						.toArray(new OptionsList[tmpListCk.size()]);
				results.append(getCheckboxHtml(fa, optionsArray));
			}
			break;
		case 32: // 其他多选
			try {
				List optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				results.append(getCheckboxHtml(fa, optionsArray));
			} catch (Exception ex1) {
				results.append(getCheckboxHtml(fa, null));
				ex1.printStackTrace();
			}
			break;
		case 33: // 其他下拉，首项为空
			try {
				List optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				OptionsList[] optionsNewArray = null;
				// Same blank-first rule as type 21, applied to the FormService list.
				if (optionsArray != null && optionsArray.length > 0) {
					OptionsList emptyItem = new OptionsList();
					emptyItem.setOptionLabel("");
					emptyItem.setOptionValue("");
					optionsNewArray = new OptionsList[optionsArray.length + 1];
					optionsNewArray[0] = emptyItem;
					for (int i = 1; i < optionsNewArray.length; i++) {
						optionsNewArray[i] = optionsArray[i - 1];
					}
				}
				results.append(getSelectHtml(fa, optionsNewArray));
			} catch (Exception ex1) {
				results.append(getSelectHtml(fa, null));
				ex1.printStackTrace();
			}
			break;
		case 41: // 普通输入域形式的单选
			List optionsR = getOptions(fa.getPara());
			OptionsList[] optionsNewR2 = null;
			// getOptions returns a list in every case, so size can be read without a null check.
			if (optionsR.size() == 0) {
				optionsNewR2 = new OptionsList[0];
			} else {
				optionsNewR2 = (OptionsList[]) optionsR
						.toArray(new OptionsList[optionsR.size()]);
			}
			results.append(getRadioHtml(fa, optionsNewR2));
			break;

		}
		return results;
	}

	/**
	 * In query mode prints the label of the first option whose value matches the initial value,
	 * then a non-breaking space. In entry mode builds a select: a read-only field lists only its
	 * matching option, otherwise every option with matches marked selected. Data types 3 and 4
	 * compare as double and float, so "2.50" matches "2.5"; other types need equal strings.
	 */
	private StringBuffer getSelectHtml(FormActive fa, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {// 查询模式
			if (options != null && options.length > 0) {
				for (int i = 0; i < options.length; i++) {
					// A value or initial value that does not parse throws; the exception is
					// swallowed and the next option is tried.
					if (fa.getDataType() == 3 || fa.getDataType() == 4) {// 数字型
						try {
							if (fa.getDataType() == 3) {
								if (Double.parseDouble(options[i]
										.getOptionValue()) == Double
										.parseDouble(fa.getInitValue())) {
									results.append(options[i].getOptionLabel());
									break;
								}
							} else {
								if (Float.parseFloat(options[i].getOptionValue()) == Float
										.parseFloat(fa.getInitValue())) {
									results.append(options[i].getOptionLabel());
									break;
								}
							}
						} catch (Exception e) {
						}
					} else {// 字符型

						if (options[i].getOptionValue().equals(
								fa.getInitValue())) {
							results.append(options[i].getOptionLabel());
							break;
						}
					}
				}
			}
			// Appended whether or not an option matched.
			results.append("&nbsp");
		} else {
			// Byte length of the longest label, counted with the platform default charset; in the
			// read-only case it is the matched label's length, or 0 with no match.
			int maxlableByteLength = 0;// 存放选项显示文字最长字节数
			StringBuffer optionsResults = new StringBuffer("");
			if (options != null) {// 选项非空
				if (fa.getReadonly() != null
						&& fa.getReadonly().equalsIgnoreCase("1")) {// 只读下拉框
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (fa.getDataType() == 3 || fa.getDataType() == 4) {// 数字型
							try {
								if (fa.getDataType() == 3) {
									if (Double.parseDouble(value) == Double
											.parseDouble(fa.getInitValue())) {
										optionsResults
												.append("<option value=\""
														+ value + "\"" + ">"
														+ lable + "</option>\n");
										maxlableByteLength = lable.getBytes().length;
										break;
									}
								} else {
									if (Float.parseFloat(value) == Float
											.parseFloat(fa.getInitValue())) {
										optionsResults
												.append("<option value=\""
														+ value + "\"" + ">"
														+ lable + "</option>\n");
										maxlableByteLength = lable.getBytes().length;
										break;
									}
								}
							} catch (Exception e) {
							}
						} else {// 字符型
							if (value.equals(fa.getInitValue())) {
								optionsResults.append("<option value=\""
										+ value + "\"" + ">" + lable
										+ "</option>\n");
								maxlableByteLength = lable.getBytes().length;
								break;
							}
						}
					}
				} else {// 非只读下拉框
					// Type 8 lists get a blank first option here; other types have theirs
					// prepended in getActiveHtml when wanted.
					if (fa.getFieldType() == 8) {
						optionsResults.append("<option value=\"\"></option>\n");
					}
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						int lableByteLength = lable.getBytes().length;
						if (maxlableByteLength < lableByteLength) {
							maxlableByteLength = lableByteLength;
						}
						optionsResults.append("<option value=\"");
						optionsResults.append(value + "\"");
						if (fa.getDataType() == 3 || fa.getDataType() == 4) {
							try {
								if (fa.getDataType() == 3) {
									if (Double.parseDouble(value) == Double
											.parseDouble(fa.getInitValue())) {
										optionsResults.append(" selected");
									}
								} else {
									if (Float.parseFloat(value) == Float
											.parseFloat(fa.getInitValue())) {
										optionsResults.append(" selected");
									}
								}
							} catch (Exception e) {
							}
						} else {
							if (value.equals(fa.getInitValue())) {
								optionsResults.append(" selected");
							}
						}
						optionsResults.append(">" + lable + "</option>\n");
					}
				}
				
			}
			// Read-only selects are wrapped in two spans, closed again right after the select.
			if (fa.getReadonly() != null
					&& fa.getReadonly().equalsIgnoreCase("1")) {// 只读下拉框
				results.append("<span class=\"select_bg\">  ");
				results.append("<span class=\"select_hid\">  ");
			}
			results.append("<select");
			results.append(" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");
			results.append(" title=\"");
			results.append(fa.getLabelName());
			results.append("\"");
			// Labels under 18 bytes keep the form_select class, e.g. "Yes" at 3 bytes; a longer
			// label drops it.
			if (maxlableByteLength < 18) {
				results.append(" class=\"form_select\" ");
			}
			results.append(" mustinput=\"");
			results.append(fa.getMustInput());
			results.append("\"");
			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}
			results.append(this.getMouseEventHtml(fa));
			results.append(">\n");
			results.append(optionsResults);
			results.append("</select>\n");
			if (fa.getReadonly() != null
					&& fa.getReadonly().equalsIgnoreCase("1")) {// 只读下拉框
				results.append("</span> ");
				results.append("</span> ");
			}
		}

		return results;
	}

	/**
	 * Query mode prints only the matching option's label, and nothing when none matches. In entry
	 * mode a read-only field gets just the checked matching radio, while other fields get every
	 * option as a radio, checked when it equals the initial value. A null or empty option array
	 * writes a non-breaking space in entry mode.
	 */
	private StringBuffer getRadioHtml(FormActive fa, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");
		int maxLen = fa.getMaxLength();
		if (mode.equalsIgnoreCase("query")) {// 查询模式
			if (options != null) {
				for (int i = 0; i < options.length; i++) {
					if (options[i].getOptionValue().equals(fa.getInitValue())) {
						results.append(options[i].getOptionLabel());
						return results;
					}
				}
			}
		} else {
			if (options != null && options.length > 0) {
				if (fa.getReadonly() != null
						&& fa.getReadonly().equalsIgnoreCase("1")) {// 只读选组
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (value.equals(fa.getInitValue())) {
							results.append(" <input type=\"radio\" title=\""
									+ fa.getLabelName() + "\"" + "  name=\""
									+ fa.getFieldName() + "\"" + " value=\""
									+ value + "\"" + " checked > " + lable
									+ "\n");
							return results;
						}
					}
				} else {// 非只读选组
					for (int i = 0; i < options.length; i++) {
						results.append(" <input type=\"radio\"");
						results.append(" name=\"");
						results.append(fa.getFieldName());
						results.append("\"");
						results.append(" title=\"");
						results.append(fa.getLabelName());
						results.append("\"");
						results.append(" mustinput=\"");
						results.append(fa.getMustInput());
						results.append("\"");
						results.append(" dataType=\"");
						results.append(fa.getDataType());
						results.append("\"");
						if (fa.getMaxLength() > 0) {
							results.append(" maxlength=\"");
							results.append(fa.getMaxLength());
							results.append("\"");
						}
						results.append(" value=\"");
						results.append(options[i].getOptionValue() + "\"");
						results.append(this.getMouseEventHtml(fa));
						// The null check keeps a missing initial value from matching, so no option
						// is then checked.
						if (fa.getInitValue() != null && fa.getInitValue().equals(options[i].getOptionValue())) {
							results.append(" checked");
						}
						results.append("> " + options[i].getOptionLabel() + "\n");
						// maxLength doubles as the number of radios per line: with 3, a break
						// follows the 3rd, the 6th and so on; 0 keeps them on one line.
						if (maxLen != 0 && (i + 1) % maxLen == 0) {
							results.append("<br>");
						}
					}
				}
			} else {
				results.append("&nbsp");
			}
		}
		return results;
	}

	/**
	 * Writes every option as a checkbox in all modes; in query mode and for read-only fields they
	 * are disabled and their click handlers undo any toggle. A null initial value is replaced on
	 * the definition itself by an empty string.
	 */
	private StringBuffer getCheckboxHtml(FormActive fa, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");
		int maxLen = fa.getMaxLength();
		// Done before the loop because the checked test calls indexOf and startsWith on the
		// initial value.
		if (fa.getInitValue() == null) {
			fa.setInitValue("");
		}
		if (options != null && options.length > 0) {
			for (int i = 0; i < options.length; i++) {
				results.append(" <input type=\"checkbox\"");
				results.append(" name=\"");
				results.append(fa.getFieldName());
				results.append("\"");
				results.append(" title=\"");
				results.append(fa.getLabelName());
				results.append("\"");
				results.append(" mustinput=\"");
				results.append(fa.getMustInput());
				results.append("\"");
				if (fa.getMaxLength() > 0) {
					results.append(" maxlength=\"");
					results.append(fa.getMaxLength());
					results.append("\"");
				}
				results.append(" dataType=\"");
				results.append(fa.getDataType());
				results.append("\"");
				results.append(" value=\"");
				results.append(options[i].getOptionValue() + "\"");
				results.append(this.getMouseEventHtml(fa));
				// The initial value is a pipe-separated list: an option is checked when its value
				// appears between pipes or at the start followed by a pipe, so "a|b|" checks both
				// a and b.
				if ((fa.getInitValue().indexOf("|" + options[i].getOptionValue() + "|") > -1)
						|| (fa.getInitValue().startsWith(options[i]
								.getOptionValue()
								+ "|"))) {
					results.append(" checked");
				}
				// 查询和只读都不可编辑
				if (mode.equalsIgnoreCase("query")) {
					results.append(" disabled=\"disabled\" ");
					results
							.append(" onclick=\"this.checked=!checked;\" ondblclick=\"this.checked=!checked;\" ");
				} else if (fa.getReadonly() != null
						&& fa.getReadonly().equalsIgnoreCase("1")) {
					results.append(" disabled=\"disabled\" ");
					results
							.append(" onclick=\"this.checked=!checked;\" ondblclick=\"this.checked=!checked;\" ");
				}

				results.append("> " + options[i].getOptionLabel() + "\n");
				// Same per-line grouping by maxLength as the radios.
				if (maxLen != 0 && (i + 1) % maxLen == 0) {
					results.append("<br>");
				}
			}
			return results;
		} else {
			results.append("&nbsp");
			return results;
		}
	}

	/**
	 * Query mode prints the initial value through Tools.htmlcode followed by a non-breaking space,
	 * or nothing when it is null. Entry mode writes a textarea whose cols come from fieldSize and
	 * rows from textAreaFieldRows, with the initial value escaped as its content.
	 */
	private StringBuffer getTextareaHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {// 查询模式
			if (fa.getInitValue() != null) {
				results.append(ts.htmlcode(fa.getInitValue()) + "&nbsp");
			}
		} else {// 录入模式
			results.append("<textarea");
			results.append(" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");
			results.append(" title=\"");
			results.append(fa.getLabelName());
			results.append("\"");
			results.append(" mustinput=\"");
			results.append(fa.getMustInput());
			results.append("\"");
			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}
			results.append(" dataType=\"");
			results.append(fa.getDataType());
			results.append("\"");
			if (fa.getFieldSize() != null
					&& !fa.getFieldSize().trim().equalsIgnoreCase("")) {
				results.append(" cols=\"");
				results.append(fa.getFieldSize());
				results.append("\"");
			}
			if (fa.getTextAreaFieldRows() != null
					&& !fa.getTextAreaFieldRows().trim().equalsIgnoreCase("")) {
				results.append(" rows=\"");
				results.append(fa.getTextAreaFieldRows());
				results.append("\"");
			}
			results.append(this.getMouseEventHtml(fa));
			if (fa.getReadonly() != null
					&& fa.getReadonly().equalsIgnoreCase("1")) {
				results.append(" readonly");
			}
			results.append(">");
			// Escaping keeps markup inside the stored text from ending the textarea element.
			if (fa.getInitValue() != null) {
				results.append(escapeHtml(fa.getInitValue()));
			}
			results.append("</textarea>");
		}

		return results;
	}

	/**
	 * 取得form中的事件与函数
	 * 
	 * @param fa
	 */
	private StringBuffer getMouseEventHtml(FormActive fa) {
		// Builds a control's event attributes. When a calculation and its event name are both set,
		// onCalculation('...') joins the handler that calculationType names, which must be exactly
		// "onBlur", "onChange", "onClick" or "onFocus". Blur always runs func_uior_valTypeImm.
		// Data types 1, 2, 3, 4, 8, 9 and 12 add resetTimes on blur and selectInput on focus, and
		// type 5 textareas add character-info and line-count hooks. The CSS class is appended
		// last.
		StringBuffer results = new StringBuffer("");
		if (fa.getCalculation() != null && !fa.getCalculation().equalsIgnoreCase("")
				&& fa.getCalculationType() != null
				&& !fa.getCalculationType().equalsIgnoreCase("")) {
			// 有公式计算时，onCalculation挂在calculationType指定的事件上

			// onBlur
			if (fa.getOnblur() != null && !fa.getOnblur().equalsIgnoreCase("")) {
				results.append(" onBlur=\"");
				// With calculation "a+b" and a custom blur "chk()", this writes
				// onBlur="chk();onCalculation('a+b');func_uior_valTypeImm(this);".
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(fa.getOnblur() + ";" + "onCalculation('"
							+ fa.getCalculation() + "')");
					results.append(";" + "func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
						results.append("resetTimes();");

					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
				}

				else {
					results.append(fa.getOnblur());
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
				}

				results.append("\"");

			} else {
				// No custom blur: the calculation still runs on blur when requested, otherwise
				// only the basic validation does.
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(" onBlur=\"");
					results.append("onCalculation('" + fa.getCalculation()
							+ "')");
					results.append(";" + "func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}

					results.append("\"");

				} else {
					// 未定义onBlur时也要做基本校验
					results.append(" onBlur=\"");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9
							||fa.getDataType()==12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}

					results.append("\"");
				}
			}

			// onChange
			if (fa.getOnchange() != null
					&& !fa.getOnchange().equalsIgnoreCase("")) {
				results.append(" onchange=\"");
				// e.g. onchange "f()" with type onChange gives
				// onchange="f();onCalculation('a+b')"; a change handler is written only when one
				// of the two applies.
				if (fa.getCalculationType().equals("onChange")) {
					results.append(fa.getOnchange() + ";"
							+ "onCalculation" + "('" + fa.getCalculation()
							+ "')");
				} else {
					results.append(fa.getOnchange());
				}

				results.append("\"");

			} else {
				if (fa.getCalculationType().equals("onChange")) {
					results.append(" onchange=\"");
					results.append("onCalculation" + "('"
							+ fa.getCalculation() + "')");
					results.append("\"");
				}
			}

			// onClick
			if (fa.getOnclick() != null
					&& !fa.getOnclick().equalsIgnoreCase("")) {
				results.append(" onClick=\"");
				if (fa.getCalculationType().equals("onClick")) {
					results.append(fa.getOnclick() + ";" + "onCalculation('"
							+ fa.getCalculation() + "');");
				} else {
					results.append(fa.getOnclick());
					results.append(";");
				}
				results.append("\"");
			} else {
				// A calculation bound to click alone also selects the input's text for the listed
				// data types.
				if (fa.getCalculationType().equals("onClick")) {
					results.append(" onClick=\"");
					results.append("onCalculation('" + fa.getCalculation()
							+ "');");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
						results.append("selectInput(this);");
					}
					results.append("\"");
				}
			}

			// onFocus
			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {
				results.append(" onFocus=\"");
				if (fa.getCalculationType().equals("onFocus")) {
					results.append(fa.getOnfocus() + ";" + "onCalculation('"
							+ fa.getCalculation() + "');");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
						results.append("selectInput(this);");
					}
					if (fa.getFieldType() == 5) {
						results.append("showCharsInfo(this);");
					}
				} else {
					results.append(fa.getOnfocus());
					results.append(";");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
						results.append("selectInput(this);");
					}
					if (fa.getFieldType() == 5) {
						results.append("showCharsInfo(this);");
					}

				}

				results.append("\"");
			} else {
				if (fa.getCalculationType().equals("onFocus")) {
					results.append(" onFocus=\"");
					results.append("onCalculation('" + fa.getCalculation()
							+ "');");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
						results.append("selectInput(this);");
					}
					if (fa.getFieldType() == 5) {
						results.append("showCharsInfo(this);");
					}
					results.append("\"");
				} else {// 既没有公式的onFocus也没有自定义的onFocus

					// With no focus handler at all, the listed data types still select their text
					// on focus and textareas show their character info.
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
						results.append(" onFocus=\"");
						results.append("selectInput(this);");
						results.append("\"");
					}
					if (fa.getFieldType() == 5) {// 多行文本框
						results.append(" onFocus=\"");
						results.append("showCharsInfo(this);");
						results.append("\"");

					}
				}
			}
			// onkeyup
			if (fa.getOnkeyup() != null
					&& !fa.getOnkeyup().equalsIgnoreCase("")) {
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				// Money fields (data type 12) reformat on each key release through toMoney, after
				// any custom handler.
				if(fa.getDataType() == 12){
					results.append(";toMoney(this);");
				}
                if (fa.getFieldType() == 5) {
					results
							.append(";textareaInputCount(this);");// 多行文本行数限制
                }
				
				results.append("\"");
			} else {
				if(fa.getDataType() == 12){
					results.append(" onkeyup=\"");
					results.append("toMoney(this);");
					results.append("\"");
				}
				if (fa.getFieldType()==5){
					results.append(" onkeyup=\"textareaInputCount(this);\"");// 多行文本行数限制
				}
			}

			if (fa.getOnkeypress() != null
					&& !fa.getOnkeypress().equalsIgnoreCase("")) {
				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());
				results.append("\"");
			}

			// onmousedown
			if (fa.getOnmousedown() != null
					&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			} else {
				// Mouse-down and key-down fall back to enterKey() in both branches, so these two
				// attributes appear on every control that uses this method.
				results.append(" onmousedown=\"enterKey();\"");
			}

			// onkeydown
			if (fa.getOnkeydown() != null
					&& !fa.getOnkeydown().equalsIgnoreCase("")) {
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown() + ";");
				results.append("\"");
			} else {
				results.append(" onkeydown=" + "\"enterKey();");
				results.append("\"");
			}

		} else {// 没有公式时只做基本校验
			// Without a calculation the same validation and focus hooks apply, minus
			// onCalculation; change and click handlers appear only when configured.
			if (fa.getOnblur() != null && !fa.getOnblur().equalsIgnoreCase("")) {
				results.append(" onBlur=\"");
				results.append(fa.getOnblur());
				results.append(";");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
					results.append("resetTimes();");

				}
				if (fa.getFieldType() == 5) {
					results.append("hideCharsInfo(this);");

				}

				results.append("\"");
			} else {
				results.append(" onBlur=\"");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 ||fa.getDataType()==12) {
					results.append("resetTimes();");
				}
				if (fa.getFieldType() == 5) {
					results.append("hideCharsInfo(this);");
				}

				results.append("\"");
			}

			if (fa.getOnchange() != null
					&& !fa.getOnchange().equalsIgnoreCase("")) {
				results.append(" onchange=\"");
				results.append(fa.getOnchange());
				results.append("\"");
			}

			if (fa.getOnclick() != null
					&& !fa.getOnclick().equalsIgnoreCase("")) {
				results.append(" onClick=\"");
				results.append(fa.getOnclick() + ";");
				results.append("\"");
			}

			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {
				results.append(" onFocus=\"");
				results.append(fa.getOnfocus() + ";");

				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
					results.append("selectInput(this);");
				}
				if (fa.getFieldType() == 5) {
					results.append("showCharsInfo(this);");
				}
				results.append("\"");
			} else {
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9||fa.getDataType()==12) {
					results.append(" onFocus=\"");
					results.append("selectInput(this);");
					results.append("\"");
				}
				if (fa.getFieldType() == 5) {
					results.append(" onFocus=\"");
					results.append("showCharsInfo(this);");
					results.append("\"");
				}
			}

			if (fa.getOnkeyup() != null
					&& !fa.getOnkeyup().equalsIgnoreCase("")) {
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				if(fa.getDataType() == 12){
					results.append(";toMoney(this)");
				}
				if (fa.getFieldType() == 5) {
					results.append(";textareaInputCount(this)");// 多行文本行数限制
				}
				results.append("\"");
			} else {
				if(fa.getDataType() == 12){
					results.append(" onkeyup=\"toMoney(this)\"");
				}
				if (fa.getFieldType() == 5) {
					results.append(" onkeyup=\"textareaInputCount(this)\"");// 多行文本行数限制
				}
			}

			if (fa.getOnkeypress() != null
					&& !fa.getOnkeypress().equalsIgnoreCase("")) {
				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());
				results.append("\"");
			}

			// onmousedown
			if (fa.getOnmousedown() != null
					&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			} else {
				results.append(" onmousedown=\"enterKey()\"");
			}

			// onkeydown
			if (fa.getOnkeydown() != null
					&& !fa.getOnkeydown().equalsIgnoreCase("")) {
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown() + ";");
				results.append("\"");
			} else {
				results.append(" onkeydown=" + "\"enterKey();");
				results.append("\"");

			}
		}
		// 只读输入框及日期型输入框的样式
		if ("1".equalsIgnoreCase(fa.getReadonly())) {
			if (fa.getDataType() != 6) {// 非日期型
				results.append(" class=\"BOTTOM_LINE\"");
			} else {
				if (fa.getOnclick() != null && !fa.getOnclick().trim().equals("")) {// 有点击事件
					results.append(" class=\"datelogo \"");
				} else {// 没有点击事件
					results.append(" class=\"datelogo BOTTOM_LINE\"");
				}
			}
		} else {
			if (fa.getDataType() == 6) {// 日期型
				results.append(" class=\"datelogo\"");
			}
		}

		return results;
	}

	/**
	 * 取得普通输入域的HTML
	 * 
	 * @param fa
	 * @param type ：form显示类型，text，password，file，hidden
	 */
	private StringBuffer getBaseFieldHtml(FormActive fa, String type) {
		// Renders text, password, file and hidden inputs. Query mode writes just the formatted
		// value as text; entry mode writes an input tag with attributes, events and a value
		// formatted the same way. Numeric types use DecimalFormat: 3 and 15 keep 2 to 7 decimals,
		// 8 keeps 4 to 9, 9 keeps 6 to 11, and 12 adds thousands grouping, e.g. 1234567.5 as type
		// 12 gives "1,234,567.50".
		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {// 查询模式
			// bigAmt_ fields show an amount converted by BigMoneyUtil from the map entry of the
			// field named after the seven-character prefix, e.g. bigAmt_total reads total; any
			// failure leaves the text empty.
			if (fa.getFieldName().startsWith("bigAmt_")) {
				try {
					results.append(BigMoneyUtil
							.toChinese((String) formValueMap.get(fa
									.getFieldName().substring(7))));
				} catch (Exception e) {
				}
			} else if (fa.getInitValue() != null) {
				if (fa.getDataType() == 3) {// 数字型
					try {
						// Here and in the other numeric branches, blank values are skipped and
						// unparsable ones are swallowed, so either produces no text.
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat(
									"##0.00#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				} else if (fa.getDataType() == 8) {// 数字型
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat(
									"##0.0000#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				}else if (fa.getDataType() == 12) {// 货币类型
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat(
									"##,##0.00#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				}else if (fa.getDataType() == 15) {// 数字型
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat(
									"##0.00#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				}else if (fa.getDataType() == 9) {// 数字型
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat(
									"##0.000000#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				}else {
					results.append(escapeHtml(fa.getInitValue()));
				}
			}
		} else {// 录单模式
			results.append("<input type=\"");
			results.append(type);
			results.append("\" title=\"");
			results.append(fa.getLabelName());
			results.append("\" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");
			results.append(" dataType=\"");
			results.append(fa.getDataType());
			results.append("\"");
			results.append(" mustinput=\"");
			results.append(fa.getMustInput());
			results.append("\"");
			// Editable date text fields get the calendar class; readonly must be non-null for such
			// fields since it is compared without a null check.
			if (type.equalsIgnoreCase("text")
					&& fa.getDataType() == 6
					&& fa.getReadonly().equalsIgnoreCase("0")) {
				results.append(" class=\"calendar\"");
			}
			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}
			// Data types 17 and 18 carry their para text as a dataScale attribute.
			if (fa.getPara() != null&&!fa.getPara().trim().equals("") && (fa.getDataType()==17||fa.getDataType()==18)){
				//如果是组合要素 放入参数中的标签名
				results.append(" dataScale=\"");
				results.append(fa.getPara());
				results.append("\"");
			}
			if (fa.getFieldSize() != null
					&& !fa.getFieldSize().trim().equalsIgnoreCase("")) {
				results.append(" size=\"");
				results.append(fa.getFieldSize());
				results.append("\"");
			}
			if (fa.getReadonly() != null
					&& fa.getReadonly().equalsIgnoreCase("1")) {
				results.append(" readonly");
			}
			if (fa.getAlt()!=null&&!fa.getAlt().equalsIgnoreCase("")){
				results.append(" alt=\"");
				results.append(fa.getAlt());
				results.append("\"");
			}
			results.append(this.getMouseEventHtml(fa));
			// In entry mode a bigAmt_ field's value is always derived from the mapped field, never
			// from its own initial value.
			if (fa.getFieldName().startsWith("bigAmt_")) {
				results.append(" value=\"");
				try {
					results.append(BigMoneyUtil
							.toChinese((String) formValueMap.get(fa
									.getFieldName().substring(7))));
				} catch (Exception e) {
				}
				results.append("\"");
			} else if (fa.getInitValue() != null
					&& !fa.getInitValue().equalsIgnoreCase("")) {
				// Unlike query mode, a whitespace-only value reaches the numeric parse here; the
				// parse fails and value="" is written for numeric types.
				results.append(" value=\"");
				if (fa.getDataType() == 3) {// 数字型
					try {
						// With at most 7 decimals, 0.123456789 is written as 0.1234568 and 2 as
						// 2.00.
						DecimalFormat df = new DecimalFormat(
								"##0.00#####");
						results.append(df.format(Double.parseDouble(fa
								.getInitValue())));
					} catch (Exception e) {
					}
				} else if (fa.getDataType() == 8) {// 数字四精度型
					try {
						DecimalFormat df = new DecimalFormat(
								"##0.0000#####");
						results.append(df.format(Double.parseDouble(fa
								.getInitValue())));
					} catch (Exception e) {
					}
				}else if (fa.getDataType() == 12) {// 货币类型
					try {
						DecimalFormat df = new DecimalFormat(
								"##,##0.00#####");
						results.append(df.format(Double.parseDouble(fa
								.getInitValue())));
					} catch (Exception e) {
					}
				}else if (fa.getDataType() == 15) {// 数字型
					try {
						DecimalFormat df = new DecimalFormat(
								"##0.00#####");
						results.append(df.format(Double.parseDouble(fa
								.getInitValue())));
					} catch (Exception e) {
					}
				}else if (fa.getDataType() == 9) {// 数字型
					try {
						DecimalFormat df = new DecimalFormat(
								"##0.000000#####");
						results.append(df.format(Double.parseDouble(fa
								.getInitValue())));
					} catch (Exception e) {
					}
				}else {
					results.append(escapeHtml(fa.getInitValue()));
				}
				results.append("\"");
			}
			results.append(">\n");
		}
		return results;
	}

	// 取得FORM中的对应按钮
	private String getButtonHtml(FormActive fa) {
		// buttonCondition is split on semicolons, and the first part, when not blank, names the
		// button (default "..."). When the second part is "pop" the third becomes the onclick
		// handler, or the button is disabled in query mode; any other second part hands the whole
		// condition to Tools.getButtonLinkHtml. For "Pick;pop;openDlg()" the result is a button
		// labelled Pick with onclick="openDlg()".
		StringBuffer results = new StringBuffer("");
		String buttonCondition = fa.getButtonCondition();
		if (buttonCondition != null && !buttonCondition.equals("")) {
			String buttonName = "...";
			String newlinkStr = "";
			try {
				String tempArray[] = buttonCondition.split(";");
				for (int i = 0; i < tempArray.length; i++) {
					if (tempArray[0] != null && !tempArray[0].trim().equals("")) {
						buttonName = tempArray[0];
					}
					if (tempArray[1].equals("pop")) {
						// Unlike most mode checks in this class, this comparison is
						// case-sensitive.
						if (mode.equals("query")) {
							newlinkStr = "disabled=\"disabled\"";
						} else {
							newlinkStr = "onclick=\"" + tempArray[2] + "\"";
						}
					} else {
						newlinkStr = ts.getButtonLinkHtml(formValueMap, fa
								.getLabelName(), buttonCondition);
					}

				}
				results.append("<input type=\"");
				results.append("button");
				results.append("\" value=\"");
				results.append(buttonName);
				results.append("\" name=\"");
				results.append(buttonName);
				results.append("\" ");
				results.append(" class=\"");
				results.append("btn_50");// 固定按钮样式
				results.append("\" ");
				results.append(newlinkStr);
				results.append("> \n");
			} catch (Exception e) {
				// A condition with too few parts throws on the missing index; the message is
				// printed and no button is written.
				System.out.println("FORM中按钮配置信息有误,请检查!");
				return "";
			}
		}
		return results.toString();
	}

	private List getOptions(String para) {
		// Parses para into options: Tools splits it into items, then each item on '-', so "1-Yes"
		// gives value 1 and label Yes. An item that does not split into exactly two parts, e.g.
		// "a-b-c", becomes an option with an empty value and an error label showing the item. A
		// null or empty para gives an empty list, never null.
		ArrayList al = new ArrayList();
		if (para == null || para.equalsIgnoreCase("")) {
			return al;
		}
		String paraArray[] = ts.strToArray(para);
		for (int i = 0; i < paraArray.length; i++) {
			String option[] = ts.strToArray(paraArray[i], '-');
			OptionsList ol = new OptionsList();
			if (option.length == 2) {
				ol.setOptionValue(option[0]);
				ol.setOptionLabel(option[1]);
			} else {
				ol.setOptionValue("");
				ol.setOptionLabel("配置错误:" + paraArray[i]);
			}
			al.add(ol);
		}
		return al;
	}

	// 按100字节宽度给多行文本插入换行
	private String getTextareaString(String initValue) {
		// Inserts <br/> so each line holds about 100 width units, counting a character from U+4E00
		// to U+9FA5 as 2 and any other as 1; null or empty input gives an empty string.
		if (initValue == null || initValue.equalsIgnoreCase("")) {
			return "";
		}
		StringBuffer target = new StringBuffer();
		char[] chars = initValue.toCharArray();
		int count = 0;
		for (int i = 1; i < chars.length + 1; i++) {
			char temp = chars[i - 1];
			// At 99 units a wide character would reach 101, so the break goes before it and it
			// opens the next line at 2; a narrow character fills the line to 100 and the break
			// follows it.
			if (count == 99) {
				if (isChineseChar(temp)) {
					target.append("<br/>");
					target.append(temp);
					count = 2;// 换行时将这个中文的字也放在下一行
				} else {
					target.append(temp);
					target.append("<br/>");// 英文数字组合
					count = 0;
				}
			} else {
				target.append(temp);
				if (isChineseChar(temp)) {
					count = count + 2;
				} else {
					count++;
				}
				// count is at most 100 on this path, so this fires exactly at 100, e.g. after 50
				// wide characters.
				if (count % 100 == 0) {
					target.append("<br/>");
					count = 0;
				}
			}
		}
		return target.toString();
	}

	private String escapeHtml(String s) {
		// Replaces the five HTML-special characters with entities, e.g. a<"b" becomes
		// a&lt;&quot;b&quot;; s must be non-null, which each caller checks first.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '"') {
				sb.append("&quot;");
			} else if (c == '\'') {
				sb.append("&#39;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private boolean isChineseChar(char ch) {
		// True for characters from U+4E00 through U+9FA5 inclusive; comparing the boxed Characters
		// gives the same result as comparing the char values.
		if (new Character(ch).compareTo(new Character('\u4e00')) >= 0
				&& new Character(ch).compareTo(new Character('\u9fa5')) <= 0) {
			return true;
		}
		return false;
	}
}
