/* 列表标签和预览调用的函数 */
function buttonforward(url) {
	location.href = url;
}

/* 提交列表的翻页表单到所要的页，并带上其他表单（查询条件）的字段 */
function doEadisPage(url, page) {
	for (var i = 0; i < document.forms.length; i++) {
		var form = document.forms[i];
		if (form.getAttribute("action") == url) {
			form.elements[0].value = page;
			for (var j = 0; j < document.forms.length; j++) {
				var fields = document.forms[j].elements;
				for (var k = 0; j != i && k < fields.length; k++) {
					var f = fields[k];
					if (f.name && !form.elements[f.name] && url.indexOf("?" + f.name + "=") < 0 && f.type != "submit"
							&& ((f.type != "checkbox" && f.type != "radio") || f.checked)) {
						var hidden = document.createElement("input");
						hidden.type = "hidden";
						hidden.name = f.name;
						hidden.value = f.value;
						form.appendChild(hidden);
					}
				}
			}
			form.submit();
			return;
		}
	}
}

/* 打开元素界面所显示表单的一个元素 */
function viewItem(id) {
	location.href = "FormDataBean_viewFormElement.action?query=query&formId=" + document.getElementById("formId").value + "&formActiveId=" + id;
}
