/*
 * Single callback an implementer receives through onDrawerOpened.
 */
package com.dorrorel.core.internal;

public interface DrawerHelper {

    void onDrawerOpened();
}
