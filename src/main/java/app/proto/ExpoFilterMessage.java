package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class ExpoFilterMessage extends RecordBuilder<ExpoFilterField> {
    public ExpoFilterMessage(DataRow dataRow) {
        // 16122 is distinct from every other message's constant.
        super((short) 16122, dataRow, null);
    }

    public ExpoFilterMessage() {
        this(null);
    }
}
