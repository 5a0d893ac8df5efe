// Stand-in for the walker framework's ResponseValue: the JSON body every API answers with.
package com.walker.web;

import lombok.Data;

/**
 * 接口返回值（替身）：code 为 1 成功、0 失败
 */
@Data
public class ResponseValue {

	private int code;
	private String msg;
	private Object data;

	public static ResponseValue success(Object data) {
		ResponseValue value = new ResponseValue();
		value.setCode(1);
		value.setMsg("success");
		value.setData(data);
		return value;
	}

	public static ResponseValue error(String msg) {
		ResponseValue value = new ResponseValue();
		value.setMsg(msg);
		return value;
	}
}
