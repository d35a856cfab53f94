<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,app.util.toolkit.Ipage" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%
	List list = new ArrayList();
	String[][] rows = {{"C001", "张三", "1234567.5"}, {"C002", "李四", "20"}, {"C003", request.getParameter("name"), "5"}};
	for (String[] row : rows) {
		if (row[1] == null) continue;
		HashMap map = new HashMap();
		map.put("cusId", row[0]);
		map.put("cusName", row[1]);
		map.put("amt", row[2]);
		list.add(map);
	}
	request.setAttribute("list", list);
	Ipage ipage = new Ipage();
	ipage.setPageNo(2);
	ipage.setPageCounts(25);
	request.setAttribute("ipage", ipage);
	String[] tags = request.getParameterValues("tag");
	String tag = tags == null ? "listTable" : tags[0];
	String table = request.getParameter("table") == null ? "table900" : request.getParameter("table");
%>
<% if (tag.equals("listTable")) { %><sc:listTable property="<%= table %>" paginate="list" head="true" name="pageForm"/><% } %>
<% if (tag.equals("table")) { %><sc:table property="<%= table %>" paginate="list" head="true" name="pageForm"/><% } %>
<% if (tag.equals("thirdTable")) { %><sc:thirdTable property="<%= table %>" paginate="list" head="true" name="pageForm"/><% } %>
<% if (tag.equals("preListTable")) { %><sc:preListTable property="<%= table %>" paginate="list" head="true" name="pageForm"/><% } %>
<% if (tag.equals("zzListTable")) { %><sc:zzListTable property="<%= table %>" paginate="list" head="true" name="pageForm"/><% } %>
<% if (tag.equals("jsonListTable")) { %><sc:jsonListTable property="<%= table %>" paginate="list" head="true" name="pageForm"/><% } %>
<% if (tag.equals("jsonListTableDynamic")) { %><sc:jsonListTableDynamic property="<%= table %>" paginate="list" head="true" name="pageForm"/><% } %>
