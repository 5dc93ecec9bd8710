/*
 * Builds the purchase object for the configured market by reflection. The market gives a class
 * name. That class's static getInstance returns a factory, which is cast to
 * AbstractInAppHandlerFactory. createInstance then produces a purchase, which is wrapped in an
 * InternalInAppPurchase. Any failure, including an unset market, is logged and turns into a null
 * return.
 */
package com.milevo.mobill.api.core;

import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.api.exception.InAppRuntimeException;
import com.milevo.mobill.util.DebugLog;

import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONException;

class InAppFactoryManager {
	
	private static final String HANDLER_INSTANCE = "getInstance";
	
	private static String getClassPath(InAppMarket market) throws IOException, JSONException {
		return market.getClassName();
	}

	/**
	 * Needs InAppConfiguration.inAppMarket set by initialize or registerMarketId. A null market
	 * fails inside getClassPath, is caught, and yields null.
	 */
	static InternalInAppPurchase getInstance(){
		try {
			String className = getClassPath(InAppConfiguration.inAppMarket);
			DebugLog.d("className: " + className);
			if (null == className) {
				// Thrown inside the try, so the catch-all below turns it into a null return as
				// well.
				throw new InAppRuntimeException(InAppExceptionType.UNSUPPORTED_MARKET);
			}

			Class<?> cls = Class.forName(className);
			
			// 마켓별 팩토리의 static getInstance()를 리플렉션으로 호출한다.
			Method method = cls.getMethod(HANDLER_INSTANCE);
			// The target is static, so the receiver argument is ignored.
			Object instance = method.invoke(cls);

			// A class whose getInstance returns something other than this factory type throws
			// ClassCastException, which is caught and returns null.
			AbstractInAppPurchase purchase = ((AbstractInAppHandlerFactory)instance).createInstance();
            DebugLog.d("AbstractInAppHandlerFactory::className = %s, description = %s", className, purchase);
            
            InternalInAppPurchase inAppPurchaser = new InternalInAppPurchase(purchase.getRequester());
            inAppPurchaser.setInAppPurchase(purchase);
			return inAppPurchaser;
		} catch (IOException e) {
			DebugLog.e(e);
		} catch (JSONException e) {
			DebugLog.e(e);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return null;
	}
}
