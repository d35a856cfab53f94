<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%
	request.setAttribute("form", new com.core.service.screen.FormService().getFormData(request.getParameter("formId")));
	request.setAttribute("mode", request.getParameter("mode"));
%>
<sc:form property="form" mode="mode"/>
<% if (request.getParameter("all") != null) { %>
[oldPreForm]<sc:oldPreForm property="form" mode="mode"/>
[preForm]<sc:preForm property="form" mode="mode"/>
[searchForm]<sc:searchForm property="form" mode="mode"/>
[bigForm]<sc:bigForm property="form" mode="mode"/>
[bootstarp]<sc:bootstarp property="form" mode="mode"/>
[propertySee]<sc:propertySee property="form" mode="mode"/>
<% } %>
