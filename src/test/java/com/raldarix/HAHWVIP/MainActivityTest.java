/*
 * Robolectric tests that drive MainActivity as the native game and the user would, through
 * NativeSide helpers. The helpers send native commands, answer permission dialogs and return from
 * screens the app started for a result. Each test then checks what reached native (the
 * AndroidNDKHelper.sentMessages list, read through NativeSide.names and params), the latest toast,
 * the activities the app started, or static fields of the SDK classes. Because the message list is
 * cleared at install, at start and inside answer and back, each assertion sees only the messages
 * of the step just taken.
 */
package com.raldarix.HAHWVIP;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.cocos2dx.cpp.NativeSide.answer;
import static org.cocos2dx.cpp.NativeSide.ask;
import static org.cocos2dx.cpp.NativeSide.back;
import static org.cocos2dx.cpp.NativeSide.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.easyndk.classes.AndroidNDKHelper;
import com.igaworks.IgawCommon;
import com.naver.glink.android.sdk.Glink;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test: it grants INTERNET and ACCESS_NETWORK_STATE, stores DEVICE_ID as the
     * secure Android id and empties the message list.
     */
    @Before
    public void install() {
        NativeSide.install();
    }

    /**
     * Resets the activity's non-final static boolean fields, except the URL handler flag, then
     * sets the activity up and drops the messages its start sent.
     */
    private static MainActivity start() {
        return NativeSide.start(MainActivity.class);
    }

    @Test
    public void startRunsTheOneTimeInitOnceReadPhoneStateIsGranted() {
        // The flag is static and is set by an earlier start, so it is cleared here. The first
        // start, without READ_PHONE_STATE, must leave it false. The second start resets the
        // activity's static flags again and, now that the permission is held, sets it.
        IgawCommon.applicationStarted = false;
        start();
        assertFalse(IgawCommon.applicationStarted);
        grant(READ_PHONE_STATE);
        start();
        assertTrue(IgawCommon.applicationStarted);
    }

    @Test
    public void startTellsNativeOfResumeAndPause() throws Exception {
        // Builds the activity directly instead of through start(), so the onResume message sent
        // during setup is not cleared and can be asserted.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(Arrays.asList("onResume"), NativeSide.names());
        // The onResume message carries one entry, an empty key with an empty string as its value.
        assertEquals("", NativeSide.params("onResume").getString(""));
        app.pause();
        assertEquals(Arrays.asList("onResume", "onPause"), NativeSide.names());

        // getInitialData takes null params and answers with setInitialData, which carries the id
        // that install stored and the version "1.0".
        NativeSide.call("getInitialData", null);
        JSONObject data = NativeSide.params("setInitialData");
        assertEquals(NativeSide.DEVICE_ID, data.getString("device_id"));
        assertEquals("1.0", data.getString("app_version"));
    }

    @Test
    public void focusAndLandscapeKeepTheGameFullScreenInLandscape() {
        MainActivity activity = start();
        activity.onWindowFocusChanged(true);
        // After gaining focus, the decor view must hold exactly these seven flags combined, with
        // none missing and none extra.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                activity.getWindow().getDecorView().getSystemUiVisibility());

        // Copies the current configuration so that only the orientation differs when it is passed
        // to the activity.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void deniedPermissionsShowWhyAndOpenTheSettingsScreen() throws Exception {
        MainActivity activity = start();
        String[] permissions = {READ_PHONE_STATE, GET_ACCOUNTS, WRITE_EXTERNAL_STORAGE};
        int[] toasts = {R.string.permission_phone, R.string.permission_account, R.string.permission_storage};
        String[] reports = {"setReadPhoneStatePermission", "setGetAccountStatePermission", "setExternalStorageStatePermission"};
        // code - 80 indexes the three arrays: 80 gives phone, 81 account and 82 storage. For 82,
        // the toast must be permission_storage, WRITE_EXTERNAL_STORAGE is granted, and
        // setExternalStorageStatePermission must be reported.
        for (int code : new int[] {80, 82, 81}) {
            ask(code);
            // Denying the dialog must show the toast that explains the permission, and it must
            // start a further screen for a result.
            answer(activity, PackageManager.PERMISSION_DENIED);
            assertEquals(activity.getString(toasts[code - 80]), ShadowToast.getTextOfLatestToast());

            // The grant comes before back so that, when the user returns from the settings screen,
            // the app finds the permission held and reports it to native.
            grant(permissions[code - 80]);
            back(activity);
            assertTrue(NativeSide.names().contains(reports[code - 80]));
        }
    }

    @Test
    public void storageStillDeniedAfterSettingsIsAskedForOnceMore() throws Exception {
        MainActivity activity = start();
        ask(82);
        answer(activity, PackageManager.PERMISSION_DENIED); // asked before: off to settings
        back(activity);
        // Still denied on return from settings, the app must start the permission dialog again
        // under the same request code, 82.
        assertEquals(82, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        grant(WRITE_EXTERNAL_STORAGE);
        answer(activity, PackageManager.PERMISSION_GRANTED); // so that no request stays open
    }

    @Test
    public void rationaleAsksAgainAndHoldsBackOtherRequestsMeanwhile() throws Exception {
        MainActivity activity = start();
        // Marks storage as a permission that needs a rationale, so the denial asks again instead
        // of sending the user to settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        ask(82);
        answer(activity, PackageManager.PERMISSION_DENIED);
        ask(80);
        // While the repeated storage request is open, asking for the phone permission makes no new
        // request, so the last request is still 82.
        assertEquals(82, shadowOf(activity).getLastRequestedPermission().requestCode);

        grant(WRITE_EXTERNAL_STORAGE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // With the storage request answered, the phone request goes through and its grant is
        // reported in the messages that answer returns.
        ask(80);
        grant(READ_PHONE_STATE);
        assertTrue(answer(activity, PackageManager.PERMISSION_GRANTED).contains("setReadPhoneStatePermission"));
    }

    @Test
    public void googleSignInResultGivesTheUserIdOrNo() {
        // Two loginGoogle calls: coming back signed out must report "NO", and signed in with id
        // 1084 must report "G1084".
        NativeSide.signInWithGoogle(start());
    }

    @Test
    public void facebookResultGoesThroughTheCallbackManagerAndHandler() {
        // Two loginFacebook calls: coming back without a login must report "NO", and with token
        // user 7731 must report "F7731".
        NativeSide.signInWithFacebook(start());
    }

    @Test
    public void completedVideosRewardTheSoulStone() throws Exception {
        MainActivity activity = start();
        // With true as its second argument, onVideoCompleted sends nothing; with false it sends
        // videoCompleted.
        activity.onVideoCompleted("rewardedVideo", true);
        assertEquals(Collections.emptyList(), NativeSide.names());

        activity.onVideoCompleted("rewardedVideo", false);
        assertEquals("completed", NativeSide.params("videoCompleted").getString("rewardSoulStone"));
        // params returns the last matching message, so the list is cleared first; otherwise the
        // earlier videoCompleted message would let the Chartboost assertion pass on its own.
        AndroidNDKHelper.sentMessages.clear();
        Chartboost.delegate.didCompleteRewardedVideo("Default", 1);
        assertEquals("completed", NativeSide.params("videoCompleted").getString("rewardSoulStone"));
    }

    @Test
    public void screenshotWidgetWritesAPngAndHandsItsUriOn() {
        MainActivity activity = start();
        // The click writes the screenshot and hands its file URI to Glink. The file must sit
        // directly in the app's files directory and decode as a bitmap.
        Glink.onWidgetScreenshotClickListener.onScreenshotClick();

        File file = new File(URI.create(Glink.imageWritePath));
        assertEquals(activity.getFilesDir(), file.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
