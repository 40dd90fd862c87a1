/*
 * Adds a bind variant that also receives the adapter, so a holder can reach the adapter that binds
 * it.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;

import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public interface XbbRecyclerHolderBinder<T> extends RecyclerHolderBinder<T> {
    /**
     * Bind view.
     *
     * @param t item data
     */
    void onBindView(Context context, T t, PreAdapter preAdapter);
}
