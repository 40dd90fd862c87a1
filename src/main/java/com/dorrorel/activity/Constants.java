/*
 * Holds shared constants: action strings for startup web links, navigation keys and names, byte
 * thresholds and labels for showing sizes in megabytes, names of locally saved XML files and their
 * keys, and integer codes for activity requests and results. Every field in these interfaces and
 * annotation types is implicitly public, static and final. The annotation types serve only as
 * holders for these strings, and no member keeps any state.
 */
package com.dorrorel.activity;

public interface Constants {

    /*
       相关URL
     */
    @interface StartupWebConstants {
        /**
         * Only this value is a full URI-style address; the other ACTION_ values are bare action
         * names.
         */
        String ACTION_MAIN_HOME = "appxcar://m.dorrorel.com.cn.home";

        String ACTION_POSTLIST = "forumlist";
        String ACTION_POST = "post";
        String ACTION_ARTICLEDETAIL = "articledetail";
        String ACTION_NAVIGATION = "navigation";
        String ACTION_CARSERIES = "carseries";
        String ACTION_LIVE = "live";
        String ACTION_TOPIC = "xbbtopic";
        String ACTION_XBBDETAIL = "xbbdetail";
        String ACTION_XBB_VIDEO_INFO = "xbbvideoinfo";
        String ACTION_PERSONAL = "personal";
        String ACTION_SELF_MEDIA_VIDEO = "mediaVideo";
        String ACTION_SELF_MEDIA_ARTICLE = "mediaArticle";
        String ACTION_XATTITUDE="xattitude";
        String ACTION_XTV="xtv";
    }

    /**
     * KEY_TYPE pairs with HOME_TYPE or XBB_TYPE, and KEY_NAME pairs with one of the NAME_ strings
     * below.
     */
    interface NavigationJumpConstants {
        String KEY_TYPE = "type";

        int HOME_TYPE = 1;
        int XBB_TYPE = 2;

        String KEY_NAME = "name";

        String NAME_XBB_XBBHOME = "xbbhome";//小把弹首页
        String NAME_XBB_XBBDISCOVER = "xbbDiscover";

        String NAME_HOME="home";//首页热门
        String NAME_HOMEDIGEST="homeDigest";//首页精华
    }

    /**
     * Byte thresholds matched with the labels used when a size is shown in megabytes.
     */
    interface RevertConstants {
        String ZERO = "0";
        String ZERO_M = "0 M";
        String small_M = "0.1 M";
        String middle_M = "0.9 M";
        String SUFFIX_M = " M";
        /**
         * DecimalFormat-style pattern with one fractional digit, so 1.5 formats as "1.5".
         */
        String FORMAT_BASIC = "#.0";

        int SIZE_0 = 0;
        /**
         * 1048576 is 1024 * 1024 bytes, one megabyte.
         */
        int SIZE_M = 1048576;
        /**
         * The cast truncates: 1048576 * 0.9 = 943718.4 becomes 943718, the threshold that goes
         * with the "0.9 M" label.
         */
        int SIZE_MIDDLE_M = (int) (SIZE_M * .9);
        int SIZE_B = 104858;
    }

    /**
     * Changing any of these names makes readers look under a different name from the one earlier
     * data was saved under.
     */
    interface XMLFileName {
        String FORUM_NAME = "forumXML";//selectForum界面用,本地保存最近选择的论坛础xml文档
        String LOGIN_NAME = "xcarLoginXML";
        //7.0登录xml名称
        String LOGIN_NAME_7 = "xcar7.0LoginXML";

        String CURRENT_USED_CITY_INFO_NAME = "_location_utils";

        String LOCAL_CITY_DATA_VERSION_NAME = "database_pre";

        String UPDATE_CANCEL_TIME = "update_cancel_time";

        String ENTRY_LAST_VERSION_NAME = "entry_last_ver_name";
        String DISCOVERY_SORT_NAME = "xcarDiscoverySortXML";

        String COMMON_CONFIGS = "common_configs";
        String COMMON_CONFIGS_VERSION_CODE = "version_code";

        /**
         * 账户切换管理
         */
        String MATE_START_MANAGE = "mate_start_manage";

        String NEED_SHOW_ABOUT_US_GUIDANCE = "need_show_about_us_guidance";
        String NEWEST_PUSH_ID = "newest_push_id";

        String VIDEO_AUTO_PLAY = "video_auto_play";

        String USER_PRIVACY_PROTOCOL = "user_privacy_protocol";
    }
    /**
     * All request and result codes below are distinct and fall between 1000 and 1038, so a new
     * code must take an unused value or one screen's result could be taken for another's.
     */
    int HOME_INFORMATION_REQUESTCODE = 1005;

    int FAN_AND_FOLLOW_CLEAR_REQUESTCODE = 1007;

    int ADD_ESSENCE_REQUEST_CODE = 1008;
    int POST_DETAIL_REQUEST_CODE = 1009;

    int POST_DETAIL_DELETE_SUCCESS_RESULT_CODE = 1010;

    int MISSION_SIGN_BACK_REQUESTCODE = 1003;

    int APPLY_REQUEST_CODE = 1012;

    int QQ_LOGIN_REQUEST_CODE = 1014;

    int EDIT_DRAFT_REQUEST_CODE = 1024;

    int EDIT_PERSONAL_README_CODE = 1026;
    int EDIT_PERSONAL_INFORMATION_CODE = 1027;
    int SUBSCRIBE_REQUEST_CODE = 1028;

    int XBB_LONG_ARTICLE_REQUEST_CODE = 1030;
    int XBB_DETAIL_REQUEST_CODE = 1031;
    int XBB_LIGHT_ARTICLE_REQUEST_CODE = 1033;
    int HOMEPAGE_THIS_TO_OTHER = 1034;
    int XBB_TOPIC_REQUEST_CODE = 1035;

    int IMAGE_SELECTOR_BACK = 1016;
    int IMAGE_SELECTOR_FINISH = 1017;
    int IMAGE_SELECTOR_IMAGE = 1018;
    int PARTICIPATE_HOT_TOPIC_REQUEST_CODE = 1019;
    int PARTICIPATE_HOT_TOPIC_CHOOSE_IMAGES_REQUEST_CODE = 1020;

    /**
     * These deprecated codes still hold 1021, 1022 and 1000, so those values stay taken.
     */
    @Deprecated
    int UCROP_RESULT_DELETED = 1021;
    @Deprecated
    int UCROP_RESULT_CANCEL = 1022;

    @Deprecated
    int TAKE_PHOTO_REQUEST_CODE = 1000;

    int OPEN_PERSONAL_PORTRAIT_REQUESTCODE = 1011;
    int SELECT_GENDER__REQUESTCODE = 1004;

    int FIND_FORUM_CLOSE_REQUEST_CODE = 1037;
    int XBB_TINY_VIDEO_REQUEST_CODE = 1029;
    int COMBO_XBB_TOPIC = 1038;
    int XBB_SEARCH_LOCATION_REQUEST_CODE = 1036;

    @interface FromType {
        //小米搜索
        String FROM_XIAOMI_SEARCH = "xiaomi_search";
    }

}
