/*
 * Payment is a mutable record of one payment for an app, filled through setters, with a status
 * from the nested PaymentStatus enum. Only the appSeq constructor sets a status, INIT. The
 * no-argument constructor leaves status null. It offers two JSON views through Gson:
 * getGetJsonPrettySring gives an indented form and toString gives a compact one.
 */
package com.milevo.mobill.api.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Payment {
	private long appSeq;
	private String itemId;
	private String paymentSeq;
	private String marketItemId;
	private String marketAppId;
	private PaymentStatus status;
	/**
	 * Price is a float here, while Payload keeps price as text plus a long micros value.
	 */
	private float price;
	private String currency;

	/**
	 * States cover reservation, purchase and consumption, plus the two verification outcomes,
	 * signature and receipt.
	 */
	public static enum PaymentStatus {
		INIT,
		RESERVED,
		PURCHASED,
		CONSUMED,
		VERIFIED_SIGNATURE,
		VERIFIED_RECEIPT;
	}

	public Payment() {
	}

	public Payment(long appSeq) {
		this.appSeq = appSeq;
		this.status = PaymentStatus.INIT;
	}

	public String getGetJsonPrettySring() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String jsonString = gson.toJson(this, Payment.class);
		return jsonString;
	}

	public long getAppSeq() {
		return appSeq;
	}

	public String getItemId() {
		return itemId;
	}

	public String getPaymentSeq() {
		return paymentSeq;
	}

	public String getMarketItemId() {
		return marketItemId;
	}

	public String getMarketAppId() {
		return marketAppId;
	}

	public float getPrice() {
		return price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setAppSeq(long appSeq) {
		this.appSeq = appSeq;
	}

	public void setStatus(PaymentStatus status) {
		this.status = status;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setPaymentSeq(String paymentSeq) {
		this.paymentSeq = paymentSeq;
	}

	public void setMarketItemId(String marketItemId) {
		this.marketItemId = marketItemId;
	}

	public void setMarketAppId(String marketAppId) {
		this.marketAppId = marketAppId;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * This is compact single-line JSON, unlike the indented output of getGetJsonPrettySring.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this, Payment.class);
	}
}
