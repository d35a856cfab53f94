/*
 * Keeps a per-session trail of marked pages. When a tag closes, it trims the session's mark list
 * to the entry at markIndex and appends a mark for the session's currentURL if that URL differs
 * from the entry's. Back navigation and ajax requests are skipped, and switching to a new entrance
 * menu starts a fresh list.
 */
package com.core.struts.taglib.third;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;

/**
 * 给页面打标记，记住用户所在的位置
 *           markPointName:标记的名字
 * 一些参数介绍：
 * session.markPoint:存入标记的名字
 * session.moveBack:用户点了返回按钮
 * session.entranceNo:用户点了某个菜单，比如：工作台，客户资料,报表统计菜单
 * session.oldEntranceNo:先前的入口(菜单)
 * session.currentURL:当前页面的URL
 * session.markPointList:存放标记的链表，里面存多个hashmap，每个hashmap存该标记的相关属性
 * session.markIndex:该页面对应该标记时的索引
 */
public class MarkPoint extends TagSupport {
	
	private static final long serialVersionUID = -3891086406719344044L;
	
	
	private String markPointName;

	public int doEndTag() throws JspException {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpSession session = request.getSession();
		try {
			String  moveBackFlag = (String) session.getAttribute("moveBack");
			// Removed at once, so one back action exempts only this rendering from recording.
			session.removeAttribute("moveBack");
			boolean moveBack = false;
			if (moveBackFlag!=null&&"true".equals(moveBackFlag)) {
				moveBack = true;
			}
	
			String currentURLTmp =request.getRequestURL().toString();
			//ajax请求不记住用户所在的位置
			if (!moveBack&&currentURLTmp.indexOf("ActionAjax_")==-1) {
				session.setAttribute("markPoint", markPointName);
			    String entranceNo = (String) session.getAttribute("entranceNo");
			    String oldEntranceNo = (String) session.getAttribute("oldEntranceNo");
			    String currentURL = (String) session.getAttribute("currentURL");
			    
			    //入口变了，将标记的list清掉，重新生成
			    boolean initFlag = false;
			    // Resets when entranceNo is present and differs from the old entrance, or when
			    // there is no old entrance yet. With old "2" and new "5" the list is reset, while
			    // a null entranceNo keeps the list.
			    if (oldEntranceNo!=null) {
				    if (entranceNo!=null&&!oldEntranceNo.equals(entranceNo)) {
					   initFlag = true;
				    }
			    }else if (entranceNo!=null) {
				   initFlag = true;
			    }
			   
		        List<HashMap<String,String>> markPointList = null;
			    markPointList = (List<HashMap<String, String>>) session.getAttribute("markPointList");
			    if(initFlag){
				   markPointList = new ArrayList<HashMap<String,String>>();
				   // Promoting the entrance and removing it keeps later pages under the same menu
				   // from resetting again.
				   session.setAttribute("oldEntranceNo", entranceNo);
				   session.removeAttribute("entranceNo");
			    }
		      
			   String markURL = "";
			   if (markPointList!=null) {
				  Integer markIndex = (Integer) session.getAttribute("markIndex");
				  List<HashMap<String,String>> markPointListTmp = new ArrayList<HashMap<String,String>>(); 
				   //只保留到当前markIndex对应的标记为止
				   for (HashMap<String,String> map : markPointList) {
					    
					    markPointListTmp.add(map);
						// Keeps entries up to and including the one whose index equals the session
						// markIndex: with indexes 0–4 and markIndex 2, entries 0–2 remain, and
						// markURL is entry 2's URL. With no match, the whole list stays and
						// markURL stays "". A null markIndex throws when unboxed, and the outer
						// catch ends processing.
						if (markIndex==Integer.parseInt(map.get("markIndex"))) {
							markURL = map.get("markURL");
							break;
						}
					}
				  markPointList = markPointListTmp;
			   }else{
				   markPointList = new ArrayList<HashMap<String,String>>();
			   }
			   // The new mark's index equals the list size after trimming, so indexes stay equal
			   // to positions; after keeping 0–2 the new mark gets 3.
			   Integer markIndex = markPointList.size(); 
			  //当前URL与标记的URL不同时，追加新标记
			   if (markURL==null||!markURL.equals(currentURL)) {
				  
				   HashMap<String,String> markMap = new HashMap<String,String>();
				   markMap.put("markURL", currentURL);
				   markMap.put("markPoint", markPointName);
				   markMap.put("markIndex", markIndex.toString());
				   markPointList.add(markMap);
				   session.setAttribute("markIndex", markIndex);
			   }
			   
			   session.setAttribute("markPointList", markPointList);
			
			}
		}catch (Exception e) {
		   e.printStackTrace();
		}
		return EVAL_PAGE;
		
	}

	public String getMarkPointName() {
		return markPointName;
	}

	public void setMarkPointName(String markPointName) {
		this.markPointName = markPointName;
	}


	

}
