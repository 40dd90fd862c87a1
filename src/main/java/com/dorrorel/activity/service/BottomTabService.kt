/*
 * Keeps the app's locally stored navigation-tab look in line with the TabInfo passed in each
 * intent. The handling step compares the bundle's gz_md5 with the stored NavigationBottomInfo row,
 * then clears the stored navigation data, refreshes only its activity status, or downloads and
 * unpacks the zip of bottom icons. Icon files are grouped by name, sorted by a numeric suffix,
 * turned into base64 BottomView rows, and finally a NavigationBottomInfo row carrying the md is
 * written so the same bundle is not fetched twice. Separately, the top and bottom tab background
 * images are fetched through Fresco, zipped together, stored as BackgroundInfo rows and announced
 * with a TabBgEvent. The later steps run asynchronously and read the shared tabInfo field, the
 * icon path lists and the DAO session.
 */
package com.dorrorel.activity.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Intent
import android.text.TextUtils
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.orhanobut.logger.Logger
import com.dorrorel.activity.ui.motorcycle.TabBgEvent
import com.dorrorel.activity.ui.navigation.view.BOTTOM_VIEW_POSITION_ARTICLES
import com.dorrorel.activity.ui.navigation.view.BOTTOM_VIEW_POSITION_COMMUNITY
import com.dorrorel.activity.ui.navigation.view.BOTTOM_VIEW_POSITION_COMMUNITY_XBB
import com.dorrorel.activity.ui.navigation.view.BOTTOM_VIEW_POSITION_FIND_CAR
import com.dorrorel.activity.ui.navigation.view.BOTTOM_VIEW_POSITION_PERSONAL
import com.dorrorel.activity.ui.navigation.view.BOTTOM_VIEW_POSITION_USE_CAR
import com.dorrorel.activity.util.FileUtil
import com.dorrorel.activity.util.PictureUtil
import com.dorrorel.activity.util.ZipUtils
import com.dorrorel.activity.util.fresco.FrescoUtil
import com.dorrorel.basic.ext.imageToBase64
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.NavigationBottomInfoDao
import com.dorrorel.comp.db.data.BackgroundInfo
import com.dorrorel.comp.db.data.BottomView
import com.dorrorel.comp.db.data.NavigationBottomInfo
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.data.entity.TabBackgroundInfo
import com.dorrorel.data.entity.TabInfo
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * IntentService that handles one intent at a time on its worker thread, though the download and
 * the image fetches it starts finish later on other threads.
 */
class BottomTabService : IntentService("BottomTabService") {
    private val logTag = "BottomTabService"
    private val bottomZipMdKey = "bottomZipMd"
    /**
     * Set from each handled intent and read again by the asynchronous download chain
     * (saveBottomViews, saveNavigationInfo, updateActivityStatus), so those steps see whichever
     * TabInfo was stored most recently.
     */
    private var tabInfo: TabInfo? = null
    /**
     * Tab type written into BackgroundInfo rows so the top and bottom background entries can be
     * told apart in the same table.
     */
    private val topTabType = 1
    private val bottomTabType = 2

    @SuppressLint("CheckResult")
    override fun onHandleIntent(intent: Intent?) {
        handleTabIntent(intent)
    }

    /**
     * Any exception in this flow is caught and printed, so a bad intent leaves the stored data as
     * it was at the point of failure rather than stopping the service.
     */
    private fun handleTabIntent(intent: Intent?) {
        try {
            if (null != intent) {
                // A missing extra leaves tabInfo null, which takes the same clearing path as a
                // bundle without an md.
                tabInfo = intent.getParcelableExtra(DATA_KEY)
                // 存在更新
                if (null != tabInfo) {
                    // Clearing is the default: a null gz_md5 keeps it true and an empty one sets
                    // it true, so only a non-empty md can lead to a download or a status update.
                    var shouldClearNavigationData = true
                    val gzMd5 = tabInfo?.gz_md5
                    if (null != gzMd5) {
                        shouldClearNavigationData = gzMd5.isEmpty()
                    }
                    if (!shouldClearNavigationData) {// 存在更新
                        // Counts stored rows whose md equals the incoming one; a null DAO or query
                        // result is treated as zero rows, which leads to a download.
                        val count = daoSession.navigationBottomInfoDao?.queryBuilder()?.where(
                                NavigationBottomInfoDao.Properties.Md.eq(tabInfo?.gz_md5)
                        )?.count() ?: 0L

                        if (count <= 0) { // 获取不到md或者数据库中不存在
                            tabInfo?.apply {
                                // An md with no matching row but an empty gz_url changes nothing:
                                // no download starts and no data is cleared.
                                if (gz_url.isNotEmpty()) {
                                    // 根据url 立即下载到本地
                                    downloadZip(gz_url)
                                }
                            }
                        } else {
                            Logger.t(logTag).d("数据库中存在相同的信息或者下载url为空，不需要再重复下载;更新本地数据库的状态;url>>>${tabInfo?.gz_url}")
                            // The same bundle is already stored, so only its activity flag is
                            // brought up to date instead of fetching the zip again.
                            updateActivityStatus(tabInfo!!.activityStatus)
                        }
                    } else { // 无更新
                        clearNavigationData()
                    }
                } else {
                    clearNavigationData()
                }

                // Background handling runs whether or not the navigation data changed; with a null
                // tabInfo the background is null too, so stored backgrounds are removed.
                val tabBackground = tabInfo?.tabBackground
                // 将背景图片转存到app本地；
                if (null == tabBackground) {
                    daoSession.backgroundInfoDao?.deleteAll()
                    EventBus.getDefault().post(TabBgEvent(false))
                } else {
                    val topTabInfo = tabBackground.topTabInfo
                    val bottomTabInfo = tabBackground.bottomTabInfo
                    when {
                        null == topTabInfo && null == bottomTabInfo -> {
                            daoSession.backgroundInfoDao?.deleteAll()
                            EventBus.getDefault().post(TabBgEvent(false))
                        }
                        // A freshly built TabBackgroundInfo fills the missing side; the zip step
                        // later drops any entry whose type is not above zero.
                        null == topTabInfo && null != bottomTabInfo -> saveBackgroundImages(TabBackgroundInfo(), bottomTabInfo)
                        null != topTabInfo && null == bottomTabInfo -> saveBackgroundImages(topTabInfo, TabBackgroundInfo())
                        else -> saveBackgroundImages(topTabInfo!!, bottomTabInfo!!)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds one observable per side that emits the side's info once its image, if any, has been
     * fetched and copied into pictureUrl as base64, then zips both into BackgroundInfo rows that
     * replace the stored ones.
     */
    private fun saveBackgroundImages(topInfo: TabBackgroundInfo, bottomInfo: TabBackgroundInfo) {

        val topObservable = Observable
                .create<TabBackgroundInfo?> { emitter ->
                    if (!TextUtils.isEmpty(topInfo.imageUrl)) {
                        // The executor is created on first use with two threads and kept in the
                        // field, so later calls and both sides share it.
                        if (null == executorSupplier) {
                            executorSupplier = DefaultExecutorSupplier(2)
                        }
                        val imageDecodeOptions = ImageDecodeOptions.newBuilder().build()
                        // FULL_FETCH as the lowest request level lets Fresco go to the network
                        // when the image is in no cache; fetchEncodedImage returns the undecoded
                        // bytes rather than a bitmap.
                        val request = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uri(topInfo.imageUrl))
                                .setImageDecodeOptions(imageDecodeOptions)
                                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                                .setProgressiveRenderingEnabled(false)
                                .build()
                        val dataSource = Fresco.getImagePipeline().fetchEncodedImage(request, sGetApplicationContext())
                        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                                // Intermediate results are ignored; only the finished result is
                                // copied.
                                if (!dataSource.isFinished) {
                                    return
                                }

                                val ref = dataSource.result
                                if (ref != null) {
                                    try {
                                        val pooledByteBuffer = ref.get()
                                        val pooledByteBufferInputStream = PooledByteBufferInputStream(pooledByteBuffer)
                                        val baos = ByteArrayOutputStream(1024)
                                        val bs = ByteArray(1024)
                                        var len: Int = -1
                                        // Copies the pooled buffer into a byte array in 1024-byte
                                        // chunks until read returns -1, which marks the end of the
                                        // buffer.
                                        len = { pooledByteBufferInputStream.read(bs) }()
                                        while (len != -1) {
                                            //将读取的内容写到输出流里面
                                            baos.write(bs, 0, len)
                                            len = { pooledByteBufferInputStream.read(bs) }()
                                        }
                                        pooledByteBufferInputStream.close()
                                        baos.close()
                                        // The bytes are written to a temporary file only because
                                        // imageToBase64 takes a path; the file is deleted once the
                                        // base64 string is stored in pictureUrl.
                                        val file = PictureUtil.createFile(
                                                baos.toByteArray())
                                        val absolutePath = file.absolutePath
                                        topInfo.pictureUrl = absolutePath.imageToBase64()
                                        file.delete()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    } finally {
                                        // The finally block releases the pooled reference and
                                        // emits topInfo even when copying threw, in which case
                                        // pictureUrl keeps its earlier value.
                                        CloseableReference.closeSafely(ref)
                                        emitter.onNext(topInfo)
                                        emitter.onComplete()
                                    }
                                }
                            }

                            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                                // On fetch failure the info is still emitted unchanged so the zip
                                // can complete with the other side's result.
                                emitter.onNext(topInfo)
                                emitter.onComplete()
                            }
                        }, executorSupplier!!.forBackgroundTasks())

                    } else {
                        // With no image URL there is nothing to fetch, and the info (colors and
                        // type) passes straight through.
                        emitter.onNext(topInfo)
                        emitter.onComplete()
                    }

                }
                .onErrorReturn { TabBackgroundInfo() }

        // Mirrors the top observable step for step, but fills bottomInfo.
        val bottomObservable = Observable
                .create<TabBackgroundInfo?> { emitter ->
                    if (!TextUtils.isEmpty(bottomInfo.imageUrl)) {
                        if (null == executorSupplier) {
                            executorSupplier = DefaultExecutorSupplier(2)
                        }
                        val imageDecodeOptions = ImageDecodeOptions.newBuilder().build()
                        val request = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uri(bottomInfo.imageUrl))
                                .setImageDecodeOptions(imageDecodeOptions)
                                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                                .setProgressiveRenderingEnabled(false)
                                .build()
                        val dataSource = Fresco.getImagePipeline().fetchEncodedImage(request, sGetApplicationContext())
                        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                                if (!dataSource.isFinished) {
                                    return
                                }

                                val ref = dataSource.result
                                if (ref != null) {
                                    try {
                                        val pooledByteBuffer = ref.get()
                                        val pooledByteBufferInputStream = PooledByteBufferInputStream(pooledByteBuffer)
                                        val baos = ByteArrayOutputStream(1024)
                                        val bs = ByteArray(1024)
                                        var len: Int = -1
                                        len = { pooledByteBufferInputStream.read(bs) }()
                                        while (len != -1) {
                                            //将读取的内容写到输出流里面
                                            baos.write(bs, 0, len)
                                            len = { pooledByteBufferInputStream.read(bs) }()
                                        }
                                        pooledByteBufferInputStream.close()
                                        baos.close()
                                        val file = PictureUtil.createFile(
                                                baos.toByteArray())
                                        val absolutePath = file.absolutePath
                                        bottomInfo.pictureUrl =
                                                absolutePath.imageToBase64()
                                        file.delete()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    } finally {
                                        // As on the top side, the reference is released and
                                        // bottomInfo is emitted whether or not the copy succeeded.
                                        CloseableReference.closeSafely(ref)
                                        emitter.onNext(bottomInfo)
                                        emitter.onComplete()
                                    }
                                }
                            }

                            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                                emitter.onNext(bottomInfo)
                                emitter.onComplete()
                            }
                        }, executorSupplier!!.forBackgroundTasks())

                    } else {
                        emitter.onNext(bottomInfo)
                        emitter.onComplete()
                    }
                }
                .onErrorReturn { TabBackgroundInfo() }

        // Zip waits until both sides have emitted once; the combiner then converts each side into
        // a BackgroundInfo row, using empty strings for null fields.
        val observable = Observable.zip(
                topObservable,
                bottomObservable,
                BiFunction<TabBackgroundInfo?, TabBackgroundInfo?, List<BackgroundInfo>> { t1, t2 ->
                    val list = mutableListOf<BackgroundInfo>()
                    // Example: a top info with type 0 and a bottom info with type 2 yield a single
                    // row tagged bottomTabType, and the table holds only that row afterwards.
                    if (null != t1 && t1.type > 0) {
                        val info = BackgroundInfo(
                                null,
                                t1.type,
                                t1.imageUrl ?: "",
                                t1.colorStart ?: "",
                                t1.colorEnd ?: "",
                                t1.pictureUrl ?: "",
                                topTabType)
                        list.add(info)
                    }

                    if (null != t2 && t2.type > 0) {
                        val info2 = BackgroundInfo(
                                null,
                                t2.type,
                                t2.imageUrl ?: "",
                                t2.colorStart ?: "",
                                t2.colorEnd ?: "",
                                t2.pictureUrl ?: "",
                                bottomTabType)
                        list.add(info2)
                    }
                    // The table is emptied before inserting, so it only ever holds the rows from
                    // the latest combination, and zero rows when neither side has a positive type.
                    daoSession.backgroundInfoDao?.deleteAll()
                    if (list.size > 0) {
                        daoSession.backgroundInfoDao?.insertInTx(list)
                    }
                    list
                })

        observable
                .subscribeOnIO()
                .observeOnMainThread()
                .subscribe(
                        {
                            val info = it
                            // Called on the main thread after the rows are stored; the error
                            // callback is empty, so a failure in the chain posts nothing.
                            postTabBackground(info)
                        },
                        {

                        })
    }

    private fun postTabBackground(list: List<BackgroundInfo>) {
        // Sends TabBgEvent(true) so subscribers know that background rows are now stored; the list
        // argument is not put into the event.
        EventBus.getDefault().post(TabBgEvent(true))
    }

    /**
     * Declared here, but it is still initialized to null before the init block runs, because
     * property initializers and init blocks execute in declaration order.
     */
    private var executorSupplier: DefaultExecutorSupplier? = null

    private val daoSession: DaoSession
    private val bottomService: BottomService

    init {
        // Opens a writable database session through the shared helper when the service object is
        // constructed; every DAO used below comes from this session.
        daoSession = DaoMaster(AppSQLiteOpenHelper.getHelper(sGetApplicationContext()).writableDb).newSession()
        // Requires that the configuration holds a Retrofit instance under the "retrofit" key,
        // otherwise the cast throws during construction.
        bottomService = (sGetConfiguration("retrofit") as Retrofit).create(BottomService::class.java)
    }

    /**
     * Directory the zip is unpacked into; clearIconDirectory deletes it again once the icons are
     * stored in the database.
     */
    private val saveDirectory = "${FileUtil.SDCARD_PATH}/Xcar"
    private val zipFilePath = "${saveDirectory}bottom.zip"

    /**
     * Starts an asynchronous request and returns at once; the callback saves and unpacks the zip,
     * collects the icon paths and only then writes the BottomView rows.
     */
    private fun downloadZip(url: String) {
        try {
            Logger.t(logTag).d("开始下载zip包")
            if (url.isNotEmpty()) {
                bottomService.downloadFileWithDynamicUrlSync(url)
                        .enqueue(object : Callback<ResponseBody> {
                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                val body = response.body()
                                if (null != body) {
                                    val saveZipResponse = saveZipResponse(body)
                                    if (saveZipResponse) {
                                        // Each step gates the next: a failed save/unzip or a
                                        // failed directory scan stops the chain before any stored
                                        // rows are replaced.
                                        if (loadIconPaths()) {
                                            saveBottomViews()
                                        }
                                    }
                                }
                            }

                            // A failed request is ignored, so the old BottomView and
                            // NavigationBottomInfo rows stay in place and the next intent with
                            // this md will try the download again.
                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Icon paths grouped by navigation position, filled by loadIconPaths and read by
     * saveBottomViews; they are cleared at the start of each scan.
     */
    private val articlesIconPaths = mutableListOf<String>()
    private val carBrandsIconPaths = mutableListOf<String>()
    private val useCarIconPaths = mutableListOf<String>()
    private val personalIconPaths = mutableListOf<String>()
    private val communityIconPaths = mutableListOf<String>()
    private val communityXbbIconPaths = mutableListOf<String>()

    /**
     * Scans the unpacked directory, files each path into the first group whose name pattern it
     * contains, and sorts every group by parseIconIndex; paths matching no pattern are skipped.
     */
    private fun loadIconPaths(): Boolean {
        try {
            // Clearing first keeps paths from an earlier download from being stored twice.
            listOf(articlesIconPaths, carBrandsIconPaths, useCarIconPaths, personalIconPaths, communityIconPaths, communityXbbIconPaths).forEach { it.clear() }
            // If the directory does not exist, listFiles returns null, the forEach throws, and the
            // catch makes this method return false.
            val files = File(saveDirectory).listFiles()
            files.forEach {
                val absolutePath = it.absolutePath
                when {
                    absolutePath.contains("ic_navigation_articles") -> {
                        articlesIconPaths.add(absolutePath)
                    }
                    absolutePath.contains("ic_navigation_car_brands") -> {
                        carBrandsIconPaths.add(absolutePath)
                    }
                    absolutePath.contains("ic_navigation_use_car") -> {
                        useCarIconPaths.add(absolutePath)
                    }
                    absolutePath.contains("ic_navigation_personal") -> {
                        personalIconPaths.add(absolutePath)
                    }
                    absolutePath.contains("ic_navigation_community") -> {
                        communityIconPaths.add(absolutePath)
                    }
                    absolutePath.contains("ic_community_xbb") -> {
                        communityXbbIconPaths.add(absolutePath)
                    }
                }
            }
            if (articlesIconPaths.size > 1) {
                // Sorting by the numeric suffix fixes the order in which a position's icons are
                // inserted, e.g. suffixes 2, 0, 1 end up as 0, 1, 2.
                articlesIconPaths.sortWith(kotlin.Comparator { o1, o2 ->
                    val index1 = parseIconIndex(o1)
                    val index2 = parseIconIndex(o2)
                    compareValues(index1, index2)
                })
            }
            if (carBrandsIconPaths.size > 1) {
                carBrandsIconPaths.sortWith(kotlin.Comparator { o1, o2 ->
                    val index1 = parseIconIndex(o1)
                    val index2 = parseIconIndex(o2)
                    compareValues(index1, index2)
                })
            }
            if (useCarIconPaths.size > 1) {
                useCarIconPaths.sortWith(kotlin.Comparator { o1, o2 ->
                    val index1 = parseIconIndex(o1)
                    val index2 = parseIconIndex(o2)
                    compareValues(index1, index2)
                })
            }
            if (personalIconPaths.size > 1) {
                personalIconPaths.sortWith(kotlin.Comparator { o1, o2 ->
                    val index1 = parseIconIndex(o1)
                    val index2 = parseIconIndex(o2)
                    compareValues(index1, index2)
                })
            }
            if (communityIconPaths.size > 1) {
                communityIconPaths.sortWith(kotlin.Comparator { o1, o2 ->
                    val index1 = parseIconIndex(o1)
                    val index2 = parseIconIndex(o2)
                    compareValues(index1, index2)
                })
            }
            if (communityXbbIconPaths.size > 1) {
                communityXbbIconPaths.sortWith(kotlin.Comparator { o1, o2 ->
                    val index1 = parseIconIndex(o1)
                    val index2 = parseIconIndex(o2)
                    compareValues(index1, index2)
                })
            }
            // True only when the scan and every sort finished without throwing; empty groups still
            // count as success.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Turns every collected icon into a base64 BottomView row tagged with its position, replaces
     * the whole table, then cleans up the files and records the bundle's md.
     */
    private fun saveBottomViews() {
        val list = mutableListOf<BottomView>()
        articlesIconPaths.forEach {
            val view = BottomView(
                    null,
                    it.imageToBase64(),
                    BOTTOM_VIEW_POSITION_ARTICLES)
            list.add(view)
        }
        carBrandsIconPaths.forEach {
            val view = BottomView(
                    null,
                    it.imageToBase64(),
                    BOTTOM_VIEW_POSITION_FIND_CAR)
            list.add(view)
        }
        useCarIconPaths.forEach {
            val view = BottomView(
                    null,
                    it.imageToBase64(),
                    BOTTOM_VIEW_POSITION_USE_CAR)
            list.add(view)
        }
        personalIconPaths.forEach {
            val view = BottomView(
                    null,
                    it.imageToBase64(),
                    BOTTOM_VIEW_POSITION_PERSONAL)
            list.add(view)
        }
        communityIconPaths.forEach {
            val view = BottomView(
                    null,
                    it.imageToBase64(),
                    BOTTOM_VIEW_POSITION_COMMUNITY)
            list.add(view)
        }

        communityXbbIconPaths.forEach {
            val view = BottomView(
                    null,
                    it.imageToBase64(),
                    BOTTOM_VIEW_POSITION_COMMUNITY_XBB)
            list.add(view)
        }
        // Delete-then-insert means the table only holds the icons of the latest bundle; if all
        // groups are empty the table ends up empty.
        daoSession.bottomViewDao?.deleteAll()
        daoSession.bottomViewDao?.insertInTx(
                list
        )
        // A null md is stored as an empty string under bottomZipMdKey.
        val gzMd5 = tabInfo?.gz_md5 ?: ""
        SharePreferenceUtil.setValue(this@BottomTabService, bottomZipMdKey, gzMd5)
        // 删除zip
        deleteZipFile()
        // 将文件夹下面的icon删除
        clearIconDirectory()
        // Written last, so a NavigationBottomInfo row with this md exists only after the icons
        // were stored, which is what makes handleTabIntent skip the download next time.
        saveNavigationInfo()
    }

    // The number between the last '_' and the first '.' of the path, 0 if it is not a number
    private fun parseIconIndex(path: String): Int {
        // Example: a path ending in "ic_navigation_articles_3.png" gives "3" and thus 3, while one
        // ending in "ic_navigation_articles.png" gives "articles" and thus 0, provided the path
        // has no '.' before the file name.
        val str = path.substring(path.lastIndexOf('_') + 1, path.indexOf('.'))
        return str.toIntOrNull() ?: 0
    }

    /**
     * Streams the response body to zipFilePath in 4 KB chunks, then unpacks it into saveDirectory;
     * returns false if writing or unpacking throws.
     */
    private fun saveZipResponse(body: ResponseBody): Boolean {
        try {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(4096)

                body.contentLength()

                inputStream = body.byteStream()
                outputStream = FileOutputStream(zipFilePath)

                while (true) {
                    // read returns -1 at the end of the stream; any other value is the number of
                    // bytes just filled into the buffer.
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream!!.write(fileReader, 0, read)

                }

                outputStream!!.flush()
                // Unpacking happens only after the flush, so the archive on disk is complete
                // before it is read.
                ZipUtils.UnZipFolder(zipFilePath, saveDirectory)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                // Both streams are closed whether the copy succeeded or not; a failure while
                // closing is only printed.
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Sets the activity field on the stored row matching the current md; with no match nothing
     * changes.
     */
    private fun updateActivityStatus(status: Int) {
        try {
            tabInfo?.apply {

                // unique() expects at most one match, which saveNavigationInfo keeps true by
                // deleting all rows before its single insert; more than one match would throw and
                // land in the catch.
                val navigationBottomInfo = daoSession.navigationBottomInfoDao?.queryBuilder()?.where(
                        NavigationBottomInfoDao.Properties.Md.eq(gz_md5)
                )?.build()?.unique()
                if (null != navigationBottomInfo) {
                    navigationBottomInfo.activity = status
                    daoSession.navigationBottomInfoDao?.update(navigationBottomInfo)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the titles, colors and activity status from the current tabInfo into a single row
     * keyed by its md; null title objects leave the title fields null.
     */
    private fun saveNavigationInfo() {
        try {
            Logger.t(logTag).d("将信息保存至数据库")
            tabInfo?.apply {
                val info = NavigationBottomInfo()
                info.md = gz_md5
                info.title1 = title?.title1
                info.title2 = title?.title2
                info.title3 = title?.title3
                info.title4 = title?.title4
                info.title5 = title?.title5
                info.selectedColor = selected_color
                info.unSelectedColor = uncheck_color
                info.activity = activityStatus
                // 更新数据库
                daoSession.navigationBottomInfoDao?.deleteAll()
                daoSession.navigationBottomInfoDao?.insert(info)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteZipFile() {
        try {
            // delete() reports failure through its return value, which is ignored here.
            File(zipFilePath).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Removes the whole unpack directory, including the directory itself, so the next download
     * starts from an empty folder.
     */
    private fun clearIconDirectory() {
        deleteRecursively(File(saveDirectory))
    }

    private fun deleteRecursively(file: File?) {
        try {
            // Null, missing or non-directory arguments are ignored, so calling this when the
            // directory is already gone does nothing.
            if (null == file || !file.exists() || !file.isDirectory) {
                return
            }
            // Files are deleted first and subdirectories recursively, since File.delete() only
            // removes a directory once it is empty.
            file.listFiles().forEach {
                if (it.isFile) {
                    it.delete()
                } else if (it.isDirectory) {
                    deleteRecursively(it)
                }
            }
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the deletes on the IO scheduler and returns at once; the emitted value is only there so
     * the observable completes, and it is not read.
     */
    private fun clearNavigationData() {
        try {
            val observable = Observable.create<Any> {
                // 更新数据库
                daoSession.navigationBottomInfoDao?.deleteAll()
                daoSession.bottomViewDao?.deleteAll()
                it.onNext(1)
                it.onComplete()
            }
            observable.subscribeOnIO().observeOnMainThread().subscribe()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
