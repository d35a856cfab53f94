/*
 * Manages form configurations, each stored in its own file as a "form" root element with
 * "formelement" children, and maps FormData and its FormActive array through DocXml's attribute
 * helpers. Reads come from the file or from ScreenCache depending on SystemData's read mode, and
 * getFormData returns a clone. Each write or delete also updates ScreenCache, and a write caches
 * the file after reading it back. saveFormElement checks the grid layout of the elements. The
 * search methods read the whole form directory on every call, and option lists come from the
 * formDao bean.
 */
package com.core.service.screen;

import com.core.base.DocXml;
import com.core.dao.iface.screen.FormDao;
import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.formbean.BeanFactory;
import com.core.struts.SystemData;
import com.core.util.oscache.ScreenCache;
import com.ibatis.common.util.PaginatedArrayList;
import com.ibatis.common.util.PaginatedList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 表单配置：data/form/form<ID>.xml 的读写、查询，以及表单下拉框的数据库选项
 */
public class FormService extends DocXml {

	/**
	 * Page size used by getFormList.
	 */
	private static final int PAGE_SIZE = 10;

	/* 不保存的FormActive属性（界面生成时的临时值） */
	private static final String[] SKIPS = {"merged", "displayContent", "errorDes"};

	private File getFile(String formId) {
		// formId goes straight into the file name: "001" maps to data/form/form001.xml under the
		// config path.
		return new File(SystemData.getConfigPath() + "/data/form/form" + formId + ".xml");
	}

	/**
	 * 取表单配置的复本，没有时为null
	 */
	public FormData getFormData(String formId) {
		try {
			FormData formData;
			if ("file".equals(SystemData.getReadXmlMode())) {
				formData = readFromXml(getFile(formId));
			} else {
				formData = new ScreenCache().getFormDataByFromIdFromCache(formId);
			}
			// Any failure, including a missing or unreadable file in file mode, is returned as
			// null instead of thrown.
			return formData == null ? null : (FormData) formData.clone();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 从配置文件读取表单
	 */
	public FormData readFromXml(File file) throws Exception {
		Element root = read(file).getDocumentElement();
		FormData formData = new FormData();
		// The root is read first so that its formId can be set on every element, replacing
		// whatever the element attribute holds.
		getAttributes(root, formData, SKIPS);
		// getElementsByTagName matches at any depth in document order, so the file's element order
		// becomes the array order.
		NodeList nl = root.getElementsByTagName("formelement");
		FormActive[] fas = new FormActive[nl.getLength()];
		for (int i = 0; i < fas.length; i++) {
			fas[i] = new FormActive();
			getAttributes((Element) nl.item(i), fas[i], SKIPS);
			fas[i].setFormId(formData.getFormId());
		}
		formData.setFormActives(fas);
		return formData;
	}

	/**
	 * 写表单配置文件（mode为delete时删除），缓存随之更新为文件的内容
	 */
	public void writeFromXml(FormData formData, String mode) throws Exception {
		ScreenCache screenCache = new ScreenCache();
		if ("delete".equalsIgnoreCase(mode)) {
			// Deletion uses only formId; the rest of formData is ignored.
			getFile(formData.getFormId()).delete();
			screenCache.removeFormDataFromCache(formData.getFormId());
			return;
		}
		// An empty array keeps the loop below valid and writes a form with no elements.
		if (formData.getFormActives() == null) {
			formData.setFormActives(new FormActive[0]);
		}
		Document doc = getDoc();
		Element root = doc.createElement("form");
		setAttributes(root, formData, SKIPS);
		FormActive[] fas = formData.getFormActives();
		for (int i = 0; i < fas.length; i++) {
			Element element = doc.createElement("formelement");
			setAttributes(element, fas[i], SKIPS);
			root.appendChild(element);
		}
		doc.appendChild(root);
		save(getFile(formData.getFormId()), doc);
		// Because the saved file is read back, the cache holds what getAttributes produces, such
		// as "" for unset strings and no SKIPS values, not the caller's object.
		screenCache.addOrUpdateFormDataFromCache(readFromXml(getFile(formData.getFormId())));
	}

	/**
	 * 保存表单：insert新建，update修改表头（未带元素时保留原元素），delete删除，其他整体写入。
	 * 成功返回""，否则返回原因
	 */
	public String saveForm(FormData formData, String mode) throws Exception {
		// Existence is checked once here. For modes other than insert, update and delete no check
		// applies, and the file is created or overwritten.
		boolean exists = getFile(formData.getFormId()).exists();
		if ("insert".equalsIgnoreCase(mode) && exists) {
			return "表单" + formData.getFormId() + "已存在!";
		}
		if (("update".equalsIgnoreCase(mode) || "delete".equalsIgnoreCase(mode)) && !exists) {
			return "表单" + formData.getFormId() + "不存在!";
		}
		if ("update".equalsIgnoreCase(mode) && (formData.getFormActives() == null || formData.getFormActives().length == 0)) {
			// An update without elements keeps the elements already on disk, so editing the form
			// header does not wipe the layout.
			formData.setFormActives(readFromXml(getFile(formData.getFormId())).getFormActives());
		}
		writeFromXml(formData, mode);
		return "";
	}

	/**
	 * 按表单的行列排布元素，把隐藏(99)、备用(90)字段和排不下的元素（errorDes为原因）放入list
	 */
	public void saveFormElement(FormData formData, List list) {
		FormActive[] fas = formData.getFormActives();
		// The grid size is the largest start row and the largest label or field column among
		// placed elements; spans are not counted, so a span reaching past the largest start is
		// reported as out of range.
		int rows = 0, cols = 0;
		for (int i = 0; i < fas.length; i++) {
			if (fas[i].getFieldType() != 99 && fas[i].getFieldType() != 90) {
				rows = Math.max(rows, fas[i].getRow());
				cols = Math.max(cols, Math.max(fas[i].getLabelCol(), fas[i].getFieldCol()));
			}
		}
		boolean[][] used = new boolean[rows][cols];
		for (int i = 0; i < fas.length; i++) {
			FormActive fa = fas[i];
			// errorDes is cleared for every element so that reasons from an earlier run do not
			// linger.
			fa.setErrorDes("");
			if (fa.getFieldType() == 99 || fa.getFieldType() == 90) {
				list.add(fa);
				continue;
			}
			int row = fa.getRow() - 1;
			int rowSpan = Math.max(fa.getRowSpan(), 1);
			int labelCol = fa.getLabelCol() - 1;
			int labelColSpan = Math.max(fa.getLabelColSpan(), 1);
			int fieldCol = fa.getFieldCol() - 1;
			int fieldColSpan = Math.max(fa.getFieldColSpan(), 1);
			// selRange 1 places only the label, 2 only the field, and any other value places both.
			boolean label = fa.getSelRange() != 2;
			boolean field = fa.getSelRange() != 1;
			// Checks run in this order and only the first failure is recorded. A label at column 3
			// with span 2 and a field at column 4 fail the label-before-field check, because 2 + 2
			// > 3 in zero-based terms.
			if (row < 0 || (label && labelCol < 0) || (field && fieldCol < 0)) {
				fa.setErrorDes("行次或列次小于1");
			} else if (row + rowSpan > rows || (label && labelCol + labelColSpan > cols) || (field && fieldCol + fieldColSpan > cols)) {
				fa.setErrorDes("超出表单范围");
			} else if (label && field && labelCol + labelColSpan > fieldCol) {
				fa.setErrorDes("标签应在字段之前");
			} else if ((label && isUsed(used, row, rowSpan, labelCol, labelColSpan)) || (field && isUsed(used, row, rowSpan, fieldCol, fieldColSpan))) {
				fa.setErrorDes("位置重复");
			} else {
				if (label) {
					setUsed(used, row, rowSpan, labelCol, labelColSpan);
				}
				if (field) {
					setUsed(used, row, rowSpan, fieldCol, fieldColSpan);
				}
				// Placed elements stay out of list, so list receives only hidden, spare and
				// rejected elements.
				continue;
			}
			list.add(fa);
		}
	}

	private boolean isUsed(boolean[][] used, int row, int rowSpan, int col, int colSpan) {
		// Bounds were checked before this call, so every index stays inside used.
		for (int i = row; i < row + rowSpan; i++) {
			for (int j = col; j < col + colSpan; j++) {
				if (used[i][j]) {
					return true;
				}
			}
		}
		return false;
	}

	private void setUsed(boolean[][] used, int row, int rowSpan, int col, int colSpan) {
		for (int i = row; i < row + rowSpan; i++) {
			// The fill covers col up to but not including col + colSpan.
			Arrays.fill(used[i], col, col + colSpan, true);
		}
	}

	/**
	 * 编号和标题包含查询条件的表单（空为任意），按编号排序
	 */
	private List searchForm(FormData search) throws Exception {
		List list = new ArrayList();
		File[] files = listXml(new File(SystemData.getConfigPath() + "/data/form/"));
		for (int i = 0; i < files.length; i++) {
			FormData formData = readFromXml(files[i]);
			// A null search returns every form; otherwise both the id and the title must match.
			if (search == null || (contains(formData.getFormId(), search.getFormId()) && contains(formData.getTitle(), search.getTitle()))) {
				list.add(formData);
			}
		}
		return list;
	}

	public PaginatedList getFormList(FormData search) throws Exception {
		return new PaginatedArrayList(searchForm(search), PAGE_SIZE);
	}

	public PaginatedList getFormListAll(FormData search) throws Exception {
		List list = searchForm(search);
		// The page size equals the list length so that all results fit on one page; the minimum of
		// 1 covers an empty result.
		return new PaginatedArrayList(list, Math.max(list.size(), 1));
	}

	public int getFormCount(FormData search) throws Exception {
		// Counting reads every form file, the same scan the list methods use.
		return searchForm(search).size();
	}

	/**
	 * 执行iBATIS语句得到选项列表(OptionsList)
	 */
	public List getOtherOption(String statementId) {
		return getFormDao().getOtherOption(statementId);
	}

	/**
	 * The one-argument overload calls the DAO's getOtherOption, and this one calls getOption with
	 * parm.
	 */
	public List getOtherOption(String statementId, Map parm) {
		return getFormDao().getOption(statementId, parm);
	}

	private FormDao getFormDao() {
		// The DAO is looked up from BeanFactory on every call rather than kept in a field.
		return (FormDao) BeanFactory.getBean("formDao");
	}
}
