/*
 * Callback contract that takes Cultures results through three inherited generic interfaces and
 * adds the follow success and failure callbacks.
 */
package com.dorrorel.activity.ui.articles.interactor;

import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.Cultures;

public interface ArticleCultureInteractor extends Cache<Cultures>, More<Cultures>, Refresh<Cultures> {

    void onFollowFailure(String msg);

    void onFeedFollowSuccess(String msg, int position);

}
