/*
 * Edits the element list of a stored form definition and answers both page actions and plain-text
 * Ajax calls. Each action loads a FormData by formId through FormService and copies its FormActive
 * array into formActiveList, where elementList also finds the highest id. The action then edits
 * that list: insert, update or delete one element, shift rows, or store formula and calculation
 * text. It writes the list back as an array and saves the form. Element values travel between the
 * request and a FormActive through form 101, using getFormValue, setObjValue and getObjValue.
 * viewFormElement stores the chosen element id in the session attribute "cc", and the update,
 * delete, save and calculation actions read it back, so an element must be viewed before those
 * actions can find it.
 */
package com.core.formbean.screen;

import com.core.Ajax;
import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.OptionsList;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;
import com.core.struts.CalcUtil;
import com.ibatis.common.util.PaginatedArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

public class FormDataBean
extends BaseFormBean {
    /**
     * Form definition "101". Its values are copied to and from the edited element, and most
     * actions reload it before use.
     */
    private FormData form101;
    /**
     * Mode string that each action sets: "query", "insert", "update", "delete" or "".
     * saveFormElement branches on it, and saveToFile passes it to saveForm.
     */
    private String query;
    private FormService formService = new FormService();
    /**
     * Stays "0" until the request sets it. Every action that loads a form loads it by this id.
     */
    private String formId = "0";
    /**
     * Id of the element to show. viewFormElement stores it in the session as "cc", and an insert
     * in saveFormElement sets it to the new element's id.
     */
    private int formActiveId = 0;
    private FormData form;
    private FormActive formActive;
    private PaginatedArrayList formElementList;
    /**
     * Highest element id seen so far. A newly inserted element takes maxId + 1.
     */
    private int maxId = 0;
    /**
     * Working copy of the loaded form's elements. toFormula reads names from it, so it must be
     * rebuilt from the current form before any formula check.
     */
    public List formActiveList;
    private int lineNum;
    private String formulavalidate;
    /**
     * Second mode string: "update", "view" or "preview", depending on which action ran last.
     */
    private String preQuery;
    private FormData form112;
    private String calculation;
    /**
     * Highest row found by saveFormulavalidate, which places a newly created formula element one
     * row below it.
     */
    private int row = 0;
    /**
     * Set to "yes" when saveFormElement fails validation or fails to save.
     */
    private String buttonFlag;

    /**
     * Form 101 is loaded when the bean is built, so validate() has it to fill before any action
     * method runs.
     */
    public FormDataBean() {
        this.form101 = this.formService.getFormData("101");
    }

    public FormData getForm101() {
        return this.form101;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setForm101(FormData form101) {
        this.form101 = form101;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFormElementList(PaginatedArrayList formElementList) {
        this.formElementList = formElementList;
    }

    public void setForm(FormData form) {
        this.form = form;
    }

    public void setPreQuery(String preQuery) {
        this.preQuery = preQuery;
    }

    public void setFormActiveId(int formActiveId) {
        this.formActiveId = formActiveId;
    }

    public String getQuery() {
        return this.query;
    }

    public String getFormId() {
        return this.formId;
    }

    public PaginatedArrayList getFormElementList() {
        return this.formElementList;
    }

    public FormData getForm() {
        return this.form;
    }

    public String getPreQuery() {
        return this.preQuery;
    }

    public int getFormActiveId() {
        return this.formActiveId;
    }

    public int getLineNum() {
        return this.lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    /**
     * Copies the form's elements into a new formActiveList and recomputes maxId from zero. It
     * writes the list back into the form and rebuilds formElementList through saveFormElement.
     * Example: ids 3, 7, 5 give maxId 7. With no elements, maxId stays 0, so the first insert gets
     * id 1.
     */
    private void elementList() {
        this.maxId = 0;
        this.formActiveList = new ArrayList();
        FormActive[] tmps = this.form.getFormActives();
        for (int i = 0; i < tmps.length; ++i) {
            this.formActiveList.add(tmps[i]);
            if (tmps[i].getFormActiveId() <= this.maxId) continue;
            this.maxId = tmps[i].getFormActiveId();
        }
        // The list holds the same objects in the same order, so this puts back an equal array.
        // Edits made to list elements later are therefore visible through the form.
        this.form.setFormActives((FormActive[])this.formActiveList.toArray(new FormActive[this.formActiveList.size()]));
        this.formElementList = null;
        // A fresh list with page size 100 is handed to saveFormElement on each call, so no rows
        // survive from an earlier call.
        this.formElementList = new PaginatedArrayList(100);
        this.formService.saveFormElement(this.form, this.formElementList);
    }

    /**
     * Loads the form named by formId in query/update mode and refreshes the list.
     * updateFormElement and delFormElement reuse it, and it also resets formActive to a blank
     * element.
     */
    public String initFormElement() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        this.query = "query";
        this.preQuery = "update";
        this.form101 = this.formService.getFormData("101");
        this.form = new FormData();
        this.formActive = new FormActive();
        // Replaces the empty FormData created just above with the stored one.
        this.form = this.formService.getFormData(this.formId);
        this.elementList();
        return "success";
    }

    /**
     * Shows one element: the one whose id equals formActiveId. Its values go into form101, and its
     * id is stored in the session for later actions.
     */
    public String viewFormElement() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        this.form101 = this.formService.getFormData("101");
        this.form = new FormData();
        this.formActive = new FormActive();
        this.form = this.formService.getFormData(this.formId);
        this.elementList();
        this.query = "query";
        this.preQuery = "view";
        // Example: ids 1, 4, 9 with formActiveId 4 select element 4. If nothing matches, the blank
        // FormActive made above is shown.
        for (int i = 0; i < this.formActiveList.size(); ++i) {
            FormActive tmp = (FormActive)this.formActiveList.get(i);
            if (tmp.getFormActiveId() != this.formActiveId) continue;
            this.formActive = tmp;
            break;
        }
        // Later requests read this as the selected element, through selectedFormActiveId or
        // directly in saveFormElement.
        ServletActionContext.getRequest().getSession().setAttribute("cc", this.formActiveId);
        this.getObjValue(this.form101, this.formActive);
        return "success";
    }

    /**
     * session 中选中的页面元素Id（查看元素时记下），未选择时提示并返回0
     */
    private int selectedFormActiveId() {
        // The cast below assumes viewFormElement stored an Integer under "cc".
        Object cc = ServletActionContext.getRequest().getSession().getAttribute("cc");
        if (cc == null) {
            this.addActionError("\u8bf7\u9009\u62e9\u4e00\u4e2a\u9875\u9762\u5143\u7d20\u540e\u518d\u8fdb\u884c\u8be5\u64cd\u4f5c\uff01");
            return 0;
        }
        return (Integer)cc;
    }

    /**
     * Only switches to insert mode and reloads form 101. The new element's id is assigned later,
     * in saveFormElement.
     */
    public String insertFormElement() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        this.query = "insert";
        this.form101 = this.formService.getFormData("101");
        return "success";
    }

    /**
     * Reads the selected id before initFormElement reloads the list and blanks formActive. If no
     * id matches, the blank element is shown. With nothing in the session the id is 0, and an
     * action error is already queued.
     */
    public String updateFormElement() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        int tmpFormActiveId = this.selectedFormActiveId();
        this.initFormElement();
        for (int i = 0; i < this.formActiveList.size(); ++i) {
            FormActive tmp = (FormActive)this.formActiveList.get(i);
            String str = "" + tmp.getFormActiveId();
            if (tmpFormActiveId != tmp.getFormActiveId()) continue;
            this.formActive = tmp;
            break;
        }
        this.getObjValue(this.form101, this.formActive);
        this.query = "update";
        return "success";
    }

    /**
     * Runs the same lookup as updateFormElement but sets delete mode. The element is removed only
     * when saveFormElement later runs in that mode.
     */
    public String delFormElement() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        int tmpFormActiveId = this.selectedFormActiveId();
        this.initFormElement();
        for (int i = 0; i < this.formActiveList.size(); ++i) {
            FormActive tmp = (FormActive)this.formActiveList.get(i);
            String str = "" + tmp.getFormActiveId();
            if (tmpFormActiveId != tmp.getFormActiveId()) continue;
            this.formActive = tmp;
            break;
        }
        this.getObjValue(this.form101, this.formActive);
        this.query = "delete";
        return "success";
    }

    /**
     * Builds an element from the request and validates its layout and formulas. Depending on
     * query, it then inserts it, replaces the selected element with it, or removes the selected
     * element, and saves the form. Errors are reported as action errors, and buttonFlag is set.
     */
    public String saveFormElement() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        String msg = "";
        int tmpFormActiveId = 0;
        try {
            // For update and delete, the selected id comes from the session. If the attribute is
            // missing, unboxing it throws. The catch turns that into the selection message and
            // leaves the id at 0.
            if (!this.query.equals("insert")) {
                tmpFormActiveId = (Integer)ServletActionContext.getRequest().getSession().getAttribute("cc");
            }
        }
        catch (Exception e) {
            msg = "\u8bf7\u9009\u62e9\u4e00\u4e2a\u9875\u9762\u5143\u7d20\u540e\u518d\u8fdb\u884c\u8be5\u64cd\u4f5c\uff01";
        }
        this.form101 = this.formService.getFormData("101");
        // Request values go into form101 first and are then copied into a fresh FormActive, so
        // every field of the element comes from this request.
        this.getFormValue(this.form101);
        this.formActive = new FormActive();
        this.setObjValue(this.form101, this.formActive);
        this.formActive.setFormId(this.formId);
        this.form = this.formService.getFormData(this.formId);
        // Loads the stored elements and sets maxId before any change, so an insert gets the next
        // free id.
        this.elementList();
        // Each failed check appends its own message. Example: selRange 0, an empty fieldName, row
        // 0 and fieldType 0 produce both the field-name message and the row message. selRange 1
        // skips the name, row and field-column checks, selRange 2 skips the label-column check,
        // and fieldType 99 skips the row and column checks.
        if (this.formActive.getSelRange() != 1 && this.formActive.getFieldName().equalsIgnoreCase("")) {
            msg = msg + "\u5b57\u6bb5\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01";
        }
        if (this.formActive.getRow() < 1 && this.formActive.getSelRange() != 1 && this.formActive.getFieldType() != 99) {
            msg = msg + "\u884c\u6b21\u4e0d\u80fd\u5c0f\u4e8e1\uff01";
        }
        if (this.formActive.getLabelCol() < 1 && this.formActive.getSelRange() != 2 && this.formActive.getFieldType() != 99) {
            msg = msg + "\u6807\u7b7e\u5217\u6b21\u4e0d\u80fd\u5c0f\u4e8e1\uff01";
        }
        if (this.formActive.getFieldCol() < 1 && this.formActive.getSelRange() != 1 && this.formActive.getFieldType() != 99) {
            msg = msg + "\u5b57\u6bb5\u5217\u6b21\u4e0d\u80fd\u5c0f\u4e8e1\uff01";
        }
        // Formula checks run only after every layout check passed, so a single save never reports
        // both kinds of error.
        if (msg.equalsIgnoreCase("")) {
            msg = this.getFormula();
        }
        if (msg.equalsIgnoreCase("")) {
            // A span below 1 is raised to 1, so a span of 0 is saved as 1.
            if (this.formActive.getRowSpan() < 1) {
                this.formActive.setRowSpan(1);
            }
            if (this.formActive.getLabelColSpan() < 1) {
                this.formActive.setLabelColSpan(1);
            }
            if (this.formActive.getFieldColSpan() < 1) {
                this.formActive.setFieldColSpan(1);
            }
            if (!this.query.equalsIgnoreCase("insert")) {
                // The edited element takes over the selected id, so an update keeps the same id.
                this.formActive.setFormActiveId(tmpFormActiveId);
                if (this.query.equalsIgnoreCase("delete")) {
                    // Removes the first element whose id matches. If none matches, the list is
                    // unchanged.
                    for (int i = 0; i < this.formActiveList.size(); ++i) {
                        FormActive tmp = (FormActive)this.formActiveList.get(i);
                        if (tmp.getFormActiveId() != tmpFormActiveId) continue;
                        this.formActiveList.remove(i);
                        break;
                    }
                } else {
                    // Replaces the matching element at the same index, so it keeps its place in
                    // the order. If no id matches, nothing is replaced.
                    for (int i = 0; i < this.formActiveList.size(); ++i) {
                        FormActive tmp = (FormActive)this.formActiveList.get(i);
                        if (tmp.getFormActiveId() != tmpFormActiveId) continue;
                        this.formActiveList.remove(i);
                        this.formActiveList.add(i, this.formActive);
                        break;
                    }
                }
            } else {
                // Example: with maxId 7, the new element gets id 8, is appended at the end, and
                // becomes formActiveId.
                this.formActive.setFormActiveId(++this.maxId);
                this.formActiveList.add(this.formActive);
                this.formActiveId = this.maxId;
            }
            this.form.setFormActives((FormActive[])this.formActiveList.toArray(new FormActive[this.formActiveList.size()]));
            this.formElementList = null;
            this.formElementList = new PaginatedArrayList(100);
            this.formService.saveFormElement(this.form, this.formElementList);
            // If the save fails, the error is queued, buttonFlag is set and clear() runs. query
            // and preQuery below are still set to "query" and "preview".
            try {
                this.formService.saveForm(this.form, "");
            }
            catch (Exception e) {
                e.printStackTrace();
                this.addActionError(e.getMessage());
                this.buttonFlag = "yes";
                this.clear();
            }
            this.query = "query";
            this.preQuery = "preview";
        } else {
            // Nothing is saved on a validation error, and query keeps its value, so the page stays
            // in the same mode.
            this.addActionError(msg);
            this.buttonFlag = "yes";
        }
        return "success";
    }

    /**
     * Saves this.form as it stands, without reloading it by formId, and passes query to saveForm.
     * elementList then rebuilds the list and maxId from that form.
     */
    public String saveToFile() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        try {
            this.formService.saveForm(this.form, this.query);
            this.elementList();
            this.addActionMessage("\u4fdd\u5b58\u6210\u529f\uff01");
        }
        catch (Exception ex) {
            this.addActionError(ex.getMessage());
            this.clear();
        }
        return "success";
    }

    /**
     * Reloads the form in update mode and rebuilds the list without touching form101, query or the
     * session.
     */
    public String preViewForm() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        this.preQuery = "update";
        this.formActive = new FormActive();
        this.form = this.formService.getFormData(this.formId);
        this.elementList();
        return "success";
    }

    /**
     * Opens an empty row at lineNum by moving every element on that row or below down by one, then
     * saves the form.
     */
    public String insertLine() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        this.form = this.formService.getFormData(this.formId);
        this.elementList();
        FormActive temp = null;
        for (int i = 0; i < this.formActiveList.size(); ++i) {
            temp = (FormActive)this.formActiveList.get(i);
            // Example: with lineNum 3, rows 1, 3, 4 become 1, 4, 5, leaving row 3 empty. The
            // elements are changed in place, so the array written back below carries the new rows.
            if (temp.getRow() >= this.lineNum) {
                temp.setRow(temp.getRow() + 1);
            }
        }
        this.form.setFormActives((FormActive[])this.formActiveList.toArray(new FormActive[this.formActiveList.size()]));
        this.formElementList = null;
        this.formElementList = new PaginatedArrayList(100);
        this.formService.saveFormElement(this.form, this.formElementList);
        try {
            this.formService.saveForm(this.form, "");
        }
        catch (Exception e) {
            e.printStackTrace();
            this.addActionError(e.getMessage());
            this.clear();
        }
        this.form101 = this.formService.getFormData("101");
        this.query = "query";
        this.preQuery = "preview";
        return "success";
    }

    /**
     * Removes row lineNum: elements on it are set to fieldType 99, and every element below moves
     * up one row. The form is then saved.
     */
    public String delLine() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        this.form = this.formService.getFormData(this.formId);
        this.elementList();
        FormActive temp = null;
        for (int i = 0; i < this.formActiveList.size(); ++i) {
            temp = (FormActive)this.formActiveList.get(i);
            // Elements on the row are kept but set to fieldType 99, the type that saveFormElement
            // exempts from its row and column checks.
            if (temp.getRow() != this.lineNum) continue;
            temp.setFieldType(99);
        }
        for (int i = 0; i < this.formActiveList.size(); ++i) {
            temp = (FormActive)this.formActiveList.get(i);
            // Example: with lineNum 3, rows 2, 3, 5 become 2, 3 (marked 99) and 4. Only rows
            // greater than lineNum move.
            if (temp.getRow() <= this.lineNum) continue;
            temp.setRow(temp.getRow() - 1);
        }
        this.form.setFormActives((FormActive[])this.formActiveList.toArray(new FormActive[this.formActiveList.size()]));
        this.formElementList = null;
        this.formElementList = new PaginatedArrayList(100);
        this.formService.saveFormElement(this.form, this.formElementList);
        try {
            this.formService.saveForm(this.form, "");
        }
        catch (Exception e) {
            e.printStackTrace();
            this.addActionError(e.getMessage());
            this.clear();
        }
        this.form101 = this.formService.getFormData("101");
        this.query = "query";
        this.preQuery = "preview";
        return "success";
    }

    /**
     * Fills form101 from the request and runs validateFormData on it.
     */
    public void validate() {
        this.getFormValue(this.form101);
        this.validateFormData(this.form101);
    }

    /**
     * Collects formula errors for the current formActive. A field named "formulavalidate" has its
     * initValue checked. Each of the onblur, onchange, onclick and onfocus handlers is checked
     * when its trimmed text starts with "v(". An empty result means every check passed.
     */
    private String getFormula() {
        String meg = "";
        String formula = "";
        if (this.formActive.getFieldName().equals("formulavalidate")) {
            formula = this.formActive.getInitValue();
            meg = meg + this.toFormula(formula);
        }
        if (this.formActive.getOnblur().trim().startsWith("v(")) {
            formula = this.formActive.getOnblur();
            if (formula.indexOf("(") > 0) {
                if (formula.indexOf(")") > 1) {
                    // Takes the text between the first "(" and the last ")". Example: "v(a+b)"
                    // gives "a+b", and "v(x(1))" gives "x(1)".
                    formula = formula.substring(formula.indexOf("(") + 1, formula.lastIndexOf(")"));
                    meg = meg + this.toFormula(formula);
                } else {
                    meg = meg + "Onblur\u4e8b\u4ef6\u4e2d\u5374\u5c11  ) !";
                }
            } else {
                meg = meg + "Onblur\u4e8b\u4ef6\u4e2d\u5374\u5c11 ( !";
            }
        }
        if (this.formActive.getOnchange().trim().startsWith("v(")) {
            formula = this.formActive.getOnchange();
            if (formula.indexOf("(") > 0) {
                if (formula.indexOf(")") > 1) {
                    formula = formula.substring(formula.indexOf("(") + 1, formula.lastIndexOf(")"));
                    meg = meg + this.toFormula(formula);
                } else {
                    meg = meg + "Onchange\u4e8b\u4ef6\u4e2d\u5374\u5c11  ) !";
                }
            } else {
                meg = meg + "Onchange\u4e8b\u4ef6\u4e2d\u5374\u5c11 ( !";
            }
        }
        if (this.formActive.getOnclick().trim().startsWith("v(")) {
            formula = this.formActive.getOnclick();
            if (formula.indexOf("(") > 0) {
                if (formula.indexOf(")") > 1) {
                    formula = formula.substring(formula.indexOf("(") + 1, formula.lastIndexOf(")"));
                    meg = meg + this.toFormula(formula);
                } else {
                    meg = meg + "Onclick\u4e8b\u4ef6\u4e2d\u5374\u5c11  ) !";
                }
            } else {
                meg = meg + "Onclick\u4e8b\u4ef6\u4e2d\u5374\u5c11 ( !";
            }
        }
        if (this.formActive.getOnfocus().trim().startsWith("v(")) {
            formula = this.formActive.getOnfocus();
            if (formula.indexOf("(") > 0) {
                if (formula.indexOf(")") > 1) {
                    formula = formula.substring(formula.indexOf("(") + 1, formula.lastIndexOf(")"));
                    meg = meg + this.toFormula(formula);
                } else {
                    meg = meg + "Onfocus\u4e8b\u4ef6\u4e2d\u5374\u5c11  ) !";
                }
            } else {
                meg = meg + "Onfocus\u4e8b\u4ef6\u4e2d\u5374\u5c11 ( !";
            }
        }
        return meg;
    }

    /**
     * Checks a formula against the names in formActiveList and returns the concatenated messages
     * from CalcUtil.formulaCheck. formula must not be null, because indexOf would throw
     * NullPointerException.
     */
    private String toFormula(String formula) {
        String meg = "";
        Map nameMap = new HashMap();
        for (int i = 0; i < this.formActiveList.size(); ++i) {
            FormActive fa = (FormActive)this.formActiveList.get(i);
            // Maps each field name to its label. If two elements share a field name, the later one
            // wins.
            nameMap.put(fa.getFieldName(), fa.getLabelName());
        }
        // "$txDt" is added to the map so formulas may refer to it.
        nameMap.put("$txDt", "1");
        // Example: "a+b;;c" checks "a+b" and "c" and skips the blank part. Text with no ";" is
        // checked whole, even if it is blank.
        if (formula.indexOf(";") != -1) {
            String[] fmvldList = formula.split(";");
            for (int i = 0; i < fmvldList.length; ++i) {
                if (fmvldList[i].trim().equals("")) continue;
                meg = meg + CalcUtil.formulaCheck(fmvldList[i], nameMap);
            }
        } else {
            meg = CalcUtil.formulaCheck(formula, nameMap);
        }
        return meg;
    }

    /**
     * Prepares the formula page. It reads the stored initValue of the "formulavalidate" element
     * and lists every element except those with dataType 0 or 5 as "factor" options on form 112.
     * formula and formId are placed in request attributes.
     */
    public String getInitFormulavalidate() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        this.query = "";
        this.form = this.formService.getFormData(this.formId);
        FormActive[] tmps = this.form.getFormActives();
        FormActive temp = null;
        ArrayList al = new ArrayList();
        for (int i = 0; i < tmps.length; ++i) {
            temp = tmps[i];
            if (temp.getFieldName().equals("formulavalidate")) {
                this.formulavalidate = temp.getInitValue();
            }
            if (temp.getDataType() == 0 || temp.getDataType() == 5) continue;
            OptionsList ol = new OptionsList();
            ol.setOptionValue(temp.getFieldName());
            // Example: label "Price" with field "price" gives the option label "Price(price)".
            ol.setOptionLabel(temp.getLabelName() + "(" + temp.getFieldName() + ")");
            al.add(ol);
        }
        this.form112 = this.formService.getFormData("112");
        this.setOptions(this.form112, "factor", al);
        ServletActionContext.getRequest().setAttribute("formulavalidate", this.formulavalidate);
        ServletActionContext.getRequest().setAttribute("formId", this.formId);
        return "success";
    }

    /**
     * Rebuilds formActiveList from the stored form so toFormula knows the current names. It then
     * returns the check messages as Ajax text; empty text means no errors.
     */
    public String checkFormulavalidate() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        Ajax al = new Ajax();
        String resultStr = "";
        this.form = this.formService.getFormData(this.formId);
        this.formActiveList = new ArrayList();
        FormActive[] tmps = this.form.getFormActives();
        for (int i = 0; i < tmps.length; ++i) {
            this.formActiveList.add(tmps[i]);
        }
        resultStr = this.toFormula(this.formulavalidate);
        al.sendAjaxText(resultStr, ServletActionContext.getResponse());
        return "success";
    }

    /**
     * Stores formulavalidate as the initValue of the "formulavalidate" element. If no such element
     * exists, it creates one, then saves the form and replies with a success or failure text.
     */
    public String saveFormulavalidate() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        Ajax al = new Ajax();
        String resultStr = "";
        this.form = this.formService.getFormData(this.formId);
        FormActive[] tmps = this.form.getFormActives();
        FormActive temp = null;
        FormActive tempFormulavalidate = null;
        this.formActiveList = new ArrayList();
        for (int i = 0; i < tmps.length; ++i) {
            temp = tmps[i];
            if (temp.getFieldName().equals("formulavalidate")) {
                // The existing element is changed inside the array the form already holds, so the
                // form needs no new array in that case.
                temp.setInitValue(this.formulavalidate);
                tempFormulavalidate = tmps[i];
            }
            // Compares against the current maxId and row fields to find the highest id and row.
            if (tmps[i].getFormActiveId() > this.maxId) {
                this.maxId = tmps[i].getFormActiveId();
            }
            if (tmps[i].getRow() > this.row) {
                this.row = tmps[i].getRow();
            }
            this.formActiveList.add(tmps[i]);
        }
        if (tempFormulavalidate == null) {
            // The new element gets fieldType 99, id maxId + 1 and row row + 1. It is added to the
            // form only through the setFormActives call below.
            tempFormulavalidate = new FormActive();
            tempFormulavalidate.setDataType(0);
            tempFormulavalidate.setFieldAlign(1);
            tempFormulavalidate.setFieldCol(2);
            tempFormulavalidate.setFieldName("formulavalidate");
            tempFormulavalidate.setFieldType(99);
            tempFormulavalidate.setFormActiveId(++this.maxId);
            tempFormulavalidate.setInitValue(this.formulavalidate);
            tempFormulavalidate.setLabelAlign(3);
            tempFormulavalidate.setLabelCol(1);
            tempFormulavalidate.setLabelName("\u516c\u5f0f");
            tempFormulavalidate.setRow(++this.row);
            tempFormulavalidate.setMustInput("0");
            this.formActiveList.add(tempFormulavalidate);
            this.form.setFormActives((FormActive[])this.formActiveList.toArray(new FormActive[this.formActiveList.size()]));
        }
        try {
            this.formService.saveForm(this.form, "");
            resultStr = "\u64cd\u4f5c\u6210\u529f";
        }
        catch (Exception e) {
            resultStr = "\u64cd\u4f5c\u5931\u8d25" + e.getMessage();
            e.printStackTrace();
            this.addActionError(e.getMessage());
            this.clear();
        }
        al.sendAjaxText(resultStr, ServletActionContext.getResponse());
        return "success";
    }

    /**
     * Same preparation as getInitFormulavalidate, except the text shown is the calculation of the
     * element selected in the session.
     */
    public String getInitCalculation() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        int tmpFormActiveId = 0;
        tmpFormActiveId = this.selectedFormActiveId();
        this.query = "";
        this.form = this.formService.getFormData(this.formId);
        FormActive[] tmps = this.form.getFormActives();
        FormActive temp = null;
        ArrayList al = new ArrayList();
        for (int i = 0; i < tmps.length; ++i) {
            temp = tmps[i];
            if (temp.getFormActiveId() == tmpFormActiveId) {
                this.calculation = temp.getCalculation();
            }
            if (temp.getDataType() == 0 || temp.getDataType() == 5) continue;
            OptionsList ol = new OptionsList();
            ol.setOptionValue(temp.getFieldName());
            ol.setOptionLabel(temp.getLabelName() + "(" + temp.getFieldName() + ")");
            al.add(ol);
        }
        this.form112 = this.formService.getFormData("112");
        this.setOptions(this.form112, "factor", al);
        ServletActionContext.getRequest().setAttribute("calculation", this.calculation);
        ServletActionContext.getRequest().setAttribute("formId", this.formId);
        return "success";
    }

    /**
     * Same check as checkFormulavalidate, applied to calculation.
     */
    public String checkCalculation() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        Ajax al = new Ajax();
        String resultStr = "";
        this.form = this.formService.getFormData(this.formId);
        this.formActiveList = new ArrayList();
        FormActive[] tmps = this.form.getFormActives();
        for (int i = 0; i < tmps.length; ++i) {
            this.formActiveList.add(tmps[i]);
        }
        resultStr = this.toFormula(this.calculation);
        al.sendAjaxText(resultStr, ServletActionContext.getResponse());
        return "success";
    }

    /**
     * Stores calculation on the element selected in the session, saves the form and replies with a
     * success or failure text.
     */
    public String saveCalculation() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        int tmpFormActiveId = this.selectedFormActiveId();
        // Any queued action error, including the one for a missing selection, stops the action
        // here. The first error's text is sent as the reply.
        if (this.hasActionErrors()) {
            new Ajax().sendAjaxText((String)this.getActionErrors().iterator().next(), ServletActionContext.getResponse());
            return "success";
        }
        this.form = this.formService.getFormData(this.formId);
        Ajax al = new Ajax();
        String resultStr = "";
        FormActive[] tmps = this.form.getFormActives();
        FormActive temp = null;
        for (int i = 0; i < tmps.length; ++i) {
            temp = tmps[i];
            // Every element with the selected id receives the text. With id 0 and no match, the
            // form is saved unchanged.
            if (temp.getFormActiveId() != tmpFormActiveId) continue;
            temp.setCalculation(this.calculation);
        }
        try {
            this.formService.saveForm(this.form, "");
            resultStr = "\u64cd\u4f5c\u6210\u529f";
        }
        catch (Exception e) {
            e.printStackTrace();
            resultStr = "\u64cd\u4f5c\u5931\u8d25" + e.getMessage();
            this.addActionError(e.getMessage());
            this.clear();
        }
        al.sendAjaxText(resultStr, ServletActionContext.getResponse());
        return "success";
    }

    public String getFormulavalidate() {
        return this.formulavalidate;
    }

    public void setFormulavalidate(String formulavalidate) {
        if (formulavalidate != null) {
            // Every "#" becomes "+", so "a#b" is stored as "a+b".
            formulavalidate = formulavalidate.replace("#", "+");
        }
        this.formulavalidate = formulavalidate;
    }

    public FormData getForm112() {
        return this.form112;
    }

    public void setForm112(FormData form112) {
        this.form112 = form112;
    }

    public String getCalculation() {
        return this.calculation;
    }

    public void setCalculation(String calculation) {
        if (calculation != null) {
            // Same "#" to "+" replacement as setFormulavalidate.
            calculation = calculation.replace("#", "+");
        }
        this.calculation = calculation;
    }

    public String getButtonFlag() {
        return this.buttonFlag;
    }

    public void setButtonFlag(String buttonFlag) {
        this.buttonFlag = buttonFlag;
    }
}
