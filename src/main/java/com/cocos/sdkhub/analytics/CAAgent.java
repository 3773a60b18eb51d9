/*
 * Holds the analytics state behind one lazily created instance: the current context, a LogManager
 * that queues and sends events, and a play-time counter fed by a background timer. init must run
 * first, because every other entry point treats the SDK as initialised only once AppInfo holds a
 * non-blank store ID and the weakly held context is still alive. onResume and onPause mark
 * foreground and background, which gates the one-second heartbeat that adds to playTime, and they
 * also open sessions and record pause times. Event builders elsewhere in the package feed into
 * addEvent and sendError.
 */
package com.cocos.sdkhub.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.BaseEvent;
import com.cocos.sdkhub.analytics.event.ErrorEvent;
import com.cocos.sdkhub.analytics.event.InitEvent;
import com.cocos.sdkhub.analytics.internal.LogManager;
import com.cocos.sdkhub.analytics.utils.AppInfo;
import com.cocos.sdkhub.analytics.utils.CALog;
import com.cocos.sdkhub.analytics.utils.CommonUtil;
import com.cocos.sdkhub.analytics.utils.SharedPrefUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 应用程序入口SDK
 */
public class CAAgent {

	// SDK版本号
	private static final String VERSION = "2.1.3";

	// 应用使用时长(in secs)
	private final AtomicLong playTime = new AtomicLong(0);
	/**
	 * Both flags are volatile because the timer thread reads them while lifecycle calls write
	 * them; play time only grows while both are true.
	 */
	private volatile boolean isActive = false;
	private volatile boolean enableBeat = false;
	private static final long HEARTBEAT_IN_MS = 1000;

	/**
	 * The holder class delays building the instance, and with it the LogManager and timer, until
	 * sharedInstance is first called.
	 */
	private static class SingletonHolder {
		static final CAAgent instance = new CAAgent();
	}

	public static CAAgent sharedInstance() {
		return SingletonHolder.instance;
	}

	private CAAgent() {
		mLogManager = new LogManager();

		// heart beat
		final Timer timer = new Timer();
		// Starts at once and fires every HEARTBEAT_IN_MS, so each tick adds one second; for
		// example, 90 foreground ticks after init make getPlayTime return 90.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (enableBeat && isActive) {
					playTime.incrementAndGet();
				}
			}
		}, 0, HEARTBEAT_IN_MS);
	}

	/**
	 * Init the CocosAnalytics.
	 *
	 * @param context    activity instance
	 * @param profileKey app id
	 * @param channelId  store id
	 * @param appEngine  engine
	 */
	public static synchronized void init(Context context, String profileKey, String channelId, String appEngine) {
		init(context, profileKey, channelId, appEngine, "");
	}

	/**
	 * Init the CocosAnalytics with a call number.
	 *
	 * @param context    activity instance
	 * @param profileKey app id
	 * @param channelId  store id
	 * @param appEngine  engine
	 * @param userId     call number
	 */
	public static synchronized void init(Context context, String profileKey, String channelId, String appEngine, String userId) {

		CALog.i("cocos analytics version : " + VERSION);

		// The context is stored before validation so that sendError below can attach it to the
		// error event.
		sharedInstance().updateContext(context);

		if (context == null) {
			sharedInstance().sendError("valid context is required");
			return;
		}

		if (TextUtils.isEmpty(profileKey)) {
			sharedInstance().sendError("valid appID is required");
			return;
		}

		if (TextUtils.isEmpty(channelId) || TextUtils.getTrimmedLength(channelId) == 0) {
			sharedInstance().sendError("valid storeID is required");
			return;
		}

		// Restores the count kept by LogManager so the identity check below can see whether the
		// previous run built up play time.
		sharedInstance().playTime.set(sharedInstance().mLogManager.getPlayTime());

		String callNumber_old = new SharedPrefUtil(context).getValue("callNumber", "");
		String storeID_old = new SharedPrefUtil(context).getValue("storeID", "");
		String appID_old = new SharedPrefUtil(context).getValue("appID", "");
		// A stored value that is non-empty and differs, ignoring case, means the app, store or
		// call number changed; a four-argument init passes an empty userId, so any earlier
		// non-empty call number counts as a change.
		if ((appID_old.length() > 0 && !appID_old.equalsIgnoreCase(profileKey)) ||
			(storeID_old.length() > 0 && !storeID_old.equalsIgnoreCase(channelId)) ||
			(callNumber_old.length() > 0 && !callNumber_old.equalsIgnoreCase(userId))) {

			String uid_old = new SharedPrefUtil(context).getValue("uid", "");
			// AppInfo is pointed back at the old identity before logging out, so the logout is
			// recorded against the previous app, store and call number.
			if (uid_old.length() > 0 && sharedInstance().playTime.get() > 0) {
				AppInfo.setAppID(appID_old);
				AppInfo.setStoreID(storeID_old);
				AppInfo.setCallNumber(callNumber_old);
				CAUser.logout();
			}

			AppInfo.setUserID("");
			AppInfo.setAge("0");
			AppInfo.setSex("0");
		}

		new SharedPrefUtil(context).setValue("appID", profileKey);
		new SharedPrefUtil(context).setValue("storeID", channelId);
		new SharedPrefUtil(context).setValue("callNumber", userId);
		AppInfo.setCallNumber(userId);
		AppInfo.setStoreID(channelId);
		AppInfo.setAppID(profileKey);
		AppInfo.setEngine(appEngine);
		InitEvent event = new InitEvent(context);
		sharedInstance().addEvent(event);
		// Resets playTime to zero and turns on counting; it runs last because it needs the store
		// ID set just above to pass checkSDKInit.
		sharedInstance().enableHeartBeat(true);
	}

	/**
	 * 判定SDK是否已经初始化
	 * @return true: 已初始化 false: 未初始化
	 */
	public static boolean isInited() {
		return sharedInstance().checkSDKInit();
	}

	/**
	 * 开始使用onResume()之后将开始统计应用使用时长.
	 *
	 * @param context activity instance
	 */
	public static void onResume(Context context) {

		CALog.i("onResume()");

		if (context == null) {
			throw new IllegalArgumentException("valid context is required");
		}

		sharedInstance().updateContext(context);
		// 应用进入前台
		sharedInstance().doResume();

		if (!sharedInstance().checkSDKInit()) {
			return;
		}

		// When CommonUtil decides a new session has begun, a fresh session is generated and
		// reported with another InitEvent.
		if (CommonUtil.isNewSession(context)) {
			// 启动新会话
			CommonUtil.generateSession(context);
			InitEvent event = new InitEvent(context);
			sharedInstance().addEvent(event);
		}

		CommonUtil.updateSessionSaveTime(context);
	}

	/**
	 * 停止使用，onPause()之后将停止统计应用使用时长.
	 *
	 * @param context activity instance
	 */
	public static void onPause(Context context) {
		CALog.i("onPause()");

		if (context == null) {
			throw new IllegalArgumentException("valid context is required");
		}

		sharedInstance().updateContext(context);
		// 应用进入后台
		sharedInstance().doPause();

		if (!sharedInstance().checkSDKInit()) {
			return;
		}

		CommonUtil.updatePauseTime(context);
	}

	/**
	 * 销毁CAAgent相关的资源.
	 */
	public static void onDestroy() {
		sharedInstance().doDestroy();
	}

	/**
	 * Enable debug mode for logging.
	 */
	public static void enableDebug(boolean enableDebug) {
		CALog.enableLogging(enableDebug);
	}

	public void sendError(String errorMsg) {
		ErrorEvent event = new ErrorEvent(getContext(), errorMsg);
		addEvent(event);
	}

	// event manager
	void addEvent(BaseEvent event) {
		if (mLogManager == null) {
			return;
		}
		mLogManager.addEvent(event);
	}

	// 管理log上传、合并等逻辑
	private LogManager mLogManager;

	void doDestroy() {
		if (!checkSDKInit()) {
			return;
		}
		mLogManager.destroy();
	}

	void doPause() {
		// pause it
		isActive = false;
		mLogManager.pause();
	}

	void doResume() {
		// resume it
		isActive = true;
		mLogManager.resume();
	}

	/**
	 * Weakly held so the SDK does not keep an activity reachable; once it is collected, getContext
	 * returns null and checkSDKInit fails until a later call stores a new context.
	 */
	private volatile WeakReference<Context> contextWR;

	public Context getContext() {
		if (contextWR == null) {
			return null;
		}
		return contextWR.get();

	}

	/**
	 * Initialised means a non-blank store ID in AppInfo, which init sets at its end, plus a
	 * context that is still reachable.
	 */
	boolean checkSDKInit() {
		String storeID = AppInfo.getStoreID();
		if (TextUtils.isEmpty(storeID) || TextUtils.getTrimmedLength(storeID) == 0) {
			return false;
		}
		return getContext() != null;
	}

	// heart beat begin
	void enableHeartBeat(boolean isEnabled) {
		if (!checkSDKInit()) {
			return;
		}
		playTime.set(0);
		enableBeat = isEnabled;
		mLogManager.enableHeartBeat(isEnabled);
	}

	public long getPlayTime() {
		if (!checkSDKInit()) {
			return 0;
		}
		return playTime.get();
	}

	public long getSendCount() {
		if (!checkSDKInit()) {
			return 0;
		}
		return mLogManager.getSendCount();
	}

	// heart beat end

	private void updateContext(Context context) {
		contextWR = new WeakReference<>(context);
	}
}
