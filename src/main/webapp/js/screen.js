/* the functions the list tags and the preview call */
function buttonforward(url) {
	location.href = url;
}

/* submit the pager form of the list with the page asked for */
function doEadisPage(url, page) {
	for (var i = 0; i < document.forms.length; i++) {
		var form = document.forms[i];
		if (form.getAttribute("action") == url) {
			form.getElementsByTagName("input")[0].value = page;
			form.submit();
			return;
		}
	}
}

/* open an element of the form shown by the element screen */
function viewItem(id) {
	location.href = "FormDataBean_viewFormElement.action?query=query&formId=" + document.getElementById("formId").value + "&formActiveId=" + id;
}
