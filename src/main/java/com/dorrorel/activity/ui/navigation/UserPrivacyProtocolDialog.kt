/*
 * Shows a full-screen dialog with privacy-policy text, a link line, an agree button and an
 * optional close button. showPrivacyProtocolDialog puts the "showClose" and "protocol" arguments,
 * and setupViews reads them once the view exists. The listener hears about agree, refuse and link
 * taps. Agree and close notify it, then dismiss the dialog.
 */
package com.dorrorel.activity.ui.navigation

import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.lib.widgets.view.LinksClickableTextView

import kotlinx.android.synthetic.main.fragment_user_privacy_protocol_dialog.*

/**
 * Des: 隐私政策弹窗
 */
class UserPrivacyProtocolDialog : DialogFragment() {

    // Set through the three-argument show(), or from the host activity when the system recreates
    // the dialog. Each callback uses ?., so they are skipped when it is null.
    private var mListener : OnUserProtocolListener? = null

    // setupViews runs here because the synthetic view accessors need the inflated view.
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Arguments must be set before the dialog is shown. A missing "showClose" key hides the
        // close button.
        val isShowClose = if (arguments.getBoolean("showClose",false)) View.VISIBLE else View.GONE
        mIvClose.visibility = isShowClose
        // Back presses and outside taps do not dismiss the dialog, so only agree or close can end
        // it.
        isCancelable = false

        // 展示隐私政策具体内容
        tv_protocol.apply {
            // The built-in detail text is used when "protocol" is absent.
            // showPrivacyProtocolDialog always puts it.
            val protocol = arguments.getString("protocol",getString(R.string.text_privacy_protocol_detail))
            text = protocol
        }

        // 点击隐私政策 查看全文
        tv_check_privacy.setSpanClickListener(object :
            LinksClickableTextView.SpanClickListener {
            override fun onClick(
                view: View?,
                position: Int,
                url: String
            ) {
                // Only forwards the tapped span's url. The dialog stays open.
                mListener?.onOpenUrl(url)
            }
        })

        // 拒绝按钮
        mIvClose.setOnClickListener {
            mListener?.onRefuse()
            dismiss()
        }

        //同意按钮
        tv_agree.setOnClickListener {
            mListener?.onAgree()
            dismiss()
        }
    }


    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        // as? leaves the listener null when the activity does not implement the interface.
        if (mListener == null) mListener = activity as? OnUserProtocolListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_user_privacy_protocol_dialog, container)
        return root
    }

    // The listener is stored before super.show, so it is in place when onCreate runs. Any
    // exception from showing is printed and swallowed, and the dialog then does not appear.
    fun show(manager: FragmentManager?, tag: String?, listener: OnUserProtocolListener?) {
        try {
            mListener = listener
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnUserProtocolListener{
        fun onAgree()
        fun onOpenUrl(url:String)
        fun onRefuse()
    }
}



/**
 * Bundles the close flag and the text as arguments, then shows the dialog through the
 * three-argument show so the listener is attached.
 */
fun showPrivacyProtocolDialog(fragmentManager: FragmentManager, tag: String?, protocol:String, showClose:Boolean, listener: UserPrivacyProtocolDialog.OnUserProtocolListener) {
    val privacyProtocolDialog = UserPrivacyProtocolDialog()
    privacyProtocolDialog.arguments = Bundle().apply {
        putBoolean("showClose",showClose)
        putString("protocol",protocol)
    }
    privacyProtocolDialog.show(fragmentManager, tag,listener = listener)
}
