package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class NodeMessage extends RecordBuilder<NodeField> {
    public NodeMessage(DataRow dataRow) {
        // The constant 13667 is this message's own. No other message reuses it.
        super((short) 13667, dataRow, null);
    }

    public NodeMessage() {
        // Same as the main constructor, with a null DataRow passed through.
        this(null);
    }
}
