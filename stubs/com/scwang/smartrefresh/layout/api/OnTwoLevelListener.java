// Stand-in for SmartRefreshLayout 1.x OnTwoLevelListener: told when a pull is released into the second floor.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface OnTwoLevelListener {

    /** @return true to open the second floor, false to refresh instead */
    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);
}
