package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The native game's side in tests: it calls NDKHandler and reads what the app sends back. */
public final class NativeSide {

    public static final String DEVICE_ID = "5f3c9a1e2b7d4c60";

    private NativeSide() {
    }

    /** What installing the app on a device gives: its normal permissions and a device id. */
    public static void install() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        AndroidNDKHelper.sentMessages.clear();
    }

    public static void call(String name, JSONObject params) {
        AndroidNDKHelper.receiveFromNative(name, params);
        idle();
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
}
