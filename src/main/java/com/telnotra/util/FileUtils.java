/*
 * Exposes the external storage root path and a recursive delete.
 */
package com.telnotra.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/** SD卡根目录 **/
	public static String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** 递归删除文件或文件夹，不存在时什么也不做 **/
	public static void deleteAll(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles gives null for a plain file, so files skip the loop; children go first because
		// a directory must be empty before delete succeeds.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteAll(f);
			}
		}
		file.delete();
	}
}
