/*
 * Flattens a SearchMultiResp into one ordered List<MultiBaseData> for a multi-type result list.
 * Each section getter feeds a private add method that checks for null or empty data, stamps the
 * section's type and title into the object and appends it. The series list and model sections
 * unpack their rows and add a "more" footer, and the mix list is appended item by item at the end.
 * The order of calls in convertDetailData is the order of the list, and the ITEM_ constants are
 * the values written into each row's type field.
 */
package com.dorrorel.activity.ui.pub.search.fragment;

import com.dorrorel.activity.ui.pub.search.entity.DealerInfo;
import com.dorrorel.activity.ui.pub.search.entity.ForumInfo;
import com.dorrorel.activity.ui.pub.search.entity.HotMotorInfo;
import com.dorrorel.activity.ui.pub.search.entity.HotSeriesInfo;
import com.dorrorel.activity.ui.pub.search.entity.MixItem;
import com.dorrorel.activity.ui.pub.search.entity.MotoListItem;
import com.dorrorel.activity.ui.pub.search.entity.MotosInfo;
import com.dorrorel.activity.ui.pub.search.entity.MultiBaseData;
import com.dorrorel.activity.ui.pub.search.entity.NewsInfo;
import com.dorrorel.activity.ui.pub.search.entity.SearchMultiResp;
import com.dorrorel.activity.ui.pub.search.entity.SelfMediaInfo;
import com.dorrorel.activity.ui.pub.search.entity.SerieListItem;
import com.dorrorel.activity.ui.pub.search.entity.SeriesInfo;
import com.dorrorel.activity.ui.pub.search.entity.SeriesListInfo;
import com.dorrorel.activity.ui.pub.search.entity.VideoInfo;
import com.dorrorel.data.entity.BaseFeedEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchMultiResultHelper {

    /**
     * The values 100–107 and 110–112, together with 108 and 109 below, give each row kind its own
     * code in the shared type field, so a new code must not reuse any of them.
     */
    public static final int ITEM_TYPE_HOT_MOTO_INFO         = 100;// 热门车型
    public static final int ITEM_TYPE_HOT_SERIES_INFO       = 101;// 热门车系
    public static final int ITEM_TYPE_SERIES_INFO           = 102;// 车系内容
    public static final int ITEM_TYPE_SERIES_LIST_INFO      = 103;// 车系列表
    public static final int ITEM_TYPE_VIDEO_INFO            = 104;// 视频列表
    public static final int ITEM_TYPE_NEWS_INFO             = 105;// 资讯列表
    public static final int ITEM_TYPE_FORUM_INFO            = 106;// 社区
    public static final int ITEM_TYPE_DEALER_INFO           = 107;// 经销商
    public static final int ITEM_TYPE_MOTO_INFO             = 110;// 车型列表
    public static final int ITEM_TYPE_SELF_MEDIA            = 111;// 自媒体MediaInfo
    public static final int ITEM_TYPE_RESOURCE_LIST         = 112;// 资源列表

    /**
     * This class assigns 108 and 109 to the rows it creates for the mix title and the "more"
     * footer; it writes none of the other mix codes.
     */
    public static final int ITEM_MIX_TYPE_NEWS              = 1;// 新闻
    public static final int ITEM_MIX_TYPE_POST              = 2;// 帖子
    public static final int ITEM_MIX_TYPE_TITLE             = 108;// 相关内容标题
    public static final int ITEM_MIX_TYPE_XBB_DATA          = 3;
    public static final int ITEM_MIX_TYPE_VIDEO             = 4;// 视频
    public static final int ITEM_MIX_TYPE_SELF_MEDIA_VIDEO  = 19;// 自媒体视频
    public static final int ITEM_MIX_TYPE_XVIEW             = 18;
    public static final int ITEM_MIX_TYPE_MORE              = 109; //更多


    /**
     * Builds the list in a fixed order: hot series, hot models, series block, series rows, model
     * rows, video, news, self-media, forum and dealer, then, for isXcar, the resource placeholder
     * and mix title, and last the mix items. data must be non-null because its getters are called
     * directly. Objects are retagged in place, so the list shares instances with data; a second
     * call re-stamps them and adds fresh placeholder and footer rows.
     */
    public static List<MultiBaseData> convertDetailData(SearchMultiResp data, String message, String searchKey, boolean isXcar) {

        ArrayList<MultiBaseData> list = new ArrayList<>();
        addHotSeriesInfo(data.getHotSeriesInfo(), list);
        addHotMotorInfo(data.getHotMotorList(), list);
        addSeriesInfo(data.getSeriesInfo(), list);
        addSeriesListItems(data.getSeriesListInfo(), list, searchKey);
        addMotoItems(data.getMotorInfo(), list, searchKey);
        addVideoInfo(data.getVideoInfo(), list);
        addNewsInfo(data.getNewsInfo(), list);
        addSelfMediaInfo(data.getSelfMediaInfo(), list);
        addForumInfo(data.getForumInfo(), list, isXcar);
        // message and the highlight words are joined into the dealer title; the highlight words
        // alone feed the mix title below.
        addDealerInfo(data.getDealerInfo(), list, message, data.getHighLightWords());
        // The resource placeholder and mix title exist only for isXcar, but mix items are added
        // either way, so without isXcar they appear with no title row.
        if (isXcar) {
            addResourceList(data.getResourceList(), list);
            addMixTitle(data.getMixList(), list, data.getHighLightWords());
        }
        addMixItems(data.getMixList(), list);

        return list;
    }

    /**
     * message receives the highlight words here; "abc" gives the title "abc相关内容", typed
     * ITEM_MIX_TYPE_TITLE.
     */
    private static void addMixTitle(List<MixItem> mixList, ArrayList<MultiBaseData> list, String message) {
        if (mixList != null && mixList.size() > 0) {
            MultiBaseData multiBaseData = new MultiBaseData(ITEM_MIX_TYPE_TITLE, message + "相关内容");
            list.add(multiBaseData);
        }
    }

    /**
     * Items are appended as they are, in the server's order, keeping whatever type they already
     * carry; none is retagged.
     */
    private static void addMixItems(List<MixItem> mixList, ArrayList<MultiBaseData> list) {
        if (mixList != null && mixList.size() > 0) {
            for (MixItem mixItem : mixList) {
                list.add(mixItem);
            }
        }
    }

    /**
     * The title joins message, words and a fixed suffix, so "A" and "B" give "AB经销商"; nothing is
     * added when dealers is null or empty.
     */
    private static void addDealerInfo(DealerInfo dealerInfo, ArrayList<MultiBaseData> list, String message, String words) {
        if (dealerInfo != null && dealerInfo.getDealers() != null && dealerInfo.getDealers().size() > 0) {
            dealerInfo.type = ITEM_TYPE_DEALER_INFO;
            dealerInfo.title = message + words + "经销商";
            list.add(dealerInfo);
        }
    }

    /**
     * Only a null check: unlike most sections, a forum block is added even with no inner content,
     * always titled "社区".
     */
    private static void addForumInfo(ForumInfo forumInfo, ArrayList<MultiBaseData> list, boolean isXcar) {
        if (forumInfo != null) {
            forumInfo.type = ITEM_TYPE_FORUM_INFO;
            forumInfo.title = "社区";
            list.add(forumInfo);
        }
    }

    private static void addNewsInfo(NewsInfo newsInfo, ArrayList<MultiBaseData> list) {
        if (newsInfo != null && newsInfo.getNews() != null && newsInfo.getNews().size() > 0) {
            newsInfo.type = ITEM_TYPE_NEWS_INFO;
            newsInfo.title = "资讯";
            list.add(newsInfo);
        }
    }

    private static void addSelfMediaInfo(SelfMediaInfo selfMediaInfo, ArrayList<MultiBaseData> list) {
        if (selfMediaInfo != null && selfMediaInfo.getMediaItemList() != null && selfMediaInfo.getMediaItemList().size() > 0) {
            selfMediaInfo.type = ITEM_TYPE_SELF_MEDIA;
            selfMediaInfo.title = "爱咖号";
            list.add(selfMediaInfo);
        }
    }

    /**
     * Needs more than three entries: 3 adds nothing, while 4 adds one empty-titled
     * ITEM_TYPE_RESOURCE_LIST row; the entries themselves are not put in the list, only this
     * marker row.
     */
    private static void addResourceList(List<BaseFeedEntity> resourceList, ArrayList<MultiBaseData> list) {
        if (resourceList != null && resourceList.size() > 3) {
            MultiBaseData multiBaseData = new MultiBaseData(ITEM_TYPE_RESOURCE_LIST, "");
            list.add(multiBaseData);
        }
    }

    private static void addVideoInfo(VideoInfo videoInfo, ArrayList<MultiBaseData> list) {
        if (videoInfo != null && videoInfo.getVideos() != null && videoInfo.getVideos().size() > 0) {
            videoInfo.type = ITEM_TYPE_VIDEO_INFO;
            videoInfo.title = "视频";
            list.add(videoInfo);
        }
    }

    /**
     * Each row is retagged ITEM_TYPE_MOTO_INFO, and one ITEM_MIX_TYPE_MORE footer always follows a
     * non-empty list.
     */
    private static void addMotoItems(MotosInfo motosInfo, ArrayList<MultiBaseData> list, String searchKey) {
        if (motosInfo != null && motosInfo.getSerieList() != null && motosInfo.getSerieList().size() > 0) {
            for (MotoListItem info : motosInfo.getSerieList()) {
                info.type = ITEM_TYPE_MOTO_INFO;
                list.add(info);
            }
            // With moreSeries 1 the footer reads "更多" + searchKey + "相关车型" (key "X" gives
            // "更多X相关车型") and moreType records ITEM_TYPE_MOTO_INFO as the section it extends; any
            // other value gives an empty-titled footer whose moreType is not set here.
            if (motosInfo.getMoreSeries() == 1) {
                MultiBaseData multiBaseData = new MultiBaseData(ITEM_MIX_TYPE_MORE, "更多" + searchKey + "相关车型");
                multiBaseData.moreType = ITEM_TYPE_MOTO_INFO;
                list.add(multiBaseData);
            } else {
                MultiBaseData multiBaseData = new MultiBaseData(ITEM_MIX_TYPE_MORE, "");
                list.add(multiBaseData);
            }
        }
    }

    /**
     * Same pattern as addMotoItems, but the rows and the footer's moreType use
     * ITEM_TYPE_SERIES_LIST_INFO; the footer text is identical for both sections.
     */
    private static void addSeriesListItems(SeriesListInfo seriesListInfo, ArrayList<MultiBaseData> list, String searchKey) {
        if (seriesListInfo != null && seriesListInfo.getSerieList() != null && seriesListInfo.getSerieList().size() > 0) {
            for (SerieListItem info : seriesListInfo.getSerieList()) {
                info.type = ITEM_TYPE_SERIES_LIST_INFO;
                list.add(info);
            }
            if (seriesListInfo.getMoreSeries() == 1) {
                MultiBaseData multiBaseData = new MultiBaseData(ITEM_MIX_TYPE_MORE, "更多" + searchKey + "相关车型");
                multiBaseData.moreType = ITEM_TYPE_SERIES_LIST_INFO;
                list.add(multiBaseData);
            } else {
                MultiBaseData multiBaseData = new MultiBaseData(ITEM_MIX_TYPE_MORE, "");
                list.add(multiBaseData);
            }
        }
    }

    /**
     * Added whenever it is present, with no emptiness check; the row title is psname, so a missing
     * psname gives a null title.
     */
    private static void addSeriesInfo(SeriesInfo seriesInfo, ArrayList<MultiBaseData> list) {
        if (seriesInfo != null) {
            seriesInfo.type = ITEM_TYPE_SERIES_INFO;
            seriesInfo.title = seriesInfo.getPsname();
            list.add(seriesInfo);
        }
    }

    /**
     * The hot series block here and the hot model block below each need a non-empty inner list and
     * get fixed titles.
     */
    private static void addHotSeriesInfo(HotSeriesInfo hotSeriesInfo, ArrayList<MultiBaseData> list) {
        if (hotSeriesInfo != null && hotSeriesInfo.getSeries() != null && hotSeriesInfo.getSeries().size() > 0) {
            hotSeriesInfo.type = ITEM_TYPE_HOT_SERIES_INFO;
            hotSeriesInfo.title = "热门车系";
            list.add(hotSeriesInfo);
        }
    }

    private static void addHotMotorInfo(HotMotorInfo hotMotorList, ArrayList<MultiBaseData> list) {
        if (hotMotorList != null && hotMotorList.getMotoList() != null && hotMotorList.getMotoList().size() > 0) {
            hotMotorList.type = ITEM_TYPE_HOT_MOTO_INFO;
            hotMotorList.title = "热门车型";
            list.add(hotMotorList);
        }
    }
}
