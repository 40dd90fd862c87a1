/*
 * Collects the vocabulary the app's analytics tracking uses: page names, event names, property
 * keys and the fixed values those properties may take, all as constants on one interface with no
 * methods or state. Classes implement the interface, as ShareSensorUtil does, to use the names
 * without qualifying them. The nested annotation types group allowed values under @IntDef or
 * @StringDef, so Android lint flags any other value where such an annotation marks a parameter,
 * field or return. With SOURCE retention those annotations vanish after compilation and cost
 * nothing at run time. Every field is implicitly public, static and final, and the strings are
 * matched by exact text, case included.
 */
package com.dorrorel.activity.util.sensor;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it;
 * after a value changes, those classes must be recompiled too or they keep the old one.
 */
public interface SensorConstants {

    String SNESOR_EMPTY = "empty";

    // common
    String SOURCE_URL = "source_url";//事件所在页面
    String SCREEN_NAME = "screen_name";//页面标题

    @IntDef({
            SearchSourceUrlType.HOME_PAGE,
            SearchSourceUrlType.FIND_CAR,
            SearchSourceUrlType.OTHER,
            SearchSourceUrlType.BBS_LIST
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface SearchSourceUrlType {
        int HOME_PAGE = 1;
        int FIND_CAR = 2;
        int OTHER = 3;
        int BBS_LIST = 4;
    }

    // pv
    String XBB_LIST = "XBBlist";//social
    String XBB_DETAIL = "XBBdetail";//socialdetail
    String XBB_LIST_TJ = "xbb_list_tj";//recommend_social
    String XBB_LIST_HOT = "xbbhotlist";//hot_social
    String XBB_ATTENTION_LIST = "XBB_attentionlist";//attention
    String XBB_FX_HOTTOPIC = "xbb_fx_hottopic";//"xbb_funnyThingTopic"
    String TOPIC_LIST = "XBB_topiclist";// discovery
    String TOPIC_DETAIL = "topicdetail";//topicDetail
    String TOPIC_TOPIC_LIST = "xbbtopic_list";// topic
    String TOPIC_TOPIC_PIC = "xbbtopic_pic";
    String TOPIC_HOT_JRHT = "xbbhot_jrht";
    String PERSONAL_PAGE = "personalpage";//was another user or me

    // pv_title
    String TOPIC_DETAIL_TITLE = "topicdetail_title";

    // topic title
    String TOPIC_DETAIL_HOT = "topicdetail_hot";
    String TOPIC_DETAIL_NEW = "topicdetail_new";

    // event names
    String SENSOR_COMMENT = "comment";
    String SENSOR_POST_ADD_DESK = "add_desk";
    String SENSOR_SHARE = "share";
    String SENSOR_FAVORITE = "favorite";
    String SENSOR_REPORT = "report";
    String SENSOR_DELETE = "delete";
    String SENSOR_UNCONCERN = "unconcern";
    String SENSOR_FORWARD = "forward";
    String SENSOR_SUGGEST = "suggest";
    String SENSOR_SEND_POSTS = "send_posts";
    String SENSOR_LOGIN = "login";
    String SENSOR_ATTENTION = "attention";
    String SENSOR_REWARD = "reward";//赞赏
    String SENSOR_CANCEL_ATTENTION = "cancel_attention";
    String SENSOR_CANCEL_FAVORITE = "cancel_favorite";
    String SENSOR_VIDEO = "video";
    String SENSOR_AROUSE = "arouse";
    String SENSOR_THEME = "theme";
    String SENSOR_INVITE = "invite";
    String SENSOR_SUPPORT = "support";
    /**
     * Differs from SENSOR_SUGGEST only by its capital S, so the two are separate strings and are
     * not interchangeable.
     */
    String SUGGEST = "Suggest";

    // event

    String XBBDETAIL_LIGHT = "XBBdetail_light";//touchVideo
    String XBBDETAIL_VIDEO = "XBBdetail_video";//touchCommentVideo
    String XBBDETAIL_COMPLEX = "XBBdetail_complex";//touchArticle
    String XBBDETAIL_TOPIC = "XBBdetail_topic";//touchTopic|recommend_topic
    String VIDEO_SCREEN = "video_screen";//fullScreen
    String VIDOE_ID = "video_ID";//videoId
    String XBB_VIDEO_LIST = "XBBvideo";//video
    String XCARPATH = "xcarpath";

    // share
    String SHARE_STATE = "share_state";//营销红包-分享状态
    String SHARE_ID = "shareId";//视频id
    String SHARE_CLASS = "share_class";//视频或社区,short_video,note
    String SHARE_TYPE = "share_type";//分享渠道

    // favorite
    String FAVORITE_TYPE = "favorite_type";//收藏内容类别 image,video,cms,comment
    String FAVORITE_ID = "favoriteId";//收藏内容ID

    // report
    String REPORT_TYPE = "report_type";//举报内容类别 post,bbs
    String REPORT_ID = "reportId";//举报内容ID

    // delete
    String DELETE_ID = "deleteId";//删除内容id
    /**
     * DELETE_TYPE and DELET_TYPE hold the same text, "delet_type", so either name yields the same
     * property key.
     */
    String DELETE_TYPE = "delet_type";
    String DELET_TYPE = "delet_type";

    // unconcern
    String UNCONCERN_TYPE = "unconcern_type";
    String UNCONCERN_ID = "unconcern_ID";

    // comment_content
    String COMMENT_ID = "commentId";//评论内容id
    String COMMENT_WAY = "comment_way";//评论方式  "clickreply"-点击回复
    String COMMENT_TYPE = "comment_type"; // bbs-帖回

    // login
    String LOGIN_TYPE = "login_type";//登录方式 account,qq,wechat,sina
    String LOGIN_CLASS = "login_class";//相应页面类 homepage,set,activity

    // sign
    String SENSOR_SIGNUP = "signUp";
    String IS_SUCCESS = "isSuccess";

    // attention
    String ATTENTION_TYPE = "attention_type";//关注用户类型  blue,yellow,bqtopic,nferences（大V）
    String ATTENTION_REASON = "attention_reason";//行为页面: topicdirectory,bookmarkedpost
    String ATTENTION_UID = "attention_UID";//关注对象的用户id

    String CONTENT_ID = "contentId";
    String CONTENT_TYPE = "content_type";//内容类型
    String FORWARD_ID = "forward_id";
    String FORWARD_TYPE = "forward_type";//被转发内容类型：media,media_image,article,video,video_image/qsh_topic,qsh_topicimage,qsh_webdetail,short_video,note

    String TERMINAL_TYPE = "terminal_type";

    String TITLE = "title";

    String CLICK_ID = "clickId";//点击按键ID 赞，举报，favorite

    // comment
    String VIEW_ID = "viewId";//浏览主楼id
    /**
     * COMMENT_ID2, LIKE_ID2, REWARD_ID2 and REPORT_ID2 are not aliases of COMMENT_ID, LIKE_ID,
     * REWARD_ID and REPORT_ID: their strings end in 2, so each pair names two distinct keys.
     */
    String COMMENT_ID2 = "commentId2";//评论id
    String LIKE_ID2 = "likeId2";//点赞id
    String REWARD_ID2 = "rewardId2";//赏帖id
    String DTIME = "dtime";
    String HTIME = "htime";
    String REWARD_ID = "rewardId";//赞赏 触发点
    String REWARD_TYPE = "reward_type";
    String LIKE_ID = "likeId";//点赞
    String INVITATION_METHOD = "invitationMethod";// 上麦招募方式
    String REPORT_ID2 = "reportId2";
    String IS_XBB = "isXbb";// 是否是bbs

    // content
    String IS_PRIVACY = "isPrivacy";

    // title
    String COMMENT_STATE = "comment_state";//评论状态,问号\评论\滑动评论 question,half,full
    String AROUSE_ID = "arouse_id";
    String AROUSE_TYPE = "arouse_type";// 上麦类型
    /**
     * A separate key from AROUSE_TYPE ("arouse_type") even though both carry the same trailing
     * note; a value stored under one is not found under the other.
     */
    String SUPPORT_TYPE = "support_type";// 上麦类型

    String IS_TOPIC = "isTopic";
    /**
     * Not the same key as IS_SUCCESS: this one is snake case, "is_success", while that one is
     * camel case, "isSuccess".
     */
    String QUOTE_IS_SUCCESS = "is_success";

    //用户行为事件的操作类型
    int TYPE_SHOW_HISTORY = -1;
    /**
     * These action codes share one int space. Across this block and the ones below, the values 1
     * through 20 each appear exactly once and the negatives are -1 and -3 to -7, with -2 unused,
     * so a new code needs a value outside that set to stay distinct.
     */
    int TYPE_PUSH_USER = -3;//消息提醒操作
    int TYPE_TOPIC = -4;
    int TYPE_HEAD_SHOW = -5;//换头像操作
    int TYPE_ARTICLE_COMMENT = 7;//动态页文章评论
    int TYPE_NOTE_COMMENT = 8;//动态页新闻评论
    int TYPE_JOIN_ACTIVITY = 9;//参加活动
    int TYPE_JOIN_VOTE = 10;//参加投票
    int TYPE_COMMENT_VIDEO = 11;//动态页视频评论
    int TYPE_SHORT_ARTICLE = 12;
    int TYPE_SHARE_ARTICLE = 15;//视频页分享到X型
    int TYPE_XTV_SHARE = 16;
    int TYPE_SHARE_GRAPHIC_POST = 17;//分享图文帖

    /**
     * The post kinds take the unbroken run 1 to 6, while the comment, share and attitude codes use
     * 7 to 20, so the two groups never collide.
     */
    int TYPE_POST_NOTE = 1;//发笔记帖
    int TYPE_POST_SHORT_VIDEO = 2;//发短视频
    int TYPE_POST_LONG_ARTICLE = 3;//发长文章
    int TYPE_POST_ACTIVITY = 4;//发活动
    int TYPE_POST_QUESTION = 5;//发提问帖
    int TYPE_POST_VOTE = 6;//发投票帖

    /**
     * These continue the negative run after TYPE_HEAD_SHOW (-5).
     */
    int TYPE_XBB_FX_HOTTOPIC = -6;
    int TYPE_HOT_TOPIC = -7;
    int TYPE_SHARE_ACTIVITY_POST = 18;//分享活动帖
    int TYPE_SHARE_VOTE_POST = 19;//分享投票帖

    //注水
    int TYPE_SHARE_ATTITUDE = 20;
    int TYPE_ATTITUDE_VOTE = 13;
    int TYPE_ATTITUDE_COMMENT = 14;

    String VIDEO_ACTIVITY = "vidoe_activity";//video_xbb

    //  新的事件
    @StringDef({
            // COMMENT_VIDEO ("video") and COMMENT_X_POSITION ("X_position") carry the same text as
            // SensorContentType.VIDEO and SensorContentType.X_POSITION, so the value alone does
            // not show which annotation group a caller used.
            CommentSensorType.COMMENT_ARTICLE_IMAGE,
            CommentSensorType.COMMENT_NEWS,
            CommentSensorType.COMMENT_VIDEO,
            CommentSensorType.COMMENT_X_POSITION
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface CommentSensorType {
        String COMMENT_NEWS = "news";
        String COMMENT_X_POSITION = "X_position";
        String COMMENT_ARTICLE_IMAGE = "articleImage";
        String COMMENT_VIDEO = "video";
    }

    @IntDef({
            // Only 1 and 2 pass lint where @CommentType marks an int. The same numbers are
            // TYPE_POST_NOTE and TYPE_POST_SHORT_VIDEO above, so only the annotation on the
            // receiving parameter, not the value, keeps the two groups apart.
            CommentType.COMMENT,
            CommentType.REPLY
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface CommentType {
        int COMMENT = 1;
        int REPLY = 2;
    }

    // share state
    @StringDef({
            // Share outcomes are numeric text rather than ints: a caller holding the int 1 must
            // pass "1" to match SHARE_SUCCESS, and "-1" to match SHARE_DEFAULT, since a string
            // never equals an int.
            ShareSensorState.SHARE_DEFAULT,
            ShareSensorState.SHARE_FAILURE,
            ShareSensorState.SHARE_SUCCESS,
            ShareSensorState.SHARE_CANCEL
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ShareSensorState {
        String SHARE_DEFAULT = "-1";
        String SHARE_FAILURE = "0";
        String SHARE_SUCCESS = "1";
        String SHARE_CANCEL = "2";
    }


    // sensor type
    @StringDef({
            // Lint accepts any constant named in this list where @SensorContentType marks a String
            // and flags every other value, so a constant added to the body below also has to be
            // listed here.
            SensorContentType.NEWS,
            SensorContentType.COLUM,
            SensorContentType.SERIES,
            SensorContentType.CAR,
            SensorContentType.VIDEO,
            SensorContentType.IMAGES_COMMENT,
            SensorContentType.DEALER,
            SensorContentType.NEWS_COMMENT,
            SensorContentType.VIDEO_COMMENT,
            SensorContentType.USER,
            SensorContentType.BBS,
            SensorContentType.XBB_VIDEOCOMMENT,
            SensorContentType.XBB_LIGHTCOMMENT,
            SensorContentType.XBB_COMPLEXCOMMENT,
            SensorContentType.XBB_DYNAMICCOMMENT,
            SensorContentType.XBB_DYNAMIC,
            SensorContentType.XBB_COMPLEX,
            SensorContentType.XBB_LIGHT,
            SensorContentType.XBB_VIDEO,
            SensorContentType.XBB_TOPIC,
            SensorContentType.XCAR_ANDROID,
            SensorContentType.FIND_CAR,
            SensorContentType.SEARCH_POST,
            SensorContentType.SEARCH_CAR,
            SensorContentType.SEARCH_NEWS,
            SensorContentType.SEARCH_BBS,
            SensorContentType.SEARCH_ALL,
            SensorContentType.SEARCH_USER,
            SensorContentType.HOMEPAGE,
            SensorContentType.BBS_POST,
            SensorContentType.PRINT_SCREEN,
            SensorContentType.PICTURE,
            SensorContentType.TYPE_HOT_BRAND,
            SensorContentType.TYPE_BRAND,
            SensorContentType.TYPE_CARSERIES,
            SensorContentType.XBB_HOT_TOPIC,
            SensorContentType.TYPE_BBSLIST,
            SensorContentType.TYPE_BBSDETAIL,
            SensorContentType.TYPE_BBS_DETAIL_ZKLZ,
            SensorContentType.TYPE_BBS_DETAIL_CKQB,
            SensorContentType.TYPE_BBS_LIST_ZKQB,
            SensorContentType.TYPE_DRAFT_POST,
            SensorContentType.TYPE_ARTICALDETAIL,
            SensorContentType.TYPE_DRAFT_XBB,
            SensorContentType.TYPE_XBBVIDEOLIST,
            SensorContentType.TYPE_XTV,
            SensorContentType.TYPE_COPY,
            SensorContentType.TYPE_WECHAT_APP,
            SensorContentType.TYPE_LIVE,
            SensorContentType.TYPE_LIVEDETAIL,
            SensorContentType.TYPE_RESULT_NEWS,
            SensorContentType.TYPE_RESULT_BBS,
            SensorContentType.TYPE_SEARCH_POST,
            SensorContentType.TYPE_SEARCH_ARTICLE,
            SensorContentType.TYPE_SEARCH_CAR,
            SensorContentType.TYPE_SEARCH_USER,
            SensorContentType.TYPE_EMPTY_MSG_SYSTEM,
            SensorContentType.TYPE_EMPTY_POST_DRAFT,
            SensorContentType.TYPE_EMPTY_XBB_DRAFT,
            SensorContentType.TYPE_EMPTY_INFROMLIST,
            SensorContentType.TYPE_EMPTY_LETTERLIST,
            SensorContentType.TYPE_XSTANDDETAIL,
            SensorContentType.TYPE_FANSLIST,
            SensorContentType.TYPE_RESULT_FEEDLIST_BBS,
            SensorContentType.TYPE_RESULT_FEEDLIST_NEWS,
            SensorContentType.TYPE_SELF_MEDIA,
            SensorContentType.TYPE_MEDIA_VIDEO,
            SensorContentType.TYPE_MEDIA_ARTICLE,
            SensorContentType.TYPE_SELF_MEDIA_VIDEO,
            SensorContentType.TYPE_XBBVIDEOLIST,
            SensorContentType.TYPE_RESULT_FEEDLIST_BBS,
            SensorContentType.TYPE_RESULT_FEEDLIST_NEWS,
            SensorContentType.TYPE_PERSONALPAGE,
            SensorContentType.TYPE_TELEPHONE,
            SensorContentType.TYPE_WEIBO,
            SensorContentType.TYPE_QQ,
            SensorContentType.TYPE_QZONE,
            SensorContentType.TYPE_REPLY,
            SensorContentType.TYPE_INFORM,
            SensorContentType.TYPE_SETTING_LOGOUT,
            SensorContentType.TYPE_SEARCH_ARTICLE,
            SensorContentType.TYPE_LETTER,
            SensorContentType.TYPE_SIGN,
            SensorContentType.TYPE_PERSONALPAGE_SIGN_BQ,
            SensorContentType.TYPE_TOPIC,
            SensorContentType.TYPE_POST_FOLLOW,
            SensorContentType.TYPE_POSTDETAIL,
            SensorContentType.TYPE_POSTDETAIL_TITLE,
            SensorContentType.TYPE_PERSONALPAGE_TITLE,
            SensorContentType.TYPE_EMPTY_LETTERLIST,
            SensorContentType.TYPE_SETTING_NETWORK_REPORT,
            SensorContentType.TYPE_SETTING_NETWORK_RESTART,
            SensorContentType.TYPE_SETTING_NETWORK_START,
            SensorContentType.TYPE_ARTICALDETAIL,
            SensorContentType.TYPE_WECHAT,
            SensorContentType.TYPE_QZONE,
            SensorContentType.TYPE_QQ,
            SensorContentType.TYPE_WEIBO,
            SensorContentType.TYPE_MESSAGELIST,
            SensorContentType.TYPE_MOMENTS,
            SensorContentType.TYPE_PERSONALPAGE,
            SensorContentType.TYPE_INFROMLIST,
            SensorContentType.TYPE_VIDEODETAIL,
            SensorContentType.TYPE_MYFAVORITE,
            SensorContentType.TYPE_PERSONAL,
            SensorContentType.TYPE_HOMEPAGE,
            SensorContentType.TYPE_ATTENTIONLIST,
            SensorContentType.TYPE_INFROMLIST,
            SensorContentType.TYPE_XBB,
            SensorContentType.X_POSITION
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface SensorContentType {
        String NEWS = "news";
        String COLUM = "colum";
        String SERIES = "series";
        String CAR = "car";
        String VIDEO = "video";
        // Same text, "articleImage", as PICTURE below and as
        // CommentSensorType.COMMENT_ARTICLE_IMAGE.
        String IMAGES_COMMENT = "articleImage";
        String DEALER = "4Sdetail";
        String NEWS_COMMENT = "newsComment";
        String VIDEO_COMMENT = "videoComment";
        String USER = "user";
        String BBS = "bbs";
        String XBB_VIDEOCOMMENT = "xbb_videoComment";
        String XBB_LIGHTCOMMENT = "xbb_lightComment";
        String XBB_COMPLEXCOMMENT = "xbb_complexComment";
        String XBB_DYNAMICCOMMENT = "xbb_dynamicComment";
        String XBB_DYNAMIC = "xbb_dynamic";
        String XBB_COMPLEX = "xbb_complex";
        String XBB_LIGHT = "xbb_light";
        String XBB_VIDEO = "xbb_video";
        String XBB_TOPIC = "xbb_topic";
        String XCAR_ANDROID = "xcar_android";
        String FIND_CAR = "findcar";
        // Reuses "bbs_post", the value of BBS_POST below, just as SEARCH_NEWS, SEARCH_BBS and
        // SEARCH_USER reuse the values of NEWS, BBS and USER.
        String SEARCH_POST = "bbs_post";
        String SEARCH_CAR = "carfinder";
        String SEARCH_NEWS = "news";
        String SEARCH_BBS = "bbs";
        String SEARCH_ALL = "all";
        String SEARCH_USER = "user";
        String HOMEPAGE = "homepage";
        String TYPE_ATTENTIONLIST = "attentionlist";
        String BBS_POST = "bbs_post";
        String PRINT_SCREEN = "printscreen";
        String PICTURE = "articleImage";
        String TYPE_HOT_BRAND = "hotbrand";
        String TYPE_BRAND = "brand";
        String TYPE_CARSERIES = "carseries";
        // Reuses the outer TOPIC_HOT_JRHT value, "xbbhot_jrht", so the same text serves as both a
        // page name and a content type.
        String XBB_HOT_TOPIC = "xbbhot_jrht";
        String TYPE_BBS_LIST_ZKQB = "bbs_list_zkqb";
        String TYPE_BBS_DETAIL_CKQB = "bbs_detail_ckqb";
        String TYPE_BBSLIST = "bbslist";
        String TYPE_BBSDETAIL = "bbsdetail";
        String TYPE_BBS_DETAIL_ZKLZ = "bbs_detail_zklz";
        String TYPE_ARTICALDETAIL = "articaldetail";
        String TYPE_DRAFT_XBB = "draft_xbb";
        String TYPE_DRAFT_POST = "draft_post";
        // Its text, "video_list", differs from the outer XBB_VIDEO_LIST ("XBBvideo") despite the
        // similar name.
        String TYPE_XBBVIDEOLIST = "video_list";
        String TYPE_XTV = "xtv";
        String TYPE_COPY = "copy";
        String TYPE_WECHAT_APP = "wechat_app";
        String TYPE_LIVE = "live";
        String TYPE_LIVEDETAIL = "livedetail";
        String TYPE_RESULT_NEWS = "result_news";
        String TYPE_RESULT_BBS = "result_bbs";
        String TYPE_SEARCH_CAR = "search_car";
        String TYPE_SEARCH_POST = "search_post";
        String TYPE_SEARCH_USER = "search_user";
        String TYPE_SEARCH_ARTICLE = "search_article";
        String TYPE_EMPTY_MSG_SYSTEM = "msg_system";
        String TYPE_EMPTY_POST_DRAFT = "post_draft";
        String TYPE_EMPTY_XBB_DRAFT = "xbb_draft";
        // Same text, "infromlist", as TYPE_INFROMLIST further down, while TYPE_EMPTY_LETTERLIST
        // has no twin.
        String TYPE_EMPTY_INFROMLIST = "infromlist";
        String TYPE_EMPTY_LETTERLIST = "letterlist";
        // Starts with a capital X, unlike the other detail values here, and the text is compared
        // case-sensitively.
        String TYPE_XSTANDDETAIL = "Xstanddetail";
        String TYPE_RESULT_FEEDLIST_BBS = "result_feedlist_bbs";
        String TYPE_RESULT_FEEDLIST_NEWS = "result_feedlist_news";
        String TYPE_INFORM = "inform";//jvbao  XBBlist/XBBdetail/copy/video_list/xbb_detail_ckqb/personalpage
        String TYPE_TELEPHONE = "telephone";//call  XBBdetail/copy
        String TYPE_REPLY = "childReply";//commentClick  XBBdetail/copy
        String TYPE_LETTER = "letter";
        String TYPE_SIGN = "sign";
        String TYPE_SELF_MEDIA = "selfMedia";//自媒体.点击进去
        String TYPE_PERSONALPAGE_SIGN_BQ = "personalpage_sign_bq";
        String TYPE_TOPIC = "topic";
        String TYPE_POST_FOLLOW = "postFollow";//yiqiwen
        String TYPE_POSTDETAIL = "postdetail";//yiqiwen
        String TYPE_POSTDETAIL_TITLE = "postdetail_title";
        String TYPE_PERSONALPAGE_TITLE = "personalpage_title";
        String TYPE_FANSLIST = "fanslist";//关注/粉丝页
        String TYPE_SETTING_NETWORK_RESTART = "setting_network_restart";//setting_network_restart 网络加速-》重启
        String TYPE_SETTING_NETWORK_REPORT = "setting_network_report";//setting_network_report 网络加速-》网络诊断
        String TYPE_SETTING_LOGOUT = "setting_logout";//setting_logout 设置-》退出
        String TYPE_SETTING_NETWORK_START = "setting_network_start";//setting_network_start 网络加速-》开启网络加速
        // Same text as the outer PERSONAL_PAGE, and TYPE_HOMEPAGE below matches HOMEPAGE above, so
        // each pair produces identical values.
        String TYPE_PERSONALPAGE = "personalpage";
        String TYPE_HOMEPAGE = "homepage";//直播表单website属性
        String TYPE_INFROMLIST = "infromlist";//删除
        String TYPE_MOMENTS = "moments";
        String TYPE_MESSAGELIST = "messagelist";
        String TYPE_VIDEODETAIL = "videodetail";
        String TYPE_MYFAVORITE = "myfavorite";
        String TYPE_PERSONAL = "personal";
        String TYPE_XBB = "xbb";
        String X_POSITION = "X_position";
        String TYPE_QQ = "qq";//shareClick  XBBdetail/copy
        String TYPE_QZONE = "qqzone";//shareClick  XBBdetail/copy
        String TYPE_WEIBO = "webo";//shareClick  XBBdetail/copy
        String TYPE_WECHAT = "wechat";//shareClick  XBBdetail/copy
        String TYPE_MEDIA_VIDEO = "mediaVideo";//自媒体视频
        // Shares its trailing note with TYPE_MEDIA_VIDEO but not its value: "selfMediaVideo" and
        // "mediaVideo" are different strings.
        String TYPE_SELF_MEDIA_VIDEO = "selfMediaVideo";//自媒体视频
        String TYPE_MEDIA_ARTICLE = "mediaArticle";//自媒体文章
    }
}
