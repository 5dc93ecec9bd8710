/*
 * Checks that send and create times stored as an int and as a double both read back as longs, with
 * 1.7e12 becoming 1700000000000.
 */
package com.cynovio.android.logger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogDataTest {

    @Test
    public void timesStoredAsAnyNumberReadAsLongs() {
        LogData data = new LogData();
        data.put(LogData.SEND_TIME, 1700000000);
        data.put(LogData.CREATE_TIME, 1.7e12);
        assertEquals(1700000000L, data.getSendTime());
        assertEquals(1700000000000L, data.getCreateTime());
    }
}
