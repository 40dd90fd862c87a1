/*
 * Binds one MediaVideo item in the media preview grid: the duration label, a mask over clips
 * longer than the limit, a Fresco thumbnail, the selected state and a tap handler. Items that are
 * not MediaVideo leave the row untouched. Taps reach the listener only while the mask is hidden,
 * so the mask's visibility also decides whether a clip can be chosen.
 */
package com.dorrorel.activity.ui.pub.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.adapter.MediaBoxPreviewVideoAdapter
import com.dorrorel.activity.ui.usecar.holder.BaseVideoHolder
import com.dorrorel.lib.media.data.Media
import com.dorrorel.lib.media.data.MediaVideo
import com.dorrorel.lib.media.utils.MediaBoxUtil
import com.dorrorel.lib.media.utils.Utils
import java.io.File
import java.util.concurrent.TimeUnit

class MediaBoxVideoHolder(parent: ViewGroup) : BaseVideoHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_fragment_media_box_preview_video, parent, false)
) {

    /**
     * Three minutes as 180000 ms, compared directly with media.duration.
     */
    private var durationLimit = TimeUnit.MINUTES.toMillis(3)

    fun onBindView(media: Media?, selectMedia: Media?, listener: MediaBoxPreviewVideoAdapter.MediaBoxPreviewVideoListener?) {
        if (media is MediaVideo) {
            itemView.findViewById<TextView>(R.id.video_duration_text).text = MediaBoxUtil.formatTimeWithMin(media.duration)
            // Strictly greater: a 180000 ms clip stays selectable, while a 200000 ms clip gets the
            // mask.
            if (media.duration > durationLimit) {
                itemView.findViewById<FrameLayout>(R.id.video_mask).visibility = View.VISIBLE
            } else {
                itemView.findViewById<FrameLayout>(R.id.video_mask).visibility = View.INVISIBLE
            }
            val thumbnail = media.thumbnail
            // An empty or null thumbnail path falls back to the placeholder drawable.
            val uri = if (TextUtils.isEmpty(thumbnail))
                UriUtil.getUriForResourceId(R.drawable.media_ic_place_holder)
            else UriUtil.getUriForFile(File(thumbnail))
            // Decoding is capped at 84 dp square, and the image is rotated from its EXIF data.
            val request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(ResizeOptions(Utils.dip2px(84), Utils.dip2px(84))).build()
            val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setOldController(itemView.findViewById<SimpleDraweeView>(R.id.video_image).controller)
                    .setAutoPlayAnimations(false).build()
            itemView.findViewById<SimpleDraweeView>(R.id.video_image).controller = controller
            // 判断是否是选中项
            if (null != selectMedia) {
                itemView.findViewById<RelativeLayout>(R.id.rl_video).isSelected =
                        !TextUtils.isEmpty(media.id) && !TextUtils.isEmpty(selectMedia.id) && media.id == selectMedia.id
            }
            itemView.setOnClickListener {
                if (listener != null) {
                    // The mask is checked when the row is tapped, and adapterPosition is read then
                    // as well.
                    if (itemView.findViewById<FrameLayout>(R.id.video_mask).visibility == View.INVISIBLE) {
                        listener.onMediaChecked(it, adapterPosition, media)
                    }
                }
            }
        }
    }

}
