/*
 * Maps a search reply that can hold series data, a car list, a filter, forum info, posts, users
 * and news, and reports paging through isFinal. Series data arrives twice: as a list under
 * mSeriesInfo and as a single object under seriesInfo.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索公共信息(筛选信息，论坛信息)
 */
public class SearchBaseResult extends Entity
{

	@SerializedName("hasMore")
	private int hasMore;

	@SerializedName("mSeriesInfo")
	private List<SearchSeriesInfo> seriesList;

	@SerializedName("seriesInfo")
	private SearchSeriesInfo seriesInfo;
	
	@SerializedName("midList")
	private List<SearchCar> carList;

	@SerializedName("filter")
	private SearchFilter filter;

	@SerializedName("forumInfo")
	private SearchForumInfo forumInfo;

	@SerializedName("threadList")
	private List<SearchResult> posts;

	@SerializedName("userList")
	private List<SearchUser> userList;

	@SerializedName("newsList")
	private List<SearchResult> newsList;

	/**
	 * True unless hasMore is exactly 1, so an absent key (0 after parsing) counts as the last
	 * page.
	 */
	public boolean isFinal()
	{
		return hasMore != 1;
	}

	public SearchSeriesInfo getSeriesInfo()
	{
		return seriesInfo;
	}

	public List<SearchCar> getCarList()
	{
		return carList;
	}

	public List<SearchSeriesInfo> getSeriesList()
	{
		return seriesList;
	}

	public SearchFilter getFilter()
	{
		return filter;
	}

	public SearchForumInfo getForumInfo()
	{
		return forumInfo;
	}

	public List<SearchResult> getPosts()
	{
		return posts;
	}

	public List<SearchUser> getUserList()
	{
		return userList;
	}
	
	public List<SearchResult> getNewsList()
	{
		return newsList;
	}

}
