/*
 * Runs a network diagnostic screen in steps. Once the phone-state and network-state permissions
 * are granted, it lists device details and then pings four domains one after another through the
 * presenter, adding each result to the list. At the end the user can send everything as a report.
 * Control passes back and forth: requestPingInfo(n) asks the presenter for domain n, and
 * setDomainResult(n, list) shows that result and requests domain n+1 until the fourth is done.
 * Values captured along the way stay in fields so onSendReportClick can pass them on. Three view
 * states (idle, testing, retry) switch the start, retest and report controls.
 */
package com.dorrorel.activity.ui.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.BuildConfig;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.user.adapter.NetworkTestAdapter;
import com.dorrorel.activity.ui.user.presenter.NetworkTestPresenter;
import com.dorrorel.activity.util.DeviceUtil;
import com.dorrorel.activity.util.PingUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.MNCType;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.NetworkEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nucleus5.factory.RequiresPresenter;

/**
 * Nucleus creates the presenter named in RequiresPresenter. The second annotation goes with the
 * instrumentation enter/exit calls in the handlers.
 */
@RequiresPresenter(NetworkTestPresenter.class)
@NBSInstrumented
public class NetworkTestFragment extends BaseFragment<NetworkTestPresenter> {

    /**
     * Domain numbers passed to requestPingInfo and compared against the flag in setDomainResult.
     * Only TYPE_MAXCAR is referenced here; domains 2 to 4 are requested with the literals 2 to 4.
     */
    public static final int TYPE_MAXCAR = 1;
    public static final int TYPE_AXCAR = 2;
    public static final int TYPE_WXCAR = 3;
    public static final int TYPE_BAIDU = 4;
    /**
     * Status given as the first NetworkEntity argument and to setFlag. A domain gets FAILED_FLAG
     * only when all four of its ping times are zero.
     */
    public static final int SUCCESS_FLAG = 2;
    public static final int FAILED_FLAG = 1;

    @BindView(R.id.rl_start_test)
    RelativeLayout mRlTest;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_network)
    TextView mTvTest;
    @BindView(R.id.ll_network_retest)
    LinearLayout mLLReset;
    @BindView(R.id.rl_send_report)
    RelativeLayout mBtnSendReport;
    @BindView(R.id.progress_bar_report)
    ProgressBar mProgressReport;
    @BindView(R.id.tv_network_report)
    TextView mTvReport;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    /**
     * Device-info rows built by showDeviceInfo and handed to the adapter in one addItems call. It
     * is set to null in onDestroyView and recreated in initViews.
     */
    private List<NetworkEntity> entities = new ArrayList<>();

    /**
     * Created in setupList and reused across runs. The one spacerEntity instance is added before
     * every domain block, and each domain entity's flag is reset to SUCCESS_FLAG when it is added.
     */
    private NetworkEntity firstDomainEntity, secondDomainEntity, thirdDomainEntity, fourthDomainEntity, spacerEntity;
    /**
     * Captured during a run and sent as they are by onSendReportClick.
     */
    private String testTime, deviceName, androidVersion, appVersion, imeiCode, mobileType, networkType, ipAddress;
    private String pingResult1, pingResult2, pingResult3, pingResult4;
    /**
     * Resolved IP per domain, numbered 1 to 4 like the ping summaries above; saveDomainIp and
     * parseDomainResult fill them.
     */
    private String domainIp1, domainIp2, domainIp3, domainIp4;
    private NetworkTestAdapter adapter;

    /**
     * Opens this fragment inside FragmentContainerActivity by class name, with no arguments.
     */
    public static void open(ActivityHelper activityHelper) {

        FragmentContainerActivity.open(activityHelper, NetworkTestFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Needed so onOptionsItemSelected receives the home (back arrow) item.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_network_test, inflater, container);
        // Runs after the layout is inflated, because it configures the bound views and the list.
        initViews();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both return paths pair the enter call with an exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onDestroyView() {
        // The null check lets this run more than once. After it, entities stays null until initViews.
        if (entities != null) {
            entities.clear();
            entities = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.rl_start_test)
    public void onNetworkTestClick(View view) {
        // Records the click; the test then starts only if checkPermissions finds both permissions
        // granted.
        TrackUtilKt.appClickTrack("setting_network_start", view, getClass());
        checkPermissions();
    }

    @OnClick(R.id.btn_retest_network)
    public void  onNetWorkReTest(View view){
        TrackUtilKt.appClickTrack("setting_network_restart", view, getClass());
        // Empties the adapter first so the new run's rows don't follow the old ones.
        clearList();
        checkPermissions();
    }

    @OnClick(R.id.rl_send_report)
    public void onSendReportClick(View view) {
        TrackUtilKt.appClickTrack("setting_network_report",view,getClass());
        LoginUtil instance = LoginUtil.getInstance(XcarKt.sGetApplicationContext());
        // When checkOrLogin returns false, nothing is sent.
        if(instance.checkOrLogin(this)){
            // Carrier and network type, and each domain's IP and ping summary, are joined with "_"
            // into single report fields.
            getPresenter().sendReport(testTime, deviceName, appVersion, androidVersion,
                    imeiCode, mobileType + "_" + networkType, ipAddress, domainIp1 + "_" + pingResult1,
                    domainIp2 + "_" + pingResult2, domainIp3 + "_" + pingResult3, domainIp4 + "_" + pingResult4);
        }
    }

    /**
     * Called with the number of the domain just pinged. Domain n's rows are added, then a spacer
     * and the header for domain n+1 (flag reset to SUCCESS_FLAG), and n+1 is requested. Any flag
     * other than 1 to 3 is treated as the fourth domain and ends the run in the retry state, so 0
     * or 5 also ends the chain.
     */
    public void setDomainResult(int flag, List<String> list) {
        if (flag == 1) {
            parseDomainResult(1, list);
            adapter.add(spacerEntity);
            secondDomainEntity.setFlag(2);
            adapter.add(secondDomainEntity);
            requestPingInfo(2);
        } else if (flag == 2) {
            parseDomainResult(2, list);
            adapter.add(spacerEntity);
            thirdDomainEntity.setFlag(2);
            adapter.add(thirdDomainEntity);
            requestPingInfo(3);
        } else if (flag == 3) {
            parseDomainResult(3, list);
            adapter.add(spacerEntity);
            fourthDomainEntity.setFlag(2);
            adapter.add(fourthDomainEntity);
            requestPingInfo(4);
        }else {
            parseDomainResult(4,list);
            showRetryState();
        }
    }

    /**
     * Disables the button and label while sending, so a second tap can't start another send.
     */
    public void sendReportStart() {
        mTvReport.setText(getString(R.string.network_test_send_report_request));
        mProgressReport.setVisibility(View.VISIBLE);
        mBtnSendReport.setEnabled(false);
        mTvReport.setEnabled(false);
    }

    /**
     * The button stays disabled after a successful send; only showRetryState, reached at the end
     * of a new run, enables it again.
     */
    public void sendReportSuccess() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.send_report_success));
        mBtnSendReport.setEnabled(false);
        mProgressReport.setVisibility(View.GONE);
        mTvReport.setText(R.string.network_text_send_report_success);
        mTvReport.setEnabled(false);

    }

    /**
     * Restores the button and label so the user can try sending again.
     */
    public void sendReportFailed(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
        mBtnSendReport.setEnabled(true);
        mProgressReport.setVisibility(View.GONE);
        mTvReport.setText(R.string.network_test_send_report);
        mTvReport.setEnabled(true);
    }

    private void requestPingInfo(int flag) {
        // Numbers 1 to 4 select which domain the presenter pings.
        getPresenter().getPingInfo(flag);
    }

    /**
     * Set when READ_PHONE_STATE is denied with no rationale to show, which blocks the test. It is
     * reset on every check.
     */
    private boolean permissionDenied;

    private void checkPermissions() {
        permissionDenied = false;
        // Skipped entirely while another Dexter request is running, so a tap during the permission
        // dialog does nothing.
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    List<PermissionDeniedResponse> deniedPermissionResponses = report.getDeniedPermissionResponses();
                    for (PermissionDeniedResponse response : deniedPermissionResponses) {
                        if (response.getPermissionName().equals(Manifest.permission.READ_PHONE_STATE)) {
                            // A denial where shouldShowRequestPermissionRationale returns false
                            // means the system won't ask again. The snackbar therefore offers the
                            // app settings page instead.
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                permissionDenied = true;
                                Snackbar.make(mCl, getString(R.string.network_test_permission_denied),
                                        Snackbar.LENGTH_LONG).setAction(getString(R.string.network_test_permission_open),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                                openAppSettings();
                                                NBSActionInstrumentation.onClickEventExit();
                                            }
                                        }).show();
                            }
                        }
                    }
                    // The test starts only when nothing was permanently denied and both
                    // permissions are granted. An ordinary denial leaves the screen idle with no
                    // message.
                    if (!permissionDenied) {
                        if (report.areAllPermissionsGranted()) {
                            showDeviceInfo();
                        }
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Goes straight on to the system dialog without showing any rationale UI.
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        }
    }

    private void initViews() {
        setTitle(R.string.network_test_title);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // entities is null after onDestroyView, so a recreated view gets a fresh list.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        // setupList builds a new adapter and new domain entities for this view. clearList and
        // showIdleState then use that adapter and the bound views.
        setupList();
        clearList();
        showIdleState();
    }

    private void setupList() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NetworkTestAdapter();
        mRv.setAdapter(adapter);
        // The second constructor argument is 2 for content rows and 1 for the spacer, as with
        // every entity built in this class.
        firstDomainEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_domain1));
        secondDomainEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_domain2));
        thirdDomainEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_domain3));
        fourthDomainEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_domain4));
        spacerEntity = new NetworkEntity(SUCCESS_FLAG, 1, "");
    }

    private void showDeviceInfo() {
        showTestingState();
        // Cleared so that only this run's rows are passed to addItems.
        entities.clear();
        testTime = getCurrentTime();
        NetworkEntity timeEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_time, testTime));
        entities.add(timeEntity);
        deviceName = DeviceUtil.getDeviceName();
        NetworkEntity deviceEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_device_id, deviceName));
        entities.add(deviceEntity);
        androidVersion = Build.VERSION.RELEASE;
        NetworkEntity versionEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_android_version, androidVersion));
        entities.add(versionEntity);
        appVersion = BuildConfig.VERSION_NAME;
        NetworkEntity appVersionEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_app_version, appVersion));
        entities.add(appVersionEntity);
        // Each value is stored in a field for the report and also shown as a formatted row.
        imeiCode = nullToEmpty(DeviceUtil.getDeviceId(XcarKt.sGetApplicationContext()));
        NetworkEntity imeiCodeEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_imei_code, imeiCode));
        entities.add(imeiCodeEntity);
        mobileType = getCarrierName(DeviceUtil.getMobileType(XcarKt.sGetApplicationContext()));
        NetworkEntity mobileTypeEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_mobile_type, mobileType));
        entities.add(mobileTypeEntity);
        networkType = getNetworkTypeName(NetworkUtils.getNetworkType());
        NetworkEntity networkTypeEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_network_type, networkType));
        entities.add(networkTypeEntity);
        ipAddress = nullToEmpty(PingUtil.getLocalIP(XcarKt.sGetApplicationContext()));
        NetworkEntity ipAddressEntity = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_ip_address, ipAddress));
        entities.add(ipAddressEntity);
        entities.add(spacerEntity);
        // Reset here because a previous run may have left it as FAILED_FLAG.
        firstDomainEntity.setFlag(SUCCESS_FLAG);
        entities.add(firstDomainEntity);
        adapter.addItems(entities);
        // Starts the ping chain with domain 1; setDomainResult carries it on from there.
        requestPingInfo(TYPE_MAXCAR);
    }

    private String nullToEmpty(String str) {
        return TextUtil.isEmpty(str) ? "" : str;
    }

    /**
     * Any other carrier value, including null, gives an empty string.
     */
    private String getCarrierName(MNCType type) {
        if (type == MNCType.CMCC) {
            return getString(R.string.text_china_mobile);
        } else if (type == MNCType.CUCC) {
            return getString(R.string.text_china_unicom);
        } else if (type == MNCType.CTCC) {
            return getString(R.string.text_china_telecom);
        }
        return "";
    }

    /**
     * Any other network type, including null, gives an empty string.
     */
    private String getNetworkTypeName(NetworkUtils.NetworkType type) {
        if (type == NetworkUtils.NetworkType.WIFI) {
            return getString(R.string.text_net_type_wifi);
        } else if (type == NetworkUtils.NetworkType.NETWORK_4G) {
            return getString(R.string.text_net_type_4g);
        } else if (type == NetworkUtils.NetworkType.NETWORK_3G) {
            return getString(R.string.text_net_type_3g);
        } else if (type == NetworkUtils.NetworkType.NETWORK_2G) {
            return getString(R.string.text_net_type_2g);
        }
        return "";
    }


    private void openAppSettings() {
        // Opens the system app-details page for the package in the URI, where the denied
        // permission can be granted.
        Uri uri = Uri.parse("package:com.dorrorel.bbs");
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }

    // result holds four ping times followed by the resolved IP of the domain
    private void parseDomainResult(int flag, List<String> result) {
        // A null result adds no rows and leaves the stored IP and ping summary unchanged, but
        // setDomainResult still moves on to the next domain.
        if (result != null) {
            // The list needs at least five entries; a shorter one throws
            // IndexOutOfBoundsException. Non-numeric text throws NumberFormatException from
            // Float.parseFloat.
            float pingTime1 = parseFloatOrZero(result.get(0));
            float pingTime2 = parseFloatOrZero(result.get(1));
            float pingTime3 = parseFloatOrZero(result.get(2));
            float pingTime4 = parseFloatOrZero(result.get(3));
            String ipAddress = result.get(4);
            saveDomainIp(flag, ipAddress);
            String pingTime = formatPingTime(pingTime1, pingTime2, pingTime3, pingTime4);
            int failedFlag = SUCCESS_FLAG;
            NetworkEntity entity1, entity2;
            // Example: ["0", "", "0", "0", ip] fails. ["0", "0", "0.3", "0", ip] succeeds and
            // shows the times 0, 0, 1, 0.
            if (pingTime1 == 0 && pingTime2 == 0 && pingTime3 == 0 && pingTime4 == 0) {
                failedFlag = FAILED_FLAG;
                entity1 = new NetworkEntity(FAILED_FLAG, 2, getString(R.string.network_test_domain_result_failed));
                entity2 = new NetworkEntity(FAILED_FLAG, 2, getString(R.string.network_test_domain_ip, ipAddress));
            } else {
                entity1 = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_domain_result_success, pingTime));
                entity2 = new NetworkEntity(SUCCESS_FLAG, 2, getString(R.string.network_test_domain_ip, ipAddress));
            }
            // Header flag and stored summary for domains 1 to 3; any other number updates domain
            // 4.
            if (flag == 1) {
                firstDomainEntity.setFlag(failedFlag);
                pingResult1 = pingTime;
            } else if (flag == 2) {
                pingResult2 = pingTime;
                secondDomainEntity.setFlag(failedFlag);
            } else if (flag == 3) {
                pingResult3 = pingTime;
                thirdDomainEntity.setFlag(failedFlag);
            } else {
                pingResult4 = pingTime;
                fourthDomainEntity.setFlag(failedFlag);
            }
            // Result rows are added after the domain header that setDomainResult or showDeviceInfo
            // added earlier.
            adapter.add(entity1);
            adapter.add(entity2);
        }
    }

    private float parseFloatOrZero(String floatString) {
        // Text that TextUtil.isEmpty flags becomes 0, which parseDomainResult reads as no reply.
        return !TextUtil.isEmpty(floatString) ? Float.parseFloat(floatString) : 0f;
    }

    private void saveDomainIp(int flag, String ipAddress) {
        // Same mapping as parseDomainResult: 1 to 3 by number, anything else to domain 4.
        if (flag == 1) domainIp1 = ipAddress;
        else if (flag == 2) domainIp2 = ipAddress;
        else if (flag == 3) domainIp3 = ipAddress;
        else domainIp4 = ipAddress;
    }

    // times between 0 and 1 are shown as 1 so they are not truncated to 0
    private String formatPingTime(float pingTime1, float pingTime2, float pingTime3, float pingTime4) {
        // Example: 0.4 becomes 1, 12.7 is cut to 12 by the int cast, and 0 stays 0.
        if (pingTime1 > 0 && pingTime1 < 1f) pingTime1 = 1f;
        if (pingTime2 > 0 && pingTime2 < 1f) pingTime2 = 1f;
        if (pingTime3 > 0 && pingTime3 < 1f) pingTime3 = 1f;
        if (pingTime4 > 0 && pingTime4 < 1f) pingTime4 = 1f;
        return getString(R.string.network_test_domain_ping_time, (int) pingTime1, (int) pingTime2, (int) pingTime3, (int) pingTime4);
    }

    private String getCurrentTime() {
        // Minute precision in the default locale; the same string is shown and reported.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    private void clearList() {
        // Only the adapter is cleared. entities and the stored report values keep their contents
        // until the next run overwrites them.
        adapter.clear();
    }

    /**
     * Hides the retest area and shows a disabled start control with a progress spinner while the
     * test runs.
     */
    private void showTestingState() {
        mLLReset.setVisibility(View.GONE);
        mRlTest.setVisibility(View.VISIBLE);
        mRlTest.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvTest.setText((getString(R.string.network_test_request)));
        mTvTest.setEnabled(false);
    }

    /**
     * Initial state: the start control is enabled with no spinner, and the retest area is hidden.
     */
    private void showIdleState() {
        mRlTest.setVisibility(View.VISIBLE);
        mLLReset.setVisibility(View.GONE);
        mRlTest.setEnabled(true);
        mProgressBar.setVisibility(View.GONE);
        mTvTest.setText(getString(R.string.network_start_test_msg));
        mTvTest.setEnabled(true);
    }

    /**
     * Ends a run: hides the start control, shows the retest area and re-enables the report button,
     * even after an earlier successful send.
     */
    private void showRetryState() {
        mRlTest.setVisibility(View.GONE);
        mLLReset.setVisibility(View.VISIBLE);
        mTvReport.setText(R.string.network_test_send_report);
        mTvReport.setEnabled(true);
        mBtnSendReport.setEnabled(true);
        mProgressReport.setVisibility(View.GONE);
    }
}
