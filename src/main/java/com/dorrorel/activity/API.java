/*
 * Builds every backend endpoint as a constant string from one base URL, which resolveHost settles
 * once while the class is initialised. Endpoints without "%s" are used as they stand. Templates
 * with "%s" are filled positionally by String.format, which does no URL encoding, so free text
 * such as keywords or report reasons goes into the query exactly as passed. HTTPS_HOST is declared
 * before every endpoint field, and static fields initialise in textual order, so each
 * concatenation sees the resolved host and not null.
 */
package com.dorrorel.activity;

import android.text.TextUtils;

import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.SharePreferenceUtil;

/**
 * The backend's addresses. Every address is {@link #HTTPS_HOST} plus a path; a "%s" in it is filled
 * with String.format, in the order the query names them.
 */
public final class API {

    /**
     * resolveHost reads this flag, so only debug builds consult the stored network choice. A
     * release build goes straight from the system property to the release host.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * System property that overrides the host, so that runs and tests can point the app at another
     * backend (for example "http://127.0.0.1:8080/"). It is read once, when this class loads.
     */
    public static final String HOST_PROPERTY = "api.host";

    /**
     * Returned unchanged by resolveHost without the trailing-slash check, so it must keep its
     * final "/" for the paths below to join correctly.
     */
    private static final String RELEASE_HOST = "https://m-api.autoportal.example/";

    /**
     * The backend's base URL, ending with "/". The {@link #HOST_PROPERTY} property comes first; a
     * debug build then takes the "init_net_type" preference that the network switch stores; the
     * release host is the default.
     */
    public static final String HTTPS_HOST = resolveHost();

    /** Splash ad of the current city. */
    public static final String LAUNCH_ADS = HTTPS_HOST + "app/start/launchAds";
    /**
     * No placeholder, so callers use it without String.format.
     */
    public static final String CHECK_NEW_VERSION_URL = HTTPS_HOST + "app/start/checkVersion";
    /** POST: the network test report. */
    public static final String NETWORK_SEND_REPORT = HTTPS_HOST + "app/user/networkReport";
    /** Time (or the channel item id), offset, limit. */
    public static final String NEWS_LIST_URL = HTTPS_HOST + "news/news/list?time=%s&offset=%s&limit=%s";
    /**
     * Same argument order as NEWS_LIST_URL: String.format(COMBO_XTV_LIST_URL, 0, 20, 10) gives
     * "...xtvList?time=0&offset=20&limit=10".
     */
    public static final String COMBO_XTV_LIST_URL = HTTPS_HOST + "news/combo/xtvList?time=%s&offset=%s&limit=%s";
    /**
     * Eight positional arguments: device id, offset, limit, page, then four per-feed timestamps in
     * the order news, bbs, video, xbb. Supplying fewer makes String.format throw
     * MissingFormatArgumentException; extra arguments are ignored.
     */
    public static final String ARTICLE_RECOMMEND_URL = HTTPS_HOST + "news/recommend/list?deviceId=%s&offset=%s&limit=%s&page=%s&newsTimeStamp=%s&bbsTimeStamp=%s&videoTimeStamp=%s&xbbTimeStamp=%s";
    /** POST. */
    public static final String ARTICLE_NOT_LIKE = HTTPS_HOST + "news/recommend/dislike";
    /**
     * Id, then type.
     */
    public static final String ARTICLE_IMAGES_URL = HTTPS_HOST + "news/news/images?id=%s&type=%s";
    /**
     * News id, offset, limit.
     */
    public static final String ARTICLE_COMMENTS_LIST_URL = HTTPS_HOST + "news/comment/list?newsId=%s&offset=%s&limit=%s";
    /** The caller appends newsId, offset and limit. */
    public static final String ARTICLE_IMAGES_COMMENTS_LIST_URL = HTTPS_HOST + "news/comment/imageList?pid=%s&imageUrl=%s";
    /** POST. */
    public static final String ARTICLE_COMMENT_URL = HTTPS_HOST + "news/comment/add";
    /** POST. */
    public static final String ARTICLE_COMMENT_PRAISE_URL = HTTPS_HOST + "news/comment/praise";
    public static final String GET_ARTICLE_COMMENTS = HTTPS_HOST + "news/comment/count?newsId=%s";
    /**
     * Four arguments: news id, image id, image URL, type. The image URL is inserted unencoded, so
     * any "&" or "?" it contains becomes part of this query.
     */
    public static final String GET_IMAGE_COMMENTS = HTTPS_HOST + "news/comment/imageCount?newsId=%s&imgId=%s&imgUrl=%s&type=%s";
    /**
     * Paging only: offset, then limit.
     */
    public static final String ARTICLE_ATTITUDE_URL = HTTPS_HOST + "news/attitude/list?offset=%s&limit=%s";
    public static final String ARTICLE_ATTITUDE_DETAIL_URL = HTTPS_HOST + "news/attitude/detail?id=%s";
    public static final String ARTICLE_ATTITUDE_OBTAIN_VOTE_URL = HTTPS_HOST + "news/attitude/voteInfo?id=%s";
    /** POST. */
    public static final String ARTICLE_ATTITUDE_VOTE_URL = HTTPS_HOST + "news/attitude/vote";
    /**
     * Id, offset, limit.
     */
    public static final String ARTICLE_ATTITUDE_COMMENT_LIST_URL = HTTPS_HOST + "news/attitude/commentList?id=%s&offset=%s&limit=%s";
    /** POST. */
    public static final String ARTICLE_ATTITUDE_COMMENT_URL = HTTPS_HOST + "news/attitude/comment";
    /** POST. */
    public static final String ARTICLE_ATTITUDE_PRAISE_URL = HTTPS_HOST + "news/attitude/praise";
    /** POST. */
    public static final String X_STANDPOINT_COMMENT = HTTPS_HOST + "news/attitude/standpointComment";
    /** POST multipart: a picture to recognise. */
    public static final String ARTICLE_DISTINGUISH = HTTPS_HOST + "news/read/distinguish";
    /** POST multipart: a photographed car. */
    public static final String ARTICLE_RECOGNITION = HTTPS_HOST + "news/read/recognition";
    /**
     * Offset, then limit.
     */
    public static final String ORIGINAL_CREATELIST_URL = HTTPS_HOST + "news/original/list?offset=%s&limit=%s";
    /**
     * Limit comes before offset here, unlike the news templates; swapping the two arguments
     * silently pages wrongly.
     */
    public static final String XTVINFO_VIDEO_LIST = HTTPS_HOST + "video/xtv/list?videoId=%s&type=%s&limit=%s&offset=%s";
    /**
     * Pages by the last video id seen rather than by offset.
     */
    public static final String XTVINFO_VIDEO_RECOMMEND_LIST = HTTPS_HOST + "video/xtv/recommendList?lastVideoId=%s&limit=%s";
    /** POST. */
    public static final String XTVINFO_VIDEO_PRAISE = HTTPS_HOST + "video/xtv/praise";
    /** POST. */
    public static final String XTV_SEND_COMMENT = HTTPS_HOST + "video/xtv/comment";
    /** POST. */
    public static final String XTV_COMMENT_PRAISE = HTTPS_HOST + "video/xtv/commentPraise";
    /**
     * Id, offset, limit.
     */
    public static final String VIDEO_COMMENT_LIST = HTTPS_HOST + "video/xtv/commentList?id=%s&offset=%s&limit=%s";
    /**
     * The same template serves both directions of the toggle; only the action value differs.
     */
    public static final String VIDEO_FAVORITE_URL = HTTPS_HOST + "video/video/favorite?id=%s&action=%s";
    public static final String VIDEO_PRAISE_URL = HTTPS_HOST + "video/video/praise?id=%s&action=%s";
    public static final String VIDEO_REPORT_URL = HTTPS_HOST + "video/video/report?id=%s&type=%s";
    /**
     * As with XTVINFO_VIDEO_LIST, limit precedes offset.
     */
    public static final String MEDIA_VIDEO_RECOMMEND_LIST = HTTPS_HOST + "media/video/recommendList?xid=%s&type=%s&limit=%s&offset=%s";
    public static final String SELF_MEDIA_FAVOURITE = HTTPS_HOST + "media/media/favorite?id=%s&action=%s";
    /** POST. */
    public static final String SELF_MEDIA_FAVORITE_URL = HTTPS_HOST + "media/media/favoriteAll";
    /**
     * Keyed by "xid" rather than "id", unlike SELF_MEDIA_FAVOURITE above.
     */
    public static final String SELF_MEDIA_PRAISE = HTTPS_HOST + "media/media/praise?xid=%s&action=%s";
    /** POST. */
    public static final String SELF_MEDIA_FOLLOW_CANCEL_FOLLOW_URL = HTTPS_HOST + "media/user/follow";
    public static final String SELF_MEDIA_IMAGES_URL = HTTPS_HOST + "media/media/images?id=%s&type=%s";
    public static final String SPEAKING_COMMENTS_LIST_URL = HTTPS_HOST + "news/speaking/commentList?id=%s&offset=%s&limit=%s";
    /** POST. */
    public static final String SPEAKING_COMMENT_URL = HTTPS_HOST + "news/speaking/comment";
    /** POST. */
    public static final String SPEAKING_COMMENT_PRAISE_URL = HTTPS_HOST + "news/speaking/commentPraise";
    /**
     * Seven arguments in this order: forum id, tab id, sort, offset, limit, version, type.
     */
    public static final String POST_LIST = HTTPS_HOST + "bbs/post/list?forumId=%s&tabId=%s&sort=%s&offset=%s&limit=%s&version=%s&type=%s";
    /**
     * Offset only; the page size is not sent.
     */
    public static final String POST_IR_USER_URL = HTTPS_HOST + "bbs/post/irUsers?offset=%s";
    public static final String GET_FORUMINFO = HTTPS_HOST + "bbs/forum/info?forumId=%s";
    /**
     * No placeholder.
     */
    public static final String COMMON_FORUMS_LIST_URL = HTTPS_HOST + "bbs/forum/common";
    /** POST. */
    public static final String PUBLISH_POST_URL = HTTPS_HOST + "bbs/post/publish";
    /** POST. */
    public static final String PUBLISH_POST_EDIT_AGAIN_URL = HTTPS_HOST + "bbs/post/edit";
    /** POST. */
    public static final String REPLY_POST_URL = HTTPS_HOST + "bbs/post/reply";
    /** POST. */
    public static final String REPLY_EDIT_POST_URL = HTTPS_HOST + "bbs/post/replyEdit";
    /** POST. */
    public static final String DELETE_POST_URL = HTTPS_HOST + "bbs/post/delete";
    /** POST. */
    public static final String PRAISE_POST_URL = HTTPS_HOST + "bbs/post/praise";
    /**
     * Post id, floor id, reason. The reason text is inserted unencoded.
     */
    public static final String REPORT_POST_URL = HTTPS_HOST + "bbs/post/report?id=%s&floorId=%s&reason=%s";
    /** POST: the action body value adds or removes. */
    public static final String ESSENCE_URL = HTTPS_HOST + "bbs/post/essence";
    /**
     * Thread id, then post id.
     */
    public static final String SET_BEST_ANSWER_URL = HTTPS_HOST + "bbs/post/bestAnswer?tid=%s&pid=%s";
    /** POST. */
    public static final String AWARD_OR_DROP_MARKS_URL = HTTPS_HOST + "bbs/post/marks";
    /** POST. */
    public static final String APPLY_URL = HTTPS_HOST + "bbs/forum/apply";
    /** POST multipart. */
    public static final String UPLOAD_IMAGES_URL = HTTPS_HOST + "upload/image/post";
    /**
     * User id first, then paging, then class id and type.
     */
    public static final String XBB_HOME_LIST_NEW = HTTPS_HOST + "xbb/home/list?uid=%s&offset=%s&limit=%s&classId=%s&type=%s";
    /**
     * No user id; the flag comes last.
     */
    public static final String XBB_HOME_FIND_LIST = HTTPS_HOST + "xbb/home/find?offset=%s&limit=%s&classId=%s&type=%s&flag=%s";
    public static final String XBB_FOLLOW_LIST = HTTPS_HOST + "xbb/follow/list?uid=%s&offset=%s&limit=%s";
    /**
     * No placeholder.
     */
    public static final String XBB_NEW_MSG = HTTPS_HOST + "xbb/topic/news";
    /** POST. */
    public static final String XBB_DELETE_URL = HTTPS_HOST + "xbb/xbb/delete";
    /** POST. */
    public static final String XBB_PRAISE_URL = HTTPS_HOST + "xbb/xbb/praise";
    /** POST. */
    public static final String XBB_REPORT_URL = HTTPS_HOST + "xbb/xbb/report";
    /** POST. */
    public static final String XBB_QUOTE_URL = HTTPS_HOST + "xbb/xbb/quote";
    /** POST: the user names mentioned in the content. */
    public static final String XBB_UIDS_URL = HTTPS_HOST + "xbb/xbb/uids";
    /** POST. */
    public static final String XBB_COLLECT_SHARE = HTTPS_HOST + "xbb/xbb/collectShare";
    /** POST. */
    public static final String XBB_VIDEO_BEEN_PLAYED = HTTPS_HOST + "xbb/video/played";
    public static final String XBB_IMAGES_URL = HTTPS_HOST + "xbb/xbb/images?id=%s&authorId=%s";
    public static final String XBB_COMMENT_LIST_URL = HTTPS_HOST + "xbb/comment/list?id=%s&offset=%s&limit=%s";
    /** POST. */
    public static final String XBB_ADD_COMMENT_URL = HTTPS_HOST + "xbb/comment/add";
    /** POST. */
    public static final String XBB_COMMENT_PRAISE_URL = HTTPS_HOST + "xbb/comment/praise";
    /**
     * Flag only.
     */
    public static final String XBB_SHORT_VIDEO_GET_AUTHORIZED = HTTPS_HOST + "xbb/video/authorized?flag=%s";
    /**
     * Name, width, height, in that order.
     */
    public static final String SHORT_VIDEO_TOKEN = HTTPS_HOST + "xbb/video/token?name=%s&width=%s&height=%s";
    /** POST. */
    public static final String SHARE_TO_XBB = HTTPS_HOST + "xbb/xbb/share";
    /**
     * Capsule and type precede the paging pair.
     */
    public static final String MY_XBB = HTTPS_HOST + "xbb/user/list?capsule=%s&type=%s&offset=%s&limit=%s";
    public static final String XVIEW_IMAGES_URL = HTTPS_HOST + "xbb/xview/images?id=%s";
    public static final String AUTHOR_IMAGES_URL = HTTPS_HOST + "bbs/post/authorImages?id=%s";
    public static final String TOPIC_HOME = HTTPS_HOST + "xbb/topic/home?topicId=%s";
    public static final String TOPIC_HOME_LIST = HTTPS_HOST + "xbb/topic/list?state=%s&offset=%s&limit=%s&uid=%s";
    public static final String TOPIC_LIST = HTTPS_HOST + "xbb/topic/all?offset=%s&limit=%s";
    /**
     * The keyword is inserted unencoded, so spaces or "&" in it reach the query unchanged.
     */
    public static final String TOPIC_SEARCH_LIST = HTTPS_HOST + "xbb/topic/search?keyword=%s&limit=%s";
    public static final String TOPIC_SEARCH_MATCH = HTTPS_HOST + "xbb/topic/match?keyword=%s&limit=%s";
    /**
     * Keyword, model id, author id, type.
     */
    public static final String SEARCH_ASSOCIATIVE_URL = HTTPS_HOST + "search/search/associative?keyword=%s&modelId=%s&authorId=%s&type=%s";
    /** POST. */
    public static final String FAVORITE_URL = HTTPS_HOST + "user/favorite/toggle";
    public static final String FAVORITE_CONTENT_URL = HTTPS_HOST + "user/favorite/content?offset=%s&limit=%s";
    public static final String FAVORITE_CONTENT_DELETE_URL = HTTPS_HOST + "user/favorite/contentDelete?type=%s";
    public static final String FAVORITE_COMMUNITY_URL = HTTPS_HOST + "user/favorite/forums?offset=%s&limit=%s";
    /**
     * Action precedes forum id.
     */
    public static final String FAVORITE_COMMUNITY_ADD_DELETE_URL = HTTPS_HOST + "user/favorite/forum?action=%s&forumId=%s";
    public static final String FAVORITE_SERIES_CARS_URL = HTTPS_HOST + "user/favorite/cars?offset=%s&limit=%s&type=%s";
    /**
     * Action, type, id: the id comes last, unlike most templates.
     */
    public static final String FAVORITE_CAR_ADD_OR_DELETE_URL = HTTPS_HOST + "user/favorite/car?action=%s&type=%s&id=%s";
    /** POST. */
    public static final String FOLLOW_CANCEL_FOLLOW_URL = HTTPS_HOST + "user/follow/toggle";
    /**
     * Type and user id precede the paging pair.
     */
    public static final String FAN_AND_FOLLOW_LIST_URL = HTTPS_HOST + "user/follow/list?type=%s&uid=%s&offset=%s&limit=%s";
    /** POST. */
    public static final String BLACKLIST_URL = HTTPS_HOST + "user/user/blacklist";
    public static final String USER_INFO_URL = HTTPS_HOST + "user/user/info?uid=%s";
    public static final String MODIFY_INFORMATION_CITY = HTTPS_HOST + "user/info/city?provinceId=%s&cityId=%s";
    public static final String MODIFY_INFORMATION_GENDER = HTTPS_HOST + "user/info/gender?gender=%s";
    /**
     * Free text goes straight into the query string without encoding.
     */
    public static final String MODIFY_INFORMATION_INFORMATION = HTTPS_HOST + "user/info/information?information=%s";
    public static final String MODIFY_INFORMATION_README = HTTPS_HOST + "user/info/readme?readme=%s";
    /** POST multipart. */
    public static final String UPLOAD_USER_PORTRAIT = HTTPS_HOST + "upload/image/portrait";
    public static final String USER_MSG_SETTING_URL = HTTPS_HOST + "user/push/settings?uid=%s";
    /** POST. */
    public static final String USER_PUSH_SETTING_UPDATE = HTTPS_HOST + "user/push/update";
    public static final String PUSH_SET_STATUS = HTTPS_HOST + "user/push/status?status=%s";
    public static final String REFRESH_MSG_NUMBER = HTTPS_HOST + "user/message/count";
    public static final String MESSAGE_CENTER_LIST = HTTPS_HOST + "user/message/list?offset=%s&limit=%s";
    /** POST. */
    public static final String MESSAGE_CENTER_DELETE = HTTPS_HOST + "user/message/delete";
    /**
     * The user id comes after the paging pair here.
     */
    public static final String PERSONAL_MESSAGE_LIST_URL = HTTPS_HOST + "user/letter/list?offset=%s&limit=%s&uid=%s";
    /**
     * User id, last message id, before id.
     */
    public static final String MESSAGE_INIT_URL = HTTPS_HOST + "user/letter/init?uid=%s&lastMsgId=%s&beforeId=%s";
    /** POST. */
    public static final String MESSAGE_LOOP_URL = HTTPS_HOST + "user/letter/loop";
    /** POST. */
    public static final String MESSAGE_DETAIL_SEND_URL = HTTPS_HOST + "user/letter/send";
    /** POST multipart. */
    public static final String MESSAGE_UPLOAD_IMAGE_URL = HTTPS_HOST + "upload/image/letter";
    /** POST. */
    public static final String PRIVATE_MSG_DELETE = HTTPS_HOST + "user/letter/delete";
    /** POST. */
    public static final String PRIVATE_MSG_REPORT = HTTPS_HOST + "user/letter/report";
    public static final String MY_NOTICE = HTTPS_HOST + "user/notice/list?offset=%s&limit=%s";
    public static final String MY_HISTORY_NOTICE = HTTPS_HOST + "user/notice/history?offset=%s&limit=%s";
    /** POST. */
    public static final String MY_NOTICE_DELETE = HTTPS_HOST + "user/notice/delete";
    /** POST. */
    public static final String LIVE_GET_NOTIFY = HTTPS_HOST + "live/live/notify";
    /**
     * Year, month, IP.
     */
    public static final String SIGN_IN_STATE = HTTPS_HOST + "user/sign/state?year=%s&month=%s&ip=%s";
    /**
     * Five arguments: year, month, sign, then the values for "i" and "k".
     */
    public static final String SIGN_CONTINUOUS = HTTPS_HOST + "user/sign/sign?year=%s&month=%s&sign=%s&i=%s&k=%s";
    /**
     * Type, IP, sign.
     */
    public static final String SIGN_GAIN_FILL = HTTPS_HOST + "user/sign/fill?type=%s&ip=%s&sign=%s";
    public static final String MISSION_CENTER_URL = HTTPS_HOST + "user/mission/list";
    public static final String XCAR_COIN_DETAIL_URL = HTTPS_HOST + "user/coin/detail?offset=%s&limit=%s";
    /** A page shown in a web view. */
    public static final String XCAR_COIN_HELP = HTTPS_HOST + "static/html/coinHelp.html";
    public static final String GET_MALL_URL = HTTPS_HOST + "user/coin/mall?tuid=%s&quest=%s";
    public static final String FEEDBACK_PAGE_URL = HTTPS_HOST + "user/feedback/page";
    public static final String FEEDBACK_TYPE_URL = HTTPS_HOST + "user/feedback/types?carId=%s";
    /** POST. */
    public static final String FEEDBACK_URL = HTTPS_HOST + "user/feedback/send";
    /** POST multipart. */
    public static final String UPLOAD_FEEDBACK_IMAGES_URL = HTTPS_HOST + "upload/image/feedback";
    /**
     * The resale flag is the only argument.
     */
    public static final String BRANDS_LIST_URL = HTTPS_HOST + "car/brand/list?resale=%s";
    public static final String BRANDS_HOT_URL = HTTPS_HOST + "car/brand/hot";
    public static final String SUB_BRANDS_URL = HTTPS_HOST + "car/brand/sub";
    public static final String CAR_LIST_URL = HTTPS_HOST + "car/series/list?resale=%s";
    public static final String CAR_SERIES_INFO_URL = HTTPS_HOST + "car/series/info?seriesId=%s";
    public static final String CAR_INFO_URL = HTTPS_HOST + "car/car/info?id=%s";
    public static final String CAR_SERIES_KEEPING = HTTPS_HOST + "car/series/keeping?seriesId=%s&modelId=%s";
    public static final String CAR_NEWS_1_5 = HTTPS_HOST + "car/series/news?seriesId=%s&type=%s&offset=%s&limit=%s";
    /**
     * Province id sits between type and the paging pair, so it is not interchangeable with
     * CAR_NEWS_1_5's argument list.
     */
    public static final String CAR_NEWS_6 = HTTPS_HOST + "car/series/localNews?seriesId=%s&type=%s&provinceId=%s&offset=%s&limit=%s";
    public static final String CAR_IMAGE_LIST_URL = HTTPS_HOST + "car/image/list?seriesId=%s&offset=%s&limit=%s";
    public static final String CAR_IMAGE_SUMMARY_URL = HTTPS_HOST + "car/image/summary?seriesId=%s&offset=%s&limit=%s";
    public static final String CAR_IMAGE_DETAIL_EXPLAIN_LIST_URL = HTTPS_HOST + "car/image/explain?seriesId=%s&offset=%s&limit=%s";
    public static final String CAR_CONDITION_RESULT_URL = HTTPS_HOST + "car/condition/result";
    /**
     * Brand id, car ids, city id.
     */
    public static final String COMPARE_RESULT_URL = HTTPS_HOST + "car/compare/result?brandId=%s&carIds=%s&cityId=%s";
    public static final String CUT_PRICE_URL = HTTPS_HOST + "car/price/cut?cityId=%s&seriesId=%s&sort=%s";
    public static final String DEALER_LIST_URL = HTTPS_HOST + "car/dealer/list?seriesId=%s&cityId=%s";
    public static final String DEALER_INFO_URL = HTTPS_HOST + "car/dealer/info?dealerId=%s";
    /**
     * No placeholder.
     */
    public static final String ASK_ENCRYPT_KEY_URL = HTTPS_HOST + "car/price/encryptKey";
    /** POST. */
    public static final String ASK_PRICE_URL = HTTPS_HOST + "car/price/ask";
    /** POST. */
    public static final String XCAR_CALCULATOR_INSURANCE_URL = HTTPS_HOST + "car/calculator/insurance";
    /**
     * City id only.
     */
    public static final String USE_CAR_GET_WEARHER = HTTPS_HOST + "usecar/home/weather?cityId=%s";
    public static final String USE_CAR_MINE_LIST = HTTPS_HOST + "usecar/mine/list";
    /** POST. */
    public static final String USE_CAR_DELETE_MINE = HTTPS_HOST + "usecar/mine/delete";
    /** POST multipart: the front of the driving licence. */
    public static final String USE_CAR_UP_DRIVE_IMG = HTTPS_HOST + "upload/usecar/driveFront";
    /** POST multipart: the back of the driving licence. */
    public static final String USE_CAR_UP_DRIVE_LICENSE = HTTPS_HOST + "upload/usecar/driveBack";
    /** POST multipart: the purchase invoice. */
    public static final String USE_CAR_UP_INVOICE = HTTPS_HOST + "upload/usecar/invoice";
    /** POST form: an xbb article (type, title, privacy, paragraphs as JSON, draftId, location). */
    public static final String XBB_PUBLISH_URL = HTTPS_HOST + "xbb/xbb/publish";

    /** The find-car area's comparison of chosen cars: "_"-joined car ids, city id. */
    public static final String CONTRAST_RESULT_URL = HTTPS_HOST + "car/contrast/result?carIds=%s&cityId=%s";
    /** A dealer's page with the cars it sells of one series: dealer id, series id. */
    public static final String DEALER_DETAIL_URL = HTTPS_HOST + "car/dealer/detail?dealerId=%s&seriesId=%s";
    /** One price cut of a dealer: car id, dealer id. */
    public static final String CUT_PRICE_DETAIL_URL = HTTPS_HOST + "car/price/cutDetail?carId=%s&dealerId=%s";


    /**
     * Only holds constants, so it is never instantiated.
     */
    private API() {
    }

    /**
     * Runs once, during class initialisation. It returns a host that always ends in "/": either
     * the release host, or the chosen value with a slash appended if it was missing.
     */
    private static String resolveHost() {
        // An unset property yields null, which TextUtils.isEmpty treats like "".
        String host = System.getProperty(HOST_PROPERTY);
        // A non-empty property wins even in a debug build; the stored preference is read only when
        // the property is empty.
        if (TextUtils.isEmpty(host) && DEBUG) {
            try {
                // Catching here matters because an exception escaping class initialisation causes
                // ExceptionInInitializerError, after which every later use of API fails with
                // NoClassDefFoundError.
                host = SharePreferenceUtil.getStringValue(XcarKt.sGetApplicationContext(), "init_net_type", "");
            } catch (RuntimeException e) {
                // The configuration is not ready yet, so there is no stored choice to read.
                host = null;
            }
        }
        // The preference's default "" also lands here, so a debug build with nothing stored uses
        // the release host.
        if (TextUtils.isEmpty(host)) {
            return RELEASE_HOST;
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
