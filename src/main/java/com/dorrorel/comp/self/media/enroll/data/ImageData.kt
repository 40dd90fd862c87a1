/*
 * Gson model holding one url, empty when not sent.
 */
package com.dorrorel.comp.self.media.enroll.data

import com.google.gson.annotations.SerializedName

class ImageData {
    @SerializedName("url")
    var url: String = ""
}
