/*
 * Groups the parts of one detail reply: a basic block, a list of FenItem tags and a list of
 * ReputationItemDetail entries, each returned by a getter named after its JSON key.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReputationDetail
{
	@SerializedName("basic")
	private ReputationDetailBasic basicInfo;
	
	@SerializedName("tag")
	private List<FenItem> tags;
	
	@SerializedName("list")
	private List<ReputationItemDetail> items;

	public ReputationDetailBasic getBasicInfo()
	{
		return basicInfo;
	}

	public List<FenItem> getTag()
	{
		return tags;
	}

	public List<ReputationItemDetail> getList()
	{
		return items;
	}
	
}
