<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>列表定义</title>
<script type="text/javascript" src="js/screen.js"></script></head>
<body>
<h3>列表定义</h3>
<p>
	<a href="FormBean_initForm.action?query=search">表单定义</a>
	<a href="TableDataBean_initTableData.action?query=search">查询列表</a>
	<a href="TableDataBean_insertTableData.action?query=search">新增列表</a>
</p>
<s:actionerror/><s:actionmessage/><s:fielderror/>
<s:if test="query == 'search'">
<form name="form106" action="TableDataBean_searchTable.action" method="post">
	<input type="hidden" name="query" value="search"/>
	<sc:form property="form106" mode="query"/>
	<input type="submit" value="查询"/>
</form>
</s:if>
<s:else>
<form name="form107" action="TableDataBean_saveTableData.action" method="post">
	<input type="hidden" name="query" value="<s:property value="query"/>"/>
	<sc:form property="form107" mode="query"/>
	<s:if test="query != 'query'"><input type="submit" value="保存"/></s:if>
</form>
</s:else>
<sc:listTable property="table904" paginate="tableDataList" head="true" name="pageForm"/>
</body>
</html>
