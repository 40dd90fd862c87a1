/*
 * Binds one Article to a recommendation-list row that has an inline video player, a title, a
 * label, a reason tag, a play count and a delete-confirm overlay. The constructor inflates the row
 * and binds its views. onBindView fills them, stores the article and installs click and tracker
 * callbacks, and those callbacks read clickListener when they fire, so setListener may be called
 * before or after binding. Play start, pause and completion are each reported through
 * TrackUtilKt.videoClickTrack as "1", "2" and "3", and those reports read the most recently bound
 * article.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrarel.library.INorraRelPlayerViewUtil;
import com.norrarel.library.IListNorraRelPlayer;
import com.norrarel.library.inter.VideoClickListener;
import com.norrarel.library.inter.VideoTrackerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.articles.combo.adapter.ComboAdapter;
import com.dorrorel.activity.ui.xbb.viewholder.VideoPlayViewHolder;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Article;

import java.util.List;

@Deprecated
public class ArticleRecommendVideoHolder extends VideoPlayViewHolder implements RecommendInterestedInterface {

    /**
     * Each annotated field is filled by ButterKnife.bind in the constructor and stays null until
     * then. The ids come from two different R classes, and all of them must exist in the inflated
     * layout.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(com.dorrorel.activity.R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.view_divider)
    View mDivider;

    @BindView(com.dorrorel.activity.R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(com.dorrorel.activity.R.id.iv_confirm_delete)
    ImageView mIvConfirm;
    @BindView(com.dorrorel.activity.R.id.rl_confirm_delete)
    RelativeLayout mRlConfirmDelete;
    @BindView(com.dorrorel.activity.R.id.tv_not_interest)
    TextView mTvNotInterest;

    @BindView(R.id.video_jc)
    IListNorraRelPlayer mVideo;

    /**
     * Set by setListener and possibly null. Every callback checks it at the moment it runs.
     */
    private ArticleRecommendAdapter.OnRecommendClickListener clickListener;
    /**
     * Both sizes are fixed per holder at construction and reapplied on every bind.
     */
    private int thumbnailWidth;
    private int videoHeight;

    /**
     * Null until the first onBindView. starPlay, pausePlay and the completion tracker check it
     * before reporting.
     */
    private Article article;

    public ArticleRecommendVideoHolder(Context context, ViewGroup root, int thumbnailWidth, int videoHeight) {
        // attachToRoot is false because RecyclerView attaches the row itself. Binding must follow
        // inflation, since every annotated field is read from itemView.
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_recommend_video, root, false));
        ButterKnife.bind(this, itemView);
        this.thumbnailWidth = thumbnailWidth;
        this.videoHeight = videoHeight;
    }

    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener) {
        clickListener = listener;
    }

    public void onBindView(Context context, final Article article, final RecyclerView.Adapter adapter) {
        this.article = article;
        // The height is reapplied on each bind because a recycled holder may have had its layout
        // params changed elsewhere.
        ViewGroup.LayoutParams layoutParams = mVideo.getLayoutParams();
        layoutParams.height = videoHeight;
        mVideo.setLayoutParams(layoutParams);
        // The confirm overlay is hidden first so that a recycled row never shows an overlay left
        // open for a previous item.
        mRlConfirmDelete.setVisibility(View.GONE);
        mTvTitle.setText(article.getTitle());
        mVideo.setVideoTime(article.getDuration());
        mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mTvCount.setVisibility(View.VISIBLE);
        mTvCount.setText(context.getString(com.dorrorel.activity.R.string.text_video_play_count, article.getPlayCount()));
        mVideo.setPlayVideoCount("");
        // Hands the player to the VideoPlayViewHolder base before setUp configures it. starPlay
        // and pausePlay below call through to that base.
        setVideoPlayer(mVideo);
        mVideo.setUp(article.getTvLink(), 1, article.getTitle());
        // Only the first image URL becomes the thumbnail. With a null or empty list no thumbnail
        // is set during this bind.
        List<String> imageUrlList = article.getImageUrlList();
        if (imageUrlList != null && !imageUrlList.isEmpty()) {
            String url = imageUrlList.get(0);
            Uri uri = Uri.parse(url);
            mVideo.setThumbnail(uri, thumbnailWidth, videoHeight);
        }
        mVideo.setRestorable(true, article.getTvLink());

        mVideo.setVideoClickListener(new VideoClickListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void goFullScreen() {
            }

            @Override
            public void onWifiNotifyShow(boolean show) {

            }

            // Releases every video before the listener opens the detail view. The listener
            // receives the article, the current adapter position and the player's current
            // position.
            @Override
            public void onDetailIn(View view) {
                if (null != clickListener) {
                    INorraRelPlayerViewUtil.releaseAllVideos();
                    clickListener.onDetailVideoClick(view, article, getAdapterPosition(),mVideo.getCurrentPosition());
                }
            }
        });

        mVideo.setVideoTrackerListener(new VideoTrackerListener() {
            @Override
            public void onVideoCompleteTrackEvent() {
                // This reads the holder's field rather than the captured parameter, so a
                // completion reports the item most recently bound. The position is divided by 1000
                // with truncating integer division, so 65400 becomes "65".
                if (null != ArticleRecommendVideoHolder.this.article && null != mVideo) {
                    TrackUtilKt.videoClickTrack(String.valueOf(ArticleRecommendVideoHolder.this.article.getId()),
                            "3",
                            "1",
                            String.valueOf(ArticleRecommendVideoHolder.this.article.getDurationNum()),
                            String.valueOf(mVideo.getCurrentPosition() / 1000),
                            String.valueOf(2));
                }
            }
        });

        // Titles whose type and id pair is present in FootprintManager use the secondary text
        // colour, and all others use the primary colour.
        if (FootprintManager.INSTANCE.contains(article.getType(),article.getId())) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }

        // Top items get no delete icon, an invisible divider that keeps its space, a blue top
        // label and no reason tag.
        if (article.isTop()) {
            mIvDelete.setVisibility(View.GONE);
            mDivider.setVisibility(View.INVISIBLE);
            mTvLabel.setText(context.getString(com.dorrorel.activity.R.string.text_type_top));
            mTvLabel.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.color.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
            mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context,com.dorrorel.activity.R.drawable.bg_top_label_primary,com.dorrorel.activity.R.drawable.bg_top_label_primary));
            mTvReason.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
            // In an ArticleRecommendAdapter the divider is hidden only at the adapter's
            // mRecommendLostPosition. In a ComboAdapter the delete icon is hidden and the divider
            // is not touched here.
            if (adapter instanceof ArticleRecommendAdapter) {
                if (getAdapterPosition() == ((ArticleRecommendAdapter) adapter).mRecommendLostPosition) {
                    mDivider.setVisibility(View.INVISIBLE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            } else if (adapter instanceof ComboAdapter) {
                mIvDelete.setVisibility(View.GONE);
            }

            // The label defaults to the category name. An empty tag hides the reason. The one tag
            // value compared below moves into the label and hides the play count, and any other
            // tag is shown as the reason.
            mTvLabel.setText(article.getCategoryName());
            if (TextExtensionKt.isEmpty(article.getRecommendTag())) {
                mTvReason.setVisibility(View.GONE);
            } else {
                if (article.getRecommendTag().equals("广告")) {
                    mTvReason.setVisibility(View.GONE);
                    mTvLabel.setText(article.getRecommendTag());
                    mTvCount.setVisibility(View.GONE);
                } else {
                    mTvReason.setVisibility(View.VISIBLE);
                    mTvReason.setText(article.getRecommendTag());
                }
            }

            // These colours and backgrounds apply to every non-top item, whichever tag branch ran.
            mTvLabel.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context,com.dorrorel.activity.R.attr.bg_normal_label,com.dorrorel.activity.R.drawable.bg_normal_label));
            mTvReason.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            mTvReason.setBackgroundResource(ThemeUtil.getResourcesId(context,com.dorrorel.activity.R.attr.bg_normal_label,com.dorrorel.activity.R.drawable.bg_normal_label));
        }

        // The listener receives the overlay and whether it is currently visible, and it decides
        // whether to show or hide it. The NBS enter and exit calls bracket the handler body.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.showConfirmView(mRlConfirmDelete, mRlConfirmDelete.getVisibility() == View.VISIBLE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The overlay is hidden before confirmDelete runs. The call passes the article and the
        // integer 5.
        mRlConfirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mRlConfirmDelete.setVisibility(View.GONE);
                if (clickListener != null) {
                    clickListener.confirmDelete(view, article, 5);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This runs after the tag branch, so the count's final visibility depends only on
        // isSpecialResource. INVISIBLE keeps its layout space, and every other item gets VISIBLE.
        mTvCount.setVisibility(article.isSpecialResource()?View.INVISIBLE:View.VISIBLE);
        mVideo.onThemeChange();
        ViewExtensionKt.setInvisible(mIvDelete);
    }

    /**
     * Exposes the confirm overlay through RecommendInterestedInterface, so callers can act on it
     * without knowing the row type.
     */
    @Override
    public View getView() {
        return mRlConfirmDelete;
    }

    /**
     * Hides the overlay only when it is currently visible.
     */
    @Override
    public void setViewGone() {
        if (mRlConfirmDelete.getVisibility() == View.VISIBLE) {
            mRlConfirmDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowCover() {
        mVideo.hideUINeed4G();
    }

    /**
     * The base class starts playback first, and then a "1" event is sent. The article check skips
     * the report for a holder that has never been bound.
     */
    @Override
    public void starPlay(int delayed) {
        super.starPlay(delayed);

        if (null != article && itemView.getContext() != null) {
            trackPlayEvent("1");
        }
    }

    /**
     * Reporting happens before super.pausePlay so that isPlaying and the position still describe
     * the running video. A "2" event is sent only if the video was actually playing.
     */
    @Override
    public void pausePlay() {
        if (mVideo.isPlaying() && null != article && itemView.getContext() != null) {
            trackPlayEvent("2");
        }

        super.pausePlay();
    }

    public void updatePlayUI() {
        mVideo.clearText();
    }

    /**
     * Shared reporter for start and pause events. The position is sent in whole seconds. Callers
     * must ensure article is non-null, because it is dereferenced here without a check.
     */
    private void trackPlayEvent(String optionType) {
        TrackUtilKt.videoClickTrack(String.valueOf(article.getId()),
                optionType,
                "1",
                String.valueOf(article.getDurationNum()),
                String.valueOf(mVideo.getCurrentPosition()/1000),
                String.valueOf(2));
    }
}
