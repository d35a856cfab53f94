/*
 * Shared singleton converting between strings in a SimpleDateFormat pattern and Timestamp values;
 * each direction catches every exception and falls back to null or the input.
 */
package app.base;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * 宿主应用的时间戳字段转换：界面按格式para显示的字符串与保存的时间戳之间的转换
 */
public class StringTimeStampTools {

	private static final StringTimeStampTools instance = new StringTimeStampTools();

	public static StringTimeStampTools getInstance() {
		return instance;
	}

	/**
	 * 界面值转为保存的时间戳，空值或格式不符时为null
	 */
	public Object changeValueByPara(String value, String para) {
		try {
			// A new SimpleDateFormat per call means the singleton shares no formatter between
			// threads.
			return new Timestamp(new SimpleDateFormat(para).parse(value).getTime());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存的时间戳（Timestamp.toString()的格式）按para格式显示，不能转换时原样返回
	 */
	public String changeValueByParaToForm(String value, String para) {
		try {
			// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f] shape, so a bare date string
			// throws and is returned as it was.
			return new SimpleDateFormat(para).format(Timestamp.valueOf(value.trim()));
		} catch (Exception e) {
			return value;
		}
	}
}
