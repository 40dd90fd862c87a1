/*
 * Shows SectionHeader entries as a directory, highlights the one whose text matches the current
 * selection, and reports taps to DiractroySelectListener. refreshData replaces the list and the
 * selected header together and redraws everything, and the constructor goes through the same path.
 * A tap does not change selectedHeader here, so the highlight moves only when the caller passes a
 * new current header to refreshData.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.data.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class CarContrastDiractoryAdapter extends RecyclerView.Adapter<CarContrastDiractoryAdapter.DiractoryViewHolder> {


    private List<SectionHeader> headers = new ArrayList<>();

    private DiractroySelectListener listener;
    /**
     * The latest header from refreshData. It may be null until the first bind replaces it with
     * headers.get(0).
     */
    private SectionHeader selectedHeader;


    public CarContrastDiractoryAdapter(List<SectionHeader> headers, SectionHeader currentHeader, CarContrastDiractoryAdapter.DiractroySelectListener listener) {
        this.listener = listener;
        refreshData(headers, currentHeader);
    }


    /**
     * headers must be non-null because addAll throws on null. A null currentHeader is allowed and
     * is resolved at bind time.
     */
    public void refreshData(List<SectionHeader> headers, SectionHeader currentHeader) {
        this.headers.clear();
        this.headers.addAll(headers);
        this.selectedHeader = currentHeader;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DiractoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiractoryViewHolder(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DiractoryViewHolder holder, int position) {
        holder.bind(headers.get(position));
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    class DiractoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTvName;

        public DiractoryViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_car_contrast_diractory, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * A missing selection falls back to the first header and is stored, so later binds agree
         * with it. Matching is by text, so every header with equal text is highlighted, and the
         * highlight uses the pressed state rather than selected.
         */
        private void bind(final SectionHeader header) {
            if (selectedHeader == null) {
                selectedHeader = headers.get(0);
            }
            if (header.text().equals(selectedHeader.text())) {
                mTvName.setPressed(true);
            } else {
                mTvName.setPressed(false);
            }
            mTvName.setText(header.text());
            mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onItemClick(header);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public interface DiractroySelectListener {
        void onItemClick(SectionHeader header);
    }
}
