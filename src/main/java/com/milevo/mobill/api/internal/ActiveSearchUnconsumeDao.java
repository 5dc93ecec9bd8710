package com.milevo.mobill.api.internal;

import com.milevo.mobill.api.model.ActiveSearchUnconsume;

import java.util.List;

/**
 * Per app and user, whether unconsumed purchases are to be looked up on the server.
 */
interface ActiveSearchUnconsumeDao {
	void insert(long appId, String userId, String activeYn);

	long insertOrUpdate(ActiveSearchUnconsume activeSearchUnconsume);

	void insertOrUpdate(List<ActiveSearchUnconsume> activeSearchUnconsumes);

	void update(long appId, String userId, String activeYn);

	String getActiveYn(long appId, String userId);
}
