/*
 * Maps feed types 2, 4 and 19 to video destinations. One function opens a detail page and the
 * other a video list, each passing the possibly null context and the entity id to navigator
 * functions. Any other type does nothing.
 */
package com.dorrorel.activity.util

import android.content.Context
import com.dorrorel.comp.navigator.groups.toPostVideo
import com.dorrorel.comp.navigator.groups.toSelfMediaVideo
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.navigator.groups.toXTVVideoList
import com.dorrorel.comp.navigator.groups.forum.toPostDetail
import com.dorrorel.data.entity.BaseFeedEntity

/**
 * 跳转视频详情页  会有其它路由跳转
 */
fun <T : BaseFeedEntity> Context?.toVideosDetail(entity: T) {
    when (entity.type) {
        2 -> {
            toPostDetail(this@toVideosDetail, entity.id)
        }
        4 -> {
            // Types 4 and 19 take the same detail route and pass their type along unchanged.
            toVideoDetail(this, entity.id, entity.type, false)
        }
        19 -> {
            toVideoDetail(this, entity.id, entity.type, false)
        }
    }
}

/**
 * 跳转视频列表页  会有其它路由跳转
 */
fun <T : BaseFeedEntity> Context?.toVideosList(entity: T) {
    // Unlike the detail routes, each type here opens a different list screen.
    when (entity.type) {
        2 -> {
            toPostVideo(this, entity.id)
        }
        4 -> {
            toXTVVideoList(this, entity.id)
        }
        19 -> {
            toSelfMediaVideo(this, entity.id)
        }
    }
}
