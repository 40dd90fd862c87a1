/*
 * Shows a full-screen dialog built from an AutoSignEntity passed in the arguments, and offers
 * sign-in, reward, share or ad actions from it. The card area takes one of two forms: an ad when
 * the card's adInfo has at least one image URL, otherwise a daily card with image and content
 * authors. Every navigation helper dismisses the dialog after routing through the host activity,
 * but only when that activity is a ContextHelper. After binding, the ad's exposure URL is reported
 * and a delayed dismiss is posted, so the dialog closes itself after showTime seconds.
 */
package com.dorrorel.activity.ui.user

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.user.signin.SignInNewFragment
import com.dorrorel.activity.ui.user.signin.signshare.SignShareFragment
import com.dorrorel.activity.util.ExposeExtension
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.basic.utils.WeakHandler
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.personal.entity.AutoSignEntity
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.AbsDialogFragment
import com.dorrorel.data.entity.AdInfoResp
import com.dorrorel.data.entity.DayItem
import java.util.Calendar
import java.util.GregorianCalendar

class SignDialogFragment : AbsDialogFragment() {
    /**
     * Set at the end of binding; the close button reports whole seconds since then, e.g. bound at
     * 10000 ms and closed at 14500 ms gives 4500 / 1000 = "4".
     */
    private var lastTime = 0L
    private var entity: AutoSignEntity? = null
    private val modeOne = 1
    private val modeTwo = 2
    private val modeThree = 3
    /**
     * Seconds before auto-dismiss when there is no entity or no showTime value from it.
     */
    private var defaultShowTime = 20

    /**
     * Carries the delayed auto-dismiss posted in scheduleAutoDismiss.
     */
    private val handler: WeakHandler by lazy { WeakHandler() }

    private val signContainer: RelativeLayout by bindView(R.id.rl_sign_content)
    private val contentContainer: LinearLayout by bindView(R.id.ll_content)
    /**
     * Some ids here come from com.dorrorel.bbs.R rather than this module's R.
     */
    private val sdv: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv)
    private val tvImgAuthor: TextView by bindView(R.id.tv_img_author)
    private val tvCardContent: TextView by bindView(R.id.tv_card_content)
    private val tvCardContentAuthor: TextView by bindView(R.id.tv_card_content_author)


    private val tvMaxDay: TextView by bindView(R.id.tv_max_day)


    private val tvCreditsAdd: TextView by bindView(R.id.tv_credits_add)

    private val receiveContainer: FrameLayout by bindView(R.id.fl_receive)


    private val shareContainer: FrameLayout by bindView(R.id.fl_share)


    private val ivClose: ImageView by bindView(com.dorrorel.bbs.R.id.iv_close)

    private val tvImgLabel: TextView by bindView(R.id.tv_img_label)
    private val tvMonth: TextView by bindView(com.dorrorel.bbs.R.id.tv_month)
    private val tvReceive: TextView by bindView(R.id.tv_receive)
    private val sdvContainer: RelativeLayout by bindView(com.dorrorel.bbs.R.id.rl_sdv)
    private val tvNewReward: TextView by bindView(R.id.tv_new_reward)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        arguments?.apply {
            // Without arguments or a parcel under dataKey, entity stays null: nothing is bound,
            // but the dialog still auto-dismisses after defaultShowTime.
            entity = getParcelable(dataKey)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the screen view is reported again each time the dialog becomes
        // visible.
        trackScreenView()
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_sign_auto_dialog, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A failure anywhere in binding is printed and skips the rest of it, but exposure
        // reporting and the auto-dismiss below still run.
        try {
            sdv.hierarchy.setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
            sdv.hierarchy.setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
            entity?.let { entity ->
                entity.cards?.let { item ->
                    if (item.adInfo != null && !item.adInfo.imageUrlList.isNullOrEmpty()) {
                        // Inside run, label, content and this refer to the AdInfoResp.
                        item.adInfo.run {
                            sdv.setImageURI(firstItem(imageUrlList))
                            tvImgLabel.visibility = View.VISIBLE
                            tvImgAuthor.visibility = View.GONE
                            tvCardContentAuthor.visibility = View.GONE

                            tvImgLabel.text = label
                            tvCardContent.text = content
                            contentContainer.setOnClickListener {
                                trackAppClick("2", type = "signAutoBox")
                                openAdPage(this)
                            }
                        }

                    } else {
                        sdv.setImageURI(item.getsCardImgUrl())
                        tvImgLabel.visibility = View.GONE
                        tvImgAuthor.visibility = View.VISIBLE
                        tvCardContentAuthor.visibility = View.VISIBLE
                        tvImgAuthor.text = String.format(getString(R.string.text_img_author), item.imgAuthor)
                        tvCardContent.text = item.cardContent
                        // Overrides the VISIBLE set just above, so the author line shows only when
                        // contentAuthor has text.
                        if (!item.contentAuthor.isNullOrEmpty()) {
                            tvCardContentAuthor.visibility = View.VISIBLE
                            tvCardContentAuthor.text = String.format(getString(R.string.text_auto_sign_card_author), item.contentAuthor)
                        } else {
                            tvCardContentAuthor.visibility = View.GONE
                        }
                        // The listener is attached only if an activity exists at bind time; the
                        // tap always dismisses, but opens sign-in only for a ContextHelper host.
                        activity?.let { activity ->
                            contentContainer.setOnClickListener {
                                if (activity is ContextHelper) {
                                    trackAppClick("1", type = "signAutoBox")
                                    SignInNewFragment.open(activity)
                                }
                                dismiss()
                            }
                        }

                    }

                    // Share and receive handlers exist only when the entity has cards.
                    shareContainer.setOnClickListener {
                        trackAppClick("signAutoBox_share")
                        openSignShare(item)
                    }
                    receiveContainer.setOnClickListener {
                        trackAppClick("signAutoBox_getAward")
                        openSignIn(true)
                    }

                    // Calendar.MONTH counts from zero, so March gives 2 + 1 = "3".
                    tvMonth.text = (GregorianCalendar().get(Calendar.MONTH) + 1).toString()
                    tvMaxDay.text = highlightBlankSpace(String.format(getString(R.string.text_sign_auto_sign_days), entity.maxDay))
                    tvCreditsAdd.text = String.format(getString(R.string.text_sign_auto_sign_credits_add), entity.creditsAdd)
                    // An empty reward string hides the receive button; its label below is set
                    // whether or not cards exist.
                    receiveContainer.visibility = if (entity.reward.isEmpty()) View.GONE else View.VISIBLE
                }
                tvReceive.text = entity.reward
                ivClose.setOnClickListener {
                    // Elapsed milliseconds divided by 1000 with integer division, sent as the
                    // click value.
                    trackAppClick((System.currentTimeMillis() - lastTime).div(1000).toString(), type = "signAutoBox_shut")
                    dismiss()
                }
                if (!entity.newReward.isNullOrEmpty()) {
                    tvNewReward.text = entity.newReward
                    tvNewReward.visibility = View.VISIBLE
                } else {
                    tvNewReward.visibility = View.GONE
                }
                lastTime = System.currentTimeMillis()
            }
            // Repeats the card-form choice: ads open the ad page, other cards open sign-in without
            // reward; both record the value "2".
            sdvContainer.setOnClickListener {
                entity?.let { entity ->
                    entity.cards?.let { item ->
                        if (item.adInfo != null && !item.adInfo.imageUrlList.isNullOrEmpty()) {
                            trackAppClick("2", type = "signAutoBox")
                            openAdPage(item.adInfo)
                        } else {
                            trackAppClick("2", type = "signAutoBox")
                            openSignIn(false)
                        }
                    }

                }

            }

            signContainer.setOnClickListener {
                dismiss()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached even if binding threw, since these sit outside the try.
        exposeCardUrls()
        scheduleAutoDismiss()
    }

    /**
     * Returns null for a null or empty list, otherwise the first URL.
     */
    private fun firstItem(list: List<String>?): String? {
        return if (list != null && list.size > 0) {
            list[0]
        } else {
            null
        }
    }

    /**
     * Colors from the first occurrence of the blank-space marker up to the start of its last one,
     * end exclusive; markers at 3 and 10 color characters 3 to 9. With a single marker the span
     * has zero length. The color is applied only while an activity is attached.
     */
    private fun highlightBlankSpace(esays: String): SpannableString {
        val spannableString = SpannableString(esays)
        val span1 = spannableString.indexOf(getString(R.string.text_blank_space))
        val span2 = spannableString.lastIndexOf(getString(R.string.text_blank_space))
        activity?.let {
            val color = it.resources.getColor(R.color.color_bg_ff_0088ff)
            val foregroundColorSpan = ForegroundColorSpan(color)
            spannableString.setSpan(foregroundColorSpan, span1, span2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    internal fun openSignIn(withReward: Boolean) {
        activity?.let { activity ->
            if (activity is ContextHelper) {
                if (!withReward) {
                    SignInNewFragment.open(activity)
                } else {
                    val bundle = Bundle()
                    // The reward path is marked by the presence of this key; its value is empty.
                    bundle.putString("key_from_reward", "")
                    SignInNewFragment.openWithReward(activity, bundle)
                }
            }
        }
        // Dismisses even when the host is not a ContextHelper and nothing was opened.
        dismiss()
    }

    private fun openSignShare(item: DayItem) {
        activity?.let { activity ->

            if (activity is ContextHelper) {
                // Passes the current year and the month converted to 1-based.
                SignShareFragment.open(activity, item, GregorianCalendar().get(Calendar.YEAR), GregorianCalendar().get(Calendar.MONTH) + 1)
            }
        }
        dismiss()
    }

    private fun openAdPage(resp: AdInfoResp) {
        activity?.let { activity ->
            if (activity is ContextHelper) {
                activity.toFeedDetail(resp)
            }
        }

        // The click exposure comes from the entity's own card adInfo, the same object both callers
        // pass in as resp.
        entity?.let { entity ->
            val clickExposureUrl = entity.cards?.adInfo?.clickExposureUrl
            ExposeExtension.exposeClickUrls(clickExposureUrl)
        }
        dismiss()
    }

    /**
     * Converts seconds to milliseconds, e.g. the default 20 gives 20000 ms.
     */
    private fun scheduleAutoDismiss() {
        val time = entity?.let { entity ->
            entity.showTime
        } ?: defaultShowTime

        handler.postDelayed(Runnable {
            dismiss()
        }, time * 1000L)
    }

    /**
     * Exceptions from super.dismiss are printed rather than thrown, so calls from the delayed
     * runnable or from listeners don't propagate a failure.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun trackScreenView() {
        val param = HashMap<String, String>()
        // Reported as an AppViewScreen event keyed by screen_name.
        param["screen_name"] = "signAutoBox"
        Tracker.trackEvent("AppViewScreen", param)
    }

    private fun exposeCardUrls() {
        entity?.let { entity ->
            val exposureUrl = entity.cards?.adInfo?.exposureUrl
            ExposeExtension.exposeUrls(exposureUrl)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
