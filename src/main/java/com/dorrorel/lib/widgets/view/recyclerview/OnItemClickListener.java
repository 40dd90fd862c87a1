/*
 * Receives a click on a row with its adapter, view, current adapter position and item.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(SmartRecyclerAdapter adapter, View view, int position, T item);
}
