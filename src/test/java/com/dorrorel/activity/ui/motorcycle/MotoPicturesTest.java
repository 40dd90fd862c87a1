/*
 * Goes from a motorcycle's page to its series' picture screen. motoImages is seeded under seriesId
 * 801, which is the serieId of motorcycle 5001 in motoInfos. The first test checks that only the
 * motorcycle's own pictures reach the grid. The second watches the adapter's insertions while
 * scrolling to the end of a 31-picture category, expecting a first page of 30 and then one more
 * picture.
 */
package com.dorrorel.activity.ui.motorcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.motorcycle.image.MotoImageListAdapter;
import com.dorrorel.activity.ui.motorcycle.image.MotoImageListHomeActivity;
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A motorcycle's picture opens its series' pictures by category, the motorcycle's own. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MotoPicturesTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void pictureOpensTheMotorcyclesPictures() {
        harness.store().put("motoInfos", "[{\"carId\":5001,\"serieId\":801,\"brandId\":71,\"brandName\":\"示例摩托\",\"carName\":\"示例踏板 150\"}]");
        // Both pictures are in category 1, but only a.jpg belongs to car 5001, so the grid should
        // hold exactly one.
        harness.store().put("motoImages", "[{\"seriesId\":801,\"categoryList\":[{\"categoryId\":1,\"shortName\":\"外观\"}],"
                + "\"imageCategoryList\":[{\"categoryId\":1,\"shortName\":\"外观\",\"imageList\":["
                + "{\"categoryId\":1,\"carId\":5001,\"imageSmall\":\"a.jpg\"},{\"categoryId\":1,\"carId\":5002,\"imageSmall\":\"b.jpg\"}]}]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        MotoInfoFragment.open(main, 5001L, 0L);
        FragmentContainerActivity info = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(info);
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例摩托 示例踏板 150"), 5000));
        harness.view("rl_image").performClick();

        MotoImageListHomeActivity pictures = harness.followTo(MotoImageListHomeActivity.class, 2000);
        assertNotNull(pictures);
        // The grid and its adapter may not exist until the screen has loaded, so both are checked
        // before counting.
        assertTrue(harness.runUntil(() -> harness.texts().contains("外观") && harness.view("moto_rv") != null
                && ((RecyclerView) harness.view("moto_rv")).getAdapter() != null, 5000));
        assertEquals(1, ((RecyclerView) harness.view("moto_rv")).getAdapter().getItemCount());
    }

    /** Scrolling to the end of the pictures' first page (30) adds the next page's picture as a new row. */
    @Test
    public void nextPageOfPicturesIsInserted() {
        StringBuilder images = new StringBuilder();
        // Builds 31 pictures of car 5001 for i from 1 to 31, with a comma before every entry
        // except the first.
        for (int i = 1; i <= 31; i++) {
            images.append(i == 1 ? "" : ",").append("{\"categoryId\":1,\"carId\":5001,\"imageSmall\":\"").append(i).append(".jpg\"}");
        }
        harness.store().put("motoInfos", "[{\"carId\":5001,\"serieId\":801,\"brandId\":71,\"brandName\":\"示例摩托\",\"carName\":\"示例踏板 150\"}]");
        harness.store().put("motoImages", "[{\"seriesId\":801,\"categoryList\":[{\"categoryId\":1,\"shortName\":\"外观\"}],"
                + "\"imageCategoryList\":[{\"categoryId\":1,\"shortName\":\"外观\",\"imageList\":[" + images + "]}]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        MotoInfoFragment.open(main, 5001L, 0L);
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例摩托 示例踏板 150"), 5000));
        harness.view("rl_image").performClick();
        assertNotNull(harness.followTo(MotoImageListHomeActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.view("moto_rv") != null && ((RecyclerView) harness.view("moto_rv")).getAdapter() != null, 5000));

        RecyclerView grid = (RecyclerView) harness.view("moto_rv");
        List<String> inserted = new ArrayList<>();
        // Records each insertion as start+count, so loading the next page shows up as 30+1.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // Scrolling to the last loaded item, position 29 while 30 are loaded, is what asks for the
        // next page.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // The adapter's data reaches 31 only after the second page has arrived.
        assertTrue(harness.runUntil(() -> ((MotoImageListAdapter) grid.getAdapter()).getData().size() == 31, 5000));
        // The 31st picture must be inserted at position 30 as a single item, rather than the whole
        // list being rebuilt.
        assertTrue(inserted.toString(), inserted.contains("30+1"));
    }
}
