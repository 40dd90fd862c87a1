// Stand-in for the vertical slide library's page listener: the layout turned from one page to the other.
package com.foolchen.lib.view;

public interface IVerticalPageListener {
    void onPageUp(int currentPage, int futurePage);

    void onPageDown(int currentPage, int futurePage);
}
