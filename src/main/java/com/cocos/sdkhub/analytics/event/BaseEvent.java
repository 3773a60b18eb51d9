/*
 * Each event owns one JSONObject that subclasses fill through put. toJSON hands out that same
 * object, not a copy, and LogManager queues it. The time is in epoch milliseconds, and the
 * sessionID is empty when no context is given.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

import com.cocos.sdkhub.analytics.utils.AppInfo;
import com.cocos.sdkhub.analytics.utils.CALog;
import com.cocos.sdkhub.analytics.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传的事件: 类型, 时间, 创建时的应用信息和会话ID, 以及各类事件自己的内容
 */
public abstract class BaseEvent {

	private final JSONObject json = new JSONObject();

	protected BaseEvent(Context context, String type) {
		put("type", type);
		put("time", System.currentTimeMillis());
		put("appID", AppInfo.getAppID());
		put("storeID", AppInfo.getStoreID());
		put("callNumber", AppInfo.getCallNumber());
		put("engine", AppInfo.getEngine());
		put("userID", AppInfo.getUserID());
		put("age", AppInfo.getAge());
		put("sex", AppInfo.getSex());
		put("sessionID", CommonUtil.getSessionID(context));
	}

	/**
	 * A JSONException is only logged, so the key is left out of the event rather than failing its
	 * construction.
	 */
	protected void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			CALog.i(e.getMessage());
		}
	}

	public JSONObject toJSON() {
		return json;
	}
}
