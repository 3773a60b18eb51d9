/*
 * Records advertising lifecycle events: each method turns an ad ID and optional details into a
 * two-level JSON object and queues it on the shared CAAgent as a CustomEvent of type advertising.
 * Calls made before CAAgent reports itself initialised return silently, while an empty or null ID
 * is reported through sendError instead of being queued. The outer object carries eventTag,
 * eventID and eventValue, and eventValue holds the ad ID plus any per-stage fields.
 */
package com.cocos.sdkhub.analytics;

import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.CustomEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计模块
 */
public class CAAds {

	/**
	 * 记录广告开始行为.
	 *
	 * @param adId 广告ID
	 */
	public static void begin(String adId) {

		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		// An empty or null ID stops here, after the init check, so nothing reaches the queue.
		if (TextUtils.isEmpty(adId)) {
			CAAgent.sharedInstance().sendError("id would not be an empty string!");
			return;
		}

		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {

			jsonObject1.put("ID", adId);

			jsonObject.put("eventTag", "started");
			jsonObject.put("eventID", "advertising");
			jsonObject.put("eventValue", jsonObject1);
		} catch (JSONException e) {
			// A JSONException is only reported; the event below is still queued with whatever keys
			// were added before the failure.
			CAAgent.sharedInstance().sendError(e.getMessage());
		}
		CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "advertising", jsonObject);
		CAAgent.sharedInstance().addEvent(event);

	}

	/**
	 * 记录广告完成行为.
	 *
	 * @param adId     广告ID
	 * @param timeLong 广告时长
	 * @param profit   获得收益
	 */
	public static void complete(String adId, String timeLong, String profit) {
		// 检查插件是否初始化
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		if (TextUtils.isEmpty(adId)) {
			CAAgent.sharedInstance().sendError("id would not be an empty string!");
			return;
		}

		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {

			jsonObject1.put("ID", adId);
			// timeLong and profit go out as given, unparsed, under timeLong and getProfit. A null
			// value leaves its key out.
			jsonObject1.put("timeLong", timeLong);
			jsonObject1.put("getProfit", profit);

			// The tag is the literal successed, the same completion value that CACustomEvent and
			// CAEvent use.
			jsonObject.put("eventTag", "successed");
			jsonObject.put("eventID", "advertising");
			jsonObject.put("eventValue", jsonObject1);
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}

		CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "advertising", jsonObject);
		CAAgent.sharedInstance().addEvent(event);

	}

	/**
	 * 记录广告失败行为.
	 *
	 * @param adId    广告ID
	 * @param failReason 失败原因
	 */
	public static void failed(String adId, String failReason) {
		// 检查插件是否初始化
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		if (TextUtils.isEmpty(adId)) {
			CAAgent.sharedInstance().sendError("id would not be an empty string!");
			return;
		}

		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("ID", adId);
			jsonObject.put("eventTag", "failed");
			jsonObject.put("eventID", "advertising");
			// The failure reason sits on the outer object, beside eventTag, not inside eventValue
			// with the ID; a null reason leaves the key out.
			jsonObject.put("eventFailDesc", failReason);
			jsonObject.put("eventValue", jsonObject1);
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}

		CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "advertising", jsonObject);
		CAAgent.sharedInstance().addEvent(event);
	}

}
