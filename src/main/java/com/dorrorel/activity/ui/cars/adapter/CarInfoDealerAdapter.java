/*
 * Shows a car's dealer list in a RecyclerView and appends extra section rows for a loan offer,
 * recommended series, second-hand cars and an ad. All rows live in one list of Dealer items. Real
 * dealers come first, and each section is a private placeholder Dealer that getViewType recognises
 * by identity, not content. onCreateViewHolder turns the view type into a holder. onBindViewHolder
 * fills section holders from side data kept in fields, not from the row's Dealer. Clicks go to the
 * adapter's item click listener, usually the fragment, when it implements ClickListener or
 * DealerCarListListener.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.fragment.CarInfoDealerFragment;
import com.dorrorel.activity.ui.cars.holder.CarSeriesRecommendSectionHolder;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.data.entity.LoanItem;
import com.dorrorel.data.entity.SecondHandCar;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarInfoDealerAdapter extends SmartRecyclerAdapter<Dealer, RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getViewType and switched on in onCreateViewHolder. The one type
     * not matched there, VIEW_TYPE_EMPTY, gets the centred empty text view.
     */
    private static final int VIEW_TYPE_DEALER = 1;
    private static final int VIEW_TYPE_RECOMMEND = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    private static final int VIEW_TYPE_AD = 4;
    private static final int VIEW_TYPE_SECONDHAND = 5;
    private static final int VIEW_TYPE_LOAN = 6;
    /**
     * Backing list for every row, dealers and placeholders alike. getCount and getItem read only
     * this list, so it must be rebuilt whenever the side data changes.
     */
    private final List<Dealer> dealers = new ArrayList<>();
    /**
     * Supplies the context and resources for the empty view. Through resetOnItemClick it can also
     * become the item click listener.
     */
    private BaseFragment fragment;
    /**
     * Side data for the section rows. Section holders are bound from these fields, so a section
     * row shows whatever they hold at bind time.
     */
    private List<CarSeries> seriesList = new ArrayList<>();
    private List<SecondHandCar> secondHandCars = new ArrayList<>();
    /**
     * Only the value 2 turns on the distance text in dealer rows. The value is set once in the
     * constructor and never changed.
     */
    private int sortType;
    /**
     * Placeholder rows. Each is a distinct instance compared by reference in getViewType. Per
     * rebuild, each is added at most once, and no Dealer passed in from outside is ever taken for
     * one.
     */
    private final Dealer seriesSectionItem = new Dealer(); //display recommend series[VIEW_TYPE_RECOMMEND]
    private final Dealer emptyItem = new Dealer(); //display empty content[VIEW_TYPE_EMPTY]
    private final Dealer adItem = new Dealer(); //display ad[VIEW_TYPE_AD]
    private final Dealer secondHandSectionItem = new Dealer();// display second hand car[VIEW_TYPE_SECONDHAND]
    private final Dealer loanSectionItem = new Dealer();//display loan [VIEW_TYPE_LOAN]
    private BaseFeedEntity adEntity;
    private LoanItem loanItem;

    /**
     * Builds the rows in a fixed order: the given dealers, then the empty, loan, series,
     * second-hand and ad rows, each only when its data is present. For example, no dealers, three
     * series, no ad, no second-hand cars and a loan with a link give emptyItem, loanSectionItem,
     * seriesSectionItem, which are view types 3, 6 and 2.
     */
    public CarInfoDealerAdapter(CarInfoDealerFragment fragment, List<Dealer> list, int sort,
                                List<CarSeries> seriesList, BaseFeedEntity adEntity, List<SecondHandCar> secondHandCars, LoanItem loanItem) {
        this.fragment = fragment;
        this.sortType = sort;
        if (list != null) {
            // The caller's dealers are copied into this adapter's own list, so later changes to
            // the caller's list do not alter the rows until update is called.
            dealers.clear();
            dealers.addAll(list);
        }
        addEmptyPlaceholder(list, seriesList, adEntity, secondHandCars);
        // A loan row needs both a loan item and a loan link. Without them the field is cleared and
        // no loan row is added.
        if (loanItem != null && loanItem.getLoansLink() != null) {
            this.loanItem = loanItem;
            dealers.add(loanSectionItem);

        } else {
            this.loanItem = null;
            dealers.remove(loanSectionItem);
        }
        if (seriesList != null && seriesList.size() > 0) {
            this.seriesList.clear();
            this.seriesList.addAll(seriesList);
            dealers.add(seriesSectionItem);
        }
        if (secondHandCars != null && secondHandCars.size() > 0) {
            this.secondHandCars.clear();
            this.secondHandCars.addAll(secondHandCars);
            dealers.add(secondHandSectionItem);
        }
        if (adEntity != null) {
            this.adEntity = adEntity;
            dealers.add(adItem);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns NO_POSITION (-1) while the holder's position is pending an
        // update. The upper bound keeps getItem from reading past the end of dealers, so only
        // in-range positions are reported.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount()) {
            // Reports the exposure with the row's Dealer id and view type. Placeholder rows report
            // the id of their own placeholder Dealer.
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()).getId(), getViewType(holder.getAdapterPosition()));
        }
    }

    /**
     * Rebuilds every row from scratch, with the same order and conditions as the constructor. It
     * then redraws the whole list with notifyDataSetChanged, so callers need not notify it
     * themselves.
     */
    public void update(List<Dealer> list, List<CarSeries> seriesList, BaseFeedEntity adEntity, List<SecondHandCar> secondHandCars, LoanItem loanItem) {
        dealers.clear();
        this.seriesList.clear();
        this.secondHandCars.clear();
        if (list != null) {
            dealers.addAll(list);
        }
        addEmptyPlaceholder(list, seriesList, adEntity, secondHandCars);
        if (loanItem != null && loanItem.getLoansLink() != null) {
            this.loanItem = loanItem;
            dealers.add(loanSectionItem);

        } else {
            this.loanItem = null;
            dealers.remove(loanSectionItem);
        }
        if (seriesList != null && seriesList.size() > 0) {
            this.seriesList.addAll(seriesList);
            dealers.add(seriesSectionItem);
        }
        if (secondHandCars != null && secondHandCars.size() > 0) {
            this.secondHandCars.addAll(secondHandCars);
            dealers.add(secondHandSectionItem);
        }
        // A null adEntity adds no ad row and leaves the previous entity in the field. Only the
        // presence of adItem in dealers decides whether an ad shows.
        if (adEntity != null) {
            this.adEntity = adEntity;
            dealers.add(adItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with one fresh Dealer flagged empty. It is not the emptyItem placeholder,
     * so getViewType returns VIEW_TYPE_DEALER and bindDealer shows that holder's tv_empty text
     * instead of the code-built empty view. The side-data fields keep their values, but no section
     * rows remain.
     */
    public void updateEmpty() {
        dealers.clear();
        Dealer dealer = new Dealer();
        dealer.setEmpty(true);
        dealers.add(dealer);
        notifyDataSetChanged();
    }

    /**
     * A loan alone does not count as a following section here. It runs after dealers has been
     * filled with the given list and before any section row is added, so the placeholder sits
     * between the dealers and the sections.
     */
    private void addEmptyPlaceholder(List<Dealer> list, List<CarSeries> seriesList, BaseFeedEntity adEntity, List<SecondHandCar> secondHandCars) {
        if (list == null || list.size() <= 0) {
            //no dealers, but a series, ad or second hand car section follows: add empty placeholder
            if ((seriesList != null && seriesList.size() > 0) || (adEntity != null) || (secondHandCars != null && secondHandCars.size() > 0)) {
                dealers.add(emptyItem);
            }
        }
    }

    /**
     * Registers the fragment as the item click listener when it implements OnItemClickListener.
     * The instanceof test is also false for a null fragment. Dealer rows and series sections pick
     * up the listener when bound. Ad and loan rows read it when clicked, so for them a later call
     * here takes effect at once.
     */
    public final void resetOnItemClick() {
        if (fragment != null && fragment instanceof OnItemClickListener) {
            //noinspection unchecked
            setOnItemClick(((OnItemClickListener) fragment));
        }
    }

    /**
     * Delegates to the stored fragment, so the fragment passed to the constructor must be non-null
     * before this or onCreateViewHolder's empty branch runs.
     */
    public Context getContext() {
        return fragment.getContext();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Dealer, ad and loan rows inflate XML layouts with attachToRoot false, because
        // RecyclerView attaches item views itself. Recommend and second-hand rows share one holder
        // class that is built from the parent instead.
        if (viewType == VIEW_TYPE_DEALER) {
            return new DealerHolder(inflater.inflate(R.layout.item_car_info_dealer, parent, false));
        }
        if (viewType == VIEW_TYPE_RECOMMEND || viewType == VIEW_TYPE_SECONDHAND) {
            return new CarSeriesRecommendSectionHolder(parent.getContext(),parent);
        }
        if (viewType == VIEW_TYPE_AD) {
            return new CarAdHolder(inflater.inflate(R.layout.item_car_ad_layout, parent, false));
        }
        if (viewType == VIEW_TYPE_LOAN) {
            return new CarLoanHolder(inflater.inflate(R.layout.item_car_loan, parent, false));
        }
        // Fallback for VIEW_TYPE_EMPTY, the only remaining type. The row is a centred TextView
        // built in code, so it needs no layout file and no view binding.
        TextView emptyView = new TextView(parent.getContext());
        emptyView.setGravity(Gravity.CENTER);
        // getDimensionPixelSize already returns pixels, so the unit is COMPLEX_UNIT_PX to avoid
        // scaling the size a second time.
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimensionPixelSize(R.dimen.text_size_secondary));
        emptyView.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
        final int padding = DimenExtensionKt.dp2px(24);
        emptyView.setPadding(0, padding, 0, padding);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height coming from the
        // 24dp top and bottom padding plus the text.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        emptyView.setText(R.string.text_content_empty);
        return new EmptyHolder(emptyView);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class. EmptyHolder matches no branch, since its text is fixed at
        // creation. Dealer rows read their own item, while the other holders ignore the row item
        // and use the shared side-data fields.
        if (holder instanceof DealerHolder) {
            ((DealerHolder) holder).bindDealer(dealers.get(position));
        } else if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).bindSeries(context, seriesList);
        } else if (holder instanceof CarAdHolder) {
            ((CarAdHolder) holder).bindAd(context, adEntity);
        } else if (holder instanceof CarLoanHolder) {
            ((CarLoanHolder) holder).bindLoan(context, loanItem);
        } else if(holder instanceof CarSeriesRecommendSectionHolder){
            OnItemClickListener itemClickListener = getItemClickListener();
            // The listener is handed to the section holder on every bind, so a listener set after
            // the holder was created still reaches it. A listener that is not a
            // DealerCarListListener is not passed on.
            if(itemClickListener instanceof DealerCarListListener) {
                ((CarSeriesRecommendSectionHolder) holder).setDealerListener((DealerCarListListener) itemClickListener);
            }
            // Both section types share this holder class, so the row's view type picks the data:
            // type 2 gets seriesList, and type 5 gets secondHandCars.
            if(getViewType(position)==VIEW_TYPE_RECOMMEND){
                ((CarSeriesRecommendSectionHolder) holder).onBindView(seriesList);
            }else{
                ((CarSeriesRecommendSectionHolder) holder).onBindView(secondHandCars);
            }
        }
    }

    @Override
    public Dealer getItem(int position) {
        return dealers.get(position);
    }

    @Override
    public int getCount() {
        return dealers.size();
    }


    @Override
    public int getViewType(int position) {
        Dealer item = getItem(position);
        // Identity checks against the placeholders. Any other Dealer, including the one from
        // updateEmpty, is a dealer row.
        if (item == seriesSectionItem) {
            return VIEW_TYPE_RECOMMEND;
        }
        if (item == secondHandSectionItem) {
            return VIEW_TYPE_SECONDHAND;
        }
        if (item == emptyItem) {
            return VIEW_TYPE_EMPTY;
        }
        if (item == adItem) {
            return VIEW_TYPE_AD;
        }
        if (item == loanSectionItem) {
            return VIEW_TYPE_LOAN;
        }
        return VIEW_TYPE_DEALER;
    }

    /**
     * Callbacks for the recommend and second-hand sections. They are reached only when the
     * adapter's item click listener implements this interface.
     */
    public interface DealerCarListListener extends OnItemClickListener<Dealer>{
        void onCarSeriesClicked(SmartRecyclerAdapter adapter, View v, CarSeries carSeries);
        void onSecondhandCarClick(View v, SecondHandCar secondHandCar);
    }

    /**
     * Callbacks for dealer rows, the ad and the loan row. Dealer-row handlers are installed at
     * bind time. The ad and loan handlers test the listener's type at click time.
     */
    public interface ClickListener extends OnItemClickListener<Dealer> {
        void onSpecialCarClick(View v, Dealer dealer);

        void askPrice(Dealer dealer, View view);

        void dialDialog(View view, Dealer dealer);

        void onCarAdClick(View v, BaseFeedEntity adEntity);

        void onLoanClick(View v, LoanItem loanItem);

    }

    class DealerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_dealer_name)
        TextView mTvName;
        @BindView(R.id.tv_dealer_price)
        TextView mTvPrice;
        @BindView(R.id.tv_dealer_address)
        TextView mTvAddress;
        @BindView(R.id.tv_dealer_miles)
        TextView mTvMiles;
        @BindView(R.id.tv_dial)
        TextView mTvDial;
        @BindView(com.dorrorel.bbs.R.id.btn_ask_price)
        Button mBtnAskPrice;
        @BindView(com.dorrorel.bbs.R.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R.id.ll_dealer)
        LinearLayout mDealerLayout;
        @BindView(R.id.view_top_hours)
        View mViewHours;
        @BindView(R.id.rl_special_car)
        RelativeLayout mRlSpecialCar;
        @BindView(R.id.tv_dial_free)
        TextView mTvDialFree;
        @BindView(R.id.rl_tel)
        RelativeLayout mRlTel;

        DealerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Has two modes. An empty Dealer shows only the tv_empty text and hides the dealer layout.
         * Otherwise every view is set on each bind, because a recycled holder keeps state from the
         * previous dealer.
         */
        private void bindDealer(final Dealer dealer) {
            if (dealer.isEmpty()) {
                mTvEmpty.setVisibility(View.VISIBLE);
                mDealerLayout.setVisibility(View.GONE);
            } else {
                // For an unauthenticated dealer the phone area is disabled, and the not-certified
                // text replaces the number or the free-call text.
                mRlTel.setEnabled(dealer.isAuthed());
                // Hidden dealers show the free-call view instead of their telephone number, and
                // the plain dial view is gone.
                if (dealer.isHidden()) {
                    mTvDial.setVisibility(View.GONE);
                    mTvDialFree.setVisibility(View.VISIBLE);
                    mTvDialFree.setEnabled(dealer.isAuthed());
                    mTvDialFree.setText(dealer.isAuthed() ?
                            itemView.getContext().getString(R.string.text_tel_free) :
                            itemView.getContext().getString(R.string.text_dealer_dial_not_certified)
                    );
                    if (dealer.isAuthed()) {
                        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_ask_phone_free);
                        if (drawable != null) {
                            // setCompoundDrawables draws nothing without bounds, so the drawable's
                            // minimum size is set first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvDialFree.setCompoundDrawablePadding(DimenExtensionKt.dp2px(5));
                            mTvDialFree.setCompoundDrawables(drawable, null, null, null);

                        }
                    } else {
                        // Clears an icon left on this recycled view by a previously bound
                        // authenticated hidden dealer.
                        mTvDialFree.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    mTvDial.setVisibility(View.VISIBLE);
                    mTvDialFree.setVisibility(View.GONE);
                    mTvDial.setEnabled(dealer.isAuthed());
                    mTvDial.setText(dealer.isAuthed() ?
                            dealer.getTelephone() :
                            itemView.getContext().getString(R.string.text_dealer_dial_not_certified));
                }
                // INVISIBLE rather than GONE keeps the hours view's space, so the row layout does
                // not shift with the auth state.
                mViewHours.setVisibility(dealer.isAuthed() ? View.VISIBLE : View.INVISIBLE);
                mTvEmpty.setVisibility(View.GONE);
                mDealerLayout.setVisibility(View.VISIBLE);
                mTvName.setText(dealer.getShortName());
                mTvPrice.setText(dealer.getPrice());
                // The special-car row shows only when the dealer's hot car text is non-empty.
                if (TextExtensionKt.isEmpty(dealer.getHotCar())) {
                    mRlSpecialCar.setVisibility(View.GONE);
                } else {
                    mRlSpecialCar.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(dealer.getAddress())) {
                    mTvAddress.setVisibility(View.GONE);
                } else {
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(dealer.getAddress());
                }
                // the distance is only shown for sort type 2
                if (sortType == 2) {
                    // Integer.MAX_VALUE hides the distance. Above 999 a fixed string replaces the
                    // number. For example, 1200 shows text_address_bigger_miles, while 35 is
                    // passed to NumberUtils with 1 and formatted into text_address_miles.
                    if (dealer.getDistance() == Integer.MAX_VALUE) {
                        mTvMiles.setVisibility(View.GONE);
                    } else {
                        mTvMiles.setVisibility(View.VISIBLE);
                        if (dealer.getDistance() > 999) {
                            mTvMiles.setText(itemView.getContext().getString(R.string.text_address_bigger_miles));
                        } else {
                            String distance = NumberUtils.getRoundStringSubZeroAndDot(dealer.getDistance(), 1);
                            mTvMiles.setText(itemView.getContext().getString(R.string.text_address_miles, distance));
                        }
                    }
                } else {
                    mTvMiles.setVisibility(View.GONE);
                }

            }
            // Handlers are installed only when the listener implements ClickListener, for empty
            // dealers too. Each captures this listener and this dealer, so rebinding replaces them
            // with ones for the new dealer.
            final OnItemClickListener listener = getItemClickListener();
            if (listener instanceof ClickListener) {
                mRlTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every click handler in this adapter brackets its call between
                        // onClickEventEnter and onClickEventExit, so the two calls must stay
                        // paired.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((ClickListener) listener).dialDialog(v, dealer);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mBtnAskPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((ClickListener) listener).askPrice(dealer, v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mRlSpecialCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((ClickListener) listener).onSpecialCarClick(v, dealer);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Binds up to four series cards. onBindView casts its Object to List<CarSeries> and hands it
     * to bindSeries.
     */
    class RecommendHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.text_section)
        TextView mTextSection;
        @BindViews({com.dorrorel.bbs.R.id.view_1, com.dorrorel.bbs.R.id.view_2, com.dorrorel.bbs.R.id.view_3, com.dorrorel.bbs.R.id.view_4})
        List<View> mViews;
        @BindViews({R.id.sdv_1, R.id.sdv_2, R.id.sdv_3, R.id.sdv_4})
        List<SimpleDraweeView> mSdvs;
        @BindViews({R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3, R.id.tv_name_4})
        List<TextView> mTextNames;
        @BindViews({R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4})
        List<TextView> mTextPrices;
        /**
         * Adapter whose item click listener receives card clicks. It is read when a card is
         * clicked, not when bound.
         */
        CarInfoDealerAdapter adapter;
        @Override
        public void onBindView(Context context, Object data) {
            bindSeries(context, (List<CarSeries>) data);
        }

        public void bindSeries(Context context, final List<CarSeries> data) {
            // data must be non-null. Shows min(data size, slot count) cards and hides the rest.
            // With four slots, six series show the first four, and two series show slots 0 and 1
            // with slots 2 and 3 GONE.
            int size = data.size();
            int length = mViews.size();
            int length2 = Math.min(size, length);
            for (int i = 0; i < length; i++) {
                mViews.get(i).setVisibility(i < length2 ? View.VISIBLE : View.GONE);
            }

            for (int i = 0; i < length2; i++) {
                final CarSeries carSeries = data.get(i);
                mSdvs.get(i).setImageURI(carSeries.getImageUrl());
                mTextNames.get(i).setText(carSeries.getName());
                TextView textView = mTextPrices.get(i);
                textView.setText(carSeries.getPrice());
                // Each price is coloured by its series' sale type through SaleTypeUtil.
                textView.setTextColor(SaleTypeUtil.getColor(context, carSeries.getSaleType()));
                mViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Only a DealerCarListListener is notified. Card clicks have no effect for
                        // any other listener.
                        OnItemClickListener itemClickListener = adapter.getItemClickListener();
                        if(itemClickListener instanceof DealerCarListListener){
                            ((DealerCarListListener) itemClickListener).onCarSeriesClicked(adapter,v, carSeries);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            //noinspection ResourceAsColor
            mTextSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }

        protected RecommendHolder() {
            super(null);
        }
    }

    /**
     * Shows the ad's first image and forwards taps to ClickListener.onCarAdClick.
     */
    class CarAdHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;

        CarAdHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            bindAd(context, (BaseFeedEntity) data);
        }

        public void bindAd(Context context, final BaseFeedEntity adEntity) {
            // A null ad binds nothing, leaving whatever image and click handler this view already
            // had.
            if (adEntity != null) {
                // Only the first image URL is used. A null or empty list leaves the image as it
                // was, but the click handler is still installed.
                if (adEntity != null && adEntity.getImageUrlList() != null && adEntity.getImageUrlList().size() > 0) {
                    mSdv.setImageURI(adEntity.getImageUrlList().get(0));
                }
                mSdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The listener is read at click time, so a listener set after binding is
                        // the one that receives the ad click.
                        OnItemClickListener itemClickListener = getItemClickListener();
                        if (itemClickListener instanceof ClickListener) {
                            ((ClickListener) itemClickListener).onCarAdClick(v, adEntity);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }


    /**
     * Fills the loan row from a LoanItem. onBindView casts its Object to LoanItem and hands it to
     * bindLoan.
     */
    class CarLoanHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView mTvTitle;
        @BindView(com.dorrorel.bbs.R.id.tv_year)
        TextView mTvYear;
        @BindView(R.id.tv_year_intro)
        TextView mTvYearIntro;
        @BindView(R.id.tv_feature1)
        TextView mTvFeature1;
        @BindView(R.id.tv_feature2)
        TextView mTvFeature2;
        @BindView(R.id.tv_first_pay)
        TextView mTvFirstPay;
        @BindView(R.id.tv_month_rent)
        TextView mTvMonthRent;
        @BindView(R.id.tv_month_count)
        TextView mTvMonthCount;
        @BindView(R.id.tv_plan_title)
        TextView mTvPlanTitle;
        @BindView(R.id.tv_plan)
        TextView mTvPlan;
        @BindView(R.id.tv_apply)
        TextView mTvApply;

        @Override
        public void onBindView(Context context, Object data) {
            bindLoan(context, (LoanItem) data);
        }

        public CarLoanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindLoan(Context context, final LoanItem loan) {
            // loan must be non-null. The adapter adds the loan row only when loanItem and its loan
            // link are both non-null.
            mTvTitle.setText(loan.getLpName());
            mTvYear.setText(loan.getGivingTitle());
            mTvYearIntro.setText(loan.getGivingDesc());
            // Label 0 goes into feature1. feature2 shows only when there are exactly two labels,
            // so the labels a, b, c show just a. With no labels, feature1's text is cleared and
            // feature2 is hidden.
            if (loan.getLabel() != null && loan.getLabel().size() > 0) {
                mTvFeature1.setText(loan.getLabel().get(0));
                if (loan.getLabel().size() == 2) {
                    mTvFeature2.setText(loan.getLabel().get(1));
                    mTvFeature2.setVisibility(View.VISIBLE);
                } else {
                    mTvFeature2.setVisibility(View.GONE);
                }
            } else {
                mTvFeature1.setText(null);
                mTvFeature2.setVisibility(View.GONE);
            }
            mTvFirstPay.setText(loan.getDownPaymentAmount());
            mTvMonthRent.setText(loan.getFirstYearRent());
            mTvMonthCount.setText(loan.getFirstYearDeadline());
            mTvPlanTitle.setText(loan.getPlanTitle());
            // Joins the fixed prefix, the extension monthly payment and the extension deadline.
            // For example, 1200 and 36 give "尾款分期 1200 x 36".
            mTvPlan.setText("尾款分期 " + loan.getExtensionMonthlyPayment() + " x " + loan.getExtensionDeadline());
            // The whole row is the click target. The listener is fetched at click time and
            // receives onLoanClick only if it is a ClickListener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    OnItemClickListener itemClickListener = getItemClickListener();
                    if (itemClickListener instanceof ClickListener) {
                        ((ClickListener) itemClickListener).onLoanClick(v, loan);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Holds the code-built empty TextView. Nothing is bound to it after creation.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
