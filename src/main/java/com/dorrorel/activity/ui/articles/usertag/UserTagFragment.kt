/*
 * Shows a grid of selectable interest tags and lets the user either submit the selection or skip
 * it, then closes its host screen. The presenter loads and reports tags and answers through the
 * UserTagInteractor callbacks. The adapter holds the tag items, whose isSelected flags are flipped
 * here on click and later read to build the comma-joined id string and to enable the next button.
 * Each exit path writes its own integer under SHOW_USER_TAG_FLAG before finishing, and back
 * presses are swallowed, so the screen closes only through those paths.
 */
package com.dorrorel.activity.ui.articles.usertag

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.usertag.entity.UserTagItemResp
import com.dorrorel.activity.ui.articles.usertag.entity.UserTagResp
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.ui.motorcycle.motoinfo.utils.setOnClick
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.bindView
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(UserTagPresenter::class)
class UserTagFragment : BaseFragment<UserTagPresenter>(), UserTagAdapter.UserTagClickListener, UserTagInteractor {

    private val mMsl by bindView<MultiStateLayout>(R.id.multi_state_layout)
    private val mRvTag by bindView<RecyclerView>(R.id.rv_tag)
    private val mTvNext by bindView<TextView>(R.id.tv_next)
    private val mTvJump by bindView<TextView>(R.id.tv_jump)
    private val mCl by bindView<CoordinatorLayout>(R.id.cl)

    /**
     * Starts with no data; items arrive through onTagListSuccess, and this adapter's item list is
     * the only record of which tags are selected.
     */
    private val adapter: UserTagAdapter = UserTagAdapter(null, this)

    private val separator = ","

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? SwipeBackActivity)?.setSwipeBackEnable(false)
        // Records that the screen was shown; skip, report success and report failure each
        // overwrite this value with their own number.
        SharePreferenceUtil.setValue(sGetApplicationContext(), SHOW_USER_TAG_FLAG, 4)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            setContentViewKt(R.layout.fragment_user_tag, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Fills the grid from stored tag data when UserTagUtils returns any; otherwise nothing is
        // requested here, and the list is fetched only by the retry on the failure view.
        UserTagUtils.getUserTagData()?.apply(this::onTagListSuccess)
    }

    private fun setupViews() {
        dp2px(12).run { SpacingDecoration(this, this, true) }.run(mRvTag::addItemDecoration)
        GridLayoutManager(context, 3).run(mRvTag::setLayoutManager)
        mRvTag.adapter = adapter

        mTvNext.setOnClick {
            // Sends the selected ids, e.g. "3,7"; the presenter keeps them, and the result comes
            // back through onTagReportSuccess or onTagReportFailure.
            presenter.reportTag(getSelectedTagIds())
        }
        mMsl.failureView.setOnClick {
            // Shows loading before retrying so the failure view is replaced until the presenter
            // answers.
            mMsl.state = MultiStateLayout.STATE_LOADING
            presenter.getTagList()
        }
        mTvJump.setOnClick {
            SharePreferenceUtil.setValue(sGetApplicationContext(), SHOW_USER_TAG_FLAG, 8)
            finishDelayed()
        }
    }

    /**
     * Joins the ids of selected items in adapter order, appending a separator after each, then
     * drops the last character: ids 3 and 7 give "3,7," and then "3,7". With nothing selected, or
     * no data, the result is empty.
     */
    private fun getSelectedTagIds(): String {
        val mIds = StringBuffer()
        adapter.data?.forEach {
            if (it.isSelected) {
                mIds.append(it.tagId)
                mIds.append(separator)
            }
        }
        if (mIds.isNotEmpty()) mIds.deleteCharAt(mIds.lastIndex)
        return mIds.toString()
    }

    override fun onTagClick(data: UserTagItemResp, position: Int) {
        data.isSelected = !data.isSelected
        adapter.notifyItemChanged(position)
        // Re-checks every item because deselecting one tag may still leave others selected.
        updateNextButton()
    }

    private fun updateNextButton() {
        var hasSelected = false
        adapter.data?.run { forEach { if (it.isSelected) hasSelected = true } }
        mTvNext.isEnabled = hasSelected
    }

    override fun onTagListSuccess(data: UserTagResp) {
        // A null or empty list shows the empty state and leaves the adapter's current data
        // unchanged.
        if (data.tagList.isNullOrEmpty()) {
            mMsl.state = MultiStateLayout.STATE_EMPTY
        } else {
            adapter.refreshData(data.tagList)
            mMsl.state = MultiStateLayout.STATE_CONTENT
        }
    }

    override fun onTagListFailure(msg: String) {
        UIUtils.showFailSnackBar(mCl, msg)
        mMsl.state = MultiStateLayout.STATE_FAILURE
    }

    override fun onTagReportSuccess() {
        SharePreferenceUtil.setValue(sGetApplicationContext(), SHOW_USER_TAG_FLAG, 9)
        finishDelayed()
    }

    override fun onTagReportFailure(msg: String) {
        SharePreferenceUtil.setValue(sGetApplicationContext(), SHOW_USER_TAG_FLAG, 10)
        finishDelayed()
    }

    /**
     * Posting with zero delay defers finish until the current click or callback has returned.
     */
    private fun finishDelayed() {
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                finish()
            }
        }, 0L)
    }

    /**
     * Returning true consumes the back press, so the screen closes only through skip or a report
     * result.
     */
    override fun onBackPressedSupport() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
