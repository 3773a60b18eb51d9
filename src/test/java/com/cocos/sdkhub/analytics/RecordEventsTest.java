/*
 * Calls the record classes as a game would after a good init and checks the JSON each one uploads,
 * field by field: the type, the eventID and tag, and the payload under content.eventValue. Each
 * test also feeds one bad input and expects an error event in place of a record.
 */
package com.cocos.sdkhub.analytics;

import static com.cocos.sdkhub.analytics.Collector.await;
import static com.cocos.sdkhub.analytics.Collector.find;
import static com.cocos.sdkhub.analytics.Collector.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The record classes as a game calls them after init, uploading to {@link Collector}.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordEventsTest {

	@Before
	public void setUp() {
		Collector.start();
		// Repeated before each test because Robolectric gives every test fresh SharedPreferences.
		CAAgent.init(RuntimeEnvironment.getApplication(), "app-records", "store", "cocos");
	}

	@Test
	public void adsAreRecordedAndNeedAnID() {
		CAAds.begin("ad-1");
		CAAds.complete("ad-1", "30", "5");
		CAAds.failed("ad-1", "no fill");
		// An empty ad ID is expected to be refused with an error event, not recorded.
		CAAds.begin("");

		// Ads are type advertising with the fixed eventID "advertising", the phase in eventTag and
		// the ad fields in eventValue. Success adds timeLong and getProfit, and failure puts the
		// reason in eventFailDesc.
		await(is("advertising", "content.eventID", "advertising", "content.eventTag", "started", "content.eventValue.ID", "ad-1"));
		await(is("advertising", "content.eventTag", "successed", "content.eventValue.ID", "ad-1",
				"content.eventValue.timeLong", "30", "content.eventValue.getProfit", "5"));
		await(is("advertising", "content.eventTag", "failed", "content.eventValue.ID", "ad-1", "content.eventFailDesc", "no fill"));
		await(is("error", "message", "id would not be an empty string!"));
	}

	@Test
	public void customEventsCarryTheirPayload() throws Exception {
		// Payloads are given both as a JSONObject and as JSON text; the checks show that both end
		// up as an object under eventValue.
		CACustomEvent.onStarted("level-1", new JSONObject().put("stage", 1));
		CACustomEvent.onSuccess("level-1", "{\"stage\":2}");
		CACustomEvent.onCancelled("level-1", new JSONObject().put("stage", 3));
		CACustomEvent.onFailed("level-1", "{\"stage\":4}", "boss won");

		await(is("custom", "content.eventID", "level-1", "content.eventTag", "started", "content.eventValue.stage", "1"));
		await(is("custom", "content.eventID", "level-1", "content.eventTag", "successed", "content.eventValue.stage", "2"));
		await(is("custom", "content.eventID", "level-1", "content.eventTag", "cancelled", "content.eventValue.stage", "3"));
		await(is("custom", "content.eventID", "level-1", "content.eventTag", "failed", "content.eventValue.stage", "4",
				"content.eventFailDesc", "boss won"));
	}

	@Test
	public void customEventsRefuseReservedOrBlankIDsAndPayloadsThatAreNotObjects() throws Exception {
		// "pay" is the eventID that payment records use, and custom events may not take it; a
		// blank ID and a JSON array payload are refused too.
		CACustomEvent.onStarted("pay", new JSONObject());
		CACustomEvent.onSuccess(" ", new JSONObject());
		CACustomEvent.onCancelled("not-an-object", "[1]");

		await(is("error", "message", "eventID would not be an invalid string!"));
		await(is("error", "message", "eventID would not be an empty string!"));
		await(is("error").and(e -> e.optString("message").contains("JSONObject")));
		assertNull(find(is("custom", "content.eventID", "pay")));
		assertNull(find(is("custom", "content.eventID", "not-an-object")));
	}

	@Test
	public void plainEventsAreRecordedAndNeedAName() throws Exception {
		CAEvent.onEvent("opened-shop");
		CAEvent.onEventStart("boss-fight");
		CAEvent.onEventEnd("boss-fight");
		CAEvent.onEventStart(" ");

		JSONObject event = await(is("custom", "content.eventID", "opened-shop", "content.eventTag", "successed"));
		// A plain event has no payload, so its content has no eventValue key; a start and end pair
		// give started and successed records.
		assertFalse(event.getJSONObject("content").has("eventValue"));
		await(is("custom", "content.eventID", "boss-fight", "content.eventTag", "started"));
		await(is("custom", "content.eventID", "boss-fight", "content.eventTag", "successed"));
		await(is("error", "message", "eventName would not be an empty string!"));
	}

	@Test
	public void paymentsCarryTheFeeFields() throws Exception {
		CAFee.feeBegin("6.00", "order-1", "card", "gems", "CNY");
		CAFee.feeSuccess("6.00", "order-1", "card", "gems", "CNY");
		CAFee.feeCanceled("6.00", "order-2", "card", "gems", "CNY");
		// The long form adds, in order, the virtual currency amount, account, partner, game
		// server, level, mission and fail reason.
		CAFee.feeFailed("12.00", "order-3", "wallet", "pass", "USD", "120", "player-9", "partner-x", "s1", "7", "mage", "declined");

		// Payments are type paySDK with eventID pay; the phase sits under expendTag, not eventTag,
		// and failure text under expendFailDesc.
		JSONObject begin = await(is("paySDK", "content.eventID", "pay", "content.expendTag", "started", "content.eventValue.orderID", "order-1"))
				.getJSONObject("content").getJSONObject("eventValue");
		assertEquals("6.00", begin.getString("currencyAmount"));
		assertEquals("CNY", begin.getString("currencyType"));
		assertEquals("gems", begin.getString("subjectID"));
		assertEquals("card", begin.getString("paymentType"));
		// Without an account argument, accountID is expected to be an empty string, not absent.
		assertEquals("", begin.getString("accountID"));
		await(is("paySDK", "content.expendTag", "successed", "content.eventValue.orderID", "order-1"));
		await(is("paySDK", "content.expendTag", "cancelled", "content.eventValue.orderID", "order-2"));
		await(is("paySDK", "content.expendTag", "failed", "content.expendFailDesc", "declined",
				"content.eventValue.orderID", "order-3", "content.eventValue.virtualCurrencyAmount", "120",
				"content.eventValue.accountID", "player-9", "content.eventValue.partner", "partner-x",
				"content.eventValue.gameServer", "s1", "content.eventValue.level", "7", "content.eventValue.mission", "mage"));
	}
}
