/*
 * Type "error" with the text under "message", which the tests match on.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

/**
 * 错误事件
 */
public class ErrorEvent extends BaseEvent {

	public ErrorEvent(Context context, String errorMsg) {
		super(context, "error");
		put("message", errorMsg);
	}
}
