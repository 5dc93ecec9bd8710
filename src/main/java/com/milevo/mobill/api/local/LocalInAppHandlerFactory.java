/*
 * A single shared factory for the LOCAL market, which hands out a fresh purchase handler on each
 * request.
 */
package com.milevo.mobill.api.local;

import com.milevo.mobill.api.core.AbstractInAppHandlerFactory;
import com.milevo.mobill.api.core.AbstractInAppPurchase;

/**
 * Factory of the market-less test flow (InAppMarket.LOCAL).
 */
public final class LocalInAppHandlerFactory extends AbstractInAppHandlerFactory {

    private static final LocalInAppHandlerFactory instance = new LocalInAppHandlerFactory();

    /**
     * Private, so getInstance is the only way to reach the factory.
     */
    private LocalInAppHandlerFactory() {
    }

    public static LocalInAppHandlerFactory getInstance() {
        return instance;
    }

    @Override
    public AbstractInAppPurchase createInstance() {
        // Each handler is new, but all of them get the requester returned by
        // LocalInAppRequester.getInstance().
        return new LocalInAppPurchase(LocalInAppRequester.getInstance());
    }
}
