/*
 * Extends the generic holder-binder contract with a bind method that also receives a Context and
 * the PreAdapter.
 */
package com.dorrorel.activity.ui.topic.inter;

import android.content.Context;

import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public interface TopicRecyclerHolderBinder<T> extends RecyclerHolderBinder<T> {
    void onBindView(Context context, T entity, PreAdapter adapter);
}
