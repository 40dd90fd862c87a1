/*
 * Shows an array of strings as one-line text rows. The array's length is the count and each
 * element is the item. Every row inflates item_further_text, and binding goes through bindText,
 * which a subclass can override to change how a row's text is set.
 */
package com.dorrorel.comp.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

/**
 * One-line rows of text, such as the reasons of the report list; by default the report reasons.
 */
public class TextItemAdapter extends SmartRecyclerAdapter<String, RecyclerView.ViewHolder> {

    private final String[] items;

    /** The report reasons. */
    public TextItemAdapter(Context context) {
        this(context.getResources().getStringArray(R.array.further_report_items));
    }

    public TextItemAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TextHolder(inflater.inflate(R.layout.item_further_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // This class's onCreateViewHolder only creates TextHolder, so the cast holds here. A
        // subclass that returns another holder type must override this too, or it throws
        // ClassCastException.
        bindText(context, (TextHolder) holder, position);
    }

    protected void bindText(Context context, TextHolder holder, int position) {
        holder.textView.setText(items[position]);
    }

    public static class TextHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            // The inflated layout must have a TextView with id tv_text. If that view is another
            // type, the cast fails.
            textView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
