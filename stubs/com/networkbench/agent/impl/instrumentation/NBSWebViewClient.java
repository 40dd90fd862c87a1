// Stand-in for the NetworkBench agent's WebViewClient base: a plain WebViewClient that records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
