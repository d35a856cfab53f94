<%@ page contentType="text/html; charset=UTF-8" %>
<% response.sendRedirect("FormBean_initForm.action?query=search"); %>
