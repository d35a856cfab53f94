<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%
	session.setAttribute("excl_sql", "select cus_id as cusId, cus_name as cusName from customer where char_length(cus_name) = ? order by cus_id");
	session.setAttribute("excl_parm", new Object[] {Integer.valueOf(request.getParameter("length"))});
	session.setAttribute("excl_objpath", "java.util.HashMap");
%>
<sc:listTable property="table951" paginate="list" head="true" name="pageForm"/>
