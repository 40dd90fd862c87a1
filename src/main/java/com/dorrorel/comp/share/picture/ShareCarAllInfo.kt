/*
 * Gson wrapper whose shareInfo key holds the CarAllInfo, which is null when absent.
 */
package com.dorrorel.comp.share.picture

import com.google.gson.annotations.SerializedName

class ShareCarAllInfo {
    @SerializedName("shareInfo")
    var shareInfo: CarAllInfo? = null
}
