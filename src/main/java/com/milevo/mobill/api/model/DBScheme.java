package com.milevo.mobill.api.model;

/**
 * Tables and columns of the local database, each with its SQL name and type. Columns are listed in
 * table order, which the DAOs read by index.
 */
public enum DBScheme {
	tablename("purchaselog", "TABLE"),
	primarykey("primarykey", "INTEGER"),
	paymentseq("paymentseq", "TEXT"),
	receipt("receipt", "TEXT"),
	signature("signature", "TEXT"),
	marketitemid("marketitemid", "TEXT"),
	useridentifier("useridentifier", "TEXT"),
	markettype("markettype", "TEXT"),
	status("status", "TEXT"),
	purchasetime("purchasetime", "INTEGER"),

	table_activeSearchUnconsume("activesearchunconsume", "TABLE"),
	activeSearchUnconsume_appId("appid", "INTEGER"),
	activeSearchUnconsume_userId("userid", "TEXT"),
	activeSearchUnconsume_activeYn("activeyn", "TEXT");

	private final String name;
	private final String type;

	private DBScheme(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
