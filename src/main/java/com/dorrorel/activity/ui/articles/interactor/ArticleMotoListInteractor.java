/*
 * Takes Cultures results through the same three inherited generic interfaces as the culture
 * interactor, and adds follow outcomes and per-position notify outcomes.
 */
package com.dorrorel.activity.ui.articles.interactor;

import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.Cultures;

public interface ArticleMotoListInteractor extends Cache<Cultures>, More<Cultures>, Refresh<Cultures> {

    void onFeedFollowSuccess(String msg, int position);
    void onFollowFailure(String msg);

    void onNotifySuccess(int position, boolean notified);
    void onNotifyFailed(String msg);

}
