/*
 * Maps one car model found by search, keeping ids as long and most other values as text. getEnergy
 * and getStatus turn two int flags from the JSON into booleans, while stopSale is returned raw.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索 - 车型实体
 */
public class SearchCar
{
    @SerializedName("mid")
    private long id;

    @SerializedName("mname")
    private String name;

    @SerializedName("price")
    private String price;

    @SerializedName("alias")
    private String alias;

    @SerializedName("stopSale")
    private int stopSale;

    @SerializedName("picList")
    private List<SearchPicImages> picList;

    /**
     * The JSON key m_issaving is held as an int and returned unchanged by getmSaving.
     */
    @SerializedName("m_issaving")
    private int saving;

    @SerializedName("level")
    private String level;

    @SerializedName("isEnergy")
    private int energy;

    @SerializedName("vstatus")
    private int vstatus;

    @SerializedName("m_comfuel")
    private String comfuel;

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("seriesId")
    private long seriesId;

    @SerializedName("myear")
    private String year;

    @SerializedName("mNameWithoutYear")
    private String nameWithoutYear;

    /**
     * 车型ID
     */
    public long getId()
    {
        return id;
    }

    /**
     * @return 车型名称
     */
    public String getName()
    {
        return name;
    }


    /**
     * @return 售价
     */
    public String getPrice()
    {
        return price;
    }

    public String getAlias()
    {
        return alias;
    }

    public int getStopSale()
    {
        return stopSale;
    }

    public List<SearchPicImages> getPicList()
    {
        return picList;
    }

    /**
     * @return 可省钱价
     */
    public int getmSaving()
    {
        return saving;
    }

    /**
     * 车级别
     */
    public String getLevel()
    {
        return level;
    }

    /**
     * 是否新能源
     */
    public boolean getEnergy()
    {
        // True only for isEnergy == 1; an absent key parses to 0 and reads as false.
        return energy == 1;
    }

	public String getComfuel()
	{
		return comfuel;
	}

	//是否停售
	public boolean getStatus()
	{
		// Only vstatus 2 gives true; any other value, including 0 when the key is absent, gives
		// false. The stopSale field is not consulted here.
		return vstatus == 2;
	}

	public String getSeriesName()
	{
		return seriesName;
	}

	public long getSeriesId(){
	  return seriesId;
    }

	public String getYear()
	{
		return year;
	}

	public String getNameWithoutYear(){
	  return nameWithoutYear;
    }

}
