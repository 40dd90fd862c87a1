/*
 * Shows a horizontal list of push users inside one row of an outer list. A caller stores a click
 * listener and a reset flag through setListener. The three-argument onBindView then builds the
 * inner adapter and layout manager when none exists or reset is set. It feeds that adapter the
 * item's push users, hands it the listener, list view and layout manager, and refreshes it.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XBBPushUsersAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class XbbPushUsersHolder extends RecyclerView.ViewHolder
        implements XbbRecyclerHolderBinder<XbbItemInfo> {
    @BindView(R.id.rv_push_users)
    EndlessRecyclerView rvPushUsers;
    /**
     * Created in onBindView and kept for later binds of this holder, unless reset is true.
     */
    private XBBPushUsersAdapter pushUsersAdapter;
    private XbbListAdapter.OnItemClickListener clickListener;
    /**
     * Unboxed in onBindView once an adapter exists, so by then it needs a value from setListener.
     */
    private Boolean reset;
    private LinearLayoutManager layoutManager;

    public XbbPushUsersHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_push_users, parent, false));
        // Fills rvPushUsers, which the bind methods rely on.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Left empty; only the three-argument variant fills the row.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo itemInfo) {

    }

    @Override
    public void onBindView(Context context, XbbItemInfo itemInfo, PreAdapter adapter) {
        // Rebuild the horizontal list on first bind or when a reset was requested
        if (pushUsersAdapter == null || reset) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Paging is off because the whole list comes from the item.
            rvPushUsers.setLoadMoreEnable(false);
            rvPushUsers.setLayoutManager(layoutManager);
            pushUsersAdapter = new XBBPushUsersAdapter();
            rvPushUsers.setAdapter(pushUsersAdapter);
            pushUsersAdapter.addAll(itemInfo.getPushUser());
        }

        // The block above leaves the adapter non-null, so this runs on every bind.
        if (pushUsersAdapter != null) {
            pushUsersAdapter.addAll(itemInfo.getPushUser());
            // Passed on each bind, so a listener set later through setListener replaces the
            // earlier one.
            pushUsersAdapter.setListener(clickListener, rvPushUsers, layoutManager);
            pushUsersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stored values take effect on the next onBindView.
     */
    public void setListener(XbbListAdapter.OnItemClickListener clickListener, Boolean reset) {
        this.clickListener = clickListener;
        this.reset = reset;
    }
}
