package com.dorrorel.activity.ui.articles.xbb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.presenter.XBBArticleEditorPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XBBParagraph;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nucleus5.factory.RequiresPresenter;

/**
 * Writes a long xbb article: a title and its text, keeping the cover and the pictures or videos of
 * an article taken from the draft box. Publishing hands it to the presenter (backup, then
 * XBBTransferService); leaving with changes offers to keep them as a draft.
 */
@RequiresPresenter(XBBArticleEditorPresenter.class)
public class XBBArticleEditorFragment extends BaseFragment<XBBArticleEditorPresenter> {

    private static final int REQUEST_CODE = 1031;
    private static final int SOURCE_NEW = 2;
    private static final int SOURCE_UPDATE = 1;
    private static final int SOURCE_TOPIC = 3;

    private EditText mEtTitle;
    private EditText mEtContent;
    private XBBEditorDetail original;
    private int source;

    public static void open(ContextHelper context) {
        open(context, null, SOURCE_NEW);
    }

    /**
     * Opens a draft of the draft box; publishing or saving writes over the same draft.
     */
    public static void edit(ContextHelper context, XBBEditorDetail detail) {
        open(context, detail, SOURCE_UPDATE);
    }

    /**
     * Opens a new article whose title already holds the topic.
     */
    public static void editTopic(ContextHelper context, XBBEditorDetail detail) {
        open(context, detail, SOURCE_TOPIC);
    }

    private static void open(ContextHelper context, XBBEditorDetail detail, int source) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", detail);
        bundle.putInt("source", source);
        FragmentContainerActivity.openForResult(context, REQUEST_CODE, XBBArticleEditorFragment.class.getName(), bundle, 2);
    }

    public static boolean checkResult(int requestCode, int resultCode) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }

    public static String getMessage(Intent intent) {
        return intent != null ? intent.getStringExtra("message") : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            original = args.getParcelable("data");
            source = args.getInt("source", SOURCE_NEW);
        }
        if (source == SOURCE_UPDATE) {
            getPresenter().setOriginal(original);
            getPresenter().setFromDraft(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_xbb_article_editor, inflater, container);
        mEtTitle = view.findViewById(R.id.et_xbb_editor_title);
        mEtContent = view.findViewById(R.id.et_xbb_editor_content);
        if (original != null) {
            mEtTitle.setText(original.getTitle());
            StringBuilder text = new StringBuilder();
            if (original.getData() != null) {
                for (XBBParagraph paragraph : original.getData()) {
                    if (paragraph.isText() && !TextUtils.isEmpty(paragraph.getText())) {
                        if (text.length() > 0) text.append('\n');
                        text.append(paragraph.getText());
                    }
                }
            }
            mEtContent.setText(text);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_send) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void publish() {
        if (getPresenter().isPublishing()) {
            Toast.makeText(getContext(), R.string.text_publishing, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            Toast.makeText(getContext(), R.string.text_content_should_not_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        getPresenter().submit(buildParagraphs(), isPrivate(), null);
        finishWith(getString(R.string.text_publishing));
    }

    /**
     * The presenter reads the first paragraph as the cover and the second as the title.
     */
    private List<XBBParagraph> buildParagraphs() {
        List<XBBParagraph> data = new ArrayList<>();
        XBBParagraph cover = new XBBParagraph();
        cover.setType("cover");
        if (original != null) {
            cover.setPicture(original.getCover());
            cover.setWidth(original.getCoverWidth());
            cover.setHeight(original.getCoverHeight());
        }
        data.add(cover);
        XBBParagraph title = new XBBParagraph();
        title.setType("title");
        title.setText(mEtTitle.getText().toString());
        data.add(title);
        XBBParagraph text = new XBBParagraph();
        text.setType(XBBParagraph.TEXT);
        text.setText(mEtContent.getText().toString());
        data.add(text);
        if (original != null && original.getData() != null) {
            for (XBBParagraph paragraph : original.getData()) {
                if (!paragraph.isText()) {
                    data.add(paragraph);
                }
            }
        }
        return data;
    }

    private boolean isPrivate() {
        return original != null && original.getPrivacy() == 1;
    }

    private void finishWith(String message) {
        Intent intent = new Intent();
        intent.putExtra("message", message);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Leaving with changes keeps them as a draft and says so to the screen that opened the editor.
     */
    @Override
    public boolean onBackPressedSupport() {
        boolean empty = TextUtils.isEmpty(mEtTitle.getText()) && TextUtils.isEmpty(mEtContent.getText());
        if (!empty && getPresenter().checkModified(buildParagraphs(), isPrivate(), null)) {
            getPresenter().backup(buildParagraphs(), isPrivate(), null);
            finishWith(getString(R.string.text_auto_backup_success,
                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(System.currentTimeMillis())));
            return true;
        }
        return super.onBackPressedSupport();
    }
}
