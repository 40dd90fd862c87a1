/*
 * Shows a fixed list of area calling codes in a RecyclerView. Tapping an entry posts a
 * PhoneLoginEvent.SelectAreaEvent carrying that entry on the default event bus, then closes this
 * screen. The screen keeps no result of its own; any subscriber to that event receives the choice.
 */
package com.dorrorel.comp.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.comp.account.adapter.SelectAreaAdapter;
import com.dorrorel.comp.account.data.SelectAreaEntity;
import com.dorrorel.comp.account.event.PhoneLoginEvent;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class AccountSelectAreaFragment extends AbsFragment implements OnItemClickListener<SelectAreaEntity> {
    /**
     * Bound after setContentView in onCreateView, so it is only usable from onViewCreated onward.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    private SelectAreaAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_select_area, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        setTitle(getString(R.string.account_select_area));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        // Codes are not unique: 1 appears twice. The whole clicked entity is therefore posted, not
        // just its code. List order is display order.
        List<SelectAreaEntity> data = new ArrayList<>();
        data.add(new SelectAreaEntity(86, "中国"));
        data.add(new SelectAreaEntity(852, "香港"));
        data.add(new SelectAreaEntity(886, "台湾"));
        data.add(new SelectAreaEntity(853, "澳门"));
        data.add(new SelectAreaEntity(1, "美国"));
        data.add(new SelectAreaEntity(81, "日本"));
        data.add(new SelectAreaEntity(1, "加拿大"));
        data.add(new SelectAreaEntity(65, "新加坡"));
        data.add(new SelectAreaEntity(44, "英国"));
        data.add(new SelectAreaEntity(82, "韩国"));
        data.add(new SelectAreaEntity(49, "德国"));
        data.add(new SelectAreaEntity(60, "马来西亚"));
        data.add(new SelectAreaEntity(7, "俄罗斯"));
        data.add(new SelectAreaEntity(91, "印度"));
        data.add(new SelectAreaEntity(33, "法国"));
        data.add(new SelectAreaEntity(64, "新西兰"));
        data.add(new SelectAreaEntity(84, "越南"));
        data.add(new SelectAreaEntity(39, "意大利"));
        data.add(new SelectAreaEntity(66, "泰国"));
        data.add(new SelectAreaEntity(966, "沙特阿拉伯"));
        data.add(new SelectAreaEntity(62, "印度尼西亚"));
        data.add(new SelectAreaEntity(34, "西班牙"));

        adapter = new SelectAreaAdapter(data);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
        // The click listener is attached after the adapter is set, and it is this fragment, which
        // receives the clicked item directly.
        adapter.setOnItemClick(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path is wrapped in the instrumentation's matching enter and exit calls.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, SelectAreaEntity item) {
        // The post happens before finish(), so the event reaches subscribers while this screen is
        // still open.
        EventBus.getDefault().post(new PhoneLoginEvent.SelectAreaEvent(item));

        finish();
    }
}
