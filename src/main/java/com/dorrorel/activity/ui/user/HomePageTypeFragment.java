/*
 * Shows a single-choice list of home page list types with the caller's current choice checked, and
 * reports a tap as a sticky event before closing itself. The caller opens it through open(), then
 * reads the event in its own subscriber and drops it with removeMe() so it isn't delivered again.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.comp.navigator.ContextHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type picker of a user's home page list, opened as a slide screen. The chosen type is posted
 * as a sticky {@link SelectedEvent}; its code is the list's query type (1 all, 2 original,
 * 3 forwarded, 4 articles for a self-media author).
 */
public class HomePageTypeFragment extends BaseFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_POSITION = "position";
    private static final String KEY_SELF_MEDIA = "self_media";

    public static void open(ContextHelper helper, String title, int position, boolean selfMedia) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_POSITION, position);
        args.putBoolean(KEY_SELF_MEDIA, selfMedia);
        SlideActivity.open(helper, HomePageTypeFragment.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_home_page_type, inflater, container);
        // Opened without arguments, every key below falls back to its default: the built-in title,
        // no article item and position 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        setTitle(args.getString(KEY_TITLE, getString(R.string.text_home_page_type_title)));
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the add
        // below would throw.
        final List<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.home_page_type_items)));
        // The article type goes last, so its code is its position plus one, as for the others.
        if (args.getBoolean(KEY_SELF_MEDIA)) items.add(getString(R.string.text_home_page_type_article));
        ListView list = view.findViewById(R.id.lv_type);
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_single_choice, items));
        int position = args.getInt(KEY_POSITION);
        // A stored position outside the list, such as -1, leaves nothing checked instead of
        // failing.
        if (position >= 0 && position < items.size()) list.setItemChecked(position, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Posted sticky so a subscriber that registers after this screen closes still
                // receives it; position 2 gives code 3.
                EventBus.getDefault().postSticky(new SelectedEvent(position, position + 1, items.get(position)));
                finish();
            }
        });
        return view;
    }

    /**
     * The chosen type: its position in the picker, its query code and its label.
     */
    public static class SelectedEvent {
        public final int selectedPosition;
        public final int selectedItemCode;
        public final String selectedItemStr;

        public SelectedEvent(int selectedPosition, int selectedItemCode, String selectedItemStr) {
            this.selectedPosition = selectedPosition;
            this.selectedItemCode = selectedItemCode;
            this.selectedItemStr = selectedItemStr;
        }

        public static void register(Object subscriber) {
            // EventBus throws if the same subscriber registers twice, so repeated calls are
            // ignored.
            if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
        }

        public static void unRegister(Object subscriber) {
            EventBus.getDefault().unregister(subscriber);
        }

        /** Drops the sticky event once it has been handled. */
        public static void removeMe(SelectedEvent event) {
            // Without this the sticky event is delivered again to each later registration.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
