// Stand-in for com.yqritc:recyclerview-flexibledivider's VerticalDividerItemDecoration, written
// here because the registry does not serve that library. Only the Builder members the app calls.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line on the right of each item; the last item of each grid row, or of a list, gets none
 * unless showLastDivider().
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    private VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, mSize, 0);
    }

    @Override
    protected boolean hasDividerInGrid(GridLayoutManager.SpanSizeLookup lookup, int position, int itemCount, int spanCount) {
        // the item ends its row when its span reaches the last column
        return lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) < spanCount
                && position < itemCount - 1;
    }

    @Override
    protected void drawDivider(Canvas c, View child, RecyclerView.LayoutParams params, RecyclerView.LayoutManager layoutManager) {
        int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
        int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
        // reaches over the room a horizontal divider left below, so the lines meet
        int bottom = layoutManager.getDecoratedBottom(child) + params.bottomMargin + Math.round(child.getTranslationY());
        c.drawRect(left, top, left + mSize, bottom, mPaint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * The context is ignored here, unlike the library, whose builder keeps it to read
         * resources.
         */
        public Builder(Context context) {
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
