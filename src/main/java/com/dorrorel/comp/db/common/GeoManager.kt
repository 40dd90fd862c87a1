package com.dorrorel.comp.db.common

/**
 * These strings are storage keys; changing one orphans values already saved under it.
 */
const val CHOOSE_CITY_ID = "choose_city_id"

const val GPS_CITY_ID = "gps_city_id"

const val SELF_MEDIA_TITLE = "self_media_title"

const val FOCUS_ISSHOW = "focus_isshow"

const val SIGN_CONFIG_TID = "sign_config_tid"

const val SIGN_CONFIG_MSG = "sign_config_msg"

const val SIGN_CONFIG_ISSHOW = "sign_config_isshow"

const val SHOW_POST_INTRODUCE = "show_post_introduce"

const val SHOW_CAR_TOOL = "show_car_tools"

/**
 * A prefix ending in "_" that is joined in front of another key.
 */
const val DEMOTIONP_REFIX = "demotion_"

const val XLIVE_CONFIG_ISSHOW = "xlive_config_isshow"

const val SELF_MEDIA_IS_SHOW = "self_media_is_show"

const val AB_FORUM_SWITCH = "bbs_version"

const val SHOW_AGGREGATION = "show_aggregation"

const val AGGREGATION_DATA = "aggregation_data"
