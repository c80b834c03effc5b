package com.evrania.sdk.entity;

/**
 * Error reported to an R2Callback: the server's code (or a negative local one) and its text.
 */
public class R2Error {

	/**
	 * Both fields start as "", so the getters return null only after a setter stored null.
	 */
	private String code = "";
	private String desc = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "R2Error [code=" + code + ", desc=" + desc + "]";
	}
}
