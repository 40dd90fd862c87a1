/*
 * Lets a view holder react when a drag picks it up and releases it.
 */
package com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag;

public interface ViewHolderStatusListener {
    void onItemSelected();

    void onItemUnSelected();
}
