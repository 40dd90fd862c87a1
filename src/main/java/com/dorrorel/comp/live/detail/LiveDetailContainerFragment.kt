package com.dorrorel.comp.live.detail

import android.view.View
import com.norrarel.library.inter.VideoTrackerListener
import com.dorrorel.basic.ext.checkTopicsLength
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.event.LiveCommentEvent
import com.dorrorel.comp.live.detail.event.EventPtvChangeState
import com.dorrorel.comp.live.detail.event.EventReceiveDetailMsg
import com.dorrorel.comp.navigator.groups.toTopicSearch
import com.dorrorel.comp.views.reply.ParticipateView
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.lib.widgets.view.vp.expression.checkTopicsEmoji
import org.greenrobot.eventbus.EventBus

    /**
     * Checks run in order: length limit, then topic emoji, then topic length. The first failure
     * shows its message and nothing is shared.
     */
    private class ReplyShareListener(private val view: ParticipateView,private val fragment : LiveDetailContainerFragment) : ParticipateView.Listener {
        override fun onSend(sequence: CharSequence?) {
            // Closed before validation, so the panel closes on every outcome, including rejected
            // input.
            view.close()
            if (view.isExceed()) {
                fragment.showSuccess(fragment.getString(R.string.live_comment_text_content_is_too_many))
            } else if (!view.text.toString().checkTopicsEmoji()) {
                fragment.showTopicEmojiDialog(view.text.toString())
            } else if (!view.text.toString().checkTopicsLength()) {
                fragment.showTopicLengthDialog()
            } else {
                fragment.shareLiveToXbb(sequence.toString())
            }
        }
    }

    private class ReplyTopicClickListener(private val view: ParticipateView,private val fragment : LiveDetailContainerFragment) : ParticipateView.TopicClickListener {


        override fun onTopicClicked(topicView: View) {

            fragment.click(topicView)
            if (view.isOpened) {
                view.close()
            }
            // The end of the current text is recorded before leaving for topic search.
            fragment.mSelectionIndex = view.text.toString().length
            view.context?.let { it1-> toTopicSearch(it1, fragment.LIVE_XBB_TOPIC_REQUEST_CODE, "") }

        }
    }

    private class ReplySendListener(private val view: ParticipateView,private val fragment : LiveDetailContainerFragment) : ParticipateView.Listener {
        override fun onSend(sequence: CharSequence?) {
            // Posted before the early returns below, so close(true) still runs 200 ms later on
            // empty or too-long input.
            view.postDelayed(object : UIRunnableImpl() {
                override fun uiRun() {
                    view.close(true)
                }
            }, 200)
            if (sequence.trim().isEmpty()) {
                view.close(false)
                fragment.showSuccess(fragment.getString(R.string.live_comment_text_content_is_empty))
                return
            }

            if (view.isExceed()) {
                view.close(false)
                fragment.showSuccess(fragment.getString(R.string.live_comment_text_content_is_too_many))
                return
            }
            view.close(false)
            //弹幕输入发送到聊天信息界面
            if (fragment.isChatInfoFragmentShown) {
                // Time is 0 when playing is 0 or when data or info is null; otherwise the current
                // play time is sent.
                EventBus.getDefault().post(EventReceiveDetailMsg(sequence.toString(), if((fragment.getData()?.info?.playing ?: 0) == 0) 0 else  fragment.mPlayTime))
            }
            //评论输入发送到评论输入界面
            if (fragment.isCommentFragmentShown) {
                EventBus.getDefault().post(LiveCommentEvent.onReceiveInputListener(sequence.toString()))
            }
        }
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    private object VideoCompleteListener : VideoTrackerListener{
        override fun onVideoCompleteTrackEvent() {

        }
    }

    private class ReplyStateListener(private val view: ParticipateView,private val fragment : LiveDetailContainerFragment) : ParticipateView.StateChangeListener {
        override fun onStateChanged(state: Int) {
            // Skipped when data is null or playing is 2; a null info still posts, since null is
            // not 2.
            if (fragment.getData() != null && fragment.getData()?.info?.playing != 2) {
                EventBus.getDefault().post(EventPtvChangeState(state))
            }
            // The cast gives null when the key is absent and throws if the stored value is not a
            // Boolean.
            view.setShowInXbb(sGetConfiguration("is_xbb_enable") as Boolean?)
        }
    }
