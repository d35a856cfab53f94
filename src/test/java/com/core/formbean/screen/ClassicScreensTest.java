/*
 * Drives the classic Struts screens end to end by posting urlencoded bodies to their .action URLs,
 * then checks both the returned HTML and what FormService, TableService or OptionService read
 * back. Each test follows one screen through insert, search, paging, update and delete, so later
 * steps in a test work on records that earlier steps created. Before each test the webapp is
 * started and the static CoreConstant.PUBFLAG is set so that list pages render; it is reset after
 * each test. A test fails if the stored data disagrees with the page, not only when the page text
 * is wrong.
 */
package com.core.formbean.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.core.WebTestSupport;
import com.core.base.CoreConstant;
import com.core.domain.screen.FormActive;
import com.core.domain.screen.OptionsList;
import com.core.domain.screen.Table;
import com.core.service.screen.FormService;
import com.core.service.screen.FormServiceTest;
import com.core.service.screen.OptionService;
import com.core.service.screen.TableService;
import com.core.struts.SystemData;
import com.core.util.oscache.ScreenBaseCache;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The classic screens through HTTP on the running webapp (web.xml, struts.xml, the views); the licence check
 * is passed by setting CoreConstant.PUBFLAG so that the lists show.
 */
public class ClassicScreensTest {

	/**
	 * Reads form definitions back after the HTTP calls, so the checks cover what was stored and
	 * not only the page that was shown.
	 */
	private FormService formService = new FormService();

	private TableService tableService = new TableService();

	/**
	 * Runs before every test. PUBFLAG is a static shared with the other test classes, so
	 * licenceBack must put it back.
	 */
	@Before
	public void licence() throws Exception {
		WebTestSupport.start();
		CoreConstant.PUBFLAG = true;
	}

	/**
	 * Resets the flag so a test that expects the missing-licence refusal, such as the one in
	 * TagLibraryTest, still sees the default.
	 */
	@After
	public void licenceBack() {
		CoreConstant.PUBFLAG = false;
	}

	/**
	 * Turns an action name into its URL, for example FormBean_saveForm into
	 * /FormBean_saveForm.action, and sends the body with it.
	 */
	private String post(String action, String body) throws Exception {
		return WebTestSupport.request("/" + action + ".action", body);
	}

	@Test
	public void formBeanCreatesSearchesPagesUpdatesAndDeletes() throws Exception {
		// The success text alone proves little, so the stored title is also read through the
		// service.
		String page = post("FormBean_saveForm", "query=insert&formId=fb1&title=创建&formTitleShowFlag=true");
		assertTrue(page.contains("操作成功"));
		assertEquals("创建", formService.getFormData("fb1").getTitle());

		// An empty formId is refused, and the page is shown again with the typed title still in
		// its input.
		page = post("FormBean_saveForm", "query=insert&formId=&title=无编号&formTitleShowFlag=true");
		assertTrue(page.contains("不能为空！"));
		assertTrue(page.contains("value=\"无编号\""));

		// Adds fb02 to fb12. Together with fb1 that makes 12 forms under the prefix fb. The zero
		// padding puts fb12 last in string order, so it falls on a later page than fb02.
		for (int i = 2; i <= 12; i++) {
			post("FormBean_saveForm", "query=insert&formId=fb" + (i < 10 ? "0" : "") + i + "&title=T&formTitleShowFlag=false");
		}
		page = post("FormBean_saveForm", "query=search&formId=fb&title=&formTitleShowFlag=true");
		assertTrue(page.contains("总记录：<span>12</span>"));
		assertTrue(page.contains(">fb02</td>") && !page.contains(">fb12</td>"));
		// Paging repeats the search with eadis_page=2. fb12 appears and fb02 is gone, which shows
		// the list moved to the next page instead of growing.
		page = post("FormBean_pageFormList", "query=search&formId=fb&eadis_page=2");
		assertTrue(page.contains(">fb12</td>") && !page.contains(">fb02</td>"));

		page = post("FormBean_viewForm", "query=search&formId=fb1");
		assertTrue(page.contains(">创建</td>"));
		// The flag comes back from the service as the string false, not a boolean.
		post("FormBean_saveForm", "query=update&formId=fb1&title=改过&formTitleShowFlag=false");
		assertEquals("改过", formService.getFormData("fb1").getTitle());
		assertEquals("false", formService.getFormData("fb1").getFormTitleShowFlag());

		assertTrue(post("FormBean_delForm", "query=search&formId=fb1").contains("删除成功!"));
		assertNull(formService.getFormData("fb1"));
	}

	@Test
	public void formDataBeanEditsElementsAndLines() throws Exception {
		// Form fd1 is seeded through the service, so only the element editing goes through HTTP.
		formService.saveForm(FormServiceTest.form("fd1", "fd1"), "insert");
		// Shared element body. The variants below are made by text replacement, for example
		// cusName to amt and row=1 to row=2 for the second element.
		String element = "&formId=fd1&labelName=客户&fieldName=cusName&row=1&rowSpan=1&labelCol=1&labelColSpan=1&fieldCol=2&fieldColSpan=1&fieldType=1&dataType=0";
		post("FormDataBean_saveFormElement", "query=insert" + element);
		post("FormDataBean_saveFormElement", "query=insert" + element.replace("cusName", "amt").replace("row=1", "row=2"));
		FormActive[] fas = formService.getFormData("fd1").getFormActives();
		assertEquals(2, fas.length);
		assertEquals("cusName", fas[0].getFieldName());

		// A fresh session has no element chosen, so both actions refuse. saveCalculation answers
		// with the bare message text.
		WebTestSupport.newSession();
		assertTrue(post("FormDataBean_updateFormElement", "query=query&formId=fd1").contains("请选择一个页面元素后再进行该操作！"));
		assertEquals("请选择一个页面元素后再进行该操作！", post("FormDataBean_saveCalculation", "formId=fd1&calculation=cusName").trim());
		// The update body below carries no formActiveId, so this view of element 1 is what makes
		// the update change that element's label.
		post("FormDataBean_viewFormElement", "query=query&formId=fd1&formActiveId=1");
		post("FormDataBean_saveFormElement", "query=update" + element.replace("客户", "客户名称"));
		assertEquals("客户名称", formService.getFormData("fd1").getFormActives()[0].getLabelName());

		// Inserting a line at 2 moves the row-2 element down to row 3 and leaves the row-1 element
		// where it is.
		post("FormDataBean_insertLine", "query=query&formId=fd1&lineNum=2");
		assertEquals(3, formService.getFormData("fd1").getFormActives()[1].getRow());
		assertEquals(1, formService.getFormData("fd1").getFormActives()[0].getRow());

		// Element 2 (amt) is viewed first. The delete that follows names amt, and afterwards only
		// cusName is left.
		post("FormDataBean_viewFormElement", "query=query&formId=fd1&formActiveId=2");
		post("FormDataBean_saveFormElement", "query=delete" + element.replace("cusName", "amt"));
		fas = formService.getFormData("fd1").getFormActives();
		assertEquals(1, fas.length);
		assertEquals("cusName", fas[0].getFieldName());

		// An empty field name and a non-integer row are each refused with their own message.
		assertTrue(post("FormDataBean_saveFormElement", "query=insert&formId=fd1&fieldName=&row=1&labelCol=1&fieldCol=2").contains("字段名称不能为空！"));
		assertTrue(post("FormDataBean_saveFormElement", "query=insert" + element.replace("row=1", "row=abc")).contains("字段不是整数！"));
	}

	@Test
	public void formulaIsCheckedSavedAndValidated() throws Exception {
		// The check replies with empty text when the formula is accepted. Clauses are separated by
		// semicolons, and a single bad clause is enough to refuse the formula.
		assertEquals("", post("FormDataBean_checkFormulavalidate", "formId=102&formulavalidate=formId>=100").trim());
		assertTrue(post("FormDataBean_checkFormulavalidate", "formId=102&formulavalidate=formId").contains("不包含任何比较运算符"));
		assertTrue(post("FormDataBean_checkFormulavalidate", "formId=102&formulavalidate=nosuch>=1;formId>=100").contains("页面表单中没有[nosuch]对应的值!"));
		// Once the formula is saved on form 102 it applies to FormBean saves: id 50 fails with the
		// rule's text and is not stored, while 150 passes.
		assertEquals("操作成功", post("FormDataBean_saveFormulavalidate", "formId=102&formulavalidate=formId>=100").trim());
		try {
			String page = post("FormBean_saveForm", "query=insert&formId=50&title=小&formTitleShowFlag=true");
			assertTrue(page.contains("校验条件:[表单编号应大于等于100]不满足!"));
			assertNull(formService.getFormData("50"));
			assertTrue(post("FormBean_saveForm", "query=insert&formId=150&title=大&formTitleShowFlag=true").contains("操作成功"));
		} finally {
			// Clears the rule even if an assert failed, so later tests can save forms with ids
			// below 100.
			post("FormDataBean_saveFormulavalidate", "formId=102&formulavalidate=");
		}
	}

	@Test
	public void optionBeanOpensPagesAndDeletesAValue() throws Exception {
		// Appends a dictionary t1 with 151 values to data/xxmx.xml under the config path.
		Path xxmx = Paths.get(SystemData.getConfigPath(), "data/xxmx.xml");
		StringBuilder values = new StringBuilder("<options id=\"t1\" name=\"测试\">");
		for (int i = 1; i <= 151; i++) {
			values.append("<option lable=\"值" + i + "\" value=\"v" + i + "\"/>");
		}
		// The new options element is placed just before the closing root tag; the file is read and
		// written as UTF-8.
		Files.write(xxmx, new String(Files.readAllBytes(xxmx), "UTF-8").replace("</xxmx>", values + "</options></xxmx>").getBytes("UTF-8"));
		// Reloads the option cache so the screens see the rewritten file.
		ScreenBaseCache.getInstance().putOptionXmlInCache();

		String page = post("OptionBean_initOption", "query=search&optionId=t1");
		assertTrue(page.contains(">值1</td>") && page.contains(">值2</td>"));
		// Value 151 only appears when page 2 is requested.
		assertTrue(post("OptionBean_optionPageList", "query=search&page=2").contains(">值151</td>"));
		page = post("OptionBean_delOptionValue", "query=search&optionValue=v1&optionLabel=值1");
		// Only the text from the first h4 heading onward is checked.
		String working = page.substring(page.indexOf("<h4>"));
		assertFalse(working.contains(">值1</td>"));
		assertTrue(working.contains(">值2</td>"));
		// 写回xxmx.xml：其余选项（含第二页）和其他字典不变
		OptionsList[] left = new OptionService().getOptions("t1");
		// Four checks packed into one string: 150 values left, v2 now first, v151 still last, and
		// dictionary 1 still has 2 options.
		assertEquals("150 v2 v151 2", left.length + " " + left[0].getOptionValue() + " " + left[149].getOptionValue() + " " + new OptionService().getOptions("1").length);
	}

	@Test
	public void tableDataBeanCreatesSearchesUpdatesAndDeletes() throws Exception {
		post("TableDataBean_saveTableData", "query=insert&tableId=td1&name=列表一&type=1&pageLink=a.action&para=eadis_page");
		assertEquals("列表一", tableService.getTables("td1").getName());
		// A second insert of td1 is refused as already existing, and an empty id is refused as
		// blank.
		assertTrue(post("TableDataBean_saveTableData", "query=insert&tableId=td1&name=重复").contains("列表td1已存在!"));
		assertTrue(post("TableDataBean_saveTableData", "query=insert&tableId=&name=无编号").contains("不能为空！"));

		String page = post("TableDataBean_searchTable", "query=search&tableId=td&name=&type=");
		assertTrue(page.contains(">列表一</td>"));
		// A non-numeric type filter is refused with the not-an-integer message.
		assertTrue(post("TableDataBean_searchTable", "query=search&tableId=&name=&type=abc").contains("字段不是整数！"));

		// The update screen comes back with the stored name already in its input.
		assertTrue(post("TableDataBean_updateTableData", "query=search&tableId=td1").contains("value=\"列表一\""));
		post("TableDataBean_saveTableData", "query=update&tableId=td1&name=列表二&type=2&pageLink=a.action&para=eadis_page");
		Table table = tableService.getTables("td1");
		assertEquals("列表二", table.getName());
		assertEquals(2, table.getType());

		post("TableDataBean_saveTableData", "query=delete&tableId=td1&name=列表二&type=2");
		assertNull(tableService.getTables("td1"));
	}

	@Test
	public void tableListBeanAddsChangesAndDeletesColumns() throws Exception {
		Table table = new Table();
		table.setTableId("tl1");
		// Table tl1 is seeded through the service before its columns are edited over HTTP.
		tableService.saveTable(table, "insert");
		post("TableListBean_initTableList", "query=query&tableId=tl1");
		post("TableListBean_saveTableList", "query=insert&tableId=tl1&label=客户号&fieldName=cusId&row=1&indexed=1&type=1&visible=true");
		post("TableListBean_saveTableList", "query=insert&tableId=tl1&label=金额&fieldName=amt&row=1&indexed=2&type=12&visible=true");
		assertEquals(2, tableService.getTables("tl1").getTableList().length);

		post("TableListBean_saveTableList", "query=update&tableId=tl1&tableListId=1&label=客户编号&fieldName=cusId&row=1&indexed=1&type=1");
		assertEquals("客户编号", tableService.getTables("tl1").getTableList()[0].getLabel());
		// tablePage is sent no tableId, yet it reports the 2 columns of tl1, the table opened by
		// initTableList.
		assertTrue(post("TableListBean_tablePage", "query=query&page=1").contains("总记录：<span>2</span>"));

		post("TableListBean_saveTableList", "query=delete&tableId=tl1&tableListId=2&label=金额&fieldName=amt&row=1&indexed=2&type=12");
		assertEquals(1, tableService.getTables("tl1").getTableList().length);
		assertTrue(post("TableListBean_saveTableList", "query=insert&tableId=tl1&label=空&fieldName=&type=1").contains("字段名不能为空！"));
	}

	@Test
	public void customerSearchByNumberAndName() throws Exception {
		// Resets the customer table to three rows. The encoded key matches the two C rows and not
		// D003.
		WebTestSupport.sql("delete from customer", "insert into customer values ('C001','张三'),('C002','张四'),('D003','李五')");
		String search = "/searchCusAjax.action?jspParm=key&sqlParm=cusKey&idOption=searchCusById&nameOption=searchCusByName&key=";
		String found = WebTestSupport.request(search + "%E5%BC%A0", null);
		assertTrue(found.contains(">C001</td>") && found.contains(">张四</td>"));
		assertFalse(found.contains("D003"));
		// A key that matches nothing gives an empty body.
		assertEquals("", WebTestSupport.request(search + "zzz", null));
	}
}
