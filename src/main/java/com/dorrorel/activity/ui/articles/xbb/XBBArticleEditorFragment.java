/*
 * Opens for a result from open, edit or editTopic, passing the detail and a source code in its
 * arguments. The caller reads the outcome with checkResult and getMessage. onCreate takes the
 * cover from the detail, and onCreateView builds an XBBEditorAdapter from its title and body,
 * wrapped by a drag-and-drop manager. Rows talk only to the adapter, which passes screen decisions
 * back to this fragment. Picker requests record the row position and a picker mode in fields, and
 * onActivityResult later reads them to insert the chosen media. Publishing and backing up both
 * send the cover, the title and the non-empty body paragraphs to the presenter.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.presenter.XBBArticleEditorPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XBBParagraph;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.media.data.MediaVideo;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nucleus5.factory.RequiresPresenter;

/**
 * Writes a long xbb article as a list of paragraphs: the title, then text, pictures and videos that
 * each row's menu inserts after it and its handle reorders. It keeps the cover of an article taken
 * from the draft box. Publishing hands it to the presenter (backup, then XBBTransferService);
 * leaving with changes keeps them as a draft.
 */
@RequiresPresenter(XBBArticleEditorPresenter.class)
public class XBBArticleEditorFragment extends BaseFragment<XBBArticleEditorPresenter>
        implements XBBEditorUIHelper, PictureUtil.TakePhotoListener {

    /**
     * checkResult matches against this code, so callers must hand it their onActivityResult
     * values.
     */
    private static final int REQUEST_CODE = 1031;
    /**
     * Missing arguments leave source at 0, which no constant matches; only SOURCE_UPDATE is
     * compared anywhere, so 0 and SOURCE_TOPIC both behave like a new article for the presenter.
     */
    private static final int SOURCE_NEW = 2;
    private static final int SOURCE_UPDATE = 1;
    private static final int SOURCE_TOPIC = 3;
    /**
     * Caps the picture paragraphs of the whole article; the picker is limited to the number still
     * free.
     */
    private static final int IMAGES_MAX = 200;
    /**
     * A count of characters over all text paragraphs together (see calTotalTextWords), checked
     * before a new text paragraph is added.
     */
    private static final int TEXT_MAX_WORDS_COUNT = 200000;

    /**
     * One shared policy instance; the title, text and note limits the editor shows are read from
     * it through its getters.
     */
    private final XBBWordsCountPolicy countPolicy = new XBBWordsCountPolicy(30, 10000, 250, 200, 0);

    private RecyclerView mRv;
    private TextView mTvWordsCount;
    private XBBEditorAdapter adapter;
    private RecyclerViewDragDropManager dragDropManager;
    /**
     * The detail passed in; null for a plain new article.
     */
    private XBBEditorDetail original;
    /**
     * Kept apart from the adapter because it has no row; buildParagraphs puts it first.
     */
    private XBBParagraph cover;
    private int source;
    /**
     * The adapter position of the row whose menu started a picker; the result is inserted right
     * after it, so the value must survive until onActivityResult or onTakePhotoSuccess.
     */
    private int insertPosition;
    /**
     * Together with replacingCover, decides what a confirmed media box result is used for; both
     * are reset after every result and on permission denial.
     */
    private boolean pickingVideo;
    private boolean replacingCover;
    /**
     * The file a camera capture was written to, kept from onCameraSuccess so it can be passed to
     * PictureUtil.takePhotoResult.
     */
    private File cameraFile;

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

    /**
     * The detail may be null; it is stored under "data" and read back with the "source" code in
     * onCreate.
     */
    private static void open(ContextHelper context, XBBEditorDetail detail, int source) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", detail);
        bundle.putInt("source", source);
        // Opened for result with REQUEST_CODE so the caller can pass its activity result to
        // checkResult.
        FragmentContainerActivity.openForResult(context, REQUEST_CODE, XBBArticleEditorFragment.class.getName(), bundle, ActivityAnim.VERTICAL);
    }

    /**
     * True only for this screen's request when it finished through finishWith, which is the only
     * place it sets RESULT_OK.
     */
    public static boolean checkResult(int requestCode, int resultCode) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }

    /**
     * Returns the "message" extra written by finishWith; null when there is no intent.
     */
    public static String getMessage(Intent intent) {
        return intent != null ? intent.getStringExtra("message") : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and the send item to appear.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            original = args.getParcelable("data");
            source = args.getInt("source", SOURCE_NEW);
        }
        // Only a draft being edited is handed to the presenter, so that it can write over the same
        // draft.
        if (source == SOURCE_UPDATE) {
            getPresenter().setOriginal(original);
            getPresenter().setFromDraft(true);
        }
        // Created even for a new article; its picture stays unset until a cover is chosen through
        // onReplaceCover.
        cover = new XBBParagraph();
        cover.setType("cover");
        if (original != null) {
            cover.setPicture(original.getCover());
            cover.setWidth(original.getCoverWidth());
            cover.setHeight(original.getCoverHeight());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_xbb_article_editor, inflater, container);
        mRv = view.findViewById(R.id.rv_xbb_editor);
        mTvWordsCount = view.findViewById(R.id.tv_xbb_editor_words);
        // The adapter adds the title row itself, and an empty text row when the body has no text
        // or picture.
        adapter = new XBBEditorAdapter(original == null ? null : original.getTitle(),
                original == null ? null : original.getData());
        adapter.setUIHelper(this);
        // Rows are reordered by a long press on their handle; the manager wraps the adapter.
        dragDropManager = new RecyclerViewDragDropManager();
        // A long press starts the drag, and moving the finger alone does not.
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnMove(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setItemAnimator(new DraggableItemAnimator());
        // The list gets the wrapped adapter, so the manager sees touches and calls the adapter's
        // drag methods with positions in the inner adapter.
        dragDropManager.attachRecyclerView(mRv);
        mRv.setAdapter(dragDropManager.createWrappedAdapter(adapter));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Released with the view; the null check skips a second release and a view that was never
        // created.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }
        super.onDestroyView();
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
        // Stops a second submit while the presenter is still publishing.
        if (getPresenter().isPublishing()) {
            Toast.makeText(getContext(), R.string.text_publishing, Toast.LENGTH_SHORT).show();
            return;
        }
        // getParagraphs drops empty rows, so an article with only the blank starting text row
        // counts as empty.
        if (adapter.getParagraphs().isEmpty()) {
            Toast.makeText(getContext(), R.string.text_content_should_not_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String title = adapter.getTitle();
        // Compares the title's length in characters with the policy's title limit; a null title
        // passes.
        if (title != null && title.length() > countPolicy.getTitleWords()) {
            Toast.makeText(getContext(), getString(R.string.text_title_words_should_within_count_mask, countPolicy.getTitleWords()), Toast.LENGTH_SHORT).show();
            return;
        }
        getPresenter().submit(buildParagraphs(), isPrivate(), null);
        // The screen closes right after the hand-off, giving the caller a "publishing" message.
        finishWith(getString(R.string.text_publishing));
    }

    /**
     * The presenter reads the first paragraph as the cover and the second as the title.
     */
    private List<XBBParagraph> buildParagraphs() {
        // Example: title "A" with body [text, picture] gives [cover, title "A", text, picture];
        // the same cover object goes into every list built.
        List<XBBParagraph> data = new ArrayList<>();
        data.add(cover);
        XBBParagraph title = new XBBParagraph();
        title.setType("title");
        title.setText(adapter.getTitle());
        data.add(title);
        data.addAll(adapter.getParagraphs());
        return data;
    }

    private boolean isPrivate() {
        // Privacy comes only from the detail passed in; a new article is public.
        return original != null && original.getPrivacy() == 1;
    }

    private void finishWith(String message) {
        Intent intent = new Intent();
        intent.putExtra("message", message);
        // The result is set only when attached to an activity, but finish is called either way.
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
        // No adapter means the view was never created; a blank title with no non-empty row means
        // there is nothing to keep.
        boolean empty = adapter == null
                || (TextUtils.isEmpty(adapter.getTitle()) && adapter.getParagraphs().isEmpty());
        // The presenter decides whether anything changed. Only then is a backup written and the
        // screen finished, with a message holding the current hour and minute; otherwise back acts
        // as usual.
        if (!empty && getPresenter().checkModified(buildParagraphs(), isPrivate(), null)) {
            getPresenter().backup(buildParagraphs(), isPrivate(), null);
            finishWith(getString(R.string.text_auto_backup_success,
                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(System.currentTimeMillis())));
            return true;
        }
        return super.onBackPressedSupport();
    }

    // ===== pickers =====

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result before the media box check; for a camera result it reports
        // through this fragment's onTakePhotoSuccess or onTakePhotoFailure.
        PictureUtil.takePhotoResult(requestCode, resultCode, data, cameraFile, this);
        // Any result that is not a confirmed media box result ends here, and the modes are cleared
        // so a cancelled picker does not affect the next one.
        if (data == null || !MediaBox.checkMediaBox(requestCode) || !MediaBox.isConfirmed(data.getExtras())) {
            replacingCover = false;
            pickingVideo = false;
            return;
        }
        List<Media> medias = MediaBox.getData(data.getExtras());
        if (medias != null && !medias.isEmpty()) {
            // The cover mode is checked before the video mode; for the cover only the first chosen
            // medium is used.
            if (replacingCover) {
                Media media = medias.get(0);
                cover.setPicture(media.getPath());
                cover.setWidth(media.getWidth());
                cover.setHeight(media.getHeight());
            } else if (pickingVideo) {
                // Only the first video in the result is inserted.
                for (Media media : medias) {
                    if (media instanceof MediaVideo) {
                        adapter.addVideo((MediaVideo) media, insertPosition);
                        break;
                    }
                }
            } else {
                // The pictures go after insertPosition; addImages skips anything that is not an
                // image.
                adapter.addImages(medias, insertPosition);
            }
        }
        replacingCover = false;
        pickingVideo = false;
    }

    /**
     * A refused permission clears both modes, since no result will follow, and shows the reason.
     */
    private final MediaBox.MediaBoxPermissionCallBack permissionCallBack = new MediaBox.MediaBoxPermissionCallBack() {
        @Override
        public void onPermissionDeny(String reason) {
            replacingCover = false;
            pickingVideo = false;
            Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Counts over getParagraphs, so empty picture rows, if any, are not counted.
     */
    private int countImages() {
        int count = 0;
        for (XBBParagraph paragraph : adapter.getParagraphs()) {
            if (paragraph.isImage()) count++;
        }
        return count;
    }

    @Override
    public void addPhotos(View view, int position) {
        int count = countImages();
        // Example: with 195 pictures the picker allows 5 more; at 200 it does not open.
        if (count >= IMAGES_MAX) {
            Toast.makeText(getContext(), getString(R.string.text_only_limit_images_can_be_chosen_current_page, IMAGES_MAX), Toast.LENGTH_SHORT).show();
            return;
        }
        insertPosition = position;
        // The camera is turned off in this picker because photos are taken through takePhoto.
        MediaBox.create().maximum(IMAGES_MAX - count)
                .mediaType(MediaBox.MEDIA_TYPE_IMAGE)
                .gif(true)
                .camera(false)
                .startMediaBox(this, permissionCallBack);
    }

    @Override
    public void takePhoto(View view, int position) {
        // A camera photo adds one picture, so it only needs one free place.
        if (countImages() >= IMAGES_MAX) {
            Toast.makeText(getContext(), getString(R.string.text_only_limit_images_can_be_chosen_current_page, IMAGES_MAX), Toast.LENGTH_SHORT).show();
            return;
        }
        insertPosition = position;
        PictureUtil.takePhoto(this, this);
    }

    @Override
    public void addVideo(View view, int position) {
        insertPosition = position;
        // Set before the picker starts so the result is read as a video; videos have no count
        // limit here.
        pickingVideo = true;
        MediaBox.create().single()
                .mediaType(MediaBox.MEDIA_TYPE_VIDEO)
                .maxDuration(3L, TimeUnit.MINUTES)
                .startMediaBox(this, permissionCallBack);
    }

    @Override
    public void onReplaceCover(View view) {
        // The cover picker allows the camera and no GIFs.
        replacingCover = true;
        MediaBox.create().single()
                .mediaType(MediaBox.MEDIA_TYPE_IMAGE)
                .gif(false)
                .camera(true)
                .startMediaBox(this, permissionCallBack);
    }

    @Override
    public void onCameraSuccess(File file) {
        cameraFile = file;
    }

    @Override
    public void onTakePhotoSuccess(String path) {
        // The photo goes after the row recorded in takePhoto.
        adapter.addImage(path, insertPosition);
    }

    @Override
    public void onTakePhotoFailure(int code) {
        if (getView() != null) {
            // Only shown while the view exists.
            PictureUtil.defaultTakePhotoError(getView(), code);
        }
    }

    // ===== rows =====

    @Override
    public void onDragStart(int position) {
        // The soft keyboard is hidden so it does not cover the list while dragging.
        UIUtils.hideSoftInput(getContext(), mRv);
    }

    @Override
    public RecyclerView onDragFinished() {
        return mRv;
    }

    /**
     * The row goes only once the delete is confirmed.
     */
    @Override
    public RecyclerView onItemDeleted(final int position) {
        // Returns at once; the row goes only when the positive button runs deleteItem with the
        // position captured now, which deleteItem checks against the current list.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.text_sure_to_delete)
                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.deleteItem(position);
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .show();
        return mRv;
    }

    @Override
    public void onItemInserted(int position) {
        mRv.smoothScrollToPosition(position);
    }

    /**
     * A text row is edited in a box over the list; its text is written back when confirmed.
     */
    @Override
    public void onTextClicked(int position, final XBBParagraph item) {
        // A null paragraph opens no dialog.
        if (item == null) return;
        final EditText editor = new EditText(getContext());
        editor.setText(item.getText());
        editor.setHint(R.string.text_xbb_la_edit_hint);
        // The cursor starts at the end of the existing text.
        editor.setSelection(editor.getText().length());
        new AlertDialog.Builder(getContext())
                .setView(editor)
                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the paragraph has left the list while the dialog was open, updateText
                        // finds nothing and makes no change.
                        adapter.updateText(item, editor.getText().toString());
                        // Reported without a row helper, as text, so the counter shows the length
                        // against the text limit.
                        onWordsCountChanged(null, XBBEditorType.TEXT, editor.getText().length());
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }

    /**
     * A new text paragraph is refused once the article's text has reached its limit.
     */
    @Override
    public boolean isTextReject(int position) {
        // Rejects at the limit, not only above it: 200000 characters already refuse another text
        // paragraph.
        if (adapter.calTotalTextWords() >= TEXT_MAX_WORDS_COUNT) {
            Toast.makeText(getContext(), getString(R.string.text_all_text_count_mask, TEXT_MAX_WORDS_COUNT), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public int getMaximumWordsCount(int type) {
        // Videos and unknown types have no limit, so the counter is hidden for them.
        switch (type) {
            case XBBEditorType.TITLE:
                return countPolicy.getTitleWords();
            case XBBEditorType.TEXT:
                return countPolicy.getTextWords();
            case XBBEditorType.IMAGE:
                return countPolicy.getNoteWords();
            default:
                return 0;
        }
    }

    @Override
    public XBBWordsCountPolicy getCountPolicy() {
        return countPolicy;
    }

    /**
     * The rows report (row, editor type, count); the counter shows the count against that type's
     * limit.
     */
    @Override
    public void onWordsCountChanged(XBBShadowHelper helper, int type, int count) {
        // Reports that arrive without a view are dropped.
        if (mTvWordsCount == null) return;
        int max = getMaximumWordsCount(type);
        if (max <= 0) {
            mTvWordsCount.setVisibility(View.GONE);
        } else {
            mTvWordsCount.setVisibility(View.VISIBLE);
            mTvWordsCount.setText(count + "/" + max);
            // Example: with a limit of 30 and a count of 31 the counter shows "31/30" and is
            // marked selected.
            mTvWordsCount.setSelected(count > max);
        }
    }

    @Override
    public void onTopicInsert(ExpressionEditText editor, CharSequence text, int start) {
        // do nothing
    }

    @Override
    public void onExpressionEditTextClick(ExpressionEditText view) {
    }

    @Override
    public void onExpressionEditTextChanged(ExpressionEditText view, CharSequence text) {
    }

    @Override
    public void onExpressionEditTextFocused(ExpressionEditText view, boolean hasFocused) {
        // Leaving a field hides the counter; gaining focus leaves it to the next count report.
        if (!hasFocused && mTvWordsCount != null) {
            mTvWordsCount.setVisibility(View.GONE);
        }
    }

    /**
     * The long-article editor's paragraph list: the title row first, then text, picture and video rows
     * that can be reordered by their drag handles. It is the rows' {@link XBBEditorAdapterHelper} and
     * hands what the screen decides (pickers, delete confirmation, limits) to the {@link XBBEditorUIHelper}.
     */
    static class XBBEditorAdapter extends RecyclerView.Adapter<XBBViewHolder>
            implements DraggableItemAdapter<XBBViewHolder>, XBBEditorAdapterHelper {

        /**
         * Index 0 is always the title row: the constructor adds it first, deleteItem refuses
         * position 0, and drags stay at 1 or above.
         */
        private final List<XBBParagraph> paragraphs = new ArrayList<>();
        private XBBEditorUIHelper uiHelper;
        /**
         * Each row added gets the next id from 1 upward, which overwrites any id the paragraph
         * already had.
         */
        private long stableIdCounter = 0;
        /**
         * True from the start of a drag until its end, so that every row, not only the dragged
         * one, reports dragging.
         */
        private boolean dragStarted;

        /**
         * items are the body paragraphs (without cover and title); an article with no text or picture
         * gets an empty text paragraph to write in.
         */
        public XBBEditorAdapter(String title, List<XBBParagraph> items) {
            // Stable ids let the drag manager and animator follow rows as they move.
            setHasStableIds(true);
            XBBParagraph titleParagraph = new XBBParagraph();
            titleParagraph.setType("title");
            titleParagraph.setText(title == null ? "" : title);
            add(paragraphs.size(), titleParagraph);
            boolean hasContent = false;
            if (items != null) {
                for (XBBParagraph paragraph : items) {
                    // Cover and title rows passed in are dropped; the fragment keeps the cover and
                    // the title row is rebuilt above.
                    if (paragraph == null || paragraph.isTitle() || paragraph.isCover()) continue;
                    // Videos alone do not count: a body made only of videos still gets an empty
                    // text row at the end.
                    hasContent |= paragraph.isText() || paragraph.isImage();
                    add(paragraphs.size(), paragraph);
                }
            }
            if (!hasContent) {
                add(paragraphs.size(), createText());
            }
        }

        public void setUIHelper(XBBEditorUIHelper uiHelper) {
            this.uiHelper = uiHelper;
        }

        /**
         * Safe to read index 0 because the title row is never removed or moved.
         */
        public String getTitle() {
            return paragraphs.get(0).getText();
        }

        /**
         * The body paragraphs in their order, empty ones left out.
         */
        public List<XBBParagraph> getParagraphs() {
            // A new list on every call, with the title row and empty rows left out.
            List<XBBParagraph> list = new ArrayList<>();
            for (XBBParagraph paragraph : paragraphs) {
                if (!paragraph.isTitle() && !paragraph.isEmpty()) {
                    list.add(paragraph);
                }
            }
            return list;
        }

        /**
         * The new row is an empty text paragraph marked as expanded.
         */
        private static XBBParagraph createText() {
            XBBParagraph paragraph = new XBBParagraph();
            paragraph.setType(XBBParagraph.TEXT);
            paragraph.setText("");
            paragraph.setExpand(true);
            return paragraph;
        }

        /**
         * Gives the row its stable id before it enters the list; callers send the change
         * notification.
         */
        private void add(int position, XBBParagraph paragraph) {
            paragraph.setStableId(++stableIdCounter);
            paragraphs.add(position, paragraph);
        }

        @NonNull
        @Override
        public XBBViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each view type from getItemViewType has a holder; any other value throws.
            switch (viewType) {
                case XBBEditorType.TITLE:
                    return new XBBEditorTitle(parent);
                case XBBEditorType.TEXT:
                    return new XBBEditorText(parent);
                case XBBEditorType.IMAGE:
                    return new XBBEditorImage(parent);
                case XBBEditorType.VIDEO:
                    return new XBBEditorVideo(parent);
                default:
                    throw new IllegalArgumentException("不允许使用类型:" + viewType);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull XBBViewHolder holder, int position) {
            // Holders are reused across positions, so the helpers are set again on every bind.
            if (holder instanceof XBBEditorAdapterHelperInjector) {
                ((XBBEditorAdapterHelperInjector) holder).setDraggableEditorAdapterHelper(this);
                ((XBBEditorAdapterHelperInjector) holder).setDraggableEditorWordsCountListener(uiHelper);
            }
            // Binds the paragraph at this position into holders that implement
            // RecyclerHolderBinder.
            if (holder instanceof RecyclerHolderBinder) {
                ((RecyclerHolderBinder<XBBParagraph>) holder).onBindView(holder.itemView.getContext(), paragraphs.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return paragraphs.size();
        }

        /**
         * The title is checked first; a paragraph that is not a title, picture or video is shown
         * as a text row.
         */
        @Override
        public int getItemViewType(int position) {
            XBBParagraph paragraph = paragraphs.get(position);
            if (paragraph.isTitle()) return XBBEditorType.TITLE;
            if (paragraph.isImage()) return XBBEditorType.IMAGE;
            if (paragraph.isVideo()) return XBBEditorType.VIDEO;
            return XBBEditorType.TEXT;
        }

        @Override
        public long getItemId(int position) {
            return paragraphs.get(position).getStableId();
        }

        // ===== drag and drop =====

        /**
         * A row starts dragging only from its handle, and only when there are two rows to reorder.
         */
        @Override
        public boolean onCheckCanStartDrag(XBBViewHolder holder, int position, int x, int y) {
            // The title row has no handle, so it returns false below and never starts a drag.
            View handle;
            if (holder instanceof XBBEditorText) {
                handle = ((XBBEditorText) holder).mDragHandleContainer;
            } else if (holder instanceof XBBEditorImage) {
                handle = ((XBBEditorImage) holder).mDragHandleContainer;
            } else if (holder instanceof XBBEditorVideo) {
                handle = ((XBBEditorVideo) holder).mDragHanleContainer;
            } else {
                return false;
            }
            // With fewer than three rows there is only the title and one body row, so nothing can
            // be reordered.
            if (handle == null || paragraphs.size() < 3) return false;
            int[] item = new int[2];
            int[] pos = new int[2];
            holder.itemView.getLocationInWindow(item);
            handle.getLocationInWindow(pos);
            // x and y are touch points inside the row, so the handle's window position is made
            // relative to the row's. Example: a row at (0,300) and a 40 by 40 handle at (20,310)
            // give a box from (20,10) to (60,50), and a touch at (30,25) starts the drag.
            int left = pos[0] - item[0];
            int top = pos[1] - item[1];
            return x >= left && x <= left + handle.getWidth() && y >= top && y <= top + handle.getHeight();
        }

        /**
         * The title stays first.
         */
        @Override
        public ItemDraggableRange onGetItemDraggableRange(XBBViewHolder holder, int position) {
            // Keeps the dragged row between the first body row and the last row.
            return new ItemDraggableRange(1, getItemCount() - 1);
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            if (fromPosition == toPosition) return;
            // Removing first and then inserting at toPosition keeps the order right either way.
            // Example: [T,a,b,c] moved 1→3 gives [T,b,c] and then [T,b,c,a].
            XBBParagraph item = paragraphs.remove(fromPosition);
            paragraphs.add(toPosition, item);
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            // No row can be dropped onto the title's place.
            return dropPosition > 0;
        }

        @Override
        public void onItemDragStarted(int position) {
            // While dragging every row shows its compact layout.
            dragStarted = true;
            // Every row is rebound so that isDragging reports true for all of them.
            notifyDataSetChanged();
            if (uiHelper != null) {
                uiHelper.onDragStart(position);
            }
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
            // The flag is cleared before the rebind so that the rows return to their full layout.
            dragStarted = false;
            if (uiHelper != null) {
                uiHelper.onDragFinished();
            }
            notifyDataSetChanged();
        }

        @Override
        public boolean isDragging(AbstractDraggableItemViewHolder holder) {
            // During a drag every holder counts as dragging; otherwise only the one the manager
            // has flagged.
            return dragStarted || (holder.getDragStateFlags() & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0;
        }

        @Override
        public boolean isDragActive(AbstractDraggableItemViewHolder holder) {
            return (holder.getDragStateFlags() & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0;
        }

        // ===== rows' requests =====

        @Override
        public XBBParagraph getItem(int position) {
            return paragraphs.get(position);
        }

        @Override
        public void onTextClicked(int position, XBBParagraph paragraph) {
            if (uiHelper != null) {
                uiHelper.onTextClicked(position, paragraph);
            }
        }

        @Override
        public int getMaximumWordsCount(int type) {
            // Without a screen there is no limit, which hides the counter.
            return uiHelper == null ? 0 : uiHelper.getMaximumWordsCount(type);
        }

        /**
         * Characters of all text paragraphs together.
         */
        @Override
        public int calTotalTextWords() {
            // Counts characters, not words; text rows with null text add nothing.
            int count = 0;
            for (XBBParagraph paragraph : paragraphs) {
                if (paragraph.isText() && paragraph.getText() != null) {
                    count += paragraph.getText().length();
                }
            }
            return count;
        }

        @Override
        public void addText(View view, int position) {
            // The screen may refuse a new text row when the text limit is reached.
            if (uiHelper != null && uiHelper.isTextReject(position)) {
                return;
            }
            // The new row goes after the row whose menu was used, and the list then scrolls to it.
            add(position + 1, createText());
            notifyItemInserted(position + 1);
            if (uiHelper != null) {
                uiHelper.onItemInserted(position + 1);
            }
        }

        @Override
        public void addPhotos(View view, int position) {
            if (uiHelper != null) {
                uiHelper.addPhotos(view, position);
            }
        }

        @Override
        public void takePhoto(View view, int position) {
            if (uiHelper != null) {
                uiHelper.takePhoto(view, position);
            }
        }

        @Override
        public void addVideo(View view, int position) {
            if (uiHelper != null) {
                uiHelper.addVideo(view, position);
            }
        }

        /**
         * Asks the screen first; the screen removes the row with {@link #deleteItem} once confirmed.
         */
        @Override
        public void delete(View view, int position) {
            // Without a screen nothing is deleted, since the row goes only through deleteItem.
            if (uiHelper != null) {
                uiHelper.onItemDeleted(position);
            }
        }

        public void deleteItem(int position) {
            // Ignores the title row and a position no longer in the list, which can happen with
            // one taken before a confirm dialog.
            if (position <= 0 || position >= paragraphs.size()) return;
            paragraphs.remove(position);
            notifyItemRemoved(position);
            // When only the title is left, an empty text row is added so that there is always a
            // body row to write in.
            if (paragraphs.size() == 1) {
                add(1, createText());
                notifyItemInserted(1);
            }
        }

        /**
         * Pictures chosen in the media box go after position, each as a picture paragraph.
         */
        public void addImages(List<Media> medias, int position) {
            // Example: position 2 with three media, one of them a video, adds pictures at 3 and 4;
            // insert ends at 5, so count is 2 and rows 3 to 4 are announced.
            int insert = position + 1;
            for (Media media : medias) {
                if (!(media instanceof MediaImage)) continue;
                XBBParagraph paragraph = new XBBParagraph();
                paragraph.setType(XBBParagraph.PICTURE);
                paragraph.setPicture(media.getPath());
                paragraph.setWidth(media.getWidth());
                paragraph.setHeight(media.getHeight());
                // A GIF gets the GIF tag on its paragraph.
                if (((MediaImage) media).getImageType() == MediaImage.IMAGE_TYPE.GIF) {
                    paragraph.setPtag(XBBParagraph.PIC_TYPE_GIF);
                }
                add(insert++, paragraph);
            }
            int count = insert - position - 1;
            if (count > 0) {
                notifyItemRangeInserted(position + 1, count);
                if (uiHelper != null) {
                    uiHelper.onItemInserted(position + 1);
                }
            }
        }

        public void addImage(String path, int position) {
            XBBParagraph paragraph = new XBBParagraph();
            paragraph.setType(XBBParagraph.PICTURE);
            paragraph.setPicture(path);
            // A camera photo goes in with its path only; the row is placed after the given
            // position.
            add(position + 1, paragraph);
            notifyItemInserted(position + 1);
            if (uiHelper != null) {
                uiHelper.onItemInserted(position + 1);
            }
        }

        public void addVideo(MediaVideo video, int position) {
            XBBParagraph paragraph = new XBBParagraph();
            paragraph.setType("video");
            paragraph.setVideo(video.getPath());
            paragraph.setThumbnail(video.getThumbnail());
            paragraph.setDuration(video.getDuration());
            paragraph.setWidth(video.getWidth());
            paragraph.setHeight(video.getHeight());
            // The video row goes after the given position with its path, thumbnail, duration and
            // size.
            add(position + 1, paragraph);
            notifyItemInserted(position + 1);
            if (uiHelper != null) {
                uiHelper.onItemInserted(position + 1);
            }
        }

        public void updateText(XBBParagraph paragraph, String text) {
            // Found with indexOf; if the paragraph is no longer in the list, nothing changes.
            int position = paragraphs.indexOf(paragraph);
            if (position < 0) return;
            paragraph.setText(text);
            notifyItemChanged(position);
        }

        // ===== editors of the rows =====

        @Override
        public void onExpressionEditTextClick(ExpressionEditText view) {
            // These three editor events are passed straight to the screen; without one they are
            // dropped.
            if (uiHelper != null) {
                uiHelper.onExpressionEditTextClick(view);
            }
        }

        @Override
        public void onExpressionEditTextChanged(ExpressionEditText view, CharSequence text) {
            if (uiHelper != null) {
                uiHelper.onExpressionEditTextChanged(view, text);
            }
        }

        @Override
        public void onExpressionEditTextFocused(ExpressionEditText view, boolean hasFocused) {
            if (uiHelper != null) {
                uiHelper.onExpressionEditTextFocused(view, hasFocused);
            }
        }
    }
}
