/*
 * Loads the add-or-remove essence screen for a thread and submits essence changes, both through
 * the same endpoint. load cancels this presenter's pending requests, starts a refresh and sends an
 * "action=search" request. While that response is parsed, a bundled category list is read into a
 * list that the callback captures. After a successful refresh, that list goes to the view.
 * addOrRemove sends an "action=digest" request with level, recommend and optional notify and score
 * fields, and reports the outcome to the view through stashOrRun.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.NetworkResponse;
import com.foolchen.volley.Response;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.AddOrRemoveEssenceFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.EssenceCategoryEntity;
import com.dorrorel.data.entity.EssenceEntity;

import de.greenrobot.common.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddOrRemoveEssencePresenter extends RefreshAndMorePresenter<AddOrRemoveEssenceFragment,
        EssenceEntity, EssenceEntity> {

    public void load(long tid) {
        // Requests tagged with this presenter are cancelled first, so an earlier search or change
        // cannot answer after this refresh has started.
        cancelAllRequest(this);
        onRefreshStart();

        // Shared between the parser, which fills it, and the UI callback, which reads it. It stays
        // empty when the asset cannot be read or holds no entries, and the view then receives an
        // empty list.
        final List<EssenceCategoryEntity> categories = new ArrayList<>();

        PrivacyRequest<EssenceEntity> request = new PrivacyRequest<EssenceEntity>(API.ESSENCE_URL,
                EssenceEntity.class, new CallBack<EssenceEntity>() {
            @Override
            public void onResponse(EssenceEntity entity) {
                handleResponse(entity);
            }

            public void handleResponse(EssenceEntity entity) {
                // A null entity is reported with the message that VolleyErrorUtils builds for a
                // null error, so the view always gets some failure text.
                if (entity == null) {
                    onRefreshFailure(VolleyErrorUtils.convertErrorToMessage(null));
                } else if (!entity.isSuccess()) {
                    onRefreshFailure(entity.getMessage());
                } else {
                    onRefreshSuccess(entity);
                    // Categories are handed over only after onRefreshSuccess, and only on the
                    // success branch, so a failed search never shows categories.
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onCategoriesLoadComplete(categories);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        }) {
            @Override
            protected Response<EssenceEntity> parseNetworkResponse(NetworkResponse response) {
                // The categories come from a bundled asset and are read alongside the network response
                InputStream inputStream = null;
                InputStreamReader reader = null;
                try {
                    inputStream =
                            XcarKt.sGetApplicationContext().getAssets().open("essence_category.json");
                    reader = new InputStreamReader(inputStream);
                    // readAllCharsAndClose already closes the reader on success. The finally block
                    // still closes both streams, for the case where open or the read throws first.
                    String json = IoUtils.readAllCharsAndClose(reader);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<EssenceCategoryEntity>>() {}.getType();
                    List<EssenceCategoryEntity> data = gson.fromJson(json, type);
                    // Gson returns null for empty JSON, so only a real, non-empty list is
                    // appended.
                    if(data != null && !data.isEmpty()) {
                        categories.addAll(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The entity result comes only from the library's own parsing; reading the
                // categories never changes it.
                return super.parseNetworkResponse(response);
            }
        };
        request.setShouldCache(false);
        request.setPolicy(RequestPolicy.DEFAULT);
        // Unlike addOrRemove, this converter also registers a boolean type adapter for the search
        // entity.
        request.converter(new UnzipConverter<EssenceEntity>().registerBooleanTypeAdapter());
        request.body("action", "search")
                .body("tid", tid);
        request.needCookie();
        executeRequest(request, this);
    }

    /**
     * Sends one essence change and does not cancel earlier requests. For example, isEssence=1,
     * recommend=false, remUser=true and score=5 send level=1, recommend=2, remuser=1 and score=5.
     * With score=0, the score field is left out. With isEssence=0, only tid, action, level=0 and
     * recommend are sent.
     */
    public void addOrRemove(long tid, long isEssence, boolean recommend, boolean remUser, int score) {
        PrivacyRequest<com.dorrorel.data.entity.Response> request = new PrivacyRequest<>(API.ESSENCE_URL,
                com.dorrorel.data.entity.Response.class, new CallBack<com.dorrorel.data.entity.Response>() {
            @Override
            public void onResponse(com.dorrorel.data.entity.Response response) {
                handleResponse(response);
            }

            public void handleResponse(final com.dorrorel.data.entity.Response response) {
                if (response == null) {
                    // A null response goes through onErrorResponse(null), so the view shows the
                    // same converted message as for a network error.
                    onErrorResponse(null);
                } else if (!response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onAddOrRemoveFailure(response.getMessage());
                        }
                    });
                } else {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onAddOrRemoveSuccess(response.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onAddOrRemoveFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.setPolicy(RequestPolicy.DEFAULT);
        request.converter(new UnzipConverter<com.dorrorel.data.entity.Response>());
        request.body("tid", tid)
                .body("action", "digest")
                .body("level", isEssence);
        // recommend is encoded as 1 for true and 2 for false, the same scheme as remuser.
        request.body("recommend", recommend?1:2);
        // remuser and score only make sense when the level is non-zero. score is added only when
        // notifying and positive.
        if(isEssence != 0) {
            request.body("remuser", remUser?1:2); // 1通知，2不通知
            if(remUser && score > 0) {
                request.body("score", score);
            }
        }
        request.needCookie();
        executeRequest(request, this);
    }
}
