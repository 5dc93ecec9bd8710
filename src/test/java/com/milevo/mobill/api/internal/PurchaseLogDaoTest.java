/*
 * Checks that reading every purchase log closes the cursor the read used. The database is opened
 * with a cursor factory that records each cursor it makes, so once one row is inserted and read
 * back the test can inspect the most recent cursor.
 */
package com.milevo.mobill.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.api.model.PurchaseStatus;
import com.milevo.mobill.api.model.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The purchase log table, read on a database whose cursors the test sees. */
@RunWith(AppRunner.class)
public class PurchaseLogDaoTest {

    @Test
    public void readingEveryPurchaseLogClosesItsCursor() {
        List<Cursor> cursors = new ArrayList<>();
        SQLiteDatabase db = new RepositoryOpenHelper(RuntimeEnvironment.getApplication(), null, (database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }, 3).getWritableDatabase();
        // Inserting a single row makes the expected count exactly 1.
        PurchaseLogDaoImpl.insertPurchaseLog(db, new PurchaseLog(0, "1", "receipt", "signature", "GG", "item_1",
                new UserSession("user"), PurchaseStatus.PURCHASED, 1L));

        assertEquals(1, PurchaseLogDaoImpl.getAllPurchaseLog(db).size());
        // The read runs after the insert, so the last recorded cursor is the one getAllPurchaseLog
        // opened.
        assertTrue(cursors.get(cursors.size() - 1).isClosed());
        db.close();
    }
}
