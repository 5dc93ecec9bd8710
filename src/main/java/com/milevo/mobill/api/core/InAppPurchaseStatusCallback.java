package com.milevo.mobill.api.core;

import com.milevo.mobill.api.model.Payload;

/**
 * Steps a market reports while a purchase moves on, so the purchase log can follow them.
 */
public interface InAppPurchaseStatusCallback {
	void onInitializeInappHelper();

	void needsLaunchPurchaseFlow(Payload payload);

	void needsVerificationSignature(Payload payload, Object... args);

	void needsConsumePurchase(Payload payload, Object... args);

	void needsVerificationReceipt(Payload payload, Object... args);

	void needsDeletePurchaseLog(String paymentSeq);
}
