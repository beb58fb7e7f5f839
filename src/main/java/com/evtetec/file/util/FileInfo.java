/*
 * Reads configuration from application.properties on the classpath, loaded once when the class is
 * first used. A system property of the same name takes precedence on every lookup.
 */
package com.evtetec.file.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 文件配置：读取 application.properties，同名系统属性（-D）优先
 */
public class FileInfo {
	private static final Properties PROPS = new Properties();

	static {
		// A missing file leaves PROPS empty, while a read error fails class initialisation.
		try (InputStream in = FileInfo.class.getResourceAsStream("/application.properties")) {
			if (in != null) {
				PROPS.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 取配置项，系统属性优先 */
	public static String getProperty(String key) {
		// System properties are checked on each call, so setting one at runtime, as the controller
		// test does, takes effect at once.
		return System.getProperty(key, PROPS.getProperty(key));
	}

	/** 文件大小上限（字节），为空表示不限 */
	public static String getMaxSize() {
		return getProperty("file.maxSize");
	}

	/** "1"：内容存入数据库 TA_HORIZON_BLOB；其他：存为磁盘文件 */
	public static String getSaveType() {
		return getProperty("file.saveType");
	}

	/** "true"：存储的内容经过编码 */
	public static String getNeedEncode() {
		return getProperty("file.needEncode");
	}

	/** 存储文件的根目录（绝对路径） */
	public static String getStorePath() {
		return new File(getProperty("file.storePath")).getAbsolutePath();
	}
}
