package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Holder of a row inflated from its own layout, bound to an item of type T.
 */
public abstract class BaseLayoutHolder<T> extends RecyclerView.ViewHolder {

    public BaseLayoutHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutId) {
        super(inflater.inflate(layoutId, parent, false));
    }

    public abstract void onBindView(Context context, T data);
}
