/*
 * Base fragment whose subclasses supply their content through onBindView, as either a layout id or
 * a ready View. The content is then wrapped with setContentViewKt.
 */
package com.dorrorel.comp.articles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.core.AbsFragment
import nucleus5.presenter.Presenter

/**
 * 基类Fragment实现。
 *
 * @param PresenterType Fragment Presenter类型
 */
abstract class ArticleFragmentImpl<PresenterType : Presenter<*>> : AbsFragment<PresenterType>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bindView = onBindView(savedInstanceState)
        // An Int is inflated against container without attaching to it, and a View is used as is.
        // Anything else, such as Unit, throws RuntimeException.
        val root: View = when (bindView) {
            is Int -> inflater.inflate(bindView, container, false)
            is View -> bindView
            else -> throw RuntimeException("onBindView() should return layout id or view!")
        }
        // The view returned by setContentViewKt, not root itself, becomes the fragment's view.
        return setContentViewKt(root)
    }

    /**
     * 绑定View，返回LayoutId或者View实例。
     *
     * @param savedInstanceState Bundle
     * @return layout或view实例
     */
    abstract fun onBindView(savedInstanceState: Bundle?): Any

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
