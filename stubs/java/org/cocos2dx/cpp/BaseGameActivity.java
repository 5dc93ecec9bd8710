// Stand-in for the Cocos2d-x activity base with the Play Games helper (Cocos2dxActivity plus
// BaseGameUtils' BaseGameActivity): keeps the running activity for getContext() and creates the
// GameHelper on first use. Plain: the native engine and Play Games are not part of this build.
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class BaseGameActivity extends Activity {
    private static Activity sContext;

    protected GameHelper mHelper;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this);
        }
        return mHelper;
    }

    protected boolean isSignedIn() {
        return getGameHelper().isSignedIn();
    }
}
