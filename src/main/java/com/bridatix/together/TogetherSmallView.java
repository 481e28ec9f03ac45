/*
 * A horizontal view with a 48 dp square ad image and an "x" button, both handled by one
 * ViewClickListener; it registers itself as MyTogetherManager.smallView on construction. A
 * background thread fetches the ad's "baaddr" image into the cache and, only on success, posts
 * SetBitmapRunnable to the main handler. As the DownloadDialog's listener it turns download events
 * into toasts posted to the main thread, since the dialog reports from its download thread.
 */
package com.bridatix.together;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * The small floating ad view: the ad's picture, which offers the ad's download, and a close
 * button.
 */
public class TogetherSmallView extends LinearLayout implements OnDownListener {

	Context context;
	JSONObject adData;
	ImageView adImage;
	Button closeButton;
	DownloadDialog downloadDialog;

	public TogetherSmallView(Context context, final JSONObject adData) {
		super(context);
		this.context = context;
		this.adData = adData;
		// A later view replaces this reference.
		MyTogetherManager.smallView = this;
		adImage = new ImageView(context);
		closeButton = new Button(context);
		closeButton.setText("x");
		ViewClickListener listener = new ViewClickListener(this);
		adImage.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		// dip2px rounds to the nearest pixel: 48 dp at density 3.0 gives 144.5, cast to 144 px.
		int size = ToolUtil.dip2px(context, 48);
		addView(adImage, size, size);
		addView(closeButton);
		downloadDialog = new DownloadDialog(context, this);
		new Thread(new Runnable() {
			public void run() {
				try {
					new ImageLoad().setImageLoad(adData.getJSONObject("ad").getString("baaddr"), new OnEndListener() {
						public void onConnectionEndListener() {
							MyTogetherManager.handler.post(new SetBitmapRunnable(TogetherSmallView.this));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Asks the ad server for the ad's download url and md5; null when it has none.
	 */
	JSONObject loadDownloadInfo() {
		try {
			String data = new LoadDateService().postData("DownInfo", MyTogetherManager.encrypt(
					new JSONObject().put("id", adData.getJSONObject("ad").getInt("id")).toString()));
			JSONObject reply = new JSONObject(data);
			// Only the code "0000" counts as success; its "Info" field is decrypted and parsed,
			// and any other code or any exception gives null.
			if ("0000".equals(reply.getString("code"))) {
				return new JSONObject(MyTogetherManager.decrypt(reply.getString("Info")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	void handleAdClick() {
		new Thread(new DownloadAdRunnable(this)).start();
	}

	public void onStarListener(int id) {
		MyTogetherManager.handler.post(new ShortToastRunnable(context, "downloading"));
	}

	/**
	 * Progress is only logged; DownloadDialog.download does not call this.
	 */
	public void onIngListener(int id, int progress) {
		Diary.out("download " + id + ": " + progress + "%");
	}

	public void onEndListener(int id) {
		MyTogetherManager.handler.post(new LongToastRunnable(context, "download finished"));
	}

	public void onErrorListener(int id) {
		MyTogetherManager.handler.post(new LongToastRunnable(context, "download failed"));
	}

	public void onSDErrorListener(int id) {
		MyTogetherManager.handler.post(new LongToastRunnable(context, "no storage for the download"));
	}
}
