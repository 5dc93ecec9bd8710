package com.milevo.mobill.api.google;

import com.milevo.mobill.api.core.AbstractInAppHandlerFactory;
import com.milevo.mobill.api.core.AbstractInAppPurchase;
import com.milevo.mobill.api.core.AbstractInAppRequester;

/**
 * Factory of the Google market (InAppMarket.GG). The market object is kept, so a billing helper
 * that is already set up serves the next call too.
 */
public final class GoogleInAppHandlerFactory extends AbstractInAppHandlerFactory {

    private static final GoogleInAppHandlerFactory instance = new GoogleInAppHandlerFactory();

    private final AbstractInAppPurchase inAppPurchase = new GoogleInAppPurchase(new AbstractInAppRequester() { });

    private GoogleInAppHandlerFactory() {
    }

    public static GoogleInAppHandlerFactory getInstance() {
        return instance;
    }

    @Override
    public AbstractInAppPurchase createInstance() {
        return inAppPurchase;
    }
}
