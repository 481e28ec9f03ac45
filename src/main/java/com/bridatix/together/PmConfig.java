/*
 * Holds one mutable default flag, openApp, which starts as true.
 */
package com.bridatix.together;

public class PmConfig {

	// 默认参数----------------------------------------------------------
	// 是否打开应用
	protected static boolean openApp = true;
	

}
