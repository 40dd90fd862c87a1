/*
 * Gson target for the search response; forumInfo stays null when the key is missing.
 */
package com.dorrorel.activity.ui.community.forum.search

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.SearchCommunityForumInfoEntity

class SearchForumResultData {
    @SerializedName("forumInfo")
    var forumInfo: SearchCommunityForumInfoEntity? = null
}
