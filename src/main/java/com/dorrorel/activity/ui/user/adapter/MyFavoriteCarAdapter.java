/*
 * Feeds a list of favorite cars into a recycler view whose rows can be swiped left and pinned
 * there, ticked for selection in edit mode, and deleted. The base adapter's mData holds the cars,
 * followed by one placeholder entry while hasFooter is set. update replaces the list and addData
 * appends a page; each sets hasFooter before addItems reads it. onSwipeItem turns a finished swipe
 * into a pin or unpin action that flips the item's pinned flag, and onBindViewHolder reads that
 * flag back to restore the slide. Each row's FavoriteCarHolder forwards delete and content taps to
 * the adapter's listener.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.FavoriteCar;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

import java.util.List;

public class MyFavoriteCarAdapter extends FavoriteBaseAdapter<FavoriteCar, MyFavoriteCarAdapter.FavoriteCarHolder>
        implements SwipeableItemAdapter<MyFavoriteCarAdapter.FavoriteCarHolder> {

    /**
     * Footer entry appended after the real cars while more pages may follow; the same instance is
     * reused and taken out with mData.remove before each new page is appended.
     */
    private FavoriteCar placeholderCar = new FavoriteCar();

    public MyFavoriteCarAdapter(List<FavoriteCar> data, boolean noMore) {
        super(noMore);
        mData.clear();
        updateFooterState();
        // The view type is set before addItems, so the placeholder is already marked when it is
        // appended.
        placeholderCar.setViewType(-1);
        addItems(data);
    }

    public void update(List<FavoriteCar> data, boolean noMore) {
        // hasFooter must be set before addItems, which reads it to decide whether to append the
        // placeholder.
        hasFooter = !noMore;
        updateFooterState();
        mData.clear();
        addItems(data);
        notifyDataSetChanged();

    }

    public void addData(List<FavoriteCar> data, boolean noMore) {
        // A null or empty page ends paging whatever noMore says: the placeholder is dropped and
        // the footer turned off. For example, an empty page with noMore false still leaves
        // hasFooter false.
        if (data == null || data.size() == 0) {
            mData.remove(placeholderCar);
            hasFooter = false;
            updateFooterState();
            notifyDataSetChanged();
            return;
        }
        hasFooter = !noMore;
        updateFooterState();
        if (data.size() > 0) {
            // Removing the old placeholder first keeps it after the last car once addItems appends
            // the new page and, if hasFooter is set, the placeholder again.
            mData.remove(placeholderCar);
            addItems(data);
        }
        notifyDataSetChanged();
    }

    private void addItems(List<FavoriteCar> data) {
        // On empty input nothing is added, not even the placeholder, so the list never ends up
        // holding a lone footer entry.
        if (null == data || data.isEmpty()) return;
        mData.addAll(data);
        if (hasFooter) mData.add(placeholderCar);
    }

    @Override
    public FavoriteCarHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every position, placeholder included, gets the same row layout, and the inflater and
        // viewType arguments are not used; attachToRoot is false because the RecyclerView attaches
        // the row itself.
        return new FavoriteCarHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_favorite_car_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(Context context, FavoriteCarHolder holder, int position) {

        FavoriteCar item = getItem(position);
        // The editable and selected flags are refreshed from the list state on each bind; edit-all
        // only forces selection on and never clears it.
        item.setEditable(getListEditable());
        item.setEditable(getListEditable());
        if (getEditAll()) {
            item.setSelect(true);
        }
        holder.bindData(context, item);

        // Only left swipes are allowed, up to -0.25. A pinned item is redrawn at that same offset
        // so it stays open after rebinding, and an unpinned one is drawn at rest.
        holder.setMaxLeftSwipeAmount(-0.25F);
        holder.setMaxRightSwipeAmount(0);
        holder.setSwipeItemHorizontalSlideAmount(item.isPinedToSwipeLeft() ? -0.25f : 0);
    }

    @Override
    public FavoriteCar getItem(int position) {
        return mData.get(position);
    }

    @Override
    public void setListener(FavoriteBaseAdapter.SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id depends only on the item's hashCode, not on its position.
        return getItem(position).hashCode();
    }

    @Override
    public int onGetSwipeReactionType(FavoriteCarHolder holder, int position, int x, int y) {
        // allow swiping only when the touch hits the swipeable container
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        } else {
            return 0;
        }
    }

    @Override
    public void onSetSwipeBackground(FavoriteCarHolder holder, int position, int type) {
        // if you want, you can change the background according to swiping status
    }

    @Override
    public void onSwipeItemStarted(FavoriteCarHolder holder, int position) {
        // Starting a swipe on any row rebinds every row.
        notifyDataSetChanged();
    }

    @Override
    public SwipeResultAction onSwipeItem(FavoriteCarHolder holder, int position, int result) {
        switch (result) {
            // swipe left --- pin
            case 2:
                return new PinSwipeAction(this, position);

            default:
                // Any other result unpins the row; a position of NO_POSITION yields null, so no
                // action runs.
                if (position != RecyclerView.NO_POSITION) {
                    return new UnpinSwipeAction(this, position);

                } else {
                    return null;
                }
        }
    }

    /**
     * Clears the pinned flag of the row at the captured position when a swipe settles without
     * pinning; the row is refreshed only if the flag was actually set.
     */
    static class UnpinSwipeAction extends SwipeResultActionDefault {

        private MyFavoriteCarAdapter adapter;
        private final int position;

        UnpinSwipeAction(MyFavoriteCarAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            FavoriteCar item = adapter.getItem(position);

            if (item.isPinedToSwipeLeft()) {
                item.setPinedToSwipeLeft(false);

                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // clear the references
            adapter = null;
        }
    }

    /**
     * Keeps the row slid in the swipe direction and sets its pinned flag, which onBindViewHolder
     * reads to redraw the row open.
     */
    static class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private MyFavoriteCarAdapter adapter;
        private final int position;

        PinSwipeAction(MyFavoriteCarAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            FavoriteCar item = adapter.getItem(position);

            if (!item.isPinedToSwipeLeft()) {
                item.setPinedToSwipeLeft(true);

                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // clear the references
            adapter = null;
        }
    }

    /**
     * Inner rather than static, so its click handlers read the adapter's listener field at the
     * moment of the tap.
     */
    class FavoriteCarHolder extends AbstractSwipeableItemViewHolder implements RecyclerHolderBinder {

        @BindView(R.id.rl_container) RelativeLayout mRlContainer;
        @BindView(com.dorrorel.bbs.R.id.sdv) SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name) TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price) TextView mTVPrice;
        @BindView(com.dorrorel.bbs.R.id.btn_delete) Button mBtnDelete;
        @BindView(R.id.iv_price_issaving) ImageView mIvSaving;
        @BindView(com.dorrorel.bbs.R.id.crb) CompatRadioButton mCrb;
        @BindView(com.dorrorel.bbs.R.id.content) RelativeLayout mRlContent;

        FavoriteCarHolder(View itemView) {
            super(itemView);
            // Creates the generated binding, which fills the @BindView fields from itemView.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getSwipeableContainerView() {
            // mRlContent is both the swipe hit-test area and the row's tap target.
            return mRlContent;
        }

        @Override
        public void onBindView(Context context, Object data) {
            bindData(context, (FavoriteCar) data);
        }

        public void bindData(Context context, final FavoriteCar car) {
            // The checkbox shows only in edit mode, but its checked state is set either way, so a
            // recycled row never keeps an old tick.
            mCrb.setVisibility(car.isEditable() ? View.VISIBLE : View.GONE);
            mCrb.setChecked(car.isSelect());

            mSdv.setImageURI(car.getImageUrl());
            mTvName.setText(car.getName());
            mTVPrice.setTextColor(SaleTypeUtil.getColor(context, car.getSaleType()));
            mTVPrice.setText(car.getPrice());
            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // The position is read at tap time, so it reflects moves since binding and
                        // can be NO_POSITION while a layout is pending.
                        listener.onItemDeleteClicked(getAdapterPosition());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mIvSaving.setVisibility(car.isSaving() ? View.VISIBLE : View.GONE);

            mRlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With no listener set, a tap changes nothing, not even the selection.
                    if (listener != null) {
                        if (car.isEditable()) {
                            // The checkbox and the item both read the old isSelect, so they flip
                            // together: false becomes checked and selected, and true becomes
                            // unchecked and unselected.
                            mCrb.setChecked(!car.isSelect());
                            car.setSelect(!car.isSelect());
                        }
                        listener.onItemClick(v, car);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
