/*
 * No-op ShareActionListener whose cancel and result callbacks both do nothing.
 */
package com.dorrorel.comp.share;

public class EmptyShareActionListener implements ShareActionListener {

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(boolean isSuccess, String message) {

    }
}
