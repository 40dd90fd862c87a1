/*
 * Shows the cars being compared as fixed-width RecyclerView rows. Each real car is drawn by
 * ContrastResultCarHolder, and an optional trailing placeholder is drawn by EmptyHolder as an
 * add-car slot. One list holds both kinds, and getIds and getViewType tell the placeholder apart
 * by reference identity. update and remove re-run addPlaceholder, so the slot returns when the
 * list drops below its mode's cap; drag callbacks only swap entries. Holder clicks go to the
 * adapter's item click listener, cast to Listener. clickForbidden and contrastList are read only
 * at bind time, so changing them needs a rebind.
 */
package com.dorrorel.activity.ui.cars.adapter;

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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragAnimationUtils;
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemListener;
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.IDragItem;
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.ViewHolderStatusListener;
import com.dorrorel.basic.ext.UIExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.Car;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContrastResultCarsAdapter extends SmartRecyclerAdapter<Car, RecyclerView.ViewHolder> implements IDragItem {
    /**
     * Backing list for every accessor; it is never null because it is created in the constructor
     * and only cleared afterwards, never replaced.
     */
    private final List<Car> cars;
    private final Car placeholderCar = new Car(); // Placeholder item that shows the "add car" view.
    /**
     * When true, bound car rows make their delete, ask-price and add buttons non-clickable, and
     * portrait placeholder rows become non-clickable too.
     */
    private boolean clickForbidden;
    /**
     * Width in pixels forced onto every row's layout params in onBindViewHolder.
     */
    private int itemWidth;
    /**
     * Selects the cap addPlaceholder uses: 1 means ten items, 2 means maxCarCount, and any other
     * value never adds a placeholder.
     */
    private int contrastMode;
    private int maxCarCount;
    private boolean showAddContrast; // Add to compare button.
    private List<CarContrast> contrastList; // Cars already added to the compare list.
    private DragItemListener dragItemListener;

    /**
     * Fields are assigned before addPlaceholder runs because it reads contrastMode and
     * maxCarCount; with their default zeros it would add nothing.
     */
    public ContrastResultCarsAdapter(List<Car> carList, int itemWidth, int contrastMode, int maxCarCount, boolean showAddContrast) {
        cars = new ArrayList<>();
        addCars(carList);
        this.itemWidth = itemWidth;
        this.contrastMode = contrastMode;
        this.maxCarCount = maxCarCount;
        this.showAddContrast = showAddContrast;
        addPlaceholder();
    }

    public void setDragItemListener(DragItemListener listener) {
        this.dragItemListener = listener;
    }

    /**
     * Returns ids in current display order, so drags are reflected.
     */
    public List<Long> getIds() {
        List<Long> ids = new ArrayList<>();
        for (Car car : cars) {
            if (car != placeholderCar) // Placeholder car does not need to be cared.
                ids.add(car.getId());
        }
        return ids;
    }

    /**
     * Returns true for null, so a null car is reported as already present.
     */
    public boolean contains(Car car) {
        return null == car || cars.contains(car);
    }

    /**
     * Out-of-range positions, including -1, are ignored. Unlike remove, this neither restores the
     * placeholder nor notifies the view, so the caller must refresh afterwards.
     */
    public void deleteItemByPosition(int position) {
        if (position < 0 || position > cars.size() - 1) return;
        cars.remove(position);
    }

    /**
     * Matches by id against the list last passed to updateContrastList; returns false when either
     * the car or that list is null.
     */
    public boolean contrastContains(Car car) {
        if (car == null) return false;
        if (contrastList == null) return false;
        for (CarContrast contrast : contrastList) {
            if (contrast.getId() == car.getId()) return true;
        }
        return false;
    }

    /**
     * Rebuilds from scratch: it clears the list, copies the new cars, re-appends the placeholder
     * if under the cap, then redraws every row.
     */
    public void update(List<Car> carList) {
        cars.clear();
        addCars(carList);
        addPlaceholder();
        notifyDataSetChanged();
    }

    public void updateContrastList(List<CarContrast> contrastList) {
        this.contrastList = contrastList;
    }

    /**
     * No bounds check, so an invalid position throws IndexOutOfBoundsException. Example in mode 1:
     * with ten real cars and no placeholder, removing one leaves nine, so the placeholder is
     * appended as the tenth item.
     */
    public void remove(int position) {
        cars.remove(position);
        addPlaceholder();
        notifyDataSetChanged();
    }

    /**
     * Clickability is applied only inside the holders' bind methods, so every row is rebound.
     */
    public void forbidClick(boolean clickForbidden) {
        this.clickForbidden = clickForbidden;
        notifyDataSetChanged();
    }

    private void addCars(List<Car> carList) {
        // Null or empty input leaves the list unchanged instead of failing.
        if (carList == null || carList.isEmpty()) return;
        cars.addAll(carList);
    }

    //Add placeholder when needed.
    private void addPlaceholder() {
        // The placeholder is appended at the end and at most once. Example in mode 2 with
        // maxCarCount 4: three cars gain a fourth placeholder row, while four cars get none.
        if (contrastMode == 1 /*At most 10 cars*/) {
            if (cars.size() < 10 && !cars.contains(placeholderCar))
                cars.add(placeholderCar);
        } else if (contrastMode == 2 /*At most maxCarCount cars*/) {
            if (cars.size() < maxCarCount && !cars.contains(placeholderCar))
                cars.add(placeholderCar);
        }
    }

    public boolean hasEmptyView() {
        if (cars == null || cars.isEmpty()) return false;
        return cars.contains(placeholderCar);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Any type other than 1 gets an EmptyHolder, so the placeholder's type 2 lands here.
        if (viewType == 1 /*Normal car item*/) return new ContrastResultCarHolder(inflater, parent);
        return new EmptyHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Both holder types implement RecyclerHolderBinder, so each row receives its Car, the
        // placeholder instance included.
        if (holder instanceof RecyclerHolderBinder) {
            Car car = getItem(position);
            ((RecyclerHolderBinder) holder).onBindView(context, car);
        }

        // Width is set on every bind so each row, new or recycled, is exactly itemWidth wide; when
        // no params exist yet, new ones use itemWidth and the parent's full height.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams == null) layoutParams = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public Car getItem(int position) {
        return cars.get(position);
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public int getViewType(int position) {
        Car car = getItem(position);
        // Identity check only: a real car that merely equals the placeholder still gets type 1.
        if (car == placeholderCar) return 2 /*Placeholder car item*/;
        return 1 /*Normal car item*/;
    }

    private Listener getListener() {
        // A non-null click listener set on the adapter must implement Listener, or this cast
        // throws ClassCastException.
        return (Listener) getItemClickListener();
    }

    @Override
    public void onItemDragged(int fromPosition, int toPosition) {
        // Swaps just the two entries, reports the move, then tells dragItemListener; getIds still
        // skips the placeholder wherever a swap leaves it.
        Collections.swap(cars, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (dragItemListener != null) dragItemListener.onDragged(fromPosition, toPosition);
    }

    /**
     * Same swap and notification as onItemDragged, but dragItemListener is not called.
     */
    public void drag(int fromPosition, int toPosition) {
        Collections.swap(cars, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean isContainAdd() {
        // Reports whether the placeholder row is present.
        return hasEmptyView();
    }

    @Override
    public void onRefreshData() {
        if (dragItemListener != null) dragItemListener.onRefreshData();
    }

    class EmptyHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.ll_add)
        LinearLayout mLlAdd;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        EmptyHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(com.dorrorel.activity.R.layout.item_contrast_result_empty, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object car) {
            // Only portrait shows the tappable add view; otherwise the row shows the empty text
            // and is not clickable.
            if (UIExtensionKt.isPortrait()) {
                mLlAdd.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.INVISIBLE);

                // setOnClickListener makes the view clickable again, so the setClickable call that
                // follows it is what actually applies clickForbidden.
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The listener is looked up at click time, so one set after binding is
                        // still reached.
                        if (getListener() != null) getListener().onAddClicked(ContrastResultCarsAdapter.this);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                itemView.setClickable(!clickForbidden);
            } else {
                mLlAdd.setVisibility(View.INVISIBLE);
                mTvEmpty.setVisibility(View.VISIBLE);

                // A click listener from an earlier portrait bind stays attached; turning
                // clickability off is what stops taps here.
                itemView.setClickable(false);
            }
        }
    }

    public class ContrastResultCarHolder extends RecyclerView.ViewHolder implements ViewHolderStatusListener, RecyclerHolderBinder<Car> {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.btn_ask_price)
        Button mBtnAskPrice;
        @BindView(com.dorrorel.activity.R.id.iv_delete)
        ImageView mIvDelete;
        @BindView(R.id.ll_delete)
        LinearLayout mLlDelete;
        @BindView(com.dorrorel.activity.R.id.divider_add_contrast)
        View mDivider;
        @BindView(com.dorrorel.activity.R.id.tv_add_contrast)
        TextView mTvAddContrast;
        @BindView(R.id.rl_head)//为了拖拽
        RelativeLayout mRlHead;

        ContrastResultCarHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(com.dorrorel.activity.R.layout.item_contrast_result_car_list, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Car car) {
            // Listeners are recreated on each bind but read getAdapterPosition at click time, so a
            // row moved by dragging reports its current index.
            mTvName.setText(car.getFullName());

            mBtnAskPrice.setEnabled(SaleTypeUtil.isAskPriceEnable(car.getSaleType()));

            mLlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (getListener() != null)
                        getListener().onDeleteClicked(ContrastResultCarsAdapter.this, getAdapterPosition());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Applied after setOnClickListener, which makes the view clickable, so clickForbidden
            // takes effect.
            mLlDelete.setClickable(!clickForbidden);
            mBtnAskPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (getListener() != null)
                        getListener().onAskPriceClicked(ContrastResultCarsAdapter.this, getAdapterPosition());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mBtnAskPrice.setClickable(!clickForbidden);
            // The row itself stays non-clickable; only its buttons react.
            itemView.setClickable(false);

            if (showAddContrast) {
                mDivider.setVisibility(View.VISIBLE);

                mTvAddContrast.setVisibility(View.VISIBLE);
                // checked is always passed as true, along with the car captured when this bind
                // ran.
                mTvAddContrast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (getListener() != null)
                            getListener().onAddContrastClicked(ContrastResultCarsAdapter.this, car, true, getAdapterPosition());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // The label reflects contrastList as of this bind; after updateContrastList, a row
                // shows the new state only once it is rebound.
                if (contrastContains(car)) {
                    mTvAddContrast.setEnabled(false);
                    mTvAddContrast.setText(com.dorrorel.activity.R.string.text_added_contrast);
                } else {
                    mTvAddContrast.setEnabled(true);
                    mTvAddContrast.setText(com.dorrorel.activity.R.string.text_add_contrast);
                }
            } else {
                mDivider.setVisibility(View.GONE);

                mTvAddContrast.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemSelected() {
            // Drag feedback animates the head layout, not the whole row.
            DragAnimationUtils.itemSelected(mRlHead);
        }

        @Override
        public void onItemUnSelected() {
            DragAnimationUtils.itemUnSelected(mRlHead);
        }
    }

    /**
     * Callbacks the holders invoke. Each receives this adapter, and the position-based ones
     * receive the adapter position read at click time.
     */
    public interface Listener extends OnItemClickListener<Car> {
        void onAddClicked(ContrastResultCarsAdapter adapter);

        void onDeleteClicked(ContrastResultCarsAdapter adapter, int position);

        void onAskPriceClicked(ContrastResultCarsAdapter adapter, int position);

        void onAddContrastClicked(ContrastResultCarsAdapter adapter, Car car, boolean checked, int position);
    }
}
