/*
 * Shows a list of recommended users and lets the user follow them one at a time, follow all of
 * them at once, or open contacts. Loads and follows go through the presenter, which reports back
 * through the interactor callbacks in this class. Those callbacks switch the multi-state layout,
 * edit the adapter, and store hasMoreUsers. That flag later decides whether the notice panel
 * reloads the list or closes the page. onShowProgress must run before a follow-all request,
 * because only the follow-all callbacks close that dialog.
 */
package com.dorrorel.activity.ui.user

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.Event.RecommendUserEvent
import com.dorrorel.activity.ui.user.adapter.RecommendUserAdapter
import com.dorrorel.activity.ui.user.inter.AddFriendListener
import com.dorrorel.activity.ui.user.interactor.RecommendUserInteractor
import com.dorrorel.activity.ui.user.presenter.RecommendUserPresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.data.entity.AddFriendUserEntity
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PushUserEntities
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import kotlinx.android.synthetic.main.fragment_recommend_user.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 推荐用户
 */
@RequiresPresenter(value = RecommendUserPresenter::class)
class RecommendUserFragment : BaseFragment<RecommendUserPresenter>(), AddFriendListener, RecommendUserInteractor {
    /**
     * Created in onCreate, so it already exists when onViewCreated attaches it to the
     * RecyclerView.
     */
    private lateinit var mAdapter: RecommendUserAdapter
    /**
     * Copied from each successful load and false until the first one, so reloadOrFinish before any
     * load closes the page.
     */
    private var hasMoreUsers: Boolean = false
    /**
     * Refers to the dialog from the latest onShowProgress call; each call replaces it.
     */
    private var progressDialog : ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this)
        }
        injectorPresenter()
        mAdapter = RecommendUserAdapter()
        // The adapter reports row actions back through this fragment's AddFriendListener methods.
        mAdapter.mListener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_recommend_user, inflater,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu is never called and the close item does not appear.
        setHasOptionsMenu(true)
        setTitle(R.string.text_recommend_attention)
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        // A local copy of the fragment's context; the layout manager is set only while the
        // fragment has one.
        val context = context
        if (context != null) {
            mRv.layoutManager = LinearLayoutManager(context)
        }
        mRv.adapter = mAdapter
        //一键关注
        mRlAll.setOnClickListener {
            // The dialog cannot be cancelled, so it stays until onFollowAllSuccess or
            // onFollowAllFailure dismisses it.
            onShowProgress()
            // Sends in one request only the users the adapter still holds as not followed.
            presenter.followAll(mAdapter.getAllUnFollowUser())
        }
        //失败后点击重新获取推荐用户信息
        layout_failure.setOnClickListener { presenter.getPushUser(this@RecommendUserFragment, LoginUtil.getInstance().uid.toIntOrNull()) }
        mTvNoticeRefresh.setOnClickListener { reloadOrFinish() }
        mTvOperate.setOnClickListener { reloadOrFinish() }
        rl_contacts.setOnClickListener {
            click(it)
            MyContactsFragmentOpen(this)
        }
        // Starts the first load; the result arrives in getPushUserStart and then
        // getPushUserSuccess or getPushUserFailure.
        presenter.getPushUser(this, LoginUtil.getInstance().uid.toIntOrNull())
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    //跳转个人首页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJumoHomePageEvent(jumpHomePageEvent: RecommendUserEvent.JumpHomePageEvent) {
        HomePageFragment.open(this, jumpHomePageEvent.uid, jumpHomePageEvent.name)
    }

    //关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollow(attention: RecommendUserEvent.Attention) {
        // The presenter answers with onFollowSuccess or onFollowFailure for the same uid.
        presenter.follow(attention.uid)
    }

    //Event刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUsersEvent(refreshEvent: RecommendUserEvent.RefreshUsersEvent) {
        presenter.getPushUser(this@RecommendUserFragment, LoginUtil.getInstance().uid.toIntOrNull())
    }

    //Event移除用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveUserEvent(removeUserEvent: RecommendUserEvent.RemoveUserEvent) {
        mAdapter.removeUser(removeUserEvent.uid)
    }

    fun onShowProgress() {
        progressDialog = ProgressDialog(context)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    fun onDismissProgress() {
        // Does nothing when no dialog was created or it is already closed.
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
    }

    //---------------------------------推荐用户网络请求结果回调-------------------------------------
    override fun getPushUserStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING)
    }

    override fun getPushUserFailure(msg: String) {
        mMsv.setState(MultiStateLayout.STATE_FAILURE)
        // Shows the presenter's message in a snackbar anchored to mCl, alongside the failure view
        // that retries on tap.
        UIUtils.showFailSnackBar(mCl, msg)
    }

    override fun getPushUserSuccess(pushUserEntities: PushUserEntities?) {
        // A null result changes nothing here, so the layout keeps the state getPushUserStart set.
        pushUserEntities?.apply {
            hasMoreUsers = isHasMoreUsers
            mAdapter.refreshData(pushUserList)
            mMsv.setState(MultiStateLayout.STATE_CONTENT)
            // With no further recommendations, the list is hidden and the refresh link is removed.
            // mTvOperate then reaches finish through reloadOrFinish.
            if (!hasMoreUsers) {//无更多推荐用户时
                mRlContent.visibility = View.GONE
                mRlNotice.visibility = View.VISIBLE
                mTvOperate.text = getString(R.string.text_attention_recommend_no_more)
                mTvNoticeRefresh.visibility = View.GONE
            } else {//有
                mRlContent.visibility = View.VISIBLE
                mRlNotice.visibility = View.GONE
            }
        }
    }

    //---------------------------------推荐用户网络请求结果回调-------------------------------------

    //---------------------------------关注单个用户result回调--------------------------------------
    override fun onFollowSuccess(uid: Int, followResponse: FollowResponse?) {
        // When the last row is removed this way, the page shows the same finished panel as after
        // following everyone.
        mAdapter.removeUser(uid)
        if (mAdapter.userIsEmpty()) {
            onFollowAllSuccess()
        }
    }

    override fun onFollowFailure(uid: Int, errorMsg: String) {
        // The row stays and its follow value is updated through the adapter. The snackbar shows a
        // generic network message instead of errorMsg.
        mAdapter.updateFollow(uid, 0)
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error))
    }

    //---------------------------------关注单个用户result回调--------------------------------------
    //---------------------------------关注全部用户result回调--------------------------------------
    override fun onFollowAllFailure() {
        onDismissProgress()
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error))
    }

    override fun onFollowAllSuccess() {
        onDismissProgress()
        mRlContent.visibility = View.GONE
        mRlNotice.visibility = View.VISIBLE
        // With hasMoreUsers true, the notice shows the has-more text and a visible refresh link,
        // and either tap reloads. With it false, the no-more text shows, the link is hidden, and a
        // tap finishes the page.
        mTvOperate.text = if (hasMoreUsers) getString(R.string.text_attention_recommend_has_more) else
            getString(R.string.text_attention_recommend_no_more)
        mTvNoticeRefresh.visibility = if (hasMoreUsers) View.VISIBLE else View.GONE
    }
    //---------------------------------关注全部用户result回调--------------------------------------

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_recommend_user, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // The toolbar back arrow and the menu close item both close the page.
        return when {
            id == android.R.id.home -> {
                this@RecommendUserFragment.finish()
                true
            }
            id == R.id.menu_recommend_close -> {
                this@RecommendUserFragment.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Empty body: this listener callback has no effect in this fragment, and neither does
     * onFollowClick below.
     */
    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: Any?) {
    }

    override fun onFollowClick(entity: AddFriendUserEntity?, progress: RelativeLayout?, follow: LinearLayout?) {
    }

    override fun onContactsClick() {
        MyContactsFragmentOpen(this@RecommendUserFragment)
    }

    //还有更多推荐用户时重新加载，否则关闭页面
    private fun reloadOrFinish() {
        if (hasMoreUsers) {
            // Restores the list area before requesting, so the loading state and the new rows are
            // visible.
            mRlNotice.visibility = View.GONE
            mRlContent.visibility = View.VISIBLE
            presenter.getPushUser(this, LoginUtil.getInstance().uid.toIntOrNull())
        } else {
            finish(2)
        }
    }
}
