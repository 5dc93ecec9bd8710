// Stand-in for IGAWorks LiveOps (notices and push tokens). Plain: there is no notice unless test
// code, playing LiveOps' part, sets noticeExists, so a resource request answers that none was
// received and no popup is shown. Keeps what it is given.
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;

import com.igaworks.liveops.livepopup.LiveOpsDeepLinkEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

public final class IgawLiveOps {
    public static boolean initialized;
    public static boolean noticeExists;
    public static String fcmToken;
    public static String popUpSpaceKey;
    public static LiveOpsPopupEventListener popupEventListener;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void requestPopupResource(Context context, LiveOpsPopupResourceEventListener listener) {
        listener.onReceiveResource(noticeExists);
    }

    public static void setLiveOpsPopupEventListener(LiveOpsPopupEventListener listener) {
        popupEventListener = listener;
    }

    public static void showPopUp(Activity activity, String spaceKey, LiveOpsDeepLinkEventListener listener) {
        popUpSpaceKey = spaceKey;
    }

    public static void resume(Activity activity) {
    }

    public static void registerFCMToken(Context context, String token) {
        fcmToken = token;
    }

    private IgawLiveOps() {
    }
}
