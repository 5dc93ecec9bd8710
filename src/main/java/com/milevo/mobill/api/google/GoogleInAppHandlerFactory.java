package com.milevo.mobill.api.google;

import com.milevo.mobill.api.core.AbstractInAppHandlerFactory;
import com.milevo.mobill.api.core.AbstractInAppPurchase;
import com.milevo.mobill.api.core.AbstractInAppRequester;

/**
 * Factory of the Google market (InAppMarket.GG). Each call gets a market object of its own.
 */
public final class GoogleInAppHandlerFactory extends AbstractInAppHandlerFactory {

    private static final GoogleInAppHandlerFactory instance = new GoogleInAppHandlerFactory();

    private GoogleInAppHandlerFactory() {
    }

    public static GoogleInAppHandlerFactory getInstance() {
        return instance;
    }

    @Override
    public AbstractInAppPurchase createInstance() {
        return new GoogleInAppPurchase(new AbstractInAppRequester() { });
    }
}
