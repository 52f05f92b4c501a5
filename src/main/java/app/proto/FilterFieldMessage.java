/*
 * Record builder over FilterField keys, created with type code 1034 and the given row, which is
 * null when built with no arguments.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class FilterFieldMessage extends RecordBuilder<FilterField> {

    public FilterFieldMessage(DataRow row) {
        super((short)1034, row, null);
    }

    public FilterFieldMessage() {
        this(null);
    }
}
