/*
 * Native code reaches Java through this class, and the native methods declare calls into the
 * native library. setContext must run before isAppInstalled, which asks AppUtils about a package.
 */
package com.ixleria.english.winter;

import android.content.Context;

public class AndroidToolsForNative {
	private static Context context = null;

	public static void setContext(Context _context) {
		context = _context;
	}

	/**
	 * Returns false for a null or empty name, and also when no context has been set, because
	 * checkApkExist rejects a null context.
	 */
	public static boolean isAppInstalled(String packagename) {
		boolean result = false;
		if (packagename != null && packagename.length() > 0) {
			result = AppUtils.checkApkExist(context, packagename);
		}
		return result;
	}

	public static native void nativePlayMovieEnd();

	public static native void nativeCloseApp();

	public static native void nativeCancleCloseApp();

	public static native void native360OrderBack(int status);

}
