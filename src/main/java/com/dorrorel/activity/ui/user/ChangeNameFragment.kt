/*
 * Lets the user edit a display name and submit it through the presenter, with a credit check and a
 * confirmation step. Arguments supply the starting name and the reminder text. onViewCreated
 * requests personal info, and its callbacks switch the multi-state layout and store the
 * free-change flag and credits that submitName checks. Text edits set updateEnabled and redraw the
 * options menu, so the update item is enabled only for a non-empty name that differs from the
 * starting one. The presenter reports back through the interactor callbacks: these show or hide
 * progress, show a snackbar on failure, or post a ChangeNameEvent and close on success.
 */
package com.dorrorel.activity.ui.user

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.Event.ChangeNameEvent
import com.dorrorel.activity.ui.user.interactor.ChangeNameInteractor
import com.dorrorel.activity.ui.user.presenter.ChangeNamePresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.ext.hideSoftInput
import com.dorrorel.basic.ext.setTextChangeListener
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.data.entity.InformationEntity
import com.dorrorel.data.entity.PersonalInfo
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlinx.android.synthetic.main.fragment_change_name.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus

@RequiresPresenter(ChangeNamePresenter::class)
class ChangeNameFragment : BaseFragment<ChangeNamePresenter>(), ChangeNameInteractor {

    private var uid: Long = 0
    private var currentName: String = ""
    private var reminderTitle: String = ""
    private var changeFree: Boolean = false       // 是否免费可改名
    /**
     * Read by onPrepareOptionsMenu to enable the update item. It is changed only through
     * setUpdateEnabled, so the menu is always redrawn after a change.
     */
    private var updateEnabled: Boolean = false

    private var progressDialog: ProgressDialog? = null
    private var confirmDialog: AlertDialog? = null

    private val illegalWord = "xuser"
    /**
     * Credits needed for a change that is not free: with 19999 credits submitName refuses, and
     * with 20000 it goes on.
     */
    private val changeNameCoins = 20000
    /**
     * Stays null until onGetPersonalInfoSuccess. While it is null, submitName skips the credit
     * check and always goes through the confirmation dialog.
     */
    private var personalInfo: PersonalInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.injectorPresenter()
        // Each value falls back to 0, an empty string or false when the arguments or the key are
        // missing, so later comparisons never see null.
        this.uid = arguments?.getLong(CHANGE_NAME_KEY_UID) ?: 0
        this.currentName = arguments?.getString(CHANGE_NAME_KEY_NAME) ?: ""
        this.changeFree = arguments?.getBoolean(CHANGE_NAME_KEY_CHANGE_FREE) ?: false
        this.reminderTitle = arguments?.getString(CHANGE_NAME_KEY_TITLE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_change_name, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.setHasOptionsMenu(true)
        this.setTitle(R.string.text_information_change_name_title)
        this.allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))

        // The fetch uses the logged-in uid, not the uid argument. Its callbacks drive the loading,
        // content and failure states of mMsl.
        presenter.getPersonalInfo(this, LoginUtil.getInstance().uidLong)

        mEtName.hideSoftInput()
        // The text is set before the listener is attached, so the starting name leaves the update
        // item disabled.
        mEtName.setText(currentName)

        mEtName.setTextChangeListener {
            if (TextUtils.isEmpty(it)) {
                mIvClear.visibility = View.GONE
                setUpdateEnabled(false)
            } else {
                mIvClear.visibility = View.VISIBLE
                // Compared with the name from the arguments, so typing the original name back
                // disables the item again.
                setUpdateEnabled(it != currentName)
            }
        }

        mIvClear.setOnClickListener {
            // Disabled before clearing. The listener then sees empty text as well and keeps the
            // item disabled.
            setUpdateEnabled(false)
            mEtName.setText("")
        }

        mEtName.setOnClickListener {
            mEtName.isCursorVisible = true
            if (!TextUtils.isEmpty(mEtName.text)) {
                mIvClear.visibility = View.VISIBLE
            } else {
                mIvClear.visibility = View.GONE
            }
        }

        if (TextUtils.isEmpty(reminderTitle)) {
            mTvRemin.visibility = View.GONE
        } else {
            mTvRemin.text = reminderTitle
            mTvRemin.visibility = View.VISIBLE
        }

        // Tapping the failure layout retries the same fetch.
        layout_failure.setOnClickListener { presenter.getPersonalInfo(this, LoginUtil.getInstance().uidLong) }

        // Built once per view. The positive button reads and trims the field at click time, so it
        // submits whatever the field holds then.
        confirmDialog = AlertDialog.Builder(context!!)
                .setMessage(this.getString(R.string.text_information_change_name_confirm_dialog_title))
                .setPositiveButton(R.string.text_information_change_name_confirm) { _, _ ->
                    presenter.update(this, mEtName.text.toString().trimStart().trimEnd())
                }
                .setNegativeButton(R.string.text_cancel, DismissClickListener)
                .create()
    }

    override fun onDestroyView() {
        // Both dialogs are closed before the view is destroyed, so neither stays on screen after
        // the view is gone.
        if (confirmDialog != null && confirmDialog!!.isShowing)
            confirmDialog?.dismiss()
        hideProgress()
        super.onDestroyView()
    }

    private fun setUpdateEnabled(enabled: Boolean) {
        this.updateEnabled = enabled
        // Causes onPrepareOptionsMenu to run again, which applies the new flag to the menu item.
        this.activity?.invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> finish()
            // Home and update both return true to mark the event handled; any other item goes to
            // the superclass.
            R.id.menu_update -> submitName()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBackPressedSupport(): Boolean {
        // Back first closes an open confirmation dialog and consumes the press. Otherwise it
        // returns false, so default back handling runs.
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            confirmDialog?.dismiss()
            return true
        }
        return false
    }

    private fun submitName() {
        mEtName.hideSoftInput()

        // Strips whitespace at both ends, so "  Ann " becomes "Ann".
        val newName = mEtName.text.toString().trimStart().trimEnd()
        // Lowercasing makes the check ignore case, so the name is rejected before any request is
        // sent.
        if (newName.toLowerCase().contains(illegalWord)) {
            onUpdateNameFailure(getString(R.string.text_information_change_name_illegal))
            return
        }

        if (personalInfo != null) {
            // Blocks only a paid change when credits are below changeNameCoins. A free change
            // passes whatever the credits are.
            if (!personalInfo!!.isChangeNameFree && personalInfo!!.credits < changeNameCoins) {
                onUpdateNameFailure(getString(R.string.text_information_change_name_coin_not_enough))
                return
            }
        }
        // A free change is submitted at once. A paid change, or one made while personal info is
        // unknown, waits for the dialog's positive button, which calls update.
        if (personalInfo?.isChangeNameFree == true) {
            presenter.update(this, mEtName.text.toString().trimStart().trimEnd())
        } else {
            confirmDialog?.setCanceledOnTouchOutside(false)
            confirmDialog?.show()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        menu?.findItem(R.id.menu_update)?.isEnabled = this.updateEnabled
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_change_name, menu)
    }

    private fun showProgress() {
        // The dialog is created on first use and cannot be cancelled by touch or back, so the user
        // waits for a callback. Later calls reuse it, and nothing is shown while the context is
        // null.
        if (null == progressDialog) {
            context?.let {
                progressDialog = ProgressDialog(it)
                progressDialog?.setMessage(getString(R.string.text_submitting))
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }
        } else {
            this.progressDialog?.show()
        }
    }

    private fun hideProgress() {
        if (null != this.progressDialog) {
            this.progressDialog?.dismiss()
        }
    }

    override fun onUpdateNameStart() {
        hideProgress()
        showProgress()
    }

    override fun onUpdateNameFailure(errorMsg: String) {
        hideProgress()
        UIUtils.showFailSnackBar(mCl, errorMsg)
    }

    override fun onUpdateNameSuccess(newName: String, entity: InformationEntity) {
        hideProgress()
        // Subscribers get the new name and the entity's errorMsg through the default EventBus
        // before the screen closes.
        EventBus.getDefault().post(ChangeNameEvent.onChangeSuccess(newName, entity.errorMsg))
        finish()
    }

    override fun onGetPersonalInfoStart() {
        // loading state
        mMsl.state = MultiStateLayout.STATE_LOADING
    }

    override fun onGetPersonalInfoSuccess(data: PersonalInfo?) {
        personalInfo = data
        // content state
        mMsl.state = MultiStateLayout.STATE_CONTENT
        // Replaces the reminder text from the arguments with the fetched title, or an empty string
        // when data is null. The visibility set in onViewCreated is not changed.
        mTvRemin.text = data?.chaneNameTitle ?: ""
    }

    override fun onGetPersonalInfoFailure() {
        // error state
        mMsl.state = MultiStateLayout.STATE_FAILURE
    }

    /**
     * A shared, stateless listener for the negative button. It only dismisses the dialog, so
     * cancelling sends nothing.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
