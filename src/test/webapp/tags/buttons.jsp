<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%
	session.setAttribute("roleNo", request.getParameterValues("role"));
	List tabs = new ArrayList();
	tabs.add(new String[] {"客户", "cus.jsp"});
	request.setAttribute("tabs", tabs);
%>
[sysRoleButton]<sc:sysRoleButton action="add" value="新增" onclick="add.action"/><sc:sysRoleButton action="del" value="删除" onclick="del.action"/>
[zzSysRoleButton]<sc:zzSysRoleButton action="add" value="新增" onclick="add.action"/>
[thirdButton]<sc:thirdButton action="add" value="新增" onclick="add.action"/>
[thirdRoleButton]<sc:thirdRoleButton action="add" value="新增" onclick="add.action"/>
[pms]<sc:pms pmsId="P01">body P01</sc:pms><sc:pms pmsId="P09">body P09</sc:pms>
[tabPlane]<sc:tabPlane tabList="tabs"/>
[markPoint]<sc:markPoint markPointName="cusList"/>[marked=<%= session.getAttribute("markPoint") %>]
