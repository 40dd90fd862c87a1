/*
 * Opens the car series page through ImagePathsKt.toCarSeriesInfo after seeding the series header
 * JSON and the used city. It then checks the page's text, the news channel's articles and a VRInfo
 * parcel round trip. SERIES is package-visible and is reused by the dealer and discount tests,
 * which swap its second channel entry by exact string replacement.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.VRInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The series route shows the series with its guide price, its channels and the cars on sale. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarSeriesPageTest {
    /**
     * Series 301 with guide price "10.00-15.00万", channels of type 1 and 3, and one car on sale,
     * 9001, in section "1.5T". The other tests replace the text {"type":3,"name":"资讯"} literally,
     * so that substring must stay exactly as written.
     */
    static final String SERIES = "{\"seriesId\":301,\"seriesName\":\"示例车系\",\"guidePrice\":\"10.00-15.00万\","
            + "\"channel\":[{\"type\":1,\"name\":\"车型\"},{\"type\":3,\"name\":\"资讯\"}],"
            + "\"seriesInfo\":[{\"seriesName\":\"示例车系\",\"isCurrentCar\":1,\"categoryList\":[{\"categoryName\":\"全部\","
            + "\"subSeriesList\":[{\"sectionName\":\"1.5T\",\"carList\":[{\"carId\":9001,\"seriesId\":301,\"carYear\":\"2024款\","
            + "\"seriesName\":\"示例车系\",\"carName\":\"1.5T 豪华型\",\"guidePrice\":\"12.98万\",\"saleType\":1}]}]}]}]}";

    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void routeShowsTheSeriesAndItsCars() {
        harness.store().put("seriesHeaders", "[" + SERIES + "]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Opens series 301 from the main activity; the id matches the seeded header.
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity page = harness.followTo(CarSeriesActivity.class, 2000);

        // The car row's text joins carYear and carName with a space: "2024款" and "1.5T 豪华型" give
        // "2024款 1.5T 豪华型".
        assertTrue(harness.runUntil(() -> Screens.find(harness, page.getWindow().getDecorView(), "2024款 1.5T 豪华型") != null, 5000));
        // The guide price shows after the "指导价：" prefix, next to both channel names and the car's
        // own guide price.
        assertTrue(harness.texts().containsAll(Arrays.asList("示例车系", "指导价：10.00-15.00万", "车型", "资讯", "12.98万")));
    }

    @Test
    public void newsChannelListsTheSeriesArticles() {
        harness.store().put("seriesHeaders", "[" + SERIES + "]");
        // Two articles for series 301: 7001 with newsType 2, and 7002 with newsType 6 and
        // provinceId 1. Only the first must be listed.
        harness.store().put("seriesNews", "[{\"_id\":7001,\"title\":\"示例车系到店实拍\",\"seriesId\":301,\"newsType\":2},"
                + "{\"_id\":7002,\"title\":\"示例车系本地行情\",\"seriesId\":301,\"newsType\":6,\"provinceId\":1}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity page = harness.followTo(CarSeriesActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("资讯"), 5000));
        // The news channel is tapped only once its name has shown in the channel bar.
        Screens.click(harness, page.getWindow().getDecorView(), "资讯");

        assertTrue(harness.runUntil(() -> Screens.find(harness, page.getWindow().getDecorView(), "示例车系到店实拍") != null, 5000));
        // This check runs once the first article has been found, so the second article's absence
        // is judged after the list has loaded.
        assertFalse(harness.texts().contains("示例车系本地行情"));
    }

    /** The series' VR view goes through a parcel, as into an intent, and keeps its picture and link. */
    @Test
    public void vrInfoGoesThroughAParcel() {
        VRInfo vr = new Gson().fromJson("{\"imageUrl\":\"vr/301.jpg\",\"vrLink\":\"vr/301\"}", VRInfo.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(vr, 0);
        // The read position is reset to the start, where writeParcelable began. Without this the
        // read would start past the written data.
        parcel.setDataPosition(0);
        // VRInfo's own class loader is passed so the parcel can find the class to rebuild.
        VRInfo back = parcel.readParcelable(VRInfo.class.getClassLoader());
        assertEquals("vr/301.jpg", back.getImageUrl());
        assertEquals("vr/301", back.getVrLink());
    }
}
