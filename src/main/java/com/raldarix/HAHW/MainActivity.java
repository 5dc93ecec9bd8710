/*
 * Main game activity that links a native game engine to Android services. It signs the player in
 * through Facebook, Google or Apple and reports the outcome as a prefixed user id through
 * sendUserId. It walks the player through runtime permission requests for storage, accounts and
 * phone state, and it starts the ad, analytics, community and purchase libraries. Every result
 * goes back to the native side as a named message through
 * AndroidNDKHelper.SendMessageWithParameters. Permission progress is kept in static flags that the
 * check, request, settings and result methods set and reset between them. onCreate must run before
 * any sign-in method, and initProcess runs at most once, after phone-state permission is reported
 * granted.
 */
package com.raldarix.HAHW;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Hlb.AwZSjoEoevOj.OdHoiTqOWkbrphgmTurYa.uVDQZ.iecxDKs;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;
import com.naver.glink.android.sdk.Glink;
import com.pridalio.android.iap.InAppPurchases;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.BaseGameActivity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CLAbLcOmqlSysPvIioetYSMSZnqViXcW;

/**
 * 메인 엑티비티 입니다. 게임 설정들을 초기화, 관리 합니다.
 */
public class MainActivity extends AppActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    static final String TAG = "MainActivity";

    /**
     * Message codes for staticHandler: 0 makes it report the current Facebook id, and 1 makes it
     * report "NO".
     */
    private static final int HANDLER_SEND_USERID = 0;
    private static final int HANDLER_SEND_NOID = 1;

    /**
     * Reassigned in each onCreate, so Facebook results always reach the sendUserId of the newest
     * activity instance.
     */
    public static Handler staticHandler;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static guard for initProcess. Once it is true it stays true for the life of the process, so
     * a recreated activity does not set up the SDKs a second time.
     */
    private static boolean initialized = false;

    private static AccessTokenTracker mAccessTokenTracker;
    /**
     * Created by initFacebook in onCreate. facebookSignIn registers its callback on it, and
     * onActivityResult hands it every request code other than APP_SETTING and RC_SIGN_IN.
     */
    private static CallbackManager mCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent. It and APP_SETTING come back through
     * onActivityResult, while the permission codes 80 to 82 come back through
     * onRequestPermissionsResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private FirebaseAuth mAuth;

    private static final int APP_SETTING = 9002;
    /**
     * True while the app settings page opened by goApplicationSetting is showing, and cleared when
     * onActivityResult receives APP_SETTING. While it is true, goApplicationSetting will not
     * launch the page again, and checkReadPhoneStatePermission returns false without asking.
     */
    private static boolean showAppSettingIntent = false;

    /**
     * Each of these one-shot flags records that the direct system request for its permission has
     * already been made once. A later call to the matching check method then shows a popup through
     * the native side instead of asking again.
     */
    private static boolean firstPermissionRequest = false;           // External Storage Permission 체크 (1번만 실행 체크)
    private static boolean getAccountPermissionRequest = false;   // Account 권한 체크
    private static boolean readPhoneStatePermissionRequest = false;      // 디바이스 ID 받아오기 위한 전화 상태 권한 요청

    /**
     * The same codes serve both as system request codes and as the permission type ids that the
     * native side passes to checkPermissions, requestPermissionByType, goApplicationSetting and
     * goBackMainActivity.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 80;
    private static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 81;           // Account(G-Mail) 권한
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 82; // External Storage 권한

    /**
     * Remembers which permission sent the user to the settings page, so that onActivityResult can
     * hand it to goBackMainActivity on return.
     */
    private static int CUR_PERMISSIONS_TYPE = 0;

    /**
     * True from a dialog opened by requestPermissions until the first result for any of the three
     * codes arrives. While it is set, further requestPermissions and goApplicationSetting calls
     * return at once.
     */
    private static boolean requestPermissionNormal = false;
    private static boolean calledSetURLStreamHandlerFactory = false;
    /**
     * Set only by initIgawAddPopcorn and initUnityAds, which do nothing else. The actual Unity Ads
     * setup happens in initProcess.
     */
    private static boolean initializedAddPopcorn = false;
    private static boolean initializedUnityAds = false;

    /**
     * Given to UnityAds in initProcess; it turns the end of each video into a videoCompleted
     * message.
     */
    final UnityAdsListener unityAdsListener = new UnityAdsListener();                // 유니티 광고 리스너

    /**
     * Starts a Facebook login for public_profile and then registers the result callback. The
     * result arrives later through onActivityResult and mCallbackManager, so registering after the
     * start is still in time. Success sends HANDLER_SEND_USERID, and cancel or error send
     * HANDLER_SEND_NOID. Either way sendUserId runs through staticHandler on the thread that built
     * it in onCreate.
     */
    public static void facebookSignIn() {
        List<String> permissionNeeds = Arrays.asList("public_profile");
        LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), permissionNeeds);
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.v("LoginActivity", "onSuccess");

                        // The handler message goes out only when this Graph request completes, so
                        // the login id reaches the native side one network round trip after the
                        // login succeeds.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.v("LoginActivity", response.toString());
                                        // The fields requested below are not passed on. The
                                        // handler sends the id of the current access token, which
                                        // is known before the profile has loaded.
                                        staticHandler.sendEmptyMessage(HANDLER_SEND_USERID);
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email,gender,birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login is reported the same way as a failed one, as "NO".
                        Log.e("LoginActivity", "facebook login canceled");
                        staticHandler.sendEmptyMessage(HANDLER_SEND_NOID);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("LoginActivity", "facebook login failed error");
                        staticHandler.sendEmptyMessage(HANDLER_SEND_NOID);
                    }
                });
    }

    /**
     * Returns "F" followed by the Facebook id, for example "F123" for id "123", or "NO" when no
     * one is logged in. The id comes from the access token, which a login sets before its
     * callback runs, while the profile may still be loading.
     */
    public static String getFacebookUserID() {
        if (AccessToken.getCurrentAccessToken() != null) {
            return "F" + AccessToken.getCurrentAccessToken().getUserId();
        }
        return "NO";
    }

    /** 구글 게임 로그인을 시작하는 매소드 입니다.
     */
    private void googleLogin() {
        // Fetches the game helper from the activity once and reuses it on later calls. If it is
        // still null, nothing happens and no user id is sent.
        if (mHelper == null) {
            mHelper = ((BaseGameActivity) getContext()).getGameHelper();
        }
        if (mHelper != null) {
            mHelper.onStart((BaseGameActivity) getContext());
        }
    }

    /**
     * A null result sends nothing, so the native side gets no reply. Success sends "G" plus the
     * account id (id "123" becomes "G123"), and failure sends "NO".
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null) {
            if (result.isSuccess()) {
                // Signed in successfully
                GoogleSignInAccount acct = result.getSignInAccount();
                sendUserId("G" + acct.getId());
            } else {
                sendUserId("NO");
            }
        }
    }

    /**
     * Requests an ID token and a server auth code for the same web client id from resources, plus
     * the email; the false argument leaves the refresh token request off. This must run in
     * onCreate, because onStart connects the client that is built here and onStop disconnects it.
     */
    private void initGoogleAuth() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestServerAuthCode(getString(R.string.default_web_client_id), false)
                .requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }
    /**
     * * apple sign in method
     */
    public void appleSignIn() {
        // Runs the Firebase OAuth flow for the apple.com provider. Success with a user sends "A"
        // plus the Firebase uid. Success without a user, or any failure, sends "NO". mAuth is
        // fetched again on each call.
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        mAuth = FirebaseAuth.getInstance();
        mAuth.startActivityForSignInWithProvider(this, provider.build())
            .addOnSuccessListener(
                new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // Sign-in successful!
                        Log.d(TAG, "activitySignIn:onSuccess:" + authResult.getUser());
                        if (authResult.getUser() != null) {
                            sendUserId("A" + authResult.getUser().getUid());
                        } else {
                            sendUserId("NO");
                        }
                    }
                })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.w(TAG, "activitySignIn:onFailure", e);
                    sendUserId("NO");
                }
            });
    }

    /**
     *  외부 저장소(External Storage) 접근 권한 확인 매소드 입니다.
     */
    public boolean checkExternalStoragePermission() {
        // Returns true only if the permission is already granted. Otherwise it returns false after
        // either asking once or telling the native side to show a popup. Both rationale branches
        // ask on the first call; they differ only in the popup used later. Example: on the first
        // call the dialog shows and the method returns false. After a denial, a later call with
        // the rationale flag set sends popupPermissionAlarm_Storage, and one without it sends
        // popupPermissionSettingAlarm_Storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 사용자의 이전 거부 사항이 있는지 체크
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if(!firstPermissionRequest) {
                    firstPermissionRequest = true;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    popupPermissionAlarm_Storage();
                }
            } else {
                if(!firstPermissionRequest) {
                    firstPermissionRequest = true;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {    // 권한 거부 두번 이상 했을 경우
                    popupPermissionSettingAlarm_Storage();
                }
            }
        } else {    // 이미 권한을 받았을 경우
            return true;
        }

        return false;
    }

    /**
     *  계정 접근 권한 확인 매소드 입니다.
     */
    public boolean checkGetAccountsPermission() {

        // Same shape as checkExternalStoragePermission, for GET_ACCOUNTS. The first call asks
        // directly. Later calls send popupPermissionAlarm_Account when the system would show a
        // rationale, and popupPermissionSettingAlarm_Account when it would not.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            // 사용자의 이전 거부(Deny) 사항이 있는지 체크
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                if(!getAccountPermissionRequest) {
                    getAccountPermissionRequest = true;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.GET_ACCOUNTS},
                            MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
                } else {    // 권한 거부 두번 이상 했을 경우
                    popupPermissionAlarm_Account();
                }
            } else {
                if(!getAccountPermissionRequest) {
                    getAccountPermissionRequest = true;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.GET_ACCOUNTS},
                            MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
                } else {    // 권한 거부 두번 이상 했을 경우
                    popupPermissionSettingAlarm_Account();
                }
            }
        } else {    // 이미 권한을 받았을 경우
            return true;
        }

        return false;
    }

    /**
     * Dispatches on the request codes 80 to 82, and any other value does nothing. Unlike the
     * checkXPermission methods, the checkPermissions_X methods never open a system dialog. They
     * only report a grant or ask the native side for a popup.
     */
    public void checkPermissions(int permission) {

        if (permission == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            checkPermissions_EXTERNAL_STORAGE();
        } else if (permission == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS) {
            checkPermissions_ACCOUNTS();
        } else if (permission == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            checkPermissions_READ_PHONE_STATE();
        }
    }
    /**
     * Below API 23 isAccountsPermissionAllowed is always true, so this always reports a grant
     * there.
     */
    public void checkPermissions_ACCOUNTS() {

        if(isAccountsPermissionAllowed() == true) {
            setGetAccountStatePermission();
        } else {
            popupPermissionAlarm_Account();
        }
    }


    /**
     * A grant is reported as setExternalStorageStatePermission; otherwise the native side is asked
     * to show the storage popup.
     */
    public void checkPermissions_EXTERNAL_STORAGE() {

        if (isExternalStoragePermissionAllowed() == true) {
            setExternalStorageStatePermission();
        } else {
            popupPermissionAlarm_Storage();

        }
    }

    /**
     * A grant goes through setReadPhoneStatePermission, which also runs initProcess the first
     * time.
     */
    public void checkPermissions_READ_PHONE_STATE() {

        if(isReadPhoneStatePermissionAllowed() == true) {
            setReadPhoneStatePermission();
        } else {
            popupPermissionAlarm();
        }
    }

    /**
     *  전화 상태 접근 권한 확인 매소드 입니다.
     */
    public boolean checkReadPhoneStatePermission() {

        // While the settings page is open, no dialog or popup is shown. goBackMainActivity drives
        // the next step once the user returns.
        if(showAppSettingIntent) { return false; }

        if (ContextCompat.checkSelfPermission(this,  Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 사용자의 이전 거부(Deny) 사항이 있는지 체크
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.READ_PHONE_STATE)) {
                // First time: ask directly. The flag makes every later call fall through to one of
                // the two popups.
                if(!readPhoneStatePermissionRequest) {
                    readPhoneStatePermissionRequest = true;
                    // 권한 요청 메세지 표시(팝업)
                    ActivityCompat.requestPermissions(this,
                            new String[]{ Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                } else {    // 권한 거부 두번 이상 했을 경우
                    popupPermissionAlarm();
                }
            } else {
                if(!readPhoneStatePermissionRequest) {
                    readPhoneStatePermissionRequest = true;
                    // 권한 요청 메세지 표시(팝업)
                    ActivityCompat.requestPermissions(this,
                            new String[]{ Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                } else {
                    popupPermissionSettingAlarm();
                }
            }
        } else {    // 이미 권한을 받았을 경우
            return true;
        }

        return false;
    }

    /**
     * Opens this app's system settings page, unless a dialog from requestPermissions is still
     * pending. For storage it resets firstPermissionRequest to false, so the check after returning
     * asks directly again. For accounts and phone state it leaves the flag true, so the next check
     * shows a popup rather than the dialog.
     */
    public void goApplicationSetting(int permission) {

        if(requestPermissionNormal == true) { return; }

        CUR_PERMISSIONS_TYPE = permission;

        if(permission == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {       // 외부저장소 설정
            firstPermissionRequest = false;
        } else if(permission == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS) {   // 계정
            if (getAccountPermissionRequest == false) {
                getAccountPermissionRequest = true;
            }
        } else if(permission == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {      // 전화상태
            if (readPhoneStatePermissionRequest == false) {
                readPhoneStatePermissionRequest = true;
            }
        }

        // Only one settings page at a time. The flag is cleared in onActivityResult when the page
        // returns with APP_SETTING.
        if(showAppSettingIntent == false) {
            // 현재 App의 권한설정 페이지로 이동하자!!!
            Intent iSetting = new Intent();
            iSetting.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI selects this app's own details page rather than the general
            // settings list.
            iSetting.setData(Uri.parse("package:" + getPackageName()));

            showAppSettingIntent = true;
            startActivityForResult(iSetting, APP_SETTING);
        }
    }

    /**
     * Runs after the user returns from the settings page, with the type saved in
     * CUR_PERMISSIONS_TYPE. Granted permissions are reported to the native side. A still-denied
     * storage or phone-state permission re-runs its check, which may ask again or show a popup. A
     * still-denied account permission does nothing.
     */
    public void goBackMainActivity(int permission) {

        // 외부 저장 권한설정 했다면
        if(permission == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {

            if (isExternalStoragePermissionAllowed() == true) {
                if(initializedUnityAds == false) {
                    initUnityAds();
                }
                setExternalStorageStatePermission();
            } else {
                checkExternalStoragePermission();
            }
            // 계정 권한설성 했다면
        } else if(permission == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS) {
            if(isAccountsPermissionAllowed() == true) {
                if(initializedAddPopcorn == false) {
                    initIgawAddPopcorn();
                }
                if(initializedUnityAds == false) {
                    initUnityAds();
                }
                // After an account grant, the storage state message is sent as well.
                setGetAccountStatePermission();
                setExternalStorageStatePermission();
            }
            // 전화상태 권한 설정 했다면
        } else if(permission == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            if(isReadPhoneStatePermissionAllowed() == true) {
                setReadPhoneStatePermission();
            } else {
                checkReadPhoneStatePermission();
            }
        }
    }

    /**
     * Needs mGoogleApiClient from initGoogleAuth. The chosen account comes back in
     * onActivityResult under RC_SIGN_IN.
     */
    public void googleSignIn() {
        Log.d(TAG, "signIn");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void initFacebook() {
        // Must run before facebookSignIn and before any Facebook result reaches onActivityResult,
        // which both use this manager.
        mCallbackManager = CallbackManager.Factory.create();
    }

    public void initIgawAddPopcorn() {
        initializedAddPopcorn = true;
    }

    /**
     * 초기화 매소드 입니다.
     */
    public void initProcess() {
        // The static guard keeps SDK registration from repeating when several permission paths
        // reach here.
        if(initialized == true) { return; }

        initialized = true;

        // The same device id is used as the user id for Glink and for in-app purchase registration
        // below.
        String user_id = Util.getDeviceId(this);

        Glink.syncGameUserId(this, user_id);

        // 유니티 광고 초기화
        UnityAds.setListener(unityAdsListener);
        UnityAds.setDebugMode(false);
        boolean isTestMode = false;
        // Test mode is off. The readiness check that follows sees only the state right after
        // initialize is called; isUnityAdsAvailable can check again later.
        UnityAds.initialize(this, getResources().getString(R.string.unityads_id), unityAdsListener, isTestMode);

        if (UnityAds.isReady()) {
            // These messages carry no parameters, while isUnityAdsAvailable sends the same names
            // with a "param" field.
            AndroidNDKHelper.SendMessageWithParameters("setUnityAdsAvailable", null);
        } else {
            AndroidNDKHelper.SendMessageWithParameters("setUnityAdsUnavailable", null);
        }

        // igaworks
        IgawCommon.startApplication(this);
        // The purchase library is given an app id from an integer resource, a market id string and
        // the device user id.
        InAppPurchases.InAppPurchase.registerAppId(getResources().getInteger(R.integer.toast_iap_gg));
        InAppPurchases.InAppPurchase.registerMarketId(getResources().getString(R.string.market));
        InAppPurchases.InAppPurchase.registerUserId(user_id);

        // Processes the deep-link extra of the launch intent the same way onNewIntent handles
        // later intents.
        onNewIntent(getIntent());

        IgawLiveOps.requestPopupResource(this, new LiveOpsPopupResourceEventListener() {
            @Override
            public void onReceiveResource(boolean resourceExist) {
                // The native side hears nothing when no popup resource exists. Otherwise it
                // receives setNoticeExist with {"liveops":"exist"}.
                if (!resourceExist) return;

                JSONObject param = new JSONObject();
                try {
                    param.put("liveops", "exist");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                AndroidNDKHelper.SendMessageWithParameters("setNoticeExist", param);
            }
        });

        IgawLiveOps.setLiveOpsPopupEventListener(new LiveOpsPopupEventListener() {
            @Override
            public void onCancelPopupBtnClick() {}

            @Override
            public void onPopupClick() {}
        });

        // When the offer wall page closes, the native side receives adPopcornClosed with
        // {"adpopcorn":"completed"}.
        IgawAdpopcorn.setEventListener(this, new IAdPOPcornEventListener() {
            @Override
            public void OnClosedOfferWallPage() {
                JSONObject param = new JSONObject();
                try {
                    param.put("adpopcorn", "completed");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                AndroidNDKHelper.SendMessageWithParameters("adPopcornClosed", param);
            }
        });
    }

    public void initUnityAds() {
        initializedUnityAds = true;
    }

    /**
     * Runtime permissions start at API 23, so below that the permission counts as granted and the
     * method returns true.
     */
    public boolean isAccountsPermissionAllowed() {
        boolean ret = true;

        if (Build.VERSION.SDK_INT >= 23) {
            ret = (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) ;
        }

        return ret;
    }

    /**
     * True only when storage, phone state and accounts are all granted, or always below API 23.
     */
    public boolean isAllPermissionAllowed() {

        boolean ret = true;

        if (Build.VERSION.SDK_INT >= 23) {
            ret = ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)) ;
        }

        return ret;
    }

    public boolean isExternalStoragePermissionAllowed() {

        boolean ret = true;

        if (Build.VERSION.SDK_INT >= 23) {
            ret = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ;
        }

        return ret;
    }

    public boolean isReadPhoneStatePermissionAllowed() {

        boolean ret = true;

        if (Build.VERSION.SDK_INT >= 23) {
            ret = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) ;
        }

        return ret;
    }

    /**
     * Returns nothing. The answer goes out as setUnityAdsAvailable with {"param":"true"} or
     * setUnityAdsUnavailable with {"param":"false"}.
     */
    public void isUnityAdsAvailable() {
        if(UnityAds.isReady()) {
            JSONObject param = new JSONObject();
            try {
                param.put("param", "true");
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            AndroidNDKHelper.SendMessageWithParameters("setUnityAdsAvailable", param);
        } else {
            JSONObject param = new JSONObject();
            try {
                param.put("param", "false");
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            AndroidNDKHelper.SendMessageWithParameters("setUnityAdsUnavailable", param);
        }
    }

    /**
     * Starts the Google game login only when isSignedIn reports no signed-in player.
     */
    public void loginCheck() {
        if(isSignedIn() == false) {
            googleLogin();
        }
    }

    /**
     * 권한 설정 이후 재실행 되는 코드입니다
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the settings page clears the open flag first, so checks made inside
        // goBackMainActivity are not skipped by checkReadPhoneStatePermission.
        if(requestCode == APP_SETTING) {
            showAppSettingIntent = false;

            goBackMainActivity(CUR_PERMISSIONS_TYPE);

        }
        else if (requestCode == RC_SIGN_IN) {
            // handleSignInResult ignores a null result, so no user id is sent in that case.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        else {
            // Every other request code goes to the Facebook callback manager, including codes from
            // any other startActivityForResult caller.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);  //Facebook connect result
        }
    }

    /**
     * 메인 액티비티의 백 버튼 입력은 무시합니다.
     *
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // Besides the log entry, the player sees a short toast; no user id is sent.
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        // Reconnects at once when the connection is suspended.
        mGoogleApiClient.connect();
    }

    /**
     *   Standart Activity life cycle
     *   액티비티 생명주기 기본 매소드 입니다.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These two static calls receive the activity before super.onCreate runs.
        CLAbLcOmqlSysPvIioetYSMSZnqViXcW.XxRZUsjbXfYJVxVnDRqRPDk(this);
        iecxDKs.SGaQmkfLxcuF(this);
        super.onCreate(savedInstanceState);

        IgawCommon.registerReferrer(this);

        // Hide both the navigation bar and the status bar.
        int Flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN ; // hide status bar

        getWindow().getDecorView().setSystemUiVisibility(Flags);

        // 화면이 꺼지지 않도록 한다.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Firebase is initialized before the messaging and analytics instances below are
        // requested.
        FirebaseApp.initializeApp(this);

        // Firebase cloud push
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.default_notification_channel_name)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                String msg = "FCM channel ok";
                if (!task.isSuccessful()) {
                    msg = "FCM channel fail";
                }
                Log.d(TAG, msg);
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        NDKHandler.init(this);

        // Must come before onStart, which calls connect on the client built here.
        initGoogleAuth();

        // 페이스북 관련 초기화
        initFacebook();

        // Created on the main thread in onCreate. It is static so that the static facebookSignIn
        // callbacks can reach it, which means facebookSignIn must not run before onCreate.
        staticHandler = new Handler() {
            public void handleMessage(Message msg) {
                if(msg.what == HANDLER_SEND_USERID) {
                    // The id is read from the current access token, not from the Graph response.
                    sendUserId(getFacebookUserID());
                } else if(msg.what == HANDLER_SEND_NOID) {
                    sendUserId("NO");
                }
            }
        };

        // Glink 관련 초기화
        Glink.init(this, getResources().getString(R.string.naver_client_id), getResources().getString(R.string.naver_client_sec), getResources().getInteger(R.integer.naver_cafe_id));
        Glink.setUseVideoRecord(this, true);
        Glink.setUseScreenshot(this, true);

        Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener() {
            @Override
            public void onSdkStarted() {
                // SDK가 실행된 경우
            }
        });

        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
            @Override
            public void onSdkStopped() {
                // SDK가 종료된 경우
            }
        });

        Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {
            @Override
            public void onClickAppSchemeBanner(String schemeInfo) {
                // 메인 화면 하단의 ExtraApp 배너를 클릭한 경우
            }
        });

        // Networking listener start
        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
            @Override
            public void onJoined() {
                // 가입한 경우
            }
        });

        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
            @Override
            public void onPostedArticle(int articleId, int boardId, int responseCode) {
                // 게시글을 등록 또는 수정한 경우
            }
        });

        Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
            @Override
            public void onPostedComment(int responseCode) {
                // 댓글을 등록 또는 수정한 경우
            }
        });

        Glink.setOnVotedListener(new Glink.OnVotedListener() {
            @Override
            public void onVoted(int responseCode) {
                // 좋아요 또는 싫어요를 선택한 경우
            }
        });
        // Networking listener end

        // Widget clicklistener start
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                // The PNG is written into the app files directory. The path passed on is a file
                // URI, or null if writing failed.
                String path = screenshot(MainActivity.this);
                Glink.startImageWrite(MainActivity.this, path);
            }

        });

        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String path) {
                // The finished recording path is passed straight to the video post screen.
                Glink.startVideoWrite(MainActivity.this, path);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        String deeplink = null;
        super.onNewIntent(intent);
        // The extra is parsed only to validate it, and the parsed object is discarded. A missing
        // extra (null) or invalid JSON is recorded as a non-fatal exception in Crashlytics.
        deeplink = intent.getStringExtra("com.igaworks.liveops.deepLink");
        try {
            new JSONObject(deeplink);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends the purchase and analytics session, then notifies the native side through an
        // onPause message.
        IgawCommon.endSession();
        JSONObject param = new JSONObject();
        try {
            param.put("", "");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        AndroidNDKHelper.SendMessageWithParameters("onPause", param);
    }

    /** 권한 승인 유무에 따라 재실행되는 코드입니다.
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Each handled case clears requestPermissionNormal first, so new requests can go through.
        // A denial re-runs the matching check, and because the one-shot flag is already set, the
        // second round shows a popup instead of asking again. Example:
        // checkExternalStoragePermission asks and sets firstPermissionRequest; the user denies;
        // checkExternalStoragePermission runs again and sends one of the storage popups.
        switch (requestCode) {
            // 외부 저장 권한 승인
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                requestPermissionNormal = false;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The storage grant is reported here and again inside the block below. If
                    // accounts are already granted, the account state is reported too.
                    setExternalStorageStatePermission();

                    if(isExternalStoragePermissionAllowed() == true) {
                        if(initializedUnityAds == false) {
                            initUnityAds();
                        }
                        setExternalStorageStatePermission();
                    }

                    if(isAccountsPermissionAllowed() == true) {
                        if(initializedAddPopcorn == false) {
                            initIgawAddPopcorn();
                        }
                        if(initializedUnityAds == false) {
                            initUnityAds();
                        }
                        setGetAccountStatePermission();
                        setExternalStorageStatePermission();
                    }

                } else {
                    checkExternalStoragePermission();
                }
                return;

            // 계정 권한 승인
            case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS:
                requestPermissionNormal = false;
                // An empty grantResults array, which can happen when the request is interrupted,
                // counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setGetAccountStatePermission();

                    if(isAccountsPermissionAllowed() == true) {
                        if(initializedAddPopcorn == false) {
                            initIgawAddPopcorn();
                        }
                        if(initializedUnityAds == false) {
                            initUnityAds();
                        }
                        setGetAccountStatePermission();
                        setExternalStorageStatePermission();
                    }

                } else {
                    checkGetAccountsPermission();
                }
                return;
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                requestPermissionNormal = false;
                // A grant reaches setReadPhoneStatePermission, which runs initProcess the first
                // time. This is the last case, so no return is needed.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  // 승인
                    setReadPhoneStatePermission();
                } else {
                    checkReadPhoneStatePermission();
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the session and resumes the live-ops popups, then notifies the native side with
        // onResume.
        IgawCommon.startSession(this);
        IgawLiveOps.resume(this);
        JSONObject param = new JSONObject();
        try {
            param.put("", "");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        AndroidNDKHelper.SendMessageWithParameters("onResume", param);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with disconnect in onStop, so the Google client is connected only while the
        // activity is visible.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Each popup method only forwards its message name with no parameters; what is shown is
     * decided on the native side.
     */
    public void popupPermissionAlarm() {
        AndroidNDKHelper.SendMessageWithParameters("popupPermissionAlarm", null);
    }

    public void popupPermissionAlarm_Account() {
        AndroidNDKHelper.SendMessageWithParameters("popupPermissionAlarm_Account", null);
    }

    public void popupPermissionAlarm_Storage() {
        AndroidNDKHelper.SendMessageWithParameters("popupPermissionAlarm_Storage", null);
    }


    public void popupPermissionSettingAlarm() {
        AndroidNDKHelper.SendMessageWithParameters("popupPermissionSettingAlarm", null);
    }

    public void popupPermissionSettingAlarm_Account() {
        AndroidNDKHelper.SendMessageWithParameters("popupPermissionSettingAlarm_Account", null);
    }

    public void popupPermissionSettingAlarm_Storage() {
        AndroidNDKHelper.SendMessageWithParameters("popupPermissionSettingAlarm_Storage", null);
    }

    /**
     * Entry point for the native side. The same request codes pick the storage, account or
     * phone-state path, and any other code does nothing.
     */
    public void requestPermissionByType(int requestPermissionCode) {

        if(requestPermissionCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {    // 시작 권한 확인(unityads)
            requestPermissionForUnityAds();
        } else if(requestPermissionCode == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS) {
            requestPermissionForAddPopcorn();
        } else if(requestPermissionCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            requestPermissionForReadPhoneState();
        }
    }

    /**
     * The first time, the account permission goes through checkGetAccountsPermission. After that
     * it goes through requestPermissions, which asks directly regardless of rationale. Storage is
     * checked afterwards in every case.
     */
    public void requestPermissionForAddPopcorn() {

            if(getAccountPermissionRequest == false) {
                checkGetAccountsPermission();
            } else {
                requestPermissions(MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
            }

        checkExternalStoragePermission();
    }

    /**
     * If the permission is already granted it is reported. If it has never been asked for, the
     * check asks. Otherwise the dialog is requested directly through requestPermissions.
     */
    public void requestPermissionForReadPhoneState() {
        if(isReadPhoneStatePermissionAllowed() == true) {
            setReadPhoneStatePermission();
        } else if(readPhoneStatePermissionRequest == false) {
            checkReadPhoneStatePermission();
        } else {
            requestPermissions(MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * The first time, storage goes through checkExternalStoragePermission, which asks and sets
     * firstPermissionRequest. After that it goes through requestPermissions directly.
     */
    public void requestPermissionForUnityAds() {
        if(firstPermissionRequest == false) {
            checkExternalStoragePermission();
        } else {
            requestPermissions(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Allows one pending dialog at a time. The flag is set before asking and cleared in
     * onRequestPermissionsResult.
     */
    public void requestPermissions(int permission) {

        if(requestPermissionNormal == true) { return; }

        requestPermissionNormal = true;

        if(permission == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {    // 시작 권한 확인(unityads)
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else if(permission == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
        } else if(permission == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     *   게임 재시작 매소드 입니다.
     */
    public void restartActivity() {
        MainActivity mainActivity = (MainActivity) getContext();

        // Builds a new task for the app's launcher activity, starts it, and then ends the process.
        // Static fields such as initialized and the permission flags are therefore gone when the
        // app starts again.
        Intent launchIntent = mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.getPackageName());
        Intent mainIntent = Intent.makeRestartActivityTask(launchIntent.getComponent());
        mainActivity.startActivity(mainIntent);
        System.exit(0);
    }

    /**
     * Captures the root view through its drawing cache and saves it as a PNG named "screenshot"
     * plus the current time in milliseconds. The quality value 100 has no effect for PNG, which is
     * lossless. The method returns a file: URI, or null if file creation or writing throws.
     */
    public String screenshot(Activity act) {
        // 뷰생성
        View v = act.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();

        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = v.getDrawingCache(true);
        String filename = "screenshot" + System.currentTimeMillis() + ".png";
        String uri = null;
        try {
            File file = new File(act.getFilesDir(), filename);
            file.createNewFile();
            uri = file.toURI().toString();
            OutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Turns the drawing cache off again, so the view stops keeping a cached bitmap after the
        // capture.
        v.setDrawingCacheEnabled(false);
        return uri;
    }

    /**
     * Sends setLoginUserId with {"user_id": id}. Ids are "F", "G" or "A" plus the provider id, or
     * "NO" on failure.
     */
    public void sendUserId(String userid) {
        Log.d(TAG, "sendUserId:user_id=" + userid);
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", userid);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        AndroidNDKHelper.SendMessageWithParameters("setLoginUserId", param);
    }

    public void setExternalStorageStatePermission() {
        AndroidNDKHelper.SendMessageWithParameters("setExternalStorageStatePermission", null);
    }

    /**
     * Needs onCreate to have run, since that is where mFirebaseAnalytics is assigned.
     */
    public void setFirebasSetUserId(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }

    public void setGetAccountStatePermission() {
        AndroidNDKHelper.SendMessageWithParameters("setGetAccountStatePermission", null);
    }

    public void setReadPhoneStatePermission() {
        // The first report of the phone-state grant triggers the one-time SDK setup before the
        // native side is told.
        if(initialized == false) {
            initProcess();
        }

        AndroidNDKHelper.SendMessageWithParameters("setReadPhoneStatePermission", null);
    }

    /**
     * Plays the "rewardedVideo" placement when it is ready. Otherwise it answers at once with
     * videoCompleted and {"reward":"NO"}, the same message a skipped video produces.
     */
    public void showUnityAds() {

        if (UnityAds.isReady()) {
            UnityAds.show(this, "rewardedVideo");
        } else {
            // 현재 동영상 광고 일시적으로 불가능 상태입니다.
            JSONObject param = new JSONObject();
            try {
                param.put("reward", "NO");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            AndroidNDKHelper.SendMessageWithParameters("videoCompleted", param);
        }
    }

    /**
     * Starts the Google game login, then checks phone state. If it is granted, all three
     * permission states are reported or popped up. initProcess normally runs inside
     * checkPermissions_READ_PHONE_STATE already, so the guard below then finds initialized true.
     * If it is not granted, the native side is asked to show the phone-state popup.
     */
    public void startInitProcess() {
        googleLogin();
        if(isReadPhoneStatePermissionAllowed() == true) {
            // 전화 상태 권한이 허가 되었을 경우
            checkPermissions_READ_PHONE_STATE();
            checkPermissions_EXTERNAL_STORAGE();
            checkPermissions_ACCOUNTS();

            if(initialized == false) {
                initProcess();
            }
        } else {
            popupPermissionAlarm();
        }
    }

    /**
     * 유니티 광고 리스너 입니다.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // Only a COMPLETED finish earns {"reward":"YES"}. Skipped or errored videos send
            // {"reward":"NO"} under the same videoCompleted name.
            if (result == UnityAds.FinishState.COMPLETED) {
                JSONObject param = new JSONObject();
                try {
                    param.put("reward", "YES");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                AndroidNDKHelper.SendMessageWithParameters("videoCompleted", param);
            } else {
                JSONObject param = new JSONObject();
                try {
                    param.put("reward", "NO");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                AndroidNDKHelper.SendMessageWithParameters("videoCompleted", param);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }
}
