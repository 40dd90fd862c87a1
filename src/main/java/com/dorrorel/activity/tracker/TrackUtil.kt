/*
 * Builds analytics events for the app. Most functions fill a fresh HashMap with the caller's
 * values and hand it to Tracker.trackEvent under a fixed event name, or to Tracker.trackView
 * together with a View. Optional values are left out when null, and many functions also leave out
 * empty strings. Some functions only delegate: favoriteOrCancelTrack picks the favorite or cancel
 * event, and trackerPushEvent first maps its type through getPushTypeName. Search tracking reads
 * the shared TrackerConstants.TYPE_SEARCH_SOURCE_URL, and video tracking reads the uid from the
 * login instance.
 */
package com.dorrorel.activity.tracker

import android.view.View
import com.alibaba.mtl.log.utils.NetworkUtil
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.HeadersUtils
import java.util.HashMap

/**
 * 渠道包安装统计
 *
 * @param cid 渠道id，从json文件读取
 */
fun trackChannelEvent(cid: String) {
    // cid is non-null, so channel_id is always sent exactly as given.
    val map = HashMap<String, Any>()
    map["channel_id"] = cid
    Tracker.trackEvent("ChannelStatistics", map)
}

/**
 * 点击事件
 *
 * @param contentType 内容类型
 * @param clickId     点击的id
 * @param sourceUrl   上一个页面
 */
fun trackAppClick(contentType: String?, clickId: Long?, sourceUrl: String?) {
    // Each argument is added only when non-null, so a call with three nulls still sends an
    // AppClick event with an empty map.
    val map = HashMap<String, Any>()
    if (contentType != null) {
        map["content_type"] = contentType
    }
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    if (clickId != null) {
        // clickId goes in as a boxed Long, not as a string, which differs from the content_id
        // handling in trackClickWithElement.
        map["clickId"] = clickId
    }
    Tracker.trackEvent("AppClick", map)
}

/**
 * Sends the same AppClick event name as the other click helpers but uses the keys content and
 * name, and skips any null value.
 */
fun trackAppClickWithContentName(sourceUrl: String?, content: String?, name: String?) {
    val map = HashMap<String, Any>()
    if (content != null) {
        map["content"] = content
    }
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    if (name != null) {
        map["name"] = name
    }
    Tracker.trackEvent("AppClick", map)
}

/**
 * 控件点击事件
 *
 * @param view      当前控件view
 * @param clickId   点击的id
 * @param sourceUrl 上一个页面
 * @param requestId 请求id
 */
fun trackAppClick(view: View?, clickId: Long, sourceUrl: String?, requestId: String?) {
    val map = HashMap<String, Any>()
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    if (requestId != null) {
        map["action_property"] = requestId
    }
    // clickId is a non-null Long here, so it is always present whenever the event is sent.
    map["clickId"] = clickId
    // When view is null nothing is sent at all, and the map built above is simply dropped.
    if (view != null) {
        Tracker.trackView(view, map)
    }
}

/**
 * contentId defaults to 0 and is sent as a string, so the default becomes "0". Because the
 * defaulted parameter comes before elementContent, a caller who omits contentId must pass
 * elementContent by name.
 */
fun trackClickWithElement(sourceUrl: String, contentId: Int = 0, elementContent: String?) {
    val map = HashMap<String, Any>()
    if (elementContent != null) {
        map["element_content"] = elementContent
    }
    map["source_url"] = sourceUrl
    map["content_id"] = contentId.toString()
    Tracker.trackEvent("AppClick", map)
}

/**
 * With a null sourceUrl this still records an AppClick event with an empty map.
 */
fun trackAppClick(sourceUrl: String?) {
    val map = HashMap<String, Any>()
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("AppClick", map)
}

fun uploadTrack() {
    val map = HashMap<String, Any>()
    // 连续发送空事件，用于触发上报
    for (i in 0..10) {
        // The range 0..10 is inclusive, so this sends eleven "blank" events, and all of them share
        // one empty map instance.
        Tracker.trackEvent("blank", map)
    }
}

/**
 * Unlike the other overloads, this one stores the page under action_source instead of source_url.
 * The view is non-null, so trackView always runs.
 */
fun trackAppClick(sourceUrl: String?, view: View) {
    val map = HashMap<String, Any>()
    if (sourceUrl != null) {
        map["action_source"] = sourceUrl
    }
    Tracker.trackView(view, map)
}

/**
 * trackAppClick(content, type) delegates here, passing its type as sourceUrl.
 */
fun trackAppClickWithContent(sourceUrl: String?, content: String?) {
    val map = HashMap<String, Any>()
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    if (content != null) {
        map["content"] = content
    }
    Tracker.trackEvent("AppClick", map)
}

/**
 * contentType is non-null in this overload, so content_type is always present, while clickId is
 * optional.
 */
fun trackAppClick(contentType: String, clickId: Long?) {
    val map = HashMap<String, Any>()
    map["content_type"] = contentType
    if (clickId != null) {
        map["clickId"] = clickId
    }
    Tracker.trackEvent("AppClick", map)
}
/**
 * 点击事件，type 为点击所在的页面或弹窗（记为 source_url），content 为点击的内容
 */
fun trackAppClick(content: String, type: String) = trackAppClickWithContent(type, content)



/**
 * 发表评论
 */
fun trackXbbComment(commentType: String?, commentId: String?, sourceUrl: String?) {
    val map = HashMap<String, Any>()
    if (commentType != null) {
        map["comment_type"] = commentType
    }
    if (commentId != null) {
        map["comment_id"] = commentId
    }
    // isXbb is always the string "1" here, whatever the arguments are.
    map["isXbb"] = "1"
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("comment", map)
}

/**
 * Both ids are sent as strings, so likeId 42 becomes "42". supportTracker sends the same event
 * with Long values instead.
 */
fun trackSupportEvent(supportType: String, likeId: Long, likeId2: Long, sourceUrl: String) {
    val map = HashMap<String, Any>()
    map["support_type"] = supportType
    map["likeId"] = likeId.toString()
    map["likeId2"] = likeId2.toString()
    map["source_url"] = sourceUrl
    Tracker.trackEvent("support", map)
}


/**
 * Both values are required and passed through unchanged.
 */
fun trackReportEvent(reportType: String, reportId: String) {
    val map = HashMap<String, Any>()
    map["report_type"] = reportType
    map["reportId"] = reportId
    Tracker.trackEvent("report", map)
}

/**
 * 发表帖子 发送事件
 */
fun trackSendPostEvent(contentType: String, isTopic: String?, isSuccess: String?, isPrivacy: String?, sourceUrl: String?) {
    // contentType is always sent. Each flag is sent as the string the caller gives, and a null
    // flag is left out.
    val map = HashMap<String, Any>()
    map["content_type"] = contentType
    if (isTopic != null) {
        map["isTopic"] = isTopic
    }
    if (isSuccess != null) {
        map["isSuccess"] = isSuccess
    }
    if (isPrivacy != null) {
        map["isPrivacy"] = isPrivacy
    }

    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("send_posts", map)
}

/**
 * Uses the same "video" event name as videoClickTrack but carries only source_url.
 */
fun trackVideoEvent(sourceUrl: String) {
    val map = HashMap<String, Any>()
    map["source_url"] = sourceUrl
    Tracker.trackEvent("video", map)
}

/**
 * 推送点击事件
 */
fun trackClickPushEvent(pushType: String, pushId: Long) {
    // pushId is sent as a string under the same "push" event name that trackerPushEvent uses.
    val map = HashMap<String, Any>()
    map["push_type"] = pushType
    map["push_id"] = pushId.toString()
    Tracker.trackEvent("push", map)
}

/**
 * 唤醒事件
 *
 * @param type 1：论坛wap页；2：小黑板wap页；3：主要内容wap页；4：H5页面；5：Native
 * @param source_url 触发本事件的页面名称
 * @param arouse_id 0: 主论坛 1：论坛 2：话题 3: 唤醒到小黑板 4: 小黑板评论 5: 小黑板话题 6: 小黑板唤醒评论 7: 内容页面 8: 小黑板详情页 9: h5页面
 */
fun trackArouseEvent(type: String, arouse_id: String, source_url: String) {
    val map = HashMap<String, Any>()
    // The type parameter is stored under arouse_type. All three values are required and passed
    // through without checks.
    map["arouse_type"] = type
    map["arouse_id"] = arouse_id
    map["source_url"] = source_url
    Tracker.trackEvent("arouse", map)
}

fun trackInvite(invitationMethod: String) {
    val map = HashMap<String, Any>()
    // The single value is sent under the invitationMethod key.
    map["invitationMethod"] = invitationMethod
    Tracker.trackEvent("invite", map)
}

/**
 * 视频播放
 */
fun videoClickTrack(videoId: String?, videoActivity: String?, videoPos: String?, dtime: String?, htime: String?, videoScreen: String?) {
    // The login instance is fetched once and read only for its uid below.
    val instance = LoginUtil.getInstance()
    val map = HashMap<String, Any>()

    // Every string argument in this function is added only when it is non-null and non-empty, so
    // "" is treated like null.
    if (videoId != null && videoId.isNotEmpty()) {     //视频id
        map["video_ID"] = videoId
    }
    map["app_version"] = "9.6.1"
    map["UUID"] = System.currentTimeMillis().toString()
    val uid = instance.uid
    // UID is left out when the login instance has no uid or an empty one.
    if (!uid.isNullOrEmpty()) {           //用户id
        map["UID"] = uid
    }
    if (videoActivity != null && videoActivity.isNotEmpty()) {//视频活动
        map.put("video_activity", videoActivity)
    }

    if (dtime != null && dtime.isNotEmpty()) {
        map.put("dtime", dtime)
    }
    if (htime != null && htime.isNotEmpty()) {
        map.put("htime", htime)
    }
    if (videoScreen != null && videoScreen.isNotEmpty()) {
        map.put("video_screen", videoScreen)
    }
    if (videoPos != null && videoPos.isNotEmpty()) {
        map.put("video_position", videoPos)
    }

    Tracker.trackEvent("video", map)
}


fun appClickTrack(type: String?, clickId: Long, source: String?, view: View?, clazz: Class<*>?) {
    val map = HashMap<String, Any>()
    // type is stored as content_type and source as source_url. Empty strings are skipped here,
    // unlike in the trackAppClick overloads.
    if (type != null && type.isNotEmpty()) {
        map["content_type"] = type
    }
    map["clickId"] = clickId
    if (clazz != null) {
        // getName returns the fully qualified binary name, so nested classes appear with a '$'
        // separator.
        map["screen_name"] = clazz.getName()
    }
    if (source != null && source.isNotEmpty()) {
        map["source_url"] = source
    }
    // When view is null nothing is recorded.
    if (view != null) {
        Tracker.trackView(view, map)
    }
}

/**
 * 刷新 或加载更多 事件
 * sourceUrl 触发的位置
 * type 刷新的类型（下拉刷新还是手动点击刷新）
 */
fun refreshOrLoadTrack(sourceUrl: String, type: String) {
    val map = HashMap<String, Any>()
    // Both values are required and sent as given.
    map["source_url"] = sourceUrl
    map["refresh_type"] = type
    Tracker.trackEvent("refresh", map)
}

/**
 * 关注 事件
 *
 * @param uid 对方的id
 * @param sourceUrl 本操作触发的页面
 */
fun attentionEventTrack(uid: Long, sourceUrl: String?) {
    val map = HashMap<String, Any>()
    // A uid of -1 counts as absent and is left out. Any other value, including 0, is sent as a
    // decimal string.
    if (uid != -1L) {
        map["attention_UID"] = uid.toString()
    }
    if (sourceUrl != null && !sourceUrl.isEmpty()) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("attention", map)

}

/**
 * 关注取消 事件
 *
 * @param uid
 * @param sourceUrl
 */
fun cancelAttentionEventTrack(uid: Long, sourceUrl: String?) {
    val map = HashMap<String, Any>()
    // Unlike attentionEventTrack, the uid is always sent here, even -1, and an empty sourceUrl is
    // kept.
    map["attention_UID"] = uid.toString()
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("cancel_attention", map)
}

/**
 * 新增收藏
 *
 * @param favoriteType 收藏内容的类型
 * @param favoriteId   收藏内容的id
 * @param sourceUrl    本操作触发的页面
 */
fun favoriteTrack(favoriteType: String?, favoriteId: String?, sourceUrl: String?) {
    val map = HashMap<String, Any>()
    // Null and empty strings are both skipped, so all-empty input still sends a favorite event
    // with an empty map.
    if (favoriteType != null && !favoriteType.isEmpty()) {
        map["favorite_type"] = favoriteType
    }
    if (favoriteId != null && !favoriteId.isEmpty()) {
        map["favoriteId"] = favoriteId
    }
    if (sourceUrl != null && !sourceUrl.isEmpty()) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("favorite", map)
}

/**
 * 取消收藏
 */
fun cancelFavoriteTrack(favoriteType: String?, favoriteId: String?, sourceUrl: String?) {
    // Builds the same keys and filtering as favoriteTrack; only the event name differs.
    val map = HashMap<String, Any>()
    if (favoriteType != null && !favoriteType.isEmpty()) {
        map["favorite_type"] = favoriteType
    }
    if (favoriteId != null && !favoriteId.isEmpty()) {
        map["favoriteId"] = favoriteId
    }
    if (sourceUrl != null && !sourceUrl.isEmpty()) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("cancel_favorite", map)
}

/**
 * 收藏/取消收藏事件统计
 */
fun favoriteOrCancelTrack(isFavorite: Boolean, favoriteType: String?, favoriteId: String?, sourceUrl: String?) {
    // Passes all three arguments through unchanged, so the filtering rules of the chosen function
    // apply.
    if (isFavorite) {
        favoriteTrack(favoriteType, favoriteId, sourceUrl)
    } else {
        cancelFavoriteTrack(favoriteType, favoriteId, sourceUrl)
    }
}

/**
 * 曝光事件
 */
fun trackExposureEvent(data: String) {
    val map = HashMap<String, Any>()
    // The given string is sent under the viewId key.
    map["viewId"] = data
    Tracker.trackEvent("Exposure", map)
}

/**
 * 小黑板曝光事件
 */
fun trackXBBExposureEvent(data: String) {
    val map = HashMap<String, Any>()
    // Same payload as trackExposureEvent, under the XBB_Exposure event name.
    map["viewId"] = data
    Tracker.trackEvent("XBB_Exposure", map)
}

/**
 * 搜索结果提示框选择事件
 *
 * @param userWord 用户在search上输入的内容
 * @param keyWord  选中的keyword
 * @param pos      选中行的位置
 */
fun trackSearchSuggestEvent(userWord: String, keyWord: String, pos: Int) {
    val map = HashMap<String, Any>()
    map["userWord"] = userWord
    map["keyWord"] = keyWord
    // source_url carries the 1-based row position, not a page name, so pos 0 becomes "1" and pos 4
    // becomes "5".
    map["source_url"] = (pos + 1).toString()
    Tracker.trackEvent("searchSuggest", map)
}

/**
 * 页面点击事件
 *
 * @param source 上一个页面
 * @param clazz  当前页面类
 * @param view   当前控件view
 */
fun appClickTrack(source: String?, view: View?, clazz: Class<*>?) {
    // Works like the five-argument appClickTrack without content_type and clickId, and it also
    // sends nothing when view is null.
    val map = HashMap<String, Any>()
    if (clazz != null) {
        map["screen_name"] = clazz.getName()
    }
    if (source != null && !source.isEmpty()) {
        map["source_url"] = source
    }
    if (view != null) {
        Tracker.trackView(view, map)
    }
}

/**
 * 记录推送开关设置事件
 *
 * @param isPushOpen  是否开启推送
 */
fun trackPushEvent(isPushOpen: Boolean) {
    val map = HashMap<String, Any>()
    // action_result is an Int rather than a string: true gives 1 and false gives 2.
    map["action_result"] = if (isPushOpen) 1 else 2
    Tracker.trackEvent("pushSetting", map)
}

/**
 * 评论点击事件
 *
 * @param commentType 评论点击 类型 长按1  回复2   点赞3
 * @param id          评论id
 * @param status      评论状态（楼层） 正常1  楼层6
 * @param isXbb       是否是X父节点，小黑板0，主要内容1
 * @param commentWay  评论方式
 */
fun commentClickTrack(commentType: String?, id: String?, quotesId: String?, status: String?, isXbb: String?, commentWay: Int?) {
    val map = HashMap<String, Any>()
    // Each string is added only when non-null and non-empty. The id goes under commentId and
    // quotesId under commentId2.
    if (commentType != null && !commentType.isEmpty()) {
        map["comment_type"] = commentType
    }
    if (id != null && !id.isEmpty()) {
        map["commentId"] = id
    }
    if (status != null && !status.isEmpty()) {
        map["comment_state"] = status
    }

    if (isXbb != null && !isXbb.isEmpty()) {
        map["isXbb"] = isXbb
    }
    if (quotesId != null && !quotesId.isEmpty()) {
        map["commentId2"] = quotesId
    }
    // String concatenation turns a null commentWay into "null" and 3 into "3", so comment_way is
    // always present.
    map["comment_way"] = "" + commentWay
    // source_url is always "commentlist", whatever page the caller is on.
    map["source_url"] = "commentlist"

    Tracker.trackEvent("comment", map)
}

/**
 * 选车条件统计
 *
 * @param price        价格
 * @param level        级别
 * @param country      国家
 * @param displacement 排量
 * @param seat         座位数
 * @param energy       能源类型
 * @param air          产量
 * @param transition   变速箱
 * @param frame        车架
 * @param config       配置
 */
fun findCarTrack(
    price:String?, level:String?, country:String?, displacement:String?, seat:String?, energy:String?,
    air:String?, transition:String?, frame:String?, config: String?
) {
    // Several keys differ from the parameter names: country goes to nation, seat to chair, air to
    // working and transition to transmission. Null and empty values are skipped.
    val map = HashMap<String, Any>()
    if (price != null && !price.isEmpty()) {
        map["price"] = price
    }

    if (level != null && !level.isEmpty()) {
        map["level"] = level
    }

    if (country != null && !country.isEmpty()) {
        map["nation"] = country
    }

    if (displacement != null && !displacement.isEmpty()) {
        map["displacement"] = displacement
    }

    if (seat != null && !seat.isEmpty()) {
        map["chair"] = seat
    }

    if (energy != null && !energy.isEmpty()) {
        map["energy"] = energy
    }

    if (air != null && !air.isEmpty()) {
        map["working"] = air
    }

    if (transition != null && !transition.isEmpty()) {
        map["transmission"] = transition
    }

    if (frame != null && !frame.isEmpty()) {
        map["frame"] = frame
    }

    if (config != null && !config.isEmpty()) {
        map["config"] = config
    }

    Tracker.trackEvent("carFinder", map)

}

/**
 * 点击空草搞事件
 *
 * @param sourceUrl
 */
fun trackEmptyDraftEvent(sourceUrl: String?) {
    val map = HashMap<String, Any>()

    // Only null is skipped, so an empty sourceUrl is still sent.
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }

    Tracker.trackEvent("empty", map)

}

/**
 * 小黑板 一些事件的跟踪
 *
 * @param unconcernType 取消关注的类型
 * @param unconcernId   id
 * @param sourceUrl     源头页面
 */
fun trackUnconcernEvent(unconcernType:String?, unconcernId:String?, sourceUrl:String?) {
    // Only null values are left out here; empty strings are kept.
    val map = HashMap<String, Any>()
    if (unconcernType != null) {
        map["unconcern_type"] = unconcernType
    }
    if (unconcernId != null) {
        map["unconcern_ID"] = unconcernId
    }
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("unconcern", map)
}

/**
 * 更多筛选条参数
 */
fun moreConditionTrack(
    level:String?, nation:String?, producer:String?, displacement:String?, door:String?, chair:String?,
    working:String?, drive:String?, energy:String?, endurance_mileage:String?, transmission:String?, frame:String?, config:String?
) {
    // The keys match the parameter names. Compared with findCarTrack this adds producer, door,
    // drive and endurance_mileage, and has no price.
    val map = HashMap<String, Any>()

    if (level != null && !level.isEmpty()) {
        map["level"] = level
    }

    if (nation != null && !nation.isEmpty()) {
        map["nation"] = nation
    }

    if (producer != null && !producer.isEmpty()) {
        map["producer"] = producer
    }

    if (displacement != null && !displacement.isEmpty()) {
        map["displacement"] = displacement
    }

    if (door != null && !door.isEmpty()) {
        map["door"] = door
    }

    if (chair != null && !chair.isEmpty()) {
        map["chair"] = chair
    }

    if (working != null && !working.isEmpty()) {
        map["working"] = working
    }

    if (drive != null && !drive.isEmpty()) {
        map["drive"] = drive
    }

    if (energy != null && !energy.isEmpty()) {
        map["energy"] = energy
    }

    if (endurance_mileage != null && !endurance_mileage.isEmpty()) {
        map["endurance_mileage"] = endurance_mileage
    }

    if (transmission != null && !transmission.isEmpty()) {
        map["transmission"] = transmission
    }

    if (frame != null && !frame.isEmpty()) {
        map["frame"] = frame
    }

    if (config != null && !config.isEmpty()) {
        map["config"] = config
    }

    Tracker.trackEvent("CarSelectionMore", map)

}

/**
 * 小黑板删除事件
 */
fun trackDeleteEvent(deleteType:String?, deleteId:String, sourceUrl:String) {
    // deleteId and sourceUrl are non-null and always sent; only the type is optional.
    val map = HashMap<String, Any>()
    if (deleteType != null) {
        map["delet_type"] = deleteType
    }
    map["deleteId"] = deleteId
    map["source_url"] = sourceUrl
    Tracker.trackEvent("delete", map)
}

/**
 * 网络请求失败跟踪
 */
fun trackNetWorkingError(url:String?, parameters:String?, failedMsg:String?) {
    val map = HashMap<String, Any>()
    // Null inputs become empty strings, so all three keys are always present.
    map["requestUrl"] = url?:""
    map["parameters"] = parameters?:""
    map["failedMsg"] = failedMsg?:""
    // The headers come from the application context at call time and are put into the map as
    // returned.
    val headers = HeadersUtils.getHeaders(sGetApplicationContext())
    map["header"] = headers
    Tracker.trackEvent("networking", map)
}


/**
 * 搜索统计
 */
fun trackSearchEvent(type:String?,  keyWord:String?,  hasResult:Boolean?,  isRecommendWordUsed:Boolean?,  isHistory:String?,  resultType:String?) {
    val map = HashMap<String, Any>()
    // Null strings become "" and null Booleans become false, so every key is present. hasResult
    // and isRecommendWordUsed stay Booleans.
    map["search_type"] = type?:""
    map["keyword"] = keyWord?:""
    map["hasResult"] = hasResult?:false
    map["isRecommendWordUsed"] = isRecommendWordUsed?:false
    map["isHistory"] = isHistory?:""
    map["resulttype"] = resultType?:""

    // When the shared source value maps to no name, the result is empty and source_url is left
    // out.
    var str = getSearchSourceUrl()
    if(str.isNotEmpty()) {
        map["source_url"] = str
    }
    Tracker.trackEvent("search", map)
}

/**
 * Reads TrackerConstants.TYPE_SEARCH_SOURCE_URL at call time. Only 1, 2 and 4 map to names, so 3
 * or 0, for example, returns "".
 */
fun getSearchSourceUrl():String {
    var str = ""
    when(TrackerConstants.TYPE_SEARCH_SOURCE_URL) {
        1 -> str = "homepage"
        2 -> str = "findcar"
        4 -> str = "bbslist"
    }
    return str
}

/**
 * 转发event
 *
 * @param forwardType 转发类型(1 小黑板 2 论坛回复 3 论坛楼层 4 论坛贴)
 * @param forwardId 转发ID
 * @param isSuccess 转发是否成功
 * @param sourceUrl 转发源头
 */
fun trackForwardEvent(forwardType: String, forwardId: String, isSuccess: Boolean, sourceUrl: String?) {
    val map = HashMap<String, Any>()
    map["forward_typd"] = forwardType
    map["forward_id"] = forwardId
    // isSuccess is sent as the string "1" or "0".
    map["is_success"] = if(isSuccess) "1" else "0"
    if (sourceUrl != null) {
        map["source_url"] = sourceUrl
    }
    Tracker.trackEvent("forward", map)
}

/**
 * 分享measure
 */
fun shareTrack(sourceUrl:String?, shareSenorType:String?, shareSensorClass:String?, shareId:String?, shareSensorState:String?) {
}

/**
 * Values not listed, such as 0 or 5, fall back to "xbb_dynamic", so the result is never empty.
 */
fun getType(type: Int): String {
    val typeStr = when (type) {
        2 -> "xbb_video"
        3 -> "xbb_complex"
        12 -> "xbb_light"
        -4 -> "xbb_topic"
        -7 -> "xbbhot_jrht"
        else -> "xbb_dynamic"
    }
    return typeStr
}


/**
 * 推送类型对应的统计名称，未知类型返回空字符串
 */
private fun getPushTypeName(type: Int): String {
    // The table has gaps, so types such as 4, 6, 17 and 18 also give "".
    var result = ""
    when (type) {
        1 -> result = "colum"
        2 -> result = "news"
        3 -> result = "bbs_post"
        5 -> result = "sign"
        7 -> result = "xtv"
        8 -> result = "inform"
        9 -> result = "childReply"
        10 -> result = "letter"
        11 -> result = "articleImage"
        12 -> result = "X_position"
        13 -> result = "xbb"
        14 -> result = "topic"
        15 -> result = "live"
        16 -> result = "selfMedia"
        19 -> result = "selfMediaVideo"
    }
    return result
}
/**
 * 消息推送，统计
 */
fun trackerPushEvent(type: Int, id: String, cmsId: String, link: String?) {
    val typeName = getPushTypeName(type)
    // An empty name means the type is not in the table, and then no push event is sent at all.
    if (typeName.isNotEmpty()) {
        val map = HashMap<String, Any>()
        map["push_type"] = typeName
        map["push_id"] = id
        map["push_cmsid"] = cmsId
        // push_link is optional; the id and cmsId are always sent as given.
        if (link != null) {
            map["push_link"] = link
        }
        Tracker.trackEvent("push", map)
    }
}

//压缩失败的事件
fun trackCompressFailure(reason: String) {
    val map = HashMap<String, Any>()
    // The reason text is sent as given.
    map["reason"] = reason
    Tracker.trackEvent("compress_failure", map)
}

fun trackUploadImageEvent(isPre: Boolean, action: String, path: String, from: String) {
    // Returns before building anything while offline, so uploads without a connection are never
    // recorded.
    if (!NetworkUtil.isConnected()) return
    val map = HashMap<String, Any>()
    // isPre is sent as the string "1" or "0". from is stored under the type key.
    map["pre_upload"] = if (isPre) "1" else "0"
    map["action"] = action
    // An empty path is left out instead of being sent as "".
    if (path.isNotEmpty()) {
        map["path"] = path
    }
    map["type"] = from
    Tracker.trackEvent("dev_upload_picture", map)
}

fun trackUploadVideoEvent(action: String, path: String) {
    // Has the same offline early return as the picture upload. pre_upload is always "0" and type
    // is always "publish_xbb".
    if (!NetworkUtil.isConnected()) return
    val map = HashMap<String, Any>()
    map["pre_upload"] = "0"
    map["action"] = action
    if (path.isNotEmpty()) {
        map["path"] = path
    }
    map["type"] = "publish_xbb"
    Tracker.trackEvent("dev_upload_video", map)
}


fun trackDevPublishXbb(type: String) {
    val map = HashMap<String, Any>()
    // The publish type is the only value sent.
    map["publish_type"] = type
    Tracker.trackEvent("dev_publish_xbb", map)
}

fun trackDevPublishPost() {
    // Sends the event name with an empty map, so only the event itself is counted.
    val map = HashMap<String, Any>()
    Tracker.trackEvent("dev_publish_post", map)
}

fun trackDevReplyPost() {
    // Like trackDevPublishPost, this sends only the event name with an empty map.
    val map = HashMap<String, Any>()
    Tracker.trackEvent("dev_reply_post", map)
}

/**
 * Takes sourceUrl first, unlike trackSupportEvent. Ids stay Longs, and a likeId2 of 0 counts as
 * absent and is left out.
 */
fun supportTracker(sourceUrl: String, supportType: String, likeId: Long, likeId2: Long) {
    val map = HashMap<String, Any>()
    map["support_type"] = supportType
    map["likeId"] = likeId
    if (likeId2 != 0L) {
        map["likeId2"] = likeId2
    }
    map["source_url"] = sourceUrl
    Tracker.trackEvent("support", map)
}

/**
 * 划转出携币宝
 */
fun trackCzbEvent(url: String?) {
    val map = HashMap<String, Any>()
    // A null url becomes "", so source_url is always present.
    map["source_url"] = url?:""
    Tracker.trackEvent("czb", map)
}

/**
 * 在帖子列表划转和商城贴
 */
fun trackPostEvent(url: String?){
    val map = HashMap<String, Any>()
    // Same null-to-empty handling as trackCzbEvent, under the post_favorite event name.
    map["source_url"] = url?:""
    Tracker.trackEvent("post_favorite", map)
}

/**
 * 品牌列表-表现层-查-事件
 */
fun trackBrandShow() {
    val map = HashMap<String, Any>()
    // Takes no arguments and always sends title "carBrand" with the AppViewScreen event.
    map["title"] = "carBrand"
    Tracker.trackEvent("AppViewScreen", map)
}
