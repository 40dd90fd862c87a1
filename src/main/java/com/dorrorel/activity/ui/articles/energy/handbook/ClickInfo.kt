/*
 * Holds the currently expanded handbook entry and the row view that shows it.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import android.view.View

class ClickInfo {
    var handBookInfo: HandBookInfo = HandBookInfo()
    var clickView: View? = null
}
