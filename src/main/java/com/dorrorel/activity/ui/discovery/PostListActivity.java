/*
 * Hosts NewPostListFragment for one forum. The public open overloads build the fragment's
 * arguments with NewPostListFragment.buildArgs and all go through the private open. When the
 * activity is started from a URI with a "params" query, buildArguments copies any extras. It then
 * overlays them with the forum id and name from that JSON and sets the from-type to FROM_DESKTOP.
 */
package com.dorrorel.activity.ui.discovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.discovery.newpostlist.NewPostListFragment;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

import org.json.JSONObject;

/**
 * The host of a forum's post list. Opened by open() or by the desktop shortcut's deep link
 * (appforum://postdesktop…?params={"key_forumId":"…","key_forumName":"…"}), which also shows the
 * forum's splash ad.
 */
public class PostListActivity extends FragmentContainerActivity {

    /** The from-type of a start from the desktop shortcut: the list opens the forum's splash ad. */
    public static final int FROM_DESKTOP = -11;

    public static void open(ContextHelper helper, int forumId) {
        // A null forum name is passed through to buildArgs.
        open(helper, forumId, null);
    }

    public static void open(ContextHelper helper, int forumId, String forumName) {
        open(helper, NewPostListFragment.buildArgs(forumId, forumName));
    }

    public static void open(ContextHelper helper, int forumId, String forumName, boolean subForum) {
        open(helper, NewPostListFragment.buildArgs(forumId, forumName, subForum));
    }

    private static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, NewPostListFragment.class.getName(), PostListActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return NewPostListFragment.class.getName();
    }

    @Override
    protected Bundle buildArguments(Intent intent) {
        Uri data = intent.getData();
        // Without a URI or its "params" query, the intent's extras are used as they are, which may
        // be null.
        if (data == null || data.getQueryParameter("params") == null) {
            return intent.getExtras();
        }
        // Copies the extras, so the values written below leave the intent's own bundle unchanged.
        Bundle args = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        try {
            JSONObject params = new JSONObject(data.getQueryParameter("params"));
            // The id is read as a string and parsed: "42" gives 42 and a missing key gives 0. A
            // non-numeric value throws before the name and the from-type are written.
            args.putInt(NewPostListFragment.KEY_ID, Integer.parseInt(params.optString(NewPostListFragment.KEY_ID, "0")));
            args.putString(NewPostListFragment.KEY_NAME, params.optString(NewPostListFragment.KEY_NAME));
            args.putInt(NewPostListFragment.KEY_FROM, FROM_DESKTOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }
}
