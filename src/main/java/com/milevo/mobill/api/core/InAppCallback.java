package com.milevo.mobill.api.core;

import com.milevo.common.INEResult;

/**
 * Answer of a purchase-server call, with data of the given type.
 */
public interface InAppCallback<T> {
	void onCallback(INEResult result, T data);
}
