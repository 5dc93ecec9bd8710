/*
 * Singleton that forwards purchase log reads and writes to a PurchaseLogDao. That DAO is set
 * through setPurchaseLogDao, which has to run before any other call. Every method passes its
 * arguments and result straight through, except getListBy, which swaps a null list for an empty
 * one.
 */
package com.milevo.mobill.api.internal;

import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.api.model.PurchaseStatus;
import com.milevo.mobill.api.model.UserSession;

import java.util.ArrayList;
import java.util.List;

public class PurchaseLogDaoHelper {

	private static final class PurchaseLogDaoHelperHolder {
		public static final PurchaseLogDaoHelper instance = new PurchaseLogDaoHelper();
	}

	public static PurchaseLogDaoHelper getInstance() {
		return PurchaseLogDaoHelperHolder.instance;
	}

	private PurchaseLogDao purchaseLogDao;

	public void delete(String paymentSeq) {
		purchaseLogDao.delete(paymentSeq);
	}

	public List<PurchaseLog> getAll(final String marketItemId, final UserSession userSession) {
		return purchaseLogDao.getAll(marketItemId, userSession);
	}

	public List<PurchaseLog> getAllByMarketItemId(final String marketItemId) {
		return purchaseLogDao.getAllByMarketItemId(marketItemId);
	}

	/**
	 * Returns a new empty ArrayList when the DAO gives null, so callers can loop without a null
	 * check; a non-null list is returned as is.
	 */
	public List<PurchaseLog> getListBy(final PurchaseStatus transactionStatus, final UserSession targetSession) {
		List<PurchaseLog> logs = purchaseLogDao.getListBy(transactionStatus, targetSession);
		if (logs == null) {
			return new ArrayList<PurchaseLog>();
		}
		return logs;
	}

	public boolean hasElements(String marketItemId, final UserSession targetSession) {
		return purchaseLogDao.hasElement(marketItemId, targetSession);
	}

	public long insertOrUpdate(PurchaseLog purchaseLog) {
		return purchaseLogDao.insertOrUpdate(purchaseLog);
	}

	public void insertOrUpdate(List<PurchaseLog> purchaseLogList) {
		purchaseLogDao.insertOrUpdate(purchaseLogList);

	}

	/**
	 * Package-private, so only classes in this package can wire the DAO.
	 */
	void setPurchaseLogDao(PurchaseLogDao dao) {
		purchaseLogDao = dao;
	}

	public void update(String paymentSeq, final PurchaseStatus transactionStatus) {
		purchaseLogDao.update(paymentSeq, transactionStatus);
	}

}
