/*
 * Shows one page of cars in a list and sends a tap either to the car's detail page or back to the
 * caller as a picked result. newInstance stores the cars, a path source, an optional tag and, in
 * one overload, the already chosen ids in the arguments. onCreateView binds that list, and update
 * later swaps in a new one through the same bindCars path. pathSource decides what a click does: 0
 * opens CarInfoFragment, while 1 to 3 post the car through CarResult and close every slide.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.cars.adapter.CarBrandsCarsAdapter;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.cars.util.PathUtil;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.Car;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsCarsPageFragment extends BaseFragment implements OnItemClickListener<Car> {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Built on the first bindCars call and reused by every later one.
     */
    private CarBrandsCarsAdapter adapter;

    /**
     * Read once in onCreate; 0 opens details on click, 1 to 3 post a result, and any other value
     * makes clicks do nothing.
     */
    private int pathSource;

    public static CarBrandsCarsPageFragment newInstance(List<Car> cars, int pathSource) {
        return newInstance(cars, pathSource, null);
    }

    public static CarBrandsCarsPageFragment newInstance(List<Car> cars, int pathSource, @Nullable String tag) {
        Bundle bundle = new Bundle();
        if (cars != null) {
            // The list is copied into an ArrayList because the bundle stores parcelable lists only
            // as ArrayList; with null cars no data key is written and the page shows the empty
            // state.
            bundle.putParcelableArrayList("data", new ArrayList<>(cars));
        }
        bundle.putInt("path_source", pathSource);
        bundle.putString("tag", tag);

        CarBrandsCarsPageFragment fragment = new CarBrandsCarsPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CarBrandsCarsPageFragment newInstance(List<Car> cars, int pathSource, @Nullable String tag,
                                                        long[] chosenIds) {
        Bundle bundle = new Bundle();
        if (cars != null) {
            bundle.putParcelableArrayList("data", new ArrayList<>(cars));
        }
        bundle.putInt("path_source", pathSource);
        bundle.putString("tag", tag);
        // chosenIds is refused with IllegalArgumentException when PathUtil says this source needs
        // no path; otherwise it is stored, null included. The other overloads never write
        // chosen_ids, so the adapter gets null from them.
        if (!PathUtil.checkIfNeedPath(pathSource) && null != chosenIds) {
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        } else {
            bundle.putLongArray("chosen_ids", chosenIds);
        }

        CarBrandsCarsPageFragment fragment = new CarBrandsCarsPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        pathSource = getArguments().getInt("path_source");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_series_page, inflater, container);
        setupRecyclerView();
        bindCars(getCarList());
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Visibility may be reported before the view exists, hence the null check; each time the
        // page becomes visible it returns to the top.
        if (mRv != null) {
            mRv.scrollToPosition(0);
        }
    }

    public void update(List<Car> cars) {
        bindCars(cars);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Car item) {
        // When click() returns false, the tap is ignored.
        if (!click()) return;

        if (pathSource == 0) {
            //埋点
            TrackUtilKt.appClickTrack("car", item.getId(), null, view, getClass());

            // The tag given to newInstance, possibly null, is passed on to the detail page.
            CarInfoFragment.open(this, item.getId(), getArguments().getString("tag"));
        } else if (pathSource == 1
                || pathSource == 2
                || pathSource == 3) {
            // The car, its series id and the path source are posted together, then closeAll
            // dismisses the whole slide stack.
            CarResult.post(item, item.getSeriesId(),pathSource);

            closeSlides();
        }
    }

    private void setupRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void bindCars(List<Car> cars) {
        if (adapter == null) {
            adapter = new CarBrandsCarsAdapter(cars);
            // Chosen ids are read only when the adapter is first made; update keeps the selection
            // it already has.
            adapter.setChoseIds(getArguments().getLongArray("chosen_ids"));
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(cars);
        }

        // The state follows the adapter's count after binding; for example, calling update with an
        // empty list switches the page to the empty view.
        if (adapter.getItemCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY); // empty
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT); // content
        }
    }

    private List<Car> getCarList() {
        Bundle bundle = getArguments();
        return (bundle != null) ? bundle.getParcelableArrayList("data") : null;
    }

    private void closeSlides() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }
}
