/* the functions the list tags and the preview call */
function buttonforward(url) {
	location.href = url;
}

/* submit the pager form of the list with the page asked for, and with the fields of the other forms (the search) */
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

/* open an element of the form shown by the element screen */
function viewItem(id) {
	location.href = "FormDataBean_viewFormElement.action?query=query&formId=" + document.getElementById("formId").value + "&formActiveId=" + id;
}
