/*
 * Moves values between HTTP request parameters, form specs (a FormData holding an array of
 * FormActive field descriptors) and domain beans, and validates what was entered. A typical path
 * loads a spec through FormService and fills each FormActive's initValue from the request or a
 * map. It then validates those values and copies them onto a bean with setObjValue. getObjValue
 * runs the reverse and scales stored numbers back to display units. In every method, numeric
 * field-type and data-type codes pick the conversion, and validation errors go both to the
 * action's field and action error collections and to an HTML string kept on the instance.
 */
package com.core.struts;

import app.base.BaseAction;
import app.base.StringTimeStampTools;

import com.core.base.CoreConstant;
import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.FormDataList;
import com.core.domain.screen.OptionsList;
import com.core.service.screen.FormService;
import com.core.struts.httpmap.ParameterMap;
import com.core.util.Tools;
import com.ibatis.common.beans.ProbeFactory;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

/**
 * Base action for form-driven screens, whose subclasses call the protected helpers. Bean
 * properties are read and written by name through the iBATIS Probe, so field names in the spec
 * must match bean property names.
 */
public class BaseFormBean extends BaseAction {

	/**
	 * Shared utility singleton used for date conversion and the type checks in checkDataType.
	 */
	private Tools tools = Tools.getInstance();
	/**
	 * Created with each action instance and used only to load form specs by id.
	 */
	private FormService formService = new FormService();
	/**
	 * Read once when the action is built. When it is "true" and the form id starts with "acc",
	 * data type 6 passes through as a raw string in both directions.
	 */
	private String hesuanFlag = SystemData.getHesuanFlag();
	/**
	 * Collects HTML messages, each ending in "<br>", from every validation call on this instance.
	 * Nothing in this class clears it, so a reused instance returns the messages of all earlier
	 * validations too.
	 */
	private String formulavaliErrorMsg = "";
	
	/**
	 * 通过表单规范信息，和http，填写表单值,返回一个填充好的表单
	 * @param formData
	 * @return
	 */
	protected FormData getFormValue(FormData formData){
		// Fills the spec in place and returns the same object. A null spec or an empty active
		// array comes back unchanged.
		if (formData != null) {
			FormActive[] fas = formData.getFormActives();
			if (fas != null && fas.length > 0) {
				ActionContext ctx = ActionContext.getActionContext();
				for (int i = 0; i < fas.length; i++) {
					// Starts empty for every field. A field with a blank name therefore ends with
					// an empty initValue, because the store at the end of the loop runs
					// regardless.
					String value = "";
					String fileName = fas[i].getFieldName();
					if (fileName != null && ! fileName.equalsIgnoreCase("")) {
						fileName = fileName.trim();
						
						switch(fas[i].getFieldType()){
						case 3://多选下拉框
						case 31://checkbox
						case 32://复选框
							// The cast to ParameterMap gives access to every value posted under
							// one name. Each value is followed by "|", so ["A","B"] becomes
							// "A|B|". When nothing arrives the field becomes "" rather than
							// keeping its initValue.
							ParameterMap pm = (ParameterMap)ctx.getParameterMap();
							String[] values = (String[])pm.getValues(fileName);
							if(values!=null){
								for(int k=0;k<values.length;k++){
									value += values[k]+"|";
								}
							}
							break;
						case 91://电话专用类型
							try{
								// The number is posted as separate parameters, each named by the
								// field plus a CoreConstant.TelField suffix. If a part is missing,
								// its toString throws and the catch keeps the existing initValue.
								String serialVal = ctx.getParameterMap().get(fileName+CoreConstant.TelField[0]).toString();
								String opNumberVal = ctx.getParameterMap().get(fileName+CoreConstant.TelField[1]).toString();
								value = serialVal+"-"+opNumberVal;
							}catch(Exception ex){
								value = fas[i].getInitValue();
							}
						 
							break;
						case 92://电话专用类型
							try{
								// Same as the two-part case but with three parts joined by "-", so
								// "010", "1234" and "56" give "010-1234-56".
								String serialNumber = ctx.getParameterMap().get(fileName+CoreConstant.TelField[0]).toString();
								String opNumber = ctx.getParameterMap().get(fileName+CoreConstant.TelField[1]).toString();
								String tailNumber = ctx.getParameterMap().get(fileName+CoreConstant.TelField[2]).toString();
								value = serialNumber+"-"+opNumber+"-"+tailNumber;
							}catch(Exception ex){
								value = fas[i].getInitValue();
							}
						
							break;
						default: 
							try {
								// A missing parameter makes toString throw, which keeps the
								// configured initValue as the default.
								value = ctx.getParameterMap().get(fileName).toString();
							} catch (Exception ex) {
								value = fas[i].getInitValue();
							}
							int dataType = formData.getFormActives()[i]
									.getDataType();
							switch (dataType) {
							case 1:
								break;
							case 12: // 货币类型
								// Currency input may carry grouping separators, and stripping them
								// lets setObjValue parse it: "1,234.50" becomes "1234.50".
								value = value.replaceAll(",", "");
								break;
							case 3:
								break;
							}

							break;
						}
							
					} 
					// Runs for every index, so the active array keeps its order and length.
					formData.getFormActives()[i].setInitValue(value);	
				}
				return formData;
			}
		}
		return formData;
	}
	 
	/**
	 * 根据FormData中的各字段名称，将其值设置到object对象的属性中去
	 * @param formData 表单规范信息和值
	 * @param object 与表单对应的对象属性
	 */
	protected void setObjValue(FormData formData, Object object) {
		// Copies each active's initValue onto the bean property of the same name, converting by
		// data type. Each conversion and set has its own try, so one failing field does not stop
		// the others.
		if (formData != null && object != null) {
			for (int i = 0; i < formData.getFormActives().length; i++) {
				String fieldName = formData.getFormActives()[i].getFieldName();
				String value = formData.getFormActives()[i].getInitValue();
				// Field type 90 is never written to the bean.
				if (formData.getFormActives()[i].getFieldType() == 90) {
					continue;
				}
				if(value!=null){
					value = value.trim();
				}else{
					value = "";
				}
				// The pseudo-field "formulavalidate" holds validation formulas, not data, so it is
				// never copied to the bean.
				if (fieldName != null && ! fieldName.equalsIgnoreCase("")&&!fieldName.equals("formulavalidate")) {
					fieldName = fieldName.trim();
					try {
						Object obj = new Object();
						switch (formData.getFormActives()[i].getDataType()) {
						case 1:
							// Empty numeric input becomes zero, so clearing a field stores 0
							// rather than leaving the old value. Text that is not a number throws
							// in the constructor, and the outer catch skips this property.
							if (value.equalsIgnoreCase(""))
								value = "0";
							obj = new Integer(value);
							break;
						case 2:
							if (value.equalsIgnoreCase(""))
								value = "0";
							obj = new Long(value);
							break;
						case 3:
							if (value.equalsIgnoreCase(""))
								value = "0";
							obj = new Double(value);
							break;
						case 4:
							if (value.equalsIgnoreCase(""))
								value = "0";
							obj = new Float(value);
							break;
						case 5:
							if (value.equalsIgnoreCase(""))
								value = "false";
							// new Boolean is true only for "true", ignoring case. Any other text,
							// such as "yes" or "1", gives false.
							obj = new Boolean(value);
							break;
						case 6:
							try{
								//acc开头的表单且核算标志为true时保留原值，否则转换
								if(formData.getFormId().startsWith("acc")&&hesuanFlag.equals("true")){
									obj = value;
								}else{
									obj = tools.getYYYYMMDD(value);
								}
								// When the getter type is int or Integer, the converted value is
								// parsed again as an integer. Any failure in this case writes null
								// to the property instead of leaving it alone.
								if(ProbeFactory.getProbe().getPropertyTypeForGetter(object,fieldName).toString().contains("int")||ProbeFactory.getProbe().getPropertyTypeForGetter(object,fieldName).toString().contains("Integer")){
									obj = Integer.parseInt(obj.toString());
								}
							}catch(Exception e){
								obj=null;
							}
							
							break;
						case 8:// 利率
							if (value.equalsIgnoreCase(""))
								value = "0";
							obj = new Double(value);
							break;
						case 9:// 汇率
							if (value.equalsIgnoreCase(""))
								value = "0";
							obj = new Double(value);
							break;
						case 12: // 货币类型
							if (value.equalsIgnoreCase(""))
								value = "0";
							obj = new Double(value);
							break;
						case 13:// 百分比
							if (value.equalsIgnoreCase(""))
								value = "0";
							// Scales the display unit to the stored unit through
							// DoubleUtil.amtMult. A percentage entered as 5 is stored as 0.05, and
							// getObjValue multiplies by 100 to show it again.
							obj = new Double(DoubleUtil.amtMult(new Double(value)
									.doubleValue(), 0.01));
							break;
						case 14:// 成
							if (value.equalsIgnoreCase(""))
								value = "0";
							// A value in tenths entered as 3 is stored as 0.3.
							obj = new Double(DoubleUtil.amtMult(new Double(value)
									.doubleValue(), 0.1));
							break;
						case 15:// 万（元）
							if (value.equalsIgnoreCase(""))
								value = "0";
							// Amounts entered in units of ten thousand are stored in base units,
							// so 3 becomes 30000.0.
							obj = new Double(DoubleUtil.amtMult(new Double(value)
									.doubleValue(), 10000));
							break;
						case 16:// 亿（元）
							if (value.equalsIgnoreCase(""))
								value = "0";
							// Amounts entered in units of one hundred million: 2 becomes
							// 200000000.0.
							obj = new Double(DoubleUtil.amtMult(new Double(value)
									.doubleValue(), 100000000));
							break;
						case 17:// 百分之
							if (value.equalsIgnoreCase(""))
								value = "0";
							obj = new Double(DoubleUtil.amtMult(new Double(value)
									.doubleValue(), 0.01));
							break;
						case 18:// 千分之
							if (value.equalsIgnoreCase(""))
								value = "0";
							// Per-mille input: 5 becomes 0.005.
							obj = new Double(DoubleUtil.amtMult(new Double(value)
									.doubleValue(), 0.001));
							break;
						case 19:// 万分之
							if (value.equalsIgnoreCase(""))
								value = "0";
							// Per-ten-thousand input: 5 becomes 0.0005.
							obj = new Double(DoubleUtil.amtMult(new Double(value)
									.doubleValue(), 0.0001));
							break;
						case 20:// 日期
							try{
								// The field's para holds a SimpleDateFormat pattern, and
								// yyyy-MM-dd is used when it is blank.
								String para = formData.getFormActives()[i].getPara();
								if(para==null||para.trim().equals("")){
									para = "yyyy-MM-dd";
								}
								SimpleDateFormat sdf=new SimpleDateFormat(para);
								Date dateObj=sdf.parse(value);
								// The getter type decides the stored class. A type name containing
								// "Date" gets the parsed Date, one containing "Timestamp" gets a
								// Timestamp with the same milliseconds, and any other keeps the
								// string. An unparsable date writes null.
								if(ProbeFactory.getProbe().getPropertyTypeForGetter(object,fieldName).toString().contains("Date")){
									obj = dateObj;
								}else if(ProbeFactory.getProbe().getPropertyTypeForGetter(object,fieldName).toString().contains("Timestamp")){
									
									obj = new Timestamp(dateObj.getTime());
								}else{
									obj = value;
								}
							}catch(Exception e){
								obj=null;
							}
							break;
						case 30:
							String para = formData.getFormActives()[i].getPara();
							if(para==null||para.trim().equals("")){
								para = "yyyy-MM-dd";
							}
							// Conversion is handed to StringTimeStampTools with the field's
							// pattern, defaulting to yyyy-MM-dd.
							obj = StringTimeStampTools.getInstance().changeValueByPara(value, para);
							break;
						default:
							obj = value;

						}
						// The Probe sets the property by name. An unknown property throws and is
						// caught below.
						ProbeFactory.getProbe().setObject(object, fieldName, obj);
					} catch (Exception e) {
						// Failures are printed only when SystemData's FormEleShow flag is the
						// string "true". Otherwise they are dropped without a trace.
						if((SystemData.getFormEleShow()!=null
								&&SystemData.getFormEleShow().equals("true"))){
							System.out.println(fieldName + "属性赋值报错" +e.getMessage());
						}

					}
				}

			}
		}
	}
	
	/**
	 * 将object中的属性值，赋值到Formdata中去
	 * @param formData
	 * @param object
	 */
	protected  void getObjValue(FormData formData, Object object){
		// Reverse of setObjValue: reads each named property from the bean, turns it into display
		// text by data type and stores it as the active's initValue.
		if (formData != null && object != null) {
			for (int i = 0; i < formData.getFormActives().length; i++) {
				String fieldName = formData.getFormActives()[i].getFieldName();
				int dataType = formData.getFormActives()[i].getDataType();
				String value = "";
				if (fieldName != null && ! fieldName.equalsIgnoreCase("")&&!fieldName.equals("formulavalidate")) {
					fieldName = fieldName.trim();
					try {
						// A null property leaves value as "", so the field shows empty rather than
						// "null".
						Object o = ProbeFactory.getProbe().getObject(object,fieldName);
						switch(dataType){
						case 6:
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								//acc开头的表单且核算标志为true时保留原值，否则转换
								if(!formData.getFormId().startsWith("acc")||!hesuanFlag.equals("true")){
									value = tools.getStr(value);
								}				
							}
							break;
						case  13://百分比
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								// Scales stored fractions back to display units, so 0.05 comes
								// back as "5.0"; Double.toString keeps at least one decimal digit.
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),100))).toString();
							}
							break;
						case 14:// 成
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),10))).toString();
							}
							break;	
						case 15:// 万（元）
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								// Divides by ten thousand, so 12345 is shown as 1.2345. The
								// DecimalFormat then keeps two to seven decimals, so 20000 gives
								// "2.00".
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),0.0001))).toString();
								if(value != null && !value.equals("")){
									DecimalFormat df = new DecimalFormat("##0.00#####");
									value = df.format(Double.parseDouble(value));
								}
							}
							break;	
						case 16:// 亿（元）
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),0.00000001))).toString();
							}
							break;	
						case 17:// %
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),100))).toString();
							}
							break;
						case 18:// ‰
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),1000))).toString();
							}
							break;
						case 19://万分之
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),10000))).toString();
							}
							break;
						case 20:// 日期
							if(o!=null){
								String para = formData.getFormActives()[i].getPara();
								if(para==null||para.trim().equals("")){
									para = "yyyy-MM-dd";
								}
								SimpleDateFormat sdf=new SimpleDateFormat(para);
								// Only Date and Timestamp properties are formatted with the
								// pattern, and a Timestamp is turned into a Date first. Any other
								// property type leaves the field empty.
								if(ProbeFactory.getProbe().getPropertyTypeForGetter(object,fieldName).toString().contains("Date")){
									value = sdf.format(o);
								}else if(ProbeFactory.getProbe().getPropertyTypeForGetter(object,fieldName).toString().contains("Timestamp")){
									if(o instanceof Timestamp){
										Timestamp tmp = ((Timestamp)o);
										Date dt = new Date(tmp.getTime());
										value = sdf.format(dt);
									}
								}
							}
							
							break;	
						case 30:
							if(o!=null){
								String para = formData.getFormActives()[i].getPara();
								if(para==null||para.trim().equals("")){
									para = "yyyy-MM-dd";
								}
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								// Converts back to form text with the same pattern used on the way
								// in.
								value = StringTimeStampTools.getInstance().changeValueByParaToForm(value, para);
							}
							
							break;
						default:
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
							}else{
								value = "";
							}
							
						}
						// Only reached when no conversion threw. After an exception the active
						// keeps whatever initValue it had before.
						formData.getFormActives()[i].setInitValue(value);	
					} catch (Exception e) {
						if((SystemData.getFormEleShow()!=null
								&&SystemData.getFormEleShow().equals("true"))){
							System.out.println("get对象没有 "  +fieldName+" "+ "属性"
									+ e.getMessage());
						}
						
					}
				}
			}
			
		}
	}
	
	/**
	 * 将object中的属性值，赋值到FormData和Map中去，Map中的值按数据类型格式化
	 * @param formData
	 * @param object
	 * @param map 存放字段名及格式化后的值
	 */
	protected  void getObjValue(FormData formData, Object object,Map map){
		// Applies the same conversions as the two-argument version. It also puts a
		// display-formatted copy of each value into map, keyed by the trimmed field name.
		if (formData != null && object != null) {
			for (int i = 0; i < formData.getFormActives().length; i++) {
				String fieldName = formData.getFormActives()[i].getFieldName();
				int dataType = formData.getFormActives()[i].getDataType();
				String value = "";
				if (fieldName != null && ! fieldName.equalsIgnoreCase("")&&!fieldName.equals("formulavalidate")) {
					fieldName = fieldName.trim();
					try {
						Object o = ProbeFactory.getProbe().getObject(object,fieldName);
						switch(dataType){
						case 6:
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								//acc开头的表单且核算标志为true时保留原值，否则转换
								if(!formData.getFormId().startsWith("acc")||!hesuanFlag.equals("true")){
									value = tools.getStr(value);
								}
								
							}
							break;
						case  13://百分比
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),100))).toString();
							}
							break;
						case 14:// 成
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),10))).toString();
							}
							break;	
						case 15:// 万（元）
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),0.0001))).toString();
							}
							break;	
						case 16:// 亿（元）
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),0.00000001))).toString();
							}
							break;	
						case 17:// %
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),100))).toString();
							}
							break;
						case 18:// ‰
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),1000))).toString();
							}
							break;
						case 19://万分之
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = (new Double(DoubleUtil.amtMult(new Double(value).doubleValue(),10000))).toString();
							}
							break;
						case 20:// 日期
							if(o!=null){
								String para = formData.getFormActives()[i].getPara();
								if(para==null||para.trim().equals("")){
									para = "yyyy-MM-dd";
								}
								SimpleDateFormat sdf=new SimpleDateFormat(para);
								// Unlike the two-argument version, the pattern is applied without
								// checking the getter type. A value that is not a date makes
								// format throw, and the catch skips the field.
								value = sdf.format(o); 
								
							}
							break;	
						case 30:
							if(o!=null){
								String para = formData.getFormActives()[i].getPara();
								if(para==null||para.trim().equals("")){
									para = "yyyy-MM-dd";
								}
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
								value = StringTimeStampTools.getInstance().changeValueByParaToForm(value, para);
							}
							
							break;
						default:
							if(o!=null){
								value = ProbeFactory.getProbe().getObject(object,fieldName).toString();
							}else{
								value = "";
							}
							
						}
						
                        // The active gets the plain value; only the map copy below gets grouping
                        // and fixed decimals.
                        formData.getFormActives()[i].setInitValue(value);	
						
						// Formats the map copy by type: 3 keeps 2–7 decimals (1234.5 gives
						// "1234.50"), 8 keeps 4–9 (0.05 gives "0.0500"), 12 adds grouping
						// (1234567.891 gives "1,234,567.891"), 15 keeps 2–7 and 9 keeps 6–11 (6.5
						// gives "6.500000").
						if(dataType==3){
							if(value!=null&&!value.equals("")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								value = df.format(Double.parseDouble(value));
							}							
						}else if(dataType==8){//利率
							if(value!=null&&!value.equals("")){
								DecimalFormat df = new DecimalFormat("##0.0000#####");
								value = df.format(Double.parseDouble(value));							}						
						}else if(dataType==12){
							if(value!=null&&!value.equals("")){
								DecimalFormat df = new DecimalFormat("##,##0.00#####");
								value = df.format(Double.parseDouble(value));
							}						
						}else if(dataType==15){
							if(value!=null&&!value.equals("")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								value = df.format(Double.parseDouble(value));
							}						
						}else if(dataType==9){//汇率
							if(value!=null&&!value.equals("")){
								DecimalFormat df = new DecimalFormat("##0.000000#####");
								value = df.format(Double.parseDouble(value));
							}						
						}
						// A non-numeric value under those types throws in parseDouble first, so
						// the map never receives it unformatted.
						map.put(fieldName, value);
					} catch (Exception e) {
						
						// The map gets an empty entry only when the FormEleShow flag is on.
						// Otherwise the failed field is absent from the map.
						if((SystemData.getFormEleShow()!=null
								&&SystemData.getFormEleShow().equals("true"))){
							System.out.println("get对象没有 "  +fieldName+" "+ "属性"
									+ e.getMessage());
							map.put(fieldName, "");
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * 按数据类型校验值，返回错误信息，校验通过返回空串
	 * @param dataType
	 * @param value
	 * @return
	 */
	private String checkDataType(int dataType,String value){
		// Returns an error suffix, or "" when the value passes. Only data types 1 to 6 are
		// checked, so any other type, such as 12 or 20, always passes.
		String reStr = "";
		switch (dataType) {
		case 1:
			if(!tools.isInteger(value)){
				reStr = "字段不是整数！";
			}
			break;
		case 2:
			if(!tools.isLong(value)){
				reStr = "字段不是整数！";
			}
			break;
		case 3:
			if(!tools.isDouble(value)){			
				reStr = "字段不是数字！";
			}
			break;
		case 4:
			if(!tools.isFloat(value)){
				reStr = "字段不是数字！";
			}
			break;
		case 5:
			if(!tools.isBoolean(value)){
				reStr = "字段不是布尔值！";
			}
			break;
		case 6: 
			if(!tools.isDate(value)){
				reStr = "字段日期不合法！";
			}
			break;
		}
		return reStr;
	}
	
	
	/**
	 * 校验formData中必输项is null, 校验公式是否成立
	 * @param formData
	 * @return boolean, 校验成功true 其它false
	 */
	protected boolean validateFormData(FormData formData){

		ActionContext.getActionContext();
		boolean validateFlag = false;
		Map nameMap = new HashMap();//存储中文名称
		Map valueMap = new HashMap();//存储值
		FormActive formula = null;
		// For each active, records its value and label by field name for formula substitution,
		// applies the required and type checks, and remembers the "formulavalidate" active.
		if (formData != null) {
			FormActive[] actives = formData.getFormActives();
			if (actives != null && actives.length > 0) {
				for (int i = 0; i < actives.length; i++) { 
					int dataType = actives[i].getDataType();
					String value = actives[i].getInitValue(); 
					String fieldname = actives[i].getFieldName();
					String labelname = actives[i].getLabelName();
					if (actives[i].getDataType()==6){
						// Type 6 values enter the formula map converted by tools.getYYYYMMDD,
						// while the type check below still sees the original text.
						valueMap.put(fieldname, tools.getYYYYMMDD(value));
					}else if (actives[i].getDataType()==3){
						try {
							// Type 3 values are normalised before both the formula map and the
							// checks, so "1234.5" is used as "1234.50". An unparsable value stays
							// as typed and then fails the type check.
							if(!value.trim().equals("")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								value = df.format(Double.parseDouble(value));								
							}
						} catch (Exception e) {
						}
						valueMap.put(fieldname, value);
					}else{
						valueMap.put(fieldname, value);
					}
					nameMap.put(fieldname, labelname);	
					
					if(fieldname.equals("formulavalidate")){
						formula=actives[i];
					}
					// mustInput "1" marks a required field: blank input adds a "cannot be empty"
					// error, and other input is type-checked. Optional fields are type-checked
					// only when non-blank.
					if (actives[i].getMustInput().trim().equalsIgnoreCase("1")) {					
						if (value.trim().equals("")) {
							addFieldError(actives[i].getLabelName(), "不能为空！");
							formulavaliErrorMsg +=actives[i].getLabelName() + ",不能为空！<br>";
						}else {			
							String tmpStr = checkDataType(dataType,value);
							if(!tmpStr.trim().equals("")){
								addFieldError(actives[i].getLabelName(), tmpStr);
								formulavaliErrorMsg +=actives[i].getLabelName() + tmpStr + "<br>";
							}
						}
					}else{
						if (value != null && ! value.trim().equalsIgnoreCase("")) {
							String tmpStr = checkDataType(dataType,value);
							if(!tmpStr.trim().equals("")){
								addFieldError(actives[i].getLabelName(), tmpStr);
								formulavaliErrorMsg +=actives[i].getLabelName() + tmpStr + "<br>";
							}
						}						
					}
				}
				
				//公式校验
				if(formula!=null){
					//营业日期作为一个校验因子加入
					nameMap.put("$txDt", "营业日期");
					// The business date from session attribute "sys_date" is offered to formulas
					// as $txDt.
					valueMap.put("$txDt", (String)ServletActionContext.getRequest().getSession().getAttribute("sys_date"));
					formulavalidate(nameMap, valueMap, formula);
				}
			}
		}
		Collection colls = getActionErrors();
		Map fmap = getFieldErrors();
		// Success means the action holds no errors at all, including errors added by earlier
		// validations on the same action.
		if(colls.size()==0&&fmap.size()==0){
			validateFlag = true;
		}
		return validateFlag;
	}
	
	/**
	 * 校验formData中必输项is null, 校验公式是否成立
	 * 锚点用，动态判断哪些字段必输，哪些非必输
	 * @param formData
	 * @return boolean, 校验成功true 其它false
	 */
	protected boolean validateFormDataAnchor(FormData formData){

		ActionContext.getActionContext();
		boolean validateFlag = false;
		Map nameMap = new HashMap();//存储中文名称
		Map valueMap = new HashMap();//存储值
		FormActive formula = null;
		if (formData != null) {
			// Uses only the actives kept by getInitFormActive, so fields switched off by an anchor
			// condition are neither required nor type-checked. Trailing null slots in that array
			// are skipped.
			FormActive[] actives = getInitFormActive(formData);
			if (actives != null && actives.length > 0) {
				for (int i = 0; i < actives.length; i++) { 
					if(actives[i]==null){
						continue;
					}
					int dataType = actives[i].getDataType();
					String value = actives[i].getInitValue(); 
					String fieldname = actives[i].getFieldName();
					String labelname = actives[i].getLabelName();
					if (actives[i].getDataType()==6){
						valueMap.put(fieldname, tools.getYYYYMMDD(value));
					}else if (actives[i].getDataType()==3){
						try {
							if(!value.trim().equals("")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								value = df.format(Double.parseDouble(value));								
							}
						} catch (Exception e) {
						}
						valueMap.put(fieldname, value);
					}else{
						valueMap.put(fieldname, value);
					}
					nameMap.put(fieldname, labelname);	
					
					if(fieldname.equals("formulavalidate")){
						formula=actives[i];
					}
					if (actives[i].getMustInput().trim().equalsIgnoreCase("1")) {					
						if (value.trim().equals("")) {
							addFieldError(actives[i].getLabelName(), "不能为空！");
							formulavaliErrorMsg +=actives[i].getLabelName() + ",不能为空！<br>";
						}else {			
							String tmpStr = checkDataType(dataType,value);
							if(!tmpStr.trim().equals("")){
								addFieldError(actives[i].getLabelName(), tmpStr);
								formulavaliErrorMsg +=actives[i].getLabelName() + tmpStr + "<br>";
							}
						}
					}else{
						if (value != null && ! value.trim().equalsIgnoreCase("")) {
							String tmpStr = checkDataType(dataType,value);
							if(!tmpStr.trim().equals("")){
								addFieldError(actives[i].getLabelName(), tmpStr);
								formulavaliErrorMsg +=actives[i].getLabelName() + tmpStr + "<br>";
							}
						}						
					}
				}
				
				//公式校验
				if(formula!=null){
					//营业日期作为一个校验因子加入
					nameMap.put("$txDt", "营业日期");
					valueMap.put("$txDt", (String)ServletActionContext.getRequest().getSession().getAttribute("sys_date"));
					formulavalidate(nameMap, valueMap, formula);
				}
			}
		}
		Collection colls = getActionErrors();
		Map fmap = getFieldErrors();
		if(colls.size()==0&&fmap.size()==0){
			validateFlag = true;
		}
		return validateFlag;
	}

	
	/**
	 * 校验formData中必输项is null, 校验公式是否成立，结果不需要messages，只需一个标志
	 * @param formData
	 * @return boolean, 校验成功true 其它false
	 */
	protected boolean validateFormDataNoMessage(FormData formData){

		ActionContext.getActionContext();
		// Starts true, so a null spec, an empty spec or a form without formulas passes.
		boolean validateFlag = true;
		Map nameMap = new HashMap();//存储中文名称
		Map valueMap = new HashMap();//存储值
		FormActive formula = null;
		if (formData != null) {
			FormActive[] actives = formData.getFormActives();
			if (actives != null && actives.length > 0) {
				for (int i = 0; i < actives.length; i++) { 
					int dataType = actives[i].getDataType();
					String value = actives[i].getInitValue(); 
					String fieldname = actives[i].getFieldName();
					String labelname = actives[i].getLabelName();
					if (actives[i].getDataType()==6){
						valueMap.put(fieldname, tools.getYYYYMMDD(value));
					}else if (actives[i].getDataType()==3){
						
						try {
							if(!value.trim().equals("")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								value = df.format(Double.parseDouble(value));								
							}
						} catch (Exception e) {
						}
						valueMap.put(fieldname, value);
					}else{
						valueMap.put(fieldname, value);
					}
					nameMap.put(fieldname, labelname);	
					
					if(fieldname.equals("formulavalidate")){
						formula=actives[i];
					}
					if (actives[i].getMustInput().trim().equalsIgnoreCase("1")) {					
						// Returns false at the first failing field without recording any error.
						// Blank here means exactly "", so whitespace-only required input is not
						// treated as empty, as it would be in validateFormData.
						if (value.equalsIgnoreCase("")) {
							return false;
						}else {			
							String tmpStr = checkDataType(dataType,value);
							if(!tmpStr.equalsIgnoreCase("")){
								return false;
							}
						}
					}else{
						if (value != null && ! value.equalsIgnoreCase("")) {
							String tmpStr = checkDataType(dataType,value);
							if(!tmpStr.equalsIgnoreCase("")){
								return false;
							}
						}						
					}
				}
				
				//公式校验
				if(formula!=null){
					//营业日期作为一个校验因子加入
					nameMap.put("$txDt", "营业日期");
					valueMap.put("$txDt", (String)ServletActionContext.getRequest().getSession().getAttribute("sys_date"));
					// The formula result becomes the method's result only when every field has
					// passed.
					validateFlag = formulavalidateNoMessage(nameMap, valueMap, formula);
				}
			}
		}
		return validateFlag;
	}
	

	/**
	 * 校验formData中非必输项是否符合其类型
	 * @param formData
	 */
	protected void validateFormDataNoMustInput(FormData formData){

		ActionContext.getActionContext();
		
		Map nameMap = new HashMap();//存储中文名称
		Map valueMap = new HashMap();//存储值
		FormActive formula = null;
		// Type-checks non-empty values whatever mustInput says, then runs formulas. Errors are
		// recorded but nothing is returned, so callers inspect the action's errors.
		if (formData != null) {
			FormActive[] actives = formData.getFormActives();
			if (actives != null && actives.length > 0) {
				for (int i = 0; i < actives.length; i++) {
					int dataType = actives[i].getDataType();
					String value = actives[i].getInitValue(); 	
					String fieldname = actives[i].getFieldName();
					String labelname = actives[i].getLabelName();
					if (actives[i].getDataType()==6){
						valueMap.put(fieldname, tools.getYYYYMMDD(value));
					}else{
						// Unlike the other validators, type 3 values reach the formulas as typed,
						// without normalisation.
						valueMap.put(fieldname, value);
					}
					nameMap.put(fieldname, labelname);
					if(fieldname.equals("formulavalidate")){
						formula=actives[i];
					}
					if (value != null && ! value.equalsIgnoreCase("")) {
						String tmpStr = checkDataType(dataType,value);
						if(!tmpStr.equalsIgnoreCase("")){
							addFieldError(actives[i].getLabelName(), tmpStr);
							formulavaliErrorMsg +=actives[i].getLabelName() + tmpStr + "<br>";
						}
					}
				}
				
				//公式校验
				if(formula!=null){
					//营业日期作为一个校验因子加入
					nameMap.put("$txDt", "营业日期");
					valueMap.put("$txDt", (String)ServletActionContext.getRequest().getSession().getAttribute("sys_date"));
					formulavalidate(nameMap, valueMap, formula);
				}
			}
		}
	 
	}
	
	protected void clearFormDataValue(FormData formData){
		// Blanks every active's value but leaves the spec itself as it is.
		if (formData != null) {
			FormActive[] actives = formData.getFormActives();
			if (actives != null && actives.length > 0) {
				for (int i = 0; i < actives.length; i++) { 
					actives[i].setInitValue("");
				}
				
			}
		}
	}
	
	protected boolean isNum(String num){
		// True only for text Integer.parseInt accepts: "12" and "-3" pass, while "1.5", "" and
		// null fail.
		boolean bl=false;
		try{
			Integer.parseInt(num);
			bl=true;
		}catch(Exception ex){
			bl=false;
		}
		return bl;
	}
	
	/**
	 * 动态设置字段的下拉选项
	 * @param formData
	 * @param fieldName
	 * @param optionsList
	 */
	protected void setOptions(FormData formData, String fieldName, List optionsList){
		// Every active whose name matches, ignoring case, gets the list, not just the first one.
		for (int i=0;i<formData.getFormActives().length; i++) {
			if(formData.getFormActives()[i].getFieldName().equalsIgnoreCase(fieldName))
				formData.getFormActives()[i].setOptionArray(optionsList);
		}
	}
	
	/**
	 * 动态改变框配置属性，比如js,tips等
	 * @param formData
	 * @param fieldName
	 * @param propertyName
	 * @param value
	 */
	protected void changeFormProperty(FormData formData, String fieldName, String propertyName,Object value){
		for (int i=0;i<formData.getFormActives().length; i++) {
			if(formData.getFormActives()[i].getFieldName().equalsIgnoreCase(fieldName)){
				try {
					// Sets any FormActive property by name through the Probe. A failure is always
					// printed and otherwise ignored.
					ProbeFactory.getProbe().setObject(formData.getFormActives()[i], propertyName, value);
				} catch (Exception e) {
					System.out.println("changeFormProperty对象没有 "  +propertyName+" "+ "属性"
							+ e.getMessage());
				}
			}
				
		}
	}
	
	/**
	 * 生成从startDate的年份到endDate的年份的列表，年份倒序
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	protected List getYearOptions(String startDate, String endDate){
		// Only the part before the first "-" is read, so any string that starts with a year works.
		String[] start = startDate.split("-");
		String[] end = endDate.split("-");
		int startYear = Integer.parseInt(start[0],10);
		int endYear = Integer.parseInt(end[0],10);
		
		ArrayList al = new ArrayList();
		OptionsList ol;
		
		for (int i=startYear; i<=endYear; i++){
			ol = new OptionsList();
			ol.setOptionLabel(String.valueOf(i));
			ol.setOptionValue(String.valueOf(i));
			// Inserting at index 0 reverses the order: "2019-03-01" to "2021-12-31" gives 2021,
			// 2020, 2019. A start year after the end year gives an empty list.
			al.add(0, ol);
		}
		return al;
	}
	
	/**
	 * 生成从startDate的年份到endDate的年份加1的列表，年份倒序
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	protected List getYearAdd1Options(String startDate, String endDate){
		String[] start = startDate.split("-");
		String[] end = endDate.split("-");
		int startYear = Integer.parseInt(start[0],10);
		// Adds one year at the top, so the same inputs give 2022, 2021, 2020, 2019.
		int endYear = Integer.parseInt(end[0],10)+1;
		
		ArrayList al = new ArrayList();
		OptionsList ol;
		
		for (int i=startYear; i<=endYear; i++){
			ol = new OptionsList();
			ol.setOptionLabel(String.valueOf(i));
			ol.setOptionValue(String.valueOf(i));
			al.add(0, ol);
		}
		return al;
	}
	
	protected String operateToCn(String kind){
		String str = "";
		// Any kind other than insert, update or search, including unknown text, maps to the delete
		// label.
		if(kind.equalsIgnoreCase("insert")){
			str = "增加";
		}else if(kind.equalsIgnoreCase("update")){
			str = "更新";
		}else if(kind.equalsIgnoreCase("search")){
			str = "查询";
		}else{
			str = "删除";
		}
		return str;
	}
	
	/**
	 * 清空处理，默认为空实现
	 *
	 */
	public void clear(){
		 
	}
	
	/**
	 * 公式运算
	 * @param nameMap：存放公式的中文对应信息，用于页面提示
	 * @param valueMap：存放实际的数据，用于真实公式解析 
	 * @param formula：真实公式体
	 */
	protected void formulavalidate(Map nameMap, Map valueMap, FormActive formula){

		// The formula field's value holds expressions separated by ";", so "a>=b;c<d" gives two
		// checks. Blank segments are skipped, and each failing check adds its own error.
		String formulavalid = formula.getInitValue();
		String[] fmvldList = formulavalid.split(";");
		for(int i=0;i<fmvldList.length;i++){
			if(!fmvldList[i].trim().equals("")){
				try {
					// CalcUtil filters the value map before each expression is substituted and
					// evaluated for a true or false result.
					valueMap=CalcUtil.valueMapFilter(valueMap);
					String formulaValue = CalcUtil.formulaAnalyse(fmvldList[i],(Map)valueMap);
					if(!CalcUtil.calculate(formulaValue)){
						// On failure, the same expression is substituted with field labels to
						// build a readable message.
						String meg = CalcUtil.formulaAnalyse(fmvldList[i],(Map)nameMap);
						// ">=" and "<=" must be replaced before ">" and "<". Otherwise ">=" would
						// become the "greater than" words followed by a stray "=".
						meg = meg.replaceAll(">=","应大于等于");
						meg = meg.replaceAll(">","应大于");
						meg = meg.replaceAll("<=","应小于等于");
						meg = meg.replaceAll("<","应小于");
						
						addActionError("校验条件:["+meg+"]不满足!");
						formulavaliErrorMsg +="校验条件:["+meg+"]不满足!<br>";
						
					}
				} catch (Exception e) {
					// A formula that cannot be evaluated is reported as an action error with the
					// exception message, so validation fails as well.
					e.printStackTrace();
					addActionError(e.getMessage());
					formulavaliErrorMsg +=e.getMessage()+"<br>";
				} 
			}
		}

	}

	/**
	 * 公式运算
	 * @param nameMap：存放公式的中文对应信息，用于页面提示
	 * @param valueMap：存放实际的数据，用于真实公式解析 
	 * @param formula：真实公式体 
	 * true 校验通过，false 校验没有通过
	 */
	private boolean formulavalidateNoMessage(Map nameMap, Map valueMap, FormActive formula){
		// Stops at the first failing or unevaluable expression and returns false without recording
		// anything.
		boolean flag = true;
		String formulavalid = formula.getInitValue();
		String[] fmvldList = formulavalid.split(";");
		for(int i=0;i<fmvldList.length;i++){
			if(!fmvldList[i].trim().equals("")){
				try {
					valueMap=CalcUtil.valueMapFilter(valueMap);
					String formulaValue = CalcUtil.formulaAnalyse(fmvldList[i],(Map)valueMap);
					if(!CalcUtil.calculate(formulaValue)){
						CalcUtil.formulaAnalyse(fmvldList[i],(Map)nameMap);
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				} 
			}
		}
		return flag;
	}
	
	
	/**
	 * 通过formId,得到相应的FormData信息,并填写具体的值
	 * @param formId
	 * @return
	 */
	protected FormData getFormDataAndValue(String formId){
		// Loads the spec by id and fills it from the current request parameters.
		FormData formData = formService.getFormData(formId);		 
		formData = getFormValue(formData);
		return formData;
	}
	
	/**
	 * 通过formId,得到相应的FormData信息,不需要值
	 * @param formId
	 * @return
	 */
	protected FormData getFormData(String formId){
		// No request values are applied, so each active keeps its configured initValue.
		FormData formData = formService.getFormData(formId);	
		return formData;
	}
	
	/**
	 * 将一个form，加入到一个列表中，便于明细录入，列表中的第几行由formDataList的大小决定
	 * 字段名后加入#序号标记明细行
	 * @param form
	 * @param formDataList
	 * @return
	 */
	protected FormDataList addFormDataList(FormData form,FormDataList formDataList){
		// A null list starts a new one, so the first form added becomes row 1.
		if(formDataList==null){
			formDataList = new FormDataList();
		}
		int num=formDataList.size();
		//字段名后加上#序号，标明明细行
		FormActive[] tmps =form.getFormActives();
		List formActiveList= new ArrayList();
		for(int i=0;i<tmps.length;i++){
			// Suffixes names in place on the given form's actives: with two forms already in the
			// list, "amt" becomes "amt#3".
			tmps[i].setFieldName(tmps[i].getFieldName()+"#"+(num+1));
			formActiveList.add(tmps[i]);
		}
		form.setFormActives((FormActive[])formActiveList.toArray(new FormActive[formActiveList.size()]));
		formDataList.add(form);
		return formDataList;
	}
	/**
	 * 通过formId得到FormData列表，即明细的样表，填写请求中的明细的实际值
	 * @param formId	明细的样表
	 * @return
	 */
	protected FormDataList getFormDataListValue(String formId) {
		// Collects detail rows posted as name#1, name#2 and so on. Each row becomes one FormData,
		// with the suffix removed again.
		FormDataList formDataList = new FormDataList();
		int max=1;
		
		//请求中有下一行明细时继续循环
		for(int cur=0;cur<max;cur++){
			// A fresh spec is loaded for each row because the actives' names are changed in place.
			FormData form = formService.getFormData(formId);
			//字段名后加上#序号，标明明细行
			FormActive[] tmps =form.getFormActives();
			List formActiveList= new ArrayList();
			
			for(int i=0;i<tmps.length;i++){
				tmps[i].setFieldName(tmps[i].getFieldName()+"#"+(cur+1));
				formActiveList.add(tmps[i]);
			}
			form.setFormActives((FormActive[])formActiveList.toArray(new FormActive[formActiveList.size()]));

			// Returns null when any single-value field of this row is absent, which ends the loop.
			form = getFormDataTest(form);
			if(form!=null){
				max=max+1;
				//去掉字段名中的#序号
				FormActive[] retmps =form.getFormActives();
				List reformActiveList= new ArrayList();
				for(int i=0;i<retmps.length;i++){
					// Cuts the name at its first "#", so "amt#2" becomes "amt" again.
					retmps[i].setFieldName(retmps[i].getFieldName().substring(0, retmps[i].getFieldName().indexOf("#")));
					reformActiveList.add(retmps[i]);
				}
				form.setFormActives((FormActive[])reformActiveList.toArray(new FormActive[reformActiveList.size()]));
				formDataList.add(form);
			}
		}
		return formDataList;
	}
	/**
	 * 从请求中填写明细表单的值，请求中缺少字段时返回null
	 * @param formData
	 * @return
	 */
	private FormData getFormDataTest(FormData formData){
		// Works like getFormValue but with no defaults: a missing single-value parameter ends the
		// whole row with null. Multi-value fields never end it; they just become "".
		FormActive[] fas = formData.getFormActives();
		if (fas != null && fas.length > 0) {
			ActionContext ctx = ActionContext.getActionContext();
			for (int i = 0; i < fas.length; i++) {
				String value = "";
				String fileName = fas[i].getFieldName();
				if (fileName != null && ! fileName.equalsIgnoreCase("")) {
					fileName = fileName.trim();
					
					switch(fas[i].getFieldType()){
					case 3://多选下拉框
					case 31://checkbox
					case 32://复选框
						ParameterMap pm = (ParameterMap)ctx.getParameterMap();
						String[] values = (String[])pm.getValues(fileName);
						if(values!=null){
							for(int k=0;k<values.length;k++){
								value += values[k]+"|"; 
							}
						}
						break;
					default: 
						try {
							value = ctx.getParameterMap().get(fileName).toString();
						} catch (Exception ex) {
							formData=null;
							return formData;
						}
						int dataType = formData.getFormActives()[i]
								.getDataType();
						switch (dataType) {
						case 1:
							break;
						case 12: // 货币类型
							value = value.replaceAll(",", "");
							break;
						case 3:
							break;
						}
						break;
					}
						
				} 
				formData.getFormActives()[i].setInitValue(value);	
			}
			return formData;
		}
		return formData;
	}
	/**
	 * 删除一行：行号大于lineNum的字段行号减1
	 * @param form 想要删除form里行号lineNum
	 * @param lineNum 行号
	 * @return 处理后的form
	 */
	protected  FormData deleteRowByLineNum(FormData form,int lineNum) {
		// Moves every active on a row after lineNum up one row; the actives on lineNum itself stay
		// in the array. With lineNum 2, rows 1, 2, 3, 4 become 1, 2, 2, 3.
		List formActiveList= new ArrayList();
		FormActive[] tmps =form.getFormActives();
		for(int i=0;i<tmps.length;i++){
			formActiveList.add(tmps[i]);
		}
		FormActive temp = null;
		for(int i=0;i<formActiveList.size();i++){
			temp = (FormActive)formActiveList.get(i);
			if(temp.getRow()>lineNum)
				temp.setRow(temp.getRow()-1);
		}
		form.setFormActives((FormActive[])formActiveList.toArray(new FormActive[formActiveList.size()]));
		formActiveList = null;
		return form;
	}
	
	/**
	 * 通过表单规范信息和map填写表单值,返回一个填充好的表单
	 * @param formData 表单FormData信息
	 * @param map 表单的值
	 * @return 填写好值的表单
	 */
	protected FormData getFormValue(FormData formData, Map map) {
		// Map-based twin of getFormValue(FormData), for values that do not come from the current
		// request.
		if (formData != null) {
			FormActive[] fas = formData.getFormActives();
			if (fas != null && fas.length > 0) {
				for (int i = 0; i < fas.length; i++) {
					String value = "";
					String fileName = fas[i].getFieldName();
					if (fileName != null && ! fileName.equalsIgnoreCase("")) {
						fileName = fileName.trim();
						
						switch(fas[i].getFieldType()){
						case 3://多选下拉框
						case 31://checkbox
						case 32://复选框
							try {
								// Multi-value entries are expected as String[]. If the entry is a
								// plain String the cast fails and that string is used as it
								// stands.
								String[] values = (String[]) map.get(fileName);
								if (values != null) {
									for (int k = 0; k < values.length; k++) {
										value += values[k] + "|";
									}
								}
							} catch (Exception e) {
								try {
									value = (String) map.get(fileName);
								} catch (Exception ex) {
									value = "";
								}
							}
							 
							break;
						case 91://电话专用类型
							try{
								String serialVal = (String)map.get(fileName+CoreConstant.TelField[0]);
								String opNumberVal = (String)map.get(fileName+CoreConstant.TelField[1]);
								// Missing parts become "", so absent phone parts give "-" rather
								// than falling back to initValue.
								if(serialVal==null){
									serialVal="";
								}
								if(opNumberVal==null){
									opNumberVal="";
								}
								value = serialVal+"-"+opNumberVal;
							}catch(Exception ex){
								value = fas[i].getInitValue();
							}
						 
							break;
						case 92://电话专用类型
							try{
								String serialNumber = (String)map.get(fileName+CoreConstant.TelField[0]);
								String opNumber = (String)map.get(fileName+CoreConstant.TelField[1]);
								String tailNumber = (String)map.get(fileName+CoreConstant.TelField[2]);
								if(serialNumber==null){
									serialNumber="";
								}
								if(opNumber==null){
									opNumber="";
								}
								if(tailNumber==null){
									tailNumber="";
								}
								value = serialNumber+"-"+opNumber+"-"+tailNumber;
							}catch(Exception ex){
								value = fas[i].getInitValue();
							}
						
							break;
						default: 
							try {
								// A missing key makes toString throw, which keeps the configured
								// initValue.
								value = map.get(fileName).toString();
							} catch (Exception ex) {
								value = fas[i].getInitValue();
							}
							int dataType = formData.getFormActives()[i]
									.getDataType();
							switch (dataType) {
							case 1:
								break;
							case 12: // 货币类型
								value = value.replaceAll(",", "");
								break;
							case 3:
								break;
							}

							break;
						}
							
					} 
					formData.getFormActives()[i].setInitValue(value);	
				}
				return formData;
			}
		}
		return formData;
	}
	
	/**
	 * 锚点使用，获取初始有效的FormActive数据，即过滤掉不必填的字段
	 * 锚点字段常量：
	 * 非必填字段锚点起始：<label style="line-height:20px; height:20px; color:#111; background-color:#CCC;" class="anchor-start">
	 * 非必填字段锚点结束：<label style="line-height:20px; height:20px; color:#111; background-color:#CCC;" class="anchor-end">
	 * @param fd 表单对象
	 * @return FormActive[] 有效的字段集合
	 */
	@SuppressWarnings("unchecked")
	public FormActive[] getInitFormActive(FormData fd){
		// Has one slot per active. Kept actives fill it from index 0, and the rest stay null.
		FormActive[] validateFormActives = new FormActive[fd.getFormActives().length];
		// Rows count from 1. A field on row 3 with rowSpan 2 raises maxRow to at least 4.
		int maxRow = 1; //拆分字段的最大Row值
		Map<String,Map<String,FormActive>> formActivesMap=new HashMap<String,Map<String,FormActive>>();//拆分字段Map<Row值,Map<列名,FormActive>>
		Map<String,Object> fieldMap=new HashMap<String,Object>();//字段名称及值Map集合
		// First pass: groups actives by row and records each field's current value by name.
		// Actives without a name are left out of both.
		for (FormActive fa : fd.getFormActives()) {
			if(fa==null || fa.getFieldName()==null || "".equals(fa.getFieldName())){
				continue;
			}
			if(fa.getRow()+fa.getRowSpan()-1>maxRow){
				maxRow=fa.getRow()+fa.getRowSpan()-1;
			}
			fieldMap.put(fa.getFieldName(), fa.getInitValue());
			Map<String,FormActive> formActiveMap = formActivesMap.get(fa.getRow()+"");
			if(formActiveMap==null){
				formActiveMap=new HashMap<String,FormActive>();
			}
			formActiveMap.put(fa.getFieldName(), fa);
			formActivesMap.put(fa.getRow()+"", formActiveMap);
		}
		
		// Shared across rows: once an anchor-start condition fails, every later active is dropped
		// until an anchor-end active sets it back to true.
		boolean validateFlag=true;//校验标识
		int formActiveIndex=0;
		for(int i=1;i<=maxRow;i++){
			Map<String,FormActive> faMap=formActivesMap.get(i+"");
			if(faMap==null){
				continue;
			}
			// Within a row, actives are visited in HashMap key order, which is unspecified.
			for(String key:faMap.keySet()){
				FormActive colFa = faMap.get(key);
				if(colFa==null){
					continue;
				}
				// An anchor-start active holds in para a JSON array of one-key objects, each
				// mapping a field name to allowed values separated by "|". With
				// [{"loanType":"1|2"}] and loanType currently "3", the following fields are
				// dropped.
				if(colFa.getLabelStyle()!=null && colFa.getLabelStyle().indexOf("anchor-start")!=-1){
					JSONObject jsonObj = new JSONObject();
					if(colFa.getPara()==null || colFa.getFieldName()==null || "".equals(colFa.getFieldName()) || "".equals(colFa.getPara())){
						// An anchor without para or field name ends this row without changing the
						// flag.
						break;
					}
					jsonObj.put(colFa.getFieldName(), colFa.getPara());
					try{
						JSONArray validateJson = JSONArray.fromObject(colFa.getPara());
						Iterator<?> iterator;
						for(Object obj:validateJson){
							JSONObject validateObj = JSONObject.fromObject(obj);
							iterator = validateObj.keys();
							if(iterator.hasNext()){
								String fieldName = (String)iterator.next();
								String value = validateObj.getString(fieldName);
								if(value==null || "".equals(value)){
									// An empty allowed-values string imposes no condition.
									continue;
								}
								String fieldValue=(String)fieldMap.get(fieldName);
								// A field with no recorded value never matches, so its condition
								// fails.
								if(!Arrays.asList(value.split("\\|")).contains(fieldValue)){
									validateFlag=false;
								}
							}
						}
					}catch(Exception e){
						// Malformed JSON stops evaluation and is printed. Conditions checked
						// before the error still count.
						System.out.println(colFa.getLabelName()+"锚点"+colFa.getPara()+",JSON数据格式不正确!");
						e.printStackTrace();
					}
					// Either anchor marker ends the current row, so the anchor active and any
					// active visited after it in that row are not kept.
					break;
				}else if(colFa.getLabelStyle()!=null && colFa.getLabelStyle().indexOf("anchor-end")!=-1){
					validateFlag=true;
					break;
				}
				// While the flag is true, ordinary actives are kept in visit order.
				if(validateFlag){
					validateFormActives[formActiveIndex++]=colFa;
				}
			}
		}
		return validateFormActives;
	}
	/**
	 * @return the formulavaliErrorMsg
	 */
	public String getFormulavaliErrorMsg() {
		// Returns every message the validators added on this instance, separated by "<br>".
		return formulavaliErrorMsg;
	}
	
}
