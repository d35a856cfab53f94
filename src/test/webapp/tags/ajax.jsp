<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,app.util.toolkit.Ipage" %><%
	String what = request.getParameter("what");
	String type = request.getParameter("type");
	List list = new ArrayList();
	HashMap row = new HashMap();
	row.put("cusId", "C009");
	row.put("cusName", request.getParameter("name") == null ? "王五" : request.getParameter("name"));
	row.put("amt", "10");
	list.add(row);
	Ipage ipage = new Ipage();
	ipage.setPageCounts(11);
	try {
		if (what.equals("designer")) {
			out.print(new com.core.struts.taglib.third.DesignerTools(request.getParameter("formId"), type).getDesignerHtml());
		} else if (what.equals("table")) {
			out.print(new com.core.struts.taglib.JsonTableUtil().getJsonStr("table900", type, list, ipage, true));
		} else {
			out.print(new com.core.struts.taglib.taglibforjson.JsonBaseTableUtil().getJsonStr("900", list, ipage));
		}
	} catch (Exception e) {
		out.print("error:" + e.getMessage());
	}
%>
