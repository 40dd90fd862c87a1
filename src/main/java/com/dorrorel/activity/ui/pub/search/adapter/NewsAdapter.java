/*
 * Declares a news-item base for PowerAdapter that subclasses finish. Each of its three
 * constructors passes its arguments to the matching PowerAdapter constructor: a layout id, a
 * layout id with a list, or data with a multi-type layout chooser.
 */
package com.dorrorel.activity.ui.pub.search.adapter;

import android.content.Context;

import com.dorrorel.activity.ui.pub.search.entity.NewsItem;
import com.dorrorel.lib.widgets.view.LimitedListView.MultiItemType;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;

import java.util.List;

public abstract class NewsAdapter extends PowerAdapter<NewsItem> {
    public NewsAdapter(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    /**
     * The list is raw here, so the compiler does not check that its elements are NewsItem.
     */
    public NewsAdapter(Context context, int mLayoutId, List list) {
        super(context, mLayoutId, list);
    }

    public NewsAdapter(Context context, List<NewsItem> data, MultiItemType<NewsItem> support) {
        super(context, data, support);
    }
}
