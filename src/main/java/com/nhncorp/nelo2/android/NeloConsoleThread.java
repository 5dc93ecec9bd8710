/*
 * Fetches the project's log settings over HTTP, copies them into the static SettingObject fields
 * and stores them in preferences. If the request fails or the reply can't be parsed, it reloads
 * the settings last stored in preferences instead. On every path it then sets mIsConsoleSetting
 * and calls startSendThread, which does nothing until that flag is true, so this thread gates all
 * sending. A non-null URL list also creates the network insight thread.
 */
package com.nhncorp.nelo2.android;

import android.text.TextUtils;

import com.nhncorp.nelo2.android.http.DefaultHttpGetRequest;
import com.nhncorp.nelo2.android.http.DefaultHttpResponse;
import com.nhncorp.nelo2.android.http.HttpClient;
import com.nhncorp.nelo2.android.http.HttpRequest;
import com.nhncorp.nelo2.android.util.DLog;
import com.nhncorp.nelo2.android.util.PreferenceUtil;
import com.pridalio.android.logncrash.ServerZone;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeloConsoleThread extends Thread {

	private final String TAG = NeloConsoleThread.class.getName();

	private final String mURL;

	private final static String API_VERSION = "console-api-version";
	private final static String NORMAL = "console-normal";
	private final static String CRASH = "console-crash";
	private final static String URLS = "console-urls";

	/**
	 * The project key comes from the "projectName" data field, so it must be stored before this
	 * constructor runs. The REAL zone selects the real base address and any other zone selects the
	 * alpha one.
	 */
	NeloConsoleThread() {

		String ALPHA_SETTING = "https://alpha-setting-logncrash.cloud.pridalio.com/v2/";
		String REAL_SETTING  = "https://setting-logncrash.cloud.pridalio.com/v2/";
		String projectKey = NeloHandle.getInstance().getDataFields("projectName");

		if(NeloLog.getServerZone().equals(ServerZone.REAL)) {
			mURL = REAL_SETTING + projectKey + "/logsconf";
		}
		else {
			mURL = ALPHA_SETTING + projectKey + "/logsconf";
		}

		DLog.i(TAG, "Console URL : " + mURL);

	}
	
	private void cancel() {
		this.interrupt();
	}
	
	/**
	 * A missing or malformed stored URL list leaves mPerformanceUrlList null.
	 */
	private void getLocalSetting() {
		
		SettingObject.mApiVersion = PreferenceUtil.getStringFromPreference(NeloHandle.getInstance().mContext, API_VERSION);
		SettingObject.mLogStatus = stringToBoolen(PreferenceUtil.getStringFromPreference(NeloHandle.getInstance().mContext, NORMAL));
		SettingObject.mCrashStatus = stringToBoolen(PreferenceUtil.getStringFromPreference(NeloHandle.getInstance().mContext, CRASH));
		
		try {
			SettingObject.mPerformanceUrlList = new JSONArray(PreferenceUtil.getStringFromPreference(NeloHandle.getInstance().mContext, URLS));
		} catch (Exception e) {
			SettingObject.mPerformanceUrlList = null;
		}
		
		// A missing stored API version means no fetch was ever saved. Both flags then default to
		// enabled; otherwise stringToBoolen would give false and LogFilter would drop every event.
		if (SettingObject.mApiVersion == null) {
			SettingObject.mLogStatus = true;
			SettingObject.mCrashStatus = true;
		}

		SettingObject.printDebug(TAG);
		
	}

	/**
	 * Only a case-insensitive "true" gives true. For example "TRUE" gives true, while "yes", empty
	 * or null give false.
	 */
	private boolean stringToBoolen(String status) {
		boolean ret = false;
		
		if (!TextUtils.isEmpty(status)) {
			if (status.equalsIgnoreCase("true") || status.equalsIgnoreCase("false")) {
				ret = Boolean.valueOf(status);
			}
		}
		
		return ret;
	}
	
	@Override
	public void run() {

		DLog.i(TAG, "NeloConsoleThread is run");
		
		// The body runs once: cancel at the end sets the interrupt flag, and this check breaks out
		// on the next pass.
		while (true) {

			if(Thread.currentThread().isInterrupted()) {
				break;
			}

			try {

				DLog.i(TAG, "DefaultHttpGetRequest : " + mURL);

				HttpRequest request = new DefaultHttpGetRequest(new URL(mURL));
				DefaultHttpResponse response = HttpClient.execute(request,DefaultHttpResponse.class);

				DLog.i(TAG, "------------------------------------------");
				DLog.i(TAG, "send URL : " + mURL);
				DLog.i(TAG, "response code : " + response.getCode());
				DLog.i(TAG, "response messgae : " + response.getMessage());
				DLog.i(TAG, "response body : " + response.getBody());
				DLog.i(TAG, "------------------------------------------");

				if (response.getCode() == HttpURLConnection.HTTP_OK) {

					try {

						JSONObject output = new JSONObject(response.getBody());

						// A missing key throws, and the catch below reloads the stored settings.
						// Fields assigned before the missing key keep their fetched values.
						SettingObject.mApiVersion = output.getJSONObject("result").getString("api-version");
						SettingObject.mLogStatus = output.getJSONObject("result").getJSONObject("log").getBoolean("enable");
						SettingObject.mCrashStatus = output.getJSONObject("result").getJSONObject("crash").getBoolean("enable");
						SettingObject.mNetworkInsightsStatus = output.getJSONObject("result").
								getJSONObject("networkinsights")
								.getBoolean("enable");

						// console setting value in to Preference
						PreferenceUtil.putStringToPreference(NeloHandle.getInstance().mContext, API_VERSION, SettingObject.mApiVersion);
						PreferenceUtil.putStringToPreference(NeloHandle.getInstance().mContext, NORMAL, String.valueOf(SettingObject.mLogStatus));

						// console setting
						PreferenceUtil.putStringToPreference(NeloHandle.getInstance().mContext, CRASH, String.valueOf(SettingObject.mCrashStatus));

						// urls
						try {
							// The "urls" value is a string that holds a JSON array. A parse
							// failure is only printed, and the earlier list stays in place.
							SettingObject.mPerformanceUrlList = new JSONArray(output.getJSONObject("result").getJSONObject("networkinsights").getString("urls"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (SettingObject.mPerformanceUrlList != null) {
							PreferenceUtil.putStringToPreference(NeloHandle.getInstance().mContext, URLS, SettingObject.mPerformanceUrlList.toString());
							// This only creates the thread; startNetworkInsightThread starts it
							// later, once a session exists.
							InternalNeloLog.getInstance().createNetworkInsightThread();
						}

						SettingObject.printDebug(TAG);
					} catch (Exception e) {
						DLog.i(TAG, "json parsing failed : " + e.getMessage());
						getLocalSetting();
					}
				}
				else {
					DLog.i(TAG, "settings api server conntion failed");

					// 로컬에 저장된 설정 사용
					getLocalSetting();
				}
				
				DLog.i(TAG, "NeloConsoleThread finish");

			} catch (IllegalAccessException | IOException | InstantiationException | JSONException e) {
				e.printStackTrace();
				getLocalSetting();

				DLog.i(TAG, "error : " +  e.getMessage());

			}
			// The flag must be set before startSendThread, which skips creating and starting the
			// sender while it is false.
			NeloHandle.getInstance().mIsConsoleSetting = true;

			InternalNeloLog.getInstance().startSendThread();
			cancel();
		}

	}

}
