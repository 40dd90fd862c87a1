/*
 * Base for draggable editor rows: the constructor binds annotated views with ButterKnife before
 * any subclass constructor code runs, and subclasses implement setNormal and setDragging to render
 * a paragraph in each mode.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.dorrorel.data.entity.XBBParagraph;

public abstract class XBBViewHolder extends AbstractDraggableItemViewHolder {
    public XBBViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 设置正常UI的渲染
     *
     * @param context 环境上下文
     * @param t       数据
     */
    public abstract void setNormal(Context context, XBBParagraph t);

    /**
     * 设置拖拽UI的渲染
     *
     * @param context 环境上下文
     * @param t       数据
     */
    public abstract void setDragging(Context context, XBBParagraph t);
}
