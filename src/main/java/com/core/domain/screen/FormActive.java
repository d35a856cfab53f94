package com.core.domain.screen;

import java.io.Serializable;
import java.util.List;

/**
 * clone() is a shallow copy, so clones share one optionArray list. FormData.clone depends on each
 * element cloning this way.
 */
public class FormActive implements Serializable,Cloneable {

	/* 标签名称 */
	private String labelName ;

	/* 标签宽度 */
	private  int labelWidth;

	/* 标签对齐 */
	private int labelAlign;

	/* 标签列 */
	private int labelCol; 
	
	/* 标签链接地址 */
	private String labelLink;

	/* 字段名称 */
	private String fieldName;

	/* 字段宽度 
	 * 小于等于十：字段宽度按照字符数计算
	 * 大于十：字段宽度按照像素数计算
	 * */ 
	private int fieldWidth; 

	/* 字段类型 */
	private int fieldType;

	/* 初始化值 */
	private String initValue = "";

	/* 必填（0）、选填（1）、否（2） */
	private String mustInput;

	/* 字段位置 */
	private  int fieldAlign;

	/* 最大长度 */
	private  int maxLength;
	
	/* 数据类型 */
	private int dataType;
	
	/* 字段级别 0：行上方字段，1：行后方字段  */
	private int fieldCol; 
	
	/* 事件onblur */
	private String onblur;

	/* 事件Onclick */
	private String onclick;

	/* 事件onchange */
	private String onchange;

	/* 事件onfocus */
	private String onfocus;

	/* formId */
	private String formId;

	/* readonly */
	private String readonly = "";

	/* row */
	private int row;

	/* formActiveId */
	private int formActiveId;

	/* 字段单位 */
	private String unit;

	/* 选项 */
	private List optionArray; 
	
	/* 几行连续的标签重合，0或1 */
	private int rowSpan;

	/* 标签URL */
	private String alt;
	
	/* 字段跨列数量*/
	private int fieldColSpan;
	
	/* 标签跨列数量*/
	private int labelColSpan;
	
	/* 标签style*/
	private String labelStyle;
	
	/* 字段Style*/
	private String fieldStyle;
	
	/* 标签位置*/
	private int labelDirect;
	
	/* 参数1 */
	private String para = "";
	
	/* 参数2 */
	private String para2;
	
	/* 选项范围，0为静态；1：SQL，静太数据来源[表名，标签字段，值字段]；动态-SQL语句和值的一个对应 */
	private int selRange;
	
	/* 取消标签sql新标签属性样式*/
	private boolean merged = false; 
	
	/* 下拉列表的显示内容*/
	private int displayContent;
	
	/*输出校验错误信息*/
	private String errorDes;
	
	/*字段大小*/
	private String fieldSize;
	
	/*按键弹起触发的JS*/
	private String onkeyup;
	
	private String onkeydown;
	
	private String onkeypress;
	
	private String onmousedown;
	
	private String calculationType;
	
	private String calculation;
	
	private String buttonCondition;
	
	private String textAreaFieldRows;
	
	/*计算字段所需的JavaScript*/
	private String calculationShow;
	
	/*选项横向排列 0：不横向 1：横向*/
	private String horVer;
	
	/*权限*/
	private String writeAuth;
	
	/*小数点截取*/
	private String cutOff;

	
	/**
	 * 方法描述：从另一个对象设置标签值
	 * @param fa
	 */
	public void copyLabel(FormActive fa) {
		// Copies only row placement, label layout, mustInput, formActiveId and alt. Field
		// settings, events and options keep this object's values.
		this.row = fa.row;
		this.rowSpan = fa.rowSpan;
		this.labelAlign = fa.labelAlign;
		this.labelCol = fa.labelCol;
		this.labelColSpan = fa.labelColSpan;
		this.labelDirect = fa.labelDirect;
		this.labelLink = fa.labelLink;
		this.labelName = fa.labelName;
		this.labelStyle = fa.labelStyle;
		this.labelWidth = fa.labelWidth;
		this.mustInput = fa.mustInput;
		// After copying, both objects carry the same formActiveId.
		this.formActiveId = fa.formActiveId;
		this.alt = fa.alt;
	}
	
	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}
    /**
     * @return Returns the fieldName.
     */
    public String getFieldName() {
        return fieldName;
    }
    /**
     * @param fieldName The fieldName to set.
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    /**
     * @return Returns the fieldAlign.
     */
    public  int getFieldAlign() {
        return fieldAlign;
    }
    /**
     * @param fieldAlign The fieldAlign to set.
     */
    public  void setFieldAlign( int fieldAlign) {
        this.fieldAlign = fieldAlign;
    }
    /**
     * @return Returns the dataType.
     */
    public int getDataType() {
        return dataType;
    }
    /**
     * @param dataType The dataType to set.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * @return Returns the fieldCol.
     */
    public int getFieldCol() {
        return fieldCol;
    }
    /**
     * @param fieldCol The fieldCol to set.
     */
    public void setFieldCol(int fieldCol) {
        this.fieldCol = fieldCol;
    }

    /**
     * @return Returns the fieldType.
     */
    public int getFieldType() {
        return fieldType;
    }
    /**
     * @param fieldType The fieldType to set.
     */
    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * @return Returns the fieldWidth.
     */
    public int getFieldWidth() {
        return fieldWidth;
    }
    /**
     * @param fieldWidth The fieldWidth to set.
     */
    public void setFieldWidth(int fieldWidth) {
        // The unit changes at the boundary: 10 is read as ten characters, 11 as eleven pixels.
        this.fieldWidth = fieldWidth;
    }
    /**
     * @return Returns the initValue.
     */
    public String getInitValue() {
        // Starts as "", not null, until a value is set.
        return initValue;
    }
    /**
     * @param initValue The initValue to set.
     */
    public void setInitValue(String initValue) {
        this.initValue = initValue;
    }
    /**
     * @return Returns the labelAlign.
     */
    public int getLabelAlign() {
        return labelAlign;
    }
    /**
     * @param labelAlign The labelAlign to set.
     */
    public void setLabelAlign(int labelAlign) {
        this.labelAlign = labelAlign;
    }
	

	/**
	 * @return Returns the labelCol.
	 */
	public int getLabelCol() {
		return labelCol;
	}
	/**
	 * @param labelCol The labelCol to set.
	 */
	public void setLabelCol(int labelCol) {
		this.labelCol = labelCol;
	}
	/**
	 * @return Returns the labelLink.
	 */
	public String getLabelLink() {
		return labelLink;
	}
	/**
	 * @param labelLink The labelLink to set.
	 */
	public void setLabelLink(String labelLink) {
		this.labelLink = labelLink;
	}

	/**
     * @return Returns the labelName.
     */
    public String getLabelName() {
        return labelName;
    }
    /**
     * @param labelName The labelName to set.
     */
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
    /**
     * @return Returns the labelWidth.
     */
    public int getLabelWidth() {
        return labelWidth;
    }
    /**
     * @param labelWidth The labelWidth to set.
     */
    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }
    /**
     * @return Returns the maxLength.
     */
    public int getMaxLength() {
        return maxLength;
    }
    /**
     * @param maxLength The maxLength to set.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
    /**
     * @return Returns the mustInput.
     */
    public String getMustInput() {
        return mustInput;
    }
    /**
     * @param mustInput The mustInput to set.
     */
    public void setMustInput(String mustInput) {
        this.mustInput = mustInput;
    }
    /**
     * @return Returns the onblur.
     */
    public String getOnblur() {
        return onblur;
    }
    /**
     * @param onblur The onblur to set.
     */
    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }
    /**
     * @return Returns the onchange.
     */
    public String getOnchange() {
        return onchange;
    }
    /**
     * @param onchange The onchange to set.
     */
    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }
    /**
     * @return Returns the onclick.
     */
    public String getOnclick() {
        return onclick;
    }
    /**
     * @param onclick The onclick to set.
     */
    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }
    /**
     * @return Returns the onfocus.
     */
    public String getOnfocus() {
        return onfocus;
    }
    /**
     * @param onfocus The onfocus to set.
     */
    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }
    /**
     * @return Returns the formId.
     */
    public String getFormId() {
    		// Trims on every read, and throws NullPointerException while formId is unset.
    		// FormData.getFormId does not trim.
    		return formId.trim();
    }
    /**
     * @param formId The formId to set.
     */
    public void setFormId(String formId) {
        this.formId = formId;
    }
    /**
     * @return Returns the readonly.
     */
    public String getReadonly() {
        // Starts as "", not null; the other event and style strings start as null.
        return readonly;
    }
    /**
     * @param readonly The readonly to set.
     */
    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }
    /**
     * @return Returns the row.
     */
    public int getRow() {
        return row;
    }
    /**
     * @param row The row to set.
     */
    public void setRow(int row) {
        this.row = row;
    }
    /**
     * @return Returns the formActiveId.
     */
    public int getFormActiveId() {
        return formActiveId;
    }
    /**
     * @param formActiveId The formActiveId to set.
     */
    public void setFormActiveId(int formActiveId) {
        this.formActiveId = formActiveId;
    }
	public String getUnit() {
		return unit;
	}
	public List getOptionArray() {
		return optionArray;
	}
	public String getPara() {
		// Starts as "", while para2 starts as null.
		return para;
	}
	public String getFieldStyle() {
		return fieldStyle;
	}
	public String getLabelStyle() {
		return labelStyle;
	}
	public int getFieldColSpan() {
		return fieldColSpan;
	}
	public int getLabelColSpan() {
		return labelColSpan;
	}
	public int getRowSpan() {
		return rowSpan;
	}
	/**
	 * False unless set.
	 */
	public boolean isMerged() {
		return merged;
	}
	public int getLabelDirect() {
		return labelDirect;
	}
	public int getDisplayContent() {
		return displayContent;
	}
	public int getSelRange() {
		return selRange;
	}
	public String getErrorDes() {
		return errorDes;
	}
	public String getFieldSize() {
		return fieldSize;
	}
	public String getPara2() {
		return para2;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setOptionArray(List optionArray) {
		this.optionArray = optionArray;
	}
	public void setPara(String para) {
		this.para = para;
	}
	public void setFieldStyle(String fieldStyle) {
		this.fieldStyle = fieldStyle;
	}
	public void setLabelStyle(String labelStyle) {
		this.labelStyle = labelStyle;
	}
	public void setFieldColSpan(int fieldColSpan) {
		this.fieldColSpan = fieldColSpan;
	}
	public void setLabelColSpan(int labelColSpan) {
		this.labelColSpan = labelColSpan;
	}
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}
	public void setMerged(boolean merged) {
		this.merged = merged;
	}
	public void setLabelDirect(int labelDirect) {
		this.labelDirect = labelDirect;
	}
	public void setDisplayContent(int displayContent) {
		this.displayContent = displayContent;
	}
	public void setSelRange(int selRange) {
		this.selRange = selRange;
	}
	public void setErrorDes(String errorDes) {
		this.errorDes = errorDes;
	}
	public void setFieldSize(String fieldSize) {
		this.fieldSize = fieldSize;
	}
	public void setPara2(String para2) {
		this.para2 = para2;
	}
	public String getOnkeyup() {
		return onkeyup;
	}
	public void setOnkeyup(String onkeyup) {
		this.onkeyup = onkeyup;
	}
	public String getOnkeydown() {
		return onkeydown;
	}
	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}
	public String getOnkeypress() {
		return onkeypress;
	}
	public void setOnkeypress(String onkeypress) {
		this.onkeypress = onkeypress;
	}
	public String getOnmousedown() {
		return onmousedown;
	}
	public void setOnmousedown(String onmousedown) {
		this.onmousedown = onmousedown;
	}
	public String getCalculationType() {
		return calculationType;
	}
	public void setCalculationType(String calculationType) {
		this.calculationType = calculationType;
	}
	public String getCalculation() {
		return calculation;
	}
	public void setCalculation(String calculation) {
		this.calculation = calculation;
	}
	public String getButtonCondition() {
		return buttonCondition;
	}
	public void setButtonCondition(String buttonCondition) {
		this.buttonCondition = buttonCondition;
	}
	public String getTextAreaFieldRows() {
		return textAreaFieldRows;
	}
	public void setTextAreaFieldRows(String textAreaFieldRows) {
		this.textAreaFieldRows = textAreaFieldRows;
	}
	/**
	 * Only field references are copied, so the clone and the source share the same optionArray
	 * list.
	 */
	public Object clone() throws CloneNotSupportedException {  
        return super.clone();  
    }

	public String getCalculationShow() {
		return calculationShow;
	}
	public void setCalculationShow(String calculationShow) {
		this.calculationShow = calculationShow;
	}
	/**
	 * Stored as a String; compare it with CoreConstant.HOR_VER_0 or HOR_VER_1 using equals.
	 */
	public String getHorVer() {
		return horVer;
	}
	public void setHorVer(String horVer) {
		this.horVer = horVer;
	}
	public String getWriteAuth() {
		return writeAuth;
	}
	public void setWriteAuth(String writeAuth) {
		this.writeAuth = writeAuth;
	}
	public String getCutOff() {
		return cutOff;
	}
	public void setCutOff(String cutOff) {
		this.cutOff = cutOff;
	}

}
