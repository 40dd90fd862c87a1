/*
 * Lets a developer pick or type a URL for a WebView from a list of saved entries and hands it back
 * as an activity result. open starts a container activity for a result with CODE, and this
 * fragment then places a HistoryUrlsFragment in its layout. That inner fragment keeps the list as
 * one JSON string in shared preferences and shows it through HistoryAdapter. On a save or a pick
 * it sets result CODE with the URL under the "data" extra and finishes. The caller forwards its
 * result to the static onActivityResult, which loads the URL.
 */
package com.dorrorel.activity.ui.pub.x5;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DebugWebViewFragment extends BaseFragment {

    /**
     * Serves both as the request code passed by open and as the result code set by the history
     * screen, so onActivityResult checks it twice.
     */
    public static final int CODE = 34564;

    public static void open(ContextHelper helper) {
        FragmentContainerActivity.openForResult(helper, CODE, DebugWebViewFragment.class.getName(), null, 0);
    }

    /**
     * Meant to be called from the host's result callback; any other request or result code is
     * ignored, and so is an empty url, leaving the WebView's page as it is.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, WebView webView) {
        if (requestCode == CODE && resultCode == CODE) {
            String url = data.getStringExtra("data");
            if (TextUtil.isEmpty(url))
                return;
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected would not receive the toolbar home press.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = setContentView(R.layout.fragment_x5_debug, inflater, container);
        // The visible content is HistoryUrlsFragment, which is swapped into this layout's
        // debug_container right after inflation.
        showHistoryPage();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHistoryPage() {
        allowBack(true);
        setTitle("WebView调试");
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.debug_container, new HistoryUrlsFragment())
                .commit();
    }

    public static class HistoryUrlsFragment extends BaseFragment {

        @BindView(R.id.et_url)
        EditText mEtUrl;
        @BindView(R.id.et_title)
        EditText mEtTitle;
        @BindView(com.dorrorel.bbs.R.id.rv)
        RecyclerView mRv;

        private SharedPreferences prefs;
        private HistoryAdapter adapter;
        /**
         * Stays null until a stored list is read or the first URL is saved, and holds the newest
         * entries first.
         */
        private List<ItemViewHolder.HistoryItem> history;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final View rootView = setContentView(R.layout.fragment_history_urls, inflater, container);
            loadHistory();
            return rootView;
        }

        private void loadHistory() {
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));
            // The preferences file is named after this class, and the whole list is stored as one
            // JSON string under "history", for example [{"title":"Home","url":"a"}].
            prefs = getContext().getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
            String historyUrls = prefs.getString("history", null);
            if (historyUrls != null) {
                Type type = new TypeToken<List<ItemViewHolder.HistoryItem>>() {
                }.getType();
                history = new Gson().fromJson(historyUrls, type);
            }

            // The adapter copies the list, so every later change to history has to be pushed back
            // with setItems.
            adapter = new HistoryAdapter(history);
            adapter.setOnItemClick(new HistoryAdapter.OnHistoryActionListener() {
                @Override
                public void onDeleteItem(ItemViewHolder.HistoryItem item) {
                    // List.remove matches by equals on title and url, so when entries are
                    // duplicated the first equal one, which is the newest, is removed.
                    history.remove(item);
                    // The full list is rewritten and saved before the adapter is refreshed, so the
                    // list on screen matches what is stored.
                    prefs.edit()
                            .putString("history", new Gson().toJson(history))
                            .apply();

                    adapter.setItems(history);
                }

                @Override
                public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, ItemViewHolder.HistoryItem data) {
                    Intent intent = new Intent();
                    intent.putExtra("data", data.url);
                    // onActivityResult checks for CODE as the result code, so this value must
                    // match it.
                    getActivity().setResult(CODE, intent);
                    finish();
                }
            });
            mRv.setAdapter(adapter);

            mEtUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's Done action saves; returning false for any other action
                    // lets the default handling run.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        saveUrl();
                        return true;
                    }
                    return false;
                }
            });
        }

        @OnClick(R.id.btn_submit)
        public void submit(View view) {
            saveUrl();
        }

        private void saveUrl() {
            // An empty URL field does nothing, while the title may be left empty.
            if (mEtUrl.getText().length() > 0) {
                if (history == null)
                    history = new ArrayList<>();
                ItemViewHolder.HistoryItem item = new ItemViewHolder.HistoryItem();
                item.title = mEtTitle.getText().toString();
                item.url = mEtUrl.getText().toString();
                // Inserting at index 0 keeps the newest entry first, and saving the same URL twice
                // gives two entries.
                history.add(0, item);
                prefs.edit()
                        .putString("history", new Gson().toJson(history))
                        .apply();

                Intent intent = new Intent();
                intent.putExtra("data", item.url);
                getActivity().setResult(CODE, intent);
                finish();
            }
        }

        static class HistoryAdapter extends SmartRecyclerAdapter<ItemViewHolder.HistoryItem, ItemViewHolder> {

            /**
             * The adapter's own list object, which is never the same list as the fragment's
             * history.
             */
            private List<ItemViewHolder.HistoryItem> items = new ArrayList<>();

            HistoryAdapter(List<ItemViewHolder.HistoryItem> history) {
                if (history != null)
                    items.addAll(history);
            }

            void setItems(List<ItemViewHolder.HistoryItem> history) {
                items.clear();
                if (history != null)
                    items.addAll(history);
                // Needed because the list is changed in place and nothing else tells the
                // RecyclerView to redraw.
                notifyDataSetChanged();
            }

            @Override
            protected ItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return new ItemViewHolder(inflater.inflate(R.layout.item_history_urls, parent, false));
            }

            @Override
            protected void onBindViewHolder(Context context, final ItemViewHolder holder, int position) {
                final ItemViewHolder.HistoryItem item = getHistoryItem(position);
                holder.titleView.setText(item.title);
                holder.urlView.setText(item.url);
                // Set again on every bind, so a recycled row deletes the item it shows now and not
                // the one it showed before.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnItemClickListener<ItemViewHolder.HistoryItem> listener = getItemClickListener();
                        // Only a listener that also implements OnHistoryActionListener gets delete
                        // taps; a plain item-click listener never sees them.
                        if (listener instanceof OnHistoryActionListener) {
                            ((OnHistoryActionListener) listener).onDeleteItem(item);
                        }
                    }
                });
            }

            public ItemViewHolder.HistoryItem getHistoryItem(int position) {
                return items.get(position);
            }

            @Override
            public ItemViewHolder.HistoryItem getItem(int position) {
                return getHistoryItem(position);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            /**
             * Adds delete handling to the item-click callback, so the one listener set through
             * setOnItemClick covers both actions.
             */
            interface OnHistoryActionListener extends OnItemClickListener<ItemViewHolder.HistoryItem> {
                void onDeleteItem(ItemViewHolder.HistoryItem item);
            }
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            TextView urlView;
            ImageView deleteButton;

            ItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(com.dorrorel.bbs.R.id.tv_title);
                urlView = (TextView) itemView.findViewById(R.id.tv_url);
                deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            }

            /**
             * Shape of one saved entry; Gson reads and writes the fields under the keys given in
             * SerializedName.
             */
            static class HistoryItem {
                @SerializedName("title")
                String title;

                @SerializedName("url")
                String url;

                private HistoryItem() {
                }

                @Override
                public boolean equals(Object obj) {
                    if (this == obj)
                        return true;
                    if (obj == null || getClass() != obj.getClass())
                        return false;

                    HistoryItem item = (HistoryItem) obj;
                    // Two items are equal when both title and url match, with null equal only to
                    // null; this is what lets onDeleteItem's remove find an entry.
                    return (title != null ? title.equals(item.title) : item.title == null) && (url != null ? url.equals(item.url) : item.url == null);
                }

                @Override
                public int hashCode() {
                    // Uses the same two fields as equals, with 0 standing in for null, so an item
                    // with both fields null hashes to 31*0+0 = 0.
                    int result = title != null ? title.hashCode() : 0;
                    result = 31 * result + (url != null ? url.hashCode() : 0);
                    return result;
                }
            }
        }
    }
}
