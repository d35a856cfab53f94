/*
 * Renders a form's HTML outside a JSP page. It creates the tag class named by formTypeTag and
 * calls that tag's getFormHtmlAjax with the FormData and a query string. One overload loads the
 * FormData by id through FormService; the other takes it directly and turns a null query into
 * "query". An unrecognised tag name yields an empty string, as does "thirdTableTag".
 */
package com.core.struts.taglib;

import com.core.domain.screen.FormData;
import com.core.service.screen.FormService;
import com.core.struts.taglib.third.BigFormTag;
import com.core.struts.taglib.third.BootstarpTag;
import com.core.struts.taglib.third.PropertySeeTag;
import com.core.struts.taglib.third.RecordCountTag;

public class JsonFormUtil {
	
	/**
	 * 由于采用json方式生成表单，无法采用自定义标签，所以采取此方式
	 * @param formId
	 * @param formTypeTag
	 * @param query
	 * @return
	 * @throws Exception
	 */
	public  String getJsonStr(String formId,String formTypeTag,String query) throws Exception{

		// A null id or tag name returns an empty string. query is passed on unchanged, even when
		// it is null.
		if(formId==null||formTypeTag==null)return "";
		FormService formService = new FormService();
		FormData formObj = formService.getFormData(formId);
		
		String result = "";
		
		if(formTypeTag.equals("propertySeeTag")){
			PropertySeeTag pst = new PropertySeeTag();
			result = pst.getFormHtmlAjax(formObj, query);
		}else if(formTypeTag.equals("thirdTableTag")){
			// 表格类型不在此生成
		}else if(formTypeTag.equals("formTag")){
			FormTag formTag = new FormTag();
			result = formTag.getFormHtmlAjax(formObj, query);
		}else if(formTypeTag.equals("recordCountTag")){		
			RecordCountTag rct = new RecordCountTag();
			result = rct.getFormHtmlAjax(formObj, query);
		}else if(formTypeTag.equals("bigFormTag")){		
			BigFormTag bft = new BigFormTag();
			result = bft.getFormHtmlAjax(formObj, query);
		}else if(formTypeTag.equals("bootstarpTag")){		
			BootstarpTag bt = new BootstarpTag();
			result = bt.getFormHtmlAjax(formObj, query);
		}
		return result;
	}
	
	
	/**
	 * 由于采用json方式生成表单，无法采用自定义标签，所以采取此方式
	 * @param formObj
	 * @param formTypeTag
	 * @param query
	 * @return
	 * @throws Exception
	 */
	public  String getJsonStr(FormData formObj,String formTypeTag,String query) throws Exception{

		if(formObj==null)return "";
		// Unlike the id-based overload, a null query becomes "query" here. formTypeTag is not
		// null-checked, so it must be supplied.
		if(query==null)query="query";
		
		String result = "";
		
		if(formTypeTag.equals("propertySeeTag")){
			PropertySeeTag pst = new PropertySeeTag();
			result = pst.getFormHtmlAjax(formObj, query);
		}else if(formTypeTag.equals("formTag")){
			FormTag formTag = new FormTag();
			result = formTag.getFormHtmlAjax(formObj, query);
		}else if(formTypeTag.equals("recordCountTag")){		
			RecordCountTag rct = new RecordCountTag();
			result = rct.getFormHtmlAjax(formObj, query);
		}else if(formTypeTag.equals("bigFormTag")){		
			BigFormTag bft = new BigFormTag();
			result = bft.getFormHtmlAjax(formObj, query);
		}else if(formTypeTag.equals("bootstarpTag")){		
			BootstarpTag bt = new BootstarpTag();
			result = bt.getFormHtmlAjax(formObj, query);
		}
		return result;
	}

}
