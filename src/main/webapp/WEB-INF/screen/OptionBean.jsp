<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>数据字典</title>
<script type="text/javascript" src="js/screen.js"></script></head>
<body>
<h3>数据字典 <s:property value="optionId"/></h3>
<p><a href="FormBean_initForm.action?query=search">表单定义</a></p>
<s:actionerror/><s:actionmessage/><s:fielderror/>
<form name="form100" action="OptionBean_initOption.action" method="post">
	<input type="hidden" name="query" value="search"/>
	<sc:form property="form100" mode="query"/>
	<input type="submit" value="打开"/>
</form>
<sc:listTable property="table903" paginate="optionList" head="true" name="pageForm"/>
<h4>维护</h4>
<form name="form99" action="OptionBean_delOptionValue.action" method="post">
	<input type="hidden" name="query" value="search"/>
	<sc:form property="form99" mode="query"/>
	<input type="submit" value="删除选项"/>
</form>
<sc:listTable property="table903" paginate="whOptionList" head="true" name="whPageForm"/>
</body>
</html>
