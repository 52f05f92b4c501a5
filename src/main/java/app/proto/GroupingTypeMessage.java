/*
 * Record builder over GroupingType keys, created with type code 13278 and the given row, which is
 * null when built with no arguments.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class GroupingTypeMessage extends RecordBuilder<GroupingType> {

    public GroupingTypeMessage(DataRow row) {
        super((short)13278, row, null);
    }

    public GroupingTypeMessage() {
        this(null);
    }
}
