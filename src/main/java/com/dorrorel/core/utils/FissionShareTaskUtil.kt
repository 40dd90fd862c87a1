/*
 * Sends a fission share task report and tells an optional listener whether it succeeded. Calls go
 * through a Retrofit service built once from configuration. At most one request is tracked: each
 * new shareTaks call disposes the previous subscription before subscribing again. Results reach
 * the listener through two small Consumer classes, one for the response and one for the error.
 */
package com.dorrorel.core.utils

import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.service.FissionShareTaskService
import com.dorrorel.data.entity.Response
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import retrofit2.Retrofit

object FissionShareTaskUtil {

    /**
     * Built when the object is first used, from the Retrofit instance stored under the "retrofit"
     * configuration key.
     */
    private val shareTaskService = sGetConfiguration<Retrofit>("retrofit")
            .create(FissionShareTaskService::class.java)


    /**
     * Holds the subscription of the latest request only; an earlier request's listener gets no
     * callback once a newer call replaces it.
     */
    private var pendingDisposable: Disposable? = null

    /**
     * 数据加载结果监听
     */
    interface FissionTaskListener {

        fun onSuccess(message: String?)

        fun onFailure()
    }


    private const val autoSignType: Int = 2
    /**
     * The type codes are exposed through getters, so callers pass 2 for auto sign and 1 for the
     * seven-mission task.
     */
    val TYPE_FISSION_SHARE_TASK_AUTO_SIGN: Int
        get() = autoSignType


    private const val sevenMissionType: Int = 1
    val TYPE_FISSION_SHARE_TASK_SEVEN_MISSION: Int
        get() = sevenMissionType

    /**
     * The listener may be null, in which case the request still runs and its outcome is ignored.
     */
    fun shareTaks(
        id: Long,
        type: Int,
        listener: FissionTaskListener?
    ) {
        cancelPendingTask()

        pendingDisposable = shareTaskService.shareTask(id, type)
            .async()
            .convert()
            .subscribe(SuccessConsumer(listener), FailureConsumer(listener))
    }

    /**
     * 取消未执行的请求
     */
    private fun cancelPendingTask() {
        // Only a live subscription is disposed and cleared; an already-disposed one keeps its
        // reference until the next assignment overwrites it.
        if (pendingDisposable != null && !pendingDisposable!!.isDisposed) {
            pendingDisposable?.dispose()
            pendingDisposable = null
        }
    }

    private class SuccessConsumer(private val listener: FissionTaskListener?) : Consumer<Response> {

        @Throws(Exception::class)
        override fun accept(response: Response) {
            handleResponse(response)
        }

        private fun handleResponse(response: Response) {
            // The response's errorMsg field is handed to onSuccess as its message and may be null.
            listener?.onSuccess(response.errorMsg)
        }
    }

    private class FailureConsumer(private val listener: FissionTaskListener?) :
        Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            handleError(e)
        }

        private fun handleError(e: Throwable) {
            // The throwable is dropped here, so listeners learn only that the request failed.
            listener?.onFailure()
        }
    }
}
