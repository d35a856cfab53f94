/*
 * Builds HTML fragments for a configured screen table: header rows, a pager bar and an Excel
 * export link. getHeadHtml groups the table's column definitions by row number and renders each
 * group through getHeadRowHtml, which uses small helpers for the align, colspan, rowspan and width
 * attributes. getMorePageHtml works out the page count from an Ipage, calls exportExcel first,
 * then emits first/previous/next/last links that call a client-side doEadisPage function.
 * exportExcel puts the table and its data into the session map for the export action. main reads a
 * table definition file through TableService and prints the header HTML.
 */
package com.core.struts.taglib.sed;

import app.util.toolkit.Ipage;

import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.service.screen.TableService;
import com.core.struts.ActionContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class PreBaseTableDetail   {

	/**
	 * @param args
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception {
         Table table = new Table();
         
         
         // The definition is read from a fixed local path, so main only runs where that file
         // exists.
         File fRead=new File("D:/user/workspace/wst1/newzz/data/table/table99.xml");
		 
         TableService tableService = new TableService();
         table =tableService.readTable(fRead);
         PreBaseTableDetail detail = new PreBaseTableDetail();
         String wang = detail.getHeadHtml(table);
         System.out.println(wang);
	}
	
       
       public String getHeadHtml(Table table)
       {
    	   // Entries of this array may be null; the loop below skips them.
    	   TableList[] listPropertys=table.getTableList();
    	    
    	   
          	StringBuffer results = new StringBuffer("");
        	
        	// Keys are row numbers as strings, so the TreeMap sorts them lexically: rows 1, 2 and
        	// 10 come out in the order "1", "10", "2".
        	TreeMap<String,List<TableList>> tm = new TreeMap<String,List<TableList>>();
        	for(int i=0; i<listPropertys.length;i++)        		
        	{
        			if(listPropertys[i]!=null)
        			{
        				String row = String.valueOf(listPropertys[i].getRow());
        				
        				if(tm.containsKey(row))
        				{
        				  List tmpRow = (List)tm.get(row);
        				  tmpRow.add(listPropertys[i]);
        				  tm.remove(row);
        				  tm.put(row, tmpRow);
        				  
        				}else{
        					ArrayList tmpRow= new ArrayList();
        					tmpRow.add(listPropertys[i]);
        					tm.put(row, tmpRow);
        				}
        		    }
        	}
    	  
        	// True for any count other than one, including an empty map, in which case the loop
        	// below appends nothing and an empty string is returned.
        	boolean moreRow=false;
        	if(tm.size()==1)
        	{
        		//one row
        		moreRow = false;
        	}else{
        		//more row
        		moreRow =true;
        	}
        	
       		Set set=tm.keySet();
        	// Get an iterator    	
            Iterator it=set.iterator();
            
            // Display elements
            while(it.hasNext()) {
            	String row=it.next().toString();
            	List tmpRow = (List)tm.get(row);
              
            	// Each row group becomes one tr element, appended in key order.
            	results.append(getHeadRowHtml((TableList[])tmpRow.toArray(new TableList[tmpRow.size()]),moreRow));
            }	
       
       return results.toString();
		
       }
       
       /** 
        * @param listPropertys
        * @param moreRow
        */
       public String getHeadRowHtml( TableList[] listPropertys,boolean moreRow) {
          	// Emits one tr with a td per entry; every entry must be non-null, which getHeadHtml
          	// ensures by filtering.
          	StringBuffer results = new StringBuffer("");
    		results.append("<tr>\n");     		
    		//title 
    			for(int i=0; i<listPropertys.length;i++)
	      		{
	      			results.append("<td style=\"");
		      			results.append("\" ");
		      		// Header cells are always centred, whatever align the column defines.
		      		results.append(getAlignHtml(2));
		      		
		      		//title 合并列
		      		results.append(this.getColSpanHtml(listPropertys[i].getColSpan()));
		      		
		      	    //title 合并行
		      		results.append(this.getRowSpanHtml(listPropertys[i].getRowSpan()));
		      		
		      		results.append("> \n");
		      		
					//随意拖动标题
					results.append("<div id=\"");
	      			results.append(listPropertys[i].getTableListId());
	      			results.append("\""); 
	      		   // A positive width always yields at least two characters (for example "5%"), so
	      		   // this test is true exactly when a width is set; width 20 with type "0" adds
	      		   // tdWidth="20%", width 0 gives the plain div.
	      		   if(this.getWidthHtml(listPropertys[i].getWidth(),listPropertys[i].getWidthType()).toString().length() >1)
	      		   {
					results.append("  class=\"drag\" style=\"border-style: none; cursor: move;\"   tdWidth=\"");
	      			results.append(this.getWidthHtml(listPropertys[i].getWidth(),listPropertys[i].getWidthType()));
	      			results.append("\" > \n");
	      		   }else
	      		   {
	      			 results.append("  class=\"drag\" style=\"border-style: none; cursor: move;\"  > \n");
	      		   }
				 
					// Align values other than 1 to 3 produce an empty value, leaving "text-align:"
					// with nothing after it.
					results.append("<div class=\"tableBorder\" style=\"text-align:"+getNewAlignHtml(listPropertys[i].getAlign())+"");
					
					results.append("\"  >"); 
					
	      		    results.append(listPropertys[i].getLabel());
					results.append("</div> \n");
					// Hidden tool box with a trash icon; clicking it calls the page's
					// toolsHoverDelete script.
					results.append(" <div class=\"tools2 toolsHover\" onclick=\"toolsHoverDelete(this);\" style=\"display: none;\"  > \n");
				      results.append("<b class=\"cC0 nui-ico nui-ico-smartTrash tableTrash\" sign=\"trash\"> \n");
	       		    	results.append("<b class=\"nui-ico nui-ico-smartTrash-head\" ></b> \n"); 
	       		    	results.append("<b class=\"nui-ico nui-ico-smartTrash-body\" ></b> \n");
	       		    	results.append("</b>\n");
					results.append("</div>\n");
					results.append("</div>\n");
					
					
					
					results.append("</td>\n");
	      		}
    		results.append("</tr>\n");
    		
    		 return results.toString();
         }
       
       /**
        * 表头导出excel：把表格和数据放入session，并输出导出链接
        */
       protected StringBuffer exportExcel(Table table,Object obj){
   		
       	// Stays empty unless the export setting is "1" or "2"; getExportExcel must not return
       	// null, or equalsIgnoreCase throws.
       	StringBuffer results = new StringBuffer();
       	
       	if(table.getExportExcel().equalsIgnoreCase("1")){//仅导出当前页面的所有数据 
       		// Both modes store the same two session keys, "excelTable" and "excelValue", for
       		// exportexcel.action; only the link text differs.
       		ActionContext.getActionContext().getSessionMap().put("excelTable",table);
       		ActionContext.getActionContext().getSessionMap().put("excelValue", obj);
   			results.append("<a href=\"exportexcel.action\">导出Excel</a>");
       	}
       	if(table.getExportExcel().equalsIgnoreCase("2")){//直接导出该次查询到的所有数据 
       		ActionContext.getActionContext().getSessionMap().put("excelTable",table);
       		ActionContext.getActionContext().getSessionMap().put("excelValue", obj);
   			results.append("<a href=\"exportexcel.action\">导出全部Excel</a>");
       	}
   		
   		return results;
	   }  
       
       /** 
        * 生成分页栏
        * @param pageListValues
        * @param table
        * @param name
        * @param ipage
        */
       protected StringBuffer getMorePageHtml(List pageListValues,Table table,String name,Ipage ipage) {
       
    	   int currPage  = ipage.getPageNo();
   		// getPageCounts is used as the total record count.
   		int sumRecord = ipage.getPageCounts();
	   		// Ceiling division: 45 records at page size 10 gives 4 with remainder 5, so 5 pages; a
	   		// page size of 0 throws ArithmeticException.
	   		int sumPage = sumRecord / ipage.getPageSize();
	   		if (sumRecord % ipage.getPageSize() > 0)  sumPage++;
	    
	   		if(currPage <= 0) currPage = 1;
	   		// With no records sumPage is 0, so a page of 1 is clamped down to 0 here.
	   		if(currPage > sumPage) currPage = sumPage; 
	   		String linkStr = table.getPageLink();//page 
	   		StringBuffer results = new StringBuffer("");
	   		
	   		
	   		results.append("<table class=\"page_w\" width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");
	   		// Types 4 and 5 get no form wrapper; the closing tag below uses the same test so the
	   		// markup stays balanced.
	   		if(table.getType()!= 4 && table.getType()!= 5 )
	   		{
	   			 results.append("<form name=\""+name+"\" method=\"post\" action=\"");	   		
		   		results.append(linkStr);
		   		results.append("\">\n");
	   		}
			
	   		results.append("<tr>");
			results.append("<td>\n" );
			results.append("<div class=\"page_wn\">");
			
		    results.append("<ul>");
		    
		    // The export link, if any, is the first item in the list.
		    results.append(exportExcel(table,pageListValues));// 导出
			
		    //list
			switch(table.getType())
		   		{
		    		
		    		
		    		case 1://page 点击付页或跳转 		   
		    		case 4://ajax 较多 
		    			linkStr = linkStr + "?" + table.getPara() + "=";
		    			// Only types 1 and 4 show the total page and record counts.
		    			results.append("<li> 总页数："+"<span>"+sumPage+"</span>"+" </li>");
			    		results.append("<li> 总记录："+"<span>"+sumRecord+"</span>"+" </li>");
		    			
		    			// On the first page, first and previous are plain text rather than links.
		    			if (currPage <= 1)
		    			{
					   		results.append("<li class=\"pageli\">首页</li> &nbsp;");
					   		results.append("<li class=\"pageli\">上一页</li> &nbsp;");
					  	}else{
					   		results.append("<li><a href=\"");
					   		
					   		results.append("javascript:void(0)");  
					   		// Each link calls doEadisPage with the table's page link and the
					   		// target page number.
					   		results.append("\" onclick=\"doEadisPage(\'"+table.getPageLink()+"\',1) ");  
					   		
					   		
					   		results.append("\">首页</a></li> &nbsp;");
					   		
					   		if(sumPage > 1)
						   {
					   		results.append("<li><a href=\"");
					   		results.append("javascript:void(0)");  
					   		results.append("\" onclick=\"doEadisPage(\'"+table.getPageLink()+"\',"+(currPage-1)+") ");	   		
							
					   		
					   		results.append("\">上一页</a></li> &nbsp;");
						   }else
						   {
							   results.append("<li class=\"pageli\">上一页</li> &nbsp;");
						   }
					  	}
					  	
					   // Next and last appear only before the final page: on page 3 of 5 they
					   // target 4 and 5.
					   if(currPage < sumPage)
					   {
				   		results.append("<li><a href=\"");
				   		results.append("javascript:void(0)");  
				   		results.append("\" onclick=\"doEadisPage(\'"+table.getPageLink()+"\',"+(currPage+1)+") ");	  									    
				   		
				   		
				   		results.append("\">下一页</a></li> &nbsp; ");
				   		
				   		
				   		results.append("<li><a href=\"");
				   		results.append("javascript:void(0)");  
				   		results.append("\" onclick=\"doEadisPage(\'"+table.getPageLink()+"\',"+(sumPage)+") ");	   		

				   		
				   		results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");
				   		
				   		
					   }else
					   {
						   results.append("<li class=\"pageli\">下一页</li> &nbsp;");
					       results.append("<li class=\"pageli\">尾页</li> &nbsp;");
					   }
					   
					  // Type 1 gets a visible jump box named after table.getPara() holding the
					  // current page, with a submit button for the enclosing form; type 4 has no
					  // form and no jump box.
					  if(table.getType()!=4)
					   {
					   results.append(" <li> 跳转到："+ "<input name=\"" + table.getPara() + "\" type=\"text\"  size=\"3\" value=\""+ currPage +"\"> ");
					   results.append("<input name =\"submitgo\" type=\"submit\" value=\"go\"> </li> ");
					   }
					   // The page size field is emitted for every type handled by this case.
					   results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  value=\""+ ipage.getPageSize() +"\">行</li> ");
					   break; 
					   
					  
		    		case 3://page 点击付页或跳转 		   
		    		case 5://ajax 较少 ,与类型1是有分别的
		    			linkStr = linkStr + "?" + table.getPara() + "=";
		    			if (currPage <= 1)
		    			{
					   		results.append("<li class=\"pageli\">首页</li> &nbsp;");
					   		results.append("<li class=\"pageli\">上一页</li> &nbsp;");
					  	}else{
					   		results.append("<li><a href=\"");
					   		
					   		results.append("javascript:void(0)");  
					   		results.append("\" onclick=\"doEadisPage(\'"+table.getPageLink()+"\',1) ");  
					   		
					   		
					   		results.append("\">首页</a></li> &nbsp;");
					   		
					   		if(sumPage > 1)
						   {
					   		results.append("<li><a href=\"");
					   		results.append("javascript:void(0)");  
					   		results.append("\" onclick=\"doEadisPage(\'"+table.getPageLink()+"\',"+(currPage-1)+") ");	   		
							
					   		
					   		results.append("\">上一页</a></li> &nbsp;");
						   }else
						   {
							   results.append("<li class=\"pageli\">上一页</li> &nbsp;");
						   }
					  	}
					  	
					   if(currPage < sumPage)
					   {
				   		results.append("<li><a href=\"");
				   		results.append("javascript:void(0)");  
				   		results.append("\" onclick=\"doEadisPage(\'"+table.getPageLink()+"\',"+(currPage+1)+") ");	  									    
				   		
				   		
				   		results.append("\">下一页</a></li> &nbsp; ");
				   		
				   		
				   		results.append("<li><a href=\"");
				   		results.append("javascript:void(0)");  
				   		results.append("\" onclick=\"doEadisPage(\'"+table.getPageLink()+"\',"+(sumPage)+") ");	   		

				   		
				   		results.append("\">尾页</a></li>&nbsp; &nbsp;&nbsp; &nbsp;");
				   		
				   		
					   }else
					   {
						   results.append("<li class=\"pageli\">下一页</li> &nbsp;");
					       results.append("<li class=\"pageli\">尾页</li> &nbsp;");
					   }
					  // Type 5 keeps the current page in a hidden input with a hidden button, so
					  // the page number still travels with the request.
					  if( table.getType()!=5 )
					   {
						  
					       results.append(" <li> 跳转到："+ "<input name=\"" + table.getPara() + "\" type=\"text\"  size=\"3\"  value=\""+ currPage +"\"> ");
					       results.append("<input name =\"submitgo\" type=\"submit\" value=\"go\"> </li> ");
					   }
					  else
					   {
						  
					       results.append(" <li> <input name=\"" + table.getPara() + "\" type=\"hidden\"  size=\"3\"  value=\""+ currPage +"\"> ");
					       results.append("<input name =\"submitgo\" type=\"button\" style=\"display:none\" value=\"go\"> </li> ");
					   }
			
					   results.append(" <li>每页：<input name=\"pageSize\" type=\"text\"  size=\"3\"  value=\""+ ipage.getPageSize() +"\">行</li> ");
					   break; 
		
		   		}	
			
			results.append("</ul>");	
			results.append("</div>\n");
			results.append("</td></tr>\n");
			if(table.getType()!= 4 && table.getType()!= 5 )
				results.append("</form>\n");
			results.append("</table>\n");
	   		return results;
       }
       
       /**
   	 * 获取对齐方式
     * @param align
     * @return
     */
    private StringBuffer getAlignHtml(int align) {
	    	 // Maps 1, 2 and 3 to left, center and right; any other value gives an empty buffer,
	    	 // so no align attribute is written.
	    	 StringBuffer results = new StringBuffer("");
	    	 switch(align){
		    	 case 1 :
		    		 results.append(" align=\"left\"");
		    		 break;
		    	 case 2 :
		    		 results.append(" align=\"center\"");
		    		 break;
		    	 case 3 :
		    		 results.append(" align=\"right\"");
		    		 break;	     		     		
	    	 }
	    	 return results;
	     }

    /**
     * Same mapping as getAlignHtml but returns the bare value for use inside a CSS text-align.
     */
    private StringBuffer getNewAlignHtml(int align) {
   	 StringBuffer results = new StringBuffer("");
   	 switch(align){
	    	 case 1 :
	    		 results.append("left");
	    		 break;
	    	 case 2 :
	    		 results.append("center");
	    		 break;
	    	 case 3 :
	    		 results.append("right");
	    		 break;	     		     		
   	 }
   	 return results;
    }
    /**
     * 获取数据单元格宽度
     * @param width
     * @return
     */
    private StringBuffer getWidthHtml(int width) {
	    	 StringBuffer results = new StringBuffer("");
	    	 if(width > 0){
		    	results.append(width+"%");
	    	 }
	    	 return results;
	     }
    
    /**
     * A null, empty or "0" type means percent and any other type means pixels: (120, "1") gives
     * "120px"; a width of 0 or less gives an empty buffer.
     */
    protected StringBuffer getWidthHtml(int width,String widthType) {
   	 StringBuffer results = new StringBuffer("");
   	 if(width > 0){
   		 if ((widthType==null) || (widthType.equals("")) || (widthType.equals("0")))
	    	results.append(width+"%");
   		 else
   			results.append(width+"px");
   	 }
   	 return results;
    }
    
    /**
	 * 获取合并行数
	 * @param rowSpan
	 * @return
	 */
	private StringBuffer getRowSpanHtml(int rowSpan) {
    	 StringBuffer results = new StringBuffer("");
    	 // Written only above 1, since a span of 1 is the HTML default.
    	 if(rowSpan > 1){
	    	results.append(" rowspan=\"" + rowSpan + "\"");
    	 }
    	 return results;
     }

    /**
	 * 获取合并列数
	 * @param colSpan
	 * @return
	 */
	private StringBuffer getColSpanHtml(int colSpan) {
    	 StringBuffer results = new StringBuffer("");
    	 if(colSpan > 1){
	    	results.append(" colspan=\"" + colSpan + "\"");
    	 }
    	 return results;
     }
	
}
