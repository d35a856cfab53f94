/*
 * Turns a FormData definition and its FormActive fields into HTML form markup in several page
 * styles. Each render method places the visible fields on a grid built by intiFormActives or
 * intiFormActives2 and sized by getMaxRow and getMaxCol. It then walks the grid row by row, takes
 * value text from getFieldVaue or a control from getField, and appends type 99 fields through
 * getHiddenHtml. getField picks the select, radio, checkbox, textarea, telephone or input builder
 * by field type, and these builders share getMouseEventHtml. The render methods write instance
 * fields that the builders read, so a render or getField call must set mode first.
 */
package com.core.struts.taglib.third;

import com.core.base.CoreConstant;
import com.core.domain.screen.FormActive;
import com.core.domain.screen.FormData;
import com.core.domain.screen.OptionsList;
import com.core.service.screen.FormService;
import com.core.service.screen.OptionService;
import com.core.util.BigMoneyUtil;
import com.core.util.Tools;
import com.ibatis.common.beans.ProbeFactory;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;
import org.dom4j.Element;

public class   TagUtil {
	/**
	 * Supplies dictionary options through getOptions, keyed by the field's fieldSize turned into a
	 * string; field types 2, 21, 3 and 4 read their choices from it in both getField and
	 * getFieldVaue.
	 */
	private OptionService optionService = new OptionService();
	/**
	 * Supplies query-driven options through getOtherOption with the field's para; types 7, 32 and
	 * 33 use it, and for 32 and 33 a failure falls back to a control built from no options.
	 */
	private FormService formService = new FormService();
	/**
	 * Shared Tools instance; getTextareaHtml uses its htmlcode for query-mode text and getOptions
	 * uses its strToArray to split configured option strings.
	 */
	private Tools ts = Tools.getInstance();
	/**
	 * Rendering mode. It is written at the start of every public render method and of getField and
	 * getFieldVaue. The private builders call mode.equalsIgnoreCase, so one of those entry points
	 * must run first or a null mode throws. The value "query" turns controls into plain text.
	 */
	private String mode;// 查询模式为query
	/**
	 * Set to true only by getFormHtmlBootstarp and never cleared, so it stays on for any later
	 * call on the same instance. While on, read-only selects become a read-only text box plus a
	 * hidden input, and hints go into placeholder instead of alt.
	 */
	private boolean bootstrapFlag;
    /**
     * Cleared when an anchor-start row's condition fails and restored by the next anchor-end row.
     * While false, the editable branches of the select, radio, checkbox, textarea, telephone and
     * plain input builders add disabled="disabled". Rows are therefore processed top to bottom,
     * and disabled controls are left out of the browser's form submission.
     */
    private boolean fieldDisabledFlag=true;//是否可用，针对锚点的值
	/**
	 * Extra CSS class for controls. Only getFormHtmlBootstarp sets it (to form-control), so other
	 * render paths use whatever an earlier call left, which is null on a fresh instance.
	 */
	private String classStyle;// 表单控件样式
	/**
	 * Maps each field name to its non-empty initial value and is rebuilt by getFormHtmlProperty2.
	 * It feeds the entity key string and is the object getLinkHtml reads link parameters from.
	 */
	private HashMap<String,Object> formValueMap;// 表单字段值Map
	/**
	 * 获得表单字段属性
	 * 
	 * @param fd
	 * @return StringBuffer
	 * @exception Exception
	 */
	public StringBuffer getFormHtmlProperty(FormData fd, String mode)
			throws Exception {
		// Renders the classic grid from intiFormActives. Label cells (display code 1) show
		// mandatory labels in red, value cells (display code 2) hold the editable control from
		// getField, and other display codes emit nothing. Hidden fields are appended through
		// getHiddenHtml in every mode.
		this.mode = mode;
		StringBuffer sb = new StringBuffer();
		FormActive[][] formActives = intiFormActives(fd);
		sb.append("<table width=\"100%\" height=\"auto\" title=\"form");
		sb.append(fd.getFormId() + "\">");

		// Only fields of type 99 go here, and intiFormActives skips that type, so hidden fields
		// never occupy a grid cell.
		List<FormActive> hiddenList = this.getHiddenList(fd);

		for (FormActive[] rowFa : formActives) {
			sb.append("<tr>");
			for (FormActive colFa : rowFa) {
				if (colFa != null) {
					if (colFa.getDisplayContent() == 1) {
						sb.append("<td>");
						sb.append("<p class=\"font-small\">");
						sb.append("<span class=\"theader\"");
						// "1" marks a mandatory field; any other value, null included, leaves the
						// default colour.
						if ("1".equals(colFa.getMustInput())) {
							sb.append(" style=\"color:red;\"");
						}
						sb.append(">");
						sb.append(colFa.getLabelName());
						sb.append("</span>");
						sb.append("</td>");
					} else if (colFa.getDisplayContent() == 2) {
						sb.append("<td>");
						sb.append("<span class=\"");
						// The value span gets the changed class unless writeAuth is exactly "0"; a
						// null writeAuth counts as writable.
						if (!"0".equals(colFa.getWriteAuth())) { // 空null时为可控
							sb.append(" changed ");
						}
						sb.append(" font-smallup bold\">");
						sb.append(getField(colFa, mode));
						sb.append("</span>");
						sb.append("</td>");
					}
				} else {
					// Slots that no field claimed still emit an empty td, so each tr keeps the
					// column count from getMaxCol.
					sb.append("<td></td>");
				}
			}
			sb.append("</tr>");
		}
		sb.append(this.getHiddenHtml(hiddenList));
		sb.append("</table>");
		return sb;
	}

	/**
	 * 前台专用表单解析
	 * 
	 * @param fd
	 * @return StringBuffer
	 * @exception Exception
	 */
	public StringBuffer getFormHtmlProperty1(FormData fd, String mode)
			throws Exception {
		// Uses the grid from intiFormActives2, where a vertical label-and-field pair sits in one
		// cell with display code 3. Every value is first shown as read-only text through
		// getFieldVaue. Only when writeAuth is "1" is the editable control from getField added in
		// a hidden fieldReal div, for page script to swap in.
		this.mode = mode;
		StringBuffer sb = new StringBuffer();
		FormActive[][] formActives = intiFormActives2(fd);
		sb.append("<table width=\"100%\" height=\"auto\" title=\"form");
		sb.append(fd.getFormId() + "\">");

		List<FormActive> hiddenList = this.getHiddenList(fd);

		for (FormActive[] rowFa : formActives) {
			sb.append("<tr>");
			for (FormActive colFa : rowFa) {
				if (colFa != null) {
					if (colFa.getDisplayContent() == 1) {
						sb.append("<td>");
						sb.append("<p class=\"font-small\">");
						sb.append("<span class=\"theader\">");
						sb.append(colFa.getLabelName());
						sb.append("</span></p>");
						sb.append("</td>");
					} else if (colFa.getDisplayContent() == 2) {
						sb.append("<td>");
						sb.append("<span class=\"");
						// Unlike getFormHtmlProperty, only an explicit "1" grants write access
						// here; null or any other value leaves the field display-only.
						if ("1".equals(colFa.getWriteAuth())) {
							sb.append(" changed ");
						}
						sb.append(" font-smallup bold\">");
						sb.append("<div class=\"fieldShow\"  style=\"display:block;\">");
						sb.append(this.getFieldVaue(colFa, mode));
						sb.append("</div>");
						if ("1".equals(colFa.getWriteAuth())) {
							sb.append("<div class=\"fieldReal\"  style=\"display:none\">");
							sb.append(this.getField(colFa, mode));
							sb.append("</div>");
						}
						sb.append("</span>");
						sb.append("</td>");
					} else {
						sb.append("<td><p class=\"font-small\">");
						sb.append("<span class=\"theader\">");
						sb.append(colFa.getLabelName());
						sb.append("</span></p>");
						sb.append("<span class=\"");
						if ("1".equals(colFa.getWriteAuth())) {
							sb.append(" changed ");
						}
						sb.append(" font-smallup bold\">");
						sb.append("<div  class=\"fieldShow\"  style=\"display:block;\">");
						sb.append(this.getFieldVaue(colFa, mode));
						sb.append("</div>");
						if ("1".equals(colFa.getWriteAuth())) {
							sb.append("<div class=\"fieldReal\" style=\"display:none\">");
							sb.append(this.getField(colFa, mode));
							sb.append("</div>");
						}
						sb.append("</span>");
						sb.append("</td>");
					}
				} else {
					sb.append("<td></td>");
				}
			}
			sb.append("</tr>");
		}
		sb.append(this.getHiddenHtml(hiddenList));
		sb.append("</table>");
		return sb;
	}

	/**
	 * 混合 前台 和后台专用表单解析
	 * 
	 * @param fd
	 * @return StringBuffer
	 * @exception Exception
	 */
	public StringBuffer getFormHtmlProperty2(FormData fd, String mode,
			String ifBizManger) throws Exception {
		// Renders the mixed display-and-edit form: values appear as text, and cells the current
		// user may edit also get a hidden editor opened by double-click. Before layout it collects
		// initial values, builds the entity key string and reads the session roles. During layout
		// it tracks anchor sections and drops rows that hold only placeholders.
		this.mode = mode;
		// Reset on each call, so link parameters and key values come only from this form.
		formValueMap = new HashMap<String,Object>();
		// dblFlag is true only outside query mode and only when ifBizManger is "", "1", "2" or
		// "3"; "0", null and any other value leave it false. For example, mode "edit" with
		// ifBizManger "4" gives false, so no cell becomes double-click editable.
		boolean dblFlag = false;
		if ("query".equals(mode) || "0".equals(ifBizManger)) {
			dblFlag = false;
		} else {
			if ("".equals(ifBizManger) || "1".equals(ifBizManger)
					|| "2".equals(ifBizManger) || "3".equals(ifBizManger)) {
				dblFlag = true;
			}
		}

		String entityPrimarykeys = "";
		FormActive[] fas = fd.getFormActives();
		Map<String, Object> fieldMap = new HashMap<String, Object>();
		// One pass over every field. Non-empty initial values go into formValueMap, and the para
		// of the field named entityPrimarykeys (case-insensitive) becomes the key list. fieldMap
		// records each name with its raw initial value for the anchor checks below.
		for (int i = 0; i < fas.length; i++) {
			if (fas[i].getFieldName() != null
					&& !fas[i].getFieldName().equalsIgnoreCase("")) {
				if (fas[i].getInitValue() != null
						&& !fas[i].getInitValue().equalsIgnoreCase("")) {
					formValueMap.put(fas[i].getFieldName(),
							fas[i].getInitValue());
				}
			}
			if (fas[i].getFieldName() != null
					&& !"".equals(fas[i].getFieldName())) {
				if (fas[i].getFieldName().toUpperCase()
						.equals("entityPrimarykeys".toUpperCase())) {
					entityPrimarykeys = fas[i].getPara();
				}
			}
			//初始表单map
			if(fas[i]!=null)fieldMap.put(fas[i].getFieldName(), fas[i].getInitValue());
		}

		// The ";"-separated key names from that para. parimarys later keeps key fields from
		// becoming editable, and writeAuths is split from the same string and passed to isExists.
		String[] parimarys = entityPrimarykeys.split(";");
		String[] writeAuths = entityPrimarykeys.split(";");
		entityPrimarykeys = "";
		// Rebuilds entityPrimarykeys as name=value pairs joined by "&", taking values from
		// formValueMap. For example, para "id;code" with id initialised to 7 and code empty gives
		// "id=7&code="; empty names from doubled separators are skipped.
		for (int i = 0; i < parimarys.length; i++) {
			if (!parimarys[i].equals("")) {
				Object obj = formValueMap.get(parimarys[i]);
				String andFalg = "";
				if (entityPrimarykeys != null && !"".equals(entityPrimarykeys)) {
					andFalg = "&";
				}
				if (obj != null) {
					entityPrimarykeys = entityPrimarykeys + andFalg
							+ parimarys[i] + "=" + obj.toString();
				} else {
					entityPrimarykeys = entityPrimarykeys + andFalg
							+ parimarys[i] + "=";
				}
			}
		}
		// The session attribute roleNo is read as a String array of the user's roles, which
		// isExists compares with each field's writeAuth list. This needs a live Struts 2 request,
		// and a missing attribute gives null, which isExists tolerates.
		String[] roleNos = (String[]) ServletActionContext.getRequest()
				.getSession().getAttribute("roleNo");

		StringBuffer sb = new StringBuffer();
		FormActive[][] formActives = intiFormActives2(fd);
		// The title bar appears only when the form's show flag is the exact string "true".
		if ("true".equals(fd.getFormTitleShowFlag())) {
			sb.append(" <div class=\"infoTitle\">");
			sb.append("<span>");
			sb.append(fd.getTitle());
			sb.append("</span>");
			sb.append("</div>");
		}
		sb.append("<table width=\"100%\" height=\"auto\" title=\"form");
		sb.append(fd.getFormId() + "\">");

		List<FormActive> hiddenList = this.getHiddenList(fd);
		// anchor holds the CSS class for rows inside the current anchor section and is empty
		// outside one; anchorDisplayFlag records whether that section's condition held. Both carry
		// across rows, so sections are read in row order.
		String anchor = "";
		boolean anchorDisplayFlag = true;//是否显示锚点
		// Collects one {fieldName: para} object per anchor-start row with a non-empty para. The
		// list is written after the rows as a hidden input for page script.
		JSONArray anchors = new JSONArray();
		for (FormActive[] rowFa : formActives) {
			StringBuffer sbTmp = new StringBuffer();
			// displayContentFlag records a placeholder cell (display code 4) in this row. nullFlag
			// stays true while no other kind of cell has been seen. Together they decide below
			// whether the row is dropped.
			boolean displayContentFlag = false;// 是否值显示内容
			boolean nullFlag = true;// 是否值显示空格
			boolean anchorLine = false;
			for (FormActive colFa : rowFa) {
				if (colFa != null) {
					// A cell whose label style contains anchor-start or anchor-end makes its row a
					// marker row, which opens or closes a section and is never rendered itself.
					// Because of the break, only the first such cell in a row is acted on.
					if (colFa.getLabelStyle() != null
							&& colFa.getLabelStyle().indexOf("anchor-start") != -1) {
						// 锚点开始
    					JSONObject jsonObj = new JSONObject();
						anchor = colFa.getFieldName() + "-anchor";
						// The para is parsed as a JSON array of objects; the first key of each
						// object names a field, and its value lists allowed values separated by
						// "|". For example, [{"type":"1|2"}] with field type initialised to "3"
						// fails, hiding the section and disabling its controls, while "2" passes.
						// Once one object fails, later objects cannot restore the flags.
						if(colFa.getPara()!=null&&colFa.getFieldName()!=null&&!"".equals(colFa.getFieldName())&&!"".equals(colFa.getPara())){
							jsonObj.put(colFa.getFieldName(), colFa.getPara());
							anchors.add(jsonObj);
							try{
								JSONArray validateJson = JSONArray.fromObject(colFa.getPara());
								for(Object obj:validateJson){
									JSONObject validateObj = JSONObject.fromObject(obj);
									Iterator<?> iterator = validateObj.keys();
									if(iterator.hasNext()) {
										String fieldName = (String)iterator.next();
										String value = validateObj.getString(fieldName);
										if(value!=null&&!"".equals(value)){
											String fieldValue = (String)fieldMap.get(fieldName);
											if(!Arrays.asList(value.split("\\|")).contains(fieldValue)){
												anchorDisplayFlag = false;
												fieldDisabledFlag = false;
											}
										}
									}
								}
							}catch(Exception e){
								// A para that is not valid JSON is only logged to standard output
								// with its stack trace; the flags keep whatever the objects parsed
								// before the error set.
								System.out.println(colFa.getLabelName()+"锚点"+colFa.getPara()+",JSON数据格式不正确!");
								e.printStackTrace();
							}
						}
						anchorLine = true; //锚点行
						break;
					} else if (colFa.getLabelStyle() != null
							&& colFa.getLabelStyle().indexOf("anchor-end") != -1) {
						// 锚点结束
						anchor = "";
						// Closing marker: clears the section class and restores both flags, so the
						// following rows render visible and enabled again.
						anchorLine = true; //锚点行
						anchorDisplayFlag = true;
						fieldDisabledFlag = true;
						break;
					}
				}
			}

			// Marker rows skip all of this and contribute no tr.
			if(!anchorLine){
				sbTmp.append("<tr");
				// Rows inside a section carry the section's class (field name plus "-anchor"); a
				// failed section also hides the row and marks it disabled.
				if(anchor != null && !"".equals(anchor)){
					sbTmp.append(" class=\""+anchor+"\"");
					if(!anchorDisplayFlag){
						sbTmp.append(" disabled=\"disabled\" style=\"display: none;\"");
					}
				}
				sbTmp.append(">");
				for (FormActive colFa : rowFa) {
					if (colFa != null) {

						// Merged cells are the covered parts of a span. They emit no td because
						// the owning cell's colspan and rowspan cover them, but they still count
						// as content for the empty-row test.
						if (!colFa.isMerged()) {
							int tempDisplay = colFa.getDisplayContent();
							// Any unmerged cell other than a placeholder means the row has real
							// content.
							if (tempDisplay != 4) {
								if (nullFlag) {
									nullFlag = false;
								}
							}
							if (tempDisplay == 1) {
								// 字段名称
								sbTmp.append("<td colspan=\"" + colFa.getLabelColSpan() + "\" rowspan=\""
										+ colFa.getRowSpan() + "\"");
								// getTextAlign returns "" for codes other than 1 to 3, so align=""
								// is written in that case.
								sbTmp.append(" align=\"" + getTextAlign(colFa.getLabelAlign()) + "\"");
								if (colFa.getLabelWidth() != 0) {
									sbTmp.append(" width=\"" + colFa.getLabelWidth() + "%\"");
								}
								sbTmp.append(">");
								sbTmp.append("<p class=\"font-small");
								// 标签样式
								if (colFa.getLabelStyle() != null && !"".equals(colFa.getLabelStyle())) {
									sbTmp.append(" "+ colFa.getLabelStyle());
								}
								sbTmp.append("\">");
								sbTmp.append("<span class=\"theader\">");
								sbTmp.append(colFa.getLabelName());
								sbTmp.append("</span></p>");
								sbTmp.append("</td>");

							} else if (tempDisplay == 2) {
								// 字段内容
								sbTmp.append("<td colspan=\"" + colFa.getFieldColSpan() + "\" rowspan=\""
										+ colFa.getRowSpan() + "\"");
								// Alignment is written only when set, but width is always written,
								// so a field width of 0 gives width="0%".
								if (colFa.getFieldAlign() != 0) {
									sbTmp.append(" align=\"" + getTextAlign(colFa.getFieldAlign()) + "\"");
								}
								sbTmp.append(" width=\"" + colFa.getFieldWidth() + "%\"");
								sbTmp.append(">");
								sbTmp.append("<span class=\"font-smallup bold ");
								// A cell becomes double-click editable only when four tests pass:
								// its readonly flag is not "1" (isReadonly), dblFlag holds,
								// isExists grants one of the user's roles, and it is not an entity
								// key field. The same test guards the hidden editor below, so the
								// marker attributes and the editor always appear together.
								if (isReadonly(colFa.getReadonly())
										&& dblFlag
										&& isExists(roleNos,
												colFa.getWriteAuth(),
												writeAuths, ifBizManger)
										&& !isPrimarykey(parimarys,
												colFa.getFieldName())) {
									sbTmp.append("dblclickflag\" field-type=\""
											+ colFa.getFieldType()
											+ "\" field-name=\""
											+ colFa.getFieldName()
											+ "\" ondblclick=\"changedDbClick(this)");
								}
								sbTmp.append("\">");
								sbTmp.append("<div style=\"display:inline-block;\" class=\"fieldShow");
								if (colFa.getFieldStyle() != null
										&& !"".equals(colFa.getFieldStyle())) {
									// 字段样式
									sbTmp.append(" " + colFa.getFieldStyle());
								}
								sbTmp.append("\"");
								// A cutOff made only of digits truncates the shown value to that
								// display width through cutStringForOmit, while the full value
								// goes into the title tooltip. For example, cutOff "6" and value
								// "ABCDEFGH" show "ABCDEF...".
								if (colFa.getCutOff() != null
										&& !"".equals(colFa.getCutOff())
										&& isNumeric(colFa.getCutOff())) {
									sbTmp.append(" title =\""
											+ getFieldVaue(colFa, mode)
											+ "\" cutoff=\""
											+ colFa.getCutOff() + "\">");
									// labelLink turns the shown text into a link built by
									// getLinkHtml from formValueMap; with a cutOff, the link text
									// is the truncated value.
									if (colFa.getLabelLink() != null
											&& !"".equals(colFa.getLabelLink())) {
										String linkStr = getLinkHtml(
												formValueMap, cutStringForOmit(
														getFieldVaue(colFa,
																mode), Integer
																.parseInt(colFa
																		.getCutOff())),
												colFa.getLabelLink());
										sbTmp.append(linkStr);
									} else {
										sbTmp.append(cutStringForOmit(
												getFieldVaue(colFa, mode),
												Integer.parseInt(colFa
														.getCutOff())));
									}
								} else {
									sbTmp.append(">");

									if (colFa.getLabelLink() != null
											&& !"".equals(colFa.getLabelLink())) {
										String linkStr = getLinkHtml(
												formValueMap,
												getFieldVaue(colFa, mode),
												colFa.getLabelLink());
										sbTmp.append(linkStr);
									} else {
										sbTmp.append(getFieldVaue(colFa, mode));
									}
								}

								sbTmp.append("</div>");
								// The unit, when configured, follows the value in its own inline
								// div.
								if (colFa.getUnit() != null
										&& !"".equals(colFa.getUnit())) {
									sbTmp.append("<div style=\"display: inline;\">&nbsp;"
											+ colFa.getUnit() + "</div>");
								}
								if (isReadonly(colFa.getReadonly())
										&& dblFlag
										&& isExists(roleNos,
												colFa.getWriteAuth(),
												writeAuths, ifBizManger)
										&& !isPrimarykey(parimarys,
												colFa.getFieldName())) {
									// The editor div carries the key string that identifies the
									// record: the keys listed in the field's own para when there
									// are any, otherwise the entity key string built above.
									String primaryKeys = getPrimaryKeys(fd,
											colFa.getPara(), entityPrimarykeys);
									sbTmp.append("<div class=\"fieldReal\" primaryKeys=\""
											+ primaryKeys
											+ "\" style=\"display:none\">");
									sbTmp.append(this.getField(colFa, mode));
									sbTmp.append("</div>");
								}
								sbTmp.append("</span>");
								sbTmp.append("</td>");
							} else if (tempDisplay == 3) {
								// 字段名称+内容
								sbTmp.append("<td colspan=\"" + colFa.getLabelColSpan() + "\" rowspan=\""
										+ colFa.getRowSpan() + "\"");
								// Display code 3 is the vertical pair from intiFormActives2: label
								// and value share one td, with no alignment or width attributes.
								// The editing rules match the code 2 branch, but cutOff is not
								// applied here.
								sbTmp.append(">");
								sbTmp.append("<p class=\"font-small");
								// 标签样式
								if (colFa.getLabelStyle() != null && !"".equals(colFa.getLabelStyle())) {
									sbTmp.append(" "+ colFa.getLabelStyle());
								}
								sbTmp.append("\">");
								sbTmp.append("<span class=\"theader\">");
								sbTmp.append(colFa.getLabelName());
								sbTmp.append("</span></p>");

								sbTmp.append("<span class=\"font-smallup bold");
								if (isReadonly(colFa.getReadonly())
										&& dblFlag
										&& isExists(roleNos,
												colFa.getWriteAuth(),
												writeAuths, ifBizManger)
										&& !isPrimarykey(parimarys,
												colFa.getFieldName())) {
									sbTmp.append(" dblclickflag\" field-type=\""
											+ colFa.getFieldType()
											+ "\" field-name=\""
											+ colFa.getFieldName()
											+ "\" ondblclick=\"changedDbClick(this)");
								}
								sbTmp.append("\">");
								sbTmp.append("<div style=\"display:inline-block;\"");
								sbTmp.append("  class=\"fieldShow");
								if (colFa.getFieldStyle() != null
										&& !"".equals(colFa.getFieldStyle())) {
									sbTmp.append(" " + colFa.getFieldStyle());
								}
								sbTmp.append("\">");
								if (colFa.getLabelLink() != null
										&& !"".equals(colFa.getLabelLink())) {
									String linkStr = getLinkHtml(formValueMap,
											getFieldVaue(colFa, mode),
											colFa.getLabelLink());
									sbTmp.append("<span class=\"font-big num bold\">");
									sbTmp.append(linkStr);
									sbTmp.append("</span>");
								} else {
									sbTmp.append(getFieldVaue(colFa, mode));
								}

								sbTmp.append("</div>");
								if (colFa.getUnit() != null
										&& !"".equals(colFa.getUnit())) {

									sbTmp.append("<div style=\"display: inline;\">&nbsp;"
											+ colFa.getUnit() + "</div>");
								}
								if (isReadonly(colFa.getReadonly())
										&& dblFlag
										&& isExists(roleNos,
												colFa.getWriteAuth(),
												writeAuths, ifBizManger)
										&& !isPrimarykey(parimarys,
												colFa.getFieldName())) {
									String primaryKeys = getPrimaryKeys(fd,
											colFa.getPara(), entityPrimarykeys);
									sbTmp.append("<div class=\"fieldReal\" primaryKeys=\""
											+ primaryKeys
											+ "\" style=\"display:none\">");
									sbTmp.append(this.getField(colFa, mode));
									sbTmp.append("</div>");
								}

								sbTmp.append("</span>");
								sbTmp.append("</td>");
							} else if (tempDisplay == 4) {
								// 占位
								sbTmp.append("<td></td>");
								// Placeholder from a vertical pair: an empty td that marks the row
								// as a placeholder row.
								displayContentFlag = true;
							}
						} else {
							// A covered cell of any non-placeholder span counts as content, so
							// rows under a rowspan still render.
							if (nullFlag && colFa.getDisplayContent() != 4) {
								nullFlag = false;
							}
						}
					} else {
						sbTmp.append("<td></td>");
					}
				}

				sbTmp.append("</tr>");
				// A row is dropped only when it had a placeholder and nothing else. A row holding
				// just a vertical pair's placeholder and its covered neighbours is omitted, a row
				// with a placeholder and one label is kept, and a row of unclaimed slots is kept
				// as empty tds.
				if (nullFlag && displayContentFlag) {
					sbTmp.append("");
				} else {
					sb.append(sbTmp.toString());
				}
			}

		}
		// The anchor list goes out as a disabled hidden input, so it is not submitted. Double
		// quotes become single quotes so the JSON fits in the double-quoted value attribute; for
		// example, [{"a":"b"}] is written as [{'a':'b'}].
		if(anchors!=null&&anchors.size()>0){
			sb.append("<tr disabled=\"disabled\" style=\"display: none;\">");
			sb.append("<input type=\"hidden\" name=\"anchors_value\" disabled=\"disabled\"");
			sb.append(" value=\""+anchors.toString().replaceAll("\"", "'")+"\"");
			sb.append(">");
			sb.append("</tr>");
		}
		// Outside query mode, the hidden fields and a formId input close the table so a submit
		// carries them.
		if (!"query".equals(mode)) {
			sb.append(this.getHiddenHtml(hiddenList));
			sb.append("<input type=\"hidden\" name=\"formId\" value=\""
					+ fd.getFormId() + "\">");
		}
		sb.append("</table>");
		return sb;
	}

	
	 /**
	 * 新版表单解析
	 * 
	 * @param fd
	 * @return StringBuffer
	 * @exception Exception
	 */
	public StringBuffer getFormHtmlNewForm(FormData fd, String mode)
			throws Exception {
		// Renders the grid from intiFormActives2, with labels and controls wrapped in formCol
		// divs. Outside query mode, mandatory fields get a star after the control. A tr is written
		// only when at least one of its cells rendered a label or a value.
		this.mode = mode;
		StringBuffer sb = new StringBuffer();
		FormActive[][] formActives = intiFormActives2(fd);

		sb.append("<table height=\"auto\" title=\"form");
		sb.append(fd.getFormId() + "\">"
				+ "<tbody>");

		List<FormActive> hiddenList = this.getHiddenList(fd);
		for (FormActive[] rowFa : formActives) {
			StringBuffer sbTr = new StringBuffer();
			sbTr.append("<tr>");
			boolean isEmpty = false;
			for (FormActive colFa : rowFa) {
				if (colFa != null) {
					// A cell with a null field name or display code 0 produces no td at all. A
					// cell with any other display code outside 1 to 3 produces an empty td that
					// still carries colspan and lableName.
					if (colFa.getFieldName() != null
							&& colFa.getDisplayContent() != 0) {
						sbTr.append("<td colspan=\"" + colFa.getLabelColSpan()
								+ "\" lableName=\"" + colFa.getFieldName()
								+ "\"");
						if (colFa.getLabelWidth() > 0) {
							sbTr.append(" style=\"width:"
									+ colFa.getLabelWidth() + "%;\"");
						}

						sbTr.append(">");
						if (colFa.getDisplayContent() == 1) {
							// A label style equal to "bartop", in any case, renders the label as
							// an h4 with class RowTopline instead of a form label.
							if ("bartop".equalsIgnoreCase(colFa
									.getLabelStyle())) {// bartop分行
								sbTr.append("<h4  class=\"RowTopline\">");
								sbTr.append("<span class=\"formtith4\"");
								sbTr.append("name=\"" + colFa.getFieldName()
										+ "\">");
								sbTr.append(colFa.getLabelName());
								sbTr.append("</span>");
								sbTr.append("</h4>");
							} else {
								sbTr.append("<div class=\"formCol\">");
								sbTr.append("<label class=\"formLbl ");
								// 标签样式
								if (colFa.getLabelStyle() != null
										&& !"".equals(colFa.getLabelStyle())) {
									sbTr.append(colFa.getLabelStyle());
								}
								sbTr.append("\">");
								sbTr.append(colFa.getLabelName());
								sbTr.append("</label>");
								sbTr.append("</div>");
							}
							// isEmpty becomes true once any cell in the row rendered content, and
							// only then is the row appended.
							isEmpty = true;
						} else if (colFa.getDisplayContent() == 2) {
							sbTr.append("<div class=\"formCol\">");
							sbTr.append("<div class=\"");
							// 字段样式
							if (colFa.getFieldStyle() != null
									&& !"".equals(colFa.getFieldStyle())) {
								sbTr.append(colFa.getFieldStyle());
							}
							sbTr.append("\">");

							sbTr.append(this.getField(colFa, mode));
							if ("1".equals(colFa.getMustInput())
									&& !this.isQuery(mode)) {
								sbTr.append("<i class=\"mustinput\">*</i>");
							}

							if (colFa.getUnit() != null
									&& !"".equals(colFa.getUnit())) {
								sbTr.append("<i class=\"unit\">"
										+ colFa.getUnit() + "</i>");
							}
							sbTr.append("</div>");

							sbTr.append("</div>");
							isEmpty = true;
						} else if (colFa.getDisplayContent() == 3) {
							sbTr.append("<div class=\"formCol\">");
							sbTr.append("<label class=\"formLbl ");
							// 标签样式
							if (colFa.getLabelStyle() != null
									&& !"".equals(colFa.getLabelStyle())) {
								sbTr.append(colFa.getLabelStyle());
							}
							sbTr.append("\">");
							sbTr.append(colFa.getLabelName());
							sbTr.append("</label>");
							sbTr.append("<div class=\"");
							// 字段样式
							if (colFa.getFieldStyle() != null
									&& !"".equals(colFa.getFieldStyle())) {
								sbTr.append(colFa.getFieldStyle());
							}
							sbTr.append("\">");
							sbTr.append(this.getField(colFa, mode));
							if ("1".equals(colFa.getMustInput())
									&& !this.isQuery(mode)) {
								sbTr.append("<i class=\"mustinput\">*</i>");
							}
							if (colFa.getUnit() != null
									&& !"".equals(colFa.getUnit())) {

								sbTr.append("<i class=\"unit\">"
										+ colFa.getUnit() + "</i>");
							}
							sbTr.append("</div>");
							sbTr.append("</div>");
							isEmpty = true;
						}

						sbTr.append("</td>");
					}
				} else {
					sbTr.append("<td></td>");
				}
			}

			sbTr.append("</tr>");
			if (isEmpty) {
				sb.append(sbTr.toString());
			}
		}
		// Hidden fields are added only when mode is non-null and not query.
		if (mode != null && !mode.equals("query"))
			sb.append(this.getHiddenHtml(hiddenList));
		sb.append("</tbody></table>");
		return sb;
	}

     /**
     * 固定单元表单解析
     * 
     * @param fd
     * @return StringBuffer
     * @exception Exception
     */
	public StringBuffer getFormHtmlRecord(FormData fd, String mode) throws Exception { // 记录
		// Renders a read-only record card. Each value is text from getFieldVaue in a large bold
		// span named after the field, with its unit beside it, and the only inputs are the hidden
		// fields. Only display codes 1 to 3 emit cells, so unclaimed slots and placeholders emit
		// nothing.
		this.mode = mode;
		StringBuffer sb = new StringBuffer();
		FormActive[][] formActives = intiFormActives2(fd);
		List<FormActive> hiddenList = this.getHiddenList(fd);
		
		
		
		if("true".equals(fd.getFormTitleShowFlag())){
			sb.append(" <div class=\"infoTitle\">");
			sb.append("<span>");
			sb.append(fd.getTitle());
			sb.append("</span>");
			sb.append("</div>");
			}
		sb.append("<table width=\"100%\" height=\"auto\" title=\"form");
		sb.append(fd.getFormId() + "\">");
		
		for (FormActive [] rowFa: formActives) {
			sb.append("<tr>");
			for (FormActive colFa : rowFa) {
				if (colFa != null) {
					if (colFa.getDisplayContent() == 1) {
						sb.append("<td");
						if(colFa.getLabelWidth()>0){
							sb.append(" style=\"width:" + colFa.getLabelWidth() + "%;\"");
						}
						sb.append(">");
						sb.append("<p class=\"font-small center\">");
						sb.append("<span class=\"theader\">");
						sb.append(colFa.getLabelName());
						sb.append("</span>");
						sb.append("</p>");
						sb.append("</td>");
					} else if (colFa.getDisplayContent() == 2) {
						sb.append("<td");
						if(colFa.getFieldWidth()>0){
							sb.append(" style=\"width:" + colFa.getFieldWidth() + "%;\"");
						}
						sb.append(">");
						sb.append("<p class=\"font-small center PdataBlock\">");
						sb.append("<span class=\"font-large bold\" name=\"" + colFa.getFieldName() + "\">");
						sb.append(this.getFieldVaue(colFa, mode));
						sb.append("</span>");
						sb.append("<span>");
						// A null unit still gives an empty span, so every value cell has the same
						// structure.
						sb.append(colFa.getUnit() != null ? colFa.getUnit() : "");
						sb.append("</span>");
						sb.append("</p>");
						sb.append("</td>");
					}else if (colFa.getDisplayContent() == 3) {
						sb.append("<td");
						if (colFa.getLabelWidth() > 0) {
							sb.append(" style=\"width:"+ colFa.getLabelWidth() + "%;\"");
						}
						sb.append(">");
						sb.append("<p class=\"font-small center\">");
						sb.append("<span class=\"theader\">");
						sb.append(colFa.getLabelName());
						sb.append("</span>");
						sb.append(" </p>");
						sb.append("<p class=\"font-small center PdataBlock\">");
						sb.append("<span class=\"font-large bold\" name=\""
								+ colFa.getFieldName() + "\">");
						sb.append(this.getFieldVaue(colFa, mode));
						sb.append("</span>");
						sb.append("<span>");
						sb.append(colFa.getUnit() != null ? colFa.getUnit()
								: "");
						sb.append("</span>");
						sb.append("</p>");
						sb.append("</td>");
					}
				}
			}
			sb.append("</tr>");
		}
		if (!"query".equals(mode))
			sb.append(this.getHiddenHtml(hiddenList));
		sb.append("</table>");
		return sb;
	}

	
    /**
    * 生成BOOTSTARP 表单格式
    * 
    * @param fd
    * @return StringBuffer
    * @exception Exception
    */
	public StringBuffer getFormHtmlBootstarp(FormData fd, String mode)	throws Exception {
		// Renders the grid from intiFormActives with Bootstrap table and form classes. Setting
		// bootstrapFlag and classStyle here changes how every builder renders afterwards,
		// including on later calls of other render methods on the same instance.
		this.mode = mode;
		bootstrapFlag = true;
		classStyle = "form-control";

		StringBuffer sb = new StringBuffer();
		FormActive[][] formActives = intiFormActives(fd);
		List<FormActive> hiddenList = this.getHiddenList(fd);

		if("true".equals(fd.getFormTitleShowFlag())){
		sb.append(" <div class=\"infoTitle\">");
		sb.append("<span>");
		sb.append(fd.getTitle());
		sb.append("</span>");
		sb.append("</div>");
		}

		sb.append("<table class=\"table table-bordered\" ");
		sb.append("title=\"form" + fd.getFormId() + "\">");
		sb.append("<tbody>");
		String anchor = "";
		boolean anchorDisplayFlag = true;
		JSONArray anchors = new JSONArray();
		Map<String, Object> fieldMap = new HashMap<String, Object>();
		// fieldMap gathers raw initial values from every grid cell and every hidden field before
		// any row is drawn, so an anchor condition can test a field placed later or a hidden one.
		for(FormActive[] rowFa : formActives){
			for(FormActive colFa : rowFa){
				if(colFa != null){
					fieldMap.put(colFa.getFieldName(), colFa.getInitValue());
					//初始表单map,
				}

			}
		}
		for(FormActive colFa : hiddenList){
			if(colFa!=null){
				fieldMap.put(colFa.getFieldName(), colFa.getInitValue());
				//初始表单map
			}
		}

		for (FormActive[] rowFa : formActives) {
			StringBuffer sbRow = new StringBuffer();
			boolean anchorLine = false;
			for (FormActive colFa : rowFa) {
				if (colFa != null) {
					// Anchor markers work as in getFormHtmlProperty2; here the lookup map also
					// includes hidden fields.
					if (colFa.getLabelStyle() != null && colFa.getLabelStyle().indexOf("anchor-start") != -1) {
						// 锚点开始
    					JSONObject jsonObj = new JSONObject();
						anchor = colFa.getFieldName() + "-anchor";
						if(colFa.getPara()!=null&&colFa.getFieldName()!=null&&!"".equals(colFa.getFieldName())&&!"".equals(colFa.getPara())){
							jsonObj.put(colFa.getFieldName(), colFa.getPara());
							anchors.add(jsonObj);
							try{
							JSONArray validateJson = JSONArray.fromObject(colFa.getPara());
							for(Object obj:validateJson){
								JSONObject validateObj = JSONObject.fromObject(obj);
								Iterator<?> iterator = validateObj.keys();
								if(iterator.hasNext()) {
									String fieldName = (String)iterator.next();
									String value = validateObj.getString(fieldName);
									if(value!=null&&!"".equals(value)){
										String fieldValue = (String)fieldMap.get(fieldName);
										if(!Arrays.asList(value.split("\\|")).contains(fieldValue)){
											anchorDisplayFlag = false;
    										fieldDisabledFlag = false;
										}
									}
								}
							}
							}catch(Exception e){
								System.out.println(colFa.getLabelName()+"锚点"+colFa.getPara()+",JSON数据格式不正确!");
								e.printStackTrace();
							}
						}
						anchorLine = true; //锚点行
						break;
					}else if(colFa.getLabelStyle() != null && colFa.getLabelStyle().indexOf("anchor-end") != -1){
						// 锚点结束
						anchor = "";
						anchorLine = true; //锚点行
						anchorDisplayFlag = true;
						fieldDisabledFlag = true;
						break;
					}
				}
			}

			if(!anchorLine){
        		sbRow.append("<tr");
        		if(anchor != null && !"".equals(anchor)){
        			sbRow.append(" class=\""+anchor+"\"");
        			if(!anchorDisplayFlag){
        				sbRow.append(" disabled=\"disabled\" style=\"display: none;\"");
        			}
        		}
        		sbRow.append(">");

        		for (FormActive colFa : rowFa) {
        			if (colFa != null) {
        				// Label cell: the alignment goes in as a CSS class (left, center, right or
        				// nothing), and outside query mode a red star precedes mandatory labels.
        				if (colFa.getDisplayContent() == 1) {
        					sbRow.append("<td class=\"tdlable");
        					
        					sbRow.append(" "+getTextAlign(colFa.getLabelAlign())+"\"");
        					sbRow.append(" colspan=\"" + colFa.getLabelColSpan() + "\" rowspan=\""+ colFa.getRowSpan() + "\"");
        					if (colFa.getLabelWidth() > 0) {sbRow.append(" style=\"width:"+ colFa.getLabelWidth() + "%;\"");}
        					sbRow.append(">");
        					sbRow.append("<label class=\"control-label");
        					if (colFa.getLabelStyle() != null && !"".equals(colFa.getLabelStyle())) {
        						sbRow.append(" " + colFa.getLabelStyle());
        					}
        					sbRow.append(" "+"\">");
        					if ("1".equals(colFa.getMustInput()) && !this.isQuery(mode)) {
        						sbRow.append("<font color=\"#FF0000\">*</font>");
        					}

        					sbRow.append(colFa.getLabelName());
        					sbRow.append("</label>");
        					sbRow.append("</td>");
        				} else if (colFa.getDisplayContent() == 2) {
        					sbRow.append("<td class=\"tdvalue "); // 字段样式

        					if (colFa.getFieldStyle() != null && !"".equals(colFa.getFieldStyle())) {
        						sbRow.append(" " + colFa.getFieldStyle());
        					}
        					sbRow.append(" "+getTextAlign(colFa.getLabelAlign())+"\"");

        					sbRow.append(" colspan=\"" + colFa.getFieldColSpan() + "\" rowspan=\""+ colFa.getRowSpan() + "\"");
        					if (colFa.getLabelWidth() > 0) {
        						sbRow.append(" style=\"width:" + colFa.getFieldWidth() + "%;\"");
        					}
        					sbRow.append(">");

        					sbRow.append("<div class=\"input-group\">");

        					sbRow.append(this.getField(colFa, mode));
        					if (colFa.getUnit() != null && !"".equals(colFa.getUnit().trim())) {
        						sbRow.append("<span class=\"input-group-addon\">"+colFa.getUnit()+"</span>");
        					}
        					// For money fields (data type 12) whose para is "bigAmt", the initial
        					// value converted by BigMoneyUtil.toChinese is shown beside the
        					// control. A conversion failure is logged and leaves the span empty.
        					if(colFa.getDataType() == 12 && "bigAmt".equals(colFa.getPara())) {
        						String bigAmt = "";
        						try {
        							bigAmt = BigMoneyUtil.toChinese(colFa.getInitValue());
        						} catch (Exception e) {
        							bigAmt = "";
        							e.printStackTrace();
        						}
        						sbRow.append("<span class=\"bigAmt\">"+bigAmt+"</span>");
        					}
        					sbRow.append("</div>");
        					sbRow.append("</td>");
        				}
        			} else {
        				// Unclaimed slots emit an empty td; claimed cells with display codes other
        				// than 1 or 2 emit nothing.
        				sbRow.append("<td></td>");
        			}
        		}

        		sbRow.append("</tr>");
        		sb.append(sbRow);
			}
		}
		if(anchors!=null&&anchors.size()>0){
			sb.append("<tr disabled=\"disabled\" style=\"display: none;\">");
			sb.append("<input type=\"hidden\" name=\"anchors_value\" disabled=\"disabled\"");
			sb.append(" value=\""+anchors.toString().replaceAll("\"", "'")+"\"");
			sb.append(">");
			sb.append("</tr>");
		}
		sb.append("</tbody>");
		sb.append("</table>");
		// The hidden fields and formId go after the table in a hidden-content div and are written
		// in every mode; in query mode getBaseFieldHtml turns the hidden fields into plain text.
		sb.append("<div class=\"hidden-content\">");
		sb.append(this.getHiddenHtml(hiddenList));
		sb.append("<input type=\"hidden\" name=\"formId\" value=\"" + fd.getFormId() + "\">");
		sb.append("</div>");
		return sb;
	}

	/**
	 * 拼表单HTML格式
	 * 
	 * @param fa
	 * @return String
	 */
	public String getField(FormActive fa, String mode) {
		// Builds the editable control for one field by its field type. Option-based types first
		// gather an OptionsList array and pass it to the select, radio or checkbox builder. Type
		// 10 and any type not listed give an empty string. Setting mode here lets the method be
		// called without a render method.
		this.mode = mode;

		int fieldType = fa.getFieldType();
		StringBuffer results = new StringBuffer();
		if (1 == fieldType) {
			results.append(this.getBaseFieldHtml(fa, "text"));
		} else if (2 == fieldType) { // 数据字典
			// Type 2: the dictionary key is the field's fieldSize as a string.
			OptionsList[] options = optionService.getOptions(String.valueOf(fa
					.getFieldSize()));
			results.append(this.getSelectHtml(fa, options));
		} else if (21 == fieldType) { // 数据字典 带空
			OptionsList[] options = optionService.getOptions(String.valueOf(fa.getFieldSize()));
			OptionsList[] optionsNew = null;
			// Type 21 prepends a blank entry with empty value and label. For example, three
			// dictionary entries become four, with the blank one first. With no entries the array
			// stays null, and getSelectHtml receives null.
			if (options != null && options.length > 0) {
				OptionsList emptyItem = new OptionsList();
				emptyItem.setOptionLabel("");// 空,表示没有匹配的数据
				emptyItem.setOptionValue("");
				optionsNew = new OptionsList[options.length + 1];
				optionsNew[0] = emptyItem;
				for (int i = 1; i < optionsNew.length; i++) {
					optionsNew[i] = options[i - 1];
				}
			}
			results.append(this.getSelectHtml(fa, optionsNew));
		} else if (22 == fieldType) { // 配置
			// Type 22 parses its options from the field's para through getOptions; an empty result
			// becomes an empty array.
			List<?> options = this.getOptions(fa.getPara());
			OptionsList[] optionsNew = null;
			if (options == null || options.size() == 0) {
				optionsNew = new OptionsList[0];
			} else {
				optionsNew = (OptionsList[]) options
						.toArray(new OptionsList[options.size()]);
			}
			results.append(this.getSelectHtml(fa, optionsNew));
		} else if (7 == fieldType) { // 查询其他表数据
			// Type 7 asks formService for options by para. There is no catch here, so an exception
			// reaches the caller, unlike types 32 and 33.
			List<?> optionList = formService.getOtherOption(fa.getPara());
			OptionsList[] optionsArray = (OptionsList[]) optionList
					.toArray(new OptionsList[optionList.size()]);

			results.append(this.getSelectHtml(fa, optionsArray));
		} else if (8 == fieldType || 81 == fieldType) {    // 表单自带选项
			// Types 8 and 81 use the option list carried by the field itself; without one the cell
			// holds only &nbsp. getSelectHtml adds a blank first option for type 8 only.
			List<OptionsList> tmpList = fa.getOptionArray();
			if (tmpList != null) {
				OptionsList[] optionsArray = (OptionsList[]) tmpList
						.toArray(new OptionsList[tmpList.size()]);
				results.append(this.getSelectHtml(fa, optionsArray));
			} else {
				results.append("&nbsp");
			}
		} else if (3 == fieldType) {   // checkbox
			// Checkbox types: 3 takes options from the dictionary, 31 from the field's own list,
			// and 32 from a formService query, with an empty control on failure.
			OptionsList[] optionCheck = optionService.getOptions(String.valueOf(fa.getFieldSize()));
			results.append(this.getCheckboxHtml(fa, optionCheck));
		} else if (31 == fieldType) { // checkbox other 数组登记
			List<?> tmpListCk = fa.getOptionArray();
			if (tmpListCk != null) {
				OptionsList[] optionsArray = (OptionsList[]) tmpListCk
						.toArray(new OptionsList[tmpListCk.size()]);
				results.append(this.getCheckboxHtml(fa, optionsArray));
			} else {
				results.append(this.getCheckboxHtml(fa, null));
			}
		} else if (32 == fieldType) { // 数据库 checkbox other 查询表
			try {
				// 配置查询字段
				List<?> optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				results.append(this.getCheckboxHtml(fa, optionsArray));
			} catch (Exception ex1) {
				results.append(this.getCheckboxHtml(fa, null));
				ex1.printStackTrace();
			}

		} else if (33 == fieldType) { // 数据库 数据other 带空
			// Type 33 mirrors 21 using query options; any failure is logged and the select is
			// rendered from null options.
			try {
				List<?> optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				OptionsList[] optionsNewArray = null;
				if (optionsArray != null && optionsArray.length > 0) {
					OptionsList emptyItem = new OptionsList();
					emptyItem.setOptionLabel("");// 空,表示没有匹配的数据
					emptyItem.setOptionValue("");
					optionsNewArray = new OptionsList[optionsArray.length + 1];
					optionsNewArray[0] = emptyItem;
					for (int i = 1; i < optionsNewArray.length; i++) {
						optionsNewArray[i] = optionsArray[i - 1];
					}
				}
				results.append(this.getSelectHtml(fa, optionsNewArray));
			} catch (Exception ex1) {
				results.append(this.getSelectHtml(fa, null));
				ex1.printStackTrace();
			}
		} else if (4 == fieldType) {    // RADIO
			// Radio types: 4 takes options from the dictionary and 41 from the para options.
			OptionsList[] optionRadio = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			results.append(this.getRadioHtml(fa, optionRadio));
		} else if (41 == fieldType) { //配置 radio 
			List<?> optionsR = this.getOptions(fa.getPara());
			OptionsList[] optionsNewR = null;
			if (optionsR.size() != 0) {
				optionsNewR = (OptionsList[]) optionsR
						.toArray(new OptionsList[optionsR.size()]);
			} else {
				optionsNewR = new OptionsList[0];
			}
			results.append(this.getRadioHtml(fa, optionsNewR));
		} else if (5 == fieldType) { // 备注
			// Type 5 renders a textarea with the current classStyle; types 6 (password) and 9
			// (file) reuse the plain input builder with another input type.
			results.append(this.getTextareaHtml(fa, this.classStyle));
		} else if (6 == fieldType) { // 密码
			results.append(this.getBaseFieldHtml(fa, "password"));
		} else if (9 == fieldType) { // 文件
			results.append(this.getBaseFieldHtml(fa, "file"));// file
		} else if (10 == fieldType) {
			; // 不生成控件
		} else if (91 == fieldType) { // 电话号码
			// Telephone inputs: type 91 renders two parts and type 92 three, through
			// getTelFieldHtml.
			results.append(this.getTelFieldHtml(fa, "text", 2));
		} else if (92 == fieldType) { // 三段式电话号码
			results.append(this.getTelFieldHtml(fa, "text", 3));
		} else if (99 == fieldType) { // 隐藏域
			results.append(this.getBaseFieldHtml(fa, "hidden"));
		}

		return results.toString();
	}

	/**
	 * Returns the text to show for a field's value. By default this is the raw initial value; type
	 * 1 gets number formatting, option-based types get the matching option label, and checkbox
	 * types get a " | "-joined label list. Types without a branch, such as 5 or 9, return the
	 * initial value unchanged and unescaped, null included.
	 */
	public String getFieldVaue(FormActive fa, String mode) {
		this.mode = mode;
		int fieldType = fa.getFieldType();
		String results = fa.getInitValue();
		if (1 == fieldType) {
			// Type 1 goes through decimalFormatVal, which formats the numeric data types and
			// HTML-escapes everything else.
			results = this.decimalFormatVal(fa);
		} else if (2 == fieldType) {
			OptionsList[] options = optionService.getOptions(String.valueOf(fa
					.getFieldSize()));
			results = getValueForOption(results, options);
		} else if (21 == fieldType) {
			OptionsList[] options = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			OptionsList[] optionsNew = null;
			if (options != null && options.length > 0) {
				OptionsList emptyItem = new OptionsList();
				emptyItem.setOptionLabel("");// 空,表示没有匹配的数据
				emptyItem.setOptionValue("");
				optionsNew = new OptionsList[options.length + 1];
				optionsNew[0] = emptyItem;
				for (int i = 1; i < optionsNew.length; i++) {
					optionsNew[i] = options[i - 1];
				}
			}
			results = getValueForOption(results, optionsNew);
		} else if (22 == fieldType) {
			List<?> options = this.getOptions(fa.getPara());
			OptionsList[] optionsNew = null;
			if (options == null || options.size() == 0) {
				optionsNew = new OptionsList[0];
			} else {
				optionsNew = (OptionsList[]) options
						.toArray(new OptionsList[options.size()]);
			}
			results = getValueForOption(results, optionsNew);
		} else if (7 == fieldType) {
			List<?> optionList = formService.getOtherOption(fa.getPara());
			OptionsList[] optionsArray = (OptionsList[]) optionList
					.toArray(new OptionsList[optionList.size()]);
			results = getValueForOption(results, optionsArray);
		} else if (8 == fieldType || 81 == fieldType) {
			// When the field carries no option list, the raw value is kept.
			List<?> tmpList = fa.getOptionArray();
			if (tmpList != null) {
				OptionsList[] optionsArray = (OptionsList[]) tmpList
						.toArray(new OptionsList[tmpList.size()]);
				results = getValueForOption(results, optionsArray);
			}
		} else if (3 == fieldType) {
			OptionsList[] optionCheck = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			results = getCheckboxValue(results, optionCheck);
		} else if (31 == fieldType) { // checkbox other 数组登记
			List<?> tmpListCk = fa.getOptionArray();
			if (tmpListCk != null) {
				OptionsList[] optionsArray = (OptionsList[]) tmpListCk
						.toArray(new OptionsList[tmpListCk.size()]);
				results = getCheckboxValue(results, optionsArray);
			}
		} else if (32 == fieldType) { // checkbox other 查询表
			try {
				List<?> optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				// A failed query is swallowed here, leaving the raw value.
				results = getCheckboxValue(results, optionsArray);
			} catch (Exception ex1) {
			}
		} else if (33 == fieldType) { // 数据库 数据other 带空
			try {
				List<?> optionList = formService.getOtherOption(fa.getPara());
				OptionsList[] optionsArray = (OptionsList[]) optionList
						.toArray(new OptionsList[optionList.size()]);
				OptionsList[] optionsNewArray = null;
				if (optionsArray != null && optionsArray.length > 0) {
					OptionsList emptyItem = new OptionsList();
					emptyItem.setOptionLabel("");// 空,表示没有匹配的数据
					emptyItem.setOptionValue("");
					optionsNewArray = new OptionsList[optionsArray.length + 1];
					optionsNewArray[0] = emptyItem;
					for (int i = 1; i < optionsNewArray.length; i++) {
						optionsNewArray[i] = optionsArray[i - 1];
					}
				}
				results = getValueForOption(results, optionsArray);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		} else if (4 == fieldType) {
			OptionsList[] optionRadio = optionService.getOptions(String
					.valueOf(fa.getFieldSize()));
			results = getValueForOption(results, optionRadio);
		} else if (41 == fieldType) {  //配置  radio
			List<?> optionsR = this.getOptions(fa.getPara());
			OptionsList[] optionsNewR = null;
			if (optionsR.size() != 0) {
				optionsNewR = (OptionsList[]) optionsR
						.toArray(new OptionsList[optionsR.size()]);
			} else {
				optionsNewR = new OptionsList[0];
			}
			results = getValueForOption(results, optionsNewR);
		}
		return results;
	}

	/*
	 * 将选项值转换为显示标签
	 */
	public String getValueForOption(String value, OptionsList[] options){
		// Linear search for the first option whose value equals the input; its label is returned,
		// otherwise the input comes back unchanged. For example, options ("1","Yes") and
		// ("2","No") map "2" to "No" and "7" to "7". Null options also return the input.
		if(options!=null){
			for(int i=0;i<options.length;i++){
				if(options[i].getOptionValue().equals(value)){
					value=options[i].getOptionLabel();
					return value;
				}
			}
		}
		return value;
	}
	
	/**
	 * 隐藏域HTML格式
	 * 
	 * @param hiddenList
	 * @return String
	 * @exception Exception
	 */
	public String getHiddenHtml(List<FormActive> hiddenList) throws Exception {
		// Each listed field goes through getBaseFieldHtml as a hidden input, which in query mode
		// writes the value as text instead. getFormHtmlProperty2, getFormHtmlNewForm and
		// getFormHtmlRecord therefore skip this call in query mode.
		StringBuffer results = new StringBuffer();
		for (FormActive fa : hiddenList) {
			results.append(this.getBaseFieldHtml(fa, "hidden"));
		}
		return results.toString();
	}

	/**
	 * 根据LABEL,和FIELD位置转二维数组
	 * 
	 * @param form
	 * @return FormActive[][]
	 * @exception Exception
	 */
	public FormActive[][] intiFormActives(FormData form) throws Exception {
		// Places each visible field into a grid sized by getMaxRow and getMaxCol. A span's cells
		// are first filled with fresh merged FormActive objects; the top-left cell then gets
		// merged false and display code 1 (label) or 2 (value). Types 99 and 90 are left out, and
		// a field whose target area is already taken is skipped without error.
		int maxRow = getMaxRow(form);
		int maxCol = getMaxCol(form);

		FormActive[] tmps = form.getFormActives();
		FormActive[][] cellArray = new FormActive[maxRow][maxCol];
		for (FormActive formActive : tmps) {
			int row = formActive.getRow();
			int rowSpan = formActive.getRowSpan();
			int labelCol = formActive.getLabelCol();
			int fieldCol = formActive.getFieldCol();
			int labelColSpan = formActive.getLabelColSpan();
			int fieldColSpan = formActive.getFieldColSpan();
			int selRange = formActive.getSelRange();
			int fieldType = formActive.getFieldType();
			String horVer = formActive.getHorVer();
			if (fieldType != 99
					&& fieldType != 90) {
				switch (selRange) {
				case 0: // LABEL & FIELD
					// Vertical layout ("1"): the label goes on row-1 and the value one row below,
					// shifted left by the label span so it sits under the label. For example, row
					// 1, labelCol 1, labelColSpan 1 and fieldCol 2 put the label at [0][0] and the
					// value at [1][0]. The pair is placed only when fieldCol is at least labelCol
					// plus labelColSpan.
					if ("1".equals(horVer)) { // 竖排
						if ((labelCol + labelColSpan) <= fieldCol) {
							if (!isRepeat(cellArray, row - 1, rowSpan,
									labelCol - 1, labelColSpan)) {
								if (!isRepeat(cellArray, row, rowSpan, fieldCol
										- 1
										- labelColSpan, fieldColSpan)) {
									setMergeCell(cellArray, row - 1, rowSpan,
											labelCol - 1, labelColSpan);
									// The label cell is the fresh merged object with the label
									// copied over, while the value cell holds the original
									// FormActive. The value's display code is therefore set on the
									// form's own object and stays set after this call.
									cellArray[row - 1][labelCol - 1]
											.copyLabel(formActive);
									cellArray[row - 1][labelCol - 1]
											.setDisplayContent(1);
									cellArray[row - 1][labelCol - 1]
											.setMerged(false);
									setMergeCell(cellArray, row, rowSpan,
											fieldCol - 1 - labelColSpan,
											fieldColSpan);
									cellArray[row][fieldCol - 1 - labelColSpan] = formActive;
									cellArray[row][fieldCol - 1 - labelColSpan]
											.setDisplayContent(2);
									cellArray[row][fieldCol - 1 - labelColSpan]
											.setMerged(false);
								}
							}
						}
					} else { // 横排
						// Horizontal layout: label and value share the row, each at its own
						// column. For example, row 2, labelCol 1 and fieldCol 2 fill [1][0] and
						// [1][1].
						if ((labelCol + labelColSpan) <= fieldCol) {
							if (!isRepeat(cellArray, row - 1, rowSpan,
									labelCol - 1, labelColSpan)) {
								if (!isRepeat(cellArray, row - 1, rowSpan,
										fieldCol - 1, fieldColSpan)) {
									setMergeCell(cellArray, row - 1, rowSpan,
											labelCol - 1, labelColSpan);
									cellArray[row - 1][labelCol - 1]
											.copyLabel(formActive);
									cellArray[row - 1][labelCol - 1]
											.setDisplayContent(1);
									cellArray[row - 1][labelCol - 1]
											.setMerged(false);
									setMergeCell(cellArray, row - 1, rowSpan,
											fieldCol - 1, fieldColSpan);
									cellArray[row - 1][fieldCol - 1] = formActive;
									cellArray[row - 1][fieldCol - 1]
											.setDisplayContent(2);
									cellArray[row - 1][fieldCol - 1]
											.setMerged(false);
								}
							}
						}
					}
					break;
				case 1: // LABEL
					// selRange 1 places only the label and 2 only the value, both as the original
					// object; any other selRange places nothing.
					if (!isRepeat(cellArray, row - 1, rowSpan, labelCol - 1,
							labelColSpan)) {
						setMergeCell(cellArray, row - 1, rowSpan, labelCol - 1,
								labelColSpan);
						cellArray[row - 1][labelCol - 1] = formActive;
						cellArray[row - 1][labelCol - 1].setDisplayContent(1);
						cellArray[row - 1][labelCol - 1].setMerged(false);
					}
					break;
				case 2: // FIELD
					if (!isRepeat(cellArray, row - 1, rowSpan, fieldCol - 1,
							fieldColSpan)) {
						setMergeCell(cellArray, row - 1, rowSpan, fieldCol - 1,
								fieldColSpan);
						cellArray[row - 1][fieldCol - 1] = formActive;
						cellArray[row - 1][fieldCol - 1].setDisplayContent(2);
						cellArray[row - 1][fieldCol - 1].setMerged(false);
					}
					break;
				}
			}

		}
		return cellArray;
	}

	/**
	 * 根据LABEL,和FIELD位置转二维数组 新版
	 * 
	 * @param form
	 * @return FormActive[][]
	 * @exception Exception
	 */
	public FormActive[][] intiFormActives2(FormData form) throws Exception {
		// Same placement as intiFormActives except for vertical pairs. A vertical pair becomes one
		// cell with display code 3 holding the original object, plus placeholder cells (code 4) in
		// the rows right below its span, which are the extra rows getMaxRow reserves. For example,
		// row 2 with rowSpan 1 puts the pair at [1][labelCol-1] and the placeholder at
		// [2][labelCol-1].
		int maxRow = getMaxRow(form);
		int maxCol = getMaxCol(form);

		FormActive[] tmps = form.getFormActives();
		FormActive[][] cellArray = new FormActive[maxRow][maxCol];
		for (FormActive formActive : tmps) {
			int row = formActive.getRow();
			int labelCol = formActive.getLabelCol();
			int fieldCol = formActive.getFieldCol();
			int labelColSpan = formActive.getLabelColSpan();
			int fieldColSpan = formActive.getFieldColSpan();
			int selRange = formActive.getSelRange();
			int fieldType = formActive.getFieldType();
			int rowSpan = formActive.getRowSpan();
			String horVer = formActive.getHorVer();
			if (fieldType != 99
					&& fieldType != 90) {
				switch (selRange) {
				case 0: // LABEL & FIELD
					if ("1".equals(horVer)) { // 竖排
						if (!isRepeat(cellArray, row - 1, rowSpan, labelCol - 1,
								labelColSpan)) {
							setMergeCell(cellArray, row - 1, rowSpan,
									labelCol - 1, labelColSpan);
							cellArray[row - 1][labelCol - 1] = formActive;
							cellArray[row - 1][labelCol - 1].setDisplayContent(3);
							cellArray[row - 1][labelCol - 1].setMerged(false);

							// setMergeCell2 fills the placeholder area; the first placeholder is
							// then unmerged, so getFormHtmlProperty2 emits one empty td for it.
							setMergeCell2(cellArray, row + rowSpan - 1, rowSpan,
									labelCol - 1, labelColSpan);
							cellArray[row + rowSpan - 1][labelCol - 1]
									.setDisplayContent(4);
							cellArray[row + rowSpan - 1][labelCol - 1]
									.setMerged(false);
						}
						
					} else { // 横排
						if (!isRepeat(cellArray, row - 1, rowSpan, labelCol - 1,
								labelColSpan)) {
								setMergeCell(cellArray, row - 1, rowSpan,
										labelCol - 1, labelColSpan);
								// Horizontal label cells also receive the field name, which
								// getFormHtmlNewForm reads in its null-name test and its lableName
								// attribute.
								cellArray[row - 1][labelCol - 1]
										.copyLabel(formActive);
								cellArray[row - 1][labelCol - 1]
										.setFieldName(formActive.getFieldName());
								cellArray[row - 1][labelCol - 1]
										.setDisplayContent(1);
								cellArray[row - 1][labelCol - 1]
										.setMerged(false);

								setMergeCell(cellArray, row - 1, rowSpan,
										fieldCol - 1, fieldColSpan);
								cellArray[row - 1][fieldCol - 1] = formActive;
								cellArray[row - 1][fieldCol - 1]
										.setDisplayContent(2);
								cellArray[row - 1][fieldCol - 1].setMerged(false);
							}
					}
					break;
				case 1: // LABEL
					if (!isRepeat(cellArray, row - 1, rowSpan, labelCol - 1,
							labelColSpan)) {
						setMergeCell(cellArray, row - 1, rowSpan, labelCol - 1,
								labelColSpan);
						cellArray[row - 1][labelCol - 1] = formActive;
						cellArray[row - 1][labelCol - 1].setDisplayContent(1);
						cellArray[row - 1][labelCol - 1].setMerged(false);
					}
					break;
				case 2: // FIELD
					if (!isRepeat(cellArray, row - 1, rowSpan, fieldCol - 1,
							fieldColSpan)) {
						setMergeCell(cellArray, row - 1, rowSpan, fieldCol - 1,
								fieldColSpan);
						cellArray[row - 1][fieldCol - 1] = formActive;
						cellArray[row - 1][fieldCol - 1].setDisplayContent(2);
						cellArray[row - 1][fieldCol - 1].setMerged(false);
					}
					break;
				}
			}
		}
		return cellArray;
	}

	/**
	 * 获得隐藏域List
	 * 
	 * @param form
	 * @return List<FormActive>
	 * @exception Exception
	 */
	public List<FormActive> getHiddenList(FormData form) throws Exception {
		// Returns the fields of type 99 in form order; type 90 fields appear neither here nor in
		// the grid.
		List<FormActive> hiddenList = new ArrayList<FormActive>();

		FormActive[] formActives = form.getFormActives();
		for (FormActive formActive : formActives) {
			if (formActive.getFieldType() == 99) {
				hiddenList.add(formActive);
			}
		}
		return hiddenList;
	}

	/**
	 * Layout check that adds to the caller's list every field that would not appear in the grid,
	 * each with an error description. That covers hidden (99) and spare (90) fields, pairs whose
	 * label runs into the value column, areas already taken, and unknown selRange values. It only
	 * records occupancy and sets every field's display code to 0.
	 */
	@SuppressWarnings("unused")
	public List<FormActive> getHiddenAndErrorList(FormData fd,
			List<FormActive> hiddenAndError) {
		FormActive[] fas = fd.getFormActives();
		int rows = 0;
		int cols = 0;
		// 得到最大行数和列数
		for (int i = 0; i < fas.length; i++) {
			if (fas[i].getFieldType() != 99
					&& fas[i].getFieldType() != 90) {
				int tmpRow = fas[i].getRow();
				int tmpCol = fas[i].getLabelCol() > fas[i].getFieldCol() ? fas[i]
						.getLabelCol()
						: fas[i].getFieldCol();
				rows = tmpRow > rows ? tmpRow : rows;
				cols = tmpCol > cols ? tmpCol : cols;
			}
		}
		if (rows > 0 && cols > 0) { // 二维数组
			FormActive[][] cellArray = new FormActive[rows][cols];

			for (int i = 0; i < fas.length; i++) {
				FormActive cell = fas[i];
				int row = cell.getRow();
				int rowSpan = cell.getRowSpan();
				int labelCol = cell.getLabelCol();
				int fieldCol = cell.getFieldCol();
				int labelColSpan = cell.getLabelColSpan();
				int fieldColSpan = cell.getFieldColSpan();
				int validate = cell.getSelRange();
				int type = cell.getFieldType();
				cell.setDisplayContent(0);

				if (type == 99) {
					cell.setErrorDes("隐藏域(" + cell.getFieldName() + ")");
					hiddenAndError.add(cell);
				} else if (type == 90) {
					cell.setErrorDes("备用(" + cell.getFieldName() + ")");
					hiddenAndError.add(cell);
				} else {
					int maxCol = labelCol + labelColSpan > fieldCol
							+ fieldColSpan ? labelCol + labelColSpan - 1
							: fieldCol + fieldColSpan - 1;
					switch (validate) {
					case 0: // LABEL & FIELD
						if ("1".equals(cell.getHorVer())) { // 竖排
							// A pair passes only when labelCol plus labelColSpan does not exceed
							// fieldCol; labelCol 2 with span 2 and fieldCol 3 fails, since 4 is
							// greater than 3.
							if ((labelCol + labelColSpan) <= fieldCol) {
								if (!isRepeat(cellArray, row - 1, rowSpan,
										labelCol - 1, labelColSpan)
										&& !isRepeat(cellArray, row, rowSpan,
												fieldCol - 1 - labelColSpan,
												fieldColSpan)) {
									setMergeCell(cellArray, row - 1,
											rowSpan, labelCol - 1,
											labelColSpan);
									setMergeCell(cellArray, row, rowSpan,
											fieldCol - 1 - labelColSpan,
											fieldColSpan);
								} else {
									cell.setErrorDes("此区域已有值");
									hiddenAndError.add(cell);
								}
							} else {
								cell.setErrorDes("字段列次错误");
								hiddenAndError.add(cell);
							}
						} else { // 横排
							if ((labelCol + labelColSpan) <= fieldCol) {
								if (!isRepeat(cellArray, row - 1, rowSpan,
										labelCol - 1, labelColSpan)
										&& !isRepeat(cellArray, row - 1, rowSpan,
												fieldCol - 1, fieldColSpan)) {
									setMergeCell(cellArray, row - 1,
											rowSpan, labelCol - 1,
											labelColSpan);
									setMergeCell(cellArray, row - 1,
											rowSpan, fieldCol - 1,
											fieldColSpan);
								} else {
									cell.setErrorDes("此区域已有值");
									hiddenAndError.add(cell);
								}
							} else {
								cell.setErrorDes("字段列次错误");
								hiddenAndError.add(cell);
							}
						}
						break;
					case 1: // LABEL
						if (!isRepeat(cellArray, row - 1, rowSpan,
								labelCol - 1, labelColSpan)) {
							setMergeCell(cellArray, row - 1, rowSpan,
									labelCol - 1, labelColSpan);
						} else {
							cell.setErrorDes("此区域已有值");
							hiddenAndError.add(cell);
						}
						break;
					case 2: // FIELD
						if (!isRepeat(cellArray, row - 1, rowSpan,
								fieldCol - 1, fieldColSpan)) {
							setMergeCell(cellArray, row - 1, rowSpan,
									fieldCol - 1, fieldColSpan);
						} else {
							cell.setErrorDes("此区域已有值");
							hiddenAndError.add(cell);
						}
						break;
					default:
						cell.setErrorDes("跨越值错误");
						hiddenAndError.add(cell);
					}
				}
			}
		}
		// With no visible field at all, only the type 99 fields are reported.
		if (rows == 0 && cols == 0) {
			for (int i = 0; i < fas.length; i++) {
				if (fas[i].getFieldType() == 99) {
					fas[i].setErrorDes("隐藏域(" + fas[i].getFieldName() + ")");
					hiddenAndError.add(fas[i]);
				}
			}
			return hiddenAndError;
		}
		return hiddenAndError;
	}

	/**
	 * 判断是否有值
	 * 
	 * @param cellArray
	 * @param rowStart
	 * @param rowLen
	 * @param colStart
	 * @param colLen
	 * @return boolean
	 */
	private boolean isRepeat(FormActive[][] cellArray, int rowStart,
			int rowLen, int colStart, int colLen) {
		// Reports whether any slot in the rectangle is already filled, using zero-based indices
		// and rowLen rows by colLen columns from the start. The break only ends the current row's
		// scan, which does not change the result. An area beyond the grid throws
		// ArrayIndexOutOfBoundsException.
		boolean isRe = false;
		for (int j = rowStart; j < rowStart + rowLen; j++) {
			for (int k = colStart; k < colStart + colLen; k++) {
				if (cellArray[j][k] != null) {
					isRe = true;
					break;
				}
			}
		}
		return isRe;
	}

	/**
	 * 设置合并单元格
	 * 
	 * @param cellArray
	 * @param rowStart
	 * @param rowLen
	 * @param colStart
	 * @param colLen
	 * @return void
	 */
	private void setMergeCell(FormActive[][] cellArray, int rowStart,
			int rowLen, int colStart, int colLen) {
		// Fills every slot of the rectangle with a new FormActive marked merged, overwriting what
		// was there. Callers then replace or update the top-left slot and clear its merged flag.
		for (int j = rowStart; j < rowStart + rowLen; j++) {
			for (int k = colStart; k < colStart + colLen; k++) {
				cellArray[j][k] = new FormActive();
				cellArray[j][k].setMerged(true);
			}
		}
	}

	/**
	 * 设置合并单元格
	 * 
	 * @param cellArray
	 * @param rowStart
	 * @param rowLen
	 * @param colStart
	 * @param colLen
	 * @return void / 占位符定义为创建一个FormActive对象 并设置diplay==4 跳过解析..
	 */
	private void setMergeCell2(FormActive[][] cellArray, int rowStart,
			int rowLen, int colStart, int colLen) {
		// Like setMergeCell, but also gives every slot display code 4, the placeholder code that
		// getFormHtmlProperty2 uses to drop rows holding nothing else.
		for (int j = rowStart; j < rowStart + rowLen; j++) {
			for (int k = colStart; k < colStart + colLen; k++) {
				cellArray[j][k] = new FormActive();
				cellArray[j][k].setMerged(true);
				cellArray[j][k].setDisplayContent(4);
			}
		}
	}

	/**
	 * 求得最大行
	 * 
	 * @param form
	 * @return int
	 */
	public static int getMaxRow(FormData form) {
		// Largest last row that any visible field reaches, ignoring types 99 and 90. A vertical
		// field needs twice its row span because its value sits below the label. For example, row
		// 3 with rowSpan 1 reaches row 3 horizontally and row 4 vertically; an empty form gives 0.
		int maxRow = 0;
		FormActive[] tmps = form.getFormActives();
		for (FormActive fa : tmps) {
			if (fa.getFieldType() != 99
					&& fa.getFieldType() != 90) {
				if ("1".equals(fa.getHorVer())) {// 竖式
					if (fa.getRow() + 2 * fa.getRowSpan() - 1 > maxRow) {
						maxRow = fa.getRow() + 2 * fa.getRowSpan() - 1;
					}
				} else {
					if (fa.getRow() + fa.getRowSpan() - 1 > maxRow) {
						maxRow = fa.getRow() + fa.getRowSpan() - 1;
					}
				}
			}
		}
		return maxRow;
	}

	/**
	 * 求得最大列
	 * 
	 * @param form
	 * @return int
	 */
	public static int getMaxCol(FormData form) {
		// Largest last column that any visible field reaches, by selRange and layout. A horizontal
		// pair with labelCol 1, span 1, fieldCol 2 and span 2 reaches 2+2-1=3. A vertical pair's
		// value is shifted left by the label span, so labelCol 1, span 1, fieldCol 2 and span 1
		// reach 2+1-1-1=1. An unknown selRange contributes 0.
		int maxCol = 0;
		FormActive[] tmps = form.getFormActives();
		for (FormActive fa : tmps) {
			if (fa.getFieldType() != 99
					&& fa.getFieldType() != 90) {
				int tmpCol = 0;
				if ("1".equals(fa.getHorVer())) { // 竖式
					if (fa.getSelRange() == 0) { // LABEL & FIELD
						tmpCol = fa.getLabelCol() > fa.getFieldCol() ? fa
								.getLabelCol()
								+ fa.getLabelColSpan() - 1
								: fa.getFieldCol() + fa.getFieldColSpan()
										- fa.getLabelColSpan() - 1; // 横跨
					} else if (fa.getSelRange() == 1) { // LABEL
						tmpCol = fa.getLabelCol() + fa.getLabelColSpan() - 1;
					} else if (fa.getSelRange() == 2) { // FIELD
						tmpCol = fa.getFieldCol() + fa.getFieldColSpan() - 1;
					}
					if (tmpCol > maxCol) {
						maxCol = tmpCol;
					}
				} else {
					if (fa.getSelRange() == 0) { // LABEL & FIELD
						tmpCol = fa.getLabelCol() > fa.getFieldCol() ? fa
								.getLabelCol()
								+ fa.getLabelColSpan() - 1
								: fa.getFieldCol() + fa.getFieldColSpan() - 1; // 横跨
					} else if (fa.getSelRange() == 1) { // LABEL
						tmpCol = fa.getLabelCol() + fa.getLabelColSpan() - 1;
					} else if (fa.getSelRange() == 2) { // FIELD
						tmpCol = fa.getFieldCol() + fa.getFieldColSpan() - 1;
					}
					if (tmpCol > maxCol) {
						maxCol = tmpCol;
					}
				}
			}
		}
		return maxCol;
	}

	/**
	 * 获得行数
	 * 
	 * @param listElement
	 * @return int
	 * @exception Exception
	 */
	public int getRows(List<Element> listElement) throws Exception {
		// Highest "row" attribute among the elements. An empty list gives 0, and a missing or
		// non-numeric attribute throws NumberFormatException.
		int count = 0;
		for (Element e : listElement) {
			if (count < Integer.parseInt(e.attributeValue("row"))) {
				count = Integer.parseInt(e.attributeValue("row"));
			}
		}
		return count;
	}

	/**
	 * 通过datatype判断是否为金额
	 * 
	 * @param datatype
	 * @return boolean
	 */
	public boolean isMoneyType(int datatype) {
		// Data types 12 to 16 count as money; any other value gives false.
		int[] moneyTypes = { 12, 13, 14, 15, 16 };
		boolean flag = false;
		for (int tmpType : moneyTypes) {
			if (tmpType == datatype) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * The result depends only on fieldType: 1 gives the readonly attribute text, and every other
	 * type gives an empty string.
	 */
	public String getIsReadonly(int fieldType, String readonly) {
		StringBuffer results = new StringBuffer();
		if (1 == fieldType)// 只处理文本型
		{
			results.append("readonly=\"readonly\"");
		}
		return results.toString();
	}

	/**
	 * Maps scope names, ignoring case: page to 1, session to 3, application to 4. Any other value,
	 * null included, gives 2.
	 */
	public int parseScope(String scope) {
		if (scope == null) {
			scope = "request";
		}
		if (scope.equalsIgnoreCase("requst")) {
			return 2;
		} else if (scope.equalsIgnoreCase("page")) {
			return 1;
		} else if (scope.equalsIgnoreCase("session")) {
			return 3;
		} else if (scope.equalsIgnoreCase("application")) {
			return 4;
		}
		return 2;
	}

	/**
	 * Builds a select, or its read-only or query-mode substitute, for the given options. The cases
	 * are checked in order. A Bootstrap read-only field outside query mode becomes a read-only
	 * text box showing the matched label plus a hidden input carrying the value. Query mode writes
	 * the matched label followed by &nbsp. Everything else gets a full select.
	 */
	private StringBuffer getSelectHtml(FormActive fa, OptionsList[] options) {//StringBuffer
		StringBuffer results = new StringBuffer("");
		String readOnlyFlag = fa.getReadonly();
		if (bootstrapFlag && !mode.equalsIgnoreCase("query") && (readOnlyFlag != null && readOnlyFlag.equalsIgnoreCase("1"))) {
		StringBuffer displayInput = new StringBuffer("");
		StringBuffer displayNoneInput = new StringBuffer("");
		for (int i = 0; options != null && i < options.length; i++) {
			String value = options[i].getOptionValue();
			String lable = options[i].getOptionLabel();
			// Data type 3 compares values as doubles and 4 as floats, so "1.0" matches "1"; a
			// value that does not parse is skipped silently. Other types compare strings exactly,
			// and no match writes nothing.
			if (fa.getDataType() == 3 || fa.getDataType() == 4) {
				try {
					if (fa.getDataType() == 3) {
						if (Double.parseDouble(value) == Double.parseDouble(fa.getInitValue())) {
							displayInput.append("<input type=\"text\" value=\"" + lable + "\" readonly");
							if (classStyle != null && !"".equals(classStyle)) displayInput.append("class=\"" + classStyle + "\"");
							displayInput.append(">");
							displayNoneInput.append("<input type=\"hidden\" name=\"" + fa.getFieldName() + "\" value=\"" + value + "\">");
							break;
						}
					} else if (Float.parseFloat(value) == Float.parseFloat(fa.getInitValue())) {
						displayInput.append("<input type=\"text\"  value=\"" + lable + "\" readonly ");
						if (classStyle != null && !"".equals(classStyle)) displayInput.append("class=\"" + classStyle + "\"");
						displayInput.append(">");
						displayNoneInput.append("<input type=\"hidden\" name=\"" + fa.getFieldName() + "\" value=\"" + value + "\">");
						break;
					}
				} catch (Exception e) {
				}
			} else if (value.equals(fa.getInitValue())) {
				displayInput.append("<input type=\"text\" value=\"" + lable + "\" readonly ");
				if (classStyle != null && !"".equals(classStyle)) displayInput.append("class=\"" + classStyle + "\"");
				displayInput.append(">");
				displayNoneInput.append("<input type=\"hidden\" name=\"" + fa.getFieldName() + "\" value=\"" + value + "\">");
				break;
			}
		}
		results.append(displayInput);
		results.append(displayNoneInput);
		return results;
		}else if (mode.equalsIgnoreCase("query")) {
			if (options != null && options.length > 0) {
				for (int i = 0; i < options.length; i++) {
					if (fa.getDataType() == 3 || fa.getDataType() == 4) {
						try {
							if (fa.getDataType() == 3) {
								if (Double.parseDouble(options[i].getOptionValue()) == Double
										.parseDouble(fa.getInitValue())) {
									results.append(options[i].getOptionLabel());
									break;
								}
							} else {
								if (Float.parseFloat(options[i].getOptionValue()) == Float
										.parseFloat(fa.getInitValue())) {
									results.append(options[i].getOptionLabel());
									break;
								}
							}
						} catch (Exception e) {
						}
					} else if (options[i].getOptionValue().equals(
							fa.getInitValue())) {
						results.append(options[i].getOptionLabel());
						break;
					}
				}
			}
			results.append("&nbsp");
		} else {
			// Byte length of the longest label in the platform's default charset; it chooses the
			// CSS class below.
			int maxlableByteLength = 0;
			StringBuffer optionsResults = new StringBuffer("");
			if (options != null && options.length > 0) {
				// A read-only field lists only its matching option, so the browser offers no other
				// choice.
				if (fa.getReadonly()!=null&&fa.getReadonly().equalsIgnoreCase("1")) {
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (fa.getDataType() == 3 || fa.getDataType() == 4) {
							try {
								if (fa.getDataType() == 3) {
									if (Double.parseDouble(value) == Double.parseDouble(fa.getInitValue())) {
										optionsResults.append("<option value=\"" + value + "\"" + ">"+ lable + "</option>\n");
										maxlableByteLength = lable.getBytes().length;
										break;
									}
								}else {
									if (Float.parseFloat(value) == Float.parseFloat(fa.getInitValue())) {
										optionsResults.append("<option value=\"" + value + "\"" + ">"+ lable + "</option>\n");
										maxlableByteLength = lable.getBytes().length;
										break;
									}
								}
							} catch (Exception e) {}
						} else if (value.equals(fa.getInitValue())) {
							optionsResults.append("<option value=\"" + value + "\"" + ">" + lable+ "</option>\n");
							maxlableByteLength = lable.getBytes().length;
							break;

						}
					}
				} else {// 下拉框项组装
					// Only type 8 gets a leading blank option.
					if (fa.getFieldType() == 8) {
						optionsResults.append("<option value=\"\"></option>" + "\n");
					}
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						int lableByteLength = lable.getBytes().length;
						if (maxlableByteLength < lableByteLength) {
							maxlableByteLength = lableByteLength;
						}
						optionsResults.append("<option value=\"");
						optionsResults.append(value + "\"");
						if (fa.getDataType() == 3 || fa.getDataType() == 4) {
							try {
								if (fa.getDataType() == 3) {
									if (Double.parseDouble(value) == Double.parseDouble(fa.getInitValue())) {
											optionsResults.append(" selected");
									}
								} else {
									if (Float.parseFloat(value) == Float.parseFloat(fa.getInitValue())) {
										optionsResults.append(" selected");
									}
								}
							} catch (Exception e) {
							}
						} else if (value.equals(fa.getInitValue())) {
							optionsResults.append(" selected");
						}
						optionsResults.append(">" + lable + "</option>\n");
					}
				}
			} else {
				optionsResults.append("&nbsp");
			}

			results.append("<select");
			results.append(" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");

			results.append(" title=\"");
			results.append(fa.getLabelName());
			results.append("\"");

			// 设置下拉框的通用样式
			if (maxlableByteLength < 18) {

				results.append(" class=\"form_select ");
				if (this.classStyle != null && !"".equals(classStyle)) {
					results.append(this.classStyle);
				}
				results.append(" \"");
			} else if (this.classStyle != null && !"".equals(classStyle)) {
				results.append(" class=\"" + this.classStyle + "\" ");
			}

			results.append(" mustinput=\"");
			results.append(fa.getMustInput());
			results.append("\"");

			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}
			// A field styled anchor-ctrl copies the last para entry containing "anchors:" into
			// anchor-data; for example, para "id;anchors:sec1" gives anchor-data="anchors:sec1".
			if (fa.getFieldStyle() != null && fa.getFieldStyle().indexOf("anchor-ctrl") != -1 && fa.getPara() != null) {
				String anchorParam = "";
				for(String key : fa.getPara().split(";")){
					if(key.indexOf("anchors:") != -1) anchorParam = key;
				}
				if(anchorParam!=null&&!"".equals(anchorParam)){
					results.append(" anchor-data=\"");
					results.append(anchorParam);
					results.append("\"");
				}
			}

			results.append(this.getMouseEventHtml(fa));
			if(!fieldDisabledFlag){ //锚点值不可用
				results.append(" disabled=\"disabled\"");
			}

			results.append(">\n");

			results.append(optionsResults);

			results.append("</select>\n");

		}

		return results;
	}

	/**
	 * In query mode, writes just the label of the matching option. Otherwise a read-only field
	 * shows only its checked matching radio. An editable field lists every option, checks the one
	 * equal to the initial value, and inserts a br after every maxLength radios; with maxLength 3
	 * the breaks come after the third and sixth.
	 */
	private StringBuffer getRadioHtml(FormActive fa, OptionsList[] options) {//StringBuffer
		StringBuffer results = new StringBuffer("");
		int maxLen = fa.getMaxLength();
		if (mode.equalsIgnoreCase("query")) {
			if (options != null) {
				for (int i = 0; i < options.length; i++) {
					if (options[i].getOptionValue().equals(fa.getInitValue())) {
						results.append(options[i].getOptionLabel());
						break;
					}
				}
			}
		} else {
			if (options != null && options.length > 0) {
				if (fa.getReadonly()!=null&&fa.getReadonly().equalsIgnoreCase("1")) {
					for (int i = 0; i < options.length; i++) {
						String value = options[i].getOptionValue();
						String lable = options[i].getOptionLabel();
						if (value.equals(fa.getInitValue())) {
							results.append(" <input type=\"radio\" title=\""+fa.getLabelName()+"\""
									+"  name=\"" + fa.getFieldName()
									+ "\" value=\"" + value + "\""
									+ " dataValue=\"" + lable + "\""
									+ " checked" + " >"
									+ " " + lable
									+ "\n");
							break;
						}
					}
				} else {
					for (int i = 0; i < options.length; i++) {
						results.append(" <input type=\"radio\"");
						results.append(" name=\"");
						results.append(fa.getFieldName());
						results.append("\"");
						results.append(" title=\"");
						results.append(fa.getLabelName());
						results.append("\"");
						results.append(" mustinput=\"");
						results.append(fa.getMustInput());
						results.append("\"");
						results.append(" dataType=\"");
						results.append(fa.getDataType());
						results.append("\"");
						results.append(" dataValue=\"");
						results.append(options[i].getOptionLabel());
						results.append("\"");
						if(!fieldDisabledFlag){ //锚点值不可用
							results.append(" disabled=\"disabled\"");
						}
						if (fa.getMaxLength() > 0) {
							results.append(" maxlength=\"");
							results.append(fa.getMaxLength());
							results.append("\"");
						}
						results.append(" value=\"");
						results.append(options[i].getOptionValue() + "\"");

						results.append(this.getMouseEventHtml(fa));

						if (options[i].getOptionValue().equals(fa.getInitValue())) {
							results.append(" checked");
						}
						results.append("> " + options[i].getOptionLabel()+ "\n");
						if (maxLen != 0 && (i + 1) % maxLen == 0) {
							results.append("<br>");
						}
					}
				}
			} else {
				results.append("&nbsp");
			}
		}
		return results;
	}

	/**
	 * Writes one checkbox per option, reading the initial value as a "|"-separated list of checked
	 * values. A null initial value is replaced by "" on the field object itself.
	 */
	private StringBuffer getCheckboxHtml(FormActive fa, OptionsList[] options) {//StringBuffer
		StringBuffer results = new StringBuffer("");
		int maxLen = fa.getMaxLength();
		if (fa.getInitValue() == null) {
			fa.setInitValue("");
		}
		if (options != null && options.length > 0) {
			for (int i = 0; i < options.length; i++) {

				results.append(" <input type=\"checkbox\"");
				results.append(" name=\"");
				results.append(fa.getFieldName());
				results.append("\"");

				results.append(" title=\"");
				results.append(fa.getLabelName());
				results.append("\"");
				results.append(" mustinput=\"");
				results.append(fa.getMustInput());
				results.append("\"");
				if(!fieldDisabledFlag){ //锚点值不可用
					results.append(" disabled=\"disabled\"");
				}
				if (fa.getMaxLength() > 0) {
					results.append(" maxlength=\"");
					results.append(fa.getMaxLength());
					results.append("\"");
				}

				results.append(" dataType=\"");
				results.append(fa.getDataType());
				results.append("\"");

				results.append(" dataValue=\"");
				results.append(options[i].getOptionLabel());
				results.append("\"");

				results.append(" value=\"");
				results.append(options[i].getOptionValue() + "\"");

				results.append(this.getMouseEventHtml(fa));

				// A box is checked when the value list contains "|v|", starts with "v|", or is
				// exactly v with no "|". For example, "A|B|" checks A through the prefix test and
				// B through the inner test, and a plain "A" checks A through the equality test.
				if (fa.getInitValue().indexOf(
						"|" + options[i].getOptionValue() + "|") > -1) {
					results.append(" checked");
				} else if (fa.getInitValue().startsWith(
						options[i].getOptionValue() + "|")) {
					results.append(" checked");
				} else if (!"".equals(fa.getInitValue()) && fa.getInitValue().indexOf("|") == -1 && fa.getInitValue().equals(options[i].getOptionValue())) {
					results.append(" checked");
				}

				// In query mode or for read-only fields, the onclick handler inverts the state
				// again after each click, so the box keeps its state.
				if (mode.equalsIgnoreCase("query")) {
					results.append(" onclick=\"this.checked=!checked;\" ");
				} else {
					if (fa.getReadonly()!=null&&fa.getReadonly().equalsIgnoreCase("1")) {
						results.append(" onclick=\"this.checked=!checked;\" ");
					}
				}
				results.append("> " + options[i].getOptionLabel() + "\n");
				if (maxLen != 0 && (i + 1) % maxLen == 0) {
					results.append("<br>");
				}

			}
		} else {
			results.append("&nbsp");
		}
		return results;
	}

	/**
	 * Turns a "|"-separated value list into labels joined by " | ". For example, "A|B" with A as
	 * Apple and B as Banana gives "Apple | Banana", and an unknown value leaves an empty segment,
	 * so "A|Z" gives "Apple | ". Null or empty input gives "".
	 */
	private String getCheckboxValue(String values, OptionsList[] options) {
		StringBuffer results = new StringBuffer("");

		if (values != null && !"".equals(values)) {
			String[] value = values.split("\\|");
			int len = value.length;
			for (int i = 0; i < len; i++) {

				if (options != null && options.length > 0) {
					for (int j = 0; j < options.length; j++) {
						if (options[j].getOptionValue().equals(value[i])) {
							results.append(options[j].getOptionLabel());
						}
					}
				}

				if (i != len - 1)
					results.append(" | ");
			}
		}
		return results.toString();
	}

	/**
	 * Query mode writes the value through Tools.htmlcode followed by &nbsp, or nothing for a null
	 * value. Otherwise it writes a textarea with cols from fieldSize and rows from
	 * getTextAreaFieldRows, and the escaped initial value as its content.
	 */
	private StringBuffer getTextareaHtml(FormActive fa, String classStyle) {//StringBuffer
		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {
			if (fa.getInitValue() != null) {
				results.append(ts.htmlcode(fa.getInitValue()) + "&nbsp");
			}
		} else {
			results.append("<textarea");
			if (classStyle != null && !"".equals(classStyle)) {
				results.append(" class=\"" + classStyle + "\"");
			}
			if (fa.getAlt() != null && !"".equals(fa.getAlt())) {
				results.append(" placeholder=\"" + fa.getAlt() + "\"");
			}
			results.append(" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");

			results.append(" title=\"");
			results.append(fa.getLabelName());
			results.append("\"");

			results.append(" mustinput=\"");
			results.append(fa.getMustInput());
			results.append("\"");

			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}

			results.append(" dataType=\"");
			results.append(fa.getDataType());
			results.append("\"");

			if (fa.getFieldSize() != null && !fa.getFieldSize().trim().equalsIgnoreCase("")) {
				results.append(" cols=\"");
				results.append(fa.getFieldSize());
				results.append("\"");
			}
			if (fa.getTextAreaFieldRows() != null && !fa.getTextAreaFieldRows().trim().equalsIgnoreCase("")) {
				results.append(" rows=\"");
				results.append(fa.getTextAreaFieldRows());
				results.append("\"");
			}

			results.append(this.getMouseEventHtml(fa));
			
			if (fa.getReadonly()!=null&&fa.getReadonly().equalsIgnoreCase("1"))
			results.append(" readonly");
			
			if(!fieldDisabledFlag){ //锚点值不可用
				results.append(" disabled=\"disabled\"");
			}
			results.append(">");

			if (fa.getInitValue() != null)
				results.append(escapeHtml(fa.getInitValue()));

			results.append("</textarea>");

		}

		return results;
	}

	/**
	 * Builds the event and class attributes shared by the controls. Configured handlers come
	 * first, followed by the built-in calls. func_uior_valTypeImm always runs on blur. resetTimes
	 * (blur) and selectInput (focus) are added for data types 1, 2, 3, 4, 8, 9 and 12. Textareas
	 * (type 5) get character-count calls, money type 12 gets toMoney on key-up, and enterKey is
	 * the default for mousedown and keydown.
	 */
	private StringBuffer getMouseEventHtml(FormActive fa) {//StringBuffer
		StringBuffer results = new StringBuffer("");

		// Unless both a calculation and a calculation type are set, no onCalculation call is
		// added.
		if (fa.getCalculation() == null || fa.getCalculation().equalsIgnoreCase("") || fa.getCalculationType() == null
				|| fa.getCalculationType().equalsIgnoreCase("")) {
			if (fa.getOnblur() != null && !fa.getOnblur().equalsIgnoreCase("")) {
				results.append(" onBlur=\"");
				results.append(fa.getOnblur()).append(";");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2 || fa.getDataType() == 3 ||

				fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("resetTimes();");
				}
				if (fa.getFieldType() == 5) {
					results.append("hideCharsInfo(this);");
				}
				results.append("\"");
			} else {
				results.append(" onBlur=\"");
				results.append("func_uior_valTypeImm(this);");
				if (fa.getDataType() == 1 || fa.getDataType() == 2 || fa.getDataType() == 3 ||

				fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("resetTimes();");
				}
				if (fa.getFieldType() == 5) {
					results.append("hideCharsInfo(this);");
				}
				results.append("\"");
			}

			if (fa.getOnchange() != null && !fa.getOnchange().equalsIgnoreCase("")) {
				results.append(" onchange=\"");
				results.append(fa.getOnchange());
				results.append("\"");
			}

			if (fa.getOnclick() != null && !fa.getOnclick().equalsIgnoreCase("")) {
				results.append(" onClick=\"");
				results.append(fa.getOnclick() + ";");
				results.append("\"");
			}

			if (fa.getOnfocus() != null && !fa.getOnfocus().equalsIgnoreCase("")) {
				results.append(" onFocus=\"");
				results.append(fa.getOnfocus() + ";");
				if (fa.getDataType() == 1 || fa.getDataType() == 2 || fa.getDataType() == 3 ||

				fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append("selectInput(this);");
				}
				if (fa.getFieldType() == 5) {
					results.append("showCharsInfo(this);");
				}
				results.append("\"");
			} else {
				if (fa.getDataType() == 1 || fa.getDataType() == 2 || fa.getDataType() == 3 ||

				fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 || fa.getDataType() == 12) {
					results.append(" onFocus=\"");
					results.append("selectInput(this);");
					results.append("\"");
				}
				if (fa.getFieldType() == 5) {
					results.append(" onFocus=\"");
					results.append("showCharsInfo(this);");
					results.append("\"");
				}
			}
			if (fa.getOnkeyup() != null && !fa.getOnkeyup().equalsIgnoreCase("")) {
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				if (fa.getDataType() == 12) {
					results.append(";toMoney(this)");
				}
				if (fa.getFieldType() == 5) {
					results.append(";textareaInputCount(this)");
				}
				results.append("\"");
			} else {
				if (fa.getDataType() == 12) {
					results.append(" onkeyup=\"toMoney(this)\"");
				}
				if (fa.getFieldType() == 5) {
					results.append(" onkeyup=\"textareaInputCount(this)\"");
				}
			}
			if (fa.getOnkeypress() != null && !fa.getOnkeypress().equalsIgnoreCase("")) {
				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());
				results.append("\"");
			}

			if (fa.getOnmousedown() != null	&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			} else {
				results.append(" onmousedown=\"enterKey()\"");
			}
			if (fa.getOnkeydown() != null && !fa.getOnkeydown().equalsIgnoreCase("")) {
				// 默认回车
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown() + ";");
				results.append("\"");
			} else {
				results.append(" onkeydown=\"enterKey();");
				results.append("\"");
			}
		} else {
			// Here onCalculation('calculation') is added to the event whose name equals
			// calculationType exactly: onBlur, onChange, onClick or onFocus. For example, type
			// "onChange" with calculation "a+b" and no onchange handler gives
			// onchange="onCalculation('a+b')".
			if (fa.getOnblur() != null && !fa.getOnblur().equalsIgnoreCase("")) {
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(" onBlur=\"");
					results.append(fa.getOnblur() + ";" + "onCalculation(" + "'" + fa.getCalculation()
							+ "'" + ")");
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
					results.append("\"");
				} else {
					results.append(" onBlur=\"");
					results.append(fa.getOnblur());
					results.append(";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
					results.append("\"");
				}
			} else {
				if (fa.getCalculationType().equals("onBlur")) {
					results.append(" onBlur=\"");
					results.append("onCalculation(" + "'" + fa.getCalculation()
							+ "'" + ")" + ";");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
					results.append("\"");
				} else {
					results.append(" onBlur=\"");
					results.append("func_uior_valTypeImm(this);");
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append("resetTimes();");
					}
					if (fa.getFieldType() == 5) {
						results.append("hideCharsInfo(this);");
					}
					results.append("\"");
				}
			}
			if (fa.getOnchange() != null && !fa.getOnchange().equalsIgnoreCase("")) {
				if (fa.getCalculationType().equals("onChange")) {
					results.append(" onchange=\"");
					results.append(fa.getOnchange() + ";");
					results.append("onCalculation(" + "'" + fa.getCalculation()
							+ "'" + ")");
					results.append("\"");
				} else {
					results.append(" onchange=\"");
					results.append(fa.getOnchange());
					results.append("\"");
				}
			} else {
				if (fa.getCalculationType().equals("onChange")) {
					results.append(" onchange=\"");
					results.append("onCalculation(" + "'" + fa.getCalculation()
							+ "'" + ")");
					results.append("\"");
				}
			}
			if (fa.getOnclick() != null && !fa.getOnclick().equalsIgnoreCase("")) {
				if (fa.getCalculationType()	.equals("onClick")) {
					results.append(" onClick=\"");
					results.append(fa.getOnclick() + ";");
					results.append("onCalculation(" + "'" + fa.getCalculation()
							+ "'" + ")" + ";");
					results.append("\"");
				} else {
					results.append(" onClick=\"");
					results.append(fa.getOnclick() + ";");
					results.append("\"");
				}
			} else {
				if (fa.getCalculationType()	.equals("onClick")) {
					results.append(" onClick=\"");
					results.append("onCalculation(" + "'" + fa.getCalculation()
							+ "'" + ")" + ";");
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append("selectInput(this);");
					}
					results.append("\"");
				}
			}
			if (fa.getOnfocus() != null && !fa.getOnfocus().equalsIgnoreCase("")) {
				if (fa.getCalculationType().equals("onFocus")) {
					results.append(" onFocus=\"");
					results.append(fa.getOnfocus() + ";");
					results.append("onCalculation(" + "'" + fa.getCalculation()
							+ "'" + ")" + ";");
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append("selectInput(this);");
					}
					if (fa.getFieldType() == 5) {
						results.append("showCharsInfo(this);");
					}
					results.append("\"");
				} else {
					results.append(" onFocus=\"");
					results.append(fa.getOnfocus() + ";");
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append("selectInput(this);");
					}
					if (fa.getFieldType() == 5) {
						results.append("showCharsInfo(this);");
					}
					results.append("\"");
				}
			} else {
				if (fa.getCalculationType().equals("onFocus")) {
					results.append(" onFocus=\"");
					results.append("onCalculation(" + "'" + fa.getCalculation()
							+ "'" + ")" + ";");
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append("selectInput(this);");
					}
					if (fa.getFieldType() == 5) {
						results.append("showCharsInfo(this);");
					}
					results.append("\"");
				} else {
					if (fa.getDataType() == 1 || fa.getDataType() == 2 ||
					fa.getDataType() == 3 || fa.getDataType() == 4 || fa.getDataType() == 8 || fa.getDataType() == 9 ||
					fa.getDataType() == 12) {
						results.append(" onFocus=\"");
						results.append("selectInput(this);");
						results.append("\"");
					}
					if (fa.getFieldType() == 5) {
						results.append(" onFocus=\"");
						results.append("showCharsInfo(this);");
						results.append("\"");
					}
				}
			}

			if (fa.getOnkeyup() != null && !fa.getOnkeyup().equalsIgnoreCase("")) {
				results.append(" onkeyup=\"");
				results.append(fa.getOnkeyup());
				if (fa.getDataType() == 12) {
					results.append(";toMoney(this);");
				}
				if (fa.getFieldType() == 5) {
					results.append(";textareaInputCount(this);");
				}
				results.append("\"");
			} else {
				if (fa.getDataType() == 12) {
					results.append(" onkeyup=\"");
					results.append("toMoney(this);");
					results.append("\"");
				}
				if (fa.getFieldType() == 5) {
					results.append(" onkeyup=\"textareaInputCount(this);\"");
				}
			}
			if (fa.getOnkeypress() != null && !fa.getOnkeypress().equalsIgnoreCase("")) {
				results.append(" onkeyPress=\"");
				results.append(fa.getOnkeypress());
				results.append("\"");
			}

			if (fa.getOnmousedown() != null	&& !fa.getOnmousedown().equalsIgnoreCase("")) {
				results.append(" onmousedown=\"");
				results.append(fa.getOnmousedown());
				results.append("\"");
			} else {
				results.append(" onmousedown=\"enterKey();\"");
			}
			if (fa.getOnkeydown() != null && !fa.getOnkeydown().equalsIgnoreCase("")) {
				// 默认回车
				results.append(" onkeydown=\"");
				results.append(fa.getOnkeydown() + ";");
				results.append("\"");
			} else {
				results.append(" onkeydown=\"enterKey();");
				results.append("\"");
			}
		}

		// 样式判断
		if ("1".equalsIgnoreCase(fa.getReadonly())) {
			// Read-only fields get BOTTOM_LINE, with datelogo added for date fields (data type 6);
			// an editable date field gets only datelogo.
			if (fa.getDataType()!=6){
				results.append(" class=\"BOTTOM_LINE\"");
			}else{
				results.append(" class=\"datelogo BOTTOM_LINE\"");
			}
			
		}else{
			if(fa.getDataType()==6){
				results.append(" class=\"datelogo\"");
			}
		}
		return results;
	}

	/**
	 * Outside query mode, writes sum inputs separated by "-" spans. Part i is named fieldName plus
	 * CoreConstant.TelField[i], titled with TelName[i] and limited to TelLength[i], so those
	 * arrays need at least sum entries. In query mode the raw value is written, preceded by &nbsp
	 * when blank.
	 */
	private StringBuffer getTelFieldHtml(FormActive fa, String type, int sum) {//StringBuffer
		StringBuffer results = new StringBuffer("");
		if (!mode.equalsIgnoreCase("query")) {
			for (int i = 0; i < sum; i++) {
				if (i != 0) {
					results.append("<span class=\"span_inline divided_line\">-</span>");
				}
				results.append("<span  class=\"span_inline\"><input type=\"");
				results.append(type);

				results.append("\" title=\"");
				results.append(fa.getLabelName() + "-" + CoreConstant.TelName[i]);
				results.append("\"");

				results.append(" name=\"");
				results.append(fa.getFieldName()
						+ CoreConstant.TelField[i]);
				results.append("\"");

				results.append(" dataType=\"");
				results.append(fa.getDataType());
				results.append("\"");

				results.append(" mustinput=\"");
				results.append(fa.getMustInput());
				results.append("\"");
				
				if (fa.getFieldStyle() != null
						&& fa.getFieldStyle().indexOf("anchor-ctrl") != -1
						&& fa.getPara() != null) {
					String anchorParam = "";
					for(String key : fa.getPara().split(";")){
						if(key.indexOf("anchors:") != -1) anchorParam = key;
					}
					if(anchorParam!=null&&!"".equals(anchorParam)){
						results.append(" anchor-data=\"");
						results.append(anchorParam);
						results.append("\"");
					}
				}

				if(!fieldDisabledFlag){ //锚点值不可用
					results.append(" disabled=\"disabled\"");
				}

				if (classStyle != null && !"".equals(classStyle)) {
					results.append(" class=\"Tel_"+ CoreConstant.TelField[i] + " " + classStyle + "\"");
				}

				results.append(" maxlength=\"" + CoreConstant.TelLength[i]
						+ "\"");

				if (fa.getFieldSize() != null && !fa.getFieldSize().trim().equalsIgnoreCase("")) {
					results.append(" size=\"");
					results.append(fa.getFieldSize());
					results.append("\"");
				}

				if (fa.getReadonly()!=null&&fa.getReadonly().equalsIgnoreCase("1")) {
					results.append(" readonly");
				}
				// 提示信息
				if (fa.getAlt() != null	&& !fa.getAlt().equalsIgnoreCase("")) {
					if (bootstrapFlag) {
						results.append(" placeholder=\"");
						results.append(fa.getAlt() + "-" + CoreConstant.TelName[i]);
						results.append("\"");
					} else {
						results.append(" alt=\"");
						results.append(fa.getAlt() + "-" + CoreConstant.TelName[i]);
						results.append("\"");
					}
				}

				results.append(this.getMouseEventHtml(fa));

				if (fa.getInitValue() != null && !fa.getInitValue().equalsIgnoreCase("")) {
					results.append(" value=\"");
					// Data type 0 splits the stored value on "-" and fills part i with piece i;
					// for example, "010-1234567" in a two-part field fills "010" and "1234567",
					// and a missing piece leaves value="". Other data types put the whole value in
					// every part.
					if (fa.getDataType() == 0) {// 按"-"拆分各段的值
						String initvalue = fa.getInitValue();
						if (initvalue != null && !"".equals(initvalue)) {
							String[] initVals = initvalue.split("-");
							if (initVals.length > i) {
								results.append(initVals[i]);
							}
						}
					} else {
						results.append(fa.getInitValue());
					}
					results.append("\"");
				}
				results.append("></span>");
			}
		} else {
			if (fa.getInitValue() != null) {
				// 解决空问题
				if (fa.getInitValue() == null|| fa.getInitValue().trim().equals("")) {
					results.append("&nbsp");
				}
				results.append(fa.getInitValue());
			}
		}
		return results;
	}

	/**
	 * Query mode writes the value as text; otherwise this writes an input of the given type. In
	 * both cases values of data types 3, 8, 9 and 12 are formatted with DecimalFormat, and a value
	 * that fails to parse writes nothing, which for an input gives value="". All other values are
	 * HTML-escaped.
	 */
	private StringBuffer getBaseFieldHtml(FormActive fa, String type) {//StringBuffer
		StringBuffer results = new StringBuffer("");
		if (mode.equalsIgnoreCase("query")) {
			if (fa.getInitValue() != null) {
				if (fa.getDataType() == 3) {
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							// The pattern keeps two to seven decimals, so 1234.5 shows "1234.50".
							// Type 8 keeps four to nine decimals and type 9 six to eleven. Type 12
							// keeps two to seven with grouping, so 1234.5 shows "1,234.50".
							DecimalFormat df = new DecimalFormat("##0.00#####");
							results.append(df.format(
									Double.parseDouble(fa.getInitValue()))
									);
						}
					} catch (Exception dte) {

					}
				} else if (fa.getDataType() == 8) {
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat("##0.0000#####");
							results.append(df.format(Double.parseDouble(fa.getInitValue())));
						}
					} catch (Exception dte) {
					}
				} else if (fa.getDataType() == 12) {
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat("##,##0.00#####");
							results.append(df.format(Double.parseDouble(fa.getInitValue())));
						}
					} catch (Exception dte) {
					}
				}else if (fa.getDataType() == 9) {
					try {
						if (!fa.getInitValue().trim().equalsIgnoreCase("")) {
							DecimalFormat df = new DecimalFormat("##0.000000#####");
							results.append(df.format(Double	.parseDouble(fa.getInitValue())));
						}
					} catch (Exception dte) {
					}
				}else {
					// 解决空问题
					if (fa.getInitValue() == null|| fa.getInitValue().trim().equals("")) {results.append("&nbsp");}
					results.append(escapeHtml(fa.getInitValue()));
				}
			}
		} else {
			results.append("<input type=\"");
			results.append(type);

			results.append("\" title=\"");
			results.append(fa.getLabelName());
			results.append("\"");

			results.append(" name=\"");
			results.append(fa.getFieldName());
			results.append("\"");

			results.append(" dataType=\"");
			results.append(fa.getDataType());
			results.append("\"");

			results.append(" mustinput=\"");
			results.append(fa.getMustInput());
			results.append("\"");
			
			if (fa.getFieldStyle() != null
					&& fa.getFieldStyle().indexOf("anchor-ctrl") != -1
					&& fa.getPara() != null) {
				String anchorParam = "";
				for(String key : fa.getPara().split(";")){
					if(key.indexOf("anchors:") != -1) anchorParam = key;
				}
				if(anchorParam!=null&&!"".equals(anchorParam)){
					results.append(" anchor-data=\"");
					results.append(anchorParam);
					results.append("\"");
				}
			}

			if(!fieldDisabledFlag){ //锚点值不可用
				results.append(" disabled=\"disabled\"");
			}

			// Only a text input with data type 6 and a readonly flag of exactly "0" gets the
			// calendar class; a null flag does not qualify.
			if(type.equalsIgnoreCase("text") && fa.getDataType()==6 && "0".equalsIgnoreCase(fa.getReadonly())){
				results.append(" class=\"calendar ");
				if (classStyle != null && !"".equals(classStyle)) {
					results.append(classStyle);
				}
				results.append(" \"");
			}else if (classStyle != null && !"".equals(classStyle)) {
				results.append(" class=\"" + classStyle + "\"");
			}

			if (fa.getMaxLength() > 0) {
				results.append(" maxlength=\"");
				results.append(fa.getMaxLength());
				results.append("\"");
			}
			if (fa.getFieldSize() != null && !fa.getFieldSize().trim().equalsIgnoreCase("")) {
				results.append(" size=\"");
				results.append(fa.getFieldSize());
				results.append("\"");
			}

			if (fa.getReadonly()!=null&&fa.getReadonly().equalsIgnoreCase("1")) {
				results.append(" readonly");
			}
			// 提示信息
			if (fa.getAlt() != null	&& !fa.getAlt().equalsIgnoreCase("")) {
				// Bootstrap output shows the hint as placeholder and other output as alt.
				if (bootstrapFlag) {
					results.append(" placeholder=\"");
					results.append(fa.getAlt());
					results.append("\"");
				} else {
					results.append(" alt=\"");
					results.append(fa.getAlt());
					results.append("\"");
				}

			}

			results.append(this.getMouseEventHtml(fa));

			if (fa.getInitValue() != null && !fa.getInitValue().equalsIgnoreCase("")) {
				results.append(" value=\"");
				if (fa.getDataType() == 3) {
					try {
						DecimalFormat df = new DecimalFormat("##0.00#####");
						results.append(df.format(Double.parseDouble(fa.getInitValue())));
					} catch (Exception dte) {

					}
				} else if (fa.getDataType() == 8) {
					try {
						DecimalFormat df = new DecimalFormat("##0.0000#####");
						results.append(df.format(Double.parseDouble(fa.getInitValue())));
					} catch (Exception dte) {
					}
				} else if (fa.getDataType() == 12) {
					try {
						DecimalFormat df = new DecimalFormat("##,##0.00#####");
						results.append(df.format(Double.parseDouble(fa.getInitValue())));
					} catch (Exception dte) {
					}
				} else if (fa.getDataType() == 9) {
					try {
						DecimalFormat df = new DecimalFormat("##0.000000#####");
						results.append(df.format(Double.parseDouble(fa.getInitValue())));
					} catch (Exception dte) {
					}
				}else {
					results.append(escapeHtml(fa.getInitValue()));
				}
				results.append("\"");
				
			}

			results.append(">\n");
		}

		return results;
	}

	/**
	 * Parses a configured option string. Tools.strToArray splits para into entries, and each entry
	 * is split again with '-'. An entry that yields exactly two parts becomes value and label; any
	 * other becomes an option with an empty value and an error label quoting the raw entry. Null
	 * or empty para gives an empty list, never null.
	 */
	private List<OptionsList> getOptions(String para) {
		List<OptionsList> result = new ArrayList<OptionsList>();
		if (para != null && !para.equalsIgnoreCase("")) {
			String[] paraArray = ts.strToArray(para);
			for (int i = 0; i < paraArray.length; i++) {
				String[] option = ts.strToArray(paraArray[i], '-');
				OptionsList ol = new OptionsList();
				if (option.length == 2) {
					ol.setOptionValue(option[0]);// value
					ol.setOptionLabel(option[1]);
				} else {
					ol.setOptionValue("");// value
					ol.setOptionLabel("配置错误:" + paraArray[i]);
				}
				result.add(ol);
			}
		}
		return result;
	}

	/**
	 * Maps 1 to left, 2 to center and 3 to right; any other code gives "".
	 */
	private static String getTextAlign(int align) {
		String textAlign = "";
		switch (align) {
		case 1:
			textAlign = "left";
			break;
		case 2:
			textAlign = "center";
			break;
		case 3:
			textAlign = "right";
			break;
		}
		return textAlign;
	}

	/**
	 * & is replaced first so the entities added afterwards are not escaped again; for example,
	 * a<"b" becomes a&lt;&quot;b&quot;. A null string throws, so callers check for null first.
	 */
	private static String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * True only for a non-null, non-empty string.
	 */
	private static boolean isNotNull(String str) {
		boolean flag = false;
		if (str != null && !"".equals(str)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Decides whether the user's roles allow editing a field. "2" always allows. "3" allows unless
	 * the field lists roles and none of the user's roles is among them. Any other value allows
	 * only when a user role appears in the field's ";"-separated list; for example, writeAuth
	 * "R1;R2" with roles {"R2"} and "1" allows. A null roles array leaves the field list unset, so
	 * "3" allows and other values deny.
	 */
	private static boolean isExists(String[] roleNos,String formRoleNo,String[] writeAuths,String ifBizManger) {
		boolean flag = false;
		String[] formRoleNos = null;
		if (formRoleNo != null && !"".equals(formRoleNo) && roleNos!=null) {
			formRoleNos = formRoleNo.split(";");
		}
		if ("2".equals(ifBizManger)) {
			flag = true;
		} else if ("3".equals(ifBizManger)) {
			flag = true;
			if (formRoleNos != null) {
				flag = false;
				for (String roleNo : roleNos) {
					if (!"".equals(roleNo)) {
						if (isContains(roleNo, formRoleNos)) {
							flag = true;
							break;
						}
					}
				}
			}
		} else {
			if (formRoleNos != null) {
				for (String roleNo : roleNos) {
					if (!"".equals(roleNo)) {
						if (isContains(roleNo, formRoleNos)) {
							flag = true;
							break;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Returns true for any flag except "1", null included; getFormHtmlProperty2 therefore lets
	 * only fields not flagged "1" become editable.
	 */
	private static boolean isReadonly(String readonlyFlag) {
		boolean flag = true;
		if (readonlyFlag != null && readonlyFlag.equals("1")) {
			flag = false;
		}
		return flag;
	}

	/**
	 * True when the field name equals one of the key names; a null or empty name never matches.
	 */
	private static boolean isPrimarykey(String[] parimarys, String fieldName) {
		boolean flag = false;
		if (parimarys != null) {
			for (int i = 0; i < parimarys.length; i++) {
				if (fieldName != null && !"".equals(fieldName)) {
					if (fieldName.equals(parimarys[i])) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Exact string match against the non-empty entries; the loop has no early exit, but the result
	 * is the same.
	 */
	public static boolean isContains(String roleNo, String[] formRoleNos) {
		boolean flag = false;
		for (String formRoleNo : formRoleNos) {
			if (!"".equals(formRoleNo)) {
				if (roleNo.equals(formRoleNo)) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Builds the key query string for one field's editor from the ";"-separated names in its para,
	 * leaving out entries containing "anchors:". Each name takes the trimmed initial value of the
	 * first field with that name, ignoring case, and pairs are joined by "&". For example, para
	 * "orderNo;anchors:sec1" with orderNo initialised to " 12 " gives "orderNo=12".
	 */
	private static String getPrimaryKeys(FormData formData, String keys,String entityPrimarykeys) {
		String primaryKeys = "";
		String newKeys = "";
		
		for(String entitykey : (keys == null ? "" : keys).split(";")){
			if(entitykey != null && !entitykey.equals("") ){
				if(entitykey.indexOf("anchors:") == -1){
					if(!"".equals(entitykey)){
						newKeys = newKeys + ";" + entitykey;
					} else {
						newKeys = newKeys + entitykey;
					}
				}
			}
		}
		
		// When para lists no usable names, newKeys is empty, splits into a single empty string,
		// and the entity key string is returned instead.
		String[] key = newKeys.split(";");
		if(key.length == 1 && key[0].equals("")){
			return entityPrimarykeys;
		}
		for (String oneKey : key) {
			for (int i = 0; i < formData.getFormActives().length; i++) {
				// 判断名称是否相同
				if (formData.getFormActives()[i].getFieldName().equalsIgnoreCase(oneKey)) {
					try {
						String value = formData.getFormActives()[i].getInitValue();
						if (value != null) {
							value = value.trim();
						} else {
							value = "";
						}
						if (!"".equals(primaryKeys)) {
							primaryKeys = primaryKeys + "&" + oneKey + "=" + value;
						} else {
							primaryKeys = primaryKeys + oneKey + "=" + value;
						}

					} catch (Exception e) {
						System.out.println(oneKey + "对象没有找到");
						e.printStackTrace();
					}
					break;
				}
			}
		}
		return primaryKeys;
	}

	/**
	 * Applies the same number formatting as getBaseFieldHtml, with data type 15 grouped like 12. A
	 * null value or one that fails to parse yields "". Other data types return the escaped value,
	 * or "" when it is null.
	 */
	public static String decimalFormatVal(FormActive fa) {
		StringBuffer results = new StringBuffer();
		if (fa.getDataType() == 3) {
			try {
				DecimalFormat df = new DecimalFormat("##0.00#####");
				results.append(df.format(Double.parseDouble(fa.getInitValue())));
			} catch (Exception dte) {

			}
		} else if (fa.getDataType() == 8) {
			try {
				DecimalFormat df = new DecimalFormat("##0.0000#####");
				results.append(df.format(Double.parseDouble(fa.getInitValue())));
			} catch (Exception dte) {
			}
		} else if (fa.getDataType() == 12) {
			try {
				DecimalFormat df = new DecimalFormat("##,##0.00#####");
				results.append(df.format(Double.parseDouble(fa.getInitValue())));
			} catch (Exception dte) {
			}
		} else if (fa.getDataType() == 15) {
			try {
				DecimalFormat df = new DecimalFormat("##,##0.00#####");
				results.append(df.format(Double.parseDouble(fa.getInitValue())));
			} catch (Exception dte) {
			}
		}else if (fa.getDataType() == 9) {
			try {
				DecimalFormat df = new DecimalFormat("##0.000000#####");
				results.append(df.format(Double.parseDouble(fa.getInitValue())));
			} catch (Exception dte) {
			}
		}else {
			if (fa.getInitValue() != null) results.append(escapeHtml(fa.getInitValue()));
		}
		return results.toString();
	}

	/**
	 * 返回URL链接相关信息的HTML串 例如:放回如下串:<a
	 * href="http://www.google.com.hk/" class="abatch" target="_blank">LABLE</a>
	 * 
	 * @param obj
	 * @param valueStr
	 * @param para
	 * @return String
	 */
	public String getLinkHtml(Object obj, String valueStr, String para) {
		// Builds an anchor from para shaped as "base;name-source;...". The first entry is the URL
		// base. A target entry sets the target attribute, and an onClick entry makes the link call
		// that function with the URL instead of navigating. The other entries become query
		// parameters, as set out below.
		String reStr = "";
		String targetStr = "";
		String onClickStr = "";
		String[] tempArray = para.split(";");
		String[][] value = new String[tempArray.length][2];
		value[0][0] = tempArray[0];
		for (int i = 1; i < tempArray.length; i++) {
			String[] strArray = tempArray[i].split("-");
			value[i][0] = strArray[0];
			value[i][1] = strArray[1];
			if (strArray[0].equalsIgnoreCase("target")) {
				targetStr = " target=\"" + (strArray[1]) + "\"";
			}
			if (strArray[0].equalsIgnoreCase("onClick")) {
				onClickStr = " onclick=\"" + (strArray[1]) + "('";
			}
		}
		String paraStr = "?";
		for (int i = 1; i < value.length; i++) {
			if (!value[i][0].equalsIgnoreCase("target")
					&& !value[i][0].equalsIgnoreCase("onClick")) {
				String linkCsz = "";
				// A source in single quotes is a literal with its quotes stripped. Otherwise it
				// names a property of obj read through the iBATIS probe, and a ":date" suffix
				// formats a Date as yyyy-MM-dd. A failed read leaves the parameter empty.
				if (value[i][1].indexOf("'", 0) != -1) {
					linkCsz = value[i][1].substring(1,
							value[i][1].length() - 1);
				} else {
					try {
						String fieldName = value[i][1].trim();
						if (fieldName.endsWith(":date")) {
							fieldName = fieldName.substring(0, fieldName
									.length() - 5);
							Date date = (Date) ProbeFactory.getProbe()
									.getObject(obj, fieldName);
							linkCsz = dateToStr(date);
						} else {
							linkCsz = ProbeFactory.getProbe()
									.getObject(obj, fieldName).toString()
									.trim();
						}
					} catch (Exception e1) {
					}
				}

				paraStr += value[i][0] + "=" + linkCsz + "&";
			}
		}
		// For example, para "view.do;id-orderId;target-_blank", with the probe reading orderId as
		// 7, yields <a href="view.do?id=7" class="abatch" target="_blank"> around the value text.
		String linkStr = value[0][0] + paraStr;
		// Removing the last character drops the trailing "&", or the lone "?" when no parameter
		// was added, leaving the bare base.
		linkStr = linkStr.substring(0, linkStr.length() - 1);
		if (onClickStr.equalsIgnoreCase("")) {
			reStr = "<a href=\"" + linkStr + "\"";
		} else {
			// With an onClick entry the href is "#" and the click calls the function with the URL
			// in single quotes, for example onclick="openWin('view.do?id=7')".
			reStr = "<a href=\"#\"" + onClickStr + linkStr + "')\"";
		}
		if (targetStr.equalsIgnoreCase("")) {
			reStr += " class=\"abatch\">" + valueStr + "</a>";
		} else {
			reStr += " class=\"abatch\"" + targetStr + ">" + valueStr + "</a>";
		}
		return reStr;
	}

	/**
	 * Formats as yyyy-MM-dd; any exception, such as a null date, gives "".
	 */
	public String dateToStr(Date date) {
		String str = "";
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			str = sdf.format(date);
		} catch (Exception ex) {
			str = "";
		}
		return str;
	}

	/**
	 * Same with fgf as the separator, so "/" gives the pattern yyyy/MM/dd.
	 */
	public String dateToStr(Date date, String fgf) {
		String str = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + fgf + "MM"
					+ fgf + "dd");
			str = sdf.format(date);
		} catch (Exception ex) {
			str = "";
		}
		return str;
	}

	/**
	 * 按显示长度截取字符串，非单字节字符按两个长度计，超过length时截断并在末尾加"..."
	 * 
	 * @param str
	 *            处理的字符串
	 * @param length
	 *            最大显示长度
	 * @return String 未超过length时返回原字符串，否则返回截断后加"..."的字符串
	 */
	public static String cutStringForOmit(String str, int length) {
		// Copies characters while the running display width from getWordCount stays within length.
		// The first character that would exceed it is replaced by "..." and copying stops. For
		// example, "ab你好" with length 4 counts 1, 2, 4 and then 6, giving "ab你...". Null or empty
		// input gives "".
		String returnStr = "";
		String temp;
		if (str != null && str.length() > 0) {
			char[] array = str.toCharArray();
			int strLength = 0;
			for (int i = 0; i < str.length(); i++) {
				temp = array[i] + "";
				strLength += getWordCount(temp);
				if (strLength > length) {
					returnStr += "...";
					break;
				}
				returnStr += array[i];
			}
		}
		return returnStr;
	}

	/**
	 * 判断是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// Matches zero or more ASCII digits, so "" also passes while "1.5" and "-3" do not. A null
		// argument throws, so callers test for emptiness first.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * @decription 计算显示长度，码值在0~255之间的字符计1，其余字符计2
	 * @param s
	 *            被计算的字符串
	 * @return 显示长度
	 */
	public static int getWordCount(String s) {
		// Code points 0 to 255 count 1 and all others count 2; for example, "a你" counts 3.
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			int ascii = Character.codePointAt(s, i);
			if (ascii >= 0 && ascii <= 255)
				length++;
			else
				length += 2;
		}
		return length;

	}

	/** 非单字节字符按两个长度计 */
	public static int getWordCountRegex(String s) {
		// Each character outside \x00-\xff becomes "**", so those characters count twice; "a你"
		// gives 3, as in getWordCount.
		s = s.replaceAll("[^\\x00-\\xff]", "**");

		int length = s.length();

		return length;

	}

	/**
	 * True only for the exact string "query"; null gives false.
	 */
	public static boolean isQuery(String mode) {
		boolean flag = false;
		if (mode != null && mode.equals("query")) {
			flag = true;
		}
		return flag;
	}

	public static int getWordCountCode(String str, String code)
			throws UnsupportedEncodingException {
		// Byte count of str in the named charset, for example 3 for one Chinese character in
		// UTF-8. An unknown charset name throws UnsupportedEncodingException.
		return str.getBytes(code).length;
	}

	/**
	 * Prints a sample truncation with width 6: the first three wide characters use the whole
	 * width, so the fourth becomes "...".
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		System.out.println(TagUtil.cutStringForOmit("你是哦的12154adfa;fd", 6));
	}
}
