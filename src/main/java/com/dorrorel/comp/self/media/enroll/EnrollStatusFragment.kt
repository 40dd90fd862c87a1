/*
 * Shows the enrollment audit status screen and switches between a type-selection guide, a waiting
 * view and a failure result view according to an integer status. The status and reason start from
 * fragment arguments, are then refreshed from the server through the presenter once the fragment
 * lazily initialises, and can also come back from the edit screen through onActivityResult. Every
 * path that changes the status calls refreshStatusViews, which owns all visibility and styling
 * decisions. The companion builds the argument bundle and launches the fragment inside
 * EnrollContainerActivity.
 */
package com.dorrorel.comp.self.media.enroll

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.trackAppClick
import com.dorrorel.comp.self.media.data.SelfMediaUserCheckStatus
import com.dorrorel.core.AbsFragment
import kotlinx.android.synthetic.main.self_media_fragment_enroll_status.*
import nucleus5.factory.RequiresPresenter

/**
 * Nucleus creates an EnrollStatusPresenter for this fragment and exposes it as presenter.
 */
@RequiresPresenter(EnrollStatusPresenter::class)
class EnrollStatusFragment : AbsFragment<EnrollStatusPresenter>() {

    /**
     * Current audit status, compared against SelfMediaUserCheckStatus values; 0 is used whenever
     * no status is supplied.
     */
    private var mAuditStatus = 0
    /**
     * Reason text shown in the failure message, kept so later status changes can reuse it.
     */
    private var statusMessage = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.self_media_fragment_enroll_status, inflater, container)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before findRecyclerView, because that call immediately renders
        // the views from mAuditStatus and statusMessage.
        mAuditStatus = arguments?.getInt(STATUS_FLAG_KEY) ?: 0
        statusMessage = arguments?.getString(STATUS_MES_KEY) ?: ""
        findRecyclerView()

    }

    /**
     * The server check runs on lazy init rather than in onViewCreated, so the first render uses
     * the argument status and the server result updates it afterwards.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Starts the restartable that the presenter registered with produce in its own onCreate,
        // which must have run first.
        presenter.userCheck()
    }

    /**
     * Wires the toolbar and all four buttons and does the first render; it does not touch any
     * RecyclerView.
     */
    private fun findRecyclerView() {
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setHasOptionsMenu(true)

        refreshStatusViews()

        enroll_personal_setup.setOnClickListener {
            click(enroll_personal_setup)
            // STATUS_CODE is the request code onActivityResult checks, so the edit screen's reply
            // updates this status; the boolean differs between the personal (false) and enterprise
            // (true) buttons.
            EnrollInfoEditFragment.openForResult(this, STATUS_CODE, false, 4)
            trackAppClick("settledInPersonal")
        }
        enroll_enterprise_setup.setOnClickListener {
            click(enroll_enterprise_setup)
            EnrollInfoEditFragment.openForResult(this, STATUS_CODE, true, 4)
            trackAppClick("settledInEnterprise")
        }
        btn_back_homepage.setOnClickListener {
            click(btn_back_homepage)
            finish()
            trackAppClick("returnMedia")
        }
        btn_edit_again.setOnClickListener {
            click(btn_edit_again)
            // Resets only the local status so the type-selection guide reappears; no request is
            // sent.
            mAuditStatus = SelfMediaUserCheckStatus.UNKONW.status
            refreshStatusViews()
            trackAppClick("mediaRewrite")
        }

    }

    /**
     * Hides all three layouts first and then shows exactly one; a status matching none of the
     * three branches leaves all of them hidden and the title unchanged.
     */
    private fun refreshStatusViews() {
        layout_type_select_guide.visibility = View.GONE
        layout_type_select_auth_waiting.visibility = View.GONE
        layout_type_select_result.visibility = View.GONE

        // Unknown status greys both progress bars and the step icons, because no step has been
        // completed yet.
        if (mAuditStatus == SelfMediaUserCheckStatus.UNKONW.status) {
            progress_first.setBackgroundResource(R.color.color_text_disabled)
            progress_second.setBackgroundResource(R.color.color_text_disabled)
            icon_info_input.setImageResource(R.drawable.self_media_icon_info_input_disable)
            tv_info_input.setTextColor(getColor(context, R.color.color_text_secondary))
            icon_auth_status.setImageResource(R.drawable.self_media_icon_auth_gray)
            tv_auth_status.setTextColor(getColor(context, R.color.color_text_secondary))
            tv_auth_status.text = getString(R.string.self_media_enroll_auth_wait)
            tv_result_mes.text = ""

            layout_type_select_guide.visibility = View.VISIBLE
            setTitle(getString(R.string.self_media_enroll_type_select))
        } else if (mAuditStatus == SelfMediaUserCheckStatus.FAILURE.status) {
            progress_first.setBackgroundResource(R.color.color_blue_normal)
            progress_second.setBackgroundResource(R.color.color_blue_normal)
            icon_info_input.setImageResource(R.drawable.self_media_icon_info_input_enable)
            tv_info_input.setTextColor(getColor(context, R.color.color_text_primary))
            tv_auth_status.setTextColor(getColor(context, R.color.color_text_primary))
            tv_auth_status.text = getString(R.string.self_media_enroll_auth_failed)
            icon_auth_status.setImageResource(R.drawable.self_media_icon_auth_failed)
            tv_result_mes.text = getString(R.string.self_media_enroll_result_error_message, statusMessage)

            layout_type_select_result.visibility = View.VISIBLE
            setTitle(R.string.self_media_enroll_auth_failed)
        } else if (mAuditStatus == SelfMediaUserCheckStatus.CHECKING.status) {
            progress_first.setBackgroundResource(R.color.color_blue_normal)
            progress_second.setBackgroundResource(R.color.color_blue_normal)
            icon_info_input.setImageResource(R.drawable.self_media_icon_info_input_enable)
            tv_info_input.setTextColor(getColor(context, R.color.color_text_primary))
            tv_auth_status.setTextColor(getColor(context, R.color.color_text_primary))
            tv_auth_status.text = getString(R.string.self_media_enroll_auth_wait)
            icon_auth_status.setImageResource(R.drawable.self_media_icon_auth_blue)
            tv_result_mes.text = ""

            layout_type_select_auth_waiting.visibility = View.VISIBLE
            setTitle(R.string.self_media_enroll_auth_wait)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here.
        if (STATUS_CODE != requestCode) return
        // A null intent or missing extra falls back to 0 before re-rendering.
        mAuditStatus = data?.getIntExtra("status", 0) ?: 0
        refreshStatusViews()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home finishes the screen but still passes the item to super.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the presenter's success consumer with the server status and message.
     */
    fun onUserCheckSuccess(status: Int, msg: String) {
        statusMessage = msg
        // The message text is updated even when the status is unchanged, so a new reason shows
        // without a full refresh.
        tv_result_mes.text = getString(R.string.self_media_enroll_result_error_message, statusMessage)
        tv_result_mes.invalidate()

        // Skips the refresh when the server agrees with the current status, avoiding a needless
        // redraw.
        if (mAuditStatus == status)
            return
        mAuditStatus = status
        refreshStatusViews()
    }

    companion object {
        /**
         * Returned through STATUS_CODE; the same value is passed to openForResult and checked in
         * onActivityResult.
         */
        private const val REQUEST_CODE = 1001
        private const val STATUS_FLAG_KEY = "status_flag"
        private const val STATUS_MES_KEY = "status_mes"

        /**
         * Packs status and reason into the bundle keys onViewCreated reads, then hands the
         * fragment's class name to the container activity.
         */
        fun open(helper: ContextHelper, status: Int, reason: String) {

            val bundle = Bundle()
            bundle.putInt(STATUS_FLAG_KEY, status)
            bundle.putString(STATUS_MES_KEY, reason)
            val name = EnrollStatusFragment::class.java.name

            EnrollContainerActivity.open(helper, name, bundle, 1)
        }

        /**
         * Public read-only access to the private argument keys and request code, for callers
         * outside this class.
         */
        val STATUS_FLAG: String
            get() =STATUS_FLAG_KEY


        val STATUS_MES: String
            get() =STATUS_MES_KEY

        val STATUS_CODE: Int
            get() = REQUEST_CODE
    }
}
