<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>完成</title></head>
<body>
<s:if test="#request.cpuId != null">
<p>机器编号：<s:property value="#request.cpuId"/></p>
</s:if>
<s:else>
<p>缓存已重新加载。</p>
</s:else>
</body>
</html>
