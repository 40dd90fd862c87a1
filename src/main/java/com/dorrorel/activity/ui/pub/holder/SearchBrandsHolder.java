/*
 * Fills one series row in the search results with an image, an HTML-formatted name, a level, a
 * local price and a divider below it. The constructor inflates the row and binds its views once.
 * After that, onBindView overwrites each view from a SearchSeriesInfo every time the row is bound
 * to an item. On the last item the divider is made INVISIBLE rather than GONE, so the row keeps
 * its height and only the line disappears.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchSeriesInfo;

import me.grantland.widget.AutofitTextView;

public class SearchBrandsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchSeriesInfo> {
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_series_name)
    AutofitTextView mTvSeriesName;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.divider)
    View mDivider;

    public SearchBrandsHolder(Context context, ViewGroup parent) {
        // attachToRoot is false so that the RecyclerView attaches the row itself. The layout comes
        // from the activity module's R, while the view ids come from the bbs R.
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_brands_search_result, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, SearchSeriesInfo item) {
        mSdv.setImageURI(item.getSeriesImage());
        // The name is set only when it is non-empty. A recycled row whose new item has no name
        // has its name cleared.
        if (!TextUtils.isEmpty(item.getSeriesName())) {
            mTvSeriesName.setText(TextExtensionKt.fromHtml(item.getSeriesName()));
        } else {
            mTvSeriesName.setText("");
        }
        mTvLevel.setText(item.getLevel());
        mTvPrice.setText(item.getLocalPrice());
        // Both branches set the visibility. A recycled row that was last and now holds a middle
        // item therefore gets its divider back.
        if (item.isLast()) {
            mDivider.setVisibility(View.INVISIBLE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
    }
}
