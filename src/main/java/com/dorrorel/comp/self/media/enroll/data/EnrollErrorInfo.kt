/*
 * Gson model of the string values returned for an enrollment submission, reached through
 * EnrollResultData.errArr. Each property takes the JSON value under the key of the same name. A
 * key missing from the response leaves that property as an empty string, so reading a field tells
 * nothing about whether the server sent it.
 */
package com.dorrorel.comp.self.media.enroll.data

import com.google.gson.annotations.SerializedName

class EnrollErrorInfo {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("introduction")
    var introduction: String = ""

    @SerializedName("icon")
    var icon: String = ""

    @SerializedName("operateName")
    var operateName: String = ""

    @SerializedName("paperNum")
    var paperNum: String = ""

    @SerializedName("paperFront")
    var paperFront: String = ""

    @SerializedName("paperCon")
    var paperCon: String = ""

    @SerializedName("operateTel")
    var operateTel: String = ""

    @SerializedName("checkNum")
    var checkNum: String = ""

    @SerializedName("operateEmail")
    var operateEmail: String = ""

    @SerializedName("mechanismName")
    var mechanismName: String = ""

    @SerializedName("mechanismCode")
    var mechanismCode: String = ""

    @SerializedName("mechanismImg")
    var mechanismImg: String = ""
}
