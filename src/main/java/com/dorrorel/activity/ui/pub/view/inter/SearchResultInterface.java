/*
 * Declares two callbacks: refresh content for a key and type, and handle a search tap.
 */
package com.dorrorel.activity.ui.pub.view.inter;

public interface SearchResultInterface {

    void updateContent(String key, int type);

    void onSearchClicked();
}
