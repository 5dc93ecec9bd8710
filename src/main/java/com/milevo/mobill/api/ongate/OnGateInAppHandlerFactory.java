/*
 * Hands out one shared factory, created when the class loads, that makes purchase objects for the
 * OnGate market; every createInstance call returns a new OnGateInAppPurchase around a fresh
 * requester that overrides nothing.
 */
package com.milevo.mobill.api.ongate;

import com.milevo.mobill.api.core.AbstractInAppHandlerFactory;
import com.milevo.mobill.api.core.AbstractInAppPurchase;
import com.milevo.mobill.api.core.AbstractInAppRequester;

/**
 * Factory of the OnGate market (InAppMarket.ONGATE).
 */
public final class OnGateInAppHandlerFactory extends AbstractInAppHandlerFactory {

	private static final OnGateInAppHandlerFactory instance = new OnGateInAppHandlerFactory();

	private OnGateInAppHandlerFactory() {
	}

	public static OnGateInAppHandlerFactory getInstance() {
		return instance;
	}

	@Override
	public AbstractInAppPurchase createInstance() {
		return new OnGateInAppPurchase(new AbstractInAppRequester() { });
	}
}
