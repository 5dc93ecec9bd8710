/*
 * A mutable pair of user channel and user id. The one-argument constructors leave the other field
 * null until a setter fills it.
 */
package com.milevo.mobill.api.model;

import com.milevo.mobill.util.ObjectUtils;

/**
 * The purchasing user: an id and a channel.
 */
public class UserSession {
	private UserChannel userChannel;
	private String userId;

	/**
	 * Leaves userId null.
	 */
	public UserSession(UserChannel userChannel) {
		this.userChannel = userChannel;
	}

	/**
	 * Leaves userChannel null.
	 */
	public UserSession(String userId) {
		this.userId = userId;
	}

	public UserSession(UserChannel userChannel, String userId) {
		this.userChannel = userChannel;
		this.userId = userId;
	}

	public UserChannel getUserChannel() {
		return userChannel;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * False whenever ObjectUtils.isEmpty treats the userId as empty.
	 */
	public boolean isRegisteredUser() {
		return !ObjectUtils.isEmpty(userId);
	}

	public void setUserChannel(UserChannel userChannel) {
		this.userChannel = userChannel;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
