package com.core.domain.screen;

import java.io.Serializable;

public class FormData implements Serializable,Cloneable {

	/* 表单标题 */
	private String title;
	
	/* 是否输出表单标题 */
	private String formTitleShowFlag;
	
	/* 表单ID */
	private String formId; 
	
	/* 表单字段数组 */
	private FormActive[] formActiveArray; 

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title  The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return Returns the formId.
	 */
	public String getFormId() {
		return formId;
	}
	/**
	 * @param formId The formId to set.
	 */
	public void setFormId(String formId) {
		this.formId = formId;
	}
	/**
	 * @return Returns the formActives.
	 */
	public FormActive[] getFormActives() {
		// Returns the stored array itself, so changes to its elements show up in this FormData.
		return formActiveArray;
	}
	/**
	 * @param formActives The formActives to set.
	 */
	public void setFormActives(FormActive[] formActives) {
		this.formActiveArray = formActives;
	}
    /**
	 * @return the formTitleShowFlag
	 */
	public String getFormTitleShowFlag() {
		return formTitleShowFlag;
	}
	/**
	 * @param formTitleShowFlag the formTitleShowFlag to set
	 */
	public void setFormTitleShowFlag(String formTitleShowFlag) {
		this.formTitleShowFlag = formTitleShowFlag;
	}

    /**
     * 深度复制一个FormData，否则显示多个同样的表单的时候会出问题
     * 
     * @return java.lang.Object
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException { 
        // super.clone copies the array reference; the array is replaced below so copies do not
        // share elements.
        FormData newFormData = (FormData) super.clone(); 
        
        // Throws NullPointerException if no field array was set, and again at an element that is
        // null.
        FormActive[] oldFaArray = newFormData.getFormActives();
        FormActive[] newFaArray = new FormActive[oldFaArray.length];
        
        for (int i = 0; i < oldFaArray.length; i++) {
            // Each element is copied shallowly, so copies still share their optionArray lists.
            newFaArray[i] = (FormActive)oldFaArray[i].clone();
        }
        newFormData.setFormActives(newFaArray);
        return newFormData;
    }
}
