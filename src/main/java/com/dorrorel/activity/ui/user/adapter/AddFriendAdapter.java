/*
 * Backs a RecyclerView list whose first row, after refresh, is an open-contacts header and whose
 * other rows are AddFriendUserEntity items. refresh rebuilds the list with a String placeholder at
 * index 0. getItemViewType maps that String to view type -1 and any other non-null item to -2, and
 * the create and bind methods pick the holder class from that type. The click listener stored in
 * the base adapter is cast to AddFriendListener and given to both holder kinds. followChange
 * updates follow status in place and redraws the row.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.inter.AddFriendListener;
import com.dorrorel.activity.ui.user.viewholder.AddFriendHolder;
import com.dorrorel.activity.ui.user.viewholder.OpenContactsHolder;
import com.dorrorel.data.entity.AddFriendUserEntity;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddFriendAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Mixed list: the String placeholder and AddFriendUserEntity objects share one Object list, so
     * every reader checks the type before casting.
     */
    private List<Object> items = new ArrayList<>();


    public void refresh(List<AddFriendUserEntity> data) {
        // A null or empty page returns early and leaves the current items untouched, so an empty
        // refresh never blanks the list.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // placeholder item for the "open contacts" header row
        items.add("contacts");
        // Because the header goes in first, entity positions are offset by one: the first user in
        // data sits at adapter position 1.
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without adding a header, so it is meant to follow a refresh; called first, the list
     * would hold users with no header row. data must be non-null, since it goes straight to
     * addAll.
     */
    public void loadMore(List<AddFriendUserEntity> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // -1 is the type getItemViewType gives the String placeholder; every other type, including
        // -2 and any base type, gets a user row inflated from item_add_friend.
        if (viewType == -1) {
            return new OpenContactsHolder(parent.getContext(), parent, (AddFriendListener) getItemClickListener());
        } else {
            AddFriendHolder holder = new AddFriendHolder(inflater.inflate(R.layout.item_add_friend, parent, false));
            return holder;
        }
    }


    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddFriendHolder) {
            AddFriendHolder addFriendHolder = (AddFriendHolder) holder;
            // The entity cast relies on this holder being created only for types other than -1,
            // which non-String items get. The listener is reattached on every bind, so a listener
            // set later still reaches recycled rows.
            addFriendHolder.onBindView(context, (AddFriendUserEntity) getItem(position));
            addFriendHolder.setListener((AddFriendListener) getItemClickListener());
        } else if (holder instanceof OpenContactsHolder) {
            OpenContactsHolder openContactsHolder = (OpenContactsHolder) holder;
            // The header binds with no item data; its listener was passed once when the holder was
            // created.
            openContactsHolder.onBindData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            // Positions past the end of items, or null entries, fall back to the base type. With 5
            // items, position 5 takes that branch.
            if (position < items.size() && getItem(position) != null) {
                return getItem(position) instanceof String ? -1 : -2;
            } else {
                return super.getItemViewType(position);
            }
        }
        return super.getItemViewType(position);
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Matches by uid across all items, skipping the String header through the instanceof test, and
     * changes the entity's status in place so the next bind shows it.
     */
    public void followChange(long uid, int followStatus){
        int index = -1;
        for(int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i) instanceof AddFriendUserEntity) {
                AddFriendUserEntity result = (AddFriendUserEntity) items.get(i);
                if (uid == result.getUid()) {
                    result.setFollowStatus(followStatus);
                    index = i;
                }
            }
        }
        // index holds the last matching position; when no entity has this uid it stays -1 and no
        // row is redrawn. A uid found only at position 3 gives notifyItemChanged(3).
        if (index > -1) {
            notifyItemChanged(index);
        }
    }
}
