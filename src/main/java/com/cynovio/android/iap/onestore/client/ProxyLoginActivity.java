/*
 * Runs the real login screen in place of its caller and reports how it ended. onCreate starts the
 * Intent stored under the "loginIntent" extra, and onActivityResult turns the outcome into a
 * OneStoreResult. That result's code is sent as a local broadcast with
 * LOGIN_RESPONSE_INTENT_ACTION, so a receiver registered for that action gets it. The responseSent
 * flag lets onDestroy send a user-canceled code when no result was handled.
 */
package com.cynovio.android.iap.onestore.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.LocalBroadcastManager;
import com.cynovio.android.iap.onestore.client.api.OneStoreResult;

/**
 * 실제 로그인 Activity 실행을 프록시하여 결과값 전송
 */
public class ProxyLoginActivity extends Activity {
    /**
     * Package-private, so code in this package can match the action and read the code extra from
     * the broadcast.
     */
    static final String RESPONSE_CODE_KEY = "response_code_key";
    static final String LOGIN_RESPONSE_INTENT_ACTION = "proxy_one_store_login_activity_response_intent_action";

    private static final int REQUEST_CODE = 100;

    // 결과값을 이미 보냈는지 여부
    private boolean responseSent = false;

    private void sendResult(@NonNull OneStoreResult result) {
        Intent intent = new Intent(LOGIN_RESPONSE_INTENT_ACTION);
        intent.putExtra(RESPONSE_CODE_KEY, result.getCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            OneStoreResult result;

            // A canceled result is mapped directly to user-canceled without reading data; any
            // other result code is decoded from the returned Intent by OneStoreResultParser.
            if (resultCode == RESULT_CANCELED) {
                result = OneStoreResult.RESULT_USER_CANCELED;
            } else {
                result = OneStoreResultParser.parseResult(data);

                try {
                    // Blocks the calling thread for 500 ms before broadcasting; if interrupted,
                    // the stack trace is printed and the broadcast still goes out.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            sendResult(result);
        }

        // Set even when the request code does not match, so onDestroy will not send a fallback
        // cancel after this method has run.
        responseSent = true;
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The starting Intent must carry the real login Intent as a Parcelable under the key
        // "loginIntent".
        Intent loginIntent = getIntent().getParcelableExtra("loginIntent");
        startActivityForResult(loginIntent, REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // if OnActivityResult in Activity is not execute, send RESULT_USER_CANCELED OneStoreResultCode.
        if (!responseSent) {
            // Covers the case where the activity is destroyed before any result arrives, so the
            // listener still gets a code.
            sendResult(OneStoreResult.RESULT_USER_CANCELED);
        }
    }
}
