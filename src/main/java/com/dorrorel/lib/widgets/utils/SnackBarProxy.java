/*
 * Two callbacks that take a message, one for success and one for failure.
 */
package com.dorrorel.lib.widgets.utils;

public interface SnackBarProxy {

    void onSuccessSnack(String message);

    void onFailureSnack(String message);
}
