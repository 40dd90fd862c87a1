/*
 * Callbacks for a swipe at one position and for a move from one position to another.
 */
package com.dorrorel.activity.ui.xbb.inter;

public interface OnItemCallBackListener {
    void onSwipe(int position);

    void onMove(int fromPosition, int toPosition);
}
