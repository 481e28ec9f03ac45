/*
 * Asks the user, on the main thread, whether to download an app, then fetches it on a new thread
 * into the apk cache folder and compares its MD5 with the expected one. The listener hears
 * onSDErrorListener when external storage is not mounted, onStarListener before the fetch, and
 * then either onEndListener on a match or onErrorListener after the file is deleted. These
 * callbacks arrive on the download thread, not the main one.
 */
package com.bridatix.together;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Asks whether to download an ad's app, then downloads it into Parameter.cache_apk and checks
 * its md5, reporting to the OnDownListener.
 */
public class DownloadDialog {

	private final Context context;
	private final OnDownListener listener;

	DownloadDialog(Context context, OnDownListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void ShowDialogDown(final String url, final String md5, final int id, final String name) {
		MyTogetherManager.handler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle(name).setMessage("Download " + name + "?")
						.setPositiveButton("download", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								new Thread(new Runnable() {
									public void run() {
										download(url, md5, id, name);
									}
								}).start();
							}
						}).setNegativeButton("cancel", null).show();
			}
		});
	}

	void download(String url, String md5, int id, String name) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			listener.onSDErrorListener(id);
			return;
		}
		listener.onStarListener(id);
		File file = ToolUtil.cacheFile(Parameter.cache_apk, name + ".apk");
		// The MD5 check runs only after a successful fetch; md5Of gives null on a read error, and
		// equalsIgnoreCase(null) is false, so that case also counts as a failure.
		if (ImageLoad.download(url, file) && md5.equalsIgnoreCase(md5Of(file))) {
			listener.onEndListener(id);
		} else {
			file.delete();
			listener.onErrorListener(id);
		}
	}

	private static String md5Of(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				digest.update(buffer, 0, n);
			}
			in.close();
			// Signum 1 keeps the digest positive, and %032x pads leading zeros so the hex is
			// always 32 characters, e.g. a digest starting with byte 0x0a prints as "0a...".
			return String.format("%032x", new BigInteger(1, digest.digest()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
