/*
 * Joins the More and Refresh callback contracts for SearchVideoNew results, adding no methods of
 * its own.
 */
package com.dorrorel.activity.ui.pub.interactor;

import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.SearchVideoNew;

public interface SearchVideoResultInteractor extends More<SearchVideoNew>, Refresh<SearchVideoNew> {
}
