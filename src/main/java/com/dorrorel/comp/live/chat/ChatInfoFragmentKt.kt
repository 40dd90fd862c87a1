/*
 * Creates a ChatInfoFragment whose arguments carry the live data under CHATINFO_LIVE_DATA, which
 * the fragment reads back in onViewCreated.
 */
package com.dorrorel.comp.live.chat

import android.os.Bundle

import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.LiveDetailInfo

const val CHATINFO_LIVE_DATA = "live_data"

fun openChatInfo(helper: ContextHelper, liveData: LiveDetailInfo?): ChatInfoFragment {
    val args = Bundle()
    args.putParcelable(CHATINFO_LIVE_DATA, liveData)
    val fragment = ChatInfoFragment()
    fragment.arguments = args
    return fragment
}
