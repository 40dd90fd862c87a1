/*
 * Shows contacts as one flat list: the user's friends first, then, if there are any contacts, a
 * divider followed by invite entries. refreshData rebuilds the backing list. The view type of each
 * position is worked out from the friend count alone, and that type picks the holder and how the
 * row is bound. Follow updates change a Contacts item in place, after checking its uid against the
 * position.
 */
package com.dorrorel.activity.ui.user.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.user.MyContactsInterface
import com.dorrorel.activity.ui.user.viewholder.MyContactsDividerHolder
import com.dorrorel.activity.ui.user.viewholder.MyContactsFriendHolder
import com.dorrorel.activity.ui.user.viewholder.MyContactsInviteItemHolder
import com.dorrorel.data.entity.Contacts
import com.dorrorel.data.entity.ContactsEntity

class MyContactsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener:MyContactsInterface? = null

    /**
     * A mixed list of Contacts, the divider tag string and ContactsEntity, in display order.
     */
    private val items= ArrayList<Any>()
    /**
     * Kept apart from items so that its size marks the type boundaries and the friend holder can
     * see the whole friend list.
     */
    private val friends= ArrayList<Contacts>()
    private val dividerTag = "text_divider"
    private val friendViewType = -1
    private val dividerViewType = -2
    private val inviteViewType = -3


        /// position 0..friends.size -1 friends
        /// position friends.size -- divider
        /// position friends.size+1.. -- invite

    fun refreshData(context: Context?,
                    myFriend:ArrayList<Contacts>,
                    contacts:ArrayList<ContactsEntity>){
        // A null context leaves the previous data on screen untouched.
        if (context == null){
            return
        }

        friends.clear()
        items.clear()

        friends.addAll(myFriend)
        items.addAll(myFriend)

        // No divider is added without invite entries. For 3 friends and 2 contacts, items has 6
        // entries: 0 to 2 are friends, 3 is the divider, and 4 and 5 are invites.
        if (contacts.isNotEmpty()) {
            items.add(dividerTag)
        }

        items.addAll(contacts)
        notifyDataSetChanged()
    }

    fun getItem(position:Int):Any{
        return items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            // The listener is passed at creation, so setListener must come before rows are
            // inflated.
            friendViewType-> MyContactsFriendHolder(parent.context, parent,listener)
            inviteViewType-> MyContactsInviteItemHolder(parent.context, parent,listener)
            // The divider holder takes no listener and is not bound in onBindViewHolder.
            dividerViewType-> MyContactsDividerHolder(parent.context, parent)
            else-> MyContactsFriendHolder(parent.context, parent,listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if(viewType == friendViewType){ /// friend list
            (holder as? MyContactsFriendHolder)?.bindData(holder.itemView.context,
                    position,
                    getItem(position) as? Contacts,
                    friends)
        }else if(viewType == inviteViewType){ /// invite list
            (holder as? MyContactsInviteItemHolder)?.bindData(holder.itemView.context, getItem(position) as? ContactsEntity)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when {
            position < friends.size -> friendViewType
            position == friends.size -> dividerViewType
            else -> inviteViewType
        }
    }

    /**
     * 拒绝、是否关注中、成功是否反馈状态
     */
    fun updateFollowStatus(uid:Long,followStatus:Int,position:Int){
        /// update status
        val item = getItem(position)
        // The uid check skips the update if the list was refreshed and the position now holds
        // someone else. A negative followStatus only clears the pending-request flag.
        if(item is Contacts && item.uid == uid){
            item.setFollowRequest(false)
            if(followStatus>=0){
                item.followStatus = followStatus
            }
            notifyItemChanged(position)
        }
    }

    /**
     * 发送follow状态
     */
    fun updateFollowRequest(uid:Long,position: Int){
        val item = getItem(position)
        // This only marks the request as pending; no redraw is requested here.
        if(item is Contacts && item.uid == uid){
            item.isFollowRequest = true
        }
    }

    fun setListener(listener: MyContactsInterface) {
        this.listener = listener
    }
}
