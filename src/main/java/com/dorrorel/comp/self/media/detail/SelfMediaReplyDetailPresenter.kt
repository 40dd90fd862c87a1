/*
 * Presenter for a reply detail screen. It loads a parent reply and its child replies page by page,
 * toggles praise on a reply, posts a child reply and files reports, all through a data source
 * created from the configured Retrofit instance. Each action is registered once in
 * registerProducers under an integer id and triggered with start(id). The public methods pass
 * their arguments to the producers through shared fields (selectedItem, content, isPrivate,
 * reportReason, sort), so those fields must be set before start is called. Praise is applied to
 * the item locally first, then sent to the server, and reverted by revertPraise if the request
 * fails.
 */
package com.dorrorel.comp.self.media.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyDetail
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyDetailItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyResult
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import retrofit2.Retrofit

class SelfMediaReplyDetailPresenter : BasePresenter<ISelfMediaReplyDetailInteractor>(), IActivitySelfMediaResult {

    /**
     * These ids select the producers and also serve as request codes in onActivityResult, so
     * PRAISE and REPLY must stay distinct from the other ids.
     */
    val REFRESH = 1
    val LOAD_MORE = 2
    val PRAISE = 3
    val PRAISE_CALLBACK = 4
    val REMOVE_PRAISE = 5
    val REPLY_CALLBACK = 6
    val REPLY = 7
    val REPORT = 8
    private val pageSize = 20
    private var selfMediaId: Long = 0
    private var parentId: Long = 0
    private var childId: Long = 0
    /**
     * Items fetched beyond the first page. REFRESH always requests offset 0, size 20. LOAD_MORE
     * requests pageSize + loadOffset, so successive pages start at 20, 40, 60, and so on.
     */
    private var loadOffset: Int = 0
    /**
     * Ensures the opened child is highlighted and scrolled to only once, not on later refreshes
     * such as a sort change.
     */
    private var firstLoad = true
    /**
     * Matches SortDataProvider.DEFAULT. It is kept so that LOAD_MORE pages use the same order as
     * the last refresh.
     */
    private var sort: String = "ups"
    private val sortDataLazy: Lazy<List<FloatSortViewData>> = lazy { SortDataProvider.createSortData() }
    private val dataSource = sGetConfiguration<Retrofit>("retrofit").create(SelfMediaReplyDataSource::class.java)


    /**
     * The reply that praise, reply and report act on. Their producers dereference it with !!, so
     * it must be set before start. The praise flows reset it to null when they finish.
     */
    private var selectedItem: SelfMediaReplyDetailItem? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    /**
     * On RESULT_OK, the PRAISE code replays the local toggle followed by the add-praise request.
     * The REPLY code only hands selectedItem to view.onReply, and no reply is sent here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PRAISE) {
                start(PRAISE_CALLBACK)
                start(PRAISE)
            } else if (requestCode == REPLY) {
                start(REPLY_CALLBACK)
            }
        }
    }

    /**
     * Must run before refresh, because otherwise every request uses the default ids of 0.
     */
    fun init(articleId: Long, parentId: Long, childId: Long) {
        this.selfMediaId = articleId
        this.parentId = parentId
        this.childId = childId
    }

    fun refresh(view: ISelfMediaReplyDetailInteractor, sort: String = "ups") {
        this.sort = sort
        view.onRefreshStart()
        start(REFRESH)
    }

    fun loadMore(view: ISelfMediaReplyDetailInteractor) {
        view.onLoadMoreStart()
        start(LOAD_MORE)
    }

    fun getSortData(): List<FloatSortViewData> {
        return getSortDataList()
    }

    fun setData(data: SelfMediaReplyDetailItem) {
        selectedItem = data
    }

    /**
     * Order matters: PRAISE_CALLBACK flips the item and notifies the view before the PRAISE
     * request starts.
     */
    fun addPraise(data: SelfMediaReplyDetailItem) {
        setData(data)
        start(PRAISE_CALLBACK)
        start(PRAISE)
    }

    fun removePraise(data: SelfMediaReplyDetailItem) {
        setData(data)
        start(PRAISE_CALLBACK)
        start(REMOVE_PRAISE)
    }

    private var content: String = ""
    private var isPrivate: Int = 1

    /**
     * The server takes privacy as an integer, so the flag is stored as 1 or 0 for the REPLY
     * producer.
     */
    fun reply(view: ISelfMediaReplyDetailInteractor, content: String, isPrivate: Boolean) {
        this.content = content
        this.isPrivate = if (isPrivate) {
            1
        } else {
            0
        }
        view.showProgress(sGetApplicationContext().getString(R.string.self_media_text_sending))
        start(REPLY)
    }

    private var reportReason: String = ""

    fun report(view: ISelfMediaReplyDetailInteractor, data: SelfMediaReplyDetailItem, reason: String) {
        selectedItem = data
        reportReason = reason
        view.showProgress()
        start(REPORT)
    }

    /**
     * Returns true only when already logged in. Otherwise it calls login with requestCode and
     * returns false, so the caller should stop and wait for onActivityResult to resume.
     */
    fun checkLogin(context: Context?, requestCode: Int): Boolean {
        if (LoginUtil.getInstance().checkLogin()) {
            return true
        } else {
            login(context, requestCode)
            return false
        }
    }

    private fun registerProducers() {
        produce(REFRESH, {
            dataSource.getReplyDetailList(selfMediaId, parentId, sort, 0, pageSize)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, { view: ISelfMediaReplyDetailInteractor, data: SelfMediaReplyDetail ->
            loadOffset = 0

            // The parent goes first with type 1 and status 0, and the children follow. For
            // example, with three children where the second has id childId, position becomes 2.
            val result = mutableListOf<SelfMediaReplyDetailItem>()
            data.parent.type = 1
            data.parent.status = 0
            result.add(data.parent)
            result.addAll(data.children)
            var position: Int = -1
            // On the first load, highlight the child reply that was opened and scroll to it
            if (firstLoad) {
                // If no item's id equals childId, position stays -1 and the view is not scrolled.
                childId?.let { childId ->
                    for (index in result.indices) {
                        if (result[index].id == childId) {
                            result[index].isHighlight = true
                            position = index
                            break
                        }
                    }
                }
                // Cleared even when nothing matched, so later refreshes never highlight or scroll.
                firstLoad = false
            }

            view.onRefreshSuccess(result, data.hasMore)
            if (position != -1) {
                view.toPosition(position)
            }
        }, { view: ISelfMediaReplyDetailInteractor, throwable: Throwable ->
            val castException = throwable as? ResultResponseException
            // A ResultResponseException's message is shown as it is. Any other error, or one
            // without a message, falls back to the generic network error text.
            val message = castException?.message
                    ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)

            view.onRefreshError(message)
        })
        produce(LOAD_MORE, {
            // Skips the first page plus all pages already loaded, using the same sort as the last
            // refresh.
            dataSource.getReplyDetailList(selfMediaId, parentId, sort, pageSize + loadOffset, pageSize)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, { view: ISelfMediaReplyDetailInteractor, data: SelfMediaReplyDetail ->
            loadOffset += pageSize
            // Only the children are appended, since the parent already came with the refresh.
            view.onLoadMoreSuccess(data.children.toMutableList(), data.hasMore)
        }, { view: ISelfMediaReplyDetailInteractor, throwable: Throwable ->
            val castException = throwable as? ResultResponseException
            val message = castException?.message
                    ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)

            view.onLoadMoreError(message)
        })

        produce(PRAISE_CALLBACK, {
            // Flips isPraised and adjusts the count to match. For example, an unpraised item with
            // 5 praises becomes praised with 6. The mutated item is then sent to
            // PraiseSuccessConsumer.
            Observable.create<SelfMediaReplyDetailItem> { emitter ->
                val selectedItem = selectedItem!!
                selectedItem.isPraised = !selectedItem.isPraised
                if (selectedItem.isPraised) {
                    ++selectedItem.praiseCount
                } else {
                    --selectedItem.praiseCount
                }
                emitter.onNext(selectedItem)
                emitter.onComplete()
            }
        }, PraiseSuccessConsumer, PraiseErrorConsumer)

        // On success the target is simply released. On failure revertPraise undoes the local
        // toggle.
        produce(PRAISE, Strategy.DELIVER_ONLY_ONCE, {
            dataSource.addPraise(selfMediaId, selectedItem!!.id).async().convert()
        }, { view: ISelfMediaReplyDetailInteractor, data: Any -> selectedItem = null }, { view: ISelfMediaReplyDetailInteractor, throwable: Throwable -> revertPraise(view, throwable) })

        produce(REMOVE_PRAISE, Strategy.DELIVER_ONLY_ONCE, {
            dataSource.removePraise(selfMediaId, selectedItem!!.id).async().convert()
        }, { view: ISelfMediaReplyDetailInteractor, data: Any -> selectedItem = null }, { view: ISelfMediaReplyDetailInteractor, throwable: Throwable -> revertPraise(view, throwable) })

        produce(REPLY_CALLBACK, {
            Observable.create<SelfMediaReplyDetailItem> { emitter ->
                emitter.onNext(selectedItem!!)
                emitter.onComplete()
            }
        }, ReplyConsumer)

        produce(REPLY, {
            // The reply targets selectedItem. Its author, id and text are sent along with the new
            // content and isPrivate.
            dataSource.childReply(selfMediaId, content, "", isPrivate, selectedItem!!.userId, selectedItem!!.userName, selectedItem!!.id, selectedItem!!.content).async().convert()
        }, { view: ISelfMediaReplyDetailInteractor, data: SelfMediaReplyResult ->
            val selectedItem = selectedItem!!
            // Builds the new reply locally from the server-assigned id and the current user's
            // login data, so it can be shown without a refresh.
            val parent = SelfMediaReplyDetailItem(
                    data.id,
                    content,
                    "",
                    0,
                    LoginUtil.getInstance().uidLong,
                    LoginUtil.getInstance().uname,
                    LoginUtil.getInstance().icon,
                    "1秒前",
                    false,
                    0,
                    LoginUtil.getInstance().isVip)
            // Reply-to user fields are set only when the target is a child reply, not the parent
            // itself.
            if (selectedItem.id != parentId) {
                parent.parentUserId = selectedItem.userId
                parent.parentUserName = selectedItem.userName
            }
            parent.mediaType = LoginUtil.getInstance().selfMediaLevel
            // Type 2 marks a child reply, in contrast to type 1 set on the parent in REFRESH.
            // isLocal flags an item built on the client.
            parent.type = 2
            parent.isLocal = true
            view.hideProgress()
            view.onReplySuccess(parent)
            // The award and description are passed to the view only when the server reports a
            // completed mission.
            if (data.isMissionCompleted) {
                val award = data.award
                val description = data.description
                view.onMissionComplete(award, description)
            }
        }, ReplyErrorHandler)

        // The request uses selectedItem's id and the reason stored by report().
        produce(REPORT, {
            dataSource.report(selectedItem!!.id, reportReason).async().convert()
        }, ReportSuccessConsumer, ReportErrorHandler)
    }

    /**
     * The sort options offered to the view. The first value equals the default sort used by
     * refresh.
     */
    private object SortDataProvider {
        val DEFAULT = "ups"

        fun createSortData(): List<FloatSortViewData> {
            return listOf(
                    FloatSortViewData(0L, "按热度", DEFAULT),
                    FloatSortViewData(0L, "按时间", "time"))
        }
    }

    private object ReplyConsumer : BiConsumer<ISelfMediaReplyDetailInteractor, SelfMediaReplyDetailItem> {
        override fun accept(view: ISelfMediaReplyDetailInteractor, data: SelfMediaReplyDetailItem) {
            view.onReply(data)
        }
    }

    /**
     * Hides the progress that reply() showed, then shows the server message or the generic network
     * error.
     */
    private object ReplyErrorHandler : BiConsumer<ISelfMediaReplyDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaReplyDetailInteractor, throwable: Throwable) {
            view.hideProgress()
            val castException = throwable as? ResultResponseException
            val message = castException?.message
                    ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)

            view.showMessage(message)
        }
    }

    /**
     * Same handling as the reply error, for the progress that report() showed.
     */
    private object ReportErrorHandler : BiConsumer<ISelfMediaReplyDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaReplyDetailInteractor, throwable: Throwable) {
            view.hideProgress()
            val castException = throwable as? ResultResponseException
            val message = castException?.message
                    ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)

            view.showMessage(message)
        }
    }

    private object PraiseErrorConsumer : BiConsumer<ISelfMediaReplyDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaReplyDetailInteractor, throwable: Throwable) {

        }
    }

    private object PraiseSuccessConsumer : BiConsumer<ISelfMediaReplyDetailInteractor, SelfMediaReplyDetailItem> {
        override fun accept(view: ISelfMediaReplyDetailInteractor, data: SelfMediaReplyDetailItem) {
            view.onPraiseSuccess(data)
        }

    }

    /**
     * Closes report()'s progress and shows the server's message.
     */
    private object ReportSuccessConsumer : BiConsumer<ISelfMediaReplyDetailInteractor, RequestResult> {
        override fun accept(view: ISelfMediaReplyDetailInteractor, data: RequestResult) {
            view.hideProgress()
            view.showMessage(data.message)
        }
    }

    /**
     * Applies the same flip as PRAISE_CALLBACK, which undoes it. For example, a failed add turns
     * praised with 6 back into unpraised with 5. The view re-renders the item through
     * onPraiseSuccess, and the error message is shown afterwards.
     */
    private fun revertPraise(view: ISelfMediaReplyDetailInteractor, throwable: Throwable) {
        selectedItem?.let { item ->
            item.isPraised = !item.isPraised
            if (item.isPraised) {
                ++item.praiseCount
            } else {
                --item.praiseCount
            }
            view.onPraiseSuccess(item)
        }
        // Cleared even if already null, so a later praise, reply or report must set a new target.
        selectedItem = null
        val castException = throwable as? ResultResponseException
        val message = castException?.message
                ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)

        view.showMessage(message)
    }

    /**
     * The list is built on first access and the same list is returned afterwards.
     */
    private fun getSortDataList(): List<FloatSortViewData> {
        return sortDataLazy.value
    }

}
