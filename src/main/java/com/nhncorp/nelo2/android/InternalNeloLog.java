package com.nhncorp.nelo2.android;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.nhncorp.nelo2.android.util.AndroidUtil;
import com.nhncorp.nelo2.android.util.DLog;
import com.nhncorp.nelo2.android.util.NetworkUtil;
import com.nhncorp.nelo2.android.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that owns the log queue and the send, console and NetworkInsight threads. It also
 * writes the shared data fields during initialize.
 */
class InternalNeloLog {

	static final String TAG = "LOGNCRASH." + InternalNeloLog.class.getName();

	private CrashHandler mCrashHandler;
	private boolean mIsInitialize;

	private AtomicBoolean mNetworkInsightInitialize = new AtomicBoolean(false);

	private LogSendThread mLogSendThread;
	private LogQueue mLogQueue;

	private NetworkReceiver mNetworkReceiver;
	private NeloNetworkInsightThread mNeloNetworkInsightThread;

	private NeloConsoleThread mNeloConsoleThread;

	// 중복제거를 디폴트로 사용함
	private boolean mIsDeduplicate = true;

	private InternalNeloLog() {
		mLogQueue = new LogQueue();
	}

	/* LogQueue 객체(LogQueue = Queue + Sempahore)를 리턴하는 함수

	@param   없음
	@return  LogQueue 객체(LogQueue = Queue + Sempahore)
	*/
	public synchronized LogQueue getQueue() {
		return mLogQueue;
	}

	/* InternalNeLog 객체의 유일성을 위한 설정
	이를 활용하면 싱글턴 클래스를 작성할 수 있다
	synchronized를 사용하지 않아도 thread-safe하다
	 */
	private static class Singleton {
		// 이렇게 선언된 INSTANCE는 JVM에 의해 초기화를 보장한다
		private final static InternalNeloLog INSTANCE = new InternalNeloLog();
	}

	/* 싱글턴 객체 리턴하는 함수
	
	@param   없음
	@return  싱글턴 객체
	*/
	public static InternalNeloLog getInstance() {
		return Singleton.INSTANCE;
	}

	/* initialize를 했는지 안했는지 리턴하는 함수
	
	@param   없음
	@return  initialize의 유무(boolean)
	*/
	boolean isIsInitialize() {
		return mIsInitialize;
	}

	/* 큐의 락을 푸는 함수
	
	@param   없음
	@return  없음
	*/
	public synchronized void unlockSendThread() {

		// 잠긴락을 풀음
		NeloHandle.getInstance().mSendThreadLock = false;
		// 락이 풀렸으니 sendingthread를 실행함
		startSendThread();
	}

	/* Queue에서 큐를 꺼내고 전송하는 쓰레드를 시작하는 함수
	
	@param   없음
	@return  없음
	*/
	public synchronized void startSendThread() {

		DLog.i(TAG, "startSendThread : " + NeloHandle.getInstance().mIsConsoleSetting);

		// The send thread is built and started only after NeloConsoleThread has set
		// mIsConsoleSetting. That thread calls startSendThread itself when it finishes.
		if (!NeloHandle.getInstance().mIsConsoleSetting) {
			DLog.i(TAG, "!NeloHandle.getInstance().mIsConsoleSetting");
		} else {
			if (mLogSendThread == null) {
				if (mLogQueue == null) {
					mLogQueue = new LogQueue();
				}

				mLogSendThread = new LogSendThread(mLogQueue);
				mLogSendThread.setDeduplicate(mIsDeduplicate);
			}

			// 큐가 일시정지된 상태가 아니라면 쓰레드 초기 기동
			if (!(NeloHandle.getInstance().mIsStartSendThread || NeloHandle
					.getInstance().mSendThreadLock)) {
				mLogSendThread.start();

				NeloHandle.getInstance().mIsStartSendThread = true;
			}
		}
	}

	/* NetworkInsight 쓰레드 만드는 함수

	@param   없음
	@return  없음
	*/
	public synchronized void createNetworkInsightThread() {

		if (mNeloNetworkInsightThread == null) {
			mNeloNetworkInsightThread = new NeloNetworkInsightThread();
		}
	}

	/* NetworkInsight 쓰레드 시작하는 함수

	@param   없음
	@return  없음
	*/
	public synchronized void startNetworkInsightThread() {

		if (mNeloNetworkInsightThread != null) {

			// 쓰레드가 동작하고 있는지 검사
			if (!mNetworkInsightInitialize.getAndSet(true)) {
				mNeloNetworkInsightThread.start();
				DLog.i(TAG, "NetworkInsightThread.start()");
			}
		}
	}

	/* Queue에서 큐를 꺼내고 전송하는 쓰레드를 멈추는 함수

	@param   없음
	@return  없음
	*/
	public synchronized void stopSendThread() {
		if (mLogSendThread != null) {
			mLogSendThread.cancel();
			// Clearing the reference lets startSendThread build a new LogSendThread, since a
			// finished Thread cannot be restarted.
			mLogSendThread = null;
		}
	}

	/* 실행중인 앱이 해당어플리케이션인지 검사하는 함수

	@param   없음
	@return  해당어플리케이션이 top(true)과 아닌경우(false)
	*/
	private boolean checkSelfActivity() {

		boolean returnValue = false;

		// Any failure, including an empty task list, leaves the result false.
		try {
			// 액티비티 매니저에서 현재 Task의 정보를 가져온다
			ActivityManager.RunningTaskInfo runningTask = ((ActivityManager) NeloHandle
					.getInstance().mContext.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0);

			// 현재 동작 중인 Activity의 정보를 얻어온다
			ComponentName curComponentName = runningTask.topActivity;

			// 현재 동작중인 Activity가 해당 Project 안에 있다면 true반환
			String packageName = (NeloHandle.getInstance().mContext)
					.getPackageName();
			// This is true when the top activity's package name is contained in this app's package
			// name, not only when it is equal.
			if (packageName.indexOf(curComponentName.getPackageName()) > -1)
				returnValue = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/* sens mode와 넣어와야되는 byte인지 검사하여 보낼 수 있도록 해주는 함수

	@param   networkType : 현재 단말의 네트워크 상태
	@return  보낼 수 있는 상태면 1, 보내면 안되는 상태면 -1, 조건에 안걸리면 0
	*/
	public static int getSendState(String networkType) {

		// networkType must not be null, because equals is called on it.
		DLog.i(TAG, "NetworkType : " + networkType);

		// 접속한 망 여부
		// 0 : Cellular
		// 1 : WiFi
		// -1 : 그 외
		int connectionType = -1;

		// 접속한 망 여부
		if (networkType.equals("Cellular")) {
			connectionType = 0;
		} else if (networkType.equals("Wi-Fi")) {
			connectionType = 1;
		}

		DLog.i(TAG, "LogType : " + connectionType);

		DLog.i(TAG, "SendMode : " + NeloLog.SendMode.name());

		int returnFlag = 0;

		// send mode와 망 상태에 따라 전송 상태 결정
		if (NeloLog.SendMode == NeloSendMode.ALL) {

			if (connectionType == -1)
				returnFlag = 1;
		} else if (NeloLog.SendMode == NeloSendMode.ONLY_WIFI_WITH_FILE_SAVE) {

			// WiFi가 아닌 경우 1 리턴
			if (connectionType != 1)
				returnFlag = 1;
		} else if (NeloLog.SendMode == NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE) {

			// WiFi가 아닌 경우 -1 리턴
			if (connectionType != 1)
				returnFlag = -1;
			else
				returnFlag = 0;
		} else {
			returnFlag = -1;
		}

		return returnFlag;
	}

	/* SDK를 초기화하는 함수

	Application app : 해당어플리케이션
	String reportServer : 로그를 보낼 콜렉터 ip 또는 도메인주소
	int port : 콜렉터 포트 주소
	projectKey : 프로젝트 키
	projectVersion : 프로젝트 버전
	userID : 유저ID(null인 경우, userID는 보내지 않음)
	lockSendThread : 처음에 락을 잠근 상태로 시작하도록 하는 변수
	@return 최초 initialize될 때 두번이상 호출할 수 없게 막기위한 boolean 변수
	*/
	public boolean initialize(Application app, String reportServer, int port,
			String projectKey, String projectVersion, String userID,
			boolean lockSendThread, String unityVersion,
			String logSource, String logType) {


		// 한번도 init한적이 없을 경우
		if (!mIsInitialize) {

			// mIsInitialize is set after this block even if it throws, so a failed initialize is
			// not retried and still returns true.
			try {
				// application context로 교체해 준다
				Context context = app.getApplicationContext();

				// intialize 들어갈 필요 없는 필드 (고정된 설정 값)
				NeloHandle.getInstance().setContext(context);
				NeloHandle.getInstance().setApplication(app);
				NeloHandle.getInstance().mReportServer = reportServer;
				NeloHandle.getInstance().mReportPort = port;

				// analysis tag
				NeloHandle.getInstance().putDataFields("DeviceID",
						DeviceInfo.getDeviceId(context));

				// project version
				NeloHandle.getInstance().putDataFields("projectVersion",
						projectVersion);

				// user ID 설정 등록,
				if (!TextUtils.isEmpty(userID)) {
					NeloHandle.getInstance().putDataFields("UserID", userID);
				}

				// host가 아닌 상태일때만 값을 넣어준다
				if (!NeloHandle.getInstance().mEnableHost) {
					NeloHandle.getInstance().putDataFields("host", "-");
				}

				// android os version
				NeloHandle.getInstance().putDataFields("Platform",
						"Android " + Build.VERSION.RELEASE);

				// sdk version
				NeloHandle.getInstance().putDataFields("SdkVersion",
						"android-sdk-2.6.7");

				// device model 설정

				NeloHandle.getInstance().putDataFields("DeviceModel",
						Build.MODEL);

				// network
				String networkType = NetworkUtil.getCurrentNetwork(context);
				NeloHandle.getInstance()
						.putDataFields("NetworkType", networkType);

				// Send Mode (null일때의 defalt mode는 ALL)
				if (NeloLog.SendMode == null) {
					NeloLog.SendMode = NeloSendMode.ALL;
				}

				// network가 변경될 때마다 불릴 msg Handler 변수
				mNetworkReceiver = new NetworkReceiver() {

					@Override
					public void onReceive(NetworkInfo networkInfo) {

						String networkType = NetworkUtil
								.getCurrentNetwork(NeloHandle.getInstance().mContext);
						NeloHandle.getInstance().putDataFields("NetworkType",
								networkType);
						NeloHandle.getInstance().mLogSendState = InternalNeloLog
								.getSendState(networkType);
					}
				};

				// 네트워크 테이터를 업데이트받기 위한 네트워크 리시버 등록
				context.registerReceiver(mNetworkReceiver, new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE"));

				NeloHandle.getInstance().putDataFields("logVersion", "v2");

				// add logSource, logType and projectName
				// 넘어온 logSource가 null이면 "logncrash-logSource"를 넣어줌
				if (TextUtils.isEmpty(logSource)) {
					logSource = "logncrash-logSource";
				}

				// 넘어온 logType이 null이면 "logncrash-logType"를 넣어줌
				if (TextUtils.isEmpty(logType)) {
					logType = "logncrash-logType";
				}

				NeloHandle.getInstance().putDataFields("projectName", projectKey);
				NeloHandle.getInstance().putDataFields("logSource", logSource);
				NeloHandle.getInstance().putDataFields("logType", logType);

				// unity에서 부르는 initialize일 경우
				if (!TextUtils.isEmpty(unityVersion)) {
					NeloHandle.getInstance().putDataFields("Unity", unityVersion);
					NeloHandle.getInstance().mIsUnity = true;
				}

				// Carrier
				NeloHandle.getInstance().putDataFields("Carrier",
						AndroidUtil.getCarrier(context));

				// CountryCode
				NeloHandle.getInstance().putDataFields("CountryCode",
						AndroidUtil.getCountryCode(context));

				// Rooted
				NeloHandle.getInstance().putDataFields("Rooted",
						String.valueOf(AndroidUtil.isRooted()));

				// Locale
				NeloHandle.getInstance().putDataFields("Locale",
						AndroidUtil.getLocale());

				// 핸들러 만들기
				registerCrashHandler();

				// 로그큐에 있는 로그를 전송하는 쓰레드 만들기
				mLogSendThread = new LogSendThread(mLogQueue);
				mLogSendThread.setDeduplicate(mIsDeduplicate);

				SessionManager.createSessionCallback callback = new SessionManager.createSessionCallback() {

					@Override
					public void onCreateSession() {

						// 세션이 만들어졌고, NetworkInsight 쓰레드를 시작한다
						InternalNeloLog.getInstance().startNetworkInsightThread();
					}
				};

				// callback 등록
				SessionManager.registerCallback(callback);

				DLog.i(TAG,
						"SDK VERSION : "
								+ Build.VERSION.SDK_INT);
				// Application.ActivityLifecycleCallbacks exist only from API 14, so older devices
				// create the session directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					// Application Lifecycle callback 있으면 실행
					if (NeloHandle.getInstance().mActivityLifecycle) {
						SessionManager.run(NeloHandle.getInstance().mApplication);
					} else {
						SessionManager.createSession();
					}
				} else {
					SessionManager.createSession();
				}

				// 쓰레드로 설정서버에서 설정값을 받아서 실행한다
				// 설정부분은 lock안걸리게 한다
				// 이미 실행된 상태면 만들지 않는다
				synchronized (this) {

					if (mNeloConsoleThread == null) {

						// The lock flag must be set before the console thread starts, because that
						// thread ends by calling startSendThread, which reads it.
						NeloHandle.getInstance().mSendThreadLock = lockSendThread;

						mNeloConsoleThread = new NeloConsoleThread();
						DLog.i(TAG, "start NeloConsoleThread");
						mNeloConsoleThread.start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mIsInitialize = true;
		}

		return mIsInitialize;
	}

	/* Unity에서 보낸 로그를 큐에 넣는 함수

	@param   logLevel : 로그 레벨
	@return  ret : send의 상태
	*/
	public boolean sendUnityMessage(String logLevel, String logType, String body, String data) {

		boolean ret;

		try {

			// body null처리
			body = StringUtils.defaultIsNull(body, "empty");

			NeloEvent nEvent = new NeloEvent();

			nEvent.put("body", body);
			nEvent.put("logLevel", logLevel);
			nEvent.put("logType", logType);

			// data must not be null. A null makes isEmpty throw, and the method returns false
			// without queuing.
			if (!data.isEmpty()) {
				nEvent.put("SymMethod", "none");
				nEvent.put("CrashStyle", "unity-cs");
				nEvent.put("DmpData", data);

				// enQueue
				getInstance().getQueue().put(nEvent);
			} else {
				// Plain Unity logs drop SessionID; events carrying a dump keep it.
				nEvent.remove("SessionID");
				getInstance().getQueue().put(nEvent);
			}

			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/* 로그를 큐에 넣는 함수 (Throwable이 있으면 스택트레이스를 함께 보냄)

	@param   logLevel : 로그 레벨
	*/
	public void sendLog(Nelo2LogLevel logLevel, String body, Throwable t) {

		try {

			// body null처리
			body = StringUtils.defaultIsNull(body, "empty");

			NeloEvent nEvent = new NeloEvent();

			nEvent.put("body", body);
			nEvent.put("logLevel", logLevel.name());

			if (t == null) {
				nEvent.remove("SessionID");
			} else {

				// dmpData stays null if encoding throws, and the event is still queued.
				String dmpData = null;

				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					PrintStream ps = new PrintStream(baos);
					t.printStackTrace(ps);
					ps.close();

					// NO_WRAP gives a single line with no line breaks. Base64 output is ASCII, so
					// the UTF-8 decode is lossless.
					dmpData = new String(Base64.encode(baos.toByteArray(), Base64.NO_WRAP),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// 사용자가 보낸 로그임을 표시(핸들된 에러라는 표시)
				nEvent.put("CrashStyle", "android-java");
				nEvent.put("SymMethod", "proguard");
				nEvent.put("logType", "HANDLED");
				nEvent.put("DmpData", dmpData);
			}

			getInstance().getQueue().put(nEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Crash에러를 보낼때 사용하는 함수

	@param   ex : Exception 객체
	*/
	public void crash(Throwable ex, String errorCode, String body) {

		try {

			// body null처리
			body = StringUtils.defaultIsNull(body, "empty");

			NeloEvent nEvent = new NeloEvent();

			nEvent.put("body", body);
			nEvent.put("logLevel", Nelo2LogLevel.FATAL.name());
			nEvent.put("errorCode", errorCode);

			// 세션이 만들어지지 않은 상태의 크래시임을 표시
			if (!SessionManager.isCreated()) {
				nEvent.put("logType", "CRASH_FROM_INACTIVATED_STATE");
			}

			if (ex != null) {

				String dmpData = null;

				try {
					byte[] dmp = DeviceInfo.getDeviceInformationString(NeloHandle.getInstance().mContext, ex);
					dmpData = new String(Base64.encode(dmp, Base64.NO_WRAP), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				nEvent.put("CrashStyle", "android-java");
				nEvent.put("SymMethod", "proguard");
				nEvent.put("DmpData", dmpData);
			}

			getInstance().getQueue().put(nEvent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 중복적 로그를 제거하는지 여부를 설정하는 함수

	 @param   enable : 중복제거 여부
	 @return  없음
	 */
	public void setDeduplicate(boolean enable) {
		// The flag is kept so that a send thread created later by startSendThread also receives
		// it.
		mIsDeduplicate = enable;

		if (mLogSendThread != null) {
			mLogSendThread.setDeduplicate(mIsDeduplicate);
		}
	}

	/* crash 핸들러를 등록하는 함수

	@param   없음
	@return  핸들러 등록 여부(boolean)
	*/
	public boolean registerCrashHandler() {

		boolean ret;
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

		// No new handler is made when the default handler is already a CrashHandler.
		if (currentHandler instanceof CrashHandler) {
			ret = false;
		} else {
			mCrashHandler = new CrashHandler();
			ret = true;
		}

		return ret;
	}

	/* crash 핸들러를 해제하는 함수

	@param   없음
	@return  핸들러 해제 여부(boolean)
	*/
	@SuppressWarnings("unused")
	private boolean unregisterCrashHandler() {

		boolean ret = false;

		if (mCrashHandler != null) {
			// The handler is released only while it is still the default handler, so one installed
			// after it is left in place.
			if (mCrashHandler == Thread.getDefaultUncaughtExceptionHandler()) {
				if (mCrashHandler.stopCrashHandler()) {
					mCrashHandler = null;
					ret = true;
				}
			}
		}

		return ret;
	}

}
