package com.dorrorel.comp.live.comment.view

/**
 * 将onActivityResult分发给注册监听的界面
 */
interface IActivityResultHelper {

    /**
     * 注册activity results监听
     *
     * @param iActivityResult 请求结果回调
     */
    fun registerIActivityResult(iActivityResult: IActivityResult?)

    /**
     * 解注册activity results监听
     *
     * @param iActivityResult 请求结果回调
     */
    fun unregisterIActivityResult(iActivityResult: IActivityResult?)
}
