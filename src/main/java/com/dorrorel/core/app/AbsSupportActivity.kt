/*
 * A base activity ties a Nucleus presenter, ButterKnife binding, the swipe-back edge and a
 * fragment start delegate to the activity lifecycle. The presenter factory is built by reflection
 * at construction. onCreate restores presenter state, sets the content view and binds views. The
 * presenter view is attached in onResume and dropped in onPause, and its state is saved in the
 * Bundle under a fixed key.
 */
package com.dorrorel.core.app

import android.os.Bundle
import android.view.View
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity
import nucleus5.factory.PresenterFactory
import nucleus5.factory.ReflectionPresenterFactory
import nucleus5.presenter.Presenter
import nucleus5.view.PresenterLifecycleDelegate
import nucleus5.view.ViewWithPresenter

abstract class AbsSupportActivity<P : Presenter<*>> : SwipeBackActivity(), IButterKnife,
        IStartHelper, IUIBinder, ViewWithPresenter<P>{

    private lateinit var startDelegate: ActivityStartDelegate

    private var butterKnifeDelegate: ButterKnifeDelegate? = null

    private val presenterStateKey = "presenter_state"

    private val presenterDelegate: PresenterLifecycleDelegate<P>

    init {
        // The factory is built from javaClass, the runtime subclass, not from this abstract base.
        presenterDelegate = PresenterLifecycleDelegate(ReflectionPresenterFactory.fromViewClass(javaClass) as PresenterFactory<P>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presenter state is restored only when the activity is being recreated, and this happens
        // before any content is bound.
        if (savedInstanceState != null)
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(presenterStateKey))
        startDelegate = ActivityStartDelegate(this)
        if (!isOnContentViewBindIgnored()) {
            // The result is checked by type: a View is set directly, an Int is used as a layout
            // resource ID, and anything else throws.
            val viewOrLayoutId = onContentViewBind(null, savedInstanceState)
            if (viewOrLayoutId is View)
                setContentView(viewOrLayoutId)
            else if (viewOrLayoutId is Int)
                setContentView(viewOrLayoutId)
            else
                throw  RuntimeException("onContentView()方法应返回View或者布局ID")
            // Binding runs after setContentView so the views exist, and it happens only when
            // content is bound here.
            if (isButterKnifeEnable()) {
                if (butterKnifeDelegate == null) {
                    butterKnifeDelegate = ButterKnifeDelegate()
                }
                butterKnifeDelegate!!.bind(this)
            }
        }
        setEdgeLevel(getEdgeLevel(this, 0.33f))
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putBundle(presenterStateKey, presenterDelegate.onSaveInstanceState())
    }

    override fun onResume() {
        super.onResume()
        presenterDelegate.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        presenterDelegate.onDropView()
    }

    override fun onDestroy() {
        super.onDestroy()
        butterKnifeDelegate?.unbind()
        // The flag is true only when the activity is not being recreated for a configuration
        // change.
        presenterDelegate.onDestroy(!isChangingConfigurations)
    }

    override fun getPresenterFactory(): PresenterFactory<P>? {
        return presenterDelegate.presenterFactory
    }

    override fun setPresenterFactory(presenterFactory: PresenterFactory<P>?) {
        presenterDelegate.setPresenterFactory(presenterFactory)
    }

    override fun getPresenter(): P {
        return presenterDelegate.getPresenter()
    }

    override fun getStartDelegate(): IStart {
        return startDelegate
    }
}
