package com.daldara.visitintelligence.widget.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Decorates table content, controlling the top, bottom and inter-cell margins of table cells.
 */
public final class TableCellDecoration extends RecyclerView.ItemDecoration {

    private final @NonNull
    Resources resources;
    private int bottomMargin;
    private int interCellMargin;
    private int topMargin;

    public TableCellDecoration(@NonNull Context androidContext) {
        super();

        // Resources are kept so that dimension ids can be converted when the setters are called.
        this.resources = androidContext.getResources();
    }

    /**
     * Sets the margin (dimension) applied to the bottom of the last cell in a table view.
     *
     * @param bottomMarginDimen margin as a dimension resource id.
     * @return this
     */
    public final @NonNull
    TableCellDecoration setBottomMargin(int bottomMarginDimen) {
        // The id is turned into pixels once, here; later resource changes do not update the stored
        // margin.
        this.bottomMargin = resources.getDimensionPixelSize(bottomMarginDimen);
        return this;
    }

    /**
     * Sets the margin (dimension) applied to the top of the first cell in a table view.
     *
     * @param topMarginDimen margin as a dimension resource id.
     * @return this
     */
    public final @NonNull
    TableCellDecoration setTopMargin(int topMarginDimen) {
        this.topMargin = resources.getDimensionPixelSize(topMarginDimen);
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets topMargin, and only the last item gets bottomMargin.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = topMargin;
        }
        // In a table with a single item, both checks match, so that cell gets the top and the
        // bottom margin.
        if (position == state.getItemCount() - 1) {
            outRect.bottom = bottomMargin;
        } else {
            outRect.bottom = interCellMargin;
        }
    }
}
