/*
 * Feeds a RecyclerView with the saved accounts plus one trailing add-account footer, and lets
 * account rows be swiped left to pin or unpin them. The constructor and update each append a
 * footer Account whose view type is 1. onCreateViewHolder builds an account row for type 0 and a
 * footer for any other type. Row clicks, delete-button clicks and pin results leave through
 * EventListener, and footer taps leave through OnAddClickListener. The swipe library calls
 * onGetSwipeReactionType and onSwipeItem, and the Pin and Unpin actions change the Account in
 * items and call notifyItemChanged at the position they captured.
 */
package com.dorrorel.comp.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.dorrorel.comp.account.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountsAdapter extends SmartRecyclerAdapter<Account, RecyclerView.ViewHolder> implements
        SwipeableItemAdapter<AccountsAdapter.AccountsViewHolder> {
    /**
     * Holds the caller's accounts followed by the footer entry created here, so adapter positions
     * index straight into this list.
     */
    private final List<Account> items = new ArrayList<>();
    private EventListener eventListener;
    private OnAddClickListener addClickListener;

    /**
     * Copies the given accounts into items, so later changes to the caller's list show only after
     * update. It also builds both shared click listeners once and turns on stable ids.
     */
    public AccountsAdapter(List<Account> items) {
        Account footer = new Account();
        footer.setViewType(1);
        this.items.addAll(items);
        this.items.add(footer);
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemViewClick(v);
            }
        };

        this.deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDeleteButtonClick(v);
            }
        };

        // Stable ids come from getItemId, which hashes each Account, so an item's id changes if
        // its hash changes.
        setHasStableIds(true);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup
            parent, int viewType) {
        // Only type 0 gets the swipeable account layout; the footer's type 1, and any other value,
        // gets the footer layout.
        if (viewType == 0)
            return new AccountsViewHolder(layoutInflater.inflate(R.layout.item_accounts_slid,
                    parent, false));
        else
            return new FooterViewHolder(layoutInflater.inflate(R.layout.item_more_account_footer,
                    parent, false));
    }

    @Override
    public void onBindViewHolder(Context context, final RecyclerView.ViewHolder holder, final int
            position) {
        if (holder instanceof AccountsViewHolder) {
            Account accounts = items.get(position);
            AccountsViewHolder accountsViewHolder = (AccountsViewHolder) holder;
            accountsViewHolder.mTvName.setText(accounts.getUserName());
            accountsViewHolder.mSd.setImageURI(accounts.getIcon());

            // These are the shared listener instances. They find the row from the clicked view
            // instead of capturing a position, so recycled rows need no new listener.
            accountsViewHolder.mFlContainer.setOnClickListener(itemClickListener);

            accountsViewHolder.mBtnDelete.setOnClickListener(deleteClickListener);

            // Swiping is limited to a quarter of the width toward the left and turned off to the
            // right.
            accountsViewHolder.setMaxLeftSwipeAmount(-0.25f);
            accountsViewHolder.setMaxRightSwipeAmount(0f);

            // Pinned accounts are drawn already slid by that same quarter, so a rebind keeps a
            // pinned row open.
            accountsViewHolder.setSwipeItemHorizontalSlideAmount(
                    accounts.getPinned() ? -0.25f : 0);

            // The row whose user name matches the uname from LoginUtil shows the check icon and
            // blue text. Every other row hides the icon and uses the primary text color.
            if (accounts.getUserName().equals(LoginUtil.getInstance().getUname())) {
                accountsViewHolder.mIvSelected.setVisibility(View.VISIBLE);
                accountsViewHolder.mTvName.setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_blue_selector, R.color.color_text_blue_selector));
            } else {
                accountsViewHolder.mIvSelected.setVisibility(View.GONE);
                accountsViewHolder.mTvName.setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_primary, R.color.color_text_primary));
            }
        } else if (holder instanceof FooterViewHolder) {
            // A footer at position 0 means the list holds no accounts, so there is no row above it
            // to divide from.
            if (position == 0) {
                ((FooterViewHolder) holder).mIvDivider.setVisibility(View.GONE);
            } else {
                ((FooterViewHolder) holder).mIvDivider.setVisibility(View.VISIBLE);
            }
            // With ten accounts the footer sits at index 10 and the count is 11. The add row is
            // then greyed and loses its click listener, which caps the list at ten. Any other
            // count restores the selector, the blue text and the listener.
            if (getItemCount() == 10 + 1) {
                ((FooterViewHolder) holder).mLlAdd.setBackgroundResource(ThemeUtil.getResourcesId
                        (context, R.attr.color_background_normal, R.color
                                .color_background_normal));
                ((FooterViewHolder) holder).mTvAdd.setTextColor(ThemeUtil.getColor(context, R
                        .attr
                        .color_text_disabled, R.color.color_text_disabled));
                ((FooterViewHolder) holder).mLlAdd.setOnClickListener(null);
            } else {
                ((FooterViewHolder) holder).mLlAdd.setBackgroundResource(ThemeUtil
                        .getResourcesId(context, R.attr.item_white_selector, R.color
                                .color_background_normal));
                ((FooterViewHolder) holder).mTvAdd.setTextColor(ThemeUtil.getColor(context, R
                                .attr.color_text_blue_selector,
                        R.color.color_text_blue_selector));
                ((FooterViewHolder) holder).mLlAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards to the listener given through setOnAddClickListener, which has
                        // to be set before the footer is tapped.
                        addClickListener.onAddClickListener(v);
                    }
                });
            }

        }
    }

    /**
     * Rebuilds the list the same way as the constructor, then redraws every row, since any
     * position may have shifted.
     */
    public void update(List<Account> items) {
        this.items.clear();
        Account account = new Account();
        account.setViewType(1);
        this.items.addAll(items);
        this.items.add(account);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the live list with the footer included, so callers see and change the adapter's own
     * entries.
     */
    public List<Account> getItems() {
        return items;
    }

    @Override
    public Account getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Derives the id from Account.hashCode; setHasStableIds relies on that value staying fixed
        // for each item.
        return getItem(position).hashCode();
    }

    @Override
    public int getViewType(int position) {
        // Reads the type stored on each Account; the footer created here carries 1.
        return getItem(position).getViewType();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    @Override
    public int onGetSwipeReactionType(AccountsViewHolder holder, int position, int x, int y) {
        // Touches inside the row's swipeable container return the library reaction value 8194, and
        // touches anywhere else return 0.
        if (UIUtilsKt.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        } else {
            return 0;
        }
    }

    @Override
    public void onSwipeItemStarted(AccountsViewHolder holder, int position) {
        // Rebinds every row when a swipe begins, which reapplies each row's slide amount from its
        // pinned flag.
        notifyDataSetChanged();
    }

    @Override
    public void onSetSwipeBackground(AccountsViewHolder holder, int position, int type) {
        // Types 0, 1 and 3 get the red selector behind the row. Any other type leaves bgRes at 0,
        // and setBackgroundResource(0) removes the background.
        int bgRes = 0;
        switch (type) {
            case 0:
                bgRes = R.drawable.btn_red_selector;
                break;
            case 1:
                bgRes = R.drawable.btn_red_selector;
                break;
            case 3:
                bgRes = R.drawable.btn_red_selector;
                break;
        }
        holder.itemView.setBackgroundResource(bgRes);
    }

    @Override
    public SwipeResultAction onSwipeItem(AccountsViewHolder holder, final int position, int
            result) {
        // Result 2 pins the row, and results 0, 3 and 5 produce no action. Every other result
        // unpins the row unless the position is RecyclerView.NO_POSITION.
        switch (result) {
            // pin
            case 2:
                return new PinAction(this, position);
            case 0:
            case 3:
            case 5:
                return null;
            // other --- unpin
            default:
                if (position != RecyclerView.NO_POSITION) {
                    return new UnpinAction(this, position);
                } else {
                    return null;
                }

        }
    }

    /**
     * Handles a pin swipe: the row stays slid to the swiped side, the Account is flagged pinned
     * and its row is rebound, and the listener hears onItemPinned once the slide animation ends.
     * The pinned field records whether this action flipped the flag, so an account that was
     * already pinned is neither rebound nor reported.
     */
    static class PinAction extends SwipeResultActionMoveToSwipedDirection {
        private AccountsAdapter adapter;
        private final int position;
        private boolean pinned;

        PinAction(AccountsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            final Account account = adapter.items.get(position);
            if (!account.getPinned()) {
                account.setPinned(true);
                adapter.notifyItemChanged(position);
                pinned = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
            if (pinned && adapter.eventListener != null) {
                adapter.eventListener.onItemPinned(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the library has finished with the action, so a held
            // action no longer reaches the adapter.
            adapter = null;
        }
    }

    /**
     * Handles every other swipe result by clearing the pinned flag, if it is set, and rebinding
     * the row, which sets its slide amount back to 0.
     */
    static class UnpinAction extends SwipeResultActionDefault {
        private AccountsAdapter adapter;
        private final int position;

        UnpinAction(AccountsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            final Account account = adapter.items.get(position);
            if (account.getPinned()) {
                account.setPinned(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }

    /**
     * Hands the listener the item view that contains the tapped view, from which it can find the
     * row. Without a listener the tap is ignored.
     */
    private void handleItemViewClick(View v) {
        if (eventListener != null) {
            eventListener.onItemViewClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v
            ));
        }
    }

    /**
     * Uses the same lookup as a row click, but reports the tap as one on the button beneath the
     * swipeable container.
     */
    private void handleDeleteButtonClick(View v) {
        if (eventListener != null) {
            eventListener.onUnderSwipeableViewButtonClicked(RecyclerViewAdapterUtils
                    .getParentViewHolderItemView (v));
        }
    }

    class AccountsViewHolder extends AbstractSwipeableItemViewHolder {
        @BindView(R.id.rl_container_more)
        RelativeLayout mFlContainer;
        @BindView(R.id.tv_more)
        TextView mTvName;
        @BindView(R.id.iv_more)
        ImageView mIvSelected;
        @BindView(R.id.sd_more)
        SimpleDraweeView mSd;
        @BindView(R.id.btn_more_delete)
        Button mBtnDelete;

        AccountsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The library slides this container, and the hit test in onGetSwipeReactionType checks
         * touches against it.
         */
        @Override
        public View getSwipeableContainerView() {
            return mFlContainer;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_account_add)
        LinearLayout mLlAdd;
        @BindView(R.id.tv_add)
        TextView mTvAdd;
        @BindView(R.id.iv_divider)
        ImageView mIvDivider;

        FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface EventListener {
        void onItemViewClicked(View v);

        void onUnderSwipeableViewButtonClicked(View v);

        void onItemPinned(int position);
    }

    /**
     * Both listeners are set in the constructor and shared by every account row.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener deleteClickListener;

    public interface OnAddClickListener {
        void onAddClickListener(View v);
    }
}
