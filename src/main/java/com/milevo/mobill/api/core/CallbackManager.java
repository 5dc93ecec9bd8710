/*
 * A static registry maps transaction ids to callbacks. A caller takes a fresh id, registers its
 * callback under it, and the purchase screen later looks the callback up by that id and removes
 * it. The counter and the map are shared process-wide.
 */
package com.milevo.mobill.api.core;

import com.milevo.common.INECallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps purchase callbacks by transaction id while IAPActivity runs the purchase.
 */
final class CallbackManager {

	/**
	 * The first id handed out is 1, and each call adds one.
	 */
	private static final AtomicInteger sTransactionId = new AtomicInteger();
	/**
	 * Synchronized so that registration, lookup and removal from different threads do not corrupt
	 * the map.
	 */
	private static final Map<Integer, INECallback> sCallbacks = Collections.synchronizedMap(new HashMap<Integer, INECallback>());

	private CallbackManager() {
	}

	static Integer getTransactionId() {
		return sTransactionId.incrementAndGet();
	}

	/**
	 * Returns null for an id that was never registered or has already been removed.
	 */
	static INECallback getCallback(Integer transactionId) {
		return sCallbacks.get(transactionId);
	}

	static void registerCallback(Integer transactionId, INECallback callback) {
		sCallbacks.put(transactionId, callback);
	}

	static void removeCallback(Integer transactionId) {
		sCallbacks.remove(transactionId);
	}
}
