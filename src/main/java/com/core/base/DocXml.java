/*
 * Base for the configuration services: it builds DOM documents and saves them either as a
 * serialized Document object or as indented XML, depending on SystemData's encode flag, and read
 * accepts either form. Subclasses map beans to elements by reflection: setAttributes writes each
 * String, int or boolean property that has both a getter and a setter as a lower-cased attribute,
 * and getAttributes reverses this. The skip list keeps named properties out in both directions.
 * listXml and contains support searches across a whole directory.
 */
package com.core.base;

import com.core.struts.SystemData;
import com.core.util.ExtFileFiter;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 配置xml文件的读写：系统生成xml是否加密由SystemData.getEncodeFlag()决定，
 * 加密时以序列化的Document对象保存，读取时两种格式都接受
 */
public class DocXml {

	/**
	 * 新建一个空的Document
	 */
	public Document getDoc() throws Exception {
		return newBuilder().newDocument();
	}

	/**
	 * 保存Document到文件
	 */
	public void save(File f, Document doc) throws Exception {
		OutputStream out = new FileOutputStream(f);
		try {
			// Only the exact string "true" selects serialization; any other value, including null,
			// writes plain XML.
			if ("true".equals(SystemData.getEncodeFlag())) {
				ObjectOutputStream oos = new ObjectOutputStream(out);
				oos.writeObject(doc);
				oos.flush();
			} else {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				transformer.setOutputProperty(OutputKeys.ENCODING, SystemData.getXmlEncoding());
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.transform(new DOMSource(doc), new StreamResult(out));
			}
		} finally {
			// The file stream is closed even when writeObject or transform throws.
			out.close();
		}
	}

	/**
	 * 读取文件为Document，先按加密（序列化）格式，再按普通xml
	 */
	public Document read(File f) throws Exception {
		// Any failure on the serialized path, such as the stream-header check on a plain XML file,
		// falls through to parsing f as XML; errors from that parse reach the caller.
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
			try {
				return (Document) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			Document doc = newBuilder().parse(f);
			doc.normalize();
			return doc;
		}
	}

	/**
	 * 把对象的简单属性（字符串、整数、布尔）写为元素的属性，属性名为小写的属性名
	 */
	protected void setAttributes(Element element, Object bean, String[] skips) throws Exception {
		PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			if (isStored(pds[i], skips)) {
				Object value;
				try {
					// A property whose getter throws is left out of the element and does not stop
					// the write.
					value = pds[i].getReadMethod().invoke(bean);
				} catch (InvocationTargetException e) {
					value = null; // 取值出错（如未设置值时trim）视为没有
				}
				if (value != null) {
					// Attribute names are the lower-cased property names, so the property formId
					// is stored as "formid".
					element.setAttribute(pds[i].getName().toLowerCase(), value.toString());
				}
			}
		}
	}

	/**
	 * 从元素的属性设置对象的简单属性，没有的字符串属性为""
	 */
	protected void getAttributes(Element element, Object bean, String[] skips) throws Exception {
		PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			if (isStored(pds[i], skips)) {
				Class type = pds[i].getPropertyType();
				// getAttribute returns "" for a missing attribute, so an absent String property
				// becomes "" and an absent int or boolean property keeps the bean's current value.
				String value = element.getAttribute(pds[i].getName().toLowerCase());
				if (type == String.class) {
					pds[i].getWriteMethod().invoke(bean, value);
				} else if (!value.equals("")) {
					// isStored admits only String, int and boolean, so any other type here is int
					// or boolean; a non-numeric int attribute throws NumberFormatException out of
					// the method.
					pds[i].getWriteMethod().invoke(bean, type == int.class ? (Object) Integer.valueOf(value) : Boolean.valueOf(value));
				}
			}
		}
	}

	private boolean isStored(PropertyDescriptor pd, String[] skips) {
		Class type = pd.getPropertyType();
		if (pd.getReadMethod() == null || pd.getWriteMethod() == null
				|| (type != String.class && type != int.class && type != boolean.class)) {
			return false;
		}
		// skips holds property names as Introspector reports them, such as "errorDes", not the
		// lower-cased attribute names.
		return !Arrays.asList(skips).contains(pd.getName());
	}

	/**
	 * 目录下的xml文件，按文件名排序
	 */
	protected File[] listXml(File dir) {
		File[] files = dir.listFiles(new ExtFileFiter("xml"));
		if (files == null) {
			// listFiles returns null when dir is missing or is not a directory; the empty array
			// lets callers loop zero times.
			return new File[0];
		}
		// Files sort by path name, so "form10.xml" comes before "form2.xml".
		Arrays.sort(files);
		return files;
	}

	/**
	 * value包含查询条件search（条件为空时为任意）
	 */
	protected boolean contains(String value, String search) {
		// search is trimmed but value is not: value "A01" matches search " 01 ", and a null value
		// matches only a blank search.
		return search == null || search.trim().equals("") || (value != null && value.contains(search.trim()));
	}

	private DocumentBuilder newBuilder() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}
}
