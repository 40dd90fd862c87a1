/*
 * Shows a list of forums where each row carries a subscribe toggle, while SubscribeForumsPresenter
 * holds the subscribed set through contains, addSubscribe and removeSubscribe. The two subscribe
 * launchers open the screen in SlideActivity with as_drawer set; the second also passes a chosen
 * forum list, a title and sub=false, whereas instance(type) builds a pager page keyed by "id".
 * Binding reads the presenter to choose the icon and label, a tap on the icon flips the
 * subscription and rebinds that row, and onSubscribedLoaded redraws all rows. Tapping elsewhere on
 * a row does nothing.
 */
package com.dorrorel.activity.ui.forum;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foolchen.lib.tracker.Tracker;
import com.jakewharton.rxbinding2.view.RxView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.discovery.CommonForumsFragment;
import com.dorrorel.activity.ui.discovery.adapter.CommonForumsAdapter;
import com.dorrorel.activity.ui.forum.presenter.SubscribeForumsPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.data.entity.Forum;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SubscribeForumsPresenter.class)
public class SubscribeCommonForumsFragment
        extends CommonForumsFragment<SubscribeCommonForumsFragment, SubscribeForumsPresenter> {

    public static void subscribe(ActivityHelper helper) {
        Bundle args = new Bundle();
        args.putBoolean("as_drawer", true);

        SlideActivity.open(helper, SubscribeCommonForumsFragment.class.getName(), args);
    }

    public static void subscribe(
            ActivityHelper helper,
            List<Forum> forums,
            String title) {
        Bundle args = new Bundle();
        args.putBoolean("sub", false);
        args.putBoolean("as_drawer", true);
        args.putString("title", title);
        // putParcelableArrayList needs an ArrayList, so the list is copied; a null forums list
        // throws in the ArrayList constructor.
        args.putParcelableArrayList("data", new ArrayList<>(forums));

        SlideActivity.open(helper, SubscribeCommonForumsFragment.class.getName(), args);
    }

    public static SubscribeCommonForumsFragment instance(int type) {
        Bundle args = new Bundle();
        // SubscribeForumsPagerAdapter passes 2 and 3 here for its second and third pages.
        args.putInt("id", type);

        SubscribeCommonForumsFragment fragment = new SubscribeCommonForumsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Redraws every row so the icons match the presenter's subscribed set; it does nothing while
     * no adapter exists.
     */
    public void onSubscribedLoaded() {
        RecyclerView.Adapter adapter = getAdapter();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CommonForumsAdapter createAdapter(List data) {
        return new SubscribeCommonForumsAdapter(data);
    }

    /**
     * action becomes the event name; type is "subscribe" or "cancel", and forumName is the forum's
     * name.
     */
    private void trackSubscribe(String action, String type, String forumName) {
        Map<String, String> data = new HashMap<>();
        data.put("subscribe_type", type);
        data.put("subscribe_colum", forumName);

        Tracker.INSTANCE.trackEvent(action, data);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object data) {
    }

    class SubscribeCommonForumsAdapter extends CommonForumsAdapter {
        /**
         * The field initializer runs before the constructor body, so the margin is 5dp unless
         * showLetterNav() raises it to 30dp; both need the fragment attached for getContext().
         */
        private int rightMargin = UIUtils.dip2px(getContext(), 5);

        SubscribeCommonForumsAdapter(List data) {
            super(data);
            if (showLetterNav()) {
                rightMargin = UIUtils.dip2px(getContext(), 30);
            }
        }

        @Override
        protected ForumsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new SubscribeForumHolder(inflater.inflate(R.layout.item_subscribe_forums, parent, false));
        }

        @Override
        protected void onBindViewHolder(Context context, ForumsHolder holder, int position) {
            super.onBindViewHolder(context, holder, position);
            // Icon and label both come from the presenter, so the same row redraws correctly after
            // a toggle or a reload.
            boolean subscribed = getPresenter().contains(getItem(position));
            SubscribeForumHolder subscribeHolder = (SubscribeForumHolder) holder;
            subscribeHolder.subscribeIcon.setImageResource(BaseFragment.getResourcesId(context,
                    subscribed ? R.attr.ic_remove_subscribe_selector : R.attr.ic_add_subscribe_selector,
                    subscribed ? R.drawable.ic_remove_subscribe_selector : R.drawable.ic_add_subscribe_selector));
            // INVISIBLE rather than GONE keeps the label's space, so the row layout stays the same
            // in both states.
            subscribeHolder.subscribedText.setVisibility(subscribed ? View.VISIBLE : View.INVISIBLE);
        }

        class SubscribeForumHolder extends ForumsHolder {
            ImageView subscribeIcon;
            TextView subscribedText;
            View divider;

            SubscribeForumHolder(View itemView) {
                super(itemView);

                subscribeIcon = (ImageView) itemView.findViewById(R.id.iv_subscribe);
                subscribedText = (TextView) itemView.findViewById(R.id.tv_subscribed);

                divider = itemView.findViewById(R.id.divider_overlay);

                // The cast assumes iv_subscribe sits in a RelativeLayout in item_subscribe_forums.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subscribeIcon.getLayoutParams();
                lp.rightMargin = rightMargin;
                subscribeIcon.setLayoutParams(lp);

                // The click listener is set once per holder, so the position is read at click
                // time; holders are recycled across positions.
                RxView.clicks(itemView.findViewById(R.id.iv_subscribe))
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                int position = getAdapterPosition();
                                // NO_POSITION comes up when the row was removed or a layout is
                                // pending, so the click is dropped.
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                Forum f = (Forum) getItem(position);
                                if (getPresenter().contains(f)) {
                                    getPresenter().removeSubscribe(f);
                                    trackSubscribe("subscribe", "cancel", f.getName());
                                } else {
                                    getPresenter().addSubscribe(f);
                                    trackSubscribe("subscribe", "subscribe", f.getName());
                                }
                                // Rebinds only this row, which runs onBindViewHolder again and
                                // flips the icon and label.
                                notifyItemChanged(position);
                            }
                        });
            }

            @Override
            public void bindDivider(Context context) {
                // The last row, and any row followed by an ordinary item, get the
                // padding_horizontal inset; a row followed by a SectionHeader whose isHeader() is
                // true gets 0, for example B in [A, B, Header].
                int leftMargin;
                if (getAdapterPosition() == getItemCount() - 1) {
                    leftMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_horizontal);
                } else {
                    Object o = getItem(getAdapterPosition() + 1);
                    if (o instanceof SectionHeader && ((SectionHeader) o).isHeader()) {
                        leftMargin = 0;
                    } else {
                        leftMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_horizontal);
                    }
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                lp.leftMargin = leftMargin;
                divider.setLayoutParams(lp);
            }
        }
    }
}
