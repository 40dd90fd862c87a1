/*
 * Base for draggable paragraph rows: it binds ButterKnife fields in the constructor, and
 * subclasses restyle a row for its drag state through setDragging and setNormal, which receive the
 * paragraph shown.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.dorrorel.comp.db.data.Paragraph;

public abstract class ParagraphsViewHolder extends AbstractDraggableItemViewHolder {
    public ParagraphsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void setDragging(Context context, Paragraph paragraph);

    public abstract void setNormal(Context context, Paragraph paragraph);
}
