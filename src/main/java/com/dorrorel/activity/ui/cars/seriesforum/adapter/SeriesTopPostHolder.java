/*
 * Draws one row of a top-post list as a tag label followed by a title. There are three onBindView
 * overloads, for a PostEntity, a PostAds or a TopPost. Each one sets the tag's text, color and
 * background in either the ads style or the top-post style, and then sets the title. Titles of
 * non-ads PostEntity rows, PostAds rows and TopPost rows get their color from applyFootprintColor.
 * A PostEntity labelled as an ad always gets the primary color.
 */
package com.dorrorel.activity.ui.cars.seriesforum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PostAds;
import com.dorrorel.data.entity.TopPost;
import com.dorrorel.data.model.PostEntity;

public class SeriesTopPostHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tag)
    TextView tvTag;

    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;

    private boolean ads;


    public SeriesTopPostHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_series_top_post, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void isAds(boolean ads) {
        this.ads = ads;
    }

    public void onBindView(Context context, PostEntity post) {
        // A PostEntity counts as an ad when its label equals the text_post_ads_tag string.
        // getLabel() must not return null here, or equals throws NullPointerException.
        if (post.getLabel().equals(context.getResources().getString(com.dorrorel.activity.R.string.text_post_ads_tag))){
            tvTag.setText(context.getResources().getString(com.dorrorel.activity.R.string.text_post_ads_tag));
            tvTag.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_text_secondary_dark));
            tvTag.setBackgroundResource(com.dorrorel.activity.R.drawable.bg_top_ads_label);
            tvTitle.setText(post.getTitle());
            // Ad titles from this overload skip the footprint lookup and always use the primary
            // color.
            tvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary,
                    com.dorrorel.activity.R.color.color_text_primary));
        }else {
            tvTag.setText(context.getString(com.dorrorel.activity.R.string.text_post_top_post_tag));
            tvTag.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_blue_normal));
            tvTag.setBackgroundResource(com.dorrorel.activity.R.drawable.bg_top_label_primary);
            tvTitle.setText(post.getTitle());
            // The id is cast to int for the lookup; if getId returns a wider type, values outside
            // the int range wrap to a different number.
            applyFootprintColor(context, tvTitle, (int) post.getId());
        }
    }

    public void onBindView(Context context, PostAds ads) {
        tvTag.setText(context.getResources().getString(com.dorrorel.activity.R.string.text_post_ads_tag));
        tvTag.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_text_secondary_dark));
        tvTag.setBackgroundResource(com.dorrorel.activity.R.drawable.bg_top_ads_label);
        tvTitle.setText(ads.getTitle());
        // Unlike the ads branch of the PostEntity overload, this overload colors the title by
        // footprint using the ad's id.
        applyFootprintColor(context, tvTitle, ads.getAdsId());
    }

    public void onBindView(Context context, TopPost topPost) {
        tvTag.setText(context.getString(com.dorrorel.activity.R.string.text_post_top_post_tag));
        tvTag.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_blue_normal));
        tvTag.setBackgroundResource(com.dorrorel.activity.R.drawable.bg_top_label_primary);
        tvTitle.setText(topPost.getPostTitle());
        applyFootprintColor(context, tvTitle, topPost.getPostId());
    }


    /**
     * Both branches set a color on every bind, because a recycled holder would otherwise keep the
     * title color of its previous row.
     */
    private void applyFootprintColor(Context context, TextView view, int postId) {
        // When FootprintManager.INSTANCE.contains(2, postId) is true the title uses the secondary
        // text color; otherwise it uses the primary one.
        if (FootprintManager.INSTANCE.contains(2, postId)) {
            view.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary,
                    com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            view.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary,
                    com.dorrorel.activity.R.color.color_text_primary));
        }
    }


    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }


}
