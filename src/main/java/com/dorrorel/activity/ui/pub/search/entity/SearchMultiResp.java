/*
 * Top-level response of a combined search. Gson fills each section from its JSON key: hot series,
 * hot motors, series, dealers, forums, media, news, video and vehicles, plus a resources list and
 * the mixed item list. The mixed list is the one exposed to duplicate removal through getItems.
 * Paging state runs through the server's hasMore value and the local finished flag.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.entity.SearchChangeInfo;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class SearchMultiResp extends Entity implements RemoveDuplicateItemsHelper<MixItem> {
    @SerializedName("firstTabCount")
    private int firstTabCount;

    public int getFirstTabCount() {
        return firstTabCount;
    }

    public String getChangeKeyword() {
        return changeKeyword;
    }

    public String getHighLightWords() {
        return highLightWords;
    }

    public int getHasMore() {
        return hasMore;
    }

    public HotSeriesInfo getHotSeriesInfo() {
        // The getter name differs from the field hotSeriesList, but both refer to the same
        // section.
        return hotSeriesList;
    }

    @SerializedName("changeKeyword")
    private String changeKeyword;
    @SerializedName("highLightWords")
    private String highLightWords;
    /**
     * Raw paging value from the server; isOriginalFinal reads it.
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("hotSeriesList")
    private HotSeriesInfo hotSeriesList;
    @SerializedName("hotMotorList")
    private HotMotorInfo hotMotorList;
    @SerializedName("series")
    private SeriesInfo series;
    @SerializedName("seriesList")
    private SeriesListInfo seriesList;
    @SerializedName("dealerList")
    private DealerInfo dealerList;
    @SerializedName("forumList")
    private ForumInfo forumList;
    @SerializedName("mediaList")
    private SelfMediaInfo mediaList;
    @SerializedName("newsList")
    private NewsInfo newsList;
    @SerializedName("videoList")
    private VideoInfo videoList;
    @SerializedName("motorList")
    private MotosInfo motorList;
    @SerializedName("resourcesList")
    private List<BaseFeedEntity>resourcesList;
    @SerializedName("mixList")
    private List<MixItem> mixList;
    @SerializedName("changeInfo")
    private SearchChangeInfo changeInfo;

    /**
     * Kept separate from hasMore: setFinal writes it and isFinal reads it, so code can change the
     * end state after parsing without touching the server value.
     */
    private boolean finished;

    public SeriesInfo getSeriesInfo() {
        return series;
    }

    public SeriesListInfo getSeriesListInfo() {
        return seriesList;
    }

    public DealerInfo getDealerInfo() {
        return dealerList;
    }

    public ForumInfo getForumInfo() {
        return forumList;
    }

    public SelfMediaInfo getSelfMediaInfo() {
        return mediaList;
    }

    public NewsInfo getNewsInfo() {
        return newsList;
    }

    public VideoInfo getVideoInfo() {
        return videoList;
    }

    public List<MixItem> getMixList() {
        return mixList;
    }

    public SearchChangeInfo getChangeInfo() {
        return changeInfo;
    }

    public HotMotorInfo getHotMotorList() {
        return hotMotorList;
    }

    @Override
    public boolean isFinal() {
        return finished;
    }

    @Override
    public boolean isOriginalFinal() {
        // Only hasMore == 1 means more pages. For example, 1 gives false, while 0, 2, or a missing
        // key (default 0) give true.
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean b) {
        this.finished = b;
    }

    @Override
    public List<MixItem> getItems() {
        // Returns the same list object as getMixList, so changes made through either reference
        // show in both.
        return mixList;
    }

    public MotosInfo getMotorInfo() {
        return motorList;
    }

    /**
     * Feed entities from the resourcesList key, returned as parsed and possibly null when the key
     * is absent.
     */
    public List<BaseFeedEntity>getResourceList(){return resourcesList;}
}
