/*
 * Binds one search result to a row: the title, falling back to the text when there is none, plus
 * optional text and picture, the date and a trailing count. The title's colour marks whether the
 * footprint store already records the result. Subclasses pass their own layout to the protected
 * constructor and may override count(). Views that a layout lacks come back null and are skipped
 * for the text and picture.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchResult;
import com.dorrorel.comp.db.common.FootprintManager;

/**
 * A search result row: the title (or, without one, the text), the date and the comment count.
 * The layouts of the subclasses add the text and the picture where they have them.
 */
public class SearchResultHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchResult> {
    protected final TextView mTvTitle;
    /**
     * mTvContent and mSdv may be null when the inflated layout has no such view; the title, date
     * and count views are used unchecked, so every layout needs them.
     */
    protected final TextView mTvContent;
    protected final SimpleDraweeView mSdv;
    protected final TextView mTvDate;
    protected final TextView mTvCount;

    public SearchResultHolder(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_search_result);
    }

    protected SearchResultHolder(Context context, ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mSdv = itemView.findViewById(R.id.sdv);
        mTvDate = itemView.findViewById(R.id.tv_date);
        mTvCount = itemView.findViewById(R.id.tv_count);
    }

    @Override
    public void onBindView(Context context, SearchResult result) {
        // A null or empty title falls back to the content, so a text-only result still shows a
        // headline.
        String title = TextUtils.isEmpty(result.getTitle()) ? result.getContent() : result.getTitle();
        mTvTitle.setText(TextExtensionKt.fromHtml(title));
        if (mTvContent != null) mTvContent.setText(TextExtensionKt.fromHtml(result.getContent()));
        if (mSdv != null) {
            mSdv.setVisibility(TextUtils.isEmpty(result.getImage()) ? View.GONE : View.VISIBLE);
            mSdv.setImageURI(result.getImage());
        }
        mTvDate.setText(result.getPubTime());
        mTvCount.setText(count(context, result));
        // A read result shows its title in the secondary colour.
        boolean read = FootprintManager.INSTANCE.contains(result.getType(), result.getId());
        mTvTitle.setTextColor(read
                ? ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary)
                : ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
    }

    /**
     * The count shown at the row's end.
     */
    protected CharSequence count(Context context, SearchResult result) {
        // With no comment count the row shows an empty string instead of a label with no number.
        return TextUtils.isEmpty(result.getComments()) ? ""
                : context.getString(R.string.text_search_article_comment, result.getComments());
    }
}
