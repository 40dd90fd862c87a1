/*
 * Exposes a page's scrollable view and whether its list is at the top.
 */
package com.dorrorel.activity.ui.bbs.forum

import android.view.View

interface HeaderScrollViewContainerInterface {
    val container: View
    val isRvTop: Boolean
}
