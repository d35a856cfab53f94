<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>列表设计器</title></head>
<body>
<h3>列表 <s:property value="tableId"/> <s:property value="table.name"/></h3>
<s:actionerror/><s:actionmessage/>
<table>
<tr><th>编号</th><th>行次</th><th>序号</th><th>列标题</th><th>字段名称</th><th>类型</th></tr>
<s:iterator value="table.tableList">
<tr><td><s:property value="tableListId"/></td><td><s:property value="row"/></td><td><s:property value="indexed"/></td>
<td><s:property value="label"/></td><td><s:property value="fieldName"/></td><td><s:property value="type"/></td></tr>
</s:iterator>
</table>
</body>
</html>
