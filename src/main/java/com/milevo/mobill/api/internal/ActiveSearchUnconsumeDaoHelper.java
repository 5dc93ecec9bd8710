/*
 * Singleton that keeps a Y/N active flag per app id and user id through an
 * ActiveSearchUnconsumeDao. setDao must be called before any other method, since every call goes
 * through that field. A missing row counts as active. The update methods insert when no row exists
 * and update otherwise.
 */
package com.milevo.mobill.api.internal;

public class ActiveSearchUnconsumeDaoHelper {

	private static final class ActiveSearchUnconsumeDaoHelperHolder {
		public static final ActiveSearchUnconsumeDaoHelper instance = new ActiveSearchUnconsumeDaoHelper();
	}

	public static ActiveSearchUnconsumeDaoHelper getInstance() {
		return ActiveSearchUnconsumeDaoHelperHolder.instance;
	}

	private static final String ACTIVE = "Y";
	private static final String NON_ACTIVE = "N";

	private ActiveSearchUnconsumeDao activeSearchUnconsumeDao;

	private boolean isNoData(long appId, String userId) {

		return activeSearchUnconsumeDao.getActiveYn(appId, userId) == null;

	}

	public void insert(long appId, String userId, String active) {

		activeSearchUnconsumeDao.insert(appId, userId, active);
	}

	/**
	 * A null result (no row) and "Y" give true; "N" or any other stored value gives false.
	 */
	public boolean isActive(long appId, String userId) {
		String activeYn = activeSearchUnconsumeDao.getActiveYn(appId, userId);
		return activeYn == null || ACTIVE.equals(activeYn);

	}

	public boolean isNonActive(long appId, String userId) {
		return !isActive(appId, userId);
	}

	public void setDao(final ActiveSearchUnconsumeDao activeSearchUnconsumeDao) {
		this.activeSearchUnconsumeDao = activeSearchUnconsumeDao;
	}

	/**
	 * Reads the row first, so the first write for an app and user pair inserts and later writes
	 * update the same row.
	 */
	public void updateActive(long appId, String userId) {
		if (isNoData(appId, userId)) {
			insert(appId, userId, ACTIVE);
		} else {
			activeSearchUnconsumeDao.update(appId, userId, ACTIVE);
		}

	}

	public void updateNonActive(long appId, String userId) {
		if (isNoData(appId, userId)) {
			insert(appId, userId, NON_ACTIVE);
		} else {
			activeSearchUnconsumeDao.update(appId, userId, NON_ACTIVE);

		}
	}

}
