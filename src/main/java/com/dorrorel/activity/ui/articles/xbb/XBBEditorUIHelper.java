/*
 * Callbacks that an editor screen supplies for dragging, inserting and deleting items, text taps,
 * cover replacement and media insertion. It also queries whether text is rejected and the per-type
 * limits. It also listens to ExpressionEditText focus, edit and text events and to word-count
 * changes.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.data.entity.XBBParagraph;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public interface XBBEditorUIHelper extends ExpressionEditText.FocusChangeListener,
        ExpressionEditText.Listener, ExpressionEditText.TextWatcher, DraggableWordsCountChangeListener {

    void onDragStart(int position);

    RecyclerView onDragFinished();

    RecyclerView onItemDeleted(int position);

    void onItemInserted(int position);

    void onTextClicked(int position, XBBParagraph item);

    void onReplaceCover(View view);

    boolean isTextReject(int position);

    /**
     * The type is expected to be one of the XBBEditorType constants, which lint checks through the
     * annotation.
     */
    int getMaximumWordsCount(@XBBEditorType int type);

    void addPhotos(View view, int position);

    void takePhoto(View view, int position);

    void addVideo(View view, int position);

}
