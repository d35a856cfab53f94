/*
 * Adds formelement entries to an XML form file for each column of a database table that the form
 * does not yet list. dochange reads the form, collects its field names and the highest
 * formactiveid and row, then asks getFieldListByTableName for the table's columns, keyed by the
 * camelCase names from columnName2JavaFieldName. Each missing column becomes a new formelement
 * with the next id and row, a datatype code from changeType and a label from the column comment,
 * and the file is rewritten in place.
 */
package com.core.tmp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemarkEleUtil {
	/**
	 * Arguments are positional: 0 form directory, 1 form file name, 2 table name, 3 JDBC URL, 4
	 * table schema, 5 driver class name. The directory and file name are joined without a
	 * separator, so the directory needs its trailing slash; fewer than six arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) throws Exception {
		String formFilePath = args[0];
		String url = args[3];
		String table_schema = args[4];
		String driverName = args[5];

		String fileName = args[1];
		String dbTableName = args[2];
		RemarkEleUtil m = new RemarkEleUtil();
		m.dochange(formFilePath, fileName, dbTableName, url, table_schema, driverName);
		System.out.println(fileName + "配置文件比对执行完成");
	}



	public void dochange(String formFilePath, String fileName, String dbTableName, String url, String table_schema, String driverName) throws Exception {
		// Starting at zero means a form with no formelement nodes gets new elements numbered from
		// 1.
		int maxId = 0;
		int maxRow = 0;
		Map<String, String> formEleMap = new HashMap<String, String>();
		File objectFile = new File(formFilePath + fileName);
		Document doc = docParse(objectFile);
		Element root = doc.getDocumentElement();
		// getElementsByTagName matches formelement nodes at any depth, not just direct children of
		// the root.
		NodeList nl = root.getElementsByTagName("formelement"); // fieldname formactiveid row
		int nodeLen = nl.getLength();
		for (int j = 0; j < nodeLen; j++) {
			Element tmpNode = (Element) nl.item(j);
			// Keyed by fieldname so the column loop can test membership; duplicate fieldnames
			// collapse into one entry.
			formEleMap.put(tmpNode.getAttribute("fieldname"), tmpNode.getAttribute("fieldname"));
			// getAttribute returns an empty string for a missing attribute, so a formelement
			// without a numeric formactiveid or row makes parseInt throw and stops the run before
			// the file is written.
			int tmpFormactiveid = Integer.parseInt(tmpNode.getAttribute("formactiveid"));
			int tmpRow = Integer.parseInt(tmpNode.getAttribute("row"));
			if (tmpFormactiveid > maxId) {
				maxId = tmpFormactiveid;
			}
			if (tmpRow > maxRow) {
				maxRow = tmpRow;
			}
		}
		Map<String, DBColumn> TableEleMap = getFieldListByTableName(dbTableName, url, table_schema, driverName);
		Iterator<Map.Entry<String, DBColumn>> it = TableEleMap.entrySet().iterator();
		System.out.println("开始添加字段");
		// HashMap iteration order is unspecified, so new columns are not added, numbered or rowed
		// in the table's column order.
		while (it.hasNext()) {
			Map.Entry<String, DBColumn> entry = it.next();
			String key = entry.getKey();
			DBColumn dBColumn = entry.getValue();
			// Matching is exact and case-sensitive against the camelCase key, so a form field
			// userName counts as column USER_NAME but username does not.
			if (!formEleMap.containsKey(key)) {
				Element tmpNode = doc.createElement("formelement");
				// Each added element takes the next id and row after the largest found, e.g. maxId
				// 12 and maxRow 8 give the first new element id 13 and row 9, the next 14 and 10.
				maxId++;
				tmpNode.setAttribute("formactiveid", String.valueOf(maxId));
				maxRow = maxRow + 1;
				tmpNode.setAttribute("row", String.valueOf(maxRow));
				tmpNode.setAttribute("fieldalign", "1");
				tmpNode.setAttribute("fieldcol", "2");
				tmpNode.setAttribute("fieldcolspan", "1");
				tmpNode.setAttribute("labelalign", "3");
				tmpNode.setAttribute("labelcol", "1");
				tmpNode.setAttribute("selrange", "0");
				tmpNode.setAttribute("labelname", dBColumn.getFieldComment());
				tmpNode.setAttribute("fieldname", dBColumn.getName());
				tmpNode.setAttribute("fieldtype", "90");
				String datatype = changeType(dBColumn.getFieldType());
				tmpNode.setAttribute("datatype", datatype);
				// getInt returns 0 for SQL NULL, and CHARACTER_MAXIMUM_LENGTH is null for
				// non-character columns, so maxlength is written only for character columns.
				if (dBColumn.getFieldLenth() > 0) {
					tmpNode.setAttribute("maxlength", dBColumn.getFieldLenth() + "");
				}
				tmpNode.setAttribute("datatype", changeType(dBColumn.getFieldType()));
				System.out.println("{" + dBColumn.getFieldComment() + "(" + dBColumn.getName() + ")" + changeTypeName(datatype) + "}");
				root.appendChild(tmpNode);
			}
		}
		System.out.println("添加字段结束");
		// Writes back over the same file that was read.
		saveFileUnencode(objectFile, doc);

	}

	/**
	 * Maps a database type name, ignoring case, to the form's datatype code: CHAR, VARCHAR,
	 * VARCHAR2 and NVARCHAR2 give 0, NUMBER, NUMERIC and DECIMAL give 3, INT, INTEGER, BIGINT and
	 * SMALLINT give 1, and anything else, such as DATE, falls back to 0. A null type throws
	 * NullPointerException.
	 */
	private String changeType(String oldType) {
		String newType = "";
		oldType = oldType.toUpperCase();

		if (oldType.equals("CHAR") || oldType.equals("VARCHAR") || oldType.equals("VARCHAR2") || oldType.equals("NVARCHAR2")) {
			newType = "0";
		} else if (oldType.equals("NUMBER") || oldType.equals("NUMERIC")) {
			newType = "3";
		} else if (oldType.equals("DECIMAL")) {
			newType = "3";
		} else if (oldType.equals("INT") || oldType.equals("INTEGER") || oldType.equals("BIGINT") || oldType.equals("SMALLINT")) {
			newType = "1";
		} else {
			newType = "0";
		}
		return newType;
	}

	/**
	 * Turns a code from changeType into the type label printed to the console; an unknown code
	 * yields an empty string.
	 */
	private String changeTypeName(String realType) {
		String typeName = "";

		if (realType.equals("0")) {
			typeName = "String";
		} else if (realType.equals("3")) {
			typeName = "Double";
		} else if (realType.equals("1")) {
			typeName = "INT";
		}
		return typeName;
	}

	/**
	 * Loads the driver class by name and connects with the URL alone, so any credentials must be
	 * in the URL; the result maps each camelCase column name to its type, length and comment.
	 */
	public Map<String, DBColumn> getFieldListByTableName(String tableName, String url, String table_schema, String driverName) throws Exception {
		Class.forName(driverName);
		Connection conn = DriverManager.getConnection(url);
		Map<String, DBColumn> map = new HashMap<String, DBColumn>();
		PreparedStatement pst = null;
		ResultSet rs = null;
		// Any exception inside the try is printed and swallowed, so a failed query returns an
		// empty or partial map instead of throwing.
		try {
			pst = conn.prepareStatement("SELECT COLUMN_NAME,DATA_TYPE,COLUMN_COMMENT,CHARACTER_MAXIMUM_LENGTH from information_schema.columns WHERE  table_name = ? and table_schema = ?");
			pst.setString(1, tableName);
			pst.setString(2, table_schema);
			rs = pst.executeQuery();
			while (rs.next()) {
				String fieldName = rs.getString("COLUMN_NAME");
				// The map key and the DBColumn name and real name all use the converted form, e.g.
				// ORDER_NO becomes orderNo.
				fieldName = columnName2JavaFieldName(fieldName);
				String dataType = rs.getString("DATA_TYPE");
				int fieldLenth = rs.getInt("CHARACTER_MAXIMUM_LENGTH");
				String comment = rs.getString("COLUMN_COMMENT");
				// A blank comment falls back to the field name, so every added form element gets a
				// non-empty label.
				if (comment == null || comment.trim().equals("")) {
					comment = fieldName;
				}
				DBColumn fieldDomain = new DBColumn();
				fieldDomain.setName(fieldName);
				fieldDomain.setRealName(fieldName);
				fieldDomain.setFieldType(dataType);
				fieldDomain.setFieldLenth(fieldLenth);
				fieldDomain.setFieldComment(comment);
				if (fieldDomain.getFieldComment() != null) {
					// Only \n is removed; a \r in the comment stays in the label.
					if (fieldDomain.getFieldComment().contains("\n")) {
						String newComment = fieldDomain.getFieldComment().replace("\n", "");
						fieldDomain.setFieldComment(newComment);
					}
				}
				if (fieldDomain.getFieldComment().equals("")) {
				}
				// Columns whose names convert to the same key, such as USER_NAME and User_Name,
				// keep only the last one read.
				map.put(fieldName, fieldDomain);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pst != null) {
				pst.close();
			}
			// The finally block closes the result set, statement and connection whether or not the
			// query succeeded.
			conn.close();
		}
		return map;
	}

	/**
	 * Converts an underscore-separated column name to camelCase: the first part lowercased, each
	 * later part with its first letter upper-cased and the rest lowercased. Names without an
	 * underscore are only lowercased.
	 */
	public String columnName2JavaFieldName(String columnName) {
		if (!columnName.contains("_")) {
			return columnName.toLowerCase();
		}
		StringBuffer sbf = new StringBuffer("");
		String[] columnNames = columnName.trim().toLowerCase().split("_");
		// split drops trailing empty parts, so a name like ID_ yields one part, skips the loop and
		// returns an empty string.
		if (columnNames.length > 1) {
			for (int i = 0; i < columnNames.length; i++) {
				if (i == 0) {
					sbf.append(columnNames[i].toLowerCase());
				} else {
					// An empty middle part, as from A__B, makes substring(0, 1) throw
					// StringIndexOutOfBoundsException.
					sbf.append(columnNames[i].substring(0, 1).toUpperCase()).append(columnNames[i].substring(1, columnNames[i].length()).toLowerCase());
				}
			}
		}
		return sbf.toString();
	}

	/**
	 * First tries to read the file as a Java-serialized Document; when that fails, as it does for
	 * a plain XML file, the file is parsed as XML with external entity expansion turned off.
	 */
	private Document docParse(File xmlFile) {
		Document doc = null;
		try {
			doc = file2Document(xmlFile);
		} catch (Exception e) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// do not resolve external entities
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(xmlFile);
			} catch (Exception e1) {
				System.out.println(xmlFile.getName() + e1.getMessage());
			}
			doc.normalize();
		}
		return doc;
	}

	/**
	 * Any failure, including a file that is not a serialized object stream, is rethrown wrapped so
	 * docParse can fall back to XML parsing.
	 */
	private Document file2Document(File file) throws Exception {
		ObjectInputStream ois = null;
		Document document = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			document = (Document) ois.readObject();
			ois.close();
		} catch (Exception e) {
			throw new Exception(e);
		}
		return document;
	}

	/**
	 * Serializes the DOM back over the file as indented XML declared as GB2312. Errors are printed
	 * and not rethrown, so dochange and main still report completion when the write fails.
	 */
	private void saveFileUnencode(File f, Document doc) {
		try {
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			Properties properties = transformer.getOutputProperties();
			properties.setProperty(OutputKeys.METHOD, "xml");
			properties.setProperty(OutputKeys.ENCODING, "GB2312");
			properties.setProperty(OutputKeys.VERSION, "1.0");
			properties.setProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperties(properties);
			DOMSource source = new DOMSource(doc);
			Writer out = new OutputStreamWriter(new FileOutputStream(f));
			StreamResult result = new StreamResult(new FileOutputStream(f));
			transformer.transform(source, result);

			out.flush();
			out.close();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
