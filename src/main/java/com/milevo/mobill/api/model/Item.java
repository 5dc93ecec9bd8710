/*
 * An immutable item with an id, a currency and a price. Being serializable, it can travel as an
 * Intent extra.
 */
package com.milevo.mobill.api.model;

import com.milevo.mobill.api.core.INEItem;

public class Item implements INEItem {
	/**
	 * Fixed so that the serialized form stays readable on the receiving side.
	 */
	private static final long serialVersionUID = 1L;

	private final long itemId;
	private final String currency;
	private final float price;

	public Item(long itemId, String currency, float price) {
		this.itemId = itemId;
		this.currency = currency;
		this.price = price;
	}

	@Override
	public long getItemId() {
		return itemId;
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	@Override
	public float getPrice() {
		return price;
	}
}
