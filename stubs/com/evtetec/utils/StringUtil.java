package com.evtetec.utils;

/**
 * 替身：代替厂商的 utils 模块，不是本项目的代码。
 */
public final class StringUtil {
	public static boolean hasValue(String s) {
		return s != null && s.trim().length() > 0;
	}
}
