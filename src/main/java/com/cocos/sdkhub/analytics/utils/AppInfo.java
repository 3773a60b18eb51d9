/*
 * Static fields shared by the whole process and copied by every BaseEvent as it is built. They
 * outlive a single init and are not kept in SharedPreferences, which is why CAAgentTest clears
 * storeID to imitate a first start. A null set here makes BaseEvent leave that key out, since
 * JSONObject.put with a null value removes the key.
 */
package com.cocos.sdkhub.analytics.utils;

/**
 * 应用及用户信息, 每个事件创建时带上当时的值
 */
public class AppInfo {

	private static String appID = "";
	private static String storeID = "";
	private static String callNumber = "";
	private static String engine = "";
	private static String userID = "";
	/**
	 * age and sex start as "0" and the others as empty strings, so events built before any setter
	 * call still carry every key.
	 */
	private static String age = "0";
	private static String sex = "0";

	public static String getAppID() {
		return appID;
	}

	public static void setAppID(String appID) {
		AppInfo.appID = appID;
	}

	public static String getStoreID() {
		return storeID;
	}

	public static void setStoreID(String storeID) {
		AppInfo.storeID = storeID;
	}

	public static String getCallNumber() {
		return callNumber;
	}

	public static void setCallNumber(String callNumber) {
		AppInfo.callNumber = callNumber;
	}

	public static String getEngine() {
		return engine;
	}

	public static void setEngine(String engine) {
		AppInfo.engine = engine;
	}

	public static String getUserID() {
		return userID;
	}

	public static void setUserID(String userID) {
		AppInfo.userID = userID;
	}

	public static String getAge() {
		return age;
	}

	public static void setAge(String age) {
		AppInfo.age = age;
	}

	public static String getSex() {
		return sex;
	}

	public static void setSex(String sex) {
		AppInfo.sex = sex;
	}
}
