/*
 * Each error type pairs a numeric result code with a fixed English message. getMessageWithMarketId
 * appends the market to that message. For example, UNSUPPORTED_MARKET with "GG" gives "This market
 * is not supported. (marketId: GG)".
 */
package com.milevo.mobill.api.exception;

/**
 * Error types reported to callers as result codes. 1xx come from the SDK and its server calls,
 * 2xx from the market's purchase steps.
 */
public enum InAppExceptionType {
	MOBILL_INITIALIZED_ERROR(101, "In-app purchase initialization failed."),
	UNSUPPORTED_MARKET(102, "This market is not supported."),
	MOBILL_RESPONSE_ON_FAILED(103, "The purchase server answered with an error."),
	MOBILL_SERVER_UNKNOWN_ERROR(104, "The purchase server could not be reached or gave no valid answer."),
	/**
	 * Codes from here on belong to the market's purchase steps.
	 */
	USER_CANCEL(201, "The user canceled the purchase."),
	INAPP_INITIALIZED_ERROR(202, "The market's billing service is not set up."),
	INAPP_IN_PROGRESS_ERROR(203, "The market's billing service could not run the request."),
	INAPP_PURCHASE_ERROR(204, "The purchase failed."),
	INAPP_PURCHASE_ERROR_ALREADY_PURCHASED_AT_OTHER_ACCOUNT(205, "The item was already purchased by another account."),
	INAPP_CONSUME_ERROR(206, "The purchased item could not be consumed."),
	INAPP_ONGATE_CASH_INSUFFICIENT_ERROR(207, "There is not enough OnGate cash.");

	private final int errorCode;
	private final String message;

	private InAppExceptionType(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Plain concatenation, so a null marketId shows up as "null".
	 */
	public String getMessageWithMarketId(String marketId) {
		return message + " (marketId: " + marketId + ")";
	}
}
