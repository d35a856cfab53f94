/*
 * Exercises the AJAX designer actions over HTTP and compares each trimmed reply with its exact
 * text: 0000 on success, otherwise a message or a serialised value. Definitions are then read back
 * through FormService, TableService or ScreenCache. The webapp is started once for the class. Each
 * test builds its own forms and tables, and within a test every step acts on the state the
 * previous step left. That is why the row, column and span numbers checked later follow from the
 * earlier inserts and shifts.
 */
package com.core.formbean.screentool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.core.WebTestSupport;
import com.core.domain.screen.FormActive;
import com.core.domain.screen.TableList;
import com.core.service.screen.FormService;
import com.core.service.screen.FormServiceTest;
import com.core.service.screen.TableService;
import com.core.util.oscache.ScreenCache;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AJAX designer through HTTP on the running webapp; the definition files are read back afterwards.
 */
public class DesignerTest {

	private FormService formService = new FormService();

	private TableService tableService = new TableService();

	@BeforeClass
	public static void start() throws Exception {
		WebTestSupport.start();
	}

	/**
	 * Trims the reply because the asserts compare the whole text exactly.
	 */
	private String call(String action, String body) throws Exception {
		return WebTestSupport.request("/" + action + ".action", body).trim();
	}

	/**
	 * Looks an element up by formActiveId rather than by array position, so the checks don't
	 * depend on the order after line and column edits. It returns null once the id is gone, which
	 * the delete check relies on.
	 */
	private FormActive element(String formId, int id) {
		for (FormActive fa : formService.getFormData(formId).getFormActives()) {
			if (fa.getFormActiveId() == id) {
				return fa;
			}
		}
		return null;
	}

	@Test
	public void formsAreCreatedCopiedUpdatedSearchedAndDeleted() throws Exception {
		assertEquals("0000", call("FormForToolActionAjax_insertForm", "formId=dz01&title=设计&formTitleShowFlag=true"));
		// A second insert of dz01 is refused with the already-exists message.
		assertEquals("表单dz01已存在!", call("FormForToolActionAjax_insertForm", "formId=dz01&title=again"));
		assertEquals("0000", call("FormForToolActionAjax_updateForm", "formId=dz01&title=设计二"));
		assertEquals("fromId:dz01,titleShowFlag:true,title:设计二", call("FormForToolActionAjax_initForm", "formId=dz01"));
		// Copies dz01 ten times as dz02 to dz11 with the flag false, which makes 11 forms under
		// the prefix dz.
		for (int i = 2; i <= 11; i++) {
			assertEquals("0000", call("FormForToolActionAjax_copyForm", "copyFormId=dz01&formTitleShowFlag=false&title=副本&formId=dz" + (i < 10 ? "0" : "") + i));
		}
		assertEquals("副本", formService.getFormData("dz11").getTitle());
		assertEquals("false", formService.getFormData("dz11").getFormTitleShowFlag());
		// With 11 matches, page 2 holds only dz11, written as id,title,flag; the reply ends with
		// pageCount followed by 11.
		assertEquals("dz11,副本,false;pageCount11", call("FormForToolActionAjax_searchFormList", "formId=dz&eadis_page=2"));
		// Each form is listed as JSON with its id prefixed by form and its title padded with
		// spaces.
		assertTrue(call("FormForToolActionAjax_loadFormData", "").contains("{\"dragFormName\":\"formdz01\",\"dragFormDesc\":\" 设计二 \"}"));
		assertTrue(call("FormForToolActionAjax_openForm", "formId=dz01").contains("formdz01 设计二"));
		assertTrue(call("FormForToolActionAjax_reloadFormXmlInCache", "").contains("缓存已重新加载"));
		assertTrue(call("FormForToolActionAjax_readId", "").contains("机器编号："));
		assertEquals("0000", call("FormForToolActionAjax_deleteForm", "formId=dz11"));
		assertNull(formService.getFormData("dz11"));
	}

	@Test
	public void elementsRowsColumnsAndSpansAreEdited() throws Exception {
		formService.saveForm(FormServiceTest.form("de1", "元素"), "insert");
		// formAttribute is JSON. The label contains angle brackets so that escaping can be checked
		// later.
		String element = "formId=de1&formAttribute={\"labelName\":\"客户<甲>\",\"fieldName\":\"cusName\",\"row\":1,\"labelCol\":1,\"fieldCol\":2,\"fieldType\":1}";
		assertEquals("0000", call("FormDataForToolActionAjax_insertFormElement", element));
		assertEquals("0000", call("FormDataForToolActionAjax_insertFormElement", element.replace("cusName", "amt").replace("\"row\":1", "\"row\":2")));
		assertEquals("字段名称不能为空！", call("FormDataForToolActionAjax_insertFormElement", element.replace("cusName", "")));
		assertTrue(call("FormDataForToolActionAjax_getFormElement", "formId=de1&formActiveId=2").contains("\"fieldName\":\"amt\""));
		// formActiveId goes in the body next to formAttribute, and only the label differs from the
		// stored element.
		call("FormDataForToolActionAjax_updateFormElement", "formActiveId=1&" + element.replace("客户<甲>", "客户名称"));
		assertEquals("客户名称", element("de1", 1).getLabelName());
		// The onclick value contains escaped quotes. Parsing the reply with JSONObject gives back
		// show("x"), so the quotes survive the round trip.
		call("FormDataForToolActionAjax_updateFormElement", "formActiveId=1&" + element.replace("客户<甲>", "客户名称").replace("}", ",\"onclick\":\"show(\\\"x\\\")\"}"));
		assertEquals("show(\"x\")", JSONObject.fromObject(call("FormDataForToolActionAjax_getFormElement", "formId=de1&formActiveId=1")).getString("onclick"));

		// updateHide sets field type 99. The special-element listing then shows the element among
		// the hidden fields, with its label HTML-escaped.
		assertEquals("0000", call("FormDataForToolActionAjax_updateHide", "formId=de1&formActiveId=2"));
		assertEquals(99, element("de1", 2).getFieldType());
		assertTrue(call("FormDataForToolActionAjax_getFormSpecialElement", "formId=de1").contains("隐藏域:(客户&lt;甲&gt;:amt)"));
		// Recovery brings back type 1 and places the element on row 3, not its former row 2.
		assertEquals("0000", call("FormDataForToolActionAjax_reserveAttrRecoveryFormElement", "formId=de1&formActiveId=2"));
		assertEquals(1, element("de1", 2).getFieldType());
		assertEquals(3, element("de1", 2).getRow());

		call("FormDataForToolActionAjax_insertLine", "formId=de1&lineNum=1");
		assertEquals(2, element("de1", 1).getRow());
		call("FormDataForToolActionAjax_delLine", "formId=de1&lineNum=1");
		assertEquals(1, element("de1", 1).getRow());
		call("FormDataForToolActionAjax_insertColumn", "formId=de1&columnNum=1");
		assertEquals(2, element("de1", 1).getLabelCol());
		assertEquals(3, element("de1", 1).getFieldCol());
		call("FormDataForToolActionAjax_delColumn", "formId=de1&columnNum=1");
		assertEquals(1, element("de1", 1).getLabelCol());

		// This action takes comma-separated name:value pairs, not JSON. The zeros leave row and
		// columns unchanged, and fieldColSpan:1 takes the span to 2.
		call("FormDataForToolActionAjax_updateFormElementForRowspanColspan", "formId=de1&formActiveId=1&formAttribute=row:0,labelCol:0,fieldCol:0,rowSpan:0,labelColSpan:0,fieldColSpan:1");
		assertEquals(2, element("de1", 1).getFieldColSpan());
		// Here the numbers are given as JSON strings, and element 2 moves to row 4.
		assertEquals("0000", call("FormDataForToolActionAjax_updateRowAndCol", "formId=de1&formActiveId=2&formAttribute={\"row\":\"4\",\"labelCol\":\"1\"}"));
		assertEquals(4, element("de1", 2).getRow());
		call("FormDataForToolActionAjax_updateFormElementForRowspanColspan", "formId=de1&formActiveId=1&formAttribute=row:0,labelCol:0,fieldCol:0,rowSpan:1,labelColSpan:0,fieldColSpan:0");
		call("FormDataForToolActionAjax_insertLine", "formId=de1&lineNum=1");
		assertEquals(2, element("de1", 1).getRow());
		assertEquals(5, element("de1", 2).getRow());
		// A non-numeric value is answered with the NumberFormatException message text.
		assertEquals("For input string: \"x\"", call("FormDataForToolActionAjax_updateFormElementForRowspanColspan", "formId=de1&formActiveId=1&formAttribute=row:x"));

		call("FormDataForToolActionAjax_delFormElement", "formId=de1&formActiveId=2");
		assertNull(element("de1", 2));
	}

	@Test
	public void formulaModelPaletteAndDesignerHtml() throws Exception {
		formService.saveForm(FormServiceTest.form("df1", "公式"), "insert");
		// dataType 3 is kept on element amt so the formula and calculation checks have a field to
		// name.
		call("FormDataForToolActionAjax_insertFormElement", "formId=df1&formAttribute={\"labelName\":\"金额\",\"fieldName\":\"amt\",\"row\":1,\"labelCol\":1,\"fieldCol\":2,\"fieldType\":1,\"dataType\":3}");
		// Unlike the classic screen, this check replies 0000 when the formula is accepted.
		assertEquals("0000", call("FormDataForToolActionAjax_checkFormulavalidate", "formId=df1&formulavalidate=amt>=0"));
		assertTrue(call("FormDataForToolActionAjax_checkFormulavalidate", "formId=df1&formulavalidate=nosuch>=0").contains("页面表单中没有[nosuch]对应的值!"));
		assertEquals("0000", call("FormDataForToolActionAjax_saveFormulavalidate", "formId=df1&formulavalidate=amt>=0&formulavalidateShow=金额非负"));
		assertEquals("amt>=0,金额非负", call("FormDataForToolActionAjax_getFormValidateElement", "formId=df1"));
		// Fields are listed as name-label(name) for formulas and as label(name), ending with a
		// comma, for calculations.
		assertTrue(call("FormDataForToolActionAjax_getInitFormulavalidate", "formId=df1").contains("amt-金额(amt);"));
		assertEquals("金额(amt),", call("FormDataForToolActionAjax_getInitCalculation", "formId=df1"));
		assertEquals("0000", call("FormDataForToolActionAjax_checkCalculation", "formId=df1&calculation=amt>1"));

		assertTrue(call("FormDataForToolActionAjax_getFormModelToolElement", "").contains("<span>日期</span>"));
		assertTrue(call("FormDataForToolActionAjax_getFormModelElement", "fieldName=date&rowNo=3&colNo=1").contains("\"dataType\":\"6\""));
		// Copies element 1 of df1 into the form model, where it becomes the eighth element at
		// index 7. Deleting by field name brings model back to seven elements.
		assertEquals("0000", call("FormDataForToolActionAjax_insertFormModelElement", "formId=df1&formActiveId=1"));
		assertEquals("amt", formService.getFormData("model").getFormActives()[7].getFieldName());
		assertEquals("0000", call("FormDataForToolActionAjax_delFormModelElement", "fieldName=amt"));
		assertEquals(7, formService.getFormData("model").getFormActives().length);

		// Each designer form type must produce HTML that contains the element's label.
		for (String type : new String[] {"formTag", "propertySeeTag", "recordCountTag", "bigFormTag", "bootstarpTag"}) {
			assertTrue(type, call("FormDataForToolActionAjax_desginFormHtml", "formId=df1&formType=" + type).contains("金额"));
		}
		assertTrue(call("FormDataForToolActionAjax_getFormAllElement", "formId=df1").contains("金额"));
		assertEquals("error:表单不存在", call("FormDataForToolActionAjax_desginFormHtml", "formId=nosuch&formType=formTag"));
	}

	@Test
	public void tablesAndColumnsAreEditedAndReordered() throws Exception {
		assertEquals("0000", call("TableForToolActionAjax_insertTable", "tableId=dt1&name=设计表&type=1&pageLink=a.action&exportExcel=1"));
		assertEquals("列表dt1已存在!", call("TableForToolActionAjax_insertTable", "tableId=dt1&name=again&type=1"));
		// The trClick that was not sent is cached as an empty string, not null.
		assertEquals("", new ScreenCache().getTableByTableIdFromCache("dt1").getTrClick());
		assertEquals("name:设计表,type:1,exportExcel:1,pageLink:a.action,trClick:,trDbClick:", call("TableForToolActionAjax_getTableSelfElement", "tableId=dt1"));
		// dt1 is copied to dt2, which then gets a new name and type, and finally type 3 on its
		// own.
		assertEquals("0000", call("TableForToolActionAjax_copyTable", "tableId=dt2&copyTableId=dt1&name=副本&type=1"));
		assertEquals("0000", call("TableForToolActionAjax_updateTable", "tableId=dt2&name=副本二&type=2"));
		assertEquals("0000", call("TableForToolActionAjax_updateTableForType", "tableId=dt2&type=3"));
		assertEquals("副本二", tableService.getTables("dt2").getName());
		assertEquals(3, tableService.getTables("dt2").getType());
		// Rows come back as id,name separated by |, followed by pageCount with 2.
		assertEquals("dt1,设计表|dt2,副本二|pageCount2", call("TableForToolActionAjax_searchTableList", "tableId=dt&eadis_page=1"));
		assertTrue(call("TableForToolActionAjax_loadTableData", "").contains("{\"dragTableName\":\"tabledt2\",\"dragTableDesc\":\" 副本二 \"}"));
		assertTrue(call("TableForToolActionAjax_reloadTableXmlInCache", "").contains("缓存已重新加载"));
		assertEquals("0000", call("TableForToolActionAjax_deleteTable", "tableId=dt2"));
		assertNull(tableService.getTables("dt2"));

		// targetId=null appends the column. targetId=1 puts amt before column 1, so amt becomes
		// first.
		assertEquals("0000", call("TableDataForToolActionAjax_insertTableElement", "tableId=dt1&targetId=null&tableElement={\"label\":\"客户号\",\"fieldName\":\"cusId\",\"row\":1,\"type\":1}"));
		assertEquals("0000", call("TableDataForToolActionAjax_insertTableElement", "tableId=dt1&targetId=1&tableElement={\"label\":\"金额\",\"fieldName\":\"amt\",\"row\":1,\"type\":12}"));
		assertEquals("金额", tableService.getTables("dt1").getTableList()[0].getLabel());
		assertTrue(call("TableDataForToolActionAjax_getTableElement", "tableId=dt1&tableListId=2").contains("\"fieldName\":\"amt\""));
		assertEquals("0000", call("TableDataForToolActionAjax_updateTableElement", "tableId=dt1&tableListId=2&tableElement={\"label\":\"金额(元)\",\"fieldName\":\"amt\",\"row\":1,\"type\":12}"));
		assertEquals("字段名不能为空！", call("TableDataForToolActionAjax_updateTableElement", "tableId=dt1&tableListId=2&tableElement={\"label\":\"空\",\"fieldName\":\"\",\"type\":1}"));
		// Moving column 2 against target 1 restores the order cusId then amt.
		assertEquals("0000", call("TableDataForToolActionAjax_updateTableElementCol", "tableId=dt1&tableListId=2&targetId=1"));
		TableList[] columns = tableService.getTables("dt1").getTableList();
		assertEquals("客户号", columns[0].getLabel());
		assertEquals("金额(元)", columns[1].getLabel());
		// initTable writes headers as div cells and initTableList writes columns as td cells.
		assertTrue(call("TableForToolActionAjax_initTable", "tableId=dt1").contains(">客户号</div>"));
		assertTrue(call("TableDataForToolActionAjax_initTableList", "tableId=dt1").contains("<td>金额(元)</td>"));
		assertEquals("0000", call("TableDataForToolActionAjax_delTableElement", "tableId=dt1&tableListId=1"));
		assertEquals(1, tableService.getTables("dt1").getTableList().length);
	}
}
