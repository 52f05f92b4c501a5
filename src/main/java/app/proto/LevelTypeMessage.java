/*
 * Record builder over ChartField keys, created with type code 13153 and the given row, which is
 * null when built with no arguments.
 */
package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class LevelTypeMessage extends RecordBuilder<ChartField> {

    public LevelTypeMessage(DataRow row) {
        super((short)13153, row, null);
    }

    public LevelTypeMessage() {
        this(null);
    }
}
