/*
 * Loads the data for editing a post's first floor or one of its replies, checks it against a
 * locally stored draft, and opens the matching editor. onCreate reads the arguments, gives the
 * presenter a database session and asks it for edit info. The presenter answers through the
 * interactor callbacks. onEditSuccess keeps the draft and starts the draft check. That check ends
 * in either a replace-or-keep dialog or a direct jump to the editor. Errors show a snackbar and
 * close the page. PostEditJumpOpen writes the argument keys that onCreate reads.
 */
package com.dorrorel.activity.ui.discovery

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.discovery.interactor.PostEditJumpInteractor
import com.dorrorel.activity.ui.discovery.presenter.PostEditJumpPresenter
import com.dorrorel.activity.ui.xbb.XbbLightArticleFragment
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.data.Draft
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.utils.showSnackBar
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(PostEditJumpPresenter::class)
class PostEditJumpFragment : BaseFragment<PostEditJumpPresenter>(), PostEditJumpInteractor {
    private var postId: Long = 0
    private var floorId: Int = 0
    private var dialog: Dialog? = null
    private var mDraft: Draft? = null
    private val container by bindView<LinearLayout>(R.id.container)
    /**
     * Chooses which presenter call loads the edit info, and is passed on to
     * PublishFragment.editAgain.
     */
    private var isFirstFloor = true
    private var page = 1
    private var postTitle = ""
    private var postCoverUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postId = arguments?.getLong("post_id", 0) ?: 0
        floorId = arguments?.getInt("floor_id", 0) ?: 0
        isFirstFloor = arguments?.getBoolean("is_first_floor", true) ?: true
        page = arguments?.getInt("page", 1) ?: 1
        postTitle = arguments?.getString("post_title") ?: ""
        postCoverUrl = arguments?.getString("post_cover_url") ?: ""
        // The session must be set before the presenter calls below. It uses the writable database
        // from the application context.
        presenter.setDaoSession(DaoMaster(AppSQLiteOpenHelper.getHelper(sGetApplicationContext()).writableDatabase).newSession())
        // Replies also pass the page title and cover URL; the first floor passes only post, floor
        // and page.
        if (!isFirstFloor)
            presenter.replyEditInfo(postId, floorId, page, postTitle, postCoverUrl)
        else
            presenter.editInfo(postId, floorId, page)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return setContentViewKt(R.layout.activity_post_edit_jump, inflater, container)
    }

    /**
     * The loaded draft stays in mDraft, so it is what gets edited unless a stored draft replaces
     * it.
     */
    override fun onEditSuccess(data: Draft) {
        mDraft = data
        presenter.checkPostExist(data.id, data.floorId.toInt())
    }

    /**
     * The page closes after 1500 ms so the message can be read first.
     */
    override fun onEditFailure(msg: String) {
        showSnackBar(container, msg)
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                finish()
            }
        }, 1500)
    }

    /**
     * A restriction is handled the same way as a failure.
     */
    override fun onEditRestricted(msg: String) {
        showSnackBar(container, msg)
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                finish()
            }
        }, 1500)
    }

    override fun onCheckDraftSuccess(drafts: List<Draft>) {
        // An earlier dialog is dismissed first so only one is showing.
        if (null != dialog && dialog!!.isShowing)
            dialog!!.dismiss()
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage("此内容已有草稿，是否重新编辑并替换原草稿")
                .setPositiveButton(R.string.text_yes, DialogInterface.OnClickListener { dialogInterface, i ->
                    deleteDraft(drafts[0])
                    dialogInterface.dismiss()
                    openDraftEditor()
                    finish()
                })
                .setNegativeButton("否", DialogInterface.OnClickListener { dialogInterface, i ->
                    mDraft = drafts[0]
                    openDraftEditor()
                    dialogInterface.dismiss()
                })
        dialog = builder.create()
        // closing the dialog in any way also closes this page
        dialog?.setOnDismissListener(DialogInterface.OnDismissListener { finish() })
        dialog?.show()
    }

    /**
     * With no stored draft, the freshly loaded data is edited directly.
     */
    override fun onCheckDraftFailure() {
        openDraftEditor()
    }

    private fun openDraftEditor() {
        // If mDraft is null, no editor opens, but the page still closes.
        if (mDraft != null)
            // post type 5: light article, 6: short video
            when (mDraft!!.postType) {
                5 -> XbbLightArticleFragment.editPost(this, mDraft!!)
                6 -> XbbShortVideoFragment.editPost(this, mDraft!!)
                else -> PublishFragment.editAgain(this, mDraft!!, isFirstFloor)
            }
        finish()
    }

    private fun deleteDraft(draft: Draft?) {
        if (draft != null)
            presenter.deleteDraft(draft)
    }

    override fun onDestroyView() {
        // The listener is removed before dismissing so tearing down the view does not trigger
        // finish().
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }
}

/**
 * Missing values get the same defaults as onCreate: id 0, floor 0, first floor true, page 1, and
 * an empty cover URL.
 */
fun PostEditJumpOpen(helper: ContextHelper, postId: Long?, floorId: Int?, page: Int?, isFirstFloor:Boolean?,postTitle: String, postCoverImageUrl:String?) {
    val map = Bundle()
    map.putLong("post_id", postId ?: 0)
    map.putInt("floor_id", floorId ?: 0)
    map.putBoolean("is_first_floor", isFirstFloor ?: true)
    map.putInt("page", page ?: 1)
    map.putString("post_title", postTitle)
    map.putString("post_cover_url", postCoverImageUrl ?: "")
    PostEditJumpActivity.open(helper, map)
}
