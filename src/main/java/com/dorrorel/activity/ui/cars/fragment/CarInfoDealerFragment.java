/*
 * Shows a dealer list in one RecyclerView through CarInfoDealerAdapter. The same list can also
 * hold optional competitor series, an ad, second-hand cars and a loan item. newInstance packs
 * these into arguments, and onCreate unpacks them into fields. onCreateView then feeds those
 * fields through initContent into update, which creates or refreshes the adapter and fills in an
 * empty state when nothing is shown. Dealer, phone, price, special-car, ad and loan clicks go to
 * the parent fragment, if it implements DealerClickListener. Competitor clicks open a series page
 * through open, and second-hand car clicks open the car's URL in a web view.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.CarSeriesActivity;
import com.dorrorel.activity.ui.cars.adapter.CarInfoDealerAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.WebPathsKt;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.data.entity.LoanItem;
import com.dorrorel.data.entity.SecondHandCar;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarInfoDealerFragment extends BaseFragment implements
        CarInfoDealerAdapter.ClickListener,
        CarInfoDealerAdapter.DealerCarListListener {
    /**
     * Public keys read by the page that open launches; the private keys below are used only
     * between newInstance and onCreate.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_ID = "id";
    private static final String KEY_DATA = "key_data";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_COMPETITOR = "key_competitor";
    private static final String KEY_ASK_PRICE_DATA = "loan_data";
    private static final String KEY_SECONDHAND_CAR_DATA = "key_secondhand_car";
    private static final String KEY_AD = "key_ad";
    @BindView(R.id.rv) RecyclerView mRv;
    private List<Dealer> dealers;
    private List<CarSeries> competitors;
    private BaseFeedEntity adItem;
    private List<SecondHandCar> secondHandCars;
    private LoanItem loanItem;
    private int dealerType;
    private CarInfoDealerAdapter adapter;

    /**
     * Puts the id and name into a bundle and starts CarSeriesActivity hosting
     * CarSeriesFragmentNew. It then logs a click event tagged with modClick.
     */
    public static void open(ContextHelper contextHelper, long id, String name, String modClick) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        bundle.putString(KEY_NAME, name);
        CarSeriesActivity.open(contextHelper, CarSeriesFragmentNew.class.getName(), bundle, 1);
        AppUtil.clickEvent("7jinchexi", modClick);
    }

    public static CarInfoDealerFragment newInstance(@NonNull List<Dealer> dealers,
                                                    int type,
                                                    @Nullable List<CarSeries> competitors,
                                                    @Nullable BaseFeedEntity adItem,
                                                    @Nullable List<SecondHandCar> secondHandCars,
                                                    @Nullable LoanItem loanItem) {
        Bundle bundle = new Bundle();
        // dealers is required: a null list makes the ArrayList constructor throw
        // NullPointerException.
        bundle.putParcelableArrayList(KEY_DATA, new ArrayList<>(dealers));
        bundle.putInt(KEY_TYPE, type);
        // Null and empty optional lists are both left out, so onCreate reads null for them, never
        // an empty list.
        if (competitors != null && competitors.size() > 0) {
            bundle.putParcelableArrayList(KEY_COMPETITOR, new ArrayList<>(competitors));
        }
        if (adItem != null) {
            bundle.putParcelable(KEY_AD, adItem);
        }
        if (secondHandCars != null && secondHandCars.size() > 0) {
            bundle.putParcelableArrayList(KEY_SECONDHAND_CAR_DATA, new ArrayList<>(secondHandCars));
        }
        if (loanItem != null) {
            bundle.putParcelable(KEY_ASK_PRICE_DATA, loanItem);
        }
        CarInfoDealerFragment fragment = new CarInfoDealerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to 0 only when the key is missing, which newInstance never allows.
            dealerType = args.getInt(KEY_TYPE, 0);
            dealers = args.getParcelableArrayList(KEY_DATA);
            competitors = args.getParcelableArrayList(KEY_COMPETITOR);
            secondHandCars = args.getParcelableArrayList(KEY_SECONDHAND_CAR_DATA);
            adItem = args.getParcelable(KEY_AD);
            loanItem = args.getParcelable(KEY_ASK_PRICE_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_info_pager, inflater, container);
        initContent();
        return view;
    }

    /**
     * Also serves as the first load from initContent. dealerType is only passed when the adapter
     * is created, so later updates keep the type read in onCreate.
     */
    public void update(List<Dealer> dealers, List<CarSeries> competitors, BaseFeedEntity adEntity, List<SecondHandCar> secondHandCars, LoanItem loanItem) {
        this.loanItem = loanItem;
        if (adapter == null) {
            adapter = new CarInfoDealerAdapter(this, dealers, dealerType, competitors, adEntity, secondHandCars, loanItem);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            // The adapter field survives onDestroyView while mRv is a new RecyclerView after
            // recreation, so the adapter must be reattached before it is refreshed.
            if (mRv.getAdapter() != adapter) {
                mRv.setAdapter(adapter);
            }
            adapter.update(dealers, competitors, adEntity, secondHandCars, loanItem);
        }
        // Runs after both branches, so an update to all-empty data also shows the empty state.
        checkEmpty();
    }

    @Override
    public void dialDialog(View view, Dealer item) {
        // instanceof is false for a null parent, so the click is silently dropped when this
        // fragment is not nested in a listener.
        if (getParentFragment() instanceof DealerClickListener) {
            ((DealerClickListener) getParentFragment()).onCallPhone(view, item);
        }
    }

    @Override
    public void askPrice(Dealer dealer, View view) {
        // The analytics event is sent even when no parent listener receives the click.
        AppUtil.clickEvent("7xundijia", "车型页（经销商）");
        if (getParentFragment() instanceof DealerClickListener) {
            ((DealerClickListener) getParentFragment()).onAskPriceClicked(dealer, view);
        }
    }

    @Override
    public void onSpecialCarClick(View view, Dealer dealer) {
        if (getParentFragment() instanceof DealerClickListener) {
            ((DealerClickListener) getParentFragment()).onSpecialCarClick(view, dealer);
        }
    }

    @Override
    public void onCarAdClick(View view, BaseFeedEntity ad) {
        if (getParentFragment() instanceof DealerClickListener) {
            ((DealerClickListener) getParentFragment()).onCarAdClicked(view, ad);
        }
    }

    @Override
    public void onLoanClick(View view, LoanItem loanItem) {
        if (getParentFragment() instanceof DealerClickListener) {
            ((DealerClickListener) getParentFragment()).onLoanClick(view, loanItem);
        }
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onDestroyView() {
        PhoneUtil.destroyDialog();
        super.onDestroyView();
    }

    private void initContent() {
        // The fields already hold the arguments here because onCreate runs before onCreateView.
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        update(dealers, competitors, adItem, secondHandCars, loanItem);
    }

    private void checkEmpty() {
        // adapter is never null here, because update assigns it before calling this method.
        if (adapter.getCount() == 0) {
            adapter.updateEmpty();
        }
    }

    /**
     * Receives row clicks because update registers this fragment through setOnItemClick.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Dealer dealer) {
        if (!click()) {
            return;
        }

        // Dealers whose isEmpty returns true are not forwarded and not logged.
        if (getParentFragment() instanceof DealerClickListener && !dealer.isEmpty()) {
            AppUtil.clickEvent("7chexinggongneng", "经销商");
            ((DealerClickListener) getParentFragment()).onDealerItemClick(adapter, dealer);
        }
    }

    @Override
    public void onCarSeriesClicked(SmartRecyclerAdapter adapter, View view, CarSeries carSeries) {
        if (!click()) {
            return;
        }
        TrackUtilKt.trackAppClick("carInfroDetail_recommend");
        // Passes this fragment as the ContextHelper, so the new series page is started from here.
        open(CarInfoDealerFragment.this, carSeries.getId(), carSeries.getName(), "推荐");
    }

    @Override
    public void onSecondhandCarClick(View view, SecondHandCar secondhandCar) {
        // Uses ClickUtilsKt.click(view) rather than click(), and a null result drops the click.
        if(ClickUtilsKt.click(view) == null){
            return;
        }
        // Tracking and navigation happen only for a non-null car with a non-empty URL, whose name
        // becomes the page title.
        if (secondhandCar != null && !TextUtils.isEmpty(secondhandCar.getCarUrl())) {
            TrackUtilKt.trackAppClick("carInfroDetail_RUsedCar");
            WebPathsKt.toTitleWebView(getContext(), secondhandCar.getCarUrl(), secondhandCar.getName());
        }
    }

    /**
     * Implemented by the parent fragment to receive the clicks this fragment forwards; without it
     * those clicks do nothing.
     */
    public interface DealerClickListener {
        void onCallPhone(View view, Dealer dealer);

        void onAskPriceClicked(Dealer dealer, View view);

        void onDealerItemClick(SmartRecyclerAdapter adapter, Dealer dealer);

        void onSpecialCarClick(View view, Dealer dealer);

        void onCarAdClicked(View view, BaseFeedEntity baseFeedEntity);

        void onLoanClick(View view, LoanItem loanItem);
    }
}
