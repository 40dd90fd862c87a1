/*
 * Binds an XbbPushUserInfo into a suggested-user card. setListener must come first: it stores the
 * listener and the outer RecyclerView with its LinearLayoutManager. The follow tap passes these on
 * together with this holder, the progress view, the item, its adapter position and the adapter.
 * Only the three-argument onBindView binds, and every tap does nothing while no listener is set.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XBBPushUsersAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.data.entity.XbbPushUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A card of the row of users suggested to follow: avatar, name, level, the follow button (with its
 * progress while the request runs) and a close button for "not interested".
 */
public class XbbPushUserHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<XbbPushUserInfo> {

    private final SimpleDraweeView mAvatar;
    private final TextView mName;
    private final TextView mTvLevel;
    private final View mRlFocus;
    private final TextView mTvFocus;
    private final RelativeLayout mRlProgress;
    private final View mTvNotInterest;

    /**
     * Null until setListener is called; the follow tap passes recyclerView and layoutManager on
     * unchanged.
     */
    private XbbListAdapter.OnItemClickListener listener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public XbbPushUserHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_push_user, parent, false));
        mAvatar = itemView.findViewById(R.id.avatar);
        mName = itemView.findViewById(R.id.name);
        mTvLevel = itemView.findViewById(R.id.tv_level);
        mRlFocus = itemView.findViewById(R.id.rl_focus);
        mTvFocus = itemView.findViewById(R.id.tv_focus);
        mRlProgress = itemView.findViewById(R.id.rl_fan_follow_progress);
        mTvNotInterest = itemView.findViewById(R.id.tv_not_interest);
    }

    /** The outer list and its layout manager are handed on with a follow click. */
    public void setListener(XbbListAdapter.OnItemClickListener listener, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    /**
     * The two-argument form does nothing; cards are bound only through the three-argument form.
     */
    @Override
    public void onBindView(Context context, XbbPushUserInfo info) {
    }

    @Override
    public void onBindView(Context context, final XbbPushUserInfo info, final PreAdapter adapter) {
        mAvatar.setImageURI(info.getIcon());
        mName.setText(info.getUsername());
        mTvLevel.setText(info.getXbblevel());
        // The follow tap only shows the progress and hands it to the listener; a rebind hides it
        // again.
        mRlProgress.setVisibility(View.GONE);
        // A true follow status shows the followed text, false the add text.
        mTvFocus.setText(info.getFollowStatus() ? R.string.text_xbb_has_focus : R.string.text_xbb_add_focus);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the card that no inner view handles goes to onAuthorClick.
                if (listener != null) listener.onAuthorClick(v, info);
            }
        });
        mRlFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // With no listener the tap returns before the progress shows, so no spinner is
                // left running.
                mRlProgress.setVisibility(View.VISIBLE);
                // The position is read at tap time and is -1 if the card is being removed.
                listener.onFocusClick(XbbPushUserHolder.this, mRlProgress, info, recyclerView, getAdapterPosition(), layoutManager, adapter);
            }
        });
        mTvNotInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other PreAdapter the not-interested tap does nothing, since the
                // listener needs an XBBPushUsersAdapter.
                if (listener != null && adapter instanceof XBBPushUsersAdapter) {
                    listener.onNotInterestClick(info, getAdapterPosition(), (XBBPushUsersAdapter) adapter);
                }
            }
        });
    }
}
