package com.milevo.mobill.api.core;

/**
 * Supported markets. The market id is the constant's name, as InAppConfigurationManager parses
 * it back with valueOf. The class name is the market's handler factory, or null when this SDK has
 * no implementation for the market.
 */
public enum InAppMarket {
	ONESTORE(null),
	GG("com.milevo.mobill.api.google.GoogleInAppHandlerFactory"),
	ONGATE("com.milevo.mobill.api.ongate.OnGateInAppHandlerFactory"),
	LOCAL("com.milevo.mobill.api.local.LocalInAppHandlerFactory");

	private final String className;

	private InAppMarket(String className) {
		this.className = className;
	}

	/**
	 * Maps a stored name back to its market, or null for a name that is no market.
	 */
	public static InAppMarket getValue(String name) {
		for (InAppMarket market : values()) {
			if (market.name().equals(name)) {
				return market;
			}
		}
		return null;
	}

	public String getClassName() {
		return className;
	}

	public String getMarketId() {
		return name();
	}
}
