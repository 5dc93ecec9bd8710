package com.cynovio.android.push.notification.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cynovio.android.push.PushLog;
import com.cynovio.android.util.TextUtil;

import java.security.SecureRandom;
import java.util.List;

/**
 * 알림 메시지 처리 관련 유틸리티 입니다.
 */
public final class NotificationUtils {
    private static final String TAG = "NotificationUtils";

    private NotificationUtils() {
    }

    /**
     * 0 이상의 임의의 정수를 생성합니다.
     *
     * @return 0 이상의 임의의 정수
     */
    public static int createNewId() {
        // 부호 비트를 제거하여 음수가 아닌 값 생성
        return new SecureRandom().nextInt() & Integer.MAX_VALUE;
    }

    /**
     * 알림 메시지 표시에 사용할 application의 아이콘 정보를 반환합니다. application의 아이콘은 Manifest.xml에서 application 정의 시 icon 정보가 꼭 등록되어 있어야
     * 합니다.
     *
     * @param context Context
     * @return application에 등록된 아이콘 리소스 id. 아이콘 정보가 없다면 0 이 반환 됩니다.
     */
    @DrawableRes
    public static int getApplicationIcon(@NonNull Context context) {
        // Any failure, including a package that cannot be found, is logged and falls through to
        // return 0. An icon id of 0 or less also yields 0.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.icon > 0) {
                return appInfo.icon;
            }
        } catch (Exception e) {
            PushLog.e(TAG, "getDefaultSmallIcon,fail to find icon(icon must be set in <application> of AndroidManifest.xml)!", e);
        }

        return 0;
    }

    /**
     * application에 등록된 이름을 반환합니다.
     *
     * @param context Context
     * @return application에 등록된 이름입니다.
     */
    @NonNull
    public static String getApplicationName(@NonNull Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 주어진 이름의 Resource ID를 반환합니다.
     *
     * @param context      Context
     * @param resourceName Resource 식별자. 디렉토리 구분자가 있을 경우 구분자 이후의 문자열만 추출 되며, 확장자가 있을 경우 확장자 이전의 문자열만 추출 됩니다.
     * @param defType      Resource 유형 값으로 "drawable", "layout" 등의 값입니다.
     * @return 주어진 이름의 Resource ID, 또는 Resource를 찾을 수 없을 경우 0.
     */
    public static int getResourceId(@NonNull Context context, @Nullable String resourceName, @NonNull String defType) {
        // Null or empty names return 0, the same value getIdentifier gives for an unknown
        // resource.
        if (TextUtils.isEmpty(resourceName)) {
            return 0;
        }

        // Example: with "/" as separator, "images/ic_push.png" becomes "ic_push.png" here, then
        // "ic_push" below. If the separator property is empty, path stripping is skipped.
        String fileSeperator = System.getProperty("file.separator");
        if (!TextUtil.isEmpty(fileSeperator)) {
            int nSep = resourceName.lastIndexOf(fileSeperator);
            if (nSep != -1) {
                // 디렉토리 구분자 이후의 문자열만 사용.
                resourceName = resourceName.substring(nSep + 1);
            }
        }

        // Only the text after the last dot is cut, so "a.b.png" becomes "a.b".
        int extSep = resourceName.lastIndexOf(".");
        if (extSep >= 0) {
            // 확장자 구분자 이전의 문자열만 사용.
            resourceName = resourceName.substring(0, extSep);
        }

        return context.getResources().getIdentifier(resourceName, defType, context.getPackageName());
    }

    /**
     * 주어진 URL을 처리할 수 있는 Broadcast 수신자에게 전송하거나, 없을 경우 Activity를 실행합니다.
     *
     * @param context Context
     * @param url     URL
     * @return 실행 성공 시 true, 실패 시 false
     */
    public static boolean openURL(@NonNull Context context, @Nullable String url) {
        // An empty or null URL returns false without sending or starting anything.
        if (TextUtil.isEmpty(url)) {
            return false;
        }

        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            PushLog.e(TAG, "Context has no PackageManager.");
            return false;
        }

        //주어진 URL을 구분하기 위한 정보를 생성합니다.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // NEW_TASK is required because the context may not be an activity, such as the application
        // context used by the notification handlers.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        // The same VIEW intent is first matched against this app's broadcast receivers. An
        // activity is started only when none of them matches.
        List<ResolveInfo> lists = manager.queryBroadcastReceivers(new Intent(intent).setPackage(context.getPackageName()), 0);


        if (lists.size() > 0) {
            //현재 패키지명과 URL에 대한 정보를 이용해서 Broadcast로 전송합니다.
            for (ResolveInfo info : lists) {
                ActivityInfo activityInfo = info.activityInfo;

                try {
                    // setClass makes each broadcast explicit, one per matching receiver. A
                    // receiver whose class this app's class loader cannot load is skipped.
                    context.sendBroadcast(intent.setClass(context, Class.forName(activityInfo.name)).setData(Uri.parse(url)));
                } catch (ClassNotFoundException e) {
                    continue;
                }
            }
        } else {
            // 수신자가 없는 경우, startActivity를 통해 실행합니다.
            // 웹페이지나 전화, 메일 등 URI에 따라서 실행을 담당하는 컴포넌트를 호출합니다.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed activity handles the URL.
                return false;
            }
        }

        // True means broadcasts were sent or an activity was started, whether or not any
        // receiver acted on it.
        return true;
    }

    /**
     * 알림 우선순위 값에 대응하는 알림 채널의 importance 값을 반환한다.
     *
     * @param priority 알림 우선순위 값
     * @return Api 26+ : {@link NotificationManager#IMPORTANCE_MIN}, {@link NotificationManager#IMPORTANCE_LOW},
     * {@link NotificationManager#IMPORTANCE_DEFAULT}, {@link NotificationManager#IMPORTANCE_HIGH}, or
     * {@link NotificationManager#IMPORTANCE_MAX}
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static int getNotificationImportance(int priority) {
        // Maps notification priority values -2..2 to channel importance. 1 (PRIORITY_HIGH) and any
        // out-of-range value fall to IMPORTANCE_HIGH.
        switch (priority) {
            case Notification.PRIORITY_MIN:
                return NotificationManager.IMPORTANCE_MIN;
            case Notification.PRIORITY_LOW:
                return NotificationManager.IMPORTANCE_LOW;
            case Notification.PRIORITY_DEFAULT:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case Notification.PRIORITY_MAX:
                return NotificationManager.IMPORTANCE_MAX;
            default:
                return NotificationManager.IMPORTANCE_HIGH;
        }
    }
}
