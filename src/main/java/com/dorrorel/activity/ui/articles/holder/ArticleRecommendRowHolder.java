/*
 * Holds the views common to the recommend rows and binds them from an Article. The title turns to
 * the secondary colour once the footprint store records the article's type and id. Pinned articles
 * get the top label and lose the delete button and the reason. Other rows show their category and
 * recommendation tag. The delete button asks the listener to toggle the confirm overlay, and a tap
 * on the overlay hides it and passes the article to the listener. Subclasses must fill the view
 * fields, through findRowViews or a binding, before onBindView runs.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.articles.combo.adapter.ComboAdapter;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Article;

import java.util.List;

/**
 * What the text rows of the recommended and combined feeds share (title, label, reason, count and
 * the not-interested overlay), bound as ArticleRecommendVideoHolder binds them. Subclasses show
 * their pictures.
 */
abstract class ArticleRecommendRowHolder extends RecyclerView.ViewHolder implements RecommendInterestedInterface {
    TextView mTvTitle;
    TextView mTvLabel;
    TextView mTvReason;
    TextView mTvCount;
    View mDivider;
    ImageView mIvDelete;
    ImageView mIvConfirm;
    RelativeLayout mRlConfirmDelete;
    TextView mTvNotInterest;

    /**
     * Set by the adapter; every click handler checks it for null, so without a listener the
     * buttons do nothing.
     */
    ArticleRecommendAdapter.OnRecommendClickListener clickListener;
    /**
     * The last bound article; the overlay's click uses the article captured when the row was
     * bound.
     */
    Article article;

    ArticleRecommendRowHolder(View itemView) {
        super(itemView);
    }

    /** For rows without a generated binding: the views are looked up by their ids. */
    void findRowViews() {
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvLabel = itemView.findViewById(R.id.tv_label);
        mTvReason = itemView.findViewById(R.id.tv_reason);
        mTvCount = itemView.findViewById(R.id.tv_count);
        mDivider = itemView.findViewById(R.id.view_divider);
        mIvDelete = itemView.findViewById(R.id.iv_delete);
        mIvConfirm = itemView.findViewById(R.id.iv_confirm_delete);
        mRlConfirmDelete = itemView.findViewById(R.id.rl_confirm_delete);
        mTvNotInterest = itemView.findViewById(R.id.tv_not_interest);
    }

    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener) {
        clickListener = listener;
    }

    public void onBindView(Context context, final Article article, RecyclerView.Adapter adapter) {
        this.article = article;
        // Hides an overlay left open by an earlier binding of this recycled row.
        mRlConfirmDelete.setVisibility(View.GONE);
        mTvTitle.setText(article.getTitle());
        // Looked up by both type and id, so the same id under another type counts as not visited.
        boolean visited = FootprintManager.INSTANCE.contains(article.getType(), article.getId());
        mTvTitle.setTextColor(ThemeUtil.getColor(context, visited ? R.attr.color_text_secondary : R.attr.color_text_primary,
                visited ? R.color.color_text_secondary : R.color.color_text_primary));
        mTvCount.setText(article.getCommentCount());
        // INVISIBLE rather than GONE keeps the count's space, so the row's layout does not shift
        // for special resources.
        mTvCount.setVisibility(article.isSpecialResource() ? View.INVISIBLE : View.VISIBLE);
        // Pinned rows get the fixed top label instead of a category, no reason and an invisible
        // divider.
        if (article.isTop()) {
            mIvDelete.setVisibility(View.GONE);
            mDivider.setVisibility(View.INVISIBLE);
            mTvLabel.setText(context.getString(R.string.text_type_top));
            mTvReason.setVisibility(View.GONE);
        } else {
            // The combined feed never shows the delete button; other adapters show it.
            mIvDelete.setVisibility(adapter instanceof ComboAdapter ? View.GONE : View.VISIBLE);
            // Only in the recommend adapter is the divider hidden, on the row at
            // mRecommendLostPosition; if that is 3, the row at adapter position 3 has none.
            mDivider.setVisibility(adapter instanceof ArticleRecommendAdapter
                    && getAdapterPosition() == ((ArticleRecommendAdapter) adapter).mRecommendLostPosition ? View.INVISIBLE : View.VISIBLE);
            mTvLabel.setText(article.getCategoryName());
            // An empty tag hides the reason instead of leaving a blank field.
            if (TextExtensionKt.isEmpty(article.getRecommendTag())) {
                mTvReason.setVisibility(View.GONE);
            } else {
                mTvReason.setVisibility(View.VISIBLE);
                mTvReason.setText(article.getRecommendTag());
            }
        }
        // Tells the listener whether the overlay is showing now, so one button can both open and
        // close it.
        mIvDelete.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.showConfirmView(mRlConfirmDelete, mRlConfirmDelete.getVisibility() == View.VISIBLE);
            }
        });
        mRlConfirmDelete.setOnClickListener(v -> {
            // The overlay hides itself before the listener is told of the delete.
            mRlConfirmDelete.setVisibility(View.GONE);
            if (clickListener != null) {
                clickListener.confirmDelete(v, article, 5);
            }
        });
    }

    /** The i-th picture of the article, or none. */
    static void showPicture(SimpleDraweeView view, List<String> urls, int i) {
        // Guards against both a null list and a short one: with two urls, i = 2 gets null and the
        // view is cleared.
        view.setImageURI(urls != null && urls.size() > i ? urls.get(i) : null);
    }

    @Override
    public View getView() {
        // Exposes the confirm overlay so code outside the holder can find and close it.
        return mRlConfirmDelete;
    }

    @Override
    public void setViewGone() {
        // Changes the view only when the overlay is showing.
        if (mRlConfirmDelete.getVisibility() == View.VISIBLE) {
            mRlConfirmDelete.setVisibility(View.GONE);
        }
    }
}
