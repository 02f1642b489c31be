/*
 * Item decoration that spaces items in linear, grid and staggered layouts, computing each item's
 * offsets from its span index. A linear layout counts as one span at index 0.
 */
package com.renrolix.backbone.ui.rv;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 列表项之间的间距；paddingStart：第一行上方留间距，paddingEdgeSide：左右两边留间距
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean paddingStart = true;
    private boolean paddingEdgeSide = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = 1;
        int span = 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            spans = ((GridLayoutManager) lm).getSpanCount();
            span = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spans = ((StaggeredGridLayoutManager) lm).getSpanCount();
            span = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Each inner gap is half + (space - half) = space, even when space is odd: space 9 gives 4
        // on one side and 5 on the other.
        int half = space / 2;
        int edge = paddingEdgeSide ? space : 0;
        // The first column gets the edge value on the left and the last column gets it on the
        // right; with a single span, both sides use it.
        outRect.left = span == 0 ? edge : half;
        outRect.right = span == spans - 1 ? edge : space - half;
        // Only items whose adapter position is below the span count get top space, so in a filled
        // grid only the first row does.
        outRect.top = paddingStart && parent.getChildAdapterPosition(view) < spans ? space : 0;
        // Every item gets bottom space, so rows sit space apart and the last row is padded too.
        outRect.bottom = space;
    }
}
