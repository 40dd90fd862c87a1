/*
 * Gson-mapped holder for a single resource path string.
 */
package com.dorrorel.comp.js.data

import com.google.gson.annotations.SerializedName

data class ResourcePath(
        @SerializedName("path")
        var path: String?
)
