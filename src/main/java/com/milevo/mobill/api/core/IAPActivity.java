/*
 * Reads a callback id and an item from its Intent and fetches the registered callback. It starts
 * the purchase through NEIAP with a wrapper callback, and forwards its lifecycle and activity
 * results to NEIAP while the purchase runs. When the purchase answers, the wrapper drops the
 * registration, closes the screen and then passes the result on.
 */
package com.milevo.mobill.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milevo.common.INECallback;
import com.milevo.common.INEResult;

/**
 * Runs one purchase started by NEIAP.requestPurchase and closes itself when the purchase answers.
 * A plain Activity, because the Google market uses a request code wider than 16 bits.
 */
public class IAPActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Integer callbackId = (Integer) getIntent().getSerializableExtra(NEIAP.CALLBACK_KEY);
		final INEItem item = (INEItem) getIntent().getSerializableExtra(NEIAP.ITEM_KEY);
		// This is null if no callback is registered under the id.
		final INECallback callback = CallbackManager.getCallback(callbackId);

		INECallback purchaseCallback = new INECallback() {
			@Override
			public void onCallback(INEResult result, Object data) {
				// Removing the entry here keeps the shared map from holding finished purchases.
				CallbackManager.removeCallback(callbackId);
				finish();
				callback.onCallback(result, data);
			}
		};

		// The purchase starts only when initialize returns true.
		if (NEIAP.initialize(this, purchaseCallback)) {
			NEIAP.purchase(this, item, purchaseCallback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NEIAP.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NEIAP.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		NEIAP.onRestart();
	}

	@Override
	protected void onDestroy() {
		// NEIAP is torn down before the Activity itself.
		NEIAP.onDestroy();
		super.onDestroy();
	}
}
