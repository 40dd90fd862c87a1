package com.dorrorel.activity.ui.articles.video.detail

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.comp.articles.ArticleFragmentContainerActivity

/**
 * The host of the video detail page ([VideoDetailFragment]), the target of the route "/video/detail": the route's
 * extras (key_video_id, key_video_type, key_comment_location) are the fragment's arguments, and the login results
 * reach the fragment through the container's registered activity results.
 */
@Route(path = "/video/detail")
class VideoDetailActivity : ArticleFragmentContainerActivity() {

    override fun getClassName(intent: Intent?): String = super.getClassName(intent) ?: VideoDetailFragment::class.java.name
}
