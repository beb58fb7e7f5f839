/*
 * Undoes HorizonFileOutputStream's encoding: applying XOR with the same KEY a second time restores
 * each byte, so the length is unchanged.
 */
package com.evtetec.file.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解码输入流：还原 HorizonFileOutputStream 写出的内容
 */
public class HorizonFileInputSteam extends FilterInputStream {
	public HorizonFileInputSteam(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		return b == -1 ? -1 : (b ^ HorizonFileOutputStream.KEY);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		// At end of stream n is -1 and the loop does not run. Only the n bytes actually read are
		// decoded.
		for (int i = 0; i < n; i++) {
			b[off + i] ^= HorizonFileOutputStream.KEY;
		}
		return n;
	}
}
