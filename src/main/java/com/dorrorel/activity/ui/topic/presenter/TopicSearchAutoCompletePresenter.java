/*
 * Fetches topic suggestions for a keyword. Every request uses one fixed string tag, and each load
 * cancels earlier requests under that tag before starting, so only the latest keyword's request
 * stays active. Every failure, including a null or unsuccessful body, is reported as the same
 * generic network-error message.
 */
package com.dorrorel.activity.ui.topic.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.topic.TopicSearchAutoCompleteFragment;
import com.dorrorel.data.entity.TopicSearch;
import com.dorrorel.data.entity.TopicSearchs;

import java.util.List;
import java.util.Locale;

public class TopicSearchAutoCompletePresenter extends RefreshAndMorePresenter<TopicSearchAutoCompleteFragment, List<TopicSearch>,List<TopicSearch>> {

    @Override
    protected void onDestroy() {
        // Requests are cancelled before the base teardown runs.
        cancelAllRequest("SearchAutoCompletePresenter");
        super.onDestroy();
    }

    public void load(String keyword){
        // Cancels the previous keyword's request, so an older result is not delivered after a
        // newer one has started.
        cancelAllRequest("SearchAutoCompletePresenter");
        PrivacyRequest request = new PrivacyRequest<>(buildMatchUrl(keyword), TopicSearchs.class, new CallBack<TopicSearchs>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(R.string.text_net_error);
            }

            @Override
            public void onResponse(TopicSearchs response) {
                if (response == null) {
                    // A null body and an unsuccessful body are both routed to
                    // onErrorResponse(null), which only reports the fixed network-error string and
                    // never reads the error.
                    onErrorResponse(null);
                    return;
                }

                if (response.isSuccess()) {
                    onRefreshSuccess(response.getList());
                } else {
                    onErrorResponse(null);
                }
            }
        });
        // Not cached, because suggestions are fetched fresh for each keyword.
        request.setShouldCache(false);
        request.converter(new UnzipConverter());
        executeRequest(request,"SearchAutoCompletePresenter");
    }



    private String buildMatchUrl(String keyword) {
        // The keyword is inserted into the URL as given, together with the fixed argument 50, in
        // the default locale.
        return String.format(Locale.getDefault(), API.TOPIC_SEARCH_MATCH, keyword, 50);
    }

    /**
     * Lets the fragment stop a pending suggestion request without loading a new one.
     */
    public void cancelRequest(){
        cancelAllRequest("SearchAutoCompletePresenter");
    }
}
