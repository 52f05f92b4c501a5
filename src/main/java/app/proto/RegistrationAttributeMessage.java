/*
 * Record builder over RegistrationAttribute keys, created with type code 542 and the given row,
 * which is null when built with no arguments.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class RegistrationAttributeMessage extends RecordBuilder<RegistrationAttribute> {

    public RegistrationAttributeMessage(DataRow row) {
        super((short)542, row, null);
    }

    public RegistrationAttributeMessage() {
        this(null);
    }
}
