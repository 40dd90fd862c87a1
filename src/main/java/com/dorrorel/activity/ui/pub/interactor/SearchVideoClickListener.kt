/*
 * Click callbacks for search video items that tell a tap on the video image apart from a tap on
 * the whole item.
 */
package com.dorrorel.activity.ui.pub.interactor

import com.dorrorel.data.entity.SearchVideoEntity

interface SearchVideoClickListener {

    /**
     * 点击 视频 图片时候回调
     */
    fun onVideoClick(data: SearchVideoEntity, position: Int)

    /**
     * 点击 整个视频条目 时候回调
     */
    fun onItemClick(data: SearchVideoEntity, position: Int)

}
