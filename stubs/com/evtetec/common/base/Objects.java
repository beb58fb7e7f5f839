package com.evtetec.common.base;

/**
 * 替身：代替厂商的 common 模块，不是本项目的代码。
 */
public final class Objects {
	public static boolean equal(Object a, Object b) {
		return java.util.Objects.equals(a, b);
	}
}
