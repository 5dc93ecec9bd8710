// Stand-in for EasyNDK's AndroidNDKHelper, the bridge between the Cocos2d-x native game and Java.
// Working: native calls (receiveFromNative) run receiver.<name>(JSONObject) on the main looper;
// messages to native are kept in sentMessages and handed to the listener (the native side here).
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidNDKHelper {
    public interface NativeListener {
        void onMessage(String name, JSONObject params);
    }

    public static final List<JSONObject> sentMessages = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static NativeListener listener;

    private static Object receiver;
    private static Handler handler;

    public static void SetNDKReciever(Object receiver) {
        AndroidNDKHelper.receiver = receiver;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void SendMessageWithParameters(String name, JSONObject params) {
        JSONObject message = new JSONObject();
        try {
            message.put("calling_method_name", name);
            message.put("calling_method_params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sentMessages.add(message);
        if (listener != null) {
            listener.onMessage(name, params);
        }
    }

    public static void receiveFromNative(final String name, final JSONObject params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    receiver.getClass().getMethod(name, JSONObject.class).invoke(receiver, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
