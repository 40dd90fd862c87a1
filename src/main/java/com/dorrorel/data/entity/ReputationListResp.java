/*
 * Maps one page of the reputation list reply: tag and score summaries, ReputationItme entries and
 * keyword info, plus the hasMore paging flag. Every field except keywordList has a setter.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReputationListResp extends Entity
{

	@SerializedName("hasMore")
	private int hasMore;
	
	@SerializedName("tag")
	private List<TagItem> tags;
	
	@SerializedName("score")
	private Score score;
	
	@SerializedName("list")
	private List<ReputationItme> items;

	@SerializedName("keyList")
	private List<KeywordInfo> keywordList;

	/**
	 * Returns true only when hasMore is exactly 1; 0, 2 or an absent key (left at 0 by Gson) give
	 * false.
	 */
	public boolean isFinal(){
		return hasMore == 1;
	}

	public int getHasMore()
	{
		return hasMore;
	}

	public void setHasMore(int hasMore)
	{
		this.hasMore = hasMore;
	}

	public List<TagItem> getTags()
	{
		return tags;
	}

	public void setTags(List<TagItem> tags)
	{
		this.tags = tags;
	}

	public Score getScore()
	{
		return score;
	}

	public void setScore(Score score)
	{
		this.score = score;
	}

	public List<ReputationItme> getList()
	{
		return items;
	}

	public void setList(List<ReputationItme> items)
	{
		this.items = items;
	}

	public List<KeywordInfo> getKeywordInfoList(){
		return keywordList;
	}
}
