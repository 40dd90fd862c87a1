/*
 * A full-screen overlay that slides three publish buttons and a close icon into view, then sends
 * the chosen button to a matching publish screen. setPublishViewListener must be called first: it
 * stores the helper and listener and binds throttled click streams. A click hides the overlay at
 * once, refuses while XBBTransferService reports running ids, locks the other buttons, records
 * publishType and, once login passes, calls onAuthorityGranted. That method opens a post screen
 * directly, requests storage permissions for images, or checks a per-user agreement flag for
 * video, asking the server when no flag is stored. Forum and topic data set beforehand go into
 * every Draft, and the listener receives loading, dialog and message callbacks.
 */
package com.dorrorel.activity.ui.xbb.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.support.annotation.AttrRes
import android.support.annotation.StyleRes
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorCompat
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.articles.xbb.service.XBBTransferService
import com.dorrorel.activity.ui.cars.fragment.CarSeriesFragmentNew
import com.dorrorel.activity.ui.discovery.PublishFragment
import com.dorrorel.activity.ui.discovery.newpostlist.NewPostListFragment
import com.dorrorel.activity.ui.topic.TopicHomeFragment
import com.dorrorel.activity.ui.xbb.XbbLightArticleFragment
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment
import com.dorrorel.activity.ui.xbb.service.XBBDetailService
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.READ_EXTERNAL_STORAGE
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.data.Draft
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.utils.SharePreferenceUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit

class PublishPopView : FrameLayout {

    companion object {
        /**
         * The current uid is appended to this prefix, so the video agreement flag is stored per
         * account, e.g. uid 42 gives "key_short_video_protocol_42".
         */
        private const val KEY_SHORT_VIDEO_PROTOCOL = "key_short_video_protocol_"
    }

    /**
     * The host implements these callbacks. Authority loading is shown before the server request
     * and hidden on both its success and its error paths.
     */
    interface PublishPopViewListener {
        fun onHideAuthorityLoading()
        fun onShowAuthorityDialog(content: String)
        fun onShowAuthorityLoading()
        fun onShowMsg(msg: String)
    }

    /**
     * Each animator is kept so that cancelAnimations can stop a running show or hide before the
     * opposite one starts.
     */
    private var clickAnimator: ViewPropertyAnimatorCompat? = null
    private var postAnimator: ViewPropertyAnimatorCompat? = null
    private var imageAnimator: ViewPropertyAnimatorCompat? = null
    private var videoAnimator: ViewPropertyAnimatorCompat? = null
    private var closeAnimator: ViewPropertyAnimatorCompat? = null
    /**
     * Extra distance, beyond the post button's height, that hide moves every button downward.
     */
    private var translationOffset: Int = 0
    private var translationDelta: Int = 0

    /**
     * Set as soon as show or hide starts, not when its animation ends, so showOrHide toggles
     * correctly even mid-animation.
     */
    private var expanded: Boolean = false
    private var listener: PublishPopViewListener? = null

    /**
     * Written by the most recent accepted click and read by onAuthorityGranted; the default value
     * falls into its empty else branch.
     */
    private var publishType: Int = NONE_PUBLISH_TYPE//0:默认 1:图文 2:图片 3:视频
    /**
     * Null forum or topic values become "" or 0 in createDraft.
     */
    private var forumId: Long? = null
    private var forumName: String? = null
    private var topicId: Long? = null
    private var topicName: String? = null
    /**
     * Stored by bindClicks; getSourceUrl branches on its runtime type.
     */
    private var helper: ContextHelper? = null
    /**
     * Only one agreement request is kept; starting a new one disposes the previous subscription.
     */
    private var authorizedDisposable: Disposable? = null

    private val mTvPost: TextView by bindView(R.id.tv_post)
    private val mTvImage: TextView by bindView(com.dorrorel.activity.R.id.tv_image)
    private val mTvVideo: TextView by bindView(R.id.tv_video)
    private val mIvClose: ImageView by bindView(R.id.iv_close)
    private val mLlBackgroud: LinearLayout by bindView(com.dorrorel.activity.R.id.ll_background)

    /**
     * Click subscriptions are held here so that a repeated setPublishViewListener disposes the old
     * handlers instead of stacking them.
     */
    private val disposables = ArrayList<Disposable>()
    /**
     * Built from the Retrofit instance registered under "retrofit" in configuration; the cast
     * throws if another type is registered there.
     */
    private val detailService = sGetConfiguration<Any>("retrofit").let { (it as Retrofit).create(XBBDetailService::class.java) }

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int, @StyleRes defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    /**
     * With a null context nothing is inflated or configured. A tap on the overlay outside the
     * buttons runs the animated hide.
     */
    private fun initView(context: Context?) {
        if (null == context) return
        LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.layout_publish_view, this, true)
        setOnClickListener { hide() }
        translationOffset = 96f.dp2px()
        translationDelta = 20f.dp2px()
    }

    /**
     * All three buttons follow the same sequence. throttleFirst keeps the first tap in each 300 ms
     * window, so taps at 0 ms and 200 ms give one event and a tap at 350 ms gives another.
     */
    private fun bindClicks(helper: ContextHelper) {
        this.helper = helper
        disposeClicks()
        with(disposables) {
            add(RxView.clicks(mTvPost).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The overlay closes without animation before any check, so it also
                        // disappears when the publish is refused.
                        hideImmediately()
                        // While the transfer service has any running id, a wait message is shown
                        // and no publish starts.
                        if (context != null && XBBTransferService.getRunningIds() != null && XBBTransferService.getRunningIds().size > 0) {
                            listener?.onShowMsg(context.getString(com.dorrorel.activity.R.string.text_xbb_progress_wait))
                        } else {
                            // The other two buttons stay disabled until onAuthorityGranted or
                            // resetClick re-enables them, so no second type can be chosen
                            // meanwhile.
                            mTvImage.isEnabled = false
                            mTvVideo.isEnabled = false
                            publishType = POST_PUBLISH_TYPE
                            // Continues only when checkOrLogin returns true; otherwise publishType
                            // stays set and the buttons remain locked.
                            if (LoginUtil.getInstance(context).checkOrLogin(this@PublishPopView.helper)) {
                                this@PublishPopView.helper?.let { onAuthorityGranted(it) }
                            }
                        }
                    })
            add(RxView.clicks(mTvImage).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        hideImmediately()
                        if (context != null && XBBTransferService.getRunningIds() != null && XBBTransferService.getRunningIds().size > 0) {
                            listener?.onShowMsg(context.getString(com.dorrorel.activity.R.string.text_xbb_progress_wait))
                        } else {
                            mTvPost.isEnabled = false
                            mTvVideo.isEnabled = false
                            publishType = IMAGE_PUBLISH_TYPE
                            if (LoginUtil.getInstance(context).checkOrLogin(this@PublishPopView.helper)) {
                                this@PublishPopView.helper?.let { onAuthorityGranted(it) }
                            }
                        }
                    })
            add(RxView.clicks(mTvVideo).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        hideImmediately()
                        if (context != null && XBBTransferService.getRunningIds() != null && XBBTransferService.getRunningIds().size > 0) {
                            listener?.onShowMsg(context.getString(com.dorrorel.activity.R.string.text_xbb_progress_wait))
                        } else {
                            mTvPost.isEnabled = false
                            mTvImage.isEnabled = false
                            publishType = VIDEO_PUBLISH_TYPE
                            if (LoginUtil.getInstance(context).checkOrLogin(helper)) {
                                this@PublishPopView.helper?.let { onAuthorityGranted(it) }
                            }
                        }
                    })
        }
    }

    /**
     * Disposes every click subscription and empties the list, so bindClicks always starts from
     * zero handlers.
     */
    private fun disposeClicks() {
        with(disposables) {
            for (disposable in this) {
                disposable.dispose()
            }
            clear()
        }
    }

    /**
     * Re-enables the buttons that a click disabled, for paths where onAuthorityGranted does not
     * run, such as a failed login check.
     */
    fun resetClick() {
        mTvPost.isEnabled = true
        mTvImage.isEnabled = true
        mTvVideo.isEnabled = true
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * Clicks are bound before the listener is stored, and their handlers read listener only when
     * they fire.
     */
    fun setPublishViewListener(helper: ContextHelper, listener: PublishPopViewListener) {
        bindClicks(helper)
        this.listener = listener
    }

    /**
     * Dispatches on publishType. The buttons are re-enabled at the end of every branch, even while
     * the image permission request or the video agreement request is still pending.
     */
    fun onAuthorityGranted(helper: ContextHelper) {
        when (publishType) {
            POST_PUBLISH_TYPE -> {
                //添加埋点
                trackAppClick("sendPost", null, getSourceUrl())
                PublishFragment.open(helper, createDraft())
            }
            IMAGE_PUBLISH_TYPE -> {

                // If Dexter already has a request in flight, the image branch does nothing and
                // shows no message.
                if (!Dexter.isRequestOngoing()) {
                    Dexter.checkPermissions(object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                            // The image screen opens only when every requested permission is
                            // granted; a partial grant shows the permission message.
                            if (report.areAllPermissionsGranted()) {
                                //添加埋点
                                trackAppClick("sendPic", null, getSourceUrl())
                                XbbLightArticleFragment.open(helper, createDraft())
                            } else {
                                listener?.onShowMsg(context.getString(com.dorrorel.activity.R.string.text_image_select_permission))
                            }
                        }

                        // The request continues without showing an explanation of its own.
                        override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                            token.continuePermissionRequest()
                        }
                    }, READ_EXTERNAL_STORAGE(), "android.permission.WRITE_EXTERNAL_STORAGE")
                }

            }
            VIDEO_PUBLISH_TYPE -> {
                //添加埋点
                trackAppClick("sendVideo", null, getSourceUrl())

                // The stored flag must equal exactly the string that handleAuthorityResult writes.
                // The empty default means no agreement is stored, so the server is asked with type
                // 0.
                if (SharePreferenceUtil.getStringValue(context, KEY_SHORT_VIDEO_PROTOCOL + LoginUtil.getInstance().uid, "") == "argee") {
                    //已经同意进入下一步
                    XbbShortVideoFragment.open(helper, createDraft())
                    //用户是否同意过协议
                } else {
                    listener?.onShowAuthorityLoading()
                    getVideoAuthorized(helper, 0)
                }
            }
            else -> {

            }
        }
        mTvPost.isEnabled = true
        mTvImage.isEnabled = true
        mTvVideo.isEnabled = true
    }

    /**
     * Tracking source label chosen from the helper's type; a null helper or any other type gives
     * "BBSHome_send".
     */
    fun getSourceUrl() = when (helper) {
        is TopicHomeFragment -> "BBSTopic"
        is NewPostListFragment -> "postlist_B"
        is CarSeriesFragmentNew -> "carPage"
        else -> "BBSHome_send"
    }

    /**
     * Null fields fall back to defaults, e.g. forumId null and topicId 7 give a Draft with forum
     * id 0 and topic id 7.
     */
    fun createDraft(): Draft {
        return Draft(forumName ?: "", forumId ?: 0, topicName ?: "", topicId ?: 0)
    }


    /**
     * Running animations are cancelled first. The buttons return to translationY 0 at 0, 50, 100
     * and 150 ms delays, while the background fades from 0 to 1 over 200 ms.
     */
    private fun show() {
        cancelAnimations()

        visibility = VISIBLE
        mLlBackgroud.alpha = 0f

        postAnimator = ViewCompat.animate(mTvPost).translationY(0F).setDuration(200).setInterpolator(LinearInterpolator())
        imageAnimator = ViewCompat.animate(mTvImage).translationY(0F).setDuration(200).setInterpolator(LinearInterpolator()).setStartDelay(50)
        videoAnimator = ViewCompat.animate(mTvVideo).translationY(0F).setDuration(200).setInterpolator(LinearInterpolator()).setStartDelay(100)
        closeAnimator = ViewCompat.animate(mIvClose).translationY(0F).setDuration(100).setInterpolator(LinearInterpolator()).setStartDelay(150)
        clickAnimator = ViewCompat.animate(mLlBackgroud).alpha(1F).setDuration(200)
                .withEndAction {

                }
                .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                    // A cancel is routed to the end handler, so alpha is forced to 1 and the
                    // expand click is tracked even when hide interrupts the fade.
                    override fun onAnimationCancel(view: View?) {
                        onAnimationEnd(view)
                    }

                    override fun onAnimationEnd(view: View?) {
                        mLlBackgroud.alpha = 1f
                        trackAppClick("home_expand_publish_click")
                    }
                })
        postAnimator?.start()
        imageAnimator?.start()
        videoAnimator?.start()
        closeAnimator?.start()
        clickAnimator?.start()
        expanded = true
    }

    /**
     * Read only when createDraft runs, so it must be set before a publish button is clicked.
     */
    fun setForumData(forumId: Long?, forumName: String?){
        this.forumId = forumId
        this.forumName = forumName
    }

    fun setTopicData(topicId: Long?, topicName: String?){
        this.topicId = topicId
        this.topicName = topicName
    }

    fun showOrHide() {
        if (expanded) hide() else show()
    }

    /**
     * Every view moves down by the post button's height plus translationOffset, e.g. 120 px + 288
     * px (96dp at density 3) = 408 px, using the post button's height for all four.
     */
    private fun hide() {
        cancelAnimations()

        postAnimator = ViewCompat.animate(mTvPost).translationY((mTvPost.height + translationOffset).toFloat()).setDuration(200).setInterpolator(DecelerateInterpolator())
        imageAnimator = ViewCompat.animate(mTvImage).translationY((mTvPost.height + translationOffset).toFloat()).setDuration(200).setInterpolator(DecelerateInterpolator()).setStartDelay(50)
        videoAnimator = ViewCompat.animate(mTvVideo).translationY((mTvPost.height + translationOffset).toFloat()).setDuration(200).setInterpolator(DecelerateInterpolator()).setStartDelay(100)
        closeAnimator = ViewCompat.animate(mIvClose).translationY((mTvPost.height + translationOffset).toFloat()).setDuration(200).setInterpolator(DecelerateInterpolator()).setStartDelay(150)
        // The background already has alpha 1 after show, so this 200 ms animation mainly times the
        // switch to INVISIBLE, which also happens on cancel.
        clickAnimator = ViewCompat.animate(mLlBackgroud).alpha(1F).setDuration(200)
                .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                    override fun onAnimationCancel(view: View?) {
                        onAnimationEnd(view)
                    }

                    override fun onAnimationEnd(view: View?) {
                        mLlBackgroud.alpha = 1f
                        visibility = INVISIBLE
                    }
                })

        postAnimator?.start()
        imageAnimator?.start()
        videoAnimator?.start()
        closeAnimator?.start()
        clickAnimator?.start()

        expanded = false
    }

    /**
     * Leaves the translations and animators as they are; the next show cancels them and animates
     * the buttons back to 0.
     */
    private fun hideImmediately() {
        visibility = INVISIBLE
        expanded = false
    }

    private fun cancelAnimations() {
        clickAnimator?.cancel()
        postAnimator?.cancel()
        imageAnimator?.cancel()
        videoAnimator?.cancel()
        closeAnimator?.cancel()
    }

    /**
     * The agreement content has "●" replaced by "•" before it reaches the dialog. A failure hides
     * the loading and shows the network error message.
     */
    fun getVideoAuthorized(helper: ContextHelper, type: Int) {
        authorizedDisposable?.dispose()
        authorizedDisposable = detailService.getVideoAuthorized(type).convert().async().subscribe({
            handleAuthorityResult(helper, it.agreementStatus, it.agreementContent.replace("●", "•"))
        }, {
            handleAuthorityError(context.getString(com.dorrorel.activity.R.string.text_net_error))
        })
    }

    private fun handleAuthorityError(message: String) {
        listener?.onHideAuthorityLoading()
        listener?.onShowMsg(message)
    }

    /**
     * Status 1 with no stored flag saves the flag through the application context and opens the
     * video screen. Status 0 shows the agreement dialog. Status 1 with a flag already stored, and
     * any other status, only hide the loading. A null context throws.
     */
    private fun handleAuthorityResult(helper: ContextHelper, agreementStatus: Int, agreementContent: String) {
        listener?.onHideAuthorityLoading()
        if (SharePreferenceUtil.getStringValue(context ?: throw NullPointerException(), KEY_SHORT_VIDEO_PROTOCOL + LoginUtil.getInstance().uid, "") == ""
                && agreementStatus == 1) {
            SharePreferenceUtil.setValue(sGetApplicationContext(), KEY_SHORT_VIDEO_PROTOCOL + LoginUtil.getInstance().uid, "argee")
            //进入下一步
            XbbShortVideoFragment.open(helper, createDraft())
        } else if (agreementStatus == 0) {
            //需要打开弹窗
            listener?.onShowAuthorityDialog(agreementContent)
        }
    }
}

/**
 * Default publishType when no button has been accepted yet.
 */
const val NONE_PUBLISH_TYPE = 0

/*** 发布帖子 */
const val POST_PUBLISH_TYPE = 1

/*** 发布UGC */
const val IMAGE_PUBLISH_TYPE = 2

/*** 发布视频 */
const val VIDEO_PUBLISH_TYPE = 3
