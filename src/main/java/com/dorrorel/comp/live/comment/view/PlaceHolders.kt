/*
 * Inflates placeholder views for the loading, empty and error states from layout resources that
 * can be configured. Each getter inflates a new view without attaching it, optionally routes its
 * clicks to a PlaceHoldersListener, stores it in that state's field and returns it. Calling a
 * getter again replaces the stored view.
 */
package com.dorrorel.comp.live.comment.view

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.comp.live.R

/**
 * Any layout id left unspecified falls back to the module's default layout for that state.
 */
class PlaceHolders(
        @LayoutRes val loadingResId: Int = R.layout.basicui_layout_loading,
        @LayoutRes val emptyResId: Int = R.layout.layout_empty,
        @LayoutRes val errorResId: Int = R.layout.basicui_layout_failure) {

    /**
     * Each field holds the most recently inflated view of its state.
     */
    private var loadingView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null

    fun getLoadingView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        // With attachToRoot false, parent only supplies layout params, so the caller must add the
        // returned view itself.
        val view = LayoutInflater.from(context)
                .inflate(loadingResId, parent, false)
        if (listener != null) {
            // Without a listener the view gets no click handler, so tapping the placeholder does
            // nothing.
            view.setOnClickListener { view -> listener.onPlaceHolderClicked(view) }
        }
        loadingView = view
        return loadingView!!
    }

    fun getEmptyView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        val view = LayoutInflater.from(context).inflate(emptyResId, parent, false)
        if (listener != null) {
            view.setOnClickListener { view -> listener.onPlaceHolderClicked(view) }
        }
        emptyView = view
        return emptyView!!
    }

    fun getErrorView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        val view = LayoutInflater.from(context).inflate(errorResId, parent, false)
        if (listener != null) {
            view.setOnClickListener { view -> listener.onPlaceHolderClicked(view) }
        }
        errorView = view
        return errorView!!
    }
}
