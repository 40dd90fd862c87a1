/*
 * Shows the saved motorcycle comparison list and lets the user tick models to compare, add new
 * ones, and delete entries in an edit mode. The presenter loads the data and reports back through
 * the load, delete and error callbacks; the adapter is created on the first successful load and
 * updated after that. Adapter state (edit mode, checked items, items marked for deletion) drives
 * the bottom buttons through refreshActionButtons and the menu through invalidateOptionsMenu and
 * onPrepareOptionsMenu. New cars arrive through onMotoAdd or an EventBus MotoSelectResult, and
 * each is deduplicated, inserted by the presenter and appended to the adapter.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.motorcycle.brandselect.MotoSelectResult
import com.dorrorel.activity.ui.motorcycle.brandselect.brand.MotoBrandSlideFragment
import com.dorrorel.activity.ui.motorcycle.config.data.CompareData
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.data.MotoCarContrast
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.internal.ISwipeBackSupport
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.MotoCar
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlinx.android.synthetic.main.fragment_moto_compare.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
@RequiresPresenter(MotoComparePresenter::class)
class MotoCompareFragment: BaseFragment<MotoComparePresenter>(),
        MotoCompareAdapter.MotoCompareListener, MotoCompareInteractor {
    private val btnStartContrast by bindView<Button>(com.dorrorel.bbs.R.id.btn_start_contrast)
    private val llDelete by bindView<LinearLayout>(com.dorrorel.bbs.R.id.ll_delete)
    private val btnDelete by bindView<Button>(com.dorrorel.bbs.R.id.btn_delete)
    /**
     * Stays null until the first onLoadSuccess, so every method reads it through a null check and
     * does nothing before data arrives.
     */
    private var adapter: MotoCompareAdapter? = null
    /**
     * Kept as a field so onDestroyView can dismiss a confirmation that is still showing.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set when the result screen is opened; it blocks repeated taps on the start button, and
     * onResume uses it to reload the database once and then clears it.
     */
    private var reloadOnResume = false
    /**
     * Blocks a second open of the brand picker or info screen from quick repeated taps until
     * onResume clears it.
     */
    private var navigating = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called and the
        // edit-mode actions would never appear.
        setHasOptionsMenu(true)
        // Registration is needed for receiveMotoCarResult to get events; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_moto_compare, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle (R.string.text_contrast)
        allowBack(true, R.drawable.ic_back_normal)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        btn_clear.setOnClickListener { confirmDeleteAll() }
        btn_delete.setOnClickListener { confirmDeleteSelected() }
        // Tapping the failure layout retries the full load.
        view.findViewById<View>(com.dorrorel.bbs.R.id.layout_failure).setOnClickListener { startLoading() }
        btn_start_contrast.setOnClickListener {
            adapter?.let {
                // A null checked list ends the handler before the flag is touched.
                val items = it.getCheckedItems() ?: return@setOnClickListener
                if (reloadOnResume) return@setOnClickListener
                reloadOnResume = true
                try {
                    if (items.isNotEmpty()) {
                        val list = ArrayList<MotoCarContrast>()
                        list.addAll(items)
                        // Orders the ids by when each item was ticked, so ticks at 300, 100 and
                        // 200 ms give the ids in the order 100, 200, 300.
                        list.sortBy { it.checkedMillis }
                        val ids = LongArray(list.size)
                        list.forEachIndexed { i, item ->
                            ids[i] = item.id
                        }
                        MotoCompareResultFragment.open(this, ids)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        startLoading()
    }

    private fun startLoading() {
        // 1: loading state
        msv.setState(MultiStateLayout.STATE_LOADING)
        // Results come back through onLoadSuccess or onLoadFailure.
        presenter?.loadData()
    }

    override fun onResume() {
        super.onResume()
        navigating = false
        if (reloadOnResume) {
            // Refreshes only the database-backed check state after returning from the result
            // screen; the adapter is not rebuilt.
            presenter.loadDatabase()
        }
        reloadOnResume = false
    }

    /**
     * The all-delete list is confirmed by dialog only when it covers every row; cancelling asks
     * the adapter to undo its marks.
     */
    private fun confirmDeleteAll() {
        val adapter = this.adapter ?: return
        val allDeleteItems = adapter.getAllDeleteItems()
        if (allDeleteItems == null || allDeleteItems.isEmpty()) return
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                presenter.delete(allDeleteItems, true)
            }
        }
        // With 5 rows and all 5 marked, a dialog asks first; with 3 of 5 marked, the delete is
        // posted at once.
        if (allDeleteItems.size == adapter.itemCount) {
            context?.also {
                dialog = AlertDialog.Builder(it)
                        .setMessage(R.string.text_delete_all_contrast_confirm)
                        .setPositiveButton(R.string.text_confirm, { _, _ -> post(runnable) })
                        .setNegativeButton(R.string.text_cancel, { _, _ -> this.adapter?.cancelDeleteAllItems() })
                        .create()
                dialog?.show()
            }
        } else {
            post(runnable)
        }
    }

    /**
     * Same flow as confirmDeleteAll for the selected marks, but with false for isClear and a
     * cancel button that leaves the marks alone.
     */
    private fun confirmDeleteSelected() {
        val adapter = this.adapter ?: return
        val deleteItems = adapter.getDeleteItems()
        if (deleteItems == null || deleteItems.isEmpty()) return
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                presenter.delete(deleteItems, false)
            }

        }
        if (deleteItems.size == adapter.itemCount) {
            context?.also {
                dialog = AlertDialog.Builder(it)
                        .setMessage(R.string.text_delete_all_contrast_confirm)
                        .setPositiveButton(R.string.text_confirm, { _, _ -> post(runnable) })
                        .setNegativeButton(R.string.text_cancel, null)
                        .create()
                dialog?.show()
            }
        } else {
            post(runnable)
        }
    }

    /**
     * The presenter passes back the isClear flag that was given to delete, choosing whether the
     * adapter drops everything or only the marked rows.
     */
    override fun onDelete(isClear: Boolean) {
        if (isClear) {
            adapter?.deleteAll()
        } else  {
            adapter?.delete()
        }
        exitEditMode()
    }

    override fun onDeleteError() {
        exitEditMode()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater!!.inflate(R.menu.menu_contrast, menu)
    }

    /**
     * Both edit actions are hidden when there is no adapter or no rows; otherwise only the action
     * that switches away from the current mode is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {
        val isEmpty = adapter?.isEmpty() ?: true
        val startEditMode = menu?.findItem(R.id.action_start_edit_mode)
        val exitEditMode = menu?.findItem(R.id.action_exit_edit_mode)
        if (isEmpty) {
            startEditMode?.isVisible = false
            exitEditMode?.isVisible = false
        } else {
            val isInEditMode = adapter?.isInEditMode() ?: false
            startEditMode?.isVisible = !isInEditMode
            exitEditMode?.isVisible = isInEditMode
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // With no activity, the case falls through to the superclass handler.
            android.R.id.home -> if (activity != null) {
                activity!!.finish()
                return true
            }

            R.id.action_start_edit_mode -> {
                enterEditMode()
                return true
            }

            R.id.action_exit_edit_mode -> {
                exitEditMode()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        dialog?.also {
            if (it.isShowing) it.dismiss()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Back first leaves edit mode; returning false lets the default back handling run.
     */
    override fun onBackPressedSupport(): Boolean {
        if (adapter?.isInEditMode() ?: false) {
            exitEditMode()
            return true
        }
        return false
    }

    override fun onLoadSuccess(data: CompareData) {
        // The car list is only taken on the first load; later loads replace just the contrast
        // data.
        val adapter = adapter?.also { it.update(data.contrastData) } ?: let {
            val adapter = MotoCompareAdapter(data.contrastData, data.carList, this)
            this.adapter = adapter
            rv.adapter = adapter
            adapter
        }
        // 3: empty state, 0: content state
        if (adapter.itemCount == 0) {
            msv?.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            msv?.setState(MultiStateLayout.STATE_CONTENT)
        }
        refreshActionButtons()
        // Rebuilds the menu so its visibility rules see the new row count.
        activity?.invalidateOptionsMenu()
    }

    override fun onLoadDatabaseSuccess(list: List<MotoCarContrast>?) {
        adapter?.updateDataBase(list)
        refreshActionButtons()
    }

    override fun onLoadFailure(message: String) {
        // 2: failure state
        msv?.setState(MultiStateLayout.STATE_FAILURE)
        // Shows the message in a snackbar over the failure state.
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun addContrast() {
        if (navigating) return
        navigating = true
        // The current ids go to the brand picker, presumably so cars already listed can be
        // recognised there.
        val ids = adapter?.getItemIds()
        MotoBrandSlideFragment.open(this, ids)
    }

    override fun onRecommendCarClick(car: MotoCar) {
        if (navigating) return
        navigating = true
        MotoInfoFragment.open(this, car.carId.toLong())
    }

    /**
     * isEmpty is read before the add, so the menu is rebuilt only when the first car appears in an
     * empty list.
     */
    override fun onMotoAdd(car: MotoCar) {
        val isEmpty = adapter?.isEmpty() ?: true
        adapter?.also { adapter ->
            val contrast = MotoCarContrast(car.carId,
                    car.brandId,
                    car.carYear,
                    car.brandName,
                    car.carName,
                    car.carIcon,
                    car.guidePrice,
                    car.saleType,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    true)
            // A car the adapter already contains is skipped, so it is neither inserted nor shown
            // twice.
            if (!adapter.contains(contrast)) {
                presenter?.insert(contrast)
                updateEmptyState()
                adapter.add(contrast)
                refreshActionButtons()
            }
        }
        if (isEmpty) {
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * In edit mode a tap toggles the row's delete mark; otherwise it toggles the check and saves
     * it through the presenter.
     */
    override fun onItemClick(position: Int, motoCar: MotoCarContrast) {
        val adapter = adapter ?: return
        if (adapter.isInEditMode()) {
            this.adapter?.addOrRemoveDeleteItem(position)
            refreshActionButtons()
        } else {
            adapter.checked(position)
            presenter.updateCheckState(motoCar)
            val items = adapter.getCheckedItems()
            if (items != null) {
                // The limit handler runs only past ten, so the eleventh checked item triggers it
                // and the tenth does not.
                if (items.size > 10) {
                    adapter.checkedItemsLimitStatus()
                }
            }
            refreshActionButtons()
        }
    }

    /**
     * Saves a check change raised by the adapter itself and refreshes the buttons to match.
     */
    override fun onItemPreviousStatusChange(adapter: MotoCompareAdapter, carContrast: MotoCarContrast) {
        presenter.updateCheckState(carContrast)
        refreshActionButtons()
    }

    /**
     * Delivered on the main thread, so adapter and view changes are allowed here; a null event is
     * ignored, and duplicates are skipped as in onMotoAdd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMotoCarResult(event: MotoSelectResult?) {
        event?:return
        val isEmpty = adapter?.isEmpty() ?: true
        val car = event.result
        adapter?.also {
            if (!it.contains(car)) {
                presenter?.insert(car)
                updateEmptyState()
                it.add(car)
                refreshActionButtons()
            }
        }
        if (isEmpty) {
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Hides the back button and locks swipe-back so the user leaves edit mode through the menu or
     * the back key.
     */
    private fun enterEditMode() {
        val activity = activity
        adapter?.startEdit()
        activity?.invalidateOptionsMenu()
        refreshActionButtons()
        allowBack(false)
        if (activity is ISwipeBackSupport) {
            activity?.lock()
        }
    }

    private fun exitEditMode() {
        val activity = activity
        adapter?.exitEdit()
        activity?.invalidateOptionsMenu()
        updateEmptyState()
        refreshActionButtons()
        // Restores the themed back icon; context!! means this must run while the fragment is
        // attached.
        allowBack(true, ThemeUtil.getResourcesId(context!!, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        if (activity is ISwipeBackSupport) {
            activity?.unlock()
        }
    }

    /**
     * In edit mode, a null delete list still counts as not empty, so the delete button stays
     * enabled.
     */
    private fun refreshActionButtons() {
        adapter?.also {
            if (it.isInEditMode()) {
                val deleteItems = it.getDeleteItems()
                btnDelete.isEnabled = !(deleteItems?.isEmpty() ?: false)
                btnStartContrast.visibility = View.GONE
                llDelete.visibility = View.VISIBLE
            } else {
                val checkedItems = it.getCheckedItems()
                // Needs at least two checked items: one leaves the button disabled, two enables
                // it, and a null list counts as zero.
                btnStartContrast.isEnabled = checkedItems?.size ?:0 >= 2
                btnStartContrast.visibility = View.VISIBLE
                llDelete.visibility = View.GONE
            }
        }
    }

    /**
     * A missing adapter counts as zero rows and shows the empty state.
     */
    private fun updateEmptyState() {
        if ((adapter?.itemCount ?: 0) == 0) {
            msv.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            msv.setState(MultiStateLayout.STATE_CONTENT)
        }
    }

    companion object {
        /**
         * Opens the hosting activity with an empty bundle.
         */
        fun open(helper: ContextHelper) {
            val bundle = Bundle()
            MotoCompareActivity.open(helper, bundle)
        }
    }
}
