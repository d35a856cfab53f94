<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>表单定义</title>
<script type="text/javascript" src="js/screen.js"></script></head>
<body>
<h3>表单定义</h3>
<p>
	<a href="FormBean_initForm.action?query=search">查询表单</a>
	<a href="FormBean_insertForm.action?query=search">新增表单</a>
	<a href="TableDataBean_initTableData.action?query=search">列表定义</a>
	<a href="OptionBean_initOption.action?query=search&amp;optionId=1">数据字典</a>
</p>
<s:actionerror/><s:actionmessage/><s:fielderror/>
<form name="form102" action="FormBean_saveForm.action" method="post">
	<input type="hidden" name="query" value="<s:property value="query"/>"/>
	<sc:form property="form102" mode="query"/>
	<s:if test="query == 'search'"><input type="submit" value="查询"/></s:if>
	<s:if test="query == 'insert' || query == 'update'"><input type="submit" value="保存"/></s:if>
</form>
<s:if test="query == 'query'">
	<a href="FormBean_updateForm.action?query=search&amp;formId=<s:property value="formId"/>">修改</a>
	<a href="FormBean_delForm.action?query=search&amp;formId=<s:property value="formId"/>">删除</a>
	<a href="FormDataBean_initFormElement.action?query=query&amp;formId=<s:property value="formId"/>">元素</a>
</s:if>
<sc:listTable property="table901" paginate="formList" head="true" name="pageForm"/>
</body>
</html>
