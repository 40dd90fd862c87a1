/*
 * Approves header and footer pulls and starts a load on full release.
 */
package com.dorrorel.activity.view.webview;

public interface HeaderFooterWebViewListener {

    void onHeaderLoad();

    void onFooterLoad();

    boolean canHeaderPullDown();

    boolean canFooterPullUp();

}
