package com.evtetec.core;

/**
 * 替身：代替厂商的 core 模块，不是本项目的代码。
 * 租户标识取系统属性 horizon.tenant，缺省为 "default"。
 */
public enum HorizonCore {
	TENANT_IDENTIFIER;

	public String value() {
		return System.getProperty("horizon.tenant", "default");
	}
}
