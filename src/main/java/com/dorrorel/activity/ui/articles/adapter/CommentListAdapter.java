/*
 * Builds a sectioned comment list for a RecyclerView with a hot section and a new section, each
 * headed by a CommentHeader. The headers go to the superclass's build, whose result becomes items.
 * Hot comments get a trailing placeholder with id -10086, which getViewType turns into a
 * Line10dpHolder row, while real comments bind to CommentListHolder. The new section is found
 * again by building a CommentHeader with the same title and calling indexOf, which depends on how
 * CommentHeader defines equals. insert uses it to put a comment at the top of that section, and
 * add appends a further page to the last section.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.viewholder.Line10dpHolder;
import com.dorrorel.activity.ui.pub.holder.CommentListHolder;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.CommentHeader;
import com.dorrorel.data.entity.CommentList;
import com.dorrorel.lib.widgets.data.SectionPosition;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

import static com.dorrorel.configuration.XcarKt.sGetApplicationContext;

public class CommentListAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {
    /**
     * Holds whatever build returns, followed by comments later added by add or insert.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Passed to every CommentListHolder. The single-comment constructor leaves it false.
     */
    private boolean editable;

    public CommentListAdapter(Comment comment) {
        initWithComment(comment);
    }

    public CommentListAdapter(CommentList commentList,boolean editable) {
        this.editable =editable;
        appendSections(commentList);
    }

    public void update(CommentList commentList) {
        // update rebuilds items but sends no notification, so the caller has to trigger the
        // redraw.
        items.clear();
        appendSections(commentList);
    }

    public void add(CommentList commentList) {
        int startPosition = getCount();
        List<Comment> comments = commentList.getItems();
        // Appends only when the page has comments, the list is not empty and its last row is a
        // SectionPosition. The new comments take that row's section index, so they join the last
        // section. For example, a page of 10 after 25 rows is reported as inserted at 25 with
        // count 10.
        if (null != comments && !comments.isEmpty() && startPosition > 0) {
            Object lastItem = getItem(getCount() - 1);
            if (lastItem instanceof SectionPosition) {
                int sectionPosition = ((SectionPosition) lastItem).getSectionPosition();
                for (Comment comment : comments) {
                    comment.setSectionPosition(sectionPosition);
                }
                items.addAll(comments);
                notifyItemRangeInserted(startPosition, comments.size());
            }
        }
    }

    public void insert(Comment comment) {
        // An empty list is rebuilt as a single new section holding the comment. Otherwise the
        // comment goes directly under the new-section header and is also put first in that
        // header's children. If no new-section header exists, nothing changes.
        if (items.isEmpty()) {
            initWithComment(comment);
            notifyDataSetChanged();
        } else {
            final CommentHeader newCommentHeader = new CommentHeader(sGetApplicationContext().getString(R.string.text_new_comment), null);
            int position = items.indexOf(newCommentHeader);
            if (position != -1) {
                CommentHeader _newCommentHeader = (CommentHeader) items.get(position);
                List<Comment> newComments = _newCommentHeader.getChildren();
                if (null != newComments) newComments.add(0, comment);
                comment.setSectionPosition(_newCommentHeader.getSectionPosition());
                items.add(position + 1, comment);
                notifyItemInserted(position + 1);
            }
        }
    }

    /**
     * Returns the index of the new-section header, or -1 when the list is empty or has no such
     * header.
     */
    public int getNewestPosition() {
        if (null == items || items.isEmpty())
            return -1;
        final CommentHeader newCommentHeader = new CommentHeader(sGetApplicationContext().getString(R.string.text_new_comment), null);
        return items.indexOf(newCommentHeader);
    }

    @Override
    public int getViewType(int position) {
        Object item = getItem(position);
        if (item instanceof Comment) {
            // -10086 is the placeholder id set in appendSections. That placeholder gets view type
            // 1, and every other item falls back to the superclass's type.
            if (((Comment) item).getId() == -10086)
                return 1;
        }
        return super.getViewType(position);
    }

    @Override
    public void onBindSectionViewHolder(SectionHolder holder, int position) {
        // Section rows are decorated by title: the new-comment title gets the new-section icon and
        // any other non-empty title the hot icon. A null holder, an empty title or a missing image
        // view leaves the row untouched.
        if (holder == null) {
            return;
        }
        String text = holder.mTvSection.getText().toString();
        if (TextExtensionKt.isEmpty(text)) {
            return;
        }
        ImageView imageView = (ImageView) holder.itemView.findViewById(com.dorrorel.bbs.R.id.iv);
        if (imageView == null) {
            return;
        }
        if (text.equals(sGetApplicationContext().getString(R.string.text_new_comment)))
            imageView.setImageResource(ThemeUtil.getResourcesId(imageView.getContext(), R.attr.ic_comment_section_new, R.drawable.ic_comment_section_new));
        else
            imageView.setImageResource(ThemeUtil.getResourcesId(imageView.getContext(), R.attr.ic_comment_section_hot, R.drawable.ic_comment_section_hot));
    }

    @Override
    public int getSectionLayoutId() {
        return R.layout.layout_comment_section;
    }

    @Override
    public int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new Line10dpHolder(parent.getContext(), parent);
        }
        return new CommentListHolder(parent, this, editable);
    }

    @Override
    protected void onBindViewHolder(Context context, @SuppressLint("RecyclerView") RecyclerView.ViewHolder holder, int position) {
        // Every row is made non-clickable. The placeholder row binds nothing further. Comment rows
        // get the adapter's item click listener cast to CommentListListener, so a listener set
        // here must implement it or the cast throws.
        holder.itemView.setClickable(false);
        if (holder instanceof CommentListHolder) {
            CommentListHolder commentListHolder = (CommentListHolder) holder;
            commentListHolder.setListener((CommentListHolder.CommentListListener) getItemClickListener());
            commentListHolder.onBindView(context, (Comment) getItem(position));
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    private void appendSections(CommentList commentList) {
        List<Comment> hotComments = commentList.getHot();
        List<Comment> newComments = commentList.getItems();
        List sections = new ArrayList<>();
        // The hot list is copied before the placeholder is appended, so the caller's list does not
        // gain the placeholder.
        if (null != hotComments && !hotComments.isEmpty()) {
            Comment hotCommentPlaceholder = new Comment();
            hotCommentPlaceholder.setId(-10086);
            hotComments = new ArrayList<>(hotComments);
            hotComments.add(hotCommentPlaceholder);
            sections.add(new CommentHeader(sGetApplicationContext().getString(R.string.text_hot_comment), hotComments));
        }
        if (null != newComments && !newComments.isEmpty()) {
            // New comments go to the header as passed, without a copy.
            sections.add(new CommentHeader(sGetApplicationContext().getString(R.string.text_new_comment), newComments));
        }
        List<Object> children = build(sections);
        items.addAll(children);
    }

    private void initWithComment(Comment comment) {
        List<Comment> comments = new ArrayList<>();
        comments.add(comment);
        // A CommentList with no hot list, this comment as its only item and false as its last
        // argument, so only a new section is built.
        CommentList commentList = new CommentList(null, comments, false);
        appendSections(commentList);
    }
}
