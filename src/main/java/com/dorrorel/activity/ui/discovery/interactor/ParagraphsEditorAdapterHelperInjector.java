/*
 * Lets a component receive a paragraphs adapter helper and a word-count change listener through
 * two separate setters.
 */
package com.dorrorel.activity.ui.discovery.interactor;

import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;

public interface ParagraphsEditorAdapterHelperInjector {
    void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper helper);

    void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener);
}
