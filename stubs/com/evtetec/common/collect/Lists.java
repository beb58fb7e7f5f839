package com.evtetec.common.collect;

import java.util.ArrayList;

/**
 * 替身：代替厂商的 common 模块，不是本项目的代码。
 */
public final class Lists {
	public static <E> ArrayList<E> newArrayList() {
		return new ArrayList<E>();
	}
}
