/*
 * Renders a FormData layout as an HTML table of labels and input widgets. getFormHtml works in
 * three steps. It first scans the FormActive entries to collect initial values into formValueMap
 * and to size a grid. It then places each entry into a two-dimensional cell grid and marks the
 * cells each span covers as merged. Finally it walks the grid and writes label cells, field cells
 * and blank filler cells. Field cells go through getActiveHtml, which picks a widget builder by
 * field type and gets options from OptionService, FormService or the entry's own parameter string.
 * The mode and formValueMap set by getFormHtml live in fields that the helpers read, so the
 * helpers give correct output only after getFormHtml has set them, and one instance should render
 * one form at a time.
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

public class DetailFormDetailTag extends BaseTag{

  /**
   * Supplies dictionary option lists for field types 2, 3, 4 and 21, looked up by the entry's
   * fieldSize string.
   */
  private OptionService optionService = new OptionService();
  /**
   * Supplies custom option lists for field types 7, 32 and 33, looked up by the entry's para
   * value.
   */
  private FormService formService     = new FormService();
  /**
   * Shared helper used to build label and button links, to HTML-encode textarea text in query mode
   * and to split parameter strings into option items.
   */
  private Tools ts  = Tools.getInstance();
  /**
   * Read once when the tag is created. The table's title attribute is left out only when this
   * value is exactly "false"; null or any other value keeps it.
   */
  private String xmlNumberShowFlag = SystemData.getXmlNumberShowFlag();
  /**
   * Set at the start of each getFormHtml call. The value "query" makes the builders write
   * read-only display output instead of editable inputs, so it must be non-null before any builder
   * runs.
   */
  private String mode;
  /**
   * Maps a field name to its initial value, for entries whose name and value are both non-empty.
   * It is rebuilt on every getFormHtml call and read by the link and button helpers and by fields
   * whose name starts with bigAmt_.
   */
  private HashMap formValueMap;
  
  /**
   * Builds the full form markup. It sets mode and formValueMap, measures the grid, places entries,
   * writes the optional title row and the rows of cells, and then appends the hidden inputs unless
   * mode is query. Row and column positions on the entries are 1-based.
   */
  protected StringBuffer getFormHtml(FormData formData, String mode) {
    this.mode = mode;
    FormActive[] fas  = formData.getFormActives();
    String formId     = formData.getFormId();
    StringBuffer results = new StringBuffer("");
    formValueMap = new HashMap();
    // Both counters start at zero and only grow. They end as the largest row and the largest label
    // or field column over the visible entries. Spans are not added here, so an entry that reaches
    // past the last column is dropped during placement.
    int rows = 0, cols = 0;

    // A form with no entries is treated as empty and produces a table with no data rows.
    if (fas == null) {
      fas = new FormActive[0];
    }
    for (int i = 0; i < fas.length; i++) {
      // Only a non-empty name with a non-empty initial value is stored. If two entries share a
      // name, the later one in the array overwrites the earlier value.
      if (fas[i].getFieldName() != null
          && !fas[i].getFieldName().equalsIgnoreCase("")
          && fas[i].getInitValue() != null
          && !fas[i].getInitValue().equalsIgnoreCase("")) {
        formValueMap.put(fas[i].getFieldName(), fas[i].getInitValue());
      }
      // Field type 99 marks a hidden input; it takes no grid position, so it does not affect the
      // grid size.
      if (fas[i].getFieldType() != 99) {
        int tmpRow = fas[i].getRow();
        // Example: entries at (row 1, label 1, field 2) and (row 3, label 3, field 4) give tmpCol
        // values 2 and 4, so the grid ends as 3 rows by 4 columns.
        int tmpCol = (fas[i].getLabelCol() > fas[i].getFieldCol()) ?
            fas[i].getLabelCol() : fas[i].getFieldCol();
        rows = (tmpRow > rows) ? tmpRow : rows;
        cols = (tmpCol > cols) ? tmpCol : cols;
      }
    }

    // rows and cols can never be negative here, so this test passes for any input, and an empty
    // form still gets its table tags.
    if (rows >= 0 && cols >= 0) {
      ArrayList hiddenList  = new ArrayList();
      // Slot [row-1][col-1] holds null when free, a merged placeholder when it is covered by a
      // span, or the entry to render at the top-left of its span.
      FormActive[][] cellArray = new FormActive[rows][cols];

      for (int i = 0; i < fas.length; i++) {
        FormActive cell  = fas[i];
        int row          = cell.getRow();
        int rowSpan      = cell.getRowSpan();
        int labelCol     = cell.getLabelCol();
        int fieldCol     = cell.getFieldCol();
        int labelColSpan = cell.getLabelColSpan();
        int fieldColSpan = cell.getFieldColSpan();
        int validate     = cell.getSelRange();
        int type         = cell.getFieldType();

        // Reset before placement; placement sets 1 when the slot shows the label and 2 when it
        // shows the field.
        cell.setDisplayContent(0);
        // Hidden entries are collected so they can be written as hidden inputs after the table.
        if (type == 99) {
          hiddenList.add(cell);
        } else if (!(row + rowSpan - 1 > rows)) {
          // maxCol is the last column covered by whichever of label or field reaches further.
          // Example: label at 1 span 1 and field at 2 span 3 give 2 against 5, so maxCol is 4, and
          // the entry is kept only if cols is at least 4.
          int maxCol = (labelCol + labelColSpan > fieldCol + fieldColSpan) ?
              (labelCol + labelColSpan - 1) : (fieldCol + fieldColSpan - 1) ;
          if (maxCol <= cols) {
            // selRange picks which parts of the entry are placed. Values other than 0, 1 and 2
            // place nothing, and the entry is not rendered.
            switch (validate) {
            case 0:  // label ,field 都显示
              // The label must end before the field begins. Example: label at column 1 with span 2
              // ends at 2 and fits before a field at column 3; a field at column 2 would drop the
              // entry.
              if (labelCol + labelColSpan <= fieldCol) {
                // Both rectangles must be free. Entries earlier in the array therefore win any
                // overlap, and a later entry that collides is silently skipped.
                if(!isRepeat(cellArray, row - 1, rowSpan, labelCol - 1, labelColSpan)
                    &&!isRepeat(cellArray, row - 1, rowSpan, fieldCol - 1, fieldColSpan)) {
                  // setMergeCell fills the whole label area with merged placeholders. The top-left
                  // placeholder then receives copyLabel(cell) and is unmerged so it renders. It is
                  // a separate object from the entry because the label slot needs displayContent 1
                  // while the entry itself shows as the field with 2.
                  setMergeCell(cellArray, row - 1, rowSpan, labelCol - 1, labelColSpan);
                  cellArray[row - 1][labelCol - 1].copyLabel(cell);
                  cellArray[row - 1][labelCol - 1].setDisplayContent(1);
                  cellArray[row - 1][labelCol - 1].setMerged(false);
                  // The field rectangle is marked merged and its top-left slot is replaced by the
                  // entry itself. setMerged(false) must follow, or the render loop would treat the
                  // slot as covered and write nothing.
                  setMergeCell(cellArray, row - 1, rowSpan, fieldCol - 1, fieldColSpan);
                  cellArray[row - 1][fieldCol - 1]   = cell;
                  cellArray[row - 1][fieldCol - 1].setDisplayContent(2);
                  cellArray[row - 1][fieldCol - 1].setMerged(false);
                }
              }
              break;
            case 1:   // 只考虑 label 所在格
              if (!isRepeat(cellArray, row - 1, rowSpan, labelCol - 1, labelColSpan)) {
                setMergeCell(cellArray, row - 1, rowSpan, labelCol - 1, labelColSpan);
                // The label-only case stores the entry itself, so its field part never appears.
                cellArray[row - 1][labelCol - 1] = cell;
                cellArray[row - 1][labelCol - 1].setDisplayContent(1);
                cellArray[row - 1][labelCol - 1].setMerged(false);
              }
              break;
            case 2:   // 只考虑 field 所在格
              if (!isRepeat(cellArray, row - 1, rowSpan, fieldCol - 1, fieldColSpan)) {
                setMergeCell(cellArray, row - 1, rowSpan, fieldCol - 1, fieldColSpan);
                // The field-only case stores the entry itself and marks it for field rendering.
                cellArray[row - 1][fieldCol - 1] = cell;
                cellArray[row - 1][fieldCol - 1].setDisplayContent(2);
                cellArray[row - 1][fieldCol - 1].setMerged(false);
              }
              break;
            }
          }
        }
      }
      
      // The table id is always "form" plus the form id; the matching title attribute is added
      // unless the flag is exactly "false".
      if (xmlNumberShowFlag != null 
          && xmlNumberShowFlag.equals("false")) {
          results.append("<table id=\""+ "form" + formId + "\" width=\"100%\" border=\"0\" align=\"center\" "
                + " cellpadding=\"0\" cellspacing=\"0\" class=\"from_w\" >\n");
      } else {
          results.append("<table id=\""+ "form" + formId + "\" width=\"100%\" border=\"0\" align=\"center\" "
                             + " cellpadding=\"0\" cellspacing=\"0\" class=\"from_w\" title=\"form" + formId + "\">\n");
      }
      
      
      
      //判断是否需要显示标题
      String formTitleShowFlag = SystemData.getFormTitleShowFlag();//系统配置文件控制
      // The title row needs at least one row, the system flag set to "true" and the form's own
      // flag set to "true". It spans every grid column.
      if(rows>0 
         && formTitleShowFlag != null 
         && formTitleShowFlag.equals("true")
         && formData.getFormTitleShowFlag() != null
         && formData.getFormTitleShowFlag().equals("true")){//xml配置协控制
          results.append("<tr>\n");
          results.append("<td ");
          results.append(" colspan=\"" + cols + "\"");
          results.append("align=\"center\" class=\"bartitle\" >"+formData.getTitle()+"</td>");
          results.append("</tr>\n");
      }
      
      // Writes rows in order. Null slots get a blank filler cell. Merged slots write nothing
      // because the spanning cell covers them through rowspan and colspan. Any other slot writes a
      // label when displayContent is 1 and a field otherwise.
      for (int i = 0; i < rows; i++) {
        results.append("<tr>\n");
        for (int j = 0; j < cols; j++) {
          if (cellArray[i][j] == null) {
            results.append(getEmptyHtml());
          } else if (!cellArray[i][j].isMerged()) {
            if (cellArray[i][j].getDisplayContent() == 1) {
              results.append(getLableHtml(cellArray[i][j], false));
            } else {
              results.append(getFieldHtml(cellArray[i][j], false));
            }
          }
        }
        results.append("</tr>\n");
      }
      results.append("</table>\n");
      // Hidden inputs go after the closing table tag and are left out in query mode.
      if (!mode.equalsIgnoreCase("query")) {
        results.append(getHiddenHtml(hiddenList));
      }
      return results;
    }
    return results;
  }

  /**
   * Returns true when any slot in the rectangle [rowStart, rowStart+rowLen) by [colStart,
   * colStart+colLen) is occupied. The break leaves only the inner loop, which does not change the
   * result. Indices must lie inside the grid, so row and column positions below 1 would throw.
   */
  private boolean isRepeat(FormActive[][] cellArray, int rowStart, int rowLen, int colStart,
      int colLen) {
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
   * Overwrites every slot in the rectangle with a new merged placeholder. Callers check the
   * rectangle with isRepeat first, so no placed entry is lost.
   */
  private void setMergeCell(FormActive[][] cellArray, int rowStart, int rowLen, int colStart,
      int colLen) {
    for (int j = rowStart; j < rowStart + rowLen; j++) {
      for (int k = colStart; k < colStart + colLen; k++) {
        cellArray[j][k] = new FormActive();
        cellArray[j][k].setMerged(true);
      }
    }
  }

  /**
   * Writes a label cell with rowspan, label colspan, width, alignment and tooltip attributes. It
   * uses labelStyle as the CSS class when that is non-blank and tdlable otherwise.
   */
  private StringBuffer getLableHtml(FormActive fa, boolean preview) {
    StringBuffer results = new StringBuffer("<td");
    results.append(getRowSpanHtml(fa.getRowSpan()));
    results.append(getColSpanHtml(fa.getLabelColSpan()));
    results.append(getWidthHtml(fa.getLabelWidth()));
    results.append(getAlignHtml(fa.getLabelAlign()));
    results.append(getAltHtml(fa.getAlt()));

    if (fa.getLabelStyle() != null
        && !fa.getLabelStyle().trim().equalsIgnoreCase("")) {
      results.append(" class=\"" + fa.getLabelStyle() + "\">");
    } else {
      results.append(" class=\"tdlable\" >");
    }
    results.append("&nbsp");

    // A label link makes ts.getLinkHtml build the label from formValueMap, the label name and the
    // link, in place of the plain name. Without a link, the name is written, vertically when
    // labelDirect is 1.
    if (fa.getLabelLink() != null && !fa.getLabelLink().equalsIgnoreCase("")) {
      String linkStr = ts.getLinkHtml(formValueMap,fa.getLabelName(),fa.getLabelLink());
      results.append(linkStr);
    } else {
      if (fa.getLabelName() != null) {
        results.append(getLabelNameHtml(fa.getLabelName(), fa.getLabelDirect()));
      }
    }
    results.append("</td>\n");
    return results;
  }

  /**
   * Writes a field cell with the widget from getActiveHtml, then any configured button, then a
   * required-field marker.
   */
  private StringBuffer getFieldHtml(FormActive fa, boolean preview) {
    StringBuffer results = new StringBuffer();
    results.append("<td");

    results.append(getRowSpanHtml(fa.getRowSpan()));
    results.append(getColSpanHtml(fa.getFieldColSpan()));
    results.append(getWidthHtml(fa.getFieldWidth()));
    results.append(getAlignHtml(fa.getFieldAlign()));
    results.append(getAltHtml(fa.getAlt()));

    if (fa.getFieldStyle() != null
        && !fa.getFieldStyle().trim().equalsIgnoreCase("")) {
      results.append(" class=\"" + fa.getFieldStyle() + "\">");
    } else {
      results.append(" class=\"tdvalue\" >");
    }
    results.append(getActiveHtml(fa));
    results.append(getButtonHtml(fa));
    // mustInput is trimmed without a null check, so every rendered field must carry a mustInput
    // value; only "1" adds the marker.
    if (fa.getMustInput().trim().equalsIgnoreCase("1")) {
        results.append("<span class=\"necessarynec\">&nbsp;&nbsp;&nbsp;</span>");
    }
    results.append("</td>\n");
    return results;
  }

  /**
   * Each hidden entry goes through getBaseFieldHtml with type "hidden"; outside query mode that
   * yields an input element carrying the entry's name and value.
   */
  private StringBuffer getHiddenHtml(ArrayList hiddenList) {
    StringBuffer results = new StringBuffer();
    for (int i = 0; i < hiddenList.size(); i++) {
      results.append(getBaseFieldHtml((FormActive)hiddenList.get(i), "hidden"));
    }
    return results;
  }

  /**
   * Filler cell for grid slots that no entry occupies, so each row keeps its column count.
   */
  private StringBuffer getEmptyHtml() {
    StringBuffer results = new StringBuffer();
    results.append("<td");
    results.append(" class=\"tdvalue\">\n");
    results.append(" &nbsp </td>\n");
    return results;
  }

  /**
   * With type 1, each character is followed by a line break so the label reads top to bottom.
   * Example: "AB" becomes "A<br>B<br>". Any other type writes the name unchanged. Type 1 with a
   * null name returns an empty buffer.
   */
  private StringBuffer getLabelNameHtml(String labelName, int type) {
    StringBuffer results = new StringBuffer();
    if (type == 1) {
      if (labelName != null) {
        for (int i = 0; i < labelName.length(); i++) {
          results.append(labelName.charAt(i) + "<br>");
        }
        return results;
      }
    } else {
      results.append(labelName);
      return results;
    }
    return results;
  }

  /**
   * Adds a title attribute only for a non-empty alt; the text is inserted as given.
   */
  private StringBuffer getAltHtml(String alt) {
    StringBuffer results = new StringBuffer("");
    if (alt != null && !alt.equalsIgnoreCase("")) {
      results.append(" title=\"" + alt + "\"");
    }
    return results;
  }

  /**
   * Label cell sized from the next column. A positive fieldCol replaces nextCol, and the colspan
   * is their difference. Example: labelCol 1 and fieldCol 3 give colspan 2, while a gap of 1 adds
   * no colspan. A red asterisk follows when mustInput is "1".
   */
  private StringBuffer getLableHtml(FormActive fa, int nextCol) {
    if (fa.getFieldCol() > 0) {
      nextCol = fa.getFieldCol();
    }

    StringBuffer results = new StringBuffer("<td");
    if (nextCol - fa.getLabelCol() > 1) {
      results.append(" colspan=\"" + String.valueOf(nextCol - fa.getLabelCol()) + "\"");
    }

    results.append(getWidthHtml(fa.getLabelWidth()));
    results.append(getAlignHtml(fa.getLabelAlign()));
    results.append(" class=\"tdlable\" >");

    if (fa.getLabelLink() != null && !fa.getLabelLink().equalsIgnoreCase("")) {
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

  /**
   * Field cell sized from the next column. It returns empty when fieldCol is not positive.
   * Example: fieldCol 2 and nextCol 5 give colspan 3.
   */
  private StringBuffer getFieldHtml(FormActive fa, int nextCol) {
    StringBuffer results = new StringBuffer();
    if (fa.getFieldCol() <= 0) {
      return results;
    }
    results.append("<td");
    if (nextCol - fa.getFieldCol() > 1) {
      results.append(" colspan=\"" + String.valueOf(nextCol - fa.getFieldCol()) + "\"");
    }
    results.append(getWidthHtml(fa.getFieldWidth()));
    results.append(getAlignHtml(fa.getFieldAlign()));
    results.append(" class=\"tdvalue\">\n");
    results.append(getActiveHtml(fa));
    results.append("</td>\n");
    return results;
  }

  /**
   * Chooses the widget by field type. Unknown types produce no widget, but the unit text is still
   * appended for every type.
   */
  private StringBuffer getActiveHtml(FormActive fa) {
    StringBuffer results = new StringBuffer("");

    switch (fa.getFieldType()) {
      case 1: // 文本框
          results.append(getBaseFieldHtml(fa, "text"));
          break;
      case 2: // 下拉框（数据字典）
          // The entry's fieldSize doubles as the dictionary key for option lookups.
          OptionsList[] options = optionService.getOptions(String.valueOf(fa.getFieldSize()));
          results.append(getSelectHtml(fa, options));
          break;
      case 3: // 复选框
          OptionsList[] optionCheck = optionService.getOptions(String.valueOf(fa.getFieldSize()));
          results.append(getCheckboxHtml(fa, optionCheck));
          break;
      case 4: // 单选按钮
          OptionsList[] optionRadio = optionService.getOptions(String.valueOf(fa.getFieldSize()));
          results.append(getRadioHtml(fa, optionRadio));
          break;
      case 5: // 文本域
          results.append(getTextareaHtml(fa));
          break;
      case 6: // 密码框
          results.append(getBaseFieldHtml(fa, "password"));
          break;
      case 7: // 下拉框（自定义）
        // Any failure while fetching or converting the list falls back to a select with no
        // options, which in query mode is just a space. The stack trace is printed.
        try {
          List optionList = formService.getOtherOption(fa.getPara());
          OptionsList[] optionsArray = (OptionsList[]) optionList.
              toArray(new OptionsList[optionList.size()]);
          results.append(getSelectHtml(fa, optionsArray));
        } catch (Exception ex1) {
          results.append(getSelectHtml(fa, null));
          ex1.printStackTrace();
        }
          break;
      case 8: // 下拉框（数据输入）
          // Type 8 uses the option list carried on the entry. With no list, only a space is
          // written and no select.
          List tmpList = fa.getOptionArray();
          if (tmpList != null) {
            OptionsList[] optionsArray = (OptionsList[]) tmpList.
                toArray(new OptionsList[tmpList.size()]);
            results.append(getSelectHtml(fa, optionsArray));
          } else {
            results.append("&nbsp");
          }
        break;
      case 9: // 文件框
          results.append(getBaseFieldHtml(fa, "file"));
        break;
      case 21: // 下拉框（数据字典下拉框） 有选择的空白项
        OptionsList[] options1   = optionService.getOptions(String.valueOf(fa.getFieldSize()));
        OptionsList[] optionsNew = null;
        // Prepends a blank option so the user can leave the choice empty. Example: 3 dictionary
        // options become 4, with the blank at index 0. A null or empty dictionary passes null,
        // which gives an empty select.
        if (options1 != null && options1.length > 0) {
          OptionsList emptyItem = new OptionsList();
          emptyItem.setOptionLabel("");
          emptyItem.setOptionValue("");
          optionsNew = new OptionsList[options1.length + 1];
          optionsNew[0] = emptyItem;
          for (int i = 1; i < optionsNew.length; i++) {
            optionsNew[i] = options1[i-1];
          }
        }
        results.append(getSelectHtml(fa, optionsNew));
        
        break;
      case 22: // 下拉框（参数配置）
          // Options come from the entry's para string through getOptions, which returns a list
          // even for empty input. The null test simply folds into the empty case.
          List options2 = getOptions(fa.getPara());
          OptionsList[] optionsNew2   = null;
          if (options2 == null || options2.size() == 0) {
            optionsNew2 = new OptionsList[0];
          } else {
            optionsNew2 = (OptionsList[])options2.toArray(new OptionsList[options2.size()]);
          }
          results.append(getSelectHtml(fa, optionsNew2));
        break;
      case 31: // 复选框[支持多选]
          // Checkbox options come from the entry. A null list reaches getCheckboxHtml as null and
          // produces just a space.
          List tmpListCk = fa.getOptionArray();
          if (tmpListCk != null) {
            OptionsList[] optionsArray = (OptionsList[]) tmpListCk.
                toArray(new OptionsList[tmpListCk.size()]);
            results.append(getCheckboxHtml(fa, optionsArray));
          } else {
            results.append(getCheckboxHtml(fa, null));
          }
        break;
      case 32: // 复选框(其他自定义内容）[支持多选]
        try {
          // Custom checkbox options; any failure falls back to the empty output of
          // getCheckboxHtml.
          List optionList = formService.getOtherOption(fa.getPara());
          OptionsList[] optionsArray = (OptionsList[]) optionList.
              toArray(new OptionsList[optionList.size()]);
          results.append(getCheckboxHtml(fa, optionsArray));
        } catch (Exception ex1) {
          results.append(getCheckboxHtml(fa, null));
          ex1.printStackTrace();
        }
          break;
        case 33: // 下拉框(其他自定义)
        try {
          List optionList = formService.getOtherOption(fa.getPara());
          OptionsList[] optionsArray = (OptionsList[]) optionList.
          toArray(new OptionsList[optionList.size()]);
          OptionsList[] optionsNewArray = null;
          // Same as type 21, but the base list comes from formService. The blank first item is
          // added only when that list is non-empty.
          if (optionsArray != null && optionsArray.length > 0) {
            OptionsList emptyItem = new OptionsList();
            emptyItem.setOptionLabel("");
            emptyItem.setOptionValue("");
            optionsNewArray = new OptionsList[optionsArray.length + 1];
            optionsNewArray[0] = emptyItem;
            for (int i = 1; i < optionsNewArray.length; i++) {
              optionsNewArray[i] = optionsArray[i-1];
            }
          }
          results.append(getSelectHtml(fa, optionsNewArray));
        } catch (Exception ex1) {
          results.append(getSelectHtml(fa, null));
          ex1.printStackTrace();
        }
          break;
        case 41: // 单选按钮（参数配置）
          // getOptions never returns null, so calling size() directly is fine here.
          List optionsR = getOptions(fa.getPara());
          OptionsList[] optionsNewR2   = null;
          if (optionsR.size() == 0) {
            optionsNewR2 = new OptionsList[0];
          } else {
            optionsNewR2 = (OptionsList[])optionsR.toArray(new OptionsList[optionsR.size()]);
          }
          results.append(getRadioHtml(fa, optionsNewR2));
        break;
      default:
    }
    
    // The unit text, when set, follows the widget directly.
    if (fa.getUnit() != null && !fa.getUnit().equalsIgnoreCase("")) {
      results.append(fa.getUnit());
    }
    return results;
  }

  /**
   * In query mode, writes the label of the first option whose value matches the initial value,
   * followed by a space. Otherwise it writes a select element, which shows only the matching
   * option when the entry is read-only.
   */
  private StringBuffer getSelectHtml(FormActive fa,
                                     OptionsList[] options) {
    StringBuffer results = new StringBuffer("");
    if (mode.equalsIgnoreCase("query")) {
      if (options != null && options.length > 0) {
        for (int i = 0; i < options.length; i++) {
            // Data types 3 and 4 compare numerically, as double and float, so option "1.0" matches
            // initial value "1". If parsing fails for an option, it is skipped through the empty
            // catch. Other types need an exact string match.
            if (fa.getDataType() == 3 || fa.getDataType() == 4) {
                try {
                    if (fa.getDataType() == 3) {
                        if (Double.parseDouble(options[i].getOptionValue())
                                == Double.parseDouble(fa.getInitValue())) {
                            results.append(options[i].getOptionLabel());
                            break;
                        }
                    } else {
                        if (Float.parseFloat(options[i].getOptionValue())
                                == Float.parseFloat(fa.getInitValue())) {
                            results.append(options[i].getOptionLabel());
                            break;
                        }
                    }
                } catch (Exception e){}
            } else {
                if (options[i].getOptionValue().equals(fa.getInitValue())) {
                    results.append(options[i].getOptionLabel());
                    break;
                }
            }
        }
      }
      results.append("&nbsp");
    } else {
        int maxlableByteLength = 0;
        StringBuffer optionsResults = new StringBuffer("");
        if (options != null) {
            // Read-only entries write only the option that matches the initial value, so the
            // select cannot take another value. If nothing matches, the select has no options.
            if (fa.getReadonly() != null
                    && fa.getReadonly().equalsIgnoreCase("1")) {
                for (int i = 0; i < options.length; i++) {
                    String value = options[i].getOptionValue();
                    String lable = options[i].getOptionLabel();
                    if (fa.getDataType() == 3 || fa.getDataType() == 4) {
                        try {
                            if (fa.getDataType() == 3) {
                                if (Double.parseDouble(value) == Double.parseDouble(fa
                                        .getInitValue())) {
                                    optionsResults.append("<option value=\"")
                                            .append(value).append("\"").append(">")
                                            .append(lable).append("</option>\n");

                                    maxlableByteLength = lable.getBytes().length;
                                    break;
                                }
                            } else {
                                if (Float.parseFloat(value) == Float.parseFloat(fa
                                        .getInitValue())) {
                                    optionsResults.append("<option value=\"")
                                            .append(value).append("\"").append(">")
                                            .append(lable).append("</option>\n");

                                    maxlableByteLength = lable.getBytes().length;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        if (value.equals(fa.getInitValue())) {
                            optionsResults.append("<option value=\"")
                                    .append(value).append("\"").append(">")
                                    .append(lable).append("</option>\n");

                            maxlableByteLength = lable.getBytes().length;
                            break;
                        }
                    }
                }
            } else {
                // Editable type 8 selects get a leading empty option ahead of the entry's own
                // list.
                if(fa.getFieldType()==8){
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
                    // Marks options selected with the same numeric or exact comparison used in
                    // query mode. Every matching option is marked, not only the first.
                    if (fa.getDataType() == 3 || fa.getDataType() == 4) {
                        try {
                            if (fa.getDataType() == 3) {
                                if (Double.parseDouble(value) == Double.parseDouble(fa
                                        .getInitValue())) {
                                    optionsResults.append(" selected");
                                }
                            } else {
                                if (Float.parseFloat(value) == Float.parseFloat(fa
                                        .getInitValue())) {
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
        // Read-only selects are wrapped in two spans whose classes style the control; the wrappers
        // are closed after the select.
        if (fa.getReadonly() != null
                && fa.getReadonly().equalsIgnoreCase("1")) {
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
        results.append(" mustinput=\"");
        results.append(fa.getMustInput());
        results.append("\"");
        // maxlength is written only when it is positive.
        if (fa.getMaxLength() > 0) {
            results.append(" maxlength=\"");
            results.append(fa.getMaxLength());
            results.append("\"");
        }
        results.append(getMouseEventHtml(fa));
        results.append(">\n");
        results.append(optionsResults);
        results.append("</select>\n");
        if (fa.getReadonly() != null
                && fa.getReadonly().equalsIgnoreCase("1")) {
            results.append("</span> ");
            results.append("</span> ");
        }
    }
    return results;
  }

  /**
   * Writes radio buttons. In query mode, it writes only the label of the option whose value equals
   * the initial value, or nothing when none matches. Matching here is always exact string
   * equality, with no numeric handling.
   */
  private StringBuffer getRadioHtml(FormActive fa,
                                    OptionsList[] options) {
    StringBuffer results = new StringBuffer("");
    int maxLen = fa.getMaxLength();
    if (mode.equalsIgnoreCase("query")) {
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
            // Read-only entries write just the matching radio, already checked. If none matches,
            // the result is empty.
            if (fa.getReadonly() != null
                    && fa.getReadonly().equalsIgnoreCase("1")) {
                for (int i = 0; i < options.length; i++) {
                    String value = options[i].getOptionValue();
                    String lable = options[i].getOptionLabel();
                    if (value.equals(fa.getInitValue())) {
                        results.append(" <input type=\"radio\" title=\"")
                            .append(fa.getLabelName())
                            .append("\" ").append(" name=\"")
                            .append(fa.getFieldName()).append("\"").append(" value=\"")
                            .append(value).append("\"")
                            .append(" checked > ").append(lable)
                            .append("\n");
                        return results;
                    }
                }
                return results;
            }
            // One radio per option. The checked test guards against a null initial value, which
            // simply leaves all radios unchecked.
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
                if (fa.getInitValue() != null && fa.getInitValue().equals(options[i].getOptionValue())) {
                    results.append(" checked");
                }
                results.append("> " + options[i].getOptionLabel() + "\n");
                // maxLength is reused as the number of radios per line. Example: maxLen 3 with 7
                // options inserts breaks after the 3rd and 6th; 0 never breaks.
                if (maxLen != 0) {
                    if ((i + 1) % maxLen == 0) {
                        results.append("<br>");
                    }
                }
            }
            return results;
        } else {
            results.append("&nbsp");
        }
    }
    return results;
  }

  /**
   * Writes one checkbox per option and shows the same checkboxes in query mode, disabled. A null
   * initial value is replaced on the entry itself with "", so later reads see the empty string.
   */
  private StringBuffer getCheckboxHtml(FormActive fa,
                                       OptionsList[] options) {
    StringBuffer results = new StringBuffer("");
    int maxLen = fa.getMaxLength();
    if (fa.getInitValue() == null) {
      fa.setInitValue("");
    }
    // With no options, the cell gets a space and no inputs.
    if (options == null || options.length <= 0) {
      results.append("&nbsp");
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
        results.append(getMouseEventHtml(fa));
        // The initial value lists the checked values, each followed by "|". A value is checked
        // when it appears as "|v|" or at the start as "v|". Example: "a|b|" checks a and b. "a|b"
        // checks only a, because b has no closing bar.
        if ((fa.getInitValue()).indexOf("|"
                + options[i].getOptionValue() + "|") > -1
                || (fa.getInitValue()).startsWith(options[i].getOptionValue() + "|")) {
            results.append(" checked");
        }
        // In query or read-only mode, each box is disabled and also gets click handlers that undo
        // any toggle.
        if ((mode.equalsIgnoreCase("query") || 
             (fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1")))) {
          results.append(" disabled=\"disabled\" ");
          results.append(" onclick=\"this.checked=!checked;\" ondblclick=\"this.checked=!checked;\" ");
        }
        results.append("> " + options[i].getOptionLabel() + "\n");
        // Same per-line break rule as the radios: maxLength boxes per line, with 0 meaning no
        // breaks.
        if (maxLen != 0) {
            if ((i + 1) % maxLen == 0) {
                results.append("<br>");
            }
        }
    }
    return results;
  }

  /**
   * In query mode, writes the initial value encoded by ts.htmlcode plus a space. Otherwise it
   * writes a textarea with cols from fieldSize and rows from textAreaFieldRows, and the content
   * escaped by escapeHtml.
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
      if (fa.getInitValue() != null) {
        results.append(escapeHtml(fa.getInitValue()));
      }
      results.append("</textarea>");
    }
    return results;
  }

  /**
   * Builds the inline event handler attributes and the trailing class attribute for an input. When
   * both calculation and calculationType are set, onCalculation with the calculation text is
   * attached to the event named by calculationType, after any configured handler for that event.
   * Otherwise only the configured handlers and the defaults are written.
   */
  private StringBuffer getMouseEventHtml(FormActive fa) {
    StringBuffer results= new StringBuffer("");
    if (fa.getCalculation() != null
        && !fa.getCalculation().equalsIgnoreCase("")
        && fa.getCalculationType() != null
        && !fa.getCalculationType().equalsIgnoreCase("")) {
        // onBlur is opened on every path of this branch and closed once the standard calls are
        // added. Example: onblur "check(this)", type "onBlur", calculation "a+b" gives
        // onBlur="check(this);onCalculation('a+b');func_uior_valTypeImm(this);..." ending with the
        // closing quote.
        if(fa.getOnblur()!= null && !fa.getOnblur().equalsIgnoreCase("")){
            results.append(" onBlur=\"");
            if(fa.getCalculationType().equals("onBlur")){
                results.append(fa.getOnblur() + ";"
                               + "onCalculation" + "('"
                               + fa.getCalculation() + "')");
            }else{
                results.append(fa.getOnblur());
            }
            results.append(";"); 
        }else{
            if (fa.getCalculationType().equals("onBlur")) {
                results.append(" onBlur=\"");
                results.append("onCalculation" + "('" 
                               + fa.getCalculation() + "')");
                results.append(";"); 
            } else {
                // When the calculation belongs to another event, onBlur opens empty so the
                // standard blur calls still follow.
                results.append(" onBlur=\"");               
            }
        }
        results.append("func_uior_valTypeImm(this);");
        // Data types 1, 2, 3, 4, 8, 9 and 12 also get resetTimes() on blur and selectInput(this)
        // on focus. The same set recurs throughout this method.
        if (fa.getDataType() == 1
                 || fa.getDataType() == 2
                 || fa.getDataType() == 3
                 || fa.getDataType() == 4            
                 || fa.getDataType() == 8
                 || fa.getDataType() == 9
                 || fa.getDataType() == 12){
            results.append("resetTimes();");
        }
        if (fa.getFieldType()== 5) {
            results.append("hideCharsInfo(this);");
        }
        results.append("\"");

        // The onchange attribute is written only when a handler is configured or the calculation
        // is tied to onChange.
        if(fa.getOnchange()!= null && !fa.getOnchange().equalsIgnoreCase("")){
            results.append(" onchange=\"");
            if (fa.getCalculationType().equals("onChange")) {
                results.append(fa.getOnchange() + ";"
                                   + "onCalculation" + "('"
                                   + fa.getCalculation() + "')");
            } else {
                results.append(fa.getOnchange());
            }
            results.append("\"");
        }else{
            if (fa.getCalculationType().equals("onChange")) {
                results.append(" onchange=\"");
                results.append("onCalculation" + "('" 
                               + fa.getCalculation() + "')");
                results.append("\"");
            }
        }

        // Click handlers always end with a semicolon, so the calculation call can follow the
        // configured script.
        if(fa.getOnclick()!= null && !fa.getOnclick().equalsIgnoreCase("")){
            results.append(" onClick=\"");
            if (fa.getCalculationType().equals("onClick")) {
                results.append(fa.getOnclick() + ";"
                                   + "onCalculation" + "('"
                                   + fa.getCalculation() + "');");
            } else {
                results.append(fa.getOnclick() + ";");
            }
            results.append("\"");
        }else{
            // The calculation-only onClick also selects the input text for the listed data types.
            if (fa.getCalculationType().equals("onClick")) {
                results.append(" onClick=\"");
                results.append("onCalculation" + "('" 
                               + fa.getCalculation() + "');");
                if(fa.getDataType() == 1
                    || fa.getDataType() == 2
                    || fa.getDataType() == 3
                    || fa.getDataType() == 4            
                    || fa.getDataType() == 8
                    || fa.getDataType() == 9
                    || fa.getDataType() == 12){
                    results.append("selectInput(this);");
                }
                results.append("\"");
            }
        }

        // A configured focus handler is kept and followed by the calculation, if tied to focus,
        // then selectInput for the listed data types and showCharsInfo for textareas (field type
        // 5).
        if(fa.getOnfocus()!= null && !fa.getOnfocus().equalsIgnoreCase("")){
            results.append(" onFocus=\"");
            if (fa.getCalculationType().equals("onFocus")) {
                results.append(fa.getOnfocus() + ";"
                                   + "onCalculation" + "('"
                                   + fa.getCalculation() + "');");
                if(fa.getDataType() == 1
                    || fa.getDataType() == 2
                    || fa.getDataType() == 3
                    || fa.getDataType() == 4            
                    || fa.getDataType() == 8
                    || fa.getDataType() == 9
                    || fa.getDataType() == 12){
                    results.append("selectInput(this);");
                }
                if (fa.getFieldType()== 5) {
                    results.append("showCharsInfo(this);");
                }
            } else {
                results.append(fa.getOnfocus() + ";");
                if(fa.getDataType() == 1
                    || fa.getDataType() == 2
                    || fa.getDataType() == 3
                    || fa.getDataType() == 4            
                    || fa.getDataType() == 8
                    || fa.getDataType() == 9
                    || fa.getDataType() == 12){
                    results.append("selectInput(this);");
                }
                if (fa.getFieldType()== 5) {
                    results.append("showCharsInfo(this);");
                }
            }
            results.append("\"");
        }else{
            if (fa.getCalculationType().equals("onFocus")) {
                results.append(" onFocus=\"");
                results.append("onCalculation" + "('" 
                               + fa.getCalculation() + "');");
                if(fa.getDataType() == 1
                    || fa.getDataType() == 2
                    || fa.getDataType() == 3
                    || fa.getDataType() == 4            
                    || fa.getDataType() == 8
                    || fa.getDataType() == 9
                    || fa.getDataType() == 12){
                    results.append("selectInput(this);");
                }
                if (fa.getFieldType()== 5) {
                    results.append("showCharsInfo(this);");
                }
                results.append("\"");
            } else {
                // With no configured focus handler and no focus calculation, focus only gets the
                // default calls for the listed data types or for textareas.
                if (fa.getDataType() == 1
                    || fa.getDataType() == 2
                    || fa.getDataType() == 3
                    || fa.getDataType() == 4
                    || fa.getDataType() == 8
                    || fa.getDataType() == 9
                    || fa.getDataType() == 12) {
                    results.append(" onFocus=\"");
                    results.append("selectInput(this);");
                    results.append("\"");
                }
                if (fa.getFieldType()== 5) {
                    results.append(" onFocus=\"");
                    results.append("showCharsInfo(this);");
                    results.append("\"");
                }
            }
        }

        // Money fields (data type 12) add toMoney on keyup. Textareas add textareaInputCount,
        // which follows any configured keyup script.
        if (fa.getOnkeyup() != null && !fa.getOnkeyup().equalsIgnoreCase("")) {
            results.append(" onkeyup=\"");
            results.append(fa.getOnkeyup());
            if (fa.getDataType() == 12) {
              results.append(";toMoney(this);");
            }
            if (fa.getFieldType()== 5) {
                results.append(";textareaInputCount(this);");
            }
            results.append("\"");
        } else {
            if (fa.getDataType() == 12) {
                results.append(" onkeyup=\"");
                results.append("toMoney(this);");
                results.append("\"");
            }
            if (fa.getFieldType()== 5) {
                results.append(" onkeyup=\"textareaInputCount(this);\"");
            }
        }

        if (fa.getOnkeypress() != null && !fa.getOnkeypress().equalsIgnoreCase("")) {
            results.append(" onkeyPress=\"");
            results.append(fa.getOnkeypress());
            results.append("\"");
        } 
        
        // mousedown and keydown fall back to enterKey() when no handler is configured.
        if (fa.getOnmousedown() != null && !fa.getOnmousedown().equalsIgnoreCase("")) {
            results.append(" onmousedown=\"");
            results.append(fa.getOnmousedown());
            results.append("\"");
        } else {
            results.append(" onmousedown=\"enterKey();\"");
        }

        if (fa.getOnkeydown() != null && !fa.getOnkeydown().equalsIgnoreCase("")) {
            results.append(" onkeydown=\"");
            results.append(fa.getOnkeydown() + ";");
            results.append("\"");
        } else {
            results.append(" onkeydown=\"enterKey();");
            results.append("\"");
        }
    } else {
        // Without a calculation, blur always runs func_uior_valTypeImm(this), after the configured
        // blur script if there is one, plus the same data-type and textarea extras.
        if(fa.getOnblur()!= null && !fa.getOnblur().equalsIgnoreCase("")){
            results.append(" onBlur=\"");
            results.append(fa.getOnblur());
            results.append(";");
            results.append("func_uior_valTypeImm(this);");
            if (fa.getDataType() == 1
                 || fa.getDataType() == 2
                 || fa.getDataType() == 3
                 || fa.getDataType() == 4            
                 || fa.getDataType() == 8
                 || fa.getDataType() == 9
                 || fa.getDataType() == 12){
                results.append("resetTimes();");
            }
            if (fa.getFieldType()== 5) {
                results.append("hideCharsInfo(this);");
            }
            results.append("\"");
        }else{               
            results.append(" onBlur=\"");
            results.append("func_uior_valTypeImm(this);");
            if (fa.getDataType() == 1
                 || fa.getDataType() == 2
                 || fa.getDataType() == 3
                 || fa.getDataType() == 4             
                 || fa.getDataType() == 8
                 || fa.getDataType() == 9
                 || fa.getDataType() == 12){
                results.append("resetTimes();");
            }
            if (fa.getFieldType()== 5) {
                results.append("hideCharsInfo(this);");
            }
            results.append("\"");
        }
        // Change, click and keypress handlers are copied as configured, with no added calls.
        if(fa.getOnchange()!= null && !fa.getOnchange().equalsIgnoreCase("")){
            results.append(" onchange=\"");
            results.append(fa.getOnchange());
            results.append("\"");
        }
        if(fa.getOnclick()!= null && !fa.getOnclick().equalsIgnoreCase("")){
            results.append(" onClick=\"");
            results.append(fa.getOnclick() + ";");
            results.append("\"");
        }
        if(fa.getOnfocus()!= null && !fa.getOnfocus().equalsIgnoreCase("")){
            results.append(" onFocus=\"");
            results.append(fa.getOnfocus() + ";");
            if(fa.getDataType() == 1
                || fa.getDataType() == 2
                || fa.getDataType() == 3
                || fa.getDataType() == 4            
                || fa.getDataType() == 8
                || fa.getDataType() == 9
                || fa.getDataType() == 12){
                results.append("selectInput(this);");
            }
            if (fa.getFieldType()== 5) {
                results.append("showCharsInfo(this);");
            }
            results.append("\"");
        }else{ 
            if (fa.getDataType() == 1
                || fa.getDataType() == 2
                || fa.getDataType() == 3
                || fa.getDataType() == 4            
                || fa.getDataType() == 8
                || fa.getDataType() == 9
                || fa.getDataType() == 12){
               results.append(" onFocus=\"");
               results.append("selectInput(this);");
               results.append("\"");
            }
            if (fa.getFieldType()== 5) {
                results.append(" onFocus=\"");
                results.append("showCharsInfo(this);");
                results.append("\"");
            }
        }
        if(fa.getOnkeyup()!= null && !fa.getOnkeyup().equalsIgnoreCase("")){
            results.append(" onkeyup=\"");
            results.append(fa.getOnkeyup());
            if (fa.getDataType() == 12) {
              results.append(";toMoney(this)");
            }
            if (fa.getFieldType()== 5) {
                results.append(";textareaInputCount(this)");
            }
            results.append("\"");
        }else{
            if(fa.getDataType() == 12){
                results.append(" onkeyup=\"");
                results.append("toMoney(this)\"");
            }
            if(fa.getFieldType()== 5){
                results.append(" onkeyup=\"");
                results.append("textareaInputCount(this)\"");

            }
        }

        if(fa.getOnkeypress()!= null && !fa.getOnkeypress().equalsIgnoreCase("")){
            results.append(" onkeyPress=\"");
            results.append(fa.getOnkeypress());
            results.append("\"");
        }
        
        if (fa.getOnmousedown() != null && !fa.getOnmousedown().equalsIgnoreCase("")) {
            results.append(" onmousedown=\"");
            results.append(fa.getOnmousedown());
            results.append("\"");
        } else {
            results.append(" onmousedown=\"enterKey()\"");
        }
        
        if (fa.getOnkeydown() != null && !fa.getOnkeydown().equalsIgnoreCase("")) {
            results.append(" onkeydown=\"");
            results.append(fa.getOnkeydown() + ";");
            results.append("\"");
        } else {
            results.append(" onkeydown=\"enterKey();");
            results.append("\"");
        }
    }

    // readonly is read without a null check, so every entry passed here must carry a readonly
    // value. Read-only non-date fields get BOTTOM_LINE. Read-only date fields (data type 6) get
    // datelogo, plus BOTTOM_LINE unless an onclick is set. Editable date fields get datelogo
    // alone.
    if(fa.getReadonly().equalsIgnoreCase("1")){
        if(fa.getDataType() != 6){
            results.append(" class=\"BOTTOM_LINE\"");
        }else{
            if(fa.getOnclick() != null && !fa.getOnclick().trim().equals("")){
                results.append(" class=\"datelogo \"");
            }else{
                results.append(" class=\"datelogo BOTTOM_LINE\"");
            }
        }
    }else{
        if(fa.getDataType() == 6){
            results.append(" class=\"datelogo\"");
        }
    }

    return results;
  }

  /**
   * Writes a plain input of the given type, or in query mode just its formatted value. Fields
   * named bigAmt_X take their value from the initial value of field X in formValueMap, converted
   * by BigMoneyUtil.toChinese. Example: bigAmt_total reads the value stored under "total", since
   * the prefix is 7 characters.
   */
  private StringBuffer getBaseFieldHtml(FormActive fa, String type) {
    StringBuffer results = new StringBuffer("");

    if (mode.equalsIgnoreCase("query")) {
        if (fa.getFieldName().startsWith("bigAmt_")) {
          try {
             results.append(BigMoneyUtil.
                 toChinese((String)formValueMap.get(fa.getFieldName().substring(7))));
          } catch (Exception e) {}
        } else if (fa.getInitValue() != null) {
            // Numeric types use DecimalFormat with the default locale. Types 3 and 15 keep 2 to 7
            // decimals, type 8 keeps 4 to 9, type 9 keeps 6 to 11, and type 12 keeps 2 to 7 with
            // thousands grouping. Example: "1234.5" as type 12 prints "1,234.50", and "2" as type
            // 3 prints "2.00". A value that fails to parse prints nothing.
            if (fa.getDataType() == 3) {
                try {
                    if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
                        DecimalFormat df = new DecimalFormat("##0.00#####");
                        results.append(df.format(Double.parseDouble(fa.getInitValue())));
                    }
                } catch (Exception e) {
                }
            } else if (fa.getDataType() == 8) {
                try {
                    if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
                        DecimalFormat df = new DecimalFormat("##0.0000#####");
                        results.append(df.format(Double.parseDouble(fa.getInitValue())));
                    }
                } catch (Exception e) {
                }
            } else if (fa.getDataType() == 12) {
                try {
                    if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
                        DecimalFormat df = new DecimalFormat("##,##0.00#####");
                        results.append(df.format(Double.parseDouble(fa.getInitValue())));
                    }
                } catch (Exception e) {
                }
            } else if (fa.getDataType() == 15) {
                try {
                    if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
                        DecimalFormat df = new DecimalFormat("##0.00#####");
                        results.append(df.format(Double.parseDouble(fa.getInitValue())));
                    }
                } catch (Exception e) {
                }
            } else if (fa.getDataType() == 9) {
                try {
                    if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
                        DecimalFormat df = new DecimalFormat("##0.000000#####");
                        results.append(df.format(Double.parseDouble(fa.getInitValue())));
                    }
                } catch (Exception e) {
                }
            } else {
               
              // Other types show the initial value with &, <, > and " escaped.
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
        if (type.equalsIgnoreCase("text")) {
            // Editable date text inputs get the calendar class. readonly is compared without a
            // null check, so it must be set.
            if (fa.getDataType() == 6&&fa.getReadonly().equalsIgnoreCase("0")) {
            results.append(" class=\"calendar\"");
            }
        }
        if (fa.getMaxLength() > 0) {
            results.append(" maxlength=\"");
            results.append(fa.getMaxLength());
            results.append("\"");
        }
        // Data types 17 and 18 carry the para value as a dataScale attribute when para is
        // non-blank.
        if(fa.getPara()!= null
           && !fa.getPara().trim().equals("")
           &&(fa.getDataType() == 17
           ||fa.getDataType() == 18)){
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
        
        // Only readonly "1" adds the readonly attribute; other values leave the input editable.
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
        // The bigAmt_ conversion also fills editable inputs. A failed conversion leaves an empty
        // value attribute.
        if (fa.getFieldName().startsWith("bigAmt_")) {
            results.append(" value=\"");
            try {
               results.append(BigMoneyUtil.toChinese((String)formValueMap.get(fa.getFieldName().substring(7))));
            } catch (Exception e) {}
            results.append("\"");
        } else if (fa.getInitValue() != null && !fa.getInitValue().equalsIgnoreCase("")) {
            results.append(" value=\"");
            // Numeric values use the same formats as query mode. A parse failure leaves value=""
            // instead of the raw text.
            if (fa.getDataType() == 3) {
              try {
                DecimalFormat df = new DecimalFormat("##0.00#####");
                results.append(df.format(Double.parseDouble(fa.getInitValue())));
              } catch (Exception e) {}
            } else if (fa.getDataType() == 8) {
              try {
                DecimalFormat df = new DecimalFormat("##0.0000#####");
                results.append(df.format(Double.parseDouble(fa.getInitValue())));
              } catch (Exception e) {}
            }else if (fa.getDataType() == 12) {
              try {
            	DecimalFormat df = new DecimalFormat("##,##0.00#####");
                results.append(df.format(Double.parseDouble(fa.getInitValue())));
              } catch (Exception e) {}
            }else if (fa.getDataType() == 15) {
              try {
                DecimalFormat df = new DecimalFormat("##0.00#####");
                results.append(df.format(Double.parseDouble(fa.getInitValue())));
              } catch (Exception e) {}
            }else if (fa.getDataType() == 9) {
              try {
                DecimalFormat df = new DecimalFormat("##0.000000#####");
                results.append(df.format(Double.parseDouble(fa.getInitValue())));
              } catch (Exception e) {}
            }else {
              results.append(fa.getInitValue());
            }
            results.append("\"");
        }
        results.append(">\n");
    }
    return results;
  }


  /**
   * Reads buttonCondition as parts split by ";". The first non-blank part becomes the button label
   * and name, with "..." as the default. When the second part is "pop", the third part becomes the
   * onclick script, and in query mode the button is disabled instead. Any other second part hands
   * the whole condition to ts.getButtonLinkHtml. Example: "Pick;pop;openWin()" gives a button
   * "Pick" with onclick="openWin()".
   */
  private String getButtonHtml(FormActive fa) {
    StringBuffer results = new StringBuffer("");
    String buttonCondition = fa.getButtonCondition();
    String buttonName = "...";
    String newlinkStr = "";
    if (buttonCondition != null && !buttonCondition.equals("")) {
      try {
        String[] tempArray = buttonCondition.split(";");
        for(int i=0;i<tempArray.length;i++) {
            if (tempArray[0] != null && !tempArray[0].trim().equals("")) {
            buttonName = tempArray[0];
            }
            // A condition with fewer parts than this needs throws an index error. The catch then
            // prints a message and returns an empty string, so no button is drawn.
            if (tempArray[1].equals("pop")) {
                if (mode.equals("query"))
                {
                newlinkStr = "disabled=\"disabled\"";
                }
                else {
                    newlinkStr = "onclick=\"" + tempArray[2] + "\"";
                }
            } else {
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
      } catch (Exception e) {
        System.out.println("FORM中按钮配置信息有误,请检查!");
        return "";
      }
    }
    return results.toString();
  }

  /**
   * Parses para into options. ts.strToArray splits the items, and each item is split on '-' into
   * value and label. Example: "1-Yes" gives value 1 and label Yes. An item that does not split
   * into exactly two parts becomes an option with an empty value and an error label that names the
   * item. A null or empty para yields an empty list, never null.
   */
  private List getOptions(String para) {
    ArrayList al = new ArrayList();
    if (para == null || para.equalsIgnoreCase("")) {
      return al;
    } else {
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
      return al;
    }
  }

  /**
   * Inserts <br/> so each line holds about 100 width units. Characters accepted by isChineseChar
   * count 2 and all others count 1, and the count restarts after each break. Example: 50 such
   * characters reach 100 and break after the 50th. At 99, a wide character breaks before itself
   * and starts the count at 2, while a narrow one is appended and then breaks. Null or empty input
   * returns "".
   */
  private String getTextareaString(String initValue) {
    if (initValue == null || initValue.equalsIgnoreCase("")) {
      return "";
    }
    StringBuffer target = new StringBuffer();
    char[] chars  = initValue.toCharArray();
    char temp;
    int count = 0;
    for (int i = 1; i < chars.length + 1; i++) {
      temp = chars[i - 1];
      if (count == 99) {
        if (isChineseChar(temp)) {
          target.append("<br/>");
          target.append(temp);
          count = 2;
        } else {
          target.append(temp);
          target.append("<br/>");
          count = 0;
        }
      } else {
        target.append(temp);
        if (isChineseChar(temp)) {
          count = count + 2;
        } else {
          count = count + 1;
        }
        if (count % 100 == 0) {
          target.append("<br/>");
          count = 0;
        }
      }
    }
    return target.toString();
  }

  /**
   * Replaces &, <, > and " with entities and leaves everything else, including single quotes,
   * unchanged. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The value must be non-null.
   */
  private String escapeHtml(String value) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '&') {
        sb.append("&amp;");
      } else if (c == '<') {
        sb.append("&lt;");
      } else if (c == '>') {
        sb.append("&gt;");
      } else if (c == '"') {
        sb.append("&quot;");
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Compares char codes through Character.compareTo. It returns true only for codes from 0x4e00 to
   * 0x9fa5 inclusive.
   */
  private boolean isChineseChar(char ch) {
    if (new Character(ch).compareTo(new Character( (char) 0x4e00)) < 0) {
      return false;
    } else if (new Character(ch).compareTo(new Character( (char) 0x9fa5)) > 0) {
      return false;
    } else {
      return true;
    }
  }

}
