// Stand-in for SmartRefreshLayout 1.x RefreshFooter: the view below the content that shows the load-more state.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** @return whether the footer shows the no-more-data state itself */
    boolean setNoMoreData(boolean noMoreData);
}
