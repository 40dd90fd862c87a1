package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

/**
 * Search response. Several getters differ in name from their JSON keys. For example, getSeriesPics
 * returns "pics" and getVideoPic returns "videos".
 */
public class Search extends Entity implements RemoveDuplicateItemsHelper<SearchResult>
{

	@SerializedName("hasMore")
	private int hasMore;

	@SerializedName("keyword")
	private String keyword;

	@SerializedName("userKeyword")
	private String userKeyword;

	/**
	 * seriesInfo and brands share the SearchSeriesInfo type. Each is null when its key is absent.
	 */
	@SerializedName("seriesInfo")
	private List<SearchSeriesInfo> seriesInfo;

	@SerializedName("brands")
	private List<SearchSeriesInfo> brands;

	@SerializedName("pics")
	private List<SearchPic> pics;

	@SerializedName("videos")
	private List<SearchVideo> videos;

	@SerializedName("news")
	private List<SearchNews> news;

	@SerializedName("bbs")
	private List<SearchPost> bbs;

	@SerializedName("userList")
	private List<SearchUser> userList;
	
	@SerializedName("result")
	private List<SearchResult> results;
	
	@SerializedName("isFinal")
	private boolean finalFlag;

	private transient boolean finalFlagSet;
	
	@SerializedName("themeList")
	private List<SearchTopic> themeList;

	@SerializedName("themeMore")
	private int themeMore;

	@SerializedName("resultType")
	private String resultType;//数据分类
	
	public String getResultType() {
		return resultType;
	}

	/**
	 * Final unless hasMore is exactly 1, so a missing hasMore reads as 0 and means final.
	 * isOriginalFinal reads only hasMore; isFinal returns the value given to setFinal once it has been called.
	 */
	@Override
	public boolean isFinal() {
		return finalFlagSet ? finalFlag : hasMore != 1;
	}

	@Override
	public boolean isOriginalFinal() {
		return hasMore != 1;
	}

	@Override
	public void setFinal( boolean aFinal ) {
		finalFlag = aFinal;
		finalFlagSet = true;
	}

	/**
	 * Gives duplicate removal the "result" list, the same list getSearchResults returns. It may be
	 * null.
	 */
	@Override
	public List<SearchResult> getItems() {
		return results;
	}

	/**
	 * @return the keyword
	 */
	public String getKeyword()
	{
		return keyword;
	}

	public String getUserKeyword() 
	{
		return userKeyword;
	}
	
	/**
	 * @return the seriesInfo
	 */
	public List<SearchSeriesInfo> getSeries()
	{
		return seriesInfo;
	}

	/**
	 * @return the brands
	 */
	public List<SearchSeriesInfo> getBrands()
	{
		return brands;
	}

	/**
	 * @return the pics
	 */
	public List<SearchPic> getSeriesPics()
	{
		return pics;
	}

	/**
	 * @return the videos
	 */
	public List<SearchVideo> getVideoPic()
	{
		return videos;
	}

	/**
	 * @return the news
	 */
	public List<SearchNews> getSearchNews()
	{
		return news;
	}

	/**
	 * @return the bbs
	 */
	public List<SearchPost> getSearchPosts()
	{
		return bbs;
	}

	/**
	 * @return the users
	 */
	public List<SearchUser> getSearchUsers()
	{
		return userList;
	}

	/**
	 * @return the results
	 */
	public List<SearchResult> getSearchResults()
	{
		return results;
	}
	
	public List<SearchTopic> getSearchTopics()
	{
		return themeList;
	}
	
	/**
	 * @param themeList
	 *            the topics to set
	 */
	public void setSearchTopics(List<SearchTopic> themeList)
	{
		this.themeList = themeList;
	}
	
	public int getThemeMore()
	{
		return themeMore;
	}

	/**
	 * @param themeMore
	 *            the themeMore to set
	 */
	public void setThemeMore(int themeMore)
	{
		this.themeMore = themeMore;
	}

}
