/*
 * Serves the AJAX calls of a form designer, reading and changing the elements (FormActive) of a
 * stored form (FormData) through FormService. Most public handlers follow one pattern: initialize
 * ActionContext, load the form for formId, copy its elements into formActiveList with elementList,
 * find the target by formActiveId or fieldName, change it, persist it, and print a status ("0000"
 * or messages), JSON, HTML or XML straight to the response. The main persisting path is
 * saveFormElement, which reloads the form, validates, replaces, appends or removes the element,
 * then calls formService.saveFormElement and writeFromXml("update"). Request parameters arrive
 * through the setters and share instance fields with the working state (form, formActiveList,
 * maxId, maxRow). Several handlers read or write the form whose id is "model", which holds the
 * draggable element templates.
 */
package com.core.formbean.screentool;

import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;
import com.core.struts.CalcUtil;
import com.core.struts.taglib.JsonFormUtil;
import com.core.struts.taglib.sed.PreBaseFormDetailTwo;
import com.core.struts.taglib.third.DesignerTools;
import com.core.util.Tools;
import com.ibatis.common.util.PaginatedArrayList;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

/**
 * 表单设计器中要素的处理
 */
public class FormDataForToolBean extends BaseFormBean {
    /**
     * Key passed to formService.getFormData; the model handlers overwrite it with "model", so any
     * later call on the same instance uses that form.
     */
    private String formId;//表单Id
    private String formType;
    /**
     * Id of the element a handler acts on; an insert through saveFormElement overwrites it with
     * the newly assigned id.
     */
    private int formActiveId;//表单元素Id
    private FormActive formActive;//表单要素
    private List formActiveList;//表单要素列表
    private FormData form;//表单
    /**
     * Largest element id seen by the last elementList call; saveFormElement adds one to it to
     * number a new element.
     */
    private int maxId;//要素列表中最大Id
    private int lineNum;//行号
    private int columnNum;//列号
    /**
     * Scratch value as well as a property: updateRowAndCol stores the parsed row here, and
     * saveFormulavalidate raises it to the largest element row before numbering a new row.
     */
    private int row = 0;//行号
    /**
     * elementList raises this but never resets it, so it holds the largest row seen by any
     * elementList call on this instance; updateFormElementForRowspanColspan compares against it.
     */
    private int maxRow = 0;//最大行号
    private int labelCol;//标签列号
    private int fieldCol;//输入列号
    private String formDataHtml;//基础信息维护HHTML
    /**
     * Raw request payload whose format depends on the handler: a JSON object for
     * insertFormElement, updateFormElement and updateHide, and comma-separated "key:value" pairs
     * read by position for the row/column handlers.
     */
    private String formAttribute;//表单要素属性
    private String fieldName;//字段名称
    private int rowNo;//行号
    private int colNo;//列号
    private List formElementList;
    private String formulavalidate;//表单校验公式
    private String formulavalidateShow;//表单校验公式提示信息
    private String calculation;//表单计算公式
    /**
     * One service instance per bean; all loading and persisting goes through it.
     */
    private FormService formService = new FormService();
    private String preQuery = " ";//表单元素字段查询

    /**
     * 建立表单中要素列表
     */
    private void elementList() {
        // Requires form to be loaded first; maxId restarts from 0, so an empty form leaves it at 0
        // and the next inserted id is 1.
        maxId = 0;
        // A fresh list each call, so edits from an earlier call on this instance are dropped and
        // the list mirrors the array just loaded.
        formActiveList = new ArrayList();
        FormActive[] tmps = form.getFormActives();
        for (int i = 0; i < tmps.length; i++) {
            formActiveList.add(tmps[i]);
            if (tmps[i].getFormActiveId() > maxId) {
                maxId = tmps[i].getFormActiveId();
            }
            // Only raises maxRow, so a smaller form loaded later keeps the earlier, larger value.
            if (tmps[i].getRow() > maxRow) {
                maxRow = tmps[i].getRow();
            }
        }
    }

    /**
     * 根据表单和要素ID获取要素
     *
     * @return
     * @throws Exception
     */
    public String getFormElement() throws Exception {
        // Binds the current servlet request and response into the project's ActionContext before
        // any other work, as every handler here does first.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        // The body is a JSON object even though the declared type is text/xml; the browser side
        // reads it as text.
        response.setContentType("text/xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");//设置编码
        PrintWriter out = null;
        try {
            out = response.getWriter();
            // Reloads from the service on every call rather than trusting earlier instance state.
            form = formService.getFormData(formId);
            // Default used when no element id matches, so an unknown id yields an object made of
            // FormActive's default values instead of an error.
            formActive = new FormActive();
            elementList();
            for (int i = 0; i < formActiveList.size(); i++) {
                FormActive tmp = (FormActive) formActiveList.get(i);
                if (tmp.getFormActiveId() == formActiveId) {
                    formActive = tmp;
                    break;
                }
            }
            // JSON is built by hand with every value written as a string. Text fields go through
            // jsonValue so quotes, backslashes and control characters are escaped; numeric fields
            // are appended directly. For example an alt of say "hi" becomes say \"hi\" inside the
            // quotes.
            String formElement = "{";
            formElement += "\"alt\":" + "\"" + jsonValue(formActive.getAlt()) + "\",";
            formElement += "\"fieldAlign\":" + "\"" + formActive.getFieldAlign() + "\",";
            formElement += "\"fieldCol\":" + "\"" + formActive.getFieldCol() + "\",";
            formElement += "\"fieldSize\":" + "\"" + jsonValue(formActive.getFieldSize()) + "\",";
            formElement += "\"fieldType\":" + "\"" + formActive.getFieldType() + "\",";
            formElement += "\"fieldWidth\":" + "\"" + jsonValue(formActive.getFieldWidth()) + "\",";
            formElement += "\"dataType\":" + "\"" + formActive.getDataType() + "\",";
            formElement += "\"fieldName\":" + "\"" + jsonValue(formActive.getFieldName()) + "\",";
            formElement += "\"initValue\":" + "\"" + jsonValue(formActive.getInitValue()) + "\",";
            formElement += "\"labelAlign\":" + "\"" + formActive.getLabelAlign() + "\",";
            formElement += "\"labelCol\":" + "\"" + formActive.getLabelCol() + "\",";
            formElement += "\"labelLink\":" + "\"" + jsonValue(formActive.getLabelLink()) + "\",";
            formElement += "\"labelName\":" + "\"" + jsonValue(formActive.getLabelName()) + "\",";
            formElement += "\"labelWidth\":" + "\"" + jsonValue(formActive.getLabelWidth()) + "\",";
            formElement += "\"maxLength\":" + "\"" + jsonValue(formActive.getMaxLength()) + "\",";
            formElement += "\"mustInput\":" + "\"" + jsonValue(formActive.getMustInput()) + "\",";
            formElement += "\"onblur\":" + "\"" + jsonValue(formActive.getOnblur()) + "\",";
            formElement += "\"onchange\":" + "\"" + jsonValue(formActive.getOnchange()) + "\",";
            formElement += "\"onclick\":" + "\"" + jsonValue(formActive.getOnclick()) + "\",";
            formElement += "\"onfocus\":" + "\"" + jsonValue(formActive.getOnfocus()) + "\",";
            formElement += "\"readonly\":" + "\"" + jsonValue(formActive.getReadonly()) + "\",";
            formElement += "\"row\":" + "\"" + formActive.getRow() + "\",";
            formElement += "\"formActiveId\":" + "\"" + formActive.getFormActiveId() + "\",";
            formElement += "\"unit\":" + "\"" + jsonValue(formActive.getUnit()) + "\",";
            formElement += "\"optionArray\":" + "\"" + jsonValue(formActive.getOptionArray()) + "\",";
            formElement += "\"rowSpan\":" + "\"" + formActive.getRowSpan() + "\",";
            formElement += "\"labelColSpan\":" + "\"" + formActive.getLabelColSpan() + "\",";
            formElement += "\"fieldColSpan\":" + "\"" + formActive.getFieldColSpan() + "\",";
            formElement += "\"labelStyle\":" + "\"" + jsonValue(formActive.getLabelStyle()) + "\",";
            formElement += "\"fieldStyle\":" + "\"" + jsonValue(formActive.getFieldStyle()) + "\",";
            formElement += "\"labelDirect\":" + "\"" + jsonValue(formActive.getLabelDirect()) + "\",";
            formElement += "\"para\":" + "\"" + jsonValue(formActive.getPara()) + "\",";
            formElement += "\"selRange\":" + "\"" + formActive.getSelRange() + "\",";
            formElement += "\"displayContent\":" + "\"" + jsonValue(formActive.getDisplayContent()) + "\",";
            formElement += "\"errorDes\":" + "\"" + jsonValue(formActive.getErrorDes()) + "\",";
            formElement += "\"para2\":" + "\"" + jsonValue(formActive.getPara2()) + "\",";
            formElement += "\"onkeyup\":" + "\"" + jsonValue(formActive.getOnkeyup()) + "\",";
            formElement += "\"onkeydown\":" + "\"" + jsonValue(formActive.getOnkeydown()) + "\",";
            formElement += "\"onkeypress\":" + "\"" + jsonValue(formActive.getOnkeypress()) + "\",";
            formElement += "\"onmousedown\":" + "\"" + jsonValue(formActive.getOnmousedown()) + "\",";
            formElement += "\"calculationType\":" + "\"" + jsonValue(formActive.getCalculationType()) + "\",";
            formElement += "\"calculation\":" + "\"" + jsonValue(formActive.getCalculation()) + "\",";
            formElement += "\"buttonCondition\":" + "\"" + jsonValue(formActive.getButtonCondition()) + "\",";
            formElement += "\"textAreaFieldRows\":" + "\"" + jsonValue(formActive.getTextAreaFieldRows()) + "\",";
            formElement += "\"calculationShow\":" + "\"" + jsonValue(formActive.getCalculationShow()) + "\",";
            formElement += "\"horVer\":" + "\"" + jsonValue(formActive.getHorVer()) + "\",";
            formElement += "\"writeAuth\":" + "\"" + jsonValue(formActive.getWriteAuth()) + "\",";
            // The last pair has no trailing comma so the closing brace leaves valid JSON.
            formElement += "\"cutOff\":" + "\"" + jsonValue(formActive.getCutOff()) + "\"";
            formElement += "}";
            out.println(formElement);

        } catch (Exception e) {
            // On failure the exception message replaces the JSON; a partly built object is never
            // printed because println runs only after the whole string is built.
            retMsg = e.getMessage();
        }
        // Runs on success as well, where retMsg is empty and just adds a blank line after the
        // JSON.
        out.println(retMsg);
        out.close();

        return null;
    }

    /**
     * 根据formIdq取得表单，并生成表单html内容
     *
     * @return String
     * @throws Exception
     */
    public String getFormAllElement() throws Exception {
        // Returns the HTML of the whole form rendered by PreBaseFormDetailTwo.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        HttpServletResponse response = ServletActionContext.getResponse();
        // Reset before the try so the finally block prints an empty body if loading or rendering
        // fails.
        formDataHtml = "";
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            PreBaseFormDetailTwo pbfd = new PreBaseFormDetailTwo();
            formDataHtml = pbfd.getFormHtml(form).toString();
        } catch (Exception ex) {
            System.out.println("error:" + ex.getMessage());
            return null;
        } finally {
            // The finally block runs even after the catch returns, so the response is written and
            // closed on both paths.
            out.print(formDataHtml);
            out.close();
        }
        return null;
    }

    /**
     * 得到表单中备用字段，错误提示、隐藏字段内容
     *
     * @return String
     * @throws Exception
     */
    public String getFormSpecialElement() throws Exception {
        // Builds three HTML lists of elements that are not placed in the grid: error tips, hidden
        // fields and spare fields, each entry carrying a delete control that calls consoleDelete.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        HttpServletResponse response = ServletActionContext.getResponse();
        formDataHtml = "";
        String formDataHideHtml = "";//隐藏字段html
        String formDataErrorHtml = "";//错误提示字段html
        String formDataSpaeHtml = "";//备用字段html
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            // Capacity is the element count; the loop below reads back whatever
            // formService.saveFormElement puts into this list.
            List formHideAndErrorList = new PaginatedArrayList(form.getFormActives().length);
            formService.saveFormElement(form, formHideAndErrorList);
            for (int i = 0; i < formHideAndErrorList.size(); i++) {
                FormActive tmp = (FormActive) formHideAndErrorList.get(i);
                // Type 99 marks a hidden field and 90 a spare field; every other type lands in the
                // error-tip list.
                if (tmp.getFieldType() == 99) {//隐藏字段
                    // The formulavalidate element stores the form-level validation formula (see
                    // saveFormulavalidate), so it is left out of the hidden list.
                    if (!"formulavalidate".equals(tmp.getFieldName().trim())) {//过滤掉formulavalidate字段
                        // The list item id is "console_" plus the element id, e.g. console_12,
                        // which ties the entry to its element.
                        formDataHideHtml += "<li class=\"consoleBorderStyle\"" + " id=\"console_" +
                                tmp.getFormActiveId() +
                                "\">";

                        // Label and field names go through Tools.htmlcode before being embedded in
                        // the markup.
                        formDataHideHtml += "<label class=\"text\">隐藏域:(" + Tools.getInstance().htmlcode(tmp.getLabelName()) + ":" + Tools.getInstance().htmlcode(tmp.getFieldName()) + ")</label>";
                        formDataHideHtml += "<div class=\"tools\" onclick=\"consoleDelete(this)\"><b class=\"cC0 nui-ico nui-ico-smartTrash\" sign=\"trash\"><b class=\"nui-ico nui-ico-smartTrash-head\"></b><b class=\"nui-ico nui-ico-smartTrash-body\"></b></b></div></li>";

                    }
                } else if (tmp.getFieldType() == 90) {//备用字段
                    if (!"formulavalidate".equals(tmp.getFieldName().trim())) {//过滤掉formulavalidate字段

                        formDataSpaeHtml += "<li class=\"consoleBorderStyleSpare\"" + " id=\"console_" +
                                tmp.getFormActiveId() +
                                "\">";
                        formDataSpaeHtml += "<label class=\"text\">备用字段:(" + Tools.getInstance().htmlcode(tmp.getLabelName()) + ":" + Tools.getInstance().htmlcode(tmp.getFieldName()) + ")</label>";

                        formDataSpaeHtml += "<div class=\"tools\" onclick=\"consoleDelete(this)\"><b class=\"cC0 nui-ico nui-ico-smartTrash\" sign=\"trash\"><b class=\"nui-ico nui-ico-smartTrash-head\"></b><b class=\"nui-ico nui-ico-smartTrash-body\"></b></b></div></li>";

                    }
                } else {//错误提示字段
                    // Error-tip entries also show errorDes in front of the label and field names.
                    formDataErrorHtml += "<li class=\"consoleBorderStyleError\"" + " id=\"console_" +
                            tmp.getFormActiveId() +
                            "\">";
                    formDataErrorHtml += "<label class=\"text\">错误提示:" + Tools.getInstance().htmlcode(tmp.getErrorDes()) + "(" + Tools.getInstance().htmlcode(tmp.getLabelName()) + ":" + Tools.getInstance().htmlcode(tmp.getFieldName()) + ")</label>";
                    formDataErrorHtml += "<div class=\"tools\" onclick=\"consoleDelete(this)\"><b class=\"cC0 nui-ico nui-ico-smartTrash\" sign=\"trash\"><b class=\"nui-ico nui-ico-smartTrash-head\"></b><b class=\"nui-ico nui-ico-smartTrash-body\"></b></b></div></li>";

                }
            }
            // Output order is fixed: error tips, then hidden fields, then spare fields.
            formDataHtml = formDataErrorHtml + formDataHideHtml + formDataSpaeHtml;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        } finally {
            out.print(formDataHtml);
            out.close();
        }
        return null;
    }

    /**
     * Prints "initValue,labelName" of the formulavalidate hidden element, i.e. the stored formula
     * and its message; with no such element the body is empty, and with several the last one wins.
     */
    public String getFormValidateElement() throws Exception {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        HttpServletResponse response = ServletActionContext.getResponse();
        formDataHtml = "";
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            // A fixed starting capacity of 100; the list grows as needed.
            List formHideAndErrorList = new PaginatedArrayList(100);
            formService.saveFormElement(form, formHideAndErrorList);
            for (int i = 0; i < formHideAndErrorList.size(); i++) {
                FormActive tmp = (FormActive) formHideAndErrorList.get(i);
                if (tmp.getFieldType() == 99) {//隐藏字段
                    if ("formulavalidate".equals(tmp.getFieldName().trim())) {//校验
                        formDataHtml = tmp.getInitValue() + "," + tmp.getLabelName();
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        } finally {
            out.print(formDataHtml);
        }
        return null;
    }

    /**
     * 插入表单元素(基础信息维护表单设计器)
     *
     * @return String
     */
    public String insertFormElement() {
        // Adds a new element built from the JSON in formAttribute and prints "0000" or the
        // validation and persistence messages.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");//设置编码
        PrintWriter out = null;
        String msg = "";
        try {
            out = response.getWriter();
            new JSONObject();
            // json-lib maps the JSON keys onto FormActive bean properties; keys with no matching
            // property are not copied.
            JSONObject obj = JSONObject.fromObject(formAttribute);
            formActive = (FormActive) JSONObject.toBean(obj, FormActive.class);
            // The "insert" mode makes saveFormElement assign a new id of maxId plus one and append
            // the element.
            msg = saveFormElement("insert");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            msg = e.getMessage();
        }
        // An empty message means every check and write passed; "0000" is the success code the
        // client expects.
        if ("".equals(msg)) {
            msg = "0000";
        }
        out.println(msg);
        return null;
    }

    /**
     * 修改表单元素(基础信息维护表单设计器)
     *
     * @return String
     */
    public String updateFormElement() {
        // Replaces an existing element with the one parsed from formAttribute; which element is
        // replaced comes from the formActiveId request field, not from the id inside the JSON.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");//设置编码
        PrintWriter out = null;
        String msg = "";
        try {
            new JSONObject();
            JSONObject obj = JSONObject.fromObject(formAttribute);
            formActive = (FormActive) JSONObject.toBean(obj, FormActive.class);
            out = response.getWriter();
            // Prints msg as it is, so a successful update produces an empty line rather than
            // "0000".
            msg = saveFormElement("update");
            out.println(msg);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return null;
    }

    /**
     * 按para2中保存的类型恢复要素的fieldType，并将要素放到最后一行
     *
     * @return String
     */
    public String reserveAttrRecoveryFormElement() {
        // Restores an element set aside by updateHide: its fieldType comes back from para2 and it
        // is moved below the lowest occupied row.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            formActive = new FormActive();
            elementList();
            int maxRowtmp = 0;
            for (int i = 0; i < formActiveList.size(); i++) {
                FormActive tmp = (FormActive) formActiveList.get(i);
                // No break here, because the loop must visit every element to find the lowest
                // occupied row.
                if (tmp.getFormActiveId() == formActiveId) {
                    formActive = tmp;
                }
                // The last row an element covers is row + rowSpan - 1; an element at row 3 with
                // rowSpan 2 covers rows 3 and 4, giving 4.
                if ((tmp.getRow() + tmp.getRowSpan() - 1) > maxRowtmp) {
                    maxRowtmp = tmp.getRow() + tmp.getRowSpan() - 1;
                }
            }
            // updateHide stores the old fieldType in para2; an empty or missing value falls back
            // to type 1, and a non-numeric value throws and its message becomes the response.
            String para2 = formActive.getPara2();
            int fieldType = 1;
            if (para2 != null && !"".equals(para2.trim())) {
                fieldType = Integer.parseInt(para2);
            }
            // With the lowest occupied row at 4 the element goes to row 5, so it cannot overlap
            // anything.
            formActive.setRow(maxRowtmp + 1);// 放最后一行
            formActive.setFieldType(fieldType);
            // saveFormElement takes the element id from formActiveId, so the modified object
            // replaces the stored one in place.
            retMsg = saveFormElement("update");

        } catch (Exception e) {
            retMsg = e.getMessage();
        }
        if ("".equals(retMsg)) {
            retMsg = "0000";
        }
        out.println(retMsg);
        return null;
    }

    /**
     * 跨列跨行属性单独拿出来做。
     *
     * @return String
     */
    public String updateFormElementForRowspanColspan() {
        // Applies relative changes to position and span. formAttribute holds six "name:value"
        // pairs read by position only: row, labelCol, fieldCol, rowSpan, labelColSpan,
        // fieldColSpan.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");//设置编码
        PrintWriter out = null;
        String msg = "";
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            formActive = new FormActive();
            elementList();
            for (int i = 0; i < formActiveList.size(); i++) {
                FormActive tmp = (FormActive) formActiveList.get(i);
                if (tmp.getFormActiveId() == formActiveId) {
                    formActive = tmp;
                    break;
                }
            }
            // Names before the colons are ignored, so the order of the pairs is the contract.
            // "row:1,labelCol:0,fieldCol:0,rowSpan:1,labelColSpan:0,fieldColSpan:0" moves the
            // element down one row and makes it one row taller.
            String[] rowCol = formAttribute.split(",");
            // These locals shadow the row, labelCol and fieldCol fields, so the fields keep their
            // request values.
            int row = Integer.parseInt(rowCol[0].split(":")[1].trim());                 //行增量
            int labelCol = Integer.parseInt(rowCol[1].split(":")[1].trim());            //标签位置增量
            int fieldCol = Integer.parseInt(rowCol[2].split(":")[1].trim());            //字段位置增量
            int rowSpan = Integer.parseInt(rowCol[3].split(":")[1].trim());             //行跨度增量
            int labelColSpan = Integer.parseInt(rowCol[4].split(":")[1].trim());        //标签跨度增量
            int fieldColSpan = Integer.parseInt(rowCol[5].split(":")[1].trim());        //字段跨度增量
            // A zero delta leaves that attribute untouched; negative deltas move left or up, and
            // saveFormElement rejects positions below 1 for the types it checks.
            if (row != 0) {
                formActive.setRow(formActive.getRow() + row);
            }
            if (labelCol != 0) {
                formActive.setLabelCol(formActive.getLabelCol() + labelCol);
            }
            if (fieldCol != 0) {
                formActive.setFieldCol(formActive.getFieldCol() + fieldCol);
            }
            if (rowSpan != 0) {
                formActive.setRowSpan(formActive.getRowSpan() + rowSpan);
            }
            if (labelColSpan != 0) {
                formActive.setLabelColSpan(formActive.getLabelColSpan() + labelColSpan);
            }
            if (fieldColSpan != 0) {
                formActive.setFieldColSpan(formActive.getFieldColSpan() + fieldColSpan);
            }
            // The save reruns elementList on freshly loaded data, which may raise maxRow before
            // the comparison below.
            msg = saveFormElement("update");
            // When the element sits on the largest known row, a row is inserted below it. With
            // maxRow 5 and rowSpan 2, lineNum becomes 7, so rows from 7 on move down by one.
            if (this.maxRow == formActive.getRow()) {
                lineNum = maxRow + formActive.getRowSpan();//插入行号为最大行号+要素高度
                // insertLine writes its own status to the same response, so the client receives
                // that line before msg.
                insertLine();
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            msg = e.getMessage();
        }
        // "".endsWith(msg) is true only when msg is empty, so this maps success to "0000" like the
        // other handlers.
        if ("".endsWith(msg)) {
            msg = "0000";
        }
        out.println(msg);
        return null;
    }

    /**
     * 删除表单元素(基础信息维护表单设计器)
     *
     * @return String
     */
    public String delFormElement() {
        // Removes the element whose id is in formActiveId. The blank FormActive only carries
        // formId into saveFormElement, which skips validation for "delete".
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        formActive = new FormActive();
        saveFormElement("delete");
        // This handler writes no body and returns the "success" result name to the framework
        // instead.
        return "success";
    }

    /**
     * 修改行列(基础信息维护表单设计器)
     *
     * @return String
     */
    public String updateRowAndCol() {
        // Moves an element to an absolute row and label column taken from formAttribute, keeping
        // the field directly to the right of the label.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            formActive = new FormActive();
            elementList();
            for (int i = 0; i < formActiveList.size(); i++) {
                FormActive tmp = (FormActive) formActiveList.get(i);
                if (tmp.getFormActiveId() == formActiveId) {
                    formActive = tmp;
                    break;
                }
            }
            // Braces and double quotes are stripped, so {"row":"3","labelCol":"2"} becomes
            // row:3,labelCol:2 and the first two values are read by position. Spaces are not
            // trimmed, so a value with a space makes parseInt throw and its message is returned.
            formAttribute = formAttribute.replace("{", "");
            formAttribute = formAttribute.replace("}", "");
            formAttribute = formAttribute.replace("\"", "");
            row = Integer.parseInt(formAttribute.split(",")[0].split(":")[1]);
            labelCol = Integer.parseInt(formAttribute.split(",")[1].split(":")[1]);
            formActive.setRow(row);
            formActive.setLabelCol(labelCol);
            // The field column follows the label span: label column 2 with labelColSpan 1 puts the
            // field at column 3.
            formActive.setFieldCol(formActive.getLabelCol() + formActive.getLabelColSpan());
            // The "updateRowAndCol" mode still runs the name and position checks, but getFormula
            // runs only for insert and update, so event formulas are not checked here.
            retMsg = saveFormElement("updateRowAndCol");
        } catch (Exception e) {
            retMsg = e.getMessage();
        }
        if ("".equals(retMsg)) {
            retMsg = "0000";
        }
        out.println(retMsg);
        return null;
    }

    /**
     * 点击隐藏和备用按钮修改相关属性(基础信息维护表单设计器)
     *
     * @return String
     */
    public String updateHide() {
        // Changes an element's fieldType for the hide and spare buttons, first saving the current
        // type in para2 so reserveAttrRecoveryFormElement can restore it later.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            formActive = new FormActive();
            elementList();
            for (int i = 0; i < formActiveList.size(); i++) {
                FormActive tmp = (FormActive) formActiveList.get(i);
                if (tmp.getFormActiveId() == formActiveId) {
                    formActive = tmp;
                    break;
                }
            }
            // Must come before the type changes; otherwise para2 would record the new type and the
            // restore could not bring back the original.
            formActive.setPara2(formActive.getFieldType() + "");
            // A JSON body with a fieldType key chooses the new type, for example 90 for spare; an
            // empty or null body means hidden (99). A JSON body without that key makes getInt
            // throw and its message becomes the response.
            if (formAttribute != null && !"".equals(formAttribute)) {
                JSONObject jsonObj = JSONObject.fromObject(formAttribute);
                int fieldType = jsonObj.getInt("fieldType");
                formActive.setFieldType(fieldType);
            } else {
                formActive.setFieldType(99);
            }
            // An empty mode is neither insert nor delete, so the element replaces the stored one
            // by id after the basic checks run.
            retMsg = saveFormElement("");
        } catch (Exception e) {
            retMsg = e.getMessage();
        }
        if ("".equals(retMsg)) {
            retMsg = "0000";
        }
        out.println(retMsg);
        return null;
    }

    /**
     * 保存表单结构(基础信息维护表单设计器)
     *
     * @param query
     * @return String
     */
    private String saveFormElement(String query) {
        // Shared save step, returning "" on success or concatenated messages. The form is reloaded
        // so the element in formActive is merged into the current stored list rather than into a
        // copy the caller changed.
        String msg = "";
        formActive.setFormId(formId);
        form = formService.getFormData(formId);
        elementList();
        //公式和测试公式合法性
        if (!(query.equals("delete"))) {
            if (!(query.equals("delete"))) {
                //公式
                if (formActive.getCalculation() != null && !formActive.getCalculation().equals("")) {
                    // Assignment, not append, is correct here because this is the first message
                    // that can be set.
                    msg = toFormula(formActive.getCalculation());
                }
            }
            // selRange 1 exempts the element from the field-name, row and field-column checks;
            // selRange 2 exempts it from the label-column check; type 99 skips all three position
            // checks.
            if (formActive.getSelRange() != 1) {
                // getFieldName must be non-null here; an empty name adds the message.
                if (formActive.getFieldName().equalsIgnoreCase("")) {
                    msg += "字段名称不能为空！";
                }
            }
            if (formActive.getRow() < 1 && formActive.getSelRange() != 1 && formActive.getFieldType() != 99) {
                msg += "行次不能小于1！";
            }
            if (formActive.getLabelCol() < 1 && formActive.getSelRange() != 2 && formActive.getFieldType() != 99) {
                msg += "标签列次不能小于1！";
            }
            if (formActive.getFieldCol() < 1 && formActive.getSelRange() != 1 && formActive.getFieldType() != 99) {
                msg += "字段列次不能小于1！";
            }
            // Event formulas are checked only when earlier checks passed and the mode is insert or
            // update.
            if (msg.equalsIgnoreCase("") && (query.equals("insert") || query.equals("update"))) {
                msg = getFormula();
            }
        }
        if (msg.equalsIgnoreCase("")) {
            // Spans below 1 are raised to 1, so a span of 0 arriving from JSON is stored as 1.
            if (formActive.getRowSpan() < 1) {
                formActive.setRowSpan(1);
            }
            if (formActive.getLabelColSpan() < 1) {
                formActive.setLabelColSpan(1);
            }
            if (formActive.getFieldColSpan() < 1) {
                formActive.setFieldColSpan(1);
            }
            if (!query.equalsIgnoreCase("insert")) {
                // For every mode other than insert, the id comes from the formActiveId field,
                // overriding any id carried by the parsed element.
                formActive.setFormActiveId(formActiveId);//更新
                if (query.equalsIgnoreCase("delete")) {
                    // Only the first element with the id is removed; if none matches, the list is
                    // written back unchanged.
                    for (int i = 0; i < formActiveList.size(); i++) {
                        FormActive tmp = (FormActive) formActiveList.get(i);
                        if (tmp.getFormActiveId() == formActiveId) {
                            formActiveList.remove(i);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < formActiveList.size(); i++) {
                        FormActive tmp = (FormActive) formActiveList.get(i);
                        if (tmp.getFormActiveId() == formActiveId) {
                            // Removing and adding at the same index keeps the element's position
                            // in the stored order.
                            formActiveList.remove(i);        //替换原要素
                            formActiveList.add(i, formActive);
                            break;
                        }
                    }
                }
            } else {
                // The new id is one more than the largest existing id: ids 1, 4 and 7 give 8, and
                // an empty form gives 1. formActiveId is updated so callers know the new id.
                maxId++;
                formActive.setFormActiveId(maxId);//新增
                formActiveList.add(formActive);
                formActiveId = maxId;
            }
            // The edited list becomes the form's element array before both persistence calls.
            form.setFormActives((FormActive[]) formActiveList.toArray(new FormActive[formActiveList.size()]));
            formElementList = null;
            formElementList = new PaginatedArrayList(100);
            // Only writeFromXml failures are turned into a returned message here; an exception
            // from formService.saveFormElement propagates to the caller.
            formService.saveFormElement(form, formElementList);
            try {
                formService.writeFromXml(form, "update");
            } catch (Exception e) {
                msg = e.getMessage();
            }
        }
        return msg;
    }

    /**
     * 插入行(基础信息维护表单设计器)
     *
     * @return  String
     */
    public String insertLine() {
        // Opens an empty row at lineNum by moving every element on that row or below down by one:
        // with lineNum 3, rows 3 and 4 become 4 and 5.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = null;
        form = formService.getFormData(formId);
        elementList();
        FormActive temp = null;
        // No validation runs and saveFormElement is not used; the shifted array is written back
        // directly.
        for (int i = 0; i < formActiveList.size(); i++) {
            temp = (FormActive) formActiveList.get(i);
            if (temp.getRow() >= lineNum) {
                temp.setRow(temp.getRow() + 1);
            }
        }
        form.setFormActives((FormActive[]) formActiveList.toArray(new FormActive[formActiveList.size()]));
        formElementList = null;
        formElementList = new ArrayList(100);
        formService.saveFormElement(form, formElementList);
        try {
            formService.writeFromXml(form, "update");
            // The writer is obtained only after the XML write succeeds, inside the same try.
            out = response.getWriter();

        } catch (Exception e) {
            retMsg = e.getMessage();
        }
        if ("".equals(retMsg)) {
            retMsg = "0000";
        }
        out.println(retMsg);
        return null;
    }

    /**
     * 插入列(基础信息维护表单设计器)
     *
     * @return String
     */
    public String insertColumn() {
        // Opens an empty column at columnNum. Label and field columns shift independently: with
        // columnNum 2, an element at label 2 field 3 moves to 3 and 4, and one at label 1 field 2
        // moves to label 1 field 3.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = null;
        form = formService.getFormData(formId);
        elementList();
        FormActive temp = null;
        for (int i = 0; i < formActiveList.size(); i++) {
            temp = (FormActive) formActiveList.get(i);
            if (temp.getLabelCol() >= columnNum) {
                temp.setLabelCol(temp.getLabelCol() + 1);
            }
            if (temp.getFieldCol() >= columnNum) {
                temp.setFieldCol(temp.getFieldCol() + 1);
            }
        }
        form.setFormActives((FormActive[]) formActiveList.toArray(new FormActive[formActiveList.size()]));
        formElementList = null;
        formElementList = new ArrayList(100);
        formService.saveFormElement(form, formElementList);
        try {
            formService.writeFromXml(form, "update");
            out = response.getWriter();

        } catch (Exception e) {
            retMsg = e.getMessage();
        }
        if ("".equals(retMsg)) {
            retMsg = "0000";
        }
        out.println(retMsg);
        return null;
    }

    /**
     * 删除列(基础信息维护表单设计器)
     *
     * @return String
     */
    public String delColumn() {
        // Closes the column at columnNum by decrementing every label or field column at or past
        // it: with columnNum 3, label 3 field 4 becomes 2 and 3.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = null;
        form = formService.getFormData(formId);
        elementList();
        FormActive temp = null;
        for (int i = 0; i < formActiveList.size(); i++) {
            temp = (FormActive) formActiveList.get(i);
            if (temp.getLabelCol() >= columnNum) {
                temp.setLabelCol(temp.getLabelCol() - 1);
            }
            if (temp.getFieldCol() >= columnNum) {
                temp.setFieldCol(temp.getFieldCol() - 1);
            }
        }

        form.setFormActives((FormActive[]) formActiveList
                .toArray(new FormActive[formActiveList.size()]));
        formElementList = null;
        formElementList = new PaginatedArrayList(100);
        formService.saveFormElement(form, formElementList);
        try {
            formService.writeFromXml(form, "update");
            out = response.getWriter();
        } catch (Exception e) {
            retMsg = e.getMessage();
        }
        if ("".equals(retMsg)) {
            retMsg = "0000";
        }
        out.println(retMsg);
        return null;
    }

    /**
     * 删除行(基础信息维护表单设计器)
     *
     * @return String
     */
    public String delLine() {
        // Deletes row lineNum without removing elements: those on the row become hidden (type 99)
        // and every later row moves up by one.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = null;
        form = formService.getFormData(formId);
        elementList();
        FormActive temp = null;
        //修改为隐藏
        for (int i = 0; i < formActiveList.size(); i++) {
            temp = (FormActive) formActiveList.get(i);
            if (temp.getRow() == lineNum) {
                temp.setFieldType(99);
            }
        }
        for (int i = 0; i < formActiveList.size(); i++) {
            temp = (FormActive) formActiveList.get(i);
            // Strictly greater, so the newly hidden elements keep row lineNum: with lineNum 4,
            // rows 5 and 6 become 4 and 5.
            if (temp.getRow() > lineNum) {
                temp.setRow(temp.getRow() - 1);
            }
        }
        form.setFormActives((FormActive[]) formActiveList.toArray(new FormActive[formActiveList.size()]));
        formElementList = null;
        formElementList = new PaginatedArrayList(100);
        formService.saveFormElement(form, formElementList);
        try {
            formService.writeFromXml(form, "update");
            out = response.getWriter();
        } catch (Exception e) {
            retMsg = e.getMessage();
        }
        if ("".equals(retMsg)) {
            retMsg = "0000";
        }
        out.println(retMsg);
        return null;
    }

    /**
     * 校验表单要素initValue(formulavalidate)及Onblur,Onchange,Onclick,Onfocus事件中的公式，
     * 将错误信息整合成一个String返回
     */
    private String getFormula() {
        // Runs toFormula on the formulavalidate element's initValue and on every event handler
        // written as v(...), concatenating all messages into one string.
        String meg = "";
        String formula = "";

        //本字段的formulavalidate
        if (formActive.getFieldName().equals("formulavalidate")) {
            formula = formActive.getInitValue();
            meg += toFormula(formula);
        }

        //本字段的onblur事件
        if ((formActive.getOnblur() != null) && (formActive.getOnblur().trim().startsWith("v("))) {
            formula = formActive.getOnblur();
            // Once the trimmed text starts with "v(", the first "(" is at index 1 or later.
            if (formula.indexOf("(") > 0) {
                if (formula.indexOf(")") > 1) {
                    // Text between the first "(" and the last ")" is checked, so "v(F1>F2)" yields
                    // "F1>F2".
                    formula = formula.substring((formula.indexOf("(") + 1), formula.lastIndexOf(")"));
                    meg += toFormula(formula);
                } else {
                    meg += "Onblur事件中却少  ) !";
                }

            } else {
                meg += "Onblur事件中却少 ( !";
            }

        }

        //本字段的onchange事件
        if (formActive.getOnchange() != null && formActive.getOnchange().trim().startsWith("v(")) {
            formula = formActive.getOnchange();
            if (formula.indexOf("(") > 0) {
                if (formula.indexOf(")") > 1) {
                    formula = formula.substring(formula.indexOf("(") + 1, formula.lastIndexOf(")"));
                    meg += toFormula(formula);
                } else {
                    meg += "Onchange事件中却少  ) !";
                }

            } else {
                meg += "Onchange事件中却少 ( !";
            }
        }

        //本字段的onclick事件
        if (formActive.getOnclick() != null && formActive.getOnclick().trim().startsWith("v(")) {
            formula = formActive.getOnclick();
            if (formula.indexOf("(") > 0) {
                if (formula.indexOf(")") > 1) {
                    formula = formula.substring(formula.indexOf("(") + 1, formula.lastIndexOf(")"));
                    meg += toFormula(formula);
                } else {
                    meg += "Onclick事件中却少  ) !";
                }

            } else {
                meg += "Onclick事件中却少 ( !";
            }
        }

        //本字段的onfocus事件
        if (formActive.getOnfocus() != null && formActive.getOnfocus().trim().startsWith("v(")) {
            formula = formActive.getOnfocus();
            if (formula.indexOf("(") > 0) {
                if (formula.indexOf(")") > 1) {
                    formula = formula.substring(formula.indexOf("(") + 1, formula.lastIndexOf(")"));
                    meg += toFormula(formula);
                } else {
                    meg += "Onfocus事件中却少  ) !";
                }

            } else {
                meg += "Onfocus事件中却少 ( !";
            }
        }
        return meg;
    }

    /**
     * 根据公式formula判断，当前公式是否正确
     */
    private String toFormula(String formula) {
        // Checks a formula with CalcUtil.formulaCheck against the names of the current elements
        // and returns its messages; null or blank input gives "".
        String meg = "";
        Map nameMap = null;
        String[] fmvldList = null;
        try {
            if (formula != null && !(formula.trim().equals(""))) {
                // Maps each fieldName to its labelName from formActiveList, so the list must
                // already hold the current form's elements. With duplicate field names the later
                // element's label wins.
                nameMap = new HashMap();
                FormActive fa = null;
                for (int i = 0; i < formActiveList.size(); i++) {
                    fa = (FormActive) formActiveList.get(i);
                    nameMap.put(fa.getFieldName(), fa.getLabelName());
                }
                //公式中$txDt变量的模拟值
                nameMap.put("$txDt", "1");
                //兼容多公式验证
                if (formula.indexOf(";") == -1) {
                    //处理公式
                    meg = CalcUtil.formulaCheck(formula, nameMap);
                    // A formula with no ";" is checked as one expression and returned straight
                    // away.
                    return meg;
                }

                // Several formulas separated by ";" are checked one by one and blank pieces
                // skipped: "a>b;;c<d" checks "a>b" and "c<d".
                fmvldList = formula.split(";");
                for (int i = 0; i < fmvldList.length; i++) {
                    if (!fmvldList[i].trim().equals("")) {
                        meg += CalcUtil.formulaCheck(fmvldList[i], nameMap);
                    }
                }

            }
        } catch (Exception e) {
            // On an exception only a console line is printed, and the messages gathered before the
            // failure are returned.
            System.out.println("请检查公式中页面要素是否配置正确!");
        }
        return meg;
    }

    /**
     * Feeds the validation-formula dialog: an XML document with the stored formula and an option
     * list of elements, each written as "fieldName-labelName(fieldName);", e.g.
     * "amt-Amount(amt);".
     */
    public String getInitFormulavalidate() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        String opt = "";//下拉框内容
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");//设置编码
        PrintWriter out = null;
        form = formService.getFormData(formId);
        FormActive[] tmps = form.getFormActives();
        FormActive temp = null;
        for (int i = 0; i < tmps.length; i++) {
            temp = tmps[i];
            // With several formulavalidate elements the last one's initValue is used; with none,
            // formulavalidate stays as set from the request.
            if (temp.getFieldName().equals("formulavalidate")) {//校验
                formulavalidate = temp.getInitValue();
            }
            // Elements with dataType 0 or 5, and the formulavalidate holder itself, are left out
            // of the option list.
            if (temp.getDataType() == 0 || temp.getDataType() == 5 || temp.getFieldName().equals("formulavalidate")) {
                continue;
            }
            opt += temp.getFieldName() + "-" + temp.getLabelName() + "(" + temp.getFieldName() + ")" + ";";
        }
        // Prevents the text "null" from appearing inside the CDATA section.
        if (formulavalidate == null) {
            formulavalidate = "";
        }
        try {
            out = response.getWriter();
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> ");
            out.println("<testajax>");
            // CDATA sections let the formula and options carry characters such as < and & without
            // escaping.
            out.println("<formulavalidate><![CDATA[ ");
            out.println(formulavalidate);
            out.println(" ]]></formulavalidate>");
            out.println("<opt><![CDATA[ ");
            out.println(opt);
            out.println(" ]]></opt>");
            out.println("</testajax>");
        } catch (IOException e) {
            retMsg = e.getMessage();
        }
        // Prints retMsg after the XML; on success it is empty and only adds a blank line.
        out.println(retMsg);
        return null;
    }

    /**
     * Checks the formulavalidate text sent by the client against the form's current fields without
     * saving, printing "0000" when no messages come back.
     */
    public String checkFormulavalidate() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String reStr = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            // The list is filled directly instead of through elementList, because toFormula only
            // needs the field names and labels.
            formActiveList = new ArrayList();
            FormActive[] tmps = form.getFormActives();
            for (int i = 0; i < tmps.length; i++) {
                formActiveList.add(tmps[i]);
            }
            reStr = toFormula(formulavalidate);
        } catch (Exception ex) {
            reStr = ex.getMessage();
        }
        if ("".equals(reStr))
            reStr = "0000";
        out.println(reStr);
        return null;
    }

    /**
     * Validates the formula in formulavalidate and, if valid, stores it with its message
     * formulavalidateShow in the form's formulavalidate hidden element, creating that element when
     * absent.
     */
    public String saveFormulavalidate() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String reStr = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            FormActive[] tmps = form.getFormActives();
            FormActive temp = null;
            FormActive tempFormulavalidate = null;
            formActiveList = new ArrayList();
            for (int i = 0; i < tmps.length; i++) {
                temp = tmps[i];
                if (temp.getFieldName().equals("formulavalidate")) {// 校验
                    // The existing holder is updated before validation; it is persisted only if
                    // validation passes.
                    temp.setInitValue(formulavalidate);
                    temp.setLabelName(formulavalidateShow);
                    tempFormulavalidate = tmps[i];
                }
                // maxId starts from its current field value and is raised to the largest id, so a
                // new holder's id is at least one past every element's id.
                if (tmps[i].getFormActiveId() > maxId) {
                    maxId = tmps[i].getFormActiveId();
                }
                // row starts from its field value (0 unless set by the request) and is raised to
                // the largest element row.
                if (tmps[i].getRow() > row) {
                    row = tmps[i].getRow();
                }
                formActiveList.add(tmps[i]);
            }
            // 测试
            reStr = toFormula(formulavalidate);
            // Validation messages are returned unchanged and nothing is written to the XML when
            // the formula is invalid.
            if (reStr.equals("")) {// 保存
                // A new holder is a hidden element (type 99) with label column 1 and field column
                // 2, placed one row below the lowest row: with a largest row 6 and largest id 12
                // it gets row 7 and id 13.
                if (tempFormulavalidate == null) {// 新增校验公式
                    tempFormulavalidate = new FormActive();
                    tempFormulavalidate.setDataType(0);
                    tempFormulavalidate.setFieldAlign(1);
                    tempFormulavalidate.setFieldCol(2);
                    tempFormulavalidate.setFieldName("formulavalidate");
                    tempFormulavalidate.setFieldType(99);
                    tempFormulavalidate.setFormActiveId(++maxId);
                    tempFormulavalidate.setInitValue(formulavalidate);
                    tempFormulavalidate.setLabelAlign(3);
                    tempFormulavalidate.setLabelCol(1);
                    tempFormulavalidate.setLabelName(formulavalidateShow);
                    tempFormulavalidate.setRow(++row);
                    tempFormulavalidate.setMustInput("0");
                    formActiveList.add(tempFormulavalidate);
                    // Only this branch rebuilds the array, since an existing holder was changed in
                    // place within the loaded elements.
                    form.setFormActives((FormActive[]) formActiveList.toArray(new FormActive[formActiveList.size()]));
                }
                formService.writeFromXml(form, "update");
                reStr = "0000";
            }
            formElementList = null;
            formElementList = new PaginatedArrayList(100);
            // Runs whether or not the formula passed, refreshing formElementList from the form.
            formService.saveFormElement(form, formElementList);
        } catch (Exception e) {
            // Any failure, including in the XML write, is prefixed with the operation-failed text.
            reStr = "操作失败" + e.getMessage();
        }
        out.println(reStr);
        return null;
    }

    /**
     * Lists selectable elements for the calculation dialog as plain "labelName(fieldName),"
     * entries, e.g. "Amount(amt),", using the same filter as getInitFormulavalidate.
     */
    public String getInitCalculation() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        String opt = "";// 下拉框内容
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");// 设置编码
        PrintWriter out = null;
        form = formService.getFormData(formId);
        FormActive[] tmps = form.getFormActives();
        FormActive temp = null;
        for (int i = 0; i < tmps.length; i++) {
            temp = tmps[i];
            if (temp.getDataType() == 0 || temp.getDataType() == 5
                    || temp.getFieldName().equals("formulavalidate"))
                continue;
            opt += temp.getLabelName() + "(" + temp.getFieldName() + ")" + ",";
        }
        try {
            out = response.getWriter();
            out.println(opt);
        } catch (IOException e) {
            retMsg = e.getMessage();
        }
        return null;
    }

    /**
     * Same check as checkFormulavalidate but for the calculation text from the request; nothing is
     * saved.
     */
    public String checkCalculation() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String reStr = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            form = formService.getFormData(formId);
            formActiveList = new ArrayList();
            FormActive[] tmps = form.getFormActives();
            for (int i = 0; i < tmps.length; i++) {
                formActiveList.add(tmps[i]);
            }
            reStr = toFormula(calculation);
        } catch (Exception ex) {
            reStr = ex.getMessage();
        }
        if (reStr.equals(""))
            reStr = "0000";
        out.println(reStr);
        return null;
    }

    /**
     * 获取页面Div拖拽表单模型
     *
     * @return String
     * @throws Exception
     */
    public String getFormModelToolElement() throws Exception {
        // Builds the drag palette from the "model" form: one table row per template, with a
        // visible preview and a hidden reallyObj block that is cloned into the designer.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");// 设置编码
        PrintWriter out = null;
        // The model form is loaded regardless of formId, and formId is left unchanged.
        form = formService.getFormData("model");
        formActive = new FormActive();
        String toolHtml = "";
        elementList();
        try {
            for (int i = 0; i < formActiveList.size(); i++) {
                FormActive tmp = (FormActive) formActiveList.get(i);
                toolHtml += "<tr>";
                toolHtml += "<td class=\"single\">";
                toolHtml += "<div class=\"drag clone\">";
                toolHtml += "<div class=\"cloneDisplayObj faa-parent animated-hover\">";
                toolHtml += "<i class=\"fa faa-horizontal fa-square-o\"></i><span>" + tmp.getLabelName() + "</span>";
                toolHtml += "</div>";
                toolHtml += "<div class=\"reallyObj\" style=\"display:none\" data-type=\"dragCustom\">";
                toolHtml += "<div class=\"dragType\" data-type=\"dragCustom\">";
                // The fieldName attribute on the label block lets getFormModelElement find the
                // template when it is dropped.
                toolHtml += "<div class=\"leftObj tdlable  leftborder1 dataType\" data-type=\"dragCustom\" fieldName=\"" + tmp.getFieldName() + "\">" + tmp.getLabelName() + "";
                toolHtml += "</div>";
                toolHtml += "<div class=\"rightObj tdvalue rightinput dataType\" data-type=\"dragCustom\">";
                // The control depends on fieldType: 1 a text input (a date input with maxlength 8
                // when dataType is 6), 2 a select, 5 a textarea, 3 a checkbox, 4 a radio button, 6
                // a password input; other types leave the right cell empty.
                if (1 == tmp.getFieldType()) {
                    if (6 == tmp.getDataType()) {
                        toolHtml += " <input type=\"text\" title=\"" + tmp.getLabelName() + "\" maxlength=\"8\" class=\"baseDate\"/>";
                    } else {
                        toolHtml += "<input type=\"text\" title=\"" + tmp.getLabelName() + "\"  class=\"INPUT_TEXT\">";
                    }
                } else if (2 == tmp.getFieldType()) {
                    toolHtml += "<select title=\"" + tmp.getLabelName() + "\"  class=\"baseSelect\"><option value=\"0\"> </option><option value=\"1\"></option></select>";
                } else if (5 == tmp.getFieldType()) {
                    toolHtml += "  <textarea title=\"" + tmp.getLabelName() + "\"  mustinput=\"0\" maxlength=\"100\" dataType=\"0\"></textarea>";
                } else if (3 == tmp.getFieldType()) {
                    toolHtml += " <input title=\"" + tmp.getLabelName() + "\"   type=\"checkbox\" value=\"复选框\"><span>复选框</span>";
                } else if (4 == tmp.getFieldType()) {
                    toolHtml += "<input title=\"" + tmp.getLabelName() + "\"   type=\"radio\" value=\"单选域\"><span>单选域</span>";
                } else if (6 == tmp.getFieldType()) {
                    toolHtml += " <input title=\"" + tmp.getLabelName() + "\"   type=\"password\" class=\"INPUT_TEXT\"/>";
                }
                // Closes the five nested divs opened above, plus the cell and the row.
                toolHtml += "</div></div></div></div></div></td></tr>";
            }
            out = response.getWriter();
            out.println(toolHtml);
            return null;
        } catch (IOException e) {
            retMsg = e.getMessage();
        }
        return null;
    }

    /**
     * 根据元素获取pages表模型
     *
     * @return String
     * @throws Exception
     */
    public String getFormModelElement() throws Exception {
        // Returns as JSON the model template whose fieldName matches the request, placed at the
        // drop position: row comes from rowNo, labelCol from colNo, and fieldCol is recomputed.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String retMsg = "";
        form = formService.getFormData("model");
        formActive = new FormActive();
        elementList();
        for (int i = 0; i < formActiveList.size(); i++) {
            FormActive tmp = (FormActive) formActiveList.get(i);
            // First match wins; with no match the default FormActive is returned.
            if (tmp.getFieldName().equals(fieldName)) {// 此处根据字段显示页面对应的要素
                formActive = tmp;
                break;
            }
        }
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");// 设置编码
        PrintWriter out = null;
        try {
            out = response.getWriter();
            String formElement = "{";
            // Unlike getFormElement, values here are not escaped; emptyNull only turns null or the
            // text "null" into an empty string.
            formElement += "\"alt\":" + "\"" + emptyNull(formActive.getAlt()) + "\",";
            formElement += "\"fieldAlign\":" + "\"" + formActive.getFieldAlign() + "\",";
            // Field column follows the dropped label: colNo 3 with labelColSpan 2 gives fieldCol
            // 5.
            formElement += "\"fieldCol\":" + "\"" + (colNo + formActive.getLabelColSpan()) + "\",";// 重新计算fieldcol
            formElement += "\"fieldSize\":" + "\"" + emptyNull(formActive.getFieldSize()) + "\",";
            formElement += "\"fieldType\":" + "\"" + formActive.getFieldType() + "\",";
            formElement += "\"fieldWidth\":" + "\"" + formActive.getFieldWidth() + "\",";
            formElement += "\"dataType\":" + "\"" + formActive.getDataType() + "\",";
            formElement += "\"fieldName\":" + "\"" + formActive.getFieldName() + "\",";
            formElement += "\"initValue\":" + "\"" + formActive.getInitValue() + "\",";
            formElement += "\"labelAlign\":" + "\"" + formActive.getLabelAlign() + "\",";
            formElement += "\"labelCol\":" + "\"" + colNo + "\",";
            formElement += "\"labelLink\":" + "\"" + emptyNull(formActive.getLabelLink()) + "\",";
            formElement += "\"labelName\":" + "\"" + formActive.getLabelName() + "\",";
            formElement += "\"labelWidth\":" + "\"" + formActive.getLabelWidth() + "\",";
            formElement += "\"maxLength\":" + "\"" + formActive.getMaxLength() + "\",";
            formElement += "\"mustInput\":" + "\"" + formActive.getMustInput() + "\",";
            formElement += "\"onblur\":" + "\"" + emptyNull(formActive.getOnblur()) + "\",";
            formElement += "\"onchange\":" + "\"" + emptyNull(formActive.getOnchange()) + "\",";
            formElement += "\"onclick\":" + "\"" + emptyNull(formActive.getOnclick()) + "\",";
            formElement += "\"onfocus\":" + "\"" + emptyNull(formActive.getOnfocus()) + "\",";
            formElement += "\"readonly\":" + "\"" + emptyNull(formActive.getReadonly()) + "\",";
            formElement += "\"row\":" + "\"" + rowNo + "\",";// 重新计算row
            formElement += "\"formActiveId\":" + "\"" + formActive.getFormActiveId() + "\",";
            formElement += "\"unit\":" + "\"" + emptyNull(formActive.getUnit()) + "\",";
            formElement += "\"rowSpan\":" + "\"" + formActive.getRowSpan() + "\",";
            formElement += "\"labelColSpan\":" + "\"" + formActive.getLabelColSpan() + "\",";
            formElement += "\"fieldColSpan\":" + "\"" + formActive.getFieldColSpan() + "\",";
            formElement += "\"labelStyle\":" + "\"" + emptyNull(formActive.getLabelStyle()) + "\",";
            formElement += "\"fieldStyle\":" + "\"" + emptyNull(formActive.getFieldStyle()) + "\",";
            formElement += "\"labelDirect\":" + "\"" + formActive.getLabelDirect() + "\",";
            formElement += "\"para\":" + "\"" + formActive.getPara() + "\",";
            formElement += "\"selRange\":" + "\"" + formActive.getSelRange() + "\",";
            formElement += "\"displayContent\":" + "\"" + formActive.getDisplayContent() + "\",";
            formElement += "\"errorDes\":" + "\"" + emptyNull(formActive.getErrorDes()) + "\",";
            formElement += "\"para2\":" + "\"" + emptyNull(formActive.getPara2()) + "\",";
            formElement += "\"onkeyup\":" + "\"" + emptyNull(formActive.getOnkeyup()) + "\",";
            formElement += "\"onkeydown\":" + "\"" + emptyNull(formActive.getOnkeydown()) + "\",";
            formElement += "\"onkeypress\":" + "\"" + emptyNull(formActive.getOnkeypress()) + "\",";
            formElement += "\"onmousedown\":" + "\"" + emptyNull(formActive.getOnmousedown()) + "\",";
            formElement += "\"calculationType\":" + "\"" + emptyNull(formActive.getCalculationType()) + "\",";
            formElement += "\"calculation\":" + "\"" + emptyNull(formActive.getCalculation()) + "\",";
            formElement += "\"buttonCondition\":" + "\"" + emptyNull(formActive.getButtonCondition()) + "\",";
            formElement += "\"textAreaFieldRows\":" + "\"" + emptyNull(formActive.getTextAreaFieldRows()) + "\",";
            formElement += "\"calculationShow\":" + "\"" + emptyNull(formActive.getCalculationShow()) + "\",";
            formElement += "\"horVer\":" + "\"" + formActive.getHorVer() + "\",";
            formElement += "\"writeAuth\":" + "\"" + formActive.getWriteAuth() + "\"";
            formElement += "}";
            out.println(formElement);
        } catch (IOException e) {
            retMsg = e.getMessage();
        }
        // Prints retMsg after the JSON; on success it is empty.
        out.println(retMsg);
        return null;
    }

    /**
     * 保存页面Div拖拽表单模型pages
     *
     * @return String
     * @throws Exception
     */
    public String insertFormModelElement() throws Exception {
        // Copies an element of the current form into the "model" template form unless a template
        // with the same fieldName and labelName already exists.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String reStr = "";
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        FormData formTmp = formService.getFormData("model");
        ArrayList formActiveListTmp = new ArrayList();
        FormActive[] tmps = formTmp.getFormActives();
        for (int i = 0; i < tmps.length; i++) {
            formActiveListTmp.add(tmps[i]);
        }
        // 计算行
        int maxRow = 0;
        for (int i = 0; i < formActiveListTmp.size(); i++) {
            FormActive tmp = (FormActive) formActiveListTmp.get(i);
            if (maxRow < tmp.getRow()) {
                maxRow = tmp.getRow();
            }
        }
        // 计算列
        form = formService.getFormData(formId);
        formActive = new FormActive();
        elementList();
        for (int i = 0; i < formActiveList.size(); i++) {
            FormActive tmp = (FormActive) formActiveList.get(i);
            if (tmp.getFormActiveId() == formActiveId) {// 根据要素ID定位要素
                formActive = tmp;
                // The copy goes below the model's last row at column 1: with a model max row 8 and
                // labelColSpan 2 it gets row 9, labelCol 1, fieldCol 3.
                formActive.setRow(maxRow + 1);
                formActive.setLabelCol(1);
                formActive.setFieldCol(1 + formActive.getLabelColSpan());
                break;
            }
        }
        PrintWriter out = null;
        try {
            for (int i = 0; i < formActiveListTmp.size(); i++) {
                FormActive tmp = (FormActive) formActiveListTmp.get(i);
                // Both fieldName and labelName must match for a duplicate; the same field under
                // another label is still added.
                if (tmp.getFieldName().equals(formActive.getFieldName())
                        && tmp.getLabelName().equals(formActive.getLabelName())) {

                    reStr = "该字段已经存在!";
                }
            }
            out = response.getWriter();
            if (reStr.equals("")) {
                // saveFormElement saves to formId, so it must be "model" here; the field keeps
                // this value after the call.
                formId = "model";
                // Insert mode gives the template a new id in the model form, one past that form's
                // largest id.
                reStr = saveFormElement("insert");
            }
        } catch (Exception ex) {
            reStr = ex.getMessage();
        }
        if (reStr.equals(""))
            reStr = "0000";
        out.println(reStr);
        return null;
    }

    /**
     * 删除页面拖拽表单模型pages
     *
     * @return String
     * @throws Exception
     */
    public String delFormModelElement() throws Exception {
        // Removes a model template chosen by fieldName; formId is switched to "model" for the
        // lookup and the save.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/xml;charset=UTF-8");
        String reStr = "";
        formId = "model";
        form = formService.getFormData(formId);
        formActive = new FormActive();
        elementList();
        for (int i = 0; i < formActiveList.size(); i++) {
            FormActive tmp = (FormActive) formActiveList.get(i);
            // First match wins; with no match formActiveId keeps its request value and that id is
            // deleted instead.
            if (tmp.getFieldName().equals(fieldName)) {
                formActiveId = tmp.getFormActiveId();
                break;
            }
        }
        PrintWriter out = null;
        try {
            out = response.getWriter();
            // The returned message is not used, so "0000" is printed unless an exception
            // propagates.
            saveFormElement("delete");
        } catch (Exception ex) {
            reStr = ex.getMessage();
        }
        if (reStr.equals(""))
            reStr = "0000";
        out.println(reStr);
        return null;
    }

    /**
     * 生成设计器中表单页面的json内容
     *
     * @return
     * @throws IOException
     */
    public String desginFormHtml() throws IOException {
        // Produces the designer's JSON for formId and formType through JsonFormUtil and prints it
        // as the response body.
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        StringBuffer sb = new StringBuffer();
        this.getHttpResponse().setContentType("text/html;charset=utf-8");
        PrintWriter out = this.getHttpResponse().getWriter();
        try {
            // DesignerTools is constructed for the same form and type before the JSON is built;
            // the instance itself is not kept.
            new DesignerTools(formId, formType);
            JsonFormUtil jsonFormUtil = new JsonFormUtil();
            sb.append(jsonFormUtil.getJsonStr(formId, formType, ""));
        } catch (NullPointerException e) {
            e.printStackTrace();
            out.println("error:表单不存在");
        } catch (Exception e) {
            e.printStackTrace();
            out.println("error:" + e.getMessage());
        }
        // Printed on both paths; after an error sb is empty, so only the error line carries
        // content.
        out.println(sb.toString());
        return null;
    }

    /**
     * 判断是否为空或"null"
     *
     * @param str
     * @return String
     */
    public String emptyNull(String str) {
        // Treats both null and the text "null" as empty: null and "null" give "", and "abc" comes
        // back unchanged.
        if (str == null || "null".equals(str)) {
            return str = "";
        } else {
            return str;
        }
    }

    /**
     * 转换为JSON字符串中的内容(null转为空串)
     */
    private static String jsonValue(Object value) {
        if (value == null) {
            return "";
        }
        String str = String.valueOf(value);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @return the formId
     */
    public String getFormId() {
        return formId;
    }

    /**
     * @param formId the formId to set
     */
    public void setFormId(String formId) {
        // Set from the request; the model handlers replace it with "model".
        this.formId = formId;
    }

    /**
     * @return the formActiveId
     */
    public int getFormActiveId() {
        return formActiveId;
    }

    /**
     * @param formActiveId the formActiveId to set
     */
    public void setFormActiveId(int formActiveId) {
        // Set from the request; saveFormElement overwrites it after an insert.
        this.formActiveId = formActiveId;
    }

    /**
     * @return the formActive
     */
    public FormActive getFormActive() {
        return formActive;
    }

    /**
     * @param formActive the formActive to set
     */
    public void setFormActive(FormActive formActive) {
        this.formActive = formActive;
    }

    /**
     * @return the formActiveList
     */
    public List getFormActiveList() {
        return formActiveList;
    }

    /**
     * @param formActiveList the formActiveList to set
     */
    public void setFormActiveList(List formActiveList) {
        this.formActiveList = formActiveList;
    }

    /**
     * @return the form
     */
    public FormData getForm() {
        return form;
    }

    /**
     * @param form the form to set
     */
    public void setForm(FormData form) {
        this.form = form;
    }

    /**
     * @return the maxId
     */
    public int getMaxId() {
        return maxId;
    }

    /**
     * @param maxId the maxId to set
     */
    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    /**
     * @return the lineNum
     */
    public int getLineNum() {
        return lineNum;
    }

    /**
     * @param lineNum the lineNum to set
     */
    public void setLineNum(int lineNum) {
        // Row used by insertLine and delLine; updateFormElementForRowspanColspan also sets it
        // before calling insertLine.
        this.lineNum = lineNum;
    }

    /**
     * @return the row
     */
    public int getRow() {
        return row;
    }

    /**
     * @param row the row to set
     */
    public void setRow(int row) {
        this.row = row;
    }

    /**
     * @return the formElementList
     */
    public List getFormElementList() {
        return formElementList;
    }

    /**
     * @param formElementList the formElementList to set
     */
    public void setFormElementList(List formElementList) {
        this.formElementList = formElementList;
    }

    /**
     * @return the formulavalidate
     */
    public String getFormulavalidate() {
        return formulavalidate;
    }

    /**
     * @param formulavalidate the formulavalidate to set
     */
    public void setFormulavalidate(String formulavalidate) {
        // Formula text from the request, read by checkFormulavalidate and saveFormulavalidate;
        // getInitFormulavalidate replaces it with the stored formula.
        this.formulavalidate = formulavalidate;
    }

    public String getPreQuery() {
        return preQuery;
    }

    public void setPreQuery(String preQuery) {
        this.preQuery = preQuery;
    }

    /**
     * @return the labelCol
     */
    public int getLabelCol() {
        return labelCol;
    }

    /**
     * @param labelCol the labelCol to set
     */
    public void setLabelCol(int labelCol) {
        this.labelCol = labelCol;
    }

    /**
     * @return the fieldCol
     */
    public int getFieldCol() {
        return fieldCol;
    }

    /**
     * @param fieldCol the fieldCol to set
     */
    public void setFieldCol(int fieldCol) {
        this.fieldCol = fieldCol;
    }

    /**
     * @return the calculation
     */
    public String getCalculation() {
        return calculation;
    }

    /**
     * @param calculation the calculation to set
     */
    public void setCalculation(String calculation) {
        this.calculation = calculation;
    }

    /**
     * @return the formDataHtml
     */
    public String getFormDataHtml() {
        return formDataHtml;
    }

    /**
     * @param formDataHtml the formDataHtml to set
     */
    public void setFormDataHtml(String formDataHtml) {
        this.formDataHtml = formDataHtml;
    }

    /**
     * @return the formAttribute
     */
    public String getFormAttribute() {
        return formAttribute;
    }

    /**
     * @param formAttribute the formAttribute to set
     */
    public void setFormAttribute(String formAttribute) {
        // Its format depends on the handler: JSON for insert, update and updateHide, ordered
        // "name:value" pairs for the row and column handlers.
        this.formAttribute = formAttribute;
    }

    /**
     * @return the columnNum
     */
    public int getColumnNum() {
        return columnNum;
    }

    /**
     * @param columnNum the columnNum to set
     */
    public void setColumnNum(int columnNum) {
        // Column read by insertColumn and delColumn.
        this.columnNum = columnNum;
    }

    /**
     * @return the formulavalidateShow
     */
    public String getFormulavalidateShow() {
        return formulavalidateShow;
    }

    /**
     * @param formulavalidateShow the formulavalidateShow to set
     */
    public void setFormulavalidateShow(String formulavalidateShow) {
        // Message stored as the labelName of the formulavalidate element by saveFormulavalidate.
        this.formulavalidateShow = formulavalidateShow;
    }

    /**
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * @param fieldName the fieldName to set
     */
    public void setFieldName(String fieldName) {
        // Template field name used by getFormModelElement and delFormModelElement to find a model
        // template.
        this.fieldName = fieldName;
    }

    /**
     * @return the rowNo
     */
    public int getRowNo() {
        return rowNo;
    }

    /**
     * @param rowNo the rowNo to set
     */
    public void setRowNo(int rowNo) {
        // Drop row written as "row" in getFormModelElement's JSON.
        this.rowNo = rowNo;
    }

    /**
     * @return the colNo
     */
    public int getColNo() {
        return colNo;
    }

    /**
     * @param colNo the colNo to set
     */
    public void setColNo(int colNo) {
        // Drop column; getFormModelElement uses it as labelCol and adds labelColSpan to get
        // fieldCol.
        this.colNo = colNo;
    }

    /**
     * @return the formType
     */
    public String getFormType() {
        return formType;
    }

    /**
     * @param formType the formType to set
     */
    public void setFormType(String formType) {
        // Passed with formId to DesignerTools and JsonFormUtil in desginFormHtml.
        this.formType = formType;
    }

}
