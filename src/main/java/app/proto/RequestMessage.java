/*
 * RecordBuilder over RequestKey fields with fixed code 12964; the no-argument constructor passes a
 * null DataRow.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class RequestMessage extends RecordBuilder<RequestKey> {
    public RequestMessage(DataRow dataRow) {
        super((short) 12964, dataRow, null);
    }

    public RequestMessage() {
        this(null);
    }
}
