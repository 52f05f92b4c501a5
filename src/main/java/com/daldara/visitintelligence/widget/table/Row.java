package com.daldara.visitintelligence.widget.table;

import androidx.annotation.NonNull;

/**
 * Rows represent data to display either by a table view or within a table cell.
 *
 * <p> Tables manage positional state. A row's position should be set after the list of rows that
 * a table will display has been established.
 *
 */
public abstract class Row {

    /**
     * Stays UNKNOWN until the table assigns a position; CellViewHolder logs a warning when it
     * binds such a row.
     */
    private @NonNull
    RowPosition position = RowPosition.UNKNOWN;

    protected Row() {
        super();
    }

    public final @NonNull
    RowPosition getPosition() {
        return position;
    }

    /**
     * May be reassigned whenever the table's list of rows changes.
     */
    public final void setPosition(@NonNull RowPosition rowPosition) {
        this.position = rowPosition;
    }
}
