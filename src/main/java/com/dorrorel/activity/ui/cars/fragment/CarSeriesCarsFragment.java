/*
 * Shows the cars of one car-series tab in an EndlessRecyclerView, followed by optional blocks for
 * a loan offer, recommended series, second-hand cars and an ad. newInstance packs these inputs
 * into the fragment arguments. onCreateView reads them back in setupRecyclerView and builds a
 * CarListAdapter that flattens them into one row list; when nothing would be shown, it switches
 * the MultiStateLayout to its empty state. Clicks in the rows go to the CarListListener given to
 * setListener, and the list given to setContrastList decides which cars have their add-to-contrast
 * control disabled. Category headers collapse and expand by removing or inserting their children
 * in the adapter's row list.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.holder.CarSeriesRecommendSectionHolder;
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.CarSeriesInfo;
import com.dorrorel.data.entity.CarSeriesInfo.InnerCar;
import com.dorrorel.data.entity.CarSeriesInfo.Tab;
import com.dorrorel.data.entity.LoanItem;
import com.dorrorel.data.entity.SecondHandCar;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarSeriesCarsFragment extends BaseFragment implements UseCarHomeFragment.UserCarListener {

    /**
     * Null until setupRecyclerView runs with arguments, which is why setListener and
     * setContrastList check it first.
     */
    private CarListAdapter adapter;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    /**
     * Read by CarListHolder.isContrasted on every car bind; while it is null, no car counts as
     * contrasted.
     */
    private List<CarContrast> contrastList;
    /**
     * Public, so it can be assigned directly, but only setListener also forwards a new listener to
     * an adapter that already exists.
     */
    public CarListListener mListener;

    /**
     * Extends OnItemClickListener<Object>, so the same object is stored as the adapter's item
     * click listener. The holders check it with instanceof before calling these callbacks, so a
     * plain OnItemClickListener never receives them.
     */
    public interface CarListListener extends OnItemClickListener<Object> {
        void onRecommendCarSeriesClicked(View view, int position, CarSeries item);

        void onCarSeriesClicked(SmartRecyclerAdapter adapter, View view, CarSeries carSeries);

        void onAskPriceClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar item, View view);

        void onSencondHandCarClicked(View view, int position, SecondHandCar car);

        /**
         * addContrast is the negation of the car's contrasted state at the moment of the click.
         */
        void onAddContrastClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar item, boolean addContrast, View view);

        void onCalculatorClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar item);

        void onCarAdClicked(SmartRecyclerAdapter adapter, View v, BaseFeedEntity item);
    }


    /**
     * Null or empty lists and a null ad or loan are left out of the bundle, so the later reads
     * return null for them. "data" is stored even when null, yet setupRecyclerView calls getData
     * on it, so callers must pass a non-null tab. Lists are copied into ArrayList because the
     * Bundle method takes that type.
     */
    public static CarSeriesCarsFragment newInstance(Tab data, List<CarSeries> recommendList
            , BaseFeedEntity ad, List<SecondHandCar> secondHandCarList, LoanItem loan) {

        Bundle args = new Bundle();
        args.putParcelable("data", data);
        if (recommendList != null && !recommendList.isEmpty()) {
            args.putParcelableArrayList("recommend", new ArrayList<>(recommendList));
        }
        if (ad != null) {
            args.putParcelable("ad", ad);
        }
        if (secondHandCarList != null && !secondHandCarList.isEmpty()) {
            args.putParcelableArrayList("secondHand", new ArrayList<>(secondHandCarList));
        }
        if (loan != null) {
            args.putParcelable("loan_data", loan);
        }
        CarSeriesCarsFragment fragment = new CarSeriesCarsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupRecyclerView works on mRv, so the content view has to be set first.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_recyclerview, inflater, container);
        setupRecyclerView();
        return view;
    }

    public void setListener(CarListListener listener) {
        // Works in either order. A listener set before the view exists is applied when
        // setupRecyclerView creates the adapter; one set afterwards is forwarded here.
        mListener = listener;
        if (adapter != null) {
            adapter.setOnItemClick(mListener);
        }
    }

    public void setContrastList(List<CarContrast> list) {
        this.contrastList = list;
        // A full refresh makes every visible car row rerun isContrasted and update its contrast
        // control's enabled state.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        Bundle args = getArguments();
        // Without arguments no adapter is created, so the list stays blank and the empty state is
        // never set.
        if (args != null) {
            Tab data = args.getParcelable("data");
            List<CarSeries> recommendList = args.getParcelableArrayList("recommend");
            BaseFeedEntity ad = args.getParcelable("ad");
            List<SecondHandCar> secondHandCarList = args.getParcelableArrayList("secondHand");
            LoanItem  loanItem = args.getParcelable("loan_data");
            // A listener stored before view creation is attached here, right after the adapter
            // exists.
            adapter = new CarListAdapter(data, recommendList, ad, secondHandCarList, loanItem);
            if (mListener != null) {
                adapter.setOnItemClick(mListener);
            }
            mRv.setAdapter(adapter);

            // The empty state is set only when the car data is the single EMPTY marker and there
            // is no recommend list, no ad, no second-hand list and no loan card with a link.
            if (shouldShowEmptyState(data, recommendList, ad, secondHandCarList, loanItem)) {
                mMsv.setState(MultiStateLayout.STATE_EMPTY);
            }
        }
    }

    @Override
    public RecyclerView getContainer() {
        return mRv;
    }

    /**
     * data and its list must be non-null. Like populate, this check counts the loan and
     * second-hand inputs.
     */
    private boolean shouldShowEmptyState(Tab data, List<CarSeries> recommendList,BaseFeedEntity BaseFeedEntity,
                                         List<SecondHandCar> secondHandCarList, LoanItem loanItem) {
        // Example: data [EMPTY], an empty recommend list, no ad, no second-hand list and a loan
        // whose link is null gives true. Giving that loan a link gives false, because populate
        // would then add the loan row.
        List<CarSeriesInfo.Category> list = data.getData();
        return list.size() == 1
                && list.get(0) == CarSeriesInfo.EMPTY
                && (recommendList == null || recommendList.size() <= 0) && BaseFeedEntity == null
                && (secondHandCarList == null || secondHandCarList.isEmpty())
                && (loanItem == null || loanItem.getLoansLink() == null);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }


    /**
     * Holds the centered placeholder TextView that onCreateViewHolder builds for the emptyToken
     * row.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Flattens the tab's categories and the optional extra blocks into items. getCount, getItem
     * and getViewType all read items, and the class of each row object picks its view type.
     * Section headers collapse and expand by editing items in place, with the on/off state kept in
     * expandedStates.
     */
    public class CarListAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_HEADER_RECOMMEND = 2;
        /**
         * No branch in onCreateViewHolder tests this value; the emptyToken row gets the
         * placeholder through the final else branch.
         */
        private static final int VIEW_EMPTY = 3;
        private static final int VIEW_TYPE_HEADER_AD = 4;
        private static final int VIEW_TYPE_HEADER_LOAN = 5;

        /**
         * A private sentinel compared by identity in getViewType, so no data object can ever match
         * it.
         */
        private final Object emptyToken = new Object();
        /**
         * Replaced on each populate of a non-empty tab, but only cleared and refilled when the tab
         * holds the EMPTY marker; expandSection and collapseSection edit it in place.
         */
        private List<Object> items;
        /**
         * Maps a header to false when its children have been removed. A missing entry or true is
         * treated as expanded by the click handler. The map survives update, so headers that
         * compare equal keep their state.
         */
        private Map<SectionHeader, Boolean> expandedStates;

        CarListAdapter(Tab data, List<CarSeries> recommendList, BaseFeedEntity BaseFeedEntity, List<SecondHandCar> secondHandCarList, LoanItem loanItem) {
            expandedStates = new HashMap<>();
            populate(data, recommendList, BaseFeedEntity, secondHandCarList, loanItem);
        }

        /**
         * Rebuilds the rows and then redraws everything; expandedStates is not reset.
         */
        public void update(Tab data, List<CarSeries> recommendList, BaseFeedEntity ad, List<SecondHandCar> secondHandCarList,LoanItem loan) {
            populate(data, recommendList, ad, secondHandCarList, loan);
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // getAdapterPosition is -1 for a holder whose row was removed, so the bounds check
            // stops getItemViewType from indexing outside items.
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount()) {
                ExposureTools.getInstance().onAttachWindow(holder, 0, getItemViewType(holder.getAdapterPosition()));
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                return new CarListHolder(inflater.inflate(com.dorrorel.activity.R.layout.item_car_series_car, parent, false));
            } else if (viewType == VIEW_TYPE_HEADER_RECOMMEND) {
                // This holder builds its own view from the parent context, so the inflater is not
                // used here.
                return new CarSeriesRecommendSectionHolder(parent.getContext(), parent);
            } else if (viewType == VIEW_TYPE_HEADER_AD) {
                return new CarAdHolder(inflater.inflate(com.dorrorel.activity.R.layout.item_car_ad_layout, parent, false));
            } else if (viewType == VIEW_TYPE_HEADER_LOAN) {
                return new CarLoanHolder(inflater.inflate(com.dorrorel.activity.R.layout.item_car_loan, parent, false));
            } else {
                TextView v = new TextView(parent.getContext());
                v.setGravity(Gravity.CENTER);
                // The size is applied in px because getDimensionPixelSize already converted the
                // dimension.
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.text_size_secondary));
                v.setTextColor(getColor(getContext(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                int padding = DimenExtensionKt.dp2px(24);
                v.setPadding(0, padding, 0, padding);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                v.setLayoutParams(lp);
                v.setText(com.dorrorel.activity.R.string.text_content_empty);
                return new EmptyHolder(v);
            }
        }

        @Override
        protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
            // Each inner holder implementing RecyclerHolderBinder receives the raw row object and
            // casts it to its own type, so a row whose class does not match its holder fails with
            // ClassCastException.
            if (holder instanceof RecyclerHolderBinder) {
                ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
            }
            // The click listener is handed over before the list is bound, and only when it is a
            // CarListListener.
            if (holder instanceof CarSeriesRecommendSectionHolder) {
                OnItemClickListener<Object> listener = getItemClickListener();
                if (listener instanceof CarListListener) {
                    ((CarSeriesRecommendSectionHolder) holder).setCarListListener((CarListListener) listener);
                }
                ((CarSeriesRecommendSectionHolder) holder).onBindView((List<CarSeries>) getItem(position));
            }
            // getViewType returns this type for any row that is not a car, the empty token, an ad
            // or a loan, which includes the second-hand list. Those rows are made non-clickable at
            // the item level.
            if (getViewType(position) == VIEW_TYPE_HEADER_RECOMMEND){
                holder.itemView.setClickable(false);
            }
        }

        @NonNull
        @Override
        protected SectionHolder onBindSection(final SectionHolder holder, final SectionHeader header) {
            // Both views come from the layout_section_car_series layout.
            final View triangle = holder.itemView.findViewById(com.dorrorel.activity.R.id.view_triangle);
            final TextView valueView = (TextView) holder.itemView.findViewById(com.dorrorel.activity.R.id.tv_value);
            // With an empty map only the label is set here; the arrow rotation is set further
            // below for every case.
            if (header != null && expandedStates != null && expandedStates.size() > 0) {
                Boolean isExpanded = expandedStates.get(header);
                // A stored false means the children were removed, so the arrow turns to 180 and
                // the label reads text_expand; the next tap inserts the children.
                if (isExpanded != null && !isExpanded) {
                    showExpanded(triangle, valueView);
                } else {
                    showCollapsed(triangle, valueView);
                }
            } else {
                valueView.setText(getString(com.dorrorel.activity.R.string.text_collapse));
            }
            // The listener is replaced on each bind and captures this header, so a recycled
            // section view always toggles the header it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored false flips to true and inserts the children. A missing entry or
                    // true flips to false and removes them, so the first tap on an untouched
                    // header collapses it.
                    Boolean isExpanded = expandedStates.get(header);
                    if (isExpanded != null && !isExpanded) {
                        expandedStates.put(header, true);
                        expandSection(header, triangle, valueView);
                    } else {
                        expandedStates.put(header, false);
                        collapseSection(header, triangle, valueView);
                    }
                }
            });

            // Runs even on the empty-map path, where get returns null and the arrow is set to 0.
            Boolean isExpanded = expandedStates.get(header);
            if (isExpanded != null && !isExpanded) {
                triangle.setRotation(180);
            } else {
                triangle.setRotation(0);
            }

            return super.onBindSection(holder, header);
        }

        private void showCollapsed(View triangle, TextView valueView) {
            triangle.setRotation(0);
            valueView.setText(getString(com.dorrorel.activity.R.string.text_collapse));
        }

        private void showExpanded(View triangle, TextView valueView) {
            triangle.setRotation(180);
            valueView.setText(getString(com.dorrorel.activity.R.string.text_expand));
        }

        /**
         * Example: a header at index 3 with two children inserts them at rows 4 and 5 and calls
         * notifyItemRangeInserted(4, 2). This relies on collapseSection having removed those
         * children earlier.
         */
        private void expandSection(SectionHeader header, View triangle, TextView valueView) {
            List children = header.getChildren();
            // indexOf matches by equals, so the first row equal to the header is used.
            int index = items.indexOf(header) + 1;
            items.addAll(index, children);
            triangle.setRotation(0);
            valueView.setText(getString(com.dorrorel.activity.R.string.text_collapse));
            notifyItemRangeInserted(index, children.size());
        }

        /**
         * The notified range starts right after the header and spans children.size() rows, while
         * removeAll drops every row equal to any child.
         */
        private void collapseSection(SectionHeader header, View triangle, TextView valueView) {
            List children = header.getChildren();
            // The header sits before its children, so its index is the same before and after the
            // removal.
            int i = items.indexOf(header) + 1;
            items.removeAll(children);
            triangle.setRotation(180);
            valueView.setText(getString(com.dorrorel.activity.R.string.text_expand));
            notifyItemRangeRemoved(i, children.size());
        }

        @Override
        public Object getItem(int position) {
            // No bounds check here; a bad position throws from ArrayList.get.
            return items.get(position);
        }

        @Override
        protected int getSectionLayoutId() {
            // Layout and text id that the superclass uses for section header rows.
            return com.dorrorel.activity.R.layout.layout_section_car_series;
        }

        @Override
        protected int getSectionTextId() {
            return R.id.tv_section;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getViewType(int position) {
            Object item = getItem(position);
            if (item instanceof InnerCar) {
                return VIEW_TYPE_ITEM;
            } else if (item == emptyToken) {
                return VIEW_EMPTY;
            } else if (item instanceof BaseFeedEntity){
                return VIEW_TYPE_HEADER_AD;
            }else if (item instanceof LoanItem) {
                return VIEW_TYPE_HEADER_LOAN;
            } else {
                return VIEW_TYPE_HEADER_RECOMMEND;
            }
        }

        /**
         * Builds rows in one of two shapes. When the tab holds only the EMPTY marker, the existing
         * list is cleared and refilled in the order loan, recommend, second-hand, ad, with
         * emptyToken added only if none of these appear. Otherwise the categories come first,
         * followed by the same extras. Examples for the marker case: only an ad gives [ad];
         * nothing gives [emptyToken]; a loan with a link plus an ad gives [loan, ad].
         */
        private void populate(Tab data, List<CarSeries> recommendList, BaseFeedEntity BaseFeedEntity, List<SecondHandCar> secondHandCarList,LoanItem loanItem) {
            List<CarSeriesInfo.Category> list = data.getData();
            if (list.size() == 1 && list.get(0) == CarSeriesInfo.EMPTY) {
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }

                boolean needEmpty = true;
                // A loan counts only when it has a link, the same test shouldShowEmptyState uses.
                if (loanItem != null && loanItem.getLoansLink() != null) {
                    items.add(loanItem);
                    needEmpty = false;
                }
                if (recommendList != null && recommendList.size() > 0) {
                    items.add(recommendList);
                    needEmpty = false;
                }

                if (secondHandCarList != null && secondHandCarList.size() > 0) {
                    items.add(secondHandCarList);
                    needEmpty = false;
                }

                // An ad leaves needEmpty untouched, but the else-if still keeps emptyToken out
                // whenever an ad is present.
                if (BaseFeedEntity != null){
                    items.add(BaseFeedEntity);
                }else if (needEmpty) {
                    items.add(emptyToken);
                }
            } else {
                List<Object> merged = new ArrayList<>();
                merged.addAll(list);
                if (loanItem != null && loanItem.getLoansLink() != null) {
                    merged.add(loanItem);
                }
                // Unlike the marker case, a non-null but empty recommend list is still added here.
                if (recommendList != null) {
                    merged.add(recommendList);
                }
                if (secondHandCarList != null && secondHandCarList.size() > 0) {
                    merged.add(secondHandCarList);
                }

                if (BaseFeedEntity != null){
                    merged.add(BaseFeedEntity);
                }
                // items becomes whatever build returns for the merged list, so the list instance
                // changes here but not in the marker case above.
                items = build(merged);
            }
        }

        /**
         * Shows one car: its name, a price block chosen by used-car state and sale type, feature
         * tags, a subsidy icon, a divider, and three actions that report to the CarListListener.
         */
        class CarListHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.tv_guide_price)
            TextView mTvGuidePrice;
            @BindView(com.dorrorel.activity.R.id.tv_guide_price_title)
            TextView mTvGuidePriceTitle;
            @BindView(com.dorrorel.activity.R.id.tv_ref_price_title)
            TextView mTvRefPriceTitle;
            @BindView(com.dorrorel.activity.R.id.tv_ref_price)
            TextView mTvRefPrice;
            @BindView(com.dorrorel.activity.R.id.tv_add_contrast)
            TextView mIbAddContrast;
            @BindView(com.dorrorel.activity.R.id.fbl)
            FlexboxLayout mFbl;
            @BindView(R.id.btn_ask_price)
            Button mBtnAskPrice;
            @BindView(R.id.divider)
            View mDivider;
            @BindView(com.dorrorel.activity.R.id.iv_price_issaving)
            ImageView mIvSubsidy;
            @BindView(com.dorrorel.activity.R.id.ll_second_hand)
            LinearLayout mLlSecondHand;
            @BindView(com.dorrorel.activity.R.id.tv_second_hand)
            TextView mTvSecondHand;
            /**
             * Defaults read from the inflated layout and restored on every bind, because some bind
             * branches overwrite the title text and the guide price color.
             */
            private final CharSequence mRefPriceTitleText;
            private final ColorStateList mGuidePriceColors;

            CarListHolder(View itemView) {
                super(itemView);
                // Must run before the two caches below read the bound views.
                ButterKnife.bind(this, itemView);
                mRefPriceTitleText = mTvRefPriceTitle.getText();
                mGuidePriceColors = mTvGuidePrice.getTextColors();
            }

            @Override
            public void onBindView(Context context, Object item) {
                bindCar(context, (InnerCar) item);
            }

            /**
             * Resets every property the branches change and then applies one of three price
             * layouts, so a recycled holder does not keep the previous car's state.
             */
            public void bindCar(Context context, InnerCar item) {
                mTvName.setText(item.getShortDisplayName());
                int saleType = item.getSaleType();
                mLlSecondHand.setVisibility(View.GONE);
                mTvRefPrice.setVisibility(View.VISIBLE);
                mBtnAskPrice.setBackground(ContextCompat.getDrawable(context, com.dorrorel.activity.R.drawable.btn_blue_no_border_selector_update));
                mBtnAskPrice.setTextColor(getColor(context, com.dorrorel.activity.R.color.color_text_blue_selector_update));
                mTvRefPriceTitle.setVisibility(View.INVISIBLE);
                mTvRefPriceTitle.setText(mRefPriceTitleText);
                mTvGuidePrice.setTextColor(mGuidePriceColors);
                mTvGuidePriceTitle.setText(getString(com.dorrorel.activity.R.string.text_guide_price));
                // The used-car check comes first, so a used car with a used price skips the
                // sale-type branch whatever its sale type is.
                if (item.getIsUsedCar() && !TextUtils.isEmpty(item.getUsedCarPrice())) {
                    mLlSecondHand.setVisibility(View.VISIBLE);
                    mTvRefPrice.setVisibility(View.GONE);
                    mTvSecondHand.setText(item.getUsedCarPrice());
                    mTvGuidePrice.setText(item.getPrice());
                    mBtnAskPrice.setBackground(ContextCompat.getDrawable(context, com.dorrorel.activity.R.drawable.btn_blue_selector_update));
                    mBtnAskPrice.setTextColor(getColor(context, com.dorrorel.activity.R.color.color_text_white_selector_update));
                } else if (saleType == 8
                        || saleType == 6
                        || saleType == 4) {
                    // For sale types 8, 6 and 4, both price titles are emptied and the reference
                    // title stays invisible from the reset above.
                    mTvRefPrice.setText(item.getLocalPrice());
                    mTvGuidePrice.setText(item.getPrice());
                    mTvRefPriceTitle.setText("");
                    mTvGuidePriceTitle.setText("");
                    // The guide price turns red when it contains the fixed marker text; otherwise
                    // it uses the dark secondary color.
                    if (!TextUtils.isEmpty(item.getPrice()) && item.getPrice().contains("即将上市")) {
                        mTvGuidePrice.setTextColor(getColor(getContext(), com.dorrorel.activity.R.color.color_red));
                    } else {
                        mTvGuidePrice.setTextColor(getColor(getContext(), com.dorrorel.activity.R.color.color_text_secondary_dark));
                    }
                } else {
                    // Any other sale type shows the reference title with its cached layout text.
                    mTvRefPriceTitle.setVisibility(View.VISIBLE);
                    mTvRefPrice.setText(item.getLocalPrice());
                    mTvGuidePrice.setText(item.getPrice());
                }
                // Applied on every path, including the used-car one where the reference price is
                // hidden.
                mTvRefPrice.setTextColor(SaleTypeUtil.getColor(getContext(), item.getSaleType()));
                // A car already in contrastList gets a disabled contrast control.
                mIbAddContrast.setEnabled(!isContrasted(item));
                // Reset before the checks below, because a recycled holder may have been disabled
                // by an earlier bind.
                mBtnAskPrice.setEnabled(true);
                mBtnAskPrice.setText(getString(com.dorrorel.activity.R.string.text_ask_price));
                // A used car with a URL keeps the button enabled under a new label even when its
                // sale type would disable asking. Only the else branch disables it, for example a
                // new car whose sale type SaleTypeUtil rejects.
                if (item.getIsUsedCar() && !TextUtils.isEmpty(item.getUsedCarUrl())) {
                    mBtnAskPrice.setText(getString(com.dorrorel.activity.R.string.text_buy_sec_car));
                } else if (!SaleTypeUtil.isAskPriceEnable(item.getSaleType())) {
                    mBtnAskPrice.setEnabled(false);
                    mBtnAskPrice.setTextColor(getColor(context, com.dorrorel.activity.R.color.color_text_secondary));
                    mBtnAskPrice.setText(getString(com.dorrorel.activity.R.string.text_ask_price));
                }
                // Tags are rebuilt from scratch on every bind, at most four: one power type,
                // transmission, drive and tax reduction.
                mFbl.removeAllViews();
                boolean needAddTag = false;

                int powerType = item.getPowerType();
                // Power types 2 and 3 add the hybrid and electric labels; other values add no tag.
                // Example: power type 3, transmission "AT", an empty drive and no tax reduction
                // give two tags, and the layout is visible.
                if (powerType == 2) {
                    needAddTag = true;
                    mFbl.addView(createTag(context, getString(com.dorrorel.activity.R.string.text_power_type_hybrid)));
                } else if (powerType == 3) {
                    needAddTag = true;
                    mFbl.addView(createTag(context, getString(com.dorrorel.activity.R.string.text_power_type_electric)));
                }

                if (!TextExtensionKt.isEmpty(item.getTransmission())) {
                    needAddTag = true;
                    mFbl.addView(createTag(context, item.getTransmission()));
                }

                if (!TextExtensionKt.isEmpty(item.getDrive())) {
                    needAddTag = true;
                    mFbl.addView(createTag(context, item.getDrive()));
                }

                if (item.isTaxReduction()){
                    mFbl.addView(createTag(context, getString(com.dorrorel.activity.R.string.text_tax_reduction)));
                    needAddTag = true;
                }

                // Hidden entirely when no tag was added, so it takes no space.
                mFbl.setVisibility(needAddTag ? View.VISIBLE : View.GONE);
                mIvSubsidy.setVisibility(item.isSaving() ? View.VISIBLE : View.GONE);
                int position = getAdapterPosition();
                // The cast needs the divider's parent to be a RelativeLayout, or it throws
                // ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDivider.getLayoutParams();
                // full-width divider on the last row and on rows followed by a trailing recommend block or a section header
                if (position == getCount() - 1 || (position == getCount() - 2 && getViewType(getCount() - 1) == VIEW_TYPE_HEADER_RECOMMEND)
                        || (position < getCount() - 1 && CarListAdapter.this.getItemViewType(position + 1) == -2147483647)) {
                    // Example: with 10 rows, position 9 (the last row) gets zero margins.
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                } else {
                    // Other rows inset the divider by padding_horizontal on both sides.
                    int pl = context.getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.padding_horizontal);
                    layoutParams.leftMargin = pl;
                    layoutParams.rightMargin = pl;
                }
                // Setting the params back is what makes the changed margins take effect.
                mDivider.setLayoutParams(layoutParams);

                // Example: with 10 rows, where row 9 has view type 2, the car at position 8 keeps
                // the divider's space but does not draw it.
                if (position == getCount() - 2 && getViewType(getCount() - 1) == VIEW_TYPE_HEADER_RECOMMEND) {
                    mDivider.setVisibility(View.INVISIBLE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            }

            @OnClick(com.dorrorel.activity.R.id.tv_add_contrast)
            void addContrast(View v) {
                // The analytics event is sent on every click, before the listener and position
                // checks.
                AppUtil.clickEvent("7jiaduibi", "车系");
                CarListAdapter adapter = CarListAdapter.this;
                OnItemClickListener<Object> listener = adapter.getItemClickListener();
                // The position check skips clicks on a holder whose row was removed (position -1).
                if (listener instanceof CarListListener && getAdapterPosition() >= 0 && getAdapterPosition() < getCount()) {
                    InnerCar item = (InnerCar) getItem(getAdapterPosition());
                    ((CarListListener) listener).onAddContrastClicked(adapter, item, !isContrasted(item), v);
                    // Disabled at once; it is enabled again only by a later bind where
                    // isContrasted is false, for example after setContrastList.
                    mIbAddContrast.setEnabled(false);
                }
            }

            @OnClick(R.id.tv_calculator)
            void calculator(View view) {
                CarListAdapter adapter = CarListAdapter.this;
                OnItemClickListener<Object> listener = adapter.getItemClickListener();
                if (listener instanceof CarListListener) {
                    // Same guard as the other actions, so clicks during row removal are dropped.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < getCount()) {
                        ((CarListListener) listener).onCalculatorClicked(adapter, (InnerCar) getItem(getAdapterPosition()));
                    }
                }
            }

            @OnClick(R.id.btn_ask_price)
            void askPrice(View view) {
                CarListAdapter adapter = CarListAdapter.this;
                OnItemClickListener<Object> listener = adapter.getItemClickListener();
                // Runs for the relabelled used-car button as well; both labels lead to
                // onAskPriceClicked.
                if (listener instanceof CarListListener && getAdapterPosition() >= 0 && getAdapterPosition() < getCount()) {
                    ((CarListListener) listener).onAskPriceClicked(adapter, (InnerCar) getItem(getAdapterPosition()), view);
                }
            }

            /**
             * A linear scan matching ids with ==; a null list means no car is contrasted. It runs
             * once per bind and once per contrast click.
             */
            private boolean isContrasted(InnerCar item) {
                if (contrastList != null) {
                    for (CarContrast car : contrastList) {
                        if (car.getId() == item.getId()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }

        /**
         * Builds a fresh label for each tag, with a 5dp right margin and 5dp horizontal padding.
         * Its text color and background come from ThemeUtil, which takes a theme attribute and a
         * plain resource together.
         */
        private TextView createTag(Context context, CharSequence text) {
            TextView view = new TextView(context);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dp = DimenExtensionKt.dp2px(5);
            params.rightMargin = dp;
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp, 0, dp, 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.text_size_smaller));
            view.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            view.setBackgroundResource(ThemeUtil.getResourcesId(context,
                    com.dorrorel.activity.R.attr.bg_normal_label, com.dorrorel.activity.R.drawable.bg_normal_label));
            view.setText(text);
            return view;
        }

        /**
         * Shows up to four recommended series in fixed slots; index i of mViews, mSdvs, mTextNames
         * and mTextPrices all belong to the same slot.
         */
        class RecommendHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
            /**
             * Read by the slot click listeners to fetch the current item click listener.
             */
            CarListAdapter adapter;

            @BindViews({R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4})
            List<View> mViews;
            @BindViews({com.dorrorel.activity.R.id.sdv_1, com.dorrorel.activity.R.id.sdv_2, com.dorrorel.activity.R.id.sdv_3, com.dorrorel.activity.R.id.sdv_4})
            List<SimpleDraweeView> mSdvs;
            @BindViews({com.dorrorel.activity.R.id.tv_name_1, com.dorrorel.activity.R.id.tv_name_2, com.dorrorel.activity.R.id.tv_name_3, com.dorrorel.activity.R.id.tv_name_4})
            List<TextView> mTextNames;
            @BindViews({com.dorrorel.activity.R.id.tv_price_1,com.dorrorel.activity.R.id.tv_price_2,com.dorrorel.activity.R.id.tv_price_3,com.dorrorel.activity.R.id.tv_price_4})
            List<TextView> mTextPrices;
            @BindView(com.dorrorel.activity.R.id.text_section)
            TextView mTextSection;

            protected RecommendHolder() {
                super(null);
            }

            @Override
            public void onBindView(Context context, Object item) {
                bindRecommend(context, (List<CarSeries>) item);
            }

            public void bindRecommend(Context context, List<CarSeries> item) {
                // Example: six series with four slots shows the first four; two series shows slots
                // 0 and 1 and hides slots 2 and 3.
                int count = item.size();
                int maxSize = mViews.size();
                if (count > maxSize) {
                    count = maxSize;
                }
                // Visibility is set for every slot, so a holder recycled from a longer list hides
                // its surplus slots.
                for (int j = 0; j < maxSize; j++) {
                    View v = mViews.get(j);
                    v.setVisibility(j < count ? View.VISIBLE : View.GONE);
                }
                for (int i = 0; i < count; i++) {
                    final CarSeries series = item.get(i);
                    SimpleDraweeView imageView = mSdvs.get(i);
                    imageView.setImageURI(series.getImageUrl());
                    TextView tvTitle = mTextNames.get(i);
                    tvTitle.setText(series.getName());
                    TextView tvPrice = mTextPrices.get(i);
                    tvPrice.setText(series.getPrice());
                    tvPrice.setTextColor(SaleTypeUtil.getColor(context, series.getSaleType()));

                    // Each listener captures its own series and is replaced on each bind; slots
                    // past count keep their old listeners but are hidden.
                    mViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnItemClickListener<Object> listener = adapter.getItemClickListener();
                            if (listener instanceof CarListListener) {
                                ((CarListListener) listener).onCarSeriesClicked(adapter, view, series);
                            }
                        }
                    });
                }
                // The section title color is resolved from the theme on every bind.
                mTextSection.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
            }
        }

        /**
         * Shows the first image of an ad entity and reports taps on it as onCarAdClicked.
         */
        class CarAdHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder{

            @BindView(R.id.sdv)
            SimpleDraweeView mSdv;

            @Override
            public void onBindView(Context context, Object item) {
                bindAd(context, (BaseFeedEntity) item);
            }

            CarAdHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindAd(Context context,final BaseFeedEntity ad){
                // A null ad leaves the view as it was, including the previous image and click
                // listener.
                if (ad != null) {
                    // Only the first URL is used; a null or empty list keeps whatever image was
                    // shown before.
                    if (ad != null && ad.getImageUrlList() != null && ad.getImageUrlList().size() > 0) {
                        mSdv.setImageURI(ad.getImageUrlList().get(0));
                    }
                    // The listener captures this ad, so a tap reports the entity from the most
                    // recent bind.
                    mSdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CarListAdapter adapter = CarListAdapter.this;
                            OnItemClickListener<Object> listener = adapter.getItemClickListener();
                            if (listener instanceof CarListListener) {
                                ((CarListListener) listener).onCarAdClicked(adapter,view,ad);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Fills a loan offer card from a LoanItem; it sets text only and wires no clicks.
         */
        class CarLoanHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

            @BindView(R.id.tv_title)
            TextView mTvTitle;
            @BindView(R.id.tv_year)
            TextView mTvYear;
            @BindView(com.dorrorel.activity.R.id.tv_year_intro)
            TextView mTvYearIntro;
            @BindView(com.dorrorel.activity.R.id.tv_feature1)
            TextView mTvFeature1;
            @BindView(com.dorrorel.activity.R.id.tv_feature2)
            TextView mTvFeature2;
            @BindView(com.dorrorel.activity.R.id.tv_first_pay)
            TextView mTvFirstPay;
            @BindView(com.dorrorel.activity.R.id.tv_month_rent)
            TextView mTvMonthRent;
            @BindView(com.dorrorel.activity.R.id.tv_month_count)
            TextView mTvMonthCount;
            @BindView(com.dorrorel.activity.R.id.tv_plan_title)
            TextView mTvPlanTitle;
            @BindView(com.dorrorel.activity.R.id.tv_plan)
            TextView mTvPlan;
            @BindView(com.dorrorel.activity.R.id.tv_apply)
            TextView mTvApply;

            @Override
            public void onBindView(Context context, Object item) {
                bindLoan(context, (LoanItem) item);
            }

            public CarLoanHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindLoan(Context context,LoanItem loanData) {
                mTvTitle.setText(loanData.getLpName());
                mTvYear.setText(loanData.getGivingTitle());
                mTvYearIntro.setText(loanData.getGivingDesc());

                // Examples: ["A"] shows A and hides feature 2; ["A","B"] shows both; three labels
                // show the first and hide feature 2; a null or empty list leaves both features as
                // they were.
                if (loanData.getLabel() != null && loanData.getLabel().size() > 0) {
                    mTvFeature1.setText(loanData.getLabel().get(0));
                    if (loanData.getLabel().size() == 2) {
                        mTvFeature2.setText(loanData.getLabel().get(1));
                        mTvFeature2.setVisibility(View.VISIBLE);
                    } else {
                        mTvFeature2.setVisibility(View.GONE);
                    }
                }
                mTvFirstPay.setText(loanData.getDownPaymentAmount());
                mTvMonthRent.setText(loanData.getFirstYearRent());
                mTvMonthCount.setText(loanData.getFirstYearDeadline());
                mTvPlanTitle.setText(loanData.getPlanTitle());
                // A fixed prefix followed by the monthly payment and the deadline, joined by " x
                // "; string concatenation prints a null value as "null".
                mTvPlan.setText("尾款分期 " + loanData.getExtensionMonthlyPayment() + " x " + loanData.getExtensionDeadline());
            }
        }
    }
}
