package com.cocos.sdkhub.analytics;

import com.cocos.sdkhub.analytics.event.CustomEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付及金额消耗的统计
 */
public class CAFee {

	/**
	 * 支付开始
	 *
	 * @param amount    支付金额
	 * @param orderId   订单号
	 * @param feeType   支付类型
	 * @param feeReason 支付消费类型
	 * @param currency  币种
	 */
	public static void feeBegin(String amount, String orderId, String feeType, String feeReason, String currency) {
		// Extra fields default to empty strings, so the payload always has every key, empty where
		// a value was not given.
		feeBegin(amount, orderId, feeType, feeReason, currency, "", "", "", "", "", "");
	}

	/**
	 * 支付开始
	 *
	 * @param amount              支付金额
	 * @param orderId             订单号
	 * @param feeType             支付方式
	 * @param feeReason           支付消费类型(商品ID)
	 * @param currency            币种
	 * @param virtualCurrencyAmount 虚拟币额度
	 * @param playerID             玩家唯一标识ID
	 * @param group               支付渠道
	 * @param server              支付所在区服
	 * @param level               等级
	 */
	public static void feeBegin(String amount, String orderId, String feeType, String feeReason, String currency, String virtualCurrencyAmount, String playerID, String group, String server, String level, String jobName) {
		// 检查插件是否初始化
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			// Calls made before init are dropped without an error event.
			return;
		}

		// No field is validated here; a null value drops its key from eventValue.
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("orderID", orderId);
			// playerID is sent as accountID and group as partner.
			jsonObject1.put("accountID", playerID);
			jsonObject1.put("partner", group);

			// Amounts are passed through as strings, unparsed and unchecked, so "6.00" is sent as
			// "6.00".
			jsonObject1.put("currencyAmount", amount);
			jsonObject1.put("currencyType", currency);
			jsonObject1.put("virtualCurrencyAmount", virtualCurrencyAmount);
			// feeReason is sent as subjectID and feeType as paymentType.
			jsonObject1.put("subjectID", feeReason);
			jsonObject1.put("paymentType", feeType);//支付方式
			jsonObject1.put("gameServer", server);
			jsonObject1.put("level", level);
			// jobName is sent under the mission key.
			jsonObject1.put("mission", jobName);

			// Pay events carry their stage under expendTag, not the eventTag used by ad and custom
			// events.
			jsonObject.put("expendTag", "started");
			// "pay" is on CACustomEvent's reserved list, so custom events cannot reuse this ID.
			jsonObject.put("eventID", "pay");
			jsonObject.put("eventValue", jsonObject1);
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}


		// Pay events use the paySDK type. If a put above throws, the error is reported and the
		// event is still queued.
		CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "paySDK", jsonObject);

		CAAgent.sharedInstance().addEvent(event);

	}

	/**
	 * 支付成功
	 *
	 * @param amount    支付金额
	 * @param orderId   订单号
	 * @param feeType   支付类型
	 * @param feeReason 支付消费类型
	 * @param currency  币种
	 */
	public static void feeSuccess(String amount, String orderId, String feeType, String feeReason, String currency) {
		feeSuccess(amount, orderId, feeType, feeReason, currency, "", "", "", "", "", "");
	}

	/**
	 * 支付成功
	 *
	 * @param amount              支付金额
	 * @param orderId             订单号
	 * @param feeType             支付方式
	 * @param feeReason           支付消费类型
	 * @param currency            币种
	 * @param virtualCurrencyAmount 虚拟币额度
	 * @param playerID             玩家唯一标识ID
	 * @param group               支付组
	 * @param server              支付所在区服
	 * @param level               等级
	 */
	public static void feeSuccess(String amount, String orderId, String feeType, String feeReason, String currency, String virtualCurrencyAmount, String playerID, String group, String server, String level, String jobName) {
		// 检查插件是否初始化
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("orderID", orderId);
			jsonObject1.put("accountID", playerID);
			jsonObject1.put("partner", group);

			jsonObject1.put("currencyAmount", amount);
			jsonObject1.put("currencyType", currency);
			jsonObject1.put("virtualCurrencyAmount", virtualCurrencyAmount);
			jsonObject1.put("subjectID", feeReason);
			jsonObject1.put("paymentType", feeType);//支付方式
			jsonObject1.put("gameServer", server);
			jsonObject1.put("level", level);
			jsonObject1.put("mission", jobName);

			// Same payload as feeBegin; only the expendTag value differs.
			jsonObject.put("expendTag", "successed");
			jsonObject.put("eventID", "pay");
			jsonObject.put("eventValue", jsonObject1);
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}

		CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "paySDK", jsonObject);
		CAAgent.sharedInstance().addEvent(event);

	}

	/**
	 * 支付失败
	 *
	 * @param amount     支付金额
	 * @param orderId    订单号
	 * @param feeType    支付类型
	 * @param feeReason  支付消费类型
	 * @param currency   币种
	 */
	public static void feeFailed(String amount, String orderId, String feeType, String feeReason, String currency) {
		// Seven empty strings are passed: the six optional fields and the failure reason.
		feeFailed(amount, orderId, feeType, feeReason, currency, "", "", "", "", "", "", "");
	}

	/**
	 * 支付失败
	 *
	 * @param amount              支付金额
	 * @param orderId             订单号
	 * @param feeType             支付方式
	 * @param feeReason           支付消费类型
	 * @param currency            币种
	 * @param virtualCurrencyAmount 虚拟币额度
	 * @param playerID             玩家唯一标识ID
	 * @param group               支付渠道
	 * @param server              支付所在区服
	 * @param level               等级
	 * @param failReason          失败原因
	 */
	public static void feeFailed(String amount, String orderId, String feeType, String feeReason, String currency, String virtualCurrencyAmount, String playerID, String group, String server, String level, String jobName, String failReason) {
		// 检查插件是否初始化
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("orderID", orderId);
			jsonObject1.put("accountID", playerID);
			jsonObject1.put("partner", group);

			jsonObject1.put("currencyAmount", amount);
			jsonObject1.put("currencyType", currency);
			jsonObject1.put("virtualCurrencyAmount", virtualCurrencyAmount);
			jsonObject1.put("subjectID", feeReason);
			jsonObject1.put("paymentType", feeType);//支付方式
			jsonObject1.put("gameServer", server);
			jsonObject1.put("level", level);
			jsonObject1.put("mission", jobName);

			jsonObject.put("expendTag", "failed");
			jsonObject.put("eventID", "pay");
			// A null reason leaves expendFailDesc out.
			jsonObject.put("expendFailDesc", failReason);
			jsonObject.put("eventValue", jsonObject1);
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}

		CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "paySDK", jsonObject);
		CAAgent.sharedInstance().addEvent(event);

	}

	/**
	 * 支付取消
	 *
	 * @param amount    支付金额
	 * @param orderId   订单号
	 * @param feeType   支付类型
	 * @param feeReason 支付消费类型
	 * @param currency  币种
	 */
	public static void feeCanceled(String amount, String orderId, String feeType, String feeReason, String currency) {
		feeCanceled(amount, orderId, feeType, feeReason, currency, "", "", "", "", "", "");
	}

	/**
	 * 支付取消
	 *
	 * @param amount              支付金额
	 * @param orderId             订单号
	 * @param feeType             支付方式
	 * @param feeReason           支付消费类型
	 * @param currency            币种
	 * @param virtualCurrencyAmount 虚拟币额度
	 * @param playerID             玩家唯一标识ID
	 * @param group               支付渠道
	 * @param server              支付所在区服
	 * @param level               等级
	 */
	public static void feeCanceled(String amount, String orderId, String feeType, String feeReason, String currency, String virtualCurrencyAmount, String playerID, String group, String server, String level, String jobName) {
		// 检查插件是否初始化
		if (!CAAgent.sharedInstance().checkSDKInit()) {
			return;
		}

		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("orderID", orderId);
			jsonObject1.put("accountID", playerID);
			jsonObject1.put("partner", group);

			jsonObject1.put("currencyAmount", amount);
			jsonObject1.put("currencyType", currency);
			jsonObject1.put("virtualCurrencyAmount", virtualCurrencyAmount);
			jsonObject1.put("subjectID", feeReason);
			jsonObject1.put("paymentType", feeType);// 支付方式
			jsonObject1.put("gameServer", server);
			jsonObject1.put("level", level);
			jsonObject1.put("mission", jobName);

			// Same payload as feeBegin; only the expendTag value differs.
			jsonObject.put("expendTag", "cancelled");
			jsonObject.put("eventID", "pay");
			jsonObject.put("eventValue", jsonObject1);
		} catch (JSONException e) {
			CAAgent.sharedInstance().sendError(e.getMessage());
		}
		CustomEvent event = new CustomEvent(CAAgent.sharedInstance().getContext(), "paySDK", jsonObject);

		CAAgent.sharedInstance().addEvent(event);

	}
}
