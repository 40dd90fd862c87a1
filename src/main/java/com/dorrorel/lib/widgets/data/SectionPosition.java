/*
 * Contract for parcelable items that carry a settable section position index.
 */
package com.dorrorel.lib.widgets.data;

import android.os.Parcelable;

public interface SectionPosition extends Parcelable {

    void setSectionPosition(int sectionPosition);
    int getSectionPosition();
}
