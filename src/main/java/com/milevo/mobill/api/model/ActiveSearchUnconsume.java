package com.milevo.mobill.api.model;

/**
 * A row of the active-search table: whether unconsumed purchases are looked up for a user of an
 * app ("Y" or "N").
 */
public class ActiveSearchUnconsume {
	private long appId;
	private String userId;
	private String activeYn;

	public ActiveSearchUnconsume(long appId, String userId, String activeYn) {
		this.appId = appId;
		this.userId = userId;
		this.activeYn = activeYn;
	}
}
