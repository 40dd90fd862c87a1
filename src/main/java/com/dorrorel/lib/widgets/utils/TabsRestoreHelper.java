/*
 * Pairs saving state into a Bundle per tag with returning one by tag.
 */
package com.dorrorel.lib.widgets.utils;

import android.os.Bundle;

public interface TabsRestoreHelper {
    void onISaveInstanceState(String tag, Bundle outState);

    Bundle onIViewStateRestored(String tag);
}
