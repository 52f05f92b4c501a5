package com.daldara.visitintelligence.widget.table;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldara.visitintelligence.R;
import com.daldara.visitintelligence.util.LogsKt;

import kotlin.jvm.internal.Reflection;

/**
 * A RecyclerView ViewHolder.
 *
 * <p> Concrete implementations of this view holder should inflate a layout that contains
 * {@code R.id.background} and {@code R.id.divider} views. These are used to draw a background that
 * reflects whether this row is in
 * {@link RowPosition#FIRST}, {@link RowPosition#MIDDLE}, {@link RowPosition#LAST}, or
 * {@link RowPosition#SINGLE} position.
 *
 */
public abstract class CellViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = LogsKt.makeLogTag(Reflection.getOrCreateKotlinClass(CellViewHolder.class));

    protected @NonNull
    View background;
    protected @NonNull
    View divider;

    public CellViewHolder(@NonNull View itemView) {
        super(itemView);

        // The layout must contain both ids; a missing divider makes the next line throw a
        // NullPointerException.
        background = itemView.findViewById(R.id.background);
        divider = itemView.findViewById(R.id.divider);

        divider.setVisibility(View.VISIBLE);
    }

    public final @NonNull
    View getBackground() {
        return background;
    }

    public final @NonNull
    View getDivider() {
        return divider;
    }

    /**
     * Binds the supplied row to the view/
     *
     * @param row the row whose data will be displayed.
     */
    public void bind(@NonNull Row row) {
        // The row's position must be set before binding; UNKNOWN falls into the default branches
        // and only logs a warning.
        setBackground(row);
        setDividerVisibility(row);
    }

    private void setBackground(@NonNull Row row) {
        final int resource;
        switch (row.getPosition()) {
            case SINGLE:
                resource = R.drawable.cell_single_selector;
                break;
            case LAST:
                resource = R.drawable.cell_bottom_selector;
                break;
            case FIRST:
                resource = R.drawable.cell_top_selector;
                break;
            case MIDDLE:
                resource = R.drawable.cell_middle_selector;
                break;
            default:
                // With 0 no drawable is set, so a recycled holder keeps whatever background it had
                // before.
                resource = 0;
                Log.w(TAG,
                        "CellViewHolder is associated with a row in position `" + row.getPosition() +
                                "'");
                break;
        }
        if (resource != 0) {
            background.setBackgroundResource(resource);
        }
    }

    private void setDividerVisibility(@NonNull Row row) {
        int visible;
        View divider = this.divider;
        RowPosition position = row.getPosition();
        switch (position) {
            case SINGLE:
                // The divider is hidden under the last or single row, while its space is kept.
                visible = View.INVISIBLE;
                break;
            case LAST:
                visible = View.INVISIBLE;
                break;
            case FIRST:
                visible = View.VISIBLE;
                break;
            case MIDDLE:
                visible = View.VISIBLE;
                break;
            default:
                Log.w(TAG, "CellViewHolder is associated with a row in position `" + row.getPosition() +
                        "'");

                // Unknown positions also hide the divider, whereas the background keeps its
                // previous drawable.
                visible = View.INVISIBLE;
                break;
        }
        divider.setVisibility(visible);
    }
}
