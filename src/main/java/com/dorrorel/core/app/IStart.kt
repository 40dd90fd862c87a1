package com.dorrorel.core.app

import android.os.Bundle
import com.dorrorel.core.exception.UnsupportMethodException
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Starts fragments inside the page stack. Starting a child fragment is only possible from a
 * fragment, so by default those calls are refused, and a result that nobody asked for is dropped.
 */
interface IStart {

    /** 开启Fragment */
    fun start(to: ISupportFragment)

    /** 以启动模式开启Fragment */
    fun start(to: ISupportFragment, launchMode: Int)

    /** 启动Fragment并从Fragment获取返回值 */
    fun startForResult(from: ISupportFragment, to: ISupportFragment, requestCode: Int)

    /** 开启Fragment并结束自己 */
    fun startWithPop(to: ISupportFragment)

    fun startChild(to: ISupportFragment) {
        throw UnsupportMethodException("startChild")
    }

    fun startChild(to: ISupportFragment, launchMode: Int) {
        throw UnsupportMethodException("startChild")
    }

    fun startChildForResult(from: ISupportFragment, to: ISupportFragment, requestCode: Int) {
        throw UnsupportMethodException("startChildForResult")
    }

    fun startChildWithPop(to: ISupportFragment) {
        throw UnsupportMethodException("startChildWithPop")
    }

    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
    }
}
