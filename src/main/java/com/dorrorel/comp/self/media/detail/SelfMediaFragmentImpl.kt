/*
 * Lets subclasses give fragment content as a layout id or a View; onCreateView resolves it and
 * returns what setContentViewKt makes of it.
 */
package com.dorrorel.comp.self.media.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.core.AbsFragment

import nucleus5.presenter.Presenter

abstract class SelfMediaFragmentImpl<PresenterType : Presenter<*>> : AbsFragment<PresenterType>() {

    /**
     * Must return an Int layout id or a View, otherwise onCreateView throws.
     */
    abstract fun onBindView(savedInstanceState: Bundle?): Any

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bindView = onBindView(savedInstanceState)
        // Inflating with attachToRoot false leaves adding the view to the container to the
        // fragment system.
        val view = when (bindView) {
            is Int -> inflater.inflate(bindView, container, false)
            is View -> bindView
            else -> throw RuntimeException("onBindView() should return layout id or view!")
        }
        return setContentViewKt(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
