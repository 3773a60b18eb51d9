/*
 * Puts the content object under the key "content" after BaseEvent's fields; the tests reach its
 * fields by paths like content.eventID.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

import org.json.JSONObject;

/**
 * 带内容的事件, 类型由调用者给出 (custom, advertising, paySDK ...)
 */
public class CustomEvent extends BaseEvent {

	public CustomEvent(Context context, String type, JSONObject content) {
		super(context, type);
		put("content", content);
	}
}
