/*
 * Drives CAAgent's public calls under Robolectric and checks the JSON that Collector received:
 * init and its errors, the logout on a change of IDs, sessions, play time and heartbeat, retry
 * after a refused upload, debug logging and sendError. Each test uses its own appID or event names
 * and matches on them, because Collector keeps the events of every earlier test.
 */
package com.cocos.sdkhub.analytics;

import static com.cocos.sdkhub.analytics.Collector.await;
import static com.cocos.sdkhub.analytics.Collector.find;
import static com.cocos.sdkhub.analytics.Collector.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cocos.sdkhub.analytics.utils.AppInfo;
import com.cocos.sdkhub.analytics.utils.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * CAAgent as a game calls it, uploading to {@link Collector}. Static state (the agent, AppInfo)
 * outlives each test while SharedPreferences don't, so every test starts with its own init.
 */
@RunWith(RobolectricTestRunner.class)
public class CAAgentTest {

	private Context context;

	@Before
	public void setUp() {
		// Loading Collector points the analytics.server property at its port before any upload.
		Collector.start();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void initSavesAndUploadsTheIDs() throws Exception {
		CAAgent.init(context, "app-init", "store-init", "cocos", "call-1");

		assertTrue(CAAgent.isInited());
		assertEquals("store-init", new SharedPrefUtil(context).getValue("storeID", ""));
		JSONObject init = await(is("init", "appID", "app-init"));
		assertEquals("store-init", init.getString("storeID"));
		assertEquals("call-1", init.getString("callNumber"));
		assertEquals("cocos", init.getString("engine"));
	}

	@Test
	public void badInitSendsAnErrorAndRecordsWaitForAGoodOne() {
		// AppInfo still holds the storeID from earlier tests, so it is cleared to match the fresh
		// SharedPreferences.
		AppInfo.setStoreID(""); // as on a first start
		// Three rejected inits, each expected to upload its own error: no context, an empty appID,
		// and a storeID of one space, so blanks count as missing.
		CAAgent.init(null, "app-bad", "store", "cocos");
		CAAgent.init(context, "", "store", "cocos");
		CAAgent.init(context, "app-bad", " ", "cocos");
		assertFalse(CAAgent.isInited());
		// Expected to be dropped before a good init; the last assertion checks it never arrived.
		CAEvent.onEvent("dropped-before-init");

		await(is("error", "message", "valid context is required"));
		await(is("error", "message", "valid appID is required"));
		await(is("error", "message", "valid storeID is required"));
		CAAgent.init(context, "app-bad", "store", "cocos");
		CAEvent.onEvent("recorded-after-init");
		await(is("custom", "content.eventID", "recorded-after-init"));
		assertNull(find(is("custom", "content.eventID", "dropped-before-init")));
	}

	@Test
	public void aChangeOfIDsLogsThePreviousUserOutOnce() throws Exception {
		CAAgent.init(context, "app-old", "store", "cocos");
		SharedPrefUtil pref = new SharedPrefUtil(context);
		// A saved uid and play time stand for a user who played under app-old.
		pref.setValue("uid", "user-1");
		pref.setValue("playTime", "42");

		CAAgent.init(context, "app-new", "store", "cocos");
		// The logout carries app-old, so it was built before AppInfo took the new appID, and 42 is
		// the play time saved above.
		JSONObject logout = await(is("logout", "content.uid", "user-1"));
		assertEquals("app-old", logout.getString("appID"));
		assertEquals(42, logout.getJSONObject("content").getLong("playTime"));
		await(is("init", "appID", "app-new"));

		// CAUser.logout cleared the uid, and this change is expected to send no logout for
		// app-new.
		CAAgent.init(context, "app-third", "store", "cocos");
		await(is("init", "appID", "app-third"));
		assertNull(find(is("logout", "appID", "app-new")));
	}

	@Test
	public void noLogoutWithoutPlayTime() {
		CAAgent.init(context, "app-idle", "store", "cocos");
		new SharedPrefUtil(context).setValue("uid", "user-2");

		// Only the storeID changes, and with a uid but no saved play time no logout is expected.
		CAAgent.init(context, "app-idle", "store-other", "cocos");
		await(is("init", "storeID", "store-other"));
		assertNull(find(is("logout", "content.uid", "user-2")));
	}

	@Test
	public void onlyALongPauseStartsANewSession() {
		CAAgent.init(context, "app-session", "store", "cocos");
		CAAgent.onResume(context);
		String first = await(is("init", "appID", "app-session").and(e -> e.optString("sessionID").length() > 0))
				.optString("sessionID");

		CAAgent.onPause(context);
		// 5000 ms since the pause is under the 30000 ms timeout, so the same session is expected
		// to continue.
		pauseSince(5);
		CAAgent.onResume(context);
		CAEvent.onEvent("after-short-pause");
		assertEquals(first, await(is("custom", "content.eventID", "after-short-pause")).optString("sessionID"));

		CAAgent.onPause(context);
		// 31000 > 30000, so this resume is expected to start a new session and send an init event
		// carrying the new ID.
		pauseSince(31);
		CAAgent.onResume(context);
		CAEvent.onEvent("after-long-pause");
		String second = await(is("custom", "content.eventID", "after-long-pause")).optString("sessionID");
		CAAgent.onPause(context);
		assertNotEquals(first, second);
		await(is("init", "appID", "app-session", "sessionID", second));
	}

	// as if the last resume was a while ago and the pause after it `secs` ago
	private void pauseSince(int secs) {
		// The resume is set 60 s before the pause, so pauseTime > sessionSaveTime as isNewSession
		// requires.
		SharedPrefUtil pref = new SharedPrefUtil(context);
		long now = System.currentTimeMillis();
		pref.setValue("sessionSaveTime", String.valueOf(now - (secs + 60) * 1000L));
		pref.setValue("pauseTime", String.valueOf(now - secs * 1000L));
	}

	@Test
	public void lifecycleCallsRejectANullContext() {
		assertThrows(IllegalArgumentException.class, () -> CAAgent.onResume(null));
		assertThrows(IllegalArgumentException.class, () -> CAAgent.onPause(null));
	}

	@Test
	public void playTimeCountsWhileResumedAndIsSavedAndUploaded() throws Exception {
		CAAgent.init(context, "app-play", "store", "cocos");
		CAAgent.onResume(context);
		Thread.sleep(2500);
		CAAgent.onPause(context);

		long playTime = CAAgent.sharedInstance().getPlayTime();
		assertTrue(playTime >= 2);
		// The heartbeat sent on pause is expected to carry the value saved under playTime, and 1.2
		// s later that value must not have grown while paused.
		JSONObject beat = await(is("heartbeat", "appID", "app-play"));
		assertEquals(playTime, beat.getJSONObject("content").getLong("playTime"));
		assertEquals(String.valueOf(playTime), new SharedPrefUtil(context).getValue("playTime", ""));
		Thread.sleep(1200);
		assertEquals(playTime, CAAgent.sharedInstance().getPlayTime());
	}

	@Test
	public void aFailedUploadIsSentAgainAndCounted() throws Exception {
		CAAgent.init(context, "app-upload", "store", "cocos");
		await(is("init", "appID", "app-upload"));
		int refused = Collector.refused;
		// Collector answers 503 while down; the finally restores it even if waitFor times out, so
		// later tests are not refused.
		Collector.down = true;
		try {
			CAEvent.onEvent("while-down");
			Collector.waitFor(() -> Collector.refused > refused);
		} finally {
			Collector.down = false;
		}
		assertNull(find(is("custom", "content.eventID", "while-down")));

		// The refused event is still queued in LogManager, and the pause is expected to trigger
		// the upload that carries it.
		CAAgent.onPause(context);
		JSONObject event = await(is("custom", "content.eventID", "while-down", "content.eventTag", "successed"));
		assertEquals("store", event.getString("storeID"));
		assertTrue(event.getLong("time") > 0);
		assertTrue(event.has("sessionID"));
		// every event that the collector took, and no other, counts as sent
		Collector.waitFor(() -> CAAgent.sharedInstance().getSendCount() == Collector.events.size());
	}

	@Test
	public void debugLogAppearsOnlyWhileEnabled() {
		CAAgent.enableDebug(false);
		CAAgent.onPause(context);
		assertTrue(ShadowLog.getLogsForTag("CAAnalytics").isEmpty());

		CAAgent.enableDebug(true);
		// Logging is turned off again at once so later tests start quiet; the first line logged is
		// expected to be onPause().
		CAAgent.onPause(context);
		CAAgent.enableDebug(false);
		assertEquals("onPause()", ShadowLog.getLogsForTag("CAAnalytics").get(0).msg);
	}

	@Test
	public void sendErrorUploadsTheMessage() {
		CAAgent.init(context, "app-error", "store", "cocos");
		CAAgent.sharedInstance().sendError("boom");
		await(is("error", "message", "boom", "appID", "app-error"));
	}
}
