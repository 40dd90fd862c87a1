package com.dorrorel.lib.widgets.view.recyclerview.stickydecoration;

import android.view.View;

/**
 * Groups of a list for {@link StickyDecoration}: items with equal names form a group, shown under
 * the group's view. Positions count from the first item after the list's header rows.
 */
public interface GroupListener {

    /** The group of the item, or null for an item in no group. */
    String getGroupName(int position);

    /** The view shown above the group that starts at the item. */
    View getGroupView(int position);
}
