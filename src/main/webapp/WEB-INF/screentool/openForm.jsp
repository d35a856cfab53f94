<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>表单设计器</title>
<script type="text/javascript">
window.onload = function() {
	var request = new XMLHttpRequest();
	request.open("GET", "FormDataForToolActionAjax_desginFormHtml.action?formType=formTag&formId=" + encodeURIComponent("<s:property value="formId"/>"));
	request.onload = function() { document.getElementById("designer").innerHTML = request.responseText; };
	request.send();
};
</script>
</head>
<body>
<h3><s:property value="#request.formId"/> <s:property value="#request.title"/></h3>
<div id="designer"></div>
</body>
</html>
