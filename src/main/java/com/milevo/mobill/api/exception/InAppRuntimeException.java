/*
 * Unchecked error for in-app billing failures that carries an optional InAppExceptionType and logs
 * its message through DebugLog when built. Every constructor except the one taking an Exception
 * ends in the (type, String) constructor, which stores the type.
 */
package com.milevo.mobill.api.exception;

import com.milevo.mobill.util.DebugLog;

import org.json.JSONObject;

/**
 * runtime 모빌 처리중 발생한 오류
 *
 */
public final class InAppRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when built from a bare String or from a wrapped Exception.
	 */
	InAppExceptionType exceptionType = null;
	
	public InAppRuntimeException(final InAppExceptionType type) {
		this(type, type.getMessage());
	}
	
	public InAppRuntimeException(final InAppExceptionType pCode, final JSONObject pMessage) {
		this(pCode, pMessage.toString());
	}

	public InAppRuntimeException(final Exception e) {
		super(e);
		DebugLog.e(this, "%s", getMessage());
	}

	public InAppRuntimeException(final InAppExceptionType pCode, final String pMessage) {
		super(pMessage);
		exceptionType = pCode;
		DebugLog.e(this, "%s", getMessage());
	}

	public InAppRuntimeException(final String pMessage) {
		this(null,  pMessage);
	}
}
