// Stand-in for the vertical slide library's controller: the two-page layout that a page's scrolling view asks to turn the page.
package com.foolchen.lib;

public interface IVerticalSlideController {
    int getPage();

    void pageUp();

    void pageDown();
}
