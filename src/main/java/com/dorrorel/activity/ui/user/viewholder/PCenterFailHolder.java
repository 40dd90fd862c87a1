/*
 * Shows a failure row in a RecyclerView and asks a listener to reload when the row is tapped.
 * setListener can be called at any time. onBindView makes the holder itself the row's click
 * listener and applies the theme background and text color. onClick calls
 * PCenterFailListener.onRefreshData only when a listener is set.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

@NBSInstrumented
public class PCenterFailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RecyclerHolderBinder<Object> {

    @BindView(R.id.tv_failure)
    TextView mTv;

    private PCenterFailListener listener;

    public PCenterFailHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_personal_center_fail, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(PCenterFailListener listener) {
        this.listener = listener;
    }

    /**
     * The item is not read, so the row looks the same for any data.
     */
    @Override
    public void onBindView(Context context, Object item) {
        // The click listener is set on bind, not in the constructor, so taps register only after
        // the first bind.
        itemView.setOnClickListener(this);
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
        mTv.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onRefreshData();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface PCenterFailListener {
        void onRefreshData();
    }
}
