/*
 * Returns a file directory and creates it if absent. It lives under the app's internal files
 * directory when external storage is unmounted, removed, badly removed or read-only. Otherwise it
 * lives under the app's data folder on external storage.
 */
package com.solsalor.common.utils;

import android.os.Environment;

import com.solsalor.common.BaseApplication;

import java.io.File;

public class StorageUtils {
	/**
	 * 取得SD卡的路径(若SD卡不存在 则取得内部存储的路径)
	 */
	public static String getStoragePath() {
		String state = Environment.getExternalStorageState();
		// Every other state, such as shared or checking, takes the external branch.
		if (Environment.MEDIA_UNMOUNTED.equals(state) || Environment.MEDIA_BAD_REMOVAL.equals(state) || Environment.MEDIA_REMOVED.equals(state)||Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			String path = BaseApplication.getInstance().getFilesDir().getAbsolutePath()
					+ File.separator + "acmeapp" + File.separator + "file";
			File file = new File(path);
			// The mkdirs result is not checked, so the path is returned whether or not creation
			// succeeded.
			if (!file.exists())
				file.mkdirs();
			return path;
		} else {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ StorageUtils.getAppDataDir() + File.separator + "acmeapp" + File.separator + "file";
			File file = new File(path);
			if (!file.exists()){
				file.mkdirs();
			}
			return path;
		}
	}

	public static String getAppDataDir(){
		// With Unix separators this looks like /Android/data/<package name>. The leading separator
		// lets it be appended directly to the external storage root.
		return File.separator + "Android" + File.separator + "data" + File.separator + BaseApplication.getInstance().getPackageName();
	}
}
