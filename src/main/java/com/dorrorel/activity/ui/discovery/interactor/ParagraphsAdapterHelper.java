/*
 * Callback contract that a paragraph list adapter uses to reach its host. It takes on the focus,
 * listener and text-watcher callbacks of ExpressionEditText, and adds paragraph lookup by group
 * position, per-paragraph and total word counts, and checks of whether a holder is being dragged.
 * It also carries click and insert actions keyed by an insert position: adding photos, taking a
 * photo, adding text and deleting.
 */
package com.dorrorel.activity.ui.discovery.interactor;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public interface ParagraphsAdapterHelper extends ExpressionEditText.FocusChangeListener,
        ExpressionEditText.Listener, ExpressionEditText.TextWatcher {
    void onReplaceCoverClicked(View view);

    void onTextClicked(int groupPosition, Paragraph paragraph);

    int getMaximumWordsCount(int groupPosition);

    Paragraph getItem(int groupPosition);

    int calTotalTextWords();

    boolean isDragging(AbstractDraggableItemViewHolder holder);

    boolean isDragActive(AbstractDraggableItemViewHolder holder);

    void addPhotos(View view, int insertPosition);

    void takePhoto(View view, int insertPosition);

    void addText(View view, int insertPosition);

    void delete(View view, int insertPosition);

}
