/*
 * Stores purchase logs keyed by paymentSeq. They can be looked up by market item id, user session
 * or status. Updates and deletions address a single log by its paymentSeq.
 */
package com.milevo.mobill.api.internal;

import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.api.model.PurchaseStatus;
import com.milevo.mobill.api.model.UserSession;

import java.util.List;

/**
 * Stored purchase logs, one per paymentSeq.
 */
interface PurchaseLogDao {
	void delete(String paymentSeq);

	List<PurchaseLog> getAll(String marketItemId, UserSession userSession);

	List<PurchaseLog> getAllByMarketItemId(String marketItemId);

	/**
	 * Returns the logs in the given status that belong to the given user.
	 */
	List<PurchaseLog> getListBy(PurchaseStatus status, UserSession userSession);

	boolean hasElement(String marketItemId, UserSession userSession);

	long insertOrUpdate(PurchaseLog purchaseLog);

	void insertOrUpdate(List<PurchaseLog> purchaseLogList);

	/**
	 * Changes only the status of the log stored under paymentSeq.
	 */
	void update(String paymentSeq, PurchaseStatus status);
}
