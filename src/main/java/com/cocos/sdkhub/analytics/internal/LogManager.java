/*
 * addEvent, pause, resume and destroy each hand an upload to the executor. The scheduled task
 * beats every 30 s while resumed, and beat() queues its heartbeat through addEvent, so a beat is
 * uploaded like any other event. Play time carries over between runs through the "playTime"
 * preference, which beat writes and getPlayTime reads.
 */
package com.cocos.sdkhub.analytics.internal;

import android.content.Context;

import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.analytics.event.BaseEvent;
import com.cocos.sdkhub.analytics.event.CustomEvent;
import com.cocos.sdkhub.analytics.utils.CALog;
import com.cocos.sdkhub.analytics.utils.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 事件队列: 在后台线程上传, 失败的事件留到下一次上传; 以及心跳
 */
public class LogManager {

	private static final String DEFAULT_SERVER = "http://localhost:8080/";
	private static final long HEARTBEAT_INTERVAL_IN_SECS = 30;

	// one thread for the uploads and the beat, so the uploads run in order
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Caller threads append and the executor thread copies and trims from the front; every access
	 * holds this list's lock.
	 */
	private final List<JSONObject> queue = new ArrayList<>();
	/**
	 * Written only by send on the executor thread, so the += has no competing writer; volatile
	 * makes it visible to getSendCount callers.
	 */
	private volatile long sendCount = 0;
	private volatile boolean isActive = false;
	private volatile boolean enableBeat = false;

	public LogManager() {
		executor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (isActive) {
					beat();
				}
			}
		}, HEARTBEAT_INTERVAL_IN_SECS, HEARTBEAT_INTERVAL_IN_SECS, TimeUnit.SECONDS);
	}

	public void addEvent(BaseEvent event) {
		synchronized (queue) {
			queue.add(event.toJSON());
		}
		upload();
	}

	public void pause() {
		isActive = false;
		// Runs on the caller's thread even though isActive is now false, since beat() checks only
		// enableBeat and init. The play time is therefore saved before pause returns, and its
		// event leaves with the upload that follows.
		beat();
		upload();
	}

	public void resume() {
		isActive = true;
		upload();
	}

	public void destroy() {
		enableBeat = false;
		upload();
	}

	public void enableHeartBeat(boolean isEnabled) {
		enableBeat = isEnabled;
	}

	/**
	 * @return the play time that the last beat saved
	 */
	public long getPlayTime() {
		SharedPrefUtil pref = new SharedPrefUtil(CAAgent.sharedInstance().getContext());
		// Reads what the last beat wrote, "0" before any; a stored value that is not a number
		// throws NumberFormatException.
		return Long.parseLong(pref.getValue("playTime", "0"));
	}

	public long getSendCount() {
		return sendCount;
	}

	// saves the play time and records it in a heartbeat event
	private void beat() {
		// held here, so the weakly held context stays for the whole beat once isInited saw it
		Context context = CAAgent.sharedInstance().getContext();
		if (!enableBeat || !CAAgent.isInited()) {
			return;
		}
		long playTime = CAAgent.sharedInstance().getPlayTime();
		new SharedPrefUtil(context).setValue("playTime", String.valueOf(playTime));
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("playTime", playTime);
		} catch (JSONException e) {
			CALog.i(e.getMessage());
		}
		addEvent(new CustomEvent(context, "heartbeat", jsonObject));
	}

	private void upload() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				send();
			}
		});
	}

	// posts every queued event as one JSON array; they leave the queue only once the server took them
	private void send() {
		JSONArray events;
		synchronized (queue) {
			if (queue.isEmpty()) {
				return;
			}
			events = new JSONArray(queue);
		}
		try {
			// Read from the analytics.server system property on every send, falling back to
			// DEFAULT_SERVER, so a property set after construction still applies.
			URL url = new URL(System.getProperty("analytics.server", DEFAULT_SERVER));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(events.toString().getBytes(StandardCharsets.UTF_8));
			}
			int code = connection.getResponseCode();
			connection.disconnect();
			if (code / 100 != 2) {
				CALog.i("upload failed: HTTP " + code);
				return;
			}
		} catch (IOException e) {
			CALog.i("upload failed: " + e);
			return;
		}
		synchronized (queue) {
			// Removes exactly the posted count from the front. With 3 posted and 2 added during
			// the post, the 2 new ones stay; this relies on send being the only remover.
			queue.subList(0, events.length()).clear();
		}
		sendCount += events.length();
	}
}
