/*
 * Lets the app record its own started, successed, cancelled and failed events. The JSONObject
 * overloads validate the event ID, wrap the tag, the ID, an optional failure reason and the
 * caller's dictionary into one object, and queue it on CAAgent as a custom CustomEvent. The String
 * overloads parse the dictionary text and then delegate to them. IDs used by the built-in modules,
 * such as pay or advertising, are refused and reported through sendError.
 */
package com.cocos.sdkhub.analytics;

import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.CustomEvent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发者自定义事件管理
 */
public class CACustomEvent {

	/**
	 * Used as a set: only the keys matter, and it is filled on the first eventFilter call rather
	 * than when the class loads.
	 */
	static HashMap<String, String> reservedEventIDs = new HashMap<>();

	// 过滤SDK内置的事件ID
	private static boolean eventFilter(String eventID) {

		if (reservedEventIDs.size() <= 0) {
			reservedEventIDs.put("init", "");
			reservedEventIDs.put("pay", "");
			reservedEventIDs.put("task", "");
			reservedEventIDs.put("barrier", "");
			reservedEventIDs.put("item", "");
			reservedEventIDs.put("advertising", "");
			reservedEventIDs.put("role", "");
			reservedEventIDs.put("virtual", "");
		}

		// Matching is exact and case-sensitive, so Pay or advertising2 pass the filter.
		return reservedEventIDs.containsKey(eventID);
	}

	/**
	 * 记录自定义事件开始行为(eventID 的自定义事件开始)
	 *
	 * @param eventID 事件ID
	 * @param dictM   字典类型数据
	 */
	public static void onStarted(String eventID, JSONObject dictM) {

		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		// An ID is accepted only if it is non-null, not all whitespace and not reserved; any
		// failure, a reserved ID included, is reported with the same message.
		if (!TextUtils.isEmpty(eventID) && TextUtils.getTrimmedLength(eventID) != 0 && !eventFilter(eventID)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("eventTag", "started");
				jsonObject.put("eventID", eventID);
				// dictM is stored as given; a null dictionary leaves eventValue out of the record.
				jsonObject.put("eventValue", dictM);
			} catch (JSONException e) {
				CAAgent.sharedInstance().sendError(e.getMessage());
			}
			CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", jsonObject);
			CAAgent.sharedInstance().addEvent(event);
		} else {
			CAAgent.sharedInstance().sendError("eventID would not be an invalid string!");
		}
	}

	/**
	 * 记录自定义事件开始行为(eventID 的自定义事件开始)
	 *
	 * @param eventID 事件ID
	 * @param dictM   字典类型数据
	 */
	public static void onStarted(String eventID, String dictM) {

		try {
			// Wrapping the text in brackets lets one parser take the dictionary: {"k":1} becomes
			// [{"k":1}] and element 0 is the object. Text holding several objects separated by
			// commas also parses, but only the first is used.
			JSONArray jsonArray = new JSONArray("[" + dictM + "]");
			onStarted(eventID, jsonArray.getJSONObject(0));
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}

	}

	/**
	 * 记录自定义事件成功行为(与eventID 的开始事件对应)
	 *
	 * @param eventID 事件ID
	 * @param dictM   字典类型数据
	 */
	public static void onSuccess(String eventID, JSONObject dictM) {
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		if (!TextUtils.isEmpty(eventID) && TextUtils.getTrimmedLength(eventID) != 0 && !eventFilter(eventID)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("eventTag", "successed");
				jsonObject.put("eventID", eventID);
				jsonObject.put("eventValue", dictM);
			} catch (JSONException e) {
				CAAgent.sharedInstance().sendError(e.getMessage());
			}
			CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", jsonObject);
			CAAgent.sharedInstance().addEvent(event);
		} else {
			CAAgent.sharedInstance().sendError("eventID would not be an empty string!");
		}
	}

	/**
	 * 记录自定义事件成功行为(与eventID 的开始事件对应)
	 *
	 * @param eventID 事件ID
	 * @param dictM   字符串类型数据(字典类型)
	 */
	public static void onSuccess(String eventID, String dictM) {

		try {
			// Uses the same bracket wrapping as onStarted; a value that is not a JSON object, such
			// as 5, makes getJSONObject throw and is reported instead.
			JSONArray jsonArray = new JSONArray("[" + dictM + "]");
			onSuccess(eventID, jsonArray.getJSONObject(0));
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}

	}

	/**
	 * 记录自定义事件取消行为(与eventID 的开始事件对应)
	 *
	 * @param eventID 事件ID
	 * @param dictM   字典类型数据
	 */

	public static void onCancelled(String eventID, JSONObject dictM) {

		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		if (!TextUtils.isEmpty(eventID) && TextUtils.getTrimmedLength(eventID) != 0 && !eventFilter(eventID)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("eventTag", "cancelled");
				jsonObject.put("eventID", eventID);
				jsonObject.put("eventValue", dictM);
			} catch (JSONException e) {
				CAAgent.sharedInstance().sendError(e.getMessage());
			}
			CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", jsonObject);
			CAAgent.sharedInstance().addEvent(event);
		} else {
			CAAgent.sharedInstance().sendError("eventID would not be an empty string!");
		}
	}

	/**
	 * 记录自定义事件取消行为(与eventID 的开始事件对应)
	 *
	 * @param eventID 事件ID
	 * @param dictM   字符串类型数据(字典类型)
	 */

	public static void onCancelled(String eventID, String dictM) {

		try {
			// Wrapped and parsed the same way as the other String overloads before delegating.
			JSONArray jsonArray = new JSONArray("[" + dictM + "]");
			onCancelled(eventID, jsonArray.getJSONObject(0));
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}

	}

	/**
	 * 记录自定义事件失败行为(与eventID 的开始事件对应)
	 *
	 * @param eventID    事件ID
	 * @param dictM      字典类型数据
	 * @param failReason 失败原因
	 */
	public static void onFailed(String eventID, JSONObject dictM, String failReason) {
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		if (!TextUtils.isEmpty(eventID) && TextUtils.getTrimmedLength(eventID) != 0 && !eventFilter(eventID)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("eventTag", "failed");
				jsonObject.put("eventID", eventID);
				// The failure reason is kept on the outer object, beside eventTag, not inside the
				// caller's dictionary.
				jsonObject.put("eventFailDesc", failReason);
				jsonObject.put("eventValue", dictM);
			} catch (JSONException e) {
				CAAgent.sharedInstance().sendError(e.getMessage());
			}
			CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", jsonObject);
			CAAgent.sharedInstance().addEvent(event);

		} else {
			CAAgent.sharedInstance().sendError("eventID would not be an empty string!");
		}

	}

	/**
	 * 记录自定义事件失败行为(与eventID 的开始事件对应)
	 *
	 * @param eventID    事件ID
	 * @param dictM      字符串类型数据(字典类型)
	 * @param failReason 失败原因
	 */

	public static void onFailed(String eventID, String dictM, String failReason) {
		try {
			JSONArray jsonArray = new JSONArray("[" + dictM + "]");
			onFailed(eventID, jsonArray.getJSONObject(0), failReason);
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}
	}
}
