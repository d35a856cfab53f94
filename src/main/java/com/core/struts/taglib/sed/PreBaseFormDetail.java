/*
 * Turns a FormData's FormActive elements into the HTML table rows of a form. getFormHtml first
 * sizes a grid from the largest row and column positions of the visible elements. It then places
 * each element's label and field regions into that grid, filling spanned cells with merged
 * placeholders. Finally it writes one <tr> per grid row, skipping the placeholders. Field cells
 * are built by dispatching on the field type to the select, radio, checkbox, textarea or input
 * builders, which add event attributes from getMouseEventHtml. The mode field switches those
 * builders between editable controls and plain display text, and formValueMap carries the current
 * form's initial values to the link and button helpers.
 */
package com.core.struts.taglib.sed;

import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.OptionsList;
import com.core.service.screen.FormService;
import com.core.service.screen.OptionService;
import com.core.struts.SystemData;
import com.core.util.Tools;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统基础JSP增强自定义标签，用来显示表单的详细信息内容
 */

public class PreBaseFormDetail {

	/**
	 * Supplies option lists for field types 2, 3, 4 and 21, looked up with the element's fieldSize
	 * converted to a string as the key.
	 */
	private OptionService optionService = new OptionService();

	/**
	 * Supplies option lists for field types 7 and 32 through getOtherOption, keyed by the
	 * element's para.
	 */
	private FormService formService = new FormService();

	private Tools ts = Tools.getInstance();

	/**
	 * When this equals "query", ignoring case, the select, radio, textarea and base-field builders
	 * write the current value as text instead of a form control, and checkboxes are made to revert
	 * any click.
	 */
	private String mode = "";

	/**
	 * Rebuilt at the start of every getFormHtml call and then read by getLableHtml and
	 * getButtonHtml while the same call runs; one instance rendering two forms at once would share
	 * this map.
	 */
	private HashMap formValueMap;

	public PreBaseFormDetail() {
	}

	/**
	 * 按FormActive中定义的行列位置及合并范围排版所有元素，输出表单的HTML行
	 */
	public StringBuffer getFormHtml(FormData formData) {
		FormActive[] fas = formData.getFormActives();
		StringBuffer results = new StringBuffer("");

		// Starts a fresh map so link and button HTML only sees initial values from the form being
		// rendered now.
		formValueMap = new HashMap();

		// Grid size is the largest 1-based row and column found. Both start at 0, so an empty or
		// all-hidden element array produces no grid rows at all.
		int rows = 0;
		int cols = 0;

		for (int i = 0; i < fas.length; i++) {
			// Only elements that have both a non-empty field name and a non-empty initial value
			// are recorded; a later element with the same name replaces the earlier value.
			if (fas[i].getFieldName() != null
					&& !fas[i].getFieldName().equalsIgnoreCase("")) {
				if (fas[i].getInitValue() != null
						&& !fas[i].getInitValue().equalsIgnoreCase("")) {
					formValueMap.put(fas[i].getFieldName(), fas[i]
							.getInitValue());
				}
			}

			// Field type 99 marks a hidden element; such elements do not count toward the grid
			// size.
			if (fas[i].getFieldType() != 99) {// 非隐藏域
				int tmpRow = fas[i].getRow();
				// Only start columns count here, not spans. Example: labelCol 1, fieldCol 2,
				// fieldColSpan 2 gives cols = 2, while the field needs column 3; the fit test
				// below then drops that element unless another element starts at column 3 or
				// later.
				int tmpCol = fas[i].getLabelCol() > fas[i].getFieldCol() ? fas[i].getLabelCol()
						: fas[i].getFieldCol();
				rows = tmpRow > rows ? tmpRow : rows;
				cols = tmpCol > cols ? tmpCol : cols;
			}
		}

		// An empty buffer goes back when either dimension is negative.
		if (rows < 0 || cols < 0) {
			return results;
		}

		// 开始拆解
		ArrayList hiddenList = new ArrayList();
		// Grid positions are zero-based, so the element at row r and column c goes into
		// [r-1][c-1]. A cell ends up null (empty), a merged placeholder, or the non-merged cell at
		// the top left of a label or field region.
		FormActive[][] cellArray = new FormActive[rows][cols];
		FormActive cell;

		int row, rowSpan, labelCol, fieldCol, labelColSpan, fieldColSpan;
		int validate, type, maxCol;

		for (int i = 0; i < fas.length; i++) {
			cell = fas[i];
			row = cell.getRow();
			rowSpan = cell.getRowSpan();
			labelCol = cell.getLabelCol();
			fieldCol = cell.getFieldCol();
			labelColSpan = cell.getLabelColSpan();
			fieldColSpan = cell.getFieldColSpan();
			validate = cell.getSelRange();
			type = cell.getFieldType();
			// Resets the marker that the renderer uses to choose label output (1) or field output
			// (2). An element that is not placed keeps 0. The setter changes the caller's
			// FormActive object.
			cell.setDisplayContent(0);

			// Hidden elements are set aside in hiddenList and take no grid space.
			if (type == 99) {
				hiddenList.add(cell);
				continue;// 隐藏域不参与排版
			}

			// maxCol is the last column covered by whichever region ends further right. Example:
			// label at 1 with span 1 ends at 1; field at 2 with span 3 ends at 4; maxCol = 4.
			maxCol = labelCol + labelColSpan > fieldCol + fieldColSpan ? labelCol + labelColSpan - 1
					: fieldCol + fieldColSpan - 1;

			// 越格的元素不显示
			if (row + rowSpan - 1 <= rows && maxCol <= cols) {
				// selRange decides which parts are laid out: 0 places both the label and the
				// field, 1 places the label only, and 2 places the field only. Any other value
				// places nothing.
				switch (validate) {
					case 0: {// 都合法
						// Both regions are placed only when the label ends before the field
						// begins. Example: a label at column 1 with span 2 ends at column 2, so a
						// field at column 3 fits, but a field at column 2 causes nothing to be
						// placed.
						if (labelCol + labelColSpan <= fieldCol) {// 标签在字段前

							// Both regions are checked before either one is written, so an element
							// is placed whole or not at all. The first element to claim a cell
							// keeps it, which makes array order decide any overlaps.
							if (isRepeat(cellArray, row - 1, rowSpan, labelCol - 1,
									labelColSpan)
									|| isRepeat(cellArray, row - 1, rowSpan,
											fieldCol - 1, fieldColSpan)) {
								break;// 空间已被占用
							} else {
								// Every cell of the region becomes a merged placeholder. The
								// top-left cell is then turned into the visible cell, so the
								// renderer writes one td carrying the spans and skips the cells it
								// covers.
								setMergeCell(cellArray, row - 1, rowSpan, labelCol - 1,
										labelColSpan);
								// The label takes a copy of the label properties in the
								// placeholder, because the element object itself goes into the
								// field cell below and cannot carry displayContent 1 and 2 at
								// once.
								cellArray[row - 1][labelCol - 1].copyLabel(cell);
								cellArray[row - 1][labelCol - 1].setDisplayContent(1);// 1=label
								cellArray[row - 1][labelCol - 1].setMerged(false);

								setMergeCell(cellArray, row - 1, rowSpan, fieldCol - 1,
										fieldColSpan);
								// The element object itself is stored here, so setting
								// displayContent 2 and merged false changes the caller's instance.
								cellArray[row - 1][fieldCol - 1] = cell;
								cellArray[row - 1][fieldCol - 1].setDisplayContent(2);// 2=field
								cellArray[row - 1][fieldCol - 1].setMerged(false);
							}
						}
						break;
					}
					case 1: {// label有效 字段无效
						if (isRepeat(cellArray, row - 1, rowSpan, labelCol - 1,
								labelColSpan)) {
							break;// 空间已被占用
						} else {
							setMergeCell(cellArray, row - 1, rowSpan, labelCol - 1,
									labelColSpan);
							// With no field region to place, the element object itself can serve
							// as the label cell.
							cellArray[row - 1][labelCol - 1] = cell;
							cellArray[row - 1][labelCol - 1].setDisplayContent(1);// 1=label
							cellArray[row - 1][labelCol - 1].setMerged(false);
						}
						break;
					}
					case 2: {// 字段有效，label无效
						if (isRepeat(cellArray, row - 1, rowSpan, fieldCol - 1,
								fieldColSpan)) {
							break;// 空间已被占用
						} else {
							setMergeCell(cellArray, row - 1, rowSpan, fieldCol - 1,
									fieldColSpan);
							cellArray[row - 1][fieldCol - 1] = cell;
							cellArray[row - 1][fieldCol - 1].setDisplayContent(2);// 2=field
							cellArray[row - 1][fieldCol - 1].setMerged(false);
						}
						break;
					}
				}
			}
		}// 结束单元格拆解

		// 开始输出
		// 输出标题行（需要系统允许显示标题才显示）
		if (rows > 0 && SystemData.getFormTitleShowFlag() != null
				&& SystemData.getFormTitleShowFlag().equals("true")
				&& formData.getFormTitleShowFlag() != null
				&& formData.getFormTitleShowFlag().equals("true")) {// 显示标题行
			results.append("<tr>\n");

			String temp = "";

			temp = "align=\"center\" class=\"bartitle\" ";
			results.append("<td ");
			results.append(" colspan=\"" + cols + "\"");
			results.append(temp + ">" + formData.getTitle() + "</td>");
			results.append("</tr>\n");
		}

		// Each grid cell gives one of three outputs: a null cell becomes an empty td, a merged
		// placeholder writes nothing because a span already covers it, and any other cell becomes
		// label or field HTML according to displayContent.
		for (int i = 0; i < rows; i++) {
			results.append("<tr>\n");

			for (int j = 0; j < cols; j++) {

				try {

					if (cellArray[i][j] == null)
						results.append(getEmptyHtml());
					else if (!cellArray[i][j].isMerged()) {
						if (cellArray[i][j].getDisplayContent() == 1) {// 1-label
							results.append(this.getLableHtml(cellArray[i][j], true));
						} else {
							results.append(this.getFieldHtml(cellArray[i][j], true));
						}
					}

				} catch (Exception e) {
					// A failure in one cell is printed and the loop carries on, so that row is
					// written without the failing cell.
					System.out.println("表单解析到第" + (i + 1) + "行，第"
							+ (j + 1) + "列的元素报错");
					System.out.println(cellArray[i][j].getLabelName());
				}
			}
			results.append("</tr>\n");
		}
		return results;
	}

	/**
	 * Returns true if any cell in the zero-based rectangle of rows [rowStart, rowStart+rowLen) and
	 * columns [colStart, colStart+colLen) is non-null. The break only leaves the inner loop, but
	 * once the flag is true it stays true.
	 */
	private boolean isRepeat(FormActive[][] cellArray, int rowStart,
			int rowLen, int colStart, int colLen) {

		boolean isRe = false;

		for (int j = rowStart; j < rowStart + rowLen; j++)
			for (int k = colStart; k < colStart + colLen; k++) {
				if (cellArray[j][k] != null) {
					isRe = true;
					break;
				}
			}
		return isRe;
	}

	/**
	 * Puts a new merged placeholder into every cell of the same kind of rectangle, replacing
	 * whatever was there. Callers run isRepeat first, so only null cells are replaced.
	 */
	private void setMergeCell(FormActive[][] cellArray, int rowStart,
			int rowLen, int colStart, int colLen) {

		for (int j = rowStart; j < rowStart + rowLen; j++)
			for (int k = colStart; k < colStart + colLen; k++) {
				cellArray[j][k] = new FormActive();
				cellArray[j][k].setMerged(true);
			}
	}

	/**
	 * 根据Label Active生成左标签部分的HTML
	 */
	private StringBuffer getLableHtml(FormActive fa, boolean preview) {
		// The td spans labelColSpan columns and rowSpan rows. It wraps a "drag" div whose id is
		// built from "left_ " and the element id, and an inner label div whose text-align comes
		// from getNewAlignHtml.
		StringBuffer results = new StringBuffer("<td ");
		results.append("  colspan=\"");
		results.append(fa.getLabelColSpan());
		results.append("\" ");
		results.append("  rowspan=\"");
		results.append(fa.getRowSpan());
		results.append("\" ");
		results.append(" >");
		results.append(" <div id=\"left_ ");
		results.append(fa.getFormActiveId() + "\" ");
		// The tdwidth percentage is written only for a positive label width.
		if (fa.getLabelWidth() > 0) {
			results.append("  tdwidth=\"");
			results.append(fa.getLabelWidth() + "%\" ");
		}
		results.append("  class=\"drag\" style=\"border-style: none; cursor: move;\" > ");
		results.append("<div class=\"leftObj tdlable leftborder1 dataType\"  ");
		results.append("  style=\"text-align:");
		results.append(getNewAlignHtml(fa.getLabelAlign())+"\"");
		results.append(" data-type=\"dragInputGroupLeft\"> ");

		// A mustInput of "1" puts a marker span before the label text. getMustInput must not
		// return null, since trim is called on its result.
		if (fa.getMustInput().trim().equalsIgnoreCase("1"))
			results
					.append("<span class=\"necessary\">|</span>");

		// A non-empty label link has the link HTML built from the current formValueMap together
		// with the label name and link; otherwise the label text is written as it is.
		if (fa.getLabelLink() != null
				&& !fa.getLabelLink().equalsIgnoreCase("")) {
			String linkStr = ts.getLinkHtml(formValueMap, fa.getLabelName(),
					fa.getLabelLink());
			results.append(linkStr);
		} else
			results.append(getLabelNameHtml(fa.getLabelName(),fa.getLabelDirect()));

		results.append("</div>\n");
		results.append("</div>\n");
		results.append("</td>\n");

		return results;
	}

	/**
	 * 根据Field Active生成右值部分的HTML
	 */
	private StringBuffer getFieldHtml(FormActive fa, boolean preview) {
		// The td spans fieldColSpan columns and rowSpan rows. It wraps a "drag" div whose id is
		// built from "right_ " and the element id, then the control from getActiveHtml, then any
		// button from getButtonHtml.
		StringBuffer results = new StringBuffer();

		results.append("<td");
		results.append("  colspan=\"");
		results.append(fa.getFieldColSpan());
		results.append("\" ");
		results.append("  rowspan=\"");
		results.append(fa.getRowSpan());
		results.append("\" ");
		results.append(" >");
		results.append(" <div id=\"right_ ");
		results.append(fa.getFormActiveId() + " \" ");
		results.append(" class=\"drag\"  ");
		if (fa.getFieldWidth() > 0) {
			results.append("  tdwidth=\"");
			results.append(fa.getFieldWidth() + "%\" ");
		}
		results.append("  style=\"text-align:");
		results.append(getNewAlignHtml(fa.getFieldAlign())+"\"");
		results.append("  style=\"border-style: none; cursor: move;\"> ");
		results.append("<div class=\"rightObj tdvalue rightinput dataType\" ");
		results.append("  style=\"text-align:");
		results.append(getNewAlignHtml(fa.getFieldAlign())+"\"");
		results.append("  data-type=\"dragInputGroupRight\"> ");
		results.append(getActiveHtml(fa));
		results.append(getButtonHtml(fa));
		results.append("</div>\n");
		results.append("</div>\n");
		results.append("</td>\n");

		return results;
	}

	/**
	 * One td holding &nbsp for each empty grid cell, so every row still produces cols cells, apart
	 * from those covered by spans.
	 */
	private StringBuffer getEmptyHtml() {
		StringBuffer results = new StringBuffer();
		results.append("<td");
		results.append(" class=\"tdvalue\">\n");
		results.append(" &nbsp </td>\n");
		return results;
	}

	/**
	 * Both branches produce the same text. With type 1 a null label gives an empty buffer; with
	 * any other type, StringBuffer.append writes the word "null".
	 */
	private StringBuffer getLabelNameHtml(String labelName, int type) {
		StringBuffer results = new StringBuffer();

		if (type == 1) {
			if (labelName != null) {
				for (int i = 0; i < labelName.length(); i++) {
					results.append(labelName.charAt(i));
				}
			}
		} else
			results.append(labelName);
		return results;
	}

	/**
	 * Builds a title attribute only when the text is non-empty; otherwise returns an empty buffer.
	 */
	private StringBuffer getAltHtml(String alt) {
		StringBuffer results = new StringBuffer("");
		if (alt != null && !alt.equalsIgnoreCase(""))
			results.append(" title=\"" + alt + "\"");
		return results;
	}

	/**
	 * 根据Label Active生成左标签部分的HTML
	 */
	private StringBuffer getLableHtml(FormActive fa, int nextCol) {
		if (fa.getFieldCol() > 0)
			nextCol = fa.getFieldCol();

		StringBuffer results = new StringBuffer("<td");
		if (nextCol - fa.getLabelCol() > 1)
			results
					.append(" colspan=\""
							+ String.valueOf(nextCol - fa.getLabelCol())
							+ "\"");
		results.append(getWidthHtml(fa.getLabelWidth()));
		results.append(getAlignHtml(fa.getLabelAlign()));
		results.append(" class=\"tdlable\" >");

		if (fa.getLabelLink() != null
				&& !fa.getLabelLink().equalsIgnoreCase("")) {
			// The configured link is written directly as the href, unlike the formValueMap-based
			// link in the other label builder.
			results.append("<a href=\"" + fa.getLabelLink() + "\">");
			results.append(fa.getLabelName());
			results.append("</a>\n");
		} else
			results.append(fa.getLabelName());

		if (fa.getMustInput().trim().equalsIgnoreCase("1"))
			results.append("<font color=\"#FF0000\">*</font> ");
		results.append("</td>\n");
		return results;
	}

	/**
	 * Writes a width attribute as a percentage, only for positive widths; zero or negative widths
	 * produce nothing.
	 */
	private StringBuffer getWidthHtml(int width) {
		StringBuffer results = new StringBuffer("");
		if (width > 0)
			results.append(" width=\"" + width + "%\"");
		return results;
	}

	/**
	 * Maps align codes 1, 2 and 3 to left, center and right as an align attribute; any other code
	 * produces nothing.
	 */
	private StringBuffer getAlignHtml(int align) {
		StringBuffer results = new StringBuffer("");

		switch (align) {
			case 1: {
				results.append(" align=\"left\"");
				break;
			}
			case 2: {
				results.append(" align=\"center\"");
				break;
			}
			case 3: {
				results.append(" align=\"right\"");
				break;
			}
		}
		return results;
	}

	// 只返回对齐方式的取值，不带align属性名
	private StringBuffer getNewAlignHtml(int align) {
		StringBuffer results = new StringBuffer("");

		switch (align) {
			case 1: {
				results.append("left");
				break;
			}
			case 2: {
				results.append("center");
				break;
			}
			case 3: {
				results.append("right");
				break;
			}
		}
		return results;
	}

	/**
	 * Writes nothing when the field has no positive column. Otherwise colspan is nextCol minus
	 * fieldCol when that exceeds 1; example: nextCol 5 and fieldCol 2 give colspan="3".
	 */
	private StringBuffer getFieldHtml(FormActive fa, int nextCol) {
		StringBuffer results = new StringBuffer();
		if (fa.getFieldCol() <= 0)
			return results;

		results.append("<td");
		if (nextCol - fa.getFieldCol() > 1)
			results.append(" colspan=\""
					+ String.valueOf(nextCol - fa.getFieldCol()) + "\"");
		results.append(getWidthHtml(fa.getFieldWidth()));
		results.append(getAlignHtml(fa.getFieldAlign()));
		results.append(getActiveHtml(fa));
		results.append("</td>\n");

		return results;
	}

	private StringBuffer getActiveHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");

		OptionsList[] options;

		// Picks the control by field type; an unknown type produces no control, only the unit text
		// appended after the switch.
		switch (fa.getFieldType()) {
			case 1: {
				results.append(this.getBaseFieldHtml(fa, "text"));
				break;
			}
			case 2: {// select
				// Option lists for types 2, 3 and 4 come from OptionService, keyed by the field
				// size converted to a string.
				options = optionService.getOptions(String.valueOf(fa
						.getFieldSize()));
				results.append(this.getSelectHtml(fa, options));
				break;
			}
			case 3: {
				OptionsList[] optionCheck = optionService.getOptions(String
						.valueOf(fa.getFieldSize()));
				results.append(this.getCheckboxHtml(fa, optionCheck));
				break;
			}
			case 4: {
				OptionsList[] optionRadio = optionService.getOptions(String
						.valueOf(fa.getFieldSize()));
				results.append(this.getRadioHtml(fa, optionRadio));
				break;
			}
			case 5: {
				results.append(this.getTextareaHtml(fa));
				break;
			}
			case 6: {
				results.append(this.getBaseFieldHtml(fa, "password"));
				break;
			}
			case 7: {
				// If the lookup fails, the select is built with null options, which gives a single
				// placeholder option, and the stack trace is printed.
				try {
					List optionList = formService
							.getOtherOption(fa.getPara());
					OptionsList[] optionsArray = (OptionsList[]) optionList
							.toArray(new OptionsList[optionList.size()]);

					results.append(this.getSelectHtml(fa, optionsArray));
				} catch (Exception ex1) {
					results.append(this.getSelectHtml(fa, null));
					ex1.printStackTrace();
				}
				break;
			}
			case 8: {
				// Type 8 uses the element's own option list; when that list is null it writes only
				// &nbsp and no select.
				List tmpList = fa.getOptionArray();
				if (tmpList != null) {
					OptionsList[] optionsArray = (OptionsList[]) tmpList
							.toArray(new OptionsList[tmpList.size()]);
					results.append(this.getSelectHtml(fa, optionsArray));
				} else {
					results.append("&nbsp");
				}
				break;
			}
			case 9: {// file
				results.append(this.getBaseFieldHtml(fa, "file"));
				break;
			}
			case 21: {
				// Type 21 puts a blank option first. Example: 3 looked-up options become an array
				// of 4 with an empty label and value at index 0. If no options come back,
				// optionsNew stays null and getSelectHtml writes its placeholder.
				options = optionService.getOptions(String.valueOf(fa
						.getFieldSize()));
				OptionsList[] optionsNew = null;
				if (options != null && options.length > 0) {
					OptionsList emptyItem = new OptionsList();
					emptyItem.setOptionLabel("");
					emptyItem.setOptionValue("");
					optionsNew = new OptionsList[options.length + 1];
					optionsNew[0] = emptyItem;
					for (int i = 1; i < optionsNew.length; i++) {
						optionsNew[i] = options[i - 1];
					}
				}
				results.append(this.getSelectHtml(fa, optionsNew));
				break;
			}
			case 22: {
				// Types 22 and 41 parse their options from para. getOptions always returns a list,
				// never null, so size() is safe to call.
				List options2 = this.getOptions(fa.getPara());
				OptionsList[] optionsNew2 = null;
				if (options2 == null || options2.size() == 0) {
					optionsNew2 = new OptionsList[0];
				} else {
					optionsNew2 = (OptionsList[]) options2
							.toArray(new OptionsList[options2.size()]);
				}
				results.append(this.getSelectHtml(fa, optionsNew2));
				break;
			}
			case 31: {
				List tmpListCk = fa.getOptionArray();
				if (tmpListCk != null) {
					OptionsList[] optionsArray = (OptionsList[]) tmpListCk
							.toArray(new OptionsList[tmpListCk.size()]);
					results.append(this.getCheckboxHtml(fa, optionsArray));
				} else {
					results.append(this.getCheckboxHtml(fa, null));
				}
				break;
			}
			case 32: {
				try {
					// Type 32 renders the FormService options as checkboxes, falling back to the
					// checkbox placeholder if the lookup fails.
					List optionList = formService
							.getOtherOption(fa.getPara());
					OptionsList[] optionsArray = (OptionsList[]) optionList
							.toArray(new OptionsList[optionList.size()]);

					results.append(this.getCheckboxHtml(fa, optionsArray));
				} catch (Exception ex1) {
					results.append(this.getCheckboxHtml(fa, null));
					ex1.printStackTrace();
				}
				break;
			}
			case 41: {
				List optionsR = this.getOptions(fa.getPara());
				OptionsList[] optionsNewR2 = null;
				if (optionsR.size() == 0) {
					optionsNewR2 = new OptionsList[0];
				} else {
					optionsNewR2 = (OptionsList[]) optionsR
							.toArray(new OptionsList[optionsR.size()]);
				}
				results.append(this.getRadioHtml(fa, optionsNewR2));
				break;
			}
		}// end switch

		// A non-empty unit is appended after whatever the switch produced, including in query
		// mode.
		if (fa.getUnit() != null && !fa.getUnit().equalsIgnoreCase(""))
			results.append(fa.getUnit());
		return results;
	}

	private StringBuffer getSelectHtml(FormActive fa, OptionsList[] options) {

		StringBuffer results = new StringBuffer("");
		// In query mode no select is written. The label of the first option matching the initial
		// value is printed, followed by &nbsp; if nothing matches, only &nbsp appears.
		if (mode.equalsIgnoreCase("query")) {
			if (options != null && options.length > 0) {
				for (int i = 0; i < options.length; i++) {
					// Data types 3 and 4 are compared as numbers, as double and float, so "1.0"
					// matches "1". A value that fails to parse, including a null initial value,
					// raises an exception that is swallowed, and that option counts as not
					// matching.
					if (fa.getDataType() == 3 || fa.getDataType() == 4) {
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
					} else {
						// For other data types an exact string match is required, and a null
						// initial value matches nothing.
						if (options[i].getOptionValue().equals(
								fa.getInitValue())) {
							results.append(options[i].getOptionLabel());
							break;
						}
					}
				}
			}
			results.append("&nbsp");
		} else {
			// The longest option label in bytes, using the platform default charset, decides the
			// class attribute later on.
			int maxlableByteLength = 0;
			StringBuffer optionsResults = new StringBuffer("");
			if (options != null && options.length > 0) {
				// When readonly is "1", only the option matching the initial value is written, so
				// the list offers no other choice. If nothing matches, the select is empty.
				if (fa.getReadonly() != null
						&& fa.getReadonly().equalsIgnoreCase("1")) {// 只读模式只输出一个值
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (fa.getDataType() == 3 || fa.getDataType() == 4) {
							try {
								if (fa.getDataType() == 3) {
									if (Double.parseDouble(value) == Double
											.parseDouble(fa.getInitValue())) {
										optionsResults.append("<option value=\""
												+ value
												+ "\""
												+ ">"
												+ lable
												+ "</option>\n");
										maxlableByteLength = lable.getBytes().length;
										break;
									}
								} else {
									if (Float.parseFloat(value) == Float
											.parseFloat(fa.getInitValue())) {
										optionsResults.append("<option value=\""
												+ value
												+ "\""
												+ ">"
												+ lable
												+ "</option>\n");
										maxlableByteLength = lable.getBytes().length;
										break;
									}
								}
							} catch (Exception e) {
							}
						} else {
							if (value.equals(fa.getInitValue())) {
								optionsResults.append("<option value=\""
										+ value + "\"" + ">" + lable
										+ "</option>\n");
								maxlableByteLength = lable.getBytes().length;
								break;
							}
						}
					}
				} else {
					// In editable mode, type 8 gets a blank first option so that no value is
					// preselected by default.
					if (fa.getFieldType() == 8)
						optionsResults.append("<option value=\"\"></option>\n");
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						// getBytes uses the default charset, so multi-byte characters raise the
						// count. Example: a 3-letter ASCII label counts as 3 bytes.
						int lableByteLength = lable.getBytes().length;
						if (maxlableByteLength < lableByteLength) {
							maxlableByteLength = lableByteLength;
						}
						optionsResults
								.append("<option value=\"" + value + "\"");
						// Every option whose value matches gets "selected", using the same
						// numeric-or-string comparison as query mode.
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
			} else
				optionsResults.append("<option value=\"0\"></option>\n");
			results.append("<select");
			results.append(" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");
			results.append(" title=\"");
			results.append(fa.getLabelName());
			results.append("\"");
			// The form_select class is added only when the longest label is under 18 bytes.
			if (maxlableByteLength < 18)
				results.append(" class=\"form_select\" ");
			// 样式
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
		}
		return results;
	}

	private StringBuffer getRadioHtml(FormActive fa, OptionsList[] options) {

		StringBuffer results = new StringBuffer("");

		// maxLength is used here as the number of radios per line. Example: a maxLength of 3 puts
		// a <br> after the 3rd, 6th and later radios, and 0 means no breaks.
		int maxLen = fa.getMaxLength();
		// In query mode the label of the first exact match is returned; if nothing matches, the
		// result is empty.
		if (mode.equalsIgnoreCase("query")) {
			if (options != null) {
				for (int i = 0; i < options.length; i++) {
					if (options[i].getOptionValue()
							.equals(fa.getInitValue())) {
						results.append(options[i].getOptionLabel());
						return results;
					}
				}
			}
		} else {
			// With no options, a single <option value="0"> is written in place of radios.
			if (options == null || options.length <= 0) {
				results.append("<option value=\"0\"></option>\n");
				return results;
			}
			// When readonly is "1", only the checked radio for the initial value is written; if
			// nothing matches, nothing is written.
			if (fa.getReadonly() != null
					&& fa.getReadonly().equalsIgnoreCase("1")) {
				for (int i = 0; i < options.length; i++) {
					String value = options[i].getOptionValue();
					String lable = options[i].getOptionLabel();
					if (value.equals(fa.getInitValue())) {
						results
								.append(" <input type=\"radio\" title=\""
										+ fa.getLabelName()
										+ "\"  name=\""
										+ fa.getFieldName()
										+ "\" value=\""
										+ value
										+ "\" checked > "
										+ lable + "\n");
						return results;
					}
				}
			} else {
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
					// Checking uses exact string equality with the initial value.
					if (options[i].getOptionValue().equals(fa.getInitValue())) {
						results.append(" checked");
					}

					results.append("> " + options[i].getOptionLabel() + "\n");
					if (maxLen != 0 && (i + 1) % maxLen == 0) {
						results.append("<br>");
					}
				}
			}
		}
		return results;
	}

	private StringBuffer getCheckboxHtml(FormActive fa, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");
		int maxLen = fa.getMaxLength();
		// A null initial value is set to "" on the element itself, so the indexOf and startsWith
		// tests below cannot fail on null.
		if (fa.getInitValue() == null)
			fa.setInitValue("");
		// With no options, the same single placeholder option as in the radio builder is returned.
		if (options == null || options.length <= 0) {
			results.append("<option value=\"0\"></option>\n");
			return results;
		}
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
			// The initial value is treated as a "|"-separated list. Example: with "a|b|", option a
			// is checked through the startsWith test for "a|" and option b through the test for
			// "|b|". With "a|b", b stays unchecked, and a lone "a" without a pipe checks nothing.
			if (fa.getInitValue().indexOf(
					"|" + options[i].getOptionValue() + "|") > -1
					|| fa.getInitValue().startsWith(
							options[i].getOptionValue() + "|")) {
				results.append(" checked");
			}
			// In query mode, or when readonly is "1", the onclick handler flips the checked state
			// back after every click, so the displayed selection cannot be changed.
			if (mode.equalsIgnoreCase("query")) {
				results.append(" onclick=\"this.checked=!checked;\" ");
			} else {
				if (fa.getReadonly() != null
						&& fa.getReadonly().equalsIgnoreCase("1")) {
					results.append(" onclick=\"this.checked=!checked;\" ");
				}
			}
			results.append("> " + options[i].getOptionLabel() + "\n");
			// Line breaks follow the same maxLength-per-line rule as the radio builder.
			if (maxLen != 0 && (i + 1) % maxLen == 0) {
				results.append("<br>");
			}
		}
		return results;
	}

	private StringBuffer getTextareaHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");
		// In query mode the value is passed through Tools.htmlcode and followed by &nbsp; a null
		// value writes nothing.
		if (mode.equalsIgnoreCase("query")) {
			if (fa.getInitValue() != null) {
				results.append(ts.htmlcode(fa.getInitValue()) + "&nbsp");
			}
		} else {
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
			// fieldSize becomes the cols attribute and textAreaFieldRows becomes the rows
			// attribute, each only when non-blank.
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
					&& fa.getReadonly().equalsIgnoreCase("1"))
				results.append(" readonly");
			results.append(">");
			// The content is escaped with escapeHtml so that markup in the stored value stays as
			// text inside the textarea.
			if (fa.getInitValue() != null)
				results.append(escapeHtml(fa.getInitValue()));
			results.append("</textarea>");
		}
		return results;
	}

	/**
	 * "&" is replaced first so that the entities added by the later replacements are not escaped a
	 * second time. Example: "a<b" becomes "a&lt;b". A null argument throws, so callers check for
	 * null first.
	 */
	private String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Builds the event attributes. When both calculation and calculationType are non-empty,
	 * onCalculation('<calculation>') is added to whichever handler calculationType names:
	 * "onBlur", "onChange", "onClick" or "onFocus", compared with case-sensitive equals.
	 * Configured handler code always comes first and helper calls follow. Example: calculation
	 * "sum", calculationType "onChange" and onchange "f()" give
	 * onchange="f();onCalculation('sum')".
	 */
	private StringBuffer getMouseEventHtml(FormActive fa) {

		StringBuffer results = new StringBuffer("");
		if (fa.getCalculation() != null && !(fa.getCalculation()).equalsIgnoreCase("")
				&& fa.getCalculationType() != null
				&& !(fa.getCalculationType()).equalsIgnoreCase("")) {
			if (fa.getOnblur() != null
					&& !fa.getOnblur().equalsIgnoreCase("")) {
				results.append(" onBlur=\"");
				// onBlur always ends with func_uior_valTypeImm. It also adds resetTimes for data
				// types 1, 2, 3, 4, 8, 9 and 12, and hideCharsInfo for field type 5.
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(fa.getOnblur() + ";" + "onCalculation('"
							+ fa.getCalculation() + "')");
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							||fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {// 恢复其附属操作//textarea不需要
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
				} else {
					results.append(fa.getOnblur());
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {// 恢复其附属操作//textarea不需要
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
				}
				results.append("\"");
			} else {
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(" onBlur=\"");
					results.append("onCalculation('" + fa.getCalculation()
							+ "')");
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {// 恢复其附属操作//textarea不需要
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
							|| fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {// 恢复其附属操作//textarea不需要
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
					results.append("\"");
				}
			}
			if (fa.getOnchange() != null
					&& !fa.getOnchange().equalsIgnoreCase("")) {
				results.append(" onchange=\"");
				if (fa.getCalculationType().equals("onChange")) {
					results.append(fa.getOnchange() + ";"
							+ "onCalculation('" + fa.getCalculation() + "')");
				} else {
					results.append(fa.getOnchange());
				}
				results.append("\"");
			} else {
				if (fa.getCalculationType().equals("onChange")) {
					results.append(" onchange=\"");
					results
							.append("onCalculation('" + fa.getCalculation()
									+ "')");
					results.append("\"");
				}
			}
			if (fa.getOnclick() != null
					&& !fa.getOnclick().equalsIgnoreCase("")) {
				results.append(" onClick=\"");
				if (fa.getCalculationType().equals("onClick")) {
					results.append(fa.getOnclick() + ";"
							+ "onCalculation('" + fa.getCalculation()
							+ "');");
				} else {
					results.append(fa.getOnclick());
					results.append(";");
				}
				results.append("\"");
			} else {
				if (fa.getCalculationType().equals("onClick")) {
					results.append(" onClick=\"");
					results.append("onCalculation('" + fa.getCalculation()
							+ "');");
					// When calculationType is "onClick" and no onclick is configured, the data
					// types 1, 2, 3, 4, 8, 9 and 12 also get selectInput.
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {
						results.append("selectInput(this);");
					}
					results.append("\"");
				}
			}
			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {
				results.append(" onFocus=\"");
				if (fa.getCalculationType().equals("onFocus")) {
					results.append(fa.getOnfocus() + ";" + "onCalculation('"
							+ fa.getCalculation() + "');");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {// 清空输入框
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
							|| fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {// 清空输入框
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
					results
							.append("onCalculation('" + fa.getCalculation()
									+ "');");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {
						results.append("selectInput(this);");
					}
					if (fa.getFieldType() == 5) {
						results.append("showCharsInfo(this);");
					}
					results.append("\"");
				} else {
					// With no configured onfocus and no onFocus calculation, the data-type group
					// gets selectInput and field type 5 gets showCharsInfo, each as its own
					// onFocus attribute.
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8
							|| fa.getDataType() == 9
							|| fa.getDataType() == 12) {// 清空输入框
						results.append(" onFocus=\"");
						results.append("selectInput(this);");
						results.append("\"");
					}
					if (fa.getFieldType() == 5) {// 清空输入框
						results.append(" onFocus=\"");
						results.append("showCharsInfo(this);");
						results.append("\"");
					}
				}
			}
			if (fa.getOnkeyup() != null
					&& !fa.getOnkeyup().equalsIgnoreCase("")) {
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				// Data type 12 adds toMoney on keyup and field type 5 adds textareaInputCount,
				// whether or not an onkeyup is configured.
				if (fa.getDataType() == 12) {
					results.append(";toMoney(this);");
				}
				if (fa.getFieldType() == 5) {
					results.append(";textareaInputCount(this);");
				}
				results.append("\"");
			} else {

				if (fa.getDataType() == 12) {
					results.append(" onkeyup=\"");
					results.append("toMoney(this);");
					results.append("\"");
				}
				if (fa.getFieldType() == 5) {
					results.append(" onkeyup=\"textareaInputCount(this);\"");
				}
			}
			if (fa.getOnkeypress() != null
					&& !fa.getOnkeypress().equalsIgnoreCase("")) {
				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());
				results.append("\"");
			}
			// onmousedown and onkeydown fall back to enterKey() when not configured.
			if (fa.getOnmousedown() != null
					&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			}
			else{
				results
						.append(" onmousedown=\"enterKey();\"");
			}
			if (fa.getOnkeydown() != null
					&& !fa.getOnkeydown().equalsIgnoreCase("")) {
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown() + ";");
				results.append("\"");
			} else {
				results.append(" onkeydown=\"");
				results.append("enterKey();");
				results.append("\"");
			}
		} else {
			// Without a calculation, no onCalculation call is added anywhere. The default onBlur,
			// onFocus, onkeyup, onmousedown and onkeydown helpers are still added under the same
			// data-type and field-type rules.
			if (fa.getOnblur() != null
					&& !fa.getOnblur().equalsIgnoreCase("")) {
				results.append(" onBlur=\"");
				results.append(fa.getOnblur());
				results.append(";");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8
						|| fa.getDataType() == 9
						|| fa.getDataType() == 12) {// 恢复其附属操作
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
						|| fa.getDataType() == 8
						|| fa.getDataType() == 9
						|| fa.getDataType() == 12) {// 恢复其附属操作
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
			}// 不加模式下的默认onchange

			if (fa.getOnclick() != null
					&& !fa.getOnclick().equalsIgnoreCase("")) {
				results.append(" onClick=\"");
				results.append(fa.getOnclick() + ";");
				results.append("\"");
			}// 不加模式下的默认onClick

			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {
				results.append(" onFocus=\"");
				results.append(fa.getOnfocus() + ";");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8
						|| fa.getDataType() == 9
						|| fa.getDataType() == 12) {// 清空输入框
					results.append("selectInput(this);");
				}
				if (fa.getFieldType() == 5) {
					results.append("showCharsInfo(this);");
				}
				results.append("\"");
			}// 不加模式下的默认onFocus
			else {
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8
						|| fa.getDataType() == 9
						|| fa.getDataType() == 12) {// 清空输入框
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
				if (fa.getDataType() == 12) {
					results.append(";toMoney(this)");
				}
				if (fa.getFieldType() == 5) {
					results.append(";textareaInputCount(this)");
				}
				results.append("\"");
			} else { // 默认负载类型

				if (fa.getDataType() == 12) {
					results.append(" onkeyup=\"toMoney(this)\"");
				}
				if (fa.getFieldType() == 5) {
					results.append(" onkeyup=\"textareaInputCount(this)\"");
				}
			}
			if (fa.getOnkeypress() != null
					&& !fa.getOnkeypress().equalsIgnoreCase("")) {
				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());
				results.append("\"");
			}// 不加模式下的默认onkeyPress

			if (fa.getOnmousedown() != null
					&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			}
			else{
				results.append(" onmousedown=\"enterKey()\"");
			}
			if (fa.getOnkeydown() != null
					&& !fa.getOnkeydown().equalsIgnoreCase("")) {
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown() + ";");
				results.append("\"");
			}else {
				results.append(" onkeydown=\"");
				results.append("enterKey();");
				results.append("\"");
			}
		}

		// A readonly element gets BOTTOM_LINE, with datelogo added for data type 6; an editable
		// element gets datelogo only for data type 6.
		if ("1".equalsIgnoreCase(fa.getReadonly())) {
			if (fa.getDataType() != 6) {
				results.append(" class=\"BOTTOM_LINE\"");
			}
			else {
				results.append(" class=\"datelogo BOTTOM_LINE\"");
			}
		}
		else {
			if (fa.getDataType() == 6) {
				results.append(" class=\"datelogo\"");
			}
		}
		return results;
	}

	private StringBuffer getBaseFieldHtml(FormActive fa, String type) {
		StringBuffer results = new StringBuffer("");
		// In query mode a non-null value is written as text. Numeric data types are formatted with
		// DecimalFormat and fail silently if the value does not parse.
		if (mode.equalsIgnoreCase("query")) {
			if (fa.getInitValue() != null) {
				if (fa.getDataType() == 3) {
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							// The pattern "##0.00#####" always shows 2 to 7 decimals. Example:
							// "12.5" becomes "12.50".
							DecimalFormat df = new DecimalFormat(
									"##0.00#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				}
				else
					if (fa.getDataType() == 8) {
						try {
							if (!fa.getInitValue().trim().equalsIgnoreCase(""))
							{
								// Data type 8 shows at least 4 decimals. Example: "3" becomes
								// "3.0000".
								DecimalFormat df = new DecimalFormat(
										"##0.0000#####");
								results.append(df.format(Double.parseDouble(fa
										.getInitValue())));
							}
						} catch (Exception e) {
						}
					}
					else
						if (fa.getDataType() == 12) {
							try {
								if (!fa.getInitValue().trim().equalsIgnoreCase(""))
								{
									// Data type 12 adds thousands grouping. Example: "1234567.5"
									// becomes "1,234,567.50".
									DecimalFormat df = new DecimalFormat(
											"##,##0.00#####");
									results.append(df.format(Double.parseDouble(fa
											.getInitValue())));
								}
							} catch (Exception e) {
							}
						}
						else
							if (fa.getDataType() == 9) {
								try {
									if (!fa.getInitValue().trim().equalsIgnoreCase(""))
									{
										// Data type 9 shows at least 6 decimals. Example: "0.5"
										// becomes "0.500000".
										DecimalFormat df = new DecimalFormat(
												"##0.000000#####");
										results.append(df.format(Double.parseDouble(fa
												.getInitValue())));
									}
								} catch (Exception e) {
								}
							}
							else {
								// A blank value writes &nbsp before the escaped value, so the cell
								// never collapses.
								if (fa.getInitValue() == null
										|| fa.getInitValue().trim().equals("")) {
									results.append("&nbsp");
								}

								results.append(escapeHtml(fa.getInitValue()));
							}
			}
		} else {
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
			// Exactly one class set is chosen: BOTTOM_LINE when readonly is "1", "groupDate
			// datelogo" for a text input with data type 6, and INPUT_TEXT otherwise.
			String cssClassStr = "";
			if (fa.getReadonly() != null
					&& fa.getReadonly().equalsIgnoreCase("1")) {
				cssClassStr = "BOTTOM_LINE ";
			} else if (type.equalsIgnoreCase("text")
					&& fa.getDataType() == 6) {
				cssClassStr += "groupDate datelogo ";
			} else {
				cssClassStr += "INPUT_TEXT ";
			}
			if (!cssClassStr.equals("")) {
				results.append(" class=\"");
				results.append(cssClassStr);
				results.append("\"");
			}
			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}
			if (fa.getFieldSize() != null
					&& !fa.getFieldSize().trim().equalsIgnoreCase("")) {
				results.append(" size=\"");
				results.append(fa.getFieldSize());
				results.append("\"");
			}
			if (fa.getReadonly() != null
					&& fa.getReadonly().equalsIgnoreCase("1"))
				results.append(" readonly");
			if (fa.getAlt() != null && !fa.getAlt().equalsIgnoreCase("")) {
				results.append(" alt=\"");
				results.append(fa.getAlt());
				results.append("\"");
			}
			results.append(this.getMouseEventHtml(fa));
			// The value attribute is written only when the initial value is non-empty. Numeric
			// types use the same patterns as query mode, so a value that fails to parse leaves
			// value="" in the output.
			if (fa.getInitValue() != null
					&& !fa.getInitValue().equalsIgnoreCase("")) {
				results.append(" value=\"");
				if (fa.getDataType() == 3) {
					try {
						DecimalFormat df = new DecimalFormat("##0.00#####");
						results.append(df.format(Double.parseDouble(fa
								.getInitValue())));
					} catch (Exception e) {

					}
				}
				else
					if (fa.getDataType() == 8) {
						try {
							DecimalFormat df = new DecimalFormat(
									"##0.0000#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						} catch (Exception e) {
						}
					}
					else if (fa.getDataType() == 12) {
						try {
							DecimalFormat df = new DecimalFormat(
									"##,##0.00#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						} catch (Exception e) {
						}
					}
					else if (fa.getDataType() == 9) {
						try {
							DecimalFormat df = new DecimalFormat(
									"##0.000000#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						} catch (Exception e) {
						}
					}
					else {
						// Non-numeric values are escaped so that quotes and markup cannot break
						// out of the attribute.
						results.append(escapeHtml(fa.getInitValue()));
					}
				results.append("\"");
			}

			results.append(">\n");
		}
		return results;
	}

	private String getButtonHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");
		// The button condition is split on ";". Part 0 is the button name, defaulting to "...".
		// When part 1 is "pop", part 2 becomes the onclick code; otherwise Tools builds the link
		// from the whole condition and formValueMap. Example: "Pick;pop;openDlg()" gives a button
		// named Pick with onclick="openDlg()".
		String buttonCondition = fa.getButtonCondition();
		if (buttonCondition != null && !buttonCondition.equals("")) {
			String buttonName = "...", newlinkStr = "";
			try {
				String[] tempArray = buttonCondition.split(";");
				// Each pass reads only indexes 0 to 2, not i, so every pass produces the same
				// result as the first.
				for (int i = 0; i < tempArray.length; i++) {
					if (tempArray[0] != null
							&& !tempArray[0].trim().equals(""))
						buttonName = tempArray[0];
					if (tempArray[1].equals("pop")) {
						newlinkStr = "onclick=\"" + tempArray[2] +"\"";
					} else {
						newlinkStr = ts.getButtonLinkHtml(formValueMap, fa.getLabelName(),
								buttonCondition);
					}
				}
				results.append("<input type=\"");
				results.append("button");
				results.append("\" value=\"");
				results.append(buttonName);
				results.append("\" name=\"");
				results.append(buttonName);
				results.append("\" ");
				results.append(" class=\""+"btn_50"+"\" ");// 样式
				results.append(newlinkStr);// 链接
				results.append("> \n");
			} catch (Exception e) {
				// A condition with fewer than two parts, or "pop" without a third part, throws an
				// index exception. It is caught here, a message is printed, and no button is
				// written.
				System.out.println("FORM中按钮配置信息有误,请检查!");
				return "";
			}
		}
		return results.toString();
	}

	/**
	 * Splits para into entries with Tools.strToArray, then splits each entry with '-' as the
	 * separator. Exactly two parts give a value and a label, for example "1-Yes" becomes value 1
	 * with label Yes. Any other count gives a blank value and a label starting with "配置错误:"
	 * followed by the entry. A null or empty para gives an empty list, never null.
	 */
	private List getOptions(String para) {
		ArrayList al = new ArrayList();
		if (para != null && !para.equalsIgnoreCase("")) {
			String[] paraArray = ts.strToArray(para);
			for (int i = 0; i < paraArray.length; i++) {
				String[] option = ts.strToArray(paraArray[i],
						'-');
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
		} else {
			return al;
		}
		return al;
	}

	/**
	 * Reads a form definition from a fixed local XML file through FormService.readFromXml and
	 * prints the generated rows to standard output.
	 */
	public static void main(String[] args) throws java.lang.Exception {

		FormData formData = new FormData();
		FormService fs = new FormService();
		File fRead = new File("D:/formtest0101.xml");
		formData = fs.readFromXml(fRead);
		PreBaseFormDetail pbfd = new PreBaseFormDetail();
		String formDataHtml = pbfd.getFormHtml(formData).toString();
		System.out.println(formDataHtml);
	}

}
