// Stand-in for Naver Glink, the in-game cafe (community) SDK. Plain: no cafe screen is shown; it
// keeps what it is given, including the listeners, so that a test can play the cafe's part.
package com.naver.glink.android.sdk;

import android.app.Activity;

/**
 * Every static method only copies its arguments into public static fields, ignores the Activity
 * and calls no listener, and a later call overwrites the earlier value. menuId reads -1 until
 * startMenu runs, and the other fields keep Java defaults (null, 0, false). Nothing resets them,
 * so values carry over between tests in one process.
 */
public final class Glink {
    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnClickAppSchemeBannerListener {
        void onClickAppSchemeBanner(String appScheme);
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int articleId);
    }

    public interface OnVotedListener {
        void onVoted(int articleId);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String filePath);
    }

    public static String clientId;
    public static String clientSecret;
    public static int cafeId;
    public static boolean useVideoRecord;
    public static boolean useScreenshot;
    public static int menuId = -1;
    public static String imageWritePath;
    public static String videoWritePath;
    public static String gameUserId;

    public static OnSdkStartedListener onSdkStartedListener;
    public static OnSdkStoppedListener onSdkStoppedListener;
    public static OnClickAppSchemeBannerListener onClickAppSchemeBannerListener;
    public static OnJoinedListener onJoinedListener;
    public static OnPostedArticleListener onPostedArticleListener;
    public static OnPostedCommentListener onPostedCommentListener;
    public static OnVotedListener onVotedListener;
    public static OnWidgetScreenshotClickListener onWidgetScreenshotClickListener;
    public static OnRecordFinishListener onRecordFinishListener;

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        Glink.clientId = clientId;
        Glink.clientSecret = clientSecret;
        Glink.cafeId = cafeId;
    }

    public static void setUseVideoRecord(Activity activity, boolean use) {
        useVideoRecord = use;
    }

    public static void setUseScreenshot(Activity activity, boolean use) {
        useScreenshot = use;
    }

    public static void startMenu(Activity activity, int menuId) {
        Glink.menuId = menuId;
    }

    public static void startImageWrite(Activity activity, String imagePath) {
        imageWritePath = imagePath;
    }

    public static void startVideoWrite(Activity activity, String videoPath) {
        videoWritePath = videoPath;
    }

    public static void syncGameUserId(Activity activity, String userId) {
        gameUserId = userId;
    }

    public static void setOnSdkStartedListener(OnSdkStartedListener listener) {
        onSdkStartedListener = listener;
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        onSdkStoppedListener = listener;
    }

    public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener listener) {
        onClickAppSchemeBannerListener = listener;
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        onJoinedListener = listener;
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        onPostedArticleListener = listener;
    }

    public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
        onPostedCommentListener = listener;
    }

    public static void setOnVotedListener(OnVotedListener listener) {
        onVotedListener = listener;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        onWidgetScreenshotClickListener = listener;
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        onRecordFinishListener = listener;
    }

    private Glink() {
    }
}
