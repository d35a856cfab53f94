/*
 * Turns a list of ParmDef parameter definitions into a FormData with one FormActive per parameter,
 * and reads such a form back into a map from field name to initial value. getFormDataByParmDefList
 * fixes the same layout for every field and picks the field type from the parameter's web type.
 * getMapByForm walks the resulting FormActive array.
 */
package com.core.struts;

import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.ParmDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述ParmDef工具类
 */
public class ParmDefUtil {

	public ParmDefUtil() {
	}

	/**
	 * 根据参数列表动态生成表单对象 <br>
	 * @param list 参数列表
	 * @return FormData表单对象
	 */
	public static FormData getFormDataByParmDefList(List<ParmDef> list) {
		// A null list returns null, while an empty list yields a form with an empty FormActive
		// array.
		if (list == null)
			return null;
		List<FormActive> formActiveList = new ArrayList<FormActive>();
		FormData formData = new FormData();
		formData.setFormId("ParmDef");
		formData.setTitle("ParmDef");
		String webType = "";
		// The loop counts from 1 so that i serves directly as both the element id and the row,
		// putting each parameter on its own row.
		for (int i = 1; i <= list.size(); i++) {
			ParmDef parmDef = list.get(i - 1);
			FormActive formActive = new FormActive();
			// 0：表示数据包装类型，0：表示无 1：表示千分
			formActive.setDataType(0);
			// 0：表示左 1：中 2：右
			formActive.setFieldAlign(1);
			// 表示表单式样
			formActive.setFieldCol(2);
			// 表单字段对应列的名称
			formActive.setFieldName(parmDef.getParmCode());
			// 根据webType设置表单字段类型
			webType = parmDef.getWebType();
			// Web type 01 maps to field type 21 and 02 to 3, both taking their size from the
			// parameter's webDic. Web type 03 maps to 1, and any other value to 5. A null web type
			// throws NullPointerException here.
			if (webType.equals("01")) {
				formActive.setFieldType(21);
				formActive.setFieldSize(parmDef.getWebDic());
			} else if (webType.equals("02")) {
				formActive.setFieldType(3);
				formActive.setFieldSize(parmDef.getWebDic());
			} else if (webType.equals("03")) {
				formActive.setFieldType(1);
			} else {
				formActive.setFieldType(5);
			}
			// 表单元素编号
			formActive.setFormActiveId(i);
			// 0：表示左 1：中 2：右 标签字段对齐方式
			formActive.setLabelAlign(3);
			// 表单style style="col-xs-2 col-sm-2 col-md-2
			// col-lg-2"
			formActive.setLabelCol(1);
			// 标签名称
			formActive.setLabelName(parmDef.getParmName());
			// 表示显示的行 解决多行问题
			formActive.setRow(i);
			// 必须输入
			formActive.setMustInput("1");
			// 表单初始化的值
			formActive.setInitValue(parmDef.getParmResult());
			// 合并行数
			formActive.setRowSpan(1);
			// 标签合并列数
			formActive.setLabelColSpan(1);
			// 字段合并列数
			formActive.setFieldColSpan(1);
			// 选择范围 默认为0
			formActive.setSelRange(0);
			// 表单字段的宽度
			formActive.setFieldWidth(50);
			// 标签的宽度
			formActive.setLabelWidth(50);
			// 添加到数组中
			formActiveList.add(formActive);
		}
		// 设置FormActive数组
		formData.setFormActives(formActiveList
				.toArray(new FormActive[formActiveList.size()]));
		return formData;
	}

	/**
	 * 根据表单对象生成form提交参数Map
	 */
	public static Map getMapByForm(FormData formData) {
		if (formData == null)
			return null;
		// 定义form参数
		Map formValueMap = new HashMap();
		FormActive[] formActiveList = formData.getFormActives();
		// Values come from initValue. When two elements share a field name, the later one
		// overwrites the earlier in the map.
		for (int i = 0; i < formActiveList.length; i++) {
			formValueMap.put(formActiveList[i].getFieldName(),
					formActiveList[i].getInitValue());
		}
		return formValueMap;
	}

}
