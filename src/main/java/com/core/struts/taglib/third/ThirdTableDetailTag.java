/*
 * Renders a configured data table as HTML for a Struts tag: header rows and colgroups come from
 * TableList column configs, each row object becomes one <tr>, and a pagination bar follows. Cell
 * values take a fixed path through getRowHtml: the raw value is read by property probe or getter
 * reflection, formatted by column type, decorated as a link, option text or control, and
 * HTML-encoded unless it is already markup. The link, row-click and tooltip helpers all parse
 * semicolon-separated "name-source" configs, where quoted sources are constants and bare sources
 * are row properties. exportExcel writes the table and rows into the HTTP session, and
 * getButtonShow reads session attributes to decide whether a button is active.
 */
package com.core.struts.taglib.third;

import app.base.StringTimeStampTools;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.struts2.ServletActionContext;

public class ThirdTableDetailTag extends BaseTag{
	/**
	 * Used only by type-11 cells to load option lists; getOtherOption is called once per such
	 * cell, so each row repeats the lookup.
	 */
	private FormService formService=new FormService();
	
	/**
	 * Keeps the type-5 entries in config order and skips nulls; the result may be empty but is
	 * never null.
	 */
	protected TableList[] getTableButtons(TableList[] listPropertys){
		ArrayList al=new ArrayList();
		for(int i=0;i<listPropertys.length;i++)
		{
			if(listPropertys[i]!=null&&listPropertys[i].getType()==5)
				al.add(listPropertys[i]);
		}
		TableList[] tableButtons=(TableList[])al.toArray(new TableList[al.size()]);
		return tableButtons;
	}
	
	
	/**
	 * Same filter shape as getTableButtons, but it keeps everything except nulls and type 8, so
	 * type-5 button columns stay in the result.
	 */
	protected TableList[] getTableColProperty(TableList[] listPropertys){
		ArrayList al=new ArrayList();
		for(int i=0;i<listPropertys.length;i++)
		{
			if(listPropertys[i]!=null&&listPropertys[i].getType()!=8)
				al.add(listPropertys[i]);
		}
		TableList[] tableListProperty=(TableList[])al.toArray(new TableList[al.size()]);
		return tableListProperty;
	}
	
	
	/**
	 * For each column the method reads the raw value (type 5 uses the configured fieldName as its
	 * text), converts it in the first switch, decorates non-empty values in the second switch,
	 * then wraps or encodes the result. Unlike the filters above, listPropertys must contain no
	 * null entries, because every element is dereferenced.
	 */
	protected StringBuffer getRowHtml(TableList[] listPropertys,TableList[] tableButtons,Object objValue,Table table){
		StringBuffer results=new StringBuffer("");
		results.append("<tr");
		// Each helper returns an attribute string that starts with a space, for example `
		// onclick="trClick('...')"`, so it can follow "<tr" directly.
		if(table.getTrClick()!=null&&!table.getTrClick().equals("")){
			results.append(getTrClickHtml(objValue,table.getTrClick()));
		}
		if(table.getTrDbClick()!=null&&!table.getTrDbClick().equals("")){
			results.append(getTrDbClickHtml(objValue,table.getTrDbClick()));
		}
		results.append(">\n"); 
		for(int i=0;i< listPropertys.length;i++) {
			results.append("<td");
			// In the "link" list-op style, button cells get no width attribute; every other
			// combination writes the configured width.
			if(!(SystemData.getListOpStyle().equals("link")&&listPropertys[i].getType()==5)){
				results.append(this.getWidthHtml(listPropertys[i].getWidth(),listPropertys[i].getWidthType()));
			}
			results.append(getAlignHtml(listPropertys[i].getAlign()));
			results.append(this.getfieldStyleHtml(listPropertys[i].getFieldStyle()));
			// The tooltip text from showMytitleDiv is encoded again here because it is placed
			// inside a double-quoted attribute value.
			if(listPropertys[i].getMytitle()!=null&&!listPropertys[i].getMytitle().trim().equals("")){
				results.append(" mytitle=\"");
				results.append(htmlEncode(showMytitleDiv(objValue,listPropertys[i].getMytitle())));
				results.append("\"");
			}
			if(listPropertys[i].getType()==99){
				results.append(" style=\"display:none\" ");
			}
			
			results.append(">");
			String fieldName=listPropertys[i].getFieldName().trim();
			String value="";
			Object obj=null;
			// A probe failure is only logged; obj stays null, and the typed cases below then leave
			// the value empty.
			if(listPropertys[i].getType()!=5){
				try
				{
					obj=ProbeFactory.getProbe().getObject(objValue,fieldName); 
				}
				catch (Exception e)
				{
					System.out.println("对象没有 "+fieldName+" 属性"+e.getMessage());
				}
			}
			// Uses grouping with at least two and at most seven decimals: 1234.5 gives "1,234.50"
			// and 0.123456789 gives "0.1234568". A new instance is made for each cell.
			DecimalFormat df = new DecimalFormat("#,##0.00#####"); 
			switch(listPropertys[i].getType()){
				// Type 1 sends the string through getStr, which only rewrites eight-character
				// values; a null obj leaves the cell empty.
				case 1:
				if(obj!=null)
					value=getStr(obj.toString());
				break;
				// Types 12 to 19 parse obj's string as a double and format it with df. A null or
				// non-numeric obj throws inside the try, and the cell stays empty. Example for
				// type 12: "1234.5" gives "1,234.50".
				case 12:
				try{
					value=df.format(Double.parseDouble(obj.toString()));				
				}catch(Exception e){}
				break;	
				// Types 13 to 19 differ only in the factor passed to DoubleUtil.amtMult with the
				// parsed value: 100, 10, 0.0001, 0.00000001, 100, 1000 and 10000. The result is
				// then formatted with df.
				case 13: //壹百整形
				try{
					value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 100.0));			
				}catch(Exception e){}
				break;
				case 14: //壹拾整形
				try{
					value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 10.0));						
				}catch(Exception e){}
				break;
				case 15: //壹万分之整形
				try{
					value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 0.0001));					
				}catch(Exception e){}
				break;
				case 16: //壹亿分之整形
				try{
					value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 0.00000001));					
				}catch(Exception e){}
				break;
				case 17: //百分数
				try{
					value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 100.0));					
				}catch(Exception e){}
				break;
				case 18: //千分数
				try{
					value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1000.0));					
				}catch(Exception e){}
				break;
				case 19: //万分数
				try{
					value=df.format(DoubleUtil.amtMult(Double.parseDouble(obj.toString()), 1000.0 * 10));					
				}catch(Exception e){}
				break;
				
				// SimpleDateFormat.format(Object) accepts only Date or Number. A string value, or
				// a bad pattern in typePara, throws, and the exception is swallowed, so the cell
				// stays empty.
				case 20: //预留日期转义函数
				try {
					String para=listPropertys[i].getTypePara();						 
					if (para==null||para.trim().equals("")) para="yyyy-MM-dd";				
					SimpleDateFormat sdf = new SimpleDateFormat(para); 
					value = sdf.format(obj);				
				}catch(Exception e){}
				break;
				// The row value's string and the pattern (yyyy-MM-dd when typePara is blank) go to
				// StringTimeStampTools; a null value gives an empty cell.
				case 30://时间戳格式						
					if(obj!=null){				
						String para=listPropertys[i].getTypePara();
						if (para==null||para.trim().equals("")) para="yyyy-MM-dd";						
						value= StringTimeStampTools.getInstance().changeValueByParaToForm(obj.toString(),para);
					}else value="";
				break;	
				// The cell text is the configured field name itself; the second switch turns it
				// into a button or link through getLinkHtml.
				case 5:
					value=fieldName;
				break;
				// Every type without its own case (among them 2, 3, 4, 6, 9, 10, 11 and 99) reads
				// the value here. HashMap rows are read through the probe and other rows through a
				// getter found by reflection. A blank field name leaves the value empty.
				default:
					if(fieldName==null||fieldName.equalsIgnoreCase("")){
						
					}else{
						try
						{
							// This is an exact class comparison, so only java.util.HashMap itself
							// takes this branch; any other Map class, such as LinkedHashMap, falls
							// through to the getter lookup.
							if(objValue.getClass()== Class.forName("java.util.HashMap")){
								
								Object hObject=ProbeFactory.getProbe().getObject(objValue,fieldName); 
								
								// Double, Float and BigDecimal values get thousands grouping
								// through df; every other type is printed with toString.
								if(hObject.getClass()== Class.forName("java.lang.Double")||hObject.getClass()== Class.forName("java.lang.Float")||hObject.getClass()== Class.forName("java.math.BigDecimal")){									
									value=df.format(Double.parseDouble(hObject.toString()));					
								}else{									
									if(hObject!=null)
										value=hObject.toString();
								}
							}else{
								// Example: fieldName "amount" gives "getAmount". The getter must
								// be public and take no arguments; otherwise NoSuchMethodException
								// is logged and the cell stays empty.
								String methodName="get"+String.valueOf(fieldName.charAt(0)).toUpperCase()+fieldName.substring(1,fieldName.length());
								Method method=objValue.getClass().getMethod(methodName,new Class[]{});
								Object objp=method.invoke(objValue, new Object[]{});
								// The match covers primitive double and boxed Double only. Float
								// and BigDecimal getters are printed raw here, unlike the HashMap
								// branch above.
								if(method.getReturnType().toString().equalsIgnoreCase("double")||method.getReturnType().toString().equalsIgnoreCase("Double")||method.getReturnType().toString().equalsIgnoreCase("class java.lang.Double")){
									value=df.format(Double.parseDouble(objp.toString()));								
								}else{								
									if(objp!=null)
									value=objp.toString();
								}
							}
						}
						catch (Exception e)
						{
							System.out.println("对象没有 "+fieldName+" 属性"+e.getMessage());
						}			
						}
					break;
			}
		// Decoration runs only for non-empty values, so a missing value renders as an empty <td>
		// with no link or option text.
		if(!value.equalsIgnoreCase("")){
		switch (listPropertys[i].getType()) {			
				// Type 3 passes the value and typePara to the base helper getStrLenHtml.
				case 3:
					value=getStrLenHtml(value,listPropertys[i].getTypePara()).toString();
				break;
				// Types 4 and 5 both build their markup from typePara. For type 5, getLinkHtml
				// also checks the authority condition to decide whether the button is active.
				case 4:
					value=getLinkHtml(objValue,value,listPropertys[i].getTypePara(),listPropertys[i].getType(),listPropertys[i].getAuthority());
				break;
				case 5:
					value=getLinkHtml(objValue,value,listPropertys[i].getTypePara(),listPropertys[i].getType(),listPropertys[i].getAuthority());
				break;
				// Type 6 resolves a code through static options held in typePara. Type 11 loads
				// its options from the database through formService first.
				case 6:
					value=super.getOptionDes(value,listPropertys[i].getTypePara()).toString();
				break;
				case 11: 
					List optionList=formService.getOtherOption(listPropertys[i].getTypePara());
					OptionsList[] optionsArray=(OptionsList[]) optionList.toArray(new OptionsList[optionList.size()]);
					value=super.getDbOptionDes(value,optionsArray).toString();
				break;
				default:
				break;
		}
		}
		// Types 9, 2, 10 and 99 go to helpers that also receive the row. Types 3, 4, 5, 6 and 11
		// already hold markup built from encoded parts and are appended unchanged. Every other
		// type is HTML-encoded here.
		if (listPropertys[i].getType()==9){
			value=super.getBjHtml(objValue,value,listPropertys[i].getFieldName()).toString();
		}else if(listPropertys[i].getType()==2){
			value=getCheckboxHtml(objValue,value,listPropertys[i].getTypePara()).toString();
		}else if(listPropertys[i].getType()==10){
			value=super.getBjSelectHtml(value,listPropertys[i]).toString();
		}else if(listPropertys[i].getType()==99){
			value=super.getHiddenHtml(objValue,value,listPropertys[i].getFieldName()).toString();
		}else if(listPropertys[i].getType()!=3&&listPropertys[i].getType()!=4&&listPropertys[i].getType()!=5
				&&listPropertys[i].getType()!=6&&listPropertys[i].getType()!=11){
			value=htmlEncode(value);
		}
		results.append(value);		
		results.append("</td>\n");	
		}
		results.append("</tr>\n");
		return results;
	}
	
	/**
	 * Groups columns by their row number so each header row gets its own colgroup block and
	 * <thead>. The keys are Strings, so the TreeMap sorts them as text: "10" comes before "2".
	 */
	protected StringBuffer getHeadHtml(TableList[] listPropertys){
		StringBuffer results=new StringBuffer("");	
		TreeMap tm=new TreeMap();
		for(int i=0;i<listPropertys.length;i++)
		{
			if(listPropertys[i]!=null){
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
		// moreRow is true whenever there are zero header rows or two or more.
		boolean moreRow=false;
		if(tm.size()!=1){
			moreRow=true;
		}
		Set set=tm.keySet();
		Iterator it=set.iterator();
		while(it.hasNext()){
			String row=it.next().toString();
			List tmpRow=(List)tm.get(row);
			results.append(getColgroupHtml((TableList[])tmpRow.toArray(new TableList[tmpRow.size()])));
			results.append(getHeadRowHtml((TableList[])tmpRow.toArray(new TableList[tmpRow.size()]),moreRow));
		}
		return results;
	}
	
	/**
	 * Type-5 columns get no <th> of their own. They are counted and emitted as one trailing header
	 * cell with colspan equal to buttonCount, which lines up with the adjacent button cells in
	 * each row.
	 */
	protected StringBuffer getHeadRowHtml(TableList[] listPropertys,boolean moreRow){
		StringBuffer results=new StringBuffer("");
		boolean buttonFlag=false;
		int buttonCount=0;
		results.append("<thead> \n");
		if(moreRow){
			results.append("<tr>\n");
		}else{
			results.append("<tr> \n");
		}
		
		for(int i=0;i< listPropertys.length;i++) {
			if(listPropertys[i].getType()==5){
				buttonFlag=true;
				buttonCount++;
			}
			else
			{
				results.append("<th scope=\"col\" ");
				results.append(getWidthHtml(listPropertys[i].getWidth(),listPropertys[i].getWidthType()));
				if(listPropertys[i].getType()==99){
					results.append(" style=\"display:none\" ");
					results.append(" colType=\"hide\" ");
				}
				// When the global flag is "true", every header is centered through
				// getAlignHtml(2); otherwise each column uses its own alignment.
				if(SystemData.getTableAlignCenterFlag().equals("true")){
					results.append(getAlignHtml(2));					
				}else{
					results.append(getAlignHtml(listPropertys[i].getAlign()));
				}
				
				results.append(getColSpanHtml(listPropertys[i].getColSpan()));
				results.append(getRowSpanHtml(listPropertys[i].getRowSpan()));
				results.append(" name=\""+listPropertys[i].getFieldName()+"\"");
				// When sortType is unset it is written as "0", so every header carries a sortType
				// attribute.
				if (listPropertys[i].getSortType()!=null&&!listPropertys[i].getSortType().equals("")) {
					results.append(" sortType=\""+listPropertys[i].getSortType()+"\"");					
				}else{
					results.append(" sortType=\""+"0"+"\"");						
				}
				results.append(">");
				results.append(listPropertys[i].getLabel());
				results.append("</th>\n");
			}
		}
		if(buttonFlag){
			results.append("<th scope=\"col\" colspan=\""+buttonCount+"\"   name=\"buttonCol\" align=\"center\" ");
			results.append("> <font class=\"button_color\">" + "操作" + "</font>");
			results.append("</th>\n");
		}
		
		results.append("</tr>\n");
		results.append("</thead>\n");
		return results;
	}
	/**
	 * Each button's trimmed field name becomes its label, and each link is wrapped in its own <li>
	 * inside one <ul>.
	 */
	private String getButtonsHtml(TableList[] tableButtons,Object objValue){
		StringBuffer results=new StringBuffer("");	
		results.append("<ul class=\"container\" >");
		for(int i=0;i<tableButtons.length;i++)
		{
			results.append("<li>");
			results.append(getLinkHtml(objValue,tableButtons[i].getFieldName().trim(),tableButtons[i].getTypePara(),tableButtons[i].getType(),tableButtons[i].getAuthority()));
			results.append("</li>");
		}
		results.append("</ul>");
		return results.toString();
	}
/**
 * 批量超级表链接数据处理
 */
	private String getLinkHtml(Object obj, String valueStr,String para,int type,String authority) {
		// para has the form "base;name-source;...". The first segment is the link base. Each later
		// segment is split at "-" into a name and a source; only the first two pieces are used.
		// The names target, onClick and subStringNub set tag options. Any parsing failure is
		// logged and "" is returned.
		String reStr="";
		String targetStr="";
		String onClickStr="";
	
		if(para==null) para="";		
		
		// Example: "list;id-userId;type-'02'", with a row whose userId is 7, builds
		// "list?id=7&type=02".
		try{
			String []tempArray=para.split(";");
			String[][] value=new String[tempArray.length][2];	
			value[0][0]=tempArray[0];
			
			for(int i=1;i<tempArray.length;i++){
				String[] strArray=tempArray[i].split("-");
				value[i][0]=strArray[0];
				value[i][1]=strArray[1];
				if(strArray[0].equalsIgnoreCase("target")){
					targetStr=" target=\""+strArray[1]+"\"";
				}
				// Examples: "onClick-show" gives ` onclick="show('`, and "onClick-show(1)" gives `
				// onclick="show(1,'`. The link and the closing "')" are appended later.
				if(strArray[0].equalsIgnoreCase("onClick")){
					if(strArray[1].endsWith(")")){
						onClickStr=" onclick=\""+strArray[1].substring(0,strArray[1].length()-1)+","+"'";
					}else{
						onClickStr=" onclick=\""+strArray[1]+"('";
					}
				}
				// "subStringNub-N" cuts the display text to N characters plus "..."; the link
				// target is unaffected.
				if(strArray[0].equalsIgnoreCase("subStringNub")){
					int len=Integer.parseInt(strArray[1].trim(),10);
					if(valueStr.length()>len){
						valueStr=valueStr.substring(0,len)+"...";
					}
				}
			}
			
			String paraStr="?";
			for(int i=1;i<value.length;i++){
				if(value[i][0].equalsIgnoreCase("target")||value[i][0].equalsIgnoreCase("onClick")) continue;
				String linkCsz="";
				// A quote anywhere marks a constant, and the first and last characters are
				// dropped, so "'02'" becomes "02". A bare source is read from the row, and a
				// ":date" suffix formats a Date property through dateToStr.
				if(value[i][1].indexOf("'",0)!=-1){
					linkCsz=value[i][1].substring(1,value[i][1].length()-1);
				}else{
					try
					{
						String fieldName=value[i][1].trim();
						if(fieldName.endsWith(":date")){
							fieldName=fieldName.substring(0,fieldName.length()-5);
							Date date=(Date)ProbeFactory.getProbe().getObject(obj,fieldName);
							linkCsz=dateToStr(date);
						}else{
							Object object=ProbeFactory.getProbe().getObject(obj,fieldName);
							
							// Floating values are formatted without grouping, so 1234.5 becomes
							// "1234.50" and the query value has no commas.
							if(object.getClass()== Class.forName("java.lang.Double")||object.getClass()== Class.forName("java.lang.Float")||object.getClass()== Class.forName("java.math.BigDecimal")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								object=df.format(Double.parseDouble(object.toString()));							  
							}
							if(object!=null)
							linkCsz=object.toString().trim();
						}
					}
					catch (Exception e)
					{
						System.out.println("link对象没有 "+value[i][1]+" 属性"+e.getMessage());
					}
				}
				paraStr+=value[i][0]+"="+linkCsz+"&";
			}
			String linkStr=value[0][0]+paraStr;
			// Drops the trailing "&", or the bare "?" when there are no parameters: "list?"
			// becomes "list".
			linkStr=linkStr.substring(0,linkStr.length()-1);
			
			String hrefStr=htmlEncode(linkStr);
			// The script copy is escaped for a single-quoted JavaScript string first and
			// HTML-encoded second, because the browser removes the HTML layer before the script
			// runs. Example: O'Neil becomes O\'Neil, then O\&#39;Neil.
			String scriptStr=htmlEncode(jsEncode(linkStr));
			String text=htmlEncode(valueStr);
			// Type 4 always yields an anchor. Every other type is a button and is checked against
			// its authority condition first.
			if(type==4){
				if(onClickStr.equalsIgnoreCase("")){
					reStr="<a href=\""+hrefStr;
				}else{
					reStr="<a href=\"javascript:void(0);\""+onClickStr+scriptStr+"');return false;";
				}
				if(targetStr.equalsIgnoreCase("")){
					reStr+="\" class=\"abatch\">"+text+"</a>";
				}else{
					reStr+="\" class=\"abatch\""+targetStr+">"+text+"</a>";
				}
			}else{	
				// A true flag means the authority condition matched. The button is then rendered
				// inert: disabled in button style, plain text in link style.
				boolean buttonShowFlag=getButtonShow(obj,authority);
				String cssClass="";
				String listOpStyle=SystemData.getListOpStyle();
				
				if(buttonShowFlag){
					if(listOpStyle.equals("button")){
						// The CSS class depends on the trimmed label length: 3 gives
						// ico_button3All, 4 gives ico_button4All, and any other length gives
						// ico_button2All.
						if(valueStr.trim().length()==3){
							cssClass="ico_button3All";
						}else if(valueStr.trim().length()==4){
							cssClass="ico_button4All";
						}else{
							cssClass="ico_button2All";
						}
						reStr="<input type=\"button\" class=\""+cssClass+"\" disabled=\"disabled\" value=\""+text.trim()+"\"/>";
					}else{
						reStr="<span class=\"listOpStyle\">"+text+"</span>";
					}
				}else {
					if(listOpStyle.equals("button")){
						if(valueStr==null) valueStr="";
						if(valueStr.trim().length()==3){
							cssClass="ico_button3All";
						}else if(valueStr.trim().length()==4){
							cssClass="ico_button4All";
						}else{
							cssClass="ico_button2All";
						}
						// Without a configured onClick, the button calls buttonforward with the
						// escaped link.
						if(onClickStr.equalsIgnoreCase("")){
							reStr="<input type=\"button\" onclick=\"buttonforward("+"'"+scriptStr+"')\""+
							 " class=\""+cssClass+"\"   title=\""+text+"\" value=\""+text.trim()+"\"/>";
						}else{
							reStr="<input type=\"button\" "+onClickStr+scriptStr+"')\""+
							 " class=\""+cssClass+"\"  title=\""+text+"\" value=\""+text.trim()+"\"/>";
						}
					}else{
						if(onClickStr.equalsIgnoreCase("")){
							reStr="<a href=\""+hrefStr;
						}else{
							reStr="<a href=\"javascript:void(0);\""+onClickStr+scriptStr+"');return false;";
						}
						if(targetStr.equalsIgnoreCase("")){
							reStr+="\" class=\"abatch\">"+text+"</a>";
						}else{
							reStr+="\" class=\"abatch\""+targetStr+">"+text+"</a>";
						}
					}
				}
			}
		}catch(Exception e){
			System.out.println("请检查按钮或连接的配置条件!");
			e.printStackTrace();
		}
		return reStr;
	}
   /** 导出Excel功能
	 * 
	 * @param table 表配置
	 * @param obj 导出的数据
	 * @return 导出链接的html值
	 */
	protected StringBuffer exportExcel(Table table,Object obj)
	{
		// When the flag is "1", the table config and the row list are stored in the session under
		// excelTable and excelValue on every render, replacing earlier entries. A null flag throws
		// and is swallowed, so the buffer comes back empty.
		StringBuffer results=new StringBuffer();	
		try{
			if (table.getExportExcel().equalsIgnoreCase("1"))
			{
				ActionContext.getActionContext().getSessionMap().put("excelTable", table);
				ActionContext.getActionContext().getSessionMap().put("excelValue", obj);
				results.append("<li>");			
				results.append("<a href=\"exportexcel.action\">导出Excel</a>");
				results.append("</li>");
			}			
		}catch(Exception e ){}
		return results;
	}

	
	/**
	 * y值转换后html的拼写
	 *  0 :不处理(无:时默认为0)
	 *  1 :用户自定义值-前台显示值 1:1-a;2-b(以;分割 每一个用户自定义值以-分割) 返回匹配的显示值
	 *  2 :用户自定义值-前台显示值 2:01-男;02-女 返回"自定义值-显示值"
	 *  3 :截去小数点及之后的部分
	 *  4 :用连接的方式连接 4:url;type-'02';login-2(常量用单引号引用, 否则为行数据的下标, 从1开始)
	 *  5 :截取到小数点后指定位数(5:位数)
	 *  6 :用连接的方式连接(需要弹出提示窗口) 格式同4
	 *  7 :空格替换为&nbsp
	 *  8 :保留小数点后几位并千分位格式化(8:保留的位数)
	 * @param yStrArray 每行的数据值
	 * @param sh 当前值的下标
	 * @param str 转换配置
	 * @return 转换后的值
	 */
	private String  valueChange(String yStrArray[],int sh,String str){
		// The type is the integer before the first ":", and the config body is read from index 2,
		// so only single-digit types line up. Example: "5:2" gives type 5 with body "2".
		// yStrArray[sh] is the value being converted.
		int type=0;			
		String yStr=yStrArray[sh];
		String reStr=yStr;
		
		if(str.indexOf(":")==-1){	
			type=0;
		}else{
			type=Integer.parseInt(str.substring(0,str.indexOf(":")));
		}
		
		switch(type){
			case 0:
				reStr=yStr;
				break;
			// Matching ignores case. Example: "1:1-a;2-b" with value "2" returns "b"; an unmatched
			// value is returned unchanged.
			case 1:
				String temp=str.substring(2,str.length());
				String []tempArray=temp.split(";");
				String[][] value=new String[tempArray.length][2];
				for(int i=0;i<tempArray.length;i++){
					String[] strArray=tempArray[i].split("-");
					value[i][0]=strArray[0];
					value[i][1]=strArray[1];
				}
				for(int i=0;i<value.length;i++){
					if(value[i][0].equalsIgnoreCase(yStr)){
						reStr=value[i][1];
						break;
					}
				}
				break;
			// Example: "2:01-x;02-y" with value "02" returns "02-y", the code joined to its label.
			case 2:
				String temp1=str.substring(2,str.length());
				String []tempArray1=temp1.split(";");
				String[][] value1=new String[tempArray1.length][2];
				for(int i=0;i<tempArray1.length;i++){
					String[] strArray=tempArray1[i].split("-");
					value1[i][0]=strArray[0];					
					value1[i][1]=strArray[1];
				}
				for(int i=0;i<value1.length;i++){
					if(value1[i][0].equalsIgnoreCase(yStr)){
						reStr=value1[i][0]+"-"+value1[i][1];
						break;
					}
				}
				break;
			// Example: "12.7" becomes "12". A value without a dot is returned as is.
			case 3:
				int dsp=yStr.indexOf(".",0);				
				if(dsp!=-1){
					reStr=yStr.substring(0,dsp);					
				}
				else
				{
					reStr=yStr;
				}
				break;
			// A bare source is a 1-based index into yStrArray. Example: "4:list;id-1;type-'02'"
			// with row ["A","B"] and sh 0 gives an anchor to "list?id=A&type=02" with text "A".
			case 4:
				String temp2=str.substring(2,str.length());
				String[] tempArray2=temp2.split(";");
				String[][] value2=new String[tempArray2.length][2];
				value2[0][0]=tempArray2[0];
				String linkCsz="";							
				for(int i=1;i<tempArray2.length;i++){
					String[] strArray=tempArray2[i].split("-");					
					value2[i][0]=strArray[0];	
					value2[i][1]=strArray[1];	
				}
				reStr="<a href=\""+value2[0][0];				
				if (value2.length>1)
					reStr+="?";
				for(int i=1;i<value2.length;i++){
					linkCsz="";
					if(value2[i][1].indexOf("'",0)!=-1){
						linkCsz=value2[i][1].substring(1,value2[i][1].length()-1);
					}
					else
					{
						linkCsz=yStrArray[Integer.parseInt(value2[i][1])-1];
					}
					reStr+=value2[i][0]+"="+linkCsz+"&";
				}
				reStr=reStr.substring(0,reStr.length()-1);
				reStr+="\" target=\"_albank\" class=\"abatch\">"+yStr+"</a>";
				break;
			// This truncates rather than rounds. Example: "5:2" with "3.14159" finds the dot at 1;
			// 1+2=3 is less than 7, so the result is "3.14". Values with fewer decimals stay
			// unchanged.
			case 5:
				int dsp1=yStr.indexOf(".",0);
				int len=yStr.length();
				int xsws=Integer.parseInt(str.substring(2,str.length()));
				if(dsp1!=-1&&(dsp1+xsws)<len){
					reStr=yStr.substring(0,dsp1+xsws+1);
				}
				else
				{
					reStr=yStr;
				}
				break;
			// The URL is built the same way as in case 4, but it is passed to lkconfirm with
			// href="#" instead of being the link target.
			case 6:
				String temp3=str.substring(2,str.length());
				String[] tempArray3=temp3.split(";");
				String[][] value3=new String[tempArray3.length][2];
				value3[0][0]=tempArray3[0];
				String linkCsz1="";							
				for(int i=1;i<tempArray3.length;i++){
					String[] strArray=tempArray3[i].split("-");					
					value3[i][0]=strArray[0];	
					value3[i][1]=strArray[1];	
				}
				reStr="<a href=\"#\" onclick=\"lkconfirm('"+value3[0][0];				
				if (value3.length>1)
					reStr+="?";
				for(int i=1;i<value3.length;i++){					
					linkCsz1="";
					if(value3[i][1].indexOf("'",0)!=-1){
						linkCsz1=value3[i][1].substring(1,value3[i][1].length()-1);
					}
					else
					{
						linkCsz1=yStrArray[Integer.parseInt(value3[i][1])-1];
					}
					reStr+=value3[i][0]+"="+linkCsz1+"&";					
				}
				reStr=reStr.substring(0,reStr.length()-1);
				reStr+="')\" class=\"abatch\">"+yStr+"</a>";				
				break;
			case 7:
				reStr=yStr.replaceAll(" ", "&nbsp");
				break;
			// Example: "8:2" builds "#,##0.00", so 1234.5 becomes "1,234.50". "8:0" builds
			// "#,##0", so 1234.6 becomes "1,235". A non-numeric value throws NumberFormatException
			// out of the method.
			case 8:
				yStr=yStr.trim();
				if(yStr==null||yStr.equalsIgnoreCase(""))
				{
					reStr=yStr;
				}
				else
				{
					Double dl=new Double(yStr);
					int xsws1=Integer.parseInt(str.substring(2,str.length()));
					
					String nf="";			
					for(int i=0;i<xsws1;i++){
						nf+="0";
					}
					if(xsws1==0){
						nf="#,##0";
					}else{
						nf="#,##0."+nf;
					}
					DecimalFormat df = new DecimalFormat(nf); 
					reStr=df.format(dl);
				}
				break;
			default:
				reStr=yStr;
				break;
		}
		
		return reStr;
	}
	
	/**
	 * Chooses the pager by the global style setting; any value other than "style1" or "style2"
	 * yields an empty buffer.
	 */
	protected StringBuffer getMorePageHtml(List pageListValues,Table table,String name,Ipage ipage) {
		StringBuffer results=new StringBuffer("");
		if (SystemData.getTablePaginate().equals("style1")) {
			results.append(tablePaginateStyle1(pageListValues,table,name,ipage));
		}else if (SystemData.getTablePaginate().equals("style2")) {
			results.append(tablePaginateStyle2(pageListValues,table,name,ipage));
		}
		return results;
	}
	
	private StringBuffer tablePaginateStyle1(List pageListValues,Table table, String name, Ipage ipage){
		// This is ceiling division. Example: 45 records at page size 10 gives 4 pages, and the
		// remainder of 5 adds a fifth. The page size must be non-zero.
		int currPage=ipage.getPageNo();//page value
		int sumRecord=ipage.getPageCounts();//records counts
		int sumPage=sumRecord/ipage.getPageSize(); //sum page
		if (sumRecord%ipage.getPageSize()>0) sumPage++;				
				
		// With zero records sumPage is 0, so currPage is clamped from 1 down to 0, and both ends
		// of the pager render disabled.
		if(currPage<=0) currPage=1;		
		if(currPage>sumPage) currPage=sumPage;
		String linkStr=table.getPageLink();		
		StringBuffer results=new StringBuffer("");
		results.append("<table class=\"page_w\" width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");
		// Types 4 and 5 get no <form>, so they have no submit-based jump; navigation goes only
		// through the doEadisPage calls.
		if((table.getType()!=4)&&(table.getType()!=5)){
			results.append("<form name=\""+name+"\" method=\"post\" action=\"");
			results.append(linkStr);
			results.append("\">\n");
		}	
		results.append("<tr>");
		results.append("<td>\n");
		results.append("<div class=\"page_wn\">");
		results.append("<ul>");
		// The export link, when enabled, is always the first list item.
		results.append(exportExcel(table,pageListValues));				
		switch (table.getType()) {
			case 1:
			case 4:
				//显示当前页及其后两页
				linkStr=linkStr+"?"+table.getPara()+"=";
				// Shows a window of up to three page numbers. Page 3 of 5 gives 3, 4 and 5. Page 4
				// of 5 gives 4 and 5. On the last page no numbers are shown, because that block
				// runs only when currPage is below sumPage.
				int one=0;
				int two=0;
				int three=0;
				if(currPage+2<=sumPage){
					three=currPage+2;
				}
				if(currPage+1<=sumPage){
					two=currPage+1;
					one=currPage;
				}
				if(currPage==sumPage){
					one=currPage;
				}
				
				results.append("<li class=\"allPages\"> 总记录：<span>"+sumRecord+"</span> </li>");
				results.append("<li class=\"allPages\"> 总页数：<span>"+sumPage+"</span> </li>");
				results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\" style=\"float:none;\"  class=\"listPageSize pageStyle\" value=\""+ipage.getPageSize()+"\">行</li> ");
				if(currPage<=1) {
					results.append("<li class=\"pageli\"><<</li>");
					results.append("<li class=\"pageli\">首页</li>");
				} else {
					if(sumPage>1){
						results.append("<li><a href=\"");
						results.append("javascript:void(0)");
						results.append("\" onclick=\"doEadisPage('");
						results.append(table.getPageLink());
						results.append("',");
						results.append((currPage-1)+");return false; ");
						results.append("\"><<</a></li>");
					}else{
						results.append("<li class=\"pageli\"><<</li> ");
					}
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append("1");
					results.append(");return false; ");
					results.append("\">首页</a></li>");
				}
				if(currPage<sumPage) {
					if(one>0){
						results.append("<li class=\"noMar\"><a  class=\"pageC\" href=\"");
						results.append("javascript:void(0)");
						results.append("\" onclick=\"doEadisPage('");
						results.append(table.getPageLink());
						results.append("',");
						results.append(one+");return false; ");
						results.append("\">");
						results.append(one);
						results.append("</a></li>");
					}
					if(two>0){
						results.append("<li class=\"noMar\"><a  class=\"pageC\" href=\"");
						results.append("javascript:void(0)");
						results.append("\" onclick=\"doEadisPage('");
						results.append(table.getPageLink());
						results.append("',");
						results.append(two+");return false; ");
						results.append("\">");
						results.append(two);
						results.append("</a></li>");
					}
					if(three>0){
						results.append("<li class=\"noMar\"><a  class=\"pageC\" href=\"");
						results.append("javascript:void(0)");
						results.append("\" onclick=\"doEadisPage('");
						results.append(table.getPageLink());
						results.append("',");
						results.append(three+");return false; ");
						results.append("\">");
						results.append(three);
						results.append("</a></li>");
					}
					
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append(sumPage+") ;return false;");
					results.append("\">尾页</a></li>");	 
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage+1)+");return false; ");
					results.append("\">>></a></li>");
				} else {
					results.append("<li class=\"pageli\">尾页</li>");
					results.append("<li class=\"pageli\">>></li>");
				}
				// Type 1 gets a jump box named after table.getPara(), which the surrounding form
				// submits; type 4 has no form and no jump box.
				if(table.getType()!=4){
					results.append(" <li> 跳转到：<input name=\""+table.getPara()+"\" type=\"text\" class=\"pageStyle\"  size=\"3\" style=\"width:30px;float:none;\"  value=\""+currPage+"\"> ");
					results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
				}
				break;
			case 3:
			case 5:
				// Types 3 and 5 use first, previous, next and last text links, with the page-size
				// box placed last.
				linkStr=linkStr+"?"+table.getPara()+"=";
				if(currPage<=1) {
					results.append("<li class=\"pageli\">首页</li> &nbsp;");
					results.append("<li class=\"pageli\">上一页</li> &nbsp;");
				} else {
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append("1) ;return false;");
					results.append("\">首页</a></li> &nbsp;");
					if(sumPage>1){
						results.append("<li><a href=\"");
						results.append("javascript:void(0)");
						results.append("\" onclick=\"doEadisPage('");
						results.append(table.getPageLink());
						results.append("',");
						results.append((currPage-1)+");return false; ");
						results.append("\">上一页</a></li> &nbsp;");
					}else{
						results.append("<li class=\"pageli\">上一页</li> &nbsp;");
					}
				}
				if(currPage<sumPage){
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage+1)+") ;return false;");
					results.append("\">下一页</a></li> &nbsp; ");
					results.append("<li><a href=\"");
					results.append("javascript:void(0)");
					results.append("\" onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append(sumPage+");return false; ");
					results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");
				}else {
					results.append("<li class=\"pageli\">下一页</li> &nbsp;");
					results.append("<li class=\"pageli\">尾页</li> &nbsp;");
				}
				// Type 5 keeps the page number as a hidden input with a hidden submit button, so
				// the field still exists without a visible jump box.
				if(table.getType()!=5){
					results.append(" <li> 跳转到：<input name=\""+table.getPara()+"\" type=\"text\"  size=\"3\" value=\""+currPage+"\"> ");
					results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
				}else{
					results.append(" <li> <input name=\""+table.getPara()+"\" type=\"hidden\"  size=\"3\"  value=\""+currPage+"\"> ");
					results.append("<input name =\"submitgo\" type=\"submit\" style=\"display:none\" value=\"go\"> </li> ");
				}
				results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""+ipage.getPageSize()+"\">行</li> ");
				break;
				default:
					break;				
		}		
		results.append("</ul>");
		results.append("</div>\n");
		results.append("</td></tr>\n");
		
		if((table.getType()!=4)&&(table.getType()!=5)){
			results.append("</form>\n");
		}
		
		results.append("</table>\n");
		
		return results;
	}
	
	
	
	
	/**
	 * Uses the same page arithmetic as style 1 but renders icon items with onclick on each <li>
	 * plus a "current/total" counter. For types 1 and 4, the summary div is closed inside the
	 * switch and a page_turn div is opened, which the </div> after the switch closes.
	 */
	private StringBuffer tablePaginateStyle2(List pageListValues,Table table, String name, Ipage ipage){
		int currPage=ipage.getPageNo();//page value
		int sumRecord=ipage.getPageCounts();//records counts
		int sumPage=sumRecord/ipage.getPageSize(); //sum page
		if (sumRecord%ipage.getPageSize()>0) sumPage++;				
				
		if(currPage<=0) currPage=1;		
		if(currPage>sumPage) currPage=sumPage;
		String linkStr=table.getPageLink();		
		StringBuffer results=new StringBuffer("");
		results.append("<table class=\"page_w\" width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");
		if((table.getType()!=4)&&(table.getType()!=5)){
			results.append("<form name=\""+name+"\" method=\"post\" action=\"");
			results.append(linkStr);
			results.append("\">\n");
		}	
		results.append("<tr>");
		results.append("<td>\n");
		results.append("<ul>");
		results.append("<div class=\"page_wn\">");
		results.append(exportExcel(table,pageListValues));				
		switch (table.getType()) {
			case 1:
			case 4:
				linkStr=linkStr+"?"+table.getPara()+"=";
			
				results.append("<li> 总页数：<span>"+sumPage+"</span> </li>");
				results.append("<li> 总记录：<span>"+sumRecord+"</span> </li>");
				results.append("</div>");
				results.append("  <div class=\"page_turn\">");
				if(currPage<=1) {
					results.append("<li class=\"firstPageDisabled\"></li> ");
					results.append("<li class=\"prevPageDisabled\" ></li> ");
				} else {
					results.append("<li  class=\"firstPage\"  onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append("1);");
					results.append("\" ></li> &nbsp;");
					if(sumPage>1){
						results.append("<li onclick=\"doEadisPage('");
						results.append(table.getPageLink());
						results.append("',");
						results.append((currPage-1)+"); ");
						results.append("\" class=\"prevPage\"></li> &nbsp;");
					}else{
						results.append("<li class=\"prevPageDisabled\" ></li> &nbsp;");
					}
				}
				results.append("<li><span class=\"redNumber\" >");
				// Example: page 2 of 5 shows "2/5".
				results.append(currPage+"/"+sumPage);
				results.append("</span></li>");
				if(currPage<sumPage) {					
					results.append("<li onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append((currPage+1)+"); ");
					results.append("\" class=\"nextPage\"></li> &nbsp; ");
					results.append("<li onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append(sumPage+") ;");
					results.append("\" class=\"lastPage\"></li>&nbsp;");
				} else {
					results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
					results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
				}
				if(table.getType()!=4){
					results.append(" <li> 跳转到：<input name=\""+table.getPara()+"\" type=\"text\"  size=\"3\"  value=\""+currPage+"\"> ");
					results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
				}
				results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""+ipage.getPageSize()+"\">行</li> ");
				break;
			case 3:
			case 5:
				linkStr=linkStr+"?"+table.getPara()+"=";
				if(currPage<=1) {
					results.append("<li class=\"firstPageDisabled\"></li> &nbsp;");
					results.append("<li class=\"prevPageDisabled\"></li> &nbsp;");
				} else {
					results.append("<li onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append("1) ;");
					results.append("\" class=\"firstPage\"></li> &nbsp;");
					if(sumPage>1){
						results.append("<li onclick=\"doEadisPage('");
						results.append(table.getPageLink());
						results.append("',");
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
					results.append("',");
					results.append((currPage+1)+") ;");
					results.append("\" class=\"nextPage\"></li> &nbsp; ");
					results.append("<li onclick=\"doEadisPage('");
					results.append(table.getPageLink());
					results.append("',");
					results.append(sumPage+");return false; ");
					results.append("\" class=\"lastPage\"></li>&nbsp; &nbsp;&nbsp; &nbsp;");
				}else {
					results.append("<li class=\"nextPageDisabled\"></li> &nbsp;");
					results.append("<li class=\"lastPageDisabled\"></li> &nbsp;");
				}
				if(table.getType()!=5){
					results.append(" <li> 跳转到：<input name=\""+table.getPara()+"\" type=\"text\"  size=\"3\" value=\""+currPage+"\"> ");
					results.append("<input name =\"submitgo\" type=\"submit\"  class=\"submitgo\" value=\"go\"> </li> ");
				}else{
					results.append(" <li> <input name=\""+table.getPara()+"\" type=\"hidden\"  size=\"3\"  value=\""+currPage+"\"> ");
					results.append("<input name =\"submitgo\" type=\"submit\" style=\"display:none\" value=\"go\"> </li> ");
				}
				results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  class=\"listPageSize\" value=\""+ipage.getPageSize()+"\">行</li> ");
				break;
				default:
					break;				
		}		
		results.append("</div>\n");
		results.append("</ul>");
		results.append("</td></tr>\n");
		
		if((table.getType()!=4)&&(table.getType()!=5)){
			results.append("</form>\n");
		}
		
		results.append("</table>\n");
		
		return results;
	}
	
	/**
	 * Reads an eight-character input as yyyyMMdd and builds a java.util.Date with year minus 1900
	 * and month minus 1 for dateToStr. Non-digit input throws, and the input is returned
	 * unchanged; values of any other length are also returned unchanged.
	 */
	private String getStr(String date){ 
		String retMsg = ""; 
		try{
			if(date.length()==8){
				int year = Integer.valueOf(date.substring(0, 4))-1900;
				int month = Integer.valueOf(date.substring(4, 6))-1;
				int day = Integer.valueOf(date.substring(6, 8));
				Date d = new Date(year,month,day);
				retMsg = dateToStr(d);
			}else retMsg = date;
		} 
		catch(Exception e){ 
			retMsg = date;
		} 
		return retMsg;
	} 

	
	//带有条件显示的按钮的标签
	private boolean getButtonShow(Object obj, String str) {
		// str holds "property-token" pairs separated by ";". Each pair reads the property from the
		// row, with null read as "". The tokens !$txDt, !$brNo and !$user compare against the
		// session attributes sys_date, brno and tlrno and return at once, true when the row value
		// differs. Any other token is a literal: a match returns true, otherwise the next pair is
		// checked.
		boolean buttonShowFlag=false;
		if(str==null||str.trim().equals("")) return buttonShowFlag;
		try{
			String []tempArray=str.split(";");
			String key="";
			String valueConfig="";
			String value="";
			for(int i=0;i<tempArray.length;i++){
				if(tempArray[i]==null) continue;
				String[] strArray=tempArray[i].split("-");
				key=strArray[0];
				valueConfig=strArray[1];
						
				Object objectTmp=ProbeFactory.getProbe().getObject(obj,key);
				if(objectTmp!=null)
					value=objectTmp.toString().trim();
				else
					value="";
				// Example: "status-9" returns true for a row whose status is "9", so that button
				// is rendered inert.
				if(valueConfig.equals("!$txDt")){
					valueConfig=(String)ServletActionContext.getRequest().getSession().getAttribute("sys_date");
					if(!value.equals(valueConfig)){
						buttonShowFlag=true;
					}
					return buttonShowFlag;
				}else if (valueConfig.equals("!$brNo")){
					valueConfig=(String)ServletActionContext.getRequest().getSession().getAttribute("brno");
					if(!value.equals(valueConfig)){
						buttonShowFlag=true;
					}
					return buttonShowFlag;
				}else if(valueConfig.equals("!$user")){
					valueConfig=(String)ServletActionContext.getRequest().getSession().getAttribute("tlrno");
					if(!value.equals(valueConfig)){
						buttonShowFlag=true;
					}
					return buttonShowFlag;
				}else{
					if(value.equals(valueConfig)){
						return buttonShowFlag=true;
					}
				}
			}
		}catch (Exception e) {
			// A pair without "-" throws ArrayIndexOutOfBoundsException, which lands here, and
			// false is returned, leaving the button active.
			System.out.println("请检查按钮不显示条件配置公式!");
		}
		return buttonShowFlag;
	}
	
	
	/**
	 * Writes one colgroup per non-button column: hidden for type 99, and with a percent width when
	 * the width is positive, so width 20 gives style="width:20%". All button columns share one
	 * trailing empty colgroup.
	 */
	protected StringBuffer getColgroupHtml(TableList[] listPropertys){
		boolean buttonFlag=false;
		StringBuffer results=new StringBuffer("");	
		for(int i=0;i<listPropertys.length;i++) {
			if(listPropertys[i].getType()==5)
				buttonFlag=true;
			else{
				results.append("<colgroup");
				if(listPropertys[i].getType()==99){
					results.append(" style=\"display:none\"");
				}else if(listPropertys[i].getWidth()>0){
					results.append(" style=\"width:"+listPropertys[i].getWidth()+"%\"");
				}
				results.append(">");
				results.append("</colgroup>\n");
				}
			  }
		  if(buttonFlag){
			  	results.append("<colgroup");
			  	results.append(">");
			  	results.append("</colgroup>\n");
		  }
		return results;
	}
	
/**
 * 批量浮动框数据处理
 */
	private String showMytitleDiv(Object obj,String showMytitleDivStr) {
		// The config is "label-source;label-source". Every segment, including the first, is split
		// at "-", so each one needs a label. Quoted sources are constants; bare ones are row
		// properties, with floats formatted without grouping and values HTML-encoded. A blank
		// config returns null, and on a parse error the text built so far is returned.
		String reStr="";
		String valueTmpStr="";
		if(showMytitleDivStr==null||showMytitleDivStr.trim().equals("")) return null;
		try{
			String []tempArray=showMytitleDivStr.split(";");
			String[][] value=new String[tempArray.length][2];	

			value[0][0]=tempArray[0];
			for(int i=0;i<tempArray.length;i++){
				String[] strArray=tempArray[i].split("-");
				value[i][0]=strArray[0];
				value[i][1]=strArray[1];
			}				
			for(int i=0;i<value.length;i++){
				valueTmpStr="";
				if(value[i][1].indexOf("'",0)!=-1){
					valueTmpStr=value[i][1].substring(1,value[i][1].length()-1);
				}else{
					try
					{
						Object object=ProbeFactory.getProbe().getObject(obj,value[i][1]);
						
						if(object.getClass()== Class.forName("java.lang.Double")||object.getClass()== Class.forName("java.lang.Float")||object.getClass()== Class.forName("java.math.BigDecimal")){
							DecimalFormat df = new DecimalFormat("##0.00#####");
							object=df.format(Double.parseDouble(object.toString()));							  
						}
						if(object!=null)	
						valueTmpStr=htmlEncode(object.toString().trim());
					}
					catch (Exception e)
					{
						System.out.println("对象没有 "+value[i][1]+" 属性"+e.getMessage());
					}
				}
				// A single segment yields only its value. Several segments yield "label:value
				// <br>" lines, for example "A:x <br>B:y <br>".
				if(i==0&&value.length==1){ 
					reStr+=valueTmpStr+" <br>";
				}else{ 				
					reStr+=value[i][0]+":"+valueTmpStr+" <br>";
				}
			}
			
		}catch (Exception e) {
			System.out.println("请检查浮动框显示内容配置公式!");
		}
		return reStr;
	}
	
/**
 * 批量行单击事件处理
 */
	private String getTrClickHtml(Object obj,String para) {
		// Parses para the same way as getLinkHtml. Without an onClick entry, the default trClick
		// function receives the link; with one, the configured function is used. target entries
		// are left out of the query.
		boolean onClickFlag=true;
		String reStr="";
		String targetStr="";
		String onClickStr="";	
		if(para==null) para="";
		try{
			String []tempArray=para.split(";");
			String[][] value=new String[tempArray.length][2];				
			value[0][0]=tempArray[0];				
			for(int i=1;i<tempArray.length;i++){
				String[] strArray=tempArray[i].split("-");
				value[i][0]=strArray[0];
				value[i][1]=strArray[1];
				if(strArray[0].equalsIgnoreCase("onClick")){
					onClickFlag=false;
					if(strArray[1].endsWith(")")){
						onClickStr=" onclick=\""+strArray[1].substring(0,strArray[1].length()-1)+","+"'";
					}else{
						onClickStr=" onclick=\""+strArray[1]+"('";
					}
				}
			}			
			String paraStr="?";
			for(int i=1;i<value.length;i++){
				if(value[i][0].equalsIgnoreCase("target")||value[i][0].equalsIgnoreCase("onClick")) continue;
				String linkCsz="";
				if(value[i][1].indexOf("'",0)!=-1){
					linkCsz=value[i][1].substring(1,value[i][1].length()-1);
				}else{
					try
					{
						String fieldName=value[i][1].trim();
						if(fieldName.endsWith(":date")){
							fieldName=fieldName.substring(0,fieldName.length()-5);
							Date date=(Date)ProbeFactory.getProbe().getObject(obj,fieldName);
							linkCsz=dateToStr(date);
						}else{
							Object object=ProbeFactory.getProbe().getObject(obj,fieldName);
							
							if(object.getClass()== Class.forName("java.lang.Double")||object.getClass()== Class.forName("java.lang.Float")||object.getClass()== Class.forName("java.math.BigDecimal")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								object=df.format(Double.parseDouble(object.toString()));							  
							}
							if(object!=null)
							linkCsz=object.toString().trim();
						}
					}
					catch (Exception e)
					{
						System.out.println("link对象没有 "+value[i][1]+" 属性"+e.getMessage());
					}
				}
				paraStr+=value[i][0]+"="+linkCsz+"&";
			}
			String linkStr=value[0][0]+paraStr;
			linkStr=linkStr.substring(0,linkStr.length()-1);
			
			// Example: "view;id-rowId", with a row whose rowId is 5, gives `
			// onclick="trClick('view?id=5')"`.
			if(onClickFlag){
				reStr=" onclick=\"trClick('"+htmlEncode(jsEncode(linkStr))+"')\""; //行单击事件
			}else{
				reStr=onClickStr+htmlEncode(jsEncode(linkStr))+"')\"";
			}
		}catch(Exception e){
			System.out.println("请检查行单击事件配置条件!");
			e.printStackTrace();
		}
		return reStr;
	}
	
/**
 * 批量行双击事件处理
 */
	private String getTrDbClickHtml(Object obj,String para) {
		// A blank config returns "" here, whereas getTrClickHtml still builds an attribute. The
		// key onDbClick replaces onClick, and the default handler is again trClick.
		if(para==null||para.equals("")) return "";
		
		String reStr="";
		String onDbClickStr="";	
		
		try{
			String []tempArray=para.split(";");
			String[][] value=new String[tempArray.length][2];				
			value[0][0]=tempArray[0];				
			for(int i=1;i<tempArray.length;i++){
				String[] strArray=tempArray[i].split("-");
				value[i][0]=strArray[0];
				value[i][1]=strArray[1];
				if(strArray[0].equalsIgnoreCase("onDbClick")){
					if(strArray[1].endsWith(")")){
						onDbClickStr=" ondblclick=\""+strArray[1].substring(0,strArray[1].length()-1)+","+"'";
					}else{
						onDbClickStr=" ondblclick=\""+strArray[1]+"('";
					}
				}
			}			
			String paraStr="?";
			for(int i=1;i<value.length;i++){
				if(value[i][0].equalsIgnoreCase("target")||value[i][0].equalsIgnoreCase("onDbClick")) continue;
				String linkCsz="";
				if(value[i][1].indexOf("'",0)!=-1){
					linkCsz=value[i][1].substring(1,value[i][1].length()-1);
				}else{
					try
					{
						String fieldName=value[i][1].trim();
						if(fieldName.endsWith(":date")){
							fieldName=fieldName.substring(0,fieldName.length()-5);
							Date date=(Date)ProbeFactory.getProbe().getObject(obj,fieldName);
							linkCsz=dateToStr(date);
						}else{
							Object object=ProbeFactory.getProbe().getObject(obj,fieldName);
							
							if(object.getClass()== Class.forName("java.lang.Double")||object.getClass()== Class.forName("java.lang.Float")||object.getClass()== Class.forName("java.math.BigDecimal")){
								DecimalFormat df = new DecimalFormat("##0.00#####");
								object=df.format(Double.parseDouble(object.toString()));							  
							}
							if(object!=null)
							linkCsz=object.toString().trim();
						}
					}
					catch (Exception e)
					{
						System.out.println("link对象没有 "+value[i][1]+" 属性"+e.getMessage());
					}
				}
				paraStr+=value[i][0]+"="+linkCsz+"&";
			}
			String linkStr=value[0][0]+paraStr;
			linkStr=linkStr.substring(0,linkStr.length()-1);
			
			if("".equals(onDbClickStr)){
				reStr=" ondblclick=\"trClick('"+htmlEncode(jsEncode(linkStr))+"')\""; //行双击事件
			}else{
				reStr=onDbClickStr+htmlEncode(jsEncode(linkStr))+"')\"";
			}
		}catch(Exception e){
			System.out.println("请检查行双击事件配置条件!");
			e.printStackTrace();
		}
		return reStr;
	}

	/**
	 * Replaces the five characters &, <, >, " and '; null becomes "". Example: `a<b & "c"` becomes
	 * `a&lt;b &amp; &quot;c&quot;`.
	 */
	private String htmlEncode(String s){
		if(s==null) return "";
		StringBuffer sb=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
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
	 * Escapes backslashes, both quote characters and line breaks for a JavaScript string literal;
	 * null becomes "". It leaves "<" and "&" untouched, so the callers still apply htmlEncode
	 * before placing the result in markup.
	 */
	private String jsEncode(String s){
		if(s==null) return "";
		StringBuffer sb=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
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

}
