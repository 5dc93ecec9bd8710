/*
 * Holds one process-wide SQLiteOpenHelper for the local purchase database and hands out writable
 * connections, which the DAO closes after each use through close. open must run before any DAO
 * call, because getDatabase returns null until the helper exists.
 */
package com.milevo.mobill.api.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.milevo.mobill.util.DebugLog;

public class RepositoryMaster {

    private static RepositoryOpenHelper mOpenHelper;
    
    private static final String DB_NAME = "mobill.db";
    private static final int DB_VERSION = 3;
    
    /**
     * <p>로컬 DB를 오픈한다.</p>
     * @param context 현재 처한 시스템의 컨텍스트 변수
     */
    public synchronized static void open(Context context) {
        if (mOpenHelper == null) {
        	DebugLog.i("local DB make and open start");
            try {
            	mOpenHelper = new RepositoryOpenHelper(context, DB_NAME, null, DB_VERSION);
            	// Opening once here makes the helper create or upgrade the schema to DB_VERSION up
            	// front. If it throws, mOpenHelper is already set, so later open calls skip this
            	// block.
            	SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            	DebugLog.d("Database is exists, path = %s", database.getPath());
            	close(database);
            	
            	Class<RepositoryOpenHelper> clazz = (Class<RepositoryOpenHelper>) mOpenHelper.getClass();
            	String dbName = (String) clazz.getMethod("getDatabaseName").invoke(mOpenHelper);
            	DebugLog.d("Initilize database, dbName = %s", dbName);
            } catch (Exception e) {
            	// Database Name의 로그를 남기려 했지만, getDatabaseName()메소드는 API Level 14이상부터 사용할 수 있다.
            	DebugLog.d("Could not read database name. getDatabaseName() method is available higher API Level 14.");
            }
        }
    }
    
    static synchronized SQLiteDatabase getDatabase() {
    	if (mOpenHelper == null) {
    		return null;
    	}
        return mOpenHelper.getWritableDatabase();
    }
    
    /**
     * <p>로컬 Database 를 close 한다</p>
     */
    static synchronized void close(SQLiteDatabase database) {
    	if (database != null && database.isOpen()) {
    		database.close();
    	}
    }
}
