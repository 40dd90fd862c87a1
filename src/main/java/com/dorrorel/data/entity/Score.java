/*
 * Holds a rating summary: the overall average, kept as a String under the JSON key average_core,
 * and a list of per-aspect FenItem entries under fen. Each has a getter and a setter.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Score
{

	/**
	 * average_core : 7.5
	 * fen : [{"key":"外观","value":7},{"key":"内饰","value":7},{"key":"空间","value":7},{"key":"舒适性","value":8},{"key":"经济型","value":8},{"key":"动力","value":8},{"key":"操控感","value":7},{"key":"性价比","value":5}]
	 */

	@SerializedName("average_core")
	private String averageCore;

	@SerializedName("fen")
	private List<FenItem> fens;

	public String getAverageCore()
	{
		return averageCore;
	}

	public void setAverageCore(String averageCore)
	{
		this.averageCore = averageCore;
	}

	public List<FenItem> getFens()
	{
		return fens;
	}

	public void setFens(List<FenItem> fens)
	{
		this.fens = fens;
	}

}
