/*
 * Notifies when the close animation after a header or footer load ends.
 */
package com.dorrorel.activity.view.webview;

public interface HeaderFooterWebViewAnimatorListener {

    void onHeaderAnimatorEnd();

    void onFooterAnimatorEnd();

}
