package com.dorrorel.comp.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.Configurator;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** F2: a city is found by part of its name and, tapped, becomes the city in use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoSearchTest {

    public static class Chosen {
        public City city;

        @Subscribe
        public void onCity(CityResult result) {
            city = result.getResult();
        }
    }

    @Test
    public void findsTheCitiesByNameAndUsesTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Configurator.INSTANCE.withApplication(app).withDevelop(false).configure();
        DaoSession session = new DaoMaster(AppSQLiteOpenHelper.getHelper(app).getWritableDatabase()).newSession();
        session.getCityDao().insertOrReplace(new City(90101L, "北京市", "北京", "bj", 1L, "北京"));
        session.getCityDao().insertOrReplace(new City(90201L, "测甲市", "测甲", "cj", 2L, "吉林"));
        session.getCityDao().insertOrReplace(new City(90301L, "测乙市", "测乙", "cy", 3L, "湖南"));

        ContextHelper helper = (ContextHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContextHelper.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) return app;
                    if (method.getName().startsWith("startActivity")) {
                        app.startActivity(((Intent) args[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    return null;
                });
        Chosen chosen = new Chosen();
        LocationUtil.get().register(chosen);
        GeoSearchFragment.open(helper, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(GeoSearchActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_sv_search)).setText("测");
        RecyclerView list = activity.findViewById(R.id.rv);
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals("测乙", chosen.city.getName());
        LocationUtil.get().unregister(chosen);
    }
}
