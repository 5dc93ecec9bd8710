package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.games.Games;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.milevo.mobill.api.core.IAPActivity;
import com.milevo.mobill.api.google.service.IabHelper;
import com.milevo.mobill.server.PurchaseServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The native game's side in tests: it calls NDKHandler and reads what the app sends back. With the steps of Android, the user and the purchase server that several tests take. */
public final class NativeSide {

    public static final String DEVICE_ID = "5f3c9a1e2b7d4c60";

    private NativeSide() {
    }

    /** What installing the app on a device gives: its normal permissions and a device id. */
    public static void install() {
        grant(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        AndroidNDKHelper.sentMessages.clear();
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Starts the activity as at a process's first start, with its static flags false (but the URL
     * handler factory, which a JVM takes only once), then clears the messages its start sent.
     */
    public static <T extends Activity> T start(Class<T> activity) {
        for (Field flag : activity.getDeclaredFields()) {
            if (flag.getType() == boolean.class && Modifier.isStatic(flag.getModifiers())
                    && !Modifier.isFinal(flag.getModifiers()) && !flag.getName().equals("calledSetURLStreamHandlerFactory")) {
                ReflectionHelpers.setStaticField(flag, false);
            }
        }
        T started = Robolectric.buildActivity(activity).setup().get();
        AndroidNDKHelper.sentMessages.clear();
        return started;
    }

    public static void call(String name, JSONObject params) {
        AndroidNDKHelper.receiveFromNative(name, params);
        idle();
    }

    /** The native call requestPermissions for the permission type. */
    public static void ask(int type) throws JSONException {
        call("requestPermissions", new JSONObject().put("type", type));
    }

    /** Makes the native call and returns the status it ended the process with through System.exit, or -1. */
    public static int exitStatus(String name) {
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call(name, null);
        } finally {
            System.setSecurityManager(before);
        }
        return exit[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** The user answers the permission dialog on screen; returns what native was then sent. */
    public static List<String> answer(Activity activity, int result) {
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        AndroidNDKHelper.sentMessages.clear();
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
                new Intent(dialog).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        return names();
    }

    /** The user comes back from the screen the app started for a result. */
    public static void back(Activity activity) {
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        AndroidNDKHelper.sentMessages.clear();
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        idle();
    }

    /** Android launches the purchase screen that the activity started. */
    public static ActivityController<IAPActivity> launchPurchase(Activity activity) {
        return Robolectric.buildActivity(IAPActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** Runs a paid purchase until its signature goes to the server, and ends the app before the server answers. */
    public static void dieAfterSignature(ActivityController<IAPActivity> iap) throws InterruptedException {
        for (int i = 0; i < 1000 && IabHelper.ownedPurchases.isEmpty(); i++) { // one task at a time, up to the store's answer
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shadowOf(Looper.getMainLooper()).runOneTask(); // the answer: its signature goes to the server
        iap.destroy();
        await(iap.get()::isFinishing);
    }

    /** Native asks for Google sign-in twice: the user comes back signed out, then signed in. */
    public static void signInWithGoogle(Activity activity) {
        call("loginGoogle", null);
        back(activity);
        assertEquals("NO", params("setLoginUserId").optString("user_id"));

        GoogleSignInApi.signedInAccount = new GoogleSignInAccount() {
            @Override
            public String getId() {
                return "1084";
            }
        };
        call("loginGoogle", null);
        back(activity);
        GoogleSignInApi.signedInAccount = null;
        assertEquals("G1084", params("setLoginUserId").optString("user_id"));
    }

    /** Native asks for Facebook login twice: the user comes back without a login, then logged in before the profile has loaded. */
    public static void signInWithFacebook(Activity activity) {
        call("loginFacebook", null);
        back(activity);
        assertEquals("NO", params("setLoginUserId").optString("user_id"));

        LoginManager.loginResult = new LoginResult() {
            @Override
            public AccessToken getAccessToken() {
                return new AccessToken() {
                    @Override
                    public String getUserId() {
                        return "7731";
                    }
                };
            }
        };
        call("loginFacebook", null);
        back(activity);
        LoginManager.loginResult = null;
        AccessToken.currentAccessToken = null;
        assertEquals("F7731", params("setLoginUserId").optString("user_id"));
    }

    /** Native reports one purchase to IGAWorks commerce: one item of the product, bought by mobile payment. */
    public static void sendCommerceInfo() throws JSONException {
        call("sendIgawCommerceInfo", new JSONObject("{\"order_id\":\"o-1\",\"product_id\":\"p-1\",\"currency\":\"KRW\","
                + "\"price\":1100.5,\"category\":\"gem\",\"product_name\":\"Gems\"}"));
        IgawCommerceProductModel product = IgawAdbrix.purchaseProduct;
        assertEquals("o-1", IgawAdbrix.purchaseOrderId);
        assertEquals(Arrays.asList("p-1", "Gems", 1100.5, 0.0, 1, "KRW", "gem"), Arrays.asList(product.productId,
                product.productName, product.price, product.discount, product.quantity, product.currency.code,
                product.category.category));
        assertEquals(IgawCommerce.IgawPaymentMethod.MobilePayment, IgawAdbrix.purchasePaymentMethod);
    }

    /** Native sends adbrix's first-time experience, retention and sub-retention events. */
    public static void sendAdbrixEvents() throws JSONException {
        IgawAdbrix.events.clear();
        call("igawFirstTimeExperience", new JSONObject().put("Activities", "tutorial"));
        call("igawRetention", new JSONObject().put("Activities", "stage"));
        call("igawSubRetention", new JSONObject().put("Activities", "stage").put("SubActivities", "boss"));
        assertEquals(Arrays.asList("firstTimeExperience:tutorial", "retention:stage", "retention:stage:boss"), IgawAdbrix.events);
    }

    /** Native unlocks each stage achievement by name: each unlocks the id its string holds; the name in other case none. */
    public static void unlockEachAchievement(Activity activity) throws JSONException {
        Games.unlocked.clear();
        for (int stage : new int[] {50, 100, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000}) {
            call("unlockAchievement", new JSONObject().put("achievement", "stageUp_" + stage));
            int id = activity.getResources().getIdentifier("achievement_stageup_" + stage, "string", activity.getPackageName());
            assertEquals(activity.getString(id), Games.unlocked.remove(0));
        }
        call("unlockAchievement", new JSONObject().put("achievement", "stageup_50"));
        assertTrue(Games.unlocked.isEmpty());
    }

    /** Native sets a cohort of type 1, 2 and 0: COHORT_1, COHORT_2, and COHORT_3 for any other type. */
    public static void setEachCohort() throws JSONException {
        IgawAdbrix.cohorts.clear();
        call("igawCustomCohort", new JSONObject().put("CohortType", 1).put("Activities", "whale"));
        call("igawCustomCohort", new JSONObject().put("CohortType", 2).put("Activities", "dolphin"));
        call("igawCustomCohort", new JSONObject().put("CohortType", 0).put("Activities", "minnow"));
        assertEquals("{COHORT_1=whale, COHORT_2=dolphin, COHORT_3=minnow}", IgawAdbrix.cohorts.toString());
    }

    /** The names of the messages sent to native, in order; each message is read once. */
    public static List<String> names() {
        List<String> names = new ArrayList<>();
        for (JSONObject message : AndroidNDKHelper.sentMessages) {
            names.add(message.optString("calling_method_name"));
        }
        return names;
    }

    /** The params of the last message sent under that name, or null. */
    public static JSONObject params(String name) {
        JSONObject found = null;
        for (JSONObject message : AndroidNDKHelper.sentMessages) {
            if (name.equals(message.optString("calling_method_name"))) {
                found = message.optJSONObject("calling_method_params");
            }
        }
        return found;
    }

    /** The purchase server, running while the tests of a class run: use it as a @ClassRule. */
    public static final class Server extends ExternalResource {

        private PurchaseServer server;

        @Override
        protected void before() throws IOException {
            server = PurchaseServer.start();
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** The payment reserved last. */
        public PurchaseServer.Payment last() {
            List<PurchaseServer.Payment> payments = server.payments();
            return payments.get(payments.size() - 1);
        }
    }
}
