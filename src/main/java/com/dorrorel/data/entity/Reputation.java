/*
 * Gson-mapped holder for a description, a reason and an integer coin amount, each with a getter
 * and a setter that read or replace the field directly.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class Reputation
{
	@SerializedName("description")
	private String description;
	
	@SerializedName("reason")
	private String reason;
	
	@SerializedName("coin")
	private int coin;

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getReason()
	{
		return reason;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}

	public int getCoin()
	{
		return coin;
	}

	public void setCoin(int coin)
	{
		this.coin = coin;
	}

}
