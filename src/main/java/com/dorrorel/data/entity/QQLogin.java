/*
 * Holds a reply that Gson parses into status, user identity, cookie id, message, icon and contact
 * fields. All values are exposed through getters, and only qqId and telephone can be set after
 * parsing.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class QQLogin {
	@SerializedName("status")
	private int status;
	@SerializedName("uid")
	private String uid;
	@SerializedName("uname")
	private String uname;
	@SerializedName("CookieId")
	private String cookieId;
	@SerializedName("msg")
	private String msg;
	@SerializedName("icon")
	private String icon;
	@SerializedName("from")
	private String from;
	@SerializedName("bbs_auth")
	private String bbsAuth;
	@SerializedName("qq_id")
	private String qqId;
	@SerializedName("telephone")
	private String telephone;
	/**
	 * Parsed from "isBound" and exposed only as a boolean through isBound(). Exactly 1 is true,
	 * and any other value or a missing key is false.
	 */
	@SerializedName("isBound")
	private int bound;
	@SerializedName("registerTime")
	private String registerTime;

	public boolean isBound() {
		return bound == 1;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * uid is a String here, while the push classes hold uid as an int, so comparing the two needs
	 * a conversion.
	 */
	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getCookieId() {
		return cookieId;
	}

	public String getMsg() {
		return msg;
	}

	public String getIcon() {
		return icon;
	}

	public String getFrom() {
		return from;
	}

	/**
	 * Returns bbsAuth, which Gson fills from the "bbs_auth" key.
	 */
	public String getBbs_auth() {
		return bbsAuth;
	}

	public String getQqId() {
		return qqId;
	}

	public void setQqId(String qqId) {
		this.qqId = qqId;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
