/*
 * Fetches search suggestions for a typed key and feeds them into the refresh flow of
 * RefreshAndMorePresenter. All requests share one fixed tag, so a new load, cancelRequest and
 * onDestroy each drop any suggestion request still pending, and only the latest key can answer.
 */
package com.dorrorel.activity.ui.pub.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.pub.SearchAutoCompleteFragment;
import com.dorrorel.activity.ui.pub.util.EncodeUtilsKt;
import com.dorrorel.data.entity.Associative;
import com.dorrorel.data.entity.Associatives;

import java.util.List;
import java.util.Locale;

public class SearchAutoCompletePresenter extends RefreshAndMorePresenter<SearchAutoCompleteFragment, List<Associative>, List<Associative>> {

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the parent teardown runs.
        cancelAllRequest("SearchAutoCompletePresenter");
        super.onDestroy();
    }

    public void load(String key, long bombModelId, int authorId, boolean isNoticeMe) {
        cancelAllRequest("SearchAutoCompletePresenter");
        PrivacyRequest<Associatives> request = new PrivacyRequest<>(buildSearchUrl(key, bombModelId, authorId, isNoticeMe), Associatives.class, new CallBack<Associatives>() {
            @Override
            public void onResponse(Associatives response) {
                onAssociativesResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(R.string.text_net_error);
            }

            private void onAssociativesResponse(Associatives associatives) {
                // A null body and a body that reports failure both go through onErrorResponse, so
                // every failure shows the same network-error string.
                if (null == associatives) {
                    onErrorResponse(null);
                    return;
                }

                if (associatives.isSuccess()) {
                    onRefreshSuccess(associatives.getList());
                } else {
                    onErrorResponse(null);
                }
            }
        });
        request.needCookie();
        request.setShouldCache(false);
        request.converter(new UnzipConverter<>());
        executeRequest(request, "SearchAutoCompletePresenter");
    }

    public void cancelRequest() {
        cancelAllRequest("SearchAutoCompletePresenter");
    }

    private String buildSearchUrl(String key, long bombModelId, int authorId, boolean isNoticeMe) {
        // The key is encoded before formatting, and isNoticeMe maps to 1 when true and 2 when
        // false. For example, bombModelId 3, authorId 8 and isNoticeMe false fill the template
        // with 3, 8 and 2 after the key.
        return String.format(Locale.getDefault(), API.SEARCH_ASSOCIATIVE_URL, EncodeUtilsKt.encode(key), bombModelId, authorId, isNoticeMe ? 1 : 2);
    }
}
