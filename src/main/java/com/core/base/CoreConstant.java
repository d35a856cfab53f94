/*
 * Holds shared settings: cache key names, default tree XML file names, screen cache settings and
 * integer codes for form field types, data types and dropdown display content. The string, boolean
 * and refresh-period fields are static but not final, so any code can reassign them at run time
 * and every later reader sees the new value. Only the code constants are final. Codes repeat
 * across groups (CACHE_DATADICT, FIELD_TYPE_TEXT and DATA_TYPE_INT are all 1), so a value means
 * something only together with its group.
 */
package com.core.base;

/**
 * <p>Title: 常量设置类</p>
 */

public class CoreConstant {
    
    /* Cache中的键值 */
    public static String CACHE_FORMXMLMAP = "formxmlmap";
    public static String CACHE_TABLEXMLMAP = "tablexmlmap";
    
    public static String PRIVATEXML = "table110.xml"; //默认内部表单树形结构数据 110目录级别数
    public static String PUBLICXML = "table111.xml"; //默认公共表单树形结构数据 111文件级别数
    
    
    /**
     * Starts false and can be switched at run time, because it is not final.
     */
    public static boolean PUBFLAG = false; //对单表单权限控制启用
    
    public static int SCREENBASECACHE_REFRESHPERIOD = -1;
    public static String SCREENBASECACHE_KEYPREFIX = "SCREEN";
    
	public static final int CACHE_DATADICT = 1; //更新数据字典
	/**
	 * Variants often share a leading digit (checkboxes 3, 31, 32, 33), but dropdowns 4 and 5 are 7
	 * and 8. Every field type code in this list is distinct.
	 */
	public static final int FIELD_TYPE_TEXT = 1; //文本框
	public static final int FIELD_TYPE_DROPDOWN_1 = 2; //下拉列表1
	public static final int FIELD_TYPE_DROPDOWN_2 = 21; //下拉列表2
	public static final int FIELD_TYPE_DROPDOWN_3 = 22; //下拉列表3
	public static final int FIELD_TYPE_CHECK_1 = 3; //复选框
	public static final int FIELD_TYPE_CHECK_2 = 31; //复选框2
	public static final int FIELD_TYPE_CHECK_3 = 32; //复选框3
	public static final int FIELD_TYPE_CHECK_4 = 33; //复选框4
	public static final int FIELD_TYPE_RADIO_1 = 4; //单选1
	public static final int FIELD_TYPE_RADIO_2 = 41; //单选2
	public static final int FIELD_TYPE_TEXTAREA = 5; //文本域
	public static final int FIELD_TYPE_PASSWORD = 6; //密码框
	public static final int FIELD_TYPE_DROPDOWN_4 = 7; //下拉列表4
	public static final int FIELD_TYPE_DROPDOWN_5 = 8; //下拉列表5
	public static final int FIELD_TYPE_FILE = 9;
	public static final int FIELD_TYPE_IMAGE = 10;
	public static final int FIELD_TYPE_SPARE = 90; //备用
	public static final int FIELD_TYPE_TEL2 = 91; //电话号码2
	public static final int FIELD_TYPE_TEL3 = 92; //电话号码3
	public static final int FIELD_TYPE_HIDDEN = 99; //隐藏
	

	/**
	 * Data type codes are not contiguous: the three double variants are 3, 8 and 9, and 7, 10 and
	 * 11 are not used.
	 */
	public static final int DATA_TYPE_STRING = 0; //无校验数据
	public static final int DATA_TYPE_INT = 1; 
	public static final int DATA_TYPE_LONG = 2; 
	public static final int DATA_TYPE_DOUBLE_1 = 3; 
	public static final int DATA_TYPE_DOUBLE_2 = 8;
	public static final int DATA_TYPE_DOUBLE_3 = 9;
	public static final int DATA_TYPE_FLOAT = 4; 
	public static final int DATA_TYPE_BOOLEAN = 5;
	public static final int DATA_TYPE_DATE = 6; //日期，格式（yyyy－mm－dd或yyyy/mm/dd
	public static final int DATA_TYPE_YUAN = 12; //元
	public static final int DATA_TYPE_FEN = 13; //分+元
	public static final int DATA_TYPE_JIAO = 14; //角+分+元
	public static final int DATA_TYPE_WY = 15; //万+元
	public static final int DATA_TYPE_YY = 16; //亿+万+元
	public static final int DATA_TYPE_BFH = 17; //百分号
	public static final int DATA_TYPE_QFH = 18; //千分号
	public static final int DATA_TYPE_WFH = 19; //万分号
	
	/**
	 * The comments give the order in which each code shows its parts.
	 */
	public static final int DISPLAY_CONTENT_1 = 1; //显示name和value
	public static final int DISPLAY_CONTENT_2 = 2; //显示value
	public static final int DISPLAY_CONTENT_3 = 3; //显示value和name
	public static final int DISPLAY_CONTENT_4 = 4; //显示code和value（label）
	
	//选项横向排列
	public static final String HOR_VER_0 = "0";
	/**
	 * These are strings, matching the String horVer field of FormActive, so they compare by string
	 * equality.
	 */
	public static final String HOR_VER_1 = "1";
	
	public static final String LABLE_STYLE = "bartop";
	
	/**
	 * A CSS declaration string for a transparent background with no border.
	 */
	public static final String STYLE_NONE = "background: rgba(0, 0, 0, 0) none repeat scroll 0 0;border: medium none;"; //背景透明、边框消失
	
	// 表单中三段式电话的字段名称（英文） 通过  Number来取得中文名
	public static final String[] TelField = { "Prefix", "Host", "Suffix" };
	// 表单中三段式电话的字段名称（中文）
	public static final String[] TelName = { "区号", "主机号", "分机号" };
	// 表单中三段式电话的字段长度
	public static final String[] TelLength = { "4", "8", "4" };
}
