/*
 * Builds expo-field records with short constant 1289; the no-argument constructor passes a null
 * row.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class ExpoMessage extends RecordBuilder<ExpoField> {
    public ExpoMessage(DataRow dataRow) {
        super((short) 1289, dataRow, null);
    }

    public ExpoMessage() {
        this(null);
    }
}
