/*
 * Contract for binding one item of type T, given a Context.
 */
package com.dorrorel.core.internal;

import android.content.Context;

public interface RecyclerHolderBinder<T> {

    public void onBindView(Context context, T t);
}
