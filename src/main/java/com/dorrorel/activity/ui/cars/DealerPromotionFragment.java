/*
 * Shows a dealer's promotions as a list inside a MultiStateView that switches between loading,
 * failure, empty and content. The promotions and a bottom-view flag come in through newInstance
 * arguments, are read in onCreate, and are applied in onCreateView through initView, which calls
 * update. Later update calls reuse the same adapter, and the refresh callbacks clear it and show
 * loading or failure. Tapping a row opens the promotion's market detail. The nested adapter keeps
 * its own copy of the items, and its holder writes the title and a colored day count.
 */
package com.dorrorel.activity.ui.cars;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.DealerPromotion;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DealerPromotionFragment extends BaseDealerTabFragment implements OnItemClickListener<DealerPromotion> {
    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.msv) MultiStateView mMsv;

    /**
     * Created by the first update call and then kept for the fragment's lifetime; onRefreshStart
     * and onRefreshFailure dereference it, so update must have run first.
     */
    private PromotionAdapter adapter;
    /**
     * The list read from the arguments, which stays null when there are no arguments; it is only
     * read once, when the view is built.
     */
    private List<DealerPromotion> promotions;

    public static DealerPromotionFragment newInstance(List<DealerPromotion> promotions, boolean isBME) {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because Bundle stores parcelable lists only as
        // ArrayList; a null promotions list throws NullPointerException here.
        args.putParcelableArrayList("key_data", new ArrayList<>(promotions));
        // The isBME flag is stored under this key and read back by setBottomShow to show or hide
        // the bottom view.
        args.putBoolean("key_dealer_id", isBME);

        DealerPromotionFragment fragment = new DealerPromotionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) promotions = args.getParcelableArrayList("key_data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = setContentView(com.dorrorel.activity.R.layout.layout_recyclerview, inflater, container);
        initView();
        return root;
    }

    public void setBottomShow() {
        Bundle args = getArguments();
        if (args != null) {
            boolean isShow = args.getBoolean("key_dealer_id", false);
            // A missing flag defaults to false, so the bottom view is GONE.
            mViewBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, DealerPromotion data) {
        // Does nothing when the inherited click() check returns false.
        if (click()) ArticlePathsKt.toMarketDetail(getContext(), data.getId());
    }

    @Override
    public void onRefreshStart() {
        // Clearing the rows first keeps old items from showing under the loading state.
        adapter.setItems(null);
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onRefreshFailure() {
        adapter.setItems(null);
        mMsv.setState(MultiStateView.STATE_FAILURE);
    }

    /**
     * The first call creates the adapter and attaches it. Later calls replace its contents and
     * reattach it if the view was recreated. A
     * null list counts as empty, and the state is recomputed every time.
     */
    public void update(List<DealerPromotion> newPromotions) {
        if (adapter == null) {
            adapter = new PromotionAdapter(newPromotions);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.setItems(newPromotions);
            // A recreated view has a new RecyclerView without an adapter, so the same adapter and
            // its items are attached again.
            if (mRv.getAdapter() != adapter) mRv.setAdapter(adapter);
        }
        updateState();
    }

    private void initView() {
        // Runs the base setup before the bottom visibility and the list are applied.
        super.setup();
        setBottomShow();
        update(promotions);
    }

    private void updateState() {
        // For example, update(null) leaves zero items and shows STATE_EMPTY, while one promotion
        // shows STATE_CONTENT.
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    class PromotionAdapter extends SmartRecyclerAdapter {
        /**
         * A private copy, so later changes to the caller's list do not affect the displayed rows.
         */
        private final List<DealerPromotion> items = new ArrayList<>();

        PromotionAdapter(List<DealerPromotion> promotions) {
            if (promotions != null) {
                items.addAll(promotions);
            }
        }

        public void setItems(List<DealerPromotion> promotions) {
            items.clear();
            if (promotions != null && promotions.size() > 0) {
                items.addAll(promotions);
            }
            // Called even when the new list is null or empty, so the old rows disappear.
            notifyDataSetChanged();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int itemType) {
            // itemType is ignored because every row uses the same layout.
            return inflateViewHolder(inflater, parent, itemType);
        }

        @Override
        protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
            // The cast holds because inflateViewHolder creates every holder in this adapter.
            bindViewHolder(context, (ViewHolder) holder, position);
        }

        protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent, int itemType) {
            View view = inflater.inflate(com.dorrorel.activity.R.layout.item_dealer_promotion, parent, false);
            return new ViewHolder(view);
        }

        protected void bindViewHolder(Context context, ViewHolder holder, int position) {
            holder.bind(context, getPromotion(position));
        }

        public DealerPromotion getPromotion(int position) {
            // Throws IndexOutOfBoundsException for positions outside 0 to getCount() minus one.
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * An inner class, so bind can call the fragment's getString for the day text.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
            @BindView(R.id.tv_title) TextView mTvTitle;
            @BindView(com.dorrorel.activity.R.id.tv_day) TextView mTvDay;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void onBindView(Context context, Object data) {
                // Any data that is not a DealerPromotion throws ClassCastException.
                bind(context, (DealerPromotion) data);
            }

            public void bind(Context context, DealerPromotion promotion) {
                mTvTitle.setText(promotion.getTitle());
                // The residual time becomes a string, such as 3 becoming "3", wrapped in HTML
                // color markup taken from the theme's red attribute with the red color resource as
                // fallback.
                String day = UIUtils.addColorToTextByHtml(String.valueOf(promotion.getResidualTime()),
                        ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_red, com.dorrorel.activity.R.color.color_red));
                // The colored number is inserted into the day format string and the result is
                // parsed as HTML, so only the number appears in red.
                mTvDay.setText(TextUtil.fromHtml(DealerPromotionFragment.this.getString(com.dorrorel.activity.R.string.text_promotion_day, day)));
            }
        }

        @Override
        public Object getItem(int position) {
            return getPromotion(position);
        }
    }
}
