/*
 * Holds one page of topic items plus a flag for whether another page follows; it is parcelable.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfMediaTopic(
        /**
         * 是否有下一页，1=有
         */
        @SerializedName("hasMore")
        var hasMore: Int = 0,
        /**
         * 列表数据
         */
        @SerializedName("list")
        var list: List<SelfMediaTopicItem>
) : Parcelable {

        /**
         * Only hasMore == 1 keeps paging, so the default 0, or any other value, means last page.
         */
        fun isFinal(): Boolean {
                return hasMore != 1
        }
}
