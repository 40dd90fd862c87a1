/*
 * A base fragment wires a Nucleus presenter, ButterKnife binding, the swipe-back edge and a start
 * delegate to the fragment lifecycle. onCreateView builds the view from onContentViewBind, binds
 * it and wraps it for swipe-back. The presenter view is attached when the fragment becomes visible
 * to the user and dropped when it becomes invisible. The helper getters find a start delegate on
 * the root parent fragment or on the hosting activity.
 */
package com.dorrorel.core.app

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.core.exception.UnsupportClassException
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment
import nucleus5.factory.PresenterFactory
import nucleus5.factory.ReflectionPresenterFactory
import nucleus5.presenter.Presenter
import nucleus5.view.PresenterLifecycleDelegate
import nucleus5.view.ViewWithPresenter

abstract class AbsSupportFragment<P : Presenter<*>> : SwipeBackFragment(), IButterKnife,
        IStartHelper, IUIBinder, ViewWithPresenter<P> {

    private lateinit var startDelegate: FragmentStartDelegate

    private var butterKnifeDelegate: ButterKnifeDelegate? = null

    private val presenterStateKey = "presenter_state"

    private val presenterDelegate: PresenterLifecycleDelegate<P>

    init {
        // The factory reflects on javaClass, so each concrete subclass gets its own presenter
        // type.
        presenterDelegate = PresenterLifecycleDelegate(ReflectionPresenterFactory.fromViewClass(javaClass) as PresenterFactory<P>)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null)
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(presenterStateKey))
        // A fresh delegate is made on every onCreate; it must exist before onFragmentResult or
        // getStartDelegate is used.
        startDelegate = FragmentStartDelegate(this)
        // The edge level is set only when a context is attached, and is skipped otherwise.
        context?.let {
            setEdgeLevel(getEdgeLevel(it, 0.33f))
        }
    }

    /** Views are bound with ButterKnife unless a subclass says otherwise. */
    override fun isButterKnifeEnable(): Boolean = true

    /** The view comes from onContentViewBind unless a subclass makes its own. */
    override fun isOnContentViewBindIgnored(): Boolean = false

    /** The view that onCreateView made; callers use it while it exists. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!isOnContentViewBindIgnored()) {
            // A View result is used as is; an Int is inflated as a layout with attachToRoot false,
            // because the container adds the view itself. Anything else throws.
            val viewOrLayoutId = onContentViewBind(container, savedInstanceState)
            var view: View
            if (viewOrLayoutId is View)
                view = viewOrLayoutId
            else if (viewOrLayoutId is Int) {
                view = inflater.inflate(viewOrLayoutId, container, false)
            } else
                throw  RuntimeException("onContentView()方法应返回View或者布局ID")
            // Fragments need the view passed in, as ButterKnifeDelegate throws for a fragment
            // without one.
            if (isButterKnifeEnable()) {
                if (butterKnifeDelegate == null) {
                    butterKnifeDelegate = ButterKnifeDelegate()
                }
                butterKnifeDelegate!!.bind(this, view)
            }
            // The returned view is the swipe-back wrapper, not the bound view itself.
            return attachToSwipeBack(view)
        } else
            return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(presenterStateKey, presenterDelegate.onSaveInstanceState())
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results are passed on to the start delegate after the base class handles them.
        startDelegate.onFragmentResult(requestCode, resultCode, data)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Attaching here, rather than in onResume, ties the presenter view to fragment visibility.
        presenterDelegate.onResume(this)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        presenterDelegate.onDropView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view's bindings are released with the view, while the presenter lives until
        // onDestroy.
        butterKnifeDelegate?.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = activity
        // The flag is false when detached from any activity or during a configuration change. The
        // presenter is fully torn down only when an attached activity is not being recreated.
        presenterDelegate.onDestroy(activity != null && !activity.isChangingConfigurations)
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

    fun getRootStartDelegate(): IStart {
        // The walk goes from parent to parent: a child inside a parent inside a root fragment
        // returns the root, whose delegate is then used.
        val fragment = findRootFragment(this)
        if (fragment is IStartHelper)
            return fragment.getStartDelegate()
        throw UnsupportClassException("${fragment.javaClass}未实现IStartHelper接口！")
    }

    fun getActivityStartDelegate(): IStart {
        // A null activity fails this check too, so a detached fragment throws with a null class in
        // the message.
        if (activity is IStartHelper) {
            return (activity as IStartHelper).getStartDelegate()
        }
        throw UnsupportClassException("${activity?.javaClass}未实现IStartHelper接口！")
    }

    private fun findRootFragment(fragment: Fragment): Fragment {
        // The recursion stops at the first fragment with no parentFragment; a top-level fragment
        // returns itself.
        val parentFragment = fragment.parentFragment ?: return fragment
        return findRootFragment(parentFragment)
    }
}
