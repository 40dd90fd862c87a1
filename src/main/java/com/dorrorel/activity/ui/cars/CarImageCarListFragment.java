/*
 * A slide-in list of car series and their cars, from which the user picks one car or "all cars".
 * Callers reach it through either open overload, which packs the list, and optionally the current
 * car id, into the fragment arguments. initViews reads them back, builds the adapter and scrolls
 * toward the checked entry. A tap posts the chosen Car on the default EventBus and closes the
 * whole slide stack; CarImageListFragment receives it through its Car subscriber.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class CarImageCarListFragment extends BaseFragment implements CarImageCarListAdapter.ClickListener {
    private static final String EXTRA_DATA       = "data";
    private static final String EXTRA_CHECKED_ID = "checked_id";
    @BindView(R.id.msv)
    MultiStateView mMSv;
    @BindView(R.id.rv)
    RecyclerView   mRv;
    private CarImageCarListAdapter adapter;

    /**
     * Copies the list into a new ArrayList because putParcelableArrayList only accepts an
     * ArrayList. No checked id is stored, so initViews reads the -1 default.
     */
    public static void open(ActivityHelper helper, List<CarSubSeries> data) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_DATA, new ArrayList<>(data));
        SlideActivity.open(helper, CarImageCarListFragment.class.getName(), bundle);
    }

    /**
     * Same as the overload above, but also stores checkedId so the adapter can mark that car and
     * the list can scroll to it.
     */
    public static void open(ActivityHelper helper, List<CarSubSeries> data, long checkedId) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_DATA, new ArrayList<>(data));
        bundle.putLong(EXTRA_CHECKED_ID, checkedId);
        SlideActivity.open(helper, CarImageCarListFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the home (back) item would never reach onOptionsItemSelected below.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.layout_list_slide, inflater, container);

        initViews();

        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instrumentation enter call must be matched by an exit call on every return path, so
        // each branch calls it before returning.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean selected = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return selected;
        }
    }

    private void initViews() {
        setTitle(getString(com.dorrorel.activity.R.string.text_select_car_series));
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));

        mMSv.setState(MultiStateView.STATE_CONTENT);
        mRv.setLayoutManager(new LayoutManager(getActivity()));
        // getArguments() is dereferenced with no null check, so the fragment must be opened
        // through one of the open methods, which always set a bundle.
        List<CarSubSeries> data = getArguments().getParcelableArrayList(EXTRA_DATA);
        adapter = new CarImageCarListAdapter(data);
        adapter.setCheckedId(getArguments().getLong(EXTRA_CHECKED_ID, -1));
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);

        // Posted so the scroll runs after the adapter has been attached. It scrolls to one row
        // before the checked item, so the item is not flush with the top: index 5 scrolls to 4.
        // Any index of 0 or less scrolls to 0.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                int position = adapter.indexOfCheckedId(getArguments().getLong(EXTRA_CHECKED_ID, -1));
                mRv.scrollToPosition(position > 0 ? position - 1 : 0);
            }
        });
    }

    @Override
    public void onAllCarClick(Car nullCar) {
        // Goes on only when click() returns true; otherwise the tap is dropped.
        if (!click()) return;
        postSelectedCar(nullCar);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // Items that are not a Car (series headers, for example) are ignored.
        if (item instanceof Car) postSelectedCar((Car) item);
    }

    private void postSelectedCar(Car car) {
        // Delivered to every registered Car subscriber, such as
        // CarImageListFragment.upDataSelectCar, before the slide is closed.
        EventBus.getDefault().post(car);
        closeSlide();
    }

    private void closeSlide() {
        FragmentActivity activity = getActivity();
        // closeAll is only reachable when the host is a SlideActivity; in any other host the
        // fragment stays open after posting.
        if (activity instanceof SlideActivity) ((SlideActivity) activity).closeAll();
    }
}
