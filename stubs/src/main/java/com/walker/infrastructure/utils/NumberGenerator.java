// Stand-in for the walker framework's NumberGenerator: unique long ids within this process.
package com.walker.infrastructure.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 序列号生成（替身）
 */
public class NumberGenerator {

	private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis() * 1000);

	public static long getLongSequenceNumber() {
		return SEQUENCE.incrementAndGet();
	}
}
