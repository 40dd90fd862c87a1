/*
 * Turns an int array into signed text rows for a RecyclerView, reading count and items straight
 * from the array and reusing TextItemAdapter's TextHolder and the item_further_text layout.
 */
package com.dorrorel.comp.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

/**
 * The marks that may be given to a post, one row each, written with their sign ("+5", "-2").
 */
public class MarksAdapter extends SmartRecyclerAdapter<Integer, TextItemAdapter.TextHolder> {

    private final int[] marks;

    public MarksAdapter(int[] marks) {
        this.marks = marks;
    }

    @Override
    public int getCount() {
        return marks.length;
    }

    @Override
    public Integer getItem(int position) {
        return marks[position];
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TextItemAdapter.TextHolder(inflater.inflate(R.layout.item_further_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, TextItemAdapter.TextHolder holder, int position) {
        int mark = marks[position];
        // Only positive marks get a "+" added, because a negative value already carries its minus
        // from String.valueOf, so 5 gives "+5", -2 gives "-2" and 0 stays "0".
        holder.textView.setText(mark > 0 ? "+" + mark : String.valueOf(mark));
    }
}
