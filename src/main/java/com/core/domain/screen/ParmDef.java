/*
 * Mutable holder for six string properties, exposed only through plain getter and setter pairs
 * with no validation or defaults, so each property stays null until its setter is called.
 */
package com.core.domain.screen;

public class ParmDef {
	private String parmCode;
	private String parmName;
	private String parmDesc;
	private String webType;
	private String webDic;
	private String parmResult;
	public String getParmCode() {
		return parmCode;
	}
	public void setParmCode(String parmCode) {
		this.parmCode = parmCode;
	}
	public String getParmName() {
		return parmName;
	}
	public void setParmName(String parmName) {
		this.parmName = parmName;
	}
	public String getParmDesc() {
		return parmDesc;
	}
	public void setParmDesc(String parmDesc) {
		this.parmDesc = parmDesc;
	}
	public String getWebType() {
		return webType;
	}
	public void setWebType(String webType) {
		this.webType = webType;
	}
	public String getWebDic() {
		return webDic;
	}
	public void setWebDic(String webDic) {
		this.webDic = webDic;
	}
	public String getParmResult() {
		return parmResult;
	}
	/**
	 * parmResult is set and read like the other fields; nothing in this class derives it from
	 * them.
	 */
	public void setParmResult(String parmResult) {
		this.parmResult = parmResult;
	}
	
}
