package com.dorrorel.activity.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network checks of the network test page.
 */
public final class PingUtil {

    private static final Pattern TIME = Pattern.compile("time=([0-9.]+) ?ms");

    private PingUtil() {
    }

    /**
     * Round-trip time to domain by the system's ping (count packets, timeout seconds to wait), as
     * "12.3ms"; null when the host doesn't answer.
     */
    public static String getPingTime(String domain, int count, int timeout) {
        String host = hostOf(domain);
        if (TextUtils.isEmpty(host)) return null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(String.format(Locale.US, "ping -c %d -w %d %s", count, timeout, host));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    return matcher.group(1) + "ms";
                }
            }
        } catch (IOException e) {
            // No ping on this system.
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * The IP address that domain (a host name or a URL) resolves to; null when it doesn't.
     */
    public static String getIPFromUrl(String domain) {
        String host = hostOf(domain);
        if (TextUtils.isEmpty(host)) return null;
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * The device's IPv4 address: the Wi-Fi one when connected to Wi-Fi, else that of the first
     * interface that has one; null when there is none.
     */
    public static String getLocalIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getIpAddress() != 0) {
                int ip = info.getIpAddress();
                return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
            }
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No interfaces to read.
        }
        return null;
    }

    private static String hostOf(String domain) {
        if (TextUtils.isEmpty(domain)) return null;
        if (domain.contains("://")) {
            try {
                return URI.create(domain).getHost();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        int slash = domain.indexOf('/');
        return slash >= 0 ? domain.substring(0, slash) : domain;
    }
}
