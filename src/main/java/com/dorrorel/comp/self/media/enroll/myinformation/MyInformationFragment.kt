/*
 * Screen that shows a user's self-media profile and lets the user open EnrollInfoEditFragment for
 * the basic info or the main-part info. MyInformationPresenter loads the profile each time the
 * fragment becomes visible. onRefreshSuccess fills the views and copies the name, introduction,
 * icon, edit permission and remaining edit count into fields, which the edit buttons then pass on.
 * Until a load succeeds, those fields keep their defaults. A MultiStateLayout switches between
 * loading, content and failure, and tapping the failure view retries.
 */
package com.dorrorel.comp.self.media.enroll.myinformation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.SelfMediaContainerActivity
import com.dorrorel.comp.self.media.enroll.EnrollInfoEditFragment
import com.dorrorel.comp.self.media.enroll.data.UserInfo
import com.dorrorel.comp.self.media.trackAppClick
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.AbsContainerActivity
import com.dorrorel.core.AbsFragment
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import kotlinx.android.synthetic.main.self_media_fragment_my_information.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MyInformationPresenter::class)
class MyInformationFragment : AbsFragment<MyInformationPresenter>(), MyInformationInteractor {

    /**
     * Set to true only when the loaded UserInfo has type 2.
     */
    private var mIsEnterprise: Boolean = false
    private var mEditCount: Int = 0
    private var mUserName: String = ""
    private var mUserSummary: String = ""
    /**
     * Empty until a load succeeds, and also the URI evicted from the image cache in
     * onSupportInvisible.
     */
    private var mUserIcon: String = ""
    /**
     * Defaults to true, so an edit tap before any successful load passes true.
     */
    private var mCanEdit: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.self_media_fragment_my_information, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Reloads on every visibility, so returning from the editor shows fresh data.
        presenter.load()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        val drawee = Fresco.getImagePipeline()
        // Removes the icon from Fresco's caches, so the next display of the same URL fetches it
        // again instead of reusing the cached image.
        drawee.evictFromCache(UriUtil.parseUriOrNull(mUserIcon))
    }

    private fun findRecyclerView() {
        setTitle(getString(R.string.self_media_my_information_title))
        allowBack(true, ThemeUtil.getResourcesId(
                context,
                R.attr.ic_back_selector,
                R.drawable.ic_back_selector))
        // Shows the loading state before restarting the request; the result callback then switches
        // the layout to content or failure.
        layout_failure.setOnClickListener {
            // loading
            msv.state = MultiStateLayout.STATE_LOADING
            presenter.load()
        }
        btn_basics_information_alter.setOnClickListener {
            click(btn_basics_information_alter)
            // Both buttons pass the same stored values and differ only in the edit flag and the
            // tracking event name.
            EnrollInfoEditFragment.open(this,
                    EnrollInfoEditFragment.EDIT_FLAG_BASE_INFO,
                    mUserName, mUserSummary, mUserIcon, mIsEnterprise, mCanEdit, 1, mEditCount)
            trackAppClick("basicsModify")
        }
        btn_main_part_alter.setOnClickListener {
            click(btn_main_part_alter)
            EnrollInfoEditFragment.open(this,
                    EnrollInfoEditFragment.EDIT_FLAG_OTHER_INFO,
                    mUserName, mUserSummary, mUserIcon, mIsEnterprise, mCanEdit, 1, mEditCount)
            trackAppClick("operateModify")
        }
    }

    override fun onRefreshSuccess(data: UserInfo?) {
        // content
        msv.state = MultiStateLayout.STATE_CONTENT
        if (data != null) {
            // Reset first, so a profile that was type 2 before and is not now loses the enterprise
            // flag.
            mIsEnterprise = false
            updateEditState(data)

            tv_basics_information_name.text = data.name
            tv_basics_information_intro.text = data.introduction
            tv_operator_name.text = data.operateName
            tv_operator_id_num.text = data.paperNum
            // A null province or city becomes empty; for example, province "Hubei" with a null
            // city gives "Hubei  ".
            tv_operator_location.text = (data.province ?: "") + "  " + (data.city ?: "")
            tv_operator_phone.text = data.operateTel
            tv_operator_email.text = data.operateEmail
            sdv_image.setImageURI(data.icon)
            // Type 2 shows the main-part section with the mechanism name and code; any other type
            // hides that section.
            if (data.type == 2) {
                layout_information_main_part.visibility = View.VISIBLE
                tv_main_part_name.text = data.mechanismName
                tv_main_part_code.text = data.mechanismCode
                mIsEnterprise = true
            } else {
                layout_information_main_part.visibility = View.GONE

            }
            mUserName = data.name
            mUserSummary = data.introduction
            mUserIcon = data.icon ?: ""
            mCanEdit = data.canEdit()
            mEditCount = data.surplusNum
        }
    }

    private fun updateEditState(data: UserInfo) {
        // Status 1 disables both edit buttons and shows the tip; any other status enables the
        // buttons again.
        if (data.status == 1) {
            btn_basics_information_alter.isEnabled = false
            btn_main_part_alter.isEnabled = false
            tv_tips_status.visibility = View.VISIBLE
        } else {
            btn_basics_information_alter.isEnabled = true
            btn_main_part_alter.isEnabled = true
            tv_tips_status.visibility = View.GONE
        }
    }

    override fun onRefreshFailure(string: String) {
        // error
        msv.state = MultiStateLayout.STATE_FAILURE
    }

    companion object {
        /**
         * Opens this fragment inside SelfMediaContainerActivity with an empty bundle.
         */
        fun open(helper: ContextHelper) {
            val bundle = Bundle()
            AbsContainerActivity.open(
                    helper,
                    MyInformationFragment::class.java.name,
                    SelfMediaContainerActivity::class.java,
                    bundle,
                    1)
        }
    }
}
