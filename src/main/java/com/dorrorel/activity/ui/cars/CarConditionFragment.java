/*
 * Runs a car filter screen: a price slider, nine grids of option chips (level, country,
 * displacement, seat, energy, air, transmission, structure, config) and a bottom sheet of SUV
 * sub-options that opens from the level item whose id is -1. Each category keeps its own selected
 * list, and the combined list selectedConditions feeds a horizontal row of removable chips. Every
 * change ends in loadSearchResult, which turns the selections into filter strings through the
 * CarConditionUtil singleton and asks the presenter for a match count; updateSearchNum or
 * onResFailure then set the confirm button. Start-up order is onCreate (origin), onCreateView
 * (initData then setupViews, which requests condition data) and onInitDataSuccess, which builds
 * the adapters that every click handler needs. Confirming copies all selections into the
 * singleton, and returning from the result screen restores them from it.
 */
package com.dorrorel.activity.ui.cars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.adapter.CarConditionAdapter;
import com.dorrorel.activity.ui.cars.adapter.CarConditionLevelAdapter;
import com.dorrorel.activity.ui.cars.adapter.CarConditionSuvAdapter;
import com.dorrorel.activity.ui.cars.adapter.CarSelectConditionAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarConditionPresenter;
import com.dorrorel.activity.ui.cars.util.CarConditionUtil;
import com.dorrorel.activity.view.ConditionDoubleSeekView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * 选车-车型筛选:筛选-条件
 */
@NBSInstrumented
@RequiresPresenter(CarConditionPresenter.class)
public class CarConditionFragment extends BaseFragment<CarConditionPresenter>
        implements ConditionDoubleSeekView.OnCursorChangeListener,
        OnItemClickListener<CarCondition>, CarConditionSuvAdapter.OnSuvItemClickListener, CarSelectConditionAdapter.ConditionRemoveListener {

    /**
     * Origin codes passed under "key_from". Only KEY_FROM_CONDITION_RESULT and KEY_FROM_SEARCH
     * make initData restore earlier selections, and only KEY_FROM_CONDITION_RESULT makes
     * checkResult close with RESULT_OK instead of opening the result screen.
     */
    public static final int KEY_FROM_BRANDS = 1;
    public static final int KEY_FROM_CONDITION_RESULT = 2;
    public static final int KEY_FROM_SEARCH = 3;

    @BindView(R.id.nsl_content)
    NestedScrollView mNsv;
    @BindView(R.id.rl_price)
    RelativeLayout mRlPrice;
    @BindView(R.id.car_condition_double_seek_view)
    ConditionDoubleSeekView mConditionDoubleSeekView;
    @BindView(R.id.car_condition_level_recycler_view)
    RecyclerView mLevelRv;
    @BindView(R.id.car_condition_country_recycler_view)
    RecyclerView mCountryRv;
    @BindView(R.id.car_condition_displacement_recycler_view)
    RecyclerView mDisplacementRv;
    @BindView(R.id.car_condition_seat_recycler_view)
    RecyclerView mSeatRv;
    @BindView(R.id.car_condition_energy_recycler_view)
    RecyclerView mEnergyRv;
    @BindView(R.id.car_condition_air_recycler_view)
    RecyclerView mAirRv;
    @BindView(R.id.car_condition_transmission_recycler_view)
    RecyclerView mTransmissionRv;
    @BindView(R.id.car_condition_structure_recycler_view)
    RecyclerView mStructureRv;
    @BindView(R.id.car_condition_config_recycler_view)
    RecyclerView mConfigRv;
    /**
     * Ten accent bars, recoloured together in onThemeChanged.
     */
    @BindViews({R.id.view_blue_price, R.id.view_blue_level, R.id.view_blue_country, R.id.view_blue_displacement,
            R.id.view_blue_seat, R.id.view_blue_energy, R.id.view_blue_air, R.id.view_blue_transmission,
            R.id.view_blue_structure, R.id.view_blue_config})
    List<View> mBlueViews;
    /**
     * Nine section titles, recoloured in onThemeChanged.
     */
    @BindViews({com.dorrorel.bbs.R.id.tv_level, R.id.tv_country, R.id.tv_displacement, R.id.tv_seat, R.id.tv_energy,
            R.id.tv_air, R.id.tv_transmission, R.id.tv_structure, R.id.tv_config})
    List<TextView> mTvNames;
    /**
     * Nine section backgrounds, recoloured in onThemeChanged.
     */
    @BindViews({R.id.ll_level, R.id.ll_country, R.id.ll_displacement, R.id.ll_seat, R.id.ll_energy,
            R.id.ll_air, R.id.ll_transmission, R.id.ll_structure, R.id.ll_config})
    List<LinearLayout> mLlBgs;
    @BindView(R.id.divider_10)
    View mViewDivider;
    @BindView(R.id.btn_checkout)
    Button mBtnCheck;
    @BindView(R.id.car_condition_bottom_btn_reset)
    Button mBtnReset;
    @BindView(R.id.car_condition_price_tv_value)
    TextView mTvPrice;
    /**
     * Shows selectedConditions through selectedAdapter; updateResultVisibility hides it when no
     * filter is active.
     */
    @BindView(com.dorrorel.bbs.R.id.rv_condition)
    RecyclerView mRvCondition;//选择条件

    //由于有左右两个滑动条，此处采用默认设置
    public static final int PRICE_MIN_NUMBER_DEFAULT = 0;
    /**
     * The slider's right end. updatePriceText and updateResultVisibility treat any maxPrice above
     * 70 as having no upper limit.
     */
    public static final int PRICE_MAX_NUMBER_DEFAULT = 80;
    /**
     * Both bounds hold cursor indices exactly as the seek view reports them, or as restored from
     * conditionUtil; they are not converted to prices here.
     */
    private int minPrice = PRICE_MIN_NUMBER_DEFAULT;
    private int maxPrice = PRICE_MAX_NUMBER_DEFAULT;
    /**
     * Display label written by updatePriceText, empty when the range is unbounded at both ends,
     * and stored into conditionUtil by checkResult. The local priceStr inside loadSearchResult is
     * a separate variable.
     */
    private String priceStr = "";

    /**
     * Built at most once by initSuvDialog and reused on every showSuvSheet.
     */
    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView suvRecyclerView;
    private Button suvConfirmButton;
    /**
     * Adapters are created on the first onInitDataSuccess and kept, so a later reload from
     * onActivityResult rebinds the same instances.
     */
    private CarConditionLevelAdapter levelAdapter;
    private CarConditionAdapter countryAdapter;
    private CarConditionAdapter displacementAdapter;
    private CarConditionAdapter seatAdapter;
    private CarConditionAdapter airAdapter;
    private CarConditionAdapter energyAdapter;
    private CarConditionAdapter transmissionAdapter;
    private CarConditionAdapter structureAdapter;
    private CarConditionAdapter configAdapter;
    private CarConditionSuvAdapter suvAdapter;
    private CarSelectConditionAdapter selectedAdapter;

    //工具类，保存筛选信息
    private CarConditionUtil conditionUtil;
    //页面标识参数
    private int fromType;

    /**
     * Slider labels; priceTexts.length - 1 is used as the right-most slider position when the
     * price is reset.
     */
    private String[] priceTexts;

    /**
     * Per-category selections. They hold the same CarCondition objects as the adapters, and each
     * object's selected flag is kept in step with membership in these lists.
     */
    private ArrayList<CarCondition> selectedLevels;
    private ArrayList<CarCondition> selectedCountries;
    private ArrayList<CarCondition> selectedDisplacements;
    private ArrayList<CarCondition> selectedSeats;
    private ArrayList<CarCondition> selectedAirs;
    private ArrayList<CarCondition> selectedEnergies;
    private ArrayList<CarCondition> selectedTransmissions;
    private ArrayList<CarCondition> selectedStructures;
    private ArrayList<CarCondition> selectedConfigs;
    private ArrayList<CarCondition> selectedSuvs;
    /**
     * Brands can come only from restoreSelections; no grid on this screen adds them, but their
     * chips can remove them.
     */
    private ArrayList<CarCondition> selectedBrands;//上一个已经选择品牌
    /**
     * Everything shown in the chip row. The SUV level item (id -1) is never added to it; its
     * chosen SUV sub-items appear instead.
     */
    private List<CarCondition> selectedConditions; //底部筛选条件
    /**
     * One shared chip for the price range. setupViews gives it type and id KEY_PRICE_CODE, so
     * removing its chip is routed to the price case of removeCondition, and updatePriceText
     * locates it in selectedConditions with indexOf.
     */
    private final CarCondition priceCondition = new CarCondition();
    public static final int KEY_PRICE_CODE = 1;

    //从外部调用
    public static void openForResult(ContextHelper helper, int requestCode, int fromType) {
        // The origin code is read back in onCreate under the same "key_from" key.
        Bundle bundle = new Bundle();
        bundle.putInt("key_from", fromType);
        CarConditionActivity.openForResult(helper,requestCode, bundle);
    }

    /**
     * Reads the origin. With arguments but no key the origin is KEY_FROM_BRANDS; with no arguments
     * at all fromType keeps 0, which matches no constant, so checkResult opens the result screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is injected before any view code calls getPresenter.
        injectorPresenter();
        // Needed so the toolbar home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        if (null != getArguments()) {
            fromType = getArguments().getInt("key_from", KEY_FROM_BRANDS);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the content view, then initData before setupViews: setupViews sends the
     * condition-data request, and onInitDataSuccess reads the lists and conditionUtil that
     * initData creates.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.fragment_car_condition, inflater, container);
        initData();
        setupViews();
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as close and finishes without touching conditionUtil, so unconfirmed
        // selections are dropped.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //网络请求，初始化所有筛选数据
    public void onInitDataSuccess() {
        // Each setup attaches its adapter to its RecyclerView on every call, which also covers a
        // reload after the view has been recreated.
        setupLevelAdapter();
        setupCountryAdapter();
        setupDisplacementAdapter();
        setupSeatAdapter();
        setupAirAdapter();
        setupEnergyAdapter();
        setupTransmissionAdapter();
        setupStructureAdapter();
        setupConfigAdapter();
        // The SUV adapter must exist before initSuvDialog puts it into the sheet; 11 is the SUV
        // category code used by removeCondition.
        if (null == suvAdapter){
            suvAdapter = new CarConditionSuvAdapter(conditionUtil.mAllSuvModel, 11, this);
        }
        initSuvDialog();
        //重置条件
        if (null == selectedAdapter) {
            selectedAdapter = new CarSelectConditionAdapter(selectedConditions);
            selectedAdapter.setListener(this);
            mRvCondition.setAdapter(selectedAdapter);
        } else {
            selectedAdapter.update(selectedConditions);
        }
        // Visibility is set, refreshAdapters pushes the slider positions and the option lists, the
        // reset button is recomputed, and a first count is requested.
        updateResultVisibility();
        refreshAdapters();
        updateResetState();
        //默认获取一次搜索结果数目
        loadSearchResult();
    }

    /**
     * Routes a grid tap by view type, which equals the category code each adapter was built with
     * (2 level through 10 config). Example: tapping an unselected country cell gives view type 3,
     * so toggleSelection marks it, adds it to selectedCountries and selectedConditions and enables
     * reset; the cell is then redrawn and a new count is requested. Unknown types change nothing
     * but still redraw and reload.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, CarCondition itemData) {
        final int viewType = adapter.getViewType(position);
        switch (viewType) {
            case 2:
                // The SUV level item opens the sub-option sheet instead of toggling; its selection
                // is decided later in onSuvSelected.
                if (itemData.getId() == -1) {
                    //上部suv选择弹窗
                    showSuvSheet(itemData, position);
                    return;
                }
                toggleSelection(selectedLevels, itemData);
                break;
            case 3:
                toggleSelection(selectedCountries, itemData);
                break;
            case 4:
                toggleSelection(selectedDisplacements, itemData);
                break;
            case 5:
                toggleSelection(selectedSeats, itemData);
                break;
            case 6:
                toggleSelection(selectedAirs, itemData);
                break;
            case 7:
                toggleSelection(selectedEnergies, itemData);
                break;
            case 8:
                toggleSelection(selectedTransmissions, itemData);
                break;
            case 9:
                toggleSelection(selectedStructures, itemData);
                break;
            case 10:
                toggleSelection(selectedConfigs, itemData);
                break;
            default:
                break;
        }
        if (viewType == 2 && itemData.getId() == -1) {
            return;
        }
        // toggleSelection has already changed both lists; these lines only redraw the cell, push
        // the chip list and request a count.
        adapter.notifyItemChanged(position);
        //更新重置条件
        selectedAdapter.update(selectedConditions);
        updateResultVisibility();
        loadSearchResult();
    }

    /**
     * Chip removal callback. The chip list is updated here, and removeCondition then clears the
     * category state and requests a new count.
     */
    @Override
    public void remove(CarCondition condition) {
        selectedConditions.remove(condition);
        selectedAdapter.update(selectedConditions);
        removeCondition(condition);
    }

    @Override
    public void onSuvItemClick(int position) {
        // The adapter updates its own selection first; onSuvSelected relies on the flags and
        // hasSelectedItem it leaves behind.
        suvAdapter.updateSuvClickItem(position);
        onSuvSelected(suvAdapter.getParentCondition(), position);
    }

    /**
     * Clears every filter. Price cursors are moved only when the range differs from the defaults;
     * minPrice and maxPrice are not assigned directly in this method.
     */
    @OnClick(R.id.car_condition_bottom_btn_reset)
    public void reset(View v) {
        if (minPrice != PRICE_MIN_NUMBER_DEFAULT || maxPrice != PRICE_MAX_NUMBER_DEFAULT) {
            mConditionDoubleSeekView.setLeftSelection(0);
            mConditionDoubleSeekView.setRightSelection(priceTexts.length - 1);
        }

        // SUV flags are cleared before the level loop; the SUV level item itself sits in
        // selectedLevels and is deselected by that loop.
        if (null != selectedSuvs && selectedSuvs.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedSuvs.size(); i++) {
                condition = selectedSuvs.get(i);
                condition.setSelected(false);
            }
            selectedSuvs.clear();
            suvAdapter.resetData();
        }

        if (null != selectedLevels && selectedLevels.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedLevels.size(); i++) {
                condition = selectedLevels.get(i);
                condition.setSelected(false);
            }
            selectedLevels.clear();
            levelAdapter.resetData();
        }

        if (null != selectedCountries && selectedCountries.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedCountries.size(); i++) {
                condition = selectedCountries.get(i);
                condition.setSelected(false);
            }
            selectedCountries.clear();
            countryAdapter.resetData();
        }

        if (null != selectedDisplacements && selectedDisplacements.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedDisplacements.size(); i++) {
                condition = selectedDisplacements.get(i);
                condition.setSelected(false);
            }
            selectedDisplacements.clear();
            displacementAdapter.resetData();
        }

        if (null != selectedSeats && selectedSeats.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedSeats.size(); i++) {
                condition = selectedSeats.get(i);
                condition.setSelected(false);
            }
            selectedSeats.clear();
            seatAdapter.resetData();
        }

        if (null != selectedEnergies && selectedEnergies.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedEnergies.size(); i++) {
                condition = selectedEnergies.get(i);
                condition.setSelected(false);
            }
            selectedEnergies.clear();
            energyAdapter.resetData();
        }

        if (null != selectedAirs && selectedAirs.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedAirs.size(); i++) {
                condition = selectedAirs.get(i);
                condition.setSelected(false);
            }
            selectedAirs.clear();
            airAdapter.resetData();
        }

        if (null != selectedTransmissions && selectedTransmissions.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedTransmissions.size(); i++) {
                condition = selectedTransmissions.get(i);
                condition.setSelected(false);
            }
            selectedTransmissions.clear();
            transmissionAdapter.resetData();
        }

        if (null != selectedStructures && selectedStructures.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedStructures.size(); i++) {
                condition = selectedStructures.get(i);
                condition.setSelected(false);
            }
            selectedStructures.clear();
            structureAdapter.resetData();
        }

        if (null != selectedConfigs && selectedConfigs.size() > 0) {
            CarCondition condition;
            for (int i = 0; i < selectedConfigs.size(); i++) {
                condition = selectedConfigs.get(i);
                condition.setSelected(false);
            }
            selectedConfigs.clear();
            configAdapter.resetData();
        }

        // Brands have no grid here, so only the list is cleared.
        if (null != selectedBrands && selectedBrands.size() > 0) {
            selectedBrands.clear();
        }

        // Clearing the chip list also drops the price chip.
        selectedConditions.clear();
        selectedAdapter.update(selectedConditions);
        updateResultVisibility();

        // No new count is requested: the pending request is cancelled and the button returns to
        // the "999+" placeholder.
        disableResetButton();
        enableCheckButton();
        getPresenter().cancelRequest();
        resetCheckText();

    }

    /**
     * Confirms the current filter. Each target list in conditionUtil is cleared before the
     * selection is added, so a category left empty ends empty there.
     */
    @OnClick(R.id.btn_checkout)
    public void checkResult(View v) {
        //将选择的结果数据传回上一级
        conditionUtil.setPrice(priceStr);
        // The bounds are stored as slider indices, the same values restoreSelections reads back
        // into minPrice and maxPrice.
        conditionUtil.setMaxPrice(maxPrice);
        conditionUtil.setMinPrice(minPrice);

        conditionUtil.getSelectSuvModel().clear();
        if (null != selectedSuvs && selectedSuvs.size() > 0) {
            conditionUtil.getSelectSuvModel().addAll(selectedSuvs);
        }
        conditionUtil.getSelectLevelModel().clear();
        if (null != selectedLevels && selectedLevels.size() > 0) {
            conditionUtil.getSelectLevelModel().addAll(selectedLevels);
        }
        conditionUtil.getSelectCountryModel().clear();
        if (null != selectedCountries && selectedCountries.size() > 0) {
            conditionUtil.getSelectCountryModel().addAll(selectedCountries);
        }
        conditionUtil.getSelDisplacementModel().clear();
        if (null != selectedDisplacements && selectedDisplacements.size() > 0) {
            conditionUtil.getSelDisplacementModel().addAll(selectedDisplacements);
        }
        conditionUtil.getSelectSeatModel().clear();
        if (null != selectedSeats && selectedSeats.size() > 0) {
            conditionUtil.getSelectSeatModel().addAll(selectedSeats);
        }
        conditionUtil.getSelectAirModel().clear();
        if (null != selectedAirs && selectedAirs.size() > 0) {
            conditionUtil.getSelectAirModel().addAll(selectedAirs);
        }
        conditionUtil.getSelectEnergyModel().clear();
        if (null != selectedEnergies && selectedEnergies.size() > 0) {
            conditionUtil.getSelectEnergyModel().addAll(selectedEnergies);
        }
        conditionUtil.getSelectTransModel().clear();
        if (null != selectedTransmissions && selectedTransmissions.size() > 0) {
            conditionUtil.getSelectTransModel().addAll(selectedTransmissions);
        }
        conditionUtil.getSelectStructureModel().clear();
        if (null != selectedStructures && selectedStructures.size() > 0) {
            conditionUtil.getSelectStructureModel().addAll(selectedStructures);
        }
        conditionUtil.getSelectConfigModel().clear();
        if (null != selectedConfigs && selectedConfigs.size() > 0) {
            conditionUtil.getSelectConfigModel().addAll(selectedConfigs);
        }
        // Brands are written back as well, so brand chips removed here stay removed.
        conditionUtil.getSelectBrandModel().clear();
        if (null != selectedBrands && selectedBrands.size() > 0) {
            conditionUtil.getSelectBrandModel().addAll(selectedBrands);
        }
        // When opened from the result screen, success is reported to that caller; otherwise the
        // result screen is opened with request code 11111, which onActivityResult matches.
        if (KEY_FROM_CONDITION_RESULT == fromType) {
            if (null != getActivity()) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            finish();
        }else{
            click(mBtnCheck);
            CarConditionResultFragment.openForResult(this, 11111);
        }
    }

    /**
     * On return from the result screen, whatever the result code, selections are rebuilt from
     * conditionUtil and the condition data is requested again, as setupViews does at start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (11111 == requestCode) {
            restoreSelections();
            //重新返回该页面时重新请求接口
            getPresenter().initConditionData();
        }
    }

    /**
     * Undoes one chip by its type code. The flag is cleared first so adapters redraw it as
     * unselected.
     */
    private void removeCondition(CarCondition condition) {
        condition.setSelected(false);
        switch (condition.getType()) {
            // Price chip: bounds return to 0 and 80, and the slider goes to index 0 and the last
            // label. updatePriceText then yields an empty label and finds the chip already removed
            // by remove, so only the price text changes.
            case KEY_PRICE_CODE:
                minPrice = PRICE_MIN_NUMBER_DEFAULT;
                maxPrice = PRICE_MAX_NUMBER_DEFAULT;
                this.priceStr = "";
                mConditionDoubleSeekView.setLeftSelection(0);
                mConditionDoubleSeekView.setRightSelection(priceTexts.length - 1);
                updatePriceText();
                break;
            case 2:
                selectedLevels.remove(condition);
                levelAdapter.updateConditionData(condition);
                break;
            case 3:
                selectedCountries.remove(condition);
                countryAdapter.updateConditionData(condition);
                break;
            case 4:
                selectedDisplacements.remove(condition);
                displacementAdapter.updateConditionData(condition);
                break;
            case 5:
                selectedSeats.remove(condition);
                seatAdapter.updateConditionData(condition);
                break;
            case 6:
                selectedAirs.remove(condition);
                airAdapter.updateConditionData(condition);
                break;
            case 7:
                selectedEnergies.remove(condition);
                energyAdapter.updateConditionData(condition);
                break;
            case 8:
                selectedTransmissions.remove(condition);
                transmissionAdapter.updateConditionData(condition);
                break;
            case 9:
                selectedStructures.remove(condition);
                structureAdapter.updateConditionData(condition);
                break;
            case 10:
                selectedConfigs.remove(condition);
                configAdapter.updateConditionData(condition);
                break;
            // SUV chip: the sub-option is deselected in the sheet and the adapter is re-synced
            // with the remaining selectedSuvs.
            case 11:
                suvAdapter.updateItem(condition);
                selectedSuvs.remove(condition);
                suvAdapter.setItemSelect(selectedSuvs);
                // With no SUV left, the parent level item (id -1) is deselected and its cell
                // redrawn; the loop stops at the first match because the list was just modified.
                if (selectedSuvs.size() == 0) {
                    //没有已选SUV时，取消级别中的SUV项
                    for (int i = 0; i < selectedLevels.size(); i++) {
                        CarCondition carCondition2 = selectedLevels.get(i);
                        if (carCondition2.getId() == -1) {
                            carCondition2.setSelected(false);
                            selectedLevels.remove(carCondition2);
                            levelAdapter.updateConditionData(carCondition2);
                            break;
                        }
                    }
                }

                break;
            // Brand chips only leave selectedBrands, since no grid shows them.
            case 12:
                selectedBrands.remove(condition);
                break;
            default:
                break;
        }

        // Every removal ends with visibility, the reset state and a new count.
        updateResultVisibility();
        updateResetState();
        loadSearchResult();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The lists are recreated on every view creation; only the result and search origins
        // refill them from the singleton.
        conditionUtil = CarConditionUtil.getInstance();
        selectedLevels = new ArrayList<>();
        selectedCountries = new ArrayList<>();
        selectedDisplacements = new ArrayList<>();
        selectedSeats = new ArrayList<>();
        selectedEnergies = new ArrayList<>();
        selectedAirs = new ArrayList<>();
        selectedTransmissions = new ArrayList<>();
        selectedStructures = new ArrayList<>();
        selectedConfigs = new ArrayList<>();
        selectedBrands = new ArrayList<>();
        selectedConditions = new ArrayList<>();
        selectedSuvs = new ArrayList<>();
        // The slider labels; their count sets the right-most position used by the resets.
        priceTexts = getResources().getStringArray(R.array.texts_car_condition_price_number);
        if (KEY_FROM_CONDITION_RESULT == fromType || KEY_FROM_SEARCH == fromType) {
            //传过来的数据
            restoreSelections();
        }
    }

    /**
     * 通过条件工具类恢复已选项
     */
    private void restoreSelections() {
        //重置数据
        selectedConditions.clear();
        // Everything is cleared first, so a second restore (from onActivityResult) does not
        // duplicate entries.
        selectedLevels.clear();
        selectedCountries.clear();
        selectedDisplacements.clear();
        selectedSeats.clear();
        selectedEnergies.clear();
        selectedAirs.clear();
        selectedTransmissions.clear();
        selectedStructures.clear();
        selectedConfigs.clear();
        selectedSuvs.clear();
        selectedBrands.clear();

        // The bounds are taken from conditionUtil for every restore; the price chip is added later
        // by updatePriceText, not here.
        minPrice = conditionUtil.getMinPrice();
        maxPrice = conditionUtil.getMaxPrice();

        if (conditionUtil.isSelectBrandEmpty() == false) {
            selectedBrands.addAll(conditionUtil.getSelectBrandModel());
            selectedConditions.addAll(conditionUtil.getSelectBrandModel());
        }
        // Chips are added in category order, brands first, so the chip row follows that order
        // after a restore.
        if (conditionUtil.isSelectLevelEmpty() == false) {
            List<CarCondition> levels = conditionUtil.getSelectLevelModel();
            selectedLevels.addAll(levels);
            for (CarCondition level : levels) {
                // The SUV level item stands for its sub-options. Example: levels {A, SUV(id -1)}
                // with SUV model {S1, S2} give selectedLevels {A, SUV}, selectedSuvs {S1, S2} and
                // chips A, S1, S2. Without the SUV item the SUV model is not read.
                if (level.getId() == -1) {
                    List<CarCondition> suvs = conditionUtil.getSelectSuvModel();
                    selectedSuvs.addAll(suvs);
                    for (int i = 0, suvSize = suvs.size(); i < suvSize; i++) {
                        selectedConditions.add(suvs.get(i));
                    }
                } else {
                    selectedConditions.add(level);
                }

            }
        }
        if (conditionUtil.isSelectCountryEmpty() == false) {
            selectedCountries.addAll(conditionUtil.getSelectCountryModel());
            selectedConditions.addAll(conditionUtil.getSelectCountryModel());
        }
        if (conditionUtil.isSelDisplacementEmpty() == false) {
            selectedDisplacements.addAll(conditionUtil.getSelDisplacementModel());
            selectedConditions.addAll(conditionUtil.getSelDisplacementModel());
        }
        if (conditionUtil.isSelectSeatEmpty() == false) {
            selectedSeats.addAll(conditionUtil.getSelectSeatModel());
            selectedConditions.addAll(conditionUtil.getSelectSeatModel());
        }
        if (conditionUtil.isSelectAirEmpty() == false) {
            selectedAirs.addAll(conditionUtil.getSelectAirModel());
            selectedConditions.addAll(conditionUtil.getSelectAirModel());
        }
        if (conditionUtil.isSelectEngryEmpty() == false) {
            selectedEnergies.addAll(conditionUtil.getSelectEnergyModel());
            selectedConditions.addAll(conditionUtil.getSelectEnergyModel());
        }
        if (conditionUtil.isSelectTransEmpty() == false) {
            selectedTransmissions.addAll(conditionUtil.getSelectTransModel());
            selectedConditions.addAll(conditionUtil.getSelectTransModel());
        }
        if (conditionUtil.isSelStructureEmpty() == false) {
            selectedStructures.addAll(conditionUtil.getSelectStructureModel());
            selectedConditions.addAll(conditionUtil.getSelectStructureModel());
        }
        if (conditionUtil.isSelectConfigEmpty() == false) {
            selectedConfigs.addAll(conditionUtil.getSelectConfigModel());
            selectedConditions.addAll(conditionUtil.getSelectConfigModel());
        }
    }

    /**
     * 初始化view
     */
    private void setupViews() {
        // Sets the close icon and title, then configures every list before the data request.
        allowBack(true, getResourcesId(getContext(), R.attr.ic_close_selector, R.drawable.ic_close_selector));
        setTitle(getString(R.string.text_car_condition));
        // Turning off nested scrolling lets the outer NestedScrollView scroll the grids as a
        // whole.
        mLevelRv.setNestedScrollingEnabled(false);
        mCountryRv.setNestedScrollingEnabled(false);
        mDisplacementRv.setNestedScrollingEnabled(false);
        mSeatRv.setNestedScrollingEnabled(false);
        mEnergyRv.setNestedScrollingEnabled(false);
        mAirRv.setNestedScrollingEnabled(false);
        mTransmissionRv.setNestedScrollingEnabled(false);
        mStructureRv.setNestedScrollingEnabled(false);
        mConfigRv.setNestedScrollingEnabled(false);
        // Level and config use three columns, the other grids four; the chip row scrolls
        // horizontally.
        mLevelRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mCountryRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mDisplacementRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mSeatRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mEnergyRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mAirRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mTransmissionRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mStructureRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mConfigRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvCondition.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Slider moves arrive through the cursor callbacks below.
        mConditionDoubleSeekView.setOnCursorChangeListener(this);
        disableResetButton();
        resetCheckText();
        // The price chip's type and id are set before any chip can be shown, so removeCondition
        // recognises it.
        priceCondition.setType(KEY_PRICE_CODE);
        priceCondition.setId(KEY_PRICE_CODE);
        //初始化枚举数据
        getPresenter().initConditionData();
    }

    //刷新数据
    private void refreshAdapters() {
        // Slider positions come from minPrice and maxPrice, restored or default, and
        // updatePriceText then syncs the label and the price chip.
        mConditionDoubleSeekView.setLeftSelection(minPrice);
        mConditionDoubleSeekView.setRightSelection(maxPrice);
        updatePriceText();
        // The level adapter keeps the code 2 from its constructor; the others get their category
        // code again, matching onItemClick and removeCondition.
        levelAdapter.update(conditionUtil.mAllLevelModel);
        countryAdapter.update(conditionUtil.mAllCountryModel, 3);
        displacementAdapter.update(conditionUtil.mAllDisplacementModel, 4);
        seatAdapter.update(conditionUtil.mAllSeatModel, 5);
        airAdapter.update(conditionUtil.mAllAirModel, 6);
        energyAdapter.update(conditionUtil.mAllEnergyModel, 7);
        transmissionAdapter.update(conditionUtil.mAllTransModel, 8);
        structureAdapter.update(conditionUtil.mAllStructureModel, 9);
        configAdapter.update(conditionUtil.mAllConfigModel, 10);
        // The SUV adapter is refreshed with code 11 and this fragment as its listener again.
        suvAdapter.update(conditionUtil.mAllSuvModel, 11, this);
    }

    /**
     * Each setup method creates its adapter once from conditionUtil's full list with its category
     * code, then rebinds it and sets this fragment as the click listener.
     */
    private void setupLevelAdapter() {
        if (null == levelAdapter) {
            levelAdapter = new CarConditionLevelAdapter(conditionUtil.mAllLevelModel, 2);
        }
        mLevelRv.setAdapter(levelAdapter);
        levelAdapter.setOnItemClick(this);
    }

    private void setupCountryAdapter() {
        if (null == countryAdapter) {
            countryAdapter = new CarConditionAdapter(conditionUtil.mAllCountryModel, 3);
        }
        mCountryRv.setAdapter(countryAdapter);
        countryAdapter.setOnItemClick(this);
    }

    private void setupDisplacementAdapter() {
        if (null == displacementAdapter) {
            displacementAdapter = new CarConditionAdapter(conditionUtil.mAllDisplacementModel, 4);
        }
        mDisplacementRv.setAdapter(displacementAdapter);
        displacementAdapter.setOnItemClick(this);
    }

    private void setupSeatAdapter() {
        if (null == seatAdapter) {
            seatAdapter = new CarConditionAdapter(conditionUtil.mAllSeatModel, 5);
        }
        mSeatRv.setAdapter(seatAdapter);
        seatAdapter.setOnItemClick(this);
    }

    private void setupEnergyAdapter() {
        if (null == energyAdapter) {
            energyAdapter = new CarConditionAdapter(conditionUtil.mAllEnergyModel, 7);
        }
        mEnergyRv.setAdapter(energyAdapter);
        energyAdapter.setOnItemClick(this);
    }

    private void setupAirAdapter() {
        if (null == airAdapter) {
            airAdapter = new CarConditionAdapter(conditionUtil.mAllAirModel, 6);
        }
        mAirRv.setAdapter(airAdapter);
        airAdapter.setOnItemClick(this);
    }

    private void setupTransmissionAdapter() {
        if (null == transmissionAdapter) {
            transmissionAdapter = new CarConditionAdapter(conditionUtil.mAllTransModel, 8);
        }
        mTransmissionRv.setAdapter(transmissionAdapter);
        transmissionAdapter.setOnItemClick(this);
    }

    private void setupStructureAdapter() {
        if (null == structureAdapter) {
            structureAdapter = new CarConditionAdapter(conditionUtil.mAllStructureModel, 9);
        }
        mStructureRv.setAdapter(structureAdapter);
        structureAdapter.setOnItemClick(this);
    }

    private void setupConfigAdapter() {
        if (null == configAdapter) {
            configAdapter = new CarConditionAdapter(conditionUtil.mAllConfigModel, 10);
        }
        mConfigRv.setAdapter(configAdapter);
        configAdapter.setOnItemClick(this);
    }

    /**
     * 创建SUV二级级联弹窗
     */
    private void initSuvDialog() {
        // Built only once and only while attached to an activity; without an activity the dialog
        // stays null.
        if (null == bottomSheetDialog && null != getActivity()) {
            bottomSheetDialog = new BottomSheetDialog(getActivity());
            // Inflated without a parent because it becomes the dialog's content view.
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_car_condition_suv, null, false);
            suvRecyclerView = (RecyclerView) sheetView.findViewById(R.id.rv_suv);
            suvRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            suvConfirmButton = (Button) sheetView.findViewById(R.id.btn);
            // The SUV grid has three columns and uses the shared suvAdapter.
            suvRecyclerView.setAdapter(suvAdapter);
            // This fragment is registered both as the generic item listener and, through the
            // constructor, as the SUV listener that receives onSuvItemClick.
            suvAdapter.setOnItemClick(this);
            bottomSheetDialog.setContentView(sheetView);
        }
    }

    /**
     * suv筛选弹窗
     */
    private void showSuvSheet(CarCondition parent, int position) {
        // Opens the SUV sheet for the tapped level item.
        if (null == bottomSheetDialog) {
            initSuvDialog();
        }
        // A second tap while the sheet is open is ignored.
        if (bottomSheetDialog.isShowing()) {
            return;
        }
        // The adapter remembers the parent item and its grid position; onSuvItemClick and
        // onSuvSelected read them back to update and redraw that level cell.
        suvAdapter.setParentCondition(parent, position);
        // Confirm only closes the sheet: each tap has already been applied by onSuvSelected.
        suvConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    //点击suv，将车型按钮设置成选中，并且将已选车型列表中的车型更新

    private void onSuvSelected(CarCondition suv, int currentPosition) {
        // Applies one SUV tap. Position 0 is an "all" item that never becomes a chip; positions
        // 1..n are real sub-options. Example with list [all, S1, S2, S3] and S1 already selected:
        // tapping S2 leaves it flagged, so selectedSuvs is rebuilt as [S1, S2], S2 gets a chip and
        // S3 is removed from chips if present.
        List<CarCondition> list = suvAdapter.getData();
        // As long as any SUV option is flagged, the parent level item is selected and kept once in
        // selectedLevels, but not in the chip list.
        if (suvAdapter.hasSelectedItem()) { //有选中的条目
            suv.setSelected(true);
            if (!selectedLevels.contains(suv)) {
                selectedLevels.add(suv);
            }
            if (null != list) {
                // Tapping "all": existing SUV chips are removed first so selecting all does not
                // duplicate them, then every real option is added; when "all" turns off only the
                // chips are cleared.
                if (currentPosition == 0) {
                    selectedSuvs.clear();
                    if (list.get(0).isSelected()) {
                        clearSuvFromList();
                        for (int i = 1; i < list.size(); i++) {
                            CarCondition suvItem = list.get(i);
                            selectedSuvs.add(suvItem);
                            selectedConditions.add(suvItem);
                        }
                    } else {
                        //不全选suv时，当前列表中已选车型
                        clearSuvFromList();
                    }
                } else {
                    CarCondition suvItem1 = list.get(currentPosition);
                    // The tapped option's flag was already changed by the adapter, so selected
                    // here means it has just been turned on.
                    if (suvItem1.isSelected()) {
                        selectedSuvs.clear();
                        //之前是未选中，现在是选中
                        for (int i = 1; i < list.size(); i++) {
                            CarCondition suvItem2 = list.get(i);
                            if (suvItem2.isSelected()) {
                                selectedSuvs.add(suvItem2);
                                if (!selectedConditions.contains(suvItem2)) {
                                    selectedConditions.add(suvItem2);
                                }

                            } else {
                                selectedConditions.remove(suvItem2);
                            }
                        }
                    } else {
                        //之前是选中，现在是取消选中
                        selectedSuvs.remove(suvItem1);
                        selectedConditions.remove(suvItem1);
                    }
                }
            }
        } else {
            //取消SUV选中
            suv.setSelected(false);
            // No option is flagged any more, so the parent level item and all SUV chips are
            // dropped.
            selectedLevels.remove(suv);
            selectedSuvs.clear();
            clearSuvFromList();
        }
        // Redraws the parent level cell at the position stored by showSuvSheet, then refreshes
        // chips and state before requesting the count.
        levelAdapter.notifyItemChanged(suvAdapter.getParentPosition());
        selectedAdapter.update(selectedConditions);
        updateResultVisibility();
        updateResetState();
        //上述操作更新以后，才进行接口请求
        loadSearchResult();
    }

    /**
     * Removes every real SUV option from the chip list; index 0 is skipped because onSuvSelected
     * never adds it.
     */
    private void clearSuvFromList() {
        List<CarCondition> list = suvAdapter.getData();
        for (int i = 1; i < list.size(); i++) {
            CarCondition suvItem = list.get(i);
            selectedConditions.remove(suvItem);
        }
    }

    /**
     * Hides the chip row when the price is unbounded (minimum at 0, maximum above 70, the same
     * limit as updatePriceText) and there are no chips or no chip adapter yet. Example: min 0, max
     * 75 and no chips hide it; any chip shows it.
     */
    private void updateResultVisibility() {
        if (minPrice == PRICE_MIN_NUMBER_DEFAULT && maxPrice > 70 && (null == selectedAdapter || selectedAdapter.getItemCount() == 0)) {
            mRvCondition.setVisibility(View.GONE);
        } else {
            mRvCondition.setVisibility(View.VISIBLE);
        }
    }


    private void disableResetButton() {
        mBtnReset.setEnabled(false);
    }

    private void enableResetButton() {
        mBtnReset.setEnabled(true);
    }

    /**
     * Used only when the count is zero: disables the button and greys its text.
     */
    private void disableCheckButton() {
        mBtnCheck.setEnabled(false);
        mBtnCheck.setTextColor(ThemeUtil.getColor(getActivity(), R.attr.color_text_disabled, R.color.color_text_disabled));
    }

    /**
     * Restores the enabled look; loadSearchResult then makes it unclickable until a count or
     * failure arrives.
     */
    private void enableCheckButton() {
        mBtnCheck.setEnabled(true);
        mBtnCheck.setClickable(true);
        mBtnCheck.setTextColor(ThemeUtil.getColor(getActivity(), R.attr.color_tab_navigation_selected, R.color.color_tab_navigation_selected));

    }

    /**
     * Shows the count text with the "999+" placeholder, used at start, on reset and for counts
     * above 999.
     */
    private void resetCheckText() {
        mBtnCheck.setText(getResources().getString(R.string.text_condition_result_list_item_number, "999+"));
    }


    /**
     * The selected flag decides the direction, so the flag, the category list and the chip list
     * change together; reset availability is then recomputed.
     */
    private void toggleSelection(List<CarCondition> list, CarCondition condition) {
        if (condition.isSelected()) {
            condition.setSelected(false);
            list.remove(condition);
            selectedConditions.remove(condition);
        } else {
            condition.setSelected(true);
            list.add(condition);
            selectedConditions.add(condition);
        }
        updateResetState();
    }

    /**
     * 接口返回后，更新确定按钮并显示结果数量
     *
     * @param carNum 车款数量
     */
    public void updateSearchNum(int carNum) {
        // Re-enables the tap that loadSearchResult blocked while the count was pending.
        mBtnCheck.setClickable(true);
        // Example: 1500 shows the "999+" text, 0 shows the no-result text and disables the button,
        // 42 shows 42 in the count format; a negative value also takes the last branch.
        if (carNum > 999) {
            resetCheckText();
        } else if (carNum == 0) {
            mBtnCheck.setText(R.string.text_car_condition_no_result);
            disableCheckButton();
        } else {
            mBtnCheck.setText(getString(R.string.text_condition_result_list_item_number, carNum + ""));
        }
    }

    /**
     * Shows the searching text and blocks taps until updateSearchNum or onResFailure, then asks
     * the presenter for page 1 of matches with the current filters.
     */
    private void loadSearchResult() {
        enableCheckButton();
        mBtnCheck.setText(getString(R.string.text_car_condition_searching));
        mBtnCheck.setClickable(false);
        // These strings are built from the current bounds and lists each time; the SUV options go
        // into the level string together with the levels.
        String priceStr = conditionUtil.createPriceStr(minPrice, maxPrice);
        String levelStr = conditionUtil.createLevelStr(selectedLevels, selectedSuvs);
        String countryStr = conditionUtil.createNationStr(selectedCountries);
        String displacementStr = conditionUtil.createDisplacementStr(selectedDisplacements);
        String seatStr = conditionUtil.createChairStr(selectedSeats);
        String energyStr = conditionUtil.createEnergyStr(selectedEnergies);
        String airStr = conditionUtil.createAirStr(selectedAirs);
        String transitionStr = conditionUtil.createTransitionStr(selectedTransmissions);
        String frameStr = conditionUtil.createFrameStr(selectedStructures);
        String configStr = conditionUtil.createConfigStr(selectedConfigs);

        String brand = conditionUtil.createBrandStr(selectedBrands);
        getPresenter().loadData(priceStr, levelStr, countryStr, displacementStr, seatStr,
                energyStr, airStr, transitionStr, frameStr, configStr, brand, 1);
        // The same filter strings, without the brand string, are passed to the tracking call.
        TrackUtilKt.findCarTrack(priceStr, levelStr, countryStr, displacementStr, seatStr,
                energyStr, airStr, transitionStr, frameStr, configStr);
    }

    /**
     * After a failed count request, the button shows the failure text and becomes tappable again,
     * and tapping it runs checkResult as usual.
     */
    public void onResFailure() {
        updateResetState();
        mBtnCheck.setText(getString(R.string.text_condition_result_failure));
        mBtnCheck.setClickable(true);
    }

    /**
     * Rebuilds the price text and the price chip from minPrice and maxPrice; returns early when
     * the price view is not bound.
     */
    private void updatePriceText() {
        if (null == mTvPrice) {
            return;
        }
        // Examples: min 10, max 80 uses the open-top format with 10; min 0, max 80 uses the
        // default text and an empty label; min 10, max 30 uses the range format; min 0, max 30
        // uses the upper-limit format with 30.
        if (maxPrice > 70) {
            if (minPrice > 0) {
                mTvPrice.setText(String.format(getString(R.string.text_condition_price_value3), minPrice));
                priceStr = String.format(getString(R.string.text_condition_price_right), minPrice);
            } else {
                mTvPrice.setText(getString(R.string.text_condition_price_value));
                priceStr = "";
            }
        } else {
            if (minPrice > 0) {
                mTvPrice.setText(String.format(getString(R.string.text_condition_price_value1), minPrice, maxPrice));
                priceStr = String.format(getString(R.string.text_condition_price_middle), minPrice, maxPrice);
            } else {
                mTvPrice.setText(String.format(getString(R.string.text_condition_price_value2), maxPrice));
                priceStr = String.format(getString(R.string.text_condition_price_left), maxPrice);
            }
        }

        // The chip row is kept in step with the label: a non-empty label updates the existing
        // price chip in place or appends it, and an empty label removes it. The null checks cover
        // calls made before onInitDataSuccess creates the chip adapter.
        int position = selectedConditions.indexOf(priceCondition);
        if (!TextExtensionKt.isEmpty(priceStr)) {
            priceCondition.setValue(priceStr);
            if (position != -1) {
                if (null != selectedAdapter) {
                    selectedAdapter.notifyItemChanged(position);
                }
            } else {
                selectedConditions.add(priceCondition);
                if (null != selectedAdapter) {
                    selectedAdapter.update(selectedConditions);
                }
            }
        } else {
            if (position != -1) {
                selectedConditions.remove(priceCondition);
                if (null != selectedAdapter) {
                    selectedAdapter.remove(priceCondition);
                }
            }
        }
        // Run last because the price chip may just have been added or removed.
        updateResultVisibility();
    }

    /**
     * Each cursor callback stores the reported index directly, then refreshes the label, the reset
     * state and the count, so every callback sends one count request.
     */
    @Override
    public void onLeftCursorChanged(int index, String leftValueText) {
        minPrice = index;
        updatePriceText();
        updateResetState();
        loadSearchResult();
    }

    @Override
    public void onRightCursorChanged(int index, String rightValueText) {
        maxPrice = index;
        updatePriceText();
        updateResetState();
        loadSearchResult();
    }

    @Override
    public void onCursorChanged(int indexLeft, String leftValueText, int indexRight, String rightValueText) {
        minPrice = indexLeft;
        maxPrice = indexRight;
        updatePriceText();
        updateResetState();
        loadSearchResult();
    }


    /**
     * Reset is disabled only when the price spans the full default range and every selection list,
     * brands included, is empty or missing. SUV options need no separate check because the SUV
     * level item stays in selectedLevels while any is chosen. Example: min 0, max 80 and nothing
     * chosen disables it; moving max to 79 enables it.
     */
    private void updateResetState() {
        if (minPrice <= PRICE_MIN_NUMBER_DEFAULT && maxPrice >= PRICE_MAX_NUMBER_DEFAULT
                && (null == selectedLevels || selectedLevels.size() <= 0)
                && (null == selectedCountries || selectedCountries.size() <= 0)
                && (null == selectedDisplacements || selectedDisplacements.size() <= 0)
                && (null == selectedSeats || selectedSeats.size() <= 0)
                && (null == selectedEnergies || selectedEnergies.size() <= 0)
                && (null == selectedAirs || selectedAirs.size() <= 0)
                && (null == selectedTransmissions || selectedTransmissions.size() <= 0)
                && (null == selectedStructures || selectedStructures.size() <= 0)
                && (null == selectedConfigs || selectedConfigs.size() <= 0)
                && (null == selectedBrands || selectedBrands.size() <= 0)) {
            disableResetButton();
        } else {
            enableResetButton();
        }
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // Every colour is resolved from a theme attribute with a fallback resource, so the static
        // views are repainted for the new theme.
        this.getContentView().setBackgroundResource(getResourcesId(getContext(), R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
        mConditionDoubleSeekView.changeTheme();
        mRlPrice.setBackgroundResource(getResourcesId(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
        mTvPrice.setTextColor(getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
        for (int i = 0; i < mBlueViews.size(); i++) {
            mBlueViews.get(i).setBackgroundResource(getResourcesId(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
        }
        for (int i = 0; i < mTvNames.size(); i++) {
            mTvNames.get(i).setTextColor(getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
        }
        for (int i = 0; i < mLlBgs.size(); i++) {
            mLlBgs.get(i).setBackgroundResource(getResourcesId(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
        }
        mViewDivider.setBackgroundResource(getResourcesId(getContext(), R.attr.color_divider, R.color.color_divider_secondary));
        mBtnCheck.setBackgroundResource(getResourcesId(getContext(), R.attr.btn_car_condition_check_selector, R.drawable.btn_car_condition_check_selector));
        mBtnReset.setBackgroundResource(getResourcesId(getContext(), R.attr.bg_condition_red_selector, R.drawable.btn_condition_red_selector));
        mBtnCheck.setTextColor(getColor(getContext(), R.attr.color_tab_navigation_selected, R.color.color_tab_navigation_selected));
        mBtnReset.setTextColor(getColor(getContext(), R.attr.color_text_white, R.color.color_text_white));
        // Adapters are null-checked because the theme can change before onInitDataSuccess creates
        // them; a full refresh rebinds the cells with the new colours.
        if (null != levelAdapter) {
            levelAdapter.notifyDataSetChanged();
        }
        if (null != countryAdapter) {
            countryAdapter.notifyDataSetChanged();
        }
        if (null != displacementAdapter) {
            displacementAdapter.notifyDataSetChanged();
        }
        if (null != seatAdapter) {
            seatAdapter.notifyDataSetChanged();
        }
        if (null != energyAdapter) {
            energyAdapter.notifyDataSetChanged();
        }
        if (null != airAdapter) {
            airAdapter.notifyDataSetChanged();
        }
        if (null != transmissionAdapter) {
            transmissionAdapter.notifyDataSetChanged();
        }
        if (null != structureAdapter) {
            structureAdapter.notifyDataSetChanged();
        }
        if (null != configAdapter) {
            configAdapter.notifyDataSetChanged();
        }
    }
}
