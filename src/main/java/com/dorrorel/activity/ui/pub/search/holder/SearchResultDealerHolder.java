/*
 * Renders one dealer search result card: an HTML-formatted title above a LimitedListView with one
 * row per dealer in the DealerInfo. onBindView sets the title, builds a fresh PowerAdapter over
 * info.getDealers() through bindDealers, then installs a row click listener that reads from that
 * same list. Tapping a row opens the dealer's details and records two tracking events. Each row's
 * phone area is enabled only for numbers that isHotline accepts, and only those numbers start a
 * call. The listener may be null, and every click path checks it first.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.pub.search.entity.DealerInfo;
import com.dorrorel.activity.ui.pub.search.entity.DealerItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;

public class SearchResultDealerHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<DealerInfo> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.llv_list)
    LimitedListView llvList;

    /**
     * Supplied by the owning list and possibly null; every click handler tests it before use.
     */
    private SearchMultiResultListener listener;

    /**
     * The item is inflated with attachToRoot false because RecyclerView attaches holder views
     * itself; ButterKnife.bind must follow super so itemView exists when tvTitle and llvList are
     * filled.
     */
    public SearchResultDealerHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_result_multi_dealer, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final DealerInfo info) {
        // Html.fromHtml turns markup in the title into styled spans instead of showing raw tags.
        tvTitle.setText(Html.fromHtml(info.title));
        bindDealers(context, info);
        // A new listener is set on every bind, so it always captures the DealerInfo currently
        // shown rather than one from an earlier bind of this recycled holder.
        llvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (null != listener) {
                    // position is the row index in llvList, which lines up with info.getDealers()
                    // because bindDealers built the adapter from that same list.
                    DealerItem dealerItem = info.getDealers().get(position);
                    listener.toDealersDetailsPgae(dealerItem.getDid(),dealerItem.getPserId(),dealerItem.getPsName(),dealerItem.getType());
                    TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-经销商点击");
                    // getAdapterPosition is read at click time, so it reflects the card's current
                    // place in the RecyclerView, or NO_POSITION (-1) if the holder is no longer
                    // bound.
                    FeedTrackUtilKt.trackFeedClick(itemView,1,getAdapterPosition(),dealerItem.getDid(),info.type);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void bindDealers(final Context context, final DealerInfo info) {
        // A new adapter is created on each bind; no adapter state carries over between DealerInfo
        // objects.
        final PowerAdapter adapter = new PowerAdapter<DealerItem>(context,
                com.dorrorel.activity.R.layout.item_search_result_layout_dealer,
                info.getDealers()) {
            @Override
            protected void convert(BaseViewHolder holder, DealerItem dealerItem) {
                bindDealerItem(holder, dealerItem);
            }

            protected void bindDealerItem(final BaseViewHolder holder, final DealerItem item) {
                holder.setText(R.id.tv_title, item.getConame());
                holder.setText(com.dorrorel.activity.R.id.tv_address, item.getAddress());
                // Only the icon's enabled state changes here, while the click listener below is
                // attached to the surrounding ll_phone container.
                holder.setEnable(com.dorrorel.activity.R.id.iv_phone, isHotline(item.getTel()));
                holder.setOnClickListener(com.dorrorel.activity.R.id.ll_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // isHotline is checked again because the container still receives taps
                        // when the icon is disabled; without this check a row with no hotline
                        // would start a call.
                        if (null != listener && isHotline(item.getTel())) {
                            listener.toMakingCall(v, item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        llvList.setAdapter(adapter);
    }

    /**
     * Returns false for null or empty input. For example, "4001234567" gives true and "0101234567"
     * gives false.
     */
    private boolean isHotline(String tel) {
        return !TextUtils.isEmpty(tel) && tel.startsWith("400");
    }
}
