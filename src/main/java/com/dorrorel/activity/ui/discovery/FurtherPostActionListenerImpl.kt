/*
 * Answers the more panel's post actions (report, marks, essence and move) by reading state from
 * the fragment's presenter and sending requests through it, then closing the panel. Reporting
 * takes two steps: onReportClicked checks the author and the login and opens the report list, and
 * onReportCalled later sends the chosen description. Every cast assumes the fragment's presenter
 * is set and is a PostDetailPresenterNew.
 */
package com.dorrorel.activity.ui.discovery

import android.support.design.widget.CoordinatorLayout
import android.view.View

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.presenter.PostDetailPresenterNew
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.js.utils.JsParamsParser
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.data.MarksEntity
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherPostActionListener

class FurtherPostActionListenerImpl internal constructor(val actionView: FurtherActionView, private val fragment: PostDetailFragmentNew) : FurtherPostActionListener {

    override fun onReportCalled(desc: String?) {
        (fragment.presenter as PostDetailPresenterNew).report(desc ?: "")
        actionView.close()
    }

    override fun onReportClicked(view: View?) {
        // The post's own floor becomes the target first, so a report from the panel concerns the
        // post and not a reply chosen earlier in the page.
        fragment.presenter?.setFloorId((fragment.presenter as PostDetailPresenterNew).getPostFloorId())
        // Get uid of the author
        val authorId = (fragment.presenter as PostDetailPresenterNew).authorId

        val instance = LoginUtil.getInstance(actionView.context)

        if (authorId == instance.uidLong) {
            UIUtils.showFailSnackBar(fragment.view?.findViewById<CoordinatorLayout>(R.id.post_cl),
                    fragment.getString(R.string.text_cannot_report_yourself))
            actionView.close()
        } else {
            val context = actionView.context ?: return
            // When checkOrLogin returns false the method stops and the panel stays open; only a
            // true result switches the panel to the report list.
            if (!(fragment.presenter as PostDetailPresenterNew).checkOrLogin(context, 10008))
                return
            actionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }

    }

    override fun isReported(view: View?): Boolean = (fragment.presenter as PostDetailPresenterNew).isContentReported

    override fun getMarks(): MarksEntity {
        // With no presenter marks a fresh MarksEntity is used, and the moderator flag from the
        // last page load is set on whichever one is returned.
        val marks = fragment.presenter?.marksEntity ?: MarksEntity()
        marks.setModeartor(fragment.moderator)
        return marks
    }

    override fun isMarked(): Boolean = (fragment.presenter as PostDetailPresenterNew).isCommentGrade

    override fun onPostMove() {
        PostMoveFragment.open(fragment as ContextHelper, (fragment.presenter as PostDetailPresenterNew).getPostId(), (fragment.presenter as PostDetailPresenterNew).getForumId())
        actionView.close()
    }

    override fun onMarkClicked() {
        (fragment.presenter as PostDetailPresenterNew).requestGrade("requestGrade", null, "stableCallBack", JsParamsParser.empty())
        actionView.close()
    }

    override fun onMarkCalled(index: Int, marksEntity: MarksEntity?) {
        // The fragment hides this dialog again in requestMarksResult, getMarksSuccess or
        // getMarksFailure.
        fragment.showProgressDialog()
        (fragment.presenter as PostDetailPresenterNew).startMarks(index)
        actionView.close()
    }

    override fun isEssence(): Boolean = (fragment.presenter as PostDetailPresenterNew).isEssence()

    override fun onEssenceActionCalled() {
        fragment.toggleEssence()
        actionView.close()
    }
}
