/*
 * Sends each native command the way the native game would and checks its effect, either the
 * messages sent back to native or the state left in the SDK doubles such as IgawCommon,
 * IgawLiveOps, Glink, FirebaseAnalytics and FirebaseCrashlytics. Before each test NativeSide is
 * installed and a fresh MainActivity is started and kept in activity, so its shadow can show
 * started activities. Several tests hand their whole scenario to NativeSide helpers. The last test
 * pins the rule that a command with missing or mistyped params is recorded and skipped.
 */
package com.raldarix.HAHW;

import static org.cocos2dx.cpp.NativeSide.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.model.ValidationResultModel;
import com.igaworks.liveops.IgawLiveOps;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.naver.glink.android.sdk.Glink;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Each native command as the native game sends it: through AndroidNDKHelper to NDKHandler and MainActivity. */
@RunWith(AppRunner.class)
public class NDKHandlerTest {

    private MainActivity activity;

    @Before
    public void start() {
        NativeSide.install();
        activity = NativeSide.start(MainActivity.class);
    }

    /**
     * Parses the params from a JSON string; an invalid string throws before the command is sent.
     */
    private static void call(String name, String params) throws JSONException {
        NativeSide.call(name, new JSONObject(params));
    }

    // --- start-up and permissions

    @Test
    public void startInitProcessWithoutPhoneStateAsksNativeForIt() {
        // Without READ_PHONE_STATE the only reply is the request for the alarm popup.
        NativeSide.call("startInitProcess", null);
        assertEquals(Arrays.asList("popupPermissionAlarm"), NativeSide.names());
    }

    @Test
    public void startInitProcessWithPhoneStateReportsEachPermissionAndInitialises() {
        // Cleared first, so the assert shows that this call started IGAWorks.
        IgawCommon.applicationStarted = false;
        grant(Manifest.permission.READ_PHONE_STATE);
        NativeSide.call("startInitProcess", null);
        List<String> names = NativeSide.names();
        // Phone state is reported, then storage and accounts, which are not granted here, are
        // asked for through their alarm popups; only the last three messages are compared.
        assertEquals(Arrays.asList("setReadPhoneStatePermission", "popupPermissionAlarm_Storage", "popupPermissionAlarm_Account"),
                names.subList(names.size() - 3, names.size()));
        assertTrue(IgawCommon.applicationStarted);
        assertFalse(names.contains("setNoticeExist")); // LiveOps has no notice

        // A second activity, with LiveOps reporting a notice, sends setNoticeExist; the flag is
        // reset before the assert so a failure still leaves it false.
        IgawLiveOps.noticeExists = true;
        NativeSide.start(MainActivity.class);
        NativeSide.call("startInitProcess", null);
        IgawLiveOps.noticeExists = false;
        assertEquals("{\"liveops\":\"exist\"}", NativeSide.params("setNoticeExist").toString());
    }

    @Test
    public void checkPermissionsReportsGrantedAndAsksForMissing() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 82 is storage, granted, so it is reported; 81 is accounts, not granted, so native is
        // asked for the accounts alarm popup.
        call("checkPermissions", "{\"type\":82}");
        call("checkPermissions", "{\"type\":81}");
        assertEquals(Arrays.asList("setExternalStorageStatePermission", "popupPermissionAlarm_Account"), NativeSide.names());
    }

    // --- sign-in and achievements

    @Test
    public void loginAppleRepliesNoUserWhenSignInFails() throws Exception {
        NativeSide.call("loginApple", null);
        // With no sign-in result stubbed, loginApple replies with user_id NO.
        assertEquals("NO", NativeSide.params("setLoginUserId").getString("user_id"));
    }

    @Test
    public void showAchievementsStartsTheAchievementsScreen() {
        NativeSide.call("showAchievements", null);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Games.ACTION_VIEW_ACHIEVEMENTS, started.intent.getAction());
        assertEquals(10, started.requestCode);
    }

    @Test
    public void eachAchievementNameUnlocksItsOwnIdAndOthersNothing() throws Exception {
        NativeSide.unlockEachAchievement(activity);
    }

    // --- rewarded video

    @Test
    public void isUnityAdsAvailableAnswersNotReady() throws Exception {
        NativeSide.call("isUnityAdsAvailable", null);
        // The not-ready answer is the string false under param.
        assertEquals("false", NativeSide.params("setUnityAdsUnavailable").getString("param"));
    }

    @Test
    public void showUnityAdsWithNoAdReadyRepliesNoReward() throws Exception {
        NativeSide.call("showUnityAds", null);
        // With no ad ready the reply is the same videoCompleted NO that a skipped video gives.
        assertEquals("NO", NativeSide.params("videoCompleted").getString("reward"));
    }

    // --- IGAWorks

    @Test
    public void showAdPopcornTellsNativeWhenTheWallCloses() throws Exception {
        // AdPopcorn is used after start-up has run with phone state granted; clearing the sent
        // messages leaves only what showAdPopcorn sends.
        grant(Manifest.permission.READ_PHONE_STATE);
        NativeSide.call("startInitProcess", null);
        AndroidNDKHelper.sentMessages.clear();
        NativeSide.call("showAdPopcorn", null);
        assertEquals(Arrays.asList("adPopcornClosed"), NativeSide.names());
        assertEquals("completed", NativeSide.params("adPopcornClosed").getString("adpopcorn"));
    }

    @Test
    public void showCouponRepliesOnlyForAValidCoupon() throws Exception {
        // Showing the coupon sends nothing; the reply comes when the coupon listener is run with a
        // valid result, here called directly.
        NativeSide.call("showCoupon", null);
        assertTrue(NativeSide.names().isEmpty());
        IgawCoupon.listener.run(null, new ValidationResultModel(true, "gift"));
        JSONObject result = NativeSide.params("showCouponResult");
        assertEquals("true", result.getString("result"));
        assertEquals("gift", result.getString("message"));
    }

    @Test
    public void showNoticeShowsTheNoticePopup() {
        // Cleared, so the assert shows that this call set the space key.
        IgawLiveOps.popUpSpaceKey = null;
        NativeSide.call("showNotice", null);
        assertEquals("notice", IgawLiveOps.popUpSpaceKey);
    }

    @Test
    public void sendIgawCommerceInfoReportsOnePurchase() throws Exception {
        NativeSide.sendCommerceInfo();
    }

    @Test
    public void adbrixEventsReachAdbrix() throws Exception {
        NativeSide.sendAdbrixEvents();
    }

    @Test
    public void igawCustomCohortSetsCohortOneTwoOrElseThree() throws Exception {
        NativeSide.setEachCohort();
    }

    @Test
    public void exitPopupEndsAndRestartsTheSession() {
        // showExitPopup ends the IGAWorks session and hideExitPopup starts it again.
        NativeSide.call("showExitPopup", null);
        assertEquals(false, IgawCommon.inSession);
        NativeSide.call("hideExitPopup", null);
        assertEquals(true, IgawCommon.inSession);
    }

    @Test
    public void prepareEndPopupProtectsSessionTracking() {
        IgawCommon.sessionTrackingProtected = false;
        NativeSide.call("prepareEndPopup", null);
        assertTrue(IgawCommon.sessionTrackingProtected);
    }

    // --- ids (getInitialData is in MainActivityTest)

    @Test
    public void userIdsReachAnalyticsCafeAndPurchases() throws Exception {
        // setUserID sets all three ids; setRegisterUserId then changes IGAWorks and Analytics
        // only, leaving Glink at u-1.
        call("setUserID", "{\"userid\":\"u-1\"}");
        assertEquals(Arrays.asList("u-1", "u-1", "u-1"), Arrays.asList(IgawCommon.userId, FirebaseAnalytics.userId, Glink.gameUserId));
        call("setRegisterUserId", "{\"user_id\":\"r-1\"}");
        assertEquals(Arrays.asList("r-1", "r-1", "u-1"), Arrays.asList(IgawCommon.userId, FirebaseAnalytics.userId, Glink.gameUserId));
        call("setUserID", "{\"userid\":\"\"}"); // an empty id is ignored
        assertEquals(Arrays.asList("r-1", "r-1", "u-1"), Arrays.asList(IgawCommon.userId, FirebaseAnalytics.userId, Glink.gameUserId));
        // The purchase id goes to the purchase library's user session instead.
        call("setIAPId", "{\"iap_id\":\"iap-1\"}");
        assertEquals("iap-1", InAppConfigurationManager.getInstance().getUserSession().getUserId());
    }

    // --- device

    @Test
    public void copyToClipboardCopiesTheContent() throws Exception {
        call("copyToClipboard", "{\"content\":\"code-42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void showToastMessageShowsALongToastAtTheBottom() throws Exception {
        call("showToastMessage", "{\"message\":\"saved\"}");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.BOTTOM, toast.getGravity());
    }

    @Test
    public void openBrowserOpensTheUrl() throws Exception {
        call("openBrowser", "{\"url\":\"https://cafe.example/hahw\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://cafe.example/hahw", started.getDataString());
    }

    @Test
    public void restartGameRestartsTheAppAndEndsTheProcess() {
        // restartGame must exit with status 0 after relaunching MainActivity in a new, cleared
        // task.
        assertEquals(0, NativeSide.exitStatus("restartGame"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void forceEndGameKillsTheProcess() {
        NativeSide.call("forceEndGame", null);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void showNaverCafeOpensTheCafeMenu() {
        // Set to -1, so the assert shows that the call opened menu 1.
        Glink.menuId = -1;
        NativeSide.call("showNaverCafe", null);
        assertEquals(1, Glink.menuId);
    }

    // --- the rules the jobs rest on

    @Test
    public void missingOrMistypedKeyIsRecordedAndSkipped() throws Exception {
        // Both lists are cleared, so the counts below belong to this test alone.
        FirebaseCrashlytics.recordedExceptions.clear();
        IgawAdbrix.cohorts.clear();
        // checkPermissions without a type and igawCustomCohort with these string values both fail:
        // neither sends a message or sets a cohort, and each records one exception, the second a
        // JSONException.
        call("checkPermissions", "{}");
        call("igawCustomCohort", "{\"CohortType\":\"first\",\"Activities\":\"whale\"}");
        assertTrue(NativeSide.names().isEmpty());
        assertTrue(IgawAdbrix.cohorts.isEmpty());
        assertEquals(2, FirebaseCrashlytics.recordedExceptions.size());
        assertTrue(FirebaseCrashlytics.recordedExceptions.get(1) instanceof JSONException);
    }
}
