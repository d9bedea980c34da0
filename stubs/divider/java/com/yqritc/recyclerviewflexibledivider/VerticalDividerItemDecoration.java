// Stand-in for com.yqritc:recyclerview-flexibledivider's VerticalDividerItemDecoration, written
// here because the registry does not serve that library. Only the Builder members the app calls.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given colour and width on the right of each item. The last item of each row
 * (of a grid), or the last item of a list, gets none unless showLastDivider() was called.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mSize;
    private final boolean mShowLastDivider;

    private VerticalDividerItemDecoration(Builder builder) {
        mPaint = new Paint();
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = builder.mSize;
        mShowLastDivider = builder.mShowLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(parent, position, state.getItemCount())) {
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(parent, position, itemCount)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            // reaches over the room a horizontal divider left below, so the lines meet
            int bottom = layoutManager.getDecoratedBottom(child) + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, left + mSize, bottom, mPaint);
        }
    }

    private boolean hasDivider(RecyclerView parent, int position, int itemCount) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (mShowLastDivider) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            // the item ends its row when its span reaches the last column
            return lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) < spanCount
                    && position < itemCount - 1;
        }
        return position < itemCount - 1;
    }

    public static class Builder {
        private int mColor = 0xFFDDDDDD;
        private int mSize = 1;
        private boolean mShowLastDivider = false;

        public Builder(Context context) {
        }

        public Builder showLastDivider() {
            mShowLastDivider = true;
            return this;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        /**
         * Width of the line in pixels.
         */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
