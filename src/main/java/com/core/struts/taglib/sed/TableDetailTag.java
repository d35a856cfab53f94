/*
 * Builds the HTML for a configurable data table: each TableList column definition decides how a
 * value is read from a row object, how it is formatted, and whether it becomes a link, button,
 * option text or edit control. It also builds header rows, colgroups and pager bars. getRowHtml
 * expects a column array with no null entries and a button array, which is what
 * getTableColProperty and getTableButtons return. getHeadHtml groups definitions by header row,
 * and getMorePageHtml picks a pager layout. Row values are read through the iBATIS probe or
 * through public getters. SystemData switches choose the list-operation style, header alignment
 * and pager style, and the Excel export works by leaving the table definition and row list in the
 * session for exportexcel.action.
 */
package com.core.struts.taglib.sed;

import app.util.toolkit.Ipage;

import com.core.domain.screen.OptionsList;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.service.screen.FormService;
import com.core.struts.ActionContext;
import com.core.struts.DoubleUtil;
import com.core.struts.SystemData;
import com.ibatis.common.beans.ProbeFactory;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.struts2.ServletActionContext;

/**
 * Tag helper for list pages; every method returns a StringBuffer or String of markup and none
 * writes to the page itself, so the caller decides where the fragments go.
 */
public class TableDetailTag extends BaseTag {
	/**
	 * One instance per tag object, used only by column type 11, which asks it for option rows once
	 * for every rendered row.
	 */
	private FormService formService = new FormService();
    //得到按钮
	protected TableList[] getTableButtons(TableList[] listPropertys){
    	// Keeps the non-null definitions of type 5 in their original order; with no buttons the
    	// result is an empty array, not null, so callers can test its length.
    	ArrayList al = new ArrayList();
       for(int i=0;i<listPropertys.length;i++){
    	   if(listPropertys[i]!=null&&listPropertys[i].getType()==5){   //type=5 为按钮
    		   al.add(listPropertys[i]);
    	   }
       }
	    TableList tableButtons[]=(TableList[]) al.toArray(new TableList[al.size()]);	
	    return tableButtons;
	   }
	//得到表头部分	
	protected TableList[] getTableColProperty(TableList[] listPropertys){
		// Keeps every non-null definition except buttons (type 5) and hidden columns (type 8), in
		// original order; getRowHtml calls getType on each entry with no null check, so it relies
		// on this filtering.
		ArrayList al = new ArrayList();
	       for(int i=0;i<listPropertys.length;i++){
	    	   if(listPropertys[i]!=null&&(listPropertys[i].getType()!=8&&listPropertys[i].getType()!=5)){   //type=8 为隐藏列
	    		   al.add(listPropertys[i]);
	    	   }
	       }
		    TableList tableListProperty[]=(TableList[]) al.toArray(new TableList[al.size()]);	
		    return tableListProperty;
	}
	
	
	//得到表格每行的内容	
	protected StringBuffer getRowHtml(TableList[] listPropertys,TableList[] tableButtons,Object objValue){
		// Builds one table row for objValue in three steps per column: fetch the raw value by
		// type, transform it when it is non-empty, then wrap it in an edit control for types 9, 2
		// and 10; a hidden button cell is added last.
		StringBuffer results = new StringBuffer("");
		// Only rows that carry a button cell get the trOnmouseover handler.
		if(tableButtons!=null&&tableButtons.length>0)
			results.append("<tr onmouseover=\"trOnmouseover(this,event)\">\n");
		else
			results.append("<tr >\n");
		for(int i=0;i<listPropertys.length;i++){
			results.append("<td");
			// The width attribute is written for every cell except button columns when the
			// list-operation style is "link".
			if((!SystemData.getListOpStyle().equals("link"))||(listPropertys[i].getType()!=5)){
			results.append(getWidthHtml(listPropertys[i].getWidth()));
			}
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			// The tooltip text from showMytitleDiv already has escaped values and contains br
			// tags, so the whole text is escaped once more to fit inside the quoted mytitle
			// attribute.
			if(listPropertys[i].getMytitle()!=null&&!listPropertys[i].getMytitle().trim().equals("")){
				results.append(" mytitle=\"");
				results.append(escapeHtml(showMytitleDiv(objValue,listPropertys[i].getMytitle())));
				results.append("\"");
			}
			
			
			results.append(">");
			
			// getFieldName must be non-null for every column, since trim is called on it directly;
			// for button columns this text is the button label, not a property name.
			String fieldName = listPropertys[i].getFieldName().trim();  //得到字段名称
			String value = "";
			Object obj = null;
			// Buttons carry no data, so the probe is skipped for them; a missing property only
			// prints a message and leaves obj null, which the branches below treat as an empty
			// cell.
			if (listPropertys[i].getType()!=5){   //type=5 为按钮
			try {
				obj = ProbeFactory.getProbe().getObject(objValue, fieldName);  //如果对象有该字段的属性就获得
			} catch (Exception e) {
				System.out.println("\u5bf9\u8c61\u6ca1\u6709 "+fieldName+" \u5c5e\u6027"+e.getMessage());
			}
			}
			//转换类型为double 的数字
			DecimalFormat df = new DecimalFormat("#,##0.00#####");   //格式化数字
			// First step: the type decides how the raw value is read and formatted; types not
			// listed, such as 3, 4, 6 or 11, fall to default and read the property by name.
			switch(listPropertys[i].getType()){ 
			// A date column passes the probed value through getStr, which reformats an
			// eight-character digit string and returns anything else unchanged.
			case 1:  
				//date 类型
				if(obj!=null)
					value=escapeHtml(getStr(obj.toString()));
				break;
			case 5:  
				//按钮 类型
				value=fieldName;
				break;
			// A null or non-numeric obj throws inside the try and leaves value empty, which also
			// makes the second step below skip this cell.
			case 12:
				 //将double型的数字转换为字符串型
				try{
					 value=df.format(Double.parseDouble(obj.toString()));
                   }catch(Exception e){
                	   ;
                   }
				break;
			// Cases 13 to 19 differ only in the factor passed to DoubleUtil.amtMult before the
			// same formatting, and 13 and 17 both pass 100; any failure leaves the cell empty.
			case 13:
				//乘以100后格式化
				try{
					 value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),100.0));
                   }catch(Exception e){
                	   ;
                   }
				break;
			case 14:
				//乘以10后格式化
				try{
					 value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),10.0));
                   }catch(Exception e){
                	   ;
                   }
				break;
			case 15:
				//乘以0.0001后格式化
				try{
					 value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),0.0001));
                   }catch(Exception e){
                	   ;
                   }
				break;
			case 16:
				//乘以1e-08后格式化
				try{
					 value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),1e-08));
                   }catch(Exception e){
                	   ;
                   }
				break;
			case 17:
				//乘以100后格式化
				try{
					 value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),100.0));
                   }catch(Exception e){
                	   ;
                   }
				break;
			case 18:
				//乘以1000后格式化
				try{
					 value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),1000.0));
                   }catch(Exception e){
                	   ;
                   }
				break;
			case 19:
				//乘以10000后格式化
				try{
					 value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()),10000.0));
                   }catch(Exception e){
                	   ;
                   }
				break;
			// Generic read: an exact HashMap goes through the probe, any other object through its
			// public no-argument getter; any exception prints a message and leaves the cell empty.
			default:
				if(fieldName!=null&&!fieldName.equalsIgnoreCase("")){
				//得到该字段的值
				try {
				// Only an exact HashMap matches, because getClass is compared; a subclass such as
				// LinkedHashMap takes the getter path instead.
				if(objValue.getClass()==Class.forName("java.util.HashMap")){
					   Object hObject = ProbeFactory.getProbe().getObject(objValue, fieldName );
					   // Double, Float and BigDecimal are formatted with df and everything else is
					   // escaped text; a null hObject makes getClass throw, so the outer catch
					   // leaves the cell empty.
					   if(hObject.getClass()==Class.forName("java.lang.Double")||hObject.getClass()==Class.forName("java.lang.Float")||hObject.getClass()==Class.forName("java.math.BigDecimal")){
						   value=df.format(Double.parseDouble(hObject.toString()));
					   }else{
						   if(hObject!=null)
							   value=escapeHtml(hObject.toString());
					   }
				 }else{
					   // Builds the bean getter name by upper-casing the first letter: field
					   // "custName" looks up getCustName.
					   String methodName = "get"+String.valueOf(fieldName.charAt(0)).toUpperCase()+fieldName.substring(1, fieldName.length());
					   Method method= objValue.getClass().getMethod(methodName, null);
					   Object objp =  method.invoke(objValue, null);
					   // Covers a primitive double getter, whose type prints as "double", and a
					   // Double getter, which prints as "class java.lang.Double"; Float or
					   // BigDecimal getters are shown as escaped text without number formatting.
					   if(method.getReturnType().toString().equalsIgnoreCase("double")||method.getReturnType().toString().equalsIgnoreCase("Double")||method.getReturnType().toString().equalsIgnoreCase("class java.lang.Double")){
						   value=df.format(Double.parseDouble(objp.toString()));
					   }else{
						   if(objp!=null)
							   value=escapeHtml(objp.toString());
					   }
				  }
				}catch (Exception e) {
					System.out.println("\u5bf9\u8c61\u6ca1\u6709 "+fieldName+" \u5c5e\u6027"+e.getMessage());
				}
				}
			}
			
		

			// Second step runs only on a non-empty value, so a null or failed lookup never reaches
			// the truncation, link, option or database lookups.
			if(!value.equalsIgnoreCase("")){
			//按条件转换字段的值
			switch(listPropertys[i].getType()){ 
            // Cuts the text to the length given in typePara through the superclass helper.
            case 3:
            	//按参数截取字符串长度
            	value=getStrLenHtml(value,listPropertys[i].getTypePara()).toString();
                break;
            // The fetched, escaped value becomes the link label, and typePara holds the address
            // and parameter configuration parsed by getLinkHtml.
            case 4:
            	//连接 类型
            	value=getLinkHtml(objValue,value,listPropertys[i].getTypePara(),listPropertys[i].getType(),listPropertys[i].getAuthority());
            	break;
            case 5:
            	//按钮 类型
            	value=getLinkHtml(objValue,value,listPropertys[i].getTypePara(),listPropertys[i].getType(),listPropertys[i].getAuthority());
            	break;
            // typePara holds an inline option list used by the superclass to swap the stored code
            // for its description.
            case 6:
            	//替换字段值得类型  
            	value= super.getOptionDes(value,listPropertys[i].getTypePara()).toString();
            	break;
          
            // Options are loaded through formService using typePara and converted to an array so
            // the superclass can find the description matching the stored value.
            case 11:
            	//查询选项表,替换字段值得类型
            	List optionList= formService.getOtherOption(listPropertys[i].getTypePara());
            	OptionsList[] optionsArray = (OptionsList[])optionList.toArray(new OptionsList[optionList.size()]);
                value= super.getDbOptionDes(value,optionsArray).toString();
            	break;
            }
			}
			      
            // Third step runs whether or not value is empty, so an edit box, checkbox or select is
            // rendered even for a blank field.
            if(listPropertys[i].getType()==9){
            	//编辑 类型
            	value=super.getBjHtml(objValue,value,listPropertys[i].getFieldName()).toString();
             }else if(listPropertys[i].getType()==2){
            	//复选框 类型
            	value=getCheckboxHtml(objValue,value,listPropertys[i].getTypePara()).toString();
             }else if(listPropertys[i].getType()==10){
            	//下拉框 类型
            	value=super.getBjSelectHtml(value,listPropertys[i]).toString();
             }
            
			 results.append(value);
			 results.append("</td>\n");
		}
		// The buttons go into one hidden cell after all data cells; getColgroupHtml adds a single
		// extra colgroup when buttons exist.
		if(tableButtons!=null&&tableButtons.length>0){
			
			 results.append("<td style=\"display:none\"  >");
			 results.append(getButtonsHtml(tableButtons,objValue));
			 results.append("</td>\n");
		}
		results.append("</tr>\n");
		return results;
	}
	//表头
	protected StringBuffer getHeadHtml(TableList[] listPropertys){
		// Groups the header definitions by their row number and renders a colgroup set and a thead
		// for each group, in the TreeMap's key order.
		StringBuffer results = new StringBuffer("");
		//使用treemap使按键有序，
		TreeMap tm=new TreeMap();
		//按行处理，如果有合并行处理		
		for(int i=0;i<listPropertys.length;i++){
			if(listPropertys[i]!=null){
				   // Keys are strings, so ordering is by text: rows 1, 2 and 10 are visited as
				   // "1", "10", "2".
				   String row=String.valueOf(listPropertys[i].getRow());
			       if(tm.containsKey(row)){
			    	   List tmpRow=(List)tm.get(row);
			    	   tmpRow.add(listPropertys[i]);
			    	   tm.remove(row);
			    	   tm.put(row, tmpRow);
			       }else{
			    	   List tmpRow=new ArrayList();
			    	   tmpRow.add(listPropertys[i]);
			    	   tm.put(row, tmpRow);
			       }
				}
		}
	    //不止一行就是多行
		boolean moreRow=false;
		// More than one group means a multi-row header; an empty input gives size 0, which also
		// sets the flag, but the loop then adds nothing.
		if(tm.size()!=1)
		moreRow=true;
		Set set = tm.keySet(); 
		Iterator it = set.iterator();
		while(it.hasNext()){
			//处理每一行
			String row=it.next().toString();
		    List tmpRow=(List)tm.get(row);
		    //设置列宽
		    results.append(getColgroupHtml((TableList[])tmpRow.toArray(new TableList[tmpRow.size()])));
		    results.append(getHeadRowHtml((TableList[])tmpRow.toArray(new TableList[tmpRow.size()]),moreRow));
		}
		return results;
	}
	//同一行
	protected StringBuffer getHeadRowHtml(TableList[] listPropertys,boolean moreRow) {
	    // Renders one header row inside its own thead; button definitions produce no th, so the
	    // header has only data columns.
	    StringBuffer results = new StringBuffer("");	
		boolean buttonFlag = false;
		int buttonCount = 0;
		results.append("<thead> \n");
	    // The flag changes only the whitespace after the opening tr tag.
	    if(moreRow)
		results.append("<tr>\n");
		else
		results.append("<tr> \n");
		
		for (int i = 0; i < listPropertys.length; i++) {
			if(listPropertys[i].getType()==5)
			{
				buttonFlag = true;
				buttonCount+=1;
			}else
			{
				
				results.append("<th scope=\"col\" ");
				results.append(getWidthHtml(listPropertys[i].getWidth()));
			    // When the global flag is the string "true", every header cell gets align code 2
			    // instead of the column's own alignment.
			    if(SystemData.getTableAlignCenterFlag().equals("true")){
				    results.append(getAlignHtml(2));   //表头居中对齐
			       }else{
			    	 results.append(getAlignHtml(listPropertys[i].getAlign()));
			       }
				
				// colSpan and rowSpan from the definition let one header row span cells of another
				// group.
				results.append(getColSpanHtml(listPropertys[i].getColSpan()));
				results.append(getRowSpanHtml(listPropertys[i].getRowSpan()));
				results.append(" name=\"");
				results.append(listPropertys[i].getFieldName());
				results.append(" \"");
				results.append(">");
				results.append(listPropertys[i].getLabel());  //表头名字
				results.append("</th>\n");

			}
		
		}
		
		results.append("</tr>\n");
		results.append("</thead>\n");
		return results;
	}
	
	private  String getButtonsHtml(TableList[] tableButtons,Object objValue){
		// Wraps all button links of a row in a hidden list behind a dot span; each entry is built
		// by getLinkHtml with the button's own label, configuration, type and authority rule.
		StringBuffer results = new StringBuffer();
		results.append("<span class=\"dotSpan\"  id=\"dotSpan1\"  ></span>");
		results.append("<ul class=\"container\"  style=\"display: none;\" >");
		for(int i=0;i<tableButtons.length;i++){
			results.append("<li>");
			results.append(getLinkHtml(objValue,tableButtons[i].getFieldName().trim(),tableButtons[i].getTypePara(),
					tableButtons[i].getType(),tableButtons[i].getAuthority()));
			results.append("</li>");
		}
		
		results.append("</ul>");
		
		return results.toString();	
	}
	/*
	 * 连接，按钮：通过para参数返回连接的html内容
	 * para格式：地址;参数名-字段名或'常量';target-目标;onClick-js函数名
	 * @param obj 实体类
	 * @param valueStr 显示的值
	 * @param para　参数
	 * @param type 4为连接，否则为按钮
	 * @param authority 按钮不可用的条件
	 * return reStr 连接
	*/
	private String getLinkHtml(Object obj,String valueStr,String para,int type,String authority){
		// Parses a configuration such as "edit.action;id-custId;name-'abc';target-_blank" into a
		// link or button; with custId 7 the address becomes "edit.action?id=7&name=abc". Returns
		// an empty string when the configuration cannot be parsed.
		String reStr="";
		String targetStr="";
		String onClickStr="";
		if(para==null){
			para="";
		}
		try { 
			//分析配置
			String[] tempArray=para.split(";");
			String[][] value=new String[tempArray.length][2];
			value[0][0]=tempArray[0]; //第1个是地址
			for(int i=1;i<tempArray.length;i++){
				// A segment without '-' has no second element, so the exception jumps to the outer
				// catch and the method returns an empty string.
				String[] strArray=tempArray[i].split("-");
				value[i][0]=strArray[0];
				value[i][1]=strArray[1];
				if(strArray[0].equalsIgnoreCase("target")){
					targetStr=" target=\""+strArray[1]+"\"";
				}
				if(strArray[0].equalsIgnoreCase("onClick")){
					// Only the opening of the call is stored; the escaped link and the closing
					// quote are appended when the tag is built, so the function gets the full URL
					// as its only argument.
					onClickStr=" onclick=\""+strArray[1]+"('";
				}
			 }
		    //构造参数串
			String paraStr="?";
			for(int i=1;i<value.length;i++){
				if(!value[i][0].equalsIgnoreCase("target")&&!value[i][0].equalsIgnoreCase("onClick")){
					String linkCsz="";  //si'202801',或si202801
					// A source in single quotes is a literal and the quotes are stripped, so 'abc'
					// sends abc and is not looked up as a property.
					if( value[i][1].indexOf("'",0)!=-1){
						//单引号，按字符串处理,而不是数字中的诸如202801，
						linkCsz=value[i][1].substring(1,value[i][1].length()-1);
					}else{
						try {
							String  fieldName=value[i][1].trim(); 
							//如果要转时间型
							if (fieldName.endsWith(":date")){
								fieldName = fieldName.substring(0,fieldName.length()-5);
								Date date=(Date)ProbeFactory.getProbe().getObject(obj, fieldName);
							    linkCsz=dateToStr(date);
							}else{
								Object object = ProbeFactory.getProbe().getObject(obj, fieldName);  //如果对象有该字段的属性就获得
								
								//转换double类型的数字
								if(object.getClass()==Class.forName("java.lang.Double")||object.getClass()==Class.forName("java.lang.Float")||object.getClass()==Class.forName("java.math.BigDecimal")){
									DecimalFormat df = new DecimalFormat("##0.00#####");
					                   object=df.format(Double.parseDouble(object.toString()));
								}				
								if(object!=null)
									linkCsz=object.toString().trim();
							}
						} 
	
						catch (Exception e) {
							System.out.println("link\u5bf9\u8c61\u6ca1\u6709 "+value[i][1]+" \u5c5e\u6027"+e.getMessage());
						}
					}
					// A lookup failure only prints a message and still adds the parameter with an
					// empty value.
					paraStr=paraStr+value[i][0]+"="+ linkCsz +"&";				
				}
			}
			
			// Drops the final character, which is either the trailing '&' or the bare '?' when no
			// parameters were given: "list.action?" becomes "list.action".
			String linkStr=value[0][0]+paraStr;  
			linkStr=linkStr.substring(0, linkStr.length()-1);
			String hrefStr=escapeHtml(linkStr);
			// For onclick the URL is first escaped as a JavaScript string literal and then as
			// HTML, because the browser decodes the attribute before running the script.
			String jsLinkStr=escapeHtml(escapeJsString(linkStr));
			// Type 4 is always a link; every other type goes through the authority check and the
			// list-operation style.
			if(type==4){
				//是连接
				if(onClickStr.equalsIgnoreCase("")){
					reStr="<a href=\""+hrefStr;
				}else{
					reStr="<a href=\"javascript:void(0);\""+onClickStr+jsLinkStr+"');return false;";
				}
				if(targetStr.equalsIgnoreCase("")){
					reStr=reStr+"\" class=\"abatch\">"+valueStr+"</a>";
				}else{
					reStr=reStr+"\" class=\"abatch\""+targetStr+">"+valueStr+"</a>";
				}
			}else{
				
				// getButtonShow returning true means the authority rule matched, and the operation
				// is then shown inactive: a disabled button or a plain span with no link.
				boolean buttonShowFlag = getButtonShow(obj,authority);
				String cssClass = "";
				String listOpStyle = SystemData.getListOpStyle();  
			    if(buttonShowFlag) {
			    	if(listOpStyle.equals("button")){
			    		//是按钮
			    		if(valueStr.trim().length()==3){
			    			cssClass="ico_button3All";
			    		} else if(valueStr.trim().length()==4){
			    			cssClass="ico_button4All";
			    		}else{
			    			cssClass="ico_button2All";
			    		}
			    		reStr="<input type=\"button\" class=\""+cssClass+"\" disabled=\"disabled\" value=\""+valueStr.trim()+"\"/>";
			    	}else{
			    		reStr="<span class=\"listOpStyle\">"+valueStr+"</span>";
			    	}
			    	return reStr;
			    }else{
			    	// Active operation: button style calls buttonforward with the URL unless an
			    	// onClick function was configured; any other style renders the same link
			    	// markup as type 4.
			    	if(listOpStyle.equals("button")){
			    		//是按钮
			    		
			    		if(valueStr==null)
			    			valueStr="";
			    		if(valueStr.trim().length()==3){
			    			cssClass="ico_button3All";
			    		} else if(valueStr.trim().length()==4){
			    			cssClass="ico_button4All";
			    		}else{
			    			cssClass="ico_button2All";
			    		}
			    		if(onClickStr.equalsIgnoreCase("")){
				    		reStr="<input type=\"button\" onclick=\"buttonforward('"+jsLinkStr+"')\""+" class=\""+cssClass+"\"   title=\""+valueStr+"\" value=\""+valueStr.trim()+"\"/>";
				    	}else{
				    		reStr="<input type=\"button\" "+onClickStr+jsLinkStr+"')\""+" class=\""+cssClass+"\"  title=\""+valueStr+"\" value=\""+valueStr.trim()+"\"/>";
				    	}
				    }else{
				    	//是连接
				    	if(onClickStr.equalsIgnoreCase("")){
				    		reStr="<a href=\""+hrefStr;
				    	}else{
				    		reStr="<a href=\"javascript:void(0);\""+onClickStr+jsLinkStr+"');return false;";
				    	}
				    	if(targetStr.equalsIgnoreCase("")){
				    		reStr=reStr+"\" class=\"abatch\">"+valueStr+"</a>";
				    	}else{
				    		reStr=reStr+"\" class=\"abatch\""+targetStr+">"+valueStr+"</a>";
				    	}
				    }
			    }
			}
			
			
			return reStr;
		} catch (Exception e) {
		System.out.println("\u8bf7\u68c0\u67e5\u6309\u94ae\u6216\u8fde\u63a5\u7684\u914d\u7f6e\u6761\u4ef6!");
		e.printStackTrace();
		}
		return reStr;
	}
	
	/**
	 * When the table's export flag is "1", stores the definition and row data in the session and
	 * returns a list item linking to exportexcel.action; a null flag throws, is swallowed, and
	 * yields an empty buffer.
	 */
	protected StringBuffer exportExcel(Table table,Object obj){
		StringBuffer results = new StringBuffer();
		try{
		if(table.getExportExcel().equalsIgnoreCase("1")){
			// The export action reads these two session entries, so each page render overwrites
			// what the previous render stored.
			ActionContext.getActionContext().getSessionMap().put("excelTable", table);
			ActionContext.getActionContext().getSessionMap().put("excelValue", obj);
			results.append("<li>");
			results.append("<a href=\"exportexcel.action\">\u5bfc\u51faExcel</a>");
			results.append("</li>");			
		}
		 }catch(Exception e){
        	 ; 
         }
        return results;
	}
	/**
	 * Formats column sh of a row of strings according to a rule such as "1:1-yes;2-no", where the
	 * digit before the colon selects the conversion and the text after it is its parameter.
	 */
	private String valueChange(String[] yStrArray,int sh,String str){
		//str 冒号前为类型：0不处理，1选项替换，2键-值，3去小数部分，4链接，5保留小数位，6确认链接，7替换空格，8数字格式化
		String yStr =  yStrArray[sh];
		String reStr=yStr;
		int type=0;
		// A rule without a colon means no conversion; the parameter is always read from index 2
		// on, so the type must be a single digit.
		if(str.indexOf(":")==-1)
			type=0;
		else
	    type=Integer.parseInt(str.substring(0,str.indexOf(":")));
	    switch(type){     
	       case 0:
	    	reStr=yStr;
	       break;
	       // Replaces the value with its description: rule "1:1-yes;2-no" turns "2" into "no";
	       // keys compare ignoring case, and a value with no match is returned unchanged.
	       case 1:
	    	 //选项 String value="1-asd;2-asdf";（替换字符串）
	    	 String temp=str.substring(2,str.length());
	    	 String[] tempArray=temp.split(";");
	    	 String[][] value=new String[tempArray.length][2];
	    	 for(int i=0;i<tempArray.length;i++){
	    		 String[] strArray=tempArray[i].split("-");
	    		 value[i][0]=strArray[0];
	    		 value[i][1]=strArray[1];
	    	 }
	    	 for(int i=0;i<value.length;i++)
	    	 {
	    		 if(value[i][0].equalsIgnoreCase(yStr)){	    			 
	    			 reStr=value[i][1];
	    			 break;
	    		 }
	    	 }
	       break;
	       // Same lookup as case 1 but returns the "key-description" pair, so "2" becomes "2-no".
	       case 2:
		    	 //选项 String value="1-asd;2-asdf";（返回 键-值）
		    	 String temp2=str.substring(2,str.length());
		    	 String[] tempArray2=temp2.split(";");
		    	 String[][] value2=new String[tempArray2.length][2];
		    	 for(int i=0;i<tempArray2.length;i++){
		    		 String[] strArray=tempArray2[i].split("-");
		    		 value2[i][0]=strArray[0];
		    		 value2[i][1]=strArray[1];
		    	 }
		    	 for(int i=0;i<value2.length;i++)
		    	 {
		    		 if(value2[i][0].equalsIgnoreCase(yStr)){
		    			 reStr = value2[i][0]+"-"+value2[i][1];
		    			 break;
		    		 }
		    	 }
		       break;
	       // Drops everything from the first dot, without rounding: "12.95" becomes "12".
	       case 3:
	    	 //得到小数点位置，去掉小数点
	    	 int dsp=yStr.indexOf(".",0);
	    	
	    	 if(dsp!=-1){
	    		 reStr=yStr.substring(0,dsp);
	    	 }else
	    		 reStr=yStr;	    	 
	       break;	       
	       // Column numbers in the rule are 1-based: "4:view.action;id-1" with row ["A01","foo"]
	       // and sh 1 gives a link to view.action?id=A01 labelled foo.
	       case 4:
	    	   //连接，格式 地址;参数名-列序号或'常量'
	    	 String temp4=str.substring(2,str.length());
	    	 String[] tempArray4=temp4.split(";");
	    	 String[][] value4=new String[tempArray4.length][2];
	    	 value4[0][0]=tempArray4[0];//第1个是地址
	    	 for(int i=1;i<tempArray4.length;i++){
	    		 String[] strArray=tempArray4[i].split("-");
	    		 value4[i][0]=strArray[0];
	    		 value4[i][1]=strArray[1];
	    	 }
	    	 reStr="<a href=\""+value4[0][0];
	    	 if(value4.length>1)
	    		 reStr=reStr+"?";
	    	 for(int i=1;i<value4.length;i++)
	    	 {
	    		 String linkCsz="";  //si'202801',或si202801
	    		 if( value4[i][1].indexOf("'",0)!=-1){
	    			 //单引号，按字符串处理,而不是数字中的诸如202801，
	    			 linkCsz=value4[i][1].substring(1,value4[i][1].length()-1);
	    		 }else{
	    			 // A non-numeric or out-of-range column number throws here, and this method
	    			 // has no catch.
	    			 linkCsz=yStrArray[Integer.parseInt(value4[i][1])-1];
	    		 }
	    		 reStr=reStr+value4[i][0]+"="+ linkCsz +"&";
	    	 }
	    	 reStr=reStr.substring(0, reStr.length()-1);
	    	reStr=reStr+"\" target=\"_albank\" class=\"abatch\">"+yStr+"</a>";
	    	 
	       break;
	       // Truncates to the given number of decimals without rounding: rule "5:2" turns
	       // "3.14159" into "3.14"; values with no dot or too few decimals are returned as they
	       // are.
	       case 5:
	       {
	    	 //得到小数点位置，截取原来小数点前数字长度＋结果小数点后数字位数
	    	 int dsp5=yStr.indexOf(".",0);
	    	 int len=yStr.length();	    	 
	    	 int xsws = Integer.parseInt(str.substring(2,str.length()));
	    	 if(dsp5!=-1&&dsp5+xsws<len){
	    		 reStr=yStr.substring(0,dsp5+xsws+1);
	    	 }else
	    		 reStr=yStr;
	         break;
	       }
	       // Same parameter building as case 4, but the URL is passed to lkconfirm instead of
	       // opening directly.
	       case 6:
	         //确认后连接，格式 地址;参数名-列序号或'常量'
	    	 String temp6=str.substring(2,str.length());
	    	 String[] tempArray6=temp6.split(";");
	    	 String[][] value6=new String[tempArray6.length][2];
	    	 value6[0][0]=tempArray6[0];//第1个是地址
	    	 for(int i=1;i<tempArray6.length;i++){
	    		 String[] strArray=tempArray6[i].split("-");
	    		 value6[i][0]=strArray[0];
	    		 value6[i][1]=strArray[1];
	    	 }
	    	 reStr="<a href=\"#\" onclick=\"lkconfirm('"+value6[0][0];
	    	 if(value6.length>1)
	    		 reStr=reStr+"?";
	    	 for(int i=1;i<value6.length;i++)
	    	 {
	    		 String linkCsz="";  //si'202801',或si202801
	    		 if( value6[i][1].indexOf("'",0)!=-1){
	    			 //单引号，按字符串处理,而不是数字中的诸如202801，
	    			 linkCsz=value6[i][1].substring(1,value6[i][1].length()-1);
	    		 }else{
	    			 linkCsz=yStrArray[Integer.parseInt(value6[i][1])-1];
	    		 }
	    		 reStr=reStr+value6[i][0]+"="+ linkCsz +"&";
	    	 }
	    	 reStr=reStr.substring(0, reStr.length()-1);
	    	reStr=reStr+"')\" class=\"abatch\">"+yStr+"</a>";
	       break;
	       // Each space becomes the text &nbsp.
	       case 7:
	    	 //替换空格
	    	 reStr=yStr.replaceAll(" ","&nbsp");
	       break;
	       // Builds a grouped pattern with exactly the given decimals: rule "8:2" turns "1234.5"
	       // into "1,234.50", and "8:0" uses "#,##0"; a blank value is returned trimmed.
	       case 8:
		    	 //数字格式化，冒号后为小数位数
   	     		yStr=yStr.trim();
		    	 if(yStr!=null&&!yStr.equalsIgnoreCase("")){
		    	    Double dl = new Double(yStr);
		    	    int xsws = Integer.parseInt(str.substring(2,str.length()));
		    	    String nf="";
		    	    for(int i=0;i<xsws;i++){
		    	    	nf=nf+"0";
		    	    }
		    	    if(xsws==0)
		    	    	nf="#,##0";
		    	    else
		    	    	nf="#,##0."+nf;
		    	    DecimalFormat df = new DecimalFormat(nf);
		    	    reStr=df.format(dl);
		    	 }else{
		    		 reStr=yStr;
		    	 }
		       break; 
	       default:
	    	   reStr=yStr; 
	    }
		return reStr;
	}
	
	
	/**
	 * Picks the pager layout from SystemData; any setting other than "style1" or "style2" yields
	 * an empty buffer.
	 */
	protected StringBuffer getMorePageHtml(List pageListValues,Table table,String name,Ipage ipage){
		StringBuffer results = new StringBuffer("");
		if(SystemData.getTablePaginate().equals("style1")){
			results.append(tablePaginateStyle1(pageListValues,table,name, ipage));
		}else if(SystemData.getTablePaginate().equals("style2")){
			results.append(tablePaginateStyle2(pageListValues,table,name,ipage));
		}
		return results;
	}
	private StringBuffer tablePaginateStyle1(List pageListValues,Table table,String name,Ipage ipage){
		 // getPageCounts holds the total record count, not the page count.
		 int currPage = ipage.getPageNo();
	     int sumRecord = ipage.getPageCounts();//总记录
	     // Page count rounds up: 45 records at 20 per page give 2 with remainder 5, so 3 pages;
	     // the page size must be positive, since zero throws ArithmeticException.
	     int sumPage = sumRecord / ipage.getPageSize();//总页数 
	    if (sumRecord % ipage.getPageSize() > 0) {
	       sumPage++;
	    } 
	    
	    if (currPage <= 0) {
	         currPage = 1;
	    }   
	    
	    // With zero records sumPage is 0, so after this clamp currPage is 0 and the bar shows 0
	    // pages.
	    if (currPage > sumPage) {
	       currPage = sumPage;
	    }
	    
	    String linkStr=table.getPageLink();
		StringBuffer results = new StringBuffer("");
		results.append("<table class=\"page_w\" width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");	
		// Types 4 and 5 get no form wrapper; the others post the jump and page-size inputs to the
		// table's page link.
		if(table.getType()!=4&&table.getType()!=5)
		{
			//构造form
			results.append("<form name=\""+name+"\" method=\"post\" action=\"");
			results.append(linkStr);
			results.append("\">\n");
		}

	    results.append("<tr>");	
		results.append("<td>\n");	
		results.append("<div class=\"page_wn\">");
		results.append("<ul>");
		// The Excel item, when enabled, is the first entry in the list.
		results.append(exportExcel(table,pageListValues));
	
	// Types 1 and 4 share one layout and types 3 and 5 another; any other type renders only the
	// export item and the closing tags.
	switch(table.getType()){ 
     case 1:
     case 4:   
	     //类型一
		 linkStr+="?"+table.getPara()+"=";   
		 
		 // Up to three numbered links start at the current page: page 3 of 5 gives 5, 4 and 3;
		 // page 4 of 5 gives 0, 5 and 4, and a zero is not rendered.
		 int one = 0;   
		 int two = 0;
		 int three = 0;
		 if((currPage + 2)<=sumPage){
			 three = currPage+2;
		 }
		 if((currPage+ 1)<=sumPage){
			 two = currPage + 1; 
			 one = currPage; 
		 }
		 //当前页
		 if(currPage==sumPage){
		    one = currPage;    
		 } 
		 
		 // Page-size box, read together with the jump box when the form is submitted.
		 results.append(" <li>\u6bcf\u9875\uff1a<input name=\"pageSize\" type=\"text\"  size=\"3\" style=\"float:none;\"  class=\"listPageSize pageStyle\" value=\""+ipage.getPageSize()+"\">\u884c</li> ");
		 
		 //类型4不显示跳转
		 if(table.getType()!=4){
		 results.append(" <li> \u8df3\u8f6c\u5230\uff1a<input name=\""+table.getPara()+"\" type=\"text\" class=\"pageStyle\"  size=\"3\" style=\"width:30px;float:none;\"  value=\""+currPage+"\"> ");
		 results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
		 }
	     // Items are appended from the end backwards: last, next, the numbered pages in descending
	     // order, then previous and first; every link calls doEadisPage with the page link and the
	     // target page number.
	     if(currPage<sumPage){	
	    		
	    	 results.append("<li><a href=\"");
	    	 results.append("javascript:void(0)");
	    	 results.append("\" onclick=\"doEadisPage('");
	    	 results.append(table.getPageLink());
	 	     results.append("'," );
			 results.append(sumPage+") ;return false;");
			 results.append("\">\u5c3e\u9875</a></li>");
	    	 
			 results.append("<li><a href=\""); 
			 results.append("javascript:void(0)");
			 results.append("\" onclick=\"doEadisPage('");
			 results.append(table.getPageLink());
			 results.append("'," );
			 results.append((currPage+1)+");return false; ");
			 results.append("\">>></a></li>");
	    	 
			 if(three>0){
				 results.append("<li class=\"noMar\"><a  class=\"pageC\" href=\"");
				 results.append("javascript:void(0)");
				 results.append("\" onclick=\"doEadisPage('");
		    	 results.append(table.getPageLink());
		 	     results.append("'," );
		 	 	 results.append(three+");return false; ");
		 	     results.append("\">");
				 results.append(three).append("</a></li>");
			 }
			 if(two>0){
				 results.append("<li class=\"noMar\"><a  class=\"pageC\" href=\"");
				 results.append("javascript:void(0)");
				 results.append("\" onclick=\"doEadisPage('");
		    	 results.append(table.getPageLink());
		 	     results.append("'," );
		 	 	 results.append(two+");return false; ");
		 	     results.append("\">");
				 results.append(two).append("</a></li>");
			 }
			 if(one>0){
				 results.append("<li class=\"noMar\"><a  class=\"pageC\" href=\"");
				 results.append("javascript:void(0)");
				 results.append("\" onclick=\"doEadisPage('");
		    	 results.append(table.getPageLink());
		 	     results.append("'," );
		 	 	 results.append(one+");return false; ");
		 	     results.append("\">");
				 results.append(one).append("</a></li>");
			 }
	     }else{
	    	 results.append("<li class=\"pageli\">\u5c3e\u9875</li>");
	    	 results.append("<li class=\"pageli\">>></li>");
	     }
	     // On the first page, previous and first are plain text; the sumPage check can only fail
	     // when there is a single page.
	     if(currPage<=1){          
	    	 results.append("<li class=\"pageli\"><<</li>");
	    	 results.append("<li class=\"pageli\">\u9996\u9875</li>");
	     }else{	    	 
	         if(sumPage>1){
	        	 results.append("<li><a href=\"");
	        	 results.append("javascript:void(0)");
	        	 results.append("\" onclick=\"doEadisPage('");
			     results.append(table.getPageLink());
			     results.append("'," );
		 	 	 results.append((currPage-1)+");return false; ");
		 	 	 results.append("\"><<</a></li>");
	        	 
	         }else{
	        	 results.append("<li class=\"pageli\"><<</li> ");
	         }
	        	
	         results.append("<li><a href=\"");
	         results.append("javascript:void(0)");
	         results.append("\" onclick=\"doEadisPage('");
		     results.append(table.getPageLink());
		     results.append("',1" );
	 	 	 results.append(");return false; ");
	 	 	 results.append("\">\u9996\u9875</a></li>");
	     }	 
	     // Totals show the raw record count and the rounded-up page count.
	     results.append("<li class=\"allPages\"> \u603b\u8bb0\u5f55\uff1a<span>"+sumRecord+"</span> </li>");
	     results.append("<li class=\"allPages\"> \u603b\u9875\u6570\uff1a<span>"+sumPage+"</span> </li>"); 
		 break;
	 // Types 3 and 5 use a simpler first/previous/next/last bar with no numbered pages.
	 case 3:  
	 case 5:  
		 //类型三
		 linkStr+="?"+table.getPara()+"=";
		 
         if(currPage<=1){
        	 results.append("<li class=\"pageli\">\u9996\u9875</li> &nbsp;");
        	 results.append("<li class=\"pageli\">\u4e0a\u4e00\u9875</li> &nbsp;");	  
         }else{
        	 results.append("<li><a href=\"");
        	 results.append("javascript:void(0)");
 			 results.append("\" onclick=\"doEadisPage('");
	    	 results.append(table.getPageLink());
	 	     results.append("',");
			 results.append("1) ;return false;");
			 results.append("\">\u9996\u9875</a></li> &nbsp;");
 			 
 			 if(sumPage>1){
 				results.append("<li><a href=\"");
 				 results.append("javascript:void(0)");
 				results.append("\" onclick=\"doEadisPage('");
		    	 results.append(table.getPageLink());
		 	     results.append("'," );
		 	 	 results.append((currPage-1)+");return false; ");
		 	     results.append("\">\u4e0a\u4e00\u9875</a></li> &nbsp;");
 		     }else{
 		    	results.append("<li class=\"pageli\">\u4e0a\u4e00\u9875</li> &nbsp;");
 		     }        	
         }
        
         if(currPage<sumPage){
        	 results.append("<li><a href=\"");
        	 results.append("javascript:void(0)");
        	 results.append("\" onclick=\"doEadisPage('");
	    	 results.append(table.getPageLink());
	 	     results.append("'," );
			 results.append((currPage+1)+") ;return false;");
			 results.append("\">\u4e0b\u4e00\u9875</a></li> &nbsp; ");
        	 
        	 results.append("<li><a href=\"");
        	 results.append("javascript:void(0)");
        	 results.append("\" onclick=\"doEadisPage('");
	    	 results.append(table.getPageLink());
	 	     results.append("'," );
			 results.append(sumPage+");return false; ");
			 results.append("\">\u5c3e\u9875</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");
         }else{
        	 results.append("<li class=\"pageli\">\u4e0b\u4e00\u9875</li> &nbsp;");
        	 results.append("<li class=\"pageli\">\u5c3e\u9875</li> &nbsp;");
         }
         // Type 5 keeps the page number in a hidden field with a hidden submit button, so the
         // current page is still part of the form data.
         if(table.getType()!=5){
        	 results.append(" <li> \u8df3\u8f6c\u5230\uff1a<input name=\""+table.getPara()+"\" type=\"text\"  size=\"3\" value=\""+currPage+"\"> ");
        	 results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
         }else{
        	 results.append(" <li> <input name=\""+table.getPara()+"\" type=\"hidden\"  size=\"3\"  value=\""+currPage+"\"> ");
        	 results.append("<input name =\"submitgo\" type=\"submit\" style=\"display:none\" value=\"go\"> </li> ");
         }
		 
	     results.append(" <li>\u6bcf\u9875\uff1a<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""+ipage.getPageSize()+"\">\u884c</li> ");
		 break;
	 }
	
		results.append("</ul>");
		results.append("</div>\n");
	results.append("</td></tr>\n");	
		if(table.getType()!=4&&table.getType()!=5){
			results.append("</form>\n");	
		}	
		results.append("</table>\n");
		return results;
	}
	/**
	 * Same page arithmetic and clamping as style1, but uses icon list items with CSS classes and a
	 * current/total indicator instead of numbered links.
	 */
	private StringBuffer tablePaginateStyle2(List pageListValues,Table table,String name,Ipage ipage){
		 int currPage = ipage.getPageNo();
	     int sumRecord = ipage.getPageCounts();//总记录
	     int sumPage = sumRecord / ipage.getPageSize();//总页数 
	    if (sumRecord % ipage.getPageSize() > 0) {
	       sumPage++;
	    } 
	    
	    if (currPage <= 0) {
	         currPage = 1;
	    }   
	    
	    if (currPage > sumPage) {
	       currPage = sumPage;
	    }
	    String linkStr=table.getPageLink();
		StringBuffer results = new StringBuffer("");
		results.append("<table class=\"page_w\" width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");	
		if(table.getType()!=4&&table.getType()!=5)
		{
			//构造form
			results.append("<form name=\""+name+"\" method=\"post\" action=\"");
			results.append(linkStr);
			results.append("\">\n");
		}

		results.append("<tr>");	
		results.append("<td>\n");	
		// The ul opens before the page_wn div, and the closing tags are "</div></ul>"; for types 1
		// and 4 the totals close page_wn and open page_turn, so the final </div> closes whichever
		// div is still open.
		results.append("<ul>");
		results.append("<div class=\"page_wn\">");
	    results.append(exportExcel(table,pageListValues));	
		
	switch(table.getType()){ 
     case 1:case 4:   
	     //类型一
		 linkStr+="?"+table.getPara()+"=";   	 	
		 
		 results.append("<li> \u603b\u9875\u6570\uff1a<span>"+sumPage+"</span> </li>");
		 results.append("<li> \u603b\u8bb0\u5f55\uff1a<span>"+sumRecord+"</span> </li>");
		 
		results.append("</div>");
		results.append("  <div class=\"page_turn\">");
		
		 if(currPage<=1){          
	    	 results.append("<li class=\"firstPageDisabled\"></li> ");
	    	 results.append("<li class=\"prevPageDisabled\" ></li> ");
	    	
	     }else{ 	    	 
	    	results.append("<li  class=\"firstPage\"  onclick=\"doEadisPage('");
	    	results.append(table.getPageLink());
	    	results.append("',1");
	    	results.append(");");
			results.append("\" ></li> &nbsp;");
	    	 
	         if(sumPage>1){	        	 
	            results.append("<li onclick=\"doEadisPage('");
		    	results.append(table.getPageLink());
		    	results.append("'," );
		 	 	results.append((currPage-1)+"); ");
		 	 	results.append("\" class=\"prevPage\"></li> &nbsp;");
	         }else{
	        	results.append("<li class=\"prevPageDisabled\" ></li> &nbsp;");
	         }  	
	     }
	
		 // Shows the position as current/total, for example "2/7".
		 results.append("<li><span class=\"redNumber\" >");
		 results.append(currPage+"/"+sumPage);
		 results.append("</span></li>");
			 
	     if(currPage<sumPage){	
	 		results.append("<li onclick=\"doEadisPage('");
	 		results.append(table.getPageLink());
	 		results.append("'," );
		 	results.append((currPage+1)+"); ");
		 	results.append("\" class=\"nextPage\"></li> &nbsp; ");
		 	
	    	 results.append("<li onclick=\"doEadisPage('");
	    	 results.append(table.getPageLink());
	    	 results.append("'," );
			 results.append(sumPage+") ;");
			 results.append("\" class=\"lastPage\"></li>&nbsp;");
	     }else{
	    	results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
	    	results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
	    	
	     }
	     
	     if(table.getType()!=4){
	     results.append(" <li> \u8df3\u8f6c\u5230\uff1a<input name=\""+table.getPara()+"\" type=\"text\"  size=\"3\"  value=\""+currPage+"\"> ");
	     results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
	     } 
	    
		 results.append(" <li>\u6bcf\u9875\uff1a<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""+ipage.getPageSize()+"\">\u884c</li> ");
		 break;
	 case 3:  
	 case 5:  
		 //类型三
		 linkStr+="?"+table.getPara()+"=";
		 
         if(currPage<=1){
        	 results.append("<li class=\"firstPageDisabled\"></li> &nbsp;");
        	 results.append("<li class=\"prevPageDisabled\"></li> &nbsp;");
         }else{
        	 results.append("<li onclick=\"doEadisPage('");
	    	 results.append(table.getPageLink());
	    	 results.append("',1");
	 	     results.append(") ;");
			 results.append("\" class=\"firstPage\"></li> &nbsp;");
 			 
 			 if(sumPage>1){
 				results.append("<li onclick=\"doEadisPage('");
		    	 results.append(table.getPageLink());
		    	 results.append("'," );
			 	 results.append((currPage-1)+");");
			 	 results.append("\" class=\"prevPage\"></li> &nbsp;");
 		     }else{
 		    	results.append("<li class=\"prevPageDisabled\"></li> &nbsp;");
 		     }        	
         }
         
         results.append("<li><span class=\"redNumber\" >");
		 results.append(currPage+"/"+sumPage);
		 results.append("</span></li>");
        
	     if(currPage<sumPage){
	 		results.append("<li onclick=\"doEadisPage('");
	    	results.append(table.getPageLink());
	    	results.append("'," );
			results.append((currPage+1)+") ;");
			results.append("\" class=\"nextPage\"></li> &nbsp; ");
			
        	results.append("<li onclick=\"doEadisPage('");
        	results.append(table.getPageLink());
        	results.append("'," );
			results.append(sumPage+");return false; ");
			results.append("\" class=\"lastPage\"></li>&nbsp; &nbsp;&nbsp; &nbsp;");
	     }else{
        	results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
        	results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
	     }
         
         if(table.getType()!=5){
	         results.append(" <li> \u8df3\u8f6c\u5230\uff1a<input name=\""+table.getPara()+"\" type=\"text\"  size=\"3\" value=\""+currPage+"\"> ");
	         results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
         }else{
        	 results.append(" <li> <input name=\""+table.getPara()+"\" type=\"hidden\"  size=\"3\"  value=\""+currPage+"\"> ");
        	 results.append("<input name =\"submitgo\" type=\"submit\" style=\"display:none\" value=\"go\"> </li> ");
         }
         
		 results.append(" <li>\u6bcf\u9875\uff1a<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""+ipage.getPageSize()+"\">\u884c</li> ");
		 break;
	 }
	
		results.append("</div>\n");
		results.append("</ul>");
	results.append("</td></tr>\n");	
		if(table.getType()!=4&&table.getType()!=5){
			results.append("</form>\n");	
		}	
		results.append("</table>\n");
		return results;
	}
	
	/**
	 * Turns an eight-character digit string into a Date and formats it with dateToStr; strings of
	 * any other length, and non-numeric ones, come back unchanged.
	 */
	private String getStr(String date){
		 String retMsg = "";
		 try {
			   if (date.length()==8){
			    // The Date(int,int,int) constructor counts years from 1900 and months from 0,
			    // hence the two subtractions.
			    int year = Integer.valueOf(date.substring(0,4)).intValue()-1900;
			    int month = Integer.valueOf(date.substring(4,6)).intValue()-1;
			    int day = Integer.valueOf(date.substring(6,8));
			    Date d = new Date(year,month,day);
			    retMsg = dateToStr(d);
			   }else{
				  retMsg = date;
			   }
			  }catch (Exception e) {
			   //例如转换类型不一致
			   retMsg = date;
			  }
			  return retMsg;
	}
	/**
	 * Replaces the five characters that can break HTML text or quoted attributes; null is returned
	 * as null.
	 */
	private static String escapeHtml(String s){
		if(s==null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Escapes backslash, both quote types and line breaks so the text can sit inside a
	 * single-quoted JavaScript string; null is returned as null.
	 */
	private static String escapeJsString(String s){
		if(s==null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Evaluates an authority rule such as "status-1;brNo-!$brNo" against obj and returns true when
	 * the operation should be shown inactive; a blank rule always returns false.
	 */
	private boolean getButtonShow(Object obj,String str){
		boolean buttonShowFlag = false;
		if(str==null)
			str = "";
		if(str.trim().equals(""))
			return false;
		else{
			try{
				if(str!=null){
				//分解表达式
					String[] tempArray = str.split(";");
					String key = "";
					String valueConfig = "";
					String value = "";
					for(int i=0;i<tempArray.length;i++){
						if(tempArray[i]!=null){
							//循环判断表达式
							String[] strArray = tempArray[i].split("-");
							key = strArray[0];
							valueConfig = strArray[1];
							Object objectTmp = ProbeFactory.getProbe().getObject(obj, key);  //如果对象有该字段的属性就获得
							if(objectTmp!=null)
								value = objectTmp.toString().trim();
							else
								value = "";
							// The three special tokens compare the property with a session
							// attribute (sys_date, brno or tlrno) and return true when they
							// differ; the first special segment decides the result, and later
							// segments are never read.
							if(valueConfig.equals("!$txDt")){
								//判断是否是日期隐藏
								valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("sys_date");						
								if(!value.equals(valueConfig))
								   buttonShowFlag = true;	
								return buttonShowFlag;
							}else if(valueConfig.equals("!$brNo")){
								//判断是否是机构隐藏
								valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("brno");						
								if(!value.equals(valueConfig))
								   buttonShowFlag = true;	
								return buttonShowFlag;
							}else if(valueConfig.equals("!$user")){
								//判断是否是操作员隐藏
								valueConfig = (String)ServletActionContext.getRequest().getSession().getAttribute("tlrno");						
								if(!value.equals(valueConfig))
								   buttonShowFlag = true;	
								return buttonShowFlag;
							}else{
								// A plain segment returns true on the first exact match; a
								// non-match moves on to the next segment, and the result is false
								// if nothing matches.
								if(value.equals(valueConfig)){
									
									buttonShowFlag = true;   
							        return buttonShowFlag; 
								} 
							}
						}
					}
				}
			}catch (Exception e) {
				System.out.println("\u8bf7\u68c0\u67e5\u6309\u94ae\u4e0d\u663e\u793a\u6761\u4ef6\u914d\u7f6e\u516c\u5f0f!");
			}		
		}
		
		return buttonShowFlag;
	}
	/**
	 * Emits one colgroup per non-button column, with a percentage width only when the width is
	 * positive, so its order matches the header cells built by getHeadRowHtml.
	 */
	protected StringBuffer getColgroupHtml(TableList[] listPropertys){
		 boolean buttonFlag = false;
		StringBuffer results = new StringBuffer("");
		for (int i = 0; i < listPropertys.length; i++) {
			if(listPropertys[i].getType()==5)
			{
				buttonFlag = true;
			}else
			{
				results.append("<colgroup");
				if(listPropertys[i].getWidth()>0)
				{
				   results.append(" style=\"width:"+listPropertys[i].getWidth()+"%\"");
				}
				results.append(">");
				results.append("</colgroup>\n");
			}

		
		}
		// All buttons share one extra colgroup, matching the single hidden button cell that
		// getRowHtml appends.
		if(buttonFlag){
			results.append("<colgroup");
			results.append(">");
			results.append("</colgroup>\n");
		}
		return results;
	}
	/**
	 * Builds tooltip text from a rule such as "Name-custName;Type-'A'": each pair becomes
	 * "label:value <br>". Returns null for a blank rule.
	 */
	private String showMytitleDiv(Object obj,String showMytitleDivStr){
		String reStr="";
		String valueTmpStr="";
		if(showMytitleDivStr==null)
			showMytitleDivStr = "";
		if(showMytitleDivStr.trim().equals(""))
			return null;
		else{
			try{
				if(showMytitleDivStr!=null){
				//分解表达式
					String[] tempArray = showMytitleDivStr.split(";");
					String[][] value = new String[tempArray.length][2];
					value[0][0] = tempArray[0];
					// Unlike getLinkHtml, parsing starts at index 0, so the first segment is a
					// label-source pair too; a segment without '-' makes the outer catch return
					// the text built so far, which is empty.
					for(int i=0;i<tempArray.length;i++){
						//循环判断表达式
						String[] strArray = tempArray[i].split("-");
						value[i][0]=strArray[0];
						value[i][1]=strArray[1];
					}
			    for(int i=0;i<value.length;i++)
			    {					
					valueTmpStr="";
					// Quoted sources are literals with the quotes stripped; other sources are
					// probed, and numbers are formatted without grouping, as in getLinkHtml.
					if( value[i][1].indexOf("'",0)!=-1){
						//单引号，按字符串处理,而不是数字中的诸如202801，
						 valueTmpStr=value[i][1].substring(1,value[i][1].length()-1);
					}else{
						try {							
							Object object = ProbeFactory.getProbe().getObject(obj, value[i][1]);  //如果对象有该字段的属性就获得
							//转换double类型的数字
							if(object.getClass()==Class.forName("java.lang.Double")||object.getClass()==Class.forName("java.lang.Float")||object.getClass()==Class.forName("java.math.BigDecimal")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
				                   object=df.format(Double.parseDouble(object.toString()));
							}				
							if(object!=null)
								valueTmpStr=object.toString().trim();
						} catch (Exception e) {
							System.out.println("\u5bf9\u8c61\u6ca1\u6709 "+value[i][1]+" \u5c5e\u6027"+e.getMessage());
						}
					}
					// Each value is HTML-escaped before it is joined with its label; a failed
					// lookup still adds the label with an empty value.
					reStr=reStr+value[i][0]+":"+escapeHtml(valueTmpStr)+" <br>";
			    	
			    }
			 }
			}catch (Exception e) {
				System.out.println("\u8bf7\u68c0\u67e5\u6d6e\u52a8\u6846\u663e\u793a\u5185\u5bb9\u914d\u7f6e\u516c\u5f0f!");
			}
			
                return reStr;		
		}
	}
}
