/*
 * Loads car series that match the filters chosen in the CarConditionUtil singleton, page by page,
 * into a CarConditionResultFragment. loadData restarts from the first page as a refresh, and
 * loadMoreData asks for the next page at the current offset. Both send the same form body and
 * differ only in how their replies are reported to the refresh-and-more base class. Every request
 * is tagged with this presenter, so starting a load cancels the previous one and onDestroy drops
 * all of them. The loadingMore flag tracks whether a load-more is in flight.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarConditionResultFragment;
import com.dorrorel.activity.ui.cars.util.CarConditionUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.CarConditionResult;
import com.dorrorel.data.entity.CarConditionSeries;

import java.util.List;

public class CarResultPagerPresenter extends RefreshAndMorePresenter<CarConditionResultFragment, List<CarConditionSeries>, List<CarConditionSeries>> {
	/**
	 * A shared singleton holding the user's filter selections. It is read again on every request,
	 * so a filter changed between loads is sent by the next one.
	 */
	private CarConditionUtil conditionUtil = CarConditionUtil.getInstance();
	/**
	 * Set to true when loadMoreData starts. It is cleared by a refresh, by the load-more reply, or
	 * by a load-more network error.
	 */
	private boolean loadingMore;

	@Override
	protected void onCreate(@Nullable Bundle savedState) {
		super.onCreate(savedState);
		// 设置每页加载个数
		configLimit(20);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消所有请求
		cancelAllRequest(this);
	}

	/**
	 * Reports true between the start of loadMoreData and its reply, so a caller can tell whether a
	 * load-more is still pending.
	 */
	public boolean isLoadMore() {
		return loadingMore;
	}

	public void loadData(int sortType) {
		// 网络加载, 下拉刷新
		cancelAllRequest(this);
		// The refresh cancels any pending load-more above, so the flag is cleared here because no
		// load-more reply will arrive to clear it.
		loadingMore = false;
		// The offset is reset before the body is built, because offset is read further down and
		// must point at the first page.
		resetOffset();
		PrivacyRequest<CarConditionResult> privacyRequest = new PrivacyRequest<CarConditionResult>(API.CAR_CONDITION_RESULT_URL,
				CarConditionResult.class, new CallBack<CarConditionResult>() {

			@Override
			public void onResponse(CarConditionResult response) {
				handleResult(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				onRefreshFailure(R.string.text_net_error);
			}

			// There are three outcomes. A null reply shows the generic network error, a successful
			// reply replaces the list, and an unsuccessful reply shows the server's own message.
			public void handleResult(CarConditionResult response) {
				if (response == null){
					onRefreshFailure(R.string.text_net_error);
				}else if(response.isSuccess()){
					onRefreshSuccess(response.getSeriesList());
					// hasMore equal to 1 passes false, so more pages may be loaded. Any other
					// value, for example 0, passes true and marks the end of the list.
					onMoreFinal(response.getHasMore() != 1);
				}else{
					onRefreshFailure(response.getMessage());
				}
			}
		});
		// Each filter is turned into a body field by its CarConditionUtil helper. loadMoreData
		// builds the identical set of fields, so a field added or renamed here must be changed
		// there too.
		privacyRequest.body("price", conditionUtil.createPriceStr(conditionUtil.getMinPrice(), conditionUtil.getMaxPrice()));
		privacyRequest.body("level", conditionUtil.createLevelStr(conditionUtil.getSelectLevelModel(),
				conditionUtil.getSelectSuvModel()));
		privacyRequest.body("nation", conditionUtil.createNationStr(conditionUtil.getSelectCountryModel()));
		privacyRequest.body("displacement", conditionUtil.createDisplacementStr(conditionUtil.getSelDisplacementModel()));
		privacyRequest.body("chair", conditionUtil.createChairStr(conditionUtil.getSelectSeatModel()));
		privacyRequest.body("energy", conditionUtil.createEnergyStr(conditionUtil.getSelectEnergyModel()));
		privacyRequest.body("working", conditionUtil.createAirStr(conditionUtil.getSelectAirModel()));
		privacyRequest.body("transmission", conditionUtil.createTransitionStr(conditionUtil.getSelectTransModel()));
		privacyRequest.body("frame", conditionUtil.createFrameStr(conditionUtil.getSelectStructureModel()));
		privacyRequest.body("config", conditionUtil.createConfigStr(conditionUtil.getSelectConfigModel()));
		privacyRequest.body("pbid", conditionUtil.createBrandStr(conditionUtil.getSelectBrandModel()));
		// limit is the page size configured in onCreate, which is 20.
		privacyRequest.body("limit", getLimit());
		privacyRequest.body("offset", getOffset());
		privacyRequest.body("sortType", sortType);
		privacyRequest.body("action", 2);
		privacyRequest.converter(new UnzipConverter<CarConditionResult>());
		// Tagging with this is what lets cancelAllRequest(this) in both loaders and in onDestroy
		// find the request.
		executeRequest(privacyRequest, this);
	}

	/**
	 * The offset is not reset here, so the request uses whatever getOffset returns at this moment.
	 * The flag is raised before cancelling so that isLoadMore reports true for the whole request.
	 */
	public void loadMoreData(int sortType) {
		loadingMore = true;
		cancelAllRequest(this);
		PrivacyRequest<CarConditionResult> privacyRequest = new PrivacyRequest<CarConditionResult>(API.CAR_CONDITION_RESULT_URL,
				CarConditionResult.class, new CallBack<CarConditionResult>() {
			@Override
			public void onResponse(CarConditionResult response) {
				handleResult(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// The flag is cleared before reporting the failure, so the view sees no load-more
				// in progress when it handles it.
				loadingMore = false;
				onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
			}

			public void handleResult(CarConditionResult response) {
				// The flag is cleared first, so it resets even when the view has been detached and
				// nothing else is reported.
				loadingMore = false;
				// A null or unsuccessful reply reports onMoreFailure. A detached view is dropped,
				// and only loadingMore is cleared.
				if (response != null && response.isSuccess() && getView() != null) {
					onMoreSuccess(response.getSeriesList());
					// The same hasMore rule as the refresh applies: 1 leaves loading open, and any
					// other value ends the list.
					onMoreFinal(response.getHasMore() != 1);

				} else if (getView() != null) {
					onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
				}
			}
		});
		privacyRequest.body("price", conditionUtil.createPriceStr(conditionUtil.getMinPrice(), conditionUtil.getMaxPrice()));
		privacyRequest.body("level", conditionUtil.createLevelStr(conditionUtil.getSelectLevelModel(),
				conditionUtil.getSelectSuvModel()));
		privacyRequest.body("nation", conditionUtil.createNationStr(conditionUtil.getSelectCountryModel()));
		privacyRequest.body("displacement", conditionUtil.createDisplacementStr(conditionUtil.getSelDisplacementModel()));
		privacyRequest.body("chair", conditionUtil.createChairStr(conditionUtil.getSelectSeatModel()));
		privacyRequest.body("energy", conditionUtil.createEnergyStr(conditionUtil.getSelectEnergyModel()));
		privacyRequest.body("working", conditionUtil.createAirStr(conditionUtil.getSelectAirModel()));
		privacyRequest.body("transmission", conditionUtil.createTransitionStr(conditionUtil.getSelectTransModel()));
		privacyRequest.body("frame", conditionUtil.createFrameStr(conditionUtil.getSelectStructureModel()));
		privacyRequest.body("config", conditionUtil.createConfigStr(conditionUtil.getSelectConfigModel()));
		privacyRequest.body("pbid", conditionUtil.createBrandStr(conditionUtil.getSelectBrandModel()));
		privacyRequest.body("limit", getLimit());
		privacyRequest.body("offset", getOffset());
		privacyRequest.body("sortType", sortType);
		privacyRequest.body("action", 2);
		privacyRequest.converter(new UnzipConverter<CarConditionResult>());
		executeRequest(privacyRequest, this);
	}
}
