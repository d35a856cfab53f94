/*
 * Renders a form definition as HTML table rows with tr and td elements, but no enclosing table
 * tag. getFormHtml places each FormActive's label and field on a grid sized from their positions
 * and spans, then walks the grid and emits one td per anchor cell, carrying rowspan and colspan.
 * Field cells go through getActiveHtml, which picks an input, select, radio, checkbox or textarea
 * builder by field type and loads options from OptionService, FormService or the item's own
 * configuration. All controls share getMouseEventHtml for their event and class attributes.
 * formValueMap is recreated by each getFormHtml call and read by label links and buttons, so the
 * renderers expect getFormHtml to have started first.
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
 * mode and formValueMap are instance state read by every renderer, so two threads calling
 * getFormHtml on one instance would share them.
 */
public class PreBaseFormDetailTwo {
	
	/**
	 * Option lists for field types 2, 3, 4 and 21 are fetched from this service, using the item's
	 * fieldSize as the list id.
	 */
	private OptionService optionService=new OptionService();
	private FormService formService=new FormService();	
	private Tools ts = Tools.getInstance();
	/**
	 * Starts as an empty string, which selects the editable branches of the renderers; the value
	 * query switches them to plain-text output.
	 */
	private String mode="";
	/**
	 * Null until getFormHtml runs, then a fresh empty map for each call; it is passed to the Tools
	 * link builders for labels and buttons.
	 */
	private HashMap formValueMap;
		
	/**
	 * Works in two passes over the same FormActive array: the first sizes the grid from the
	 * largest row and column any visible item reaches, and the second places items. Rendering then
	 * emits the rows. If no visible item exists, rows stays 0 and the returned buffer is empty.
	 */
	public StringBuffer getFormHtml(FormData formData) {
		FormActive[] fas = formData.getFormActives();
		StringBuffer results = new StringBuffer("");
		formValueMap = new HashMap();
		
	
		// rows and cols hold 1-based extents and only grow, because each item's end position is
		// folded in with a max.
		int rows= 0 ;
		int cols= 0 ;
		int tmpRow = 0;
		int tmpCol = 0;
	
		for (int i = 0 ; i<fas.length ; i++){
			tmpRow=0;
			tmpCol=0;
			// With horHer "1" the label is stacked above the field and each takes rowSpan rows, so
			// the item ends at row + 2*rowSpan - 1. For example, row 2 with rowSpan 1 ends at row
			// 3.
			if("1".equals(fas[i].getHorVer())){
				tmpRow = fas[i].getRow()+(2*fas[i].getRowSpan()-1);
				// When both parts are shown stacked, the field is placed under the label at
				// labelCol, so the width is the larger of the two spans from labelCol. labelCol 2
				// with labelColSpan 1 and fieldColSpan 3 gives column 4.
				if (fas[i].getSelRange()==0){
					//俩个都在的情况
					tmpCol = (fas[i].getLabelCol()+fas[i].getLabelColSpan()-1) >= (fas[i].getLabelCol()+fas[i].getFieldColSpan()-1) ? (fas[i].getLabelCol()+fas[i].getLabelColSpan()-1) :(fas[i].getLabelCol()+fas[i].getFieldColSpan()-1);
				}else if (fas[i].getSelRange()==1){
					tmpCol = fas[i].getLabelCol()+fas[i].getLabelColSpan()-1;
				}else if (fas[i].getSelRange()==2){
					// Field-only items are sized from fieldCol in both layouts.
					tmpCol = fas[i].getFieldCol() +fas[i].getFieldColSpan()-1;
				}
			}else{
				// In side-by-side layout the item ends at row + rowSpan - 1, and the last column
				// comes from whichever part starts further right. labelCol 1 with span 1 and
				// fieldCol 2 with span 3 gives column 4.
				if (fas[i].getSelRange()==0){
					//俩个都在的情况
					tmpRow = fas[i].getRow()+fas[i].getRowSpan()-1;
					tmpCol = fas[i].getLabelCol() >= fas[i].getFieldCol() ? (fas[i].getLabelCol()+fas[i].getLabelColSpan()-1) :(fas[i].getFieldCol()+fas[i].getFieldColSpan()-1);
				}else if (fas[i].getSelRange()==1){
					 tmpRow = fas[i].getRow()+fas[i].getRowSpan()-1;
					 tmpCol = fas[i].getLabelCol()+fas[i].getLabelColSpan()-1;
				}else if (fas[i].getSelRange()==2){
					 tmpRow = fas[i].getRow()+fas[i].getRowSpan()-1;
					 tmpCol = fas[i].getFieldCol()+fas[i].getFieldColSpan()-1;
				}	
			}
			
            // Field types 99 and 90 do not affect the grid size and are kept out of placement
            // below.
            if (fas[i].getFieldType()!=99 && fas[i].getFieldType()!=90	){        	            		            	
				rows = rows >= tmpRow ? rows:tmpRow;				
				cols = cols >= tmpCol ? cols:tmpCol;				
		   }
        }
		
		if(rows<0 || cols<0 ){
			return results;
		}	
		ArrayList hiddenList = new ArrayList();
		// Positions are 1-based and map to [row-1][col-1]. Each item's row and columns must be at
		// least 1 and inside the extents computed above, or the array access throws.
		FormActive[][] cellArray = new FormActive[rows][cols];			

		for (int i = 0; i < fas.length; i++) {

			FormActive cell = (FormActive) fas[i];

			int row = cell.getRow();
			int rowSpan = cell.getRowSpan();
			int labelCol = cell.getLabelCol();
			int fieldCol = cell.getFieldCol();
			// A span of zero or less is treated as 1 for placement and overlap checks.
			int labelColSpan = cell.getLabelColSpan()>0?cell.getLabelColSpan():1;
			int fieldColSpan = cell.getFieldColSpan()>0?cell.getFieldColSpan():1;
			int validate = cell.getSelRange();
			int type = cell.getFieldType();
			
			String horVer=cell.getHorVer();
		
			cell.getWriteAuth();

			// Cleared before placement. Only anchors placed below get 1 (label) or 2 (field),
			// which the rendering loop uses to choose a label or field cell.
			cell.setDisplayContent(0);

            if (type!=99 && type!=90){				
					
				// selRange chooses what is placed: 0 places label and field, 1 the label only, 2
				// the field only, and any other value places nothing. An item whose area touches
				// an occupied cell is dropped whole, so earlier items in the array win overlaps.
				switch (validate) {
					case 0:
						if ("1".equals(horVer)){
							 if (isRepeat(cellArray, row - 1, rowSpan , labelCol - 1,	labelColSpan) || isRepeat(cellArray, row, rowSpan,	labelCol - 1,	fieldColSpan)) {
								break;
							 }
							 // 标识为0时，标签和内容同时 标识 为当前对象
							 setMergeCell(cellArray, row - 1, rowSpan,labelCol - 1, labelColSpan);
							 cellArray[row - 1][labelCol - 1].copyLabel(cell);
							 cellArray[row - 1][labelCol - 1].setDisplayContent(1);
							 cellArray[row - 1][labelCol - 1].setMerged(false);
							 
							 // The field block starts rowSpan rows below the label's first row.
							 // row 2 with rowSpan 1 puts the label at index 1 and the field at
							 // index 2.
							 setMergeCell(cellArray, row+fas[i].getRowSpan() - 1, rowSpan,labelCol - 1, fieldColSpan);
							 cellArray[row+fas[i].getRowSpan() - 1][labelCol - 1] = cell;
							 cellArray[row+fas[i].getRowSpan() - 1][labelCol - 1].setDisplayContent(2);
							 cellArray[row+fas[i].getRowSpan() - 1][labelCol - 1].setMerged(false);
							 
						}else{//左右向排列
							// 标识为0时，标签和内容同时 标识 为当前对象
							if((labelCol+labelColSpan)<=fieldCol){
								// Side by side, the label must end before the field begins
								// (labelCol + labelColSpan <= fieldCol). labelCol 1 with span 2
								// and fieldCol 3 passes; fieldCol 2 would drop the whole item.
								if (!isRepeat(cellArray, row - 1, rowSpan ,labelCol - 1, labelColSpan)
								&& !isRepeat(cellArray, row - 1, rowSpan ,fieldCol - 1, fieldColSpan)) {
								
									setMergeCell(cellArray, row - 1, rowSpan,labelCol - 1, labelColSpan);
									cellArray[row - 1][labelCol - 1].copyLabel(cell);
									cellArray[row - 1][labelCol - 1].setDisplayContent(1);
									cellArray[row - 1][labelCol - 1].setMerged(false);
									setMergeCell(cellArray, row - 1, rowSpan,fieldCol - 1, fieldColSpan);
									// The item itself is the field anchor, and the label anchor is
									// a separate copy as in the stacked case.
									cellArray[row - 1][fieldCol - 1] = cell;
									cellArray[row - 1][fieldCol - 1].setDisplayContent(2);
									cellArray[row - 1][fieldCol - 1].setMerged(false);
								}
							}							
						}					
						break;
					case 1:// 标识为1时，只放标签
						// Label-only items use the item itself as the anchor; no copy is needed
						// because only one anchor refers to it.
						if (!isRepeat(cellArray, row - 1, rowSpan ,	labelCol - 1,	labelColSpan)) {
							setMergeCell(cellArray, row - 1, rowSpan,labelCol - 1, labelColSpan);
							cellArray[row - 1][labelCol - 1] = cell;
							cellArray[row - 1][labelCol - 1].setDisplayContent(1);
							cellArray[row - 1][labelCol - 1].setMerged(false);
						}
						break;
					case 2:// 标识为2时，只放内容
						// Field-only items are checked and filled from fieldCol, not labelCol.
						if (!isRepeat(cellArray, row - 1, rowSpan ,	fieldCol - 1,fieldColSpan)) {
							setMergeCell(cellArray, row - 1, rowSpan,fieldCol - 1, fieldColSpan);
							cellArray[row - 1][fieldCol - 1] = cell;
							cellArray[row - 1][fieldCol - 1].setDisplayContent(2);
							cellArray[row - 1][fieldCol - 1].setMerged(false);
						}
						break;
				default:
				  break;
			 }
				
		  }else{					
			//有hidden对象的话，记录下来，取得条数
			   hiddenList .add(cell);
		  }
		}
		//创建表单
		if (rows > 0) {	
			//form头
		
			if (SystemData.getFormTitleShowFlag()!=null && SystemData.getFormTitleShowFlag().equals("true")){
				// The title row appears only when both the system-wide flag and the form's own
				// flag are the string true; its colspan of cols covers the whole grid width.
				if (formData.getFormTitleShowFlag()!=null && formData.getFormTitleShowFlag().equals("true")){
					results.append("<tr>\n");
					results.append("<td ");
					results.append(" colspan=\"" + cols + "\"");
					results.append("align=\"center\" class=\"bartitle\" >" + formData.getTitle()+"</td>");
					results.append("</tr>\n");
				}
			}
			//内容
			for (int i = 0; i < rows; i++) {
				results.append("<tr>\n");
				for (int j = 0; j < cols; j++) {
					// A failure while rendering one cell prints its 1-based row and column and
					// drops that td only, so the rest of the row still renders.
					try{
						// A null cell gets an empty filler td. Merged placeholders output nothing
						// because their anchor's rowspan and colspan already cover them.
						if (cellArray[i][j] == null) {
							results.append(getEmptyHtml());
						} else {
							if (cellArray[i][j].isMerged() == false) {
								// Anchors with displayContent 1 render as labels; every other
								// non-merged anchor renders as a field.
								if (cellArray[i][j].getDisplayContent() == 1) {
									results.append(getLableHtml(cellArray[i][j], true));
								} else {
									results.append(getFieldHtml(cellArray[i][j], true));
								}
							}
						}
					}catch (Exception e) {	
						System.out.println("表单解析到第"+(i+1)+"行，第"+(j+1)+"列的元素报错");
					}	
				}
				results.append("</tr>\n");
			}
		}
		return results;
	}

	

	

	

	/**
	 * Returns true if any cell in the rectangle is non-null, whether an anchor or a merged
	 * placeholder. The break leaves only the inner loop, but the result is already set. Index
	 * arguments are 0-based, and a rectangle that runs past the grid throws.
	 */
	private boolean isRepeat(FormActive[][] cellArray, int rowStart, int rowLen,
			int colStart, int colLen) {
		boolean isRe = false;
		for (int j = rowStart; j < rowStart + rowLen; j++) {
			for (int k = colStart; k < colStart + colLen; k++) {
				if (cellArray[j][k] != null) {
					//如果发生交叉
					isRe = true;
					break;
				}
			}
		}
		return isRe;
	}

	/**
	 * Overwrites every cell of the rectangle with a new placeholder marked merged. Callers then
	 * replace or mark the top-left cell as the visible anchor with merged false.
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
	 * Builds the label td with the item's raw label colspan and rowspan, wrapping the text in two
	 * divs that carry the drag classes and the label alignment.
	 */
	private StringBuffer getLableHtml(FormActive fa, boolean preview) {
		StringBuffer results = new StringBuffer("<td ");
		
		results.append("  colspan=\"");
		results.append(fa.getLabelColSpan());
		results.append("\" ");		

		results.append("  rowspan=\"");
		results.append(fa.getRowSpan());
		results.append("\" ");
		
		
		results.append(" >");
		results.append(" <div id=\"left_ "+fa.getFormActiveId()+"\" ");
		// The label width is written as a percentage in a tdwidth attribute only when it is
		// positive.
		if (fa.getLabelWidth() > 0) {
			results.append("  tdwidth=\"");
			results.append(fa.getLabelWidth() + "%\" ");
		}
		results.append("  class=\"drag\" style=\"border-style: none; cursor: move;\" > ");
		results.append("<div class=\"leftObj tdlable leftborder1 dataType\"  ");
	
		results.append("  style=\"text-align:");
		results.append(getNewAlignHtml(fa.getLabelAlign())+"\"");
		results.append(" data-type=\"dragInputGroupLeft\"> ");
				
		
		
		// A mustInput value of "1", after trimming, adds the mandatory marker before the label
		// text.
		if (fa.getMustInput().trim().equalsIgnoreCase("1")) {
			results.append("<span class=\"necessary\">|</span>");
		}
	
		// A configured label link is rendered by Tools.getLinkHtml with formValueMap; without one,
		// the plain label text is used.
		if (fa.getLabelLink() != null	&& !fa.getLabelLink().equalsIgnoreCase("")) {
			String linkStr  = ts.getLinkHtml(formValueMap,fa.getLabelName(),fa.getLabelLink());
			results.append(linkStr);
		}else{
			results.append(getLabelNameHtml(fa.getLabelName(),fa.getLabelDirect()));
		}
		results.append("</div>\n");
		results.append("</div>\n");
		results.append("</td>\n");
	
		return results;
	}

	/**
	 * Builds the field td with the field colspan and the shared rowspan; the control markup comes
	 * from getActiveHtml, followed by an optional button from getButtonHtml.
	 */
	private StringBuffer getFieldHtml(FormActive fa, boolean preview) {
		StringBuffer results = new StringBuffer();
		results.append("<td");
		
		results.append("  colspan=\"");
		results.append(fa.getFieldColSpan());
		results.append("\" ");		

		results.append("  rowspan=\"");
		results.append(fa.getRowSpan());
		results.append("\" ");
		
		results.append(" >");
		results.append(" <div id=\"right_ "+fa.getFormActiveId()+" \" ");
		
		results.append(" class=\"drag\"  ");
		
		if (fa.getFieldWidth() > 0) {
			results.append("  tdwidth=\""+ fa.getFieldWidth() + "%\" ");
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
	 * A filler cell for grid positions that no item covers.
	 */
	private StringBuffer getEmptyHtml() {
		StringBuffer results = new StringBuffer();
		results.append("<td");
		results.append(" class=\"tdvalue\">\n");
		results.append(" &nbsp </td>\n");
		return results;
	}

	/**
	 * With type 1 the name is copied one char at a time, which gives the same text. A null name
	 * yields nothing here, while the other branch appends the text null through
	 * StringBuffer.append.
	 */
	private StringBuffer getLabelNameHtml(String labelName,int type){
		StringBuffer results = new StringBuffer();
		if (type==1){
			if (labelName!=null){
				for (int i=0;i<labelName.length();i++){
					results.append(labelName.charAt(i));
				}
			}
		}else{
			results.append(labelName);
		}
		return results;
	}
	
	private StringBuffer getAltHtml(String alt) {
		StringBuffer results = new StringBuffer("");
		if (alt != null && !alt.equalsIgnoreCase("")) {
			results.append(" title=\"" + alt + "\"");
		}
		return results;
	}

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
		results.append(" class=\"tdlable\" >");
		
		if (fa.getLabelLink() != null
				&& !fa.getLabelLink().equalsIgnoreCase("")) {
			results.append("<a href=\"" + fa.getLabelLink() + "\">");
			results.append(fa.getLabelName());
			results.append("</a>\n");
		} else {			
			results.append(fa.getLabelName());
		}
		
		if (fa.getMustInput().trim().equalsIgnoreCase("1")) {
			results.append("<font color=\"#FF0000\">*</font> ");
		}
		
		results.append("</td>\n");
		return results;
	}
	
	private StringBuffer getWidthHtml(int width) {
		StringBuffer results = new StringBuffer("");
		if (width > 0) {
			results.append(" width=\"" + width + "%\"");
		}
		return results;
	}

	private StringBuffer getAlignHtml(int align) {
		StringBuffer results = new StringBuffer("");
		switch (align) {
			case 1:
				results.append(" align=\"left\"");
				break;
			case 2:
				results.append(" align=\"center\"");
				break;
			case 3:
				results.append(" align=\"right\"");
				break;
			default:
				break;
		}
		return results;
	}
    //返回新的排版
	private StringBuffer getNewAlignHtml(int align) {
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
			default:
				break;
		}
		return results;
	}
	
	private StringBuffer getFieldHtml(FormActive fa, int nextCol) {
		StringBuffer results = new StringBuffer();
		if (fa.getFieldCol() > 0) {
			results.append("<td");
			if (nextCol - fa.getFieldCol() > 1) {
				results.append(" colspan=\""
						+ String.valueOf(nextCol - fa.getFieldCol()) + "\"");
			}
			results.append(getWidthHtml(fa.getFieldWidth()));
			results.append(getAlignHtml(fa.getFieldAlign()));
			results.append(getActiveHtml(fa));
			results.append("</td>\n");
		}
		return results;
	}
	
	/**
	 * Chooses the control builder by field type, then appends the unit text after any control.
	 * Unknown types produce only the unit.
	 */
	private StringBuffer getActiveHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");
		//按控件类型生成html,选项类控件的选项编号取自fa.getFieldSize()
		switch (fa.getFieldType()) {
		case 1:
			results.append(getBaseFieldHtml(fa, "text"));
			break;
		// Types 2, 3 and 4 read their option list from OptionService, using the item's fieldSize
		// as the list id.
		case 2:
			OptionsList[] options = optionService.getOptions(String.valueOf(fa.getFieldSize()));
			results.append(getSelectHtml(fa, options));
			break;
		case 3:
			OptionsList[] optionCheck = optionService.getOptions(String.valueOf(fa.getFieldSize()));
			results.append(getCheckboxHtml(fa, optionCheck));
			break;
		case 4:
			OptionsList[] optionRadio = optionService.getOptions(String.valueOf(fa.getFieldSize()));
			results.append(getRadioHtml(fa, optionRadio));
			break;
		case 5:
			results.append(getTextareaHtml(fa));
			break;
		case 6:
			results.append(getBaseFieldHtml(fa, "password"));
			break;
		// Type 7 asks FormService for options built from the item's para. If that throws, a select
		// with the single placeholder option is rendered and the trace is printed.
		case 7:
			List optionList;
			try {
				optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				results.append(getSelectHtml(fa, optionsArray));
			} catch (Exception ex1) {
				results.append(getSelectHtml(fa, null));
				ex1.printStackTrace();
			}
			break;
		// Type 8 uses the options stored on the item; without them only a non-breaking space is
		// written.
		case 8://多选select
			List tmpList = fa.getOptionArray();
			if (tmpList != null) {
				OptionsList[] optionsArray = (OptionsList[]) tmpList
						.toArray(new OptionsList[tmpList.size()]);
				results.append(getSelectHtml(fa, optionsArray));
			} else {
				results.append("&nbsp");
			}
			break;
		case 9:
			results.append(getBaseFieldHtml(fa, "file"));
			break;
		// Type 21 puts a blank entry before the service options, so three options become four with
		// the blank at index 0. A null or empty result stays null, and the select gets the
		// placeholder option.
		case 21:
			OptionsList[] options1 = optionService.getOptions(String.valueOf(fa.getFieldSize()));
			OptionsList[] optionsNew = null;
			if (options1 != null && options1.length > 0) {
				OptionsList emptyItem = new OptionsList();
				emptyItem.setOptionLabel("");
				emptyItem.setOptionValue("");
				optionsNew = new OptionsList[options1.length + 1];
				optionsNew[0] = emptyItem;
				for (int i = 1; i < optionsNew.length; i++) {
					optionsNew[i] = options1[i - 1];
				}
			}
			results.append(getSelectHtml(fa, optionsNew));
			break;
		// Type 22 parses its options from para through getOptions; an empty list becomes an empty
		// array, which also leads to the placeholder option.
		case 22://单选select
			List options2 = getOptions(fa.getPara());
			OptionsList[] optionsNew2 = null;
			if (options2 == null || options2.size() == 0) {
				optionsNew2 = new OptionsList[0];
			} else {
				optionsNew2 = (OptionsList[]) options2
						.toArray(new OptionsList[options2.size()]);
			}
			results.append(getSelectHtml(fa, optionsNew2));
			break;
		// Type 31 builds checkboxes from the item's stored options; null leads to the placeholder
		// output of getCheckboxHtml.
		case 31:
			List tmpListCk = fa.getOptionArray();
			if (tmpListCk != null) {
				OptionsList[] optionsArray = (OptionsList[]) tmpListCk
						.toArray(new OptionsList[tmpListCk.size()]);
				results.append(getCheckboxHtml(fa, optionsArray));
			} else {
				results.append(getCheckboxHtml(fa, null));
			}
			break;
		// Type 32 builds checkboxes from FormService options, falling back to the placeholder
		// output if the lookup throws.
		case 32:
			List optionCkList;
			try {
				optionCkList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionCkList
						.toArray(new OptionsList[optionCkList.size()]);
				results.append(getCheckboxHtml(fa, optionsArray));
			} catch (Exception ex3) {
				results.append(getCheckboxHtml(fa, null));
				ex3.printStackTrace();
			}
			break;
		// Type 41 builds radios from para; getOptions never returns null, so size() can be called
		// directly.
		case 41:
			List optionsR = getOptions(fa.getPara());
			OptionsList[] optionsNewR2 = null;
			if (optionsR.size() == 0) {
				optionsNewR2 = new OptionsList[0];
			} else {
				optionsNewR2 = (OptionsList[]) optionsR
						.toArray(new OptionsList[optionsR.size()]);
			}
			results.append(getRadioHtml(fa, optionsNewR2));
			break;
		default:
			break;
		}
		// The unit text is appended as given, with no escaping.
		if (fa.getUnit() != null && !fa.getUnit().equalsIgnoreCase("")) {
			results.append(fa.getUnit());
		}
		return results;
	}

	/**
	 * Builds a select, or, in query mode, only the label of the current value. Options match when
	 * their value equals the item's initValue, compared as numbers for data types 3 and 4.
	 */
	private StringBuffer getSelectHtml(FormActive fa, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");
		//系统数据字典数据源
		if (mode.equalsIgnoreCase("query")) {
			if (options != null && options.length > 0) {
				for (int i = 0; i < options.length; i++) {
					// Data type 3 compares as double and type 4 as float, so "1.0" matches "1". A
					// value that fails to parse is skipped as a non-match.
					if (fa.getDataType()==3 || fa.getDataType()==4){
						try{
						if (fa.getDataType()==3){
							if (Double.parseDouble(options[i].getOptionValue())==Double.parseDouble(fa.getInitValue())){
								results.append(options[i].getOptionLabel());
								break;
							}						
						}else{
							if (Float.parseFloat(options[i].getOptionValue())==Float.parseFloat(fa.getInitValue())){
								results.append(options[i].getOptionLabel());
								break;
							}
						}
						}catch (Exception e){}
					}else{
						if (options[i].getOptionValue().equals(fa.getInitValue())) {
							results.append(options[i].getOptionLabel());
							break;
						}
					}		
				}
			}
			results.append("&nbsp");
		} else {
			//选项标签较短时加form_select样式
			int maxlableByteLength = 0;
			// Tracks the longest label's byte length in the platform default charset, which later
			// decides the width class.
			StringBuffer optionsResults = new StringBuffer("");
			if (options != null && options.length > 0) {
				//只读下拉框
				if (fa.getReadonly() != null&& fa.getReadonly().equalsIgnoreCase("1")) {
					// A read-only select gets only the option matching initValue, so the user
					// cannot pick another value. With no match the select is empty.
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (fa.getDataType()==3 || fa.getDataType()==4){
							try{   					    					    			 
							  if (fa.getDataType()==3){
								  if (Double.parseDouble(value)==Double.parseDouble(fa.getInitValue())){  
									  optionsResults.append("<option value=\"" + value + "\"" + ">" + lable + "</option>\n");
									  maxlableByteLength = lable.getBytes().length;
									  break;
								  }
							  }else{
								  if (Float.parseFloat(value)==Float.parseFloat(fa.getInitValue())){
									  optionsResults.append("<option value=\"" + value + "\"" + ">" + lable + "</option>\n");
									  maxlableByteLength = lable.getBytes().length;
									  break;
								  }															  
							  }
							}catch (Exception e){}
					    }else{
					    	if (value.equals(fa.getInitValue())) {
							  optionsResults.append("<option value=\"" + value + "\"" + ">" + lable + "</option>\n");
							  maxlableByteLength = lable.getBytes().length;
							  break;
					        }

					    }		
					}					
				}else{
					// Type 8 selects start with a blank option, so no value has to be chosen.
					if (fa.getFieldType()==8){
						optionsResults.append("<option value=\"\"></option>\n");
					}
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						// For example, a label "Yes" is 3 bytes; multi-byte characters count once
						// per encoded byte.
						int lableByteLength = lable.getBytes().length;
					   if (maxlableByteLength<lableByteLength){
						   maxlableByteLength = lableByteLength;
					   }
					  //select选中	
						optionsResults.append("<option value=\"");
						optionsResults.append(value + "\"");
						if (fa.getDataType()==3 || fa.getDataType()==4){
							try{
							if (fa.getDataType()==3){
								if (Double.parseDouble(value)==Double.parseDouble(fa.getInitValue())){
								optionsResults.append(" selected");
								}
							}else{
								if (Float.parseFloat(value)==Float.parseFloat(fa.getInitValue())){
									optionsResults.append(" selected");
								}								
							}
							}catch (Exception e){}
						}else{
						   if (value.equals(fa.getInitValue())) {
							optionsResults.append(" selected");
						   }
						}
						optionsResults.append(">" + lable + "</option>\n");
					}
				}

			} else {
				// With no options at all, a single option with value 0 is written, and the label
				// length stays 0.
				optionsResults.append("<option value=\"0\"></option>\n");
			}
			results.append("<select");
			results.append(" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");
			results.append(" title=\"");
			results.append(fa.getLabelName());
			results.append("\"");
			// Labels shorter than 18 bytes get the form_select class; an empty option list, at 0
			// bytes, also gets it.
			if(maxlableByteLength<18){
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
			results.append(getMouseEventHtml(fa));
			results.append(">\n");
			results.append(optionsResults);
			results.append("</select>\n");
		}
		return results;
	}

	/**
	 * Builds a radio group, or, in query mode, the label of the option whose value equals
	 * initValue.
	 */
	private StringBuffer getRadioHtml(FormActive fa, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");
		int maxLen = fa.getMaxLength();
		if (mode.equalsIgnoreCase("query")) {
			if (options != null) {
				for (int i = 0; i < options.length; i++) {
					if (options[i].getOptionValue().equals(fa.getInitValue())) {
						results.append(options[i].getOptionLabel());
						break;
					}
				}
			}
		} else {
			if (options != null && options.length > 0) {
				//只读radio组只选中init_value的项
				if (fa.getReadonly() != null&& fa.getReadonly().equalsIgnoreCase("1")) {
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (value.equals(fa.getInitValue())) {
							results.append(" <input type=\"radio\" title=\""+fa.getLabelName()+"\"  name=\""	+ fa.getFieldName() + "\" value=\"" + value + "\" checked > " + lable + "\n");
							break;
						}
					}
				}else{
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
						// Each radio repeats the full attribute set, including the event handlers
						// from getMouseEventHtml.
						results.append(getMouseEventHtml(fa));

						if (options[i].getOptionValue().equals(fa.getInitValue())) {
							results.append(" checked");
						}
						results.append("> " + options[i].getOptionLabel() + "\n");

						// A positive maxLength also sets how many radios go on a line: with 3, a
						// br follows the 3rd and 6th of 7 options.
						if (maxLen != 0 && (i + 1) % maxLen == 0) {
							results.append("<br>");
						}
					}
				}
			} else {
				// An empty option list in edit mode writes a placeholder option tag.
				results.append("<option value=\"0\"></option>\n");
			}
		}
		return results;
	}

	/**
	 * Builds one checkbox per option. initValue holds the checked values as a pipe-delimited
	 * string.
	 */
	private StringBuffer getCheckboxHtml(FormActive fa, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");
		int maxLen = fa.getMaxLength();
		// A null initValue is replaced on the item itself, so later reads of the same FormActive
		// see an empty string.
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
				results.append(getMouseEventHtml(fa));
				// A value is checked if it appears as "|v|" or begins the string as "v|". With
				// "a|b|", a matches by prefix and b by the inner form; in "a|b", b has no trailing
				// pipe and stays unchecked.
				if (fa.getInitValue().indexOf("|"+options[i].getOptionValue()+"|") > -1|| fa.getInitValue().startsWith(options[i].getOptionValue()+ "|")) {
					results.append(" checked");
				}
				// In query mode, or when read-only, the onclick handler flips each click back,
				// keeping the checked state fixed.
				if (mode.equalsIgnoreCase("query")) {		
					results.append(" onclick=\"this.checked=!checked;\" ");		
				}else{				
					if (fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1")) {
						results.append(" onclick=\"this.checked=!checked;\" ");
					}									
				}
				results.append("> " + options[i].getOptionLabel() + "\n");
				if (maxLen != 0 && (i + 1) % maxLen == 0) {
					results.append("<br>");
				}
			}
		} else {
			// An empty option list writes a placeholder option tag, as in the other list builders.
			results.append("<option value=\"0\"></option>\n");
		}
		return results;
	}

	/**
	 * In query mode it writes initValue through Tools.htmlcode; otherwise it writes a textarea
	 * with the item's attributes.
	 */
	private StringBuffer getTextareaHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");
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
			
			// fieldSize becomes the cols attribute and textAreaFieldRows the rows attribute; each
			// is written only when not blank.
			if (fa.getFieldSize()!=null && !fa.getFieldSize().trim().equalsIgnoreCase("")) {
				results.append(" cols=\"");
				results.append(fa.getFieldSize());
				results.append("\"");
			}
			if(fa.getTextAreaFieldRows()!=null && !fa.getTextAreaFieldRows().trim().equalsIgnoreCase("")){
				results.append(" rows=\"");
				results.append(fa.getTextAreaFieldRows());//高度（以行计）
				results.append("\"");
			}
			results.append(getMouseEventHtml(fa));
			if (fa.getReadonly() != null&& fa.getReadonly().equalsIgnoreCase("1")) {
				results.append(" readonly");
			}
			results.append(">");
			if (fa.getInitValue() != null) {
				// The value is escaped so that markup in it stays text inside the textarea.
				results.append(escapeHtml(fa.getInitValue()));
			}
			results.append("</textarea>");
		}
		return results;
	}

	/**
	 * Builds the event attributes and class for a control. When both calculation and
	 * calculationType are set, onCalculation('<calculation>') joins the handler named by
	 * calculationType, matched exactly as onBlur, onChange, onClick or onFocus. Otherwise only
	 * user handlers and built-in helpers are written. Data types 1, 2, 3, 4, 8, 9 and 12 get
	 * resetTimes on blur and selectInput on focus; field type 5 gets the char-info and input-count
	 * helpers.
	 */
	private StringBuffer getMouseEventHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");
		//系列内置脚本
		if (fa.getCalculation() != null && !fa.getCalculation().equalsIgnoreCase("")
				&& fa.getCalculationType() != null
				&& !fa.getCalculationType().equalsIgnoreCase("")) {
			// With a user onBlur, the handler runs first, then the calculation if it is bound to
			// blur, then validation and the per-type helpers.
			if (fa.getOnblur() != null
					&& !fa.getOnblur().equalsIgnoreCase("")) {
				results.append(" onBlur=\"");
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(fa.getOnblur() + ";" + "onCalculation('"
							+ fa.getCalculation() + "')");
					results.append(";");
					//表单校验方法
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append("resetTimes();");		
					}
					if (fa.getFieldType()==5){
						results.append("hideCharsInfo(this);");	
					}
				} else {
					results.append(fa.getOnblur());
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append("resetTimes();");		
					}
					if (fa.getFieldType()==5){
						results.append("hideCharsInfo(this);");	
					}
				}
				results.append("\"");
			} else {
				// Without a user onBlur, onBlur is still written, so func_uior_valTypeImm
				// validation runs on every control in this branch.
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(" onBlur=\"");
					results.append("onCalculation('" + fa.getCalculation()+ "')");
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append("resetTimes();");		
					}
					if (fa.getFieldType()==5){
						results.append("hideCharsInfo(this);");	
					}
					results.append("\"");
				}else{
					results.append(" onBlur=\"");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append("resetTimes();");		
					}
					if (fa.getFieldType()==5){
						results.append("hideCharsInfo(this);");	
					}
					results.append("\"");	
				}

			}
			// onchange is written only if there is a user handler or the calculation is bound to
			// onChange; there are no built-in change helpers.
			if (fa.getOnchange() != null	&& !fa.getOnchange().equalsIgnoreCase("")) {
				results.append(" onchange=\"");
				if (fa.getCalculationType().equals("onChange")) {
					results.append(fa.getOnchange() + ";"+ "onCalculation('" + fa.getCalculation()+ "')");
				} else {
					results.append(fa.getOnchange());
				}
				results.append("\"");
			} else {
				if (fa.getCalculationType().equals("onChange")) {
					results.append(" onchange=\"");
					results.append("onCalculation('" + fa.getCalculation()+ "')");
					results.append("\"");
				}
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
			} else {
				// A calculation bound to click also selects the input's text for the numeric-style
				// data types.
				if (fa.getCalculationType().equals("onClick")) {
					results.append(" onClick=\"");
					results.append("onCalculation('" + fa.getCalculation()
							+ "');");
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append("selectInput(this);");
					}
					results.append("\"");
				}
			}
			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {
				results.append(" onFocus=\"");
				if (fa.getCalculationType().equals("onFocus")) {
					results.append(fa.getOnfocus() + ";"+ "onCalculation('" + fa.getCalculation()+ "');");
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append("selectInput(this);");
					}
					if (fa.getFieldType()==5){
						results.append("showCharsInfo(this);");	
					}
				} else {
					results.append(fa.getOnfocus());
					results.append(";");
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append("selectInput(this);");
					}
					if (fa.getFieldType()==5){
						results.append("showCharsInfo(this);");	
					}
				}
				results.append("\"");
			} else {
				// Without a user onFocus, one is written for a focus-bound calculation or for the
				// per-type helpers.
				if (fa.getCalculationType().equals("onFocus")) {
					results.append(" onFocus=\"");
					results.append("onCalculation('" + fa.getCalculation()+ "');");
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append("selectInput(this);");
					}
					if (fa.getFieldType()==5){
						results.append("showCharsInfo(this);");	
					}
					results.append("\"");
				}else{
					if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
						results.append(" onFocus=\"");
						results.append("selectInput(this);");	
						results.append("\"");
					}
					if (fa.getFieldType()==5){
						results.append(" onFocus=\"");
						results.append("showCharsInfo(this);");	
						results.append("\"");
					}						
				}
			}
			// Data type 12 adds toMoney to onkeyup, and field type 5 adds textareaInputCount,
			// after any user handler.
			if (fa.getOnkeyup() != null
					&& !fa.getOnkeyup().equalsIgnoreCase("")) {
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				if(fa.getDataType()==12){
					results.append(";"+"toMoney(this);");
				}
				if (fa.getFieldType()==5){
					results.append(";textareaInputCount(this);");	
				}
				results.append("\"");
			}else{
				if (fa.getDataType()==12){
					results.append(" onkeyup=\"");
					results.append("toMoney(this);");
					results.append("\"");
				}
				if (fa.getFieldType()==5){
					results.append(" onkeyup=\"textareaInputCount(this);\"");	
				}
			}
			if (fa.getOnkeypress() != null && !fa.getOnkeypress().equalsIgnoreCase("")) {
				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());
				results.append("\"");
			}
			// Without user handlers, mousedown and keydown default to enterKey().
			if (fa.getOnmousedown() != null && !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			}else{
				results.append(" onmousedown=\"enterKey();\"");
			}
			
			if (fa.getOnkeydown() != null && !fa.getOnkeydown().equalsIgnoreCase("")) {
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown()+";");
				results.append("\"");
			}else{
				results.append(" onkeydown=\"enterKey();");
				results.append("\"");
			}
		} else {
			// In the branch without a calculation, onBlur is always written, with validation after
			// any user handler.
			if (fa.getOnblur() != null && !fa.getOnblur().equalsIgnoreCase("")) {
				results.append(" onBlur=\"");
				results.append(fa.getOnblur());
				results.append(";");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
					results.append("resetTimes();");		
				}
				if (fa.getFieldType()==5){
					results.append("hideCharsInfo(this);");	
				}
				results.append("\"");
			}else{
				results.append(" onBlur=\"");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
					results.append("resetTimes();");		
				}	
				if (fa.getFieldType()==5){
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
				if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
					results.append("selectInput(this);");
				}
				if (fa.getFieldType()==5){
					results.append("showCharsInfo(this);");	
				}
				results.append("\"");
			} else {
				if (fa.getDataType()==1||fa.getDataType()==2||fa.getDataType()==3||fa.getDataType()==4||fa.getDataType()==8||fa.getDataType()==9||fa.getDataType()==12){
					results.append(" onFocus=\"");
					results.append("selectInput(this);");	
					results.append("\"");
				}
				if (fa.getFieldType()==5){
					results.append(" onFocus=\"");
					results.append("showCharsInfo(this);");	
					results.append("\"");
				}
			}
			if (fa.getOnkeyup() != null
					&& !fa.getOnkeyup().equalsIgnoreCase("")) {
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				if(fa.getDataType()==12){
					results.append(";"+"toMoney(this)");
				}
				if (fa.getFieldType()==5){
					results.append(";textareaInputCount(this)");	
				}
				results.append("\"");
			}else{
				// Without a user onkeyup, each helper gets its own attribute.
				if (fa.getDataType()==12){
					results.append(" onkeyup=\"toMoney(this)\"");
				}
				if (fa.getFieldType()==5){
					results.append(" onkeyup=\"textareaInputCount(this)\"");	
				}
			}
			
			if (fa.getOnkeypress() != null && !fa.getOnkeypress().equalsIgnoreCase("")) {
				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());
				results.append("\"");
			}
			if (fa.getOnmousedown() != null	&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			}else{
				results.append(" onmousedown=\"enterKey()\"");
			}
			
			if (fa.getOnkeydown() != null && !fa.getOnkeydown().equalsIgnoreCase("")) {
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown()+";");
				results.append("\"");
			}else{
				results.append(" onkeydown=\"enterKey();");
				results.append("\"");
			}
		}
		// Read-only controls get BOTTOM_LINE, and data type 6 adds datelogo whether read-only or
		// not.
		if ("1".equalsIgnoreCase(fa.getReadonly())) {
			if (fa.getDataType() != 6) {
				results.append(" class=\"BOTTOM_LINE\"");
			} else {
				results.append(" class=\"datelogo BOTTOM_LINE\"");
			}
		}else {
			if (fa.getDataType() == 6) {
				results.append(" class=\"datelogo\"");
			}
		}
		return results;
	}

	/**
	 * Writes an input of the given type, or, in query mode, the formatted initValue as text. Data
	 * types 3, 8, 9 and 12 are parsed as double and formatted with a fixed decimal pattern; other
	 * types are HTML-escaped.
	 */
	private StringBuffer getBaseFieldHtml(FormActive fa, String type) {
		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {
			if (fa.getInitValue() != null) {
				if (fa.getDataType()==3){
					try{
					if (fa.getInitValue().trim().equalsIgnoreCase("")){
					}else{
						// At least two and at most seven decimals: 3.5 becomes 3.50 and 1.23456789
						// becomes 1.2345679. A value that fails to parse writes nothing.
						DecimalFormat nf = new DecimalFormat("##0.00#####");
						results.append(nf.format(Double.parseDouble(fa.getInitValue())));
					}
					}catch (Exception e){}
				}else if(fa.getDataType()==8){
					try{
					    if (fa.getInitValue().trim().equalsIgnoreCase("")){
					    }else{
			    	    // Data type 8 keeps at least four decimals, so 2 becomes 2.0000.
			    	    DecimalFormat nf = new DecimalFormat("##0.0000#####");
				        results.append(nf.format(Double.parseDouble(fa.getInitValue())));
					    }
					}catch (Exception e){}
			    }else if(fa.getDataType()==12){
				    try{
					    if (fa.getInitValue().trim().equalsIgnoreCase("")){
					    }else{
			    	    // Data type 12 adds grouping, so 1234567.5 becomes 1,234,567.50.
			    	    DecimalFormat nf = new DecimalFormat("##,##0.00#####");
				        results.append(nf.format(Double.parseDouble(fa.getInitValue())));
					    }
					}catch (Exception e){}
			    }else if(fa.getDataType()==9){
				    try{
					    if (fa.getInitValue().trim().equalsIgnoreCase("")){
					    }else{
			    	    // Data type 9 keeps at least six decimals, so 0.5 becomes 0.500000.
			    	    DecimalFormat nf = new DecimalFormat("##0.000000#####");
				        results.append(nf.format(Double.parseDouble(fa.getInitValue())));
					    }
					}catch (Exception e){}
			    } else{
			    	// A blank non-numeric value shows as a non-breaking space, so the cell is not
			    	// empty.
			    	if (fa.getInitValue()==null || fa.getInitValue().trim().equals("")){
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
			
			// Read-only inputs get BOTTOM_LINE; editable text inputs with data type 6 get the date
			// classes; all other editable inputs get INPUT_TEXT.
			String cssClassStr = "";
			if (fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1")) {
				cssClassStr += "BOTTOM_LINE "; 
			} else {
			 if (type.equalsIgnoreCase("text") && fa.getDataType()==6){
			        cssClassStr += "groupDate datelogo "; 
			 }else{
				cssClassStr += "INPUT_TEXT ";
			 }
			}
			if(!cssClassStr.equals("")){
				results.append(" class=\"");
			    results.append(cssClassStr);
			    results.append("\"");
			}
			
			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}
			// fieldSize becomes the size attribute when not blank.
			if (fa.getFieldSize()!=null && !fa.getFieldSize().trim().equalsIgnoreCase("")) {
				results.append(" size=\"");
				results.append(fa.getFieldSize());
				results.append("\"");
			}
			if (fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1")) {			
				results.append(" readonly");
			}
			if (fa.getAlt()!=null && !fa.getAlt().equalsIgnoreCase("")){						
				results.append(" alt=\"");
				results.append(fa.getAlt());
				results.append("\"");
			}
			results.append(getMouseEventHtml(fa));
			// The value attribute uses the same number patterns as query mode. If parsing fails,
			// the attribute is left as an empty value="".
			if (fa.getInitValue() != null && !fa.getInitValue().equalsIgnoreCase("")) {
				results.append(" value=\"");
				if (fa.getDataType()==3){
					try{
							DecimalFormat nf = new DecimalFormat("##0.00#####");
				            results.append(nf.format(Double.parseDouble(fa.getInitValue())));
					}catch (Exception e){}
				}else if(fa.getDataType()==8){
					try{
					    	DecimalFormat nf = new DecimalFormat("##0.0000#####");
				            results.append(nf.format(Double.parseDouble(fa.getInitValue())));
					}catch (Exception e){}
			    }else if(fa.getDataType()==12){
				    try{
			    	        DecimalFormat nf = new DecimalFormat("##,##0.00#####");
				            results.append(nf.format(Double.parseDouble(fa.getInitValue())));
				    }catch (Exception e){}
			    }else if(fa.getDataType()==9){
				    try{
			    	    DecimalFormat nf = new DecimalFormat("##0.000000#####");
				        results.append(nf.format(Double.parseDouble(fa.getInitValue())));
				    }catch (Exception e){}
			    } else{
				    results.append(escapeHtml(fa.getInitValue()));
			    }
				results.append("\"");
			}
			
			results.append(">\n");	
			
		}
		return results;
	}

	/**
	 * Reads a semicolon-separated button configuration: the first part is the button name (default
	 * "..."), and a second part of "pop" takes the third part as the onclick code. Any other
	 * second part builds the link through Tools.getButtonLinkHtml with the whole string. For
	 * example, "Pick;pop;openWin()" gives a button named Pick with onclick="openWin()".
	 */
	private String getButtonHtml(FormActive fa) {
		StringBuffer results = new StringBuffer("");
		String buttonCondition = fa.getButtonCondition();
		if(buttonCondition != null && !buttonCondition.equals("")){
			String buttonName = "...";
		    String newlinkStr = "";	
		    try{
		    	String [] tempArray = buttonCondition.split(";");
		    	for(int i=0;i<tempArray.length;i++){
		    		if(tempArray[0] !=null && !tempArray[0].trim().equals("")){
		    			buttonName = tempArray[0];
		    		}
		    		if(tempArray[1].equals("pop")){
		    			newlinkStr = "onclick=\""+tempArray[2]+"\"";
		    		}else{
		    			newlinkStr = ts.getButtonLinkHtml(formValueMap,fa.getLabelName(),buttonCondition);
		    		}
		    	}			
				//button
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
		    }catch(Exception e){
		    	System.out.println("FORM中按钮配置信息有误,请检查!");
		    	return "";
		    }
		}
		return results.toString();
	}

	/**
	 * Escapes the five HTML-special characters, so a<b becomes a&lt;b. The input must not be null.
	 */
	private String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer();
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
	 * Splits para with ts.strToArray, then splits each piece on '-' into value and label. A piece
	 * that does not give exactly two parts becomes an entry with an empty value and a label that
	 * starts with an error prefix and repeats the piece. Null or empty para gives an empty list,
	 * never null.
	 */
	private List getOptions(String para) {
		ArrayList al = new ArrayList();
		if (para != null && !para.equalsIgnoreCase("")) {
			String[] paraArray = ts.strToArray(para);
			for (int i = 0; i < paraArray.length; i++) {
				String[] option = ts.strToArray(paraArray[i],'-');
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
		} else {
			return al;
		}
	}
	
	
	/**
	 * Reads form data from a local XML file through FormService, builds the HTML with
	 * PreBaseFormDetail and prints it to standard output.
	 */
	public static void main(String[] args) throws Exception{
		FormData formData = new FormData();
		FormService fs = new FormService();
		File fRead = new File("D:/formtest0101.xml");
		formData = fs.readFromXml(fRead);
		PreBaseFormDetail pbfd = new PreBaseFormDetail();
		String formDataHtml = pbfd.getFormHtml(formData).toString();
		
		System.out.println(formDataHtml);
	}

}
