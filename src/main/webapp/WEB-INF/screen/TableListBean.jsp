<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>列表的列</title>
<script type="text/javascript" src="js/screen.js"></script></head>
<body>
<h3>列表的列 <s:property value="tableId"/></h3>
<p>
	<a href="TableDataBean_initTableData.action?query=search">列表定义</a>
	<a href="TableListBean_insertTableList.action?query=query&amp;tableId=<s:property value="tableId"/>">新增列</a>
</p>
<s:actionerror/><s:actionmessage/><s:fielderror/>
<form name="form108" action="TableListBean_saveTableList.action" method="post">
	<input type="hidden" name="query" value="<s:property value="query"/>"/>
	<input type="hidden" name="tableId" value="<s:property value="tableId"/>"/>
	<input type="hidden" name="tableListId" value="<s:property value="tableListId"/>"/>
	<sc:form property="form108" mode="query"/>
	<s:if test="query != 'query'"><input type="submit" value="保存"/></s:if>
</form>
<sc:listTable property="table905" paginate="tableListPage" head="true" name="pageForm"/>
</body>
</html>
