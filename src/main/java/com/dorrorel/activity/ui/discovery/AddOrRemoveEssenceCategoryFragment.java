/*
 * Shows a list of essence categories on a SlideActivity page and lets the user either drill one
 * level down or pick an entry. open packs the list, the selected entry and an isSub flag into a
 * Bundle, and setupViews reads them back. A tap on a top-level page opens a new instance with the
 * tapped entry's children and isSub set to true. A tap on a sub page posts the entry on the
 * default EventBus and closes all slide pages. The adapter marks the row whose id matches the
 * selected entry with a blue name and a checked box.
 */
package com.dorrorel.activity.ui.discovery;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.bbs.R;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.data.entity.EssenceCategoryEntity;
import com.dorrorel.lib.widgets.view.CompatCheckBox;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class AddOrRemoveEssenceCategoryFragment extends BaseFragment{
    /**
     * A null data or entity is left out of the bundle. The list is copied because
     * putParcelableArrayList takes an ArrayList.
     */
    public static void open(ActivityHelper helper, List<EssenceCategoryEntity> data, EssenceCategoryEntity entity, boolean isSub) {
        Bundle bundle = new Bundle();
        if (data != null) {
            ArrayList<EssenceCategoryEntity> categoryList = new ArrayList<>(data);
            bundle.putParcelableArrayList("data", categoryList);
        }
        if (entity != null) {
            bundle.putParcelable("selected", entity);
        }
        bundle.putBoolean("sub", isSub);
        SlideActivity.open(helper, AddOrRemoveEssenceCategoryFragment.class.getName(), bundle);
    }

    @BindView(R.id.rv)
    RecyclerView mRv;

    private List<EssenceCategoryEntity> categories;
    private EssenceCategoryEntity selectedEntity;
    private boolean isSub;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Needed for onOptionsItemSelected to receive the home and close items.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        View root = setContentView(com.dorrorel.activity.R.layout.fragment_add_or_remove_essence_category, inflater, container);
        setupViews();

        return root;
    }

    /**
     * Every return path calls onOptionsItemSelectedExit after the Enter call, so the pair stays
     * balanced. Home calls close on the SlideActivity, the close item calls closeAll, and anything
     * else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            ((SlideActivity) getActivity()).close();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        if (itemId == com.dorrorel.activity.R.id.menu_navigation_close) {
            ((SlideActivity) getActivity()).closeAll();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private void setupViews() {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        // Reads the keys that open wrote. A missing "selected" leaves selectedEntity null, so no
        // row is marked.
        Bundle bundle=getArguments();
        isSub = bundle.getBoolean("sub");
        categories = bundle.getParcelableArrayList("data");
        selectedEntity = bundle.getParcelable("selected");
        // Only sub pages get a close button, and it ends the whole slide stack rather than one
        // page. The instanceof check skips closing when the host is not a SlideActivity.
        if (isSub){
            allowClose(true, getDrawable(getContext(), com.dorrorel.activity.R.drawable.ic_close_selector), new AbsFragment.OnCloseClickListener() {
                @Override
                public void onClose() {
                    if (getActivity() instanceof SlideActivity)
                        ((SlideActivity) getActivity()).closeAll();
                }
            });
        }else {
            allowClose(false);
        }
        allowTitle(true);
        setTitle(com.dorrorel.activity.R.string.text_essence_category);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        EssenceCategoryAdapter adapter = new EssenceCategoryAdapter();
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object data) {
                onEntityClick(adapter, view, position, (EssenceCategoryEntity) data);
            }

            // A top-level tap opens a sub page for the entry's children and passes the current
            // selection along so the sub page can mark it. A sub-page tap hands the entry to
            // EventBus subscribers and closes all pages.
            public void onEntityClick(SmartRecyclerAdapter adapter, View view, int position, EssenceCategoryEntity data) {
                if (isSub){
                    EventBus.getDefault().post(data);
                    ((SlideActivity) getActivity()).closeAll();
                }else {
                    AddOrRemoveEssenceCategoryFragment.open(AddOrRemoveEssenceCategoryFragment.this, data.getChildren(), selectedEntity, true);
                }

            }
        });
        mRv.setAdapter(adapter);
    }

    /**
     * Reads the fragment's categories and selectedEntity directly, so it only works after
     * setupViews has loaded them.
     */
    class EssenceCategoryAdapter extends SmartRecyclerAdapter{
        private EssenceCategoryAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        @Override
        protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
            bindHolder(context, (ItemViewHolder) holder, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflateHolder(inflater, parent, viewType);
        }

        protected ItemViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(com.dorrorel.activity.R.layout.item_section_drawer, parent, false));
        }

        protected void bindHolder(Context context, ItemViewHolder holder, int position) {
            EssenceCategoryEntity entity = getEntity(position);
            holder.nameView.setText(entity.getName());
            // Matching is by getId, so any entry with the same id as selectedEntity is marked even
            // if it is a different object.
            if (selectedEntity != null && selectedEntity.getId() == entity.getId()) {
                holder.nameView.setTextColor(BaseFragment.getColor(AddOrRemoveEssenceCategoryFragment.this.getContext(),
                        com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
                holder.checkBox.setChecked(true);
                holder.checkBox.setVisibility(View.VISIBLE);
            }else{
                // A recycled holder must get its default colours back and its box hidden, or a
                // reused row would keep the blue marking. INVISIBLE keeps the box's space, so row
                // text stays aligned.
                holder.nameView.setTextColor(holder.defaultTextColors);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }

        public EssenceCategoryEntity getEntity(int position) {
            return categories.get(position);
        }

        @Override
        public int getCount() {
            return categories.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CompatCheckBox checkBox;
        ColorStateList defaultTextColors;

        ItemViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            // Captures the layout's own name colours before any binding changes them, so
            // bindHolder can restore them.
            defaultTextColors = nameView.getTextColors();
            checkBox = (CompatCheckBox) view.findViewById(com.dorrorel.activity.R.id.ccb);
        }
    }
}
