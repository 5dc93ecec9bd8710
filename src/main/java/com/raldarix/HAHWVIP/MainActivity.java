/*
 * Hosts the game's activity and bridges Android services to the native game, mostly by sending a
 * message name and an optional JSON object through AndroidNDKHelper.SendMessageWithParameters.
 * onCreate sets up the ad, login, analytics and community SDKs, then checkPermissions starts
 * whatever the already-granted permissions allow. Storage, account and phone-state permissions
 * move through a small state machine kept in static flags: request codes double as permission
 * types, only one system dialog is requested at a time, and a return from the settings screen
 * replays the saved type. Static fields outlive activity recreation within the process, so
 * one-time setup such as initProcess runs once per process.
 */
package com.raldarix.HAHWVIP;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.style.ApStyleManager;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;
import com.naver.glink.android.sdk.Glink;
import com.squareup.okhttp.OkHttpClient;
import com.pridalio.android.iap.InAppPurchases;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.BaseGameActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppActivity  implements IUnityAdsListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    /**
     * These codes are both the requestCode given to ActivityCompat.requestPermissions and the
     * permission type passed to requestPermissionByType, goApplicationSetting and
     * goBackMainActivity: 80 is phone state, 81 accounts, 82 storage.
     */
    private final static int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 80;
    private final static int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS     = 81;
    private final static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 82;

    /**
     * What codes for staticHandler: 0 sends the current Facebook user id, 1 sends "NO".
     */
    private final static int HANDLER_SEND_USERID = 0;
    private final static int HANDLER_SEND_NOID = 1;

    /**
     * URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a second
     * call, so this static guard keeps a recreated activity from installing the OkHttp factory
     * again.
     */
    private static boolean calledSetURLStreamHandlerFactory = false;

    /**
     * One-time guards in static fields: initialized covers initProcess, the other two the Unity
     * Ads and offerwall setups, so a recreated activity does not initialize them again.
     */
    private static boolean initialized = false;
    private static boolean initializedUnityAds = false;
    private static boolean initializedAddPopcorn = false;

    /**
     * Set once the first storage dialog has been requested. When the system then gives no
     * rationale, a set flag means a permanent denial, so the check method opens app settings
     * instead of a dialog; the account and phone flags below work the same way.
     */
    private static boolean	     firstPermissionRequest           = false;
    private static boolean	     getAccountPermissionRequest      = false;
    private static boolean	     readPhoneStatePermissionRequest  = false;
    /**
     * True while a system permission dialog is pending; requestPermissions sets it and
     * onRequestPermissionsResult clears it, so at most one dialog is requested at a time and
     * goApplicationSetting does nothing meanwhile.
     */
    private static boolean		 requestPermissionNormal          = false;
    /**
     * True while the app-details settings screen is open; cleared when onActivityResult sees
     * APP_SETTING.
     */
    private static boolean 		 showAppSettingIntent             = false;

    /**
     * Permission type that opened the settings screen, replayed through goBackMainActivity when
     * the user returns.
     */
    private static int CUR_PERMISSIONS_TYPE = 0;

    /**
     * Kept apart from RC_SIGN_IN so onActivityResult can tell the settings screen from a Google
     * sign-in result.
     */
    private final static int APP_SETTING = 9002;

    private static AccessTokenTracker  mAccessTokenTracker           = null;

    /**
     * Created in onCreate on the main thread; the static facebookSignIn callbacks post to it, so
     * onCreate must have run before a Facebook login or sendEmptyMessage hits a null reference.
     */
    public  static Handler staticHandler = null;

    /////////////
    // Google Login
    private static final int RC_SIGN_IN = 9001;

    /**
     * Built in initGoogleAuth during onCreate, connected in onStart and disconnected in onStop;
     * googleSignIn needs it to build the sign-in intent.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created in initFacebook; onActivityResult forwards every result that is neither APP_SETTING
     * nor RC_SIGN_IN to it, which is how facebookSignIn's callback gets its result.
     */
    private static CallbackManager mCallbackManager = null;
    static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * The delegate field is already set before this body runs, so Chartboost receives it here, and
	 * checkPermissions runs last so every SDK it may start has been configured first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        IgawCommon.registerReferrer(this);

        if(calledSetURLStreamHandlerFactory == false)
        {
            calledSetURLStreamHandlerFactory = true;
            URL.setURLStreamHandlerFactory(new OkHttpClient());
        }

        View decorView = getWindow().getDecorView();
        // Hide the status bar and the navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // Keeps the display from turning off while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Init java-c++ connection
        NDKHandler.init(this);

        // App id and signature come from string resources; the "Default" rewarded video is cached
        // up front so initUnityAds can find it ready, and initUnityAds caches it again if it is
        // missing.
        Chartboost.startWithAppId(this, getResources().getString(R.string.chartboost_appid), getResources().getString(R.string.chartboost_sec));
        Chartboost.onCreate(this);
        Chartboost.setDelegate(delegate);
        Chartboost.cacheRewardedVideo("Default");


        ///////////
        // init Google Login
        initGoogleAuth();

        ///////////
        // init Facebook Login
        initFacebook();

        ///////////
        // Google Auto Login
        googleLogin();

        ///////////
        // Handler
        staticHandler = new Handler(){
            // Runs on the main thread that created the handler, so Facebook results reach
            // sendUserId there; any other what value is ignored.
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == HANDLER_SEND_USERID)
                {
                    sendUserId(getFacebookUserID());
                }
                else if (msg.what == HANDLER_SEND_NOID)
                {
                    sendUserId("NO");
                }
            }
        };

        // Client id, secret and cafe id come from resources; the listeners are registered right
        // after init so later SDK events reach them.
        Glink.init(MainActivity.this, getResources().getString(R.string.naver_client_id), getResources().getString(R.string.naver_client_sec), getResources().getInteger(R.integer.naver_cafe_id));

        Glink.setUseVideoRecord(MainActivity.this, true); // 동영상 녹화 사용 설정

        Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener(){
            @Override
            public void onSdkStarted(){
            }
        });
        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener(){
            @Override
            public void onSdkStopped(){
            }
        });
        Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener(){
            @Override
            public void onClickAppSchemeBanner(String appSchemeUrl){
            }
        });
        // Shows a short confirmation toast when the user joins the cafe.
        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
            @Override
            public void onJoined() {
                Toast.makeText(MainActivity.this, "카페에 가입하였습니다. (from listener)", Toast.LENGTH_SHORT).show();
            }
        });

        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
            @Override
            public void onPostedArticle(int menuId, int imageCount, int videoCount) {
                String.format("게시글이 작성되었습니다. (from listener, 메뉴: %d)", menuId);
            }
        });
        Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
            @Override
            public void onPostedComment(int articleId) {
                String.format("댓글이 작성되었습니다. (from listener, 게시글: %d)", articleId);
            }
        });
        Glink.setOnVotedListener(new Glink.OnVotedListener() {
            @Override
            public void onVoted(int articleId) {
                String.format("투표가 완료 되었습니다. (from listener, 게시글: %d)", articleId);
            }
        });
        // Saves a PNG of the current screen and passes its file URI string to
        // Glink.startImageWrite; screenshot returns null when the file could not be created.
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                String path = screenshot(MainActivity.this);
                Glink.startImageWrite(MainActivity.this, path);
            }
        });
        // A finished recording's path is passed straight to Glink.startVideoWrite.
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String filePath) {
                Glink.startVideoWrite(MainActivity.this, filePath);
            }
        });
        Log.e("Naver", "naver cafe sdk init end!");
        // Nothing here asks the user; checkPermissions only acts on permissions already granted,
        // so the ad SDKs and initProcess start now only for those.
        checkPermissions();
    }

    /**
     * Also called by initProcess with the launch intent after LiveOps is initialized, so the
     * launch intent gets the same deep-link parse as later intents; a missing extra or bad JSON is
     * swallowed by the catch.
     */
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        String deepLinkData = intent.getStringExtra("com.igaworks.liveops.deepLink");

        try {

            new JSONObject(deepLinkData);

        }catch (Exception e){
        }
    }

    /**
     * Storage alone starts Unity Ads; accounts plus storage start the offerwall and Unity Ads;
     * phone state leads to initProcess through setReadPhoneStatePermission. On API below 23 all
     * three checks return true, so everything starts at once and the native side is told each
     * grant.
     */
    public void checkPermissions()
    {
        if(isUnityAdsPermissionAllowed() == true)
        {
            if(!initializedUnityAds)
                initUnityAds();
            setExternalStorageStatePermission();
        }
        if(isAddPopcornPermissionAllowed() == true)
        {
            if(!initializedAddPopcorn)
                initIgawAddPopcorn();
            if(!initializedUnityAds)
                initUnityAds();
            setGetAccountStatePermission();
            setExternalStorageStatePermission();
        }
        if(isReadPhoneStatePermissionAllowed() == true)
        {
            setReadPhoneStatePermission();
        }
    }


    /**
     * Opens the app-details screen so the user can grant a permission that can no longer be asked
     * for by dialog. It does nothing while a dialog is pending. The storage flag is reset so the
     * first check after returning asks by dialog once more, while the account and phone flags stay
     * set.
     */
    public void goApplicationSetting(int permissionType)
    {
        if(requestPermissionNormal == false)
        {
            CUR_PERMISSIONS_TYPE = permissionType;

            if (permissionType == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
            {
                firstPermissionRequest = false;
            }
            else if (permissionType == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS)
            {
                if(getAccountPermissionRequest == false)
                {
                    getAccountPermissionRequest = true;
                }
            }
            else if (permissionType == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE)
            {
                if(readPhoneStatePermissionRequest == false)
                {
                    readPhoneStatePermissionRequest = true;
                }
            }

            // Only one settings screen at a time; a repeated call while it is open still updates
            // CUR_PERMISSIONS_TYPE, so the last caller's type is the one replayed on return.
            if (showAppSettingIntent == false)
            {
                Intent myIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                myIntent.setData(Uri.parse("package:" + getPackageName()));
                showAppSettingIntent = true;
                startActivityForResult(myIntent, APP_SETTING);
            }
        }
    }

    /**
     * Takes a permission type code; a value other than 80, 81 or 82 does nothing.
     */
    public void requestPermissionByType(int type)
    {
        if(type == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE )
        {
            requestPermissionForUnityAds();
        }
        else if(type == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS )
        {
            requestPermissionForAddPopcorn();
        }
        else if(type == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE )
        {
            requestPermissionForReadPhoneState();
        }
    }

    /**
     * Uses the type as request code so onRequestPermissionsResult can route the answer back. Calls
     * made while a dialog is pending are dropped, not queued.
     */
    public void requestPermissions(int type)
    {
        if(requestPermissionNormal == false)
        {
            requestPermissionNormal = true;
            if(type == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
            {
                ActivityCompat.requestPermissions(this, new String[] {   Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
            else if(type == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS)
            {
                ActivityCompat.requestPermissions(this, new String[] {   Manifest.permission.GET_ACCOUNTS }, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
            }
            else if(type == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE)
            {
                ActivityCompat.requestPermissions(this, new String[] {   Manifest.permission.READ_PHONE_STATE }, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
        }
    }

    /**
     * Runtime permissions exist only from API 23; below that the install-time grant counts, so
     * true is returned.
     */
    public boolean isUnityAdsPermissionAllowed()
    {
        if(Build.VERSION.SDK_INT < 23 )
        {
            return true;
        }
        else
        {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Granted: starts Unity Ads once and tells the native side. Not granted: before the first
     * request it goes through checkExternalStoragePermission, which picks dialog or settings; once
     * asked it requests the dialog directly.
     */
    public void requestPermissionForUnityAds()
    {
        if(isUnityAdsPermissionAllowed() == true)
        {
            if(!initializedUnityAds)
                initUnityAds();
            setExternalStorageStatePermission();
        }
        else
        {
            if(firstPermissionRequest == false)
            {
                checkExternalStoragePermission();
            }
            else
            {
                requestPermissions(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }

    }
    /**
     * The flag is set before init and every caller tests it, so init runs once per process.
     * Availability of both ad networks is read right after init and reported to the native side.
     */
    public  void initUnityAds()
    {
        initializedUnityAds = true;

        UnityAds.setDebugMode(false);
        UnityAds.setTestMode(false);
        UnityAds.init(this, getResources().getString(R.string.unityads_id), this);

        // Unity Ads counts as available only when both canShow and canShowAds are true.
        boolean canShow =UnityAds.canShow();
        boolean canShowAds = UnityAds.canShowAds();

        if(canShow && canShowAds)
        {
            AndroidNDKHelper.SendMessageWithParameters("setUnityAdsAvailable", null);
        }
        else
        {
            AndroidNDKHelper.SendMessageWithParameters("setUnityAdsUnavailable", null);
        }

        // When no "Default" rewarded video is cached, the native side is told it is unavailable
        // and a new cache is started for a later check.
        if(Chartboost.hasRewardedVideo("Default"))
        {
            AndroidNDKHelper.SendMessageWithParameters("setChartboostAvailable", null);
        }
        else
        {
            AndroidNDKHelper.SendMessageWithParameters("setChartboostUnavailable", null);
            Chartboost.cacheRewardedVideo("Default");
        }

    }

    /**
     * The offerwall needs both accounts and storage. When accounts are already granted,
     * checkGetAccountsPermission just returns true and only the storage step acts.
     */
    public void requestPermissionForAddPopcorn()
    {
        if(isAddPopcornPermissionAllowed() == true)
        {
            if(!initializedAddPopcorn)
                initIgawAddPopcorn();
            if(!initializedUnityAds)
                initUnityAds();
            setGetAccountStatePermission();
            setExternalStorageStatePermission();
        }
        else
        {
            // Before the first account request the check method picks dialog or settings;
            // afterwards the dialog is requested directly.
            if(getAccountPermissionRequest == false)
            {
                checkGetAccountsPermission();
            }
            else
            {
                requestPermissions(MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
            }
            // Storage is checked too; since requestPermissions drops calls while a dialog is
            // pending, this opens no second dialog right after an account dialog was requested.
            checkExternalStoragePermission();
        }
    }
    /**
     * Sets the offerwall flag first, then turns on landscape sensor rotation for the offerwall.
     */
    public void initIgawAddPopcorn()
    {
        initializedAddPopcorn = true;
        IgawAdpopcorn.setSensorLandscapeEnable(this, true);


        // When the offerwall closes, the native side gets adPopcornClosed with
        // {"adpopcorn":"completed"}.
        IgawAdpopcorn.setEventListener(this, new IAdPOPcornEventListener() {
            @Override
            public void OnClosedOfferWallPage() {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("adpopcorn", "completed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AndroidNDKHelper.SendMessageWithParameters("adPopcornClosed", jsonObj);

            }
        });

        // Custom offerwall style: text of the positive campaign dialog button in white (#FFFFFF).
        HashMap<String, Object> optionMap = new HashMap<String, Object>();
        optionMap.put("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR", Color.parseColor("#FFFFFF"));
        ApStyleManager.setCustomOfferwallStyle(optionMap);
    }

    /**
     * True only when both GET_ACCOUNTS and WRITE_EXTERNAL_STORAGE are granted, or on API below 23.
     */
    public boolean isAddPopcornPermissionAllowed()
    {
        if(Build.VERSION.SDK_INT < 23 )
        {
            return true;
        }
        else
        {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Same pattern as requestPermissionForUnityAds, for READ_PHONE_STATE.
     */
    public void requestPermissionForReadPhoneState()
    {
        if(isReadPhoneStatePermissionAllowed() == true)
        {
            setReadPhoneStatePermission();
        }
        else
        {
            if(readPhoneStatePermissionRequest == false)
            {
                checkReadPhoneStatePermission();
            }
            else
            {
                requestPermissions(MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
        }
    }
    public boolean isReadPhoneStatePermissionAllowed()
    {
        if(Build.VERSION.SDK_INT < 23 )
        {
            return true;
        }
        else
        {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Called from onActivityResult after the settings screen closes, with the type saved by
     * goApplicationSetting. Storage and phone state re-run their check when still denied, which
     * can reopen a dialog or settings; the account type acts only when accounts and storage are
     * both granted and otherwise does nothing.
     */
    public void goBackMainActivity(int permissionType)
    {
        if(permissionType == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
        {
            if(isUnityAdsPermissionAllowed() == true)
            {
                if(!initializedUnityAds)
                    initUnityAds();
                setExternalStorageStatePermission();
            }
            else
            {
                checkExternalStoragePermission();
            }
        }
        else if(permissionType == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS)
        {
            if(isAddPopcornPermissionAllowed() == true)
            {
                if(!initializedAddPopcorn)
                    initIgawAddPopcorn();
                if(!initializedUnityAds)
                    initUnityAds();
                setGetAccountStatePermission();
                setExternalStorageStatePermission();
            }
        }
        else if(permissionType == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE)
        {
            if(isReadPhoneStatePermissionAllowed() == true)
            {
                setReadPhoneStatePermission();
            }
            else
            {
                checkReadPhoneStatePermission();
            }
        }
    }


    /**
     * Within this class initProcess is reached only here, so device-id setup happens once phone
     * state is granted, or at start on API below 23.
     */
    public void setReadPhoneStatePermission()
    {
        if(initialized == false)
            initProcess();

        AndroidNDKHelper.SendMessageWithParameters("setReadPhoneStatePermission", null);

    }
    /**
     * Payload-free notifications; one grant can send them several times, as the result handler
     * calls them from more than one branch.
     */
    public void setGetAccountStatePermission()
    {
        AndroidNDKHelper.SendMessageWithParameters("setGetAccountStatePermission", null);
    }
    public void setExternalStorageStatePermission()
    {
        AndroidNDKHelper.SendMessageWithParameters("setExternalStorageStatePermission", null);
    }

    /**
     * True when storage, phone state and accounts are all granted, or on API below 23.
     */
    public boolean isAllPermissionAllowed()
    {
        if(Build.VERSION.SDK_INT < 23 )
        {
            return true;
        }
        else
        {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * Returns true only when already granted; otherwise it requests a dialog or goes to settings
     * and returns false. While the settings screen is open it does nothing and returns false.
     */
    public  boolean checkReadPhoneStatePermission() {

        boolean ret = false;

        if(showAppSettingIntent == false)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                // A rationale means the user denied before without choosing never to be asked, so
                // the dialog is requested again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
                {
                    if(readPhoneStatePermissionRequest == false)
                    {
                        readPhoneStatePermissionRequest = true;
                    }
                    requestPermissions(MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                }
                else
                {
                    // Without a rationale this is either the first request or a permanent denial,
                    // and the flag tells the two apart.
                    if(readPhoneStatePermissionRequest == false)
                    {
                        readPhoneStatePermissionRequest = true;
                        requestPermissions(MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                    }
                    else
                    {
                        Toast.makeText(this, getResources().getString(R.string.permission_phone), Toast.LENGTH_LONG).show();
                        goApplicationSetting(MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

                    }
                }
            }
            else
            {
                ret = true;
            }
        }
        return ret;
    }
    /**
     * Same scheme for GET_ACCOUNTS, except that it also runs while the settings screen is open
     * and, with a rationale, requests only if the flag was still unset.
     */
    public boolean checkGetAccountsPermission() {

        boolean ret = false;

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS ) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS))
            {
                if(getAccountPermissionRequest == false)
                {
                    getAccountPermissionRequest = true;
                    requestPermissions(MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
                }
            } 
            else
            {
                if(getAccountPermissionRequest == false)
                {
                    getAccountPermissionRequest = true;
                    requestPermissions(MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);

                }
                else
                {
                    Toast.makeText(this, getResources().getString(R.string.permission_account), Toast.LENGTH_LONG).show();
                    goApplicationSetting(MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);

                }
            }
        }
        else
        {
            ret = true;
        }
        return ret;
    }
    /**
     * Example on API 23+: first call, no rationale and flag unset, so the flag is set and the
     * dialog opens. The user denies and onRequestPermissionsResult calls back here; now there is a
     * rationale, so the dialog opens again. After a denial with never-ask-again there is no
     * rationale and the flag is set, so a toast shows and settings open.
     */
    public boolean checkExternalStoragePermission() {

        boolean ret = false;

        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                if(firstPermissionRequest == false)
                {
                    firstPermissionRequest = true;
                }
                requestPermissions(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
            else
            {
                if(firstPermissionRequest == false)
                {
                    firstPermissionRequest = true;
                    requestPermissions(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                else
                {
                    Toast.makeText(this, getResources().getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
                    goApplicationSetting(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                }
            }
        }  
        else
        {
            ret = true;
        }
        return ret;
    }

    /**
     * Each branch first clears requestPermissionNormal so the next dialog can be requested. An
     * empty grantResults, as for an interrupted request, counts as a denial and re-runs the check
     * method, which may ask again or open settings.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
            {
                requestPermissionNormal = false;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setExternalStorageStatePermission();

                    if(isUnityAdsPermissionAllowed() == true)
                    {
                        if(!initializedUnityAds)
                            initUnityAds();

                        setExternalStorageStatePermission();
                    }
                    // A storage grant can complete the accounts-plus-storage pair, so the
                    // offerwall path is tried as well.
                    if(isAddPopcornPermissionAllowed() == true)
                    {
                        if(!initializedAddPopcorn)
                            initIgawAddPopcorn();
                        if(!initializedUnityAds)
                            initUnityAds();
                        setGetAccountStatePermission();
                        setExternalStorageStatePermission();
                    }

                }
                else
                {
                    checkExternalStoragePermission();
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS :
            {
                requestPermissionNormal = false;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setGetAccountStatePermission();
                    // An account grant starts the offerwall only when storage is also granted;
                    // otherwise the storage grant branch above starts it later.
                    if(isAddPopcornPermissionAllowed() == true)
                    {
                        if(!initializedAddPopcorn)
                            initIgawAddPopcorn();
                        if(!initializedUnityAds)
                            initUnityAds();
                        setGetAccountStatePermission();
                        setExternalStorageStatePermission();
                    }
                }
                else
                {
                    checkGetAccountsPermission();
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE : {


                requestPermissionNormal = false;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setReadPhoneStatePermission();
                }
                else
                {
                    checkReadPhoneStatePermission();
                }
                break;
            }
        }
    }

    /**
     * Draws the root view into its drawing cache and writes it as PNG at quality 100 into the
     * app's internal files directory.
     */
    public String screenshot(Activity activity) {
        // Set view you want draw
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache(true);

        // The name embeds the current time in milliseconds, e.g. at 123456 it is
        // screenshot123456.png.
        String filename = "screenshot" + System.currentTimeMillis() + ".png";
        OutputStream outStream = null;

        String fileUri = null;
        try {
            File file = new File(activity.getFilesDir(), filename);
            file.createNewFile();
            // The URI string is set before the stream opens, so a failure while opening or writing
            // still returns it; a failure in createNewFile leaves it null.
            fileUri = file.toURI().toString();
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        }catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Turning the cache off releases the cached bitmap; the PNG has already been written by
        // then.
        view.setDrawingCacheEnabled(false);
        return fileUri;
    }


    /**
     * Runs once per process: the device id from Util.getDeviceId becomes the user id for the cafe
     * SDK, IgawCommon, LiveOps and in-app purchases. LiveOps is initialized before the launch
     * intent is handed to onNewIntent.
     */
    public void initProcess()
    {
        if(!initialized)
        {
            initialized = true;

            String deviceId = Util.getDeviceId(this);

            Glink.syncGameUserId(MainActivity.this, deviceId);

            ///////////
            // AppEventConnection
            IgawCommon.startApplication(this);

            InAppPurchases.InAppPurchase.registerUserId(deviceId);
            InAppPurchases.InAppPurchase.setDebugMode(false);

            ///////////
            // LiveOps
            IgawCommon.setUserId(deviceId);
            IgawLiveOps.initialize(MainActivity.this);
            onNewIntent(MainActivity.this.getIntent());

            IgawLiveOps.requestPopupResource(this, new LiveOpsPopupResourceEventListener() {
                @Override
                public void onReceiveResource(boolean isReceive) {
                    // A false isReceive sends nothing, so the native side hears setNoticeExist
                    // with {"liveops":"exist"} only when a popup resource arrived.
                    if (!isReceive) return;
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("liveops", "exist");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AndroidNDKHelper.SendMessageWithParameters("setNoticeExist", jsonObj);
                }
            });
            IgawLiveOps.setLiveOpsPopupEventListener(new LiveOpsPopupEventListener() {
                @Override
                public void onPopupClick() {

                }

                @Override
                public void onCancelPopupBtnClick() {

                }
            });

            ////////////
            // Toast IAP Init

            InAppPurchases.InAppPurchase.registerAppId(getResources().getInteger(R.integer.toast_iap_gg));
            // The app id comes from an integer resource and the market id from a string resource;
            // both are registered with the same device id.
            InAppPurchases.InAppPurchase.registerMarketId(getResources().getString(R.string.market));
            InAppPurchases.InAppPurchase.registerUserId(deviceId);
            InAppPurchases.InAppPurchase.setDebugMode(true);
        }
    }

    /**
     * When the new configuration is landscape, the orientation is pinned to fixed landscape before
     * the base class handles the change.
     */
    public void onConfigurationChanged(Configuration config)
    {

        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onConfigurationChanged(config);
    }


    /**
     * The system clears the hide-navigation and fullscreen flags when the user brings the bars
     * back, so they are set again each time the window regains focus. From API 19 IMMERSIVE_STICKY
     * is added so swiped-in bars hide again on their own; losing focus changes nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            if (hasFocus) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

        }else if (hasFocus) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

 	/**
 	 * Chartboost lifecycle calls mirror the activity's, and the Google client stays connected only
 	 * while the activity is started.
 	 */
 	@Override
	protected void onStart() {
 		super.onStart();
        Chartboost.onStart(this);

        mGoogleApiClient.connect();
    }

	@Override
	protected void onStop() {
		super.onStop();
		 Chartboost.onStop(this);
        mGoogleApiClient.disconnect();
     }

    /**
     * Besides the SDK lifecycle hooks, the native side gets an onResume message here and an
     * onPause message in onPause, each with a JSON object.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        IgawCommon.startSession(this);
        UnityAds.changeActivity(this);
        IgawLiveOps.resume(MainActivity.this);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidNDKHelper.SendMessageWithParameters("onResume", jsonObj);
    }

	@Override
	protected void onPause() {
		super.onPause();
        Chartboost.onPause(this);
        IgawCommon.endSession();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidNDKHelper.SendMessageWithParameters("onPause", jsonObj);
    }
	
    /**
     * Only Chartboost is notified; the base class is not called, so the back key does not finish
     * the activity here.
     */
    @Override
    public void onBackPressed() {
        Chartboost.onBackPressed();
    }

    /**
     * Routes by request code: APP_SETTING clears the settings guard and replays the saved
     * permission type, RC_SIGN_IN goes to handleSignInResult, anything else to the Facebook
     * callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == APP_SETTING)
        {
            showAppSettingIntent = false;

            goBackMainActivity(CUR_PERMISSIONS_TYPE);
        }
        else if (requestCode == RC_SIGN_IN)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        else
        {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
	
    /**
     * Only Chartboost gets the destroy call; the Google client was already disconnected in onStop.
     */
    @Override

    public void onDestroy() {
    	super.onDestroy();
    	Chartboost.onDestroy(this);
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onHide() {
        Log.e("SYSTEM", "onHide!!!");
    }

    @Override
    public void onShow() {
        Log.e("SYSTEM", "onShow!!!");
    }

    @Override
    public void onVideoStarted()
    {
    }

    /**
     * A skipped video only logs; a watched one sends videoCompleted with
     * {"rewardSoulStone":"completed"}, the same message Chartboost's completion sends, so the
     * native side rewards both networks alike.
     */
    @Override
    public void onVideoCompleted(final String rewardItemKey, boolean skipped) {


        Log.e("UnityAds", "Video was completed! " + rewardItemKey);

        if (skipped) {

            Log.e("UnityAds", "Video was skipped!");

        }
        else {

            JSONObject jsonObj = new JSONObject();
            try{
                jsonObj.put("rewardSoulStone","completed");
            }catch (Exception e){
                e.printStackTrace();
            }
            AndroidNDKHelper.SendMessageWithParameters("videoCompleted",jsonObj);
        }
    }

    @Override
    public void onFetchCompleted()
    {
        Log.e("UnityAds", "UnityAdsTestStartActivity->onFetchCompleted()");
    }

    @Override
    public void onFetchFailed()
    {
    }





    ///////////
    // Google
    private void googleLogin(){
        if(mHelper == null)
            ((BaseGameActivity)getContext()).getGameHelper();
        // mHelper and getContext are inherited; the helper is started with this activity as its
        // BaseGameActivity.
        mHelper.onStart((BaseGameActivity)getContext());
    }

    /**
     * Requests an ID token, a server auth code and the email, using the same web client id from
     * resources for both; false asks for no forced refresh-token code. Connection callbacks come
     * back to this activity.
     */
    private void initGoogleAuth(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestServerAuthCode(getString(R.string.default_web_client_id), false)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }
    /**
     * Starts the Google sign-in screen; the result comes back through onActivityResult under
     * RC_SIGN_IN.
     */
    public void googleSignIn() {
        Log.d(TAG, "signIn");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * A success sends "G" plus the account id, e.g. id 12345 becomes "G12345"; a failure sends
     * "NO".
     */
    private void handleSignInResult(GoogleSignInResult result) {
        // A null result returns without sending anything, so the native side gets no answer in
        // that case.
        if(result == null)
            return;
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            sendUserId("G"+acct.getId());
        }
        else {
            sendUserId("NO");
        }
    }

    /**
     * Wraps the id as {"user_id": id} and sends it as setLoginUserId; the same message carries
     * Google ids, Facebook ids and "NO".
     */
    public void sendUserId(String userid){
        Log.d(TAG, "sendUserId:user_id=" + userid);
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("user_id", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNDKHelper.SendMessageWithParameters("setLoginUserId", jsonObj);
    }

    /**
     * Only logs and shows a toast; no retry is made here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onConnected(Bundle bundle) {
    }
    /**
     * Reconnects right away on suspension; the cause code is not inspected.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        mGoogleApiClient.connect();
    }



    /////////////
    // Facebook
    public void initFacebook(){
        // The SDK is initialized before AppEventsLogger.activateApp uses it; the callback manager
        // made here is the one facebookSignIn registers with.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * Static, so it relies on getContext for the activity and on the static callback manager and
     * handler set up in onCreate. The callback is registered right after the login call; results
     * arrive later through onActivityResult, so it is in place in time.
     */
    public static void facebookSignIn() {

        List<String> permissionNeeds = Arrays.asList("public_profile");
        LoginManager.getInstance().logInWithReadPermissions((Activity)getContext(), permissionNeeds);
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult loginResults)
                    {
                        Log.v("LoginActivity", "onSuccess");
                        // The Graph request asks for id, name, email, gender and birthday, but its
                        // response is only logged; completion just posts HANDLER_SEND_USERID.
                        GraphRequest request = GraphRequest.newMeRequest(loginResults.getAccessToken() ,new GraphRequest.GraphJSONObjectCallback(){
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());
                                // The id is read later from the current access token in the
                                // handler, not from this Graph response.
                                staticHandler.sendEmptyMessage(HANDLER_SEND_USERID);
                            }
                        });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email,gender, birthday");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        Log.e("dd", "facebook login canceled");
                        // Cancel and error both post HANDLER_SEND_NOID, so the native side
                        // receives "NO" either way.
                        staticHandler.sendEmptyMessage(HANDLER_SEND_NOID);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.e("dd", "facebook login failed error");
                        staticHandler.sendEmptyMessage(HANDLER_SEND_NOID);
                    }
                });
    }

    /**
     * Returns "F" plus the access token's user id, or "NO" when no one is logged in. A login sets
     * the token before its callback runs, while the profile may still be loading. The "F" and "G"
     * prefixes tell the native side which login produced the id.
     */
    public static String getFacebookUserID(){

        if(AccessToken.getCurrentAccessToken() != null){
            return "F"+AccessToken.getCurrentAccessToken().getUserId();
        }
        else
            return "NO";
    }

    /**
     * Starts a restart-task intent for the launch component, then System.exit(0) ends the process,
     * so every static flag here, including initialized, the permission flags and the URL factory
     * guard, starts fresh in the new process.
     */
    public void restartActivity(){
        MainActivity mainActivity = (MainActivity)getContext();
        PackageManager pm = mainActivity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(mainActivity.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        mainActivity.startActivity(mainIntent);
        System.exit(0);
    }

    /**
     * Assigned with the instance, before onCreate's body runs, so Chartboost.setDelegate receives
     * it there; most callbacks only log.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        // Always display the rewarded video right away.
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location == null ? "null" : location));
            return true;

        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", location == null ? "null" : location));


        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location == null ? "null" : location, error.name()));
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", location == null ? "null" : location));


        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", location == null ? "null" : location));


        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", location == null ? "null" : location));


        }

        // Grants the reward to the game side once the video is completed.
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location == null ? "null" : location, reward));

            // Sends the same videoCompleted message as onVideoCompleted, whatever the reward value
            // is.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rewardSoulStone","completed");
            }catch (Exception e){
                e.printStackTrace();
            }
            AndroidNDKHelper.SendMessageWithParameters("videoCompleted",jsonObject);

        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));


        }

        @Override
        public void willDisplayVideo(String location) {
            Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));


        }
    };

}
