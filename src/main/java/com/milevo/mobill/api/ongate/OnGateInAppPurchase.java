/*
 * OnGateInAppPurchase is a purchase adapter with no market screen of its own: each purchase is
 * settled by server-side verification through the inherited requester. queryInventory builds a
 * Payload and asks statusCallback to launch the purchase flow. launchPurchaseFlow goes straight to
 * signature verification, and verifySignature posts the request and reports the result through
 * callback. processesIncompletePurchases gathers the locally logged PURCHASED entries for the
 * current session, verifies them in one batch, deletes the logs of those counted as successful,
 * and reports both groups. Receipt verification, consumption and the activity lifecycle hooks do
 * nothing here.
 */
package com.milevo.mobill.api.ongate;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.milevo.common.INECallback;
import com.milevo.common.INEResult;
import com.milevo.mobill.api.core.AbstractInAppPurchase;
import com.milevo.mobill.api.core.AbstractInAppRequester;
import com.milevo.mobill.api.core.InAppCallback;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.core.InAppResult;
import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.api.exception.InAppRuntimeException;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelper;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelperFactory;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.api.model.PurchaseStatus;
import com.milevo.mobill.api.model.UserSession;
import com.milevo.mobill.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnGateInAppPurchase extends AbstractInAppPurchase {
	/**
	 * A failed verification carrying this server code is reported to the caller as the OnGate
	 * cash-insufficient error instead of the raw server result.
	 */
	public static final int FAIL_INSUFFICIENT_SERVER_CODE = 3402;
	private static final String TAG = "[OnGateInAppPurchase]";

	public OnGateInAppPurchase(AbstractInAppRequester requester) {
		super(requester);
	}

	/**
	 * 
	 * execute verification signature action
	 * 
	 * @param payload
	 *            payload object
	 * @param args
	 *            optional object
	 */
	@Override
	public void verifySignature(final Payload payload, Object ... args) {
		// Builds the single-purchase verification request from the payload's payment sequence and
		// user, and the current payment's currency and price.
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("verifyType", AbstractInAppRequester.VerifyType.PURCHASE);
			jsonObj.put("paymentSeq", payload.getPaymentSeq());
			jsonObj.put("userKey", payload.getUserSession().getUserId());
			jsonObj.put("userChannel", payload.getUserSession().getUserChannel());
			// In org.json, putting null removes the key, so the request carries no receipt or
			// signature fields.
			jsonObj.put("receipt", null);
			jsonObj.put("signature", null);
			jsonObj.put("currency", payment.getCurrency());
			jsonObj.put("price",  payment.getPrice());
		} catch (JSONException e1) {
			throw new InAppRuntimeException(e1.getMessage());
		}

		requester.requestVerification(jsonObj, new InAppCallback<JsonElement>() {
			@Override
			public void onCallback(INEResult result, JsonElement message) {
				// This runs before the success check. Any server code other than 2110 removes the
				// local purchase log, whether or not verification succeeded, and only 2110 keeps
				// it.
				if (result.getSourceErrorCode() != 2110) {
					statusCallback.needsDeletePurchaseLog(payload.getPaymentSeq());
				}

				if (!result.isSuccess()) {
					// Only this code is remapped. Every other failure reaches callback unchanged.
					if (result.getSourceErrorCode() == FAIL_INSUFFICIENT_SERVER_CODE) {
						result = new InAppResult(false, InAppExceptionType.INAPP_ONGATE_CASH_INSUFFICIENT_ERROR.getErrorCode(), InAppExceptionType.INAPP_ONGATE_CASH_INSUFFICIENT_ERROR.getMessage());
					}

					callback.onCallback(result, message);
					return;
				}

				// If the server message is not a JSON object, the error is logged and callback
				// still gets a successful result with a null message.
				JSONObject msgObj = null;
				try {
					msgObj = new JSONObject(message.toString());
				} catch (JSONException e) {
					DebugLog.e(e);
				}

				callback.onCallback(result, msgObj);
			}
		});
	}

	/**
	 * 
	 * execute verification receipt action
	 *
	 * @param payload
	 *            payload object
	 * @param args
	 *            optional object
	 */
	@SuppressWarnings("unused")
	@Override
	public void verifyReceipt(Payload payload, Object ... args) {}

	/**
	 * 
	 * consume purchase item
	 * 
	 * @param payload
	 *            payload object
	 * @param args
	 *            optional object
	 */
	@SuppressWarnings("unused")
	@Override
	public void consumePurchase(Payload payload, Object ... args) {
	}

	/**
	 * 
	 * initialize InAppHelper component
	 * 
	 */
	@Override
	public void initializeInappHelper() {
		// When initialization happens as part of a purchase, statusCallback continues that
		// purchase and apiCallback is not called.
		if (purchaseInInitialize) {
			statusCallback.onInitializeInappHelper();
			return;
		}
		
		// Outside a purchase, initialization needs no market setup, so it reports success at once,
		// if an apiCallback is set.
		if (this.apiCallback != null) {
			this.apiCallback.onCallback(new InAppResult(true, 0, "success"), null);
		}
	}

	/**
	 * 
	 * execute purchase flow action
	 * 
	 */
	@Override
	public void launchPurchaseFlow(Payload payload) {
		// No market UI is shown. The receipt and signature arguments are null because the server
		// verifies by payment sequence and user alone.
		statusCallback.needsVerificationSignature(payload, null, null);
	}

	/**
	 * 
	 * execute get inventory action
	 * 
	 */
	@Override
	public void queryInventory() {
		// Uses the two-argument Payload, so price fields are empty and requestTime is stamped now.
		Payload payload = new Payload(payment.getPaymentSeq(), InAppConfigurationManager.getInstance().getUserSession());
		statusCallback.needsLaunchPurchaseFlow(payload);
	}

	/**
	 * 
	 * execute query item details action
	 * 
	 * @param activity
	 *            activity for ui processing
	 * @param items
	 *            item array (item seq, item name, market item id, price, currency)
	 * @param callback
	 *            call back for result
	 */
	@Override
	public void queryItemDetails(Activity activity, final JSONArray items, final INECallback callback) {
		// The work and the callback both run on the activity's UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONArray result = new JSONArray();
				// Each item is echoed back with its five fields. opt getters fill in defaults, so
				// a missing itemName or currency becomes "" and a missing number becomes 0.
				for (int i = 0; i < items.length(); i++) {
					JSONObject object = items.optJSONObject(i);
					Long itemSeq = object.optLong("itemSeq");
					String itemName = object.optString("itemName");
					String marketItemId = object.optString("marketItemId");
					// Read as a long, so a fractional price such as 12.5 comes back as 12.
					Long price = object.optLong("price");
					String currency = object.optString("currency");
					JSONObject targetObject = new JSONObject();

					try {
						targetObject.put("itemSeq", itemSeq);
						targetObject.put("itemName", itemName);
						targetObject.put("marketItemId", marketItemId);
						targetObject.put("price", price);
						targetObject.put("currency", currency);
					} catch (JSONException e) {
						throw new InAppRuntimeException(e.getMessage());
					}

					result.put(targetObject);
				}

				callback.onCallback(new InAppResult(true, 0, "success"), result);
			}
		});
	}

	/**
	 * 
	 * verify purchases that were left in purchased state
	 * 
	 * @param activity
	 *            activity for ui processing
	 * @param callback
	 *            call back for result
	 * @param arg
	 *            optional element
	 */
	@Override
	public void processesIncompletePurchases(Activity activity, final INECallback callback, JsonElement arg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Reads the local PURCHASED logs. The JSONException handler below covers only
					// this step and the call setup, not the asynchronous callback.
					JSONArray jsonArray = getNeedsVerifyList();

					requester.requestMultipleVerification(jsonArray, new InAppCallback<JsonElement>() {
						@Override
						public void onCallback(INEResult result, JsonElement parameter) {
							// On a failed batch call, nothing is deleted and the server's result
							// goes straight to the caller.
							if (!result.isSuccess()) {
								callback.onCallback(result, parameter);
								return;
							}

							try {
								JSONArray resultMsg = new JSONArray(parameter.toString());
								JSONObject classifiedResult = classifyList(resultMsg);
								List<JSONObject> successList = (List<JSONObject>) classifiedResult.get("successList");
								List<JSONObject> failList = (List<JSONObject>) classifiedResult.get("failList");

								JSONObject result2Send = new JSONObject();
								// Logs are deleted only for the successList entries, before the
								// caller is told. failList entries keep their logs, so they are
								// sent again on the next run.
								deletePurchaseLog(successList);
								setResultForProcessesIncompletePurchases(result2Send, successList, failList);
								callback.onCallback(new InAppResult(true, 0, "success"), result2Send);
							} catch (JSONException e) {
								// This throw happens inside the requester's callback, not in the
								// enclosing try.
								throw new InAppRuntimeException(e.getMessage());
							}
						}
					});
				} catch (JSONException e) {
					throw new InAppRuntimeException(e.getMessage());
				}
			}
		});
	}

	/**
	 * Splits the server's per-payment results by their code, compared as text. "2110" goes to
	 * failList, and any other code, including a missing one (read as ""), goes to successList.
	 * Both Java lists are stored in the returned object and cast back by the caller.
	 */
	private JSONObject classifyList(JSONArray fromServer2Client) throws JSONException {
		List<JSONObject> successList = new ArrayList<JSONObject>();
		List<JSONObject> failList = new ArrayList<JSONObject>();

		for (int i = 0; i < fromServer2Client.length(); i++) {
			JSONObject jsonObj = (JSONObject) fromServer2Client.get(i);

			String code = jsonObj.optString("code");
			// getString throws when paymentSeq is absent, which aborts the classification of the
			// whole batch.
			String paymentSeq = jsonObj.getString("paymentSeq");

			JSONObject partialResult = new JSONObject();
			partialResult.put("paymentSeq", paymentSeq);
			partialResult.put("purchaseToken", jsonObj.opt("purchaseToken"));
			partialResult.put("itemSeq", jsonObj.opt("itemSeq"));
			partialResult.put("marketItemId", jsonObj.opt("marketItemId"));
			// Putting null removes these keys, so the entries have no currency or price.
			partialResult.put("currency", null);
			partialResult.put("price", null);
			
			if (!code.equals(String.valueOf(2110))) {
				successList.add(partialResult);
			} else {
				failList.add(partialResult);
			}
		}
		
		JSONObject result = new JSONObject();
		result.put("successList", successList);
		result.put("failList", failList);
		
		return result;
	}

	/**
	 * Builds one PURCHASE verification request for each PURCHASED log of the current session. With
	 * no such logs, it returns an empty array.
	 */
	private JSONArray getNeedsVerifyList() throws JSONException {
		JSONArray result = new JSONArray();

		PurchaseLogDaoHelper daoHelper = PurchaseLogDaoHelperFactory.createInstance();
		UserSession userSession = InAppConfigurationManager.getInstance().getUserSession();
		List<PurchaseLog> list = daoHelper.getListBy(PurchaseStatus.PURCHASED, userSession);

		for (PurchaseLog purchaseLog : list) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("verifyType", AbstractInAppRequester.VerifyType.PURCHASE);
			jsonObj.put("paymentSeq", purchaseLog.getPaymentSeq());
			jsonObj.put("userChannel", userSession.getUserChannel());
			jsonObj.put("userKey", userSession.getUserId());
			// These null puts remove their keys, so the entries carry no receipt, currency or
			// price.
			jsonObj.put("receipt", null);
			jsonObj.put("currency", null);
			jsonObj.put("price", null);
			
			result.put(jsonObj);
		}

		return result;
	}

	/**
	 * This adapter keeps no activity state, so the lifecycle and activity-result hooks are empty.
	 */
	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRestart() {
	}

}
