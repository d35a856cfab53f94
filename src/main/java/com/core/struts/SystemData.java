/*
 * Keeps the application's global display and configuration settings in static fields, each
 * starting with a built-in default. loadPath reads path.properties from the classpath root and
 * overwrites the fields, and the static getters return the current values. Code that reads a
 * getter before loadPath runs therefore sees the defaults and a null configPath. Every value,
 * including the true/false flags, is held as a String that callers must compare as text.
 */
package com.core.struts;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * 存放系统全局数据的静态类。
 */
public class SystemData {
    /**
     * 配置路径。<br>
     * 在程序中装载数据时，根据该数据加上相对路径，找到配置表信息文件
     */
    private static String configPath;

    /**
     * 系统定义的默认值读取方式<br>
     */
    private static String readXmlMode = "file";

    /**
     * 系统生成xml是否加密
     */
    private static String encodeFlag = "true";

    /**
     * 界面展示金额是否有百位分割符的标示符
     */
    private static String xmlNumberShowFlag = "true";

    /**
     * 是否允许客户自定义Form的标志
     */
    private static String userFormFlag = "false";

    /**
     * 是否在表单页面显示FormTitle的标志
     */
    private static String formTitleShowFlag = "false";

    /**
     * 是否显示核算流程
     */
    private static String hesuanFlag = "false";

    /**
     * 查询组案的方式：嵌入式（embed）或 按钮式（button）
     */
    private static String listOpStyle = "button";

    /**
     * xml编码格式
     */
    private static String xmlEncoding = "GB2312";

    /**
     * 列表分页样式式样
     */
    private static String tablePaginate = "style1";

    /**
     * 列表分页标签附加显示信息
     */
    private static String tableMessage = "";

    /**
     * 表单字段据左标识
     */
    private static String formEleShow = "true";

    /**
     * 查询界面是否显示功能按钮标识
     */
    private static String buttonFlag = "false";

    /**
     * 表单字体居中标识
     */
    private static String tableAlignCenterFlag = "true";

    /**
     * 得到formEleShow标识
     *
     * @return String
     */
    public static String getFormEleShow() {
        // Returns the value set by loadPath, or true before it runs.
        return formEleShow;
    }

    /**
     * 得到buttonFlag
     *
     * @return String
     */
    public static String getButtonFlag(){
        // Returns the value set by loadPath, or false before it runs.
        return buttonFlag;
    }

    /**
     * getXmlEncoding
     *
     * @return String
     *
     */
    public static String getXmlEncoding(){
        // Returns the encoding name set by loadPath, or GB2312 before it runs.
        return xmlEncoding;
    }

    /**
     * getTablePaginate
     *
     * @return String
     *
     */
    public static String getTablePaginate(){
        return tablePaginate;
    }

    /**
     * getConfigPath
     *
     * @return String
     *
     */
    public static String getConfigPath() {
        // Null until loadPath has succeeded, since this field has no initializer.
        return configPath;
    }

    /**
     * getReadXmlMode
     *
     * @return String
     *
     */
    public static String getReadXmlMode() {
        // Returns file before loadPath runs. Afterwards it can be null, because an absent key is
        // stored as is.
        return readXmlMode;
    }

    /**
     * getEncodeFlag
     *
     * @return String
     *
     */
    public static String getEncodeFlag() {
        return encodeFlag;
    }

    /**
     * getXmlNumberShowFlag
     *
     * @return String
     *
     */
    public static String getXmlNumberShowFlag() {
        return xmlNumberShowFlag;
    }

    /**
     * getUserFormFlag
     *
     * @return String
     *
     */
    public static String getUserFormFlag() {
        return userFormFlag;
    }

    /**
     * getFormTitleShowFlag
     *
     * @return String
     *
     */
    public static String getFormTitleShowFlag() {
        return formTitleShowFlag;
    }

    /**
     * getHesuanFlag
     *
     * @return String
     *
     */
    public static String getHesuanFlag() {
        return hesuanFlag;
    }

    /**
     * getListOpStyle
     *
     * @return String
     *
     */
    public static String getListOpStyle(){
        return listOpStyle;
    }

    /**
     * getTableMessage
     *
     * @return String
     *
     */
    public static String getTableMessage(){
        return tableMessage;
    }

    /**
     * getTableAlignCenterFlag
     *
     * @return String
     *
     */
    public static String getTableAlignCenterFlag() {
        return tableAlignCenterFlag;
    }

    /**
     * loadPath
     *
     * 功能描述:
     * 从配置文件中装载路径信息，存放到全局变量中
     *
     * @return boolean 表示是否正常启动
     * @throws Exception
     *
     */
    public static boolean loadPath() throws Exception {
        // Settings are read in a fixed order: the stream and configPath first, both of which abort
        // with an exception, then each optional flag in turn.
        String classPath = "path.properties";
        boolean loaded = false;

        Properties confPro = new Properties();
        // The leading slash resolves the name from the classpath root. If the file is absent the
        // stream is null, load then fails, and the generic exception below is thrown instead.
        InputStream inputStream = SystemData.class.getResourceAsStream("/" + classPath);
        try {
            confPro.load(inputStream);
        } catch (Exception e) {
            // The original exception is dropped; only this message reaches the caller.
            throw new Exception("初始化系统数据路径失败:调输入流错误！");
        }
        try {
            // A missing configPath key yields null, so the check below looks for a directory named
            // null/data/ and normally fails.
            configPath = confPro.getProperty("configPath");
            //检查配置目录是否存在
            File fileDir = new File(configPath + "/data/");
            // Loading stops here unless the data subdirectory of configPath exists on disk.
            if (!fileDir.exists()) {
                throw new Exception("文件目录" + configPath + "/data/" + "不存在!");
            }
        } catch (Exception ex) {
            // Rewraps with the message only, so the caller gets a plain Exception without the
            // original cause.
            throw new Exception(ex.getMessage());
        }
        try {
            // Properties.getProperty returns null for an absent key rather than throwing. For this
            // setting and the next four, a missing key therefore leaves the field null instead of
            // the default shown in the catch.
            readXmlMode = confPro.getProperty("readXmlMode");
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性readXmlMode未配置!");
            readXmlMode = "file";
        }

        try {
            encodeFlag = confPro.getProperty("encodeFlag");
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性encodeFlag未配置!");
            encodeFlag = "false";
        }
        //界面金额是否有百位分割符
        try {
            xmlNumberShowFlag = confPro.getProperty("xmlNumberShowFlag");
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性xmlNumberShowFlag未配置!");
            xmlNumberShowFlag = "true";
        }
        //是否允许客户自定义Form的标志
        try {
            userFormFlag = confPro.getProperty("userFormFlag");
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性userFormFlag未配置!");
            userFormFlag = "false";
        }
        //是否在表单页面显示FormTitle的标志
        try {
            formTitleShowFlag = confPro.getProperty("formTitleShowFlag");
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性formTitleShowFlag未配置!");
            formTitleShowFlag = "false";
        }
        //是否显示核算业务
        try {
            hesuanFlag = confPro.getProperty("hesuanFlag");
            // From here on, each setting tests for null and restores its default when the key is
            // absent.
            if (hesuanFlag == null) {
                hesuanFlag = "false";
            }
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性hesuanFlag未配置!");
            hesuanFlag = "false";
        }
        //查询组案的方式：嵌入式（embed）或 按钮式（button）
        try {
            listOpStyle = confPro.getProperty("listOpStyle");
            if (listOpStyle == null) {
                listOpStyle = "button";
            }
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性listOpStyle未配置!");
            listOpStyle = "button";
        }
        //xml编码格式
        try {
            xmlEncoding = confPro.getProperty("xmlEncoding");
            if (xmlEncoding == null) {
                xmlEncoding = "GB2312";
            }
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性xmlEncoding未配置!");
            xmlEncoding = "GB2312";
        }
        //列表分页样式
        try {
            tablePaginate = confPro.getProperty("tablePaginate");
            if (tablePaginate == null) {
                tablePaginate = "style1";
            }
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性tablePaginate未配置!");
            tablePaginate = "style1";
        }
        try {
            tableMessage = confPro.getProperty("tableMessage");
            if (tableMessage == null) {
                tableMessage = "";
            }
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性tableMessage未配置!");
            tableMessage = "";
        }
        //表单字段据左标识
        try {
            formEleShow = confPro.getProperty("formEleShow");
            if (formEleShow == null) {
                formEleShow = "true";
            }
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性formEleShow未配置!");
            formEleShow = "";
        }
        //查询界面是否显示功能按钮标识
        try {
            buttonFlag = confPro.getProperty("buttonFlag");
            if (buttonFlag == null) {
                buttonFlag = "false";
            }
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性buttonFlag未配置!");
            buttonFlag = "false";
        }
        //表单字体居中标识
        try {
            tableAlignCenterFlag = confPro.getProperty("tableAlignCenterFlag");
            if (tableAlignCenterFlag == null) {
                tableAlignCenterFlag = "true";
            }
        } catch (Exception ex) {
            System.out.println("配置文件path.properties中属性tableAlignCenterFlag未配置!");
            tableAlignCenterFlag = "true";
        }
        // The stream is closed only after every setting has been read. The method either returns
        // true or throws, and never returns false.
        inputStream.close();
        loaded = true;
        return loaded;
    }
}
