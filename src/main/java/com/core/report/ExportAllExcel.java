/*
 * Re-runs a query stored in the session and streams its rows as an .xls download. doGet reads the
 * Table layout, the SQL text, its parameter array and a class name from session attributes that an
 * earlier request must have set, binds the parameters, and turns each result row into a
 * column-label-to-value map. That list goes through TableToSheet and ReportExcel into a workbook
 * written to the response. A null sheet gets a short HTML notice instead, and JDBC resources are
 * closed in finally.
 */
package com.core.report;

import app.base.SourceTemplate;

import com.core.domain.screen.Table;
import com.core.report.model.Sheet;
import com.core.struts.BaseFormBean;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts2.ServletActionContext;

public class ExportAllExcel extends BaseFormBean {

	public ExportAllExcel() {
	}

	public void doGet() {
		final HttpServletRequest request = ServletActionContext.getRequest();
		final HttpServletResponse response = ServletActionContext.getResponse();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			final Table table = (Table) request.getSession().getAttribute("excelTable");
			String sql = (String) request.getSession().getAttribute("excl_sql");
			Object[] parm = (Object[]) request.getSession().getAttribute("excl_parm");
			String objpath = (String) request.getSession().getAttribute("excl_objpath");
			// The class named in the session is loaded and instantiated, and the instance is
			// discarded; a name that cannot be loaded or instantiated throws and ends the export.
			Class clazz = Class.forName(objpath);
			clazz.newInstance();
			conn = SourceTemplate.getConn();
			ps = conn.prepareStatement(sql);
			int i = 0;
			for (Object parameterArr : parm) {
				// Each parameter is cast to Integer before being bound as a string, so an element
				// of any other type throws ClassCastException.
				ps.setString(i + 1, String.valueOf((Integer) parameterArr));
				i++;
			}
			rs = ps.executeQuery();
			List rows = new ArrayList();
			while (rs.next()) {
				Map row = new HashMap();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
					// Keys are column labels, so SQL aliases become the map keys; two columns with
					// the same label leave only the later value.
					row.put(rs.getMetaData().getColumnLabel(c), rs.getObject(c));
				}
				rows.add(row);
			}
			final Object obj = rows;

			final TableToSheet tts = new TableToSheet();
			final Sheet sheet = tts.getSheetMode(table, obj);
			if (sheet == null) {
				response.setContentType("text/html; charset=GBK");
				PrintWriter out = ServletActionContext.getResponse().getWriter();
				out.println("<html>");
				out.println("<head><title>ExportExcel</title></head>");
				out.println("<body bgcolor=\"#ffffff\">");
				out.println("<p>对象为空。</p>");
				out.println("</body></html>");
			} else {
				OutputStream os = null;
				response.setHeader("Content-Disposition", "attachment; filename=export.xls");
				response.setContentType("application/x-download;charset=GBK");
				os = response.getOutputStream();
				final ReportExcel re = new ReportExcel();
				final HSSFWorkbook wb = re.dataToExcel(sheet);
				wb.write(os);
				os.flush();
				os.close();
				os = null;
			}
		} catch (Exception e) {
			// Failures are only printed, so the client may receive a partial or empty response.
			e.printStackTrace();
		} finally {
			try { if (rs != null) rs.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (ps != null) ps.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (conn != null) conn.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}

}
