/*
 * Builds expo-search records with short constant 1288, one below ExpoMessage's; the no-argument
 * form passes a null row.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class ExpoSearchMessage extends RecordBuilder<ExpoSearchField> {
    public ExpoSearchMessage(DataRow dataRow) {
        super((short) 1288, dataRow, null);
    }

    public ExpoSearchMessage() {
        this(null);
    }
}
