/*
 * With Robolectric's activity checking on, openURL must return false for a URL that no activity
 * resolves; the unknown scheme makes sure nothing matches.
 */
package com.cynovio.android.push.notification.util;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.cocos2dx.cpp.AppRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class NotificationUtilsTest {

    @Test
    public void openUrlReturnsFalseWhenNoActivityHandlesTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        assertFalse(NotificationUtils.openURL(app, "unknownscheme://event/7"));
    }
}
