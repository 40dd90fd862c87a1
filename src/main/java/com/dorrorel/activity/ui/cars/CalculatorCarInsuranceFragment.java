/*
 * Drives the car insurance calculator screen: it shows the car, the car price, the summed premium
 * and the offer price, all read from the response that CalculatorFragmentNew shares, and collects
 * city, plate, name and phone for a precise quote. Price edits and car picks from EventBus go to
 * the parent CalculatorFragmentNew and its presenter. The quote request runs in two steps:
 * offerAccuratePrice validates the fields and asks the presenter for a key, then getKeySuccess
 * builds a CarInsurancePerson, saves it and requests the price. Province marks loaded from a JSON
 * asset decide each plate's first character, in both the plate text and its validation.
 */
package com.dorrorel.activity.ui.cars;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.Interactor.CalculatorInterface;
import com.dorrorel.activity.ui.cars.presenter.CalculatorCarInsurancePresenter;
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment;
import com.dorrorel.activity.ui.pub.ZhongAnWebViewFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.data.entity.CalculatorBaseFee;
import com.dorrorel.data.entity.CalculatorResp;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarInsurancePerson;
import com.dorrorel.data.entity.CarInsuranceResult;
import com.dorrorel.data.entity.ProvinceAbbreviation;
import com.dorrorel.holder.utils.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CalculatorCarInsurancePresenter.class)
public class CalculatorCarInsuranceFragment extends BaseFragment<CalculatorCarInsurancePresenter>
        implements CalculatorInterface {
    @BindView(R.id.text_car_city)
    TextView textCarCity;
    @BindView(R.id.text_car_name)
    TextView mTvCarName;
    @BindView(R.id.text_price)
    TextView mTvPrice;
    @BindView(R.id.text_insurance_price)
    TextView mTvInsurancePrice;
    @BindView(R.id.text_offer_price)
    TextView mTvOfferPrice;
    @BindView(R.id.edit_price)
    EditText mEtPrice;
    @BindView(R.id.view_edit_price)
    RelativeLayout mRlEditPrice;
    /**
     * Checked means a new car without a plate, which switches the plate field between a locked
     * prefix and a free seven-character entry.
     */
    @BindView(R.id.new_car_no_plate_select_check)
    CheckBox mNewCarNoPlateSelectCheck;
    @BindView(R.id.plate_is_check)
    RelativeLayout mPlateIsCheck;
    @BindView(R.id.edit_plate_name)
    EditText mCarPlateNumber;
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.iv_clear_name)
    ImageView mIvName;
    @BindView(R.id.iv_clear_phone)
    ImageView mIvPhone;
    @BindView(R.id.tv_pop_des)
    TextView mTvPopDes;
    @BindView(R.id.rl_cover)
    RelativeLayout mRlCover;
    @BindView(R.id.nsv)
    NestedScrollView mNsv;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.view_select_car_city)
    RelativeLayout mSelectCarCity;
    public static final String TAG = "CalculatorCarInsuranceFragment";
    /**
     * Serves both as the input filter's length limit and as the minimum in checkCarPlateNumber, so
     * an accepted new-car plate is exactly 2 characters long.
     */
    protected static final int CAR_NEW_PLATE_MAX_VALUE = 2;
    /**
     * Like the new-car value, this is both the filter limit and the required minimum, so a regular
     * plate must be exactly 7 characters.
     */
    protected static final int CAR_OLDDER_PLATE_MAX_VALUE = 7;


    private String carName;
    private long carId;
    /**
     * Written only between onStart and onStop; the keyboard is toggled closed only when this is
     * true, because toggleSoftInput would otherwise open it.
     */
    private boolean keyboardVisible; // keyboard是否可见
    /**
     * True from the tap on the price row until confirmEnteredPrice runs; cancelEditPrice uses it
     * to choose between reverting the price and just clearing focus.
     */
    private boolean editingPrice; // 是否在编辑价格
    private boolean started;
    private boolean newCarNoPlate;
    /**
     * Set when the city picker opens and cleared in onResume, so the picker can't be opened twice
     * while a city update is pending.
     */
    private boolean cityUpdating = false;
    /**
     * Cleaned text of the price box, or the car's listed price with the 万 unit removed after an
     * EventBus car pick; getPriceFromStr parses it.
     */
    private String priceText;
    public static final String DEFAULT_PRICE = "0";

    private AlertDialog alertDialog;
    private AlertDialog priceHintDialog;

    private ProgressDialog progressDialog;

    /**
     * Province and city ids come from location, the saved person or the city picker; provinceId
     * selects the plate mark in getCarMark.
     */
    private long provinceId;
    private long cityId;
    private List<ProvinceAbbreviation> provinceAbbreviations = new ArrayList<>();
    private CityMemory cityMemory;

    public static CalculatorCarInsuranceFragment newInstance(Bundle bundle) {
        CalculatorCarInsuranceFragment fragment = new CalculatorCarInsuranceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the car name and id from the arguments; with no arguments they stay null and 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        Bundle bundle = getArguments();
        if (bundle != null) {
            carName = bundle.getString("name");
            carId = bundle.getLong("car_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_calculator_car_insurance, inflater, container);
        initViews();
        return view;
    }

    /**
     * When returning from the city picker opened in onViewClicked, asks CityMemory for the current
     * city and applies it through onReceiveCity, then clears the pending flag whether or not a
     * city was read.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cityUpdating && cityMemory != null) {
            cityMemory.isChange(new CityMemory.Listener() {
                @Override
                public void onChange(boolean isChange, CurrentCity currentCity) {
                    onReceiveCity(currentCity);
                }
            });
        }
        cityUpdating = false;
    }

    /**
     * Registers for EventBus only while started, so updateCar gets car picks only in that window;
     * started also gates the keyboard listener.
     */
    @Override
    public void onStart() {
        super.onStart();
        started = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dismisses the progress, alert and price-hint dialogs before the view goes, so no dialog
     * window outlives the fragment's views.
     */
    @Override
    public void onDestroyView() {
        dismissProgress();
        dismissDialog();
        alertDialog = null;
        if (priceHintDialog != null && priceHintDialog.isShowing()) {
            priceHintDialog.dismiss();
        }
        priceHintDialog = null;
        super.onDestroyView();
    }

    /**
     * Sets the first view state, wires the price, plate and checkbox listeners, asks the presenter
     * for the current city, then fills the figures from any shared response.
     */
    private void initViews() {
        mTvPopDes.setText(getString(R.string.text_insurance_tips));
        mEtPrice.setVisibility(View.GONE);
        mRlCover.setVisibility(View.GONE);
        mIvName.setVisibility(View.INVISIBLE);
        mIvPhone.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(carName)) {
            mTvCarName.setText(carName);
        } else {
            mTvCarName.setText(getString(R.string.text_calculator_car_title));
            mTvPrice.setText(getString(R.string.text_calculator_default_price, DEFAULT_PRICE));
        }

        cityMemory = new CityMemory();
        mEtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Send, Done and Go all confirm the price; returning false lets the editor run its
                // default action as well.
                if (id == EditorInfo.IME_ACTION_SEND || id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
                    // 价格确认处理
                    // 先处理无输入价格的情况
                    if (TextUtils.isEmpty(mEtPrice.getText().toString().trim())) {
                        // setText fires textChangedPrice, so priceText becomes "0" before
                        // getPriceFromStr parses it.
                        mEtPrice.setText(DEFAULT_PRICE);
                    }
                    // 再处理价格过小的情况
                    if (invalidateEnteredPrice()) {
                        confirmEnteredPrice(getPriceFromStr());
                        mRlEditPrice.setClickable(true);
                    }
                }
                return false;
            }
        });

        // Reads the checkbox's starting state so the filters match it before any toggle.
        newCarNoPlate = mNewCarNoPlateSelectCheck.isChecked();
        inspectCarPlateStateIfNew();

        mCarPlateNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Upper-cases typed plate text; the watcher removes itself first, because the
                // setText inside it would otherwise call it again without end, and the cursor then
                // moves back to the end.
                if (!newCarNoPlate) {
                    mCarPlateNumber.removeTextChangedListener(this);
                    String text = mCarPlateNumber.getText().toString().toUpperCase();
                    mCarPlateNumber.setText(text);
                    mCarPlateNumber.setSelection(text.length());
                    mCarPlateNumber.addTextChangedListener(this);
                }
            }
        });

        mNewCarNoPlateSelectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The plate row's click handler also reaches this through setChecked, so filters
                // and plate text stay in step with the flag.
                newCarNoPlate = isChecked;
                inspectCarPlateStateIfNew();
                notifyCarPlateChanged();
            }
        });

        getPresenter().requestCity(getContext(), new LocationUtil.OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                // A located city sets both ids, loads province marks if none are loaded yet and
                // rewrites the plate prefix, in that order, because the prefix needs the marks.
                textCarCity.setText(currentCity.getName());
                provinceId = currentCity.getProvinceId();
                cityId = currentCity.getCityId();
                inspectCarSign();
                notifyCarPlateChanged();
            }
        });

        if (getActivity() != null) {
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    // 仅在 onStart 与 onStop 之间记录键盘状态
                    if (!started) {
                        return;
                    }
                    keyboardVisible = visible;
                }
            });
        }

        // Fills the figures at once when a shared response already exists; calculate returns early
        // when there is none.
        calculate();
        getPresenter().loadPersonInfo();
    }

    /**
     * Toggles the tips popup together with its cover; onTipCoverClick closes it again when the
     * cover is tapped.
     */
    @OnClick(R.id.img_calculator_pop)
    public void showTips(View view) {
        if (mTvPopDes.getVisibility() == View.VISIBLE) {
            mTvPopDes.setVisibility(View.INVISIBLE);
            mRlCover.setVisibility(View.GONE);
        } else {
            mTvPopDes.setVisibility(View.VISIBLE);
            mRlCover.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rl_cover)
    public void onTipCoverClick(View view) {
        if (mTvPopDes.getVisibility() == View.VISIBLE) {
            mTvPopDes.setVisibility(View.INVISIBLE);
            mRlCover.setVisibility(View.GONE);
        }
    }

    /**
     * Strips spaces, the two-character text backslash-n, and carriage returns; for example "12 5"
     * becomes "125".
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.edit_price)
    public void textChangedPrice(Editable s) {
        // Remove spaces char
        priceText = s.toString().replaceAll(" ", "");
        // Remove literal "\n" text
        priceText = priceText.replace("\\n", "");
        // Remove \r line break
        priceText = priceText.replaceAll("\\r", "");
    }

    /**
     * Shows the clear icon only while the name has text; INVISIBLE keeps its layout space.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.edit_name)
    public void nameAfterTextChanged() {
        mIvName.setVisibility(mEditName.getText().toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.edit_phone)
    public void phoneAfterTextChanged() {
        mIvPhone.setVisibility(mEditPhone.getText().toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.iv_clear_name, R.id.iv_clear_phone})
    public void clearContent(View view) {
        if (view.getId() == R.id.iv_clear_name) {
            mEditName.setText("");
        } else if (view.getId() == R.id.iv_clear_phone) {
            mEditPhone.setText("");
        }
    }

    /**
     * Swaps the price label for the edit box, fills it from the shared response and makes the row
     * unclickable until confirmEnteredPrice makes it clickable again.
     */
    @OnClick(R.id.view_edit_price)
    public void editPrice(View view) {
        editingPrice = true;
        mTvPrice.setVisibility(View.GONE);
        mEtPrice.setVisibility(View.VISIBLE);
        mEtPrice.requestFocus();
        ViewExtensionKt.showSoftInput(mEtPrice);
        // Start editing
        refreshEditPrice();
        mRlEditPrice.setClickable(false);
    }

    @OnClick(R.id.view_calculator_set)
    public void toInsurancePrice(View view) {
        click(view);
        CalculatorCarInsuranceSetFragment.open(this, 1);
    }

    /**
     * Returns without change before views are bound or when no shared response exists. The premium
     * is getTotalInsurance plus each fee's bPrice from getCompulsoryInsurance; the offer is that
     * sum times getLoveInsurance divided by 100, rounded to zero places, e.g. 3000 plus fees 600
     * and 350 gives 3950, and a value of 85 gives 3357.5 before rounding.
     */
    @Override
    public void calculate() {
        if (mTvCarName == null) {
            return;
        }
        CalculatorResp calculatorResp = CalculatorFragmentNew.Companion.getMCalculatorResp();

        if (calculatorResp == null) {
            return;
        }

        this.carName = calculatorResp.getCarName();
        if (!TextExtensionKt.isEmpty(carName)) {
            mTvCarName.setText(carName);
        } else {
            mTvCarName.setText(getString(R.string.text_calculator_car_title));
        }

        double price = calculatorResp.getPrice();
        price = getRoundDouble(price);
        String formatPrice = NumberUtils.formatPrice(new BigDecimal(price));
        mTvPrice.setText(getString(R.string.text_price_mask_yuan, formatPrice));

        int compulsoryInsurance = calculatorResp.getTotalInsurance();
        int compulsory = 0;
        ArrayList<CalculatorBaseFee> businessInsurance = calculatorResp.getCompulsoryInsurance();
        if (businessInsurance != null) {
            int size = businessInsurance.size();
            for (int i = 0; i < size; i++) {
                CalculatorBaseFee baseFee = businessInsurance.get(i);
                compulsory = compulsory + baseFee.getbPrice();
            }
        }

        compulsoryInsurance = compulsoryInsurance + compulsory;
        String formatPrice1 = NumberUtils.formatPrice(new BigDecimal(compulsoryInsurance));
        mTvInsurancePrice.setText(getString(R.string.text_price_mask_yuan, formatPrice1));

        // Dividing by the float literal makes the result floating-point, so a percentage such as
        // 85 isn't cut to an integer before rounding.
        double offerPrice = compulsoryInsurance * calculatorResp.getLoveInsurance() / 100.0F;
        offerPrice = getRoundDouble(offerPrice);
        String formatPrice2 = NumberUtils.formatPrice(new BigDecimal(offerPrice));
        mTvOfferPrice.setText(formatPrice2);
    }

    /**
     * Restores a saved person: ids only when positive and texts only when non-empty, so missing
     * values keep what location already set.
     */
    public void onPersonComplete(CarInsurancePerson person) {
        if (person == null) {
            return;
        }
        long provinceId = person.getProvinceId();
        String name = person.getName();
        String phone = person.getTel();
        String city = person.getCityName();
        long cityId = person.getCityId();
        String carNumber = person.getCarNumber();
        boolean isNewCar = person.isNewCar();

        if (provinceId > 0) {
            this.provinceId = provinceId;
        }
        if (!TextExtensionKt.isEmpty(city)) {
            textCarCity.setText(city);
        }
        if (cityId > 0) {
            this.cityId = cityId;
        }
        if (!TextExtensionKt.isEmpty(carNumber)) {
            mCarPlateNumber.setText(carNumber);
        }
        // setChecked fires the checkbox listener when the state changes, which resets the plate
        // filters and plate text.
        mNewCarNoPlateSelectCheck.setChecked(isNewCar);
        if (!TextExtensionKt.isEmpty(name)) {
            mEditName.setText(name);
            mEditName.setSelection(name.length());
        }
        if (!TextExtensionKt.isEmpty(phone)) {
            mEditPhone.setText(phone);
        }
    }


    public void askPriceFailure(String errorMessage) {
        dismissProgress();
        UIUtils.showFailSnackBar(mCl, errorMessage);
    }

    /**
     * Opens the quote page at the returned URL and closes the keyboard if it is showing; a null
     * result is ignored.
     */
    @SuppressLint("LongLogTag")
    public void askPriceSuccess(CarInsuranceResult result) {
        if (result == null) {
            return;
        }
        dismissProgress();
        ZhongAnWebViewFragment.open(this, result.getUrl());
        if (keyboardVisible && getActivity() != null) {
            UIUtils.toggleSoftInput(getActivity());
        }
    }

    @OnClick(R.id.view_select_car)
    public void selectCar(View view) {
        click(view);
        if (keyboardVisible && getActivity() != null) {
            UIUtils.toggleSoftInput(getActivity());
        }
        CarBrandsSlideFragment.open(this,
                1,
                2,
                carId);
    }

    /**
     * Checks city, plate, name and phone in that order; the first failure shows its own snackbar
     * and stops, and only a full pass shows progress and asks for the key.
     */
    @OnClick(R.id.view_ask_for_actual_price)
    public void offerAccuratePrice(View view) {
        String city = textCarCity.getText().toString().trim();
        String plateNumber = mCarPlateNumber.getText().toString().trim();
        String name = mEditName.getText().toString().trim();
        String phoneNumber = mEditPhone.getText().toString().trim();

        if (!checkCarCity(city)) {
            return;
        }

        if (!checkCarPlateNumber(plateNumber)) {
            return;
        }

        if (!checkName(name)) {
            return;
        }

        if (!checkPhoneNumber(mCl, phoneNumber)) {
            return;
        }

        showProgress(getString(R.string.text_submitting));
        getPresenter().getEncryptKey();
    }

    /**
     * Decodes the Base64 key into a String with the platform default charset and trims it, then
     * rereads the fields, saves the person and requests the precise price with that key.
     */
    public void getKeySuccess(String encodeKey) {
        String phoneNumber = mEditPhone.getText().toString().trim();
        byte[] decodeKey = Base64.decode(encodeKey, Base64.DEFAULT);
        encodeKey = new String(decodeKey).trim();
        String city = textCarCity.getText().toString().trim();
        String plateNumber = mCarPlateNumber.getText().toString().trim();
        String name = mEditName.getText().toString().trim();

        CarInsurancePerson carInsurancePerson = new CarInsurancePerson();
        carInsurancePerson.setProvinceId(provinceId);
        carInsurancePerson.setCityName(city);
        carInsurancePerson.setCityId(cityId);
        carInsurancePerson.setCarNumber(plateNumber);
        carInsurancePerson.setNewCar(newCarNoPlate);
        carInsurancePerson.setName(name);
        carInsurancePerson.setTel(phoneNumber);
        getPresenter().savePersonInfo(carInsurancePerson);
        getPresenter().obtainAccuratePrice(carInsurancePerson, encodeKey);
    }

    /**
     * Gets car picks on the main thread while started. Sale types 1, 3, 5 and 7 use the listed
     * price with the price prefix text and the 万 unit removed; every other type uses "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SwitchIntDef")
    public void updateCar(CarResult navCar) {
        Car car = navCar.getResult();

        String price = car.getPrice();
        carId = car.getId();

        switch (car.getSaleType()) {
            case 1:
            case 3:
            case 5:
            case 7:
                if (price.contains(getString(R.string.text_price_pre))) {
                    price = price.replace(getString(R.string.text_price_pre), "");
                }
                // 去掉"万"
                price = price.replaceAll("万", "").trim();
                priceText = price;
                break;

            default:
                priceText = DEFAULT_PRICE;
                break;
        }

        if (getParentFragment() instanceof CalculatorFragmentNew) {
            // The stripped price is in units of 万, so it is scaled by 10000: "12.5万" gives "12.5",
            // then 125000.
            double carPrice = getPriceFromStr() * 10000;
            ((CalculatorFragmentNew) getParentFragment()).getPresenter().setCarName(car.getFullDisplayName());
            ((CalculatorFragmentNew) getParentFragment()).getPresenter().setCarPrice(carPrice);
            ((CalculatorFragmentNew) getParentFragment()).updateCarName(car.getFullDisplayName());
            ((CalculatorFragmentNew) getParentFragment()).updateCarPrice(carPrice);
            ((CalculatorFragmentNew) getParentFragment()).updateCarLoad(carId, carPrice);
        }
        // Refills the edit box from the shared response; its setText fires textChangedPrice, so
        // priceText then follows that box.
        refreshEditPrice();
    }

    /**
     * While editing, reverts to the shared response's price, or does nothing if there is none;
     * otherwise it only clears focus from name and phone and closes the keyboard.
     */
    @Override
    public void cancelEditPrice() {
        if (editingPrice) {
            CalculatorResp calculatorResp = CalculatorFragmentNew.Companion.getMCalculatorResp();
            if (calculatorResp == null) {
                return;
            }
            confirmEnteredPrice(calculatorResp.getPrice());
        } else {
            mEditPhone.clearFocus();
            mEditName.clearFocus();
            if (keyboardVisible && getActivity() != null) {
                UIUtils.toggleSoftInput(getActivity());
            }
        }
    }

    /**
     * Shows the confirmed price, leaves edit mode, closes the keyboard, and gives the price to the
     * parent's presenter, price display and load figures.
     */
    protected void confirmEnteredPrice(Double price) {
        String formatPrice = NumberUtils.formatPrice(new BigDecimal(price.doubleValue()));
        mTvPrice.setText(getString(R.string.text_price_mask_yuan, formatPrice));

        mEtPrice.setVisibility(View.GONE);
        mTvPrice.setVisibility(View.VISIBLE);
        mEtPrice.clearFocus();
        mEditPhone.clearFocus();
        mEditName.clearFocus();
        // Finished editing
        mRlEditPrice.setClickable(true);
        if (keyboardVisible && getActivity() != null) {
            UIUtils.toggleSoftInput(getActivity());
        }

        if (getParentFragment() instanceof CalculatorFragmentNew) {
            ((CalculatorFragmentNew) getParentFragment()).getPresenter().setCarPrice(price);
            ((CalculatorFragmentNew) getParentFragment()).updateCarPrice(price);
            ((CalculatorFragmentNew) getParentFragment()).updateCarLoad(carId, price);
        }
        editingPrice = false;
    }

    /**
     * Commas are removed before parsing, so "1,250" gives 1250.0.
     */
    protected Double getPriceFromStr() {
        return Double.parseDouble(priceText.replace(",", ""));
    }

    /**
     * Rounds to zero decimal places through NumberUtils.
     */
    protected Double getRoundDouble(double price) {
        return NumberUtils.getRoundDouble(price, 0);
    }

    /**
     * Fills the edit box with the shared price at zero decimal places and puts the cursor at the
     * end; it leaves the box unchanged when no response exists.
     */
    private void refreshEditPrice() {
        CalculatorResp calculatorResp = CalculatorFragmentNew.Companion.getMCalculatorResp();
        if (calculatorResp == null) {
            return;
        }
        double price = calculatorResp.getPrice();
        final double priceTemp = price;
        mEtPrice.setText(NumberUtils.getRoundStringSubZeroAndDot(priceTemp, 0));
        // 将光标移动到编辑框的最后面
        int selectionIndex = mEtPrice.getText().toString().length();
        mEtPrice.setSelection(selectionIndex >= 0 ? selectionIndex : 0);
    }


    /**
     * Prices above 0 and up to 1000 are taken as possibly entered in units of 万 and lead to the
     * hint dialog with a false result; 0, negatives and values over 1000 give true.
     */
    public boolean invalidateEnteredPrice() {
        Double priceFromStr = getPriceFromStr();
        if (priceFromStr > 0 && priceFromStr <= 1000) {
            // 弹框提示
            showHint(priceFromStr);
            return false;
        }
        return true;
    }

    /**
     * A second call while the hint shows does nothing. Yes scales the price by 10000 and No keeps
     * it, so entering 15 gives 150000 or 15; the message shows only the integer part.
     */
    protected void showHint(final Double price) {
        if (priceHintDialog != null && priceHintDialog.isShowing()) {
            return;
        }
        String hint = getString(R.string.text_price_too_small_hint, String.valueOf(price.intValue()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(hint)
                .setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {//点击确定后,执行确定操作
                    public void onClick(DialogInterface dialog, int whichButton) {
                        confirmEnteredPrice(price * 10000);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {//点击取消后,执行取消操作
                    public void onClick(DialogInterface dialog, int whichButton) {
                        confirmEnteredPrice(price);
                        dialog.dismiss();
                    }
                });
        priceHintDialog = builder.create();
        priceHintDialog.show();
        // Runs after show because the dialog's message view exists only once it is shown; any
        // failure, including a missing view, is ignored.
        centerDialogMessage(priceHintDialog);
    }

    private void centerDialogMessage(AlertDialog priceHintDialog) {
        try {
            TextView message = (TextView) priceHintDialog.findViewById(android.R.id.message);
            message.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Dismisses any visible progress first; the dialog can't be cancelled by the user and closes
     * through dismissProgress.
     */
    private void showProgress(String content) {
        dismissProgress();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(content);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }

    @Override
    public void scrollToTop() {
        if (mNsv != null) {
            mNsv.smoothScrollTo(0, 0);
        }
    }

    /**
     * A blank city name fails with a snackbar.
     */
    public boolean checkCarCity(String carCity) {
        if (TextExtensionKt.isEmpty(carCity)) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_calculator_city_name));
            return false;
        }
        return true;
    }

    /**
     * Rejects a blank plate, a plate shorter than the required length, and a plate whose first
     * character isn't the selected province's mark; when no mark is found, getCarMark gives null
     * and the comparison always fails.
     */
    public boolean checkCarPlateNumber(String carPlateNumber) {
        if (TextExtensionKt.isEmpty(carPlateNumber)) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_input_correct_car_plate));
            return false;
        }

        if (newCarNoPlate) {
            if (carPlateNumber.length() < CAR_NEW_PLATE_MAX_VALUE) {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_input_correct_car_plate));
                return false;
            }
        } else {
            if (carPlateNumber.length() < CAR_OLDDER_PLATE_MAX_VALUE) {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_input_correct_car_plate));
                return false;
            }
        }

        if (carPlateNumber.length() >= 1) {
            if (!String.valueOf(carPlateNumber.charAt(0)).equals(getCarMark(provinceId))) {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_input_correct_car_plate));
                return false;
            }
        }
        return true;
    }

    public boolean checkName(String name) {
        if (TextExtensionKt.isEmpty(name)) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_please_input_your_name));
            return false;
        }
        Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA5]{1,10}$");
        Matcher matcher = pattern.matcher(name);
        if (!matcher.matches()) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_input_correct_name));
            return false;
        }
        return true;
    }

    /**
     * Only length and first character are checked: the number must be exactly 11 characters and
     * begin with 1.
     */
    private boolean checkPhoneNumber(ViewGroup viewGroup, String phoneNumber) {
        if (TextExtensionKt.isEmpty(phoneNumber)) {
            UIUtils.showFailSnackBar(viewGroup, getString(R.string.text_please_input_your_telephone));
            return false;
        }
        if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
            UIUtils.showFailSnackBar(viewGroup, getString(R.string.text_input_correct_telephone));
            return false;
        }
        return true;
    }

    /**
     * Back while the price box is visible is consumed: the shared price is restored, or nothing
     * changes when no response exists, and true is returned either way.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mEtPrice.getVisibility() == View.VISIBLE) {
            CalculatorResp calculatorResp = CalculatorFragmentNew.Companion.getMCalculatorResp();
            if (calculatorResp == null) {
                return true;
            }
            confirmEnteredPrice(calculatorResp.getPrice());
            return true;
        }
        return false;
    }

    @OnClick({R.id.plate_is_check, R.id.view_select_car_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 新车未上牌
            case R.id.plate_is_check:
                // Toggles the flag, and setChecked then runs the checkbox listener, which updates
                // the filters and plate text.
                newCarNoPlate = !newCarNoPlate;
                mNewCarNoPlateSelectCheck.setChecked(newCarNoPlate);
                break;
            case R.id.view_select_car_city:
                // Ignored while a city update is pending; otherwise the picker opens and province
                // marks load if none are loaded yet, so the plate can be checked when the city
                // comes back.
                if (cityUpdating) {
                    return;
                }
                cityUpdating = true;
                GeoProvinceFragment.openAsSlideForUpdateCity(this);
                inspectCarSign();
                break;
        }
    }

    /**
     * Updates the ids and label only when the province or city changed, but always rewrites the
     * plate prefix.
     */
    public void onReceiveCity(City city) {
        if (city != null) {
            if (provinceId != city.getProvinceId() || cityId != city.getCityId()) {
                provinceId = city.getProvinceId();
                cityId = city.getCityId();
                textCarCity.setText(city.getName());
            }
            notifyCarPlateChanged();
        }
    }

    /**
     * Does nothing while no mark is known for the province; otherwise it replaces the whole plate
     * text with the new-car string or the bare mark and moves the cursor to the end.
     */
    protected void notifyCarPlateChanged() {
        String carSign = getCarMark(provinceId);
        if (!TextExtensionKt.isEmpty(carSign)) {
            if (newCarNoPlate) {
                mCarPlateNumber.setText(getString(R.string.text_new_car_plate_number, carSign));
                mCarPlateNumber.setSelection(mCarPlateNumber.getText().toString().trim().length());
            } else {
                mCarPlateNumber.setText(carSign);
                mCarPlateNumber.setSelection(mCarPlateNumber.getText().toString().trim().length());
            }
        }
    }

    /**
     * Loads marks only when the list is empty, so the asset is parsed at most once after a
     * successful load.
     */
    protected void inspectCarSign() {
        if (provinceAbbreviations != null && provinceAbbreviations.size() <= 0) {
            loadCarSigns();
        }
    }

    /**
     * A new car gets a disabled field limited to 2 characters; otherwise the field is enabled,
     * limited to 7, and an insertion equal to "*" is replaced with nothing.
     */
    protected void inspectCarPlateStateIfNew() {
        if (newCarNoPlate) {
            InputFilter[] filters = {new InputFilter.LengthFilter(CAR_NEW_PLATE_MAX_VALUE)};
            mCarPlateNumber.setFilters(filters);
            mCarPlateNumber.setEnabled(false);
        } else {
            mCarPlateNumber.setEnabled(true);
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                    if (charSequence.equals("*"))
                        return "";
                    return null;
                }
            };
            InputFilter[] filters = {new InputFilter.LengthFilter(CAR_OLDDER_PLATE_MAX_VALUE), filter};
            mCarPlateNumber.setFilters(filters);
        }
    }

    /**
     * Parses the asset insurance_province.json and reads its carSign array as ProvinceAbbreviation
     * items. The list is replaced only when the parsed list has items, and a read failure is
     * logged. The reader and the stream are closed in the finally block.
     */
    @SuppressLint("LongLogTag")
    private void loadCarSigns() {
        if (getActivity() == null) {
            return;
        }
        InputStream jsonInputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            jsonInputStream = getActivity().getAssets().open("insurance_province.json");
            JsonParser jsonParser = new JsonParser();
            inputStreamReader = new InputStreamReader(jsonInputStream);
            JsonObject rootJsonObject = jsonParser.parse(inputStreamReader).getAsJsonObject();
            rootJsonObject.get("version").getAsInt();
            JsonElement listJsonElement = rootJsonObject.get("carSign");
            Gson gson = new Gson();
            Type listType = new TypeToken<List<ProvinceAbbreviation>>() {
            }.getType();
            List<ProvinceAbbreviation> list = gson.fromJson(listJsonElement, listType);
            if (list != null && list.size() > 0 && provinceAbbreviations != null) {
                provinceAbbreviations.clear();
                provinceAbbreviations.addAll(list);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (jsonInputStream != null) {
                    jsonInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search by province id; returns null for a non-positive id, an empty list or no match.
     */
    protected final String getCarMark(@NonNull long provinceId) {
        if (provinceId > 0 && provinceAbbreviations != null && provinceAbbreviations.size() > 0) {
            for (ProvinceAbbreviation item : provinceAbbreviations) {
                if (item.getId() == provinceId) {
                    return item.getMark();
                }
            }
        }
        return null;
    }

}
