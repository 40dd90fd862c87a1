/*
 * Initializes Fresco's global image pipeline and adds a URL loader for drawee views that decodes
 * at a target size when one is known. initFresco builds an OkHttp-backed config with two disk
 * caches, a memory-trim hook and bitmap cache limits, then passes it to Fresco.initialize. It must
 * run before setImageUrl or any drawee view is used, since both read that global state.
 */
package com.dorrorel.core.utils.fresco

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry
import com.facebook.common.util.ByteConstants
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.dorrorel.core.network.OkHttpClientInstance

private const val mainDiskCacheDirName = "image_cache"
private const val smallDiskCacheDirName = "image_small_cache"
/**
 * These size limits apply only to the small-image cache; the main cache keeps the builder's
 * defaults.
 */
private const val maxDiskCacheSize = 25 * ByteConstants.MB

private const val maxDiskCacheSizeOnLowDiskSpace = 10 * ByteConstants.MB

/**
 * 初始化fresco
 */
fun initFresco(context: Context, logEnabled: Boolean) {
    // Images are fetched through a new client built from the shared client's settings.
    val builder = OkHttpImagePipelineConfigFactory.newBuilder(context, OkHttpClientInstance.getClient().newBuilder().build())

    // Both disk caches live under the app cache directory and are kept apart by their subdirectory
    // names.
    var cacheDir = context.cacheDir

    // 配置DiskCache
    val diskCacheConfig: DiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryName(mainDiskCacheDirName)
            .setBaseDirectoryPath(cacheDir)
            .build()

    val smallDiskCacheConfig: DiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(cacheDir)
            .setBaseDirectoryName(smallDiskCacheDirName)
            .setMaxCacheSize(maxDiskCacheSize.toLong())
            .setMaxCacheSizeOnLowDiskSpace(maxDiskCacheSizeOnLowDiskSpace.toLong())
            .build()

    // 配置MemoryRegistry
    val memoryTrimmableRegistry = com.facebook.common.memory.NoOpMemoryTrimmableRegistry.getInstance()
    memoryTrimmableRegistry.registerMemoryTrimmable(object : MemoryTrimmable {
        override fun trim(trimType: MemoryTrimType) {
            // The check below compares ratio values, so any trim type whose ratio equals one of
            // the three listed clears the pipeline's memory caches.
            val suggestedTrimRatio: Double = trimType.suggestedTrimRatio
            if (logEnabled)
                Log.e("APP_LOG", "Fresco onCreate suggestedTrimRatio = $suggestedTrimRatio")
            if (MemoryTrimType.OnCloseToDalvikHeapLimit.suggestedTrimRatio == suggestedTrimRatio
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.suggestedTrimRatio == suggestedTrimRatio
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.suggestedTrimRatio == suggestedTrimRatio) {
                Fresco.getImagePipeline().clearMemoryCaches()
            }
        }
    })

    // Downsampling lets the ResizeOptions in setImageUrl shrink the decode, ARGB_8888 makes four
    // bytes per pixel the default bitmap format, and the executor is sized by the processor count.
    val config = builder
            .setDownsampleEnabled(true)
            .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
            .setBitmapMemoryCacheParamsSupplier(BitmapMemoryCacheParamsSupplier(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager))// 缓存参数变更
            .setMainDiskCacheConfig(diskCacheConfig)
            .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
            .setBitmapsConfig(Bitmap.Config.ARGB_8888)// 全局变更格式 直接进行32位色
            .setExecutorSupplier(DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors()))
            .build()

    val draweeConfig = DraweeConfig.newBuilder()
            .setDrawDebugOverlay(false)
            .build()

    Fresco.initialize(context, config, draweeConfig)
}

/**
 * 如果 [width] [height]属性使用xml布局文件中指定数值，需要使用初始值-1替换 {@link android.view.ViewGroup.LayoutParams.WRAP_CONTENT}
 * 和 {@link android.view.ViewGroup.LayoutParams.MATCH_PARENT} ，带有 [width] [height] 属性的定制设置自行参考
 */
fun SimpleDraweeView.setImageUrl(uri: String, width: Int = -1, height: Int = -1) {
    var mWidth = width
    var mHeight = height
    // If either size is missing, both are taken from the layout params, so a single passed
    // dimension is dropped; WRAP_CONTENT and MATCH_PARENT are negative and lead to the plain path.
    if (mWidth == -1 || mHeight == -1) {
        // 优先使用代码传递param，如果不存在，则使用xml布局中的值（一般情况下可传-1）
        mWidth = layoutParams?.width ?: -1
        mHeight = layoutParams?.height ?: -1
    }
    // Example: width 200, height -1 and layout params of 300 by WRAP_CONTENT give 300 and -2, so
    // setImageURI is used.
    if (mWidth > 0 && mHeight > 0) {
        val request = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(ResizeOptions(mWidth, mHeight))
                .build()
        // Passing the old controller lets Fresco reuse it when the view is rebound, and animated
        // images do not start on their own.
        controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(controller)
                .setAutoPlayAnimations(false)
                .build()
    } else {
        this.setImageURI(uri)
    }
}
/**
 * The extension and this wrapper would both compile to a static setImageUrl(SimpleDraweeView,
 * String, int, int), so this one needs a different JVM name.
 */
@JvmName("setImageUrlOf")
fun setImageUrl(view: SimpleDraweeView, uri: String, width: Int = -1, height: Int = -1) = view.setImageUrl(uri, width, height)

