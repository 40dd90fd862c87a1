package com.dorrorel.activity.ui.articles.xbb;

import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

/**
 * Callback for an editor's word count, reporting the current count and limit, and topic text
 * inserted at a given position.
 */
public interface DraggableWordsCountChangeListener {

    @Deprecated
    XBBWordsCountPolicy getCountPolicy();

    void onWordsCountChanged(XBBShadowHelper helper, int count, int max);

    void onTopicInsert(ExpressionEditText editor, CharSequence text, int start);

}
