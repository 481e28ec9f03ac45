package com.bridatix.together;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point of the together SDK for the app.
 */
public class Together {

	private static Together instance;
	private Context context;

	public static Together getInstance(Context context) {
		if (instance == null) {
			instance = new Together();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Keeps the app id; every ad request sends it as "appid".
	 */
	public void initData(String appId) {
		new Rms(context).saveUser(Parameter.id, appId);
	}

	public static void showExit(Activity act, OnbackListener listener) {
		MyTogetherManager.showExitad(act, listener);
	}
}
