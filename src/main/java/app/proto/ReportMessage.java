package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

/**
 * This is the only constructor. Unlike the other messages, there is no no-argument form.
 */
public final class ReportMessage extends RecordBuilder<ReportField> {
    public ReportMessage(DataRow dataRow) {
        super((short) 15406, dataRow, null);
    }
}
