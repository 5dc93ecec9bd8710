// Stand-in for the Facebook SDK's LoginManager. Plain: the login screen is started for a result as
// usual, and whatever comes back ends the login as cancelled, since no one signs in here, unless
// test code, playing Facebook's part, has set loginResult; its token then becomes the current one.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static LoginResult loginResult;

    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManager.Impl.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (loginResult != null) {
                    AccessToken.currentAccessToken = loginResult.getAccessToken();
                    callback.onSuccess(loginResult);
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    private LoginManager() {
    }
}
