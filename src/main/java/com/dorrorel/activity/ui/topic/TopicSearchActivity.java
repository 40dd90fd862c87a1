package com.dorrorel.activity.ui.topic;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the topic search and picker, opened for the picked topic, by openForResult() or the
 * route.
 */
@Route(path = "/app/topicSearch")
public class TopicSearchActivity extends FragmentContainerActivity {

    public static void openForResult(ContextHelper helper, int requestCode, String className, Bundle args, int anim) {
        AbsContainerActivity.openForResult(helper, requestCode, className, TopicSearchActivity.class, args, anim);
    }

    /** The route names no fragment: it opens the search. */
    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className == null ? TopicSearchFragment.class.getName() : className;
    }
}
