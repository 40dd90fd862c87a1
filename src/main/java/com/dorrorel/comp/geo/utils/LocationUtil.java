/*
 * Keeps the user's chosen city in memory and in private SharedPreferences, and maps location fixes
 * from GeoLocateService to rows of the local City database. requestCityByUsed answers from memory
 * when it can and otherwise loads the preferences on an AsyncTask. queryLocalCityBySdkCity turns a
 * fix's city name into a CurrentCity. saveUsedCity writes memory and preferences, pushes the ids
 * to the server and can post a CityResult on a private EventBus. The GPS and switch-prompt flows
 * chain these calls and record their intents and tasks in gpsRequest, switchRequest and
 * pendingTasks, so the cancel methods can stop them.
 */
package com.dorrorel.comp.geo.utils;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.amap.api.location.AMapLocation;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.UIExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.CityDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.ProvinceDao;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.db.data.Province;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.R;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.service.GeoLocateService;
import com.dorrorel.comp.geo.service.LocationUpdateService;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.lib.rx.exception.ResultNullException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class LocationUtil {

    /**
     * Chosen city shared by every flow. When it has a name, requestCityByUsed answers from it
     * without touching preferences. saveUsedCity, initLocateIfNeed and a successful preference
     * load replace it.
     */
    private CurrentCity currentCity;

    /**
     * Volatile so the double-checked locking in get() sees a fully built instance.
     */
    private static volatile LocationUtil instance;
    /**
     * Last fix passed in through updateCurrentLocation or received by the initial GPS flow or the
     * switch flow.
     */
    private AMapLocation currentLocation;
    /**
     * Once goSelectInitCityIfNeed sets this, openSwitchCityDialogIfNeed does nothing for the rest
     * of the singleton's life. No code here resets it.
     */
    private boolean switchDisabled = false;
    private SharedPreferences locationPrefs;

    /**
     * Tracks tasks and location intents so cancelAll() can stop them. Tasks are removed when they
     * finish; intents stay until clear(), except a switch request's intent, dropped once its
     * prompt shows.
     */
    private PendingTasks pendingTasks = new PendingTasks();
    /**
     * Intent and follow-up task of the current switch-prompt flow. It is set to null when that
     * flow ends, fails or is cancelled.
     */
    private LocateRequest switchRequest;
    private LocateRequest gpsRequest;
    /**
     * Private bus made lazily by ensureEventBus, so CityResult events reach only subscribers added
     * through register() here.
     */
    private EventBus eventBus;
    /**
     * Locate listeners handed to GeoLocateService are also held in these fields and cleared
     * together with their request.
     */
    private GeoLocateService.OnLocateListener switchListener;
    private GeoLocateService.OnLocateListener gpsListener;

    private LocationUtil() {
    }

    public static LocationUtil get() {
        if (instance == null) {
            synchronized (LocationUtil.class) {
                if (instance == null) {
                    instance = new LocationUtil();
                }
            }
        }
        return instance;
    }

    public void updateCurrentLocation(AMapLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public AMapLocation getCurrentLocation() {
        return currentLocation;
    }

    private void disableSwitchCity() {
        switchDisabled = true;
    }

    static class PendingTasks {

        private List<AsyncTask> tasks = new ArrayList<>();
        private List<Intent> intents = new ArrayList<>();

        private PendingTasks() {
        }

        private void addTask(AsyncTask task) {
            tasks.add(task);
        }

        private void removeTask(AsyncTask task) {
            tasks.remove(task);
        }

        private void addIntent(Intent intent) {
            intents.add(intent);
        }

        private void removeIntent(Intent intent) {
            intents.remove(intent);
        }

        public void clear() {
            tasks.clear();
            intents.clear();
        }

        /**
         * Cancels every tracked task with interruption and withdraws every tracked intent from the
         * service. The lists are left as they are, so a later call repeats the same cancels until
         * clear() runs.
         */
        public void cancelAll(ContextWrapper context) {

            if (tasks == null) {
                return;
            }

            for (AsyncTask task : tasks) {
                task.cancel(true);
            }

            for (Intent intent : intents) {
                GeoLocateService.cancelRequestLocation(context, intent);
            }
        }
    }

    public interface OnSwitchCityListener {

        void onSwitch();

        void onCancel();
    }

    /**
     * Pairs the service intent of one locate request with the AsyncTask that follows it. Either
     * one may still be null when cancel runs.
     */
    static class LocateRequest {

        private AsyncTask task;
        private Intent intent;

        private LocateRequest() {
        }

        public void cancel(ContextWrapper wrapper) {
            if (intent != null) {
                GeoLocateService.cancelRequestLocation(wrapper, intent);
            }
            if (task != null) {
                task.cancel(true);
            }
        }
    }


    /**
     * One-off locate that maps the fix to a local city and stores only its id under "gps_city_id".
     * The chosen city, memory and the bus are left alone. An existing gpsRequest is reused and
     * gpsListener is replaced.
     */
    public void getGPSLocation(final ContextWrapper wrapper) {
        if (gpsRequest == null) {
            gpsRequest = new LocateRequest();
        }
        gpsListener = new GeoLocateService.OnLocateListener() {
            @Override
            public void onLocationSuccess(AMapLocation amap) {
                // The conversion task is not stored, so only the location request itself can be
                // cancelled later.
                queryLocalCityBySdkCity(XcarKt.sGetApplicationContext(), amap, new OnConvertSCityToLCityListener() {
                    @Override
                    public void onSuccess(CurrentCity city) {
                        // 存储GPS定位:
                        SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), "gps_city_id",
                                city.getCityId().longValue());
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
            }

            @Override
            public void onLocateFail(int code, String message) {
            }
        };

        // If requestLocation throws, the exception is printed and dropped, and gpsRequest keeps
        // whatever intent it had before.
        try {
            Intent intent = GeoLocateService.requestLocation(wrapper, gpsListener);
            gpsRequest.intent = intent;
            pendingTasks.addIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only starts a GPS locate when no named city is stored. A fix that matches one local city is
     * saved through updateUsedCity, which also posts a CityResult. Every outcome, success or
     * failure, clears gpsRequest and gpsListener.
     */
    public void initLocateIfNeed(final ContextWrapper wrapper) {
        requestCityByUsed(wrapper, new OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity city) {
                // Stored even when empty. A preference load with nothing saved yields a city with
                // an empty name and ids of -2, which isCityEmpty still treats as empty.
                currentCity = city;

                if (isCityEmpty(currentCity)) {
                    gpsRequest = new LocateRequest();
                    final Context applicationContext = wrapper.getApplicationContext();
                    gpsListener = new GeoLocateService.OnLocateListener() {
                        @Override
                        public void onLocationSuccess(final AMapLocation amap) {

                            final AsyncTask task = queryLocalCityBySdkCity(applicationContext, amap, new
                                    OnConvertSCityToLCityListener() {


                                        @Override
                                        public void onSuccess(CurrentCity city) {
                                            currentLocation = amap;
                                            updateUsedCity(applicationContext, city);
                                            gpsRequest = null;
                                            gpsListener = null;
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            gpsRequest = null;
                                            gpsListener = null;
                                        }
                                    });
                            // Recording the task lets cancelGpsLocate and cancelAll interrupt the
                            // database lookup as well as the locate.
                            gpsRequest.task = task;
                            pendingTasks.addTask(task);

                        }


                        @Override
                        public void onLocateFail(int code, String message) {
                            gpsRequest = null;
                            gpsListener = null;
                        }
                    };

                    try {
                        Intent intent = GeoLocateService.requestLocation(wrapper, gpsListener);
                        gpsRequest.intent = intent;
                        pendingTasks.addIntent(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Depends on currentCity having been filled by an earlier lookup; while it is still null this
     * also opens the picker. Opening the initial picker stops the GPS flow and turns off the
     * switch prompt for good. Returns true only when the picker was opened.
     */
    public boolean goSelectInitCityIfNeed(ContextHelper contextHelper, ContextWrapper wrapper) {
        if (isCityEmpty(currentCity)) {
            disableSwitchCity();
            cancelGpsLocate(wrapper);
            GeoProvinceFragment.openForInit(contextHelper);
            return true;
        }
        return false;
    }

    public void requestPermission(final OnLocatePermissionCheck permissionCheck) {

        // While another Dexter request is running, this returns without calling either callback.
        if (Dexter.isRequestOngoing()) {
            return;
        }

        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Both coarse and fine location must be granted for onAllPermissionsGranted. If
                // only one of them is granted, onNoPermissionsGranted is called.
                if (report.areAllPermissionsGranted()) {
                    if (permissionCheck != null) {
                        permissionCheck.onAllPermissionsGranted();
                    }
                } else {
                    if (permissionCheck != null) {
                        permissionCheck.onNoPermissionsGranted();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues the request at once, without showing any rationale to the user.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

    }

    public interface OnLocatePermissionCheck {
        void onAllPermissionsGranted();

        void onNoPermissionsGranted();
    }

    /**
     * Cancels any earlier switch flow and then requests a fix. On a fix it reads the used city and
     * stops if there is none or if the names match per isSameCity. Otherwise it maps the fix to a
     * local city and shows a prompt that a touch outside cannot dismiss.
     */
    public void openSwitchCityDialogIfNeed(final ContextWrapper wrapper, final OnSwitchCityListener listener) {

        final Context context = wrapper.getApplicationContext();

        if (!switchDisabled) {

            cancelSwitchCityDialog(wrapper);
            switchRequest = new LocateRequest();
            switchListener = new GeoLocateService.OnLocateListener() {
                @Override
                public void onLocationSuccess(final AMapLocation amap) {

                    currentLocation = amap;

                    // 请求本地数据:
                    AsyncTask task = requestCityByUsed(context, new OnCityByUsedListener() {
                        @Override
                        public void onSuccess(final CurrentCity drawCity) {

                            if (isCityEmpty(drawCity)) {
                                return;
                            }

                            final String drawname = drawCity.getName(); // 保存的城市.
                            final String realname = amap.getCity(); // 实际的城市.

                            // For example, a saved "苏州" and a located "苏州市" count as the same
                            // city, so no prompt is shown.
                            if (isSameCity(drawname, realname)) {
                                // 城市相同, 不需要再比较.
                                return;
                            }

                            AsyncTask task = queryLocalCityBySdkCity(context, amap, new
                                    OnConvertSCityToLCityListener() {
                                        @Override
                                        public void onSuccess(CurrentCity city) {
                                            AlertDialog dialog = buildSwitchDialog(wrapper, listener, drawCity, city);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                            // After the prompt is shown, only this request's
                                            // intent is dropped from the tracked work.
                                            pendingTasks.removeIntent(switchRequest.intent);
                                            switchRequest = null;
                                            switchListener = null;
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            switchListener = null;
                                            switchRequest = null;
                                        }
                                    });

                            switchRequest.task = task;
                            pendingTasks.addTask(task);
                        }
                    });

                    // The null check keeps a conversion task that was already recorded
                    // synchronously from being cleared.
                    if (task != null) {
                        switchRequest.task = task;
                        pendingTasks.addTask(task);
                    }
                }

                @Override
                public void onLocateFail(int code, String message) {
                    switchListener = null;
                    switchRequest = null;
                }
            };

            // Unlike the GPS flows, this call has no try/catch, so an exception from
            // requestLocation reaches the caller.
            Intent intent = GeoLocateService.requestLocation(wrapper, switchListener);
            switchRequest.intent = intent;
            pendingTasks.addIntent(intent);
        }
    }

    /**
     * Stops the switch flow's location request and its pending lookup. It holds no reference to a
     * prompt that is already showing.
     */
    public void cancelSwitchCityDialog(ContextWrapper wrapper) {
        if (switchRequest != null) {
            switchRequest.cancel(wrapper);
            switchRequest = null;
            switchListener = null;
        }
    }

    /**
     * Cancels everything tracked but leaves gpsRequest, switchRequest and the pendingTasks lists
     * in place.
     */
    public void cancelAll(ContextWrapper wrapper) {
        pendingTasks.cancelAll(wrapper);
        switchListener = null;
        gpsListener = null;
    }

    /**
     * Returns null and never calls the listener when the context is null. With a named city in
     * memory it answers before returning and also returns null. Otherwise it returns the running
     * preference task; adding that task to pendingTasks is left to the caller.
     */
    public AsyncTask requestCityByUsed(Context context, @NonNull final OnCityByUsedListener listener) {


        if (context == null) {
            return null;
        }



        // 1.进行内存判断:
        if (!isCityEmpty(currentCity)) {
            listener.onSuccess(currentCity);
            return null;
        }


        // 2.加载本地存储数据
        final Context appContext = context.getApplicationContext();
        AsyncTask<Void, Void, CurrentCity> task = new AsyncTask<Void, Void, CurrentCity>() {

            @Override
            protected CurrentCity doInBackground(Void... voids) {
                return loadUsedCity(voids);
            }

            @Override
            protected void onPostExecute(CurrentCity city) {
                applyUsedCity(city);
            }

            protected CurrentCity loadUsedCity(Void... voids) {
                initPrefs(appContext);

                // Nothing saved yet gives coordinates of "0", ids of -2 and empty names. That
                // result has an empty name, so isCityEmpty treats it as no city.
                String lat = locationPrefs.getString("_latitude", "0"); // 默认值为0
                String lng = locationPrefs.getString("_longitude", "0"); // 默认值为0

                String cityId = locationPrefs.getString("_city_id", "-2"); // 默认值为-2
                String cityName = locationPrefs.getString("_city_name", "");

                String provinceId = locationPrefs.getString("_province_id", "-2"); // 默认值为-2
                String provinceName = locationPrefs.getString("_province_name", "");

                CurrentCity currentCity = new CurrentCity();

                currentCity.setLatitude(lat);
                currentCity.setLongitude(lng);

                currentCity.setCityId(Long.parseLong(cityId.trim()));
                currentCity.setName(cityName);

                currentCity.setProvinceId(Long.parseLong(provinceId.trim()));
                currentCity.setProvinceName(provinceName);

                return currentCity;
            }

            protected void applyUsedCity(CurrentCity currentCity) {
                super.onPostExecute(currentCity);
                // Only a named result replaces memory, so an empty load does not overwrite a city
                // saved while the task ran.
                if (!isCityEmpty(currentCity)) {
                    LocationUtil.this.currentCity = currentCity;
                }

                // Memory may already be updated at this point, but a cancelled task neither
                // untracks itself nor answers the listener.
                if (isCancelled()) {
                    return;
                }

                pendingTasks.removeTask(this);

                // The listener is held strongly while the preferences load, so it is called back
                // unless the task is cancelled.
                listener.onSuccess(currentCity);
            }
        };

        task.execute();
        return task;
    }

    /**
     * Saves and posts a CityResult. The prompt's confirm button saves the same way but posts
     * nothing.
     */
    public void updateUsedCity(Context context, @NonNull final CurrentCity city) {
        saveUsedCity(context, city, true);
    }

    /**
     * A null context falls back to the application context. The lookup runs on an AsyncTask and
     * answers on the main thread through onSuccess or onFail.
     */
    public AsyncTask queryLocalCityBySdkCity(@Nullable Context context, final AMapLocation amap, @NonNull
            final
    OnConvertSCityToLCityListener listener) {

        Context ctx = context != null ? context.getApplicationContext() : XcarKt.sGetApplicationContext();


        // 2.加载本地存储数据
        final Context appContext = ctx;
        AsyncTask<Void, Void, City> task = new AsyncTask<Void, Void, City>() {

            @Override
            protected City doInBackground(Void... voids) {
                return loadCity(voids);
            }

            @Override
            protected void onPostExecute(City city) {
                applyCity(city);
            }

            protected City loadCity(Void... voids) {
                AppSQLiteOpenHelper helper = AppSQLiteOpenHelper.getHelper(appContext);
                DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
                DaoSession session = daoMaster.newSession();
                CityDao cityDao = session.getCityDao();
                QueryBuilder builder = cityDao.queryBuilder();


                // A row matches when the fix name starts with NAME or when NAME contains the fix
                // name. For example, the fix "苏州市" matches the row "苏州" through the first
                // condition.
                builder.whereOr(new WhereCondition.StringCondition
                                        ("? LIKE NAME||'%'", String.valueOf(amap.getCity())),
                                CityDao.Properties.Name.like("%" + amap.getCity() + "%")
                );

                try {
                    // uniqueOrThrow throws DaoException both for no row and for more than one row,
                    // so either case becomes null and then onFail.
                    City city = (City) builder.uniqueOrThrow();
                    return city;
                } catch (DaoException e) {
                    return null;
                }
            }

            protected void applyCity(City city) {

                if (isCancelled()) {
                    return;
                }

                pendingTasks.removeTask(this);

                // The listener is held strongly here, as in requestCityByUsed.
                if (city != null) {
                    CurrentCity city1 = new CurrentCity(city);
                    // The fix's coordinates are added as plain strings, for example 31.3 becomes
                    // "31.3".
                    city1.setLatitude(amap.getLatitude() + "");
                    city1.setLongitude(amap.getLongitude() + "");
                    listener.onSuccess(city1);

                } else {
                    listener.onFail("本地没有此城市");
                }
            }
        };

        task.execute();
        return task;
    }

    /**
     * Keyword search that answers with every match, or calls onNoCity when the list is null or
     * empty. Matches are rows where the keyword starts with NAME, where SimplifiedName or FullName
     * starts with the keyword, or where NAME contains it.
     */
    @Deprecated
    public AsyncTask queryLocalCityByKeyWord(@NonNull Context context, final String keyword, @NonNull
    final
    OnQueryCityByKeyWordListener listener) {

        final Context applicationContext = context.getApplicationContext();


        AsyncTask<Void, Void, List<City>> task = new AsyncTask<Void, Void, List<City>>() {

            @Override
            protected List<City> doInBackground(Void... voids) {
                return loadCities(voids);
            }

            @Override
            protected void onPostExecute(List<City> cities) {
                applyCities(cities);
            }

            protected List<City> loadCities(Void... voids) {
                AppSQLiteOpenHelper helper = AppSQLiteOpenHelper.getHelper(applicationContext.getApplicationContext
                        ());
                DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
                DaoSession session = daoMaster.newSession();

                CityDao cityDao = session.getCityDao();

                QueryBuilder<City> builder = cityDao.queryBuilder();

                builder.whereOr(new WhereCondition.StringCondition
                                        ("? LIKE NAME||'%'", String.valueOf(keyword)),
                                CityDao.Properties.SimplifiedName.like(keyword + "%"),
                                CityDao.Properties.FullName.like(keyword + "%"),
                                CityDao.Properties.Name.like("%" + keyword + "%")
                );

                return builder.list();
            }

            protected void applyCities(List<City> cities) {

                if (isCancelled()) {
                    return;
                }

                pendingTasks.removeTask(this);

                if (cities != null && cities.size() != 0) {
                    listener.onSuccess(cities);
                } else {
                    listener.onNoCity();
                }
            }
        };

        task.execute();
        return task;
    }

    /**
     * Cold Observable that runs the same four-way match each time it is subscribed, on whatever
     * thread subscribes, since no scheduler is set here. It emits one list and completes. No match
     * ends in a ResultNullException error instead.
     */
    public Observable<List<City>> queryByKeywords(final String keyword) {


        return Observable.create(new ObservableOnSubscribe<List<City>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<City>> e) throws Exception {
                AppSQLiteOpenHelper helper = AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext());
                DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
                DaoSession session = daoMaster.newSession();

                CityDao cityDao = session.getCityDao();

                QueryBuilder<City> builder = cityDao.queryBuilder();
                builder.whereOr(new WhereCondition.StringCondition
                                        ("? LIKE NAME||'%'", String.valueOf(keyword)),
                                CityDao.Properties.SimplifiedName.like(keyword + "%"),
                                CityDao.Properties.FullName.like(keyword + "%"),
                                CityDao.Properties.Name.like("%" + keyword + "%")
                );

                List<City> tmpData = builder.list();
                if (tmpData == null || tmpData.isEmpty()) {
                    throw new ResultNullException("没有查找到对应城市");
                }

                // Runs one Province query per city to fill provinceName. A city whose province id
                // has no row keeps its existing name.
                for (int i = 0; i < tmpData.size(); i++) {
                    QueryBuilder<Province> builder2 = session.getProvinceDao().queryBuilder();
                    builder2.where(ProvinceDao.Properties.Id.eq(tmpData.get(i).getProvinceId()));
                    List<Province> pData = builder2.list();
                    if (pData != null && pData.size() > 0) {
                        tmpData.get(i).setProvinceName(pData.get(0).getName());
                    }

                }

                e.onNext(tmpData);
                e.onComplete();
            }
        });


    }

    /**
     * Must run on the main thread. Memory is updated first and the preferences are written
     * asynchronously through apply. Only non-empty fields are written, so an empty name leaves the
     * previously stored name in place. The id is also stored under "choose_city_id", the ids are
     * sent to the server, and a CityResult is posted only when postToBus is set.
     */
    private void saveUsedCity(Context context, @NonNull CurrentCity city, boolean postToBus) {

        UIExtensionKt.checkMainThread("updateUsedCity()");

        this.currentCity = city;

        initPrefs(context);
        SharedPreferences.Editor editor = locationPrefs.edit();

        putIfNotEmpty(editor, "_latitude", currentCity.getLatitude());
        putIfNotEmpty(editor, "_longitude", currentCity.getLongitude());
        putIfNotEmpty(editor, "_city_id", currentCity.getCityId() + "");
        putIfNotEmpty(editor, "_city_name", currentCity.getName());
        putIfNotEmpty(editor, "_province_id", currentCity.getProvinceId() + "");
        putIfNotEmpty(editor, "_province_name", currentCity.getProvinceName());

        editor.apply();

        SharePreferenceUtil.setValue(context, "choose_city_id", city.getCityId().longValue());

        updateLocationToServer();

        if (postToBus) {
            postResult(city);
        }
    }

    public interface OnCityByUsedListener {
        void onSuccess(CurrentCity city);
    }

    public interface OnConvertSCityToLCityListener {
        void onSuccess(CurrentCity city);

        void onFail(String msg);
    }

    public interface OnQueryCityByKeyWordListener {
        void onSuccess(List<City> cities);

        void onNoCity();
    }

    /**
     * Returns true when either name is empty, when they are equal, or when one contains the other,
     * so a missing name never triggers the switch prompt.
     */
    private boolean isSameCity(@NonNull String a, @NonNull String b) {
        return TextExtensionKt.isEmpty(a) || TextExtensionKt.isEmpty(b) || b.equals(a) || b.contains(a)
                || a.contains(b);
    }

    public void register(Object obj) {
        ensureEventBus();
        CityResult.register(eventBus, obj);
    }

    public void unregister(Object obj) {
        ensureEventBus();
        CityResult.unregister(eventBus, obj);
    }

    private void ensureEventBus() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
    }

    /**
     * The message is formatted with the chosen name first and the located name second. Cancel only
     * reports onCancel. Confirm saves the located city without a bus post and then reports
     * onSwitch.
     */
    private AlertDialog buildSwitchDialog(final Context context, final OnSwitchCityListener listener, final CurrentCity
            chosenCity, final CurrentCity locateCity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.geo_text_switch_message, chosenCity.getName(), locateCity
                .getName()));

        builder.setNegativeButton(R.string.geo_text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        builder.setPositiveButton(R.string.geo_text_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveUsedCity(context, locateCity, false);
                if (listener != null) {
                    listener.onSwitch();
                }
            }
        });

        return builder.create();
    }


    /**
     * Stops the initial GPS flow's locate and lookup and forgets its listener.
     */
    private void cancelGpsLocate(ContextWrapper wrapper) {
        if (gpsRequest != null) {
            gpsRequest.cancel(wrapper);
            gpsRequest = null;
            gpsListener = null;
        }
    }

    private void putIfNotEmpty(@NonNull SharedPreferences.Editor editor, String field, String value) {
        if (!TextExtensionKt.isEmpty(value)) {
            editor.putString(field, value);
        }
    }

    /**
     * Only the name is checked, so a city with any id still counts as empty while its name is
     * empty.
     */
    public boolean isCityEmpty(City city) {
        return city == null || TextExtensionKt.isEmpty(city.getName());
    }

    /**
     * Opens the "_location_utils" file once. The contexts passed on later calls are ignored after
     * that.
     */
    private void initPrefs(Context context) {
        if (locationPrefs == null) {
            locationPrefs = context.getApplicationContext().getSharedPreferences("_location_utils", Context
                    .MODE_PRIVATE);
        }
    }

    private void postResult(City city) {
        ensureEventBus();
        CityResult.post(eventBus, city);
    }

    /**
     * Does nothing unless the user is logged in and a city is in memory. The province and city ids
     * are sent as ints on the io scheduler, and both the response and any error are ignored.
     */
    public static void updateLocationToServer() {

        if (!LoginUtil.getInstance().checkLogin()) {
            return;
        }

        CurrentCity city = LocationUtil.get().currentCity;
        if (city == null) {
            return;
        }

        RetrofitManager.INSTANCE.getRetrofit().create(LocationUpdateService.class).updateLocation(city.getProvinceId()
                .intValue(), city.getCityId().intValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                    }
                });

    }

    /**
     * True only for the ids 1, 2, 3 and 4.
     */
    public boolean isProvinceCity(long cityId){
        return cityId == 1 || cityId == 3 || cityId == 4 || cityId == 2;
    }

}
