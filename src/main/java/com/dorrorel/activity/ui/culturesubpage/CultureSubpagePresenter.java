/*
 * Adds nothing to BasePresenter, and its view type is plain Object.
 */
package com.dorrorel.activity.ui.culturesubpage;

import com.dorrorel.lib.rx.BasePresenter;

public class CultureSubpagePresenter extends BasePresenter<Object> {
}
