package com.milevo.common;

/**
 * Outcome of an IAP call. sourceErrorCode carries the code the server itself reported.
 */
public interface INEResult {
	boolean isSuccess();

	int getResultCode();

	String getResultString();

	int getSourceErrorCode();
}
