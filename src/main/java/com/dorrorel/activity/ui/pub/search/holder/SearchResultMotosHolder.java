/*
 * Binds one vehicle-model search result row: icon, brand and model name, engine details, type, and
 * a guide price colored by sale status. Each bind sets two click targets. The explain label opens
 * the configuration page with the car id wrapped in a one-element array. The whole row opens the
 * model home page and records two tracking events. Both handlers check the listener for null and
 * use the item captured at bind time.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.MotoListItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;

public class SearchResultMotosHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<MotoListItem> {

	@BindView(R.id.rl_root_view) RelativeLayout rlRootView;
	@BindView(R.id.image) SimpleDraweeView image;
	@BindView(com.dorrorel.bbs.R.id.tv_name) TextView tvName;
	@BindView(R.id.tv_explain) TextView tvExplain;
	@BindView(com.dorrorel.bbs.R.id.tv_info) TextView tvInfo;
	@BindView(com.dorrorel.bbs.R.id.tv_type) TextView tvType;
	@BindView(com.dorrorel.bbs.R.id.tv_price) TextView tvPrice;
	/**
	 * May be null; both click handlers check it before doing anything.
	 */
	private SearchMultiResultListener listener;

	/**
	 * This holder reuses one array for every tap; each tap writes the car id into slot 0 before
	 * handing the array over, so the latest tap's id is always in it.
	 */
	private long[] carIdHolder = new long[1];

	public SearchResultMotosHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
		super(LayoutInflater.from(context).inflate(R.layout.item_search_result_layout_motos, parent, false));
		ButterKnife.bind(this, itemView);
		this.listener = listener;
	}

	@Override
	public void onBindView(Context context, final MotoListItem item) {

		image.setImageURI(item.getCarIcon());
		// String concatenation prints a null part as "null"; for example, brand "A" with a null
		// model shows "A null".
		tvName.setText(item.getBrandName() + " " + item.getCarName());
		tvInfo.setText(item.getmCylinder() + " " + item.getmDisl());

		tvType.setText(item.getTypeName());
		tvPrice.setText(item.getGuidePrice());
		// The price color depends only on sale status, as resolved by SaleTypeUtil.
		tvPrice.setTextColor(SaleTypeUtil.getColor(context, item.getSaleStatus()));
		tvExplain.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (null != listener) {
					carIdHolder[0] = item.getCarId();
					listener.toMotoConfigurationPage(carIdHolder);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		rlRootView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (null != listener) {
					// Here the long car id is cast to int, while the feed tracking below passes
					// the full long.
					listener.toMotoHomePage((int) item.getCarId());
					// Both tracking calls run only when a listener exists, after navigation is
					// requested.
					TrackCommonUtilsKt.trackEvent("AppClick", "\u641c\u7d22\u7efc\u5408-\u6469\u6258\u8f66\u8f66\u578b");
					// getAdapterPosition is read at tap time so the tracked position matches the
					// row's current place in the list.
					FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), item.getCarId(), item.type);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
}
