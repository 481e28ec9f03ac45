package com.bridatix.together;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class ToolUtil {

	/**
	 * The file in the cache folder dir (under external storage) that holds url.
	 */
	static File cacheFile(String dir, String url) {
		return new File(Environment.getExternalStorageDirectory() + dir + getFileName(url));
	}

	/**
	 * The image of this url from the cache, or null if it was not fetched.
	 */
	public static Bitmap getBitmapFromSDCard(String url) {
		File file = cacheFile(Parameter.cache, url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static String getFileName(String url) {
		return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Is the home screen in front?
	 */
	public static boolean isHome(Context context) {
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		String top = tasks.get(0).topActivity.getPackageName();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
			if (info.activityInfo.packageName.equals(top)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMIUI() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
