/*
 * Loads the tag list and reports selected tags through UserTagService, delivering each outcome to
 * the attached UserTagInteractor. Both requests are registered with produce under their ids in
 * onCreate. They run only when start is called with that id, from getTagList or reportTag. Network
 * errors are turned into one localized generic message.
 */
package com.dorrorel.activity.ui.articles.usertag

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.usertag.entity.UserTagResp
import com.dorrorel.basic.utils.getDeviceId
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.Entity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import nucleus5.presenter.Factory

class UserTagPresenter : BasePresenter<UserTagInteractor>() {

    private val tagListId = 1
    private val tagReportId = 2

    /**
     * Read by the report factory when it runs, so reportTag must set it before starting the
     * request.
     */
    private var tagIds = ""
    /**
     * Fetched once when the presenter is built and sent as the device-id header of every report.
     */
    private var deviceId: String? = getDeviceId(sGetApplicationContext())

    private var mService: UserTagService = RetrofitManager.getRetrofit().create(UserTagService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceTagList()
        // Both factories are registered here so that later start calls with either id find a
        // request to run.
        produceTagReport()
    }

    fun reportTag(ids: String) {
        this.tagIds = ids
        start(tagReportId)
    }

    fun getTagList() {
        start(tagListId)
    }

    private fun produceTagList() {
        produce<UserTagResp>(tagListId, Strategy.DELIVER_ONLY_ONCE,
                Factory { mService.userTagList().convert().async() },
                { interactor, data -> interactor.onTagListSuccess(data) },
                { interactor, _ ->
                    val context = sGetApplicationContext()
                    val string = context.getString(R.string.text_net_error)
                    interactor.onTagListFailure(string)
                })
    }

    private fun produceTagReport() {
        produce<Entity>(tagReportId, Strategy.DELIVER_ONLY_ONCE,
                Factory { mService.userTagReport(tagIds, deviceId).async() },
                { interactor, data ->
                    if (data.status == 1) {
                        interactor.onTagReportSuccess()
                    } else {
                        interactor.onTagReportFailure(data.message)
                    }
                },
                { interactor, _ ->
                    val context = sGetApplicationContext()
                    val string = context.getString(R.string.text_net_error)
                    // Transport errors use the same failure callback, with the generic network
                    // message in place of a server message.
                    interactor.onTagReportFailure(string)
                }
        )
    }
}
