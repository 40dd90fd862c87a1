/*
 * Shows one section header, a run of comments and an optional "more" row in a RecyclerView. The
 * items list mixes Comment objects with the Integer markers TYPE_SECTION and TYPE_MORE.
 * getItemViewType maps each entry to a view type, and onCreateViewHolder builds the holder for
 * that type. appendComments lays the rows out as section, then comments, then more. insertComment
 * puts a new comment at the top of the comment run and, once the run holds five or more rows,
 * drops its last row so the run does not grow.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.articles.holder.XAttitudeDetailCommentHolder;
import com.dorrorel.activity.ui.articles.holder.XAttitudeDetailMoreHolder;
import com.dorrorel.activity.ui.articles.holder.XAttitudeDetailSectionHolder;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class ArticleXAttitudeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The type constants also serve as list entries: the same boxed Integer values are stored in
     * items as row markers and returned as view types.
     */
    private static final Integer TYPE_COMMENT = 0;
    private static final Integer TYPE_SECTION = 1;
    private static final Integer TYPE_MORE = 2;

    private ContextHelper contextHelper;
    private final List<Object> items = new ArrayList<>();

    public ArticleXAttitudeDetailAdapter(ContextHelper contextHelper, List<Comment> comments, int total) {
        this.contextHelper = contextHelper;
        appendComments(comments, total);
    }

    public void update(List<Comment> comments, int total) {
        items.clear();
        appendComments(comments, total);
        notifyDataSetChanged();
    }

    public void insertComment(Comment comment) {
        // Finds the first contiguous run of Comment entries. startPosition is its first index.
        // endPosition is its last index, found at the first non-Comment entry after the run or at
        // the list end. For example, [SECTION, c, c, MORE] gives 1 and 2.
        int startPosition = -1;
        int endPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            boolean isComment = items.get(i) instanceof Comment;
            if (isComment && startPosition == -1) startPosition = i;
            if (startPosition != -1) {
                if (!isComment) {
                    endPosition = i - 1;
                    break;
                } else if (i == items.size() - 1) {
                    endPosition = i;
                    break;
                }
            }
        }
        // With no comment in the list and a section marker present, the comment is inserted at the
        // marker's own index. With no marker, a marker and the comment are appended at the end
        // together and reported as a two-row insertion.
        if (-1 == startPosition || -1 == endPosition) {
            int sectionPosition = items.indexOf(TYPE_SECTION);
            if (sectionPosition == -1) sectionPosition = items.size();
            if (items.contains(TYPE_SECTION)) {
                items.add(sectionPosition, comment);
                notifyItemInserted(sectionPosition);
            } else {
                items.add(sectionPosition, TYPE_SECTION);
                items.add(sectionPosition + 1, comment);
                notifyItemRangeInserted(sectionPosition, 2);
            }
        } else {
            int range = endPosition - startPosition + 1;
            // Below five comments, the run grows by one at its top. Otherwise the last comment is
            // removed and the new one put first, so the length is unchanged and the whole range is
            // reported as changed. For example, start 1 and end 5 give range 5: index 5 is removed
            // and the comment is inserted at 1.
            if (range < 5) {
                items.add(startPosition, comment);
                notifyItemInserted(startPosition);
            } else {
                items.remove(endPosition);
                items.add(startPosition, comment);
                notifyItemRangeChanged(startPosition, range);
                // A run of exactly five gains a MORE row right after it when none exists.
                // endPosition + 1 still follows the last comment because the run length did not
                // change.
                if (range == 5 && items.indexOf(TYPE_MORE) == -1) {
                    items.add(endPosition + 1, TYPE_MORE);
                    notifyItemInserted(endPosition + 1);
                }
            }
        }
    }

    private void appendComments(List<Comment> comments, int total) {
        // Null or empty comments leave the list empty, without even a section header.
        if (null == comments || comments.isEmpty()) return;
        items.add(TYPE_SECTION);
        items.addAll(comments);
        // total is the overall comment count, not the size of comments. Only a total above 5 adds
        // the MORE row.
        if (total > 5) items.add(TYPE_MORE);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return new XAttitudeDetailSectionHolder(parent.getContext(), parent);
        } else if (viewType == TYPE_MORE) {
            return new XAttitudeDetailMoreHolder(parent.getContext(), parent);
        } else if (viewType == TYPE_COMMENT) {
            return new XAttitudeDetailCommentHolder(parent.getContext(), parent);
        }
        // getItemViewType returns only the three constants or throws, so this is reached only for
        // view types it never produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders implementing RecyclerHolderBinder are bound. The helper and the last-row
        // flag are set before onBindView runs.
        if (holder instanceof RecyclerHolderBinder) {
            if (holder instanceof XAttitudeDetailCommentHolder) {
                XAttitudeDetailCommentHolder commentHolder = (XAttitudeDetailCommentHolder) holder;
                commentHolder.setHelper(contextHelper);
                // A comment counts as last when it is the final row or the next row is not a
                // Comment, such as the row just before MORE.
                if (position == getItemCount() - 1) {
                    commentHolder.setLast(true);
                } else {
                    commentHolder.setLast(!(getItem(position + 1) instanceof Comment));
                }
            } else if (holder instanceof XAttitudeDetailMoreHolder) {
                ((XAttitudeDetailMoreHolder) holder).setHelper(contextHelper);
            }
            ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), getItem(position));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Markers are matched by int value, so any Integer entry equal to 1 or 2 matches, not only
        // these constant instances. Any unrecognized entry throws IllegalArgumentException.
        if (item instanceof Integer && ((Integer) item).intValue() == TYPE_SECTION.intValue()) {
            return TYPE_SECTION;
        } else if (item instanceof Comment) {
            return TYPE_COMMENT;
        } else if (item instanceof Integer && ((Integer) item).intValue() == TYPE_MORE.intValue()) {
            return TYPE_MORE;
        } else {
            throw new IllegalArgumentException("暂未支持的item类型：" + item);
        }
    }
}
