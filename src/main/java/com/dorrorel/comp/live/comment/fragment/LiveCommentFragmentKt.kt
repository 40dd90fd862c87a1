/*
 * Builds a LiveCommentFragment whose arguments carry the video id and, when there are any, the
 * recommended items.
 */
package com.dorrorel.comp.live.comment.fragment

import android.os.Bundle

import com.dorrorel.data.entity.LiveRecommendInfo

fun newInstanceCommentFragment(id: Long, recommendList: List<LiveRecommendInfo>?): LiveCommentFragment {
    val bundle = Bundle()
    bundle.putLong("key_video_id", id)
    // Null and empty lists both leave the key out, so the fragment must cope with its absence;
    // putParcelableArrayList needs an ArrayList, hence the copy.
    if (!recommendList.isNullOrEmpty()) {
        val recommends = ArrayList<LiveRecommendInfo>(recommendList)
        bundle.putParcelableArrayList("key_video_recommend", recommends)
    }
    val replyFragment = LiveCommentFragment()
    replyFragment.arguments = bundle
    return replyFragment
}
