// Stand-in for com.yqritc:recyclerview-flexibledivider's HorizontalDividerItemDecoration, written
// here because the registry does not serve that library. Only the Builder members the app calls.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line below each item; the items of the last row get none unless showLastDivider().
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    protected boolean hasDividerInGrid(GridLayoutManager.SpanSizeLookup lookup, int position, int itemCount, int spanCount) {
        return lookup.getSpanGroupIndex(position, spanCount) != lookup.getSpanGroupIndex(itemCount - 1, spanCount);
    }

    @Override
    protected void drawDivider(Canvas c, View child, RecyclerView.LayoutParams params, RecyclerView.LayoutManager layoutManager) {
        int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
        int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
        // reaches over the room a vertical divider left on the right, so the lines meet
        int right = layoutManager.getDecoratedRight(child) + params.rightMargin + Math.round(child.getTranslationX());
        c.drawRect(left, top, right, top + mSize, mPaint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * The context is ignored here, unlike the library, whose builder keeps it to read
         * resources.
         */
        public Builder(Context context) {
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
