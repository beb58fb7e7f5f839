package com.evtetec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 替身：代替厂商的 utils 模块，不是本项目的代码。
 */
public final class DateUtil {
	public static Date getNow() {
		return new Date();
	}

	public static String formatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
