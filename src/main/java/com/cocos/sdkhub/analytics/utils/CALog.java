/*
 * Info logging under one tag, which CAAgentTest reads back through ShadowLog; the volatile flag
 * lets the upload thread see a change made on another thread.
 */
package com.cocos.sdkhub.analytics.utils;

import android.util.Log;

/**
 * SDK日志, 只在enableLogging(true)之后输出
 */
public class CALog {

	private static final String TAG = "CAAnalytics";

	private static volatile boolean isEnabled = false;

	public static void enableLogging(boolean enable) {
		isEnabled = enable;
	}

	public static void i(String msg) {
		if (isEnabled) {
			Log.i(TAG, msg);
		}
	}
}
