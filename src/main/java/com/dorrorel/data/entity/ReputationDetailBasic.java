/*
 * Carries the basic block of a detail reply as mapped by Gson, renaming several short JSON keys to
 * longer field names (pserid to seriesId, psname to seriesName, mname to carName). Each is exposed
 * through a getter, and isElectricCar is the only getter that derives a value.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class ReputationDetailBasic
{
	@SerializedName("rid")
	private String rid;
	
	@SerializedName("uid")
	private int uid;
	
	@SerializedName("username")
	private String username;
	
	/**
	 * The key string in the annotation, not the field name, decides what Gson reads, so the field
	 * can be renamed only if the annotation keeps avater.
	 */
	@SerializedName("avater")
	private String avater;
	
	@SerializedName("pserid")
	private int seriesId;
	
	@SerializedName("psname")
	private String seriesName;
	
	@SerializedName("typeyear")
	private String typeYear;
	
	@SerializedName("mname")
	private String carName;
	
	@SerializedName("saleType")
	private int saleType;
	
	@SerializedName("bare_price")
	private String barePrice;
	
	@SerializedName("buy_time")
	private String buyTime;
	
	@SerializedName("create_time")
	private String createTime;
	
	@SerializedName("fuel_consumption")
	private String fuelConsumption;
	
	@SerializedName("electric_type")
	private int electricType;
	
	@SerializedName("average")
	private double average;
	
	@SerializedName("short_comment")
	private String shortComment;
	
	@SerializedName("buy_dealer")
	private String buyDealer;
	
	@SerializedName("buy_city")
	private String buyCity;
	
	/**
	 * Kept as a String, so a numeric JSON value is read as its text rather than as a number.
	 */
	@SerializedName("milage")
	private String milage;

	public String getRid()
	{
		return rid;
	}

	public int getUid()
	{
		return uid;
	}

	public String getUserName()
	{
		return username;
	}

	public String getAvater()
	{
		return avater;
	}

	public int getSeriesId()
	{
		return seriesId;
	}

	public String getSeriesName()
	{
		return seriesName;
	}

	public String getTypeYear()
	{
		return typeYear;
	}

	public String getCarName()
	{
		return carName;
	}

	public int getSaleType()
	{
		return saleType;
	}

	public String getBarePrice()
	{
		return barePrice;
	}

	public String getBuyTime()
	{
		return buyTime;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public String getFuelConsumption()
	{
		return fuelConsumption;
	}

	public int getElectricType()
	{
		return electricType;
	}

	public double getAverage()
	{
		return average;
	}

	public String getShortComment()
	{
		return shortComment;
	}

	public String getBuyDealer()
	{
		return buyDealer;
	}
	
	
	/**
	 * Only the value 1 counts as electric, so 0, 2 or an absent key (left at 0) all give false.
	 */
	public boolean isElectricCar()
	{
		return electricType == 1;
	}

	public String getBuyCity()
	{
		return buyCity;
	}

	public String getMilage()
	{
		return milage;
	}

}
