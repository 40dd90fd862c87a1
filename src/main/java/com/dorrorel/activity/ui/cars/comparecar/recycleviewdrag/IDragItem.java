/*
 * Lets the drag callback report a move, request a refresh after release, and ask whether the last
 * item is locked.
 */
package com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag;

public interface IDragItem {
    void onItemDragged(int fromPos, int toPos);

    void onRefreshData();

    boolean isContainAdd();

}
