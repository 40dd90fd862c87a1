/*
 * Watches the reply input for a newly typed '#' and opens topic search for it, recording the
 * insertion point first. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.dorrorel.comp.navigator.groups.toTopicSearch
import com.dorrorel.comp.views.reply.ParticipateView

class TopicTextWatcher(
    private val participateView: ParticipateView,
    private val fragment: VideoDetailFragment
) : TextWatcher {
    /**
     * Text as of the previous change, used to tell whether the whole input was just '#' before
     * this change.
     */
    var current = ""

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only a single inserted character equal to '#' counts; a paste of several characters
        // containing '#' does not.
        if (count == 1 && TextUtils.equals(s?.subSequence(start, start + 1), "#")) {
            // 新增“#”，跳到选择页面
            if (!TextUtils.equals(current, "#")) {
                (fragment.presenter as VideoDetailPresenter).setXBBSelection(start + count)
                participateView.close()
                toTopicSearch(participateView.context, fragment.topicRequestCode, "insert")
            } else {
                if (start != 0) {
                    // #不在首字符
                    (fragment.presenter as VideoDetailPresenter).setXBBSelection(start + count)
                    toTopicSearch(participateView.context, fragment.topicRequestCode, "insert")
                }

            }
        }
        // Updated on every change, including changes that open no search.
        current = s?.toString() ?: ""
    }
}
