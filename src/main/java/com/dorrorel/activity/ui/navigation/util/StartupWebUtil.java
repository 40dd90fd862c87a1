package com.dorrorel.activity.ui.navigation.util;

import android.text.TextUtils;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.NavigatorKt;
import com.dorrorel.comp.navigator.groups.AccountPathsKt;
import com.dorrorel.comp.navigator.groups.AppPathsKt;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;

public class StartupWebUtil {
    /**
     * Static, so values from one link carry over into the next call; each is overwritten only when
     * its matching pair is present.
     */
    private static String currentAction;
    private static long currentId;

    public static void startUp(ContextHelper contextHelper, String url) {
        try {
            // Only this exact string opens the main screen; every other link goes through query
            // parsing.
            if("appxcar://m.dorrorel.com.cn.home".equals(url)) {
                NavigatorKt.navigateToMain(contextHelper);
            } else {
                if(!TextUtils.isEmpty(url)) {
                    // Takes everything after the first "?". When there is no "?", indexOf gives
                    // -1, so the whole url is parsed as the query.
                    String www = url.substring(url.indexOf("?") + 1);
                    if(!TextUtils.isEmpty(www)) {
                        String[] split = www.split("&");
                        // Links with fewer than two pairs are ignored, because both the action and
                        // the id are read from fixed positions.
                        if(split.length >= 2) {
                            // Runs before the id is parsed, so a chid is still reported when a
                            // later step throws.
                            trackChannelIds(split);
                            if(!TextUtils.isEmpty(split[0]) && split[0].contains("action")) {
                                // The value is the text after the first "=", so "action=post"
                                // gives "post".
                                currentAction = split[0].substring(split[0].indexOf("=") + 1);
                            }

                            if(!TextUtils.isEmpty(split[1]) && split[1].contains("id")) {
                                // Parsed as a long. A non-numeric value such as "id=abc" throws
                                // NumberFormatException, and the catch below ends handling without
                                // navigating.
                                currentId = Long.parseLong(split[1].substring(split[1].indexOf("=") + 1));
                            }

                            // Each branch compares the action exactly and case-sensitively; an
                            // unknown action does nothing.
                            if("post".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("bbsdetail", String.valueOf(currentId), split);
                                PostDetailPathsKt.toPostDetail(contextHelper.getContext(), currentId);
                            } else if("personal".equals(currentAction)) {
                                // The third pair must contain "name". Its value goes through
                                // TextUtil.decode only when it is not empty, and the id is passed
                                // on as a string.
                                if(split.length > 2) {
                                    String id = split[2];
                                    if(!TextUtils.isEmpty(id) && id.contains("name")) {
                                        StartupWebSensorUtil.tracker("personalpage", String.valueOf(currentId), split);
                                        String personalId = id.substring(id.indexOf("=") + 1);
                                        if(!TextUtils.isEmpty(personalId)) {
                                            personalId = TextUtil.decode(personalId);
                                        }

                                        AccountPathsKt.personalPage(contextHelper.getContext(), String.valueOf(currentId), personalId);
                                    }
                                }
                            } else if("carseries".equals(currentAction)) {
                                if(split.length > 2) {
                                    String carSeries = split[2];
                                    if(!TextUtils.isEmpty(carSeries) && carSeries.contains("name")) {
                                        StartupWebSensorUtil.tracker("carseries", String.valueOf(currentId), split);
                                        carSeries = carSeries.substring(carSeries.indexOf("=") + 1);
                                        // The optional fourth pair chooses a category only when
                                        // its key contains "type" in any letter case. Its value
                                        // must parse as an int: for example, "type=2" passes
                                        // position 2 to getCarSeriesType. Otherwise the shorter
                                        // overload is used.
                                        if(split.length > 3) {
                                            String type = split[3].substring(split[3].indexOf("=") + 1);
                                            if(split[3].trim().toLowerCase().contains("type")) {
                                                int typePosition = Integer.parseInt(type.trim());
                                                ImagePathsKt.toCarSeriesInfo(contextHelper.getContext(), currentId, carSeries, ImagePathsKt.getCarSeriesType(typePosition), "");
                                            } else {
                                                ImagePathsKt.toCarSeriesInfo(contextHelper.getContext(), currentId, carSeries);
                                            }
                                        } else {
                                            ImagePathsKt.toCarSeriesInfo(contextHelper.getContext(), currentId, carSeries);
                                        }
                                    }
                                }
                            } else if("xbbdetail".equals(currentAction)) {
                                if(split.length > 2) {
                                    String xbbDetail = split[2];
                                    // The third pair must contain "uid". Its value is parsed as a
                                    // long and passed alongside the id, and a second arouse
                                    // tracking call is made.
                                    if(!TextUtils.isEmpty(xbbDetail) && xbbDetail.contains("uid")) {
                                        StartupWebSensorUtil.tracker("XBBdetail", String.valueOf(currentId), split);
                                        TrackUtilKt.trackArouseEvent("XBBdetail", "", "");
                                        xbbDetail = xbbDetail.substring(xbbDetail.indexOf("=") + 1);
                                        XBBPathsKt.toXBBDetail(contextHelper.getContext(), currentId, Long.parseLong(xbbDetail));
                                    }
                                }
                            } else if("articledetail".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("articaldetail", String.valueOf(currentId), split);
                                // The third pair's value is used whatever its key is, so "title=x"
                                // passes "x". Without a third pair, the id-only overload opens.
                                if(split.length > 2) {
                                    String artileDetail = split[2];
                                    artileDetail = artileDetail.substring(artileDetail.indexOf("=") + 1);
                                    ArticlePathsKt.toArticleDetail(contextHelper.getContext(), currentId, artileDetail);
                                } else {
                                    ArticlePathsKt.toArticleDetail(contextHelper.getContext(), currentId);
                                }
                            } else if("xtv".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("videodetail", String.valueOf(currentId), split);
                                AppPathsKt.toXTVVideoList(contextHelper.getContext(), currentId);
                            } else if("xbbtopic".equals(currentAction)) {
                                // This action opens the topic screen without recording a sensor
                                // event.
                                TopicHomeFragment.open(contextHelper, String.valueOf(currentId));
                            } else if("xattitude".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("Xstanddetail", String.valueOf(currentId), split);
                                ArticleXAttitudeDetailFragment.open(contextHelper, currentId);
                            } else if("forumlist".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("bbslist", String.valueOf(currentId), split);
                                if(split.length > 2) {
                                    String forumList = split[2];
                                    if(!TextUtils.isEmpty(forumList) && forumList.contains("name")) {
                                        forumList = forumList.substring(forumList.indexOf("=") + 1);
                                        // The long id is cast to int, which keeps only its low 32
                                        // bits. The third pair must contain "name".
                                        PostListActivity.open(contextHelper, (int)currentId, forumList);
                                    }
                                }
                            } else if("live".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("livedetail", String.valueOf(currentId), split);
                                // The same int cast applies to the live id.
                                LivePathsKt.toLiveDetail(contextHelper.getContext(), (int)currentId);
                            } else if("mediaArticle".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("mediaArticle", String.valueOf(currentId), split);
                                SelfMediaPathsKt.toSelfMediaDetail(contextHelper.getContext(), currentId);
                            } else if("mediaVideo".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("mediaVideo", String.valueOf(currentId), split);
                                VideoDetailPathsKt.toVideoDetail(contextHelper.getContext(), currentId, 19, false);
                            } else if("xbbvideoinfo".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("video_list", String.valueOf(currentId), split);
                                XbbVideoListFragment.open(contextHelper, currentId);
                            } else if("navigation".equals(currentAction)) {
                                StartupWebSensorUtil.tracker("homepage", String.valueOf(currentId), split);
                                // No screen is opened here. The page and label are stored on
                                // NavigationUtil, and so is the type when the label is
                                // "new_energy" and a fourth pair exists.
                                NavigationUtil.page = split[1].substring(split[1].indexOf("=") + 1);
                                if(split.length > 2) {
                                    NavigationUtil.label = split[2].substring(split[2].indexOf("=") + 1);
                                    if(NavigationUtil.label.equals("new_energy") && split.length > 3) {
                                        NavigationUtil.type = split[3].substring(split[3].indexOf("=") + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // malformed links are ignored
        }

    }

    /**
     * Sends one channel event for each pair containing "chid", using the text after its first "=".
     * Duplicate pairs send repeated events, and errors are printed rather than thrown.
     */
    private static void trackChannelIds(String[] split) {
        try {
            String[] params = split;
            int count = split.length;

            for(int i = 0; i < count; ++i) {
                String val = params[i];
                if(val.contains("chid")) {
                    TrackUtilKt.trackChannelEvent(val.substring(val.indexOf("=") + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
