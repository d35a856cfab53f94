/*
 * Renders the custom tags through the test JSPs and checks the HTML they produce for forms, tables
 * and buttons. definitions starts the webapp. On its first call only, guarded by the static
 * defined flag, it saves form tag1 with seven elements and tables 900 and 909. AjaxHtmlTest calls
 * it as well, which is why it is synchronized. Tests that render set CoreConstant.PUBFLAG, and
 * licenceBack clears it so the refusal test sees it off.
 */
package com.core.struts.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core.WebTestSupport;
import com.core.base.CoreConstant;
import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.Table;
import com.core.domain.screen.TableList;
import com.core.service.screen.FormService;
import com.core.service.screen.TableService;
import com.core.struts.SystemData;
import com.core.util.oscache.ScreenBaseCache;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tags through the test JSPs of src/test/webapp/tags on the running webapp; the licence check is passed
 * by setting CoreConstant.PUBFLAG in the tests that render.
 */
public class TagLibraryTest {

	/**
	 * Set by the first call so a second caller does not save the definitions again.
	 */
	private static boolean defined;

	@BeforeClass
	public static synchronized void definitions() throws Exception {
		// start is called before the guard, so every caller gets a running webapp even when the
		// definitions already exist.
		WebTestSupport.start();
		if (defined) {
			return;
		}
		defined = true;
		FormData form = new FormData();
		form.setFormId("tag1");
		form.setTitle("标签");
		// Field types used are 1, 2, 3 and 99; secret has type 99 and sits on row 0. Only cusName
		// has mustInput 1, and the last argument fills fieldSize for flag and kinds.
		form.setFormActives(new FormActive[] {
				element(1, 1, "cusName", 1, "张三", "1", ""),
				element(2, 1, "flag", 2, "false", "0", "1"),
				element(3, 2, "kinds", 3, "true|", "0", "1"),
				element(4, 2, "amt", 1, "1234.5", "0", ""),
				element(5, 3, "bigAmt_amt", 1, "", "0", ""),
				element(7, 4, "remark", 1, "A&B <C>", "0", ""),
				element(6, 0, "secret", 99, "s3cret", "0", "")});
		new FormService().saveForm(form, "insert");

		Table table = new Table();
		table.setTableId("900");
		table.setName("客户");
		table.setType(1);
		table.setPageLink("cus.action");
		table.setPara("eadis_page");
		table.setTableList(new TableList[] {column(1, "客户号", "cusId", 1), column(2, "客户名称", "cusName", 1), column(3, "金额", "amt", 12)});
		// The same Table object is saved twice: first as 900 with three columns, then as 909 with
		// a single cusName column of type 9.
		new TableService().save(table);
		table.setTableId("909");
		table.setTableList(new TableList[] {column(1, "客户名称", "cusName", 9)});
		new TableService().save(table);
	}

	private static FormActive element(int id, int row, String name, int type, String value, String mustInput, String options) {
		FormActive fa = new FormActive();
		fa.setFormActiveId(id);
		fa.setRow(row);
		// Odd ids use columns 1 and 2, even ids use 3 and 4; for example, id 4 gets label column 3
		// and field column 4.
		fa.setLabelCol(id % 2 == 1 ? 1 : 3);
		fa.setFieldCol(id % 2 == 1 ? 2 : 4);
		fa.setRowSpan(1);
		fa.setLabelColSpan(1);
		fa.setFieldColSpan(1);
		fa.setLabelName("L" + name);
		fa.setFieldName(name);
		fa.setFieldType(type);
		fa.setInitValue(value);
		fa.setMustInput(mustInput);
		fa.setFieldSize(options);
		return fa;
	}

	/**
	 * indexed is set equal to the id and every column is on row 1.
	 */
	public static TableList column(int id, String label, String field, int type) {
		TableList tl = new TableList();
		tl.setTableListId(id);
		tl.setRow(1);
		tl.setIndexed(id);
		tl.setLabel(label);
		tl.setFieldName(field);
		tl.setType(type);
		return tl;
	}

	@After
	public void licenceBack() {
		CoreConstant.PUBFLAG = false;
	}

	@Test
	public void checkedTagsRefuseWithoutLicenceFiles() throws Exception {
		// Without PUBFLAG both the form tag and the list tag print the missing-licence message and
		// show no data.
		assertTrue(WebTestSupport.request("/tags/forms.jsp?formId=tag1&mode=update", null).contains("找不到授权信息!"));
		String table = WebTestSupport.request("/tags/tables.jsp?tag=listTable", null);
		assertTrue(table.contains("找不到授权信息!"));
		assertFalse(table.contains("张三"));
	}

	@Test
	public void formInEditAndQueryMode() throws Exception {
		CoreConstant.PUBFLAG = true;
		String edit = WebTestSupport.request("/tags/forms.jsp?formId=tag1&mode=update", null);
		assertTrue(edit.contains("<input type=\"text\" title=\"LcusName\" name=\"cusName\""));
		assertTrue(edit.contains("value=\"张三\""));
		assertTrue(edit.contains("LcusName<font color=\"#FF0000\">*</font>"));
		assertTrue(edit.contains("<option value=\"false\" selected"));
		assertTrue(edit.contains("type=\"checkbox\""));
		assertTrue(edit.contains("type=\"hidden\""));
		assertTrue(edit.contains("s3cret"));

		// Query mode prints values as text with no inputs. The false flag becomes a word, 1234.5
		// is written in money words, and the type-99 field is left out.
		String query = WebTestSupport.request("/tags/forms.jsp?formId=tag1&mode=query", null);
		assertFalse(query.contains("name=\"cusName\""));
		assertTrue(query.contains(">张三"));
		assertTrue(query.contains("否"));
		assertTrue(query.contains("壹仟贰佰叁拾肆元伍角"));
		assertFalse(query.contains("s3cret"));
	}

	@Test
	public void listTableWithHeadRowsMoneyAndPager() throws Exception {
		CoreConstant.PUBFLAG = true;
		String html = WebTestSupport.request("/tags/tables.jsp?tag=listTable", null);
		assertTrue(html.contains(">客户号</th>"));
		assertTrue(html.contains("<td>C001</td>") && html.contains("<td>李四</td>"));
		// Money is printed with grouping and two decimals; the pager reports 25 records and links
		// page 3 through cus.action.
		assertTrue(html.contains("<td>1,234,567.50</td>"));
		assertTrue(html.contains("总记录：<span>25</span>"));
		assertTrue(html.contains("doEadisPage('cus.action',3)"));
	}

	@Test
	public void everyOtherFamilyRendersTheDefinition() throws Exception {
		CoreConstant.PUBFLAG = true;
		for (String tag : new String[] {"table", "thirdTable", "preListTable", "zzListTable", "jsonListTable", "jsonListTableDynamic"}) {
			// The name parameter decodes to A&B <C>, and every tag family must print it escaped.
			String html = WebTestSupport.request("/tags/tables.jsp?name=A%26B+%3CC%3E&tag=" + tag, null);
			assertTrue(tag, html.contains("1,234,567.50") && html.contains("李四"));
			assertTrue(tag, html.contains("A&amp;B &lt;C&gt;") && !html.contains("<C>"));
		}
		for (String tag : new String[] {"listTable", "zzListTable"}) {
			// With table909, listTable and zzListTable put the name into an input named cusName.
			assertTrue(tag, WebTestSupport.request("/tags/tables.jsp?name=A%26B+%3CC%3E&table=table909&tag=" + tag, null).contains("name=\"cusName\" value=\"A&amp;B &lt;C&gt;\""));
		}
		String forms = WebTestSupport.request("/tags/forms.jsp?formId=tag1&mode=update&all=1", null);
		// Splitting at newlines followed by [ gives the text before the first marker plus six
		// renderings, and each rendering contains the label LcusName.
		String[] parts = forms.split("\n\\[");
		assertEquals(7, parts.length);
		for (int i = 1; i < parts.length; i++) {
			assertTrue(parts[i], parts[i].contains("LcusName"));
		}
		assertTrue(parts[4], parts[4].contains("\">LcusName</label>"));
		// In query mode every rendering must escape the remark value.
		parts = WebTestSupport.request("/tags/forms.jsp?formId=tag1&mode=query&all=1", null).split("\n\\[");
		for (int i = 0; i < parts.length; i++) {
			assertTrue(parts[i], parts[i].contains("A&amp;B &lt;C&gt;") && !parts[i].contains("<C>"));
		}
	}

	@Test
	public void buttonsAndBodiesFollowTheRoles() throws Exception {
		// buttonFlag is a private static on SystemData. It is switched on by reflection and
		// switched off again in the finally.
		Field buttonFlag = SystemData.class.getDeclaredField("buttonFlag");
		buttonFlag.setAccessible(true);
		buttonFlag.set(null, "true");
		try {
			// With these cache entries, role R1 sees the add button and body P01 but not delete or
			// P09; role R2 sees neither.
			ScreenBaseCache.getInstance().putInCache("SCREEN_add@R1", "0");
			ScreenBaseCache.getInstance().putInCache("R1", "P01,P02");
			String html = WebTestSupport.request("/tags/buttons.jsp?role=R1", null);
			assertTrue(html.contains("value=\"新增\" onclick=\"javascript:window.location='add.action'\""));
			assertFalse(html.contains("删除"));
			assertTrue(html.contains("body P01"));
			assertFalse(html.contains("body P09"));
			assertTrue(html.contains("tp.addItem(new TabItem(\"客户\", \"cus.jsp\"));"));
			assertTrue(html.contains("[marked=cusList]"));

			html = WebTestSupport.request("/tags/buttons.jsp?role=R2", null);
			assertFalse(html.contains("新增"));
			assertFalse(html.contains("body P01"));
		} finally {
			buttonFlag.set(null, "false");
		}
	}
}
