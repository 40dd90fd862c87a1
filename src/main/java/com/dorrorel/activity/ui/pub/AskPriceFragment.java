/*
 * Builds a price-inquiry form where the user picks a car and a city, enters a name and a phone
 * number, and sends the inquiry to one or more dealers. The source argument picks one of three
 * setups in initView: the default start page, a single dealer, or a series/car page. Each setup
 * shows different rows and loads different data through AskPricePresenter. CarResult and
 * CityResult events, registered between onStart and onStop, update the shared car, series,
 * province and city fields and reload the dealer list. A submission runs from submit through
 * getEncryptKey to getKeySuccess, and ends in onAskPriceSuccess or onAskPriceFailure.
 */
package com.dorrorel.activity.ui.pub;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.foolchen.lib.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.cars.Interactor.UserAgreementListener;
import com.dorrorel.activity.ui.cars.UserAgreementDialogFragmentKt;
import com.dorrorel.activity.ui.pub.adapter.AskPriceAdapter;
import com.dorrorel.activity.ui.pub.presenter.AskPricePresenter;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.CheckUtil;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.ExposeUtil;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.AskPriceDealersResp;
import com.dorrorel.data.entity.AskPriceResult;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.data.entity.NewDealer;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the price-inquiry screen; AskPriceActivity hosts it through the static open
 * overloads.
 */
@NBSInstrumented
@RequiresPresenter(AskPricePresenter.class)
public class AskPriceFragment extends BaseFragment<AskPricePresenter>
        implements UserAgreementListener, AskPriceAdapter.ItemClickListener, PhoneUtil.OnCallPhoneClickListener {

    /**
     * Values stored under KEY_SOURCE; they decide which rows are shown and whether a car or city
     * change reloads the dealer list.
     */
    public static final int SOURCE_DEFAULT = 0;//默认来自询底价首页
    public static final int SOURCE_DEALER = 1;//来自经销商列表
    public static final int SOURCE_SERIES_OR_CAR = 2;//来自车系\车型

    /**
     * Argument keys written by the open overloads and read in onCreate, initView, loadSeriesCars,
     * chooseCars and getCheckedDealerIds.
     */
    public static final String KEY_SOURCE = "source";
    public static final String KEY_NAME = "name";
    public static final String KEY_SERIES_ID = "series_id";
    public static final String KEY_DEALER_ID = "dealer_id";
    public static final String KEY_CAR_ID = "car_id";
    public static final String KEY_PROVINCE_ID = "province_id";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_SERIES_NAME = "series_name";
    public static final String KEY_SOURCE_URL = "source_url";

    /**
     * Sentinel for "no car" or "no dealer"; a stored car id equal to it leaves car null in
     * initView.
     */
    public static final int DEFAULT_CAR_ID = -1;
    public static final int DEFAULT_DEALER_ID = -1;

    /**
     * Province and city ids; submit treats a value of 0 or less as "no city chosen".
     */
    private long provinceId;
    private long cityId;
    /**
     * Selected car; only its id is set when it is built from arguments or from a cached series;
     * null means no specific car.
     */
    private Car car;
    private long seriesId;
    private long dealerId;
    private int source;
    private String seriesName;
    private String sourceUrl;

    private ProgressDialog progressDialog;
    /**
     * Dealer last tapped for a call; callDealer reads it, so it has to be set by onPhoneClick
     * before onAgreeClick can run.
     */
    private NewDealer dealer;

    @BindView(R.id.nsv)
    NestedScrollView mNsv;
    @BindView(com.dorrorel.bbs.R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_telephone)
    EditText mEtTelephone;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_telephone)
    TextView mTvTelephone;
    @BindView(R.id.iv_name)
    ImageView mIvName;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.view_city)
    RelativeLayout mViewCity;
    @BindView(R.id.tv_city_name)
    TextView mTvCityName;
    @BindView(com.dorrorel.bbs.R.id.tv_car_name)
    TextView mTvCarName;
    @BindView(R.id.view_car)
    RelativeLayout mViewCar;
    @BindView(R.id.tv_dealer_name)
    TextView mTvDealerName;
    @BindView(R.id.tv_dealer_address)
    TextView mTvDealerAddress;
    @BindView(R.id.tv_dealer_type)
    TextView mTvDealerType;
    @BindView(R.id.view_dealer)
    RelativeLayout mViewDealer;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateView mMsv;
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.lct_declaration)
    LinksClickableTextView mLctDeclaration;
    @BindView(com.dorrorel.bbs.R.id.view_bottom)
    View mViewBottom;

    /**
     * Opens the default entry page, with no series, car or dealer preselected.
     */
    public static void open(ContextHelper helper) {
        final Bundle bundle = new Bundle();
        bundle.putInt(KEY_SOURCE, SOURCE_DEFAULT);
        AskPriceActivity.open(helper, bundle);
    }

    /**
     * @param helper    上下文
     * @param sourceUrl 来源地址
     * @param seriesId  车系id
     * @param dealerId  经销商id
     * @param carName   车型名称
     */
    public static void open(ContextHelper helper, String sourceUrl, long seriesId, long dealerId, String carName) {
        // Passes -1 as the car id, which initView reads as DEFAULT_CAR_ID, so no car is
        // preselected.
        open(helper, sourceUrl, seriesId, -1L, dealerId, carName);
    }

    /**
     * @param helper    上下文
     * @param sourceUrl 来源地址
     * @param seriesId  车系id
     * @param carId     车型id
     * @param dealerId  经销商id
     * @param carName   车型名称
     */
    public static void open(ContextHelper helper, String sourceUrl, long seriesId, long carId, long dealerId, String carName) {
        // Marks the source as SOURCE_DEALER, so initView hides the city row, locks the car row and
        // loads this single dealer.
        final Bundle bundle = new Bundle();
        bundle.putLong(KEY_SERIES_ID, seriesId);
        bundle.putLong(KEY_CAR_ID, carId);
        bundle.putLong(KEY_DEALER_ID, dealerId);
        bundle.putInt(KEY_SOURCE, SOURCE_DEALER);
        bundle.putString(KEY_NAME, carName);
        bundle.putString(KEY_SOURCE_URL, sourceUrl);
        AskPriceActivity.open(helper, bundle);
    }


    /**
     * 车系/车型页
     *
     * @param helper     上下文
     * @param sourceUrl  来源地址
     * @param seriesId   车系id
     * @param carName    车型名称
     * @param provinceId 用户当前省id
     * @param cityId     用户当前城市id
     * @param cityName   用户当前城市名称
     * @param seriesName 车系名称
     */
    public static void open(ContextHelper helper, String sourceUrl, long seriesId, String carName, long provinceId
            , long cityId, String cityName, String seriesName) {
        // Same delegation as above: -1 stands for "no car" in the full overload.
        open(helper, sourceUrl, seriesId, -1L, carName, provinceId, cityId, cityName, seriesName);
    }

    /**
     * 车系/车型页
     *
     * @param helper     上下文
     * @param sourceUrl  来源地址
     * @param seriesId   车系id
     * @param carId      车型id
     * @param carName    车型名称
     * @param provinceId 用户当前省id
     * @param cityId     用户当前城市id
     * @param cityName   用户当前城市名称
     * @param seriesName 车系名称
     */
    public static void open(ContextHelper helper, String sourceUrl, long seriesId, long carId, String carName
            , long provinceId, long cityId, String cityName, String seriesName) {
        // Province, city and city name are stored here only for the series/car source; initView
        // locates the city itself when the city id is 0.
        final Bundle bundle = new Bundle();
        bundle.putLong(KEY_SERIES_ID, seriesId);
        bundle.putString(KEY_SERIES_NAME, seriesName);
        bundle.putLong(KEY_CAR_ID, carId);
        bundle.putInt(KEY_SOURCE, SOURCE_SERIES_OR_CAR);
        bundle.putString(KEY_NAME, carName);
        bundle.putLong(KEY_PROVINCE_ID, provinceId);
        bundle.putLong(KEY_CITY_ID, cityId);
        bundle.putString(KEY_CITY_NAME, cityName);
        bundle.putString(KEY_SOURCE_URL, sourceUrl);
        AskPriceActivity.open(helper, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs here, after onCreate has filled source and the ids from the arguments that
        // it branches on.
        View result = super.setContentView(R.layout.fragment_ask_price, inflater, container);
        initView();
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The presenter is injected before anything else, since initView and the lifecycle
        // callbacks call getPresenter.
        injectorPresenter();

        // The car id is not read here; initView turns it into a Car. With no arguments every field
        // stays 0 or null and source acts as SOURCE_DEFAULT.
        Bundle arg = getArguments();
        if (arg != null) {
            source = arg.getInt(KEY_SOURCE);
            seriesId = arg.getLong(KEY_SERIES_ID);
            seriesName = arg.getString(KEY_SERIES_NAME);
            provinceId = arg.getLong(KEY_PROVINCE_ID);
            cityId = arg.getLong(KEY_CITY_ID);
            sourceUrl = arg.getString(KEY_SOURCE_URL);
            dealerId = arg.getLong(KEY_DEALER_ID);
        }

        // Pans the window instead of resizing it and keeps the keyboard hidden at start; the
        // keyboard listener in initView handles the scrolling for focused fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscribers are registered on start and removed in onStop, so picker results only
        // arrive while the fragment is visible.
        CarResult.register(this);
        LocationUtil.get().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onEmptyHook();
        // Undoes the lock that chooseCars set before opening a picker page, so the form can be
        // used again after returning.
        unlockSubmitUi();
    }

    @Override
    public void onStop() {
        super.onStop();
        CarResult.unregister(this);
        LocationUtil.get().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().finish();
            return true;
        } else if (id == R.id.menu_submit) {
            // The toolbar action goes through submit with the button, so it passes the same
            // validation and clickable guard.
            submit(mBtnSubmit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //询底价按钮是否可用
    @Override
    public void itemClickListener(boolean checked) {
        askPriceBtnStatus(checked);
    }

    /**
     * Has no effect in the dealer source. Otherwise the button is enabled when there is no
     * adapter, the adapter has no items, or checked is true; for example, a list of three dealers
     * with checked false disables it.
     */
    public void askPriceBtnStatus(boolean checked) {
        if (source != SOURCE_DEALER) {
            boolean enable;

            AskPriceAdapter askPriceAdapter = (AskPriceAdapter) mRv.getAdapter();
            if (askPriceAdapter == null || askPriceAdapter.getCount() == 0 || checked) {
                enable = true;
            } else {
                enable = false;
            }
            mBtnSubmit.setEnabled(enable);
        }
    }

    // call phone
    @Override
    public void onPhoneClick(View v, NewDealer dealer) {
        // The tap is ignored when the click helper returns null.
        if (ClickUtilsKt.click(v) == null) {
            return;
        }

        this.dealer = dealer;
        if (this.dealer != null) {
            if (this.dealer.isHidden()) {
                // For a hidden dealer the call is only placed here when the dialog helper returns
                // false; otherwise onAgreeClick is the path that calls callDealer.
                boolean isAgreed = UserAgreementDialogFragmentKt.showUserAgreementDialog(getChildFragmentManager());
                if (!isAgreed) {
                    callDealer();
                }
            } else {
                callDealer();
            }
        }
    }

    @Override
    public void onConfirmPhoneClick() {
        // Reports the confirmed call with the stored dealer's phone and id plus the current series
        // id.
        if (dealer != null) {
            ExposeUtil.collectCallPhone(dealer.telephone, dealer.dealerId, seriesId, 0);
        }
    }

    /**
     * Fills the form with the person the presenter loaded and puts the name cursor at the end of
     * the text.
     */
    public void onPersonComplete(String name, String telephone) {
        mEtName.setText(name);
        if (!TextUtil.isEmpty(name)) {
            mEtName.setSelection(name.length());
        }
        mEtTelephone.setText(telephone);
    }

    /**
     * Type 1 shows the 4S label and any other value shows the comprehensive label. The dealer's
     * own province and city ids become the form's, which lets submit's city check pass while the
     * city row is hidden in this source.
     */
    public void onDealerSuccess(Dealer dealer) {
        mTvDealerName.setText(dealer.getShortName());
        mTvDealerAddress.setText(dealer.getAddress());
        mTvDealerType.setText(dealer.getType() == 1 ? R.string.text_type_4s : R.string.text_type_compre);
        provinceId = dealer.getProvinceId();
        cityId = dealer.getCityId();
        mMsv.setState(MultiStateView.STATE_CONTENT);
    }

    /**
     * The failure state shows the retry view, whose click runs loadDealer2 again.
     */
    public void onDealerFailure(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
        mMsv.setState(MultiStateView.STATE_FAILURE);
    }

    /**
     * Unlike onDealerFailure, this leaves the state view unchanged and only shows the message.
     */
    public void onDealerFail(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }

    /**
     * Reuses the existing adapter when there is one, so its item listener and click state carry
     * over; a new adapter gets this fragment as its listener.
     */
    public void onDealersSuccess(AskPriceDealersResp resp) {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter instanceof AskPriceAdapter) {
            ((AskPriceAdapter) adapter).update(resp);
        } else {
            AskPriceAdapter newAdapter = new AskPriceAdapter(resp);
            newAdapter.setItemClickListener(this);
            mRv.setAdapter(newAdapter);
        }
        // Passing true always enables the button after dealers load, whatever the checked state.
        askPriceBtnStatus(true);
    }

    /**
     * dismissProgress also unlocks the form so the user can retry; when the slot is flagged
     * invalid, the view scrolls back to the top fields.
     */
    public void onAskPriceFailure(String msg, boolean notifySlotInvalid) {
        UIUtils.showFailSnackBar(mCl, msg);
        dismissProgress();
        if (notifySlotInvalid) {
            scrollToTop();
        }
    }

    /**
     * Saves the submitted person for the next visit, opens the result page, and then dismisses the
     * dialog and finishes through forcePost instead of doing it inline.
     */
    public void onAskPriceSuccess(long priceShowId, String userName, String telephone, long seriesId, long carId, AskPriceResult result) {
        AppUtil.clickEvent("7xunjiachenggong", "询底价");
        getPresenter().savePerson(telephone, userName);
        AskPriceResultFragment.open(this, priceShowId, userName, telephone, seriesId, carId, result);
        forcePost(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * Continues the submission that submit started with getEncryptKey. The key is Base64-decoded
     * into the slot string, and the name and phone are read again at this point. A missing car is
     * sent as id 0.
     */
    public void getKeySuccess(String encryptKey) {
        String name = mEtName.getText().toString().trim();
        String telephone = mEtTelephone.getText().toString().trim();
        String slot = new String(Base64.decode(encryptKey, Base64.DEFAULT)).trim();
        getPresenter().askPrice(name, telephone, slot, seriesId, car == null ? 0 : car.getId(),
                provinceId, cityId, getCheckedDealerIds(), source);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveResult(CarResult result) {
        // The series id always comes from the result, even when no car is chosen.
        car = result.getResult();
        seriesId = result.getSeriesId();
        if (car != null) {
            mTvCarName.setText(car.getFullDisplayName());
        }
        // The dealer source keeps its fixed dealer, so only the other two sources reload the list
        // for the new car.
        if (source == SOURCE_DEFAULT || source == SOURCE_SERIES_OR_CAR) {// 不是来自经销商列表，需要重新加载
            reloadDealers();
        }
    }

    @OnClick(R.id.view_car)
    void chooseCars(View view) {
        // lockSubmitUi clears the clickable flag, so a second tap before onResume runs is ignored.
        if (!view.isClickable()) {
            return;
        }
        click(view);
        lockSubmitUi();
        // Uses the series id from the original arguments, not the field that CarResult may have
        // changed, so only cars of the entry series are offered.
        if (source == SOURCE_SERIES_OR_CAR) {// 来自车系/车型，点击查看车型
            long currentCarId = car != null ? car.getId() : -1;
            CarListFragment.open(this, getArguments().getLong(KEY_SERIES_ID), -1, 1, currentCarId, false);
        } else {// 来自其他页面，点击查看车系|车型
            long currentCarId = car != null ? car.getId() : -1;
            CarBrandsSlideFragment.open(this, 1, 1, currentCarId);
        }
    }

    @OnClick(R.id.view_city)
    void chooseCity(View view) {
        click(view);
        GeoProvinceFragment.openAsSlideForUpdateCity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCity(CityResult result) {
        // Acts only when the province or city actually changed. Choosing the same city again keeps
        // the current list and checks.
        City city = result.getResult();
        if (provinceId != city.getProvinceId() || cityId != city.getCityId()) {
            provinceId = city.getProvinceId();
            cityId = city.getCityId();

            mTvCityName.setText(city.getName());
            // The old dealers belong to the previous city, so the list is cleared before the new
            // load; passing false then enables the button only while the adapter is missing or
            // empty.
            clearDealers();
            reloadDealers();
            askPriceBtnStatus(false);
        }
    }

    @OnClick(R.id.btn_submit)
    void submit(View view) {
        // Either a series or a car is enough. For example, seriesId 0 with a null car fails, but
        // seriesId 12 with a null car passes.
        if (seriesId <= 0 && car == null) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_please_choose_car));
            scrollToTop();
            return;
        }

        if (provinceId <= 0 || cityId <= 0) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_please_choose_city));
            scrollToTop();
            return;
        }

        // The checks run in a fixed order (car, city, name, phone), and each failure scrolls to
        // the top so the first bad field is visible; CheckUtil shows its own message for the
        // phone.
        if (TextUtil.isEmpty(mEtName.getText().toString().trim())) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_please_input_name));
            scrollToTop();
            return;
        }

        String telephone = mEtTelephone.getText().toString();
        if (!CheckUtil.checkTelephone(mCl, telephone)) {
            scrollToTop();
            return;
        }

        // The clickable check comes after validation, so messages still appear while the form is
        // locked, but a second request is not started.
        if (!view.isClickable()) {
            return;
        }

        lockSubmitUi();
        hideKeyboard();

        showProgress(getString(R.string.text_submitting));

        // 添加提交订单的统计上报
        trackSubmit();

        // The submission continues in getKeySuccess.
        getPresenter().getEncryptKey();
    }

    private void trackSubmit() {
        trackSubmitOrder();
    }

    /**
     * Builds the analytics payload from the current form state; a missing car is reported as mid
     * 0, and source_url is added only when it is non-empty.
     */
    private void trackSubmitOrder() {
        LoginUtil loginUtil = LoginUtil.getInstance();
        int is_cms = DebugUtil.getUmengChannel(XcarKt.sGetApplicationContext());
        Map map = new HashMap<String, Object>();
        map.put("UID", loginUtil.getUid());
        map.put("app_version", "9.6.1");
        // The UUID field is the current time in milliseconds.
        map.put("UUID", String.valueOf(System.currentTimeMillis()));
        map.put("province_id", String.valueOf(provinceId));
        map.put("city_id", String.valueOf(cityId));
        map.put("pserid", seriesId);
        map.put("mid", car == null ? 0 : car.getId());
        map.put("is_cms", String.valueOf(is_cms));
        if (!TextExtensionKt.isEmpty(sourceUrl)) {
            map.put("source_url", sourceUrl);
        }
        Tracker.INSTANCE.trackEvent("submitOrder", map);
    }

    @OnClick(R.id.tv_retry)
    void retry(View view) {
        loadDealer2();
    }

    /**
     * Runs for both inputs; updateInputIcon picks the matching icon by view id.
     */
    @SuppressWarnings("unused")
    @OnFocusChange({R.id.et_name, R.id.et_telephone})
    void onFocusChanged(View v, boolean focused) {
        updateInputIcon(v, focused);
    }

    @OnTextChanged(R.id.et_name)
    void afterNameChanged() {
        updateInputIcon(mEtName, mEtName.hasFocus());
    }

    @OnTextChanged(R.id.et_telephone)
    void afterTelephoneChanged() {
        updateInputIcon(mEtTelephone, mEtTelephone.hasFocus());
    }

    /**
     * While an input has focus and text, its icon becomes a clear button. Otherwise it shows an
     * edit pencil that focuses the field and moves the cursor to the end of the text, or to 0 when
     * it is empty.
     */
    private void updateInputIcon(View view, boolean focused) {
        if (view instanceof EditText) {
            final EditText input = (EditText) view;
            final Editable text = input.getText();
            // Any EditText other than the name field uses the phone icon.
            final ImageView icon = (input.getId() == com.dorrorel.bbs.R.id.et_name) ? mIvName : mIvPhone;
            if (focused && !TextUtil.isEmpty(text)) {
                icon.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_clear_input_selector, R.drawable.ic_clear_input_selector));
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input.setText(null);
                    }
                });
            } else {
                icon.setImageResource(R.drawable.ic_edit_blue);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input.requestFocus();
                        int selection = TextUtil.isEmpty(text) ? 0 : text.length();
                        input.setSelection(selection);
                    }
                });
            }
        }
    }

    /**
     * Sets up the toolbar and the rows for the current source, then starts the loads that source
     * needs. It reads source and seriesName, so it has to run after onCreate.
     */
    private void initView() {
        allowBack(true, ThemeUtil.getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        allowTitle(true);
        if (source == SOURCE_SERIES_OR_CAR) {
            if (TextExtensionKt.isEmpty(seriesName)) {
                setTitle(R.string.text_ask_price);
            } else {
                // The title becomes the series name followed by the inquiry label; middle ellipsis
                // keeps both ends visible when the series name is long.
                setTitle(String.format("%1$s %2$s", seriesName, getString(R.string.text_ask_price)));
                TextView title = getToolBarTitle();
                if (title != null) {
                    title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                }
            }
        } else {
            setTitle(R.string.text_ask_price);
        }

        // init view
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the dealer list
        // with the form.
        mRv.setNestedScrollingEnabled(false);

        Bundle bundle = getArguments();
        // An absent car id falls back to DEFAULT_CAR_ID and leaves car null; any other value,
        // including 0, creates a Car with only that id.
        long carId = bundle.getLong(KEY_CAR_ID, DEFAULT_CAR_ID);
        if (carId != DEFAULT_CAR_ID) {
            car = new Car();
            car.setId(carId);
        }

        if (source == SOURCE_DEFAULT) {// 来自询底价首页
            mViewDealer.setVisibility(View.GONE);
            // The city is located in the background; until onSuccess runs, province and city stay
            // 0 and submit rejects the form.
            getPresenter().requestCity(getContext(), new LocationUtil.OnCityByUsedListener() {
                @Override
                public void onSuccess(CurrentCity currentCity) {
                    mTvCityName.setText(currentCity.getName());
                    provinceId = currentCity.getProvinceId();
                    cityId = currentCity.getCityId();
                }
            });

            mTvCarName.setText(R.string.text_please_choose_car);
        } else if (source == SOURCE_DEALER) {// 来自经销商列表
            mViewCity.setVisibility(View.GONE);
            mTvCarName.setText(bundle.getString(KEY_NAME));
            // The extra false argument is passed while entering the loading state, and loadDealer2
            // then skips setting it again.
            mMsv.setState(MultiStateView.STATE_LOADING, false);

            // The car row is shown as plain text and disabled, because this source fixes the car
            // by name.
            mViewCar.setBackgroundColor(getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
            mViewCar.setEnabled(false);
            findViewById(R.id.view_car_name).setVisibility(View.GONE);
            loadDealer2();
        } else {// 来自车系/车型
            mViewDealer.setVisibility(View.GONE);
            // City id 0 means the caller had no city, so it is located instead of showing
            // KEY_CITY_NAME.
            if (cityId == 0) {
                getPresenter().requestCity(getContext(), new LocationUtil.OnCityByUsedListener() {
                    @Override
                    public void onSuccess(CurrentCity city) {
                        mTvCityName.setText(city.getName());
                        provinceId = city.getProvinceId();
                        cityId = city.getCityId();
                    }
                });
            } else {
                mTvCityName.setText(bundle.getString(KEY_CITY_NAME));
            }

            mTvCarName.setText(bundle.getString(KEY_NAME));

            // loadSeriesCars only loads when no car id was passed; with a car id the dealers can
            // be loaded at once.
            loadSeriesCars();
            if (car != null) {
                reloadDealers();
            }
        }

        mLctDeclaration.setSpanClickListener(new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View v, int position, String url) {
                click(v);
                WebViewFragment.open(AskPriceFragment.this, url, false);
            }
        });

        // When the keyboard opens, the scroll view moves by calcScrollOffset so the focused field
        // is not hidden behind mViewBottom.
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if(isOpen){
                    FragmentActivity activity = getActivity();
                    if(activity != null) {
                        View currentFocus = activity.getCurrentFocus();
                        if (currentFocus != null) {
                            int offset = calcScrollOffset(currentFocus);
                            if(offset != 0) {
                                mNsv.smoothScrollBy(0,offset);
                            }
                        }
                    }
                }
            }
        });

        mEtName.requestFocus();
        getPresenter().loadPerson();

        // The declaration text is shown only when the privacy setting is enabled.
        mLctDeclaration.setVisibility(ResourceUtil.getInstance().isPrivacyEnable() ? View.VISIBLE : View.GONE);
        // At this point there is usually no adapter yet, so the button starts enabled.
        askPriceBtnStatus(false);

    }

    @Override
    public void onAgreeClick() {
        callDealer();
    }

    /**
     * Uses the dealer field stored by onPhoneClick; this fragment also receives the phone dialog's
     * confirm callback.
     */
    private void callDealer() {
        PhoneUtil.showPhoneDialog(getActivity(), dealer.ext, dealer.telephone, "7dianhua",
                "经销商列表", this);
    }

    private void loadSeriesCars() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 没车型id才需要加载
            long carId = bundle.getLong(KEY_CAR_ID, DEFAULT_CAR_ID);
            // Both the -1 default and 0 count as "no car", so the presenter loads the series with
            // filter type 1, and onCacheSuccess or onRefreshSuccess then picks a car.
            if (carId <= 0) {
                getPresenter().setFilterType(1);
                getPresenter().load(getArguments().getLong(KEY_SERIES_ID));
            }
        }
    }

    private void loadDealer2() {
        // Skips setting the loading state again when it is already shown, as it is after
        // initView's dealer branch.
        if (mMsv.getState() != MultiStateView.STATE_LOADING) {
            mMsv.setState(MultiStateView.STATE_LOADING);
        }
        getPresenter().loadDealer(dealerId);
    }

    private void reloadDealers() {
        // Clears the shown dealers before the request, so a late response does not appear next to
        // stale entries; a missing car is sent as id 0.
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter instanceof AskPriceAdapter) {
            ((AskPriceAdapter) adapter).clear();
        }
        getPresenter().loadDealers(cityId, provinceId, car == null ? 0 : car.getId(), seriesId);
    }

    private void showProgress(String message) {
        // Any earlier dialog is closed first, so only one progress dialog is ever held;
        // setCancelable(false) keeps the user from closing it with back.
        dismissProgress();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // The form is unlocked even when no dialog was showing.
        unlockSubmitUi();
    }

    private long[] getCheckedDealerIds() {
        // The dealer source always sends the one dealer id from the arguments. Other sources send
        // the adapter's checked ids, or null when no list has loaded yet.
        if (source == SOURCE_DEALER) {// 来自经销商列表，取传过来的dealer id
            Bundle bundle = getArguments();
            return new long[]{bundle.getLong(KEY_DEALER_ID)};
        } else {
            RecyclerView.Adapter adapter = mRv.getAdapter();
            return adapter instanceof AskPriceAdapter ? ((AskPriceAdapter) adapter).getCheckIds() : null;
        }
    }

    private void scrollToTop() {
        mNsv.smoothScrollTo(0, 0);
    }

    /**
     * Clickable flags block the button, car row and city row, which chooseCars and submit check;
     * the dealer items and toolbar action are disabled too. unlockSubmitUi reverses each of these.
     */
    private void lockSubmitUi() {
        mBtnSubmit.setClickable(false);
        mViewCar.setClickable(false);
        mViewCity.setClickable(false);
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter instanceof AskPriceAdapter) {
            ((AskPriceAdapter) adapter).enableClick(false);
        }
        setToolbarSubmitEnabled(false);
    }

    private void unlockSubmitUi() {
        mBtnSubmit.setClickable(true);
        mViewCar.setClickable(true);
        mViewCity.setClickable(true);
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter instanceof AskPriceAdapter) {
            ((AskPriceAdapter) adapter).enableClick(true);
        }
        setToolbarSubmitEnabled(true);
    }

    /**
     * The action view is looked up by id inside the toolbar and skipped when it is absent.
     */
    private void setToolbarSubmitEnabled(boolean enable) {
        Toolbar toolbar = getToolBar();
        if (toolbar != null) {
            View action = toolbar.findViewById(R.id.menu_submit);
            if (action != null) {
                action.setEnabled(enable);
            }
        }
    }

    /**
     * Empties the dealer list without asking for a new one; reloadDealers does both.
     */
    private void clearDealers() {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter instanceof AskPriceAdapter) {
            ((AskPriceAdapter) adapter).clear();
        }
    }

    /**
     * This is how far to scroll so the focused view clears mViewBottom. For example, a window top
     * of 900 plus getHeight() of 120 gives 1020. With mViewBottom's window top at 980, the scroll
     * is 40. It returns 0 when there is no overlap.
     */
    private int calcScrollOffset(View current) {
        // Both tops are in window coordinates, so the difference is valid even though the two
        // views have different parents.
        int currentY = getWindowTop(current);

        int bottomY = getWindowTop(mViewBottom);

        // The view's height is added to its window top to get its bottom in window coordinates.
        int bottom = currentY + current.getHeight();

        if (bottom > bottomY) {
            return bottom - bottomY;
        }
        return 0;
    }

    /**
     * getLocationInWindow fills x at index 0 and y at index 1; only y is returned.
     */
    private int getWindowTop(View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Hides the keyboard only when some view in the activity has focus.
     */
    private void hideKeyboard() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                UIUtils.hideSoftInput(getContext(), currentFocus);
            }
        }
    }

    private void onEmptyHook() {}

    /**
     * Takes the first car of the first sub-series as the default pick and shows "sub-series name
     * car name". Nothing changes when the name, the car or the sub-series list is missing.
     */
    public void onCacheSuccess(CarSeries carSeries) {

        if(carSeries != null) {

            List<CarSubSeries> carSubSeries = carSeries.getSubSeries();
            if(carSubSeries != null && carSubSeries.size() > 0) {
                CarSubSeries subSeries = carSubSeries.get(0);

                if(subSeries != null) {
                    String subSeriesName = subSeries.getSubSeriesName();

                    List<Car> children = subSeries.getChildren();

                    subSeries.getSubSeriesId();

                    if(children != null && children.size() > 0) {
                        Car car = children.get(0);

                        if(!TextExtensionKt.isEmpty(subSeriesName) && car != null && !TextExtensionKt.isEmpty(car.getName())) {
                            mTvCarName.setText(String.format("%1$s %2$s", subSeriesName, car.getName()));

                            // 车型ID,询底价接口需要
                            long id = car.getId();
                            // The car is replaced only for a new id. For example, with the current
                            // car at id 5, a first child with id 5 is ignored, but id 7 becomes
                            // the new car.
                            if(id != DEFAULT_CAR_ID) {
                                if(this.car == null || this.car.getId() != id) {
                                    this.car = new Car();
                                    this.car.setId(id);

                                    // In the default and series/car sources the dealer list is
                                    // reloaded for the new car; the dealer source keeps its fixed
                                    // dealer.
                                    if (source == SOURCE_DEFAULT || source == SOURCE_SERIES_OR_CAR) {
                                        // 车型改变， 重新加载
                                        reloadDealers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fresh series data is handled the same way as cached data.
     */
    public void onRefreshSuccess(CarSeries carSeries) {
        onCacheSuccess(carSeries);
    }

    /**
     * Only shows the message; the car name and the selected car stay as they were.
     */
    public void onRefreshFailure(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }
}
