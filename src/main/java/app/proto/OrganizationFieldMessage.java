/*
 * Record builder over OrganizationField keys, created with type code 1033 and the given row, which
 * is null when built with no arguments.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class OrganizationFieldMessage extends RecordBuilder<OrganizationField> {

    public OrganizationFieldMessage(DataRow row) {
        super((short)1033, row, null);
    }

    public OrganizationFieldMessage() {
        this(null);
    }
}
