/*
 * Shows one video row of mixed search results, filling the title, author, view count, playback
 * length and cover from a MixItem on each bind. A click on the root passes the item id, type and
 * position to the listener and records tracking events. For self-media items the plain author text
 * is hidden. A portrait, an authentication icon and a name are shown instead, and clicking the
 * portrait or the name goes through openPersonalPage. Other items show only the plain author text.
 * The title colour shows whether FootprintManager holds the item under its type and id.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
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
import com.dorrorel.holder.utils.UiExtensionKt;

public class SearchResultMixVideoHolder extends RecyclerView.ViewHolder  implements RecyclerHolderBinder<MixItem>{

    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView            tvTitle;
    @BindView(R.id.tv_xtv_author)
    TextView            tvName;
    @BindView(com.dorrorel.bbs.R.id.tv_num)
    TextView            tvNum;
    @BindView(com.dorrorel.bbs.R.id.tv_time)
    TextView            tvTime;
    @BindView(R.id.image)
    SimpleDraweeView    image;
    @BindView(com.dorrorel.bbs.R.id.rl_sdv)
    RelativeLayout      rlSdv;
    @BindView(com.dorrorel.bbs.R.id.sdv_portrait)
    SimpleDraweeView    sdvPortrait;
    @BindView(com.dorrorel.bbs.R.id.iv_icon)
    ImageView           ivIcon;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView            userName;
    @BindView(R.id.ll_root_view)
    RelativeLayout      llRootView;

    /**
     * Receiver for root clicks only; when it is null a root click does nothing beyond
     * instrumentation. Portrait and name clicks don't use it.
     */
    private SearchMultiResultListener listener;
    public SearchResultMixVideoHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the row itself; ButterKnife.bind needs
        // the itemView that super sets.
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_layout_video, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, MixItem item) {
        // As in the post holder, a tab is appended before HTML parsing and becomes part of the
        // shown title.
        tvTitle.setText(Html.fromHtml(item.getTitle()+ "\t"));
        tvName.setText(item.getAuthorName());
        // The same setTvCount helper formats the post holder's reply count, here from the browse
        // count and copywriter.
        UiExtensionKt.setTvCount(tvNum, item.getBrowseCount(), item.getCopywriter());
        bindPlaybackLength(item);
        // The image string goes straight into Uri.parse, and the drawee view loads the cover from
        // that URI.
        image.setImageURI(Uri.parse(item.getImage()));

        // Replaced on every bind so a recycled row clicks through to its current item.
        llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The listener gets the position from getPosition, while the tracking call
                    // below uses getAdapterPosition; both are read at click time.
                    listener.toVideoDetailPage((int) item.getId(), item.type, getPosition());
                    TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-混排视频");
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), item.getId(), item.type);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Both branches set all three visibilities, because a recycled row may have shown the
        // other mode. In self-media mode the portrait and name listeners are replaced on each
        // bind, so they always open the current author.
        if (item.isSelfMedia() ) {
            tvName.setVisibility(View.GONE);
            rlSdv.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);

            sdvPortrait.setImageURI(item.getMediaPortrait());
            sdvPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The portrait and the name open the same page, with the author's id and name.
                    openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            SelfMediaAuthenticationExtensionKt.setSelfMediaAuthenticationIcon(ivIcon, context, item.getIcon(), true);

            userName.setText(item.getAuthorName());
            userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            tvName.setVisibility(View.VISIBLE);
            rlSdv.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
        }

        // Unlike the post holder, the lookup keys on item.type as well as the id; the else branch
        // resets a recycled title to the primary colour.
        if (FootprintManager.INSTANCE.contains(item.type, item.getId())) {
            tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    private void bindPlaybackLength(MixItem item) {
        // A null or empty length hides tvTime, so a recycled row doesn't keep an earlier duration.
        if (!TextUtils.isEmpty(item.getPlaybackLength())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(item.getPlaybackLength());
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * The int author id is passed as its decimal string, e.g. 42 becomes "42", because
     * personalPage takes a string id.
     */
    private void openPersonalPage(Context context, int authorId, String authorName) {
        AccountPathsKt.personalPage(context, String.valueOf(authorId), authorName);
    }
}
