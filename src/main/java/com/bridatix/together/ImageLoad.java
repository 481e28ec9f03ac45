package com.bridatix.together;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an ad image into the cache (Parameter.cache). Runs on the caller's thread.
 */
public class ImageLoad {

	public void setImageLoad(String url, OnEndListener listener) {
		if (download(url, ToolUtil.cacheFile(Parameter.cache, url)) && listener != null) {
			listener.onConnectionEndListener();
		}
	}

	/**
	 * Fetches url into file; a failed fetch leaves no file behind.
	 */
	static boolean download(String url, File file) {
		HttpURLConnection connection = null;
		try {
			Diary.out("download " + url);
			file.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(50000);
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
