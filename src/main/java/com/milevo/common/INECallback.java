package com.milevo.common;

/**
 * Answer of an asynchronous IAP call: the result, and on success the data the call produced.
 */
public interface INECallback {
	void onCallback(INEResult result, Object data);
}
