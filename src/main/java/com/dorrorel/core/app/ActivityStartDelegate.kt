/*
 * Implements IStart for an activity. Child starts and results go to IStart's own default bodies.
 * Plain start, startForResult and startWithPop are forwarded to the start delegate of the
 * activity's current top fragment, so navigation always runs from whichever fragment is on top.
 */
package com.dorrorel.core.app

import android.os.Bundle
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

class ActivityStartDelegate(private val supportActivity: SupportActivity) : IStart {

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // These overrides only call the interface defaults and add no behaviour of their own.
        super.onFragmentResult(requestCode, resultCode, data)
    }

    override fun startChild(to: ISupportFragment) {
        super.startChild(to)
    }

    override fun startChild(to: ISupportFragment, launchMode: Int) {
        super.startChild(to, launchMode)
    }

    override fun startChildForResult(from: ISupportFragment, to: ISupportFragment, requestCode: Int) {
        super.startChildForResult(from, to, requestCode)
    }

    override fun startChildWithPop(to: ISupportFragment) {
        super.startChildWithPop(to)
    }

    /**
     * The top fragment is looked up anew on each call, so the target changes as fragments are
     * pushed and popped.
     */
    override fun start(to: ISupportFragment) {
        getTopStartDelegate().start(to)
    }

    override fun startForResult(from: ISupportFragment, to: ISupportFragment, requestCode: Int) {
        getTopStartDelegate().startForResult(from, to, requestCode)
    }

    override fun startWithPop(to: ISupportFragment) {
        getTopStartDelegate().startWithPop(to)
    }

    override fun start(to: ISupportFragment, launchMode: Int) {
        getTopStartDelegate().start(to, launchMode)
    }

    private fun getTopStartDelegate(): IStart {
        // This fails with a cast exception when there is no top fragment or it does not implement
        // IStartHelper.
        return (supportActivity.topFragment as IStartHelper).getStartDelegate()
    }

}
