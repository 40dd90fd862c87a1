/*
 * Drives a RecyclerView listing a user's dynamics, with a recommended-users row spliced in at
 * index 4. replaceAll, addMore and deleteItem change mData and notify the adapter. getViewType
 * turns each entry into an item type, using the inner dynamicInfo's type for XbbItemInfo wrappers.
 * onCreateViewHolder maps that type to a holder class, and onBindViewHolder dispatches on both the
 * entity class and the holder class. Widths derived from the screen are computed on first create
 * or bind and then cached, and pushUsers is shared between the recommended row and the
 * follow-state helpers.
 */
package com.dorrorel.activity.ui.user.dynamic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DSelfMediaSingleImageHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DSelfMediaThreeImageHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DSelfMediaVideoHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicArticleHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicBigImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicImagesPostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicNoImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicPushUserPostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicSingleImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicVideoPostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicXAttitudeHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicXTVHolder
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbItemInfo
import com.dorrorel.data.entity.XbbPushUserInfo
import com.dorrorel.data.model.ArticleEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.data.model.XAttitudeEntity
import com.dorrorel.data.model.XtvVideoEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.NoImagePostHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.media.utils.Utils
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class DynamicListAdapter : SmartRecyclerAdapter<BaseFeedEntity, RecyclerView.ViewHolder>() {


    /**
     * Zero means not yet computed; onBindViewHolder sets it once to screen width minus 24dp (e.g.
     * 1080px at density 3: 1080 - 72 = 1008) and passes it to the post, article, attitude and TV
     * holders.
     */
    private var itemWidth = 0
    /**
     * Derived from imageWidth at a 16:9 ratio, e.g. 1008 / 16 * 9 = 567; only
     * DSelfMediaVideoHolder receives these two sizes.
     */
    private var imageHeight = 0
    private var imageWidth = 0
    /**
     * Backing list for getItem and getCount; positions here are adapter positions, including the
     * placeholder row when it was inserted.
     */
    private var mData = mutableListOf<BaseFeedEntity>()
    /**
     * Passed by reference to the recommended-users holder and read and written by isFollow and
     * updateFollowStatus, so follow changes are seen on the row's next bind.
     */
    private var pushUsers = mutableListOf<XbbPushUserInfo>()
    // item type 12 marks the recommended-users row
    private val placeholderItem = BaseFeedEntity(12)
    /**
     * Insertion index for the recommended row; replaceAll only inserts when the list holds more
     * than this many items.
     */
    private val recommendPosition = 4
    /**
     * Null until set; it is handed to holders at bind time, so setting it later only affects rows
     * bound afterwards.
     */
    private var commonClickListener: BaseFeedListener<BaseFeedEntity>? = null

    fun setCommonClickListener(listener: BaseFeedListener<BaseFeedEntity>) {
        commonClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the parent's context on the first holder creation; later calls reuse the cached
        // sizes.
        if (imageWidth == 0) {
            imageWidth = parent.context.getScreenWidth() - 12.dp2px() * 2
            imageHeight = (imageWidth / 16f * 9).toInt()
        }
        // Each pair such as 13 and 29 shares one holder class; any type not listed gets
        // NoImagePostHolder.
        return when (viewType) {
            12 -> DynamicPushUserPostHolder(parent)
            13, 29 -> DynamicVideoPostHolder(parent)
            14, 30 -> DynamicNoImagePostHolder(parent)
            15, 31 -> DynamicSingleImagePostHolder(parent)
            16, 32 -> DynamicImagesPostHolder(parent)
            17, 33 -> DynamicBigImagePostHolder(parent)

            23 -> DSelfMediaVideoHolder(parent, imageWidth, imageHeight)
            24 -> DSelfMediaSingleImageHolder(parent)
            25 -> DSelfMediaThreeImageHolder(parent)
            26 -> DynamicArticleHolder(parent)
            27 -> DynamicXAttitudeHolder(parent)
            28 -> DynamicXTVHolder(parent)
            else -> NoImagePostHolder(parent)
        }
    }

    /**
     * Handles three shapes: bare PostEntity or SelfMediaEntity items, XbbItemInfo wrappers whose
     * inner dynamicInfo is the real content, and anything else, treated as the recommended row.
     * Each branch also checks the holder class, and when the entity and holder classes don't
     * match, nothing is bound.
     */
    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Computed once from the bind context; see itemWidth for a worked value.
        if (itemWidth == 0) itemWidth = Utils.getScreenWidth(
                context) - 24.dp2px()
        // All five post holders get identical flags, set before onBindView, and share itemWidth.
        if (getItem(position) is PostEntity) {
            if (holder is DynamicNoImagePostHolder) {
                holder.setShowFlag(true,
                        PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, itemWidth
                )
            } else if (holder is DynamicBigImagePostHolder) {
                holder.setShowFlag(true,
                        PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, itemWidth
                )
            } else if (holder is DynamicSingleImagePostHolder) {
                holder.setShowFlag(true,
                        PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, itemWidth
                )
            } else if (holder is DynamicImagesPostHolder) {
                holder.setShowFlag(true,
                        PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, itemWidth
                )
            } else if (holder is DynamicVideoPostHolder) {
                holder.setShowFlag(true,
                        PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, itemWidth
                )
            }
        } else if (getItem(position) is SelfMediaEntity) {
            // Self-media holders only get a show type and the listener; no width is passed here.
            if (holder is DSelfMediaVideoHolder) {
                holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_NONE)
                holder.onBindView(this, getItem(position) as SelfMediaEntity, commonClickListener)
            } else if (holder is DSelfMediaSingleImageHolder) {
                holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_NONE)
                holder.onBindView(this, getItem(position) as SelfMediaEntity, commonClickListener)
            } else if (holder is DSelfMediaThreeImageHolder) {
                holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_NONE)
                holder.onBindView(this, getItem(position) as SelfMediaEntity, commonClickListener)
            }
        } else if (getItem(position) is XbbItemInfo) {
            // The wrapper holds the author fields, the status, image-explain data and content,
            // while dynamicInfo holds the post itself.
            val dynamicEntity = getItem(position) as XbbItemInfo
            val dynamicInfo = dynamicEntity.dynamicInfo
            // Wrapped posts use different setShowFlag arguments from bare posts and also receive
            // delete status, picture-comment status and the wrapper's content.
            if (dynamicInfo is PostEntity) {
                if (holder is DynamicNoImagePostHolder) {
                    holder.setShowFlag(false,
                            PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, false, true)
                    holder.setDelStatus(dynamicEntity.showstatus)
                    holder.setPicCommentStatus(dynamicEntity.imgexplain, dynamicEntity.moreimage)
                    // fillItemInfo copies the wrapper's name, uid, avatar and showstatus into
                    // dynamicInfo in place and returns that same object, which is why the cast
                    // back to PostEntity holds.
                    holder.onBindView(this,
                            fillItemInfo(dynamicInfo, position) as PostEntity, commonClickListener,
                            itemWidth, dynamicEntity.content)
                } else if (holder is DynamicBigImagePostHolder) {
                    holder.setShowFlag(false,
                            PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, false, true)
                    holder.setDelStatus(dynamicEntity.showstatus)
                    holder.setPicCommentStatus(dynamicEntity.imgexplain, dynamicEntity.moreimage)
                    holder.onBindView(this,
                            fillItemInfo(dynamicInfo, position) as PostEntity, commonClickListener,
                            itemWidth, dynamicEntity.content)
                } else if (holder is DynamicSingleImagePostHolder) {
                    holder.setShowFlag(false,
                            PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, false, true)
                    holder.setDelStatus(dynamicEntity.showstatus)
                    holder.setPicCommentStatus(dynamicEntity.imgexplain, dynamicEntity.moreimage)
                    holder.onBindView(this,
                            fillItemInfo(dynamicInfo, position) as PostEntity, commonClickListener,
                            itemWidth, dynamicEntity.content)
                } else if (holder is DynamicImagesPostHolder) {
                    holder.setShowFlag(false,
                            PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, false, true)
                    holder.setDelStatus(dynamicEntity.showstatus)
                    holder.setPicCommentStatus(dynamicEntity.imgexplain, dynamicEntity.moreimage)
                    holder.onBindView(this,
                            fillItemInfo(dynamicInfo, position) as PostEntity, commonClickListener,
                            itemWidth, dynamicEntity.content)
                } else if (holder is DynamicVideoPostHolder) {
                    holder.setShowFlag(false,
                            PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, false, true)
                    holder.setDelStatus(dynamicEntity.showstatus)
                    holder.setPicCommentStatus(dynamicEntity.imgexplain, dynamicEntity.moreimage)
                    holder.onBindView(this,
                            fillItemInfo(dynamicInfo, position) as PostEntity, commonClickListener,
                            itemWidth, dynamicEntity.content)
                }
            } else if (dynamicInfo is ArticleEntity) {
                //文章
                if (holder is DynamicArticleHolder) {
                    // Unlike the other wrapped types, the article holder gets no wrapper content
                    // in onBindView, but it does get the wrapper's time.
                    holder.setTime(dynamicEntity.getTime())
                    holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_NONE)
                    holder.setDelStatus(dynamicEntity.showstatus)
                    holder.setPicCommentStatus(dynamicEntity.imgexplain, dynamicEntity.moreimage)
                    holder.onBindView(this,
                            fillItemInfo(dynamicInfo, position) as ArticleEntity, commonClickListener,
                            itemWidth)
                }
            } else if (dynamicInfo is XAttitudeEntity) {
                //X态度
                if (holder is DynamicXAttitudeHolder) {
                    // Gets the same setup as the article branch, and onBindView also passes the
                    // wrapper content.
                    holder.setTime(dynamicEntity.getTime())
                    holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_NONE)
                    holder.setDelStatus(dynamicEntity.showstatus)
                    holder.setPicCommentStatus(dynamicEntity.imgexplain, dynamicEntity.moreimage)
                    holder.onBindView(this,
                            fillItemInfo(dynamicInfo, position) as XAttitudeEntity,
                            commonClickListener, itemWidth, dynamicEntity.content)
                }
            } else if (dynamicInfo is XtvVideoEntity) {
                // Reached only when a wrapped XtvVideoEntity lands in a DynamicXTVHolder, i.e.
                // view type 28.
                if (holder is DynamicXTVHolder) {
                    holder.setTime(dynamicEntity.getTime())
                    holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_NONE)
                    holder.setDelStatus(dynamicEntity.showstatus)
                    holder.setPicCommentStatus(dynamicEntity.imgexplain, dynamicEntity.moreimage)
                    holder.onBindView(this,
                            fillItemInfo(dynamicInfo, position) as XtvVideoEntity, commonClickListener,
                            itemWidth, dynamicEntity.content)
                }
            }

        } else {
            //当是推荐关注用户时
            if (holder is DynamicPushUserPostHolder) {
                // The item here is normally placeholderItem; the holder reads the shared pushUsers
                // list rather than the entity.
                holder.onBindView(this, getItem(position), commonClickListener, pushUsers)
            }
        }
    }

    /**
     * Writes into the passed entity instead of a copy, so repeated binds rewrite the same values.
     * The item at i must be an XbbItemInfo for the casts to succeed, and a null entity is returned
     * unchanged.
     */
    private fun fillItemInfo(entity: BaseFeedEntity?, i: Int): BaseFeedEntity? {
        entity?.userName = (getItem(i) as XbbItemInfo).name
        entity?.uid = (getItem(i) as XbbItemInfo).uid
        entity?.headPortrait = (getItem(i) as XbbItemInfo).avatar
        entity?.showstatus = (getItem(i) as XbbItemInfo).showstatus
        return entity
    }

    override fun getItem(position: Int): BaseFeedEntity {
        return mData[position]
    }

    override fun getCount(): Int = mData.size

    /**
     * For example, a wrapper whose dynamicInfo has itemType 15 returns 15, which becomes a
     * DynamicSingleImagePostHolder; placeholderItem returns 12.
     */
    override fun getViewType(position: Int): Int {
        val dynamic = getItem(position)
        return if (dynamic is XbbItemInfo) {
            dynamic.dynamicInfo.itemType
        } else dynamic.itemType
    }

    /**
     * Either argument may be null and then adds nothing. With 5 items and recommendations, the
     * placeholder goes in at index 4, the old fifth item moves to index 5 and the count becomes 6;
     * with exactly 4 items, no row is added.
     */
    fun replaceAll(data: ArrayList<BaseFeedEntity>?, recommendUser: ArrayList<XbbPushUserInfo>?) {
        mData.clear()
        pushUsers.clear()
        data?.let { mData.addAll(it) }
        recommendUser?.let { pushUsers.addAll(it) }
        // The recommended row depends on recommendUser, not on pushUsers' previous contents, since
        // both lists were cleared above.
        if (!recommendUser.isNullOrEmpty() && mData.size > recommendPosition) {
            mData.add(recommendPosition, placeholderItem)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends after the current end without re-inserting the placeholder. For example, count 10
     * plus 5 items notifies inserted range (10, 5); an empty list notifies a range of 0.
     */
    fun addMore(list: List<BaseFeedEntity>) {
        val start = count
        mData.addAll(list)
        notifyItemRangeInserted(start, count - start)
    }

    /**
     * A follow value of 1 or 3 counts as followed. If no entry has the uid, the result is false,
     * and if several entries share it, any match is enough.
     */
    fun isFollow(userId: Int): Boolean {
        var isFollow = false
        for (item in pushUsers) {
            if (item.uid == userId && (item.follow == 1 || item.follow == 3)) {
                isFollow = true
            }
        }
        return isFollow
    }

    /**
     * Updates every entry with that uid and triggers no notify, so refreshing the visible row is
     * up to the caller.
     */
    fun updateFollowStatus(userId: Int, state: Int) {
        for (item in pushUsers) {
            if (item.uid == userId) {
                item.follow = state
            }
        }
    }

    /**
     * The position indexes mData as shown, so it counts the placeholder row. An index outside 0
     * until count throws, and removing an earlier item can move the recommended row off index 4.
     */
    fun deleteItem(position: Int) {
        mData.removeAt(position)
        notifyDataSetChanged()
    }
}
