/*
 * Gson model of one list entry; FieldListHolder shows its name.
 */
package com.dorrorel.comp.self.media.enroll.data

import com.google.gson.annotations.SerializedName

class FieldListInfo {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("name")
    var name: String? = ""
}
