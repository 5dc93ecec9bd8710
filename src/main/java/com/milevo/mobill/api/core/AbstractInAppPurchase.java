package com.milevo.mobill.api.core;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.milevo.common.INECallback;
import com.milevo.common.INEResult;
import com.milevo.mobill.api.exception.InAppRuntimeException;
import com.milevo.mobill.api.internal.ActiveSearchUnconsumeDaoHelper;
import com.milevo.mobill.api.internal.ActiveSearchUnconsumeDaoHelperFactory;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelperFactory;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.api.model.Payment;
import com.milevo.mobill.api.model.UserSession;
import com.milevo.mobill.util.DebugLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every market. The calls NEIAP makes are written here once, over the requester; the steps
 * of a purchase are left to the market.
 */
public abstract class AbstractInAppPurchase {

	protected Payment payment;
	protected Activity activity;
	protected INECallback callback;
	protected INECallback apiCallback;
	protected InAppPurchaseStatusCallback statusCallback;
	protected boolean purchaseInInitialize;
	protected AbstractInAppRequester requester;

	protected AbstractInAppPurchase(AbstractInAppRequester requester) {
		this.requester = requester;
	}

	public abstract void consumePurchase(Payload payload, Object... args);

	public abstract void initializeInappHelper();

	public abstract void launchPurchaseFlow(Payload payload);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onDestroy();

	public abstract void onRestart();

	public abstract void onResume();

	public abstract void processesIncompletePurchases(Activity activity, INECallback callback, JsonElement apiResult);

	public abstract void queryInventory();

	public abstract void queryItemDetails(Activity activity, JSONArray items, INECallback callback);

	public abstract void verifyReceipt(Payload payload, Object... args);

	public abstract void verifySignature(Payload payload, Object... args);

	public AbstractInAppRequester getRequester() {
		return requester;
	}

	private static JSONArray getItemList(JsonElement apiResult) {
		try {
			return new JSONObject(apiResult.toString()).getJSONArray("itemList");
		} catch (JSONException e) {
			throw new InAppRuntimeException(e.getMessage());
		}
	}

	/**
	 * Reserves the payment on the server, then sets up the market, which goes on with the purchase
	 * once it is ready.
	 */
	void requestPurchase(Activity activity, final INEItem item, final INECallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.purchaseInInitialize = true;

		final long appSeq = InAppConfiguration.appId;
		requester.requestReservation(appSeq, item, InAppConfigurationManager.getInstance().getUserSession(), new InAppCallback<JsonElement>() {
			@Override
			public void onCallback(INEResult result, JsonElement data) {
				if (!result.isSuccess()) {
					callback.onCallback(result, null);
					return;
				}

				JsonObject reservation = data.getAsJsonObject();
				payment = new Payment(appSeq);
				payment.setItemId(String.valueOf(item.getItemId()));
				payment.setCurrency(item.getCurrency());
				payment.setPrice(item.getPrice());
				payment.setPaymentSeq(reservation.get("paymentSeq").getAsString());
				payment.setMarketItemId(reservation.get("marketItemId").getAsString());
				payment.setStatus(Payment.PaymentStatus.RESERVED);
				DebugLog.d("reserved payment: %s", payment);

				initializeInappHelper();
			}
		});
	}

	/**
	 * Fetches the app's item list and sets up the market. The callback gets the item list once the
	 * market is ready.
	 */
	void initializeForApi(Activity activity, final INECallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.purchaseInInitialize = false;

		requester.requestItemList(InAppConfiguration.appId, new InAppCallback<JsonElement>() {
			@Override
			public void onCallback(INEResult result, final JsonElement itemList) {
				if (!result.isSuccess()) {
					callback.onCallback(result, null);
					return;
				}

				apiCallback = new INECallback() {
					@Override
					public void onCallback(INEResult result, Object data) {
						callback.onCallback(result, itemList);
					}
				};
				initializeInappHelper();
			}
		});
	}

	/**
	 * Asks the server for the user's verified purchases that were not delivered yet. The server is
	 * asked unless the user is marked non-active, as an answer of none marks them; a new market
	 * purchase marks them active again.
	 */
	void queryIncompletePurchases(Activity activity, final INECallback callback) {
		final long appId = InAppConfiguration.appId;
		final UserSession userSession = InAppConfigurationManager.getInstance().getUserSession();
		final ActiveSearchUnconsumeDaoHelper activeSearchDao = ActiveSearchUnconsumeDaoHelperFactory.createInstance();
		if (activeSearchDao.isNonActive(appId, userSession.getUserId())) {
			callback.onCallback(new InAppResult(true, InAppResult.SUCCESS_CODE, "success"), new JSONArray());
			return;
		}

		requester.requestUnconsumedPurchases(appId, userSession, new InAppCallback<JsonElement>() {
			@Override
			public void onCallback(INEResult result, JsonElement data) {
				if (!result.isSuccess()) {
					callback.onCallback(result, null);
					return;
				}

				JSONArray purchases;
				try {
					purchases = new JSONArray(data.toString());
				} catch (JSONException e) {
					throw new InAppRuntimeException(e.getMessage());
				}
				if (purchases.length() == 0) {
					activeSearchDao.updateNonActive(appId, userSession.getUserId());
				}
				callback.onCallback(result, purchases);
			}
		});
	}

	/**
	 * The server's item list, completed with the market's details of each item.
	 */
	void queryItems(final Activity activity, final INECallback callback) {
		initializeForApi(activity, new INECallback() {
			@Override
			public void onCallback(INEResult result, Object data) {
				if (!result.isSuccess()) {
					callback.onCallback(result, data);
					return;
				}

				queryItemDetails(activity, getItemList((JsonElement) data), callback);
			}
		});
	}

	/**
	 * The item list as registered on the server, without asking the market.
	 */
	void queryTCConsoleItems(Activity activity, final INECallback callback) {
		requester.requestItemList(InAppConfiguration.appId, new InAppCallback<JsonElement>() {
			@Override
			public void onCallback(INEResult result, JsonElement data) {
				callback.onCallback(result, result.isSuccess() ? getItemList(data) : null);
			}
		});
	}

	protected void deletePurchaseLog(List<JSONObject> purchases) {
		for (JSONObject purchase : purchases) {
			PurchaseLogDaoHelperFactory.createInstance().delete(purchase.optString("paymentSeq"));
		}
	}

	/**
	 * The payload travels with the market purchase as JSON.
	 */
	protected String getEncodedPayloadString(Payload payload) {
		return new Gson().toJson(payload, Payload.class);
	}

	/**
	 * Never null: a missing or unreadable value gives an empty payload.
	 */
	protected Payload getPayloadByEncodedValue(String encodedValue) {
		Payload payload = null;
		try {
			payload = new Gson().fromJson(encodedValue, Payload.class);
		} catch (JsonParseException e) {
			DebugLog.e(e);
		}
		return payload != null ? payload : new Payload(null, null);
	}

	/**
	 * Stores both lists as JSONArray, the form the caller reads them in.
	 */
	protected void setResultForProcessesIncompletePurchases(JSONObject result, List<JSONObject> successList, List<JSONObject> failList) {
		try {
			result.put("successList", new JSONArray(successList));
			result.put("failList", new JSONArray(failList));
		} catch (JSONException e) {
			throw new InAppRuntimeException(e.getMessage());
		}
	}
}
