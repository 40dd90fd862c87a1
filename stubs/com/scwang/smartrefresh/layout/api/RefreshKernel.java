// Stand-in for SmartRefreshLayout 1.x RefreshKernel: lets a header drive its layout (used for the second floor).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();

    /** Opens the second floor (the header covers the layout) or, with false, falls back to a refresh. */
    void startTwoLevel(boolean open);

    /** Closes the second floor. */
    void finishTwoLevel();
}
