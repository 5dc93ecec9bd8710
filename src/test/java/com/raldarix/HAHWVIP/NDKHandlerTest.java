/*
 * Calls each native command by name, as NativeSide.call does: it passes the name and JSON params
 * to AndroidNDKHelper.receiveFromNative and then runs the main looper until it is idle. Each test
 * then checks the replies in the sent-message list, the activities the app started, the clipboard,
 * the toast, or static fields of the SDK classes that the handlers write. Before every test the
 * app is installed, and a fresh MainActivity is started with its start messages cleared. Static
 * SDK fields persist across tests, so several tests reset the field they read before making the
 * call.
 */
package com.raldarix.HAHWVIP;

import static org.cocos2dx.cpp.NativeSide.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.games.Games;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.model.ValidationResultModel;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.promotion.IgawPromotion;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.naver.glink.android.sdk.Glink;
import com.unity3d.ads.android.UnityAds;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** Each native command of the VIP app, called as the native game calls it. */
@RunWith(AppRunner.class)
public class NDKHandlerTest {

    /**
     * The activity started for the current test; commands act on it and on the static SDK state.
     */
    private MainActivity app;

    @Before
    public void start() {
        NativeSide.install();
        app = NativeSide.start(MainActivity.class);
    }

    /**
     * Parses the params from text, so malformed JSON in a test fails with JSONException before any
     * command runs.
     */
    private static void call(String name, String params) throws Exception {
        NativeSide.call(name, new JSONObject(params));
    }

    // permissions

    @Test
    public void requestPermissionsAsksAndReportsTheGrant() throws Exception {
        // Type 80 must ask for READ_PHONE_STATE alone, under request code 80.
        call("requestPermissions", "{\"type\":80}");
        PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        assertEquals(80, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked.requestedPermissions));

        grant(Manifest.permission.READ_PHONE_STATE);
        // Delivers the result straight to the activity, without a dialog screen, with the
        // permission already granted.
        app.onRequestPermissionsResult(80, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(NativeSide.names().contains("setReadPhoneStatePermission"));
    }

    @Test
    public void requestCheckPermissionsReportsWhatIsGranted() {
        grant(Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NativeSide.call("requestCheckPermissions", null);
        List<String> names = NativeSide.names();
        // The last three messages are compared because the earlier ones are not fixed here. With
        // accounts and storage granted, storage is reported, then accounts, then storage again,
        // and nothing is requested for the missing phone permission.
        assertEquals(Arrays.asList("setExternalStorageStatePermission", "setGetAccountStatePermission",
                "setExternalStorageStatePermission"), names.subList(names.size() - 3, names.size()));
        assertNull(shadowOf(app).getLastRequestedPermission());
    }

    // sign-in and achievements

    @Test
    public void showAchievementsStartsTheAchievementsScreen() {
        NativeSide.call("showAchievements", null);
        // The achievements screen is started for a result under request code 10.
        IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Games.ACTION_VIEW_ACHIEVEMENTS, started.intent.getAction());
        assertEquals(10, started.requestCode);
    }

    @Test
    public void eachAchievementNameUnlocksItsOwnIdAndOthersNothing() throws Exception {
        // Each name stageUp_50 to stageUp_4000 must unlock the string resource
        // achievement_stageup_N. The lowercase name stageup_50 unlocks nothing, so names are
        // matched with case.
        NativeSide.unlockEachAchievement(app);
    }

    // rewarded video

    @Test
    public void isUnityAdsAvailableAnswersUnavailable() {
        NativeSide.call("isUnityAdsAvailable", null);
        // The reply is setUnityAdsUnavailable alone, with no params.
        assertEquals(Arrays.asList("setUnityAdsUnavailable"), NativeSide.names());
        assertNull(NativeSide.params("setUnityAdsUnavailable"));
    }

    @Test
    public void showUnityAdsSetsTheZone() {
        // The zone is static, so it is cleared to show that this call sets it.
        UnityAds.zone = null;
        NativeSide.call("showUnityAds", null);
        assertEquals(app.getString(R.string.unityads_zone), UnityAds.zone);
    }

    @Test
    public void isChartboostAvailableAnswersAndCachesAVideoThatIsNotReady() {
        Chartboost.requests.clear();
        // Without a cached video, the command answers unavailable and caches Default. With a
        // cached video, it answers available and makes no further request. videoCached is put back
        // to false because it is static and would carry into later tests.
        NativeSide.call("isChartboostAvailable", null);
        Chartboost.videoCached = true;
        NativeSide.call("isChartboostAvailable", null);
        Chartboost.videoCached = false;
        assertEquals(Arrays.asList("setChartboostUnavailable", "setChartboostAvailable"), NativeSide.names());
        assertEquals(Arrays.asList("cache Default"), Chartboost.requests);
    }

    @Test
    public void showChartboostShowsACachedVideoAndOnlyCachesOtherwise() {
        Chartboost.requests.clear();
        // Without a cached video, only a cache request is made; once one is cached, it is shown.
        NativeSide.call("showChartboost", null);
        Chartboost.videoCached = true;
        NativeSide.call("showChartboost", null);
        Chartboost.videoCached = false;
        assertEquals(Arrays.asList("cache Default", "show Default"), Chartboost.requests);
    }

    // IGAWorks

    @Test
    public void showAdPopcornTellsNativeTheOfferWallClosed() throws Exception {
        // The account and storage permissions are granted and checked before the offer wall is
        // shown; its close is reported as completed.
        grant(Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NativeSide.call("requestCheckPermissions", null);
        NativeSide.call("showAdPopcorn", null);
        assertEquals("completed", NativeSide.params("adPopcornClosed").getString("adpopcorn"));
    }

    @Test
    public void showCrossPromotionAsksForThePromotionAd() {
        IgawPromotion.spaceKey = null;
        NativeSide.call("showCrossPromotion", null);
        assertEquals("promotion", IgawPromotion.spaceKey);
    }

    @Test
    public void showCouponRepliesOnlyForAValidCoupon() throws Exception {
        // showCoupon sends nothing on its own. The reply comes only when the coupon listener
        // receives a valid result, and then result is the string "true" with the result's message.
        NativeSide.call("showCoupon", null);
        assertTrue(NativeSide.names().isEmpty());
        IgawCoupon.listener.run(null, new ValidationResultModel(true, "gift"));
        assertEquals("true", NativeSide.params("showCouponResult").getString("result"));
        assertEquals("gift", NativeSide.params("showCouponResult").getString("message"));
    }

    @Test
    public void showNoticeOpensTheNoticePopup() {
        IgawLiveOps.popUpSpaceKey = null;
        NativeSide.call("showNotice", null);
        assertEquals("notice", IgawLiveOps.popUpSpaceKey);
    }

    @Test
    public void sendIgawCommerceInfoReportsThePurchase() throws Exception {
        // Order o-1 must reach adbrix as one item of p-1 at 1100.5 KRW, with no discount, in
        // category gem, paid by mobile payment.
        NativeSide.sendCommerceInfo();
    }

    @Test
    public void adbrixEventsReachAdbrix() throws Exception {
        // Each command becomes one adbrix event; the sub-retention event joins activity and
        // sub-activity, as in "retention:stage:boss".
        NativeSide.sendAdbrixEvents();
    }

    @Test
    public void igawCustomCohortSetsCohortOneTwoOrElseThree() throws Exception {
        // CohortType 1 sets COHORT_1 and 2 sets COHORT_2; type 0 sets COHORT_3, as would any other
        // type.
        NativeSide.setEachCohort();
    }

    @Test
    public void exitPopupEndsTheSessionAndHidingItStartsItAgain() {
        // Showing the exit popup ends the IGAWorks session, and hiding it starts the session
        // again.
        NativeSide.call("showExitPopup", null);
        assertFalse(IgawCommon.inSession);
        NativeSide.call("hideExitPopup", null);
        assertTrue(IgawCommon.inSession);
    }

    // ids (getInitialData is in MainActivityTest)

    @Test
    public void userIdsReachIgawTheCafeAndPurchases() throws Exception {
        // setUserID sets both the IGAWorks id and the cafe id, setRegisterUserId replaces only the
        // IGAWorks id, and setIAPId sets the purchase session's user.
        call("setUserID", "{\"userid\":\"u42\"}");
        assertEquals(Arrays.asList("u42", "u42"), Arrays.asList(IgawCommon.userId, Glink.gameUserId));
        call("setRegisterUserId", "{\"user_id\":\"r42\"}");
        assertEquals(Arrays.asList("r42", "u42"), Arrays.asList(IgawCommon.userId, Glink.gameUserId));
        call("setUserID", "{\"userid\":\"\"}"); // an empty id is ignored
        assertEquals(Arrays.asList("r42", "u42"), Arrays.asList(IgawCommon.userId, Glink.gameUserId));
        call("setIAPId", "{\"iap_id\":\"i42\"}");
        assertEquals("i42", InAppConfigurationManager.getInstance().getUserSession().getUserId());
    }

    // device

    @Test
    public void copyToClipboardSetsTheClip() throws Exception {
        call("copyToClipboard", "{\"content\":\"CODE-123\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void showToastMessageShowsALongToastAtTheBottom() throws Exception {
        call("showToastMessage", "{\"message\":\"Saved\"}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void openBrowserViewsTheUrl() throws Exception {
        call("openBrowser", "{\"url\":\"https://example.com/news\"}");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void showNaverCafeOpensTheCafeMenu() {
        // -1 is set first so that the assertion sees the call set menu 1.
        Glink.menuId = -1;
        NativeSide.call("showNaverCafe", null);
        assertEquals(1, Glink.menuId);
    }

    @Test
    public void restartGameRelaunchesTheAppAndEndsTheProcess() {
        // exitStatus installs a SecurityManager that records the exit status and throws instead of
        // exiting, so the test JVM survives; the process must end with status 0. The relaunch must
        // carry exactly NEW_TASK and CLEAR_TASK.
        assertEquals(0, NativeSide.exitStatus("restartGame"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), started.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    // rules

    @Test
    public void aMissingOrMistypedKeyIsPrintedAndSkipped() throws Exception {
        // Captures System.err and restores it in finally, so later tests print normally even if a
        // call throws.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            // The first call lacks the content key and the second gives type as a string where a
            // number is read. Each must print one JSONException and change nothing.
            call("copyToClipboard", "{}");
            call("requestPermissions", "{\"type\":\"phone\"}");
        } finally {
            System.setErr(err);
        }
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        assertNull(shadowOf(app).getLastRequestedPermission());
        // split leaves one more piece than the marker occurs; two printed exceptions give three
        // pieces, so the count is 2. The output must not mention InvocationTargetException either.
        assertEquals(2, printed.toString().split("org.json.JSONException").length - 1);
        assertFalse(printed.toString().contains("InvocationTargetException"));
    }
}
