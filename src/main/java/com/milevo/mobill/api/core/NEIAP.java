/*
 * Exposes the static entry points of the in-app purchase API and holds the single
 * InternalInAppPurchase they share. initialize builds that instance once: it saves the application
 * context, loads configuration, opens the repository and asks InAppFactoryManager for the market
 * implementation. When no implementation is returned, it reports an unsupported market through the
 * callback. Public query methods call initialize themselves and forward to the stored instance
 * only if one exists, while the package-level lifecycle methods just forward or log. The register
 * methods write settings into InAppConfigurationManager.
 */
package com.milevo.mobill.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.milevo.common.INECallback;
import com.milevo.common.INEResult;
import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.api.internal.RepositoryMaster;
import com.milevo.mobill.api.model.Item;
import com.milevo.mobill.util.DebugLog;
import com.milevo.mobill.util.ObjectUtils;
import com.pridalio.android.iap.logger.IapServiceLogger;

public final class NEIAP {

	/*
	 * EXTRAS
	 */
	static final String CALLBACK_KEY = "callbackId";
	/**
	 * Together with CALLBACK_KEY, these are the Intent extra keys under which requestPurchase
	 * passes the item and callback id to IAPActivity.
	 */
	static final String ITEM_KEY = "item";

	/*
	 * FIELD
	 */
	private static InternalInAppPurchase mMobill;
	
	/**
	 * Application context saved by the first full initialize; it is set before configuration
	 * loads, so it stays set even when that initialization then fails.
	 */
	private static Context sContext;
	
	/*
	 * METHOD
	 */
	@Deprecated
	public static INEItem createItem(long itemID, String currency, float price) {
		DebugLog.d("아이템의 고유번호::itemID: " + itemID);
		DebugLog.d("아이템의 통화 단위::currency: " + currency);
		DebugLog.d("아이템의 가격::price: " + price);

		return new Item(itemID, currency, price);
	}
	
	static Context getApplicationContext() {
		return sContext;
	}
	
	static boolean initialize(final Context context, INECallback callback) {
		// Once an instance is stored, later calls skip configuration and repository setup and take
		// the factory's current instance instead.
		if (!ObjectUtils.isEmpty(mMobill)) {
			DebugLog.i("mMobill object is exist");
			setINEIAP(InAppFactoryManager.getInstance());
			return true;
		}

		DebugLog.d("mMobill is null");
		sContext = context.getApplicationContext();
		
		DebugLog.i("mMobill Configurations start");
		boolean initResult = InAppConfigurationManager.getInstance().initialize(context.getApplicationContext(), callback);
		DebugLog.d("mMobill Configurations result: " + initResult);
		// A configuration failure returns before the repository opens and leaves mMobill unset.
		if (!initResult) {
		    return false;
		}
		
		RepositoryMaster.open(context.getApplicationContext());
		
		final InternalInAppPurchase internalInAppPurchase = InAppFactoryManager.getInstance();
		// A null from the factory means no implementation exists for the configured market; the
		// callback, if given, receives UNSUPPORTED_MARKET with the market id and null data.
		if (internalInAppPurchase == null) {
			if (callback != null) {
				callback.onCallback(new InAppResult(InAppExceptionType.UNSUPPORTED_MARKET.getErrorCode(),
			                                        InAppExceptionType.UNSUPPORTED_MARKET.getMessageWithMarketId(InAppConfiguration.inAppMarket.getMarketId())), 
			                        null);
			}
			return false;
		}
		
		setINEIAP(internalInAppPurchase);
		return true;
	}
	
	/**
	 * Forwards onActivityResult() to the in-app purchase implementation.
	 * 
	 * @param requestCode request코드 
	 * @param resultCode requestCode에 의한 구매 결과 코드
	 * @param data requestCode와 resultCode에 의해 가공된 결과 데이터
	 */
	static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mMobill != null) {
			mMobill.onActivityResult(requestCode, resultCode, data);
		}
		else {
			DebugLog.d("mMobill is null");
		}
	}
	
	static void onDestroy() {
		if (mMobill != null) {
			mMobill.onDestroy();
		}
	}
	
	static void onRestart() {
		if (mMobill != null) {
			mMobill.onRestart();
		}
		else {
			DebugLog.d("mMobill is null");
		}
	}
	
	static void onResume() {
		if (mMobill != null) {
			mMobill.onResume();
		}
		else {
			DebugLog.d("mMobill is null");
		}
	}
	
	public static void processesIncompletePurchases(final Activity activity, final INECallback callback) {
		final Context context = activity.getApplicationContext();
		// The boolean from initialize is not checked; whether mMobill is set decides the branch,
		// and a failed initialize may already have called back with an error.
		initialize(context, callback);
		
		final InternalInAppPurchase internalInAppPurchase = mMobill;
		if (!ObjectUtils.isEmpty(internalInAppPurchase)) {
			// initializeForApi runs first; only a successful result's data, cast to JsonElement,
			// reaches processesIncompletePurchases, while a failure is passed straight to the
			// caller's callback.
			internalInAppPurchase.initializeForApi(activity, new INECallback() {
				@Override
				public void onCallback(INEResult result, Object data) {
					if (!result.isSuccess()) {
						// initialize fail
						callback.onCallback(result, data);
					} else {
						internalInAppPurchase.processesIncompletePurchases(activity, callback, (JsonElement) data);
					}
				}
			});
		}
		else {
			DebugLog.d("mMobill is null");
		}
	}

	/**
	 * There is no null check here, so initialize must have stored an instance before this is
	 * called.
	 */
	static void purchase(final Activity activity, final INEItem item, final INECallback callback) {
		mMobill.requestPurchase(activity, item, callback);
	}
	
	@Deprecated
	public static void queryIncompletePurchases(Activity activity, INECallback callback) {
		initialize(activity.getApplicationContext(), callback);
		if (!ObjectUtils.isEmpty(mMobill)) {
			mMobill.queryIncompletePurchases(activity, callback);
		}
		else {
			DebugLog.d("mMobill is null");
		}
	}

	public static void queryItems(Activity activity, INECallback callback) {
		initialize(activity.getApplicationContext(), callback);
		if (!ObjectUtils.isEmpty(mMobill)) {
			mMobill.queryItems(activity, callback);
		}
		else {
			DebugLog.d("mMobill is null");
		}
	}

	public static void queryTCConsoleItems(Activity activity, INECallback callback) {
		initialize(activity.getApplicationContext(), callback);
		if (!ObjectUtils.isEmpty(mMobill)) {
			mMobill.queryTCConsoleItems(activity, callback);
		}
		else {
			DebugLog.d("mMobill is null");
		}
	}

	public static void registerAppId(Object appId) {
		// appId must be a Number, and its long value is registered, so a Double such as 12.9
		// becomes 12.
		InAppConfigurationManager.getInstance().registerAppId(((Number)appId).longValue());
	}

	public static void registerMarketId(Object marketId) {
		// String.valueOf turns a null marketId into the text "null".
		InAppConfigurationManager.getInstance().registerMarketId(String.valueOf(marketId));
	}

	public static void registerServerPhase(InAppServer server) {
		InAppConfigurationManager.getInstance().setServer(server);
	}

	@Deprecated
	public static INEResult registerUserId(Object userId) {
		InAppConfigurationManager.getInstance().registerUserId(String.valueOf(userId));
		// Always reports success with code 0, whatever the registration did.
		return new InAppResult(true, 0, null);
	}

	@Deprecated
	public static void requestPurchase(final Activity activity, final INEItem item, final INECallback callback) {
		// The callback is kept in CallbackManager under a fresh transaction id, and only that id
		// travels in the Intent alongside the item.
		final Integer callbackId = CallbackManager.getTransactionId();
		DebugLog.d("callbackId: " + callbackId);

		CallbackManager.registerCallback(callbackId, callback);
		DebugLog.i("Push IAPActivity");
		Intent intent = new Intent(activity, IAPActivity.class);
		intent.putExtra(ITEM_KEY, item);
		intent.putExtra(CALLBACK_KEY, callbackId);
		activity.startActivity(intent);
	}

	private static void setINEIAP (InternalInAppPurchase internalInAppPurchase) {
		DebugLog.i("Inject IAP API interface");
		DebugLog.i("InAppConfigurationManager.getInstance().getMarket().getMarketId(): " + InAppConfigurationManager.getInstance().getMarket().getMarketId());
		DebugLog.i("InAppConfigurationManager.getInstance().getAppId(): " + InAppConfigurationManager.getInstance().getAppId());
		// The service logger is initialized only once an application context has been saved.
		if (sContext != null) {
			IapServiceLogger.initialize(sContext);
		}
		mMobill = internalInAppPurchase;
	}
}
