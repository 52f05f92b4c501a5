/*
 * Reads one error record from a reply row into three immutable fields, using a default for any
 * field the row lacks, so construction never depends on which fields are present.
 */
package app.proto;

import net.alvotec.DataRow;

/**
 * The server's error record: RecordField.ErrorCode and ErrorSeverity as UInt32, ErrorDesc as a
 * String; an absent field reads as 0 or "".
 */
public final class RequestError {
    public final int code;
    public final String description;
    public final int severity;

    public RequestError(DataRow row) {
        code = row.getUInt32(RecordField.ErrorCode.getValue(), 0);
        description = row.getString(RecordField.ErrorDesc.getValue(), "");
        severity = row.getUInt32(RecordField.ErrorSeverity.getValue(), 0);
    }
}
