/*
 * Holds the tab tags and type numbers the index page uses, plus a factory that builds an index
 * page with its user id, media flag and menu view already set.
 */
package com.dorrorel.activity.ui.user.homepage.origina

import com.dorrorel.comp.views.FurtherActionView

/**
 * Tags double as child fragment tags in switchTab.
 */
internal const val tabAllOriginal = "all_original"
internal const val tabSelfMedia = "self_media"
internal const val tabVideo = "video"
/**
 * Type numbers handed to the list fragment; each tab click sets one.
 */
internal const val typeAllOriginal = 1
internal const val typeSelfMedia = 2
internal const val typeVideo = 3

/**
 * @param uid 用户id
 * @param isMediaUser 是否具备发自媒体条件（pm接口获取）
 * @param favMenu 菜单view
 */
fun HomePageOriginalIndexNewInstance(uid: Int, isMediaUser: Boolean, favMenu: FurtherActionView) = HomePageOriginalIndex().apply {
    uid.let {
        mUid = uid
    }
    isMediaUser.let {
        this.isMediaUser = isMediaUser
    }
    favMenu.let {
        mFavMenu = favMenu
    }
}
