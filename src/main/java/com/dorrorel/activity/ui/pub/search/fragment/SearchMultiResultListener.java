/*
 * Callbacks from the multi-result list to its host: each method carries the ids or views a row has
 * at hand, so the host can open a page, place a call or toggle a collection.
 */
package com.dorrorel.activity.ui.pub.search.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.activity.ui.pub.search.entity.DealerItem;
import com.dorrorel.activity.ui.pub.search.entity.ForumInfo;

import java.util.List;

public interface SearchMultiResultListener {

    void toSearchFragment(int searchType);

    void toMotoSearchFragment(int searchType);

    void toCarsDetail(long mid, String searchWord);

    void toImageListPage(long mid, String pgallery, String mImage);

    void toCarSeriesPage(long pserid, String psname);

    void toMotoHomePage(int serid);

    void toCarConditionPage(int btntype, String chesub);

    void toMotoConditionPage(int btntype, String motosub);

    /**
     * Takes an array of series ids rather than a list.
     */
    void toMotoConfigurationPage(long[] serids);

    /**
     * isSerie is an int code passed through unchanged; ids here are long, while forum and post ids
     * elsewhere in this interface are int.
     */
    void toDealersDetailsPgae(long dealerId, long seriesId, String name, int isSerie);

    void toMakingCall(View v, DealerItem dealerItem);

    void toCarDetailsPgae(long carId);

    void toCommentImages(long expId, int type);

    void onVrClick(String vrUrl, long carId);

    /**
     * Passes the current collected state plus the row's progress bar, label and layout, so the
     * implementer can update that row's views directly.
     */
    void onCollectClick(boolean isCollected, int forums_id, int type, ProgressBar progressBar, TextView setCollect, RelativeLayout bindDel, ForumInfo forumInfo);

    void toForumsListPgae(int forumId);

    void toPostDetailPgae(int tid, int fid);

    void toNewsDetailsPgae(int pageType, int id, boolean isTopic);

    void toVideoDetailPage(int id, int dataType, int position);

    void toXBBDetailsPgae(long pageID, int dataType, int position);

    /**
     * ids has the same List<Long> type as SeriesInfo.getIds.
     */
    void toReducedParameterPage(long mid, List<Long> ids);
}
