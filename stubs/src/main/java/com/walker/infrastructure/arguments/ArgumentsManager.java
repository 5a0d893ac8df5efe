// Stand-in for the walker framework's ArgumentsManager: values from the arguments file the start loads.
package com.walker.infrastructure.arguments;

import java.util.Properties;

/**
 * 系统参数管理（替身）
 */
public class ArgumentsManager {

	private final Properties arguments;

	public ArgumentsManager(Properties arguments) {
		this.arguments = arguments;
	}

	public Variable getVariable(String key) {
		return new Variable(arguments.getProperty(key));
	}
}
