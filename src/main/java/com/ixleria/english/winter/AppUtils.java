/*
 * Static helpers for PackageManager queries, file sizes, reading a stream into a string and
 * formatting byte counts with GB, MB or KB units.
 */
package com.ixleria.english.winter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppUtils {

	private final static boolean DBG = false;
	private static String TAG = AppUtils.class.getSimpleName();

	/**
	 * getApplicationInfo throws NameNotFoundException for an unknown package, which maps to false;
	 * an empty name or a null context returns false without any query.
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName) || (context == null)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);

			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Reports available() on a fresh stream as the size; a missing path, a directory or an I/O
	 * error gives 0. The stream is closed in finally.
	 */
	public static long getSize(String path) {
		File file = new File(path);
		FileInputStream fis = null;
		if (file.exists() && file.isFile()) {
			try {
				fis = new FileInputStream(file);
				return fis.available();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return 0L;
	}

	// 获取当前版本的versionName, Manifest中配置
	public static String gainVersionName(Context context) {
		// Stays null if the app's own package is not found; a null context throws before the try
		// can help.
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm
					.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				versionName = pi.versionName;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Returns 0 for a null or empty name or a package that is not installed. GET_ACTIVITIES also
	 * loads the activity list, which is not used here.
	 */
	public static int gainVersionCode(Context context, String fullPName) {
		int version = 0;
		if (fullPName != null && !"".equals(fullPName)) {

			try {
				PackageInfo pi = context.getPackageManager()
						.getPackageInfo(fullPName,
								PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					version = pi.versionCode;
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	/**
	 * 将一个InputStream里面的数据读出来并且转成字符串
	 * 
	 * @param is
	 * @return 读取失败时返回null
	 */
	public static String inputStream2String(InputStream is) {
		// Uses the default charset, and readLine drops line breaks, so "a\nb" becomes "ab". The
		// stream is not closed here; the caller owns it.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return buffer.toString();
	}

	/**
	 * GB is 1073741824, which still fits in an int.
	 */
	static int GB = 1024 * 1024 * 1024;// 定义GB的计算常量
	static int MB = 1024 * 1024;// 定义MB的计算常量
	static int KB = 1024;// 定义KB的计算常量

	// 格式化单位
	public static String ByteConversionGBMBKB(long byteSize) {
		// Picks the largest unit whose integer quotient is at least 1, then rounds the float
		// quotient: 1536 bytes gives "2KB", 1023 gives "1023Byte", and 1048575 lands in the KB
		// branch as "1024KB".
		if (byteSize / GB >= 1) {
			// 如果当前Byte的值大于等于GB
			return Math.round((float)byteSize / GB) + "GB";
		} else if (byteSize / MB >= 1) {
			// 如果当前Byte的值大于等于MB
			return Math.round((float)byteSize / MB)  + "MB";
		} else if (byteSize / KB >= 1) {
			// 如果当前Byte的值大于等于KB
			return Math.round((float)byteSize / KB) + "KB";
		} else {
			return byteSize + "Byte";
		}
	}
	 

}
