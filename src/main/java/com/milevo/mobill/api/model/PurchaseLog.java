/*
 * PurchaseLog is a record of one market purchase: payment sequence, market item, receipt,
 * signature, market, user session, PurchaseStatus and purchase time, keyed by an int primaryKey.
 * The nine-argument constructor rebuilds an entry from stored values and looks up the market by
 * its name. The two shorter constructors take the market from the InAppConfigurationManager
 * singleton, so that configuration must be set before they run. Status drives getStatusString,
 * isPurchased and isConsumed, and toString prints indented JSON.
 */
package com.milevo.mobill.api.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.core.InAppMarket;

public class PurchaseLog {
	private int primaryKey;
	private String paymentSeq;
	private String marketItemId;
	private String receipt;
	private String signature;
	private InAppMarket market;
	private UserSession userSession;
	private PurchaseStatus status;
	private long purchaseTime;

	public PurchaseLog(int primaryKey, String paymentSeq, String receipt, String signature, String marketName, String marketItemId, UserSession userSession, PurchaseStatus status, long purchaseTime) {
		this.primaryKey = primaryKey;
		this.paymentSeq = paymentSeq;
		this.receipt = receipt;
		this.signature = signature;
		// The market is resolved from its stored name through InAppMarket.getValue, not read from
		// the current configuration.
		this.market = InAppMarket.getValue(marketName);
		this.marketItemId = marketItemId;
		this.userSession = userSession;
		this.status = status;
		this.purchaseTime = purchaseTime;
	}

	/**
	 * Only the payment sequence, status and configured market are set. primaryKey and purchaseTime
	 * stay 0 and the other fields stay null.
	 */
	public PurchaseLog(String paymentSeq, PurchaseStatus status) {
		this.market = InAppConfigurationManager.getInstance().getMarket();
		this.paymentSeq = paymentSeq;
		this.status = status;
	}

	/**
	 * primaryKey stays 0 until setPrimaryKey assigns it.
	 */
	public PurchaseLog(String paymentSeq, String marketItemId, UserSession userSession, String receipt, String signature, PurchaseStatus status, long purchaseTime) {
		this.market = InAppConfigurationManager.getInstance().getMarket();
		this.paymentSeq = paymentSeq;
		this.marketItemId = marketItemId;
		this.userSession = userSession;
		this.receipt = receipt;
		this.signature = signature;
		this.status = status;
		this.purchaseTime = purchaseTime;
	}

	private String getGetJsonPrettySring() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String jsonString = gson.toJson(this, PurchaseLog.class);
		return jsonString;
	}

	public String getPaymentSeq() {
		return paymentSeq;
	}

	public InAppMarket getMarket() {
		return market;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	public String getReceipt() {
		return receipt;
	}

	public String getSignature() {
		return signature;
	}

	public PurchaseStatus getStatus() {
		return status;
	}

	public String getMarketItemId() {
		return marketItemId;
	}

	public void setPaymentSeq(String paymentSeq) {
		this.paymentSeq = paymentSeq;
	}

	public void setStatus(PurchaseStatus status) {
		this.status = status;
	}

	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setMarketItemId(String marketItemId) {
		this.marketItemId = marketItemId;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	/**
	 * Only PURCHASED and CONSUMED get labels. Every other status, for example RESERVED, yields
	 * "unknown status".
	 */
	public String getStatusString() {
		switch (status) {
		case PURCHASED:
			return "PurchaseStatus.PURCHASED";
		case CONSUMED:
			return "PurchaseStatus.CONSUMED";
		default:
			return "unknown status";
		}
	}

	/**
	 * Calls equals on status, so status must be non-null here and in isConsumed.
	 */
	public boolean isPurchased() {
		return this.status.equals(PurchaseStatus.PURCHASED);
	}

	public boolean isConsumed() {
		return this.status.equals(PurchaseStatus.CONSUMED);
	}

	public int getPrimaryKey() {
		return primaryKey;
	}

	@Override
	public String toString() {
		return getGetJsonPrettySring();
	}

}
