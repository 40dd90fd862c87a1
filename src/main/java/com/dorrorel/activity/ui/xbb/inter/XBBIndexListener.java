/*
 * Callbacks for an XBB index view being expanded, collapsed or reset.
 */
package com.dorrorel.activity.ui.xbb.inter;

public interface XBBIndexListener {
    void onXBBExpand();

    void onXBBCollapse();

    void onXBBReset();
}
