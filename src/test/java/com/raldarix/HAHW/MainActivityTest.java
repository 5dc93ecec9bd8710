package com.raldarix.HAHW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppRunner.class)
public class MainActivityTest {

    @Before
    public void install() {
        NativeSide.install();
    }

    @Test
    public void startTellsNativeOfResumeAndPause() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();

        assertSame(app.get(), MainActivity.getContext());
        assertEquals(Arrays.asList("onResume"), NativeSide.names());
        assertEquals("", NativeSide.params("onResume").getString(""));
        app.pause();
        assertEquals(Arrays.asList("onResume", "onPause"), NativeSide.names());

        NativeSide.call("getInitialData", null);
        JSONObject data = NativeSide.params("setInitialData");
        assertEquals(NativeSide.DEVICE_ID, data.getString("device_id"));
        assertEquals("1.0", data.getString("app_version"));
    }
}
