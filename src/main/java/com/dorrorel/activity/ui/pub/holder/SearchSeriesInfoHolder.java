/*
 * Renders one car series result with a title, a spec label, a price, a strip of three images and
 * several tappable areas. onBindView stores the same SearchSeriesInfo as the tag on every
 * clickable layout. The @OnClick handlers read that tag back and forward it to the listener given
 * to setListener, so taps do nothing before setListener is called. The image strip and its count
 * labels appear only when the picture list has exactly three entries. A tap on the video area
 * picks video or image navigation from the first entry's type.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class SearchSeriesInfoHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchSeriesInfo> {

    @BindView(com.dorrorel.bbs.R.id.tv_label)   TextView          mTvLabel;
    @BindView(com.dorrorel.bbs.R.id.tv_price)   TextView          mTvPrice;
    @BindView(com.dorrorel.bbs.R.id.tv_video)   TextView          mTvVideo;
    @BindView(R.id.tv_picture) TextView          mTvPicture;
    @BindView(R.id.rl_car)     RelativeLayout    mRlCar;
    @BindView(com.dorrorel.bbs.R.id.rl_forum)   RelativeLayout    mRlForum;
    @BindView(R.id.rl_config)  RelativeLayout    mRlConfig;
    @BindView(R.id.rl_dealer)  RelativeLayout    mRlDealer;
    @BindView(R.id.rl_cut)     RelativeLayout    mRlCut;
    @BindView(com.dorrorel.bbs.R.id.tv_title)   TextView          mTvTitle;
    @BindView(com.dorrorel.bbs.R.id.rl_video)   RelativeLayout    mRlVideo;
    @BindView(R.id.rl_picture) RelativeLayout    mRlPicture;
    @BindView(R.id.rl_series)  RelativeLayout    mRlSeries;
    @BindView(R.id.ll_images)  LinearLayout      mLlImages;
    @BindViews({com.dorrorel.bbs.R.id.sdv1, com.dorrorel.bbs.R.id.sdv2, com.dorrorel.bbs.R.id.sdv3})
    List<SimpleDraweeView> mSdvs;

    /**
     * Receives every click; while it is null, each handler returns without acting.
     */
    private SearchMultiResultAdapter.OnResultClickListener listener;

    public SearchSeriesInfoHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_series_search_result, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(SearchMultiResultAdapter.OnResultClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.rl_car)
    public void cars(View view) {
        // The tag is the item stored by onBindView, so this passes the series currently bound to
        // this holder.
        if (listener != null)
            listener.toCar(view, (SearchSeriesInfo) view.getTag());
    }

    @OnClick(com.dorrorel.bbs.R.id.rl_forum)
    public void forums(View view) {
        if (listener != null)
            listener.toForum(view, (SearchSeriesInfo) view.getTag());
    }

    @OnClick(R.id.rl_cut)
    public void cutPrice(View view) {
        if (listener != null)
            listener.toCutPrice(view, (SearchSeriesInfo) view.getTag());
    }

    @OnClick(R.id.rl_dealer)
    public void dealer(View view) {
        if (listener != null)
            listener.toDealer(view, (SearchSeriesInfo) view.getTag());
    }

    @OnClick(R.id.rl_config)
    public void config(View view) {
        if (listener != null)
            listener.toConfig(view, (SearchSeriesInfo) view.getTag());
    }

    @OnClick(com.dorrorel.bbs.R.id.rl_video)
    public void toSeriesVideo(View view) {
        if (listener != null) {
            // Reads the tag from the field rather than the clicked view; both are the rl_video
            // layout.
            SearchSeriesInfo info = (SearchSeriesInfo) mRlVideo.getTag();
            if (info == null) return;
            List<SearchPicImages> data = info.getPicList();
            // Only the first picture entry decides the action, and an absent or empty list makes
            // the tap do nothing.
            if (data == null || data.isEmpty()) return;
            SearchPicImages data1 = data.get(0);
            if (data1 == null) return;
            // Type 1 is a video entry, type 2 an image set
            int type = data1.getType();
            // Any other type, for example 0 or 3, leaves the tap without effect.
            if (type == 1) {
                listener.toSeriesVideo(view, info);
            } else if (type == 2) {
                listener.toSeriesImages(view, info, data1);
            }
        }
    }

    @OnClick(R.id.rl_picture)
    public void toSeriesPicture(View view) {
        if (listener != null) {
            SearchSeriesInfo info = (SearchSeriesInfo) mRlPicture.getTag();
            List<SearchPicImages> data = info.getPicList();
            // Requires exactly three entries, the same condition under which onBindView shows the
            // strip. It then opens the entry at index 1, whose count the picture label shows.
            if (data == null || data.size() != 3) return;
            listener.toSeriesImages(view, info, data.get(1));
        }
    }

    @OnClick(R.id.rl_series)
    public void toSeriesInfo(View view) {
        if (listener != null)
            listener.toCar(view, (SearchSeriesInfo) mRlSeries.getTag());
    }

    @Override
    public void onBindView(Context context, SearchSeriesInfo itemData) {
        // Every clickable area gets the same item as its tag, and each handler above casts that
        // tag back to SearchSeriesInfo.
        mRlCar.setTag(itemData);
        mRlConfig.setTag(itemData);
        mRlDealer.setTag(itemData);
        mRlCut.setTag(itemData);
        mRlForum.setTag(itemData);
        mRlVideo.setTag(itemData);
        mRlPicture.setTag(itemData);
        mRlSeries.setTag(itemData);
        String name = itemData.getSeriesName();
        // A name that isEmpty reports as empty becomes an empty string, so the title is always
        // built from three parts joined by spaces.
        if (TextExtensionKt.isEmpty(name)) name = "";
        String newFlag = "";
        if (itemData.isNewFlag()) {
            // The marker is used only for series flagged as new. It is passed to getTextSpan as
            // its own argument, alongside the full text and the other parts.
            newFlag = "\u65b0";
        }
        String alias = itemData.getAlias();
        if (TextExtensionKt.isEmpty(alias)) alias = "";
        // Parts are separated by single spaces even when blank; for example, name A with no flag
        // and no alias gives "A" followed by two spaces.
        String full = name + " " + newFlag + " " + alias;
        SpannableStringBuilder builder = SearchMultiResultAdapter.getTextSpan(context, full, name, newFlag, alias);
        mTvTitle.setText(builder);
        String label = "";
        // Each present spec field except the transmission is followed by two spaces. For example,
        // level SUV with transmission AT gives "SUV  AT", while level alone gives "SUV" with two
        // trailing spaces.
        if (!TextExtensionKt.isEmpty(itemData.getLevel())) {
            label += itemData.getLevel() + "  ";
        }
        if (!TextExtensionKt.isEmpty(itemData.getComfuel())) {
            label += itemData.getComfuel() + "  ";
        }
        if (!TextExtensionKt.isEmpty(itemData.getDisl())) {
            label += itemData.getDisl() + "  ";
        }
        if (!TextExtensionKt.isEmpty(itemData.getTranstype())) {
            label += itemData.getTranstype();
        }
        if (TextExtensionKt.isEmpty(label)) {
            mTvLabel.setVisibility(View.GONE);
        } else {
            mTvLabel.setText(label);
            mTvLabel.setVisibility(View.VISIBLE);
        }
        mTvPrice.setText(itemData.getLocalPrice());
        List<SearchPicImages> data = itemData.getPicList();
        // Both early returns skip the image and count logic, so the strip is visible only for
        // exactly three picture entries.
        if (data == null || data.isEmpty()) {
            mLlImages.setVisibility(View.GONE);
            return;
        }
        int size = data.size();
        if (size != 3) {
            mLlImages.setVisibility(View.GONE);
            return;
        }
        mLlImages.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            // The placeholder and failure images are reset on each slot at every bind, resolved by
            // ThemeUtil from the ic_place_holder attribute with the drawable as fallback.
            mSdvs.get(i).getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
            mSdvs.get(i).getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
            SearchPicImages info = data.get(i);
            // A null entry makes no setImageURI call, so that slot keeps whatever it showed
            // before.
            if (info != null) {
                mSdvs.get(i).setImageURI(info.getUrl());
            }
        }
        SearchPicImages data1 = data.get(0);
        SearchPicImages data2 = data.get(1);
        // Both count labels depend on the first two entries; if either is null, both labels are
        // hidden and cleared.
        if (data1 == null || data2 == null) {
            mTvVideo.setVisibility(View.INVISIBLE);
            mTvPicture.setVisibility(View.INVISIBLE);
            mTvVideo.setText("");
            mTvPicture.setText("");
            return;
        }
        int type1 = data1.getType();
        int type2 = data2.getType();
        // Video then image set: each label shows its own entry's total and is hidden when that
        // total is 0. For example, totals 5 and 0 show only the video label, with 5.
        if (type1 == 1 && type2 == 2) {
            int total1 = data1.getTotalNum();
            int total2 = data2.getTotalNum();
            if (total1 == 0) {
                mTvVideo.setVisibility(View.INVISIBLE);
            } else {
                mTvVideo.setVisibility(View.VISIBLE);
                mTvVideo.setText(context.getString(R.string.text_search_info_video, data1.getTotalNum()));
            }
            if (total2 == 0) {
                mTvPicture.setVisibility(View.INVISIBLE);
            } else {
                mTvPicture.setVisibility(View.VISIBLE);
                mTvPicture.setText(context.getString(R.string.text_search_info_images, data2.getTotalNum()));
            }
        } else if (type1 == 2 && type2 == 2) {
            mTvVideo.setVisibility(View.VISIBLE);
            mTvPicture.setVisibility(View.INVISIBLE);
            if (data1.getTotalNum() == 0) {
                mTvVideo.setVisibility(View.INVISIBLE);
                mTvVideo.setText(context.getString(R.string.text_search_video));
            } else {
                mTvVideo.setVisibility(View.VISIBLE);
                mTvVideo.setText(context.getString(R.string.text_search_info_images, data1.getTotalNum()));
            }
            mTvPicture.setText("");
        } else {
            mTvVideo.setVisibility(View.INVISIBLE);
            mTvPicture.setVisibility(View.INVISIBLE);
            mTvVideo.setText("");
            mTvPicture.setText("");
        }
    }
}
