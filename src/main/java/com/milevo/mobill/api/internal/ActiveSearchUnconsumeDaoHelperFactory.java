package com.milevo.mobill.api.internal;

/**
 * Hands out the shared helper, backed by the SQLite DAO.
 */
public final class ActiveSearchUnconsumeDaoHelperFactory {

	private ActiveSearchUnconsumeDaoHelperFactory() {
	}

	public static ActiveSearchUnconsumeDaoHelper createInstance() {
		ActiveSearchUnconsumeDaoHelper helper = ActiveSearchUnconsumeDaoHelper.getInstance();
		helper.setDao(new ActiveSearchUnconsumeDaoImpl());
		return helper;
	}
}
