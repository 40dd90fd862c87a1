/*
 * Lists a dealer's car series grouped by sub-brand on a slide screen and lets the user pick one.
 * open packs the sub-brands, an origin type and a preselected id into arguments; setupList reads
 * them back, builds the adapter, marks the preselected series and scrolls near it. A pick, or the
 * all-series entry, is posted as a DealerCarSeries on the default EventBus and then closeAll is
 * called on the hosting SlideActivity, so the result reaches subscribers rather than being
 * returned.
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
import com.dorrorel.activity.ui.cars.adapter.DealerCarSeriesAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.data.entity.DealerCarSeries;
import com.dorrorel.data.entity.DealerSubBrand;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class DealerCarSeriesFragment extends BaseFragment implements DealerCarSeriesAdapter.AllSeriesClickListener {

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Opens with no preselection, passing -1, the same default setupList uses when reading
     * checked_id.
     */
    public static void open(ActivityHelper helper, ArrayList<DealerSubBrand> subBrands, int fromType) {
        open(helper, subBrands, fromType, -1L);
    }

    public static void open(ActivityHelper helper, ArrayList<DealerSubBrand> subBrands, int fromType, long checkedId) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", subBrands);
        bundle.putInt("from_type", fromType);
        bundle.putLong("checked_id", checkedId);
        SlideActivity.open(helper, DealerCarSeriesFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the home (back) item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = setContentView(com.dorrorel.activity.R.layout.layout_list_slide, inflater, container);
        setupList();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home closes only this slide screen; both return paths end the instrumentation bracket
        // opened above.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() instanceof SlideActivity) {
                ((SlideActivity) getActivity()).close();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean returnSuper =  super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return returnSuper;
    }

    private void setupList() {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(getString(com.dorrorel.activity.R.string.text_dealer_select_car_series));
        mRv.setLayoutManager(new LayoutManager(getActivity()));
        final ArrayList<DealerSubBrand> list = getArguments().getParcelableArrayList("data");
        final int fromType = getArguments().getInt("from_type", 0);
        // Only when fromType is not 1 does the toolbar get a close button, which calls closeAll on
        // the hosting SlideActivity.
        if (fromType != 1) {
            allowClose(true, getDrawable(getContext(), com.dorrorel.activity.R.drawable.ic_close_selector),
                    new AbsFragment.OnCloseClickListener() {
                @Override
                public void onClose() {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SlideActivity) {
                        ((SlideActivity) activity).closeAll();
                    }
                }
            });
        }

        final DealerCarSeriesAdapter adapter = new DealerCarSeriesAdapter(list, fromType);
        // The adapter learns which series to mark before it is attached.
        adapter.setCheckedId(getArguments().getLong("checked_id", -1L));
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);

        // Posted so the scroll runs after the adapter is set; it keeps one row above the checked
        // series in view, e.g. index 5 scrolls to 4, while any index of zero or less scrolls to
        // the top.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                int position = adapter.indexOfCheckedId(getArguments().getLong("checked_id", -1L));
                mRv.scrollToPosition(position > 0 ? position - 1 : 0);
            }
        });
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object value) {
        // Clicks whose value is not a DealerCarSeries are ignored.
        if (value instanceof DealerCarSeries) {
            final DealerCarSeries series = (DealerCarSeries) value;
            EventBus.getDefault().post(series);
            closeAll();
        }
    }

    /**
     * Does nothing when the host is not a SlideActivity, including when getActivity returns null
     * after detaching.
     */
    protected void closeAll() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }

    @Override
    public void onAllSeriesClick(View view) {
        click(view);
        final DealerCarSeries series = new DealerCarSeries();
        // Stands for every series: id 0 with the all-series label, posted the same way as a real
        // pick.
        series.setId(0L);
        series.setName(getString(com.dorrorel.activity.R.string.text_all_series));
        EventBus.getDefault().post(series);
        closeAll();
    }
}
