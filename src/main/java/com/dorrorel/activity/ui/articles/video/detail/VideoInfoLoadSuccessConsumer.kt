/*
 * Delivers loaded video details to the interactor: accept delegates to handleVideoInfo, which
 * takes a nullable VideoDetailInfo.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.data.entity.VideoDetailInfo
import io.reactivex.functions.BiConsumer

internal object VideoInfoLoadSuccessConsumer : BiConsumer<VideoDetailInteractor, VideoDetailInfo?> {

    override fun accept(interactor: VideoDetailInteractor, response: VideoDetailInfo?) {
        handleVideoInfo(interactor, response)
    }

    fun handleVideoInfo(interactor: VideoDetailInteractor, response: VideoDetailInfo?) {
        // A null response returns here, so onLoadVideoInfoSuccess is not called and no failure
        // callback fires either.
        if (response == null) return
        interactor.onLoadVideoInfoSuccess(response)
    }
}
