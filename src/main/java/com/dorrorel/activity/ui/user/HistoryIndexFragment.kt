/*
 * Hosts the browsing-history screen, where four tab buttons each show a child fragment in the
 * container R.id.fl. Each child is created on its first visit and after that is only shown or
 * hidden, found by its tab label. Edit mode, select-all and deletion are coordinated with other
 * components through EventBus: this fragment posts EditStatusEvent, ChangeTabStatusEvent and
 * DeleteClickEvent, and on the main thread it receives BtnStatusEvent, ChangeTabStatusEvent,
 * HaveDataEvent and ResetEvent. It registers in onViewCreated and unregisters in onDestroyView, so
 * events reach it only while its view exists. historyOpen passes a flag that makes the car tab the
 * first one shown.
 */
package com.dorrorel.activity.ui.user

import android.os.Bundle
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.basic.ext.showSnackBar
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.ActivityUtils
import com.dorrorel.core.utils.trackAppClick
import com.dorrorel.lib.widgets.utils.SnackBarProxy

import kotlinx.android.synthetic.main.fragment_history_index.*

import nucleus5.presenter.Presenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

val TYPE_HISTORY_POST = 1

val TYPE_HISTORY_ARTICLE = 2

val TYPE_HISTORY_VIDEO = 3

val TYPE_HISTORY_XBB = 4

val TYPE_SELF_MEDIA = 8

val TYPE_SELF_MEDIA_VIDEO = 19

/**
 * 浏览记录首页
 */
class HistoryIndexFragment : AbsFragment<Presenter<Any>>(), SnackBarProxy {
    companion object {

        /**
         * Argument key for a boolean that findRecyclerView reads; historyOpen is what sets it.
         */
        val KEY_FIND_CAR = "find_car"
    }

    /**
     * Flipped by the edit menu item, and overwritten by every ChangeTabStatusEvent, including the
     * ones this fragment posts itself.
     */
    private var nowEditable: Boolean = false//true 已经进入编辑模式  false：还未进入编辑模式
    private var checkAll: Boolean = false//true 当前已经是全选状态   false：当前不是全选状态
    /**
     * Set only by HaveDataEvent and by the delete confirmation; toggleEditMode reads it to decide
     * whether the select bar can appear.
     */
    private var hasData: Boolean = false//是否有数据
    private var deleteDialog: AlertDialog? = null
    private var findCar: Boolean = false//找车导航跳入
    /**
     * The labels also serve as child fragment tags and as the value saved in currentTab, so
     * renaming one changes which saved fragment a tag lookup finds.
     */
    private val contentLabel = "内容"
    private val forumLabel = "论坛"
    private val carLabel = "车"
    private val motoLabel = "摩托车"
    /**
     * Tag of the visible child; it stays empty until the first switch, so that first lookup of an
     * old fragment finds none here.
     */
    private var currentTab: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_history_index, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        setHasOptionsMenu(true)
        setTitle(R.string.text_history_title)
        allowBack(true, ThemeUtil.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        // Restored before the first tab selection, so that switchFragment hides the child that was
        // visible before recreation.
        savedInstanceState?.getString("current_tab")?.let { currentTab = it }
        findRecyclerView()
        tab_content.setOnClickListener { selectTab(contentLabel) }
        tab_forum.setOnClickListener { selectTab(forumLabel) }
        tab_car.setOnClickListener { selectTab(carLabel) }
        tab_motor_cycle.setOnClickListener { selectTab(motoLabel) }
        // Example: checkAll false becomes true, subscribers get EditStatusEvent(nowEditable,
        // true), the delete button is enabled and the label becomes the cancel-selection text.
        tv_check_all.setOnClickListener {
            checkAll = !checkAll
            EditStatusEvent.post(nowEditable, checkAll)
            updateDeleteButton(checkAll)
            updateCheckAllText()
        }
        tv_delete.setOnClickListener { showDeleteConfirm() }
        // Delete starts disabled until select-all or a BtnStatusEvent enables it.
        updateDeleteButton(false)
    }

    private fun findRecyclerView() {
        // Without arguments, findCar stays false and the content tab is shown first.
        if (arguments != null) {
            findCar = arguments!!.getBoolean(KEY_FIND_CAR, false)
        }
        if (findCar) {
            selectTab(carLabel)
        } else {
            selectTab(contentLabel)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_tab", currentTab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Cancels a confirmation dialog that is still showing, so it is not left open after the
        // view is destroyed.
        if (deleteDialog != null && deleteDialog!!.isShowing()) {
            deleteDialog?.cancel()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_mine_car_list_edit, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.action_edit)
        // The title follows nowEditable; the invalidateOptionsMenu calls in toggleEditMode and
        // updateSelectBar make this run again after it changes.
        item?.let { item.title = if (!nowEditable) "编辑" else "取消" }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val itemId = item?.itemId
        return when {
            itemId == android.R.id.home -> {
                activity?.finish()
                true
            }
            item?.itemId == R.id.action_edit -> {
                trackAppClick("history_edit")
                // Leaving edit mode disables delete, then toggleEditMode updates the select bar or
                // just the menu title.
                nowEditable = !nowEditable
                if (!nowEditable) {
                    updateDeleteButton(false)
                }
                toggleEditMode()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Success and failure are shown the same way; a null message shows nothing.
     */
    override fun onSuccessSnack(message: String?) {
        message?.let {
            mCl.showSnackBar(it)
        }
    }

    override fun onFailureSnack(message: String?) {
        message?.let {
            mCl.showSnackBar(it)
        }
    }

    private fun selectTab(tab: String) {
        // Any tab switch first leaves edit mode; this fragment also receives the event, which
        // clears nowEditable, hides the select bar and disables delete.
        ChangeTabStatusEvent.post(false, false)
        tab_content.isSelected = (tab == contentLabel)
        tab_forum.isSelected = (tab == forumLabel)
        tab_car.isSelected = (tab == carLabel)
        tab_motor_cycle.isSelected = (tab == motoLabel)

        // Click tracking is done only for the four known labels.
        when (tab) {
            contentLabel -> trackAppClick("history_detail", tab_content)
            forumLabel -> trackAppClick("history_bbs", tab_forum)
            carLabel -> trackAppClick("history_car", tab_car)
            motoLabel -> trackAppClick("history_moto", tab_motor_cycle)
        }

        switchFragment(tab)
    }

    /**
     * On a first visit the child is created and added under its label tag; on later visits the
     * existing one is shown. In both cases the previously visible child is passed to be hidden.
     */
    private fun switchFragment(tab: String) {
        val newFragmentTag = tab
        val oldFragment = childFragmentManager.findFragmentByTag(currentTab)
        val newFragment = childFragmentManager.findFragmentByTag(newFragmentTag)
        if (newFragment == null) {
            ActivityUtils.addFragmentAndHideOldToActivity(childFragmentManager, createTabFragment(newFragmentTag), R.id.fl, newFragmentTag, oldFragment)
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(childFragmentManager, newFragment, oldFragment)
        }
        currentTab = newFragmentTag

    }

    /**
     * An unknown or null tag falls back to the content tab fragment.
     */
    private fun createTabFragment(tag: String?): Fragment = when (tag) {
        contentLabel -> historyContentIndexNewInstance()
        forumLabel -> historyForumNewInstance()
        carLabel -> historyCarIndexNewInstance()
        motoLabel -> HistoryMotoFragmentInstance()
        else -> historyContentIndexNewInstance()
    }


    /**
     * With no data, only the menu title is refreshed, so the title changes while the select bar
     * stays hidden.
     */
    private fun toggleEditMode() {
        if (hasData) {
            updateSelectBar()
            checkAll = false
            updateCheckAllText()
        } else {
            activity?.invalidateOptionsMenu()
        }
    }

    private fun updateSelectBar() {
        activity?.invalidateOptionsMenu()
        // The select bar is visible only when both hasData and nowEditable are true.
        linear_select.setVisibility(if (hasData && nowEditable) View.VISIBLE else View.GONE)
        // Posts the new edit state with select-all always cleared.
        EditStatusEvent.post(nowEditable, false)
    }

    private fun showDeleteConfirm() {
        deleteDialog = AlertDialog.Builder(context!!).setMessage(resources.getString(R.string.text_history_dialog_hint))
                .setPositiveButton(resources.getString(R.string.text_affirm)) { dialog, which ->
                    hasData = !checkAll
                    DeleteClickEvent.post()
                    ChangeTabStatusEvent.post(false, false)
                }
                .setNegativeButton(resources.getString(R.string.text_alertdialog_cancel), DismissListener).show()

    }

    /**
     * A stateless object, so every dialog can share it; the negative button only dismisses.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * 全选出发，刷新布局
     */
    private fun updateCheckAllText() {
        // The label switches between the cancel-selection text and the select-all text.
        if (checkAll) {
            EditStatusEvent.post(nowEditable, checkAll)
            tv_check_all.setText(R.string.text_history_cannel_check)
        } else
            tv_check_all.setText(R.string.text_use_select_all)
    }

    /**
     * Clickability and colours change together, so a disabled button both looks inactive and
     * ignores taps.
     */
    private fun updateDeleteButton(enable: Boolean) {
        if (enable) {
            tv_delete.isClickable = true
            tv_delete.setTextColor(BaseFragment.getColor(context, R.color.white))
            tv_delete.setBackgroundColor(BaseFragment.getColor(context, R.color.color_blue_normal))
        } else {
            tv_delete.isClickable = false
            tv_delete.setTextColor(BaseFragment.getColor(context, R.color.color_text_secondary))
            tv_delete.setBackgroundColor(BaseFragment.getColor(context, R.color.color_background_dark_pressed))
        }
    }

    /* events */

    class EditStatusEvent {
        /**
         * This fragment posts this event but has no subscriber for it.
         */
        var isEdit: Boolean = false
        var checkAll: Boolean = false

        companion object {
            fun post(isEdit: Boolean, checkAll: Boolean) {
                val event = EditStatusEvent()
                event.isEdit = isEdit
                event.checkAll = checkAll
                EventBus.getDefault().post(event)
            }
        }

    }

    /**
     * Posted on tab switches and after deletion, and received by this fragment as well.
     */
    class ChangeTabStatusEvent {
        var isEdit: Boolean = false
        var checkAll: Boolean = false

        companion object {
            fun post(isEdit: Boolean, checkAll: Boolean) {
                val event = ChangeTabStatusEvent()
                event.isEdit = isEdit
                event.checkAll = checkAll
                EventBus.getDefault().post(event)
            }
        }
    }


    /**
     * Only received here; it is not posted in this class.
     */
    class HaveDataEvent {
        var haveData: Boolean = false

        companion object {
            fun post(haveData: Boolean) {
                val event = HaveDataEvent()
                event.haveData = haveData
                EventBus.getDefault().post(event)
            }
        }
    }


    class DeleteClickEvent {//编辑状态下，删除按钮点击事件
        companion object {
            fun post() {
                val event = DeleteClickEvent()
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * The handler here only disables the delete button.
     */
    class ResetEvent {//编辑状态下，选中item，恢复
        companion object {
            fun post() {
                val event = ResetEvent()
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * Carries whether delete is allowed and whether every item is selected.
     */
    class BtnStatusEvent {//编辑状态下，选中item，改变按钮状态
        var delete: Boolean = false //是否可以删除
        var checkAll: Boolean = false //是否全选当前
        companion object {

            fun post(delete: Boolean, checkAll: Boolean) {
                val event = BtnStatusEvent()
                event.delete = delete
                event.checkAll = checkAll
                EventBus.getDefault().post(event)
            }
        }

    }

    /**
     * EventBus routes by parameter type, so a handler named the same as its event class is just a
     * method name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BtnStatusEvent(event: BtnStatusEvent) {
        checkAll = event.checkAll
        updateDeleteButton(event.delete)
        updateCheckAllText()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ChangeTabStatusEvent(event: ChangeTabStatusEvent) {
        // Always followed by disabling delete, even when the event sets edit mode on.
        nowEditable = event.isEdit
        checkAll = event.checkAll
        updateSelectBar()
        updateDeleteButton(false)
        updateCheckAllText()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun HaveDataEvent(event: HaveDataEvent) {
        // Only records the flag; the select bar picks it up on the next edit toggle or
        // ChangeTabStatusEvent.
        hasData = event.haveData
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetEvent(event: ResetEvent) {
        updateDeleteButton(false)
    }

}

/**
 * Puts isFindCar into the arguments under KEY_FIND_CAR and asks HistoryIndexActivity to open this
 * fragment by its class name.
 */
fun historyOpen(helper: ContextHelper, isFindCar: Boolean) {
    val data = Bundle()
    data.putBoolean(HistoryIndexFragment.KEY_FIND_CAR, isFindCar)
    HistoryIndexActivity.open(helper, HistoryIndexFragment::class.java.name, data, 1)
}
