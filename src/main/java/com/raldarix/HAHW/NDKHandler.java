/*
 * Receives requests from the native game layer and carries them out on the Android side. The
 * constructor registers the one shared instance with AndroidNDKHelper. Most public methods take
 * one JSONObject of parameters, read named fields from it, and call MainActivity, the purchase
 * library, analytics, coupon, community or game-services SDKs. Replies go back through
 * AndroidNDKHelper.SendMessageWithParameters under a fixed message name. Methods that use the
 * stored activity field need init to have run first, while many others reach the activity through
 * MainActivity.getContext() cast to MainActivity. A JSONException from reading or building
 * parameters is recorded to Crashlytics, and the method skips the rest of its try block.
 */
package com.raldarix.HAHW;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.games.Games;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.interfaces.ADBrixInterface;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;
import com.igaworks.liveops.IgawLiveOps;
import com.naver.glink.android.sdk.Glink;
import com.pridalio.android.iap.InAppPurchase;
import com.pridalio.android.iap.InAppPurchases;
import com.pridalio.android.iap.exception.InAppPurchaseException;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NDKHandler {
    final static String TAG = "NDKHandler";
    /**
     * Created eagerly when the class loads, so the constructor's registration with
     * AndroidNDKHelper happens once per process, on first use of NDKHandler.
     */
    private static NDKHandler instance = new NDKHandler();
    private String appButton = "https://app-link.example/app";
    private String webButton = "http://community.example/cafe";
    private Handler indicatorHandler = new Handler();
    /**
     * Stays null until init or setActivity stores one; hideExitPopup, prepareEndPopup, the
     * purchase requests, sendIgawCommerceInfo, setUserID, showAdPopcorn, showCoupon,
     * showNaverCafe, showNotice and alert all pass it on.
     */
    private Activity activity = null;
    private NDKHandler() {
        // Registers this instance as the receiver of messages from the native side before any
        // handler method can be reached.
        AndroidNDKHelper.SetNDKReciever(this);
    }
    /**
     * Shows a modal dialog with the app name as title and an OK button that only dismisses it; it
     * is built on the stored activity, so init must have run first.
     */
    private void alert(String msg)
    {
        Log.d("alert", "alert");
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle(R.string.app_name);
        alert.setMessage(msg);
        alert.setPositiveButton(android.R.string.ok, null);
        alert.create().show();
    }
    public static NDKHandler getInstance()
    {
        return NDKHandler.instance;
    }
    /**
     * Stores the given activity in the shared instance; a later call replaces the earlier one.
     */
    public static void init(Activity handle)
    {
        NDKHandler.getInstance().setActivity(handle);
    }

    /**
     * Reads the integer "type" and passes it to MainActivity; a missing or non-integer type
     * records the exception and checks nothing.
     */
    public void checkPermissions(JSONObject obj) {
        try {
            int permission = obj.getInt("type");

            MainActivity activity = (MainActivity) MainActivity.getContext();
            activity.checkPermissions(permission);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void copyToClipboard(JSONObject obj) {
        try {
            String clip = obj.getString("content");
            // The clipboard service is looked up through MainActivity's context; a missing
            // "content" field leaves the clipboard untouched.
            ClipboardManager cManager = (ClipboardManager) MainActivity.getContext().getSystemService(MainActivity.getContext().CLIPBOARD_SERVICE);
            ClipData cData = ClipData.newPlainText("text", clip);
            cManager.setPrimaryClip(cData);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Ends the app's own process at once, with no reply to the native side and no lifecycle
     * callbacks.
     */
    public void forceEndGame(JSONObject obj) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Replies under "setInitialData" with device_id and app_version; if a put fails, the reply is
     * still sent with whichever fields were already set.
     */
    public void getInitialData(JSONObject obj){
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", Util.getDeviceId(MainActivity.getContext()));
            data.put("app_version", Util.getAppVersion(MainActivity.getContext()));
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        AndroidNDKHelper.SendMessageWithParameters("setInitialData", data);
    }

    public void goApplicationSetting(JSONObject obj) {
        try {
            int permission = obj.getInt("type");

            MainActivity activity = (MainActivity) MainActivity.getContext();
            activity.goApplicationSetting(permission);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Starts the analytics session again; showExitPopup ends it and prepareEndPopup protects
     * session tracking, so the three are meant to bracket the exit popup.
     */
    public void hideExitPopup(JSONObject obj) {
        IgawCommon.startSession(this.activity);
    }

    /**
     * Maps CohortType to a cohort slot: 1 gives COHORT_1, 2 gives COHORT_2, and any other number,
     * such as 0 or 7, falls through to COHORT_3.
     */
    public void igawCustomCohort(JSONObject obj){
        try {
            int type = obj.getInt("CohortType");
            String activities = obj.getString("Activities");
            ADBrixInterface.CohortVariable cohortVariable;

            if(type == 1){
                cohortVariable = ADBrixInterface.CohortVariable.COHORT_1;
            } else if(type == 2){
                cohortVariable = ADBrixInterface.CohortVariable.COHORT_2;
            } else {
                cohortVariable = ADBrixInterface.CohortVariable.COHORT_3;
            }
            IgawAdbrix.setCustomCohort(cohortVariable, activities);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void igawFirstTimeExperience(JSONObject obj){
        try {
            String activities = obj.getString("Activities");
            IgawAdbrix.firstTimeExperience(activities);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void igawRetention(JSONObject obj){
        try {
            String activities = obj.getString("Activities");
            IgawAdbrix.retention(activities);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same as igawRetention but also requires "SubActivities"; if either field is missing, nothing
     * is reported.
     */
    public void igawSubRetention(JSONObject obj){
        try {
            String activities = obj.getString("Activities");
            String subActivities = obj.getString("SubActivities");
            IgawAdbrix.retention(activities, subActivities);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void isUnityAdsAvailable(JSONObject obj){
        MainActivity activity = (MainActivity) MainActivity.getContext();
        activity.isUnityAdsAvailable();
    }

    public void loginApple(JSONObject obj){
        MainActivity activity = (MainActivity) MainActivity.getContext();
        activity.appleSignIn();
    }

    public void loginFacebook(JSONObject obj){
        MainActivity.facebookSignIn();
    }

    public void loginGoogle(JSONObject obj){
        MainActivity activity = (MainActivity) MainActivity.getContext();
        activity.googleSignIn();
    }

    /**
     * Opens the "url" field with an ACTION_VIEW intent started from MainActivity's context; the
     * value is passed to Uri.parse without further checks.
     */
    public void openBrowser(JSONObject obj){
        try {
            String url = obj.getString("url");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            MainActivity.getContext().startActivity(intent);

        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void prepareEndPopup(JSONObject obj) {
        IgawCommon.protectSessionTracking(this.activity);
    }

    /**
     * The "item" field arrives as a string and is parsed into the item sequence number, so "42"
     * becomes 42; a non-numeric value throws NumberFormatException, which this catch does not
     * handle, so it leaves the method.
     */
    public void requestInAppPurchase(JSONObject obj) {
        try {
            String item = obj.getString("item");
            Integer itemSeq = Integer.parseInt(item);

            InAppPurchases.InAppPurchase.requestPurchase(this.activity, itemSeq.intValue(), new InAppPurchase.PurchaseCallback() {
                @Override
                public void onCallback(JSONObject jsonObject, InAppPurchaseException e) {
                    // On a purchase error the callback returns without replying, so the native
                    // side receives no "requestPurchaseItem" message.
                    if (e != null) return;

                    JSONObject data = new JSONObject();
                    try {
                        // The opt getters substitute defaults for absent fields: "" for strings, 0
                        // for itemSeq and NaN for price. JSONObject.put rejects NaN, so a purchase
                        // without price records the exception and the reply carries only the four
                        // earlier fields.
                        data.put("paymentSeq", jsonObject.optString("paymentSeq"));
                        data.put("purchaseToken", jsonObject.optString("purchaseToken"));
                        data.put("itemSeq", jsonObject.optLong("itemSeq"));
                        data.put("currency", jsonObject.optString("currency"));
                        data.put("price", jsonObject.optDouble("price"));
                    }catch (Exception exception){
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                    AndroidNDKHelper.SendMessageWithParameters("requestPurchaseItem", data);
                    Integer status = 1;
                }
            });
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends one "requestIncompletePurchaseItems" message per purchase in the list, each tagged
     * with type "consume"; an empty list sends nothing.
     */
    public void requestIncompletePurchase(JSONObject obj) {
        InAppPurchases.InAppPurchase.queryPurchases(this.activity, new InAppPurchase.PurchaseListCallback() {
            @Override
            public void onCallback(JSONArray jsonArray, InAppPurchaseException e) {
                if (e != null) return;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    JSONObject data = new JSONObject();
                    try {
                        data.put("paymentSeq", jsonObject.optString("paymentSeq"));
                        data.put("purchaseToken", jsonObject.optString("purchaseToken"));
                        data.put("itemSeq", jsonObject.optLong("itemSeq"));
                        data.put("currency", jsonObject.optString("currency"));
                        data.put("price", jsonObject.optDouble("price"));
                        data.put("type","consume");
                    }catch (Exception exception){
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                    AndroidNDKHelper.SendMessageWithParameters("requestIncompletePurchaseItems", data);
                }
                Integer status = jsonArray.length();
            }
        });
    }

    /**
     * Reads "successList" from the result; if it is absent, the exception is recorded and nothing
     * is sent. Each listed item is sent as its own "requestIncompletePurchaseItems" message tagged
     * with type "etc", which tells these replies apart from the "consume" ones.
     */
    public void requestIncompletePurchases(JSONObject obj){
        InAppPurchases.InAppPurchase.processesIncompletePurchases(this.activity, new InAppPurchase.IncompletePurchasesCallback() {
            @Override
            public void onCallback(JSONObject jsonObject, InAppPurchaseException e) {
                if (e != null) return;

                JSONArray array = null;
                try {
                    array = jsonObject.getJSONArray("successList");
                }catch (JSONException exception){
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
                if(array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        JSONObject data = new JSONObject();
                        try {
                            data.put("paymentSeq", item.optString("paymentSeq"));
                            data.put("purchaseToken", item.optString("purchaseToken"));
                            data.put("itemSeq", item.optLong("itemSeq"));
                            data.put("currency", item.optString("currency"));
                            data.put("price", item.optDouble("price"));
                            data.put("type", "etc");
                        } catch (Exception exception) {
                            FirebaseCrashlytics.getInstance().recordException(exception);
                        }
                        AndroidNDKHelper.SendMessageWithParameters("requestIncompletePurchaseItems", data);
                    }
                }
            }
        });
    }

    /**
     * Like checkPermissions, but asks MainActivity to request the permission for the given type.
     */
    public void requestPermissions(JSONObject obj) {
        try {
            int permission = obj.getInt("type");

            MainActivity activity = (MainActivity) MainActivity.getContext();
            activity.requestPermissionByType(permission);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void restartGame(JSONObject obj) {
        MainActivity activity = (MainActivity) MainActivity.getContext();
        activity.restartActivity();
    }

    /**
     * All six fields are required; if any is missing, the purchase is not reported. The currency
     * string is turned into an SDK currency through its code lookup, and the category is wrapped
     * in a category model.
     */
    public void sendIgawCommerceInfo(JSONObject obj){
        try {
            String orderId = obj.getString("order_id");
            String productId = obj.getString("product_id");
            String currencyCode = obj.getString("currency");
            Double price = obj.getDouble("price");
            String category = obj.getString("category");
            String productName = obj.getString("product_name");

            IgawAdbrix.purchase(this.activity, orderId,
                    IgawCommerceProductModel.create(
                            productId, productName,
                            price,0.0,1,
                            IgawCommerce.Currency.getCurrencyByCurrencyCode(currencyCode),
                            IgawCommerceProductCategoryModel.create(category), null),
                    IgawCommerce.IgawPaymentMethod.MobilePayment);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void setActivity(Activity app) {
        this.activity = app;
    }

    /**
     * Registers "iap_id" as the user id with the purchase library; it should be set before
     * purchases are requested so they are tied to that user.
     */
    public void setIAPId(JSONObject obj) {
        try {
            String iab_id = obj.getString("iap_id");
            InAppPurchases.InAppPurchase.registerUserId(iab_id);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sets the same id in the analytics SDK and, through MainActivity, in Firebase; unlike
     * setUserID, it does not sync with Glink and does not skip an empty id.
     */
    public void setRegisterUserId(JSONObject obj) {
        try {
            String user_id = obj.getString("user_id");
            IgawCommon.setUserId(MainActivity.getContext(), user_id);
            MainActivity activity = (MainActivity) MainActivity.getContext();
            activity.setFirebasSetUserId(user_id);
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * An empty "userid" sets nothing; otherwise the id goes to the analytics SDK, Firebase and
     * Glink, the last one through the stored activity.
     */
    public void setUserID(JSONObject obj) {
        try {
            String userid = obj.getString("userid");

            if(!userid.isEmpty()){
                IgawCommon.setUserId(MainActivity.getContext(), userid);
                MainActivity activity = (MainActivity) MainActivity.getContext();
                activity.setFirebasSetUserId(userid);
                Glink.syncGameUserId(this.activity, userid);
            }
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Runs MainActivity's login check first, then on the UI thread starts the achievements screen
     * with request code 10, so its result comes back to that activity's onActivityResult under 10.
     */
    public void showAchievements(JSONObject obj){
        MainActivity activity = (MainActivity) MainActivity.getContext();
        activity.loginCheck();

        ((AppActivity)MainActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AppActivity)MainActivity.getContext()).startActivityForResult(Games.Achievements.getAchievementsIntent(((AppActivity)MainActivity.getContext()).getGameHelper().getApiClient()), 10);
            }
        });

    }

    public void showAdPopcorn(JSONObject obj){
        IgawAdpopcorn.openOfferWall(this.activity);
    }

    /**
     * Only a successful validation replies under "showCouponResult", so "result" is always "true"
     * there; a failed coupon sends nothing back.
     */
    public void showCoupon(JSONObject obj) {
        IgawCoupon.showCouponDialog(this.activity, true, new CouponCallbackListener() {
            @Override
            public void run(Dialog dialog, ValidationResultModel validationResultModel) {
                if(validationResultModel.getResult()){
                    JSONObject data = new JSONObject();
                    try {
                        String strResult = validationResultModel.getResult() == true ? "true" : "false";
                        String strMsg = validationResultModel.getMessage();
                        data.put("result", strResult);
                        data.put("message", strMsg);
                    }catch (JSONException e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    AndroidNDKHelper.SendMessageWithParameters("showCouponResult", data);
                }
            }
        });
    }

    public void showExitPopup(JSONObject obj) {
        IgawCommon.endSession();
    }
    public void showNaverCafe(JSONObject obj){
        // Opens the community menu at fixed menu index 1 on the stored activity.
        Glink.startMenu(this.activity, 1);
    }

    public void showNotice(JSONObject obj){
        // Shows the live-ops popup for the "notice" key on the stored activity.
        IgawLiveOps.showPopUp(this.activity, "notice", null);
    }

    public void showToastMessage(JSONObject obj){
        try {
            // A missing "message" records the exception and shows no toast; otherwise the text is
            // shown for the long duration at the bottom of the screen.
            String text = obj.getString("message");

            Toast toast = Toast.makeText(MainActivity.getContext(), text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void showUnityAds(JSONObject obj){
        MainActivity activity = (MainActivity) MainActivity.getContext();
        activity.showUnityAds();
    }

    public void startInitProcess(JSONObject obj) {
        MainActivity activity = (MainActivity) MainActivity.getContext();
        activity.startInitProcess();
    }

    /**
     * Maps the ten "stageUp_N" names to achievement string resources, so "stageUp_500" selects
     * achievement_stageup_500; the match is exact and case-sensitive.
     */
    public void unlockAchievement(JSONObject obj){
        try {
            String value = obj.getString("achievement");
            String id = "";

            if(value.compareTo("stageUp_50") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_50);
            }else if(value.compareTo("stageUp_100") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_100);
            }else if(value.compareTo("stageUp_500") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_500);
            }else if(value.compareTo("stageUp_1000") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_1000);
            }else if(value.compareTo("stageUp_1500") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_1500);
            }else if(value.compareTo("stageUp_2000") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_2000);
            }else if(value.compareTo("stageUp_2500") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_2500);
            }else if(value.compareTo("stageUp_3000") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_3000);
            }else if(value.compareTo("stageUp_3500") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_3500);
            }else if(value.compareTo("stageUp_4000") == 0){
                id = MainActivity.getContext().getString(R.string.achievement_stageup_4000);
            }

            // An unrecognised name leaves id empty, so no unlock call is made; for example,
            // "stageup_50" in lower case unlocks nothing.
            if(id.compareTo("") != 0) {
                Games.Achievements.unlock(((AppActivity)MainActivity.getContext()).getGameHelper().getApiClient(), id);
            }
        }catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
