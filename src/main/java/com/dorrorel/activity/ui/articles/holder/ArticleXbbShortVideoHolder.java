/*
 * Renders one short-video article card in a recycler list: author header, follow button, title
 * text, an embedded list video player, praise and comment counts, and a recommend-delete panel.
 * The constructor binds the views and wires click handlers once. These handlers read the mutable
 * article, listener and contextHelper fields when a click happens, so setListener and onBindView
 * can be called later and again on recycling. onBindView copies one Article into the views and
 * configures the player, and bindPraiseState and bindFocusState are shared helpers that derive
 * praise and follow styling from the current article state.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrarel.library.INorraRelPlayerViewUtil;
import com.norrarel.library.IListNorraRelPlayer;
import com.norrarel.library.inter.VideoClickListener;
import com.norrarel.library.inter.VideoTrackerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.ArticleRecommendFragment;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.ArticleXBBInterface;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.articles.combo.adapter.ComboAdapter;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.xbb.viewholder.VideoPlayViewHolder;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Article;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Card holder built on VideoPlayViewHolder so the base class can drive playback, and exposing the
 * confirm-delete panel through the two list interfaces it implements.
 */
@Deprecated
public class ArticleXbbShortVideoHolder extends VideoPlayViewHolder implements ArticleXBBInterface, RecommendInterestedInterface {
    private LoginUtil loginUtil = LoginUtil.getInstance();
    @BindView(R.id.video_jc)
    IListNorraRelPlayer mVideo;
    @BindView(R.id.avatar)
    SimpleDraweeView mSdvIcon;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(com.dorrorel.activity.R.id.iv_essence)
    ImageView mIvEssence;
    @BindView(com.dorrorel.activity.R.id.iv_editor_selection)
    ImageView mIvEditorSelection;
    @BindView(com.dorrorel.activity.R.id.header_name)
    TextView mTvName;
    @BindView(com.dorrorel.activity.R.id.header_time)
    TextView mTvLevel;
    @BindView(com.dorrorel.activity.R.id.ll_focus)
    public LinearLayout mLlFocus;
    @BindView(com.dorrorel.activity.R.id.iv_focus_header)
    ImageView mIvFocus;
    @BindView(com.dorrorel.activity.R.id.tv_focus_header)
    TextView mTvFocus;
    @BindView(com.dorrorel.activity.R.id.iv_praise)
    ImageView mIvPraise;
    @BindView(com.dorrorel.activity.R.id.tv_praise)
    TextView mTvPraise;
    @BindView(com.dorrorel.activity.R.id.ll_praise)
    LinearLayout mLlPraise;
    @BindView(com.dorrorel.activity.R.id.iv_comment)
    ImageView mIvComment;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(com.dorrorel.activity.R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(com.dorrorel.activity.R.id.iv_more)
    ImageView mIvMore;
    @BindView(com.dorrorel.activity.R.id.progress)
    public ProgressBar mProgress;
    @BindView(R.id.tv_content)
    LinksClickableTextView mTvContent;
    @BindView(com.dorrorel.activity.R.id.tv_whole)
    TextView mTvWhole;
    @BindView(com.dorrorel.activity.R.id.tv_location)
    TextView mTvLoc;
    @BindView(com.dorrorel.activity.R.id.linear_location)
    LinearLayout mLinearLoc;
    @BindView(com.dorrorel.activity.R.id.iv_delete_header)
    ImageView mIvDelete;
    @BindView(com.dorrorel.activity.R.id.rl_confirm_delete_header)
    RelativeLayout mRlConfirmDelete;
    @BindView(com.dorrorel.activity.R.id.tv_reason)
    TextView mTvReason;
    @BindView(com.dorrorel.activity.R.id.iv_confirm_delete_header)
    ImageView mIvConfirmDelete;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(com.dorrorel.activity.R.id.tv_not_interest_header)
    TextView mTvNotInterest;
    @BindView(com.dorrorel.activity.R.id.tv_bottom_label)
    TextView mTvBottomLabel;

    /**
     * The article from the latest onBindView; stays null until the first bind, which is why most
     * click handlers check it before use.
     */
    private Article article;
    /**
     * Host supplied by setListener; the praise click does nothing while it is null, and it is cast
     * to ArticleRecommendFragment when login has to finish first.
     */
    private ContextHelper contextHelper;
    private ArticleRecommendAdapter.OnRecommendClickListener listener;
    /**
     * Card width in pixels, the screen width minus 12dp on each side, computed once per holder.
     */
    private int itemWidth;
    /**
     * Video height for a 16:9 frame of itemWidth; for example a 1080px screen at 3x density gives
     * 1080 - 72 = 1008 and 1008 / 16 * 9 = 567, truncated to int.
     */
    private int coverHeight;

    public ArticleXbbShortVideoHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_xbb_short_video, parent, false));
        ButterKnife.bind(this, itemView);
        itemWidth = ContextExtensionKt.getScreenWidth(parent.getContext()) - DimenExtensionKt.dp2px(12) * 2;
        coverHeight = (int) (itemWidth / 16.f * 9);
        // Avatar and name share one handler that opens the author's home page, reading article at
        // click time so it follows whatever item was bound last.
        Consumer<Object> consumer = o -> HomePageFragment.open(contextHelper, String.valueOf(article.getUid()), article.getUsername());
        AppUtil.clicks(mSdvIcon, consumer);
        AppUtil.clicks(mTvName, consumer);
        AppUtil.clicks(mLlFocus, o -> {
            if (listener != null && article != null) {
                listener.onFocusClick(mProgress, mLlFocus, article, getAdapterPosition());
            }
        });
        // Praise flow: the update runs at once when checkOrLogin succeeds, otherwise it is posted
        // to the fragment to run later. uiRun checks login again because the deferred run may come
        // after a failed or cancelled login.
        AppUtil.clicks(mLlPraise, o -> {
            if (contextHelper != null) {
                UIRunnable runnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (loginUtil.checkLogin() && article != null) {
                            if (listener != null) {
                                listener.onPraiseClick(article, getAdapterPosition());
                            }
                            // The count and flag are changed locally without waiting for the
                            // listener, so a count of 9 shows as 10 right away, and
                            // bindPraiseState then makes the praise row unclickable so a second
                            // tap cannot add again.
                            article.setPraiseCount(article.getPraiseCount() + 1);
                            article.setPraise(true);
                            bindPraiseState();
                        }
                    }
                };
                if (loginUtil.checkOrLogin(contextHelper)) {
                    runnable.run();
                } else {
                    ((ArticleRecommendFragment) contextHelper).post(runnable);
                }
            }
        });
        AppUtil.clicks(mLlComment, o -> {
            if (listener != null && article != null) {
                listener.onCommentClick(mLlComment, article, getAdapterPosition());
            }
        });
        AppUtil.clicks(mIvMore, o -> {
            if (listener != null && article != null) {
                listener.onMoreClick(article, getAdapterPosition());
            }
        });
    }

    /**
     * Must be called for click callbacks to reach the adapter; until then the listener-guarded
     * handlers do nothing.
     */
    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener, ContextHelper helper) {
        this.listener = listener;
        this.contextHelper = helper;
    }

    /**
     * Hands the confirm-delete panel to callers of ArticleXBBInterface so they can show or hide it
     * from outside the holder.
     */
    @Override
    public View getView() {
        return mRlConfirmDelete;
    }

    @Override
    public void setViewGone() {
        if (mRlConfirmDelete.getVisibility() == View.VISIBLE) {
            mRlConfirmDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one article; adapter is used only when it is an ArticleRecommendAdapter or a
     * ComboAdapter to read the expandable width and the divider position, and other adapters fall
     * back to defaults. Assigning article first matters because bindPraiseState reads the field,
     * not the parameter.
     */
    public void onBindView(Context context, final Article item, RecyclerView.Adapter adapter) {
        article = item;
        // Reset because holders are recycled and a panel left open for a previous item would
        // otherwise show on this one.
        mRlConfirmDelete.setVisibility(View.GONE);
        mProgress.setVisibility(View.INVISIBLE);
        // The player height is forced to coverHeight on every bind so the frame keeps the 16:9
        // size computed in the constructor.
        ViewGroup.LayoutParams params = mVideo.getLayoutParams();
        params.height = coverHeight;
        mVideo.setLayoutParams(params);
        mSdvIcon.setImageURI(item.getIcon());
        mIvVip.setVisibility(item.isVip() ? View.VISIBLE : View.INVISIBLE);
        mTvName.setText(item.getUsername());
        if (TextExtensionKt.isEmpty(item.getXbbLevel())) {
            mTvLevel.setVisibility(View.GONE);
        } else {
            mTvLevel.setVisibility(View.VISIBLE);
            mTvLevel.setText(item.getXbbLevel());
        }
        int xbbLogo = item.getXbbLogo();
        // Logo value 2 shows both badges, 1 shows only the essence badge, and any other value
        // hides both.
        if (xbbLogo == 2) {
            mIvEssence.setVisibility(View.VISIBLE);
            mIvEditorSelection.setVisibility(View.VISIBLE);
        } else if (xbbLogo == 1) {
            mIvEssence.setVisibility(View.VISIBLE);
            mIvEditorSelection.setVisibility(View.GONE);
        } else {
            mIvEssence.setVisibility(View.GONE);
            mIvEditorSelection.setVisibility(View.GONE);
        }

        // The follow button is hidden when the signed-in uid string equals this author's uid, so
        // users never see a follow button on their own posts.
        if (LoginUtil.getInstance().getUid().equals(String.valueOf(item.getUid()))) {
            mLlFocus.setVisibility(View.GONE);
        } else {
            mLlFocus.setVisibility(View.VISIBLE);
        }
        bindFocusState(context, item.getFollow());
        if (TextExtensionKt.isEmpty(item.getTitle())) {
            mTvContent.setVisibility(View.GONE);
            mTvWhole.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(item.getTitle(), (view, id, url) -> {
                if (listener != null) {
                    listener.onParseUri(view, url, id);
                }
            });
            // Stays 0 when the adapter is neither of the two known types, and that width is then
            // what calLines receives.
            int measuredWidth = 0;
            if (adapter instanceof ArticleRecommendAdapter) {
                measuredWidth = ((ArticleRecommendAdapter) adapter).getExpandableMeasuredWidth();
            } else if (adapter instanceof ComboAdapter) {
                measuredWidth = ((ComboAdapter) adapter).getExpandableMeasuredWidth();
            }
            // The "whole" link is shown only when calLines returns true for this text and width,
            // with the arguments 2 and 16 passed as given.
            if (UIUtils.calLines(mTvContent.getText(), measuredWidth, 2, 16)) {
                mTvWhole.setVisibility(View.VISIBLE);
            } else {
                mTvWhole.setVisibility(View.GONE);
            }
        }
        // The player is passed to the base class before it is set up with this item's link, title
        // and thumbnail.
        setVideoPlayer(mVideo);

        mVideo.setUp(item.getXbbTvLink(), 1, item.getTitle());
        List<String> imageUrlList = item.getImageUrlList();
        // Only the first image URL becomes the thumbnail; with a null or empty list the thumbnail
        // call is skipped.
        if (imageUrlList != null && !imageUrlList.isEmpty()) {
            mVideo.setThumbnail(Uri.parse(imageUrlList.get(0)));
        }
        mVideo.setRestorable(true, item.getXbbTvLink());
        mVideo.setVideoClickListener(new VideoClickListener() {
            @Override
            public void onDetailIn(View v) {
                if (listener != null) {
                    // All videos are released before the detail callback, and the current player
                    // position is passed along with the item and adapter position.
                    INorraRelPlayerViewUtil.releaseAllVideos();
                    listener.onDetailVideoClick(v, item, getAdapterPosition(), mVideo.getCurrentPosition());
                }
            }

            @Override
            public void goFullScreen() {

            }

            @Override
            public void onWifiNotifyShow(boolean isFirstShow) {

            }

            @Override
            public void onComplete() {

            }
        });
        //埋点
        mVideo.setVideoTrackerListener(new VideoTrackerListener() {
            @Override
            public void onVideoCompleteTrackEvent() {
                // The player position is divided by 1000 with integer division, so 12345 becomes
                // 12 in the tracked string.
                if (mVideo != null) {
                    TrackUtilKt.videoClickTrack(String.valueOf(item.getXid()), "3", "1",
                            String.valueOf(item.getDurationNum()), String.valueOf(mVideo.getCurrentPosition() / 1000), String.valueOf(2));
                }
            }
        });
        String viewCount = item.getViewCount();
        // An empty view count clears the play-count text instead of formatting an empty value into
        // the string resource.
        if (TextExtensionKt.isEmpty(viewCount)) {
            mVideo.setPlayVideoCount("");
        } else {
            mVideo.setPlayVideoCount(context.getString(com.dorrorel.activity.R.string.text_video_play_count, viewCount));
        }
        mVideo.setVideoTime(item.getDuration());
        mTvComment.setText(item.getCommentCount());
        bindPraiseState();
        // Pinned items show the top label, hide delete, and make the divider invisible so its
        // space is kept. Other items hide the label and show the recommend tag only when it is
        // non-empty.
        if (item.isTop()) {
            mTvBottomLabel.setVisibility(View.VISIBLE);
            mIvDelete.setVisibility(View.GONE);
            mDivider.setVisibility(View.INVISIBLE);
            mTvBottomLabel.setText(context.getString(com.dorrorel.activity.R.string.text_type_top));
            mTvBottomLabel.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.color.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
            mTvBottomLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.drawable.bg_top_label_primary, com.dorrorel.activity.R.drawable.bg_top_label_primary));
            mTvReason.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
            if (adapter instanceof ArticleRecommendAdapter) {
                // In the recommend adapter the divider is removed only for the row at
                // mRecommendLostPosition; a ComboAdapter row instead hides the delete button.
                if (getAdapterPosition() == ((ArticleRecommendAdapter) adapter).mRecommendLostPosition) {
                    mDivider.setVisibility(View.GONE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            } else if (adapter instanceof ComboAdapter) {
                mIvDelete.setVisibility(View.GONE);
            }
            mTvBottomLabel.setVisibility(View.GONE);
            if (TextExtensionKt.isEmpty(item.getRecommendTag())) {
                mTvReason.setVisibility(View.GONE);
            } else {
                mTvReason.setVisibility(View.VISIBLE);
                mTvReason.setText(item.getRecommendTag());
            }
            mTvReason.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            mTvReason.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_normal_label, com.dorrorel.activity.R.drawable.bg_normal_label));
        }

        // Content already in the footprint store for this type and id is drawn in the secondary
        // colour, and unseen content in the primary colour.
        if (FootprintManager.INSTANCE.contains(item.getType(), item.getId())) {
            mTvContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }
        // The delete button asks the listener to toggle the panel and passes whether it is
        // currently visible; the panel itself hides on tap before confirmDelete is reported.
        mIvDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.showConfirmView(mRlConfirmDelete, mRlConfirmDelete.getVisibility() == View.VISIBLE);
            }
        });
        mRlConfirmDelete.setOnClickListener(v -> {
            mRlConfirmDelete.setVisibility(View.GONE);
            if (listener != null) {
                listener.confirmDelete(v, item, getAdapterPosition());
            }
        });
        mTvContent.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContentClick(v, item, getAdapterPosition());
            }
        });
        // The location row appears only for a non-null, non-empty location string.
        if (item.getLocationInfo() != null && !TextExtensionKt.isEmpty(item.getLocationInfo())) {
            mLinearLoc.setVisibility(View.VISIBLE);
            mTvLoc.setText(item.getLocationInfo());
        } else {
            mLinearLoc.setVisibility(View.GONE);
        }
        ViewExtensionKt.setInvisible(mIvDelete);
        // Theme colours and drawables are applied again on every bind, so a recycled card picks up
        // the values ThemeUtil resolves at that time.
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.item_white_selector, com.dorrorel.activity.R.drawable.item_white_selector));

        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_user_vip, com.dorrorel.activity.R.drawable.ic_vip_user));
        mTvName.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mTvLevel.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mIvDelete.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_recommend_delete, com.dorrorel.activity.R.drawable.btn_delete_selector));
        mRlConfirmDelete.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_confirm_delete_selector, com.dorrorel.activity.R.drawable.bg_confirm_delete_selector));
        mIvConfirmDelete.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_confirm_delete, com.dorrorel.activity.R.drawable.ic_confirm_delete));

        mTvNotInterest.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_white, com.dorrorel.activity.R.color.color_text_white));
        mTvWhole.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
        mTvComment.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary_dark, com.dorrorel.activity.R.color.color_text_secondary_dark));
        mDivider.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
    }

    /**
     * Called by the base class when the cover is shown; it hides the player's mobile-data prompt.
     */
    @Override
    public void onShowCover() {
        mVideo.hideUINeed4G();
    }

    public void updatePlayUI() {
        mVideo.clearText();
    }

    @Override
    public void starPlay(int loadCount) {
        super.starPlay(loadCount);
    }

    @Override
    public void pausePlay() {
        super.pausePlay();
    }

    /**
     * Text, icon selection, colour and clickability all follow article.isPraise(), so the field
     * must be bound before this runs; a praised card is red and can no longer be clicked.
     */
    private void bindPraiseState() {
        mTvPraise.setText(AppUtil.formatNumber(article.getPraiseCount()));
        mIvPraise.setSelected(article.isPraise());
        if (article.isPraise()) {
            mTvPraise.setTextColor(ThemeUtil.getColor(itemView.getContext(), com.dorrorel.activity.R.attr.color_red, com.dorrorel.activity.R.color.color_red));
        } else {
            mTvPraise.setTextColor(ThemeUtil.getColor(itemView.getContext(), com.dorrorel.activity.R.attr.color_text_secondary_dark, com.dorrorel.activity.R.color.color_text_secondary_dark));
        }
        mLlPraise.setClickable(!article.isPraise());
    }

    /**
     * States 0 and 2 share the add-follow look, 1 shows the followed look, and 3 shows
     * follow-each-other. Only case 1 sets the icon visible, and values outside 0 to 3 leave the
     * views as the previous bind left them.
     */
    private void bindFocusState(Context context, int userState) {
        switch (userState) {
            case 0:
            case 2:
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_add_focus, com.dorrorel.activity.R.drawable.ic_xbb_focus_selector));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
                break;
            case 1:
                mIvFocus.setVisibility(View.VISIBLE);
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_single_focus, com.dorrorel.activity.R.drawable.ic_xbb_focused_single));
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                break;
            case 3:
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_follow_each_other));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_both_focus, com.dorrorel.activity.R.drawable.ic_xbb_both_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                break;
        }
    }
}
