// Stand-in for the walker framework's BusinessType: only the value this project uses.
package com.walker.web.log;

public enum BusinessType {
	Insert
}
