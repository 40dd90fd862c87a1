/*
 * An ExpandableActionMenu whose getResource override returns the item_publish_editor_action layout
 * id; its four constructors pass their arguments unchanged to the base class.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dorrorel.activity.R;

public class PublishExpandableActionMenu extends ExpandableActionMenu {
    public PublishExpandableActionMenu(@NonNull Context context) {
        super(context);
    }

    public PublishExpandableActionMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishExpandableActionMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PublishExpandableActionMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The value is constant, so every call yields the same layout id.
     */
    @Override
    protected int getResource() {
        return R.layout.item_publish_editor_action;
    }
}
