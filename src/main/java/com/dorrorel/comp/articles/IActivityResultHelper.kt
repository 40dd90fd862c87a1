package com.dorrorel.comp.articles

/**
 * 定义可注册IActivityResult的接口类
 */
interface IActivityResultHelper {

    /**
     * 注册Activity Result接口
     *
     * @param iActivityResult 接口
     */
    fun registerIActivityResult(iActivityResult: IActivityResult?)

    /**
     * 反注册接口
     *
     * @param iActivityResult 接口
     */
    fun unregisterIActivityResult(iActivityResult: IActivityResult?)
}
