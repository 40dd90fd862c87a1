/*
 * Binds one series search result into a list row and turns taps on its three thumbnails into
 * listener callbacks. onBindView fills in the title, an optional top marker, a label built from
 * several specs, the price and the images. It also stores the bound SearchSeriesInfo as the tag of
 * mLlImages. toImages reads that tag back to learn which item and picture were tapped, so it
 * relies on onBindView having run for the current item. Taps have an effect only after setListener
 * has supplied a listener.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.adapter.SearchMultiResultAdapter;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchPicImages;
import com.dorrorel.data.entity.SearchSeriesInfo;

import java.util.List;

public class SearchMultiSeriesHolder extends RecyclerView.ViewHolder
        implements RecyclerHolderBinder<SearchSeriesInfo> {
    @BindViews(value = {com.dorrorel.bbs.R.id.sdv1, com.dorrorel.bbs.R.id.sdv2, com.dorrorel.bbs.R.id.sdv3})
    List<SimpleDraweeView> mSdvs;
    @BindView(com.dorrorel.bbs.R.id.tv_label)
    TextView mTvLabel;
    @BindView(com.dorrorel.bbs.R.id.tv_price)
    TextView mTvPrice;
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_top)
    TextView mTvTop;
    @BindView(R.id.ll_images)
    LinearLayout mLlImages;
    /**
     * Receives thumbnail taps; it is null until setListener is called, and toImages does nothing
     * while it is null.
     */
    private SearchMultiResultAdapter.OnResultClickListener resultClickListener;

    public SearchMultiSeriesHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_multi_series_search_result, parent, false));
        // Fills the annotated view fields from the inflated row; they stay null until this call
        // returns.
        ButterKnife.bind(this, itemView);
    }

    public void setListener(SearchMultiResultAdapter.OnResultClickListener listener) {
        this.resultClickListener = listener;
    }

    @OnClick(value = {com.dorrorel.bbs.R.id.sdv1, com.dorrorel.bbs.R.id.sdv2, com.dorrorel.bbs.R.id.sdv3})
    public void toImages(View view) {
        if (resultClickListener != null) {
            // The item is read from the tag set in onBindView, so a recycled row reports the item
            // it currently shows rather than an earlier one.
            SearchSeriesInfo searchSubFactoryInfo = (SearchSeriesInfo) mLlImages.getTag();
            List<SearchPicImages> picList = searchSubFactoryInfo.getPicList();

            // onBindView shows thumbnails only for exactly three pictures, so any other size is
            // ignored here; the check also keeps the indexes 0 to 2 in range.
            if (picList == null || picList.size() != 3) return;

            // Each thumbnail id maps to the picture at the same position; for example, a tap on
            // sdv2 passes picList.get(1).
            switch (view.getId()) {
                case com.dorrorel.bbs.R.id.sdv1:
                    resultClickListener.toSeriesImages(view, searchSubFactoryInfo, picList.get(0));
                    break;
                case com.dorrorel.bbs.R.id.sdv2:
                    resultClickListener.toSeriesImages(view, searchSubFactoryInfo, picList.get(1));
                    break;
                case com.dorrorel.bbs.R.id.sdv3:
                    resultClickListener.toSeriesImages(view, searchSubFactoryInfo, picList.get(2));
                    break;
            }
        }
    }

    @Override
    public void onBindView(Context context, SearchSeriesInfo searchSubFactoryInfo) {
        // The item is stored on mLlImages so that toImages can find the item this row shows when a
        // thumbnail is tapped.
        mLlImages.setTag(searchSubFactoryInfo);

        String name = searchSubFactoryInfo.getSeriesName();
        String newModel = "";
        if (TextExtensionKt.isEmpty(name)) {
            name = "";
        }
        if (searchSubFactoryInfo.isNewFlag()) {
            newModel = "新";
        }

        String alias = searchSubFactoryInfo.getAlias();
        if (TextExtensionKt.isEmpty(alias)) {
            alias = "";
        }
        // The parts are joined with single spaces even when empty, so a name of A with no new flag
        // and no alias gives A followed by two spaces; getTextSpan also receives the three parts
        // separately.
        String totalStr = name + " " + newModel + " " + alias;
        SpannableStringBuilder spannableStringBuilder = SearchMultiResultAdapter
                .getTextSpan(context, totalStr, name, newModel, alias);

        mTvTitle.setText(spannableStringBuilder);

        // A non-zero top flag is shown as its number, so 3 shows the text 3; zero hides the view
        // so that a recycled row loses an earlier value.
        if (searchSubFactoryInfo.getTopFlag() != 0) {
            mTvTop.setVisibility(View.VISIBLE);
            mTvTop.setText(searchSubFactoryInfo.getTopFlag() + "");
        } else {
            mTvTop.setVisibility(View.GONE);
        }

        // Specs that are present are joined with two spaces after each of the first three; level
        // SUV with transtype AT gives SUV  AT, while level SUV alone gives SUV with two trailing
        // spaces.
        String label = "";
        if (!TextExtensionKt.isEmpty(searchSubFactoryInfo.getLevel())) {
            label += searchSubFactoryInfo.getLevel() + "  ";
        }

        if (!TextExtensionKt.isEmpty(searchSubFactoryInfo.getComfuel())) {
            label += searchSubFactoryInfo.getComfuel() + "  ";
        }

        if (!TextExtensionKt.isEmpty(searchSubFactoryInfo.getDisl())) {
            label += searchSubFactoryInfo.getDisl() + "  ";
        }

        if (!TextExtensionKt.isEmpty(searchSubFactoryInfo.getTranstype())) {
            label += searchSubFactoryInfo.getTranstype();
        }

        // The label is hidden only when every one of the four specs was empty.
        if (TextExtensionKt.isEmpty(label)) {
            mTvLabel.setVisibility(View.GONE);
        } else {
            mTvLabel.setText(label);
            mTvLabel.setVisibility(View.VISIBLE);
        }

        mTvPrice.setText(searchSubFactoryInfo.getLocalPrice());

        // With no pictures the image strip is hidden and binding ends early, because nothing after
        // this point applies.
        List<SearchPicImages> picList = searchSubFactoryInfo.getPicList();
        if (picList == null || picList.isEmpty()) {
            mLlImages.setVisibility(View.GONE);
            return;
        }

        int size = picList.size();
        // Pictures are shown only when there are exactly three, matching the three image views;
        // lists of one, two, or four or more pictures hide the strip.
        if (size == 3) {
            mLlImages.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                // The same themed placeholder drawable is used for both the loading state and the
                // failed state of each image.
                mSdvs.get(i).getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
                mSdvs.get(i).getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
                SearchPicImages images = picList.get(i);
                // A null picture entry leaves that view with only the placeholder settings and no
                // new URI.
                if (images != null) {
                    mSdvs.get(i).setImageURI(images.getUrl());
                }
            }
        } else {
            mLlImages.setVisibility(View.GONE);
        }

    }
}
