/*
 * Holds the user's channel subscriptions in memory and in the database, reached through the DAOs
 * that init supplies. init loads the stored Subscribes record, reconciles it with the bundled
 * subscribes.json asset by version number, then posts a listener notification. setSubscriptions,
 * addSubscription and removeSubscription write and reload on the io scheduler. They hand the
 * reloaded record to a consumer on the main thread, which replaces the cached copy and notifies
 * registered listeners. getSubscriptions only answers once init has finished.
 */
package com.dorrorel.comp.db.article

import android.database.sqlite.SQLiteDatabaseLockedException
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.dorrorel.basic.ext.checkNotMainThread
import com.dorrorel.comp.db.DatabaseUpdateListenerManager
import com.dorrorel.comp.db.IDatabase
import com.dorrorel.comp.db.IDatabaseUpdateListener
import com.dorrorel.comp.db.IDatabaseUpdateListenerRegister
import com.dorrorel.comp.db.article.data.Channel
import com.dorrorel.comp.db.article.data.Subscribes
import com.dorrorel.comp.db.dao.ChannelDao
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.dao.SubscribesDao
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetHandler
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object SubscribeManager : IDatabase, IDatabaseUpdateListenerRegister<SubscribeManager> {

    /**
     * Set once at the end of init and never reset, so a second init is ignored.
     */
    private var initialized: Boolean = false
    private val listenerManager = DatabaseUpdateListenerManager<SubscribeManager>(this)

    /**
     * Both DAOs stay null until init, and every use goes through ?., so database calls made
     * earlier silently do nothing.
     */
    private var subscribesDao: SubscribesDao? = null
    private var channelDao: ChannelDao? = null

    /**
     * Cached snapshot. After init it is only reassigned by the three consumers, which run on the
     * main thread.
     */
    private var subscriptions: Subscribes? = null

    private var debugMode : Boolean = false

    fun setDebugMode(isDebug: Boolean) {
        debugMode = isDebug
    }

    override fun isInitialized() = initialized

    fun get(): SubscribeManager = this

    /**
     * If data is uninitialized this will throw IllegalStateException.
     * @return list of subscribes.
     */
    fun getSubscriptions(): Subscribes {
        // takeIf yields null while uninitialized, so a missing init and a null cache both end in
        // the exception.
        return subscriptions?.takeIf { initialized } ?: throw IllegalStateException("数据尚未初始化，请在初始化后调用该方法")

    }

    /**
     * Subscribed channels come first, then unsubscribed ones, and saveNewSubscriptions renumbers
     * positions by this order. For example, 3 subscribed and 2 unsubscribed give positions 0–2 and
     * 3–4.
     */
    fun setSubscriptions(subscribed: List<Channel>?, notSubscribed: List<Channel>?) {
        val list = ArrayList<Channel>()
        if (subscribed != null) {
            list.addAll(subscribed)
        }
        if (notSubscribed != null) {
            list.addAll(notSubscribed)
        }
        Observable.create(ObservableOnSubscribe<Subscribes> { emitter ->
            emitter.onNext(saveNewSubscriptions(list))
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SetSubscriptionsConsumer(), Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Deletes and then reloads the whole record, so the cache reflects the database rather than a
     * local edit.
     */
    fun removeSubscription(channel: Channel) {
        Observable.create(ObservableOnSubscribe<Subscribes> { emitter ->
            singleDelete(channel)
            emitter.onNext(loadSubscriptions())
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteUpdateConsumer(), Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Same flow as removeSubscription, but inserts or replaces the channel before reloading.
     */
    fun addSubscription(channel: Channel) {
        Observable.create(ObservableOnSubscribe<Subscribes> { emitter ->
            singleInsert(channel)
            emitter.onNext(loadSubscriptions())
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InsertUpdateConsumer(), Consumer<Throwable> { it.printStackTrace() })
    }

    fun singleInsert(channel: Channel) {
        checkNotMainThread("singleInsert(Channel)")
        channelDao?.insertOrReplace(channel)
    }

    fun singleDelete(channel: Channel) {
        checkNotMainThread("singleDelete(Channel)")
        channelDao?.delete(channel)
    }

    /**
     * 多次数据库访问。避免在主线程中调用
     */
    fun loadSubscriptions(): Subscribes {
        checkNotMainThread("loadSubscriptions()")
        // With no stored Subscribes row, or before init, this returns a new empty Subscribes whose
        // channels were never loaded.
        val subscribes = subscribesDao?.queryBuilder()?.unique() ?: return Subscribes()

        return subscribes.apply {
            // Channels are read in ascending Position order, which is the order
            // persistSubscriptions writes.
            channels = channelDao?.queryBuilder()
                    ?.orderAsc(ChannelDao.Properties.Position)?.list()
        }
    }

    override fun init(daoSession: DaoSession) {
        if (initialized) return
        this.subscribesDao = daoSession.subscribesDao
        this.channelDao = daoSession.channelDao
        // Must follow the DAO assignments, because loadSubscriptions and the upgrade persist
        // through them. This runs synchronously on the caller's thread.
        this.subscriptions = initSubscriptions(daoSession)

        initialized = true
        // Listeners are notified through the posted handler message, so they run only after init
        // has returned.
        sGetHandler().post(NotifyListenersRunnable)
    }

    override fun register(listener: IDatabaseUpdateListener<in SubscribeManager>) {
        listenerManager.register(listener)
    }

    override fun unregister(listener: IDatabaseUpdateListener<in SubscribeManager>) {
        listenerManager.unregister(listener)
    }

    private fun initSubscriptions(daoSession: DaoSession): Subscribes {
        val subscribes = loadSubscriptions()
        subscribes.__setDaoSession(daoSession)

        upgradeSubscriptions(subscribes)

        return subscribes
    }

    /**
     * The three consumer classes behave identically: replace the cache, then call onUpdateFinish.
     */
    private class InsertUpdateConsumer : Consumer<Subscribes> {
        override fun accept(t: Subscribes) {
            applySubscriptions(t)
        }

        private fun applySubscriptions(subscribes: Subscribes) {
            SubscribeManager.subscriptions = subscribes
            listenerManager.onUpdateFinish()
        }
    }

    private class DeleteUpdateConsumer : Consumer<Subscribes> {
        override fun accept(t: Subscribes) {
            applySubscriptions(t)
        }

        private fun applySubscriptions(subscribes: Subscribes) {
            SubscribeManager.subscriptions = subscribes
            listenerManager.onUpdateFinish()
        }
    }

    private class SetSubscriptionsConsumer : Consumer<Subscribes> {
        override fun accept(t: Subscribes) {
            applySubscriptions(t)
        }

        private fun applySubscriptions(subscribes: Subscribes) {
            SubscribeManager.subscriptions = subscribes
            listenerManager.onUpdateFinish()
        }
    }

    private object NotifyListenersRunnable : Runnable {
        override fun run() {
            listenerManager.onUpdateFinish()
        }
    }

    private fun upgradeSubscriptions(subscribes: Subscribes) {
        val dataVersion = subscribes.version//数据库中数据版本号

        var inputStream: InputStream? = null
        var inputStreamReader: InputStreamReader? = null

        try {
            inputStream = sGetApplicationContext().assets.open("subscribes.json")
            inputStreamReader = InputStreamReader(inputStream)

            val configJsonElement = JsonParser().parse(inputStreamReader)
            val configJsonObject = configJsonElement.asJsonObject

            val configVersion = configJsonObject.get("version").asInt//文件配置中的数据版本号

            // Nothing is rewritten unless the asset's version is higher than the stored one. The
            // stored version is raised before the channels are rebuilt, and both are persisted
            // together.
            if (subscribes.version < configVersion) {//数据存在升级的情况
                subscribes.version = configVersion//升级数据版本号

                //解析本地配置文件
                val configChannelsJsonElement = configJsonObject.get("channels")
                val gson = Gson()
                val type = object : TypeToken<List<Channel>>() {

                }.type
                val dest = gson.fromJson<List<Channel>>(configChannelsJsonElement, type)

                val overwriteVersion = configJsonObject.get("overwriteVersion")//获取更新版本号

                // When overwriteVersion is absent or JSON null, ovw equals dataVersion, so the
                // merge branch is taken. For example, with a stored version of 3, an asset version
                // of 5 and an overwriteVersion of 4, 4 > 3 and the asset list replaces everything.
                // With an overwriteVersion of 3, the lists are merged.
                val ovw = if (overwriteVersion != null && !overwriteVersion.isJsonNull)  //更新版本号不为空，并且非Null
                    overwriteVersion.asInt
                else dataVersion //为空，或者Null 使用本地版本号

                if (ovw > dataVersion) {//配置文件的更新版本号 大于 数据库中的数据版本号
                    subscribes.channels = dest //只使用配置文件中的数据

                } else {//执行升级操作
                    val source = subscribes.channels

                    val list = ArrayList<Channel>()
                    // Copying into a new ArrayList gives the merge a mutable list, whatever the
                    // stored list type is.
                    if (source != null && !source.isEmpty()) {//数据库中存在数据，则拷贝一份
                        list.addAll(source)
                    }

                    subscribes.channels = list

                    // Stale channels are dropped before merging, so the position indexes used by
                    // mergeChannel refer to the trimmed list.
                    removeStaleChannels(dest, list)
                    for (channel in dest) {
                        mergeChannel(list, channel)
                    }
                }

                //更新数据库
                persistSubscriptions(subscribes)

            }

        } catch (e: IOException) {
            // On an IO failure, the loaded subscriptions are kept as they were and nothing is
            // persisted.
            e.printStackTrace()

        } finally {
            try {
                inputStreamReader?.close()
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Renumbers positions to match list order, then clears both tables and reinserts, so the
     * database holds exactly this record and list. Only a locked-database error is caught here.
     * Any other exception reaches the caller.
     */
    private fun persistSubscriptions(channels: Subscribes) {
        try {

            var channelList = channels.channels

            channelList.forEachIndexed { index, channel ->
                channel.position = index
            }

            channelDao?.deleteAll()
            channelDao?.insertOrReplaceInTx(channelList)

            subscribesDao?.deleteAll()
            subscribesDao?.insertOrReplace(channels)

        } catch (e: SQLiteDatabaseLockedException) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps a channel only if dest contains it (by equals) or its type is 2. Every other channel
     * missing from the asset is removed.
     */
    private fun removeStaleChannels(dest: List<Channel>?, list: MutableList<Channel>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val channel = iterator.next()
            //本地配置中已经不存这个频道，但是不属于用户自定义频道，则删除该频道
            if (!dest!!.contains(channel) && channel.type != 2) {
                iterator.remove()
            }
        }
    }

    /**
     * Unmatched asset channels are inserted at their own position when it lies in 0..size,
     * otherwise appended. For example, with a list of size 5, position 7 is appended and rewritten
     * to 5. A matched channel is upgraded from the asset copy. It is moved to the asset's position
     * only when that position is in 1..size-1, and is otherwise upgraded in place.
     */
    private fun mergeChannel(origin: MutableList<Channel>, current: Channel) {
        val index = origin.indexOf(current)
        if (index == -1) {//没有找到相同数据
            val position = current.position

            if (position >= 0 && position <= origin.size) {
                origin.add(position, current)
            } else {//插入到末尾(当前数据没有指定位置信息)
                current.position = origin.size
                origin.add(current)
            }

        }

        else {//找到相同数据
            val asistChannel = origin[index] //辅助数据
            val position = current.position //获取当前数据的位置信息

            // The channel is removed before being re-added, so the index applies to the list
            // shortened by one. Position 0 never moves an existing channel to the front.
            if (position > 0 && position <= origin.size-1) {//当前数据存在指定位置（这里不支持把辅助数据放在第一位）
                origin.remove(asistChannel)
                asistChannel.upgrade(current)
                origin.add(position, asistChannel)

            } else {//不存在指定位置，则原地升级
                // Special case: if the asset entry has channelId 4 and type 5 and the existing
                // channel was not subscribed, the channel is marked subscribed and moved to index
                // 2.
                origin[index].upgrade(current)
                // 选择频道升级前不属于插队频道
                // 选择频道升级后属于插队频道
                if (current.channelId == 4L && current.type == 5
                        && !asistChannel.isSubscribed) {
                    //选择频道不是插队频道，升级后插队频道，直接插入第三位顺位
                    origin.remove(asistChannel)
                    asistChannel.isSubscribed = true
                    origin.add(2, asistChannel)
                }
            }
        }

    }

    /**
     * Starts from the stored record so its version and other fields survive. Only the channel list
     * and positions come from the caller.
     */
    private fun saveNewSubscriptions(channelsList: List<Channel>): Subscribes {
        checkNotMainThread("singleInsert(Channel)")
        var subscribes = loadSubscriptions()
        subscribes.channels = channelsList
        channelsList.forEachIndexed { index, channel ->
            channel.position = index
        }

        persistSubscriptions(subscribes)
        return subscribes
    }

}
