/*
 * Contract for a parcelable section entry that reports whether it is a header, its label and its
 * children.
 */
package com.dorrorel.lib.widgets.data;

import java.util.List;

public interface SectionHeader<T> extends SectionPosition{

    boolean isHeader();

    String text();

    List<T> getChildren();
}
