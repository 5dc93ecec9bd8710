package com.milevo.mobill.api.internal;

/**
 * Hands out the shared helper, backed by the SQLite DAO.
 */
public final class PurchaseLogDaoHelperFactory {

	private PurchaseLogDaoHelperFactory() {
	}

	public static PurchaseLogDaoHelper createInstance() {
		PurchaseLogDaoHelper helper = PurchaseLogDaoHelper.getInstance();
		helper.setPurchaseLogDao(new PurchaseLogDaoImpl());
		return helper;
	}
}
