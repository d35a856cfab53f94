/*
 * Streams an .xls download built from two session attributes: the Table layout in excelTable and
 * the data object in excelValue, both stored by an earlier request. TableToSheet maps them to a
 * Sheet model and ReportExcel turns it into a workbook written to the response output stream. When
 * no sheet can be built, a short HTML page saying the object is empty is returned instead.
 */
package com.core.report;

import com.core.domain.screen.Table;
import com.core.report.model.Sheet;
import com.core.struts.BaseFormBean;

import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts2.ServletActionContext;

public class ExportExcel extends BaseFormBean {
	public ExportExcel() {
	}

	public void doGet() {
		final HttpServletRequest request = ServletActionContext.getRequest();
		final HttpServletResponse response = ServletActionContext.getResponse();
		try {

			final Table table = (Table) request.getSession().getAttribute("excelTable");
			final Object obj = request.getSession().getAttribute("excelValue");
			final TableToSheet tts = new TableToSheet();
			final Sheet sheet = tts.getSheetMode(table, obj);
			// A null sheet gets the GBK HTML notice through the writer, so the binary output
			// stream is never opened on that path.
			if (sheet == null) {
				response.setContentType("text/html; charset=GBK");
				final PrintWriter out = ServletActionContext.getResponse().getWriter();
				out.println("<html>");
				out.println("<head><title>ExportExcel</title></head>");
				out.println("<body bgcolor=\"#ffffff\">");
				out.println("<p>对象为空。</p>");
				out.println("</body></html>");
			} else {
				OutputStream os = null;
				// attachment asks the browser to save the body as export.xls instead of showing
				// it.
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
		} catch (final Exception e) {
			// Errors are only printed, so a failure after the headers are set can leave a partial
			// download.
			e.printStackTrace();
		}
	}

}
