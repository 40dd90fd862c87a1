package com.dorrorel.activity.ui.community.forum.interactor

/**
 * 圈子分类列表逻辑接口
 */
interface CommunityForumInteractor<T> {

    /**
     * 加载成功
     */
    fun onSuccess(data: T?, isCommon: Boolean? = false)

    /**
     * 加载失败
     */
    fun onFailure()
}
