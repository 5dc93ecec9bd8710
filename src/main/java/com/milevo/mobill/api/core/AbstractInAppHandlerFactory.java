package com.milevo.mobill.api.core;

/**
 * Market factories extend this and provide a public static getInstance(), which
 * InAppFactoryManager calls by reflection.
 */
public abstract class AbstractInAppHandlerFactory {
	public abstract AbstractInAppPurchase createInstance();
}
