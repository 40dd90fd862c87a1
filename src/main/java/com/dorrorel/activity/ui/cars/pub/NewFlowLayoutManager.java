package com.dorrorel.activity.ui.cars.pub;

import com.dorrorel.activity.ui.xbb.view.FlowLayoutManager;

/**
 * Flow layout of the keyword chips on the owners' reputation page: every chip is shown, row after
 * row, and the list itself does not scroll (the page around it does).
 */
public class NewFlowLayoutManager extends FlowLayoutManager {

    public NewFlowLayoutManager() {
        super(0, false);
    }
}
