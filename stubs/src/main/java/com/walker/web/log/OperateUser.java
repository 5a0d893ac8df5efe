// Stand-in for the walker framework's OperateUser: only the value this project uses.
package com.walker.web.log;

public enum OperateUser {
	Mobile
}
