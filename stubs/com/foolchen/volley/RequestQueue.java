// Stand-in for the volley fork's RequestQueue: sends requests through an Android Volley queue and serves the fork's cache policies from its cache.
package com.foolchen.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps every added request in a set so cancelAll can cancel by tag. Local work and cache reads
 * run on one daemon thread, with their results posted to the main looper. Network requests go to
 * the wrapped Android Volley queue as Carrier objects and leave the set when that queue reports
 * them finished.
 */
public class RequestQueue {
    private final com.android.volley.RequestQueue queue;
    private final Set<Request<?>> current = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService cacheWorker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "fork-volley-cache");
        t.setDaemon(true);
        return t;
    });
    private boolean cacheReady;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
        queue.addRequestFinishedListener(r -> {
            if (r instanceof Carrier) {
                finish(((Carrier<?>) r).request);
            }
        });
    }

    public Cache getCache() {
        return queue.getCache();
    }

    public <T> Request<T> add(final Request<T> request) {
        VolleyLog.d("add " + request.getMethod() + " " + request.getUrl());
        synchronized (current) {
            current.add(request);
        }
        final Runnable local = request.localWork();
        if (local != null) {
            cacheWorker.execute(() -> {
                local.run();
                main.post(() -> {
                    finish(request);
                    if (!request.isCancelled()) {
                        request.deliverResponse(null);
                    }
                });
            });
            return request;
        }
        if (request.readsCache()) {
            // The network goes out once the cached answer is on its way, so that one never overtakes the other.
            cacheWorker.execute(() -> {
                readCache(request);
                if (request.readsNetwork() && !request.isCancelled()) {
                    queue.add(new Carrier<>(request, queue.getCache()));
                }
            });
        } else if (request.readsNetwork()) {
            queue.add(new Carrier<>(request, queue.getCache()));
        }
        return request;
    }

    private <T> void readCache(final Request<T> request) {
        Cache cache = queue.getCache();
        if (!cacheReady) {
            cache.initialize();
            cacheReady = true;
        }
        Cache.Entry entry = request.isCancelled() ? null : cache.get(request.getCacheKey());
        final Response<T> parsed = entry == null ? null
                : request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.responseHeaders));
        main.post(() -> {
            if (!request.readsNetwork()) {
                finish(request);
            }
            if (request.isCancelled()) {
                return;
            }
            if (parsed == null) {
                request.deliverCacheResponse(null); // nothing cached: the callers take a miss as a null answer
            } else if (parsed.isSuccess()) {
                request.deliverCacheResponse(parsed.result);
            } else {
                request.deliverCacheError(parsed.error);
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }

    public void cancelAll(Object tag) {
        List<Request<?>> matching = new ArrayList<>();
        synchronized (current) {
            for (Request<?> r : current) {
                if (r.getTag() == tag) {
                    matching.add(r);
                }
            }
            current.removeAll(matching);
        }
        for (Request<?> r : matching) {
            r.cancel();
        }
    }
}
