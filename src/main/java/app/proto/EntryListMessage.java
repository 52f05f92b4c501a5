/*
 * RecordBuilder over ExpoQueryField keys with fixed code 541; the no-argument constructor passes a
 * null DataRow.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class EntryListMessage extends RecordBuilder<ExpoQueryField> {
    public EntryListMessage(DataRow dataRow) {
        super((short) 541, dataRow, null);
    }

    public EntryListMessage() {
        this(null);
    }
}
