package com.milevo.mobill.api.core;

import java.io.Serializable;

/**
 * The item to reserve and buy. Serializable, so it travels to IAPActivity as an Intent extra.
 */
public interface INEItem extends Serializable {
	long getItemId();

	String getCurrency();

	float getPrice();
}
