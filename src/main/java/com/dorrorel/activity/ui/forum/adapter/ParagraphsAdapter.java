/*
 * A RecyclerView adapter for a paragraph editor: it keeps an ordered list of Paragraph rows, picks
 * a view holder from each row's type, and lets text, image and video rows be reordered through the
 * advrecyclerview drag callbacks. The constructor fills the list by layoutMode and variant, adding
 * cover, title, type-select, text and bottom rows where they are missing. Every row put into the
 * list gets a stable id from one shared counter. Holders call back through the
 * ParagraphsAdapterHelper methods, which mostly forward to the ParagraphsEditorUIHelper when one
 * is set. dragPosition and dragStarted are shared by the drag callbacks, isDragging, isDragActive
 * and the drag-handle click listener.
 */
package com.dorrorel.activity.ui.forum.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarel.library.util.JCUtils;
import com.foolchen.lib.tracker.Tracker;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorUIHelper;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphActivityHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphAnswerHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphBottomExtendHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphCoverHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphImageHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphTextHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphTitleHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphTypeExtendHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphVideoHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphVoteHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphsViewHolder;
import com.dorrorel.activity.util.BitmapUtils;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParagraphsAdapter extends RecyclerView.Adapter<ParagraphsViewHolder> implements
        DraggableItemAdapter<ParagraphsViewHolder>,
        ParagraphsAdapterHelper {

    /**
     * Backing list for every row; getItems returns this same list, so changes made through it
     * bypass the adapter's notify calls.
     */
    private final List<Paragraph> paragraphs = new ArrayList<>();

    /**
     * Adapter position whose drag handle was hit in onCheckCanStartDrag; -1 (the value of
     * RecyclerView.NO_POSITION) means none. It is cleared in onItemDragFinished and in the handle
     * click listener.
     */
    private int dragPosition = -1;

    private ParagraphsEditorUIHelper uiHelper = null;

    /**
     * True from onItemDragStarted until onItemDragFinished; while set, isDragging reports true for
     * every holder.
     */
    private boolean dragStarted;

    /**
     * Pre-incremented before each use, so the first id handed out is 1 and no two inserted rows
     * share an id; getItemId relies on this because stable ids are on.
     */
    private long stableIdCounter = 0;

    private DraggableWordsCountChangeListener wordsCountListener;

    /**
     * Picks the fill strategy in populateItems (10 default, 11 to 14 others); it is read only
     * during construction.
     */
    private int layoutMode = 10;

    /**
     * Read only by addParagraphsWithLayout: 3 delegates to the bottom layout, 2 and 4 mark cover
     * and title as not real data, 0 and 1 add the fixed header and bottom rows.
     */
    private int variant = 1;

    /**
     * One listener instance is shared by every drag handle, since it reads only adapter state.
     */
    private DragHandleClickListener dragHandleClickListener = new DragHandleClickListener();

    /**
     * Template rows reused when a fill method finds the row missing; each time one is added it
     * gets a fresh stable id first.
     */
    private Paragraph coverParagraph = Paragraph.createCoverParagraph();

    private Paragraph titleParagraph = Paragraph.createTitle();

    private Paragraph typeSelectParagraph = Paragraph.createTypeSelectParagraph();

    private Paragraph bottomParagraph = Paragraph.createBottomParagraph();

    /**
     * setHasStableIds must be called before an observer is registered, so it runs here before the
     * list is filled and before the adapter can be attached.
     */
    public ParagraphsAdapter(int layoutMode, int variant, List<Paragraph> items) {
        this.layoutMode = layoutMode;
        this.variant = variant;
        setHasStableIds(true);
        populateItems(items);
    }

    /**
     * Builds a new list of the rows that are neither insertions nor empty and renumbers their
     * position from 0 in that order, writing into the shared Paragraph objects. For example, if
     * the row at index 1 is skipped, the rows at indexes 0 and 2 get positions 0 and 1.
     */
    public List<Paragraph> getParagraphs() {
        List<Paragraph> paragraphs = new ArrayList<>();
        for (int i = 0, j = 0; i < this.paragraphs.size(); i++) {
            Paragraph paragraph = this.paragraphs.get(i);
            if (!paragraph.isInsertion() && !paragraph.isEmpty()) {
                paragraph.setPosition(j++);
                paragraphs.add(paragraph);
            }
        }
        return paragraphs;
    }

    public List<Paragraph> getItems() {
        return paragraphs;
    }

    public void setUIHelper(ParagraphsEditorUIHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    public void setWordsCountHelper(DraggableWordsCountChangeListener wordsCountListener) {
        this.wordsCountListener = wordsCountListener;
    }

    /**
     * The text check runs at call time, while the lookup runs 300 ms later so the holder has time
     * to be laid out; if the position then shows another holder type, or no holder, nothing is
     * focused.
     */
    public void tryRequestFocus(final UIRunnableHelper handler, final RecyclerView recyclerView, final int position) {
        if (paragraphs.get(position).isText()) {
            handler.postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder instanceof ParagraphTextHolder) {
                        ((ParagraphTextHolder) holder).mNormalText.requestFocus();
                    }
                }
            }, 300);
        }
    }

    /**
     * Unlike tryRequestFocus, this does no type check at call time and relies only on the delayed
     * instanceof check.
     */
    public void inputClick(final UIRunnableHelper handler, final RecyclerView recyclerView, final int position) {
            handler.postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder instanceof ParagraphTextHolder) {
                        ((ParagraphTextHolder) holder).textFocus();
                    }
                }
            }, 300);
    }

    /**
     * Clears the rows and drops the UI helper without notifying, so the attached RecyclerView is
     * not told the count dropped to zero.
     */
    public void cleanUp() {
        paragraphs.clear();
        uiHelper = null;
    }

    @NonNull
    @Override
    public ParagraphsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ParagraphsViewHolder holder;
        if (viewType == 0) {
            holder = new ParagraphCoverHolder(parent);
        } else if (viewType == 1) {
            holder = new ParagraphTitleHolder(parent);
        } else if (viewType == 2) {
            holder = new ParagraphTextHolder(parent);
        } else if (viewType == 3) {
            holder = new ParagraphImageHolder(parent);
        } else if (viewType == 4) {
            holder = new ParagraphVideoHolder(parent);
        } else if (viewType == 5) {
            holder = new ParagraphTypeExtendHolder(parent);
        } else if (viewType == 6) {
            holder = new ParagraphVoteHolder(parent);
        } else if (viewType == 7) {
            holder = new ParagraphActivityHolder(parent);
        } else if (viewType == 8) {
            holder = new ParagraphAnswerHolder(parent);
        } else if (viewType == 100) {
            holder = new ParagraphBottomExtendHolder(parent);
        } else {
            throw new IllegalArgumentException("不允许使用类型:" + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ParagraphsViewHolder holder, int position) {
        // Holders are recycled between rows, so the adapter, word-count listener and UI helper are
        // handed over again on every bind; uiHelper may still be null here.
        if (holder instanceof ParagraphsEditorAdapterHelperInjector) {
            ((ParagraphsEditorAdapterHelperInjector) holder).setDraggableEditorAdapterHelper(this);
            ((ParagraphsEditorAdapterHelperInjector) holder).setDraggableEditorWordsCountListener(wordsCountListener);
        }
        if (holder instanceof ParagraphVoteHolder) {
            ((ParagraphVoteHolder) holder).setParagraphsEditorUIHelper(uiHelper);
        } else if (holder instanceof ParagraphActivityHolder) {
            ((ParagraphActivityHolder) holder).setParagraphsEditorUIHelper(uiHelper);
        } else if (holder instanceof ParagraphAnswerHolder) {
            ((ParagraphAnswerHolder) holder).setParagraphsEditorUIHelper(uiHelper);
        } else if (holder instanceof ParagraphTypeExtendHolder) {
            ((ParagraphTypeExtendHolder) holder).setParagraphsEditorUIHelper(uiHelper);
        } else if (holder instanceof ParagraphBottomExtendHolder) {
            ((ParagraphBottomExtendHolder) holder).setParagraphsEditorUIHelper(uiHelper);
        } else if (holder instanceof ParagraphVideoHolder) {
            ((ParagraphVideoHolder) holder).setParagraphsEditorUIHelper(uiHelper);
        }
        // Only holders that implement RecyclerHolderBinder get the paragraph data; the cast
        // assumes they bind Paragraph.
        if (holder instanceof RecyclerHolderBinder)
            ((RecyclerHolderBinder<Paragraph>) holder).onBindView(holder.itemView.getContext(), paragraphs.get(position));

        // findViewById returns null for layouts without this id, so only rows that have a drag
        // handle get the shared click listener.
        TextView mDragHandle = holder.itemView.findViewById(R.id.text_drag_handle);
        if (mDragHandle != null) {
            mDragHandle.setOnClickListener(dragHandleClickListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ParagraphsViewHolder holder) {
        // On each reattach, the edit fields are switched off and back on, which always leaves them
        // enabled. The extension, answer, activity and vote rows get their click or delete actions
        // enabled again.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ParagraphTitleHolder) {
            ParagraphTitleHolder holder1 = (ParagraphTitleHolder)holder;
            holder1.mEtTitle.setEnabled(false);
            holder1.mEtTitle.setEnabled(true);
        } else if (holder instanceof ParagraphTextHolder) {
            ParagraphTextHolder holder1 = (ParagraphTextHolder)holder;
            holder1.mNormalText.setEnabled(false);
            holder1.mNormalText.setEnabled(true);
        } else if (holder instanceof ParagraphImageHolder) {
            ParagraphImageHolder holder1 = (ParagraphImageHolder)holder;
            holder1.mEtNotes.setEnabled(false);
            holder1.mEtNotes.setEnabled(true);
        } else if (holder instanceof ParagraphTypeExtendHolder) {
            ParagraphTypeExtendHolder holder1 = (ParagraphTypeExtendHolder)holder;
            holder1.setClickEnabled(true);
        } else if (holder instanceof ParagraphAnswerHolder) {
            ParagraphAnswerHolder holder1 = (ParagraphAnswerHolder)holder;
            holder1.setDeleteClickEnabled(true);
        } else if (holder instanceof ParagraphActivityHolder) {
            ParagraphActivityHolder holder1 = (ParagraphActivityHolder)holder;
            holder1.setDeleteClickEnabled(true);
        } else if (holder instanceof ParagraphVoteHolder) {
            ParagraphVoteHolder holder1 = (ParagraphVoteHolder)holder;
            holder1.setDeleteClickEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return paragraphs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type is returned directly and becomes the viewType used in onCreateViewHolder.
        return paragraphs.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        // Relies on every row in the list having been given an id from stableIdCounter when it was
        // added.
        return paragraphs.get(position).getStableId();
    }

    /**
     * Turns each MediaImage into an image row that uses the media path as both origin and display
     * path and copies its size; other Media entries are skipped, so the result can be shorter than
     * the input or empty.
     */
    private List<Paragraph> createImageParagraphs(List<Media> medias) {
        List<Paragraph> paragraphs = new ArrayList<>();
        Paragraph paragraph;
        MediaImage media;
        for (Media _media : medias) {
            if (_media instanceof MediaImage) {
                paragraph = Paragraph.createImage();
                paragraph.setOriginPath(_media.getPath());
                paragraph.setDisplayPath(_media.getPath());
                media = (MediaImage) _media;
                paragraph.setWidth(media.getWidth());
                paragraph.setHeight(media.getHeight());
                paragraphs.add(paragraph);
                paragraph.setStableId(++stableIdCounter);
            }
        }
        return paragraphs;
    }

    /**
     * Only mode 10 ignores items; an unknown mode leaves the list empty.
     */
    private void populateItems(List<Paragraph> items) {
        switch (layoutMode) {
            case 10:
                addDefaultParagraphs();
                break;
            case 11:
                addParagraphsWithLayout(items);
                break;
            case 12:
                addParagraphsWithTrailer(items);
                break;
            case 13:
                addParagraphsWithBottom(items);
                break;
            case 14:
                addParagraphsWithTextOrImage(items);
                break;
            default:
                break;

        }
    }

    /**
     * Fills a fresh editor with five rows in this order: cover, title, type-select, an expanded
     * empty text row and bottom. In a new adapter their ids are 1 to 5.
     */
    private void addDefaultParagraphs() {
        coverParagraph.setStableId(++stableIdCounter);
        paragraphs.add(coverParagraph);

        titleParagraph.setStableId(++stableIdCounter);
        paragraphs.add(titleParagraph);

        typeSelectParagraph.setStableId(++stableIdCounter);
        paragraphs.add(typeSelectParagraph);

        Paragraph textParagraph = new Paragraph();
        textParagraph.setType(2);
        textParagraph.setStableId(++stableIdCounter);
        textParagraph.setExpand(true);
        paragraphs.add(textParagraph);

        bottomParagraph.setStableId(++stableIdCounter);
        paragraphs.add(bottomParagraph);
    }

    /**
     * Copies the non-null items, giving each an id and expanding all but the title, then adds
     * required rows that are still missing. For variant 1 and items [text]: the cover goes in at
     * 0, the title at 1 and the type-select at 2, the text is kept, and the bottom is appended,
     * giving 5 rows with ids text 1, cover 2, title 3, type-select 4, bottom 5.
     */
    private void addParagraphsWithLayout(List<Paragraph> items) {
            if (variant == 3) {
                addParagraphsWithBottom(items);
                return;
            }

            for (Paragraph paragraph : items) {
                if (paragraph != null) {
                    paragraph.setStableId(++stableIdCounter);
                    if (!paragraph.isTitle()) {
                        paragraph.setExpand(true);
                    }
                    if (variant == 2 || variant == 4) {
                        if (paragraph.isCover() || paragraph.isTitle()) {
                            paragraph.setRealData(false);
                        }
                    }
                    paragraphs.add(paragraph);
                }
            }
            if (variant == 1 || variant == 0) {
                boolean flag = true;
                for (Paragraph paragraph : paragraphs) {
                    if (paragraph != null && paragraph.isCover()) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    coverParagraph.setStableId(++stableIdCounter);
                    // The fixed indexes 0, 1 and 2 stay in range because the cover and title steps
                    // leave at least two rows before the type-select insert.
                    paragraphs.add(0, coverParagraph);
                }

                flag = true;
                for (Paragraph paragraph : paragraphs) {
                    if (paragraph != null && paragraph.isTitle()) {
                        flag = false;
                        break;
                    }
                }

                if (flag) {
                    titleParagraph.setStableId(++stableIdCounter);
                    paragraphs.add(1, titleParagraph);
                }

                flag = true;
                for (Paragraph paragraph : paragraphs) {
                    // A vote, activity or answer row takes the slot of the type-select row, so
                    // none is added when one of them exists.
                    if ((paragraph != null && paragraph.isTypeSelect())
                            || (paragraph != null && (paragraph.isVote() || paragraph.isActivity() || paragraph.isAnswer()))) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    typeSelectParagraph.setStableId(++stableIdCounter);
                    paragraphs.add(2, typeSelectParagraph);
                }
            }

            // This step runs for all variants except 3, so the list always ends up with at least
            // one text or image row.
            boolean flag = true;
            for (Paragraph paragraph : paragraphs) {
                if (paragraph != null && (paragraph.isText() || paragraph.isImage())) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                Paragraph textParagraph = new Paragraph();
                textParagraph.setType(2);
                textParagraph.setStableId(++stableIdCounter);
                textParagraph.setExpand(true);
                paragraphs.add(textParagraph);
            }

            if (variant == 1 || variant == 0) {
                flag = true;
                for (Paragraph paragraph : paragraphs) {
                    if (paragraph != null && paragraph.isBottom()) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    bottomParagraph.setStableId(++stableIdCounter);
                    paragraphs.add(bottomParagraph);
                }
            }
    }

    /**
     * Like the variant 0 and 1 path of addParagraphsWithLayout, but without a type-select row and
     * without touching realData. The cover, title, a text or image row and the bottom are each
     * ensured, with the bottom appended last.
     */
    private void addParagraphsWithBottom(List<Paragraph> items) {
        for (Paragraph paragraph : items) {
            if (paragraph != null) {
                paragraph.setStableId(++stableIdCounter);
                if (!paragraph.isTitle()) {
                    paragraph.setExpand(true);
                }
                paragraphs.add(paragraph);
            }
        }
        boolean flag = true;
        for (Paragraph paragraph : paragraphs) {
            if (paragraph != null && paragraph.isCover()) {
                flag = false;
                break;
            }
        }
        if (flag) {
            coverParagraph.setStableId(++stableIdCounter);
            paragraphs.add(0, coverParagraph);
        }

        flag = true;
        for (Paragraph paragraph : paragraphs) {
            if (paragraph != null && paragraph.isTitle()) {
                flag = false;
                break;
            }
        }

        if (flag) {
            titleParagraph.setStableId(++stableIdCounter);
            paragraphs.add(1, titleParagraph);
        }

        flag = true;
        for (Paragraph paragraph : paragraphs) {
            if (paragraph != null && (paragraph.isText() || paragraph.isImage())) {
                flag = false;
                break;
            }
        }

        if (flag) {
            Paragraph textParagraph = new Paragraph();
            textParagraph.setType(2);
            textParagraph.setStableId(++stableIdCounter);
            textParagraph.setExpand(true);
            paragraphs.add(textParagraph);
        }

        flag = true;
        for (Paragraph paragraph : paragraphs) {
            if (paragraph != null && paragraph.isBottom()) {
                flag = false;
                break;
            }
        }
        if (flag) {
            bottomParagraph.setStableId(++stableIdCounter);
            paragraphs.add(bottomParagraph);
        }
    }

    /**
     * Unlike the other fill methods, the items are not expanded, and a new expanded text row is
     * always appended even if text rows already exist.
     */
    private void addParagraphsWithTrailer(List<Paragraph> items) {
        for (Paragraph paragraph : items) {
            if (paragraph != null) {
                paragraph.setStableId(++stableIdCounter);
                if (paragraph.isCover() || paragraph.isTitle()) {
                    paragraph.setRealData(false);
                }
                paragraphs.add(paragraph);
            }
        }
        Paragraph textParagraph = new Paragraph();
        textParagraph.setType(2);
        textParagraph.setStableId(++stableIdCounter);
        textParagraph.setExpand(true);
        paragraphs.add(textParagraph);
    }

    /**
     * Adds no cover, title or bottom rows; it ensures only that at least one text or image row
     * exists.
     */
    private void addParagraphsWithTextOrImage(List<Paragraph> items) {
        for (Paragraph paragraph : items) {
            if (paragraph != null) {
                paragraph.setStableId(++stableIdCounter);
                if (!paragraph.isTitle()) {
                    paragraph.setExpand(true);
                }
                if (paragraph.isCover() || paragraph.isTitle()) {
                    paragraph.setRealData(false);
                }
                paragraphs.add(paragraph);
            }
        }
        boolean flag = true;

        for (Paragraph paragraph : paragraphs) {
            if (paragraph != null && (paragraph.isText() || paragraph.isImage())) {
                flag = false;
                break;
            }
        }

        if (flag) {
            Paragraph textParagraph = new Paragraph();
            textParagraph.setType(2);
            textParagraph.setStableId(++stableIdCounter);
            textParagraph.setExpand(true);
            paragraphs.add(textParagraph);
        }
    }

    @Override
    public boolean onCheckCanStartDrag(ParagraphsViewHolder paragraphsViewHolder, int adapterPosition, int x, int y) {
        View containerView = null;
        View dragHandleView = null;

        if (!hasEnoughMedia()) {
            return false;
        }

        if (paragraphsViewHolder instanceof ParagraphTextHolder) {
            ParagraphTextHolder holder = (ParagraphTextHolder) paragraphsViewHolder;
            containerView = holder.itemView;
            dragHandleView = holder.mDragHandleContainer;
        } else if (paragraphsViewHolder instanceof ParagraphImageHolder) {
            ParagraphImageHolder holder = (ParagraphImageHolder) paragraphsViewHolder;
            containerView = holder.mNormalLayout;
            dragHandleView = holder.mDragHandleContainer;
        } else if (paragraphsViewHolder instanceof ParagraphVideoHolder) {
            ParagraphVideoHolder holder = (ParagraphVideoHolder)paragraphsViewHolder;
            containerView = holder.mNormalLayout;
            dragHandleView = holder.mDragHanleContainer;
        } else {
            return false;
        }
        if (containerView == null || dragHandleView == null) {
            return false;
        }
        int left = dragHandleView.getLeft() + DimenExtensionKt.dp2px(5);
        int top = dragHandleView.getTop() + DimenExtensionKt.dp2px(5);
        int right = dragHandleView.getRight() - DimenExtensionKt.dp2px(5);
        int buttom = dragHandleView.getBottom() - DimenExtensionKt.dp2px(5);
        int px = (int) ((buttom - top) / 2f);
        boolean canDrag = x >= left && x <= right && y >= (top - px) && y <= (buttom + px);
        // On success, the row is recorded, and image and video rows snapshot their picture into a
        // 79dp-square bitmap on mDraggingIv. That bitmap is recycled later in onItemDragFinished
        // or the handle click listener.
        if (canDrag) {
            dragPosition = adapterPosition;
            if (paragraphsViewHolder instanceof ParagraphImageHolder) {
                ParagraphImageHolder holder = (ParagraphImageHolder) paragraphsViewHolder;
                Drawable drawable = holder.mDraggingSdvPhoto.getDrawable();
                int size = DimenExtensionKt.dp2px(79);
                holder.mDraggingIv.setImageBitmap(BitmapUtils.drawableToBitmap(drawable, size, size));
            } else if (paragraphsViewHolder instanceof ParagraphVideoHolder) {
                ParagraphVideoHolder holder = (ParagraphVideoHolder)paragraphsViewHolder;
                Drawable drawable = holder.mDraggingSdvVideo.getDrawable();
                int size = JCUtils.dip2px(XcarKt.sGetApplicationContext(), 79f);
                holder.mDraggingIv.setImageBitmap(BitmapUtils.drawableToBitmap(drawable, size, size));
            }
        }
        return canDrag;
    }

    /**
     * Counts text, image and video rows; for example one text and one image give 2, which allows a
     * drag, while a single text row cannot be dragged.
     */
    private boolean hasEnoughMedia() {
        int count = 0;
        for (Paragraph paragraph : paragraphs) {
            if (paragraph != null && (paragraph.isText() || paragraph.isImage() || paragraph.isVideo())) {
                count++;
            }
        }
        return count >= 2 ? true : false;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ParagraphsViewHolder paragraphsViewHolder, int adapterPosition) {
        int start = 0, end = 0;
        boolean flag = false;

        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            if (paragraph != null && !paragraph.isTitle() && !paragraph.isCover()
                    && !paragraph.isTypeSelect() && !paragraph.isVote()
                    && !paragraph.isActivity() && !paragraph.isAnswer()) {
                start = i;
                break;
            }
        }

        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            if (paragraph != null && paragraph.isBottom()) {
                flag = true;
                break;
            }
        }
        if (flag) {
            end = getItemCount() - 2;
        } else {
            end = getItemCount() - 1;
        }
        return new ItemDraggableRange(start, end);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Removing first shifts later rows down one, so inserting at toPosition leaves the item
        // exactly at toPosition. For example, moving 1 to 3 in [A,B,C,D] gives [A,C,D] and then
        // [A,C,D,B].
        final Paragraph item = paragraphs.remove(fromPosition);
        paragraphs.add(toPosition, item);
    }

    @Override
    public void onItemDragStarted(int position) {
        // notifyDataSetChanged only schedules the rebind, which runs on the next layout pass,
        // after dragStarted has been set, so every row binds in the dragging state.
        notifyDataSetChanged();
        dragStarted = true;
        if (uiHelper != null) {
            uiHelper.onDragStart(position);
        }
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // The result is logged before the state is cleared. The snapshot bitmap on the row at
        // toPosition is detached and recycled, and then a full refresh redraws every row with
        // isDragging false. findViewByPosition returns null when that row is not laid out, in
        // which case nothing is recycled.
        trackDragResult(fromPosition, toPosition, result);
        dragStarted = false;
        dragPosition = -1;
        if (uiHelper != null) {
            View v = uiHelper.onDragFinished().getLayoutManager().findViewByPosition(toPosition);
            final ImageView iv = v != null ? (ImageView) v.findViewById(R.id.dragging_iv) : null;
            if (iv != null) {
                Drawable drawable = iv.getDrawable();
                iv.setImageDrawable(null);
                if (drawable instanceof BitmapDrawable) {
                    BitmapUtils.recycleBitmap(((BitmapDrawable) drawable).getBitmap());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addText(View view, int position) {
        // The UI helper can veto a new text row based on the current character total; without a
        // helper the row is always added.
        if (uiHelper != null && uiHelper.isTextReject(countTextWords())) {
            return;
        }
        // The new expanded text row goes right after the row that asked for it, and the helper is
        // told its index.
        Paragraph textParagraph = Paragraph.createTextParagraph();
        textParagraph.setStableId(++stableIdCounter);
        textParagraph.setExpand(true);
        paragraphs.add(position + 1, textParagraph);
        notifyItemInserted(position + 1);
        if (uiHelper != null) {
            uiHelper.onItemInserted(position + 1);
        }
    }

    public void setCover(MediaImage image) {
        // The path and size are copied into the first cover row found. notifyItemChanged(0) is
        // sent even when no cover row exists, because the fill methods place an added cover at
        // index 0.
        Paragraph coverParagraph = getCoverParagraph();
        if (coverParagraph != null) {
            coverParagraph.setOriginPath(image.getPath());
            coverParagraph.setDisplayPath(image.getPath());
            coverParagraph.setWidth(image.getWidth());
            coverParagraph.setHeight(image.getHeight());
        }
        notifyItemChanged(0);
        if (uiHelper != null) {
            uiHelper.scrollToPosition(0);
        }
    }

    public void addImages(List<Media> medias, int position) {
        // createImageParagraphs always returns a list, so an input with no MediaImage simply adds
        // nothing. Only the last new image is expanded, and the whole run is inserted after
        // position with a single range notification.
        List<Paragraph> imageParagraphs = createImageParagraphs(medias);
        int itemCount;
        if (imageParagraphs != null && (itemCount = imageParagraphs.size()) > 0) {
            imageParagraphs.get(itemCount - 1).setExpand(true);
            paragraphs.addAll(position + 1, imageParagraphs);
            notifyItemRangeInserted(position + 1, itemCount);
            if (uiHelper != null) {
                uiHelper.onItemInserted(position + 1);
            }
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

    /**
     * Nothing is removed here; the helper gets the position and the list change itself happens in
     * deleteItem.
     */
    @Override
    public void delete(View view, int position) {
        if (uiHelper != null) {
            uiHelper.onItemDeleted(position);
        }
    }

    /**
     * NO_POSITION is ignored. If no text or image paragraph remains after the removal, a new text
     * paragraph is inserted at the removed position. For example, deleting
     * index 3 from cover, title, type-select, text, bottom puts the new text at index 3 and the
     * count stays at 5, so the position is refreshed rather than removed.
     */
    public void deleteItem(int position) {
        if (position == RecyclerView.NO_POSITION) return;

        // The list may hold null entries; removing one triggers a full refresh instead of a
        // single-row update.
        Paragraph paragraph = paragraphs.remove(position);
        if (paragraph == null) {
            notifyDataSetChanged();
        } else {
            int textCount = 0;
            for (int i = 0; i < paragraphs.size(); i++) {
                Paragraph p = paragraphs.get(i);
                if (p != null && (p.isText() || p.isImage())) {
                    textCount++;
                }
            }
            if (textCount <= 0) {
                Paragraph textParagraph = Paragraph.createTextParagraph();
                textParagraph.setExpand(true);
                textParagraph.setStableId(++stableIdCounter);
                // The removal leaves position no greater than the new size, so the insert is
                // always in range; an empty list can only mean position was 0.
                if (paragraphs.size() > 0) {
                    paragraphs.add(position, textParagraph);
                } else {
                    paragraphs.add(textParagraph);
                }
                notifyItemChanged(position);
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    @Override
    public Paragraph getItem(int position) {
        // Throws for a position outside 0 to getItemCount() - 1.
        return paragraphs.get(position);
    }

    /**
     * Returns the first cover row in list order, or null; the vote, activity and answer lookups
     * below work the same way for their own types.
     */
    public Paragraph getCoverParagraph() {
        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            if (paragraph != null && paragraph.isCover()) {
                return paragraph;
            }
        }
        return null;
    }

    public Paragraph getVoteParagraph() {
        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            if (paragraph != null && paragraph.isVote()) {
                return paragraph;
            }
        }
        return null;
    }

    public Paragraph getActivityParagraph() {
        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            if (paragraph != null && paragraph.isActivity()) {
                return paragraph;
            }
        }
        return null;
    }

    public Paragraph getAnswerParagraph() {
        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            if (paragraph != null && paragraph.isAnswer()) {
                return paragraph;
            }
        }
        return null;
    }

    @Override
    public boolean isDragActive(AbstractDraggableItemViewHolder holder) {
        int flags = holder.getDragStateFlags();
        // high bit: state updated, bit 1: item active
        return ((flags & 0x80000000) != 0 &&
                (flags & 2) != 0) ||
                dragPosition == holder.getAdapterPosition();
    }

    @Override
    public boolean isDragging(AbstractDraggableItemViewHolder holder) {
        int flags = holder.getDragStateFlags();
        // high bit: state updated, bit 0: dragging
        return dragStarted ||
                dragPosition == holder.getAdapterPosition() ||
                ((flags & 0x80000000) != 0 &&
                (flags & 1) != 0);
    }

    @Override
    public void onTextClicked(int position, Paragraph paragraph) {
        if (uiHelper != null) {
            uiHelper.onTextClicked(position, paragraph);
        }
    }

    @Override
    public int getMaximumWordsCount(int position) {
        // Without a UI helper, the limit is 0.
        return uiHelper == null ? 0 : uiHelper.getMaximumWordsCount(position);
    }

    @Override
    public int calTotalTextWords() {
        return countTextWords();
    }

    @Override
    public void onReplaceCoverClicked(View view) {
        if (uiHelper != null) {
            uiHelper.onReplaceCover(view);
        }
    }

    /**
     * Replaces the row at position (the type-select row) with a new vote row that has its own
     * stable id, sending a removal and then an insertion notification; the activity and answer
     * methods below do the same for their types.
     */
    public void typeVoteSelected(int position) {
        paragraphs.remove(position);
        notifyItemRemoved(position);

        Paragraph voteExtendParagraph = Paragraph.createVoteParagraph();
        voteExtendParagraph.setStableId(++stableIdCounter);

        paragraphs.add(position, voteExtendParagraph);
        notifyItemInserted(position);
        if (uiHelper != null) {
            uiHelper.onItemInserted(position);
        }
    }

    public void typeActivitySelected(int position) {
        paragraphs.remove(position);
        notifyItemRemoved(position);

        Paragraph activityExtendParagraph = Paragraph.createActivityParagraph();
        activityExtendParagraph.setStableId(++stableIdCounter);

        paragraphs.add(position, activityExtendParagraph);
        notifyItemInserted(position);
        if (uiHelper != null) {
            uiHelper.onItemInserted(position);
        }
    }

    public void typeAnswerSelected(int position) {
        paragraphs.remove(position);
        notifyItemRemoved(position);

        Paragraph answerExtendParagraph = Paragraph.createAnswerParagraph();
        answerExtendParagraph.setStableId(++stableIdCounter);

        paragraphs.add(position, answerExtendParagraph);
        notifyItemInserted(position);
        if (uiHelper != null) {
            uiHelper.onItemInserted(position);
        }
    }

    /**
     * Reverses the type choice by putting a new type-select row back at position; unlike the three
     * type methods above, it does not call uiHelper.onItemInserted.
     */
    public void removePostExtendType(int position) {
        paragraphs.remove(position);
        notifyItemRemoved(position);

        Paragraph typeSelectParagraph = Paragraph.createTypeSelectParagraph();
        typeSelectParagraph.setStableId(++stableIdCounter);

        paragraphs.add(position, typeSelectParagraph);
        notifyItemInserted(position);

    }

    @Override
    public void onExpressionEditTextClick(ExpressionEditText editText) {
        if (uiHelper != null) {
            uiHelper.onExpressionEditTextClick(editText);
        }
    }

    @Override
    public void onExpressionEditTextChanged(ExpressionEditText editText, CharSequence s) {
        if (uiHelper != null) {
            uiHelper.onExpressionEditTextChanged(editText, s);
        }
    }

    @Override
    public void onExpressionEditTextFocused(ExpressionEditText editText, boolean hasFocus) {
        if (uiHelper != null) {
            uiHelper.onExpressionEditTextFocused(editText, hasFocus);
        }
    }

    /**
     * Adds up the content length of each text row whose content passes both emptiness checks; for
     * example, text rows "ab" and "cde" give 5. Image and other rows never count.
     */
    private int countTextWords() {
        int countWords = 0;
        Paragraph p;
        Iterator<Paragraph> iterator = paragraphs.iterator();
        while (iterator.hasNext()) {
            if ((p = iterator.next()) != null && p.isText()
                    && !TextExtensionKt.isEmpty(p.getContent())
                    && !TextExtensionKt.isStrictEmpty(p.getContent())) {
                countWords += p.getContent().length();
            }
        }
        return countWords;
    }

    private void trackDragResult(int fromPosition, int toPosition, boolean result) {
        Map<String, Object> params = new HashMap<>();
        params.put("source_url", "source_url");
        // For example, a move from 3 to 5 that succeeds is logged as
        // "fromPosition>>>3,toPosition>>>5,result>>>true" under the AppClick event.
        params.put("content_type", "fromPosition>>>" + fromPosition + ",toPosition>>>" + toPosition + ",result>>>" + result);
        Tracker.INSTANCE.trackEvent("AppClick", params);
    }

    @NBSInstrumented
    class DragHandleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the whole body, so any new early
            // return must still reach onClickEventExit.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (uiHelper != null && dragPosition != RecyclerView.NO_POSITION) {
                View vv = uiHelper.onDragFinished().getLayoutManager().findViewByPosition(dragPosition);
                final ImageView iv = vv != null ? (ImageView) vv.findViewById(R.id.dragging_iv) : null;
                if (iv != null) {
                    Drawable drawable = iv.getDrawable();
                    iv.setImageDrawable(null);
                    if (drawable instanceof BitmapDrawable) {
                        BitmapUtils.recycleBitmap(((BitmapDrawable) drawable).getBitmap());
                    }
                }
                dragPosition = RecyclerView.NO_POSITION;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
