/*
 * Loads the paged list of attitudes for a refresh-and-more list fragment, 20 per page, and
 * refreshes one entry's vote count. load starts a refresh, either from cache only or with the
 * default policy. loadNext fetches the next page. Both hand their results to the base class's
 * refresh and more callbacks along with the final-page flag. Each load creates a
 * RemoveDuplicateConverter, and the loadNext calls that follow reuse it. Requests are tagged with
 * the presenter, except cache-only loads, which use a string tag.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeFragment;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.data.entity.Attitude;
import com.dorrorel.data.entity.AttitudeVoteResponse;
import com.dorrorel.data.entity.Attitudes;

import java.util.List;
import java.util.Locale;

public class ArticleXAttitudePresenter extends RefreshAndMorePresenter<ArticleXAttitudeFragment, List<Attitude>, List<Attitude>> {
    /**
     * True only while a next-page request is pending; exposed through isLoadMore.
     */
    private boolean loadingMore;
    /**
     * Replaced on every load; loadNext creates one itself only if no load has run yet.
     */
    private RemoveDuplicateConverter<Attitudes> converter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page size that buildListUrl reads back through getLimit.
        configLimit(20);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both tags are cancelled, so a cache-only load started by load(true) stops as well.
        cancelAllRequest(this);
        cancelAllRequest("ArticleXAttitudePresenter");
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void load(final boolean onlyCache) {
        onRefreshStart();
        // Drops a pending next page or vote refresh, and loadingMore is cleared to match.
        cancelAllRequest(this);
        loadingMore = false;

        PrivacyRequest<Attitudes> request = new PrivacyRequest<>(buildListUrl(), Attitudes.class, new CallBack<Attitudes>() {
            @Override
            public void onResponse(Attitudes response) {
                handleRefresh(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }


            // A successful refresh replaces the list and passes the final-page flag on. Null or
            // unsuccessful bodies go to onRefreshFailure, the null case with the generic network
            // error text.
            public void handleRefresh(final Attitudes attitudes) {
                if (null == attitudes) onRefreshFailure(R.string.text_net_error);
                else if (attitudes.isSuccess()) {
                    onRefreshSuccess(attitudes.getLists());
                    onMoreFinal(attitudes.isFinal());
                } else {
                    onRefreshFailure(attitudes.getMessage());
                }
            }
        }, new CacheCallBack<Attitudes>() {
            @Override
            public void onCacheResponse(Attitudes response) {
                handleCache(response);
            }

            // Only a successful cached list is delivered, through onCacheSuccess; cache errors are
            // ignored.
            public void handleCache(final Attitudes attitudes) {
                if (null != attitudes && attitudes.isSuccess()) {
                    onCacheSuccess(attitudes.getLists());
                    onMoreFinal(attitudes.isFinal());
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }
        });

        request.setShouldCache(true);
        request.setPolicy(onlyCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT);
        // A fresh converter for each refresh; the next pages reuse this same instance.
        converter = new RemoveDuplicateConverter<>();
        request.converter(converter);

        // The separate tag lets a cache-only load survive the cancelAllRequest(this) calls made by
        // loadNext and cancelRequest.
        executeRequest(request, onlyCache ? "ArticleXAttitudePresenter" : this);
    }

    public void loadNext() {
        // Set before the request is built. It is cleared on response, on error, and wherever the
        // request is cancelled.
        loadingMore = true;

        // Drops a pending next page or vote refresh. A cache-only load keeps running because of
        // its string tag.
        cancelAllRequest(this);

        PrivacyRequest<Attitudes> request = new PrivacyRequest<>(buildListUrl(), Attitudes.class, new CallBack<Attitudes>() {
            @Override
            public void onResponse(Attitudes response) {
                handleMore(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingMore = false;
                onMoreFailure(error);
            }

            public void handleMore(final Attitudes attitudes) {
                loadingMore = false;
                if (null == attitudes) {
                    onMoreFailure(R.string.text_net_error);
                } else if (attitudes.isSuccess()) {
                    onMoreSuccess(attitudes.getLists());
                    onMoreFinal(attitudes.isFinal());
                } else {
                    onMoreFailure(attitudes.getMessage());
                }
            }
        });

        // Covers loadNext being called before any load.
        if (null == converter)
            converter = new RemoveDuplicateConverter<>();

        request.converter(converter);

        // Next pages are never cached; only the refresh request from load is.
        request.setShouldCache(false);
        executeRequest(request, this);
    }

    /**
     * A pending refresh or next page is left running. Errors are ignored, so a failed vote count
     * refresh leaves the view as it was.
     */
    public void refreshVoteCount(long id) {
        // Fills the entry id into the vote-count URL template with the default locale.
        String url = String.format(Locale.getDefault(), API.ARTICLE_ATTITUDE_OBTAIN_VOTE_URL, id);

        PrivacyRequest<AttitudeVoteResponse> request = new PrivacyRequest<AttitudeVoteResponse>(url, AttitudeVoteResponse.class, new CallBack<AttitudeVoteResponse>() {
            @Override
            public void onResponse(AttitudeVoteResponse response) {
                handleVote(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleVote(final AttitudeVoteResponse response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeFragment fragment) {
                        fragment.onRefreshVoteSuccess(response);
                    }
                });
            }
        });
        request.converter(new UnzipConverter<AttitudeVoteResponse>());
        request.setShouldCache(false);

        // The request is tagged with this presenter, so load, loadNext, cancelRequest and destroy
        // all drop it.
        executeRequest(request, this);
    }

    public void cancelRequest() {
        // Calls rollbackOffset, then cancels requests tagged with this presenter and clears
        // loadingMore. A cache-only load keeps running.
        rollbackOffset();
        cancelAllRequest(this);
        loadingMore = false;
    }

    private String buildListUrl() {
        // Offset and limit come from the base class; after onCreate the limit is 20.
        return String.format(Locale.getDefault(), API.ARTICLE_ATTITUDE_URL,
                getOffset(), getLimit());
    }
}
