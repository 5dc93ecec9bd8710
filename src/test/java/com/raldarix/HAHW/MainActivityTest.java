/*
 * Drives MainActivity through NativeSide, which plays the native game: commands go in with
 * NativeSide.call, and the messages the activity sends back are read with names and params. The
 * tests cover the resume and pause notices and initial data, LiveOps deep links in new intents,
 * the permission flow for phone state (80), accounts (81) and storage (82) with and without a
 * rationale, the return from the settings screen, the sign-in results, the Unity Ads reward and
 * the Glink screenshot widget. NativeSide.install() runs before every test.
 */
package com.raldarix.HAHW;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.cocos2dx.cpp.NativeSide.answer;
import static org.cocos2dx.cpp.NativeSide.ask;
import static org.cocos2dx.cpp.NativeSide.back;
import static org.cocos2dx.cpp.NativeSide.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.naver.glink.android.sdk.Glink;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONException;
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

    private static MainActivity start() {
        return NativeSide.start(MainActivity.class);
    }

    /**
     * Sets the rationale flag for all three permissions at once; with true a denial leads to the
     * popupPermissionAlarm messages, with false to the popupPermissionSettingAlarm ones.
     */
    private static void rationale(MainActivity activity, boolean show) {
        for (String permission : new String[] {READ_PHONE_STATE, GET_ACCOUNTS, WRITE_EXTERNAL_STORAGE}) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    /**
     * Builds the {"type": code} params that goApplicationSetting takes.
     */
    private static JSONObject type(int code) throws JSONException {
        return new JSONObject().put("type", code);
    }

    @Test
    public void startTellsNativeOfResumeAndPause() throws Exception {
        // setup() takes the activity through create, start and resume, so onResume is the only
        // message sent so far.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(Arrays.asList("onResume"), NativeSide.names());
        // onResume carries an empty string under the empty key.
        assertEquals("", NativeSide.params("onResume").getString(""));
        app.pause();
        assertEquals(Arrays.asList("onResume", "onPause"), NativeSide.names());

        // getInitialData takes no params and answers with setInitialData.
        NativeSide.call("getInitialData", null);
        JSONObject data = NativeSide.params("setInitialData");
        assertEquals(NativeSide.DEVICE_ID, data.getString("device_id"));
        assertEquals("1.0", data.getString("app_version"));
    }

    @Test
    public void newIntentReadsTheLiveOpsDeepLink() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Baseline count, so that only the exceptions recorded by this test are looked at.
        int recorded = FirebaseCrashlytics.recordedExceptions.size();

        // A deep link that is valid JSON records nothing; the plain word in the next intent is not
        // JSON, so its parse records a JSONException at the baseline index.
        app.newIntent(new Intent().putExtra("com.igaworks.liveops.deepLink", "{\"notice\":\"event\"}"));
        assertEquals(recorded, FirebaseCrashlytics.recordedExceptions.size());
        app.newIntent(new Intent().putExtra("com.igaworks.liveops.deepLink", "notice"));
        assertTrue(FirebaseCrashlytics.recordedExceptions.get(recorded) instanceof JSONException);
    }

    @Test
    public void grantedPermissionsAreReported() throws Exception {
        MainActivity activity = start();
        ask(82);
        grant(WRITE_EXTERNAL_STORAGE);
        // Each answer returns the messages sent in reply to it. Storage is reported twice here,
        // and the later accounts answer also reports storage, which was granted first.
        assertEquals(Arrays.asList("setExternalStorageStatePermission", "setExternalStorageStatePermission"),
                answer(activity, PackageManager.PERMISSION_GRANTED));
        ask(81);
        grant(GET_ACCOUNTS);
        assertEquals(Arrays.asList("setGetAccountStatePermission", "setGetAccountStatePermission",
                "setExternalStorageStatePermission"), answer(activity, PackageManager.PERMISSION_GRANTED));
        ask(80);
        grant(READ_PHONE_STATE);
        // Only the last message is checked, since the phone state answer may send others before
        // it.
        List<String> phone = answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("setReadPhoneStatePermission", phone.get(phone.size() - 1));
    }

    @Test
    public void deniedPermissionsAskNativeForItsAlarmOrSettingsPopup() throws Exception {
        MainActivity activity = start();
        // With a rationale, a denial asks native for the in-game alarm popup, with a _Storage
        // suffix for 82; without a rationale it asks for the settings alarm popup instead.
        rationale(activity, true);
        ask(80);
        assertEquals(Arrays.asList("popupPermissionAlarm"), answer(activity, PackageManager.PERMISSION_DENIED));
        ask(82);
        assertEquals(Arrays.asList("popupPermissionAlarm_Storage"), answer(activity, PackageManager.PERMISSION_DENIED));
        rationale(activity, false);
        ask(80);
        assertEquals(Arrays.asList("popupPermissionSettingAlarm"), answer(activity, PackageManager.PERMISSION_DENIED));
        ask(82);
        assertEquals(Arrays.asList("popupPermissionSettingAlarm_Storage"),
                answer(activity, PackageManager.PERMISSION_DENIED));

        grant(WRITE_EXTERNAL_STORAGE); // asking for accounts checks it too
        // Accounts follows the same pattern with an _Account suffix: the settings alarm without a
        // rationale, the in-game alarm with one.
        ask(81);
        assertEquals(Arrays.asList("popupPermissionSettingAlarm_Account"),
                answer(activity, PackageManager.PERMISSION_DENIED));
        rationale(activity, true);
        ask(81);
        assertEquals(Arrays.asList("popupPermissionAlarm_Account"), answer(activity, PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void returnFromSettingsRechecksTheSavedPermission() throws Exception {
        MainActivity activity = start();
        // Opening settings for accounts saves type 81; granting it while away and pressing back
        // makes the activity recheck it, reporting accounts and then storage.
        NativeSide.call("goApplicationSetting", type(81));
        grant(GET_ACCOUNTS);
        back(activity);
        assertEquals(Arrays.asList("setGetAccountStatePermission", "setExternalStorageStatePermission"), NativeSide.names());

        // Storage still denied: the visit to settings makes its one system request available again.
        NativeSide.call("goApplicationSetting", type(82));
        back(activity);
        // With the rationale left unset, the renewed storage denial gives the settings alarm
        // popup.
        assertEquals(Arrays.asList("popupPermissionSettingAlarm_Storage"),
                answer(activity, PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void pendingRequestKeepsTheSettingsScreenClosed() throws Exception {
        MainActivity activity = start();
        // The first request is answered with a denial, so the next ask(82) is a repeat.
        ask(82);
        answer(activity, PackageManager.PERMISSION_DENIED);
        ask(82); // asked before: this goes through the guarded request
        // Sent while the repeat request is still unanswered; the check after the answer shows that
        // it started no activity.
        NativeSide.call("goApplicationSetting", type(82));
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With no request pending, the same command starts the settings screen for a result with
        // request code 9002, and back() returns from it.
        NativeSide.call("goApplicationSetting", type(82));
        assertEquals(9002, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        back(activity);
    }

    @Test
    public void googleSignInResultGivesTheUserIdOrNo() {
        // The scenario and its asserts are in NativeSide.signInWithGoogle.
        NativeSide.signInWithGoogle(start());
    }

    @Test
    public void facebookResultGoesThroughTheCallbackManagerAndHandler() {
        NativeSide.signInWithFacebook(start());
    }

    @Test
    public void appleSignInTaskGivesTheUserIdOrNo() {
        start();
        // Stubs Firebase sign-in with a user whose uid is u502; the reply prefixes it with A,
        // giving Au502.
        FirebaseAuth.signInResult = () -> new FirebaseUser() {
            @Override
            public String getUid() {
                return "u502";
            }
        };
        NativeSide.call("loginApple", null);
        String signedIn = NativeSide.params("setLoginUserId").optString("user_id");
        FirebaseAuth.signInResult = () -> null; // signed in without a user
        NativeSide.call("loginApple", null);
        // Reset, so later tests do not get a stubbed sign-in.
        FirebaseAuth.signInResult = null;
        assertEquals("Au502", signedIn);
        assertEquals("NO", NativeSide.params("setLoginUserId").optString("user_id"));
    }

    @Test
    public void unityAdsRewardOnlyACompletedVideo() throws Exception {
        // The listener is taken from the activity and fed finish states directly: COMPLETED gives
        // reward YES and SKIPPED gives NO.
        IUnityAdsListener unityAds = start().unityAdsListener;
        unityAds.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        assertEquals("YES", NativeSide.params("videoCompleted").getString("reward"));
        unityAds.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertEquals("NO", NativeSide.params("videoCompleted").getString("reward"));
    }

    @Test
    public void screenshotWidgetWritesAPngAndHandsItsUriOn() {
        MainActivity activity = start();
        // The click writes a screenshot: the path handed to Glink is a file URI whose parent is
        // the app's files directory, and the file decodes as a bitmap.
        Glink.onWidgetScreenshotClickListener.onScreenshotClick();

        File file = new File(URI.create(Glink.imageWritePath));
        assertEquals(activity.getFilesDir(), file.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
