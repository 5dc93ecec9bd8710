/*
 * Decides whether an event is dropped under the console settings: true drops it, false keeps it.
 */
package com.nhncorp.nelo2.android;

public class LogFilter {

    private static final String TAG = LogFilter.class.getName();

    // 설정에서 허용된 로그면 false, 걸러야 할 로그면 true 반환
    static boolean logFilter(NeloEvent nEvent) {
        boolean ret = true;

        if (nEvent.getData().get("logType").toString().equals("SessionID")) {
            ret = false;
        } else {
            // Events carrying DmpData are crashes and obey mCrashStatus; all others obey
            // mLogStatus. A logType of "SessionID" is kept whatever the settings say.
            if (nEvent.getData().get("DmpData") == null) {
                if (SettingObject.mLogStatus) {
                    ret = false;
                }
            } else {
                if (SettingObject.mCrashStatus) {
                    ret = false;
                }
            }
        }

        return ret;
    }

}
