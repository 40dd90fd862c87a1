/*
 * Shows one news result in the multi-result search list, using one of two layouts: with a picture
 * or without one. onBindView makes exactly one of the two root views visible and fills only that
 * branch's title, date and label. It shows either a plain label or the author's portrait and name,
 * depending on whether the item is self-media. The root click goes to the image-comment page or
 * the news detail page, decided by item type. The title turns to the secondary color once
 * FootprintManager holds the item's id. Portrait and name clicks open the author's personal page.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.MixItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.AccountPathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.SelfMediaAuthenticationExtensionKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;

public class SearchResultMixNewsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<MixItem> {
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.tv_title_no_pic)
    TextView mTvTitleNoPic;
    @BindView(R.id.tv_date_no_pic)
    TextView mTvDateNoPic;
    @BindView(R.id.ll_root_view)
    RelativeLayout llRootView;
    @BindView(R.id.ll_root_view_no_pic)
    RelativeLayout llRootViewNoPic;
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.dorrorel.bbs.R.id.tv_label)
    TextView tvLabel;
    @BindView(com.dorrorel.bbs.R.id.tv_date)
    TextView tvDate;
    @BindView(com.dorrorel.bbs.R.id.rl_sdv)
    RelativeLayout rlSdv;
    @BindView(com.dorrorel.bbs.R.id.sdv_portrait)
    SimpleDraweeView sdvPortrait;
    @BindView(com.dorrorel.bbs.R.id.iv_icon)
    ImageView ivIcon;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView userName;
    @BindView(R.id.rl_sdv_no_pic)
    RelativeLayout rlSdvNoPic;
    @BindView(R.id.sdv_portrait_no_pic)
    SimpleDraweeView sdvPortraitNoPic;
    @BindView(R.id.iv_icon_no_pic)
    ImageView ivIconNoPic;
    @BindView(R.id.tv_name_no_pic)
    TextView userNameNoPic;
    @BindView(R.id.tv_label_no_pic)
    TextView mTvLabelNoPic;
    /**
     * Navigation callback from construction; the root click handlers do nothing while it is null.
     */
    private SearchMultiResultListener listener;

    public SearchResultMixNewsHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        // Inflated without attaching to parent because the RecyclerView attaches item views;
        // binding must come after inflation.
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_layout_news, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(final Context context, final MixItem item) {
        // Both layouts live in one inflated item, so each bind sets both visibilities. Otherwise a
        // recycled holder could show the other layout as well.
        if (item.hasPic()) {
            llRootView.setVisibility(View.VISIBLE);
            llRootViewNoPic.setVisibility(View.GONE);
            // Failure and placeholder images are resolved from the theme attribute, falling back
            // to the given drawable, and are set on every bind so they follow the current theme.
            image.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
            image.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
            image.setImageURI(Uri.parse(item.getImage()));

            // The title is parsed as HTML, so markup in it is rendered rather than shown as text;
            // a tab is appended before parsing.
            tvTitle.setText(Html.fromHtml(item.getTitle() + "\t"));
            tvDate.setText(item.getPutTime());
            tvLabel.setText(item.getLabel());
            // Self-media items hide the label and show the author portrait and name; other items
            // show the label and hide both.
            if (item.isSelfMedia()) {
                tvLabel.setVisibility(View.GONE);
                rlSdv.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);
                sdvPortrait.setImageURI(item.getMediaPortrait());
                // The portrait and the name each open the same personal page for the item's
                // author.
                sdvPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                    }
                });
                // Fills the icon next to the author name from item.getIcon(), passing true as the
                // last argument.
                SelfMediaAuthenticationExtensionKt.setSelfMediaAuthenticationIcon(ivIcon, context, item.getIcon(), true);
                userName.setText(item.getAuthorName());
                userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                    }
                });
            } else {
                tvLabel.setVisibility(View.VISIBLE);
                rlSdv.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
            }
            llRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Type 18 goes to the image-comment page with the full id. Every other
                        // type opens news details with the id cast to int and false as the third
                        // argument. This picture branch also sends a fixed AppClick event on each
                        // path.
                        if (item.getType() == 18) {
                            TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-跳转组图");
                            listener.toCommentImages(item.getId(), getAdapterPosition());
                        } else {
                            listener.toNewsDetailsPgae((int) item.getId(), getAdapterPosition(), false);
                            TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-普通资讯");
                            // Feed tracking passes the card's adapter position and the item's type
                            // field along with the id.
                            FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), item.getId(), item.type);
                        }
                    }
                }
            });

            // The title color depends on whether the id is recorded under either of the two kinds,
            // 1 or 18. Both colors are set explicitly so a recycled holder never keeps a stale
            // color.
            if (FootprintManager.INSTANCE.contains(1, item.getId())
                    || FootprintManager.INSTANCE.contains(18, item.getId())) {
                tvTitle.setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_secondary, R.color.color_text_secondary));
            } else {
                tvTitle.setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_primary, R.color.color_text_primary));
            }
        } else {
            // Text-only branch: it mirrors the picture layout using the *NoPic views.
            llRootView.setVisibility(View.GONE);
            llRootViewNoPic.setVisibility(View.VISIBLE);

            mTvTitleNoPic.setText(Html.fromHtml(item.getTitle() + "\t"));
            mTvDateNoPic.setText(item.getPutTime());
            mTvLabelNoPic.setText(item.getLabel());
            llRootViewNoPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Same routing as the picture branch, but no AppClick event is sent; only
                        // the detail path calls feed tracking.
                        if (item.getType() == 18) {
                            listener.toCommentImages(item.getId(), getAdapterPosition());
                        } else {
                            listener.toNewsDetailsPgae((int) item.getId(), getAdapterPosition(), false);
                            FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), item.getId(), item.type);
                        }
                    }
                }
            });
            // Same self-media switch as the picture branch, applied to the text-only views.
            if (item.isSelfMedia()) {
                mTvLabelNoPic.setVisibility(View.GONE);
                rlSdvNoPic.setVisibility(View.VISIBLE);
                userNameNoPic.setVisibility(View.VISIBLE);
                sdvPortraitNoPic.setImageURI(item.getMediaPortrait());
                sdvPortraitNoPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                    }
                });
                SelfMediaAuthenticationExtensionKt.setSelfMediaAuthenticationIcon(ivIconNoPic, context, item.getIcon(), true);
                userNameNoPic.setText(item.getAuthorName());
                userNameNoPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                    }
                });
            } else {
                mTvLabelNoPic.setVisibility(View.VISIBLE);
                rlSdvNoPic.setVisibility(View.GONE);
                userNameNoPic.setVisibility(View.GONE);
            }
            // Same footprint check as the picture branch, applied to the text-only title.
            if (FootprintManager.INSTANCE.contains(1, item.getId()) ||
                    FootprintManager.INSTANCE.contains(18, item.getId())) {
                mTvTitleNoPic.setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_secondary, R.color.color_text_secondary));
            } else {
                mTvTitleNoPic.setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_primary, R.color.color_text_primary));
            }
        }
    }

    /**
     * Converts the numeric author id to a string before passing it on.
     */
    private void openPersonalPage(Context context, int id, String name) {
        AccountPathsKt.personalPage(context, String.valueOf(id), name);
    }
}
