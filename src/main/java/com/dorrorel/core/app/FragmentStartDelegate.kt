/*
 * Sends IStart navigation calls to the wrapped SupportFragment of the Fragmentation library:
 * top-level starts go to the fragment itself, and child starts go to its supportDelegate. For a
 * result, startForResult remembers the asking fragment. A later call to onFragmentResult on this
 * delegate hands the result to that fragment and then clears it. Launch modes are refused for
 * top-level starts but passed on for child starts.
 */
package com.dorrorel.core.app

import android.os.Bundle

import com.dorrorel.core.exception.UnsupportMethodException

import java.lang.ref.SoftReference

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

class FragmentStartDelegate(private val supportFragment: SupportFragment) : IStart {
    /**
     * The fragment that last called startForResult, held only softly so it can still be collected;
     * it stays null until the first such call.
     */
    private var resultSource: SoftReference<ISupportFragment>? = null
    /**
     * 开启Fragment
     */
    override fun start(to: ISupportFragment) {
        supportFragment.start(to)
    }

    /**
     * 启动Fragment并从Fragment获取返回值
     */
    override fun startForResult(from: ISupportFragment, to: ISupportFragment, requestCode: Int) {
        resultSource = SoftReference(from)
        supportFragment.startForResult(to, requestCode)
    }

    /**
     * 开启Fragment并结束自己
     */
    override fun startWithPop(to: ISupportFragment) {
        supportFragment.startWithPop(to)
    }

    /**
     * 下述方法不应该在Fragment中使用，请使用ActivityStartDelegate
     */
    override fun start(to: ISupportFragment, launchMode: Int) {
        // Always throws, whatever the arguments.
        throw UnsupportMethodException("FragmentStartDelegate不支持使用launchMode\n" +
                "如果确定要使用该操作，请使用ActivityStartDelegate。")
    }

    /**
     * 在Fragment中开启一个子Fragment
     */
    override fun startChild(to: ISupportFragment) {
        supportFragment.supportDelegate.startChild(to)
    }

    /**
     * 在Fragment中开启一个子Fragment，有启动模式
     */
    override fun startChild(to: ISupportFragment, launchMode: Int) {
        supportFragment.supportDelegate.startChild(to, launchMode)
    }

    /**
     * 启动Fragment并从Fragment获取返回值
     */
    override fun startChildForResult(from: ISupportFragment, to: ISupportFragment, requestCode: Int) {
        supportFragment.supportDelegate.startChildForResult(to, requestCode)
    }

    /**
     * 在Fragment中开启一个子Fragment，并结束自己
     */
    override fun startChildWithPop(to: ISupportFragment) {
        supportFragment.supportDelegate.startChildWithPop(to)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        resultSource?.also {
            it.get()?.also {
                // A source that is the wrapped fragment itself is skipped, so only a different
                // fragment receives the forwarded result.
                if (it != supportFragment) {
                    it.onFragmentResult(requestCode, resultCode, data)
                }
            }
        }
        // The reference is emptied after delivery, so a second result with no new startForResult
        // reaches no one.
        resultSource?.clear()
    }
}
