package com.dorrorel.activity.ui.navigation;

import android.net.Uri;
import android.os.Bundle;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseActivity;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.navigation.Event.NavigationJumpEvent;
import com.dorrorel.activity.ui.navigation.util.StartupWebUtil;
import com.dorrorel.core.AbsActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens the app from a web link ("...?action=...&id=..."). With the main screen up the link's
 * action runs at once; on a cold start the splash runs first and the main screen takes the link.
 */
public class EntryFromWebActivity extends BaseActivity {

    /**
     * The splash screen, told when the permission check of a web start is over.
     */
    public interface WebStartupPermissionCheckedListener {
        void onPermissionCheckedWebStartup();
    }

    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        url = data == null ? null : data.toString();
        if (AbsActivity.mainHomeLoadCompleted) {
            post(new StartFromWebRunnable(this));
            return;
        }
        setContentView(R.layout.activity_entry);
        EventBus.getDefault().postSticky(new NavigationJumpEvent.StartUpFromWebEvent(url));
        if (savedInstanceState == null) {
            loadRootFragment(R.id.entry_container, new AdsPictureFragment());
        }
        checkPermissions();
    }

    @Override
    public boolean isAutoSign() {
        return false;
    }

    @Override
    public boolean isSevenDayAction() {
        return false;
    }

    void startFromWeb() {
        StartupWebUtil.startUp(this, url);
        finish();
    }

    /**
     * The splash goes on once the permissions are checked, with what was granted.
     */
    private void onPermissionsChecked() {
        if (getTopFragment() instanceof WebStartupPermissionCheckedListener) {
            ((WebStartupPermissionCheckedListener) getTopFragment()).onPermissionCheckedWebStartup();
        }
    }

    private void checkPermissions() {
        EntryActivity.checkStartupPermissions(this::onPermissionsChecked);
    }

    private static class StartFromWebRunnable extends UIRunnableImpl {

        StartFromWebRunnable(EntryFromWebActivity activity) {
            this.activity = activity;
        }

        final EntryFromWebActivity activity;

        public void uiRun() {
            // Defers the web-entry start until this runnable is run.
            activity.startFromWeb();
        }
    }

    private static class NoOpRunnable extends UIRunnableImpl {

        NoOpRunnable(EntryFromWebActivity activity) {
            this.activity = activity;
        }

        final EntryFromWebActivity activity;

        /**
         * Running this runnable has no effect.
         */
        public void uiRun() {}
    }
}
