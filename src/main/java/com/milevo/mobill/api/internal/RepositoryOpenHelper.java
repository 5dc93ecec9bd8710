/*
 * Creates and upgrades the SQLite database, which holds a purchase-log table and a table keyed by
 * app and user id with an active flag. SQLiteOpenHelper calls onCreate on first open, which builds
 * both tables, and onUpgrade on a version change. onUpgrade reads the purchase logs through
 * PurchaseLogDaoImpl, drops and rebuilds that table from the current DBScheme definition, then
 * reinserts the rows it read. The table builders report success as a boolean instead of throwing,
 * and they and the sync step are synchronized on the helper.
 */
package com.milevo.mobill.api.internal;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milevo.mobill.api.model.DBScheme;
import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.util.DebugLog;

import java.util.List;

/**
 * SQLiteOpenHelper의 서브 클래스로 SQLite의 Database를 제어한다.
 *
 */
class RepositoryOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "[RepositoryOpenHelper]";

    /**
     * SQLiteOpenHelper compares the version given here with the one stored in the file to choose
     * between onCreate and onUpgrade.
     */
    RepositoryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        DebugLog.d("constructor() : database name = %s, version = %d", name, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.d("onCreate() : database version = %d", db.getVersion());

        createAllTables(db);
    }

    /**
     * Both statements use if not exists, so running this on a database that already has the tables
     * does nothing; the boolean results are ignored, so a failed table is only logged.
     */
    private synchronized void createAllTables(SQLiteDatabase db) {
        createPurchaseLogTables(db);
        createActiveSearchUnconsumeTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.d("onUpgrade() : database version = %d -> %d", oldVersion, newVersion);

        // Only the purchase-log table is rebuilt on upgrade; the other table is left as it is.
        syncDatabase(db);
    }

    /**
     * Column names come from each DBScheme constant's name() and SQL types from getType(), with
     * the first column as an autoincrement primary key. Returns true when execSQL succeeds and
     * false after logging a SQLException; syncDatabase uses that result to decide whether to copy
     * rows back.
     */
    private synchronized boolean createPurchaseLogTables(SQLiteDatabase db) {
        final StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ")
                .append(DBScheme.tablename.getName())
                .append(" ( ")
                .append(DBScheme.primarykey.name())
                .append(" ")
                .append(DBScheme.primarykey.getType())
                .append(" PRIMARY KEY AUTOINCREMENT")
                .append(", ")
                .append(DBScheme.paymentseq.name())
                .append(" ")
                .append(DBScheme.paymentseq.getType())
                .append(", ")
                .append(DBScheme.receipt.name())
                .append(" ")
                .append(DBScheme.receipt.getType())
                .append(", ")
                .append(DBScheme.signature.name())
                .append(" ")
                .append(DBScheme.signature.getType())
                .append(", ")
                .append(DBScheme.marketitemid.name())
                .append(" ")
                .append(DBScheme.marketitemid.getType())
                .append(", ")
                .append(DBScheme.useridentifier.name())
                .append(" ")
                .append(DBScheme.useridentifier.getType())
                .append(", ")
                .append(DBScheme.markettype.name())
                .append(" ")
                .append(DBScheme.markettype.getType())
                .append(", ")
                .append(DBScheme.status.name())
                .append(" ")
                .append(DBScheme.status.getType())
                .append(", ")
                .append(DBScheme.purchasetime.name())
                .append(" ")
                .append(DBScheme.purchasetime.getType())
                .append(");");

        try {
            DebugLog.d("QUERY=%s", sb.toString());
            db.execSQL(sb.toString());
            return true;
        } catch (SQLException e) {
            DebugLog.e(e);
        }

        return false;
    }

    /**
     * Column names here come from getName(), and the primary key is the pair (appId, userId), so
     * the table holds at most one row per app and user.
     */
    private synchronized boolean createActiveSearchUnconsumeTables(SQLiteDatabase db) {
        final StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ")
                .append(DBScheme.table_activeSearchUnconsume.getName())
                .append(" ( ")
                .append(DBScheme.activeSearchUnconsume_appId.getName())
                .append(" ")
                .append(DBScheme.activeSearchUnconsume_appId.getType())
                .append(", ")
                .append(DBScheme.activeSearchUnconsume_userId.getName())
                .append(" ")
                .append(DBScheme.activeSearchUnconsume_userId.getType())
                .append(", ")
                .append(DBScheme.activeSearchUnconsume_activeYn.getName())
                .append(" ")
                .append(DBScheme.activeSearchUnconsume_activeYn.getType())
                .append(", ")
                .append("primary key (")
                .append(DBScheme.activeSearchUnconsume_appId.getName())
                .append(", ")
                .append(DBScheme.activeSearchUnconsume_userId.getName())
                .append(")")
                .append(");");

        try {
            DebugLog.d("QUERY=%s", sb.toString());
            db.execSQL(sb.toString());
            return true;
        } catch (SQLException e) {
            DebugLog.e(e);
        }

        return false;
    }

    private synchronized void syncDatabase(SQLiteDatabase db) {
        DebugLog.d("Sync DataBase");

        // Rows are read before the drop because the drop removes them; the in-memory list is then
        // reinserted into the rebuilt table.
        List<PurchaseLog> purchaseLogs = PurchaseLogDaoImpl.getAllPurchaseLog(db);
        String dropSql = "DROP TABLE IF EXISTS " + DBScheme.tablename.getName();

        try {
            DebugLog.d("QUERY=%s", dropSql);
            // A failed drop is only logged; the create that follows uses if not exists, so a
            // surviving old table is kept unchanged.
            db.execSQL(dropSql);
        } catch (SQLException e) {
            DebugLog.e(e);
        }

        // The create runs first and always runs; copying follows only when it succeeded and the
        // list is non-null and non-empty.
        if (createPurchaseLogTables(db) && purchaseLogs != null && purchaseLogs.size() > 0) {
            DebugLog.d("Copy purchaseLogs : " + purchaseLogs.size());

            for (PurchaseLog pl : purchaseLogs) {
                DebugLog.d("insert purchaseLog : " + pl.getPaymentSeq() + ", " + pl.getMarketItemId() + ", " + pl.getUserSession().getUserId());
                PurchaseLogDaoImpl.insertPurchaseLog(db, pl);
            }
        }
    }
}
