package com.dorrorel.activity;

/**
 * The app as Robolectric runs it (Robolectric takes "Test" + the manifest's application class when
 * one exists): the host's part of a start comes first, then MyApplication starts as written.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        StartHarness.beforeStart(this);
        super.onCreate();
        StartHarness.afterStart(this);
    }
}
