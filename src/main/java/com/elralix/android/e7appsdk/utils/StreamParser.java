/*
 * Reads a stream to its end into memory and decodes the bytes with the charset from APPConfig.
 */
package com.elralix.android.e7appsdk.utils;

import com.elralix.android.e7appsdk.utils.others.APPConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取整个响应内容
 */
public class StreamParser {
	public static String parseStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 only at the end of the stream; each chunk of n bytes, at most 4096,
			// is copied in order.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString(APPConfig.getDefaultCharset());
		} finally {
			// The stream is closed even when reading throws, so the caller gives up ownership of
			// it here.
			in.close();
		}
	}
}
