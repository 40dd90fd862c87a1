/*
 * Lets a row show or hide its cover view, as XBBEditorVideo does with mCover.
 */
package com.dorrorel.activity.ui.articles.xbb;

public interface XBBShadowHelper {
    void showShadow();
    void hideShadow();
}
