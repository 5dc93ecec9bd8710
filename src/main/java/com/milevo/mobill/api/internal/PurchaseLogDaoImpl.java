/*
 * Stores and reads purchase log rows in the local SQLite table named by DBScheme, turning each
 * cursor row into a PurchaseLog and each PurchaseLog into ContentValues. The instance methods each
 * fetch a writable database from RepositoryMaster, run one query or write, and close the cursor
 * and the database in finally, so the caller never holds a connection afterwards. Exceptions
 * inside them are logged and swallowed, leaving an empty list, false, 0 or no change as the
 * result. The static helpers take an already open database and leave closing it to the caller, and
 * both insertOrUpdate methods reuse insertPurchaseLog and updatePurchaseLog on their own
 * connection.
 */
package com.milevo.mobill.api.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.milevo.mobill.api.model.DBScheme;
import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.api.model.PurchaseStatus;
import com.milevo.mobill.api.model.UserSession;
import com.milevo.mobill.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

class PurchaseLogDaoImpl implements PurchaseLogDao {

	private static final String TAG = "[PurchaseLogDaoImpl]";
	/**
	 * Positions of the columns as returned by SELECT *, read by getPurchaseLogByBundle; they hold
	 * only while the table's columns are declared in this order, with the user identifier before
	 * the market type.
	 */
	private static final int primaryKeyColumnIndex = 0;
	private static final int paymentSeqColumnIndex = 1;
	private static final int receiptColumnIndex = 2;
	private static final int signatureColumnIndex = 3;
	private static final int marketItemIdColumnIndex = 4;
	private static final int userIdentifierColumnIndex = 5;
	private static final int marketColumnIndex = 6;
	private static final int statusColumnIndex = 7;
	private static final int purchaseTimeColumnIndex = 8;
	
	/**
	 * <p>반환되는 List 객체는 로컬 DB에 저장된 모든 PurchaseLog 객체이다.</p>
	 * @param db 로컬 DB Instance
	 * @return 로컬 DB에 저장된 모든 PurchaseLog의 List, 조회에 실패하면 <code>null</code>
	 */
	public static List<PurchaseLog> getAllPurchaseLog(SQLiteDatabase db) {
		// Returns null only when rawQuery throws SQLException. An empty table gives an empty list.
		// This method closes its cursor but not the database.
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ").append(DBScheme.tablename.getName());
		try {
			DebugLog.d("QUERY=%s", sb.toString());
			cursor = db.rawQuery(sb.toString(), null);
		} catch (SQLException e) {
			DebugLog.e(e);
		}
		List<PurchaseLog> list = null;
		if (cursor != null) {
			try {
				list = new ArrayList<PurchaseLog>();
				while (cursor.moveToNext()) {
					// A row whose status text is not a PurchaseStatus name makes valueOf throw;
					// the finally still closes the cursor, but the exception leaves this method
					// instead of yielding null.
					list.add(getPurchaseLogByBundle(cursor));
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Builds one PurchaseLog from the cursor's current row, so the caller must have positioned the
	 * cursor on a valid row. The session carries only the stored user identifier, with null as its
	 * first argument. A null status column makes PurchaseStatus.valueOf throw
	 * NullPointerException, and an unknown name throws IllegalArgumentException.
	 */
	private static PurchaseLog getPurchaseLogByBundle(Cursor cursor) {
		
		int primaryKey = cursor.getInt(primaryKeyColumnIndex);
		String paymentSeq = cursor.getString(paymentSeqColumnIndex);
		String receipt = cursor.getString(receiptColumnIndex);
		String signature = cursor.getString(signatureColumnIndex);
		String marketItemId = cursor.getString(marketItemIdColumnIndex);
		String market = cursor.getString(marketColumnIndex);
		String userIdentifier = cursor.getString(userIdentifierColumnIndex);
		String status = cursor.getString(statusColumnIndex);
		Long purchaseTime = cursor.getLong(purchaseTimeColumnIndex);
		return new PurchaseLog(primaryKey, paymentSeq, receipt, signature, market, marketItemId,
				new UserSession(null, userIdentifier), PurchaseStatus.valueOf(status), purchaseTime);
	}

	/**
	 * <p>
	 * <code>SQLiteDatabase</code>를 이용하여 인자로 넘어온 <code>purchaseLog</code>를 로컬 DB에 삽입한다.
	 * </p>
	 * 
	 * @param db
	 *            로컬 DB Instance
	 * @param purchaseLog
	 *            삽입될 <code>PurchaseLog</code> 객체
	 * @return 입력된 로우의 row ID
	 * @throws SQLException
	 *             <code>ContentValues</code>의 항목들이 로컬 DB에 저장하지 못했을 시에 발생.
	 */
	public static long insertPurchaseLog(SQLiteDatabase db, PurchaseLog purchaseLog) {
		// The primary key column is left out of the values. getUserSession, getMarket and
		// getStatus must return non-null objects, or a NullPointerException is thrown before
		// anything is written.
		ContentValues values = new ContentValues();
		values.put(DBScheme.paymentseq.name(), purchaseLog.getPaymentSeq());
		values.put(DBScheme.receipt.name(), purchaseLog.getReceipt());
		values.put(DBScheme.signature.name(), purchaseLog.getSignature());
		values.put(DBScheme.marketitemid.name(), purchaseLog.getMarketItemId());
		values.put(DBScheme.useridentifier.name(), purchaseLog.getUserSession().getUserId());
		values.put(DBScheme.markettype.name(), purchaseLog.getMarket().name());
		values.put(DBScheme.status.name(), purchaseLog.getStatus().name());
		values.put(DBScheme.purchasetime.name(), purchaseLog.getPurchaseTime());
		
		DebugLog.d("QUERY = insert into " + DBScheme.tablename.getName() 
                        + "(" + DBScheme.paymentseq.name() 
                        + ", " + DBScheme.receipt.name() 
	                    + ", " + DBScheme.signature.name() 
	                    + ", " + DBScheme.marketitemid.name() 
	                    + ", " + DBScheme.useridentifier.name() 
	                    + ", " + DBScheme.markettype.name() 
	                    + ", " + DBScheme.status.name() 
	                    + ", " + DBScheme.purchasetime.name() 
	                    + ")" + "values (" 
	                    + values.get(DBScheme.paymentseq.name()) 
	                    + ", " + values.get(DBScheme.receipt.name()) 
	                    + ", " + values.get(DBScheme.signature.name()) 
	                    + ", " + values.get(DBScheme.marketitemid.name())
	                    + ", " + values.get(DBScheme.useridentifier.name()) 
	                    + ", " + values.get(DBScheme.markettype.name())
	                    + ", " + values.get(DBScheme.status.name())
	                    + ", " + values.get(DBScheme.purchasetime.name()) 
	                    + ");");
	    
		// insertOrThrow returns the new row ID and throws SQLException on failure, rather than
		// returning -1 as insert does.
		return db.insertOrThrow(DBScheme.tablename.getName(), null, values);
	}

	/**
	 * <p>
	 * <code>primaryKey</code>가 일치하는 로우를 <code>PurchaseLog</code>의 값들로 갱신한다.
	 * <code>PurchaseLog</code>의 <code>primaryKey</code>는 갱신에는 사용되지 않는다.
	 * </p>
	 * 
	 * @param db
	 *            SQLiteDatabase의 Instance
	 * @param purchaseLog
	 *            갱신될 값들을 가져오기 위한 <code>PurchaseLog</code> 객체
	 * @return 변경된 Row 의 갯수
	 * @throws SQLException
	 *             DB관련한 문제가 발생할 시에 발생.
	 */	
	public static int updatePurchaseLog(SQLiteDatabase db, PurchaseLog purchaseLog) {
		// Uses the same column set as insertPurchaseLog, so every stored column except the primary
		// key is overwritten with the log's values.
		ContentValues values = new ContentValues();
		values.put(DBScheme.paymentseq.name(), purchaseLog.getPaymentSeq());
		values.put(DBScheme.receipt.name(), purchaseLog.getReceipt());
		values.put(DBScheme.signature.name(), purchaseLog.getSignature());
		values.put(DBScheme.marketitemid.name(), purchaseLog.getMarketItemId());
		values.put(DBScheme.useridentifier.name(), purchaseLog.getUserSession().getUserId());
		values.put(DBScheme.markettype.name(), purchaseLog.getMarket().name());
		values.put(DBScheme.status.name(), purchaseLog.getStatus().name());
		values.put(DBScheme.purchasetime.name(), purchaseLog.getPurchaseTime());
		
		DebugLog.d("QUERY = update " + DBScheme.tablename.getName() + "set ("
				+ values.get(DBScheme.primarykey.name()) 
				+ ", " + values.get(DBScheme.paymentseq.name())
				+ ", " + values.get(DBScheme.receipt.name())
				+ ", " + values.get(DBScheme.signature.name()) 
				+ ", " + values.get(DBScheme.marketitemid.name()) 
				+ ", " + values.get(DBScheme.useridentifier.name()) 
				+ ", " + values.get(DBScheme.markettype.name())
				+ ", " + values.get(DBScheme.status.name())
				+ ", " + values.get(DBScheme.purchasetime.name()) 
				+ ");");
		
		// The WHERE clause matches the log's primary key written into the SQL text. No matching
		// row means nothing changes and 0 is returned.
		return db.update(DBScheme.tablename.getName(), values, DBScheme.primarykey.name() + " = '"
				+ purchaseLog.getPrimaryKey() + "'", null);
	}
	
	@Override
	public void delete(String paymentseq) {
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		try {
			// getDatabase returns null until RepositoryMaster.open has run, and in that case
			// nothing is deleted.
			db = RepositoryMaster.getDatabase();
    		
			if (db != null) {
				sb.append("delete from ").append(DBScheme.tablename.getName()).append(" where ")
			.append(DBScheme.paymentseq.name()).append(" = ?;");
			
				DebugLog.d("delete(paymentSeq) ; QUERY = %s", sb.toString());
				// The payment sequence is bound as an argument. String.valueOf turns a null into
				// the text "null", so a null argument only matches rows whose sequence is that
				// text.
				db.execSQL(sb.toString(), new Object[] { String.valueOf(paymentseq) });
			}
		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			// Closes the connection after every call. The next DAO call gets a fresh one from the
			// helper.
			RepositoryMaster.close(db);
		}
	}
	
	@NonNull
	@Override
	public List<PurchaseLog> getAll(String marketItemId, UserSession userSession) {
		// Returned even on failure, so callers always get a non-null list. It may be empty or hold
		// only the rows read before an exception.
		List<PurchaseLog> logList = new ArrayList<PurchaseLog>();
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = RepositoryMaster.getDatabase();
			if (db == null) {
				return logList;
			}
			
			sb.append("select * from ").append(DBScheme.tablename.getName()).append(" ")
				.append("where ").append(DBScheme.marketitemid.name()).append(" = ? and ")
				.append(DBScheme.useridentifier.name()).append(" = ?");
			
			DebugLog.d("QUERY = %s", sb.toString());
			cursor = db.rawQuery(sb.toString(),
					new String[] { String.valueOf(marketItemId), String.valueOf(userSession.getUserId()) });
			DebugLog.d("getAll(marketItemId, userSession), count = %d", cursor.getCount());
			
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					logList.add(getPurchaseLogByBundle(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			RepositoryMaster.close(db);
		}
		return logList;
	}
	
	@Override
	public @NonNull List<PurchaseLog> getAllByMarketItemId(String marketItemId) {
		// Same steps as getAll but without the user filter, so it returns the logs of every user
		// for that item.
		List<PurchaseLog> logList = new ArrayList<PurchaseLog>();
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = RepositoryMaster.getDatabase();
			if (db == null) {
				return logList;
			}
			
			sb.append("select * from ").append(DBScheme.tablename.getName()).append(" ")
				.append("where ").append(DBScheme.marketitemid.name()).append(" = ?");
			
			DebugLog.d("QUERY = %s", sb.toString());
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(marketItemId) });
			DebugLog.d("getAll(marketItemId, userSession), count = %d", cursor.getCount());
			
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					logList.add(getPurchaseLogByBundle(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			RepositoryMaster.close(db);
		}
		return logList;
	}

	@Override
	public @NonNull List<PurchaseLog> getListBy(PurchaseStatus status, UserSession userSession) {
		List<PurchaseLog> logList = new ArrayList<PurchaseLog>();
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = RepositoryMaster.getDatabase();
			if (db == null) {
				return logList;
			}
			
			sb.append("select * from ").append(DBScheme.tablename.getName()).append(" ")
				.append("where ").append(DBScheme.status.name()).append(" = '").append(status.name()).append("' and ")
				.append(DBScheme.useridentifier.name()).append(" = ?");
			
			DebugLog.d("QUERY = %s", sb.toString());
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(userSession.getUserId()) });
			DebugLog.d("getListBy(status, userSession), count = %d", cursor.getCount());
			
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					logList.add(getPurchaseLogByBundle(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			RepositoryMaster.close(db);
		}
		return logList;
	}

	@Override
	public boolean hasElement(String marketItemId, UserSession userSession) {
		boolean hasElement = false;
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = RepositoryMaster.getDatabase();
			if (db == null) {
				return hasElement;
			}
			
			// count(...) always yields exactly one row, so moveToFirst needs no check and
			// getInt(0) reads the count.
			sb.append("select count(primarykey) from ").append(DBScheme.tablename.getName()).append(" ")
				.append("where ").append(DBScheme.marketitemid.name()).append(" = ? and ")
				.append(DBScheme.useridentifier.name()).append(" = ?");
			
			DebugLog.d("QUERY = %s", sb.toString());
			cursor = db.rawQuery(sb.toString(),
					new String[] { String.valueOf(marketItemId), String.valueOf(userSession.getUserId()) });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			DebugLog.d("hasElement, count = %d", count);
			
			hasElement = (count > 0);
		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			RepositoryMaster.close(db);
		}
		return hasElement;
	}
	
	@Override
	public long insertOrUpdate(PurchaseLog purchaseLog) {
		// Stays 0 when the database is null or an exception occurs before a write completes.
		long count = 0;
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = RepositoryMaster.getDatabase();
			if (db == null) {
				return count;
			}
			
			sb.append(" select count(primarykey) from ").append(DBScheme.tablename.getName());
            sb.append(" where ").append(DBScheme.paymentseq.name()).append(" = ?");
			
			DebugLog.d("insertOrUpdate ; QUERY = %s", sb.toString());
            cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(purchaseLog.getPaymentSeq()) });
            cursor.moveToFirst();
            
            // A zero count inserts the log and returns the new row ID. Otherwise the update runs
            // and returns the number of rows changed. That update matches by the log's primary
            // key, not by the payment sequence counted here.
            if (cursor.getInt(0) == 0) {
                count = insertPurchaseLog(db, purchaseLog);
            } else {
                count = updatePurchaseLog(db, purchaseLog);
            }
        } catch (Exception e) {
			DebugLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			RepositoryMaster.close(db);
		}
		return count;
	}
	
	@Override
	public void insertOrUpdate(List<PurchaseLog> purchaseLogList) {
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = RepositoryMaster.getDatabase();
			if (db == null) {
				return;
			}
			
			// The SQL ends with "= ", and each log's primary key is appended per iteration; for
			// example, primary key 12 gives "... where primarykey = 12".
			sb.append(" select * from ").append(DBScheme.tablename.getName());
            sb.append(" where ").append(DBScheme.primarykey.name()).append(" = ");
			
            // A null list throws here and is caught. An empty list opens no cursor and writes
            // nothing.
            for (PurchaseLog log : purchaseLogList) {
            	DebugLog.d(" ; QUERY = %s", sb.toString());
                // Closes the previous item's cursor before opening the next, so only one is open
                // at a time; the last one is closed in finally.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = db.rawQuery(sb.toString() + log.getPrimaryKey(), null);
                // An existing row with that primary key is updated; otherwise the log is inserted.
                // There is no transaction, so an exception stops the loop and keeps the writes
                // already made.
                if (cursor.getCount() > 0) {
                    updatePurchaseLog(db, log);
                } else {
                    insertPurchaseLog(db, log);
                }
            }
        } catch (Exception e) {
			DebugLog.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			RepositoryMaster.close(db);
		}
	}

	@Override
	public void update(String paymentSeq, PurchaseStatus status) {
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		try {
			db = RepositoryMaster.getDatabase();
    		
			if (db != null) {
				sb.append("update ").append(DBScheme.tablename.getName());
				// The status name goes into the SQL text and the payment sequence is bound. Every
				// row with that sequence gets the new status, and a null status is caught and
				// logged with nothing changed.
				sb.append(" set status = '").append(status.name()).append("'");
				sb.append(" where paymentseq = ?;");	
				
				DebugLog.d("QUERY = %s", sb.toString());
				db.execSQL(sb.toString(), new Object[] { String.valueOf(paymentSeq) });
			}
		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			RepositoryMaster.close(db);
		}
	}
}
