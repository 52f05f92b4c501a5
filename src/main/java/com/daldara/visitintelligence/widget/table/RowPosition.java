/*
 * Plain constants with no data; anything relying on their ordinals depends on this declaration
 * order.
 */
package com.daldara.visitintelligence.widget.table;

/**
 * Where a row stands within its table; decides its cell background and divider.
 */
public enum RowPosition {
    UNKNOWN, HEADER, FOOTER, FIRST, MIDDLE, LAST, SINGLE
}
