/*
 * Outer wrapper whose only content is the detail object under the JSON key datainfo.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class ReputationDetailResponse
{

	@SerializedName("datainfo")
	private ReputationDetail datainfo;

	public ReputationDetail getDatainfo()
	{
		return datainfo;
	}
}
