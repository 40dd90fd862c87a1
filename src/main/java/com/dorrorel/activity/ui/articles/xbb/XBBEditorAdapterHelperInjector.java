package com.dorrorel.activity.ui.articles.xbb;

/**
 * Lets the paragraph list hand an editor row its helper and its words-count listener.
 */
public interface XBBEditorAdapterHelperInjector {
    void setDraggableEditorAdapterHelper(XBBEditorAdapterHelper helper);

    void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener);
}
