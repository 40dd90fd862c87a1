/*
 * Inflates loading, empty and failure placeholder layouts, which default to the basic UI
 * resources, and can route clicks on them to a PlaceHoldersListener.
 */
package com.dorrorel.core.view

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.basic.ui.R

class PlaceHolders(@LayoutRes val loadingResId: Int = R.layout.basicui_layout_loading,
                   @LayoutRes val emptyResId: Int = R.layout.basicui_layout_empty,
                   @LayoutRes val errorResId: Int = R.layout.basicui_layout_failure) {
    /**
     * Each field holds the last view returned by its getter.
     */
    private var loadingView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null

    fun getLoadingView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        // Every call inflates a fresh view; attachToRoot is false, so parent only supplies layout
        // params and the caller must add the view.
        val view: View = LayoutInflater.from(context).inflate(loadingResId, parent, false)
        if (null != listener) {
            // The listener is set on the inflated root, so a click anywhere on the placeholder
            // reports that root view.
            view.setOnClickListener { v -> listener.onPlaceHolderClicked(v) }
        }
        loadingView = view
        return view
    }

    fun getEmptyView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        val view: View = LayoutInflater.from(context).inflate(emptyResId, parent, false)
        if (null != listener) {
            view.setOnClickListener({ v -> listener.onPlaceHolderClicked(v) })
        }
        emptyView = view
        return view
    }

    fun getErrorView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        val view: View = LayoutInflater.from(context).inflate(errorResId, parent, false)
        if (null != listener) {
            view.setOnClickListener { v -> listener.onPlaceHolderClicked(v) }
        }
        errorView = view
        return view
    }
}
