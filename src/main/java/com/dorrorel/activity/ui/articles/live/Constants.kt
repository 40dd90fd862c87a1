/*
 * Holds the row type codes, header or detail, and the off and on notify status codes for live
 * notice items.
 */
package com.dorrorel.activity.ui.articles.live

class Constants {
    companion object {
        const val ITEM_TYPE_DETAIL: Int = 0x0
        const val ITEM_TYPE_GROUP: Int = 0x01
        const val STATUS_NOTIFY_OFF: Int = 0x0
        const val STATUS_NOTIFY_ON: Int = 0x01
    }
}
