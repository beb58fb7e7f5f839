/*
 * Encodes bytes as they are written by XORing each with KEY, which HorizonFileInputSteam reverses.
 * AttachmentUtil uses it for database content when file.needEncode is "true".
 */
package com.evtetec.file.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 编码输出流：每个字节与 KEY 异或后写出，由 HorizonFileInputSteam 还原
 */
public class HorizonFileOutputStream extends FilterOutputStream {
	static final int KEY = 0x5A;

	public HorizonFileOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b ^ KEY);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Encodes into a copy, so the caller's array is left unchanged.
		byte[] buf = new byte[len];
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) (b[off + i] ^ KEY);
		}
		out.write(buf, 0, len);
	}
}
