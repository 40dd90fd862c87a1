/*
 * Shows a car series' ownership costs, a price-distribution slider and a list of competitor
 * series, and starts the fuel, maintenance, insurance, ask-price and favorite flows from it.
 * Loading starts in onViewCreated through the presenter, which calls back onCacheSuccess or
 * onSuccess (both feed bindCosts) or onFailure. bindCosts picks a view status of 1, 2 or 3 that
 * controls the ask-price button, the distribution panel and the adapter. The async city lookup
 * builds askPriceEntity, and the cost screens stay closed until it exists. The shared clickLocked
 * and collecting flags block repeated taps and are cleared in onResume.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.Interactor.CarMaintainceCollectionInteractor;
import com.dorrorel.activity.ui.cars.adapter.CarMaintainceHomeAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarMaintainceHomePresenter;
import com.dorrorel.activity.ui.cars.util.CarFavoriteResult;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PriceSpanView;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarMaintainceAskPriceEntity;
import com.dorrorel.data.entity.CarSeriesCompetitor;
import com.dorrorel.data.entity.CarSeriesCosts;
import com.dorrorel.data.entity.CarSeriesPriceRange;
import com.dorrorel.data.entity.Response;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CarMaintainceHomePresenter.class)
@NBSInstrumented
public class CarMaintainceHomeFragment extends BaseFragment<CarMaintainceHomePresenter> implements
        CarMaintainceCollectionInteractor,
        CarMaintainceHomeAdapter.OnMaintainceClickListener {

    /**
     * Argument key for the title text; the series id uses the literal key "series_id" instead.
     */
    public static String KEY_SERIES_NAME = "series_name";
    /**
     * Bottom padding in dp that setViewStatus adds to mMsv while the ask-price button is visible.
     */
    public static int HEIGHT = 48;

    @BindView(R.id.cl)
    CoordinatorLayout cl;
    @BindView(com.dorrorel.activity.R.id.nsv)
    NestedScrollView mNsv;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.activity.R.id.rl_distribution)
    RelativeLayout mDistribution;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn_ask_price)
    Button mAskPrice;
    @BindView(com.dorrorel.activity.R.id.cl_ask_price)
    CoordinatorLayout mClAskPrice;
    @BindView(com.dorrorel.activity.R.id.tv_car_level)
    TextView mTvCarLevel;
    @BindView(com.dorrorel.activity.R.id.double_seek_view)
    PriceSpanView mSpanDoubleSeekView;

    /**
     * Action strings passed to the presenter's favoritesCar call by setCollectionStatus.
     */
    public static String KEY_DATA = "data";
    public static String ACTION_ADD = "add";
    public static String ACTION_DELETE = "del";
    public static String KEY_CAR_ID = "car_id";

    /**
     * The car id starts from the arguments, is overwritten by each bound CarSeriesCosts, and is
     * replaced by any car received through onReceiveResult.
     */
    private long seriesId;
    private long carId;
    private String seriesName;
    private CarMaintainceHomeAdapter adapter;
    private CityMemory cityMemory;
    private CarSeriesCosts seriesCosts;
    /**
     * Stays null until the city lookup succeeds or the ask-price button builds it, and the fuel,
     * maintenance and insurance clicks do nothing while it is null.
     */
    public CarMaintainceAskPriceEntity askPriceEntity;
    /**
     * Set by each navigation click so repeated taps open one screen, and cleared in onResume when
     * this screen shows again.
     */
    private boolean clickLocked;
    //distribution price
    private int minPrice, maxPrice;
    /**
     * Mark indexes on the price slider whose value equals minPrice or maxPrice; renderPriceSpan
     * sets them only on an exact match.
     */
    private int minSelectionIndex, maxSelectionIndex;
    /**
     * 1 = price span present, 2 = no span but competitors, 3 = neither; chosen in bindCosts.
     */
    private int viewStatus;
    /**
     * Views and state captured by onCollection so the later presenter callbacks can update the
     * tapped row.
     */
    private TextView collectionText;
    private ProgressBar collectionProgress;
    private boolean collected;
    private int adapterPosition;
    /**
     * Blocks overlapping favorite requests; cleared by either collection callback or by onResume.
     */
    private boolean collecting;

    public CarMaintainceHomeFragment() {
    }

    /**
     * Opens the fragment in a container activity with request code 1; the overload below omits the
     * car id, so onCreate reads it as 0.
     */
    public static void open(ContextHelper helper, long seriesId, long carId, String seriesName) {
        Bundle bundle = new Bundle();
        bundle.putLong("series_id", seriesId);
        bundle.putLong(KEY_CAR_ID, carId);
        bundle.putString(KEY_SERIES_NAME, seriesName);
        FragmentContainerActivity.open(helper, CarMaintainceHomeFragment.class.getName(), bundle, 1);
    }

    public static void open(ContextHelper helper, long seriesId, String seriesName) {
        Bundle bundle = new Bundle();
        bundle.putLong("series_id", seriesId);
        bundle.putString(KEY_SERIES_NAME, seriesName);
        FragmentContainerActivity.open(helper, CarMaintainceHomeFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before registering for events so onReceiveResult always finds
        // seriesId set.
        injectorPresenter();
        if (getArguments() != null) {
            seriesId = getArguments().getLong("series_id");
            carId = getArguments().getLong(KEY_CAR_ID);
            seriesName = getArguments().getString(KEY_SERIES_NAME);
        }
        // Registration here is paired with unregister in onDestroy, so CarResult events arrive
        // while the fragment exists, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_maintaince_home, inflater, container);
        setupViews();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes car id 0 no matter what the arguments held; a specific car is
        // requested only after onReceiveResult.
        getPresenter().getUpKeep(seriesId, 0L);
    }

    @Override
    public void onResume() {
        super.onResume();
        clickLocked = false;
        collecting = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViews() {
        setHasOptionsMenu(true);
        setTitle(seriesName);
        // The back icon comes from the theme attribute, with the plain drawable as fallback.
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        cityMemory = new CityMemory();
        // The city is resolved asynchronously; only a successful lookup builds askPriceEntity
        // here.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                obtainAskPrice();
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Lets the list scroll as part of the enclosing NestedScrollView instead of scrolling on
        // its own.
        mRv.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The instrumentation enter and exit calls must pair on every return path, which is why
        // exit is called before both returns.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(menuItem, this);
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(menuItem);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onFailure(@NonNull final String s) {
        // Re-applies the current status so the button and padding stay consistent after a failed
        // request.
        setViewStatus(viewStatus);
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // The failure page replaces content only when nothing was ever bound; otherwise
                // the loaded data stays and just a snackbar appears.
                if (seriesCosts == null && mMsv != null) {
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                }
                // With status 1 the snackbar anchors to the ask-price layout, otherwise to the
                // main coordinator.
                if (viewStatus == 1) {
                    if (mClAskPrice != null) {
                        UIUtils.showFailSnackBar(mClAskPrice, s);
                    }
                } else {
                    if (cl != null) {
                        UIUtils.showFailSnackBar(cl, s);
                    }
                }
            }
        }, 200L);
    }

    @Override
    public void onCacheSuccess(@NonNull CarSeriesCosts carSeriesCosts) {
        seriesCosts = carSeriesCosts;
        // The server's car id replaces any id from the arguments, so later list and ask-price
        // flows use the bound car.
        carId = seriesCosts.getCarId();
        bindCosts();
    }

    @Override
    public void onSuccess(@NonNull CarSeriesCosts carSeriesCosts) {
        // Fresh and cached data take the same path, so a network result simply rebinds over the
        // cached one.
        onCacheSuccess(carSeriesCosts);
    }

    private void bindCosts() {
        if (seriesCosts != null) {
            List<CarSeriesPriceRange> span = seriesCosts.getSpan();
            List<CarSeriesCompetitor> competitorList = seriesCosts.getCompetitorList();
            // A null span never reaches case 1 or case 2; it always falls to case 3.
            if (span != null && !span.isEmpty()) {
                //情况1：有在售车型有指导价，显示询底价
                viewStatus = 1;
                mDistribution.setVisibility(View.VISIBLE);
                renderPriceSpan(seriesCosts);
            } else if (span != null && span.isEmpty() && competitorList != null && !competitorList.isEmpty()) {
                //情况2：有在售车型无指导价，不显示询底价
                viewStatus = 2;
                mDistribution.setVisibility(View.GONE);
            } else {
                //情况3：有在售车型无指导价，有无在售车型，都不显示
                viewStatus = 3;
                mDistribution.setVisibility(View.GONE);
            }
            setViewStatus(viewStatus);
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
            // A new adapter is built on each bind, so the view status and competitor list it was
            // created with always match the current data.
            adapter = new CarMaintainceHomeAdapter(this, competitorList, viewStatus);
            adapter.setCarSeriesCosts(seriesCosts);
            adapter.setSeriesId(seriesId);
            adapter.setOnMaintainceClickListener(this);
            mRv.setAdapter(adapter);
        } else {
            // A null costs object shows the empty page instead of the content.
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        }
    }

    public void setViewStatus(int viewStatus) {
        if (viewStatus == 1) {
            mMsv.setPadding(0, 0, 0, DimenExtensionKt.dp2px(HEIGHT));
            mAskPrice.setVisibility(View.VISIBLE);
        } else {
            mMsv.setPadding(0, 0, 0, 0);
            mAskPrice.setVisibility(View.GONE);
        }
    }

    protected void obtainAskPrice() {
        // The "serdetail" source tag and the city fields are captured once; a later city change is
        // not picked up unless this runs again.
        askPriceEntity = new CarMaintainceAskPriceEntity("serdetail", seriesId, cityMemory.getProvinceId(), cityMemory.getCityId(), cityMemory.getCityName(), seriesName);
    }

    public CarMaintainceAskPriceEntity getAskPriceEntity() {
        return askPriceEntity;
    }

    /**
     * Builds one slider mark per thousand between the first and last span prices and selects the
     * marks for the rounded min and max costs. Example: span prices 100000..120000 give 120 - 100
     * + 1 = 21 marks labeled "100000", "101000", ... "120000"; a min cost that rounds to 105
     * thousand gives minPrice 105000, so minSelectionIndex = 5.
     */
    public void renderPriceSpan(@NonNull CarSeriesCosts costs) {
        mTvCarLevel.setText(costs.getCarLevel());
        if (costs.getSpan() != null && !costs.getSpan().isEmpty()) {
            List<CarSeriesPriceRange> span = costs.getSpan();
            int spanOffset, maxOffset;
            // An unparseable price gives -1, and -1 / 1000 is 0 in integer division, so the marks
            // then start at 0.
            spanOffset = parseIntPrice(span.get(0).getPrice());
            maxOffset = parseIntPrice(span.get(span.size() - 1).getPrice());
            double roundedPrice = toRoundedPrice(costs.getMinCost());
            // The cast applies before the multiply: it truncates the rounded thousands, then
            // scales back to a whole price.
            minPrice = (int) roundedPrice * 1000;
            roundedPrice = toRoundedPrice(costs.getMaxCost());
            maxPrice = (int) roundedPrice * 1000;
            CharSequence[] array = new CharSequence[(maxOffset / 1000) - (spanOffset / 1000) + 1];
            for (int i = 0; i < array.length; i++) {
                int currentOffset = ((spanOffset / 1000) + i) * 1000;
                if (currentOffset == minPrice) {
                    minSelectionIndex = i;
                }
                if (currentOffset == maxPrice) {
                    maxSelectionIndex = i;
                }
                array[i] = "" + currentOffset;
            }
            mSpanDoubleSeekView.setTextMarks(array);
            mSpanDoubleSeekView.setData(span);
            // Selections are queued on the view's message queue so they run after the marks and
            // data above are applied.
            mSpanDoubleSeekView.post(new Runnable() {
                @Override
                public void run() {
                    // When min and max land on the same mark, both cursors sit together and use
                    // the middle background.
                    if (minSelectionIndex == maxSelectionIndex) {
                        mSpanDoubleSeekView.setLeftSelection(minSelectionIndex);
                        mSpanDoubleSeekView.setRightSelection(maxSelectionIndex);
                        mSpanDoubleSeekView.setSameValue(true);
                        mSpanDoubleSeekView.setRightCursorBackground(ThemeUtil.getDrawable(getContext(), com.dorrorel.activity.R.attr.bg_keep_car_price_span_middle));
                        mSpanDoubleSeekView.setLeftCursorBackground(ThemeUtil.getDrawable(getContext(), com.dorrorel.activity.R.attr.bg_keep_car_price_span_middle));
                    } else {
                        mSpanDoubleSeekView.setLeftSelection(minSelectionIndex);
                        mSpanDoubleSeekView.setRightSelection(maxSelectionIndex);
                    }
                }
            });
        }
    }

    /**
     * Converts a price to thousands rounded to zero places; an empty string gives 0.0.
     */
    private double toRoundedPrice(@NonNull String raw) {
        if (TextExtensionKt.isEmpty(raw)) {
            return 0.0;
        } else {
            double price = parseRawPrice(raw);
            double result = price / 1000;
            return NumberUtils.getRoundDouble(result, 0);
        }
    }

    private double parseRawPrice(@NonNull String rawPrice) {
        if (TextExtensionKt.isEmpty(rawPrice)) {
            return -1;
        }
        try {
            return Double.parseDouble(rawPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Non-integer text such as "12.5" fails Integer.parseInt and returns -1, like empty input.
     */
    private int parseIntPrice(@NonNull String rawPrice) {
        if (TextExtensionKt.isEmpty(rawPrice)) {
            return -1;
        }
        try {
            return Integer.parseInt(rawPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @OnClick(R.id.btn_ask_price)
    public void onViewClicked(View view) {
        // Does nothing until costs are loaded and the city helper exists.
        if (seriesCosts == null || cityMemory == null) return;
        click(view);
        // If the city lookup has not finished, the entity is built from whatever the city helper
        // currently holds.
        if (askPriceEntity == null) {
            obtainAskPrice();
        }
        AskPriceFragment.open(this,
                askPriceEntity.getSourceUrl(),
                askPriceEntity.getSeriesId(),
                askPriceEntity.getSeriesName(),
                askPriceEntity.getProvinceId(),
                askPriceEntity.getCityId(),
                askPriceEntity.getCityName(),
                askPriceEntity.getSeriesName());
    }

    @OnClick(R.id.layout_failure)
    public void onRetryLoad(View view) {
        // Retrying also uses car id 0, the same request as the first load.
        getPresenter().getUpKeep(seriesId, 0L);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter smartRecyclerAdapter, View view, int i, @Nullable Object data) {
        if (data != null) {
            // Only competitor rows navigate; other row data is ignored without setting the lock.
            if (data instanceof CarSeriesCompetitor) {
                if (clickLocked) return;
                clickLocked = true;
                CarSeriesCompetitor carSeries = (CarSeriesCompetitor) data;
                ImagePathsKt.toCarSeriesInfo(getContext(), carSeries.getId(), carSeries.getName());
            }
        }
    }

    @Override
    public void selectedCarInfo(Object data) {
        if (clickLocked) return;
        clickLocked = true;
        CarMaintainceListFragment.open(this, seriesId, carId);
    }

    /**
     * The cost screens take askPriceEntity, so these taps are ignored until the city lookup or an
     * ask-price tap has built it.
     */
    @Override
    public void onFuelCostClick() {
        if (seriesCosts == null || askPriceEntity == null) {
            return;
        }
        if (clickLocked) return;
        clickLocked = true;
        CarFuelCostFragment.open(this, seriesCosts, askPriceEntity);
    }

    @Override
    public void onMaintainCostClick() {
        if (seriesCosts == null || askPriceEntity == null) {
            return;
        }
        if (clickLocked) return;
        clickLocked = true;
        CarMaintenanceCostsFragment.open(this, seriesCosts.getMilecostsDepict(), seriesCosts.getMilecostSum(), seriesCosts.getMilecosts(), askPriceEntity);
    }

    @Override
    public void onInsuranceCostClick() {
        if (seriesCosts == null || askPriceEntity == null) {
            return;
        }
        if (clickLocked) return;
        clickLocked = true;
        CarInsuranceFeeFragment.open(this, seriesCosts.getInsuranceDepict(), seriesCosts.getInsuranceSum(), seriesCosts.getInsurance(),
                seriesCosts.getCommercialSum(), seriesCosts.getVehiclesSum(), askPriceEntity);
    }

    @Override
    public void onCollection(@NonNull TextView collectionText, @NonNull ProgressBar collectionProgress, boolean collected, int adapterPosition) {
        // The row's views and its current favorite state are stored so the presenter callbacks can
        // update that same row.
        if (collecting) return;
        collecting = true;
        this.collectionText = collectionText;
        this.collectionProgress = collectionProgress;
        this.collected = collected;
        this.adapterPosition = adapterPosition;
        if (LoginUtil.getInstance().checkLogin()) {
            setCollectionStatus();
        } else {
            LoginRegisterSelectActivity.open(this);
            // The posted check runs soon after opening the login screen; if the user is still
            // logged out then, nothing is sent and collecting stays true until onResume clears it.
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (LoginUtil.getInstance().checkLogin()) {
                        setCollectionStatus();
                    }
                }
            });
        }
    }

    protected void setCollectionStatus() {
        collectionProgress.setVisibility(View.VISIBLE);
        // A row already collected sends a delete, otherwise an add, each with an in-progress
        // label.
        if (collected) {
            collectionText.setText(getString(com.dorrorel.activity.R.string.text_collection_cancel_label));
            getPresenter().favoritesCar(ACTION_DELETE, seriesId);
        } else {
            collectionText.setText(getString(com.dorrorel.activity.R.string.text_collection_ready_label));
            getPresenter().favoritesCar(ACTION_ADD, seriesId);
        }
    }

    @Override
    public void onCollectionFailure(@NonNull String s) {
        // The lock is released before anything else so a failed request can be retried.
        collecting = false;
        onFailure(s);
        if (collectionProgress == null || collectionText == null) {
            return;
        }
        collectionProgress.setVisibility(View.GONE);
        // The request failed, so the label goes back to the unchanged state the row was tapped
        // with.
        if (collected) {
            collectionText.setText(getString(com.dorrorel.activity.R.string.text_collection_already_label));
        } else {
            collectionText.setText(getString(com.dorrorel.activity.R.string.text_collection_label));
        }
    }

    @Override
    public void onCollectionSuccess(@NonNull Response response) {
        collecting = false;
        String errorMsg = response.getErrorMsg();
        // A non-empty error message shows a snackbar, yet the label and collected flag below are
        // still flipped.
        if (this.cl != null && !TextExtensionKt.isEmpty(errorMsg)) {
            UIUtils.showFailSnackBar(this.cl, errorMsg);
        }
        if (collectionProgress == null || collectionText == null) {
            return;
        }
        collectionProgress.setVisibility(View.GONE);
        // Success inverts the state the row was tapped with: collected becomes 0 and false is
        // broadcast, or the reverse.
        if (collected) {
            collectionText.setText(getString(com.dorrorel.activity.R.string.text_collection_label));
            if (seriesCosts != null) {
                seriesCosts.setCollected(0);
            }
            CarFavoriteResult.post(false);
        } else {
            collectionText.setText(getString(com.dorrorel.activity.R.string.text_collection_already_label));
            if (seriesCosts != null) {
                seriesCosts.setCollected(1);
            }
            CarFavoriteResult.post(true);
        }
        if (adapter != null) {
            if (seriesCosts != null) {
                adapter.setCarSeriesCosts(seriesCosts);
            }
            // Only the tapped row is redrawn, using the updated collected value on the shared
            // costs object.
            adapter.notifyItemChanged(adapterPosition);
        }
    }

    @SuppressWarnings({"unused"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveResult(CarResult result) {
        Car car = result.getResult();
        if (car != null) {
            carId = car.getId();
            getPresenter().getUpKeep(seriesId, carId);
        }
    }
}
