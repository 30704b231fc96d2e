/*
 * Server status reply holding a numeric result and a message, filled by deserialization or by the
 * two-argument constructor.
 */
package com.rendaren.fst.activity;

/**
 * 服务器返回的状态: result(1成功,0失败), message
 */
public class RetMsgInfo_int {

	private Integer result;
	private String message;

	public RetMsgInfo_int() {
	}

	public RetMsgInfo_int(int result, String message) {
		this.result = result;
		this.message = message;
	}

	/**
	 * Returns the boxed result, which is null when the reply lacked it; callers check for null
	 * before comparing.
	 */
	public Integer getResultcode() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "RetMsgInfo_int{result=" + result + ", message=" + message + "}";
	}
}
