/*
 * Renders one recommended short post in a RecyclerView row. The constructor inflates the row,
 * binds its views, precomputes picture cell sizes from the screen width and wires click handlers
 * that read the currently bound article. onBindView then fills every view from an Article, applies
 * theme colors and attaches a nested grid of pictures. That grid is driven by the inner
 * PictureAdapter and PictureHolder, which share the outer holder's sizes, layout manager, listener
 * and article. User actions are forwarded to the listener and context given to setListener, and
 * praising also updates the article's count and flag locally before refreshing the praise views.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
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

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.ArticleRecommendFragment;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.ArticleXBBInterface;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.articles.combo.adapter.ComboAdapter;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Article;
import com.dorrorel.data.entity.ArticleSoftPics;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ArticleXbbShortHolder extends RecyclerView.ViewHolder implements ArticleXBBInterface, RecommendInterestedInterface {

    /**
     * ButterKnife.bind in the constructor fills these fields from the inflated row. Ids taken from
     * the bbs R class come from that module's resources.
     */
    @BindView(R.id.tv_reason) TextView mTvReason;
    @BindView(R.id.linear_location) LinearLayout mLinearLoc;
    @BindView(R.id.tv_location) TextView mTvLoc;
    @BindView(com.dorrorel.bbs.R.id.divider) View mDivider;
    @BindView(R.id.tv_bottom_label) TextView mTvBottomLabel;
    @BindView(com.dorrorel.bbs.R.id.avatar) SimpleDraweeView mSdvIcon;
    @BindView(R.id.progress) ProgressBar mProgress;
    @BindView(R.id.iv_editor_selection) ImageView mIvEditorSelection;
    @BindView(R.id.iv_essence) ImageView mIvEssence;
    @BindView(com.dorrorel.bbs.R.id.iv_vip) ImageView mIvVip;
    @BindView(R.id.header_name) TextView mTvName;
    @BindView(R.id.header_time) TextView mTvLevel;
    @BindView(R.id.ll_focus) LinearLayout mLlFocus;
    @BindView(R.id.iv_focus_header) ImageView mIvFocus;
    @BindView(com.dorrorel.bbs.R.id.tv_content) LinksClickableTextView mTvContent;
    @BindView(R.id.tv_whole) TextView mTvWhole;
    @BindView(R.id.rv_pictures) RecyclerView mRvPictures;
    @BindView(R.id.ll_praise) LinearLayout mLlPraise;
    @BindView(R.id.iv_praise) ImageView mIvPraise;
    @BindView(R.id.tv_praise) TextView mTvPraise;
    @BindView(R.id.ll_comment) LinearLayout mLlComment;
    @BindView(R.id.iv_comment) ImageView mIvComment;
    @BindView(R.id.iv_more) ImageView mIvMore;
    @BindView(com.dorrorel.bbs.R.id.tv_comment) TextView mTvComment;
    @BindView(R.id.iv_delete_header) ImageView mIvDelete;
    @BindView(R.id.iv_confirm_delete_header) ImageView mIvConfirmDelete;
    @BindView(R.id.rl_confirm_delete_header) RelativeLayout mRlConfirmDelete;
    @BindView(R.id.tv_focus_header) TextView mTvFocus;
    @BindView(R.id.tv_not_interest_header) TextView mTvNotInterest;

    /**
     * Set only by setListener. The praise click does nothing while this is null.
     */
    private ContextHelper contextHelper;
    /**
     * Gap between picture cells in pixels: 3dp, converted once in the constructor.
     */
    private int spacing;
    /**
     * Edge of one square cell when three pictures share a row. The constructor shows how it is
     * derived.
     */
    private int gridItemSize;
    /**
     * Edge of one square cell when two pictures share a row.
     */
    private int twoPictureSize;
    /**
     * Shared with the nested picture list. bindPictures changes its span count for each article,
     * and bindPicture divides positions by it to find the row.
     */
    private final GridLayoutManager pictureLayoutManager;
    private LoginUtil loginUtil = LoginUtil.getInstance();

    /**
     * Holds the article from the latest onBindView. Every click handler reads this field at click
     * time, so handlers registered once in the constructor act on whichever article is bound now.
     */
    private Article article;
    public ArticleXbbShortHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_recommend_xbb_short, parent, false));
        ButterKnife.bind(this, itemView);

        // The horizontal padding sits on both sides of the row, hence the doubling.
        int leftRightPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_horizontal) * 2;
        spacing = DimenExtensionKt.dp2px(3);
        // Worked example: on a 1080px screen with 90px of total padding and 9px spacing, three
        // cells and two gaps give (1080 - 90 - 18) / 3 = 324px per cell. Two cells and one gap
        // give (1080 - 90 - 9) / 2 = 490px after truncation.
        gridItemSize = (int) ((ContextExtensionKt.getScreenWidth(context) - leftRightPadding - 2 * spacing) / 3f);
        twoPictureSize = (int) ((ContextExtensionKt.getScreenWidth(context) - leftRightPadding - spacing) / 2f);
        // Three columns is only a starting value, because bindPictures resets the span count for
        // every article.
        pictureLayoutManager = new GridLayoutManager(context, 3);
        mRvPictures.setLayoutManager(pictureLayoutManager);

        // One handler serves both the avatar and the name, so either one opens the author's home
        // page. It needs setListener and onBindView to have run first, because it reads
        // contextHelper and article when clicked.
        Consumer<Object> openProfile = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                HomePageFragment.open(contextHelper,
                        String.valueOf(article.getUid()), article.getUsername());
            }
        };
        AppUtil.clicks(mSdvIcon, openProfile);
        AppUtil.clicks(mTvName, openProfile);

        AppUtil.clicks(mLlFocus, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Focus, comment and more clicks are ignored until both a listener and an article
                // are present. The adapter position is read at click time, so it reflects any
                // moves since binding.
                if (null != listener && article != null) {
                    listener.onFocusClick(mProgress, mLlFocus, article, getAdapterPosition());
                }
            }
        });

        AppUtil.clicks(mLlPraise, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (contextHelper != null) {
                    // The praise work is wrapped in a runnable so it can either run now or be
                    // handed to the fragment to run later.
                    UIRunnable uiRunnable = new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            // Login is checked again here because the runnable may run later from
                            // the fragment. The count is bumped by one locally, and refreshPraise
                            // then makes the praise button unclickable, so a second tap cannot
                            // count twice.
                            if (loginUtil.checkLogin() && null != article) {
                                if (null != listener) {
                                    listener.onPraiseClick(article, getAdapterPosition());
                                }
                                article.setPraiseCount(article.getPraiseCount() + 1);
                                article.setPraise(true);
                                refreshPraise();
                            }
                        }
                    };

                    // When checkOrLogin returns true, the praise applies at once. Otherwise the
                    // runnable is posted to the hosting fragment, which requires contextHelper to
                    // be an ArticleRecommendFragment or the cast throws.
                    if(loginUtil.checkOrLogin(contextHelper)) {
                        uiRunnable.run();
                    }else {
                        ((ArticleRecommendFragment)contextHelper).post(uiRunnable);
                    }
                }
            }
        });

        AppUtil.clicks(mLlComment, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (null != listener && article != null) {
                    listener.onCommentClick(mLlComment, article, getAdapterPosition());
                }
            }
        });

        AppUtil.clicks(mIvMore, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (null != listener && article != null) {
                    listener.onMoreClick(article, getAdapterPosition());
                }
            }
        });
    }

    private ArticleRecommendAdapter.OnRecommendClickListener listener;

    /**
     * Must be called before the click handlers can act. The same listener serves every view in the
     * row and in the nested pictures.
     */
    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener, ContextHelper contextHelper) {
        this.listener = listener;
        this.contextHelper = contextHelper;
    }

    /**
     * Clears per-row transient state first (confirm panel hidden, progress invisible) so a
     * recycled holder shows nothing left over from its previous article. Each view is then filled
     * from the article.
     */
    public void onBindView(Context context, final Article article, RecyclerView.Adapter adapter) {
        this.article = article;
        mRlConfirmDelete.setVisibility(View.GONE);
        mProgress.setVisibility(View.INVISIBLE);
        mSdvIcon.setImageURI(article.getIcon());
        mIvVip.setVisibility(article.isVip() ? View.VISIBLE : View.INVISIBLE);
        mTvName.setText(article.getUsername());

        if (TextExtensionKt.isEmpty(article.getXbbLevel())) {
            mTvLevel.setVisibility(View.GONE);
        } else {
            mTvLevel.setVisibility(View.VISIBLE);
            mTvLevel.setText(article.getXbbLevel());
        }

        int xbbLogo = article.getXbbLogo();
        // Logo 2 shows both the essence and editor-selection badges, 1 shows essence only, and any
        // other value shows neither.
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

        // The follow control is hidden on the user's own posts, detected by comparing the
        // logged-in uid with the author's uid as strings.
        if (LoginUtil.getInstance().getUid().equals(String.valueOf(article.getUid()))) {
            mLlFocus.setVisibility(View.GONE);
        } else {
            mLlFocus.setVisibility(View.VISIBLE);
        }
        bindFocusState(context, article.getFollow());
        if (TextExtensionKt.isEmpty(article.getTitle())) {
            mTvContent.setVisibility(View.GONE);
            mTvWhole.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            // Link spans inside the title are forwarded to the listener with their URI and
            // position.
            mTvContent.setText(article.getTitle(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View v, int position, String uri) {
                    if(null != listener){
                        listener.onParseUri(v, uri, position);
                    }
                }
            });

            // The width stays 0 when the adapter is neither of the two known types, and that 0 is
            // what calLines receives.
            int maxWidth = 0;
            if (adapter instanceof ArticleRecommendAdapter) {
                maxWidth = ((ArticleRecommendAdapter) adapter).getExpandableMeasuredWidth();
            } else if (adapter instanceof ComboAdapter) {
                maxWidth = ((ComboAdapter) adapter).getExpandableMeasuredWidth();
            }

            // The expand label is shown only when calLines returns true for the title text with
            // these arguments.
            if (UIUtils.calLines(mTvContent.getText(), maxWidth, 2, 16)) {
                mTvWhole.setVisibility(View.VISIBLE);
            } else {
                mTvWhole.setVisibility(View.GONE);
            }
        }
        refreshPraise();
        mTvComment.setText(article.getCommentCount());

        List<ArticleSoftPics> pictures = article.getSoftPics();
        // A null or empty picture list hides the grid, so bindPictures never receives an empty
        // list.
        if (null != pictures && !pictures.isEmpty()) {
            bindPictures(pictures, article.getSoftPicCount());
            mRvPictures.setVisibility(View.VISIBLE);
        } else {
            mRvPictures.setVisibility(View.GONE);
        }

        // Pinned articles show the top label and hide the delete button and the reason tag. Other
        // articles show the recommend tag when one is present.
        if (article.isTop()) {
            mTvBottomLabel.setVisibility(View.VISIBLE);
            mIvDelete.setVisibility(View.GONE);
            mDivider.setVisibility(View.INVISIBLE);

            mTvBottomLabel.setText(context.getString(R.string.text_type_top));
            mTvBottomLabel.setTextColor(
                    ThemeUtil.getColor(context, R.color.color_blue_normal, R.color.color_blue_normal));
            mTvBottomLabel.setBackgroundResource(
                    ThemeUtil.getResourcesId(context, R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary));

            mTvReason.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);

            if (adapter instanceof ArticleRecommendAdapter) {
                // In the recommend adapter, the divider is hidden only at the adapter's
                // mRecommendLostPosition. Combo rows never show the delete button.
                if (getAdapterPosition() == ((ArticleRecommendAdapter) adapter).mRecommendLostPosition) {
                    mDivider.setVisibility(View.GONE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            } else if (adapter instanceof ComboAdapter) {
                mIvDelete.setVisibility(View.GONE);
            }

            mTvBottomLabel.setVisibility(View.GONE);
            if (TextExtensionKt.isEmpty(article.getRecommendTag())) {
                mTvReason.setVisibility(View.GONE);
            } else {
                mTvReason.setVisibility(View.VISIBLE);
                mTvReason.setText(article.getRecommendTag());
            }
            mTvReason.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            mTvReason.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_normal_label, R.drawable.bg_normal_label));
        }

        // Articles already recorded in the footprint store get the secondary text color for their
        // title, and all others get the primary color.
        if (FootprintManager.INSTANCE.contains(article.getType(), article.getId())) {
            mTvContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            mTvContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }

        // These listeners are replaced on each bind, but each one still reads the article field at
        // the moment it is clicked.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    // The current panel visibility is passed so the listener can decide whether to
                    // show or hide the panel.
                    listener.showConfirmView(mRlConfirmDelete, mRlConfirmDelete.getVisibility() == View.VISIBLE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mRlConfirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The panel is hidden before the listener is told, so it is gone whatever the
                // listener then does with the row.
                mRlConfirmDelete.setVisibility(View.GONE);
                if (null != listener) {
                    listener.confirmDelete(v, article, getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onContentClick(v, article, getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (FootprintManager.INSTANCE.contains(article.getType(), article.getId())) {
            mTvContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            mTvContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }

        if (article.getLocationInfo() != null &&  !TextExtensionKt.isEmpty(article.getLocationInfo())) {
            mLinearLoc.setVisibility(View.VISIBLE);
            mTvLoc.setText(article.getLocationInfo());
        } else {
            mLinearLoc.setVisibility(View.GONE);
        }

        ViewExtensionKt.setInvisible(mIvDelete);

        // Colors and drawables are looked up through ThemeUtil on every bind rather than once, so
        // each bind uses the theme in force at that moment.
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector));
        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_user_vip, R.drawable.ic_vip_user));

        mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTvLevel.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));

        mIvDelete.setImageResource(ThemeUtil.getResourcesId(context, R.attr.bg_recommend_delete, R.drawable.btn_delete_selector));
        mRlConfirmDelete.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_confirm_delete_selector, R.drawable.bg_confirm_delete_selector));
        mIvConfirmDelete.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_confirm_delete, R.drawable.ic_confirm_delete));
        mTvNotInterest.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
        mTvWhole.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        mTvComment.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark));
        mDivider.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color.color_divider_secondary));
    }

    /**
     * Layout by count: one picture is sized to its own ratio, two get one row of square cells,
     * three or more a 3-column grid. The list height is set to one row of cells per three pictures
     * plus spacing.
     */
    private void bindPictures(List<ArticleSoftPics> pictures, int count) {
        // Example for five pictures: span 3 and a height of gridItemSize * ((5 + 2) / 3) + 2 *
        // spacing, which is 324 * 2 + 18 = 666px with the constructor's numbers. The + 2 rounds
        // the row count up.
        int size = pictures.size();
        ViewGroup.LayoutParams params = mRvPictures.getLayoutParams();
        if (size == 1) {
            // A single picture sizes the list itself to the picture, and bindPicture sizes the
            // cell the same way.
            sizePicture(itemView.getContext(), pictures.get(0), params);
            pictureLayoutManager.setSpanCount(1);
        } else if (size == 2) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Two pictures form one row of twoPictureSize cells, and the extra spacing pads the
            // height.
            params.height = twoPictureSize + spacing;
            pictureLayoutManager.setSpanCount(2);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = gridItemSize * ((size + 2) / 3) + 2 * spacing;
            pictureLayoutManager.setSpanCount(3);
        }
        mRvPictures.setLayoutParams(params);
        // A new adapter is set on every bind. It holds the article's list and the total picture
        // count, which may be larger than the list size.
        mRvPictures.setAdapter(new PictureAdapter(pictures, count));
    }

    /**
     * Reads the bound article, so it must not run before onBindView has set one. Clickability is
     * turned off once the article is praised, which keeps the praise handler from firing again for
     * it.
     */
    private void refreshPraise() {
        mTvPraise.setText(AppUtil.formatNumber(article.getPraiseCount()));
        mIvPraise.setSelected(article.isPraise());
        if (article.isPraise()) {
            mTvPraise.setTextColor(ThemeUtil.getColor(itemView.getContext(),
                    R.attr.color_red, R.color.color_red));
        } else {
            mTvPraise.setTextColor(ThemeUtil.getColor(itemView.getContext(),
                    R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark));
        }
        mLlPraise.setClickable(!article.isPraise());
    }

    /**
     * Statuses 0 and 2 share the follow prompt, 1 shows followed and 3 shows mutual follow. Any
     * other value changes nothing and leaves whatever the previous bind set.
     */
    private void bindFocusState(Context context, int status) {
        switch (status) {
            case 0:
            case 2:
                mTvFocus.setText(context.getResources().getText(R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_add_focus, R.drawable.ic_xbb_focus_selector));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                break;
            case 1:
                mIvFocus.setVisibility(View.VISIBLE);
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_single_focus, R.drawable.ic_xbb_focused_single));
                mTvFocus.setText(context.getResources().getText(R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                break;
            case 3:
                mTvFocus.setText(context.getResources().getText(R.string.text_follow_each_other));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                break;
        }
    }

    /**
     * Exposes the confirm-delete panel to the adapter through the implemented interface.
     */
    @Override
    public View getView() {
        return mRlConfirmDelete;
    }

    @Override
    public void setViewGone() {
        // Hides the confirm-delete panel only if it is showing.
        if (mRlConfirmDelete.getVisibility() == View.VISIBLE) {
            mRlConfirmDelete.setVisibility(View.GONE);
        }
    }

    /**
     * One cell of the nested picture grid. It relies on the outer holder's listener and article.
     */
    class PictureHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.picture) SimpleDraweeView mPicture;
        @BindView(R.id.tag) TextView mTag;
        @BindView(R.id.count) TextView mCount;
        @BindView(R.id.shadow) View mShadow;

        private int index;
        private int total;

        PictureHolder(ViewGroup parent, int index, int total) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image_article_xbb_short, parent, false));
            ButterKnife.bind(this, itemView);

            // index receives the article's total picture count and total receives the number of
            // pictures in the list, as createPictureHolder passes them.
            this.index = index;
            this.total = total;

            AppUtil.clicks(itemView, new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    if (null != listener) {
                        // Builds the URL list from the outer holder's article at click time and
                        // picks the URL at this cell's adapter position. If the position is
                        // unavailable (-1), no index matches and url stays null.
                        List<ArticleSoftPics> pictures = article.getSoftPics();
                        int size = pictures.size();
                        List<String> urls = new ArrayList<>(size);
                        String url = null;
                        for (int i = 0; i < size; i++) {
                            ArticleSoftPics pics = pictures.get(i);
                            urls.add(pics.getImageUrl());
                            if (i == getAdapterPosition()) {
                                url = pics.getImageUrl();
                            }
                        }
                        // When the article has more pictures than the list holds, the listener
                        // gets the author uid and xid instead of the URL list. For example, a
                        // count of 12 with 9 shown takes this branch.
                        if (PictureHolder.this.index > PictureHolder.this.total) {
                            listener.onPicturesClicked(itemView, article, article.getUid(), url, article.getXid());
                        } else {
                            listener.onPicturesClicked(itemView, article, urls, url);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adapter over the shown pictures. Its count is the article's total picture count, used for
     * the overflow badge.
     */
    class PictureAdapter extends RecyclerView.Adapter {

        private final List<ArticleSoftPics> pictures;
        private final int count;

        PictureAdapter(List<ArticleSoftPics> pictures, int count) {
            this.pictures = pictures;
            this.count = count;
        }

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPictureHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            bindPicture((PictureHolder) holder, pos);
        }

        public PictureHolder createPictureHolder(ViewGroup parent, int viewType) {
            // Every cell is created with the same two numbers: the total picture count and the
            // list size.
            return new PictureHolder(parent, count, getItemCount());
        }

        public void bindPicture(PictureHolder holder, int pos) {
            ArticleSoftPics pic = pictures.get(pos);

            Context context = holder.itemView.getContext();

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // A lone picture cell is sized to the picture. Otherwise cells are squares of
            // twoPictureSize for two pictures or gridItemSize for more.
            if (getItemCount() == 1) {
                sizePicture(context, pic, params);
            } else {
                params.width = getItemCount() <= 2 ? twoPictureSize : gridItemSize;
                params.height = getItemCount() <= 2 ? twoPictureSize : gridItemSize;
                // Only the second row (row index 1) gets top and bottom margins, which supplies
                // the gaps between three rows. With span 3, positions 3 to 5 get the margins.
                // Margins are reset otherwise because the holder may be recycled.
                if (pos / pictureLayoutManager.getSpanCount() == 1) {
                    params.topMargin = spacing;
                    params.bottomMargin = spacing;
                } else {
                    params.topMargin = 0;
                    params.bottomMargin = 0;
                }
            }
            holder.itemView.setLayoutParams(params);

            // The small image is preferred, and the full URL is used when it is empty. Decoding is
            // resized to the cell size, and the old controller is handed over so a recycled view
            // can reuse it.
            Uri uri = UriUtil.parseUriOrNull(!TextExtensionKt.isEmpty(pic.getSmallImage()) ? pic.getSmallImage() : pic.getImageUrl());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(params.width, params.height))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.mPicture.getController())
                    .setAutoPlayAnimations(false)
                    .build();
            holder.mPicture.setController(controller);

            String ptag = pic.getPtag();
            // The tag is made invisible rather than gone, so the cell layout keeps the same space
            // either way.
            if (TextExtensionKt.isEmpty(ptag)) {
                holder.mTag.setVisibility(View.INVISIBLE);
            } else {
                holder.mTag.setText(ptag);
                holder.mTag.setVisibility(View.VISIBLE);
            }

            // The overflow shadow and total count appear only on the last cell, and only when the
            // article has more pictures than are shown. For example, 12 pictures with 9 in the
            // list shows "12" on the ninth cell.
            if (count > getItemCount() && pos == getItemCount() - 1) {
                holder.mShadow.setVisibility(View.VISIBLE);
                holder.mCount.setText(String.valueOf(count));
                holder.mCount.setVisibility(View.VISIBLE);
            } else {
                holder.mShadow.setVisibility(View.GONE);
                holder.mCount.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }

    /**
     * Zero sizes fall back to half the screen width, which also avoids dividing by zero. Examples:
     * 800x600 is wider, so it is 234dp wide and about 175dp high. 300x900 is more than twice as
     * tall, so it is 234dp high and 156dp wide. 500x500 takes the second branch and is 234dp each
     * way.
     */
    private void sizePicture(Context context, ArticleSoftPics pics, ViewGroup.LayoutParams params) {
        // fits a single picture into a 234dp bound keeping its ratio; very tall pictures are shown as 2:3
        int picWidth = pics.getWidth() == 0 ? ContextExtensionKt.getScreenWidth(context) / 2 : pics.getWidth();
        int picHeight = pics.getHeight() == 0 ? ContextExtensionKt.getScreenWidth(context) / 2 : pics.getHeight();

        if (picHeight <= 2 * picWidth) {
            float ratio = 1f * picWidth / picHeight;
            if (picWidth > picHeight) {
                params.width = DimenExtensionKt.dp2px(234);
                params.height = (int) (params.width / ratio);
            } else {
                params.height = DimenExtensionKt.dp2px(234);
                params.width = (int) (params.height * ratio);
            }
        } else {
            params.height = DimenExtensionKt.dp2px(234);
            params.width = (int) (params.height * 2 / 3f);
        }
    }
}
