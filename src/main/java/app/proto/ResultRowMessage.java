/*
 * RecordBuilder over ResultRowType fields with fixed code 12470; the no-argument constructor
 * passes a null DataRow.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class ResultRowMessage extends RecordBuilder<ResultRowType> {
    public ResultRowMessage(DataRow dataRow) {
        super((short) 12470, dataRow, null);
    }

    public ResultRowMessage() {
        this(null);
    }
}
