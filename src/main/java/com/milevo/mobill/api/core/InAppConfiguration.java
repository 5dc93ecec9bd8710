/*
 * Holds the process-wide in-app settings as static fields: user channel, market, server phase and
 * app id. InAppConfigurationManager writes these fields and reads them back. getAPIHost turns the
 * channel and server phase into a base URL. For the GF channel on REAL, it also asks the manager's
 * locale to choose between a domestic and a foreign host. The three isDynamicallyRegistered flags
 * mark values set at runtime, so that reading the manifest meta-data later does not overwrite
 * them.
 */
package com.milevo.mobill.api.core;

import com.milevo.mobill.api.model.UserChannel;
import com.milevo.mobill.util.ObjectUtils;

class InAppConfiguration {
	
	static final String NELO_REPORT_SERVER = "nelo2-col.milevo.com";
	static final String NELO_PROJECT_ID = "mobill-android";
	static final int NELO_REPORT_SERVER_PORT = 10006;
	
	private static final String LOCAL_DOMAIN = "http://local-mobill.pridalio.com";
	private static final String ALPHA_DOMAIN = "https://alpha-mobill.pridalio.com";
	private static final String BETA_DOMAIN = "https://beta-mobill.pridalio.com";
    private static final String REAL_DOMAIN = "https://mobill.pridalio.com";

    private static final String TOAST_ALPHA_DOMAIN = "https://alpha-api-iap.cloud.pridalio.com";
    private static final String TOAST_BETA_DOMAIN = "https://beta-api-iap.cloud.pridalio.com";
    private static final String TOAST_REAL_DOMAIN = "https://api-iap.cloud.pridalio.com";
    private static final String TOAST_FOREIGN_REAL_DOMAIN = "https://api-iaptacc.gslb.toastoven.net";

    private static final String DOMESTIC_LOCALE = "KR";

	/**
	 * Defaults to GF until setConfigurations stores the channel read from meta-data, or the GF
	 * fallback.
	 */
	static UserChannel channel = UserChannel.GF;
	static InAppMarket inAppMarket;
	static InAppServer server = InAppServer.REAL;
	/**
	 * Stays 0 until registerAppId or setConfigurations assigns it.
	 */
	static long appId;
	
	/**
	 * Each flag is set together with its field by a register or setServer call in the manager;
	 * getConfigurationsMetaData then puts the field's value into the config map instead of the
	 * manifest value.
	 */
	static boolean isDynamicallyRegisteredAppId = false;
	static boolean isDynamicallyRegisteredMarketId = false;
	static boolean isDynamicallyRegisteredServerPhase = false;
	
	/**
	 * The channel is resolved first, then the server phase. HS gives every phase its own host. GF
	 * has separate hosts for ALPHA, BETA and REAL but shares the LOCAL host with HS. Unlisted
	 * phases fall back to the beta host of that channel.
	 */
	static String getAPIHost(){
		if (channel.equals(UserChannel.HS)) {
			// 모빌 쪽 서버를 사용할 때 도메인
	    	switch (server) {
	        	case LOCAL: 
	        		return LOCAL_DOMAIN;
	        		
	        	case ALPHA: 
	        		return ALPHA_DOMAIN;
	        		
	        	case BETA: 
	        		return BETA_DOMAIN;
	        		
	        	case REAL: 
	        		return REAL_DOMAIN;

	        	default:
	        		return BETA_DOMAIN;
			}
		}

        if (channel.equals(UserChannel.GF)) {
            // Toast IAP 쪽 서버를 사용할 때 도메인
            switch (server) {
                case LOCAL:
                    return LOCAL_DOMAIN;

                case ALPHA:
                    return TOAST_ALPHA_DOMAIN;

                case BETA:
                    return TOAST_BETA_DOMAIN;

                case REAL:
                    // The locale is upper-cased before the comparison, so "kr" or "KR" selects the
                    // domestic real host and "us" or any other value selects the foreign one.
                    if (DOMESTIC_LOCALE.equals(InAppConfigurationManager.getInstance().getLocale().toUpperCase())) {
                        return TOAST_REAL_DOMAIN;
                    } else {
                        return TOAST_FOREIGN_REAL_DOMAIN;
                    }
                default:
                    return TOAST_BETA_DOMAIN;
            }
        }
        // Reached only when the channel is neither HS nor GF.
        throw new RuntimeException("User channel value is invalid = " + channel);
	}
	
	static boolean hasAppId() {
		return !ObjectUtils.isEmpty(appId);
	}
	
	static boolean isRealServer() {
		return server.equals(InAppServer.REAL);
	}
}
