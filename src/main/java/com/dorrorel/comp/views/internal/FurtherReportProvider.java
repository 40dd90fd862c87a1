/*
 * Supplies the array of strings offered as report choices.
 */
package com.dorrorel.comp.views.internal;

public interface FurtherReportProvider {
    String[] provideItems();
}
