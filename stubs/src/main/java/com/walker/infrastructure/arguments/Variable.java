// Stand-in for the walker framework's Variable: one argument's value.
package com.walker.infrastructure.arguments;

/**
 * 参数值（替身）
 */
public class Variable {

	private final String value;

	public Variable(String value) {
		this.value = value;
	}

	public String getStringValue() {
		return value;
	}

	public boolean getBooleanValue() {
		return Boolean.parseBoolean(value);
	}
}
