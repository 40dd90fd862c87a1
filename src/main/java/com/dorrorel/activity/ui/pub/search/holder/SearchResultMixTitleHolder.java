/*
 * Shows a section title row in mixed search results. The constructor inflates the title layout and
 * binds its single TextView, and onBindView writes the item's title into it.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.ui.pub.search.entity.MultiBaseData;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class SearchResultMixTitleHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<MultiBaseData>{

    @BindView(R.id.tv_title)
    TextView        tvTitle;

    public SearchResultMixTitleHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        // The layout comes from the activity R while the bound tv_title id comes from the bbs R.
        // The parent is passed only for layout parameters, with attachToRoot false, so the
        // RecyclerView adds the row itself.
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_result_multi_mix_title, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, MultiBaseData item) {
        // Only a non-empty title is written, parsed as HTML. A null or empty title clears
        // the text the view shows.
        if (!TextUtils.isEmpty(item.title)){
            tvTitle.setText(Html.fromHtml(item.title));
        } else {
            tvTitle.setText("");
        }
    }
}
