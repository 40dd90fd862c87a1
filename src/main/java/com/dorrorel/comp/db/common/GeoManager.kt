/*
 * Builds the city picker data: a list of province letters with their provinces and cities read
 * from the database, headed by a synthetic hot-city letter. init first seeds the tables from
 * bundled JSON assets when the stored version numbers are lower than the bundled ones, then
 * rebuilds the list. It then asks the server for start-up info, which is saved into shared
 * preferences as feature flags. When that reply reports newer city or hot-city versions, each
 * dataset is downloaded, replaces its tables and triggers another rebuild. Version numbers live in
 * the "database_pre" preferences, and listeners are told through a handler post after every
 * rebuild.
 */
package com.dorrorel.comp.db.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.dorrorel.basic.ext.checkNotMainThread
import com.dorrorel.comp.db.DatabaseUpdateListenerManager
import com.dorrorel.comp.db.IDatabase
import com.dorrorel.comp.db.IDatabaseUpdateListener
import com.dorrorel.comp.db.IDatabaseUpdateListenerRegister
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.ProvinceLetterDao
import com.dorrorel.comp.db.data.City
import com.dorrorel.comp.db.data.HotCity
import com.dorrorel.comp.db.data.Province
import com.dorrorel.comp.db.data.ProvinceLetter
import com.dorrorel.comp.db.net.CityDataResp
import com.dorrorel.comp.db.net.HotCityDataResp
import com.dorrorel.comp.db.net.SignConfigResp
import com.dorrorel.comp.db.net.StartInfoResp
import com.dorrorel.comp.db.net.service.CityService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sGetHandler
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sWithConfiguration
import com.dorrorel.core.deprecated.UnzipConverter
import com.dorrorel.core.utils.BloodJarUtil
import com.dorrorel.core.utils.SharePreferenceUtil
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Several of these keys match string literals used in getCityDataVersion and its helpers. Those
 * writes use the literals, so changing a constant alone does not change what is stored.
 */
const val CHOOSE_CITY_ID = "choose_city_id"

const val GPS_CITY_ID = "gps_city_id"

const val SELF_MEDIA_TITLE = "self_media_title"

const val FOCUS_ISSHOW = "focus_isshow"

const val SIGN_CONFIG_TID = "sign_config_tid"

const val SIGN_CONFIG_MSG = "sign_config_msg"

const val SIGN_CONFIG_ISSHOW = "sign_config_isshow"

const val SHOW_POST_INTRODUCE = "show_post_introduce"

const val SHOW_CAR_TOOL = "show_car_tools"

/**
 * Prefix for the configuration keys getCityDataVersion builds from each demotion entry's type.
 */
const val DEMOTIONP_REFIX = "demotion_"

const val XLIVE_CONFIG_ISSHOW = "xlive_config_isshow"

const val SELF_MEDIA_IS_SHOW = "self_media_is_show"

const val AB_FORUM_SWITCH = "bbs_version"

const val SHOW_AGGREGATION = "show_aggregation"

const val AGGREGATION_DATA = "aggregation_data"

object GeoManager : IDatabase, IDatabaseUpdateListenerRegister<GeoManager> {
    private val TAG: String = javaClass.simpleName

    private const val PREF_NAME = "database_pre"

    /**
     * Versions of the bundled asset files. checkUpdate compares them with the stored ones, so
     * raising one makes the next init reload that asset into the tables.
     */
    private const val CITY_DATA_VERSION = 3
    private const val HOT_CITY_DATA_VERSION = 2
    private const val VERSION_KEY_CITY = "city_version"
    private const val VERSION_KEY_HOT_CITY = "hot_city_version"

    private val mListenerManager = DatabaseUpdateListenerManager(this)

    /**
     * Created when the object is first used, so the "retrofit" configuration must already exist by
     * then.
     */
    private val cityService = sGetConfiguration<Retrofit>("retrofit").create(CityService::class.java)

    private var initialized = false

    override fun isInitialized() = initialized

    /**
     * Assigned only in updateFinish; the letters getter refuses reads until initialized is set, so
     * this is never read before its first assignment.
     */
    private lateinit var mLetters: MutableList<ProvinceLetter>

    val letters: List<ProvinceLetter>
        get() {
            if (!initialized) throw IllegalStateException("数据尚未初始化完成")
            return mLetters
        }

    /**
     * Once a rebuild has finished, later calls return here. The seeding step runs synchronously,
     * and its database helpers are guarded by checkNotMainThread.
     */
    override fun init(daoSession: DaoSession) {
        if (initialized) return

        val context: Context = sGetApplicationContext()

        // Seeding runs before the server check, so letters is usable even when the network request
        // fails.
        noNetUpdateCityData(daoSession)

        // 检查服务器上数据是否有更新
        getCityDataVersion(context, daoSession)
    }

    /**
     * Synchronized because the city and hot-city downloads each call this from their own thread,
     * and both replace mLetters.
     */
    @Synchronized
    fun updateFinish(context: Context, daoSession: DaoSession) {
        val newLetters = daoSession.provinceLetterDao.queryBuilder()
            .orderAsc(ProvinceLetterDao.Properties.Letter)
            .list()
            .toMutableList()

        val provinces = mutableListOf<Province>().apply {
            newLetters.forEach { addAll(it.provinceList) }
        }
        provinces.forEach {
            // Orders each province's cities by ascending cityId, in place. For example, ids 12 and
            // 5 give 12 - 5 = 7, so 5 comes first.
            it.cityList.sortWith(Comparator { o1, o2 -> (o1.cityId - o2.cityId).toInt() })
        }

        // add the hotcity to mLetters
        val hotCityLetter = ProvinceLetter(
            -1,
            0,
            "热门城市",
            true
        )

        // The hot-city letter holds a single placeholder province with -1 ids, whose city list is
        // filled from the hot-city table below.
        val hotCityProvince = Province(
            -1,
            -1,
            "",
            -1,
            0
        )
        hotCityLetter.setProvinces(listOf(
            hotCityProvince
        ))

        val hotCities = daoSession.hotCityDao.queryBuilder().list()
        val cityList = mutableListOf<City>().apply {
            // Each HotCity is copied into a City, so hot entries have the same type as the regular
            // cities.
            hotCities.forEach {
                add(City(
                    it.cityId,
                    it.fullName,
                    it.name,
                    it.simplifiedName,
                    it.provinceId,
                    it.provinceName
                ))
            }
        }
        hotCityProvince.cities = cityList

        // Index 0 puts the hot cities ahead of the letters, which are otherwise in ascending
        // Letter order.
        newLetters.add(0, hotCityLetter)
        // The whole list is replaced rather than edited in place.
        mLetters = newLetters

        // Set only after mLetters holds a full list, so letters stops throwing from here on;
        // listeners run later on the handler's thread.
        initialized = true

        // 回调自己注册的监听者
        sGetHandler().post { mListenerManager.onUpdateFinish() }
    }

    fun noNetUpdateCityData(daoSession: DaoSession) {
        val context: Context = sGetApplicationContext()

        // Example: on a fresh install the stored version is 0, and 0 < 3, so area.json is loaded
        // and 3 is saved. Once a download has stored 4, which exceeds 3, the asset is skipped.
        if (checkUpdate(context, VERSION_KEY_CITY, CITY_DATA_VERSION)) {
            val inputStream = openAsset(context, "area.json")
            val json = readJson(inputStream)

            val gson = Gson()
            val letters = gson.fromJson<List<ProvinceLetter>>(json, object : TypeToken<List<ProvinceLetter>>() {}.type)
            // Clearing resets the stored version to 0 before inserting, and the bundled version is
            // saved only after the insert. A run that stops midway therefore leaves 0, and the
            // asset is loaded again next time.
            clearCityData(context, daoSession)
            insert(daoSession, letters)
            saveVersion(context, VERSION_KEY_CITY, CITY_DATA_VERSION)
            closeStream(inputStream)
        }
        if (checkUpdate(context, VERSION_KEY_HOT_CITY, HOT_CITY_DATA_VERSION)) {
            val inputStream = openAsset(context, "area_hot_city.json")
            // Unlike area.json, whose top level is the array of letters, this file is an object
            // whose "cities" array holds the hot cities.
            val json = readJson(inputStream).asJsonObject

            val gson = Gson()
            val cities = gson.fromJson<List<HotCity>>(json.getAsJsonArray("cities"), object : TypeToken<List<HotCity>>() {}.type)
            clearHotCityData(context, daoSession)
            insertHotCity(daoSession, cities)
            saveVersion(context, VERSION_KEY_HOT_CITY, HOT_CITY_DATA_VERSION)
            closeStream(inputStream)
        }

        // Called even when neither asset was loaded, so mLetters is always built from what the
        // tables hold now.
        updateFinish(context, daoSession)
    }

    @SuppressLint("CheckResult")
    fun getCityData(context: Context, daoSession: DaoSession, version: Int) {
        cityService.getLocationInfo()
            .subscribeOn(Schedulers.newThread())
            .subscribe({
                // A null body becomes an empty string before it reaches UnzipConverter.
                val resultJson = it?.string() ?: ""

                val resp = UnzipConverter<CityDataResp>().convert(CityDataResp::class.java, resultJson)
                // On failure only a log line is written, in development builds. The tables and
                // stored version stay as they were, so the next version check compares against the
                // old number again.
                if (resp.isSuccess) {
                    val list = resp.list
                    clearCityData(context, daoSession)
                    insert(daoSession, list)
                    // The server's version, not CITY_DATA_VERSION, is saved, so the bundled asset
                    // is skipped while the stored number is at least the bundled one.
                    saveVersion(context, VERSION_KEY_CITY, version)
                    updateFinish(context, daoSession)
                } else {
                    if (sIsDevelop()) Log.d(TAG, "getCityData error " + resp.message)
                }
            }, {
                if (sIsDevelop()) Log.d(TAG, "getCityData fail " + it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun getHotCityData(context: Context, daoSession: DaoSession, version: Int) {
        cityService.getHotCityInfo()
            .subscribeOn(Schedulers.newThread())
            .subscribe({
                val resultJson = it?.string() ?: ""

                // Same flow as getCityData, but for the hot-city table and its version key.
                val resp = UnzipConverter<HotCityDataResp>().convert(HotCityDataResp::class.java, resultJson)
                if (resp.isSuccess) {
                    val cities = resp.cities
                    clearHotCityData(context, daoSession)
                    insertHotCity(daoSession, cities)
                    saveVersion(context, VERSION_KEY_HOT_CITY, version)
                    updateFinish(context, daoSession)
                } else {
                    if (sIsDevelop()) Log.d(TAG, "getHotCityData error " + resp.message)
                }
            }, {
                if (sIsDevelop()) Log.d(TAG, "getHotCityData fail " + it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun getCityDataVersion(context: Context, daoSession: DaoSession) {
        cityService.getAppstartInfo()
            .subscribeOn(Schedulers.newThread())
            .subscribe({
                val resultJson = it?.string() ?: ""

                val resp = UnzipConverter<StartInfoResp>().convert(StartInfoResp::class.java, resultJson)
                if (resp.isSuccess) {
                    val demotion = resp.demotion
                    if (demotion != null) {
                        // Each non-null entry becomes a configuration value under "demotion_"
                        // followed by its type; null entries are dropped.
                        for (bean in demotion.filterNotNull()) {
                            sWithConfiguration("demotion_" + bean.type, bean.mLink)
                        }
                    }
                    // 泄血罐
                    BloodJarUtil.setShowStatus(resp.showStatus)
                    // The forum switch is written as true on every successful reply, whatever the
                    // response holds.
                    SharePreferenceUtil.setValue(context, "bbs_version", true)
                    SharePreferenceUtil.setValue(context, "show_car_tools", resp.showCarTool)
                    //聚合数据
                    if (resp.aggregation != null) {
                        SharePreferenceUtil.setValue(context, "show_aggregation", true)
                        val aggregation = resp.aggregation
                        // Title and link are joined with "&split&", so title "A" and link "B" give
                        // "A&split&B". Without aggregation, the flag is false and the data is an
                        // empty string.
                        SharePreferenceUtil.setValue(context, "aggregation_data", aggregation.title + "&split&" + aggregation.link)
                    } else {
                        SharePreferenceUtil.setValue(context, "show_aggregation", false)
                        SharePreferenceUtil.setValue(context, "aggregation_data", "")
                    }

                    val signConfigResp = resp.signConfig
                    initSignConfig(context, signConfigResp)

                    val showXLive = resp.isXShowLife
                    initXLiveConfig(context, showXLive)


                    val isShowMedia = resp.isHomeShowMedia
                    val mediaTitle = resp.homeMediaTitle
                    initHomeShowMedia(context, isShowMedia, mediaTitle)

                    val isShowFocus = resp.isShowFocus
                    initHomeShowFocus(context, isShowFocus)

                    val localVersion = resp.locationVersion
                    val hotCityVersion = resp.hotCityVersion

                    // A reported version that is not above the stored one causes no download. Each
                    // dataset is fetched and rebuilt on its own.
                    if (checkUpdate(context, VERSION_KEY_CITY, localVersion))
                        getCityData(context, daoSession, localVersion)

                    if (checkUpdate(context, VERSION_KEY_HOT_CITY, hotCityVersion))
                        getHotCityData(context, daoSession, hotCityVersion)
                } else {
                    if (sIsDevelop()) Log.d(TAG, "getCityDataVersion error " + resp.message)
                }
            }, {
                if (sIsDevelop()) Log.d(TAG, "getCityDataVersion fail " + it.message)
            })
    }

    override fun register(listener: IDatabaseUpdateListener<in GeoManager>) {
        mListenerManager.register(listener)
    }

    override fun unregister(listener: IDatabaseUpdateListener<in GeoManager>) {
        mListenerManager.unregister(listener)
    }

    private fun readJson(inputStream: InputStream): JsonElement {
        checkNotMainThread("readJson()")

        return JsonParser().parse(InputStreamReader(inputStream))
    }

    /**
     * Empties the provinceLetter, province and city tables and resets the city version to 0, so an
     * interrupted reload is retried.
     */
    private fun clearCityData(context: Context, session: DaoSession) {
        checkNotMainThread("clearCityData()")
        session.apply {
            provinceLetterDao.deleteAll()
            provinceDao.deleteAll()
            cityDao.deleteAll()
        }

        // 重置城市表的版本号
        resetVersion(context, VERSION_KEY_CITY)
    }

    private fun clearHotCityData(context: Context, session: DaoSession) {
        checkNotMainThread("clearHotCityData()")
        session.apply {
            hotCityDao.deleteAll()
        }

        // 重置热门城市表的版本号
        resetVersion(context, VERSION_KEY_HOT_CITY)
    }

    private fun insert(session: DaoSession, letters: List<ProvinceLetter>) {
        checkNotMainThread("insert()")
        session.provinceLetterDao.insertInTx(letters)
        val provinces = mutableListOf<Province>()
        // The provinces and cities lists filled from the response are flattened and inserted level
        // by level, each level in its own transaction. Letters or provinces with null or empty
        // children add nothing.
        letters.filter { !it.provinces.isNullOrEmpty() }
            .forEach { provinces.addAll(it.provinces.orEmpty()) }
        session.provinceDao.insertInTx(provinces)
        val cities = mutableListOf<City>()
        provinces.filter { !it.cities.isNullOrEmpty() }
            .forEach { cities.addAll(it.cities.orEmpty()) }
        session.cityDao.insertInTx(cities)
    }

    private fun insertHotCity(session: DaoSession, cities: List<HotCity>) {
        session.hotCityDao.insertInTx(cities)
    }

    private fun openAsset(context: Context, fileName: String): InputStream {
        return context.assets.open(fileName)
    }

    private fun closeStream(inputStream: InputStream) {
        try {
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    private fun checkUpdate(context: Context, key: String, currentVersion: Int): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).let {
            // A missing key reads as 0, so any positive version counts as newer on first run. For
            // example, stored 3 against version 3 gives false.
            it.getInt(key, 0) < currentVersion
        }
    }

    fun saveVersion(context: Context, key: String, version: Int) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putInt(key, version)
            .apply()
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private fun resetVersion(context: Context, key: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putInt(key, 0)
            .apply()
    }

    class EventForceLogin

    /**
     * 直播初始化配置
     *
     * @param context
     * @param showXLive 是否显示
     */
    private fun initXLiveConfig(context: Context, showXLive: Boolean) {
        SharePreferenceUtil.setValue(context, "xlive_config_isshow", showXLive)
    }


    /**
     * 签到
     *
     * @param context
     * @param signConfigResp
     */
    private fun initSignConfig(context: Context, signConfigResp: SignConfigResp) {
        val isShow = signConfigResp.isShow
        val msg = signConfigResp.showMsg
        val tid = signConfigResp.tid
        // The stored flag is kept only when it is 2 and the server sends 1. Stored 2 with isShow 1
        // stays 2, stored 2 with isShow 0 becomes 0, and stored 0 with isShow 1 becomes 1. The
        // message and tid are always overwritten.
        if (SharePreferenceUtil.getIntValue(context, "sign_config_isshow", 0) != 2 || isShow != 1) {
            SharePreferenceUtil.setValue(context, "sign_config_isshow", isShow)
        }
        SharePreferenceUtil.setValue(context, "sign_config_msg", msg)
        SharePreferenceUtil.setValue(context, "sign_config_tid", tid)
    }

    /**
     * 自媒体发帖入口控制
     * @param context
     * @param isShow
     * @param title
     */
    private fun initHomeShowMedia(context: Context, isShow: Boolean, title: String) {
        SharePreferenceUtil.setValue(context, "self_media_is_show", isShow)
        SharePreferenceUtil.setValue(context, "self_media_title", title)
    }


    private fun initHomeShowFocus(context: Context, isShowFocus: Boolean) {
        SharePreferenceUtil.setValue(context, "focus_isshow", isShowFocus)
    }

    /**
     * Returns the singleton itself.
     */
    fun get(): GeoManager = this
}
