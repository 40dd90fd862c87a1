/*
 * Callbacks for an operation's outcomes: failure, success, cancel, suspicion and absent phone,
 * plus a getter for a Context.
 */
package com.dorrorel.core.internal;

import android.content.Context;

public interface Listener {

    void onFailure(String failureMsg);

    void onSuccess(boolean success);

    void onCancel(boolean cancel);

    void onSuspicion(String message);

    void onTelephoneAbsent(String phone, String message);

    Context getContext();
}
