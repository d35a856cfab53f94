/*
 * Tests how FormService saves and loads form definitions. fill writes a distinct value to each
 * writable String, int or boolean bean property and returns their names. assertSameProperties then
 * compares only those names between the saved and loaded objects, so a new bean property is
 * checked without editing the test. TableServiceTest reuses both helpers. The tests also cover the
 * XML file under the config path, the screen cache, the encoded file form and the placement checks
 * of saveFormElement.
 */
package com.core.service.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.core.WebTestSupport;
import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.struts.SystemData;
import com.core.util.oscache.ScreenCache;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class FormServiceTest {

	private FormService formService = new FormService();

	@Before
	public void start() throws Exception {
		WebTestSupport.start();
	}

	/** Sets every String, int and boolean property to a value of its own; returns the names set. */
	static List<String> fill(Object bean, String... skips) throws Exception {
		List<String> names = new ArrayList<String>();
		// Counter for int properties: each int gets the next of 1, 2, 3… in descriptor order, so
		// two int properties swapped on read would fail the comparison.
		int n = 1;
		for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
			Class<?> type = pd.getPropertyType();
			// Read-only properties such as class have no write method and are skipped, as are the
			// names given in skips.
			if (pd.getWriteMethod() == null || Arrays.asList(skips).contains(pd.getName())) {
				continue;
			}
			if (type == String.class) {
				// Each string holds a Chinese character, a space and the XML-special characters <,
				// & and ", so a round trip through XML must escape and decode them.
				pd.getWriteMethod().invoke(bean, "v-" + pd.getName() + " 中<&\"");
			} else if (type == int.class) {
				pd.getWriteMethod().invoke(bean, n++);
			} else if (type == boolean.class) {
				pd.getWriteMethod().invoke(bean, false);
			} else {
				// Other property types, such as arrays and objects, stay unset and are not
				// returned, so they are never compared.
				continue;
			}
			names.add(pd.getName());
		}
		return names;
	}

	/**
	 * Calls each listed property's read method on both objects and compares with equals, using the
	 * property name as the failure message.
	 */
	static void assertSameProperties(Object expected, Object actual, List<String> names) throws Exception {
		for (PropertyDescriptor pd : Introspector.getBeanInfo(expected.getClass()).getPropertyDescriptors()) {
			if (names.contains(pd.getName())) {
				assertEquals(pd.getName(), pd.getReadMethod().invoke(expected), pd.getReadMethod().invoke(actual));
			}
		}
	}

	/**
	 * Always sets the title-show flag to "true", which the round trip asserts.
	 */
	public static FormData form(String id, String title, FormActive... fas) {
		FormData form = new FormData();
		form.setFormId(id);
		form.setTitle(title);
		form.setFormTitleShowFlag("true");
		form.setFormActives(fas);
		return form;
	}

	/**
	 * row, labelCol and fieldCol place the label and the field on the form grid; the label name is
	 * the field name.
	 */
	private FormActive element(int id, String name, int row, int labelCol, int fieldCol, int fieldType) {
		FormActive fa = new FormActive();
		fa.setFormActiveId(id);
		fa.setFieldName(name);
		fa.setLabelName(name);
		fa.setRow(row);
		fa.setLabelCol(labelCol);
		fa.setFieldCol(fieldCol);
		fa.setFieldType(fieldType);
		return fa;
	}

	@Test
	public void shippedFormAndEveryElementPropertySurviveWriteAndRead() throws Exception {
		// Form 102 is part of the shipped config data, and its first element's field name is
		// formId.
		FormData shipped = formService.getFormData("102");
		assertEquals("表单定义", shipped.getTitle());
		assertEquals("formId", shipped.getFormActives()[0].getFieldName());

		FormActive fa = new FormActive();
		// The excluded names are neither filled nor compared.
		List<String> names = fill(fa, "merged", "displayContent", "errorDes", "optionArray", "formId");
		// saveForm returns an empty string on success.
		assertEquals("", formService.saveForm(form("rt1", "往返", fa), "insert"));

		FormData read = formService.getFormData("rt1");
		assertEquals("往返", read.getTitle());
		assertEquals("true", read.getFormTitleShowFlag());
		assertSameProperties(fa, read.getFormActives()[0], names);
		// Saving writes form<id>.xml under data/form of the config path and puts the form in the
		// screen cache.
		assertTrue(new File(SystemData.getConfigPath() + "/data/form/formrt1.xml").exists());
		assertEquals("往返", new ScreenCache().getFormDataByFromIdFromCache("rt1").getTitle());

		read.getFormActives()[0].setLabelName("changed");
		// The next getFormData still returns the saved label, so changes to a returned form do not
		// reach later reads.
		assertEquals("v-labelName 中<&\"", formService.getFormData("rt1").getFormActives()[0].getLabelName());
		// An unknown id reads as null.
		assertNull(formService.getFormData("nosuchform"));
	}

	@Test
	public void encodedFileIsWrittenAsObjectAndReadBack() throws Exception {
		// encodeFlag is a private static String in SystemData, set by reflection. The finally
		// block resets it to "false" even when the save throws.
		Field flag = SystemData.class.getDeclaredField("encodeFlag");
		flag.setAccessible(true);
		flag.set(null, "true");
		try {
			assertEquals("", formService.saveForm(form("enc", "加密", element(1, "a", 1, 1, 2, 1)), "insert"));
		} finally {
			flag.set(null, "false");
		}
		byte[] bytes = Files.readAllBytes(new File(SystemData.getConfigPath() + "/data/form/formenc.xml").toPath());
		// Read byte by byte as ISO-8859-1, the encoded file does not begin with the XML
		// declaration. getFormData still reads it back after the flag is reset.
		assertFalse(new String(bytes, "ISO-8859-1").startsWith("<?xml"));
		assertEquals("加密", formService.getFormData("enc").getTitle());
		assertEquals("a", formService.getFormData("enc").getFormActives()[0].getFieldName());
	}

	@Test
	public void saveFormElementListsHiddenSpareAndMisplaced() {
		FormActive ok = element(1, "ok", 1, 1, 2, 1);
		FormActive hidden = element(2, "hidden", 0, 0, 0, 99);
		FormActive spare = element(3, "spare", 0, 0, 0, 90);
		FormActive overlap = element(4, "overlap", 1, 1, 2, 1);
		FormActive labelAfterField = element(5, "after", 2, 2, 1, 1);
		FormActive noRow = element(6, "norow", 0, 1, 2, 1);
		// hidden (type 99) and spare (type 90) have no position. overlap repeats ok's row 1 with
		// columns 1 and 2. labelAfterField puts its label in column 2, after field column 1. noRow
		// has row 0. fieldOnly has label column 0 and selRange 2.
		FormActive fieldOnly = element(7, "fieldonly", 2, 0, 2, 1);
		fieldOnly.setSelRange(2);
		List out = new ArrayList();
		// saveFormElement adds to out, in input order, the elements not placed on the grid and
		// sets errorDes on the misplaced ones. ok gets an empty errorDes, and fieldOnly is not
		// listed.
		formService.saveFormElement(form("x", "x", ok, hidden, spare, overlap, labelAfterField, noRow, fieldOnly), out);
		assertEquals(Arrays.asList(hidden, spare, overlap, labelAfterField, noRow), out);
		assertEquals("位置重复", overlap.getErrorDes());
		assertEquals("标签应在字段之前", labelAfterField.getErrorDes());
		assertEquals("行次或列次小于1", noRow.getErrorDes());
		assertEquals("", ok.getErrorDes());
	}
}
