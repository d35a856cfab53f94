/*
 * Turns configured form definitions, given as FormActive records, into HTML table markup, using
 * the Struts 2 request context for user data. getFormHtml(FormData, String) resolves placeholder
 * initial values, records them in formValueMap, places each element into a row-by-column grid that
 * tracks rowspan and colspan occupancy, and then walks the grid to emit label, field and blank
 * cells, with hidden inputs after the table. The FormActive[] overload lays elements out row by
 * row from their order alone. Both overloads set the shared mode field, which every control
 * renderer reads to choose plain text (query mode) or editable inputs, so mode must be set before
 * any helper runs.
 */
package com.core.struts.taglib;

import app.util.User;

import com.core.base.CoreConstant;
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

import org.apache.struts2.ServletActionContext;

/**
 * The fields mode and formValueMap are overwritten by each render, so one instance cannot serve
 * two renders at the same time without them interfering.
 */
public class BaseFormTag extends BaseTag{
	/**
	 * Supplies option lists keyed by the element's field size value, for select, checkbox and
	 * radio types 2, 21, 3 and 4.
	 */
	private OptionService optionService = new OptionService();
	/**
	 * Supplies option lists from an element's para value for types 7, 32 and 33; failures there
	 * are caught per type and the control is rendered with no options.
	 */
	private FormService formService = new FormService();
    private Tools ts = Tools.getInstance();
    /**
     * Read once when the object is built; the value "false" drops the title attribute from the
     * grid table's opening tag, while any other value or null keeps it.
     */
    private String xmlNumberShowFlag = SystemData.getXmlNumberShowFlag();
    /**
     * Set by each getFormHtml call and read by the control renderers, which compare it
     * case-insensitively with "query"; it is dereferenced without a null check, so a null mode
     * throws NullPointerException.
     */
    private String mode;
    /**
     * Maps field name to initial value and is rebuilt only by the FormData overload; link, button
     * and bigAmt_ rendering read it, so in the array overload it holds whatever the last FormData
     * render left, or null if none has run.
     */
    private HashMap formValueMap;
    /**
     * Emits a flat table from fas in array order and expects the elements of one row to be
     * adjacent and ordered by column. A row opens before its first element and closes after the
     * element whose successor has a different row, or after the last element. Spans reach to the
     * next element's label column or, at row end, to cols. Example with cols 4: label column 1 and
     * field column 2, followed on the same row by label column 3, gives one-column cells; if it
     * ends the row, its field gets colspan 4-2=2. A null fas fails at fas.length, and an empty one
     * gives an empty table.
     */
    protected StringBuffer getFormHtml(FormActive[] fas, int cols,String mode,String formId) {
        this.mode=mode;
        StringBuffer results = new StringBuffer(
                 "<table width=\"100%\" border=\"0\" align=\"center\" cellspacing=\"1\" class=\"from_w\" title=\"form"
                 +formId+"\">\n"
        );
        FormActive fa;
        FormActive faNext;
        // True while a <tr> is open; it is cleared only when a row is closed, so the next element
        // opens a new one.
        boolean newRowStart = false;
        for(int i=0;i< fas.length;i++) {
            fa = fas[i];
            faNext = null;
            // The next element is looked at only to decide whether the row continues and where
            // this element's cells stop.
            if(i != fas.length - 1) {
                faNext = fas[i + 1];
            }
            if(!newRowStart) {
                results.append("<tr>\n");
                newRowStart = true;
            }

            // The last element always closes the row, whatever its row number.
            if(faNext == null) {
                // A positive field column means label then field; without one only a label cell is
                // written, spanning up to cols.
                if (fa.getFieldCol() > 0) {    //标签在前,成分在后
                    results.append(getLableHtml(fa, fa.getFieldCol()));
                    results.append(getFieldHtml(fa, cols));
                } else {
                    results.append(getLableHtml(fa, cols));
                }
                results.append("</tr>\n");
            } else if(fa.getRow() == faNext.getRow()){
                if(fa.getFieldCol() > 0) {
                    results.append(getLableHtml(fa, fa.getFieldCol()));
                    results.append(getFieldHtml(fa, faNext.getLabelCol()));
                } else {
                    results.append(getLableHtml(fa, faNext.getLabelCol()));
                }
            } else {
                // The row changes after this element, so its cells run up to cols and the row is
                // closed.
                newRowStart = false;
                if(fa.getFieldCol() > 0) {
                    results.append(getLableHtml(fa, fa.getFieldCol()));
                    results.append(getFieldHtml(fa, cols));
                } else {
                    results.append(getLableHtml(fa, cols));
                }
                results.append("</tr>\n");
            }
        }
        results.append("</table>\n");
        return results;
    }

	/********************************************************
     * 新的生成表单方法，使用二维数组
     ********************************************************/
	protected  StringBuffer getFormHtml(FormData formData,String mode) {
      // Grid renderer, running in a fixed order: resolve placeholders and size the grid, place
      // each element in cellArray, open the table and optional title row, emit each grid row, then
      // append hidden inputs. Slots covered by another element's span hold merged placeholders and
      // produce no markup, because rowspan and colspan already fill them. Elements that overlap an
      // occupied area or run past the grid are dropped without output. A null mode fails at the
      // final query check and in the control renderers.
      this.mode=mode;
      FormActive[] fas = formData.getFormActives();
      String formId=formData.getFormId();
      StringBuffer results = new StringBuffer("");
      // Reset per render so values from an earlier form do not reach links, buttons or bigAmt_
      // fields of this one.
      formValueMap=new HashMap();

      int rows = 0, cols = 0;

      //取出行数与列数的最大值
      if (fas == null)
            fas = new FormActive[0];
      // First pass: fills formValueMap and finds the largest row number and column number among
      // visible elements.
      for(int i = 0; i < fas.length; i++) {
       //为form表单填充数据
        if (fas[i].getFieldName() != null && 
                  !fas[i].getFieldName().equalsIgnoreCase("") && 
                  fas[i].getInitValue() != null && 
                  !fas[i].getInitValue().equalsIgnoreCase("")) {
             String initValue=fas[i].getInitValue().trim();
             // Each $-placeholder is replaced with the matching value from the current request's
             // user data, and any exception leaves the placeholder text as the initial value.
             // Matching uses the trimmed text, so " $brNo" also matches, but an unmatched value is
             // kept untrimmed.
             if(initValue.equals("$txDt")){//日期
                try{
                   fas[i].setInitValue(ts.getStr(User.getSys_date(ServletActionContext.getRequest())));               
                }catch(Exception e){}
             }else if(initValue.equals("$brNo")){//机构号
                try{
                   fas[i].setInitValue(User.getBrno(ServletActionContext.getRequest()));               
                }catch(Exception e){}
             }else if(initValue.equals("$user")){//柜员号
                try{
                   fas[i].setInitValue(User.getTlrno(ServletActionContext.getRequest()));               
                }catch(Exception e){}
             }else if(initValue.equals("$userName")){
                try{
                   fas[i].setInitValue(User.getName(ServletActionContext.getRequest()));               
                }catch(Exception e){}
             }else if(initValue.equals("$brName")){
                try{
                   fas[i].setInitValue(User.getBrname(ServletActionContext.getRequest()));  
                }catch(Exception e){}
             }
             // Stores the value after substitution; only elements with a non-empty field name and
             // initial value are recorded, and a later element with the same name overwrites an
             // earlier one.
             formValueMap.put(fas[i].getFieldName(),fas[i].getInitValue());
        }
        // Types 99 and 90 are recorded above but do not lengthen or widen the grid.
        if(fas[i].getFieldType() == 99 || fas[i].getFieldType() == 90)
           continue;
        // Grid size uses start columns only, not spans: an element at row 3 with label column 1
        // and field column 2 makes the grid at least 3 by 2, and if its field spans two columns it
        // fails the bound check below unless another element widens the grid.
        int tmpRow = fas[i].getRow(), tmpCol = fas[i].getLabelCol() > fas[i].getFieldCol() ? fas[i].getLabelCol() : fas[i].getFieldCol();
        rows = tmpRow > rows ? tmpRow : rows;
        cols = tmpCol > cols ? tmpCol : cols;
      }
      if(rows < 0 || cols < 0)
           return results;    //后面不执行了
      // Type 99 elements are collected here instead of being placed in the grid, and are written
      // as hidden inputs after the table.
      ArrayList hiddenList = new ArrayList();  //用于存放隐藏域成分
      //开始填充表单到二维数组
      FormActive[][] cellArray = new FormActive[rows][cols];
      // Second pass: places each element into the grid.
      for(int i = 0; i < fas.length; i++) {
            FormActive cell = fas[i];
            //行号与列号转换为从0开始的下标
            int row       = cell.getRow()-1;
            int rowSpan   = cell.getRowSpan();
            // Configured row and column numbers are 1-based; the grid is 0-based.
            int labelCol  = cell.getLabelCol()-1;
            int fieldCol   = cell.getFieldCol()-1;
            int labelColSpan  = cell.getLabelColSpan();
            int fieldColSpan = cell.getFieldColSpan();
            // selRange decides what is placed: 0 places label and field, 1 only the label, 2 only
            // the field, and any other value places nothing.
            int validate    = cell.getSelRange();
            int type    = cell.getFieldType();
            // Reset so that only the grid slots set below mark themselves as label (1) or field
            // (2).
            cell.setDisplayContent(0);
            if(type == 99) {    //隐藏域成分，最终换成一个一般的<input type="hidden">
                hiddenList.add(cell);
           }else{
            //判断是否越过边界
            int maxCol = (labelCol + labelColSpan) > (fieldCol+ fieldColSpan) ?(labelCol + labelColSpan-1) :
                                (fieldCol+ fieldColSpan-1);
            // maxCol is the last 0-based column covered by whichever part ends further right.
            // Example: label column 0 with span 1 and field column 1 with span 2 end at 1 and 3,
            // so maxCol is 2; with cols 3 it fits, and with cols 2 the element is dropped. A row
            // span past the grid bottom is dropped the same way.
            if(( row+ rowSpan > rows) || (maxCol >= cols)) {
                //越过边界，什么都不做，相当于删除本成分
            } else {
                switch (validate) {
                case 0:    //标签与成分都校验
                    // Case 0 needs the label to end at or before the field's start column;
                    // otherwise, or if either area is already occupied, the element is skipped.
                    if((labelCol + labelColSpan) <= fieldCol) {    //一般格式:先标签,后成分
                        if(!isRepeat(cellArray, row, rowSpan , labelCol, labelColSpan) &&
                            !isRepeat(cellArray,row, rowSpan, fieldCol, fieldColSpan)) {
                            //占位标签的位置
                            setMergeCell(cellArray, row, rowSpan, labelCol, labelColSpan);
                            // setMergeCell must run first. It fills the label area with fresh
                            // placeholders, and copyLabel then copies the label data into the
                            // top-left one, so the label slot is a separate object from cell.
                            // Clearing merged on that slot is what makes the renderer emit it
                            // while the rest of the area stays silent.
                            cellArray[row][labelCol].copyLabel(cell);    //复制标签
                            cellArray[row][labelCol].setDisplayContent(1);   //标签
                            cellArray[row][labelCol].setMerged(false); //非Merged
                            //占位成分的位置
                            setMergeCell(cellArray, row, rowSpan, fieldCol, fieldColSpan);
                            // The field's top-left slot holds the element object itself, replacing
                            // the placeholder just created there.
                            cellArray[row][fieldCol] = cell;
                            cellArray[row][fieldCol].setDisplayContent(2);   //成分
                            cellArray[row][fieldCol].setMerged(false); //非Merged
                        }
                    }
                    break;
                case 1:    //只校验标签
                    // Case 1 puts the whole element at its label position and shows it as a label;
                    // the field columns stay free for other elements.
                    if(!isRepeat(cellArray, row, rowSpan, labelCol, labelColSpan)) {
                         setMergeCell(cellArray, row, rowSpan , labelCol, labelColSpan);
                         cellArray[row][labelCol] = cell;    
                         cellArray[row][labelCol].setDisplayContent(1);   //标签
                         cellArray[row][labelCol].setMerged(false); //非Merged
                     }
                     break;
                case 2:    //只校验成分
                     // Case 2 is the mirror case: only the field area is occupied and shown.
                     if(!isRepeat(cellArray, row, rowSpan, fieldCol, fieldColSpan)) {
                          setMergeCell(cellArray, row, rowSpan, fieldCol, fieldColSpan);
                          cellArray[row][fieldCol] = cell;    
                          cellArray[row][fieldCol].setDisplayContent(2);   //成分
                          cellArray[row][fieldCol].setMerged(false); //非Merged
                      }
                      break;
               }
            }
       }
   }
   // The table id is "form" plus the form id; the title attribute repeats it unless the global
   // number flag is "false".
   if(xmlNumberShowFlag != null && xmlNumberShowFlag.equals("false")){
   		results.append("<table id=\"form"
               +formId
               +"\" width=\"100%\" border=\"0\" align=\"center\"  cellpadding=\"0\" cellspacing=\"0\" class=\"from_w\" >\n");
	   }else{
  		results.append(
           "<table id=\"form"
           +formId
           +"\" width=\"100%\" border=\"0\" align=\"center\"  cellpadding=\"0\" cellspacing=\"0\" class=\"from_w\" title=\"form"
           +formId+"\">\n"
       );	
	   }
   
   //判断标题显示与否,是通过，表单标题与全局标题位置共同决定的(同时为真则显示)
    String formTitleShowFlag = SystemData.getFormTitleShowFlag();	
   // The title row appears only when the grid has rows and both the global flag and the form's own
   // flag are exactly "true"; it spans all cols columns.
   if( rows>0 && formTitleShowFlag!=null &&
   		formTitleShowFlag.equals("true") && formData.getFormTitleShowFlag()!=null && formData.getFormTitleShowFlag().equals("true")){
      results.append("<tr>\n");
      results.append("<td ");
      results.append(" colspan=\"").append(cols).append("\"");
      results.append("align=\"center\" class=\"bartitle\" >")
                 .append(formData.getTitle())
                 .append("</td>");
      results.append("</tr>\n");
  }
  
  // Emits one <tr> per grid row. Null slots become blank cells, unmerged slots become label or
  // field cells, and merged slots produce nothing because another cell's span covers them.
  for(int i = 0; i < rows; i++) {
      results.append("<tr>\n");
      for(int j = 0; j < cols; j++) {
         if(cellArray[i][j] == null) {
             //空白位置
             results.append(getEmptyHtml());
        } else if(!cellArray[i][j].isMerged()) {
             // displayContent 1 marks a label slot; 2 and any other value render as a field.
             if(cellArray[i][j].getDisplayContent() == 1) {
                   results.append(getLableHtml(cellArray[i][j],false));
              } else {
                   results.append(getFieldHtml(cellArray[i][j],false));
              }
        }
      }
      results.append("</tr>\n");
   }
  results.append("</table>\n");
  // Hidden inputs are added after the table only outside query mode.
  if(!mode.equalsIgnoreCase("query"))
     results.append(getHiddenHtml(hiddenList));//添加隐藏域 
  return results; 
}
 /*******************************************************
  * 功能：判断区域内是否存在控件
  *    参数：cellArray    二维数组
  *         rowStart    开始行
  *         rowLen    行宽度
  *         colStart    开始列
  *         colLen    列宽度
  *    返回：boolean    存在返回true,不存在返回false
  *******************************************************/
  private boolean isRepeat(FormActive[][] cellArray, int rowStart, int rowLen, int colStart, int colLen) {
      // Scans rows rowStart to rowStart+rowLen-1 and columns colStart to colStart+colLen-1, and
      // reports true if any slot is non-null, whether it holds an element or a merged placeholder.
      // The break leaves only the inner loop and the outer loop keeps scanning, which does not
      // change the result. Indices are not checked here, so callers keep the rectangle inside the
      // grid; a zero length returns false.
      boolean isRe = false;
      for(int j=rowStart; j<rowStart+rowLen; j++) {
         for(int k = colStart; k < colStart + colLen; k++) {
            if(cellArray[j][k] != null) {
                isRe = true;
                break;
            }
         }
      }
      return isRe;
   }
  /****************************************************
   * 功能：在二维数组中建立占位信息
   *    参数：cellArray    二维数组
   *         rowStart    开始行
   *         rowLen    行宽度
   *         colStart    开始列
   *         colLen    列宽度
   *    返回：无
   *****************************************************/
   private void setMergeCell(FormActive[][] cellArray, int rowStart, int rowLen, int colStart, int colLen) {
        // Fills the rectangle with new FormActive objects marked merged, overwriting whatever was
        // there. Callers test the area with isRepeat first, then overwrite or unmark the top-left
        // slot so that it is the one emitted.
        for(int j = rowStart; j<rowStart + rowLen; j++) {
            for(int k = colStart; k < colStart +colLen; k++) {
                cellArray[j][k] = new FormActive();
                cellArray[j][k].setMerged(true);    //Merged
            }
        }
    }
   /****************************************************
    * 功能：生成标签的Html信息
    *    参数：FormActive
    *    返回：StringBuffer 标签的Html代码
    *****************************************************/
    private StringBuffer getLableHtml(FormActive fa,boolean preview) {
        // Grid label cell. Span, width, align and tooltip come from inherited helpers, preview
        // adds a viewItem click hook and an id tooltip, and the class falls back to tdlable. A
        // label link is built by Tools from the link text, passing formValueMap along; otherwise
        // the name is written, vertically when labelDirect is 1. mustInput is trimmed without a
        // null check, and "1" adds a red asterisk while any other value adds a non-breaking space.
        StringBuffer results = new StringBuffer("<td");
        results.append(getRowSpanHtml(fa.getRowSpan()));
        results.append(getColSpanHtml(fa.getLabelColSpan()));
        results.append(getWidthHtml(fa.getLabelWidth()));
        results.append(getAlignHtml(fa.getLabelAlign()));
        results.append(getAltHtml(fa.getAlt()));
        if(preview){
            results.append(" onClick=\"viewItem('").append(fa.getFormActiveId()).append("')\" title=\"").append(fa.getFormActiveId()).append("\"");
        }  
        
        if(fa.getLabelStyle() != null && !fa.getLabelStyle().trim().equalsIgnoreCase("")) {
        	results.append(" class=\"").append(fa.getLabelStyle()).append("\">");
        } else {
        	results.append(" class=\"tdlable\" >");
        }
        //生成数据链接
        if(fa.getLabelLink() != null &&!fa.getLabelLink().equalsIgnoreCase("") ){
            String linkStr = ts.getLinkHtml(formValueMap,fa.getLabelName(),fa.getLabelLink());             
            results.append(linkStr);
        }else{
        	results.append(getLabelNameHtml(fa.getLabelName(),fa.getLabelDirect()));
        }
        if ( fa.getMustInput().trim().equalsIgnoreCase("1") ) {
            results.append("<font color=\"#FF0000\">*</font> ");
        }else {
        	results.append("&nbsp");
        }
        results.append("</td>\n");
        return results;
   }
   /****************************************************
    * 功能：生成数据成分Html信息
    *    参数：FormActive
    *    返回：StringBuffer
    *****************************************************/
   private StringBuffer getFieldHtml(FormActive fa,boolean preview) {
       // Grid field cell with the same attribute sequence as the label cell, but using the field
       // span, width, align and style and falling back to class tdvalue; the cell body is the
       // control from getActiveHtml followed by any configured button.
       StringBuffer results = new StringBuffer();
       results.append("<td");
       results.append(getRowSpanHtml(fa.getRowSpan()));
       results.append(getColSpanHtml(fa.getFieldColSpan()));
       results.append(getWidthHtml(fa.getFieldWidth()));
       results.append(getAlignHtml(fa.getFieldAlign()));
       results.append(getAltHtml(fa.getAlt()));
       if(preview){
            results.append(" onClick=\"viewItem('").append(fa.getFormActiveId()).append("')\" title=\"").append(fa.getFormActiveId()).append("\"");
       }  
       
       if(fa.getFieldStyle() != null && !fa.getFieldStyle().trim().equalsIgnoreCase("")) {
       		results.append(" class=\"").append(fa.getFieldStyle()).append("\">");
       } else {
       		results.append(" class=\"tdvalue\" >");
       }
       results.append(getActiveHtml(fa));
       results.append(getButtonHtml(fa));
       results.append("</td>\n");
       return results;
   }
   /****************************************************
    * 功能：生成隐藏控件的Html信息
    *    参数：hiddenList    隐藏域成分列表
    *    返回：StringBuffer
    *****************************************************/
   private StringBuffer getHiddenHtml(ArrayList hiddenList) {
        // Writes each collected type 99 element as an input of type hidden; the only caller skips
        // this in query mode, so getBaseFieldHtml takes its input branch here.
        StringBuffer results = new StringBuffer();
        for(int i=0;i<hiddenList.size();i++){
              results.append(getBaseFieldHtml((FormActive)hiddenList.get(i), "hidden"));
        }
        return results;
   }
   /****************************************************
    * 功能：生成空信息
    *    参数：无
    *    返回：StringBuffer
    *****************************************************/
   private StringBuffer getEmptyHtml() {
        // Written once for each grid slot that no element or span covers.
        StringBuffer results = new StringBuffer();
        results.append("<td");
        results.append(" class=\"tdvalue\">\n");
        results.append(" &nbsp </td>\n");
        return results;
    }
   /****************************************************
     * 功能：生成标签名称HTML信息
     *    参数：labelName  标签名称
     *         type    为1时竖排显示
     *    返回：StringBuffer
     *****************************************************/
   private StringBuffer getLabelNameHtml(String labelName,int type) {
        // For type 1, each character is followed by <br>, so "AB" becomes "A<br>B<br>" and reads
        // top to bottom; a null name gives nothing in that case. For other types the name is
        // appended as is, and StringBuffer turns a null name into the text "null".
        StringBuffer results = new StringBuffer();
        if(type == 1){//竖排显示
            if(labelName!=null){
                for(int i=0;i<labelName.length();i++){
                    results.append(labelName.charAt(i)+"<br>");
                }
                return results;
            }
        }else{
            results.append(labelName);
        }        
        return results;
    }
    /**
     * Adds a title attribute only for a non-empty alt.
     */
    private StringBuffer getAltHtml(String alt) {
        StringBuffer results = new StringBuffer("");
         if(alt != null && !alt.equalsIgnoreCase("")) {
             results.append(" title=\"").append(alt).append("\"");
         }
         return results;
    }
    /****************************************************
     * 功能：生成标签的Html信息与colSpan属性
     *    参数：FormActive
     *         nextCol    下一个标签的列数
     *    返回：StringBuffer 标签的Html代码和colSpan属性
     *****************************************************/
    private StringBuffer getLableHtml(FormActive fa, int nextCol) {
        // Flat-layout label cell. When the element has a field column, nextCol is replaced by it,
        // so the caller's value matters only for label-only elements. The colspan is nextCol minus
        // the label column and is written only when above 1: label column 1 with field column 3
        // gives colspan 2. Unlike the grid version it uses a fixed tdlable class, a plain href
        // link and no tooltip or preview hook.
        if(fa.getFieldCol() > 0) {  //标签在前,成分在后
            nextCol = fa.getFieldCol();
        }
        StringBuffer results = new StringBuffer("<td");
        if (nextCol - fa.getLabelCol() > 1) {
            results.append(" colspan=\"").append(String.valueOf(nextCol - fa.getLabelCol())).append("\"");
        }
        results.append(getWidthHtml(fa.getLabelWidth()));
        results.append(getAlignHtml(fa.getLabelAlign()));
        results.append(" class=\"tdlable\" >");

        //生成数据链接
        if(fa.getLabelLink() != null && 
           !fa.getLabelLink().equalsIgnoreCase("")) {
            results.append("<a href=\"").append(fa.getLabelLink()).append("\">");
            results.append(fa.getLabelName());
            results.append("</a>\n");
        } else {
            results.append(fa.getLabelName());
        }
        if ( fa.getMustInput().trim().equalsIgnoreCase("1") ) 
            results.append("<font color=\"#FF0000\">*</font> ");
        results.append("</td>\n");
        return results;
    }
    /****************************************************
     * 功能：生成数据成分Html信息与colSpan属性
     *    参数：FormActive
     *         nextCol    下一个标签的列数
     *    返回：StringBuffer 数据成分Html代码和colSpan属性
     *****************************************************/
    private StringBuffer getFieldHtml(FormActive fa, int nextCol) {
        // Flat-layout field cell; it returns an empty buffer for an element without a field
        // column. The colspan is nextCol minus the field column when above 1: field column 2 with
        // nextCol 5 gives 3. No button is added here.
        StringBuffer results = new StringBuffer();
        if(fa.getFieldCol() <= 0) {
            //标签在后，成分在前；本场景下不处理
            return results;
        }
        results.append("<td");
        if (nextCol - fa.getFieldCol() > 1) {
            results.append(" colspan=\"").append(String.valueOf(nextCol - fa.getFieldCol())).append("\"");
        }
        results.append(getWidthHtml(fa.getFieldWidth()));
        results.append(getAlignHtml(fa.getFieldAlign()));
        results.append(" class=\"tdvalue\">\n");
        results.append(getActiveHtml(fa));
        results.append("</td>\n");
        return results;
    }
    /****************************************************
     * 功能：生成数据成分Html信息
     *    参数：FormActive
     *    返回：StringBuffer 标签的Html代码
     *****************************************************/
    private StringBuffer getActiveHtml(FormActive fa) {
        // Chooses the control and its option source by field type: the field size as a class key
        // for types 2, 21, 3 and 4; the form service with para for 7, 32 and 33; para parsed
        // inline for 22 and 41; the element's own option list for 8 and 31. Types 1, 6 and 9 are
        // text, password and file inputs, 5 is a textarea, and 91 and 92 are two-part phone
        // inputs. Unknown types render no control, but the unit text is still appended.
        StringBuffer results = new StringBuffer("");
        List optionList;
        OptionsList[] optionsArray;
        
        switch(fa.getFieldType()) {
            case 1:                                               //类：单行文本框
                results.append(getBaseFieldHtml(fa, "text"));
                break;
            case 6:                                               //类：密码框
                results.append(getBaseFieldHtml(fa, "password"));
                break;
            case 9:                                               //类：文件
                results.append(getBaseFieldHtml(fa, "file"));
                break;
            case 2:                                               //类：下拉框
                // The field size string is used here as the option class key.
                OptionsList[] options = optionService.getOptions(String.valueOf(fa.getFieldSize()));
                results.append(getSelectHtml(fa, options));
                break;
            case 7:                                               //参数：下拉框
                // Any exception from the lookup or the array conversion falls back to a select
                // with no options, and the stack trace is printed; what that select shows depends
                // on mode and readonly in getSelectHtml.
                try{
                    optionList = formService.getOtherOption(fa.getPara());
                    optionsArray = (OptionsList[])optionList.toArray(new OptionsList[optionList.size()]);
                    results.append(getSelectHtml(fa, optionsArray));
                }catch(Exception ex1) {
                	results.append(getSelectHtml(fa, null));
                    ex1.printStackTrace();
                }
                break;
            // Prepends a blank option with empty value and label, so three class options become an
            // array of four with the blank first. A null or empty class list leaves the array
            // null, and the select then has no options at all.
            case 21:                                              //类：参数下拉框 增加空行
                OptionsList[] options1 = optionService.getOptions(String.valueOf(fa.getFieldSize()));
                OptionsList[] optionsNew = null;
                if (options1!=null && options1.length>0){
                    OptionsList emptyItem = new OptionsList();
                    emptyItem.setOptionLabel("");
                    emptyItem.setOptionValue("");
                    optionsNew = new OptionsList[options1.length+1];
                    optionsNew[0] = emptyItem;
                    for (int i=1;i<optionsNew.length;i++){
                        optionsNew[i] = options1[i-1];
                    }
                }
                results.append(getSelectHtml(fa, optionsNew));
                break;
            case 22:                                              //参数：参数下拉框 增加空行
            	// Parses para into value-label pairs; no blank entry is added here, and an empty
            	// list becomes a zero-length array rather than null.
            	List options2 = getOptions(fa.getPara());
            	OptionsList[] optionsNew2 = null;
            	if(options2!=null&&options2.size()!=0){
            		optionsNew2 = (OptionsList[]) options2.toArray(new OptionsList[options2.size()]);
            	}else{
            		optionsNew2 = new OptionsList[0];
            	}
            	results.append(getSelectHtml(fa, optionsNew2));
            	break;
            case 8:                                               //类：SQL下拉框
                // Uses the element's own option list, and getSelectHtml adds a leading blank
                // option for type 8 when the field is editable; a null list renders just a
                // non-breaking space.
                List tmpList = fa.getOptionArray();
                if(tmpList != null){
                    OptionsList[] optionsArray1 = (OptionsList[])tmpList.toArray(new OptionsList[tmpList.size()]);
                    results.append(getSelectHtml(fa, optionsArray1));
                } else {
                    results.append("&nbsp");
                }
                break;
            case 92:
                // Types 92 and 91 both render two phone segments; the count 2 indexes the TelName,
                // TelField and TelLength arrays in getTelFieldHtml.
                results.append(getTelFieldHtml(fa, "text", 2));
                break;
            case 91:
                results.append(getTelFieldHtml(fa, "text", 2));
                break;
            case 5:                                               //类：多行文本框
                results.append(getTextareaHtml(fa));
                break;
            case 3:                                               //类：复选框
                OptionsList[] optionCheck = optionService.getOptions(String.valueOf(fa.getFieldSize()));
                results.append(getCheckboxHtml(fa, optionCheck));
                break;
            case 31:                                           //数组：复选框
                // A null option list still goes to getCheckboxHtml, which renders a non-breaking
                // space for it.
                List tmpListCk = fa.getOptionArray();
                if(tmpListCk != null){
                    OptionsList[] optionsArrayCk = (OptionsList[])tmpListCk.toArray(new OptionsList[tmpListCk.size()]);
                    results.append(getCheckboxHtml(fa, optionsArrayCk));
                }else{
                	results.append(getCheckboxHtml(fa, null));
                }
                break;
            case 32:                                               //参数：复选框
                try{
                    optionList = formService.getOtherOption(fa.getPara());
                    optionsArray = (OptionsList[])optionList.toArray(new OptionsList[optionList.size()]);
                    results.append(getCheckboxHtml(fa, optionsArray));
                }catch(Exception ex1) {
                	results.append(getCheckboxHtml(fa, null));
                    ex1.printStackTrace();
                }
                break;
            case 33:
                try{
                    // Renders a select, not checkboxes, with a blank first entry as in type 21; a
                    // null list from the service fails at toArray and is handled by the catch.
                    optionList = formService.getOtherOption(fa.getPara());
                    optionsArray = (OptionsList[])optionList.toArray(new OptionsList[optionList.size()]);
                    OptionsList[] optionsNewArray = null;
                    if (optionsArray!=null && optionsArray.length>0){
                    	OptionsList emptyItem = new OptionsList();
                    	emptyItem.setOptionLabel("");
                    	emptyItem.setOptionValue("");
                    	optionsNewArray = new OptionsList[optionsArray.length+1];
                    	optionsNewArray[0] = emptyItem;
                        for (int i=1;i<optionsNewArray.length;i++){
                        	optionsNewArray[i] = optionsArray[i-1];
                        }
                    }
                    results.append(getSelectHtml(fa, optionsNewArray));
                }catch(Exception ex1) {
                    results.append(getSelectHtml(fa, null));
                    ex1.printStackTrace();
                }
                break;
            case 41:                                               //参数：单选框
            	// Radio buttons from inline para pairs; an empty list becomes a zero-length array,
            	// which getRadioHtml renders as a non-breaking space outside query mode.
            	List optionsR = getOptions(fa.getPara());
            	OptionsList[] optionsNewR2 = null;
            	if(optionsR!=null&&optionsR.size()!=0){
            		optionsNewR2 = (OptionsList[]) optionsR.toArray(new OptionsList[optionsR.size()]);
            	}else{
            		optionsNewR2 = new OptionsList[0];
            	}
                results.append(getRadioHtml(fa, optionsNewR2));
                break;
            case 4:                                               //类：单选按钮
                OptionsList[] optionRadio = optionService.getOptions(String.valueOf(fa.getFieldSize()));
                results.append(getRadioHtml(fa, optionRadio));
                break;
            default:
                break;
        }

        // The unit text follows every control type, including unknown ones.
        if(   fa.getUnit() != null    &&  !fa.getUnit().equalsIgnoreCase("")) {
            results.append(fa.getUnit());
        }
        return results;
    }
    /****************************************************
     * 功能：生成下拉选择框的Html信息
     *    参数：FormActive
     *         OptionsList
     *    返回：StringBuffer 生成下拉选择框的Html代码
     *****************************************************/
    private StringBuffer getSelectHtml(FormActive fa, OptionsList[] options) {
        // In query mode, shows the label of the first option whose value matches the initial
        // value, followed by a non-breaking space. Data type 3 compares as double and 4 as float,
        // so an initial "1.0" matches option "1" there but not under the string comparison used
        // for other types. A value that fails to parse, including a null initial value, only skips
        // that option, and the loop continues.
        StringBuffer results = new StringBuffer("");
        if (mode.equalsIgnoreCase("query")) {
            if(options != null && options.length>0) {
                 for (int i=0;i<options.length;i++) {
                    if(fa.getDataType() == 3 || fa.getDataType() == 4){
                        try{
                             if(fa.getDataType() == 3){
                                 if( Double.parseDouble(options[i].getOptionValue())==Double.parseDouble(fa.getInitValue())){
                                 results.append(options[i].getOptionLabel());
                                 break;
                                 }
                             }else{
                                 if( Float.parseFloat(options[i].getOptionValue())==Float.parseFloat(fa.getInitValue())){
                                 results.append(options[i].getOptionLabel());
                                 break;
                                 }
                             }
                        }catch(Exception e) {}
                    }else {
                        if (options[i].getOptionValue().equals(fa.getInitValue())) {
                            results.append(options[i].getOptionLabel());
                            break;
                        }
                   }
                }
           }
           results.append("&nbsp");
       } else {
            // Byte length of the longest label in the platform default charset; below 18 the
            // select gets the form_select class.
            int maxlableByteLength=0;//标记下拉框中label最大的字节数。
            StringBuffer optionsResults = new StringBuffer("");
            if(options != null){
                // Readonly writes only the first matching option, so the select offers nothing
                // else, and maxlableByteLength is then that one label's length.
                if (fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1") ) {    //只读时只输出选中项
                   for(int i=0; i<options.length; i++) {
                        String value = options[i].getOptionValue();
                        String lable = options[i].getOptionLabel();
                        if(fa.getDataType() == 3 || fa.getDataType() == 4){
                             try{
                                 if(fa.getDataType() == 3){
                                     if( Double.parseDouble(value)==Double.parseDouble(fa.getInitValue())){
                                        optionsResults.append("<option").append(" value=\"").append(value).append("\"").append(">")
                                           .append(lable).append("</option>\n");
                                     //计算当前内容的字节数，取最大值
                                     maxlableByteLength=lable.getBytes().length;
                                     break;
                                     }
                                 }else{
                                     if( Float.parseFloat(value)==Float.parseFloat(fa.getInitValue())){
                                        optionsResults.append("<option").append(" value=\"").append(value).append("\"").append(">")
                                           .append(lable).append("</option>\n");
                                    //计算当前内容的字节数，取最大值
                                     maxlableByteLength=lable.getBytes().length;
                                     break;
                                     }
                                 }
                             }catch(Exception e) {}
                        }else {
                            if ( value.equals(fa.getInitValue()) ) {
                            	optionsResults.append("<option").append(" value=\"").append(value).append("\"").append(">").append(lable).append("</option>\n");
                             //计算当前内容的字节数，取最大值
                                maxlableByteLength=lable.getBytes().length;
                                 break;
                            }
                       }
                   }
                } else {
                // An editable type 8 select gets an empty-valued option ahead of the configured
                // ones.
                if(fa.getFieldType() == 8){
                	optionsResults.append("<option").append(" value=\"\"></option>\n");
                }
                    for (int i=0;i<options.length;i++) {
                        String value = options[i].getOptionValue();
                        String lable = options[i].getOptionLabel();
                        //计算当前内容的字节数，取最大值
                        int lableByteLength=lable.getBytes().length;
                        if(maxlableByteLength<lableByteLength)
                             maxlableByteLength=lableByteLength;
                        optionsResults.append("<option").append(" value=\"");
                        optionsResults.append(value+"\"");
                        // Every matching option is marked selected; with numeric types several
                        // texts can parse to the same number, such as "1" and "1.00".
                        if(fa.getDataType() == 3 || fa.getDataType() == 4){
                            try{
                                if(fa.getDataType() == 3){
                                    if( Double.parseDouble(value)==Double.parseDouble(fa.getInitValue())){
                                         optionsResults.append(" selected");
                                    }
                                }else{
                                     if( Float.parseFloat(value)==Float.parseFloat(fa.getInitValue())){
                                         optionsResults.append(" selected");
                                    }
                                }
                            }catch(Exception e) {}
                        }else {
                            // value.equals with a null initial value is false, so no option is
                            // marked and the browser shows the first one.
                            if (  value.equals(fa.getInitValue()) ) {
                                 optionsResults.append(" selected");
                            }
                        }
                        optionsResults.append(">").append(lable).append("</option>\n");
                    }
                }
           }
           // Readonly selects are wrapped in two spans with the select_bg and select_hid classes,
           // closed after the select.
           if ( fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1") ) {
        	    results.append("<span class=\"select_bg\">  ");
           		 results.append("<span class=\"select_hid\">  ");
           }
            results.append("<select");
            results.append(" name=\"").append(fa.getFieldName()).append("\"");
            results.append(" title=\"").append(fa.getLabelName()).append("\"");
            // 根据具体内容的大小选择宽度自适应的样式
            if(maxlableByteLength < 18){
            	results.append(" class=\"form_select\" ");
            }
            results.append(" mustinput=\"").append(fa.getMustInput()).append("\"");
            if( fa.getMaxLength() > 0 ) {
                results.append(" maxlength=\"").append(fa.getMaxLength()).append("\"");
            }
            //添加事件
            results.append(getMouseEventHtml(fa));
            results.append(">\n");
            // The option markup is collected before the tag is opened because the class choice
            // above needs the label lengths first.
            results.append(optionsResults);
            results.append("</select>\n");
            
            if ( fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1") ) {
           		 results.append("</span> ");
           		 results.append("</span> ");
           }
       }
       return results;
   }
   /****************************************************
    * 功能：生成数据选择框的Html信息
    *    参数：FormActive
    *         OptionsList
    *    返回：StringBuffer
    *****************************************************/
   private StringBuffer getRadioHtml(FormActive fa, OptionsList[] options) {
       // maxLength is reused as the number of radios per line. Query mode shows the label of the
       // option equal to the initial value by string comparison, or nothing. Editable mode writes
       // all radios, checks the one equal to the initial value and adds <br> after every maxLen-th
       // radio, so with maxLen 3 the breaks follow radios 3 and 6, and 0 keeps them on one line.
       // Readonly writes only the checked radio. Null or empty options give a non-breaking space
       // outside query mode.
       StringBuffer results = new StringBuffer("");
       int maxLen = fa.getMaxLength();//每行最多个数
       if (mode.equalsIgnoreCase("query")) {
           if(options != null){
                for (int i=0;i<options.length;i++) {
                    if ( options[i].getOptionValue().equals(fa.getInitValue()) ) {
                        results.append(options[i].getOptionLabel());
                        break;
                    }
                }
           }
       } else {
           if(options != null && options.length>0) {
               if ( fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1") ) {    //只读时只输出选中项
                   for(int i=0; i<options.length; i++) {
                        String value = options[i].getOptionValue();
                        String lable = options[i].getOptionLabel();
                        if ( value.equals(fa.getInitValue()) ) {
                             results.append(" <input type=\"radio\"").append(" title=\"").append(fa.getLabelName()).append("\" ");
                             results.append(" name=\"").append(fa.getFieldName()).append("\"");
                             results.append(" value=\"").append(value).append("\"").append(" checked > ").append(lable).append("\n");
                             break;
                        }
                   }
               } else {
                    for (int i=0;i<options.length;i++) {
                        results.append(" <input type=\"radio\"");
                        results.append(" name=\"").append(fa.getFieldName()).append("\"");
                        results.append(" title=\"").append(fa.getLabelName()).append("\"");
                        results.append(" mustinput=\"").append(fa.getMustInput()).append("\"");
                        results.append(" dataType=\"").append(fa.getDataType()).append("\"");
                        if( fa.getMaxLength() > 0 ) {
                            results.append(" maxlength=\"").append(fa.getMaxLength()).append("\"");
                        }
                        results.append(" value=\"").append(options[i].getOptionValue()+"\"");
                        //添加事件
                        results.append(getMouseEventHtml(fa));
                        // The null check keeps a missing initial value from throwing; nothing is
                        // checked then.
                        if (fa.getInitValue() != null && fa.getInitValue().equals(options[i].getOptionValue())) {
                            results.append(" checked");
                        }
                        results.append("> ").append(options[i].getOptionLabel()).append("\n");
                        //达到每行个数时换行
                        if ((maxLen != 0) && ((i+1)%maxLen == 0)) {
                              results.append("<br>");
                        }
                   }
               }
           }else{
           	results.append("&nbsp");
           }
      }
      return results;
   }
   /****************************************************
    * 功能：生成复选框的Html信息
    *    参数：FormActive
    *         OptionsList
    *    返回：StringBuffer
    *****************************************************/
   private StringBuffer getCheckboxHtml(FormActive fa, OptionsList[] options) {
        // Unlike the other controls, query mode still renders checkboxes, disabled like readonly
        // ones, with click handlers that undo any toggle. A null initial value is replaced by ""
        // on the element itself, so later readers of that element see an empty string.
        StringBuffer results = new StringBuffer("");
        int maxLen = fa.getMaxLength();//数组：复选框最多列
        if(fa.getInitValue() == null){
        	fa.setInitValue("");
        }	
		if (options!=null && options.length > 0) {
			for (int i = 0; i < options.length; i++) {
				results.append(" <input type=\"checkbox\"");
				results.append(" name=\"").append(fa.getFieldName()).append(
						"\"");
				results.append(" title=\"").append(fa.getLabelName()).append(
						"\"");
				results.append(" mustinput=\"").append(fa.getMustInput())
						.append("\"");
				if (fa.getMaxLength() > 0) {
					results.append(" maxlength=\"").append(fa.getMaxLength())
							.append("\"");
				}
				results.append(" dataType=\"").append(fa.getDataType()).append(
						"\"");
				results
						.append(" value=\"").append(
								options[i].getOptionValue() + "\"");
				//添加事件
				results.append(getMouseEventHtml(fa));
				// The initial value is a bar-separated list; an option is checked when its value
				// appears as "|v|" or at the start followed by a bar. For "A|B|C|" all three
				// match; for "A|B|C" the last does not, because it has no trailing bar.
				if ((fa.getInitValue().indexOf(
						"|" + options[i].getOptionValue() + "|") > -1)
						|| fa.getInitValue().startsWith(
								options[i].getOptionValue() + "|")) {
					results.append(" checked");
				}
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
				results.append("> ").append(options[i].getOptionLabel())
						.append("\n");
				// A <br> follows every maxLen-th checkbox, as for radios, and maxLen 0 keeps them
				// on one line.
				if ((maxLen != 0) && ((i + 1) % maxLen == 0)) {
					results.append("<br>");
				}
			}
		} else {
			results.append("&nbsp");
		}
        return results;
    }
   /****************************************************
    * 功能：生成多行文本的Html信息
    *    参数：FormActive
    *    返回：StringBuffer
    *****************************************************/
   private StringBuffer getTextareaHtml(FormActive fa) {
       // Query mode shows the initial value passed through Tools.htmlcode plus a non-breaking
       // space, or nothing when it is null. Otherwise a textarea takes cols from the field size
       // and rows from the textarea row setting, each only when non-blank, and its body is the
       // escaped initial value.
       StringBuffer results = new StringBuffer("");
       if (mode.equalsIgnoreCase("query")) {
           if (fa.getInitValue() != null) {
           	 results.append(ts.htmlcode(fa.getInitValue())).append("&nbsp");
           }           
       } else {
            results.append("<textarea");
            results.append(" name=\"").append(fa.getFieldName()).append("\"");
            results.append(" title=\"").append(fa.getLabelName()).append("\"");
            results.append(" mustinput=\"").append(fa.getMustInput()).append("\"");            
            if( fa.getMaxLength() > 0 ) {
                results.append(" maxlength=\"").append(fa.getMaxLength()).append("\"");
            }
            results.append(" dataType=\"").append(fa.getDataType()).append("\"");
            if (fa.getFieldSize() != null && 
                !fa.getFieldSize().trim().equalsIgnoreCase("")) {
                results.append(" cols=\"").append(fa.getFieldSize()).append("\"");
            }
           if (fa.getTextAreaFieldRows() != null && !fa.getTextAreaFieldRows().trim().equalsIgnoreCase("")) {
                results.append(" rows=\"").append(fa.getTextAreaFieldRows()).append("\"");
            }
          results.append(getMouseEventHtml(fa));
           if( fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1") ) {
               results.append(" readonly");
           }
           results.append(">");
           if(fa.getInitValue() != null)
                results.append(escapeAttr(fa.getInitValue()));
            results.append("</textarea>");
        }
        return results;
    }
   /**
    * 功能：添加事件（onfocus,onblur,onchange...）
    * @param FormActive fa
    * @return StringBuffer
    */
  private StringBuffer getMouseEventHtml(FormActive fa) {
		// Builds the event attributes for one control. When calculation and calculationType are
		// both non-empty, the handler named by calculationType (exact case onBlur, onChange,
		// onClick or onFocus) runs the configured script first and then onCalculation with the
		// calculation text. Both branches always write onBlur with func_uior_valTypeImm; data
		// types 1, 2, 3, 4, 8, 9 and 12 also get resetTimes on blur and selectInput on focus, and
		// field type 5 gets character-count hooks. Unset onmousedown and onkeydown fall back to
		// enterKey. A class attribute for readonly and date styling is appended last.
		StringBuffer results = new StringBuffer("");
		String calcultionType = fa.getCalculationType();
		// calcultionType is dereferenced only inside this branch, where it is known to be
		// non-null.
		if (fa.getCalculation() != null
				&& !fa.getCalculation().equalsIgnoreCase("")
				&& fa.getCalculationType() != null
				&& !fa.getCalculationType().equalsIgnoreCase("")) {// 事件计算
			if (fa.getOnblur() != null && !fa.getOnblur().equalsIgnoreCase("")) {//有原子步骤和onblur事件的调用
				results.append(" onBlur=\"");
				// Example: onblur "check()" with calculationType onBlur and calculation "a+b"
				// gives onBlur="check();onCalculation('a+b');func_uior_valTypeImm(this);" followed
				// by the type-dependent calls.
				if (calcultionType.equals("onBlur")) {
					results.append(fa.getOnblur()).append(";").append(
							"onCalculation('").append(fa.getCalculation()
							+ "')");
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
						results.append("resetTimes();");//计数器清除
					}
					if (fa.getFieldType() == 5) { // 多行文本
						results.append("hideCharsInfo(this);");
					}
				} else {
					results.append(fa.getOnblur());
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
						results.append("resetTimes();");//计数器清除
					}
					if (fa.getFieldType() == 5) { // 多行文本
						results.append("hideCharsInfo(this);");
					}
				}
				results.append("\"");
			} else if (calcultionType.equals("onBlur")) {// 没有原子步骤有事件运算
				results.append(" onBlur=\"");
				results.append("onCalculation('").append(
						fa.getCalculation() + "')");
				results.append(";");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("resetTimes();");//计数器清除
				}
				if (fa.getFieldType() == 5) { // 多行文本
					results.append("hideCharsInfo(this);");
				}
				results.append("\"");
			} else {
				results.append(" onBlur=\"");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("resetTimes();");//计数器清除
				}
				if (fa.getFieldType() == 5) { // 多行文本
					results.append("hideCharsInfo(this);");
				}
				results.append("\"");
			}
			// onchange gets no validation calls, only the configured script and, when chosen, the
			// calculation.
			if (fa.getOnchange() != null
					&& !fa.getOnchange().equalsIgnoreCase("")) {
				results.append(" onchange=\"");
				if (calcultionType.equals("onChange")) {
					results.append(fa.getOnchange()).append(";").append(
							"onCalculation('").append(fa.getCalculation())
							.append("')");
				} else {
					results.append(fa.getOnchange());
				}
				results.append("\"");
			} else if (calcultionType.equals("onChange")) {
				results.append(" onchange=\"");
				results.append("onCalculation('").append(
						fa.getCalculation()).append("')");
				results.append("\"");
			}
			if (fa.getOnclick() != null
					&& !fa.getOnclick().equalsIgnoreCase("")) {
				results.append(" onClick=\"");
				if (calcultionType.equals("onClick")) {
					results.append(fa.getOnclick()).append(";").append(
							"onCalculation('").append(fa.getCalculation()).append(
							"');");
				} else {
					results.append(fa.getOnclick());
					results.append(";");
				}
				results.append("\"");
			} else if (calcultionType.equals("onClick")) {
				results.append(" onClick=\"");
				results.append("onCalculation('").append(fa.getCalculation()).append(
								"');");

				// When the calculation runs on click, the listed data types also get selectInput
				// inside the onClick handler.
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("selectInput(this);");// 选中内容
				}
				results.append("\"");
			}
			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {
				results.append(" onFocus=\"");
				if (calcultionType.equals("onFocus")) {
					results.append(fa.getOnfocus()).append(";").append(
							"onCalculation('").append(fa.getCalculation())
							.append("');");

					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
						results.append("selectInput(this);");// 选中内容
					}
					if (fa.getFieldType() == 5) { //多行文本
						results.append("showCharsInfo(this);");
					}
				} else {
					results.append(fa.getOnfocus());
					results.append(";");
					if (fa.getDataType() == 1 || fa.getDataType() == 2
							|| fa.getDataType() == 3 || fa.getDataType() == 4
							|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
						results.append("selectInput(this);");// 选中内容
					}
					if (fa.getFieldType() == 5) { // 多行文本
						results.append("showCharsInfo(this);");
					}
				}
				results.append("\"");
			} else if (calcultionType.equals("onFocus")) {
				results.append(" onFocus=\"");
				results.append("onCalculation('").append(
						fa.getCalculation() + "');");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("selectInput(this);");// 选中内容
				}
				if (fa.getFieldType() == 5) { // 多行文本
					results.append("showCharsInfo(this);");
				}
				results.append("\"");
			} else {
				// With neither a focus script nor a focus calculation, onFocus is written only for
				// the listed data types and for field type 5.
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append(" onFocus=\"");
					results.append("selectInput(this);");// 选中内容
					results.append("\"");
				}
				if (fa.getFieldType() == 5) { // 多行文本
					results.append(" onFocus=\"");
					results.append("showCharsInfo(this);");
					results.append("\"");
				}
			}
			// Data type 12 appends toMoney after the key-up script and field type 5 appends
			// textareaInputCount; without a script those calls stand alone.
			if (fa.getOnkeyup() != null
					&& !fa.getOnkeyup().equalsIgnoreCase("")) {// 按键
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				if(fa.getDataType() == 12){
					results.append(";toMoney(this);");
				}
				if (fa.getFieldType() == 5) {
					results.append(";textareaInputCount(this);");
				}
				results.append("\"");
			} else {
				if(fa.getDataType() == 12){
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
			// onmousedown and onkeydown default to enterKey() when not configured, so every
			// control gets both handlers.
			if (fa.getOnmousedown() != null
					&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			} else {
				results.append(" onmousedown=\"enterKey();\"");
			}
			if (fa.getOnkeydown() != null
					&& !fa.getOnkeydown().equalsIgnoreCase("")) {
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown()).append(";");
				results.append("\"");
			} else {
				results.append(" onkeydown=\"enterKey();");
				results.append("\"");
			}
		} else {
			// No calculation configured: the same validation, selection and character-count hooks
			// are added, but no onCalculation call, and calculationType is ignored.
			if (fa.getOnblur() != null
					&& !fa.getOnblur().equalsIgnoreCase("")) {
				results.append(" onBlur=\"");
				results.append(fa.getOnblur());
				results.append(";");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("resetTimes();");//计数器清除
				}
				if (fa.getFieldType() == 5) { // 多行文本
					results.append("hideCharsInfo(this);");
				}
				results.append("\"");
			} else {
				results.append(" onBlur=\"");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("resetTimes();");//计数器清除
				}
				if (fa.getFieldType() == 5) { // 多行文本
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
				results.append(fa.getOnclick()).append(";");
				results.append("\"");
			}   
			if (fa.getOnfocus() != null
					&& !fa.getOnfocus().equalsIgnoreCase("")) {
				results.append(" onFocus=\"");
				results.append(fa.getOnfocus()).append(";");
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("selectInput(this);");// 选中内容
				}
				if (fa.getFieldType() == 5) { // 多行文本
					results.append("showCharsInfo(this);");
				}
				results.append("\"");
			} else {
				if (fa.getDataType() == 1 || fa.getDataType() == 2
						|| fa.getDataType() == 3 || fa.getDataType() == 4
						|| fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append(" onFocus=\"");
					results.append("selectInput(this);");// 选中内容
					results.append("\"");
				}
				if (fa.getFieldType() == 5) { // 多行文本
					results.append(" onFocus=\"");
					results.append("showCharsInfo(this);");
					results.append("\"");
				}
			}

			if (fa.getOnkeyup() != null
					&& !fa.getOnkeyup().equalsIgnoreCase("")) {// 按键
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				if(fa.getDataType() == 12){
					results.append(";toMoney(this)");
				}
				if (fa.getFieldType() == 5) {
					results.append(";textareaInputCount(this)");
				}
				results.append("\"");
			} else {
				if(fa.getDataType() == 12){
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
			}
			if (fa.getOnmousedown() != null
					&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			} else {
				results.append(" onmousedown=\"enterKey()\"");
			}
			if (fa.getOnkeydown() != null
					&& !fa.getOnkeydown().equalsIgnoreCase("")) {
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown()).append(";");
				results.append("\"");
			} else {
				results.append(" onkeydown=\"enterKey();");
				results.append("\"");
			}
		}
		//只读的样式追加在属性的最后
		if(fa.getReadonly().equalsIgnoreCase("1")){
			// Readonly styling: the enclosing test dereferences getReadonly() without a null
			// check, so readonly must be set. Readonly types other than data type 6 get
			// BOTTOM_LINE; a readonly data type 6 with an onclick script gets datelogo only, and
			// one without gets both classes; an editable data type 6 gets datelogo.
			if(fa.getDataType()!=6)
				results.append(" class=\"BOTTOM_LINE\"");	
			else if(fa.getOnclick()!=null &&!fa.getOnclick().trim().equals("")){
				results.append(" class=\"datelogo \"");
			}else
				results.append(" class=\"datelogo BOTTOM_LINE\"");
		}else if(fa.getDataType()==6){
			results.append(" class=\"datelogo\"");
		}
		return results;
	}
   /****************************************************
    * 功能：生成单一控件的Html信息
    *    参数：FormActive
    *         type    具体的input类型
    *    返回：StringBuffer
    *****************************************************/
   private StringBuffer getBaseFieldHtml(FormActive fa, String type) {
      // Query mode writes formatted text, and otherwise an input of the given type. A field whose
      // name starts with bigAmt_ shows another field's value converted by BigMoneyUtil.toChinese:
      // "bigAmt_amount" drops the 7-character prefix and looks up "amount" in formValueMap. Any
      // failure there, including a null map, leaves the value empty.
      StringBuffer results = new StringBuffer("");
      if (mode.equalsIgnoreCase("query")) {
    	  // getFieldName() is dereferenced here, so the field name must be non-null.
    	  if(fa.getFieldName().startsWith("bigAmt_")){//大写金额
    		  	try{
        		  results.append(BigMoneyUtil.toChinese(formValueMap.get(fa.getFieldName().substring(7))));
        		  }catch(Exception  e){}
    	  }else{
	        if (fa.getInitValue() != null) {
	        	if(fa.getDataType() == 3) {	//货币类型
	        		 try{
	        		 if(!fa.getInitValue().trim().equalsIgnoreCase("")){
	        		 // Types 3 and 15 show 2 to 7 decimals: "1234.5" becomes "1234.50" and
	        		 // "0.123456789" becomes "0.1234568", since DecimalFormat rounds half-even.
	        		 // Unparseable text shows nothing, and blank text is skipped.
	        		 DecimalFormat df= new DecimalFormat("##0.00#####");
	        		 results.append(df.format(Double.parseDouble(fa.getInitValue())));
	        		 }
	        		 }catch(Exception e){}
			    }else if(fa.getDataType() == 8) {	//利率类型科学计数法自动转换为正常计数法
			        try{
			        if(!fa.getInitValue().trim().equalsIgnoreCase("")){
			        	 // Type 8 shows 4 to 9 decimals and never scientific notation: "1E-5"
			        	 // parses to 0.00001 and prints as "0.00001", while "0.05" prints as
			        	 // "0.0500".
			        	 DecimalFormat df= new DecimalFormat("##0.0000#####");
			        	 results.append(df.format(Double.parseDouble(fa.getInitValue())));
			        	 }
			          }catch(Exception e){}
			    }else if(fa.getDataType() == 12){//千分位格式化
			    	 try{
			    		 if(!fa.getInitValue().trim().equalsIgnoreCase("")){
				        	 // Type 12 groups thousands and shows two to seven decimals:
				        	 // "1234567.5" becomes "1,234,567.50".
				        	 DecimalFormat df= new DecimalFormat("##,##0.00#####");
				        	 results.append(df.format(Double.parseDouble(fa.getInitValue())));
			        	 }
			    	 }catch(Exception e){}
			    }else if(fa.getDataType() == 15){	//两位小数格式化
			    	 try{
			    		 if(!fa.getInitValue().trim().equalsIgnoreCase("")){
			        	 DecimalFormat df= new DecimalFormat("##0.00#####");
			        	 results.append(df.format(Double.parseDouble(fa.getInitValue())));
			        	 }
			    	 }catch(Exception e){}
			    }else if(fa.getDataType() == 9){	//六位小数格式化
		           	try{
		           		if(!fa.getInitValue().trim().equalsIgnoreCase("")){
			        	 // Type 9 shows 6 to 11 decimals: "2.5" becomes "2.500000".
			        	 DecimalFormat df= new DecimalFormat("##0.000000#####");
			        	 results.append(df.format(Double.parseDouble(fa.getInitValue())));
			        	 }
		           	}catch(Exception e){}
			    }else
			    	results.append(escapeAttr(fa.getInitValue()));
	        }
        }    	
      } else {
        // Editable input: title, name, dataType and mustinput are always written, and the
        // remaining attributes only when configured.
        results.append("<input type=\"").append(type).append("\" title=\"").append(fa.getLabelName()).append("\" ");
        results.append("name=\"").append(fa.getFieldName()).append("\"").append(" dataType=\"").append(fa.getDataType()).append("\"");
        results.append(" mustinput=\"").append(fa.getMustInput()).append("\"");
        
        //控制日期类型的样式
        if(type.equalsIgnoreCase("text") && fa.getDataType() == 6 && fa.getReadonly().equalsIgnoreCase("0")){
       		// The calendar class goes only to editable text inputs of data type 6 whose readonly
       		// is exactly "0"; readonly is compared without a null check here.
       		results.append(" class=\"calendar\"");
        } 
        
        if( fa.getMaxLength() > 0 ) {
                results.append(" maxlength=\"").append(fa.getMaxLength()).append("\"");
        }
        
        //补零
		if (fa.getPara() != null && !fa.getPara().trim().equals("")
				&& (fa.getDataType() == 17 || fa.getDataType() == 18)) {
			// For data types 17 and 18, a non-blank para is passed to the page as dataScale.
			results.append(" dataScale=\"").append(fa.getPara()).append("\"");
		}
        
        if (fa.getFieldSize() != null && 
                !fa.getFieldSize().trim().equalsIgnoreCase("")) {
           results.append(" size=\"").append(fa.getFieldSize()).append("\"");
        }
       
        if( fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1") ) {
             results.append(" readonly");
        }
        
        if(fa.getAlt() != null && !fa.getAlt().equalsIgnoreCase("")) {
             results.append(" alt=\"").append(fa.getAlt()).append("\"");
        }
        results.append(getMouseEventHtml(fa));
        // A bigAmt_ field's value always comes from the converted amount, never from its own
        // initial value.
        if( fa.getFieldName().startsWith("bigAmt_")) {//大写金额
        	results.append(" value=\"");
          	try{
    		  results.append(BigMoneyUtil.toChinese(formValueMap.get(fa.getFieldName().substring(7))));
    		  }catch(Exception  e){	 }
            results.append("\"");
          }else
        if( fa.getInitValue() != null && !fa.getInitValue().equalsIgnoreCase("")) {
            // Same formats as query mode, but the outer test already excluded empty text; an
            // unparseable number leaves value="" empty, and other types write the raw initial
            // value.
            results.append(" value=\"");
            if(fa.getDataType() == 3){ 	//货币类型
	        		 try{
	        		 DecimalFormat df= new DecimalFormat("##0.00#####");
	        		 results.append(df.format(Double.parseDouble(fa.getInitValue())));
	        		 }catch(Exception e){}			
            }else if(fa.getDataType() == 8){//利率类型转换
            	try{ 
		        	 DecimalFormat df= new DecimalFormat("##0.0000#####");
		        	 results.append(df.format(Double.parseDouble(fa.getInitValue())));
		          }catch(Exception e){}		        	
            }else if(fa.getDataType() == 12){//千分位格式化
			     try{
			    	 DecimalFormat df= new DecimalFormat("##,##0.00#####");
			    	 results.append(df.format(Double.parseDouble(fa.getInitValue())));
			     }catch(Exception e){}		        	
		    }else if(fa.getDataType() == 15){//两位小数格式化
		    	 try{
		    		 DecimalFormat df= new DecimalFormat("##0.00#####");
		    		 results.append(df.format(Double.parseDouble(fa.getInitValue())));
		    	 }catch(Exception e){}	
		    }else if(fa.getDataType() == 9){//六位小数格式化
	           	try{
	        		 DecimalFormat df= new DecimalFormat("##0.000000#####");
		    		 results.append(df.format(Double.parseDouble(fa.getInitValue())));
	           	}catch(Exception e){}			
		    }else
		    	results.append(fa.getInitValue());		        
            results.append("\"");
         }
        results.append(">\n");
      }
      return results;
   }
   /****************************************************
    * 功能：生成电话号码Html信息
    *    参数：FormActive
    *         type    具体的input类型
    *    返回：StringBuffer
    *****************************************************/
   private StringBuffer getTelFieldHtml(FormActive fa, String type,int sum) {
      // Query mode writes the initial value as text, with a leading non-breaking space when it is
      // blank, and nothing when it is null. Otherwise sum inputs are written, separated by a dash
      // span; segment i takes its name suffix, title suffix and maxlength from
      // CoreConstant.TelField, TelName and TelLength at index i, so sum cannot exceed the length
      // of those arrays.
      StringBuffer results = new StringBuffer("");
      if (mode.equalsIgnoreCase("query")) {                                       
            if (fa.getInitValue() != null) {
                if (fa.getInitValue() == null || fa.getInitValue().trim().equals("")) {
                    results.append("&nbsp");
                }
                results.append(fa.getInitValue());
            }
      } else {
           // Each segment is a separate input named with its own suffix, so the parts are posted
           // as separate request parameters.
           for(int i = 0; i < sum; i++){
               if(i != 0){
                   results.append("<span class=\"span_inline divided_line\">-</span>");
               }
               results.append("<span  class=\"span_inline\">").append(
               		"<input type=\"").append(type).append("\" title=\"")
               		.append(fa.getLabelName()).append("-").append(CoreConstant.TelName[i]).append("\" name=\"")
               		.append(fa.getFieldName()).append(CoreConstant.TelField[i]).append("\"")
               		.append(" dataType=\"").append(fa.getDataType()).append("\"")
                    .append(" mustinput=\"").append(fa.getMustInput()).append("\"");
               // The Tel_ class prefix plus the field style is written only when a field style is
               // set.
               if(fa.getFieldStyle() != null && !"".equals(fa.getFieldStyle())){
                   		results.append(" class=\"Tel_").append(CoreConstant.TelField[i])
                   		.append(" ").append(fa.getFieldStyle()).append("\"");
               }
               results.append(" maxlength=\"").append(CoreConstant.TelLength[i]).append("\"");
               
               if (fa.getFieldSize() != null && 
                       !fa.getFieldSize().trim().equalsIgnoreCase("")) {
                       results.append(" size=\"").append(fa.getFieldSize()).append("\"");
               }
               if( fa.getReadonly() != null && fa.getReadonly().equalsIgnoreCase("1") ) {
                    results.append(" readonly");
               }
               if(fa.getAlt() != null && !fa.getAlt().equalsIgnoreCase("")) {
                    results.append(" alt=\"").append(fa.getAlt()).append("-").append(CoreConstant.TelName[i]).append("\"");
               }
               results.append(getMouseEventHtml(fa));
               if(fa.getInitValue() != null && !fa.getInitValue().equalsIgnoreCase("")) {
                   results.append(" value=\"");
                   // Data type 0 splits the initial value on dashes and gives each segment its own
                   // piece: "010-12345678" fills "010" and "12345678", and a missing piece leaves
                   // that segment's value empty. Other data types put the whole value in every
                   // segment.
                   if(fa.getDataType() == 0){
                       String initvalue = fa.getInitValue();
                       if(initvalue!=null&&!"".equals(initvalue)){
                           String[] initVals = fa.getInitValue().split("-");
                           if(initVals.length > i)
                           	results.append(initVals[i]);
                       }
                   }else{
		                results.append(fa.getInitValue());
		             }
		             results.append("\"");
		          }
		          results.append("></span>");
		       }
        }                              
        return results;
   }
    /**
     * Builds an optional button from buttonCondition split on semicolons; a blank first part keeps
     * the name "...". A second part of "pop" disables the button in query mode and otherwise runs
     * the third part on click; any other second part gets its click markup from Tools, using
     * formValueMap, the label and the whole condition. Example: "Search;pop;openWin()" gives a
     * button named Search with onclick="openWin()". "Search;pop" gives a disabled button in query
     * mode but throws outside it, because split drops nothing yet has no third part to read.
     */
    private String getButtonHtml(FormActive fa) {
    	StringBuffer results=new StringBuffer("");
       // 格式: 按钮名;pop;点击脚本
        String buttonCondition = fa.getButtonCondition();
        if ( buttonCondition != null && !buttonCondition.equals("")) {
            //按钮, 首先判断类型
            String buttonName = "...";
            String newlinkStr = "";
            try{
                String[] tempArray =buttonCondition.split(";");
                for(int i = 0;i < tempArray.length;i++){
                	if(tempArray[0] != null && !tempArray[0].trim().equals(""))
                		buttonName = tempArray[0];
                	// Only the first three parts are read, so each pass of the loop assigns the
                	// same values.
                	if(tempArray[1].equals("pop")){                        
	        		   if(mode.equals("query"))                        	
	        			   newlinkStr = "disabled=\"disabled\"";
	        		   else
	        		       newlinkStr = "onclick=\"" + tempArray[2] + "\"";
                    }else
                    	newlinkStr=ts.getButtonLinkHtml(formValueMap,fa.getLabelName(),buttonCondition);
                }
                results.append("<input type=\"");    
                results.append("button");            
                results.append("\" value=\"").append(buttonName);
                results.append("\" name=\"").append(buttonName).append("\" ");
                results.append(" class=\"");
                results.append("btn_50").append("\" ");
                results.append(newlinkStr).append("> \n");        
            }catch(Exception e){
                // Any index or link failure lands here: a message is printed and an empty string
                // is returned, so the field cell shows no button.
                System.out.println("FORM中按钮配置信息有误,请检查!");
                return ""; 
            }          
        }
        return results.toString();
    }
    /**
     * Parses para into option entries: Tools.strToArray splits it into entries, and each entry is
     * split on '-'. Exactly two pieces give value and label, so "1-Yes" becomes value 1 and label
     * Yes. Any other count, as in "1-Yes-No", gives an empty value and an error label quoting the
     * entry. A null or empty para returns an empty list.
     */
    private List getOptions(String para) {
        ArrayList al = new ArrayList();
        if (para!=null && !para.equalsIgnoreCase("")) {
                String[] paraArray = ts.strToArray(para);
                for (int i=0; i< paraArray.length; i++) {
                     String[] option = ts.strToArray(paraArray[i],'-');
                     OptionsList ol = new OptionsList();
                     if(option.length==2){
                        ol.setOptionValue(option[0]);
                        ol.setOptionLabel(option[1]);
                     }else{
                        ol.setOptionValue("");
                        ol.setOptionLabel("配置错误:"+paraArray[i]);
                     }
                     al.add(ol);
                }
                return al;
         }
         return al;
   }
   /**
    * Inserts <br/> so each line holds at most 100 width units, counting characters accepted by
    * isChineseChar as 2 and others as 1. At width 99 a wide character would reach 101, so the
    * break goes before it and the new line starts at 2, while a narrow character completes the
    * line and the break follows it. Otherwise a break follows whenever the width reaches exactly
    * 100, as with 98 narrow characters and one wide one. Null or empty input returns an empty
    * string.
    */
   private String getTextareaString(String initValue){

       if( initValue!= null && !initValue.equalsIgnoreCase("")){
          StringBuffer target=new StringBuffer();
          char[] chars = initValue.toCharArray();
          int count=0;
          for(int i=1;i<chars.length+1;i++){
             char temp=chars[i-1];
             if(count==99){
                if(isChineseChar(temp)){//该字符是中文汉字
                   target.append("<br/>");
                   target.append(temp);
                   count=2;
                }else{//该字符不是汉字     
                   target.append(temp);
                   target.append("<br/>");
                   count=0;
                }               
             }else{
                target.append(temp);
                if(isChineseChar(temp))//中文占两个宽度
                     count+=2;
                else count+=1;
                if((count)%100==0){
                   target.append("<br/>");
                   count=0;                
                }
             }
          } 
          return target.toString();
       }else return ""; 
   }
   /**
    * True for characters from U+4E00 to U+9FA5 inclusive, the basic CJK unified ideograph range;
    * full-width punctuation and other scripts are not counted as wide.
    */
   private boolean isChineseChar(char ch){
       if(new Character(ch).compareTo(new Character('\u4e00')) >= 0 && 
           new Character(ch).compareTo(new Character('\u9fa5')) <= 0){
           return true;
       }else
           return false;
   }
}
