/*
 * Reads the phone and app facts once in the constructor and keeps them for the getters, while the
 * Build getters read platform values on each call. Phone ids come from TelephonyManager and stay
 * null when that call throws; installer and version code come from the PackageManager and stay
 * null and 0 on failure.
 */
package com.bridatix.together;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and app facts sent with each ad request.
 */
public class TogetherInfo {

	private String imei;
	private String imsi;
	private String mkt;
	private String strOpt;
	private int versionCode;
	private final String packname;

	/**
	 * @param log whether the facts are written to the Diary
	 */
	public TogetherInfo(Context context, boolean log) {
		packname = context.getPackageName();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getNetworkOperator runs first, so an exception from getDeviceId or getSubscriberId still
		// leaves strOpt set.
		try {
			strOpt = tm.getNetworkOperator();
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			// without the phone permission the ids stay empty
			Diary.out("no phone ids: " + e);
		}
		try {
			mkt = context.getPackageManager().getInstallerPackageName(packname);
			// Runs after the installer lookup, so if that throws, versionCode stays 0.
			versionCode = context.getPackageManager().getPackageInfo(packname, 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (log) {
			Diary.out("imei=" + imei + " imsi=" + imsi + " mkt=" + mkt + " model=" + getModel());
		}
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMkt() {
		return mkt;
	}

	/**
	 * The platform's API level, not the app's version, which getVersionCode gives.
	 */
	public int getVersionSDK() {
		return Build.VERSION.SDK_INT;
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getRelease() {
		return Build.VERSION.RELEASE;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getStrOpt() {
		return strOpt;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getPackname() {
		return packname;
	}
}
