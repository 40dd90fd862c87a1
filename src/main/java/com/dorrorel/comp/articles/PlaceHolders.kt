package com.dorrorel.comp.articles

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 占位图样式
 *
 * @property loadingResId Int
 * @property emptyResId Int
 * @property errorResId Int
 * @property loadingView View?
 * @property emptyView View?
 * @property errorView View?
 * @constructor
 */
class PlaceHolders(@LayoutRes val loadingResId: Int = R.layout.basicui_layout_loading,
                   @LayoutRes val emptyResId: Int = R.layout.layout_empty,
                   @LayoutRes val errorResId: Int = R.layout.basicui_layout_failure) {

    /**
     * Each holds the view last created by its getter; every new call replaces the reference.
     */
    private var loadingView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null

    /**
     * Get loading view.
     *
     * @param context Context?
     * @param parent ViewGroup
     * @param listener PlaceHoldersListener?
     * @return View
     */
    fun getLoadingView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        // A new view is inflated on each call with attachToRoot false. Parent only supplies layout
        // params, so the caller must add the view itself.
        val inflate = LayoutInflater.from(context).inflate(loadingResId, parent, false)
        // Without a listener the view gets no click handler. With one, a click anywhere on the
        // placeholder is reported.
        listener?.let { inflate.setOnClickListener { listener.onPlaceHolderClicked(it) } }
        loadingView = inflate
        return inflate
    }

    /**
     * Get empty view.
     *
     * @param context Context?
     * @param parent ViewGroup
     * @param listener PlaceHoldersListener?
     * @return View
     */
    fun getEmptyView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        // Same rules as the loading view: a new view each call, and the caller attaches it.
        val inflate = LayoutInflater.from(context).inflate(emptyResId, parent, false)
        listener?.let { inflate.setOnClickListener { listener.onPlaceHolderClicked(it) } }
        emptyView = inflate
        return inflate
    }

    /**
     * Get error view.
     *
     * @param context Context?
     * @param parent ViewGroup
     * @param listener PlaceHoldersListener?
     * @return View
     */
    fun getErrorView(context: Context?, parent: ViewGroup, listener: PlaceHoldersListener? = null): View {
        val inflate = LayoutInflater.from(context).inflate(errorResId, parent, false)
        listener?.let { inflate.setOnClickListener { view -> listener.onPlaceHolderClicked(view) } }
        errorView = inflate
        return inflate
    }
}
