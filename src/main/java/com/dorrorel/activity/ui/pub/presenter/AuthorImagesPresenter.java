/*
 * Loads the image list for one piece of content, where a numeric type selects which endpoint to
 * call, and keeps a single reusable comment executor. load signals a refresh start and builds the
 * URL from id and type. It requests with cache-then-network, so a cached NoteImages can reach
 * onCacheSuccess before the network result reaches onRefreshSuccess or onRefreshFailure. For type
 * 12, setArguments must be called before load, because the author id is read from those arguments.
 * onDestroy disposes the executor and cancels the requests tagged with this presenter.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.os.Bundle;

import com.foolchen.volley.CacheCallBackAdapter;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.articles.presenter.executor.ArticleImageCommentExecutor;
import com.dorrorel.activity.ui.articles.presenter.executor.Executor;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.NoteImages;

import java.util.Locale;

public class AuthorImagesPresenter<V extends AuthorImagesFragment>
        extends RefreshAndMorePresenter<V, NoteImages, NoteImages> {
    /**
     * May be null; in that case buildImagesUrl uses author id 0 for type 12.
     */
    private Bundle arguments;
    /**
     * Created lazily by getExecutor and disposed in onDestroy.
     */
    private Executor executor;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (executor != null) {
            executor.dispose();
        }

        cancelAllRequest(this);
    }

    public void load(final long id, final int type) {
        onRefreshStart();

        final PrivacyRequest<NoteImages> request = new PrivacyRequest<>(buildImagesUrl(id, type), NoteImages.class,
                new CallBack<NoteImages>() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        onRefreshFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }

                    @Override
                    public void onResponse(NoteImages images) {
                        handleImages(images);
                    }

                    private void handleImages(NoteImages images) {
                        // A null body counts as a refresh failure, with the message built from a
                        // null error.
                        if (images == null) {
                            onRefreshFailure(VolleyErrorUtils.convertErrorToMessage(null));
                        } else if (images.isSuccess()) {
                            onRefreshSuccess(images);
                        } else {
                            onRefreshFailure(images.getMessage());
                        }
                    }
                }, new CacheCallBackAdapter<NoteImages>() {
            @Override
            public void onCacheResponse(NoteImages images) {
                handleCachedImages(images);
            }

            private void handleCachedImages(NoteImages images) {
                // A cached body is passed on without checking isSuccess; only null is skipped.
                if (null != images) {
                    onCacheSuccess(images);
                }
            }
        });
        request.needCookie();
        // CACHE_THEN_NET is why the request carries both a network callback and a cache callback.
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);

        request.converter(new UnzipConverter<NoteImages>());

        executeRequest(request, this);
    }

    private String buildImagesUrl(long id, int type) {
        String url;
        // type picks the URL template: 12 formats XBB_IMAGES_URL with id and user_id; 10 uses
        // AUTHOR_IMAGES_URL; 14 uses SELF_MEDIA_IMAGES_URL with a fixed 1; 15 uses
        // XVIEW_IMAGES_URL. Any other type falls through to ARTICLE_IMAGES_URL with the type
        // itself, e.g. id 42 and type 3 give ARTICLE_IMAGES_URL formatted with 42 and 3.
        if (type == 12) {
            long authorId = arguments != null ? arguments.getLong("user_id", 0) : 0;
            url = String.format(Locale.getDefault(), API.XBB_IMAGES_URL, id, authorId);
        } else if (type == 10) {
            url = String.format(Locale.getDefault(), API.AUTHOR_IMAGES_URL, id);
        } else if (type == 14) {
            url = String.format(Locale.getDefault(), API.SELF_MEDIA_IMAGES_URL, id, 1);
        } else if (type == 15) {
            url = String.format(Locale.getDefault(), API.XVIEW_IMAGES_URL, id);
        } else {
            url = String.format(Locale.getDefault(), API.ARTICLE_IMAGES_URL, id, type);
        }
        return url;
    }

    public Executor getExecutor(long pid, String imageUrl) {
        // The first call builds the executor. Later calls keep that same instance and, when it is
        // an ArticleImageCommentExecutor, overwrite its pid and image URL in place, so callers
        // share one executor.
        if (executor == null) {
            executor = createExecutor(pid, imageUrl);
        } else {
            if (executor instanceof ArticleImageCommentExecutor) {
                // This local variable shadows the field; this.executor on the right side reads the
                // field.
                ArticleImageCommentExecutor executor = (ArticleImageCommentExecutor) this.executor;
                executor.setImageUrl(imageUrl);
                executor.setPid(pid);
            }
        }

        return executor;
    }

    private Executor createExecutor(long pid, String imageUrl) {
        return new ArticleImageCommentExecutor(pid, imageUrl);
    }
}
