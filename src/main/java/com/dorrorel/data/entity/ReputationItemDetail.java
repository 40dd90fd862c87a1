/*
 * Maps one entry of a detail reply and flattens it into a list of row objects. buildItems puts a
 * HeaderInfo snapshot of the entry first, then each label that ReputationLabel.buildItem accepts,
 * in label order.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReputationItemDetail
{

	@SerializedName("type")
	private int type;

	@SerializedName("create_time")
	private String createTime;

	@SerializedName("fuel_consumption")
	private String fuelConsumption;

	@SerializedName("milage")
	private long milage;

	@SerializedName("label")
	private List<ReputationLabel> labels;

	public int getType()
	{
		return type;
	}

	public boolean isFirstReputation()
	{
		return type == 1;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public String getFuelConsumption()
	{
		return fuelConsumption;
	}

	public long getMilage()
	{
		return milage;
	}

	public List<ReputationLabel> getLabel()
	{
		return labels;
	}

	/**
	 * Example: a wid-100 label with no images followed by a wid-1 label gives [header, the wid-1
	 * label], and null labels give just [header]. The electric flag comes in as a parameter
	 * because this class has no electric field of its own.
	 */
	public List<Object> buildItems(boolean isElectriCar)
	{
		List<Object> data = new ArrayList<>();
		HeaderInfo header = new HeaderInfo(this, isElectriCar);
		data.add(header);
		if(labels != null)
		{
			for(ReputationLabel info : labels)
			{			
				Object obj = info.buildItem();
				if(obj != null)
					data.add(obj);
			}
		}	
		
		return data;
	}
	
	
	public static class HeaderInfo
	{

		private int type;

		private String createTime;

		private String fuelConsumption;

		private long milage;
		
		private boolean electricCar;
		
		/**
		 * Copies type, time, fuel and mileage from the entry and stores the caller's electric
		 * flag; isFirstReputation applies the same type == 1 test as the entry.
		 */
		public HeaderInfo(ReputationItemDetail itemDetail, boolean isEletircCar)
		{
			type = itemDetail.getType();
			createTime = itemDetail.getCreateTime();
			fuelConsumption = itemDetail.getFuelConsumption();
			milage = itemDetail.getMilage();
			electricCar = isEletircCar;
		}
		
		public boolean isFirstReputation()
		{
			return type == 1;
		}

		public String getCreateTime()
		{
			return createTime;
		}

		public String getFuelConsumption()
		{
			return fuelConsumption;
		}

		public long getMilage()
		{
			return milage;
		}

		public boolean isElectricCar()
		{
			return electricCar;
		}
		
	}
}
