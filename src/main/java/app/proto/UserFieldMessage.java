/*
 * Record builder over UserField keys, created with type code 256 and the given row, which is null
 * when built with no arguments.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class UserFieldMessage extends RecordBuilder<UserField> {

    public UserFieldMessage(DataRow row) {
        super((short)256, row, null);
    }

    public UserFieldMessage() {
        this(null);
    }
}
