/*
 * Shows one Summary as a numbered, selectable title row. onBindView fills the text and selected
 * state and replaces the row's click handler, which sends the bound position and adapter to the
 * listener set by the adapter.
 */
package com.dorrorel.comp.articles.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.comp.articles.R;
import com.dorrorel.comp.views.data.Summary;

public class ArticleDetailTablesHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    private ArticleDetailTablesAdapter.OnItemClickListener listener;

    public ArticleDetailTablesHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.article_tv_tables);
    }

    public void setListener(ArticleDetailTablesAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void onBindView(Summary summary, final int position, final ArticleDetailTablesAdapter adapter) {
        // Rows are numbered from one: position 0 is formatted with the number 1 and the summary's
        // title through the string resource.
        titleView.setText(itemView.getContext().getString(R.string.article_text_table_title, position + 1, summary.getTitle()));
        // The selected state comes from the Summary, so the row's selected look follows the data
        // on every bind.
        titleView.setSelected(summary.isSelected());
        // A new handler is attached on each bind so the click reports the position of the current
        // binding, not of an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onItemClick(position, adapter);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
