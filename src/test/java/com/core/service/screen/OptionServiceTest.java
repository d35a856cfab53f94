/*
 * Runs RemarkEleUtil against a MariaDB test database and checks that it appends a form element for
 * a table column the form lacks. The form file first holds one element, for cusId. main receives
 * the directory, file name, table, JDBC URL, schema and driver class.
 */
package com.core.service.screen;

import static org.junit.Assert.assertEquals;

import com.core.WebTestSupport;
import com.core.domain.screen.FormActive;
import com.core.struts.SystemData;
import com.core.tmp.RemarkEleUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

public class OptionServiceTest {

	@Before
	public void start() throws Exception {
		WebTestSupport.start();
	}

	@Test
	public void remarkEleUtilAddsMissingColumnsFromMariaDB() throws Exception {
		// createDatabase must run first so the customer table exists in screencore_test.
		WebTestSupport.createDatabase();
		String dir = SystemData.getConfigPath() + "/data/form/";
		Files.write(Paths.get(dir, "formcus.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<form formid=\"cus\" title=\"客户\">"
				+ "<formelement formactiveid=\"3\" row=\"2\" fieldname=\"cusId\" labelname=\"客户号\" fieldtype=\"1\"/></form>").getBytes("UTF-8"));
		RemarkEleUtil.main(new String[] {dir, "formcus.xml", "customer", "jdbc:mariadb://127.0.0.1:3306/screencore_test?user=root",
				"screencore_test", "org.mariadb.jdbc.Driver"});
		FormActive[] fas = new FormService().getFormData("cus").getFormActives();
		// The new element follows the existing one: its id is 3+1=4 and its row 2+1=3, with field
		// type 90 and maximum length 100.
		assertEquals(2, fas.length);
		assertEquals("cusName", fas[1].getFieldName());
		assertEquals("客户名称", fas[1].getLabelName());
		assertEquals(4, fas[1].getFormActiveId());
		assertEquals(3, fas[1].getRow());
		assertEquals(90, fas[1].getFieldType());
		assertEquals(100, fas[1].getMaxLength());
	}
}
