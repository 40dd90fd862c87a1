package com.dorrorel.activity.ui.user.dynamic

import com.dorrorel.core.utils.LayoutManagerUtil

/**
 * The dynamics list's layout manager: the vertical one that survives its data changing under a
 * layout pass.
 */
typealias RLinearLayoutManager = LayoutManagerUtil.WrapContentLinearLayoutManager
