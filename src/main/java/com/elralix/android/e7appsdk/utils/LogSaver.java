/*
 * Appends one timestamped line to log.txt under the given directory of external storage on each
 * call; static synchronized keeps lines from concurrent callers in this process from interleaving.
 */
package com.elralix.android.e7appsdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加到外部存储中指定目录的日志文件；写入失败只记录到logcat
 */
public class LogSaver {
	private static final String FILE_NAME = "log.txt";

	public static synchronized void saveLog(String tag, String msg, String dir) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		try {
			// The result of mkdirs is ignored: it is false when the folder already exists, and a
			// folder that cannot be made makes the open below throw into the catch.
			folder.mkdirs();
			// Append mode keeps earlier lines, and each new line reads time, space, tag, colon,
			// space, message.
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, FILE_NAME), true), "UTF-8");
			try {
				writer.write(time + " " + tag + ": " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e("LogSaver", "save log failed: " + e.getMessage());
		}
	}
}
