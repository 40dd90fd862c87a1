/*
 * Shows recommendation cards and collects a tracking string of the cards that were shown. Each
 * bind aligns the card by its position, hands it the click listener and the item, then records the
 * item's exposure once. Exposure entries collect in a comma-separated buffer, read through
 * getTrackSb.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailRecommendHolder;
import com.dorrorel.data.entity.XBBDetailRecommend;

public class XBBDetailRecommendAdapter extends PreAdapter<XBBDetailRecommend, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new XBBDetailRecommendHolder(parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        XBBDetailRecommendHolder recommendHolder = (XBBDetailRecommendHolder) holder;
        // Only the last card is aligned to the end; all others are aligned to the start.
        recommendHolder.setGravity(position == getCount() - 1 ? Gravity.END : Gravity.START);
        // The stored listener must be this adapter's OnItemClickListener, or the cast throws
        // ClassCastException.
        recommendHolder.setListener((com.dorrorel.activity.ui.xbb.adapter.XBBDetailRecommendAdapter.OnItemClickListener) getItemClickListener());
        recommendHolder.onBindView(context, getItem(position));

        recordExposure(getItem(position));
    }


    /**
     * Null until the first bind, so getTrackSb can return null.
     */
    private StringBuffer trackSb;

    private void recordExposure(XBBDetailRecommend bean) {
        if (null == trackSb)
            trackSb = new StringBuffer();

        if (null != bean) {
            // Each bean is marked exposed on its first bind, so rebinding on scroll adds nothing.
            // Beans with neither a positive type nor a positive id are marked but not tracked.
            if (!bean.getIsExposure()) {
                long id = bean.getId();
                int type = bean.getType();
                if (type > 0 || id > 0) {
                    // Example: type 2, id 15 and request id r give 8_2_15_r; a second card then
                    // appends ,8_3_9_r.
                    String param = "8_" + type + "_" + id + "_" + bean.getRequestId();
                    bean.setIsExposure(true);
                    if (0 == trackSb.length())
                        trackSb.append(param);
                    else
                        trackSb.append(",").append(param);
                } else {
                    bean.setIsExposure(true);
                }

            }
        }
    }

    public StringBuffer getTrackSb() {
        return trackSb;
    }

    /**
     * Adds a praise click on top of the base item click.
     */
    public interface OnItemClickListener extends com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<XBBDetailRecommend> {
        void onPraiseClick(XBBDetailRecommend item);
    }
}
