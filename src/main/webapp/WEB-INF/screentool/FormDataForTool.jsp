<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>表单设计器</title></head>
<body>
<h3>表单 <s:property value="formId"/></h3>
<s:actionerror/><s:actionmessage/>
<sc:form property="form" mode="preQuery"/>
</body>
</html>
