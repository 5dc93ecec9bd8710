/*
 * Checks that entries built from one builder keep their own user fields: later builder changes do
 * not reach an earlier entry, and fields set on an entry after building stay on that entry only.
 */
package com.cynovio.android.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LogEntryTest {

    @Test
    public void eachBuiltEntryKeepsTheUserFieldsItWasBuiltWith() {
        LogEntry.Builder builder = LogEntry.newBuilder().setUserField("stage", "1");
        LogEntry first = builder.build();
        LogEntry second = builder.setUserField("stage", "2").setUserField("gold", 5).build();
        first.setUserField("boss", "yes");

        assertEquals("1", first.getUserField("stage"));
        assertNull(first.getUserField("gold"));
        assertEquals("2", second.getUserField("stage"));
        assertNull(second.getUserField("boss"));
    }
}
