/*
 * Builds a logout event from the saved uid and the agent's play time and queues it through
 * CAAgent. Before init it does nothing, and a JSON failure goes to sendError while the event still
 * goes out.
 */
package com.cocos.sdkhub.analytics;

import android.content.Context;

import com.cocos.sdkhub.analytics.event.CustomEvent;
import com.cocos.sdkhub.analytics.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户统计
 */
public class CAUser {

	/**
	 * 记录用户登出, 带上保存的uid和使用时长; 之后不再保存uid.
	 */
	public static void logout() {
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		Context context = CAAgent.sharedInstance().getContext();
		SharedPrefUtil pref = new SharedPrefUtil(context);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", pref.getValue("uid", ""));
			jsonObject.put("playTime", CAAgent.sharedInstance().getPlayTime());
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}
		CustomEvent event = new CustomEvent(context, "logout", jsonObject);
		CAAgent.sharedInstance().addEvent(event);
		// Cleared only after the event was built, so the queued event still holds the old uid.
		pref.setValue("uid", "");
	}
}
