/*
 * Defines the integer item-type codes that feed entities carry as itemType and that select a list
 * layout. All values are distinct, and none is 0, the value BaseFeedEntity's itemType holds until
 * it is set. Ad layouts use negative codes, and the other groups sit in separate numeric bands.
 */
@file:JvmName("BaseFeedEntityKt")

package com.dorrorel.data.entity

/** 文章 */
const val ITEM_TYPE_POST_VIDEO = 13 // 视频文章
const val ITEM_TYPE_POST_NO_IMAGE = 14 // 无图文章
const val ITEM_TYPE_POST_SINGLE_IMAGE = 15 // 单图文章
const val ITEM_TYPE_POST_IMAGES = 16 // 组图文章
const val ITEM_TYPE_POST_BIG_IMAGE = 17 // 大图文章
/** 新闻(资讯) */
const val ITEM_TYPE_FOCUS_NEWS = 18
/** 焦点图(轮播) */
const val ITEM_TYPE_FOCUS = 10
/** 热门推荐用户列表标题 */
const val ITEM_TYPE_FOCUS_PUSH_USER_TITLE = 20
/** 热门推荐用户列表标题(登录后) */
const val ITEM_TYPE_FOCUS_LOGIN_HEADER = 21
/** 热门推荐用户列表标题(未登录) */
const val ITEM_TYPE_FOCUS_NO_LOGIN_HEADER = 22
/** 热门推荐用户列表 **/
const val ITEM_TYPE_FOCUS_PUSH_USER = 19
/** 话题 */
const val ITEM_TYPE_TOPIC = 11
/** 热门推荐用户列表 */
const val ITEM_TYPE_PUSH_USER = 12
/** 自媒体 */
const val ITEM_TYPE_SELF_VIDEO = 23  // 视频
const val ITEM_TYPE_SELF_SINGLE_IMAGE = 24  // 单图
const val ITEM_TYPE_SELF_IMAGES = 25  // 多图
const val ITEM_TYPE_DYNAMIC_ARTICLE = 26 // 头条发布的文章
const val ITEM_TYPE_DYNAMIC_XATTITUDE = 27 // 态度
/** 视频(音乐) XTV **/
const val ITEM_TYPE_DYNAMIC_XTV = 28
/** 视频(文章) **/
const val ITEM_TYPE_DYNAMIC_POST_VIDEO = 29
/** 无图文章 **/
const val ITEM_TYPE_DYNAMIC_POST_NO_IMAGE = 30
/** 单图文章 **/
const val ITEM_TYPE_DYNAMIC_POST_SINGLE_IMAGE = 31
/** 组图文章 **/
const val ITEM_TYPE_DYNAMIC_POST_IMAGES = 32
/** 大图文章 **/
const val ITEM_TYPE_DYNAMIC_POST_BIG_IMAGE = 33
/** 广告(大图)  */
const val ITEM_TYPE_AD_BIG_IMAGE = -1
/** 广告(单图)  */
const val ITEM_TYPE_AD_SINGLE_IMAGE = -2
/** 广告(多图)  */
const val ITEM_TYPE_AD_THREE_IMAGE = -3
/** 广告(XTV) */
const val ITEM_TYPE_AD_XTV = -4
/**
 * The energy group reuses the small values 1 to 4 plus -9, yet every one stays distinct from all
 * the other codes here.
 */
const val ENERGY_ENERGY_RECOMMEND_SERIES = -9
const val ENERGY_FOCUS_TYPE = 1
const val ENERGY_ENERGY_TOP_TYPE = 2
const val ENERGY_SINGLE_IMAGE_TYPE = 3
const val ENERGY_IMAGES_TYPE = 4
/**
 * Self-media list layouts occupy 51 to 56.
 */
const val SELF_MEDIA_LIST_SINGLE_IMAGE = 51
const val SELF_MEDIA_LIST_MULTI_IMAGES = 52
const val SELF_MEDIA_BANNER = 53
const val SELF_MEDIA_LABEL = 54
const val SELF_MEDIA_PUSH_USER = 55
const val SELF_MEDIA_VIDEO = 56
/**
 * Generic video and image layouts occupy 60 to 62.
 */
const val ITEM_TYPE_VIDEO = 60
const val ITEM_TYPE_SINGLE_IMAGE = 61 //单图
const val ITEM_TYPE_THREE_IMAGES = 62 // 三图
