/*
 * RecyclerView adapter that lists provinces from a list of AreaModel, showing each Province name
 * and reporting the tapped AreaModel through AdapterClickListener. The list is kept by reference
 * and read on every bind and click. The listener can be set or replaced at any time, and taps with
 * no listener do nothing.
 */
package com.dorrorel.activity.ui.usecar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.usecar.Entity.AreaModel;

import java.util.List;

public class BreakRulesAreaAdapter extends RecyclerView.Adapter<BreakRulesAreaAdapter.AreaHolder> {
    /**
     * Held as given, not copied; a null list shows zero rows through getItemCount.
     */
    private List<AreaModel> areas;
    private AdapterClickListener clickListener;

    public BreakRulesAreaAdapter(List<AreaModel> areas) {
        this.areas = areas;
    }

    public void setAdapterClickListener(AdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_break_rules_area_list, parent, false));
    }

    @Override
    public void onBindViewHolder(AreaHolder holder, final int position) {
        holder.name.setText(areas.get(position).Province);
        // A new listener is attached on each bind; it captures the bind-time position and reads
        // areas at that index only when tapped.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBSActionInstrumentation enter and exit calls bracket the handler for that
                // agent's click tracking.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.OnAreaItemClickListener(areas.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas != null ? areas.size() : 0;
    }

    public class AreaHolder extends RecyclerView.ViewHolder {
        /**
         * The name id comes from com.dorrorel.bbs.R, while layout uses the app's own R.
         */
        @BindView(com.dorrorel.bbs.R.id.name)
        TextView name;
        @BindView(R.id.layout)
        LinearLayout layout;

        public AreaHolder(View itemView) {
            super(itemView);
            // Butter Knife fills name and layout here through the AreaHolder binding.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface AdapterClickListener {

        /**
         * Receives the AreaModel at the tapped row.
         */
        void OnAreaItemClickListener(AreaModel area);

    }

}
