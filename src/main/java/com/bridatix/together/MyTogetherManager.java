/*
 * Fetches ad data from the ad server and starts the ad display flows. loadCpcInfo, loadPageAd and
 * loadHomepage fill a JSON object with device details from the shared TogetherInfo, encrypt it
 * with AES, send it through LoadDateService, then check the reply's code and take its Info field.
 * Static fields hold state shared across calls: the lazily created TogetherInfo, the small view,
 * cached JSON and flags that stop background fetches from starting. The show methods start fetch
 * threads and hand display tasks to the UI thread.
 */
package com.bridatix.together;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * ××××管理类,负责业务流程控制
 */
public class MyTogetherManager {

	/**
	 * A Handler made with no Looper binds to the thread that first loads this class, so that
	 * thread needs a Looper; showOpen posts its display task here.
	 */
	static Handler handler = new Handler();
	/**
	 * Created on first use by any of the three load methods and then reused, so the Context of the
	 * first caller is the one it is built from.
	 */
	static TogetherInfo togetherInfo;
	/**
	 * While true, visibie starts no AdStateLoader thread.
	 */
	static boolean visibleStarted;// 可视释放开始
	private static ActivityManager activityManager;
	static JSONObject cachedInfo;
	static JSONObject cachedAd;
	static JSONObject cachedHome;
	static String cachedData;
	/**
	 * While true, showOpen and showExitad skip their fetch threads but still run their display
	 * tasks.
	 */
	static boolean adDisabled;
	protected static AdView adView;
	/**
	 * Sent to the server as the inner field by loadPageAd and loadHomepage.
	 */
	protected static int wininner = 2;
	static int state = 1;
	static boolean exitLoading;
	static TogetherSmallView smallView;

	/**
	 * Returns the decrypted Info object for a position, or null when the server reply is missing,
	 * the code does not pass the 0000 check, or any step throws.
	 */
	static JSONObject loadCpcInfo(Context con, int position) {

		String data = null;
		JSONObject json = null;

		JSONObject jsonObject = new JSONObject();
		String did = null;
		try {
			// Failures while collecting device fields are only printed, so the request is still
			// sent with whatever fields were added before the failure.
			try {
				if (togetherInfo == null) {
					togetherInfo = new TogetherInfo(con, false);
				}
				jsonObject.put("imei", togetherInfo.getImei());
				jsonObject.put("imsi", togetherInfo.getImsi());
				// The stored id under Parameter.id is read again to fill appid; when none is
				// stored, a fixed placeholder is sent instead.
				did = new Rms(con).loadUser(Parameter.id);
				if (did == null) {
					jsonObject.put("appid", "YOUR_APP_ID");
				} else {
					jsonObject.put("appid", new Rms(con).loadUser(Parameter.id));
				}
				jsonObject.put("mkt", togetherInfo.getMkt());
				jsonObject.put("vsdk", togetherInfo.getVersionSDK());
				jsonObject.put("brand", togetherInfo.getBrand());
				jsonObject.put("release", togetherInfo.getRelease());
				jsonObject.put("model", togetherInfo.getModel());
				jsonObject.put("stropt", togetherInfo.getStrOpt());
				jsonObject.put("sdk_version", Parameter.SDKVERSION);
				jsonObject.put("pt", 1);
				jsonObject.put("position", position);
				jsonObject.put("versioncode", togetherInfo.getVersionCode());
				jsonObject.put("packagename", togetherInfo.getPackname());

				if (ToolUtil.isMIUI()) {
					jsonObject.put("miui", 1);
				} else {
					jsonObject.put("miui", 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both request and reply go through the encrypt and decrypt pair below, so the two
			// sides must share the same key and IV.
			data = new LoadDateService().postData_HOME("InfoCpc",
					encrypt(jsonObject.toString()));
			if (data == null)
				return null;

			JSONObject jsonObjectb = new JSONObject(data);
			String code = jsonObjectb.getString("code");
			if ("0000".endsWith(code)) {
				json = new JSONObject(
						decrypt(jsonObjectb.getString("Info")));
				Diary.out("sjson==" + json);
				return json;
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * @param con
	 * @param pagename
	 * @return JSONObject
	 */
	static JSONObject loadPageAd(Context con, String pagename) {

		String data = null;

		JSONObject json = null;

		JSONObject jsonObject = new JSONObject();

		String did = null;
		try {
			try {
				if (togetherInfo == null) {
					togetherInfo = new TogetherInfo(con, false);
				}

				SharedPreferences sp = con.getSharedPreferences("appblacklist"
						+ togetherInfo.getImei(), Context.MODE_WORLD_READABLE);
				if (sp.getBoolean(ToolUtil.getFileName(pagename), false)) {
					return json;
				}

				jsonObject.put("imei", togetherInfo.getImei());
				jsonObject.put("imsi", togetherInfo.getImsi());
				did = new Rms(con).loadUser(Parameter.id);
				if (did == null) {
					jsonObject.put("appid", "YOUR_APP_ID");
				} else {
					jsonObject.put("appid", new Rms(con).loadUser(Parameter.id));
				}
				jsonObject.put("mkt", togetherInfo.getMkt());
				jsonObject.put("vsdk", togetherInfo.getVersionSDK());
				jsonObject.put("brand", togetherInfo.getBrand());
				jsonObject.put("release", togetherInfo.getRelease());
				jsonObject.put("model", togetherInfo.getModel());
				jsonObject.put("stropt", togetherInfo.getStrOpt());
				jsonObject.put("appname", pagename);
				jsonObject.put("sdk_version", Parameter.SDKVERSION);
				jsonObject.put("pt", 1);
				jsonObject.put("inner", wininner);
				jsonObject.put("versioncode", togetherInfo.getVersionCode());
				jsonObject.put("packagename", togetherInfo.getPackname());

				if (ToolUtil.isMIUI()) {
					jsonObject.put("miui", 1);
				} else {
					jsonObject.put("miui", 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			data = new LoadDateService().postData_HOME("PgView",
					encrypt(jsonObject.toString()));

			Diary.out("data==" + data);
			if (data == null )
				return null;

			JSONObject jsonObjectb = new JSONObject(data);
			
			String code = jsonObjectb.getString("code");

			if ("0000".endsWith(code)) {
				// The decrypted Info is wrapped under an ad key, the shape SetBitmapRunnable and
				// DownloadAdRunnable read through adData.getJSONObject("ad").
				json = new JSONObject().put("ad", new JSONObject(
						decrypt(jsonObjectb.getString("Info"))));
				Diary.out("sjson==" + json);

				return json;
			} else if ("0004".endsWith(code)) {
				SharedPreferences sp = con.getSharedPreferences(
						"appblacklist" + togetherInfo.getImei(),
						Context.MODE_WORLD_READABLE);
				sp.edit()
						.putBoolean(ToolUtil.getFileName(pagename), true)
						.commit();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * 广告连接查询
	 */
	static JSONObject loadHomepage(Context con, String pagename, String outname) {

		String data = null;

		JSONObject json = null;

		JSONObject jsonObject = new JSONObject();

		String did = null;
		try {
			try {
				if (togetherInfo == null) {
					togetherInfo = new TogetherInfo(con, false);
				}

				SharedPreferences sp = con.getSharedPreferences("appblacklist"
						+ togetherInfo.getImei(), Context.MODE_WORLD_READABLE);
				if (sp.getBoolean(ToolUtil.getFileName(pagename), false)) {
					return json;
				}

				jsonObject.put("imei", togetherInfo.getImei());
				jsonObject.put("imsi", togetherInfo.getImsi());
				did = new Rms(con).loadUser(Parameter.id);
				if (did == null) {
					jsonObject.put("appid", "YOUR_APP_ID");
				} else {
					jsonObject.put("appid", new Rms(con).loadUser(Parameter.id));
				}
				jsonObject.put("mkt", togetherInfo.getMkt());
				jsonObject.put("vsdk", togetherInfo.getVersionSDK());
				jsonObject.put("brand", togetherInfo.getBrand());
				jsonObject.put("release", togetherInfo.getRelease());
				jsonObject.put("model", togetherInfo.getModel());
				jsonObject.put("stropt", togetherInfo.getStrOpt());
				jsonObject.put("appname", pagename);
				jsonObject.put("sdk_version", Parameter.SDKVERSION);
				jsonObject.put("pt", 1);
				jsonObject.put("inner", wininner);
				jsonObject.put("versioncode", togetherInfo.getVersionCode());
				jsonObject.put("packagename", togetherInfo.getPackname());
				jsonObject.put("outname", outname);

			} catch (Exception e) {
				e.printStackTrace();
			}

			data = new LoadDateService().postData_HOME("Homepage",
					encrypt(jsonObject.toString()));
			
			Diary.out("data==" + data);
			if (data == null )
				return null;

			JSONObject jsonObjectb = new JSONObject(data);
			
			String code = jsonObjectb.getString("code");

			if ("0000".endsWith(code)) {
				json = jsonObjectb.getJSONObject("Info");
				Diary.out("sjson==" + json);
				return json;
			} else if ("0004".endsWith(code)) {
				SharedPreferences sp = con.getSharedPreferences(
						"appblacklist" + togetherInfo.getImei(),
						Context.MODE_WORLD_READABLE);
				sp.edit()
						.putBoolean(ToolUtil.getFileName(pagename), true)
						.commit();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Used only by encrypt, which builds its key and IV strings by indexing into this table.
	 */
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Encrypts with AES in CBC mode without padding after zero-filling the UTF-8 bytes to a whole
	 * block, then Base64-encodes; returns null on any failure. For example, 20 bytes with a
	 * 16-byte block: 20 % 16 = 4, so 12 zero bytes are added, giving 32.
	 */
	static String encrypt(String content) {
		try {

			// key and IV are assembled from the digit table
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i < 9; i++)
				sb.append(HEX_DIGITS[i]);
			sb.append(HEX_DIGITS[11]);
			for (int i = 2; i < 9; i++)
				sb.append(HEX_DIGITS[i]);

			String KEY = new String(sb);
			sb = new StringBuffer();
			for (int i = 1; i < 9; i++)
				sb.append(HEX_DIGITS[i]);
			String ENC_KEY = new String(sb) + "12O45678";
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			byte[] dataBytes = content.getBytes("UTF-8");
			int plaintextLength = dataBytes.length;
			if (plaintextLength % blockSize != 0) {
				plaintextLength = plaintextLength
						+ (blockSize - (plaintextLength % blockSize));
			}
			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(),
					"AES"), new IvParameterSpec(ENC_KEY.getBytes()));
			byte[] encryptedData = cipher.doFinal(plaintext);

			// Base64.DEFAULT inserts line breaks into longer output, which URLEncoder then encodes
			// along with the rest.
			return new String(Base64.encode(encryptedData, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Base64-decodes the reply, zero-extends it to a multiple of 8 bytes and decrypts it with
	 * AES-CBC; any zero padding the sender added stays in the returned string. For example, 20
	 * bytes become 20 + 8 - 4 = 24. Returns null on any failure.
	 */
	static String decrypt(String content) {
		try {
			byte[] cipherText = Base64.decode(content, Base64.DEFAULT);
			if (cipherText.length % 8 != 0) {
				byte[] promotionBytes = new byte[cipherText.length + 8
						- cipherText.length % 8];
				System.arraycopy(cipherText, 0, promotionBytes, 0,
						cipherText.length);
				cipherText = promotionBytes;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec("12345678b2345678".getBytes(), "AES"),
					new IvParameterSpec("1234567812O45678".getBytes()));
			byte[] plaintext = cipher.doFinal(cipherText);
			return new String(plaintext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取手机内存信息
	 * 
	 * @param act
	 * @return String 
	 */
	protected static String getUsedPercentValue(Context act) {
		// Returns the share of memory in use as text such as "75%": the first line of
		// /proc/meminfo gives the total in kB after all non-digits are stripped, and availMem in
		// bytes is divided by 1024 to match. For example, a total of 2000000 kB with 500000 kB
		// available gives 1500000 / 2000000 * 100 = 75. An IOException yields a fixed label
		// instead.
		String dir = "/proc/meminfo";
		String result = "";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 2048);
			String memoryLine;
			memoryLine = br.readLine();
			String str1 = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
			br.close();
			long totalMemorySize = Integer.parseInt(str1.replaceAll("\\D+", ""));
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			// The ActivityManager is fetched once from the first caller's Context and cached in
			// the static field.
			if (activityManager == null) {
				activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
			}
			activityManager.getMemoryInfo(mi);
			long availableSize = mi.availMem / 1024;
			int percent = (int) ((totalMemorySize - availableSize)
					/ (float) totalMemorySize * 100);
			result = String.valueOf(percent) + "%";
		} catch (IOException e) {
			e.printStackTrace();
			result = "悬浮窗";
		}

		return result;
	}

	/**
	 * The Context must be an Activity because of the cast; null is ignored.
	 */
	protected static void showClose(Context act) {
		if (act != null) {
			((Activity) act).runOnUiThread(new CloseActivityRunnable(act));
		}
	}

	protected static void removeSmallWindow(Context act) {

	}

	protected static boolean isWindowShowing() {

		return false;
	}

	/**
	 * Always records pagename in names, but starts the AdStateLoader thread only while
	 * visibleStarted is false.
	 */
	protected static void visibie(final Context context, final String type,
			final String pagename, final int inner,
			final Timerlistener listener) {
		Diary.out("isnner==" + inner);
		MyTogetherManager.names = pagename;
		if (!visibleStarted) {
			Thread thread = new Thread(new AdStateLoader(inner, context,
					pagename, type, listener));
			thread.start();
		}

	}

	/**
	 * 展示开场
	 * 
	 * @param context
	 */
	protected static void showOpen(Context context) {
		// The display task is posted whether or not the fetch thread started, and does not wait
		// for that thread to finish.
		if (!adDisabled) {
			Thread thread = new Thread(new MainAdFetchTask(context));
			thread.start();
		}
		handler.post(new AdShowTask(context));
	}

	/**
	 * 展示退场广告
	 * 
	 * @param act
	 */
	protected static void showExitad(Context act, OnbackListener listener) {
		// The fetch thread starts even when act is null; only the display step is skipped, and a
		// non-null act must be an Activity.
		if (!adDisabled) {
			Thread thread = new Thread(new SecondaryAdFetchTask(act));
			thread.start();
		}
		if (act != null) {
			((Activity) act).runOnUiThread(new AdShowWithBackTask(act,
					listener));

		}
	}
	
	/**
	 * Only hides the view; it stays attached and its state is kept.
	 */
	protected static void gone(Context act) {
		if (smallView != null) {
			smallView.setVisibility(View.GONE);
		}
	}

	/**
	 * Last page name passed to visibie.
	 */
	protected static String names;
}
