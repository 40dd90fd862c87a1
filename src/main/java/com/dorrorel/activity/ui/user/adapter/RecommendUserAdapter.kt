/*
 * Feeds a RecyclerView from one mixed list in which two string markers come first and user
 * entities follow. getItemViewType maps each element to a negative type id, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder casts the element for content rows. refreshData
 * fills the list, and updateFollow, removeUser and the query methods then scan that same list
 * while skipping the markers.
 */
package com.dorrorel.activity.ui.user.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dorrorel.activity.ui.user.inter.AddFriendListener
import com.dorrorel.activity.ui.user.viewholder.OpenContactsHolder
import com.dorrorel.activity.ui.user.viewholder.RecommendContentHolder
import com.dorrorel.activity.ui.user.viewholder.RecommendTitleHolder
import com.dorrorel.data.entity.PushUserEntity

class RecommendUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val pushTag = "push_tag"
    private val contactsTag = "contacts"

    private val titleViewType = -1
    private val contentViewType = -2
    private val contactsViewType = -3

    /**
     * Holds marker strings and PushUserEntity objects; an index here is also the adapter position.
     */
    private val items = mutableListOf<Any>()
    var mListener: AddFriendListener? = null

    /**
     * Rebuilds the list with the contacts marker at 0, the title marker at 1 and users from 2 on.
     * A null argument throws at the !!, and an empty list still yields two rows.
     */
    fun refreshData(data: List<PushUserEntity>?) {
        items.clear()
        items.add(contactsTag)
        items.add(pushTag)
        items.addAll(data!!)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return if (viewType == titleViewType) {
            RecommendTitleHolder(context, parent)
        } else if (viewType == contentViewType) {
            RecommendContentHolder(context, parent)
        } else if (viewType==contactsViewType){
            // The listener is read when the holder is created, so a listener set later does not
            // reach existing holders.
            OpenContactsHolder(context,parent,mListener)
        } else{
            RecommendTitleHolder(context, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecommendContentHolder) {
            val context = holder.itemView.context
            val o = items[position]
            holder.bindData(context, o as PushUserEntity)
        } else if (holder is RecommendTitleHolder) {
            holder.bindData()
        }else if (holder is OpenContactsHolder) {
            holder.onBindData()
        }
    }

    /**
     * Any String becomes a marker type, and unknown strings fall back to the title type. Every
     * other element is content.
     */
    override fun getItemViewType(position: Int): Int {
        when (items[position]) {
            is String -> {
                return if (items[position] == pushTag) {
                    titleViewType
                } else if (items[position]==contactsTag){
                    contactsViewType
                }else{
                    titleViewType
                }
            }
        }
        return contentViewType
    }

    /**
     * Every user with a matching uid is updated and redrawn at its own index, so duplicates all
     * change.
     */
    fun updateFollow(followUid: Int, followStatus: Int) {
        items.iterator().withIndex().forEach { indexed ->
            indexed.value.let {
                when (it) {
                    is PushUserEntity -> {
                        if (it.uid == followUid) {
                            it.follow = followStatus
                            notifyItemChanged(indexed.index)
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects uids whose follow is 0 or 2, each followed by a comma. For example, uids 5 and 9
     * give "5,9,", and no match gives an empty string.
     */
    fun getAllUnFollowUser(): String {
        val builder = StringBuilder()
        items.forEach {
            when (it) {
                is PushUserEntity -> {
                    if (it.follow == 0 || it.follow == 2) {
                        builder.append(it.uid.toString())
                        builder.append(",")
                    }
                }
            }
        }
        return builder.toString()
    }

    /**
     * Removes through the iterator so the list can shrink while it is being scanned. Every entry
     * with the id goes, and the whole list redraws even if nothing matched.
     */
    fun removeUser(id: Int) {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val o = iterator.next()
            when (o) {
                is PushUserEntity -> {
                    if (o.uid == id) {
                        iterator.remove()
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * True once only the markers remain, for example after the last user is removed.
     */
    fun userIsEmpty():Boolean {
        return items.none { it is PushUserEntity }
    }
}
