/*
 * Turns screen form definitions (FormActive items) into HTML table markup for a JSP tag, using one
 * of two layouts. The first is a row-flow layout: each item's label and field cells stretch up to
 * the next item's column. The second is a grid layout: items are placed into a rows×cols cell
 * matrix that honours row and column spans. In both layouts each cell goes through a label builder
 * and a field builder, and the field builder picks a text, password, file, select, radio,
 * checkbox, textarea or hidden control from the item's field type. The mode field, set at the
 * start of each getFormHtml call, is state shared by every builder: "query" makes them print
 * values as plain text instead of controls, so a getFormHtml overload must run before any builder.
 * Only the grid layout fills formValueMap, which label links and buttons in that layout use to
 * fill in current field values.
 */
package com.core.struts.taglib.taglibforpre;

import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.OptionsList;
import com.core.service.screen.FormService;
import com.core.service.screen.OptionService;
import com.core.struts.SystemData;
import com.core.struts.taglib.BaseTag;
import com.core.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The width, align, rowspan and colspan attribute helpers and escapeAttr called below are not
 * declared in this class, so they come from BaseTag.
 */
public class PreBaseFormTag extends BaseTag {

	/**
	 * Service and helper instances are created with each tag object; optionService resolves an
	 * option list from the code held in an item's fieldSize, and formService resolves one from the
	 * item's para.
	 */
	private OptionService optionService = new OptionService();
	private FormService formService = new FormService();
	private Tools ts = Tools.getInstance();
	/**
	 * Render mode, written by each getFormHtml overload and read by the control builders; any
	 * value other than "query" (case-insensitive) renders editable controls, and a builder called
	 * before it is set would fail on the null.
	 */
	private String mode;
	/**
	 * Maps field name to initial value for items where both are non-empty; rebuilt by the grid
	 * getFormHtml on each call and passed to the Tools link and button helpers.
	 */
	private HashMap formValueMap;

	/**
	 * Row-flow layout, which expects fas to be ordered by row and then by column, because a row
	 * closes when the next item's row number differs. A label cell spans up to its own field
	 * column, and a field cell spans up to the next item's label column, or up to cols for the
	 * last item of a row. Example with cols 6: A at labelCol 1, fieldCol 2 and B on the same row
	 * at labelCol 4 give A's label no colspan (2-1=1) and A's field colspan 2 (4-2).
	 */
	protected StringBuffer getFormHtml(FormActive[] fas, int cols, String mode,
			String formId) {
		this.mode = mode;
		StringBuffer results = new StringBuffer("<table width=\"100%\" "
				+ "border=\"1\" align=\"center\" cellspacing=\"1\" class=\"from_w\" title=\"form"
				+ formId + "\">\n");
		// False means no row is open, so the next item must write a <tr> first.
		boolean newRowStart = false;
		for (int i = 0; i < fas.length; i++) {
			FormActive fa = fas[i];
			FormActive faNext = null;
			// The last item has no successor, so faNext stays null and that item closes the final
			// row.
			if (i != fas.length - 1) {
				faNext = fas[i + 1];
			}

			if (!newRowStart) {
				results.append("<tr>\n");
				newRowStart = true;
			}
			if (faNext == null) {// 写最后一个字段时，只取自己的位置信息
				// A positive fieldCol means the item has its own field cell; otherwise only a
				// label cell is written and it takes the remaining width up to cols.
				if (fa.getFieldCol() > 0) {
					results.append(getLableHtml(fa, fa.getFieldCol()));
					results.append(getFieldHtml(fa, cols));
				} else
					results.append(getLableHtml(fa, cols));

				results.append("</tr>\n");
			} else {
				// When both items share a row, this item's cells stop where the next item's label
				// begins.
				if (fa.getRow() == faNext.getRow()) {// 此字段与下一个字段是同行的
					if (fa.getFieldCol() > 0) {// 此字段的lable与field是分开的
						results.append(getLableHtml(fa, fa.getFieldCol()));
						results.append(getFieldHtml(fa, faNext.getLabelCol()));
					} else
						results.append(getLableHtml(fa, faNext.getLabelCol()));
				} else {// 此字段与下一个字段是不是同行的了
					// Resetting the flag makes the next item open a fresh <tr> after this row is
					// closed below.
					newRowStart = false;
					if (fa.getFieldCol() > 0) {
						results.append(getLableHtml(fa, fa.getFieldCol()));
						results.append(getFieldHtml(fa, cols));
					} else
						results.append(getLableHtml(fa, cols));

					results.append("</tr>\n");
				}
			}
		}
		results.append("</table>\n");
		return results;
	}

	/**
	 * Grid layout built in three passes. The first pass collects initial values into formValueMap
	 * and sizes the grid from the largest row and the largest label/field start column of the
	 * non-hidden items. The second pass places each item into cellArray and marks the cells
	 * covered by its spans. The third pass writes one <td> per top-left cell, and the covered
	 * cells are left to the spans. Because the grid is sized from start columns only, an item
	 * whose span runs past the widest start column is dropped during placement.
	 */
	protected StringBuffer getFormHtml(FormData formData, String mode) {
		this.mode = mode;
		FormActive[] fas = formData.getFormActives();
		String formId = formData.getFormId();
		StringBuffer results = new StringBuffer("");
		formValueMap = new HashMap();
		int rows = 0;
		int cols = 0;

		for (int i = 0; i < fas.length; i++) {
			// Both name and value must be non-empty for an entry, so blank initial values never
			// overwrite or appear in the link substitution map.
			if(fas[i].getFieldName()!=null && !fas[i].getFieldName().equalsIgnoreCase("")
					&& fas[i].getInitValue()!=null && !fas[i].getInitValue().equalsIgnoreCase("")) {
				formValueMap.put(fas[i].getFieldName(), fas[i].getInitValue());
			}
			// Field type 99 items become hidden inputs outside the table, so they take no part in
			// sizing the grid.
			if (fas[i].getFieldType() != 99) {//不是隐藏域
				int tmpRow = fas[i].getRow();
				// The wider of the label and field start columns counts; spans are not added here.
				int tmpCol = fas[i].getLabelCol() > fas[i].getFieldCol() ? fas[i].getLabelCol() : fas[i].getFieldCol();
				rows = tmpRow > rows ? tmpRow : rows;
				cols = tmpCol > cols ? tmpCol : cols;
			}
		}
		
		if(rows<0 || cols<0){
			return results;
		}
		ArrayList hiddenList = new ArrayList();
		// Positions in FormActive are 1-based, so an item at row r, column c is stored at
		// cellArray[r-1][c-1].
		FormActive[][] cellArray = new FormActive[rows][cols];

		for (int i = 0; i < fas.length; i++) {
			FormActive cell = fas[i];
			int row = cell.getRow();//第几行
			int rowSpan = cell.getRowSpan();//跨行
			int labelCol = cell.getLabelCol();//LABEL所在列
			int fieldCol = cell.getFieldCol();//FIELD所在列
			int labelColSpan = cell.getLabelColSpan();//跨列
			int fieldColSpan = cell.getFieldColSpan();
			int validate = cell.getSelRange();

			int type = cell.getFieldType();
			// Cleared before placement; placement then sets 1 for a label cell or 2 for a field
			// cell, and the output pass reads that to choose the builder.
			cell.setDisplayContent(0);//匹配编辑显示 0:both 1:label_only 2:field_only
			if (type == 99) {// 隐藏域
				hiddenList.add(cell);
			} else {// 非隐藏域
				// Last 1-based column covered by either part. Example: labelCol 1 with span 1 and
				// fieldCol 2 with span 3 compare 2 with 5, so maxCol is 2+3-1 = 4, and the item
				// needs cols of at least 4.
				int maxCol = (labelCol + labelColSpan) > (fieldCol + fieldColSpan) ? (labelCol
						+ labelColSpan - 1)
						: (fieldCol + fieldColSpan - 1);
				// Items whose row span or column span would pass the grid edge are skipped
				// entirely, which also keeps isRepeat and setMergeCell inside the array bounds.
				if (((row + rowSpan - 1) > rows) || maxCol > cols) {
					// 该单元格超出有效区,不显示
					continue;
				}
				// selRange picks which parts are placed: 0 places both label and field, 1 the
				// label only, 2 the field only, and any other value places nothing.
				switch (validate) {
				case 0://label与field都显示
					// Both parts are placed only if the label ends before the field column and
					// neither region already holds a cell; the first item placed wins, and a later
					// overlapping item is silently dropped.
					if ((labelCol + labelColSpan <= fieldCol)
							&& !isRepeat(cellArray, row - 1, rowSpan, labelCol
									- 1, labelColSpan)
							&& !isRepeat(cellArray, row - 1, rowSpan, fieldCol
									- 1, fieldColSpan)) {
						// The label region is first filled with merged placeholders. The top-left
						// placeholder then receives a copy of the label data instead of the item
						// itself, because the item object goes into the field cell below with
						// displayContent 2, and a shared object could not show 1 and 2 at once.
						setMergeCell(cellArray, row - 1, rowSpan, labelCol - 1,
								labelColSpan);
						cellArray[row - 1][labelCol - 1].copyLabel(cell);
						cellArray[row - 1][labelCol - 1].setDisplayContent(1);
						//匹配编辑显示,只显示label
						cellArray[row - 1][labelCol - 1].setMerged(false);
						setMergeCell(cellArray, row - 1, rowSpan, fieldCol - 1,
								fieldColSpan);
						cellArray[row - 1][fieldCol - 1] = cell;
						cellArray[row - 1][fieldCol - 1].setDisplayContent(2);
						//匹配编辑显示,只显示field
						cellArray[row - 1][fieldCol - 1].setMerged(false);
					}
					break;
				case 1://只显示label
					if (!isRepeat(cellArray, row - 1, rowSpan, labelCol - 1,
							labelColSpan)) {
						setMergeCell(cellArray, row - 1, rowSpan, labelCol - 1,
								labelColSpan);
						// With only the label shown, the item itself can occupy the cell because
						// nothing else refers to it.
						cellArray[row - 1][labelCol - 1] = cell;
						cellArray[row - 1][labelCol - 1].setDisplayContent(1);
						//匹配编辑显示,只显示label
						cellArray[row - 1][labelCol - 1].setMerged(false);
					}
					break;
				case 2:
					if (!isRepeat(cellArray, row - 1, rowSpan, fieldCol - 1,
							fieldColSpan)) {
						setMergeCell(cellArray, row - 1, rowSpan, fieldCol - 1,
								fieldColSpan);
						cellArray[row - 1][fieldCol - 1] = cell;
						cellArray[row - 1][fieldCol - 1].setDisplayContent(2);
						//匹配编辑显示,只显示field
						cellArray[row - 1][fieldCol - 1].setMerged(false);
					}
					break;
				default:
					;
				}

			}
		}

		// The grid table id and title are both "form" plus the form id, and mousedown on the table
		// calls the page's showFormMoveDiv.
		results
				.append("<table id=\"form"
						+ formId
						+ "\" width=\"100%\" border=\"0\" align=\"center\"  cellpadding=\"0\" cellspacing=\"0\" class=\"from_w\"  "
						+ "onMouseDown=\"showFormMoveDiv()\"" + "  title=\""
						+ "form" + formId + "\">\n");
		String formTitleShowFlag = SystemData.getFormTitleShowFlag();
		// The title row appears only when the system-wide flag and this form's flag are both the
		// string "true" and the grid has at least one row; it spans all cols columns.
		if ((rows > 0) && (formTitleShowFlag != null)
				&& (formTitleShowFlag.equals("true"))
				&& (formData.getFormTitleShowFlag() != null)
				&& (formData.getFormTitleShowFlag().equals("true"))) {

			results.append("<tr>\n");
			results.append("<td ");
			results.append(" colspan=\"" + cols + "\"");
			results.append("align=\"center\" class=\"bartitle\" >"
					+ formData.getTitle() + "</td>");
			results.append("</tr>\n");
		}

		// A null cell was never covered by any item and gets a blank value cell. A merged
		// placeholder writes nothing, because an earlier cell's span covers it. Other cells go to
		// the label builder when displayContent is 1 and to the field builder otherwise.
		for (int i = 0; i < rows; i++) {
			results.append("<tr>\n");

			for (int j = 0; j < cols; j++) {
				// Each cell is guarded on its own, so an exception while rendering one item only
				// drops that cell and logs its 1-based row and column, and the rest of the table
				// is still written.
				try{
				if (cellArray[i][j] == null) {
					results.append(getEmptyHtml());
				} else {
					if (!cellArray[i][j].isMerged()) {//可以显示
						if (cellArray[i][j].getDisplayContent() == 1){ //字段名或值显示
							results.append(getLableHtml(cellArray[i][j], true));
						}else{
							results.append(getFieldHtml(cellArray[i][j],true));
						}	

					}

				}
				}
				catch (Exception e) {
					System.out.println("表单解析到第" + (i + 1) + "行，第"
							+ (j + 1) + "列的元素报错");
					System.out.println(cellArray[i][j].getLabelName());
				}
			}
			results.append("</tr>\n");
		}
		results.append("</table>\n");
		// Hidden inputs are written after the table and are left out in query mode, where nothing
		// is submitted.
		if (!mode.equalsIgnoreCase("query")) {
			results.append(getHiddenHtml(hiddenList));
		}
		return results;
	}

	/**
	 * Reports whether any cell in the 0-based region rowStart..rowStart+rowLen-1 by
	 * colStart..colStart+colLen-1 is non-null, which includes merged placeholders left by earlier
	 * items.
	 */
	private boolean isRepeat(FormActive[][] cellArray, int rowStart,
			int rowLen, int colStart, int colLen) {
		boolean isRe = false;
		int j, k;
		for (j = rowStart; j < (rowStart + rowLen); j++) {
			for (k = colStart; k < (colStart + colLen); k++) {
				if (cellArray[j][k] != null) {
					isRe = true;
					break;
				}
			}
		}
		return isRe;
	}

	/**
	 * Overwrites every cell of the 0-based region with a fresh FormActive marked merged; callers
	 * then replace or unmerge the top-left cell so that only that cell renders.
	 */
	private void setMergeCell(FormActive[][] cellArray, int rowStart,
			int rowLen, int colStart, int colLen) {
		int j, k;

		for (j = rowStart; j < (rowStart + rowLen); j++) {
			for (k = colStart; k < (colStart + colLen); k++) {
				cellArray[j][k] = new FormActive();
				cellArray[j][k].setMerged(true);
			}
		}

	}

	/**
	 * Grid label cell: its spans come from the item's rowSpan and labelColSpan. When preview is
	 * true, the double-click, mouse-over and mouse-out handlers and groupName are keyed on
	 * formActiveId. A configured label link is built by Tools from the label name, the link and
	 * formValueMap.
	 */
	private StringBuffer getLableHtml(FormActive fa, boolean preview) {

		StringBuffer results = new StringBuffer("<td");
		results.append(getRowSpanHtml(fa.getRowSpan()));
		results.append(getColSpanHtml(fa.getLabelColSpan()));
		results.append(getWidthHtml(fa.getLabelWidth()));
		results.append(getAlignHtml(fa.getLabelAlign()));
		results.append(getAltHtml(fa.getAlt()));
		if (preview) {

			results.append(" ondblclick =\"viewItem('" + fa.getFormActiveId()
					+ "')\" title=\"" + fa.getFormActiveId() + "\"");
			results.append(" groupName=\"" + fa.getFormActiveId() + "\"");
			results.append(" onMouseOver=\"showRedFork('"
					+ fa.getFormActiveId() + "',this)\" ");
			results.append(" onMouseOut=\"cancleRedFork()\"");
		}
		// A blank or whitespace-only labelStyle falls back to the tdlable class.
		if (fa.getLabelStyle() != null
				&& !fa.getLabelStyle().trim().equalsIgnoreCase("")) {
			results.append(" class=\"" + fa.getLabelStyle() + "\">");
		} else
			results.append(" class=\"tdlable\" >");

		if (fa.getLabelLink() != null
				&& !fa.getLabelLink().equalsIgnoreCase("")) {
			String linkStr = ts.getLinkHtml(formValueMap, fa.getLabelName(), fa
					.getLabelLink());
			results.append(linkStr);
		} else
			results.append(getLabelNameHtml(fa.getLabelName(), fa
					.getLabelDirect()));

		// mustInput "1" adds a red asterisk; any other value adds a non-breaking space. mustInput
		// must be non-null here, since trim is called on it without a check.
		if (fa.getMustInput().trim().equalsIgnoreCase("1")) {
			results.append("<font color=\"#FF0000\">*</font> ");
		} else
			results.append("&nbsp");

		results.append("</td>\n");

		return results;

	}

	/**
	 * Grid field cell, using fieldColSpan and the field style (tdvalue when blank). Its content is
	 * the control from getActiveHtml followed by an optional button from getButtonHtml.
	 */
	private StringBuffer getFieldHtml(FormActive fa, boolean preview) {

		StringBuffer results = new StringBuffer();
		results.append("<td");
		results.append(getRowSpanHtml(fa.getRowSpan()));
		results.append(getColSpanHtml(fa.getFieldColSpan()));
		results.append(getWidthHtml(fa.getFieldWidth()));
		results.append(getAlignHtml(fa.getFieldAlign()));
		results.append(getAltHtml(fa.getAlt()));
		if (preview) {

			results.append(" ondblclick =\"viewItem('" + fa.getFormActiveId()
					+ "')\" title=\"" + fa.getFormActiveId() + "\"");
			results.append(" groupName=\"" + fa.getFormActiveId() + "\"");
			results.append(" onMouseOver=\"showRedFork('"
					+ fa.getFormActiveId() + "',this)\" ");
			results.append(" onMouseOut=\"cancleRedFork()\"");
		}
		if (fa.getFieldStyle() != null
				&& !fa.getFieldStyle().trim().equalsIgnoreCase("")) {
			results.append(" class=\"" + fa.getFieldStyle() + "\">");
		} else
			results.append(" class=\"tdvalue\" >");

		results.append(getActiveHtml(fa));
		results.append(getButtonHtml(fa));
		results.append("</td>\n");

		return results;

	}

	/**
	 * Each hidden item becomes an input of type hidden; in query mode getBaseFieldHtml would print
	 * its value instead, which is why getFormHtml skips this call in that mode.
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
	 * Filler cell for grid positions that no item covers, so every row keeps cols cells.
	 */
	private StringBuffer getEmptyHtml() {

		StringBuffer results = new StringBuffer();
		results.append("<td");
		results.append(" class=\"tdvalue\">\n");
		results.append(" &nbsp </td>\n");
		return results;

	}

	/**
	 * Direction 1 stacks the label vertically with a <br> after each character, so "Name" becomes
	 * N<br>a<br>m<br>e<br>; any other direction appends the name as it is.
	 */
	private StringBuffer getLabelNameHtml(String labelName, int type) {

		StringBuffer results = new StringBuffer();
		if (type == 1) {
			if (labelName != null) {
				for (int i = 0; i < labelName.length(); i++) {
					results.append(labelName.charAt(i) + "<br>");
				}
			}
		} else
			results.append(labelName);
		return results;

	}

	/**
	 * Produces a title attribute only for a non-empty alt, and nothing otherwise.
	 */
	private StringBuffer getAltHtml(String alt) {

		StringBuffer results = new StringBuffer("");
		if (alt != null && !alt.equalsIgnoreCase("")) {
			results.append(" title=\"" + alt + "\"");
		}
		return results;

	}

	/**
	 * Flow-layout label cell. A positive fieldCol replaces nextCol, so the label spans fieldCol -
	 * labelCol columns, and otherwise it spans up to nextCol. A colspan attribute is written only
	 * above 1; for example, labelCol 1 and fieldCol 3 give colspan 2. A label link here is a plain
	 * anchor, with no value substitution.
	 */
	private StringBuffer getLableHtml(FormActive fa, int nextCol) {

		if (fa.getFieldCol() > 0)
			nextCol = fa.getFieldCol();
		StringBuffer results = new StringBuffer("<td");
		if ((nextCol - fa.getLabelCol()) > 1) {
			results.append(" colspan=\""
					+ String.valueOf(nextCol - fa.getLabelCol()) + "\"");
		}
		results.append(getWidthHtml(fa.getLabelWidth()));
		results.append(getAlignHtml(fa.getLabelAlign()));
		results.append(" class=\"tdlable\" >");

		if (fa.getLabelLink() != null
				&& !fa.getLabelLink().equalsIgnoreCase("")) {
			results.append("<a href=\"" + fa.getLabelLink() + "\">");
			results.append(fa.getLabelName());
			results.append("</a>\n");
		} else
			results.append(fa.getLabelName());

		// No placeholder is written when the field is not mandatory; this differs from the grid
		// label builder.
		if (fa.getMustInput().trim().equalsIgnoreCase("1")) {
			results.append("<font color=\"#FF0000\">*</font> ");
		}
		results.append("</td>\n");

		return results;

	}

	/**
	 * Flow-layout field cell; an item with no field column yields an empty buffer, so its label
	 * alone fills the space. Example: fieldCol 2 and nextCol 6 give colspan 4.
	 */
	private StringBuffer getFieldHtml(FormActive fa, int nextCol) {

		StringBuffer results = new StringBuffer();

		if (fa.getFieldCol() <= 0)
			return results;

		results.append("<td");
		if ((nextCol - fa.getFieldCol()) > 1) {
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
	 * Chooses the control from fieldType. Options come from optionService using fieldSize as the
	 * code for types 2, 3, 4 and 21; from formService using para for types 7 and 32, where a
	 * failure falls back to no options; from the item's own option list for types 8 and 31; and
	 * from para parsed locally for types 22 and 41. Unlisted types add no control, but any unit
	 * text is still appended after it.
	 */
	private StringBuffer getActiveHtml(FormActive fa) {

		StringBuffer results = new StringBuffer("");
		switch (fa.getFieldType()) {
		case 1:
			results.append(getBaseFieldHtml(fa, "text"));
			break;
		case 2: {
			OptionsList[] options = optionService.getOptions(String.valueOf(fa
					.getFieldSize()));
			results.append(getSelectHtml(fa, options));
			break;
		}
		case 3: {
			OptionsList[] optionCheck = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			results.append(getCheckboxHtml(fa, optionCheck));
			break;
		}
		case 4: {
			OptionsList[] optionRadio = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			results.append(getRadioHtml(fa, optionRadio));
			break;
		}
		case 5:
			results.append(getTextareaHtml(fa));
			break;

		case 6:
			results.append(getBaseFieldHtml(fa, "password"));
			break;
		case 7:
			try {
				List optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				results.append(getSelectHtml(fa, optionsArray));
			} catch (Exception ex1) {
				results.append(getSelectHtml(fa, null));
				ex1.printStackTrace();
			}
			break;
		case 8: {
			List tmpList = fa.getOptionArray();
			if (tmpList != null) {
				OptionsList[] optionsArray = (OptionsList[]) tmpList
						.toArray(new OptionsList[tmpList.size()]);
				results.append(getSelectHtml(fa, optionsArray));
			} else
				results.append("&nbsp");

			break;
		}
		case 9:
			results.append(getBaseFieldHtml(fa, "file"));
			break;
		// A blank first option is prepended so the select opens with no real choice made; with no
		// service options, optionsNew stays null and the select holds only a non-breaking space.
		case 21:{
			OptionsList[] options = optionService.getOptions(String.valueOf(fa
					.getFieldSize()));
			OptionsList[] optionsNew = null;
			if(options!=null && options.length>0){
				OptionsList emptyItem = new OptionsList();
				emptyItem.setOptionLabel("");
				emptyItem.setOptionValue("");
				optionsNew = new OptionsList[options.length+1];
				optionsNew[0] = emptyItem;
				for (int i = 1; i < optionsNew.length; i++) {
					optionsNew[i] = options[i-1];
				}
			}
			results.append(getSelectHtml(fa, optionsNew));
			break;
		}
		case 22:{
			// An empty or missing list becomes a zero-length array, which getSelectHtml treats the
			// same as null.
			List options = getOptions(fa.getPara());
			OptionsList[] optionsNew = null;
			if(options==null || options.size()==0){
				optionsNew = new OptionsList[0];
			}else {
				optionsNew = (OptionsList[])options.toArray(new OptionsList[options.size()]);
			}
			results.append(getSelectHtml(fa, optionsNew));
			break;
		}
		case 31: {
			List tmpListCk = fa.getOptionArray();
			if (tmpListCk != null) {
				OptionsList[] optionsArray = (OptionsList[]) tmpListCk
						.toArray(new OptionsList[tmpListCk.size()]);
				results.append(getCheckboxHtml(fa, optionsArray));
			} else
				results.append(getCheckboxHtml(fa, null));

			break;
		}
		case 32:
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
		case 41:{
			// getOptions always returns a list, possibly empty, so size() can be called without a
			// null check.
			List optionsR = getOptions(fa.getPara());
			OptionsList[] optionsNewR = null;
			if(optionsR.size()==0){
				optionsNewR = new OptionsList[0];
			}else {
				optionsNewR = (OptionsList[])optionsR.toArray(new OptionsList[optionsR.size()]);
			}
			results.append(getRadioHtml(fa, optionsNewR));
			break;
		}

		}

		if (fa.getUnit() != null && !fa.getUnit().equalsIgnoreCase("")) {
			results.append(fa.getUnit());
		}
		return results;

	}

	/**
	 * In query mode the label of the matching option is printed, followed by a non-breaking space.
	 * Matching is by exact string for most data types, by Double value for dataType 3 and by Float
	 * value for dataType 4, so "1" matches "1.0" there. A value that fails to parse just leaves
	 * that option unmatched.
	 */
	private StringBuffer getSelectHtml(FormActive fa, OptionsList[] options) {

		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {//查看模式
			if (options != null && options.length > 0) {
				for (int i = 0; i < options.length; i++) {
					if (fa.getDataType() != 3 
							&& fa.getDataType() != 4) {
						if (options[i].getOptionValue().equals(
								fa.getInitValue())) {
							results.append(options[i].getOptionLabel());
							break;
						}
					} else {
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
					}
				}
			}
			results.append("&nbsp");
		} else {

			// Byte length of the longest label written, measured with the platform default
			// charset; it decides below whether the compact select class applies.
			int maxlableByteLength = 0;
			StringBuffer optionsResults = new StringBuffer("");
			if (options != null && options.length > 0) {

				// A read-only select holds only the option matching the initial value, so the user
				// cannot pick anything else; if none matches, the select is empty and the length
				// stays 0.
				if (fa.getReadonly() != null
						&& fa.getReadonly().equalsIgnoreCase("1")) {
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (fa.getDataType() != 3 
								&& fa.getDataType() != 4) {
							if (value.equals(fa.getInitValue())) {
								optionsResults.append("<option value=\""
										+ value + "\"" + ">" + lable
										+ "</option>\n");
								maxlableByteLength = lable.getBytes().length;
								break;
							}
						} else {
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
						}
					}
				} else {
					// Type 8 selects get a leading blank option so that no list entry is
					// preselected by default.
					if (fa.getFieldType() == 8)
						optionsResults.append("<option value=\"\"></option>\n");
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						int lableByteLength = lable.getBytes().length;
						if (maxlableByteLength < lableByteLength) {
							maxlableByteLength = lableByteLength;
						}

						optionsResults.append("<option value=\"");
						optionsResults.append(value + "\"");
						if (fa.getDataType() != 3 &&
								fa.getDataType() != 4) {
							if (value.equals(fa.getInitValue())) {
								optionsResults.append(" selected");
							}
						} else {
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
						}

						optionsResults.append(">" + lable + "</option>\n");
					}
				}
			} else {
				// With no options, a non-breaking space is written inside the select element.
				optionsResults.append("&nbsp");
			}

			results.append("<select");
			results.append(" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");
			results.append(" title=\"");
			results.append(fa.getLabelName());
			results.append("\"");
			// Example: a longest label of 20 bytes skips form_select and leaves the select at its
			// natural width, while 17 bytes or less gets the class.
			if (maxlableByteLength < 18)
				results.append(" class=\"form_select\" ");
			results.append(" mustinput=\"");
			results.append(fa.getMustInput());
			results.append("\"");
			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}
			results.append(getMouseEventHtml(fa));
			results.append(">\n");
			results.append(optionsResults);
			results.append("</select>\n");
		}
		return results;

	}

	/**
	 * Radio group. Query mode prints the matching option's label, or nothing if none matches. A
	 * read-only group writes only the checked radio for the initial value, without mustinput or
	 * event attributes. An editable group writes every option and breaks the line after every
	 * maxLength radios; with maxLength 3, a <br> follows the 3rd and the 6th. Matching here is by
	 * exact string for every data type.
	 */
	private StringBuffer getRadioHtml(FormActive fa, OptionsList[] options) {

		StringBuffer results = new StringBuffer("");
		int maxLen = fa.getMaxLength();

		if (mode.equalsIgnoreCase("query")) {//查看模式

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
						&& fa.getReadonly().equalsIgnoreCase("1")) {
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (value.equals(fa.getInitValue())) {
							results
									.append(" <input type=\"radio\" title=\""
											+ fa.getLabelName() + "\"");
							results.append("  name=\"" + fa.getFieldName()
									+ "\"" + " value=\"" + value
									+ "\" checked > " + lable + "\n");
							return results;
						}
					}
					// Read-only with no matching option returns an empty buffer, not a
					// non-breaking space.
					return results;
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
						results.append(getMouseEventHtml(fa));
						if (options[i].getOptionValue().equals(
								fa.getInitValue())) {
							results.append(" checked");
						}
						results.append("> " + options[i].getOptionLabel()
								+ "\n");
						if (maxLen != 0 && (i + 1) % maxLen == 0)
							results.append("<br>");

					}
					return results;
				}
			}
			// Reached only in edit mode when there are no options.
			results.append("&nbsp");

		}

		return results;

	}

	/**
	 * Checkbox group whose initial value lists the chosen values joined by "|". An option is
	 * checked when "|value|" appears anywhere or the string starts with "value|"; with "a|b|",
	 * option a matches through the prefix and option b through the infix. A null initial value is
	 * replaced on the item by an empty string, so the indexOf calls are safe.
	 */
	private StringBuffer getCheckboxHtml(FormActive fa, OptionsList[] options) {

		StringBuffer results = new StringBuffer("");

		int maxLen = fa.getMaxLength();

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
				results
						.append(" value=\"" + options[i].getOptionValue()
								+ "\"");
				
				results.append(getMouseEventHtml(fa));
				

				if ((fa.getInitValue().indexOf(
						"|" + options[i].getOptionValue() + "|") > -1)
						|| fa.getInitValue().startsWith(
								options[i].getOptionValue() + "|")) {
					results.append(" checked");
				}
				//如果是查看状态不可操作
				if (mode.equalsIgnoreCase("query")) {//查看模式
					//如果是查看状态让选项无法点击变化
					results.append(" onclick=\"this.checked=!checked;\" ");
				} else if (fa.getReadonly() != null
						&& fa.getReadonly().equalsIgnoreCase("1")) {
					//如果只读,修改状态,也不让选中状态改
					results.append(" onclick=\"this.checked=!checked;\" ");
				}

				results
						.append("> " + options[i].getOptionLabel() + "\n");
				// Same wrapping rule as the radios: a <br> follows every maxLength-th checkbox
				// when maxLength is non-zero.
				if (maxLen != 0 && (i + 1) % maxLen == 0)
					results.append("<br>");
			}
		} else
			results.append("&nbsp");

		return results;

	}

	/**
	 * Query mode prints the initial value through Tools.htmlcode, followed by a non-breaking
	 * space. Edit mode writes a textarea whose cols come from fieldSize and rows from
	 * textAreaFieldRows, with each attribute written only when non-blank, and puts the escaped
	 * initial value between the tags.
	 */
	private StringBuffer getTextareaHtml(FormActive fa) {

		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {//查看模式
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
			results.append(getMouseEventHtml(fa));
			if (fa.getReadonly() != null
					&& fa.getReadonly().equalsIgnoreCase("1")) {
				results.append(" readonly");
			}
			

			results.append(">");
			if (fa.getInitValue() != null)
				results.append(escapeAttr(fa.getInitValue()));
			results.append("</textarea>");
		}
		return results;

	}

	/**
	 * Builds the event attributes of a control, in two near-parallel branches chosen by whether
	 * both a calculation and a calculation type are set. In the calculation branch,
	 * onCalculation('<calculation>') is added to the handler whose name equals calculationType
	 * ("onBlur", "onChange", "onClick" or "onFocus", case-sensitive), after any configured handler
	 * code. Both branches always emit onBlur with func_uior_valTypeImm; data types 1, 2, 3, 4, 8,
	 * 9 and 12 also get resetTimes on blur and selectInput on focus; fieldType 5 gets the
	 * character-count helpers; and mousedown and keydown default to enterKey().
	 */
	private StringBuffer getMouseEventHtml(FormActive fa) {

		StringBuffer results = new StringBuffer("");

		// 配置了计算公式及触发事件时,在对应事件中加入onCalculation调用
		if (fa.getCalculation() != null
				&& !fa.getCalculation().equalsIgnoreCase("")
				&& fa.getCalculationType() != null
				&& !fa.getCalculationType().equalsIgnoreCase("")) {

			if (fa.getOnblur() != null
					&& !fa.getOnblur().equalsIgnoreCase("")) {

				results.append(" onBlur=\"");
				// The configured onBlur code runs first and the calculation second, followed by
				// the standard validation call.
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(fa.getOnblur() + ";" + "onCalculation('"
							+ fa.getCalculation() + "')");
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9
							|| fa.getDataType() == 12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5)
						results.append("hideCharsInfo(this);");//字段改变后,关闭剩余字符数信息
				} else {
					results.append(fa.getOnblur());
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9
							|| fa.getDataType() == 12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5)
						results.append("hideCharsInfo(this);");//字段改变后,关闭剩余字符数信息
				}
				results.append("\"");
			} else if (fa.getCalculationType().equals("onBlur")) {
				results.append(" onBlur=\"");
				results.append("onCalculation('" + fa.getCalculation() + "')");
				results.append(";");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append("resetTimes();");
				}
				if (fa.getFieldType() == 5)
					results.append("hideCharsInfo(this);");//字段改变后,关闭剩余字符数信息
				results.append("\"");
			} else {
				results.append(" onBlur=\"");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append("resetTimes();");
				}
				if (fa.getFieldType() == 5)
					results.append("hideCharsInfo(this);");//字段改变后,关闭剩余字符数信息

				results.append("\"");
			}

			if (fa.getOnchange() != null
					&& !fa.getOnchange().equalsIgnoreCase("")) {

				results.append(" onchange=\"");
				// onchange gets no validation or selection helpers, only the configured code and,
				// when chosen, the calculation.
				if (fa.getCalculationType().equals("onChange")) {
					results.append(fa.getOnchange() + ";" + "onCalculation('"
							+ fa.getCalculation() + "')");
				} else {
					results.append(fa.getOnchange());
				}
				results.append("\"");

			} else if (fa.getCalculationType().equals("onChange")) {
				results.append(" onchange=\"");
				results.append("onCalculation('" + fa.getCalculation() + "')");
				results.append("\"");
			}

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

			} else if (fa.getCalculationType().equals("onClick")) {
				// A calculation-only onClick also selects the input's text for the listed data
				// types, which the branch with configured click code does not.
				results.append(" onClick=\"");
				results.append("onCalculation('" + fa.getCalculation() + "');");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append("selectInput(this);");
				}
				results.append("\"");
			}

			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {

				results.append(" onFocus=\"");
				if (fa.getCalculationType().equals("onFocus")) {
					results.append(fa.getOnfocus() + ";" + "onCalculation('"
							+ fa.getCalculation() + "');");
				} else {
					results.append(fa.getOnfocus());
					results.append(";");
				}
				
				//		添加全选功能
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append("selectInput(this);");
				}
				if (fa.getFieldType() == 5)
					results.append("showCharsInfo(this);");//显示剩余字符数信息
				
				results.append("\"");

			} else if (fa.getCalculationType().equals("onFocus")) {
				results.append(" onFocus=\"");
				results.append("onCalculation('" + fa.getCalculation() + "');");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append("selectInput(this);");
				}
				if (fa.getFieldType() == 5)
					results.append("showCharsInfo(this);");//显示剩余字符数信息
				results.append("\"");
			} else {

				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append(" onFocus=\"");
					
					//		添加全选功能
					results.append("selectInput(this);");
					results.append("\"");
				}
				if (fa.getFieldType() == 5){
					results.append(" onFocus=\"");
					results.append("showCharsInfo(this);");//显示剩余字符数信息
					results.append("\"");
				}

			}

			if (fa.getOnkeyup() != null
					&& !fa.getOnkeyup().equalsIgnoreCase("")) {

				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				// Data type 12 formats the typed amount with toMoney after the configured keyup
				// code, and textareas refresh their character count.
				if(fa.getDataType() == 12){ 
					results.append(";toMoney(this);");
				}
				if(fa.getFieldType() == 5){
					results.append(";textareaInputCount(this);");
					
				}
				
				results.append("\"");
			} else {
				if(fa.getDataType() == 12){ 
					results.append(" onkeyup=\"");
					results.append("toMoney(this);");
					
					results.append("\"");
				}
				
				if(fa.getFieldType() == 5){
				
				
					results.append(" onkeyup=\"textareaInputCount(this);");
					results.append("\"");
					
				}
				

			}

			if (fa.getOnkeypress() != null
					&& !fa.getOnkeypress().equalsIgnoreCase("")) {

				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());

				results.append("\"");

			}

			if (fa.getOnmousedown() != null
					&& !fa.getOnmousedown().equalsIgnoreCase("")) {

				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());

				results.append("\"");

			}else{
				// Without configured mousedown code, enterKey() is bound to mousedown.
				results.append(" onmousedown=\"enterKey();\"");

			}

			if (fa.getOnkeydown() != null
					&& !fa.getOnkeydown().equalsIgnoreCase("")) {

				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown() + ";");

				results.append("\"");

			}else{

				results.append(" onkeydown=\"enterKey();");
				results.append("\"");
			}

			}
		else {

			if (fa.getOnblur() != null
					&& !fa.getOnblur().equalsIgnoreCase("")) {

				results.append(" onBlur=\"");
				results.append(fa.getOnblur());
				results.append(";");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append("resetTimes();");
				}
				if (fa.getFieldType() == 5)
					results.append("hideCharsInfo(this);");//字段改变后,关闭剩余字符数信息
				results.append("\"");

			} else {

				results.append(" onBlur=\"");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append("resetTimes();");
				}
				if (fa.getFieldType() == 5)
					results.append("hideCharsInfo(this);");//字段改变后,关闭剩余字符数信息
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
				results.append(fa.getOnclick());
				results.append(";");
				results.append("\"");

			}

			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {

				results.append(" onFocus=\"");
				results.append(fa.getOnfocus());
				results.append(";");
				

				//		添加全选功能
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					results.append("selectInput(this);");
				}
				if (fa.getFieldType() == 5)
					results.append("showCharsInfo(this);");//显示剩余字符数信息
				results.append("\"");

			} else {

				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9
						|| fa.getDataType() == 12) {
					
					results.append(" onFocus=\"");
					
					//		添加全选功能
					results.append("selectInput(this);");
					results.append("\"");
				}
				if (fa.getFieldType() == 5){
					results.append(" onFocus=\"");
					results.append("showCharsInfo(this);");//显示剩余字符数信息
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
				if(fa.getFieldType() == 5){
					results.append(";textareaInputCount(this)");
				}
			
				results.append("\"");

			} else {
				if(fa.getDataType() == 12){ 
					results.append(" onkeyup=\"");
					results.append("toMoney(this)");
					
					results.append("\"");
				}
				
				if(fa.getFieldType() == 5){
					results.append(" onkeyup=\"textareaInputCount(this)\"");
				}

			}

			if (fa.getOnkeypress() != null
					&& !fa.getOnkeypress().equalsIgnoreCase("")) {

				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());

				results.append("\"");

			}

			if (fa.getOnmousedown() != null
					&& !fa.getOnmousedown().equalsIgnoreCase("")) {

				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());

				results.append("\"");

			}else{
				// Default mousedown handler, the same as in the calculation branch.
				results.append(" onmousedown=\"enterKey()\"");

			}

			if (fa.getOnkeydown() != null
					&& !fa.getOnkeydown().equalsIgnoreCase("")) {

				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown() + ";");
				
				results.append("\"");

			}else{

				results.append(" onkeydown=\"enterKey();");
				results.append("\"");
			}
			
		}
		
		

		// The class attribute is appended last, after all the handlers. Read-only controls get
		// BOTTOM_LINE, with datelogo added for dataType 6, and an editable dataType 6 control gets
		// datelogo alone. readonly must be non-null here, because it is compared without a null
		// check.
		if (fa.getReadonly().equalsIgnoreCase("1")) {
			if (fa.getDataType() != 6)
				results.append(" class=\"BOTTOM_LINE\"");
			else
				//datelogo日期展示logo,BOTTOM_LINE表示去掉底边框
				results.append(" class=\"datelogo BOTTOM_LINE\"");
		} else if (fa.getDataType() == 6) {
			results.append(" class=\"datelogo\"");
		}
		return results;

	}

	/**
	 * Input-type controls (text, password, file, hidden). Query mode prints the value as text and
	 * edit mode writes an input element. Numeric data types are formatted with DecimalFormat:
	 * dataType 3 keeps 2 to 7 decimals, 8 keeps 4 to 9, 9 keeps 6 to 11, and 12 adds thousands
	 * grouping with 2 to 7 decimals. So "1234.5" as dataType 12 gives "1,234.50", and "3" as
	 * dataType 3 gives "3.00".
	 */
	private StringBuffer getBaseFieldHtml(FormActive fa, String type) {

		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {//查看模式
			if (fa.getInitValue() != null) {
				if(fa.getDataType() == 3) {
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat("##0.00#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				} else if (fa.getDataType() == 8) {
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat(
									"##0.0000#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				} else if (fa.getDataType() == 12) {
														//包括负号和千分位
					try {
						if(!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat("##,##0.00#####");
							results.append(df.format(Double.parseDouble(fa.getInitValue())));
						}
					} catch(Exception e) {
					}
				} else if (fa.getDataType() == 9) {
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat("##0.000000#####");
							results.append(df.format(Double.parseDouble(fa
									.getInitValue())));
						}
					} catch (Exception e) {
					}
				} else {
					// A blank non-numeric value gets a non-breaking space so the cell keeps its
					// height; the HTML-encoded value is then appended.
					if ((fa.getInitValue() == null)
							|| (fa.getInitValue().trim().equals("")))
						results.append("&nbsp");
					results.append(ts.htmlcode(fa.getInitValue()));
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
			// Only an editable text input of dataType 6 gets the calendar class; read-only dates
			// do not.
			if (type.equalsIgnoreCase("text") && fa.getDataType() == 6 && fa.getReadonly().equalsIgnoreCase("0")) {
				results.append(" class=\"calendar\"");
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
					&& fa.getReadonly().equalsIgnoreCase("1")) {
				results.append(" readonly");
			}

			if (fa.getAlt() != null && !fa.getAlt().equalsIgnoreCase("")) {
				results.append(" alt=\"");
				results.append(fa.getAlt());
				results.append("\"");
			}

			results.append(getMouseEventHtml(fa));

			// The value attribute is omitted for an empty initial value. When a numeric value
			// fails to parse, the attribute is still written but left empty, since the exception
			// skips only the append.
			if (fa.getInitValue() != null
					&& !fa.getInitValue().equalsIgnoreCase("")) {
				results.append(" value=\"");
				if(fa.getDataType() == 3){
					try {
						DecimalFormat df = new DecimalFormat("##0.00#####");
						results.append(df.format(Double.parseDouble(fa
								.getInitValue())));
					} catch (Exception e) {
					}
				} else if (fa.getDataType() == 8) {
					try {
						DecimalFormat df = new DecimalFormat("##0.0000#####");
						results.append(df.format(Double.parseDouble(fa
								.getInitValue())));
					} catch (Exception e) {
					}
				} else if (fa.getDataType() == 12) {
														//包括负号和千分位
					try {
						DecimalFormat df = new DecimalFormat("##,##0.00#####");
						results.append(df.format(Double.parseDouble(fa.getInitValue())));

					} catch(Exception e) {
					}
	 
				} else if (fa.getDataType() == 9) {
					try {
						DecimalFormat df = new DecimalFormat("##0.000000#####");
						results.append(df.format(Double.parseDouble(fa.getInitValue())));
					} catch (Exception e) {
					}
				} else {
					// Non-numeric values are escaped before they go inside the quoted value
					// attribute.
					results.append(escapeAttr(fa.getInitValue()));
				}
				results.append("\"");
				
			}
			results.append(">\n");
		}
		return results;

	}

	/**
	 * 生成按钮
	 * @param fa
	 * @return String
	 */
	private String getButtonHtml(FormActive fa) {
		// buttonCondition is a ";"-separated setting. Its first part is the caption (default "..."
		// when blank) and is used as both the button value and its name. When the second part is
		// "pop", the third part becomes the onclick code; otherwise the whole setting goes to
		// Tools.getButtonLinkHtml together with formValueMap. For example, "Pick;pop;openWin()"
		// yields a btn_50 button labelled Pick with onclick="openWin()".
		StringBuffer results = new StringBuffer("");
		String buttonCondition = fa.getButtonCondition();
		
		if (buttonCondition != null && !buttonCondition.equals("")) {
			
			String buttonName="...";
			String newlinkStr="";
			
			try{
				String [] tempArray =buttonCondition.split(";");
				for (int i = 0; i < tempArray.length; i++) {
					if(tempArray[0]!=null && !tempArray[0].trim().equals("")){
						buttonName=tempArray[0];
					}
					// A setting with fewer than two parts, or "pop" with no third part, throws an
					// index exception. The catch below logs it and returns an empty string, so the
					// field renders without a button.
					if(tempArray[1].equals("pop")){//如果是弹出窗口的形式,转换成onclick函数
						newlinkStr = "onclick=\"" + tempArray[2] + "\"";
					}else{
						newlinkStr = ts.getButtonLinkHtml(formValueMap, fa.getLabelName(),buttonCondition);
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
				results.append("btn_50");
				results.append("\" ");
				
				
				results.append(newlinkStr);			
				results.append("> \n");
			}catch(Exception e) {
				System.out.println("FORM中按钮配置信息有误,请检查!");
				return "";
			}
		}
		
		return results.toString();
	}
	
	/**
	 * Parses an inline option list from para. Tools.strToArray splits para into entries, and each
	 * entry is split again with '-'. Exactly two parts give the option value and then its label.
	 * Any other count yields an option with an empty value and an error label showing the raw
	 * entry, so a bad entry stays visible in the control. A null or empty para gives an empty
	 * list, never null.
	 */
	private List getOptions(String para) {

		ArrayList al = new ArrayList();
		if (para != null && !para.equalsIgnoreCase("")) {
			String[] paraArray = ts.strToArray(para);
			for (int i = 0; i < paraArray.length; i++) {
				String[] option = ts.strToArray(paraArray[i], '-');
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
		}
		return al;
	}	
}
