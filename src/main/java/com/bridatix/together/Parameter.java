/*
 * Holds constants: display switches, the SDK version sent as sdk_version in MyTogetherManager's
 * requests, a package name, storage paths under the SD card, a memory alert threshold, and the
 * preference key used to look up the stored app id.
 */
package com.bridatix.together;

public class Parameter {
	// 显示条幅
	protected static final boolean floal_icon = false;
	// 显示悬浮窗
	protected static final boolean floal_of = true;

	protected static final String SDKVERSION = "3.3.1.b";
	
	protected static final String PKG = "com.qihoo360.mobilesafe";

	// 图片存储目标文件夹
	protected static final String cache = "/together/img/";

	// 保存下载文件接口
	protected static final String cache_apk = "/together/apk/";

	// 缓存查询文件
	protected static final String cache_id = "/sdcard/together/data/id";

	// 缓存json文件
	protected static final String cache_data = "/sdcard/together/data_json/";

	// 内存报警阀值
	protected static final int memory_alert = 50;
	// 是否正在运行缓存文件
	protected static final String cache_file = "/sdcard/together/run/ing";

	// ID
	protected static final String id = "togetherid";

}
