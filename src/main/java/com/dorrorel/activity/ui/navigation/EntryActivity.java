package com.dorrorel.activity.ui.navigation;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dorrorel.activity.API;
import com.dorrorel.activity.BuildConfig;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseActivity;
import com.dorrorel.activity.util.ConfigUtil;
import com.dorrorel.comp.navigator.NavigatorKt;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;

import java.util.List;

/**
 * The launcher screen. It asks for the privacy consent where one is due, then shows the first-run
 * guide once per version, or else checks the permissions and hands over to the splash ad.
 */
public class EntryActivity extends BaseActivity implements UserPrivacyProtocolDialog.OnUserProtocolListener {

    /**
     * The splash screen, told when the permission check is over.
     */
    public interface PermissionCheckedListener {
        void onPermissionChecked();
    }

    private static final String KEY_LAST_VERSION_NAME = "last_version_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        if (savedInstanceState == null) {
            // The launch extras (a push's, when a notification started the app) go to the splash,
            // which hands them on once the main screen is up.
            AdsPictureFragment fragment = new AdsPictureFragment();
            fragment.setArguments(getIntent().getExtras());
            loadRootFragment(R.id.entry_container, fragment);
        }
        post(new PrivacyProtocolCheckRunnable(this));
        post(new TrackPushEventRunnable(this));
    }

    @Override
    public boolean isAutoSign() {
        return false;
    }

    @Override
    public boolean isSevenDayAction() {
        return false;
    }

    void showPrivacyProtocol() {
        // After a recreation the system has brought the dialog back already; a second one would stack on it.
        if (getFragmentManager().findFragmentByTag("user_privacy_protocol") != null) return;
        UserPrivacyProtocolDialogKt.showPrivacyProtocolDialog(getFragmentManager(), "user_privacy_protocol",
                getString(R.string.text_privacy_protocol_detail), true, this);
    }

    /**
     * A new version (or a first install) shows the guide, which ends in the main screen;
     * otherwise the splash ad runs once the permissions are checked.
     */
    void proceedToApp() {
        SharedPreferences prefs = getSharedPreferences(Constants.XMLFileName.ENTRY_LAST_VERSION_NAME, MODE_PRIVATE);
        if (!BuildConfig.VERSION_NAME.equals(prefs.getString(KEY_LAST_VERSION_NAME, null))) {
            prefs.edit().putString(KEY_LAST_VERSION_NAME, BuildConfig.VERSION_NAME).apply();
            GuidanceMapFragment.open(this, false);
            finish();
            return;
        }
        checkPermissions();
    }

    /**
     * The splash goes on once the permissions are checked, with what was granted.
     */
    private void onPermissionsChecked() {
        if (getTopFragment() instanceof PermissionCheckedListener) {
            ((PermissionCheckedListener) getTopFragment()).onPermissionChecked();
        }
    }

    private void checkPermissions() {
        checkStartupPermissions(this::onPermissionsChecked);
    }

    /**
     * Checks the start's permissions, then runs {@code onChecked} with what was granted (both entry screens).
     */
    static void checkStartupPermissions(final Runnable onChecked) {
        // One permission request at a time: while another runs, the splash goes on without one.
        if (Dexter.isRequestOngoing()) {
            onChecked.run();
            return;
        }
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                onChecked.run();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onAgree() {
        SharePreferenceUtil.setValue(this, Constants.XMLFileName.USER_PRIVACY_PROTOCOL, true);
        proceedToApp();
    }

    /**
     * The protocol's full text is a page of the backend; its link is relative to the host.
     */
    @Override
    public void onOpenUrl(String url) {
        NavigatorKt.navigateToWebView(this, url.contains("://") ? url : API.HTTPS_HOST + url, false);
    }

    @Override
    public void onRefuse() {
        finish();
    }

    private static class PrivacyProtocolCheckRunnable extends UIRunnableImpl {

        PrivacyProtocolCheckRunnable(EntryActivity activity) {
            this.activity = activity;
        }

        final EntryActivity activity;

        public void uiRun() {
            // An unset preference counts as true, so the app proceeds. Only a stored false shows the
            // protocol.
            if (SharePreferenceUtil.getBooleanValue(activity.getContext(), "user_privacy_protocol", true)) {
                activity.proceedToApp();
            } else {
                activity.showPrivacyProtocol();
            }
        }
    }

    private static class TrackPushEventRunnable extends UIRunnableImpl {

        TrackPushEventRunnable(EntryActivity activity) {
            this.activity = activity;
        }

        final EntryActivity activity;

        public void uiRun() {
            // Reports whether ConfigUtil currently flags a new message.
            TrackUtilKt.trackPushEvent(ConfigUtil.getInstance().isNewMsg());
        }
    }
}
