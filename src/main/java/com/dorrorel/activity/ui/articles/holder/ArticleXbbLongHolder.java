/*
 * A RecyclerView view holder that draws one long article card in a recommendation feed. The card
 * shows the author, level, badges, a follow button, a cover image, the title, praise and comment
 * counts, a location, and a delete confirmation overlay. The constructor wires the author, follow,
 * praise, comment and more click handlers once per holder. Those handlers read the listener,
 * contextHelper and article fields only when a click happens, so they act on whatever setListener
 * and onBindView last stored. onBindView stores the article and resets every view, because holders
 * are recycled. Praise state is drawn by updatePraiseView and follow state by bindFocusState.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.articles.ArticleRecommendFragment;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.ArticleXBBInterface;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.articles.combo.adapter.ComboAdapter;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.util.AppUtil;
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
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * getView and setViewGone, both marked as overrides of the implemented interfaces, let outside
 * code reach and hide the confirm-delete overlay rather than the whole item.
 */
public class ArticleXbbLongHolder extends RecyclerView.ViewHolder implements ArticleXBBInterface, RecommendInterestedInterface {

    /**
     * ButterKnife.bind in the constructor fills these fields. Some IDs come from the bbs module's
     * R class and others from the activity module's R class, and the binding works as long as the
     * inflated layout contains all of them.
     */
    @BindView(R.id.sdv) SimpleDraweeView mSdv;
    @BindView(R.id.avatar) SimpleDraweeView mSdvIcon;
    @BindView(R.id.tv_comment) TextView mTvComment;
    @BindView(com.dorrorel.activity.R.id.iv_comment) ImageView mIvComment;
    @BindView(com.dorrorel.activity.R.id.tv_reason) TextView mTvReason;
    @BindView(com.dorrorel.activity.R.id.header_time) TextView mTvLevel;
    @BindView(R.id.tv_label) TextView mTvLabel;
    @BindView(com.dorrorel.activity.R.id.tv_location) TextView mTvLoc;
    @BindView(com.dorrorel.activity.R.id.tv_des) LinksClickableTextView mTvDes;
    @BindView(com.dorrorel.activity.R.id.linear_location) LinearLayout mLinearLoc;
    @BindView(R.id.iv_vip) ImageView mIvVip;
    @BindView(com.dorrorel.activity.R.id.header_name) TextView mTvName;
    @BindView(com.dorrorel.activity.R.id.ll_comment) LinearLayout mLlComment;
    @BindView(com.dorrorel.activity.R.id.ll_praise) LinearLayout mLlPraise;
    @BindView(com.dorrorel.activity.R.id.iv_praise) ImageView mIvPraise;
    @BindView(com.dorrorel.activity.R.id.tv_praise)
    TextView mTvPraise;
    @BindView(com.dorrorel.activity.R.id.tv_bottom_label) TextView mTvBottomLabel;
    @BindView(com.dorrorel.activity.R.id.iv_more) ImageView mIvMore;
    @BindView(com.dorrorel.activity.R.id.ll_focus) LinearLayout mLlFocus;
    @BindView(com.dorrorel.activity.R.id.iv_focus_header) ImageView mIvFocus;
    @BindView(com.dorrorel.activity.R.id.tv_focus_header)
    TextView mTvFocus;
    @BindView(com.dorrorel.activity.R.id.iv_essence) ImageView mIvEssence;
    @BindView(com.dorrorel.activity.R.id.iv_editor_selection) ImageView mIvEditorSelection;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(com.dorrorel.activity.R.id.iv_delete_header) ImageView mIvDelete;
    @BindView(com.dorrorel.activity.R.id.tv_not_interest_header) TextView mTvNotInterest;
    @BindView(com.dorrorel.activity.R.id.rl_confirm_delete_header) RelativeLayout mRlConfirmDelete;
    @BindView(com.dorrorel.activity.R.id.iv_confirm_delete_header) ImageView mIvConfirmDelete;
    /**
     * This field is public, and the follow handler also passes it to onFocusClick together with
     * mLlFocus. onBindView resets it to INVISIBLE on every bind.
     */
    public @BindView(com.dorrorel.activity.R.id.progress) ProgressBar mProgress;

    /**
     * listener and contextHelper stay null until setListener runs, and article stays null until
     * the first onBindView. Most handlers check these fields for null before using them.
     */
    private ArticleRecommendAdapter.OnRecommendClickListener listener;
    private ContextHelper contextHelper;
    private Article article;
    private LoginUtil loginUtil = LoginUtil.getInstance();

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself. The
     * handlers are registered here only once per holder, so rebinding does not add more of them.
     */
    public ArticleXbbLongHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_recommend_xbb_long, parent, false));
        ButterKnife.bind(this, itemView);
        // One Consumer serves both the avatar and the name, so both open the author's home page.
        // It reads article at click time, which means it always uses the most recently bound
        // article.
        Consumer o = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                HomePageFragment.open(contextHelper, String.valueOf(article.getUid()), article.getUsername());
            }
        };
        AppUtil.clicks(mSdvIcon, o);
        AppUtil.clicks(mTvName, o);
        AppUtil.clicks(mLlFocus, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (listener != null && article != null) {
                    // getAdapterPosition is read at click time. RecyclerView returns -1
                    // (NO_POSITION) if the holder has no current position.
                    listener.onFocusClick(mProgress, mLlFocus, article, getAdapterPosition());
                }
            }
        });
        AppUtil.clicks(mLlPraise, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // If checkOrLogin returns true, the runnable runs at once. Otherwise it is posted
                // through contextHelper, which is cast to ArticleRecommendFragment here, so this
                // path requires the helper to be that fragment.
                if (contextHelper != null) {
                    UIRunnable runnable = new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            // Login is checked again when the runnable actually runs. A deferred
                            // run therefore does nothing unless the user is logged in by then.
                            if (loginUtil.checkLogin() && article != null) {
                                if (listener != null)
                                    listener.onPraiseClick(article, getAdapterPosition());
                                // The count is updated locally right after notifying the listener,
                                // for example from 41 to 42. updatePraiseView then marks the
                                // praise area as not clickable.
                                article.setPraiseCount(article.getPraiseCount() + 1);
                                article.setPraise(true);
                                updatePraiseView();
                            }
                        }
                    };
                    if (loginUtil.checkOrLogin(contextHelper)) {
                        runnable.run();
                    } else {
                        ((ArticleRecommendFragment) contextHelper).post(runnable);
                    }
                }
            }
        });
        AppUtil.clicks(mLlComment, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (listener != null && article != null) {
                    listener.onCommentClick(mLlComment, article, getAdapterPosition());
                }
            }
        });
        // 更多选项
        AppUtil.clicks(mIvMore, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (listener != null && article != null) {
                    listener.onMoreClick(article, getAdapterPosition());
                }
            }
        });
    }

    /**
     * The adapter calls this to store the callback target and the navigation helper that the click
     * handlers use. Each call replaces both values.
     */
    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener, ContextHelper contextHelper) {
        this.listener = listener;
        this.contextHelper = contextHelper;
    }

    @Override
    public View getView() {
        return mRlConfirmDelete;
    }

    @Override
    public void setViewGone() {
        // Only hides the overlay when it is visible. A call when it is already gone or invisible
        // leaves it unchanged.
        if (mRlConfirmDelete.getVisibility() == View.VISIBLE) {
            mRlConfirmDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Every visibility, text, color and listener is set again on each call. Without this, state
     * from the article previously shown in this recycled holder would leak into the new one.
     */
    public void onBindView(final Context context, final Article article, final SmartRecyclerAdapter adapter) {
        this.article = article;
        mLlFocus.setTag(article);
        mRlConfirmDelete.setVisibility(View.GONE);
        mProgress.setVisibility(View.INVISIBLE);
        mSdvIcon.setImageURI(article.getIcon());
        // INVISIBLE rather than GONE, so the VIP icon keeps its space in the layout either way.
        mIvVip.setVisibility(article.isVip() ? View.VISIBLE : View.INVISIBLE);
        mTvName.setText(article.getUsername());
        // The level text is hidden when getXbbLevel is empty according to TextExtensionKt.isEmpty.
        if (TextExtensionKt.isEmpty(article.getXbbLevel())) {
            mTvLevel.setVisibility(View.GONE);
        } else {
            mTvLevel.setVisibility(View.VISIBLE);
            mTvLevel.setText(article.getXbbLevel());
        }
        //编辑推荐/精华标志
        if (article.getXbbLogo() == 2) {
            // A logo value of 2 shows both the essence and the editor-selection badges, and 1
            // shows only the essence badge. Any other value hides both.
            mIvEssence.setVisibility(View.VISIBLE);
            mIvEditorSelection.setVisibility(View.VISIBLE);
        } else if (article.getXbbLogo() == 1) {
            mIvEssence.setVisibility(View.VISIBLE);
            mIvEditorSelection.setVisibility(View.GONE);
        } else {
            mIvEssence.setVisibility(View.GONE);
            mIvEditorSelection.setVisibility(View.GONE);
        }
        // 登录用户自己的文章不显示关注按钮
        if (LoginUtil.getInstance().getUid().equals(String.valueOf(article.getUid()))) {
            // Compares the logged-in uid string with the article uid turned into text, for example
            // uid 1024 becomes "1024". When they match, the follow button is hidden.
            mLlFocus.setVisibility(View.GONE);
        } else {
            mLlFocus.setVisibility(View.VISIBLE);
        }
        // 关注情况
        bindFocusState(context, article.getFollow());
        mTvComment.setText(article.getCommentCount());
        // The failure and placeholder images come from a theme attribute, with a drawable as
        // fallback. They are set again on every bind.
        mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder,
                com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder,
                com.dorrorel.activity.R.drawable.ic_place_holder));
        // The first URL in the list becomes the cover. A null or empty list sets the placeholder
        // as the actual image, so the recycled view cannot keep a previous cover.
        List<String> list = article.getImageUrlList();
        if (list != null && !list.isEmpty()) {
            mSdv.setImageURI(list.get(0));
        } else {
            mSdv.setActualImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder,
                    com.dorrorel.activity.R.drawable.ic_place_holder));
        }
        // When a link span inside the title is clicked, its view, text and id go to
        // listener.onParseUri. Inside this callback the String parameter named context hides the
        // outer Context.
        mTvDes.setText(article.getTitle(), new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View widget, int id, String context) {
                if (listener != null) {
                    listener.onParseUri(widget, context, id);
                }
            }
        });
        // Listeners set in onBindView replace the ones from the previous bind, because they
        // capture this call's adapter and article. The NBS enter and exit calls wrap the handler
        // body.
        mTvDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(adapter, v, getAdapterPosition(), article);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        updatePraiseView();
        // A pinned article shows the top label, hides the delete icon and the reason, and makes
        // the divider invisible.
        if (article.isTop()) {
            mTvBottomLabel.setVisibility(View.VISIBLE);
            mIvDelete.setVisibility(View.GONE);
            mDivider.setVisibility(View.INVISIBLE);
            mTvBottomLabel.setText(context.getString(com.dorrorel.activity.R.string.text_type_top));
            mTvBottomLabel.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.color.color_blue_normal,
                    com.dorrorel.activity.R.color.color_blue_normal));
            mTvBottomLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.drawable.bg_top_label_primary,
                    com.dorrorel.activity.R.drawable.bg_top_label_primary));
            mTvReason.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
            if (adapter instanceof ArticleRecommendAdapter) {
                // The divider is hidden only when this item's current position equals the
                // adapter's mRecommendLostPosition.
                if (getAdapterPosition() == ((ArticleRecommendAdapter) adapter).mRecommendLostPosition) {
                    mDivider.setVisibility(View.GONE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            } else if (adapter instanceof ComboAdapter) {
                // Inside a ComboAdapter the delete icon is hidden. For adapters other than these
                // two, the divider visibility is left as it was.
                mIvDelete.setVisibility(View.GONE);
            }
            mTvBottomLabel.setVisibility(View.GONE);
            // The recommendation reason is shown only when the tag is non-empty. Its color and
            // background are applied in both cases.
            if (TextExtensionKt.isEmpty(article.getRecommendTag())) {
                mTvReason.setVisibility(View.GONE);
            } else {
                mTvReason.setVisibility(View.VISIBLE);
                mTvReason.setText(article.getRecommendTag());
            }
            mTvReason.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary,
                    com.dorrorel.activity.R.color.color_text_secondary));
            mTvReason.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_normal_label,
                    com.dorrorel.activity.R.drawable.bg_normal_label));
        }
        // The delete icon does not change the overlay itself. It hands the overlay and whether it
        // is currently visible to listener.showConfirmView.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.showConfirmView(mRlConfirmDelete, mRlConfirmDelete.getVisibility() == View.VISIBLE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tapping the overlay hides it before calling confirmDelete, so it does not stay visible
        // while the listener handles the deletion.
        mRlConfirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mRlConfirmDelete.setVisibility(View.GONE);
                if (listener != null) {
                    listener.confirmDelete(v, article, getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // When FootprintManager contains this article's type and id, the title uses the secondary
        // text color. Otherwise it uses the primary text color.
        if (FootprintManager.INSTANCE.contains(article.getType(), article.getId())) {
            mTvDes.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvDes.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }
        // The location row is hidden when the location is null or empty.
        if (article.getLocationInfo() == null || TextExtensionKt.isEmpty(article.getLocationInfo())) {
            mLinearLoc.setVisibility(View.GONE);
        } else {
            mLinearLoc.setVisibility(View.VISIBLE);
            mTvLoc.setText(article.getLocationInfo());
        }
        // This runs after the branches above that set mIvDelete to VISIBLE or GONE, so whatever
        // setInvisible applies is the final state for this bind.
        ViewExtensionKt.setInvisible(mIvDelete);
        // Theme-based resources are looked up again on each bind, each from a theme attribute with
        // a fallback resource. A theme change therefore shows up on rebound items.
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.item_white_selector, com.dorrorel.activity.R.drawable.item_white_selector));
        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_user_vip, com.dorrorel.activity.R.drawable.ic_vip_user));
        mTvName.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mTvLevel.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mIvDelete.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_recommend_delete, com.dorrorel.activity.R.drawable.btn_delete_selector));
        mRlConfirmDelete.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_confirm_delete_selector, com.dorrorel.activity.R.drawable.bg_confirm_delete_selector));
        mIvConfirmDelete.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_confirm_delete, com.dorrorel.activity.R.drawable.ic_confirm_delete));
        mTvNotInterest.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_white, com.dorrorel.activity.R.color.color_text_white));
        mTvLabel.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_white, com.dorrorel.activity.R.color.color_text_white));
        mTvComment.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary_dark, com.dorrorel.activity.R.color.color_text_secondary_dark));
        mDivider.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        // A resource id of 0 removes any background from the title view.
        mTvDes.setBackgroundResource(0);
    }

    /**
     * Reads the current article, so it must only run after onBindView has set one. It shows the
     * formatted praise count and marks the icon selected when praised. The text is red when
     * praised and secondary dark otherwise, and the praise area stays clickable only while not yet
     * praised.
     */
    private void updatePraiseView() {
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
     * Follow codes 0 and 2 show the add-follow state, 1 shows followed and 3 shows mutual follow.
     * Only case 1 sets the icon to VISIBLE. Any other code changes nothing, so the follow text and
     * icon stay as the last bind left them.
     */
    private void bindFocusState(Context context, int follow) {
        switch (follow) {
            case 0://没有关注
            case 2:
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_add_focus, com.dorrorel.activity.R.drawable.ic_xbb_focus_selector));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
                break;
            case 1://已关注
                mIvFocus.setVisibility(View.VISIBLE);
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_single_focus, com.dorrorel.activity.R.drawable.ic_xbb_focused_single));
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                break;
            case 3://互相关注
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_follow_each_other));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_both_focus, com.dorrorel.activity.R.drawable.ic_xbb_both_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                break;
        }
    }
}
