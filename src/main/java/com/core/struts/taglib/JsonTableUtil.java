/*
 * Builds table HTML outside a JSP page by choosing ListTableTag or ThirdTableTag from tableType
 * and calling its getTableHtml with the rows, paging and header flag. Any other type, or a null
 * argument, gives an empty string.
 */
package com.core.struts.taglib;

import app.util.toolkit.Ipage;

import com.core.struts.taglib.third.ThirdTableTag;

import java.util.List;

public class JsonTableUtil {
	/**
	 * 由于采用json方式生成表格，无法采用自定义标签，所以采取此方式
	 * @param tableId
	 * @param tableType
	 * @param listOb
	 * @param ipage
	 * @param isHaveHead
	 * @return
	 * @throws Exception
	 */
	public   String getJsonStr(String tableId,String tableType,List listOb,Ipage ipage, boolean isHaveHead) throws Exception{
		if(tableType==null||tableId==null)return "";
		String result = "";
		if(tableType.equals("tableTag")){
			ListTableTag tt = new ListTableTag();
			// The first five characters of tableId are removed before lookup, so the id must be at
			// least five characters long. For example, "tableUsers" becomes "Users".
			tableId = tableId.substring(5);
			result = tt.getTableHtml(tableId, listOb, ipage, isHaveHead);
		}else if(tableType.equals("thirdTableTag")){		
			ThirdTableTag tt = new ThirdTableTag();    
			tableId = tableId.substring(5);
			result = tt.getTableHtml(tableId, listOb, ipage, isHaveHead);
		}
		return result;
	}

}
