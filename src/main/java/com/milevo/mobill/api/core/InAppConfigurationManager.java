/*
 * Singleton that loads in-app settings from the AndroidManifest meta-data, checks them and copies
 * them into InAppConfiguration's static fields and a UserSession. initialize must run first,
 * because it stores the Context and callback that the meta-data reader and both asserts use. It
 * then reads meta-data, caches the locale, checks permissions and required keys, and only then
 * calls setConfigurations. registerAppId, registerMarketId and setServer may run earlier: their
 * flags make the meta-data read keep the registered values. userSession and the channel write are
 * guarded by LOCK, because registerUserId and setConfigurations can each create the session.
 */
package com.milevo.mobill.api.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.milevo.common.INECallback;
import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.api.model.UserChannel;
import com.milevo.mobill.api.model.UserSession;
import com.milevo.mobill.util.ApplicationUtils;
import com.milevo.mobill.util.DebugLog;
import com.milevo.mobill.util.NetworkUtils;
import com.milevo.mobill.util.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

public class InAppConfigurationManager {
	
	private static final String INAPP_META_DATA_PREFIX = "com.pridalio.iap";
	
	/**
	 * Set by initialize before the asserts run; it receives the failure result from whichever
	 * assert rejects.
	 */
	protected INECallback callback;
	private Context mContext;
    /**
     * Holds only the meta-data entries whose key contains the prefix, plus any registered
     * overrides.
     */
    private Map<String, Object> metaData;
    private String locale;
    private UserSession userSession;
    private static final String INAPP_ENABLE_LOG = "Y";
    private static final UserChannel DEFAULT_USER_CHANNEL = UserChannel.GF;
    private static final InAppServer DEFAULT_INAPP_SERVER = InAppServer.REAL;

    private static final Object LOCK = new Object();

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and the JVM's class-init guarantee makes it created once.
     */
    private static final class InAppConfigurationManagerHolder  {
        public static final InAppConfigurationManager instance = new InAppConfigurationManager();
    }

    private InAppConfigurationManager() {
    }

    /**
     * Only APP_ID and MARKET are both INAPP_CONFIGRATION and required. The first missing key
     * triggers one callback and stops the scan.
     */
    private boolean assertConfigurations() {

        for (InAppConfigurationType type : InAppConfigurationType.values()) {
            if (type.getType().equals(InAppConfigurationType.Category.INAPP_CONFIGRATION)) {
                if (type.isRequired() && !metaData.containsKey(type.getName())) {
                    InAppResult result = new InAppResult(InAppExceptionType.MOBILL_INITIALIZED_ERROR.getErrorCode(), "meta-data" + type.getName() + " is not exist.");
                    callback.onCallback(result, null);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean assertPermittedPermissions() {

        for (InAppConfigurationType type : InAppConfigurationType.values()) {
            if (type.getType().equals(InAppConfigurationType.Category.PERMISSION)) {
                // INTERNET is the only PERMISSION entry and it is required, so a denied INTERNET
                // permission fails initialization.
                if (type.isRequired() && PackageManager.PERMISSION_DENIED == mContext.checkCallingOrSelfPermission(type.getName())) {
                    InAppResult result = new InAppResult(InAppExceptionType.MOBILL_INITIALIZED_ERROR.getErrorCode(), type.getName() + " permission is denied.");
                    callback.onCallback(result, null);
                    return false;
                }
            }
        }
        return true;
    }

    private Map<String, Object> getConfigurationsMetaData() {
        
        Bundle metaData = ApplicationUtils.getAndroidManifestMetaData(mContext);
        Map<String, Object> config = new HashMap<String, Object>();
        
        if (null != metaData) {
            for (String key : metaData.keySet()) {
                // contains rather than startsWith, so a key holding the prefix anywhere is kept.
                if (key.contains(INAPP_META_DATA_PREFIX)) {
                    Object value = metaData.get(key);
                    config.put(key, value);
                    DebugLog.i("configurations : %s = %s", key, value);
                }
            }
        }
        
        // The app id meta-data must be an integer value, otherwise this cast throws
        // ClassCastException.
        Integer appId = (Integer)config.get(InAppConfigurationType.MOBILL_CONFIG_APP_ID.getName());
        String market = (String)config.get(InAppConfigurationType.MOBILL_CONFIG_MARKET.getName());
        
        if (InAppConfiguration.isDynamicallyRegisteredAppId) {
            // Narrowed to int so that setConfigurations can unbox the entry as an Integer like a
            // manifest value.
            appId = (int)InAppConfiguration.appId;
            config.put(InAppConfigurationType.MOBILL_CONFIG_APP_ID.getName(), appId);
        }
        
        if (InAppConfiguration.isDynamicallyRegisteredMarketId) {
            market = InAppConfiguration.inAppMarket.getMarketId();
            config.put(InAppConfigurationType.MOBILL_CONFIG_MARKET.getName(), market);
        }
        
        if (InAppConfiguration.isDynamicallyRegisteredServerPhase) {
        	// The server is stored by enum name, so InAppServer.valueOf in setConfigurations
        	// restores the same phase.
        	config.put(InAppConfigurationType.MOBILL_CONFIG_SERVER.getName(), InAppConfiguration.server.name());
        }
        
        return config;
    }
	
	public static InAppConfigurationManager getInstance() {

        return InAppConfigurationManagerHolder.instance;
	}

    /**
     * Runs only after both asserts pass, so the app id and market entries exist.
     * InAppMarket.valueOf is not caught here, so an unknown market throws. Server and channel
     * instead fall back to REAL and GF.
     */
    private void setConfigurations() {

        int appId = (Integer)metaData.get(InAppConfigurationType.MOBILL_CONFIG_APP_ID.getName());
        String market = (String)metaData.get(InAppConfigurationType.MOBILL_CONFIG_MARKET.getName());
        String server = (String) metaData.get(InAppConfigurationType.MOBILL_CONFIG_SERVER.getName());
        String logVisible = (String) metaData.get(InAppConfigurationType.MOBILL_CONFIG_LOG_VISIBLE.getName());
        String userChannel = (String) metaData.get(InAppConfigurationType.MOBILL_CONFIG_USER_CHANNEL.getName());
        InAppConfiguration.appId = Long.valueOf(appId);
        InAppConfiguration.inAppMarket = InAppMarket.valueOf(market);

        try {
        	// A missing value makes valueOf(null) throw NullPointerException, and an unknown name
        	// throws IllegalArgumentException; both are caught and lead to REAL.
        	InAppConfiguration.server  = InAppServer.valueOf(server);
        } catch (Exception e) {
        	InAppConfiguration.server = DEFAULT_INAPP_SERVER;
        }

        UserChannel channel;
        try {
            channel = UserChannel.valueOf(userChannel);
        } catch (Exception e) {
            channel = DEFAULT_USER_CHANNEL;
        }

        synchronized (LOCK) {
            // registerUserId may already have created the session; it then only gets its channel
            // updated here.
            if (userSession == null) {
                userSession = new UserSession(channel);
            } else {
                userSession.setUserChannel(channel);
            }

            InAppConfiguration.channel = channel;
        }

        // Logging is switched on only for exactly "Y"; any other value leaves the current log
        // state unchanged.
        if (INAPP_ENABLE_LOG.equals(logVisible)) {
        	DebugLog.enableLog();
        }
    }
    
	public long getAppId() {
		return InAppConfiguration.appId;
	}
	
	/**
	 * Builds a query-style summary, e.g.
	 * "Market=…&AppId=123&Server=REAL&UserChannel=GF&UserId=anonymous user&Locale=KR". The id is
	 * shown only for a registered user.
	 */
	String getConfigurationInfo() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Market=").append(getMarket());
        sb.append("&AppId=").append(getAppId());
        sb.append("&Server=").append(getServer());
        sb.append("&UserChannel=").append(InAppConfiguration.channel);
        sb.append("&UserId=").append(getUserSession() != null ? (isRegisteredUser() ? getUserSession().getUserId() : "anonymous user") : "anonymous user");
        sb.append("&Locale=").append(getLocale());
        return sb.toString();
    }

    public Context getContext() { 
		return mContext;
	}
	
	String getLocale() {
        // A stored non-empty locale wins; otherwise it is derived from the context each call.
        return ObjectUtils.isEmpty(locale) ? NetworkUtils.getLocale(mContext) : locale;
    }
	
	public InAppMarket getMarket() {
		return InAppConfiguration.inAppMarket;
	}
	
	public InAppServer getServer() {
		return InAppConfiguration.server;
	}
	
	public UserSession getUserSession() {

        synchronized (LOCK) {

            return userSession;
        }
    }

	/**
	 * Both asserts always run, permissions first. When both fail, the callback is invoked twice.
	 * Returns true only when setConfigurations has run.
	 */
	boolean initialize(Context context, INECallback callback) {
		
		mContext = context;
		
		metaData = getConfigurationsMetaData();
		// Caches the context-derived locale, so later getLocale calls, including the one in
		// getAPIHost, return this value.
		locale = getLocale();
		this.callback = callback;

		boolean isPermittedPermission = assertPermittedPermissions();
		

		boolean isAssertConfigruations = assertConfigurations();
		
        if (isPermittedPermission && isAssertConfigruations) {
            setConfigurations();
            return true;
        }
        
		return false;
	}

	boolean isEnableLog() {
		return DebugLog.isEnable();
	}

	boolean isRegisteredUser() {
		return userSession.isRegisteredUser();
	}

	public boolean isRelease() {
		// Depends on InAppServer declaration order. It is true for BETA and every constant
		// declared after it.
		return (getServer().compareTo(InAppServer.BETA) >= 0);
	}
	
	void registerAppId(long appId) {
		InAppConfiguration.appId = appId;
		InAppConfiguration.isDynamicallyRegisteredAppId = true;
	}
	
	/**
	 * An unknown id makes valueOf throw IllegalArgumentException before the flag is set.
	 */
	void registerMarketId(String marketId) {
		InAppConfiguration.inAppMarket = InAppMarket.valueOf(marketId);
		InAppConfiguration.isDynamicallyRegisteredMarketId = true;
	}

    void registerUserId(String userId) {
        DebugLog.i("InAppConfigurationManager.userId(String userId) = %s", userId);

        synchronized (LOCK) {
            if (userSession == null) {
                // A session created here has only a user id; setConfigurations later sets its
                // channel.
                userSession = new UserSession(userId);
            } else {
                this.userSession.setUserId(userId);
            }
        }
    }
	
	void setServer(InAppServer server) {
		InAppConfiguration.server = server;
		InAppConfiguration.isDynamicallyRegisteredServerPhase = true;
	}
}
