package com.milevo.mobill.api.model;

/**
 * The user's channel; it picks the purchase server's host family.
 */
public enum UserChannel {
	HS,
	GF
}
