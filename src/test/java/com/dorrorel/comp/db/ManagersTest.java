/*
 * Exercises the database-backed singleton managers against the app's helper database. setUp builds
 * one session for each test. Managers are initialised with that session, mostly on a worker thread
 * through offMain, and each change they make is announced to registered listeners. await pumps the
 * main looper until a listener counter reaches the next expected value, so successive steps wait
 * for 1, 2, then 3. A Retrofit pointed at an unused local port is configured first, so GeoManager
 * keeps its bundled city data.
 */
package com.dorrorel.comp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.db.article.SubscribeManager;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.db.common.GeoManager;
import com.dorrorel.comp.db.common.NavigationBottomManager;
import com.dorrorel.comp.db.common.data.Footprint;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.FootprintDao;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.db.data.NavigationBottomInfo;
import com.dorrorel.comp.db.data.Province;
import com.dorrorel.comp.db.data.ProvinceLetter;
import com.dorrorel.configuration.Configurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** The managers are process-wide singletons that load once, so each gets one test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagersTest {

    /**
     * Both fields are rebuilt before each test.
     */
    private Application app;
    private DaoSession session;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // GeoManager asks this machine for newer city data; nothing listens there, so the bundled data stays.
        Configurator.INSTANCE.withApplication(app).withDevelop(false)
                .withConfiguration("retrofit", new Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build())
                .configure();
        // The session uses the shared helper, which is the database the managers read and write.
        session = new DaoMaster(AppSQLiteOpenHelper.getHelper(app).getWritableDb()).newSession();
    }

    /** Runs the call on a worker thread, as StartupService does, and rethrows what it throws. */
    private static void offMain(Runnable call) throws Exception {
        // get blocks until the call ends. If the call threw, get throws ExecutionException with
        // that failure as its cause.
        Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Runs the main looper until the condition holds (the managers hand results back to it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. Each pass sleeps 10 ms, then idles the main looper so that posted
        // results are delivered before the condition is checked again.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> names(List<Channel> channels) {
        List<String> names = new ArrayList<>();
        // Name and position joined by "@", so that a channel at position 0 becomes "name@0" and
        // one string checks both.
        for (Channel channel : channels) names.add(channel.getName() + "@" + channel.getPosition());
        return names;
    }

    @Test
    public void subscriptionsSeedFromTheAssetThenDeleteAndReorder() throws Exception {
        SubscribeManager manager = SubscribeManager.INSTANCE;
        AtomicInteger updates = new AtomicInteger();
        // The listener only counts calls, so each awaited count below marks one completed change.
        manager.register(t -> updates.incrementAndGet());
        offMain(() -> manager.init(session));
        await(() -> updates.get() == 1);

        List<Channel> channels = manager.getSubscriptions().getChannels();
        // The seed gives 11 channels numbered from 0, and the channel table holds the same 11
        // rows.
        assertEquals(11, channels.size());
        assertEquals("推荐@0", names(channels).get(0));
        assertEquals("文化@7", names(channels).get(7));
        assertEquals(11, session.getChannelDao().count());

        // Removing the channel at position 2 leaves 10 channels and fires the second update.
        manager.removeSubscription(channels.get(2));
        await(() -> updates.get() == 2);
        assertEquals(10, manager.getSubscriptions().getChannels().size());
        assertFalse(names(manager.getSubscriptions().getChannels()).contains("新闻@2"));

        // Subscribed first, then the rest, renumbered in that order.
        List<Channel> left = new ArrayList<>(manager.getSubscriptions().getChannels());
        // Positions 5 and 6 of the remaining list go first, followed by positions 0 to 4, and the
        // later positions go in neither list. Two channels now precede the former position 0, so
        // it becomes position 2.
        manager.setSubscriptions(left.subList(5, 7), left.subList(0, 5));
        await(() -> updates.get() == 3);
        // Clearing the session's cache makes loadSubscriptions read rows from the database instead
        // of cached entities.
        session.clear();
        // The reloaded order must match the in-memory one, which shows that the new positions were
        // saved.
        offMain(() -> assertEquals(names(manager.getSubscriptions().getChannels()),
                names(manager.loadSubscriptions().getChannels())));
        assertEquals("摩托@0", names(manager.getSubscriptions().getChannels()).get(0));
        assertEquals("推荐@2", names(manager.getSubscriptions().getChannels()).get(2));
    }

    @Test
    public void footprintsLoadOffTheMainThreadAndSaveWhatIsPut() throws Exception {
        FootprintManager manager = FootprintManager.INSTANCE;
        // Inserted directly, so the load has one footprint (type 1, id 7) to find.
        session.getFootprintDao().insert(new Footprint(null, "7", "1", 500L, false));
        // init called on the test's main thread throws, so the real load below goes through
        // offMain.
        assertThrows(RuntimeException.class, () -> manager.init(session));

        AtomicInteger updates = new AtomicInteger();
        IDatabaseUpdateListener<FootprintManager> listener = t -> updates.incrementAndGet();
        manager.register(listener);
        offMain(() -> manager.init(session));
        await(() -> updates.get() == 1);
        // The inserted row is found as contains(1, 7), with the type first and then the id.
        assertTrue(manager.contains(1, 7));

        // Adding type 2 with id 99 returns true. The same pair given as strings returns false, so
        // it counts as already present.
        assertTrue(manager.put(2, 99L));
        assertFalse(manager.put("2", "99"));
        // A single update follows, and exactly one row with id 99 is saved, with type "2".
        await(() -> updates.get() == 2);
        List<Footprint> saved = session.getFootprintDao().queryBuilder()
                .where(FootprintDao.Properties.Id.eq("99")).list();
        assertEquals(1, saved.size());
        assertEquals("2", saved.get(0).getType());

        manager.remove(2, 99);
        // remove takes effect in memory at once, so contains is false without waiting for an
        // update.
        assertFalse(manager.contains(2, 99));
        // Removed so that this counter does not stay registered on the singleton.
        manager.unregister(listener);
    }

    @Test
    public void citiesLoadFromTheBundledDataWithHotCitiesFirst() throws Exception {
        GeoManager manager = GeoManager.INSTANCE;
        // Before any load, getLetters throws IllegalStateException.
        assertThrows(IllegalStateException.class, manager::getLetters);
        AtomicInteger updates = new AtomicInteger();
        manager.register(t -> updates.incrementAndGet());
        offMain(() -> manager.init(session));
        await(() -> updates.get() == 1);

        List<ProvinceLetter> letters = manager.getLetters();
        // The first group is the hot-cities group, and it holds exactly as many cities as the
        // hot-city table.
        assertEquals("热门城市", letters.get(0).getLetter());
        assertEquals(session.getHotCityDao().count(), letters.get(0).getProvinces().get(0).getCities().size());
        assertTrue(session.getCityDao().count() > 0);
        // From index 1 onward, letters are strictly ascending. The loop starts at 2, so the
        // hot-cities group at 0 is never compared.
        for (int i = 2; i < letters.size(); i++) {
            assertTrue(letters.get(i - 1).getLetter().compareTo(letters.get(i).getLetter()) < 0);
        }
        for (ProvinceLetter letter : letters.subList(1, letters.size())) {
            for (Province province : letter.getProvinces()) {
                List<City> cities = province.getCities();
                for (int i = 1; i < cities.size(); i++) {
                    // Within each province, cities are strictly ascending by city id.
                    assertTrue(cities.get(i - 1).getCityId() < cities.get(i).getCityId());
                }
            }
        }
        // Registered after the load: told at once.
        manager.register(t -> updates.incrementAndGet());
        // The count reaches 2 because a listener registered after the load is called once,
        // immediately.
        assertEquals(2, updates.get());
    }

    @Test
    public void bottomTabsComeFromTheNewestRow() {
        // Two rows in insert order, and the later one, titled "new", must be the one used.
        session.getNavigationBottomInfoDao().insert(new NavigationBottomInfo(null, "a", "old", null, null, null, null, null, null, 0));
        session.getNavigationBottomInfoDao().insert(new NavigationBottomInfo(null, "b", "new", null, null, null, null, null, null, 0));
        NavigationBottomManager.INSTANCE.init(session);
        assertEquals("new", NavigationBottomManager.INSTANCE.getTabInfo().getTitle1());
    }

    @Test
    public void accountsListNewestFirstAndUpdateByUid() throws Exception {
        AccountManager.add(session, new Account(1, "first", null, "c1", null, null, 0, 0, 0, 0, 0));
        // A 2 ms pause, so the two adds get different times for listDesc to order newest first.
        Thread.sleep(2);
        AccountManager.add(session, new Account(2, "second", null, "c2", null, null, 0, 0, 0, 0, 0));
        List<Account> accounts = AccountManager.listDesc(session);
        assertEquals(2, accounts.get(0).getUid());
        assertEquals(1, accounts.get(1).getUid());

        // Both updates take no session and locate the account by uid 1.
        AccountManager.updateCookie("fresh", 1);
        AccountManager.updateLastSignDay(12, 1);
        // Clearing the cache makes load read the stored row, which shows the updates reached the
        // database.
        session.clear();
        Account first = session.getAccountDao().load(1L);
        assertEquals("fresh", first.getCookie());
        assertEquals(12, (int) first.getLastSignDay());

        // delete returns the accounts that remain, here only the first.
        List<Account> left = AccountManager.delete(session, accounts.get(0));
        assertEquals(1, left.size());
        assertEquals("first", left.get(0).getUserName());
        // deleteAll takes no session, yet the table this session reads must end up empty.
        AccountManager.deleteAll();
        assertEquals(0, session.getAccountDao().count());
    }
}
