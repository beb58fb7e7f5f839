/*
 * Copies one stream fully into another. The nested finally blocks close the output even when
 * copying or closing the input throws.
 */
package com.evtetec.file.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具
 */
public class StreamUtil {
	/**
	 * 把输入流全部复制到输出流，然后关闭两者
	 */
	public static void exchangeStream(InputStream in, OutputStream out) throws IOException {
		try {
			in.transferTo(out);
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
}
