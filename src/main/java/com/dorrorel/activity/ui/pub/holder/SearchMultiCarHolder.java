/*
 * Fills a car row in the mixed search results. The row has a styled title built from name, series,
 * alias and a saving marker, plus a label line, a price, an ask-price button and an optional strip
 * of three images. onBindView stores the bound SearchCar as the tag of both the image strip and
 * the ask-price button. The click handlers read the car back from those tags and pass it to the
 * listener given through setListener; until a listener is set, clicks do nothing. highlightParts
 * gives each title part its own size and colour.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.dorrorel.data.entity.SearchCar;
import com.dorrorel.data.entity.SearchPicImages;

import java.util.List;

public class SearchMultiCarHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchCar> {
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView mTvTitle;
    @BindView(com.dorrorel.bbs.R.id.tv_label)
    TextView mTvLabel;
    @BindView(com.dorrorel.bbs.R.id.tv_price)
    TextView mTvPrice;
    @BindViews({com.dorrorel.bbs.R.id.sdv1, com.dorrorel.bbs.R.id.sdv2, com.dorrorel.bbs.R.id.sdv3})
    List<SimpleDraweeView> mSdvs;
    @BindView(R.id.ll_images)
    LinearLayout mLlImages;
    @BindView(R.id.tv_ask_Price)
    TextView mTvAskPrice;
    /**
     * Set only through setListener after construction. While it is null, both click handlers
     * return without doing anything.
     */
    private SearchMultiResultAdapter.OnResultClickListener resultClickListener;

    public SearchMultiCarHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_car_result, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(SearchMultiResultAdapter.OnResultClickListener listener) {
        this.resultClickListener = listener;
    }


    @OnClick(R.id.tv_ask_Price)
    public void askPrice(View v) {
        if (resultClickListener != null) {
            // The button's tag is the SearchCar stored in onBindView, so a click reports whichever
            // item this row currently shows.
            resultClickListener.toAskPrice(v, (SearchCar) v.getTag());
        }
    }


    @OnClick({com.dorrorel.bbs.R.id.sdv1, com.dorrorel.bbs.R.id.sdv2, com.dorrorel.bbs.R.id.sdv3})
    public void toImages(View v) {
        if (resultClickListener != null) {
            // The car is read from the image strip's tag, not from the clicked view, because
            // onBindView tags only the strip.
            SearchCar searchCar = (SearchCar) mLlImages.getTag();
            List<SearchPicImages> picImages = searchCar.getPicList();
            // Only a list of exactly three entries maps onto the three image views; any other size
            // ignores the click, and onBindView hides the strip in that case anyway. Example: a
            // tap on sdv2 with three pictures passes picImages.get(1).
            if (picImages != null && picImages.size() == 3) {
                switch (v.getId()) {
                    case com.dorrorel.bbs.R.id.sdv1:
                        resultClickListener.toCarImages(v, searchCar, picImages.get(0));
                        break;
                    case com.dorrorel.bbs.R.id.sdv2:
                        resultClickListener.toCarImages(v, searchCar, picImages.get(1));
                        break;
                    case com.dorrorel.bbs.R.id.sdv3:
                        resultClickListener.toCarImages(v, searchCar, picImages.get(2));
                        break;
                }
            }
        }

    }

    @Override
    public void onBindView(Context context, SearchCar item) {
        // Stored first so that toImages can find this item when an image is tapped later.
        mLlImages.setTag(item);
        String name = item.getName();
        if (TextExtensionKt.isEmpty(name)) {
            name = "";
        }
        String seriesName = item.getSeriesName();
        // The dash prefix is added only when a series name exists, so a missing series contributes
        // an empty string and no stray dash.
        seriesName = TextExtensionKt.isEmpty(seriesName) ? "" : "- " + seriesName;

        String alias = item.getAlias();
        if (TextExtensionKt.isEmpty(alias)) {
            alias = "";
        }
        int saving = item.getmSaving();
        String saving_ = "";
        // Only the value 1 adds the fixed marker text; every other value leaves the marker empty.
        if (saving == 1) {
            saving_ = "减";
        }
        // The parts are joined with single spaces even when some are empty. For example, name "A",
        // no series, alias "B" and no marker give "A  B ". highlightParts finds each part by
        // searching the string, so the extra spaces do not shift its spans.
        String allStr = name + " " + seriesName + " " + alias + " " + saving_;
        // The parts are passed in the order highlightParts uses to choose a style: 0 name, 1
        // series, 2 alias, 3 marker.
        SpannableStringBuilder highLightStr = highlightParts(context, allStr, name, seriesName, alias, saving_);
        // Covers the null that highlightParts returns when the context is null or the string is
        // empty.
        if (TextExtensionKt.isEmpty(highLightStr)) {
            mTvTitle.setText("");
        } else {
            mTvTitle.setText(highLightStr);
        }
        // The button's enabled state follows the item's status flag. The tag is set on every bind
        // so that a recycled button reports the new item.
        mTvAskPrice.setEnabled(item.getStatus());
        mTvAskPrice.setTag(item);
        // The label joins level, a fixed text added when getEnergy is true, and comfuel, with two
        // spaces after each of the first two. For example, level "SUV", energy false and comfuel
        // "X" give "SUV  X". When all three are absent the label view is hidden with GONE.
        String label = "";
        if (!TextExtensionKt.isEmpty(item.getLevel())) {
            label = item.getLevel() + "  ";
        }
        if (item.getEnergy()) {
            label = label + "纯电动车  ";
        }
        if (!TextExtensionKt.isEmpty(item.getComfuel())) {
            label = label + item.getComfuel();
        }
        if (TextExtensionKt.isEmpty(label)) {
            mTvLabel.setVisibility(View.GONE);
        } else {
            mTvLabel.setText(label);
            mTvLabel.setVisibility(View.VISIBLE);
        }

        mTvPrice.setText(item.getPrice());
        List<SearchPicImages> picList = item.getPicList();
        if (picList != null && !picList.isEmpty()) {
            int size = picList.size();
            // The strip is shown only for exactly three pictures, matching the three image views
            // and the fixed indices 0 to 2 used by toImages. Any other count hides it.
            if (size == 3) {
                mLlImages.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    // The failure and placeholder images come from a theme attribute with a
                    // drawable fallback, and they are set again on every bind.
                    mSdvs.get(i).getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
                    mSdvs.get(i).getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
                    SearchPicImages searchPicImages = picList.get(i);
                    if (searchPicImages != null) {
                        mSdvs.get(i).setImageURI(searchPicImages.getUrl());
                    }
                }
            } else {
                mLlImages.setVisibility(View.GONE);
            }

        } else {
            mLlImages.setVisibility(View.GONE);
        }
    }

    /**
     * Gives each non-empty keyword an absolute text size and a colour over the range where it is
     * found in str. Returns null when the context is null, str is empty or the keywords array is
     * null. Empty keywords are skipped but still use up their index, so the style each part gets
     * depends on its position in the argument list, not on how many parts are present.
     */
    private SpannableStringBuilder highlightParts(Context context, String str, String... keywords) {
        if (context == null || TextExtensionKt.isEmpty(str) || keywords == null) {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        int index = 0;
        for (int i = 0; i < keywords.length; i++) {
            if (TextExtensionKt.isEmpty(keywords[i])) {
                continue;
            }
            // The search begins where the previous match ended, so parts are matched in the order
            // they were joined. Example: in "X5 - S  " the name "X5" covers 0 to 2, then "- S" is
            // searched from 2 and covers 3 to 6.
            int start = str.indexOf(keywords[i], index);
            index = start + keywords[i].length();

            int color;
            int size;
            // Index 0, the name, gets the primary text size and its own colour. Indices 1 and 2
            // share a colour at the small size, and index 3 or higher gets a third colour at the
            // small size.
            if (i == 0) {

                color = Color.parseColor("#181818");
                size = context.getResources().getDimensionPixelSize(R.dimen.text_size_primary);
            } else if (i == 1) {

                color = Color.parseColor("#B5B8BB");
                size = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);

            } else if (i == 2) {

                color = Color.parseColor("#B5B8BB");
                size = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);

            } else {
                color = Color.parseColor("#0CCE7D");
                size = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);
            }

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from spreading onto text inserted at their
            // edges.
            builder.setSpan(new AbsoluteSizeSpan(size), start, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), start, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }
}
