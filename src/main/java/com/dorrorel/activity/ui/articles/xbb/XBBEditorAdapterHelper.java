package com.dorrorel.activity.ui.articles.xbb;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.dorrorel.data.entity.XBBParagraph;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

/**
 * What an editor row asks of the paragraph list that holds it: its paragraph, the drag state, the
 * words limits and the actions of its menu. It also takes the rows' editor focus, click and text
 * events.
 */
public interface XBBEditorAdapterHelper extends ExpressionEditText.FocusChangeListener,
        ExpressionEditText.Listener, ExpressionEditText.TextWatcher {

    void onTextClicked(int position, XBBParagraph paragraph);

    /**
     * Limit for the given {@link XBBEditorType}, compared against the text's character length.
     */
    int getMaximumWordsCount(@XBBEditorType int type);

    XBBParagraph getItem(int position);

    int calTotalTextWords();

    boolean isDragging(AbstractDraggableItemViewHolder holder);

    boolean isDragActive(AbstractDraggableItemViewHolder holder);

    /**
     * insertPosition is the row after which the new content goes.
     */
    void addPhotos(View view, int insertPosition);

    void takePhoto(View view, int insertPosition);

    void addText(View view, int insertPosition);

    void addVideo(View view, int insertPosition);

    void delete(View view, int position);
}
