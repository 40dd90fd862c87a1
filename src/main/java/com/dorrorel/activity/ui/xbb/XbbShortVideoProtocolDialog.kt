/*
 * Shows a non-cancelable, full-screen protocol dialog whose agree button only becomes active after
 * a five-second countdown. The protocol text comes from the "key_protocol" argument, and links
 * tapped in it are passed to the listener's onOpenUrl. Agreeing stores a preference keyed by the
 * logged-in uid, dismisses the dialog and calls onAgree. The close icon dismisses it and calls
 * onRefuse. The listener is set only by the three-argument show, and dismiss cancels the timer.
 */
package com.dorrorel.activity.ui.xbb

import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.lib.widgets.view.LinksClickableTextView
import kotlinx.android.synthetic.main.fragment_short_video_protocol_dialog.*

class XbbShortVideoProtocolDialog : DialogFragment() {

    // Created at most once per instance because of the null check in setupViews, so a recreated
    // view does not start a second countdown.
    private var countDownTimer: CountDownTimer? = null
    private var protocol: String = ""

    // Assigned only in show(manager, tag, listener); if the plain DialogFragment.show is used, it
    // stays null and every callback is skipped.
    private var mListener: CommunityIndexFragment.OnProtocolListener? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Back presses and outside taps cannot close the dialog, so the only ways out are the
        // agree button and mIvClose, and both report to the listener.
        this.isCancelable = false
        this.protocol = arguments?.getString("key_protocol") ?: ""
        tv_protocol.setText(protocol, LinksClickableTextView.SpanClickListener { _, _, url ->
            mListener?.onOpenUrl(url)
        })
        trackAppClick("videoProtocols")

        //计时器
        if (countDownTimer == null) {
            // Runs for 5000 ms with 1000 ms ticks; each tick rounds the remaining seconds up, so
            // 4999 ms left shows 4999/1000+1 = 5s.
            countDownTimer = object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The synthetic lookup can return null once the view is gone, so the label is
                    // updated only while it exists.
                    val tvAgree = tv_agree
                    if (tvAgree != null) {
                        tvAgree.text = "同意" + " 开始发布视频" + " | " + (millisUntilFinished / 1000 + 1) + "s"
                    }
                }

                override fun onFinish() {
                    val tvAgree = tv_agree
                    // The isAdded check guards getString and the rest of the styling, which need
                    // an attached fragment.
                    if (tvAgree == null || !isAdded) {
                        return
                    }
                    tvAgree.text = getString(R.string.xbb_text_video_agree_protocol)
                    tvAgree.setTextColor(sGetApplicationContext().getResources().getColor(R.color.color_text_white))
                    tvAgree.setBackgroundColor(sGetApplicationContext().getResources().getColor(R.color.color_blue_normal))
                    // The click listener is attached only here, so tapping agree does nothing
                    // until the countdown has finished.
                    tvAgree.setOnClickListener {
                        // The uid in the key means agreement is remembered separately for each
                        // account.
                        SharePreferenceUtil.setValue(sGetApplicationContext(), "key_short_video_protocol_" + LoginUtil.getInstance().uid, "argee")
                        dismiss()
                        mListener?.onAgree()

                    }
                }
            }
            countDownTimer?.start()
        }
        mIvClose.setOnClickListener {
            dismiss()
            mListener?.onRefuse()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Stops pending ticks and onFinish from touching views after the dialog closes.
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is created, for the full-screen
        // theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        val params = HashMap<String, Any>()
        Tracker.trackEvent("AppViewScreen", params)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_short_video_protocol_dialog, container)
    }

    fun show(manager: FragmentManager?, tag: String?, listener: CommunityIndexFragment.OnProtocolListener?) {
        // Any exception from super.show is printed and swallowed, so a failed show leaves no
        // dialog but does not crash the caller.
        try {
            this.mListener = listener
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
