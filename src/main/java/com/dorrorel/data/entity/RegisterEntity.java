/*
 * Holds a registration reply parsed by Gson from the JSON keys named in each @SerializedName.
 * Getters expose the account fields read-only, and isSuccess is stricter than the one in the base
 * Entity.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class RegisterEntity extends Entity
{

    /**
     * Needs both the base check and an errorCode of 0 or 1. Gson leaves an absent int at 0, so a
     * reply without errorCode still passes, while errorCode 2 fails.
     */
    @Override
    public boolean isSuccess()
    {
        return super.isSuccess() && (errorCode == 1 || errorCode == 0);
    }
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    @SerializedName("uid")
    private String uid;


	@SerializedName("uname")
	private String uname;
	
	@SerializedName("icon")
	private String icon;
	
	@SerializedName("bbs_auth")
	private String bbs_auth;
	
	@SerializedName("CookieId")
	private String CookieId;
	
	@SerializedName("telephone")
	private String telephone;
	
	@SerializedName("registerTime")
	private int registerTime;

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}

	public String getUid()
	{
		return uid;
	}

	public String getUname()
	{
		return uname;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getBbs_auth()
	{
		return bbs_auth;
	}

	public String getCookieId()
	{
		return CookieId;
	}

	public String getTelephone()
	{
		return telephone;
	}

	public int getRegisterTime()
	{
		return registerTime;
	}
}
