/*
 * Keeps the session ID and the last resume and pause times as strings in SharedPreferences.
 * isNewSession compares those times, generateSession replaces the ID with a random UUID, and
 * BaseEvent stamps the saved ID on each event.
 */
package com.cocos.sdkhub.analytics.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 会话管理
 */
public class CommonUtil {

	// 超过这个时长的暂停之后开始新会话
	private static final long SESSION_TIMEOUT_IN_MS = 30 * 1000;

	/**
	 * A new session starts when none is saved, or when the last pause came after the last resume
	 * and is older than the session timeout.
	 */
	public static boolean isNewSession(Context context) {
		SharedPrefUtil pref = new SharedPrefUtil(context);
		if (pref.getValue("sessionID", "").length() == 0) {
			return true;
		}
		long resumeTime = Long.parseLong(pref.getValue("sessionSaveTime", "0"));
		long pauseTime = Long.parseLong(pref.getValue("pauseTime", "0"));
		// With the resume 60 s before a pause made 31 s ago, 31000 > 30000 gives a new session,
		// while a pause 5 s ago keeps the old one. A pause older than the last resume never starts
		// a new session.
		return pauseTime > resumeTime && System.currentTimeMillis() - pauseTime > SESSION_TIMEOUT_IN_MS;
	}

	public static void generateSession(Context context) {
		new SharedPrefUtil(context).setValue("sessionID", UUID.randomUUID().toString());
	}

	/**
	 * @return the saved session ID, empty without a context or a session
	 */
	public static String getSessionID(Context context) {
		return context == null ? "" : new SharedPrefUtil(context).getValue("sessionID", "");
	}

	// 记录最近一次进入前台的时间
	public static void updateSessionSaveTime(Context context) {
		new SharedPrefUtil(context).setValue("sessionSaveTime", String.valueOf(System.currentTimeMillis()));
	}

	// 记录最近一次进入后台的时间
	public static void updatePauseTime(Context context) {
		new SharedPrefUtil(context).setValue("pauseTime", String.valueOf(System.currentTimeMillis()));
	}
}
