/*
 * Record builder over RegistrationField keys, created with type code 12496 and the given row,
 * which is null when built with no arguments.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class RegistrationFieldMessage extends RecordBuilder<RegistrationField> {

    public RegistrationFieldMessage(DataRow row) {
        super((short)12496, row, null);
    }

    public RegistrationFieldMessage() {
        this(null);
    }
}
