package com.dorrorel.lib.widgets.view.LimitedListView;

/**
 * Row kinds of a {@link PowerAdapter} showing more than one layout: the kind and layout of each
 * item.
 */
public interface MultiItemType<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T item);

    int getLayoutId(int position, T item);
}
