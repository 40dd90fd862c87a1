/*
 * Fetches the server's edit data for an existing thread or reply and turns it into a local Draft
 * with ordered paragraphs. It also looks up and deletes locally stored drafts through a greenDAO
 * session. editInfo and replyEditInfo first write tid, floorId, page and the reply fields into
 * shared state and then start a restartable request that was registered in onCreate. The request
 * factory and buildDraft both read that state later, so it must be set before start. setDaoSession
 * must run before checkPostExist or deleteDraft; without a session the null-safe calls do nothing
 * and the check reports failure.
 */
package com.dorrorel.activity.ui.discovery.presenter

import android.os.AsyncTask
import android.os.Bundle

import com.google.gson.GsonBuilder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.ApiService.PublishVerifyService
import com.dorrorel.activity.ui.discovery.ParagraphVoteItemInfo
import com.dorrorel.activity.ui.discovery.interactor.PostEditJumpInteractor
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.DraftDao
import com.dorrorel.comp.db.data.Draft
import com.dorrorel.comp.db.data.Paragraph
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.post.EditInfoResp
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

class PostEditJumpPresenter : BasePresenter<PostEditJumpInteractor>() {
    /**
     * Holds the running draft lookup so that cancelTask, or the next checkPostExist, can cancel it
     * before it reaches the view.
     */
    private var checkDraftTask: AsyncTask<Void, Void, List<Draft>?>? = null
    private var deleteDraftTask: AsyncTask<Void, Void, List<Draft>?>? = null
    private var mDaoSession: DaoSession? = null
    /**
     * These fields are filled by editInfo or replyEditInfo and read later, on subscription and in
     * buildDraft, rather than being passed along with the request.
     */
    private var tid: Long = 0
    private var floorId: Int = 0
    private var replyMode: Boolean = false
    /**
     * Both restartable keys must differ, because start() picks the factory registered under its
     * key in produceEditInfo or produceReplyEditInfo.
     */
    private val editInfoKey = 1
    private val replyEditInfoKey = 2
    private var page = 1
    private var replyTitle = ""
    private var replyCoverUrl = ""

    private val mService: PublishVerifyService
            = RetrofitManager.retrofit.create(PublishVerifyService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Both requests are registered here, so editInfo and replyEditInfo only have to call start
        // with the matching key.
        produceEditInfo()
        produceReplyEditInfo()
    }

    fun editInfo(tid: Long, floorId: Int, page: Int) {
        this.tid = tid
        this.floorId = floorId
        this.page = page
        replyMode = false
        // Clearing these stops a title or cover left over from an earlier replyEditInfo call from
        // being used as a fallback in buildDraft.
        replyTitle = ""
        replyCoverUrl = ""
        start(editInfoKey)
    }

    fun replyEditInfo(tid: Long, floorId: Int, page: Int,title: String, coverUrl: String) {
        this.tid = tid
        this.floorId = floorId
        this.page = page
        replyMode = true
        replyTitle = title
        replyCoverUrl = coverUrl
        start(replyEditInfoKey)
    }

    fun setDaoSession(daoSession: DaoSession) {
        this.mDaoSession = daoSession
    }

    fun deleteDraft(draft: Draft) {
        // Any delete still in progress is cancelled and replaced, so only the newest delete keeps
        // its task reference.
        if (deleteDraftTask != null && !deleteDraftTask!!.isCancelled) {
            deleteDraftTask!!.cancel(true)
            deleteDraftTask = null
        }
        deleteDraftTask = object : AsyncTask<Void, Void, List<Draft>?>() {
            override fun doInBackground(vararg voids: Void): List<Draft>? {
                val draftDao = mDaoSession?.draftDao
                mDaoSession?.clear()
                // The outcome is not reported anywhere: the task returns null and defines no
                // onPostExecute.
                draftDao?.delete(draft)
                return null
            }
        }
        deleteDraftTask!!.execute()
    }

    /**
     * 检查草稿箱中的草稿
     */
    fun checkPostExist(draftId: Long, pid: Int) {
        // Cancelling the previous lookup first means only the newest check can reach the view,
        // because onPostExecute skips cancelled tasks.
        cancelTask()
        checkDraftTask = object : AsyncTask<Void, Void, List<Draft>?>() {
            override fun doInBackground(vararg voids: Void): List<Draft>? {
                //清理daoSession,保证每次查询跳过DaoSession中的缓存
                val draftDao = mDaoSession?.draftDao
                mDaoSession?.clear()
                val queryBuilder = draftDao?.queryBuilder()
                // Each where call adds an AND condition: the state is not pending, the user is the
                // current uid, and the id and floor match exactly. Results come back newest Time
                // first.
                queryBuilder?.where(DraftDao.Properties.State.notEq(Draft.STATE_PENDING))
                queryBuilder?.where(DraftDao.Properties.UserId.eq(LoginUtil.getInstance(sGetApplicationContext()).uid))
                queryBuilder?.where(DraftDao.Properties.Id.eq(draftId))
                queryBuilder?.where(DraftDao.Properties.FloorId.eq(pid))
                val drafts = queryBuilder?.orderDesc(DraftDao.Properties.Time)?.build()?.list()
                if (drafts != null && !drafts.isEmpty()) {
                    for (draft in drafts) {
                        // The getter is called only for its side effect. With the session
                        // attached, the to-many relation can load here, off the main thread,
                        // before the drafts are handed to the view.
                        draft.__setDaoSession(mDaoSession)
                        draft.paragraphs
                    }
                }
                return drafts
            }

            override fun onPostExecute(drafts: List<Draft>?) {
                if (!isCancelled) {
                    // A null result, which happens when there is no session, is handled the same
                    // as an empty list and leads to onCheckDraftFailure.
                    if (drafts != null && drafts.size > 0) {
                        view?.onCheckDraftSuccess(drafts)
                    } else {
                        view?.onCheckDraftFailure()
                    }
                }
            }
        }
        checkDraftTask!!.execute()
    }


    /**
     * Only the lookup task is cancelled; a running deleteDraftTask is left alone.
     */
    fun cancelTask() {
        if (checkDraftTask != null && !checkDraftTask!!.isCancelled) {
            checkDraftTask!!.cancel(true)
            checkDraftTask = null
        }
    }

    private fun produceEditInfo() {
        produce(editInfoKey, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<EditInfoResp>> {
            // The factory reads tid when start(editInfoKey) subscribes. DELIVER_ONLY_ONCE hands
            // each result to the interactor a single time.
            return@Factory mService.editInfo(tid).convert().async()
        }, BiConsumer { interactor, editInfoResp ->
            if (editInfoResp.errorMsg != null && !editInfoResp.errorMsg.isEmpty()) {
                interactor.onEditRestricted(editInfoResp.errorMsg)
            }else{
                interactor.onEditSuccess(buildDraft(editInfoResp))
            }

        }, EditInfoErrorHandler)
    }

    private fun produceReplyEditInfo() {
        produce(replyEditInfoKey, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<EditInfoResp>> {
            // Reply editing also sends floorId, so both tid and floorId must be set before
            // start(replyEditInfoKey).
            return@Factory mService.replyEditInfo(tid, floorId).convert().async()
        }, BiConsumer { interactor, editInfoResp ->
            if (editInfoResp.errorMsg != null && !editInfoResp.errorMsg.isEmpty()) {
                interactor.onEditRestricted(editInfoResp.errorMsg)
            }else{
                interactor.onEditSuccess(buildDraft(editInfoResp))
            }

        }, ReplyEditInfoErrorHandler)
    }


    /**
     * Paragraphs are added in a fixed order: cover, title, body items, and then, outside reply
     * mode only, activity, vote and reward. If both threadInfo and list are null, the draft gets
     * an empty paragraph list.
     */
    private fun buildDraft(editInfoResp: EditInfoResp): Draft {
        val draft = Draft()
        val paragraphs = ArrayList<Paragraph>()
        val threadInfo = editInfoResp.threadInfo
        if (threadInfo != null) {
            //草稿id就等于帖子id
            draft.id = threadInfo.tid
            // A pid of 0 falls back to the floorId the caller passed in. For example, pid 0 with
            // floorId 5 gives floorId 5, while pid 12 gives 12.
            if (threadInfo.pid == 0L) {
                draft.floorId = floorId.toLong()
            } else {
                draft.floorId = threadInfo.pid.toLong()
            }

            draft.page = page.toLong()

            // The replyTitle fallback applies only when threadInfo is present, because this whole
            // block is skipped when it is null.
            if (!threadInfo.title.isNullOrEmpty()) {
                draft.title = threadInfo.title
            } else if (replyTitle.isNotEmpty()) {
                draft.title = replyTitle
            }

            // Maps the special codes to post types, and any other code becomes 1. For example,
            // special 4 gives type 3, and special 7 gives type 1.
            if (threadInfo.special == 9) {
                draft.setPostType(6)
            } else if (threadInfo.special == 11) {
                draft.setPostType(5)
            } else if (threadInfo.special == 1) {
                draft.setPostType(2)
            }else if (threadInfo.special == 4) {
                draft.setPostType(3)
            } else if (threadInfo.special == 3) {
                draft.setPostType(4)
            } else {
                draft.setPostType(1)
            }

            draft.forumId = threadInfo.forumId
            draft.forumName = threadInfo.forumName
            draft.setBrandId(threadInfo.brandId)
            draft.brandName = threadInfo.brandName
            draft.setSeriesId(threadInfo.seriesId)
            draft.seriesName = threadInfo.seriesName
            draft.setTopicId(threadInfo.topicId)//话题
            draft.topicName = threadInfo.topicTag//话题

            if (!threadInfo.cover.isNullOrEmpty()) {
                val coverParagraph = Paragraph.createCoverParagraph()
                coverParagraph.originPath = threadInfo.cover
                coverParagraph.displayPath = threadInfo.cover
                coverParagraph.width = threadInfo.cover_width
                coverParagraph.height = threadInfo.cover_height
                paragraphs.add(coverParagraph)
            } else if (replyCoverUrl.isNotEmpty()) {
                val coverParagraph = Paragraph.createCoverParagraph()
                coverParagraph.originPath = replyCoverUrl
                coverParagraph.displayPath = replyCoverUrl
                coverParagraph.width = 1
                coverParagraph.height = 1
                coverParagraph.realData = false
                paragraphs.add(coverParagraph)
            }

            // Only the server's title becomes a title paragraph. A replyTitle fallback sets
            // draft.title but adds no paragraph.
            if (!threadInfo.title.isNullOrEmpty()) {
                val titleParagraph = Paragraph.createTitle()
                titleParagraph.content = (threadInfo.title)
                paragraphs.add(titleParagraph)
            }
        }

        val editContents = editInfoResp.list
        if (editContents != null) {
            for (editInfoContent in editContents) {
                val paragraph = Paragraph()
                // Any type string other than "pic" or "video", including null, becomes type 2, the
                // same as "text".
                when (editInfoContent.type) {
                    "text" -> paragraph.type = 2
                    "pic" -> paragraph.type = 3
                    "video" -> paragraph.type = 4
                    else -> paragraph.type = 2
                }
                paragraph.content = editInfoContent.content
                val editInfoInfo = editInfoContent.info
                // When info is absent, the paragraph keeps only its type and content, with no
                // size, path or note.
                if (editInfoInfo != null) {
                    paragraph.width = editInfoInfo.width
                    paragraph.height = editInfoInfo.height
                    paragraph.displayPath = editInfoInfo.url
                    paragraph.originPath = editInfoInfo.url
                    paragraph.note = editInfoInfo.text
                }
                paragraphs.add(paragraph)
            }
        }

        // Reply drafts get type 4 and skip the activity, vote and reward paragraphs entirely.
        if (replyMode) {
            draft.type = 4
        }else {
            draft.type = 3
            //活动
            val activityInfo = editInfoResp.activityInfo
            if (activityInfo != null) {
                val activityParagraph = Paragraph()
                activityParagraph.setCategoryId(activityInfo.categoryId.toInt())
                activityParagraph.categoryName = activityInfo.categoryName
                activityParagraph.province = activityInfo.province
                activityParagraph.city = activityInfo.city
                activityParagraph.activityAddress = activityInfo.activityAddress
                // The three times are each scaled by 1000. For example, a startTime of 1500
                // becomes 1500000.
                activityParagraph.startTime = activityInfo.startTime * 1000L
                activityParagraph.endTime = activityInfo.endTime * 1000L
                activityParagraph.actExpiration = activityInfo.actExpiration * 1000L
                activityParagraph.setPrice(activityInfo.price)
                activityParagraph.setNumber(activityInfo.number)
                activityParagraph.type = 7
                paragraphs.add(activityParagraph)
            }
            //投票
            val voteInfo = editInfoResp.voteInfo
            if (voteInfo != null) {
                val paragraph = Paragraph()
                paragraph.setMultiple(voteInfo.multiple)
                paragraph.setMaxchoices(voteInfo.maxchoices)
                paragraph.setVisible(voteInfo.visible)
                paragraph.setExpiration(voteInfo.expiration)
                val paragraphVoteItemInfos = ArrayList<ParagraphVoteItemInfo>()
                val optionList = voteInfo.optionList
                // A null or empty option list still produces a vote paragraph, and its optionList
                // is the JSON "[]".
                if (optionList != null && optionList.size > 0) {
                    for (optionInfo in optionList) {
                        paragraphVoteItemInfos.add(ParagraphVoteItemInfo(optionInfo.polloptionid, optionInfo.polloption))
                    }
                }
                // With excludeFieldsWithoutExposeAnnotation, Gson writes only the
                // ParagraphVoteItemInfo fields marked @Expose.
                val gson = GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create()
                paragraph.optionList = gson.toJson(paragraphVoteItemInfos)
                paragraph.type = 6
                paragraphs.add(paragraph)
            }

            //悬赏
            val answerInfo = editInfoResp.answerInfo
            if (answerInfo != null) {
                val rewardParagraph = Paragraph()
                rewardParagraph.setPbType(answerInfo.pbType)
                rewardParagraph.pbTypeName = answerInfo.pbName
                rewardParagraph.bounty = answerInfo.bounty
                rewardParagraph.type = 8
                paragraphs.add(rewardParagraph)
            }
        }

        draft.paragraphs = paragraphs

        return draft
    }

    /**
     * Both handlers ignore the throwable and give the same localized network-error string to
     * onEditFailure.
     */
    private object EditInfoErrorHandler : BiConsumer<PostEditJumpInteractor, Throwable> {
        @Throws(Exception::class)
        override fun accept(publishInteractor: PostEditJumpInteractor, throwable: Throwable) {
            notifyEditFailure(publishInteractor, throwable)
        }

        private fun notifyEditFailure(interactor: PostEditJumpInteractor, throwable: Throwable) {
            val context = sGetApplicationContext()
            val failure = context.getString(R.string.text_net_error)
            interactor.onEditFailure(failure)
        }
    }

    private object ReplyEditInfoErrorHandler : BiConsumer<PostEditJumpInteractor, Throwable> {
        @Throws(Exception::class)
        override fun accept(publishInteractor: PostEditJumpInteractor, throwable: Throwable) {
            notifyReplyEditFailure(publishInteractor, throwable)
        }

        private fun notifyReplyEditFailure(interactor: PostEditJumpInteractor, throwable: Throwable) {
            val context = sGetApplicationContext()
            val failure = context.getString(R.string.text_net_error)
            interactor.onEditFailure(failure)
        }
    }

}
