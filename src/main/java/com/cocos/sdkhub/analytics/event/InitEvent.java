/*
 * Only BaseEvent's fields under type "init"; its sessionID is the one saved when it is built.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

/**
 * 初始化及新会话事件
 */
public class InitEvent extends BaseEvent {

	public InitEvent(Context context) {
		super(context, "init");
	}
}
