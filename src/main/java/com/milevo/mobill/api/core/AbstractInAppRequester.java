package com.milevo.mobill.api.core;

import com.google.gson.JsonElement;
import com.milevo.mobill.api.model.UserSession;
import com.milevo.mobill.net.AbstractRequest;
import com.milevo.mobill.net.HttpMethod;
import com.milevo.mobill.net.JSONRequestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the purchase server. Every call is a POST with a JSON body under the API host of the
 * configured server phase, and its answer reaches the callback through InAppResponseListener on
 * the main thread. Google and OnGate use it as it is; a market that verifies otherwise overrides
 * the verification calls.
 */
public abstract class AbstractInAppRequester {

	private static final String API_PATH = "/inapp/v1/";

	public enum VerifyType {
		PURCHASE,
		CONSUME
	}

	public void requestVerification(JSONObject params, InAppCallback<JsonElement> callback) {
		request(getVerifyApiUri(), params, callback);
	}

	/**
	 * The entries go out as {"verifications": [...]}, and the result is an array with one answer
	 * per entry.
	 */
	public void requestMultipleVerification(JSONArray receipts, InAppCallback<JsonElement> callback) {
		request(getApiUri("verify/multiple"), new JSONObject(Collections.singletonMap("verifications", receipts)), callback);
	}

	private static String getApiUri(String path) {
		return InAppConfiguration.getAPIHost() + API_PATH + path;
	}

	/**
	 * appSeq tells the server the app; userChannel and userKey the user.
	 */
	private static Map<String, Object> getUserParams(long appSeq, UserSession userSession) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appSeq", appSeq);
		params.put("userChannel", String.valueOf(userSession.getUserChannel()));
		params.put("userKey", userSession.getUserId());
		return params;
	}

	protected String getVerifyApiUri() {
		return getApiUri("verify");
	}

	private static void request(String uri, JSONObject params, InAppCallback<JsonElement> callback) {
		AbstractRequest.Builder builder = new AbstractRequest.Builder(uri).method(HttpMethod.POST).enableJsonBody(true).params(params);
		new JSONRequestRunner(builder).call(new InAppResponseListener(callback));
	}

	/**
	 * The result is the app's item list: {"itemList": [{itemSeq, itemName, marketItemId, ...}]}.
	 */
	void requestItemList(long appSeq, InAppCallback<JsonElement> callback) {
		request(getApiUri("items"), new JSONObject(Collections.singletonMap("appSeq", appSeq)), callback);
	}

	/**
	 * Reserves a payment for the item. The result holds paymentSeq and marketItemId.
	 */
	void requestReservation(long appSeq, INEItem item, UserSession userSession, InAppCallback<JsonElement> callback) {
		Map<String, Object> params = getUserParams(appSeq, userSession);
		params.put("itemSeq", item.getItemId());
		params.put("currency", item.getCurrency());
		params.put("price", item.getPrice());
		request(getApiUri("reserve"), new JSONObject(params), callback);
	}

	/**
	 * The result is an array of the user's verified purchases that were not delivered yet.
	 */
	void requestUnconsumedPurchases(long appSeq, UserSession userSession, InAppCallback<JsonElement> callback) {
		request(getApiUri("purchases/unconsumed"), new JSONObject(getUserParams(appSeq, userSession)), callback);
	}
}
