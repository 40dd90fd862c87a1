/*
 * Shows the list of car image colors given to open and hands the tapped color back over the
 * EventBus. open copies the list into the arguments and starts this fragment inside a
 * SlideActivity. onCreateView sets up the back button, the title and an adapter over that list. A
 * tap marks the model selected, posts it on the default bus and closes all slide pages; the home
 * button also closes them but posts nothing.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.cars.adapter.CarColorListAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CarImageColorModel;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class CarColorListFragment extends BaseFragment implements OnItemClickListener<CarImageColorModel> {

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * colors must be non-null, since it is copied into a new ArrayList.
     */
    public static void open(ActivityHelper helper, List<CarImageColorModel> colors) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", new ArrayList<>(colors));
        SlideActivity.open(helper, CarColorListFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on options-menu callbacks so onOptionsItemSelected receives the toolbar home
        // button.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = setContentView(com.dorrorel.activity.R.layout.layout_list_slide, inflater, container);
        setupViews();
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Enter and exit instrumentation calls wrap the handler, and each return path calls exit
        // before returning.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int i = item.getItemId();
        if (i == android.R.id.home) {
            closePage();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    private void setupViews() {
        allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(getString(com.dorrorel.activity.R.string.text_all_colors));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // open always sets the arguments, so they are read without a null check.
        List<CarImageColorModel> colors = getArguments().getParcelableArrayList("data");
        CarColorListAdapter adapter = new CarColorListAdapter(colors);
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, CarImageColorModel model ) {
        // The model is marked selected before posting, so subscribers receive it with the flag
        // set.
        model.setSelected(true);
        EventBus.getDefault().post(model);
        closePage();
    }

    /**
     * Closes the pages only when the host is a SlideActivity.
     */
    private void closePage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }
}
