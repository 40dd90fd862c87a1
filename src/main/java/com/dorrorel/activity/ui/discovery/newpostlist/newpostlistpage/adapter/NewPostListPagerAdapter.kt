/*
 * Feeds a RecyclerView from one flat, mixed list in which posts sit beside plain marker strings
 * that stand for section rows: top posts, an open tip, divider lines, a sub-forum block and a
 * recommended-user block. refreshData builds that list in a fixed order. getViewType turns each
 * entry into a view type, onCreateViewHolder picks a holder for it, and onBindViewHolder fills it,
 * taking section content from the adapter's own lists rather than from the entry. Recommended
 * users, sub forums and hidden top posts are kept outside the list and reached through those rows,
 * and isOpen later splices the extra top posts in or out. refreshData and the other mutators use
 * non-null assertions on lists that only the full constructor creates.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.ui.cars.seriesforum.adapter.SeriesSubForumHolder
import com.dorrorel.activity.ui.cars.seriesforum.adapter.SeriesTopPostHolder
import com.dorrorel.activity.ui.cars.seriesforum.adapter.TopPostOpenTipHolder
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostRecommendUserHolder
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostRecommendUserItemHolder
import com.dorrorel.activity.ui.discovery.viewholder.Line10dpHolder
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PostAds
import com.dorrorel.data.entity.PostIrUserEntity
import com.dorrorel.data.entity.SubForum
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.AdBigImageHolder
import com.dorrorel.holder.AdSingleImageHolder
import com.dorrorel.holder.AdThreeImagesHolder
import com.dorrorel.holder.AdXtvHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.BigImagePostHolder
import com.dorrorel.holder.postholder.ImagesPostHolder
import com.dorrorel.holder.postholder.NoImagePostHolder
import com.dorrorel.holder.postholder.SingleImagePostHolder
import com.dorrorel.holder.postholder.VideoPostHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.media.utils.Utils
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class NewPostListPagerAdapter : SmartRecyclerAdapter<Any, RecyclerView.ViewHolder> {

    companion object {
         /**
          * Recommended users are shown only when the list given to refreshData holds more than
          * this many, so at least four.
          */
         val RECOMMEND_USER_COUNT_MINIMUM = 3
         /**
          * Marker string placed in the display list where the recommended-user row goes;
          * getViewType and removeIrUser find it by comparing toString() with it.
          */
         val POSITION_RECOMMEND_TEXT = "iruser"
    }

    /**
     * How many top posts sit at the head of the display list while collapsed; expand and collapse
     * insert or remove the rest starting at this index.
     */
    private var shownTopCount = 0
    /**
     * Whether the extra top posts are expanded; it is passed to the open-tip row when that row
     * binds, and every refresh resets it to false.
     */
    private var topPostOpen = false
    private var commonListener: BaseFeedListener<BaseFeedEntity>? = null
    /**
     * Screen width minus 24dp, computed on the first bind and then cached; zero means it has not
     * been measured yet.
     */
    private var contentWidth = 0

    /**
     * Section view types; none may equal an itemType a feed entity can carry, which
     * onCreateViewHolder matches as 13 to 17 and -1 to -4.
     */
    private val TYPE_IR_USER = 1
    private val TYPE_TOP_POST = 2
    private val TYPE_SUB_FORUM = 3
    private val TYPE_OPEN_TIP = 4
    private val TYPE_LINE = 5

    /**
     * Number of rows after the header sections at which the recommended-user marker is inserted.
     */
    val IR_USER_POSTION = 7
    /**
     * Further marker strings; each one in the display list becomes a section row, and getViewType
     * tells them apart only by equality with these values.
     */
    val POSITION_SUB_FORUM_TEXT = "subForum"
    val POSITION_OPEN_TIP = "openTip"
    val POSITION_TYPE_LINE = "typeLine"

    private val postList: ArrayList<PostEntity> = ArrayList()
    /**
     * At most this many top posts show while collapsed; when there are more, an open-tip row
     * follows them.
     */
    private val TOP_POST_LIMIT = 2

    // 数据
    private var displayData: ArrayList<Any>? = null // 所有数据
    /**
     * Recommended users, handed as a whole to the recommended-user row rather than read from its
     * list entry.
     */
    private var irUserEntities: ArrayList<PostIrUserEntity>? = null
    private var adEntity: BaseFeedEntity? = null
    /**
     * Every top post, the ad first when present, including those hidden while collapsed.
     */
    private var topPosts: ArrayList<PostEntity>? = null
    private var subForums: ArrayList<SubForum>? = null
    private var fragmentManager: FragmentManager? = null

    /**
     * Live view of the display list; it throws if the adapter was made with the no-arg
     * constructor.
     */
    val data: List<Any>
        get() = displayData!!

    constructor() {
        //do nothing
    }

    /**
     * Creates the backing lists that refreshData and the other mutators assert as non-null, then
     * fills them.
     */
    constructor(context: Context,
                data: List<PostEntity>?, irUserList: List<PostIrUserEntity>?,
                toAds: PostEntity?, topList: List<PostEntity>?,
                subForumList: List<SubForum>?, fm: FragmentManager) : this() {
        displayData = ArrayList()
        irUserEntities = ArrayList()
        adEntity = PostAds() // TODO 确认类型
        topPosts = ArrayList()
        subForums = ArrayList()
        fragmentManager = fm
        refreshData(context, data, irUserList, toAds, topList, subForumList, fm)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is negative when the holder is no longer tied to an adapter row, so
        // exposure is reported only for positions still in range.
        if (holder.adapterPosition >= 0 && holder.adapterPosition < count) {
            ExposureTools.getInstance().onAttachWindow(holder, 0L, getItemViewType(holder.adapterPosition))
        }
    }

    /**
     * Rebuilds the whole display list in this order: top posts, open tip, divider, sub-forum row
     * and divider, then posts. The recommended-user marker is spliced in afterwards.
     */
    fun refreshData(context: Context, listData: List<PostEntity>?,
                    irUserList: List<PostIrUserEntity>?, toAds: PostEntity?,
                    topList: List<PostEntity>?,
                    subForumList: List<SubForum>?, fm: FragmentManager) {
        postList.clear()
        displayData!!.clear()
        adEntity = null
        topPosts!!.clear()
        subForums!!.clear()
        topPostOpen = false

        // The pinned ad is marked as a top post, so it always comes first and renders and counts
        // with the other top posts.
        if (toAds != null) {
            toAds.setTop(true)
            topPosts!!.add(toAds)
        }

        if (topList != null && !topList.isEmpty()) {
            topPosts!!.addAll(markTop(topList))
            // Example: an ad plus two top posts gives three; the first two are shown,
            // shownTopCount becomes 2, and the open tip follows them.
            if (topPosts!!.size > TOP_POST_LIMIT) {
                displayData!!.addAll(topPosts!!.subList(0, TOP_POST_LIMIT))
                shownTopCount = TOP_POST_LIMIT
            } else {
                displayData!!.addAll(topPosts!!)
                shownTopCount = topPosts!!.size
            }

            // 置顶打开提示和分隔线
            if (topPosts!!.size > TOP_POST_LIMIT) {
                displayData!!.add(POSITION_OPEN_TIP)
            }
            displayData!!.add(POSITION_TYPE_LINE)

        } else {// 没有置顶帖子且有广告
            // Only the ad is pinned here, so it is shown alone with a divider and no tip.
            if (!topPosts!!.isEmpty()) {
                displayData!!.addAll(topPosts!!)
                displayData!!.add(POSITION_TYPE_LINE)
            }
        }

        // 论坛类别
        if (subForumList != null && !subForumList.isEmpty()) {
            subForums!!.addAll(subForumList)
            displayData!!.add(POSITION_SUB_FORUM_TEXT)
            displayData!!.add(POSITION_TYPE_LINE)
        }

        // The offset is taken before posts are appended, so it counts from the end of the header
        // sections. Example: two top posts, open tip, divider, sub-forum row and divider make 6
        // header items, giving offset 13, so the marker lands after the seventh post.
        val offset = irUserOffset(displayData!!.size)

        if (listData != null && !listData.isEmpty()) {
            postList.addAll(listData)
            displayData!!.addAll(postList)
        }

        if (irUserEntities != null) {
            irUserEntities?.clear()
            if (irUserList != null && irUserList.size > NewPostListPagerAdapter.RECOMMEND_USER_COUNT_MINIMUM) {
                // The marker is inserted only if there are enough rows to reach the offset;
                // otherwise the user list stays empty and no row appears.
                if (displayData!!.size > offset) {
                    irUserEntities?.addAll(irUserList)
                    displayData?.add(offset, NewPostListPagerAdapter.POSITION_RECOMMEND_TEXT)
                }
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Sets the top flag on each post in place and returns the same list, so the caller's entities
     * are changed too.
     */
    private fun markTop(list: List<PostEntity>): Collection<PostEntity> {
        run {
            var i = 0
            val size = list.size
            while (i < size) {
                list[i].setTop(true)
                i++
            }
        }
        return list
    }

    /**
     * With no header items the marker goes at index 7; otherwise it goes 7 rows past the headers.
     */
    private fun irUserOffset(i: Int): Int {
        return if (i > 0) i + IR_USER_POSTION else IR_USER_POSTION
    }

    /**
     * Appends a page of posts. The notified range starts at the old count, so appending 10 to 20
     * rows reports 10 inserted at 20. The recommended-user marker is not placed again.
     */
    fun addMore(data: List<PostEntity>) {
        val i = count
        displayData?.addAll(data)
        postList.addAll(data)
        notifyItemRangeInserted(i, count - i)
    }

    override fun getItem(position: Int): Any {
        return displayData!![position]
    }

    override fun getCount(): Int {
        return if (displayData == null) 0 else displayData!!.size
    }

    /**
     * Replaces the recommended users without notifying, so visible rows change only on their next
     * bind.
     */
    fun setIrUserList(irUserList: List<PostIrUserEntity>) {
        if (irUserEntities == null) {
            irUserEntities = ArrayList()
        } else {
            irUserEntities?.clear()
        }
        irUserEntities?.addAll(irUserList)
    }

    fun getIrUserList(): List<PostIrUserEntity> {
        return irUserEntities!!
    }

    /**
     * The marker checks run before the cast below, and a top post of any itemType becomes
     * TYPE_TOP_POST. Every other entry must be a BaseFeedEntity, or the cast throws.
     */
    override fun getViewType(position: Int): Int {
        val item = getItem(position)
        if (item.toString() == POSITION_SUB_FORUM_TEXT) {
            return TYPE_SUB_FORUM
        }

        if (item is PostEntity&&item.isTop){
            return TYPE_TOP_POST
        }


        if (item.toString()==POSITION_OPEN_TIP){
            return TYPE_OPEN_TIP
        }

        if (item.toString()==POSITION_TYPE_LINE){
            return TYPE_LINE
        }

        if (item.toString() == NewPostListPagerAdapter.POSITION_RECOMMEND_TEXT) {
            return TYPE_IR_USER
        }

        return (item as BaseFeedEntity).itemType
    }

    /**
     * Unknown view types fall back to a divider holder rather than failing.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return when (viewType) {
            14 -> NoImagePostHolder(parent) // 文章

            17 -> BigImagePostHolder(parent) // 大图模式

            15 -> SingleImagePostHolder(parent) // 单图模式

            16 -> ImagesPostHolder(parent) // 多图模式

            13 -> VideoPostHolder(parent)

            TYPE_IR_USER -> NewPostRecommendUserHolder(parent.context, parent)

            TYPE_SUB_FORUM -> SeriesSubForumHolder(parent.context, parent)

            TYPE_TOP_POST -> SeriesTopPostHolder(parent.context, parent)

            TYPE_OPEN_TIP -> TopPostOpenTipHolder(parent)

            TYPE_LINE -> Line10dpHolder(parent.context, parent)

            -1 -> AdBigImageHolder<BaseFeedEntity>(parent)

            -2 -> AdSingleImageHolder<BaseFeedEntity>(parent)

            -3 -> AdThreeImagesHolder<BaseFeedEntity>(parent)

            -4 -> AdXtvHolder<BaseFeedEntity>(parent)

            else -> Line10dpHolder(parent.context, parent)
        }
    }

    override fun onBindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val entity: BaseFeedEntity? = item as? BaseFeedEntity

        if (contentWidth == 0) {
            contentWidth = Utils.getScreenWidth(context) - dp2px(24)
        }

        // The five post holders share the same header flags and the cached content width.
        if (holder is NoImagePostHolder) { // 文章

            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position) as PostEntity, commonListener, contentWidth)

        } else if (holder is BigImagePostHolder) { // 大图模式帖子

            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position) as PostEntity, commonListener, contentWidth)

        } else if (holder is SingleImagePostHolder) { // 单图模式帖子

            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position) as PostEntity, commonListener, contentWidth)

        } else if (holder is ImagesPostHolder) { // 多图模式帖子

            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position) as PostEntity, commonListener, contentWidth)

        } else if (holder is VideoPostHolder) { // 视频模式帖子

            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position) as PostEntity, commonListener, contentWidth)

        } else if (holder is NewPostRecommendUserHolder) {

            // Section rows need the adapter's item click listener to implement
            // OnPostListPageItemClickListener, or this cast throws.
            holder.setListener(itemClickListener as NewPostListPagerAdapter.OnPostListPageItemClickListener<Any>)
            // Binds the whole recommended-user list; the row's own list entry is only a marker.
            holder.onBindView(holder.itemView.context, irUserEntities)

        } else if (holder is SeriesSubForumHolder) {

            holder.setListener(itemClickListener as NewPostListPagerAdapter.OnPostListPageItemClickListener<Any>)
            // Sub forums are passed as rows of two built by converSubForumInfo.
            holder.onBindView(holder.itemView.context, converSubForumInfo(subForums), fragmentManager)

        } else if (holder is SeriesTopPostHolder){
            holder.setListener(itemClickListener as NewPostListPagerAdapter.OnPostListPageItemClickListener<Any>)
            holder.onBindView(holder.itemView.context, getItem(position) as PostEntity)
        } else if (holder is TopPostOpenTipHolder){
            holder.setListener(itemClickListener as NewPostListPagerAdapter.OnPostListPageItemClickListener<Any>)
            // The tip shows the current expanded state held in topPostOpen.
            holder.onBindView(holder.itemView.context,topPostOpen)
        } else if (holder is Line10dpHolder){
            val builder = Line10dpHolder.Builder(false, false)
            holder.onBindView(holder.itemView.context,builder)
        }else {

            // Ad holders are chosen by the entity's itemType; an entry that matches none of them
            // is left unbound.
            if (entity != null && entity.itemType == -1) {
                (holder as AdBigImageHolder<BaseFeedEntity>).onBindView(this, entity, commonListener)

            } else if (entity != null && entity.itemType == -2) {
                (holder as AdSingleImageHolder<BaseFeedEntity>).onBindView(this, entity, commonListener)

            } else if (entity != null && entity.itemType == -3) {
                (holder as AdThreeImagesHolder<BaseFeedEntity>).onBindView(this, entity, commonListener)

            } else if (entity != null && entity.itemType == -4) {
                (holder as AdXtvHolder<BaseFeedEntity>).onBindView(this, entity, commonListener)

            }
        }

    }

    /**
     * Clears the loading flag on each recommended user with this uid. No row is notified, so the
     * caller must refresh the view.
     */
    fun restoreLoadingStatus(userId: Long) {
        for (i in irUserEntities!!) {
            if (i.uid == userId) {
                i.isLoading = false
            }
        }
    }

    /**
     * Matches users the same way as restoreLoadingStatus and also leaves notification to the
     * caller.
     */
    fun setLoadingStatus(userId: Long) {
        for (i in irUserEntities!!) {
            if (i.uid == userId) {
                i.isLoading = true
            }
        }
    }

    /**
     * Every recommended user with this uid gets the new state; no row is notified.
     */
    fun updateFollowStatus(userId: Long, state: Int) {
        for (i in irUserEntities!!) {
            if (i.uid == userId) {
                i.followStatus = state
            }
        }
    }

    /**
     * Removes every recommended-user marker through the iterator, so the list can be changed while
     * it is walked. The user list itself is kept.
     */
    fun removeIrUser() {
        val iterator = displayData!!.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val s = next.toString()
            if (NewPostListPagerAdapter.POSITION_RECOMMEND_TEXT == s) {
                iterator.remove()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Splits sub forums into rows of two, copying each slice so the rows stay independent of the
     * source list. Example: five entries give quot 2 and mod 1, producing [a,b], [c,d], [e]. Null
     * or empty input returns null.
     */
    fun converSubForumInfo(subForumList: List<SubForum>?): List<List<SubForum>>? {
        if (subForumList != null && !subForumList.isEmpty()) {
            val list = ArrayList<List<SubForum>>()
            val mod = subForumList.size % 2
            val quot = subForumList.size / 2
            var i = 0
            while (i < quot) {
                val subList = subForumList.subList(i * 2, (i + 1) * 2)
                list.add(ArrayList(subList))
                i++
            }

            if (mod > 0) {
                val mQuot = quot * 2
                val mList = subForumList.subList(mQuot, mod + mQuot)
                list.add(ArrayList(mList))
            }

            return list
        }
        return null
    }



    /**
     * Expand and collapse assume the top posts start at index 0 and that calls alternate;
     * expanding twice in a row would insert the hidden posts again.
     */
    fun isOpen(isOpen:Boolean){
        topPostOpen = isOpen
        if (isOpen){
            expandTopPosts()
        }else {
            collapseTopPosts()
        }
    }

    /**
     * Example with five top posts expanded: rows 0 to 4 are posts and row 5 is the tip. The three
     * posts from index 2 are removed and row 1 is refreshed. The tip, now at index TOP_POST_LIMIT,
     * is then rebound.
     */
    private fun collapseTopPosts(){
        if(topPosts!!.size>TOP_POST_LIMIT){
            val sublist: List<PostEntity> = topPosts!!.subList(TOP_POST_LIMIT, topPosts!!.size)
            displayData!!.removeAll(sublist)
            notifyItemRangeRemoved(shownTopCount, sublist.size)
            if (shownTopCount > 0) {
                notifyItemChanged(shownTopCount - 1)
            }
        }
        notifyItemChanged(TOP_POST_LIMIT)
    }

    /**
     * Inserts the hidden top posts right after the shown ones. The tip then sits at index
     * topPosts.size and is refreshed, along with the last previously shown post.
     */
    private fun expandTopPosts(){
        if (topPosts!!.size>TOP_POST_LIMIT){
            val sublist: List<PostEntity> = topPosts!!.subList(TOP_POST_LIMIT, topPosts!!.size)
            displayData!!.addAll(shownTopCount, sublist)
            notifyItemRangeInserted(shownTopCount, sublist.size)
        }

        notifyItemChanged(topPosts!!.size)
        if (shownTopCount>0){
            notifyItemChanged(shownTopCount-1)
        }

    }

    /**
     * This listener is passed to every post and ad holder when it binds.
     */
    fun setCommonClickListener(commonListener: BaseFeedListener<BaseFeedEntity>) {
        this.commonListener = commonListener
    }

    /**
     * Callbacks the section holders report through; the adapter's item click listener is cast to
     * this type before it is handed to them.
     */
    interface OnPostListPageItemClickListener<T> : OnItemClickListener<T> {
        /**
         * 强势推荐换一批点击
         */
        fun onRecommendRefreshClickListener()

        /**
         * 关注按钮点击
         */
        fun onFollowClick(holder: NewPostRecommendUserItemHolder, uid: Long, rv: RecyclerView, position: Int)

        fun onOpenUserHomePage(post: PostEntity)



        fun onTopPostOpenTip(isOpen: Boolean)

        fun onOpenUserHomePage(uid: String, uName: String)
    }
}
