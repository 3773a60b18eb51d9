/*
 * Strings kept in one private preferences file; every instance, wherever it is made, sees the same
 * values.
 */
package com.cocos.sdkhub.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK保存在应用SharedPreferences中的数据
 */
public class SharedPrefUtil {

	private static final String PREF_NAME = "ca_analytics";

	private final SharedPreferences mPref;

	public SharedPrefUtil(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return mPref.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		// apply() updates memory at once and writes to disk later, so a read right after already
		// sees the value.
		mPref.edit().putString(key, value).apply();
	}
}
