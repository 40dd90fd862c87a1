/*
 * Gson wrapper for a field list; null when the key is missing.
 */
package com.dorrorel.comp.self.media.enroll.data

import com.google.gson.annotations.SerializedName

class FieldListData  {
    @SerializedName("fieldList")
    var fieldList : List<FieldListInfo>? = null
}
