/*
 * Backs a screen that lists the values of one option and deletes single values from it. initOption
 * loads three form definitions and fetches the option's values into optionList and whOptionList,
 * so the other actions depend on the lists and forms it sets. optionPageList pages through
 * optionList. delOptionValue takes the value to delete from form99 and removes it from
 * whOptionList and through OptionService. validate reads query and whQuery to decide which forms
 * to check.
 */
package com.core.formbean.screen;

import com.core.domain.screen.FormData;
import com.core.domain.screen.Option;
import com.core.domain.screen.OptionsList;
import com.core.service.screen.FormService;
import com.core.service.screen.OptionService;
import com.core.struts.BaseFormBean;
import com.ibatis.common.util.PaginatedList;

public class OptionBean extends BaseFormBean {

	private FormService formService=new FormService();
	private OptionService optionService=new OptionService();
	private FormData form100;
	private String query;
	
	private OptionsList optionsList;
	private FormData form98;
	private FormData form99;
	private String whQuery;
	private OptionsList whOptions;
	private PaginatedList whOptionList;
	private String page;
	private PaginatedList optionList;
	private String optionId;
	private Option option;
	
	
	public PaginatedList getWhOptionList() {
		return whOptionList;
	}

	public FormData getForm100() {
		return form100;
	}

	public String getPage() {
		return page;
	}

	public String getWhQuery() {
		return whQuery;
	}

	public String getQuery() {
		return query;
	}

	public String getOptionId() {
		return optionId;
	}

	public PaginatedList getOptionList() {
		return optionList;
	}

	public FormData getForm98() {
		return form98;
	}
	public void setForm99(FormData form99) {
		this.form99 = form99;
	}
	

	public void setWhOptionList(PaginatedList whOptionList) {
		this.whOptionList = whOptionList;
	}

	public void setForm100(FormData form100) {
		this.form100 = form100;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setWhQuery(String whQuery) {
		this.whQuery = whQuery;
	}

	public void setQuery(String query) {
		// Setting query clears whQuery, so the framework's setter order decides whether a whQuery
		// sent in the same request survives to validate.
		this.whQuery=null;
		this.query = query;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public void setOptionList(PaginatedList optionList) {
		this.optionList = optionList;
	}

	public void setForm98(FormData form98) {
		this.form98 = form98;
	}

	public FormData getForm99() {
		return form99;
	}

	/**
	 * Sets query to "search", so validate skips the form100 check. Each list field is filled by
	 * its own service call.
	 */
	public String initOption(){
		query="search";
		optionsList=new OptionsList();
		option=new Option();
		form100=formService.getFormData("100");
		form98=formService.getFormData("98");
		form99=formService.getFormData("99");
		// The lookup option carries both the id and the values fetched for it, and
		// getOptionsByOptionId is then queried with it.
		option.setOptionId(optionId);
		option.setOptionsList(optionService.getOptions(optionId));
		optionList=optionService.getOptionsByOptionId(option);
		whOptionList=optionService.getOptionsByOptionId(option);
		return "success";
	}
	
	
	public String optionPageList(){
		// page is 1-based and gotoPage is 0-based, so page "3" goes to index 2. If isNum rejects
		// page, the list stays where it is.
		if(isNum(page)){
			optionList.gotoPage(Integer.parseInt(page,10)-1);
		}
		return "success";
	}
	
	//删除某个选项 whOptions.getOptionValue()
	public String delOptionValue(){
		// getFormValue fills form99, and setObjValue copies it onto a fresh OptionsList. Its
		// optionValue names the value to delete.
		getFormValue(form99);
		whOptions=new OptionsList();
		setObjValue(form99,whOptions);
		for(int i=0;i<whOptionList.size();i++){
			OptionsList ol=(OptionsList)whOptionList.get(i);
			// Matching ignores case, so "Red" also removes an entry stored as "red".
			if(ol.getOptionValue().equalsIgnoreCase(whOptions.getOptionValue())){
				whOptionList.remove(i);
			}
		}
		// A failed delete becomes an action error. The in-memory removal above is kept and
		// "success" is still returned.
		try{
			optionService.delOptionValue(optionId,whOptions.getOptionValue());
		}catch(Exception ex){
			addActionError(ex.getMessage());
		}
		return "success";
	}
	
	/**
	 * Several branches can run in one pass. A null query fails the first test without throwing,
	 * because the literal is the receiver.
	 */
	public void validate(){	
		if("insert".equalsIgnoreCase(query)){
			getFormValue(form100);
			validateFormData(form100);
		}
		if(whQuery!=null)
			if(whQuery.equalsIgnoreCase("insert")){
				getFormValue(form99);
				validateFormData(form99);
			}else if(whQuery.equalsIgnoreCase("save")){
				getFormValue(form98);
				validateFormData(form98);
			}
	}
	
}
