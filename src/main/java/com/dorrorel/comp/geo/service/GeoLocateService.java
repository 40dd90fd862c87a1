/*
 * Wraps an AMap location client in an Android service that serves two kinds of request. One-shot
 * requests arrive through startService and are answered by the next fix. Continuous requests bind
 * to the service and get every fix until they unbind. Listeners live in static maps keyed by a
 * decreasing request flag, held through weak references whose queue lets entries be pruned once a
 * listener is collected. Each served request's intent sits in activeIntents, and every fix is
 * posted to the main handler and fanned out over that list.
 */
package com.dorrorel.comp.geo.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorrorel.basic.ext.UIExtensionKt;
import com.dorrorel.comp.geo.utils.LocationUtil;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoLocateService extends Service
{
    public static final String TAG = "GeoLocateService";

    /**
     * Message paired with ERROR_NULL_RESULT when the SDK delivers a null location.
     */
    public static final String INTERNAL_LOCATE_ERROR = "请求位置结果SDK给的值是null";

    public static final int ERROR_NULL_RESULT = 100;
    public static final int ERROR_NO_PERMISSION = 167;

    /**
     * Passed to setHttpTimeOut and setInterval in onCreate.
     */
    public static final int HTTP_TIME_OUT = 8000;
    public static final int LOCATE_SPAN = 5000;

    /**
     * Request types stored in an intent extra. An intent without the extra is read as
     * TYPE_CONTINUED, which is what bound intents rely on.
     */
    public static final int TYPE_ONCE = 1;
    public static final int TYPE_CANCEL_ONCE_REQUEST = TYPE_ONCE + 1;
    public static final int TYPE_CONTINUED = TYPE_CANCEL_ONCE_REQUEST + 1;

    private static final String INTENT_EXTRA_NAME_TYPE = "com.dorrorel.activity.LocateService_locateService_type";
    private static final String INTENT_EXTRA_NAME_REQUEST_FLAG = "com.dorrorel.activity.LocateService_request_flag";
    /**
     * Extra holding the startId that a one-shot request hands to stopSelf when it finishes.
     */
    private static final String INTENT_EXTRA_NAME_START_ID = "com.dorrorel.activity.LocateService_start_id";

    /**
     * Static so the static request and cancel helpers can register listeners before the service
     * exists; both maps are keyed by request flag.
     */
    private static Map<Integer, LocateRequestRef<OnLocateListener>> locateRequests;
    private static Map<Integer, LocateRequestRef<OnLocateUpdateListener>> updateRequests;

    /**
     * Receives LocateRequestRef objects after their listener is collected; drainReferenceQueue
     * then removes the matching requests.
     */
    private static ReferenceQueue<Object> referenceQueue;

    /**
     * Intents of the requests being served, newest last.
     */
    private List<Intent> activeIntents;

    /**
     * Counts down from Integer.MAX_VALUE, so flags stay positive and -1 can mean "no flag".
     */
    private static int requestFlag = Integer.MAX_VALUE;

    private LocateServiceBinder binder;
    private Handler handler;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationListener locationListener;

    /**
     * Registers a one-shot request and starts the service with it. The returned intent is the
     * handle for cancelRequestLocation. The listener is held only weakly, so the caller must keep
     * it reachable until it is called.
     */
    public static Intent requestLocation(ContextWrapper context, OnLocateListener listener)
    {
        UIExtensionKt.checkMainThread("requestLocation() ");
        initMaps();

        // Advances the flag before the intent is built so this request gets a fresh key.
        nextRequestFlag();

        Intent intent = new Intent();
        intent.setClass(context, GeoLocateService.class);
        intent.putExtra(INTENT_EXTRA_NAME_TYPE, TYPE_ONCE);
        intent.putExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, requestFlag);

        locateRequests.put(requestFlag, new LocateRequestRef<OnLocateListener>(intent, listener, referenceQueue));
        context.startService(intent);

        return intent;
    }

    /**
     * Reuses the request's own intent and switches its type to cancel, so onStartCommand drops the
     * entry with the same flag. The listener is unregistered here immediately, so a fix that
     * arrives in the meantime is not delivered.
     */
    public static void cancelRequestLocation(ContextWrapper context, Intent intent)
    {
        UIExtensionKt.checkMainThread("cancelRequestLocation() ");
        if (intent == null)
        {
            return;
        }
        initMaps();
        intent.putExtra(INTENT_EXTRA_NAME_TYPE, TYPE_CANCEL_ONCE_REQUEST);
        locateRequests.remove(intent.getIntExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, -1));
        context.startService(intent);
    }

    /**
     * Binds the service for continuous updates. The returned connection must be kept and passed to
     * cancelUpdateLocation. Its callbacks do nothing because fixes reach the listener through the
     * static map, not through the binder.
     */
    public static ServiceConnection requestUpdateLocation(ContextWrapper context,
                                                                   OnLocateUpdateListener listener)
    {
        UIExtensionKt.checkMainThread("requestUpdateLocation() ");
        initMaps();

        nextRequestFlag();
        Intent intent = new Intent(context, GeoLocateService.class);
        updateRequests.put(requestFlag, new LocateRequestRef<OnLocateUpdateListener>(intent, listener, referenceQueue));
        intent.putExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, requestFlag);
        // A distinct action per request, so each bind gets its own onBind()/onUnbind().
        intent.setAction(TAG + "_" + requestFlag);

        LocateServiceConnection connection = new LocateServiceConnection(intent)
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(intent, connection, BIND_AUTO_CREATE);
        return connection;
    }

    public static void cancelUpdateLocation(ContextWrapper context, ServiceConnection connection)
    {
        UIExtensionKt.checkMainThread("cancelUpdateLocation() ");
        // Only connections made by requestUpdateLocation carry the intent whose flag identifies
        // the map entry.
        if (!(connection instanceof LocateServiceConnection))
        {
            throw new IllegalStateException("cancel updateLocation must use requestUpdateLocation() returned ServiceConnection");
        }
        initMaps();
        // Removing the map entry before unbinding stops callbacks even before onUnbind runs.
        updateRequests.remove(((LocateServiceConnection) connection).intent.getIntExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, -1));
        context.unbindService(connection);
    }

    private static void initMaps()
    {
        if (locateRequests == null)
        {
            locateRequests = new HashMap<>();
        }
        if (updateRequests == null)
        {
            updateRequests = new HashMap<>();
        }
        if (referenceQueue == null)
        {
            referenceQueue = new ReferenceQueue<>();
        }
    }

    /**
     * Example: the first call takes the flag from Integer.MAX_VALUE to MAX_VALUE - 1. When the
     * flag is 1, the next call gives 0, which wraps back to Integer.MAX_VALUE.
     */
    private static void nextRequestFlag()
    {
        requestFlag--;
        if (requestFlag <= 0)
        {
            requestFlag = Integer.MAX_VALUE;
        }
    }

    /**
     * Error code 0 counts as success. Any other code is passed on with the SDK's message, and a
     * null location is reported as ERROR_NULL_RESULT.
     */
    private static void notifyUpdateListener(AMapLocation aMapLocation,
                                             OnLocateUpdateListener listener)
    {
        if (aMapLocation != null)
        {
            if (aMapLocation.getErrorCode() == 0)
            {
                listener.onLocationChanged(aMapLocation);
            }
            else
            {
                listener.onLocateFail(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
            }
        }
        else
        {
            listener.onLocateFail(ERROR_NULL_RESULT, INTERNAL_LOCATE_ERROR);
        }
    }

    /**
     * Same outcome split as notifyUpdateListener, but a successful one-shot fix is also stored as
     * the current location through LocationUtil, after the listener has run.
     */
    private static void notifyListener(AMapLocation aMapLocation,
                                       @NonNull OnLocateListener listener)
    {
        if (aMapLocation != null)
        {
            if (aMapLocation.getErrorCode() == 0)
            {
                listener.onLocationSuccess(aMapLocation);
                LocationUtil.get().updateCurrentLocation(aMapLocation);
            }
            else
            {
                listener.onLocateFail(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
            }
        }
        else
        {
            listener.onLocateFail(ERROR_NULL_RESULT, INTERNAL_LOCATE_ERROR);
        }
    }

    /**
     * Polls without blocking until the queue is empty and removes the request of each collected
     * listener. The loop ends at once if the queue was never created.
     */
    private void drainReferenceQueue()
    {
        while (referenceQueue != null)
        {
            Reference<? extends Object> reference = referenceQueue.poll();
            if (reference == null)
            {
                break;
            }
            removeRequest(((LocateRequestRef) reference).intent);
        }
    }

    /**
     * A missing type extra counts as continuous, so intents used for binding never count as
     * one-shot.
     */
    private boolean isOnceRequest(Intent intent)
    {
        return intent.getIntExtra(INTENT_EXTRA_NAME_TYPE, TYPE_CONTINUED) == TYPE_ONCE;
    }

    /**
     * Intent does not override equals, so contains matches only the same object. Each newly added
     * request calls startLocation.
     */
    private void startTracking(Intent intent)
    {
        if (activeIntents.contains(intent))
        {
            return;
        }
        activeIntents.add(intent);
        mLocationClient.startLocation();
    }

    /**
     * For a one-shot request, the startId saved in the intent goes to stopSelf, which stops the
     * service only if no later start has arrived. Continuous requests just leave the map and the
     * list.
     */
    private void removeRequest(Intent intent)
    {
        if (isOnceRequest(intent))
        {
            if (activeIntents.contains(intent))
            {
                activeIntents.remove(intent);
                int flag = intent.getIntExtra(INTENT_EXTRA_NAME_START_ID, -1);
                if (-1 != flag)
                {
                    stopSelf(flag);
                }
            }
            if (locateRequests != null)
            {
                locateRequests.remove(intent.getIntExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, -1));
            }
        }
        else
        {
            if (updateRequests != null)
            {
                updateRequests.remove(intent.getIntExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, -1));
            }
            activeIntents.remove(intent);
        }
    }

    /**
     * Builds one repeating client shared by every request: high accuracy with address, not
     * once-only, firing every LOCATE_SPAN.
     */
    @Override
    public void onCreate()
    {
        activeIntents = new ArrayList<>();
        binder = new LocateServiceBinder();
        handler = new Handler();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(LOCATE_SPAN);
        mLocationOption.setHttpTimeOut(HTTP_TIME_OUT);
        mLocationClient.setLocationOption(mLocationOption);
        locationListener = new MyLocationListener();
        mLocationClient.setLocationListener(locationListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // With no intent there is nothing to serve, so this start is released.
        if (intent == null)
        {
            stopSelf(startId);
            return super.onStartCommand(null, flags, startId);
        }

        // Intents without a request flag did not come from the static helpers and are ignored.
        if (-1 == intent.getIntExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, -1))
        {
            stopSelf(startId);
            return super.onStartCommand(null, flags, startId);
        }

        int type = intent.getIntExtra(INTENT_EXTRA_NAME_TYPE, TYPE_CONTINUED);
        if (type == TYPE_ONCE)
        {
            // Saves the startId so removeRequest can stop this start once the fix is delivered or
            // the request is cancelled.
            intent.putExtra(INTENT_EXTRA_NAME_START_ID, startId);
            startTracking(intent);
            return super.onStartCommand(intent, flags, startId);
        }

        if (type == TYPE_CANCEL_ONCE_REQUEST)
        {
            int cancelFlag = intent.getIntExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, -1);
            Intent newestPending = null;
            // Walks from newest to oldest. It removes the entry with the cancelled flag and
            // remembers the newest other one-shot request still waiting.
            for (int i = activeIntents.size() - 1; i >= 0; i--)
            {
                Intent active = activeIntents.get(i);
                if (active.getIntExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, -1) == cancelFlag)
                {
                    removeRequest(active);
                }
                else if (newestPending == null && isOnceRequest(active))
                {
                    newestPending = active;
                }
            }
            // The cancel's start id is the latest one, so it is stopped now, or, while other
            // one-shot requests are pending, by the newest of them when it ends.
            if (newestPending == null)
            {
                stopSelf(startId);
            }
            else
            {
                newestPending.putExtra(INTENT_EXTRA_NAME_START_ID, startId);
            }
        }
        else if (type == TYPE_CONTINUED)
        {
            // Continuous requests must bind; a started request of this type is rejected.
            throw new IllegalArgumentException("Can not call startService(),please call bindService() method!!");
        }
        else
        {
            // An unknown type is released at once.
            stopSelf(startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Tracks the bound intent and starts the client; every client receives the same binder.
        startTracking(intent);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // Stops tracking this request, then prunes any requests whose listeners have been
        // collected.
        removeRequest(intent);
        drainReferenceQueue();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy()
    {
        // Unregisters, stops and destroys the client so it delivers no more fixes.
        if (mLocationClient != null)
        {
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mLocationOption = null;
        if (locateRequests != null)
        {
            locateRequests.clear();
        }
        if (locateRequests != null)
        {
            updateRequests.clear();
        }
        // Drops any fix posts still queued so they do not run after the service is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public class LocateServiceBinder extends Binder
    {
        public GeoLocateService getService()
        {
            return GeoLocateService.this;
        }
    }

    // Connection returned by requestUpdateLocation(); keeps the bound intent for cancelUpdateLocation()
    public abstract static class LocateServiceConnection implements ServiceConnection
    {
        public final Intent intent;

        /**
         * The private constructor means only this class can create instances, which the instanceof
         * check in cancelUpdateLocation relies on.
         */
        private LocateServiceConnection(Intent intent)
        {
            this.intent = intent;
        }
    }

    public interface OnLocateListener
    {
        void onLocationSuccess(AMapLocation aMapLocation);

        void onLocateFail(int errorCode, String errorMessage);
    }

    /**
     * Weak reference to a listener that also keeps the request's intent. Once the listener is
     * collected and the reference is queued, the request can still be found and removed.
     */
    static class LocateRequestRef<T> extends WeakReference<T>
    {
        Intent intent;

        LocateRequestRef(Intent intent, T referent, ReferenceQueue<? super T> q)
        {
            super(referent, q);
            this.intent = intent;
        }
    }

    public interface OnLocateUpdateListener
    {
        void onLocationChanged(AMapLocation aMapLocation);

        void onLocateFail(int errorCode, String errorMessage);
    }

    /**
     * Posts each SDK fix to the handler created in onCreate, so the list and the maps are only
     * touched on that handler's thread.
     */
    public class MyLocationListener implements AMapLocationListener
    {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Walks backwards because delivering a one-shot fix removes its intent from
                    // the list. With three intents, removing index 2 still leaves indexes 1 and 0
                    // to visit.
                    int intentSize = activeIntents.size();
                    for (int i = intentSize - 1; i >= 0; i--)
                    {
                        Intent intent = activeIntents.get(i);
                        int type = intent.getIntExtra(INTENT_EXTRA_NAME_TYPE, GeoLocateService.TYPE_CONTINUED);
                        int requestFlag = intent.getIntExtra(INTENT_EXTRA_NAME_REQUEST_FLAG, -1);
                        if (type == TYPE_ONCE)
                        {
                            LocateRequestRef<OnLocateListener> holder =
                                    locateRequests == null
                                            ? null
                                            : locateRequests.get(requestFlag);
                            if (holder != null && holder.get() != null)
                            {
                                OnLocateListener listener = holder.get();
                                notifyListener(aMapLocation, listener);
                            }
                            // A one-shot request ends after this fix, whether or not its listener
                            // was still alive.
                            removeRequest(intent);
                            drainReferenceQueue();
                        }
                        else if (type == TYPE_CONTINUED)
                        {
                            // Continuous requests stay in the list and receive every later fix.
                            LocateRequestRef<OnLocateUpdateListener> holder = updateRequests.get(requestFlag);
                            if (holder != null && holder.get() != null)
                            {
                                OnLocateUpdateListener listener = holder.get();
                                notifyUpdateListener(aMapLocation, listener);
                            }
                        }
                    }
                }
            });
        }
    }
}
