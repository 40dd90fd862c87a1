/*
 * Reuses FindForumFragment to build an all-forums subscription screen with three fixed pages: car
 * brands, then common forums of type 2 and type 3. It swaps the pager adapter through
 * createAdapter, then after the parent's view setup it fixes the title and removes the back arrow.
 * A close menu item finishes the activity instead. subscribe() launches it and stores the channel
 * list under "subscribed_channels" only when the list is non-null.
 */
package com.dorrorel.activity.ui.forum;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.forum.adapter.FindForumAdapter;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.ISwipeBackSupport;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SubscribeForumsFragment extends FindForumFragment {

    public static void subscribe(ContextHelper helper, List<Channel> channels) {
        Bundle args = new Bundle();
        if (channels != null) {
            args.putParcelableArrayList("subscribed_channels", new ArrayList<>(channels));
        }

        FragmentContainerActivity.open(helper, SubscribeForumsFragment.class.getName(), args, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // lock() is called only when the host implements ISwipeBackSupport; other hosts are left
        // as they are.
        if (activity instanceof ISwipeBackSupport) {
            ((ISwipeBackSupport) activity).lock();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent sets a title and the back arrow; these calls must come after it, or the
        // parent would overwrite them.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The title stays fixed whatever "key_title" or KEY_NEED_RETURN hold.
        setTitle(R.string.text_all_forums);
        allowBack(false);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_forum_close, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == R.id.menu_forum_close) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return false;
    }

    @NonNull
    @Override
    protected FindForumAdapter createAdapter() {
        // needChoose is always false for this screen.
        return new SubscribeForumsPagerAdapter(getContext(), getChildFragmentManager(), false);
    }

    static class SubscribeForumsPagerAdapter extends FindForumAdapter {

        SubscribeForumsPagerAdapter(Context context, FragmentManager fm, boolean needChoose) {
            super(context, fm, needChoose);
        }

        /**
         * Positions 0 to 2 map to the car, type 2 and type 3 pages; any other position returns
         * null.
         */
        @Override
        public Fragment getItem(int position) {
            if (0 == position) {
                return SubscribeCarForumsFragment.instance();
            } else if (1 == position) {
                return SubscribeCommonForumsFragment.instance(2);
            } else if (2 == position) {
                return SubscribeCommonForumsFragment.instance(3);
            }
            return null;
        }
    }
}
