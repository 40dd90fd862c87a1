package com.dorrorel.activity.ui.pub.interactor

/**
 * Lets a filter screen return its choice as label text, tab position and forum id.
 */
interface SearchCommunityFilterListener {

    /**
     * 在筛选之后回调
     * @param content 需要显示在右侧 筛选条件 的文字
     * @param position 默认打开的Tab
     * @param fid 版块id
     */
    fun onSelect(content: String, position: Int, fid: Long)
}
