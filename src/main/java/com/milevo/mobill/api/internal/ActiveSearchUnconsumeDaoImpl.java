/*
 * SQLite-backed store for the per app and user active flag, with the database reached through
 * RepositoryMaster on each call. Each implemented method opens the database, works on
 * table_activeSearchUnconsume and closes it in finally. Errors are logged rather than thrown, so
 * callers see nothing on failure: getActiveYn then returns null and a write is simply lost.
 */
package com.milevo.mobill.api.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milevo.mobill.api.model.ActiveSearchUnconsume;
import com.milevo.mobill.api.model.DBScheme;
import com.milevo.mobill.util.DebugLog;

import java.util.List;

class ActiveSearchUnconsumeDaoImpl implements ActiveSearchUnconsumeDao {

	private static final String TAG = "[ActiveSearchUnconsumeDaoImpl]";

	//**
	// appId, userId, activeYn
	//**

	private static final int appIdColumnIndex = 0;
	/**
	 * Positions in a select * row. getActiveYn reads activeYnColumnIndex by position, so it relies
	 * on the table's columns being in appId, userId, activeYn order.
	 */
	private static final int userIdColumnIndex = 1;
	private static final int activeYnColumnIndex = 2;

	@Override
	public void insert(final long appId, final String userId, final String activeYn) {
		SQLiteDatabase db = null;
		try {
			db = RepositoryMaster.getDatabase();

			ContentValues values = new ContentValues();
			values.put(DBScheme.activeSearchUnconsume_appId.getName(), appId);
			values.put(DBScheme.activeSearchUnconsume_userId.getName(), userId);
			values.put(DBScheme.activeSearchUnconsume_activeYn.getName(), activeYn);

			// insertOrThrow raises instead of returning -1, so a failed insert reaches the catch
			// below and is logged.
			db.insertOrThrow(DBScheme.table_activeSearchUnconsume.getName(), null, values);

		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			RepositoryMaster.close(db);

		}

	}

	@Override
	public long insertOrUpdate(final ActiveSearchUnconsume activeSearchUnconsume) {
		return 0;
	}

	@Override
	public void insertOrUpdate(final List<ActiveSearchUnconsume> activeSearchUnconsumes) {
	}

	@Override
	public void update(final long appId, final String userId, final String activeYn) {
		SQLiteDatabase db = null;
		try {
			db = RepositoryMaster.getDatabase();

			// The condition writes appId into the SQL as a number and leaves userId as a ?
			// placeholder, which is bound from the whereArgs array in the db.update call.
			StringBuilder condition = new StringBuilder();
			ContentValues values = new ContentValues();

			condition.append(DBScheme.activeSearchUnconsume_appId.getName());
			condition.append(" = ");
			condition.append(appId);

			condition.append(" and ");

			condition.append(DBScheme.activeSearchUnconsume_userId.getName());
			condition.append(" = ?");

			values.put(DBScheme.activeSearchUnconsume_activeYn.getName(), activeYn);

			// This string only feeds the debug log; the actual write is the db.update call below,
			// which sets activeYn from values.
			String query = "update " + DBScheme.table_activeSearchUnconsume.getName() + " set " + DBScheme.activeSearchUnconsume_activeYn.getName() + " = '"
					+ values.get(DBScheme.activeSearchUnconsume_activeYn.getName()) + "' where " + condition.toString();

			DebugLog.d("QUERY = " + query);

			db.update(DBScheme.table_activeSearchUnconsume.getName(), values, condition.toString(), new String[] { String.valueOf(userId) });

		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			RepositoryMaster.close(db);
		}

	}

	@Override
	public String getActiveYn(final long appId, final String userId) {
		String activeYn = null;

		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = RepositoryMaster.getDatabase();
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ");
			sb.append(DBScheme.table_activeSearchUnconsume.getName()).append(" ");

			sb.append("where ");
			// Same matching as update: appId is written into the SQL, and userId is bound to the
			// single ?.
			sb.append(DBScheme.activeSearchUnconsume_appId.getName()).append(" = ").append(appId).append(" and ");
			sb.append(DBScheme.activeSearchUnconsume_userId.getName()).append(" = ?;");
			DebugLog.d("QUERY = %s", sb.toString());
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(userId) });

			DebugLog.d("getActiveYn(code), count = %d", cursor.getCount());
			// Only the first matching row is read. With no match, activeYn stays null, which the
			// helper treats as no data.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				activeYn = cursor.getString(activeYnColumnIndex);
			}

		} catch (Exception e) {
			DebugLog.e(e);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			RepositoryMaster.close(db);

		}

		return activeYn;
	}

}
