package com.dorrorel.lib.widgets.view.webview;

import com.dorrorel.activity.ui.cars.CarInsuranceWrappedWebViewClient;

/**
 * The app's web view client: it tracks whether the current page failed to load
 * ({@link #isFailure()}) and cancels loads with certificate errors. The logic lives in
 * {@link CarInsuranceWrappedWebViewClient}, which is this client under its older name.
 */
public class WrappedWebViewClient extends CarInsuranceWrappedWebViewClient {
}
