/*
 * Rebuilds the label row on every bind. The old words are removed and one TextView is inflated for
 * each label. A tap on a word reports its label to the listener given at bind time.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.OriginalCreateAdapter;
import com.dorrorel.data.entity.OriginalLabel;

import java.util.List;

/**
 * The row of the original-content channel's labels: one tappable word per label.
 */
public class ArticleOriginalCreateLabelHolder extends RecyclerView.ViewHolder {
    private final LinearLayout mLlLabels;

    public ArticleOriginalCreateLabelHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_original_create_labels, parent, false));
        mLlLabels = itemView.findViewById(R.id.ll_labels);
    }

    public void onBindView(Context context, List<OriginalLabel> labels, final OriginalCreateAdapter.LabelClickListener listener) {
        // Clearing first stops a recycled row from keeping the words of its previous binding; with
        // null labels the row stays empty.
        mLlLabels.removeAllViews();
        if (labels == null) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final OriginalLabel label : labels) {
            // Inflated with the container as parent but not attached, so it gets LinearLayout
            // params; addView attaches it afterwards.
            TextView view = (TextView) inflater.inflate(R.layout.item_article_original_create_label_word, mLlLabels, false);
            view.setText(label.getName());
            view.setOnClickListener(v -> {
                // The listener is captured for each bind and checked on every tap, so a null
                // listener makes the words do nothing.
                if (listener != null) listener.onLabelClick(label);
            });
            mLlLabels.addView(view);
        }
    }
}
