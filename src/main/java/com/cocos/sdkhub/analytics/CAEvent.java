/*
 * Records simple named events with no payload: each method checks initialisation, rejects a null
 * or blank name through sendError, and queues a custom CustomEvent holding only eventTag and
 * eventID. Unlike CACustomEvent, names here are not checked against the reserved built-in IDs.
 */
package com.cocos.sdkhub.analytics;

import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.CustomEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通自定义事件
 */
public class CAEvent {

	/**
	 * 事件记录
	 *
	 * @param eventName 某个事件的名称
	 */
	public static void onEvent(String eventName) {

		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		if (!TextUtils.isEmpty(eventName) && TextUtils.getTrimmedLength(eventName) != 0) {

			JSONObject jsonObject = new JSONObject();
			try {
				// A one-off event gets the same successed tag as onEventEnd, so the two produce
				// identical records.
				jsonObject.put("eventTag", "successed");
				jsonObject.put("eventID", eventName);
			} catch (JSONException e) {
				CAAgent.sharedInstance().sendError(e.getMessage());

			}

			CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", jsonObject);
			CAAgent.sharedInstance().addEvent(event);

		} else {
			CAAgent.sharedInstance().sendError("eventName would not be an empty string!");
		}

	}

	/**
	 * 事件开始记录
	 *
	 * @param eventID 某个事件的名称
	 */
	public static void onEventStart(String eventID) {

		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		if (!TextUtils.isEmpty(eventID) && TextUtils.getTrimmedLength(eventID) != 0) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Only the started tag sets this apart from the other two methods; a start and its
				// end share nothing but the eventID string.
				jsonObject.put("eventTag", "started");
				jsonObject.put("eventID", eventID);
			} catch (JSONException e) {
				CAAgent.sharedInstance().sendError(e.getMessage());
			}
			CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", jsonObject);
			CAAgent.sharedInstance().addEvent(event);
		} else {
			CAAgent.sharedInstance().sendError("eventName would not be an empty string!");
		}

	}

	/**
	 * 事件结束记录
	 *
	 * @param eventID 某个事件的名称
	 */
	public static void onEventEnd(String eventID) {

		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		if (!TextUtils.isEmpty(eventID) && TextUtils.getTrimmedLength(eventID) != 0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("eventTag", "successed");
				jsonObject.put("eventID", eventID);
			} catch (JSONException e) {
				CAAgent.sharedInstance().sendError(e.getMessage());
			}
			// No start time or duration is computed here; the end record carries just the tag and
			// the ID.
			CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", jsonObject);
			CAAgent.sharedInstance().addEvent(event);
		} else {
			CAAgent.sharedInstance().sendError("eventName would not be an empty string!");
		}

	}

}
