/*
 * Payload carries one purchase request: the payment sequence, the user session, an optional price
 * given as text, micros and currency, and a creation timestamp. Both public constructors stamp
 * requestTime with the current wall-clock milliseconds. toString renders the whole object as
 * indented JSON through Gson.
 */
package com.milevo.mobill.api.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Payload {
	private String paymentSeq;
	private UserSession userSession;
	private long requestTime;
	private long priceMicros;
	private String currency;
	private String price;

	/**
	 * Gives a reflective deserializer such as Gson a no-argument constructor, so requestTime is
	 * not re-stamped and keeps whatever value the input held.
	 */
	@SuppressWarnings("unused")
	private Payload() {
	}

	public Payload(String paymentSeq, UserSession userSession) {
		this.paymentSeq = paymentSeq;
		this.userSession = userSession;
		setRequestTime();
	}

	/**
	 * Sets the session fields and timestamp first through the shorter constructor, then adds the
	 * price fields, which stay null or 0 when the shorter form is used.
	 */
	public Payload(String paymentSeq, String price, long priceMicros, String currency, UserSession userSession) {
		this(paymentSeq, userSession);
		this.price = price;
		this.priceMicros = priceMicros;
		this.currency = currency;
	}

	private String getGetJsonPrettySring() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String jsonString = gson.toJson(this, Payload.class);
		return jsonString;
	}

	private void setRequestTime() {
		this.requestTime = System.currentTimeMillis();
	}

	/**
	 * 
	 * get price
	 * 
	 * @return price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * 
	 * get price micros
	 * 
	 * @return price micros
	 */
	public long getPriceMicros() {
		return priceMicros;
	}

	/**
	 * 
	 * get currency
	 * 
	 * @return currency
	 */
	public String getCurrency() {
		return currency;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	public String getPaymentSeq() {
		return paymentSeq;
	}

	public long getRequestTime() {
		return requestTime;
	}

	@Override
	public String toString() {
		return getGetJsonPrettySring();
	}

}
