/*
 * Declares callbacks for a move between two positions and for a data refresh.
 */
package com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag;

public interface DragItemListener {
    void onDragged(int start, int end);

    void onRefreshData();
}
