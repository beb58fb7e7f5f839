package com.evtetec.db;

import java.util.UUID;

/**
 * 替身：代替厂商的 db 模块，不是本项目的代码。
 */
public final class Access {
	/** 32 位十六进制的随机 UUID */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
