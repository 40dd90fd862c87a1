/*
 * Shows the DealerLetter list from the launch arguments in a RecyclerView, inside a SlideActivity.
 * Picking a brand opens DealerCarSeriesFragment with that brand's sub-brand list and the checked
 * id from the arguments. Picking all series instead posts a DealerCarSeries with id 0 and the
 * all-series label on the default EventBus, then finishes the activity. The close menu item calls
 * closeAll when the host is a SlideActivity.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.cars.adapter.DealerCarBrandAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.DealerCarBrand;
import com.dorrorel.data.entity.DealerCarSeries;
import com.dorrorel.data.entity.DealerLetter;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DealerCarBrandFragment extends BaseFragment implements DealerCarBrandAdapter.AllBrandClickListener {

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * The list and checked id are stored under "data" and "checked_id", which setupList and
     * onItemClick read back.
     */
    public static void open(ActivityHelper helper, ArrayList<DealerLetter> list, long cheackedId) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", list);
        args.putLong("checked_id", cheackedId);
        SlideActivity.open(helper, DealerCarBrandFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = setContentView(com.dorrorel.activity.R.layout.layout_list_slide, inflater, container);
        setupList();
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_navigation_close) {
            FragmentActivity activity = getActivity();
            // Only a SlideActivity host is closed, but the item counts as handled with any host.
            if (activity instanceof SlideActivity) {
                ((SlideActivity) activity).closeAll();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupList() {
        setTitle(getString(com.dorrorel.activity.R.string.text_dealer_select_car_brand));
        mRv.setLayoutManager(new LayoutManager(getActivity()));

        Bundle args = getArguments();
        // Assumes the fragment was started through open; getArguments is used without a null check
        // here and in onItemClick.
        ArrayList<DealerLetter> data = args.getParcelableArrayList("data");
        DealerCarBrandAdapter adapter = new DealerCarBrandAdapter(data);
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);
    }

    @Override
    public void onAllSeriesClick(View v) {
        click(v);

        DealerCarSeries series = new DealerCarSeries();
        series.setId(0L);
        series.setName(getString(com.dorrorel.activity.R.string.text_all_series));
        EventBus.getDefault().post(series);
        getActivity().finish();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, Object item) {
        // Taps are ignored when click() returns false and for any item that is not a
        // DealerCarBrand.
        if (!click()) return;
        if (!(item instanceof DealerCarBrand)) return;

        DealerCarBrand carBrand = (DealerCarBrand) item;
        DealerCarSeriesFragment.open(this, carBrand.getSubBrandList(),
                0,
                getArguments().getLong("checked_id"));
    }
}
