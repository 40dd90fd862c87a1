/*
 * Backs a network-diagnostics screen in two ways: it posts a report of device and connection
 * details, and it pings one of four configured domains on a background AsyncTask. Results reach
 * NetworkTestFragment through stashOrRun, with a null check on the view before each call. pingTask
 * always holds the most recently started ping task. onDestroy cancels that task and any report
 * request tagged with this presenter.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.AsyncTask;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.NetworkTestFragment;
import com.dorrorel.activity.util.PingUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.Response;

import java.util.ArrayList;
import java.util.List;

public class NetworkTestPresenter extends BasePresenter<NetworkTestFragment> {

    private AsyncTask<Void, Void, List<String>> pingTask;

    @Override protected void onDestroy() {
        cancelPingTask();

        cancelAllRequest(this);
        super.onDestroy();
    }

    public void sendReport(String time, String phone, String androidVer, String appVer,
                           String imei, String nets, String ip, String mWeb, String aWeb, String xWeb,
                           String bWeb) {
        if (getView() != null) {
            getView().sendReportStart();
        }

        // Cancels any earlier report still in flight, so only the latest submission can reach the
        // view.
        cancelAllRequest(this);

        // method 1 is POST
        final PrivacyRequest<Response> request = new PrivacyRequest<>(1,
                API.NETWORK_SEND_REPORT, Response.class, new CallBack<Response>() {
            @Override public void onResponse(Response response) {
                if (response == null) {
                    // A null response is sent through onErrorResponse so that it shows the
                    // network-error message.
                    onErrorResponse(null);
                } else if (response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (getView() != null) {
                                getView().sendReportSuccess();
                            }
                        }
                    });
                } else {
                    // A server-side failure is shown directly with the send_report_failed text,
                    // without going through stashOrRun as the other branches do.
                    if (getView() != null) {
                        getView().sendReportFailed(XcarKt.sGetApplicationContext().getString(R.string.send_report_failed));
                    }
                }
            }

            @Override public void onErrorResponse(VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            getView().sendReportFailed(
                                    XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                        }
                    }
                });
            }
        });

        // Each argument becomes one form field. Some keys differ from the parameter names: nets is
        // sent as operators, xWeb as xcarWeb and bWeb as baiduWeb.
        request.body("time", time);
        request.body("phoneModel", phone);
        request.body("androidVersion", androidVer);
        request.body("appVersion", appVer);
        request.body("imei", imei);
        request.body("operators", nets);
        request.body("ip", ip);
        request.body("mWeb", mWeb);
        request.body("aWeb", aWeb);
        request.body("xcarWeb", xWeb);
        request.body("baiduWeb", bWeb);

        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Indexes 1, 2 and 3 pick their own domain string, and any other value falls back to domain 4.
     * The same index is passed back with the results.
     */
    public void getPingInfo(final int domainIndex) {
        final String domain = getDomain(domainIndex);

        pingTask = new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                return pingHosts(params);
            }

            @Override
            protected void onPostExecute(List<String> list) {
                publishResults(list);
            }

            protected List<String> pingHosts(Void... params) {
                // Builds a five-entry list. Entries 0 to 3 hold the results of four separate
                // PingUtil.getPingTime calls, and entry 4 holds the resolved IP.
                List<String> list = new ArrayList<>();

                for (int i = 0; i < 4; i++) {
                    list.add(PingUtil.getPingTime(domain, 1, 100));
                }

                list.add(PingUtil.getIPFromUrl(domain));

                return list;
            }


            protected void publishResults(final List<String> list) {
                // Calls AsyncTask's own onPostExecute, because inside this anonymous class super
                // refers to AsyncTask.
                super.onPostExecute(list);

                // Reads the field rather than this task. Results are therefore dropped after
                // cancelPingTask clears the field, or if the task it now refers to has been
                // cancelled.
                if (pingTask == null || pingTask.isCancelled()) {
                    return;
                }

                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            getView().setDomainResult(domainIndex, list);
                        }
                    }
                });
            }
        };
        pingTask.execute();
    }

    private void cancelPingTask() {
        if (pingTask != null && !pingTask.isCancelled()) {
            // cancel(true) also lets the running doInBackground thread be interrupted.
            pingTask.cancel(true);
        }
        // Clearing the field makes any result from a task still finishing get dropped by the check
        // in publishResults.
        pingTask = null;
    }

    private String getDomain(int index) {
        if (index == 1) {
            return XcarKt.sGetApplicationContext().getString(R.string.network_test_domain1);
        } else if (index == 2) {
            return XcarKt.sGetApplicationContext().getString(R.string.network_test_domain2);
        } else if (index == 3) {
            return XcarKt.sGetApplicationContext().getString(R.string.network_test_domain3);
        } else {
            return XcarKt.sGetApplicationContext().getString(R.string.network_test_domain4);
        }
    }

}
