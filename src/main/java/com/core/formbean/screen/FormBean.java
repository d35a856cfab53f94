/*
 * Struts 2 action that searches, views, inserts, updates and deletes FormData through FormService,
 * with the query field carrying the current mode: initForm sets search, viewForm query, insertForm
 * insert, updateForm update and delForm delete. saveForm branches on that mode, running a search
 * or passing a built FormData and the mode to FormService.saveForm. form102, fetched with
 * getFormData("102") when the bean is created, is the template handed to the inherited helpers
 * getFormValue, setObjValue and getObjValue. Every action first initializes ActionContext with the
 * servlet request and response, and every action returns success.
 */
package com.core.formbean.screen;

import app.util.toolkit.Ipage;

import com.core.domain.screen.FormData;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.BaseFormBean;
import com.ibatis.common.util.PaginatedList;

import org.apache.struts2.ServletActionContext;

public class FormBean
  extends BaseFormBean {

    private FormService formService = new FormService();
    private FormData form102 = formService.getFormData("102"); // formData对应的表单
    /**
     * query starts as "query", so validate runs its checks unless an action has switched the mode
     * to "search".
     */
    private String query = "query";
    private FormData form = new FormData();//实例
    private PaginatedList formList;
    private String formId;
    private FormData formSearch;//VO

    public PaginatedList getFormList() {
        return formList;
    }

    public String getQuery() {
        return query;
    }

    public void setForm102(FormData form102) {
        this.form102 = form102;
    }

    public void setFormList(PaginatedList formList) {
        this.formList = formList;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public FormData getForm102() {
        return form102;
    }

    public String getFormId() {
        return formId;
    }

    public FormData getForm() {
        return form;
    }

    public void setForm(FormData form) {
        this.form = form;
    }

    public FormData getFormSearch() {
        return formSearch;
    }

    public void setFormSearch(FormData formSearch) {
        this.formSearch = formSearch;
    }

    public FormBean() {
    }

    public String initForm() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        query = "search";
        formSearch = new FormData();
        return "success";
    }

    public String viewForm() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        query = "query";
        form = formService.getFormData(formId);
        getObjValue(form102, form);
        return "success";
    }

    public String insertForm() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        query = "insert";
        // Replaces form102 with a new fetch instead of reusing the instance created along with the
        // bean.
        form102 = formService.getFormData("102");
        return "success";
    }
    public String updateForm() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        query = "update";
        form = formService.getFormData(formId);
        getObjValue(form102, form);
            return "success";
    }
    public String delForm() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        query = "delete";
        try {
           form.setFormId(formId);
           // The string returned by saveForm is not checked here, so the success message is added
           // whenever no exception is thrown.
           formService.saveForm(form, query);
            addActionMessage("删除成功!");
        } catch (Exception ex) {
            addActionError(ex.getMessage());
        }
        return "success";
    }
    public String saveForm() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
        try {
            if (query.equalsIgnoreCase("search")) {
                getFormValue(form102);
                formSearch = new FormData();
                setObjValue(form102, formSearch);
                formList= formService.getFormList(formSearch);
            } else {
                form = new FormData();
                form.setFormId(formId);
                setObjValue(form102, form);
                if(!query.equalsIgnoreCase("insert")){
                  // Set again after setObjValue so that for update and delete the request's formId
                  // is what gets saved; for insert, whatever setObjValue leaves in place is kept.
                  form.setFormId(formId);
                }
                String reStr = "";
                reStr = formService.saveForm(form, query);
                // A non-empty return is treated as an error message; an empty one means success,
                // after which the mode goes back to search with empty criteria and the list is
                // reloaded.
                if(!reStr.equalsIgnoreCase("")){
                  ActionContext.getActionContext().addSimpleError(reStr);
                  this.addActionError(reStr);
                  clear();
                }else{
                    query = "search";
                    formSearch = new FormData();
                    formList= formService.getFormList(formSearch);
                    this.addActionMessage("操作成功");
                }
            }
            Ipage ipage = this.getIpage();
            // Runs on both branches, counting rows for the current formSearch to set the page
            // total.
            ipage.setPageCounts(formService.getFormCount(formSearch));

        } catch (Exception ex) {
            // Any failure is printed and clear() is called, yet the method still returns success.
            ex.printStackTrace();
            clear();
        }
        return "success";
    }
    public String pageFormList() {
        ActionContext.initialize(ServletActionContext.getRequest(), ServletActionContext.getResponse());
       // Only a numeric page value is acted on; anything else returns success with no change to
       // the list.
       if (this.isNum(getEadis_page())) {
            try {
              getFormValue(form102);
              formSearch = new FormData();
              setObjValue(form102, formSearch);
              formList= formService.getFormList(formSearch);
              query = "search";
              // The page parameter counts from 1 while gotoPage counts from 0, so "3" moves to
              // index 2.
              formList.gotoPage(Integer.parseInt(getEadis_page(), 10) - 1);
              Ipage ipage = this.getIpage();
              ipage.setPageCounts(formService.getFormCount(formSearch));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "success";
    }

    public void validate() {
        // Skipped in search mode; in every other mode getFormValue runs on form102 before
        // validateFormData checks it.
        if (!query.equalsIgnoreCase("search")) {
            getFormValue(form102);
            validateFormData(form102);
        }
    }
}
