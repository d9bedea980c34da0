// Stand-in for com.yqritc:recyclerview-flexibledivider's FlexibleDividerDecoration, written here
// because the registry does not serve that library: what its two decorations share.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given colour and size beside each item. The items that end the list (in a
 * grid, its last row or column) get none unless showLastDivider() was called.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint mPaint = new Paint();
    protected final int mSize;
    private final boolean mShowLastDivider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = builder.mSize;
        mShowLastDivider = builder.mShowLastDivider;
    }

    /** Sets the room the divider takes beside an item. */
    protected abstract void setOffset(Rect outRect);

    /** Whether the grid item at position has a divider (showLastDivider() not called). */
    protected abstract boolean hasDividerInGrid(GridLayoutManager.SpanSizeLookup lookup, int position, int itemCount, int spanCount);

    protected abstract void drawDivider(Canvas c, View child, RecyclerView.LayoutParams params, RecyclerView.LayoutManager layoutManager);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, parent.getChildAdapterPosition(view), state.getItemCount())) {
            setOffset(outRect);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, parent.getChildAdapterPosition(child), state.getItemCount())) {
                drawDivider(c, child, (RecyclerView.LayoutParams) child.getLayoutParams(), parent.getLayoutManager());
            }
        }
    }

    private boolean hasDivider(RecyclerView parent, int position, int itemCount) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (mShowLastDivider) {
            return true;
        }
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
            return hasDividerInGrid(grid.getSpanSizeLookup(), position, itemCount, grid.getSpanCount());
        }
        return position < itemCount - 1;
    }

    public abstract static class Builder<T extends Builder<T>> {
        /**
         * Without color(), this stub draws a fixed light grey, unlike the library, which falls
         * back to the theme's listDivider drawable.
         */
        private int mColor = 0xFFDDDDDD;
        private int mSize = 1;
        private boolean mShowLastDivider = false;

        public T showLastDivider() {
            mShowLastDivider = true;
            return self();
        }

        public T color(int color) {
            mColor = color;
            return self();
        }

        /**
         * Thickness of the line in pixels.
         */
        public T size(int size) {
            mSize = size;
            return self();
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }
    }
}
