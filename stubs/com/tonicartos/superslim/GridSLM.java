// Stand-in for SuperSlim's GridSLM: names the grid section layout and carries its column count.
package com.tonicartos.superslim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class GridSLM {

    public static final int ID = 2;

    /**
     * GridSLM cannot be created and lays nothing out in this stub; the library's GridSLM is a
     * section layout manager built from a LayoutManager and a Context.
     */
    private GridSLM() {
    }

    public static class LayoutParams extends LayoutManager.LayoutParams {

        private int numColumns = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
            if (other instanceof LayoutParams) {
                numColumns = ((LayoutParams) other).numColumns;
            }
        }

        /** Copies (or wraps) any layout params into grid section params. */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            }
            return new LayoutParams(other);
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = Math.max(1, numColumns);
        }

        public int getNumColumns() {
            return numColumns;
        }
    }
}
