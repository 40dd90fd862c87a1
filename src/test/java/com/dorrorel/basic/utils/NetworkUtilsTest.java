/*
 * Fakes the active network with Robolectric's ConnectivityManager shadow and checks how
 * NetworkUtils maps it to a NetworkType and to its connected and Wi-Fi flags. setUp configures
 * Configurator with the test application and takes the connectivity service. Each check first sets
 * the active network through activeNetwork and then queries NetworkUtils, so the order of these
 * two calls matters.
 */
package com.dorrorel.basic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dorrorel.configuration.Configurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilsTest {

    private ConnectivityManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Configurator is set up with the application before any check, because the NetworkUtils
        // calls below receive no context of their own.
        Configurator.INSTANCE.withApplication(app).configure();
        manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Builds a NetworkInfo whose detailed state and state are both CONNECTED or both DISCONNECTED,
     * always marked available, and makes it the active network.
     */
    private void activeNetwork(int type, int subtype, boolean connected) {
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void mapsTheActiveNetworkToItsType() {
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0, true);
        assertEquals(NetworkUtils.NetworkType.WIFI, NetworkUtils.getNetworkType());
        assertTrue(NetworkUtils.isWifiConnected());

        // A mobile network is mapped by its subtype: LTE gives 4G, HSPA gives 3G and EDGE gives
        // 2G.
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertEquals(NetworkUtils.NetworkType.NETWORK_4G, NetworkUtils.getNetworkType());
        assertFalse(NetworkUtils.isWifiConnected());
        assertTrue(NetworkUtils.isConnected());

        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true);
        assertEquals(NetworkUtils.NetworkType.NETWORK_3G, NetworkUtils.getNetworkType());

        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        assertEquals(NetworkUtils.NetworkType.NETWORK_2G, NetworkUtils.getNetworkType());
        // The request headers send ordinals 1 to 4 for Wi-Fi to 4G.
        assertEquals(2, NetworkUtils.NetworkType.NETWORK_2G.ordinal());
    }

    @Test
    public void noConnectedNetworkIsNoNetwork() {
        // A Wi-Fi network that exists but is disconnected still counts as no network.
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0, false);
        assertEquals(NetworkUtils.NetworkType.NETWORK_NO, NetworkUtils.getNetworkType());
        assertFalse(NetworkUtils.isConnected());

        // With no active network at all, the result is the same NETWORK_NO.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NetworkType.NETWORK_NO, NetworkUtils.getNetworkType());
    }
}
