/*
 * RecordBuilder over SessionField fields with fixed code 1; the no-argument constructor passes a
 * null DataRow.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class SessionMessage extends RecordBuilder<SessionField> {
    public SessionMessage(DataRow dataRow) {
        super((short) 1, dataRow, null);
    }

    public SessionMessage() {
        this(null);
    }
}
