package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class QuestionMessage extends RecordBuilder<QuestionField> {
    public QuestionMessage(DataRow dataRow) {
        // 13635 is distinct from every other message's constant.
        super((short) 13635, dataRow, null);
    }

    public QuestionMessage() {
        this(null);
    }
}
