<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/screencore.tld" prefix="sc" %>
<%@ taglib uri="/struts-tags" prefix="s" %>
<html>
<head><title>表单元素</title>
<script type="text/javascript" src="js/screen.js"></script></head>
<body>
<h3>表单元素 <s:property value="formId"/></h3>
<p>
	<a href="FormBean_initForm.action?query=search">表单定义</a>
	<a href="FormDataBean_initFormElement.action?query=query&amp;formId=<s:property value="formId"/>">元素</a>
	<a href="FormDataBean_insertFormElement.action?query=query&amp;formId=<s:property value="formId"/>">新增元素</a>
	<s:if test="#session.cc != null">
	<a href="FormDataBean_updateFormElement.action?query=query&amp;formId=<s:property value="formId"/>">修改元素</a>
	<a href="FormDataBean_delFormElement.action?query=query&amp;formId=<s:property value="formId"/>">删除元素</a>
	</s:if>
	<a href="FormDataBean_preViewForm.action?query=query&amp;formId=<s:property value="formId"/>">预览</a>
	<a href="FormDataBean_saveToFile.action?query=query&amp;formId=<s:property value="formId"/>">保存到文件</a>
	<a href="FormDataBean_getInitFormulavalidate.action?query=query&amp;formId=<s:property value="formId"/>">公式校验</a>
	<s:if test="#session.cc != null"><a href="FormDataBean_getInitCalculation.action?query=query&amp;formId=<s:property value="formId"/>">计算公式</a></s:if>
</p>
<s:actionerror/><s:actionmessage/><s:fielderror/>
<form name="form101" action="FormDataBean_saveFormElement.action" method="post">
	<input type="hidden" id="formId" name="formId" value="<s:property value="formId"/>"/>
	<input type="hidden" name="query" value="<s:property value="query"/>"/>
	<sc:form property="form101" mode="query"/>
	<s:if test="query == 'insert' || query == 'update' || query == 'delete'"><input type="submit" value="保存"/></s:if>
</form>
<form name="lineForm" action="FormDataBean_insertLine.action" method="post">
	<input type="hidden" name="formId" value="<s:property value="formId"/>"/>
	<input type="hidden" name="query" value="query"/>
	行次 <input type="text" name="lineNum" size="3"/>
	<input type="submit" value="插入行"/>
	<input type="submit" value="删除行" formaction="FormDataBean_delLine.action"/>
</form>
<s:if test="form112 != null">
<form name="form112" action="FormDataBean_checkFormulavalidate.action" method="post">
	<input type="hidden" name="formId" value="<s:property value="formId"/>"/>
	<input type="hidden" name="query" value="query"/>
	<sc:form property="form112" mode="query"/>
	公式校验 <textarea name="formulavalidate"><s:property value="formulavalidate"/></textarea>
	<input type="submit" value="检查"/>
	<input type="submit" value="保存" formaction="FormDataBean_saveFormulavalidate.action"/>
	计算公式 <textarea name="calculation"><s:property value="calculation"/></textarea>
	<input type="submit" value="检查" formaction="FormDataBean_checkCalculation.action"/>
	<input type="submit" value="保存" formaction="FormDataBean_saveCalculation.action"/>
</form>
</s:if>
<h4>预览</h4>
<sc:preForm property="form" mode="preQuery"/>
<h4>隐藏、备用和排不下的元素</h4>
<sc:listTable property="table902" paginate="formElementList" head="true" name="pageForm"/>
</body>
</html>
