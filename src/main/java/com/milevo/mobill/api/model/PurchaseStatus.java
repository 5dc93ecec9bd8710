package com.milevo.mobill.api.model;

/**
 * State of a stored purchase log, kept in the database by name().
 */
public enum PurchaseStatus {
	PURCHASED,
	CONSUMED
}
