/*
 * A page that adds nothing to BaseFragment; newInstance returns a fresh instance without
 * arguments.
 */
package com.dorrorel.activity.ui.articles.combo;

import com.dorrorel.activity.ui.base.BaseFragment;

public class ComboEmptyFragment extends BaseFragment {

    public static ComboEmptyFragment newInstance() {
        return new ComboEmptyFragment();
    }
}
