/*
 * Watches the participate text and opens topic search when a single "#" is typed, recording where
 * the topic should be inserted. The current field keeps the whole text after each change, so the
 * next change can compare against it.
 */
package com.dorrorel.comp.articles.detail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.dorrorel.comp.navigator.groups.toTopicSearch
import com.dorrorel.comp.views.reply.ParticipateView

internal class XbbTextWatcher(
        private val participateView: ParticipateView,
        private val activity: ArticleDetailNewActivity
) : TextWatcher {

    var current = ""

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A typed "#" opens the topic search
        if (count == 1 && TextUtils.equals(s?.subSequence(start, start + 1), "#")) {
            if (!TextUtils.equals(current, "#")) {
                (activity.presenter as ArticleDetailNewPresenter).xBBSelection = start + count
                participateView.close()
                toTopicSearch(participateView.context, IArticleDetailInteractor.XBB_REQUEST_CODE, "insert")

            } else if (start != 0) {
                (activity.presenter as ArticleDetailNewPresenter).xBBSelection = start + count
                toTopicSearch(participateView.context, IArticleDetailInteractor.XBB_REQUEST_CODE, "insert")
            }
        }

        current = s?.toString() ?: ""
    }
}
