/*
 * Maps one entry of a reputation list reply from Gson, including its Pics block and a list of
 * CommentItem replies. Most fields have both a getter and a setter whose names keep the
 * underscored JSON style (setBare_price, getBuy_time). psname, typeyear, mileage, buy_city and
 * pics have getters only and no setter.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReputationItme
{

	@SerializedName("rid")
	private String rid;

	@SerializedName("uid")
	private int uid;

	@SerializedName("username")
	private String username;

	@SerializedName("avater")
	private String avater;

	@SerializedName("psname")
	private String psname;// 车系名称

	@SerializedName("typeyear")
	private String typeyear;

	@SerializedName("mname")
	private String mname;

	@SerializedName("bare_price")
	private String barePrice;

	@SerializedName("buy_time")
	private String buyTime;

	@SerializedName("create_time")
	private String createTime;

	@SerializedName("fuel_consumption")
	private String fuelConsumption;

	/**
	 * Returned raw by getElectric_type; no method here turns it into a boolean.
	 */
	@SerializedName("electric_type")
	private int electricType;

	/**
	 * Reads the JSON key mileage as a String. ReputationItemDetail reads a key spelled milage as a
	 * long, so the two classes share neither the key name nor the type.
	 */
	@SerializedName("mileage")
	private String mileage;
	
	@SerializedName("buy_city")
	private String buyCity;

	@SerializedName("pics")
	private Pics pics;

	/**
	 * The JSON key comment maps to the list field comments. getComments returns that same list
	 * reference, so edits made through it change this entry.
	 */
	@SerializedName("comment")
	private List<CommentItem> comments;

	public void setRid(String rid)
	{
		this.rid = rid;
	}

	public void setUid(int uid)
	{
		this.uid = uid;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setAvater(String avater)
	{
		this.avater = avater;
	}

	public void setMname(String mname)
	{
		this.mname = mname;
	}

	public void setBare_price(String bare_price)
	{
		this.barePrice = bare_price;
	}

	public void setBuy_time(String buy_time)
	{
		this.buyTime = buy_time;
	}

	public void setCreate_time(String create_time)
	{
		this.createTime = create_time;
	}

	public void setFuel_consumption(String fuel_consumption)
	{
		this.fuelConsumption = fuel_consumption;
	}

	public void setElectric_type(int electric_type)
	{
		this.electricType = electric_type;
	}

	public void setComments(List<CommentItem> comments)
	{
		this.comments = comments;
	}

	public String getRid()
	{
		return rid;
	}

	public int getUid()
	{
		return uid;
	}

	public String getUsername()
	{
		return username;
	}

	public String getAvater()
	{
		return avater;
	}

	public String getMname()
	{
		return mname;
	}

	public String getBare_price()
	{
		return barePrice;
	}

	public String getBuy_time()
	{
		return buyTime;
	}

	public String getCreate_time()
	{
		return createTime;
	}

	public String getFuel_consumption()
	{
		return fuelConsumption;
	}

	public int getElectric_type()
	{
		return electricType;
	}

	public List<CommentItem> getComments()
	{
		return comments;
	}

	public Pics getPics()
	{
		return pics;
	}

	public String getPsname()
	{
		return psname;
	}

	public String getTypeyear()
	{
		return typeyear;
	}

	public String getMileage()
	{
		return mileage;
	}

	public String getBuyCity()
	{
		return buyCity;
	}

}
