/*
 * Wraps a market-specific AbstractInAppPurchase delegate, forwarding each lifecycle and billing
 * call to it while keeping a local purchase log that lets interrupted purchases resume.
 * setInAppPurchase must supply the delegate before any other call. initializeInappHelper then
 * copies the shared payment, activity and callback state into it and installs mStatusCallback, so
 * the delegate reports each purchase step back here. Those status events record the purchase as
 * PURCHASED before signature verification, move it to CONSUMED before receipt verification, and
 * delete it on request. On helper initialization a stored PURCHASED or CONSUMED log is resumed
 * first, and inventory is queried only when none is found.
 */
package com.milevo.mobill.api.core;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.milevo.common.INECallback;
import com.milevo.mobill.api.internal.ActiveSearchUnconsumeDaoHelperFactory;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelper;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelperFactory;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.api.model.PurchaseStatus;
import com.milevo.mobill.util.DebugLog;
import com.pridalio.android.iap.logger.IapServiceLogger;

import org.json.JSONArray;

class InternalInAppPurchase extends AbstractInAppPurchase {

	private static final String TAG = "InternalInAppPurchase";
	
	/**
	 * Market delegate that receives every forwarded call; it is null until setInAppPurchase runs,
	 * so each forwarding method depends on that call happening first.
	 */
	private AbstractInAppPurchase inAppPurchase;
	
	InternalInAppPurchase(AbstractInAppRequester requester) {
		super(requester);
		DebugLog.i("set requester");
	}

	@Override
	public void consumePurchase(Payload payload, Object... args) {
		DebugLog.d("consumePurchase()");

		inAppPurchase.consumePurchase(payload, args);
	}

	@Override
	public void initializeInappHelper() {
		DebugLog.d("initializeIabHelper()");
		
		// The delegate works from its own inherited fields, not this wrapper's, so these must be
		// copied before its initializeInappHelper runs; giving it mStatusCallback routes its
		// purchase events through the logging handlers below.
		inAppPurchase.payment = payment;
		inAppPurchase.activity = activity;
		inAppPurchase.callback = callback;
		inAppPurchase.apiCallback = apiCallback;
		inAppPurchase.statusCallback = mStatusCallback;
		inAppPurchase.purchaseInInitialize = purchaseInInitialize;
		
		inAppPurchase.initializeInappHelper();
	}
	
	@Override
	public void launchPurchaseFlow(Payload payload) {
		DebugLog.d("launchPurchaseFlow()");

		inAppPurchase.launchPurchaseFlow(payload);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.d("InternalInAppPurchase.onActivityResult()");

		inAppPurchase.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onDestroy() {
		DebugLog.d("onDestroy()");
		inAppPurchase.onDestroy();
	}

	@Override
	public void onRestart() {
		DebugLog.d("onRestart()");

		inAppPurchase.onRestart();
	}
	
	@Override
	public void onResume() {
		DebugLog.d("onResume()");

		inAppPurchase.onResume();
	}

	@Override
	public void processesIncompletePurchases(final Activity activity, final INECallback callback, JsonElement apiResult) {
		DebugLog.d("processesIncompletePurchases()");

		inAppPurchase.processesIncompletePurchases(activity, callback, apiResult);
	}
	
	@Override
	public void queryInventory() {
		DebugLog.d("queryInventory()");
		inAppPurchase.queryInventory();
	}

	@Override
	public void queryItemDetails(Activity activity, JSONArray skuListArray, INECallback callback) {
		DebugLog.d("queryItemDetails()");

		inAppPurchase.queryItemDetails(activity, skuListArray, callback);
	}

	void setInAppPurchase(AbstractInAppPurchase inAppPurchase) {
		DebugLog.i("set inAppPurchase");
		this.inAppPurchase = inAppPurchase;
	}
	
	@Override
	public void verifyReceipt(Payload payload, Object... args) {
		DebugLog.d("verifyReceipt()");

		inAppPurchase.verifyReceipt(payload, args);
	}
	
	@Override
	public void verifySignature(Payload payload, Object... args) {
		DebugLog.d("verifySignature()");

		inAppPurchase.verifySignature(payload, args);
	}
	
	/**
	 * Receives purchase-step events from the delegate; each handler updates the local purchase log
	 * before calling back into this wrapper, which forwards to the delegate again.
	 */
	private InAppPurchaseStatusCallback mStatusCallback = new InAppPurchaseStatusCallback() {
		
		@Override
		public void needsConsumePurchase(Payload payload, Object... args) {
			DebugLog.i("consume purchase start");
			consumePurchase(payload, args);
		}
		
		@Override
		public void needsDeletePurchaseLog(String paymentSeq) {
			// Removing the log for this paymentSeq ends recovery for that purchase.
			PurchaseLogDaoHelperFactory.createInstance().delete(paymentSeq);
			IapServiceLogger.logInfo(payment, "paymentSeq: " + paymentSeq + ", purchaseLog delete");
		}

		@Override
		public void needsLaunchPurchaseFlow(Payload payload) {
			launchPurchaseFlow(payload);
		}
		
		@Override
		public void needsVerificationReceipt(Payload payload, Object... args) {
			// update PurchaseLog: PURCHASED -> CONSUMED
			PurchaseLogDaoHelperFactory.createInstance().update(payload.getPaymentSeq(), PurchaseStatus.CONSUMED);
			IapServiceLogger.logInfo(payment, payload, "needsVerificationReceipt, purchaseLog status update PURCHASED --> CONSUMED");

			// CONSUMED is written before verifyReceipt, so an interrupted verification is resumed
			// at receipt verification rather than at signature verification.
			verifyReceipt(payload, args);
		}

		@Override
		public void needsVerificationSignature(Payload payload, Object... args) {
			// insert PurchaseLog: PURCHASED
			PurchaseLog purchaseLog = new PurchaseLog(payload.getPaymentSeq(),
													  payment.getMarketItemId(),
													  InAppConfigurationManager.getInstance().getUserSession(),
													  (String)args[0],		// receipt
													  (String)args[1],		// signature
													  PurchaseStatus.PURCHASED,
													  payload.getRequestTime());
			// args must hold the receipt at index 0 and the signature at index 1 as Strings;
			// checkIncompletedPurchaseLogs rebuilds the same order from stored logs.
			IapServiceLogger.logInfo(payment, purchaseLog, "needsVerificationSignature, purchaseLog insertOrUpdate");
			PurchaseLogDaoHelperFactory.createInstance().insertOrUpdate(purchaseLog);
			
			long appId = InAppConfigurationManager.getInstance().getAppId();
			String userId = InAppConfigurationManager.getInstance().getUserSession().getUserId(); 
			ActiveSearchUnconsumeDaoHelperFactory.createInstance().updateActive(appId, userId);
			
			// The log is stored before verifySignature, so an interrupted verification is retried
			// from the PURCHASED entry on the next initialization.
			verifySignature(payload, args);
		}
		
		@Override
		public void onInitializeInappHelper() {
			DebugLog.i("InAppPurchaseStatusCallback::checkIncompletedPurchaseLogs");
			// A true result means a stored purchase is already being resumed, so inventory is not
			// queried in the same pass.
			if (!checkIncompletedPurchaseLogs()) {
				queryInventory();
			}
		}
	};

	/**
	 * Returns true after resuming the first stored log for the current market item and user
	 * session whose status is PURCHASED (through verifySignature) or CONSUMED (through
	 * verifyReceipt). Logs with any other status are skipped, and false is returned when none
	 * qualify. For example, logs ordered CONSUMED for seq A then PURCHASED for seq B call
	 * verifyReceipt for A only and return true, leaving B for a later initialization.
	 */
	private boolean checkIncompletedPurchaseLogs() {
		PurchaseLogDaoHelper purchaseLogDaoHelper = PurchaseLogDaoHelperFactory.createInstance();
		boolean result = purchaseLogDaoHelper.hasElements(payment.getMarketItemId(), InAppConfigurationManager.getInstance().getUserSession());
		if (result) {
			IapServiceLogger.logDebug(payment, "InternalInAppPurchase::has IncompletedPurchaseLogs: " + result);
			
			for (PurchaseLog purchaseLog : purchaseLogDaoHelper.getAll(payment.getMarketItemId(), InAppConfigurationManager.getInstance().getUserSession())) {
				// Only the paymentSeq and current session are restored into the payload; the
				// receipt and signature travel as args in the order needsVerificationSignature
				// expects.
				Payload payload = new Payload(purchaseLog.getPaymentSeq(), InAppConfigurationManager.getInstance().getUserSession());
				
				DebugLog.d("purchaseLog.getStatusString(): " + purchaseLog.getStatusString());
				if (purchaseLog.isPurchased()) {
					// launch verifySignature
					IapServiceLogger.logDebug(payment, purchaseLog, "InternalInAppPurchase::PurchaseLog in DB exist: call verifySignature");
					verifySignature(payload, purchaseLog.getReceipt(), purchaseLog.getSignature());
					return true;
				} else if (purchaseLog.isConsumed()) {
					// launch verifyReceipt
					IapServiceLogger.logDebug(payment, purchaseLog, "InternalInAppPurchase::PurchaseLog in DB exist: call verifyReceipt");
					verifyReceipt(payload, purchaseLog.getReceipt(), purchaseLog.getSignature());
					return true;
				}
			}
		}
		return false;
	}
}
