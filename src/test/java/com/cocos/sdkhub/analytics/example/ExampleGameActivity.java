/*
 * Shows the call order in an Activity: init once in onCreate, onResume after super.onResume, and
 * onPause and onDestroy before their super calls, with one record of each kind sent while resumed.
 */
package com.cocos.sdkhub.analytics.example;

import android.app.Activity;
import android.os.Bundle;

import com.cocos.sdkhub.analytics.CAAds;
import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.analytics.CACustomEvent;
import com.cocos.sdkhub.analytics.CAEvent;
import com.cocos.sdkhub.analytics.CAFee;

/**
 * How a game uses the library: init on create, the lifecycle calls, one event of each kind.
 */
public class ExampleGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CAAgent.init(this, "example-app", "example-store", "cocos");
	}

	@Override
	protected void onResume() {
		super.onResume();
		CAAgent.onResume(this);

		// These run on every resume, so each return to the foreground records them again.
		CAAds.begin("banner-1");
		CACustomEvent.onStarted("level-1", "{\"difficulty\":\"easy\"}");
		CAEvent.onEvent("opened-shop");
		CAFee.feeSuccess("6.00", "order-1", "card", "gems", "CNY");
	}

	@Override
	protected void onPause() {
		CAAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		CAAgent.onDestroy();
		super.onDestroy();
	}
}
