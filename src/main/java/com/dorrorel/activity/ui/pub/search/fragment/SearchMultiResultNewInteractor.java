/*
 * Result callbacks for a search multi-result load: the Refresh and More parents deliver
 * List<MultiBaseData>, the type SearchMultiResultHelper.convertDetailData builds, and the other
 * methods report change info, collection outcome and resource lists.
 */
package com.dorrorel.activity.ui.pub.search.fragment;

import com.dorrorel.activity.ui.pub.search.entity.MultiBaseData;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.SearchChangeInfo;

import java.util.List;

public interface SearchMultiResultNewInteractor extends Refresh<List<MultiBaseData>>, More<List<MultiBaseData>> {

    void onChangeInfoSuccess(SearchChangeInfo info);

    void onCollectSuccess(int forumId, boolean isCollect, String msg);

    void onCollectFailed(String msg);

    void onLoadResourceListData(List<BaseFeedEntity> resourceList);
}
