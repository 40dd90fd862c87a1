package com.dorrorel.comp.geo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.Configurator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

/** F1: a city tapped in a province's city list becomes the city in use, or is handed back with its province. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoCityTest {

    public static class Chosen {
        public City city;

        @Subscribe
        public void onCity(CityResult result) {
            city = result.getResult();
        }
    }

    private Application app;
    private ContextHelper helper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Configurator.INSTANCE.withApplication(app).withDevelop(false).configure();
        helper = (ContextHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContextHelper.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) return app;
                    if (method.getName().startsWith("startActivity")) {
                        app.startActivity(((Intent) args[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    return null;
                });
    }

    private ArrayList<City> cities() {
        ArrayList<City> cities = new ArrayList<>();
        cities.add(new City(90201L, "测甲市", "测甲", "cj", 2L, null));
        cities.add(new City(90202L, "测乙市", "测乙", "cy", 2L, null));
        return cities;
    }

    private Activity tapSecondCity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(GeoSlideActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theTappedCityBecomesTheCityInUse() throws Exception {
        GeoCityFragment.open(helper, cities(), "吉林", true);
        tapSecondCity();

        CurrentCity[] used = new CurrentCity[1];
        CityMemory memory = new CityMemory();
        memory.dispose();
        memory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity city) {
                used[0] = city;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (used[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(90202L, used[0].getCityId().longValue());
    }

    @Test
    public void inSelectModeTheCityIsHandedBackWithItsProvince() {
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        GeoCityFragment.open(helper, cities(), "吉林", false);
        tapSecondCity();

        assertEquals("测乙", chosen.city.getName());
        assertEquals("吉林", chosen.city.getProvinceName());
        EventBus.getDefault().unregister(chosen);
    }
}
