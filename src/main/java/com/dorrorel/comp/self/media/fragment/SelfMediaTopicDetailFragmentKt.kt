/*
 * Opens the topic detail screen by hosting SelfMediaTopicDetailFragment in
 * SelfMediaContainerActivity, passing the given id in the arguments under the key "id".
 */
package com.dorrorel.comp.self.media.fragment

import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.self.media.SelfMediaContainerActivity
import com.dorrorel.core.AbsContainerActivity

fun openSelfMediaTopicDetail(helper: ContextHelper, id: Long) {
    val args = Bundle()
    args.putLong("id", id)
    AbsContainerActivity.open(helper, SelfMediaTopicDetailFragment::class.java.name, SelfMediaContainerActivity::class.java, args, 1)
}
