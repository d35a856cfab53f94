/*
 * Loads a FormData by formId through FormService and renders it with TagUtil according to
 * formType. formId and formType must be set through the constructor or the setters before
 * getDesignerHtml is called.
 */
package com.core.struts.taglib.third;

import com.core.domain.screen.FormData;
import com.core.service.screen.FormService;

public class DesignerTools {

	private TagUtil tagTtil = new TagUtil();
	
	private FormService formService = new FormService();
	
	private String formId;
	
	private String formType;
	
	public DesignerTools(){}
	
	public DesignerTools(String formId,String formType){
		this.formId = formId;
		this.formType = formType;
	}
	
	
	/**
	 * "propertySeeTag" selects the property view and "recordCountTag" the record view, both
	 * matched ignoring case. Any other type, including null, throws.
	 */
	public String getDesignerHtml() throws Exception{
		FormData form = new FormData();
		form = formService.getFormData(formId);
		StringBuffer sb = new StringBuffer();
		if("propertySeeTag".equalsIgnoreCase(formType)){
			sb.append(tagTtil.getFormHtmlProperty(form, ""));
			tagTtil.getFormHtmlNewForm(form, "");
		}else if("recordCountTag".equalsIgnoreCase(formType)){
			sb.append(tagTtil.getFormHtmlRecord(form, ""));
		}else{
			throw new Exception("表单类型不匹配");
		}
		return sb.toString();
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}
	
	
	
}
