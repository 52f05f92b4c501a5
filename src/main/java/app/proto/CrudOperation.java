package app.proto;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import net.alvotec.ByteCoded;
import net.alvotec.FieldMap;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u000b\b\u0086\u0001\u0018\0 \u000e2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001\u000eB\u0012\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0005R\u0019\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\b\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\r\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u000f", d2 = {"Lcom/daldara/proto/CRUDType;",
        "", "Lcom/daldara/p200/ValueEnum;", "value", "Lkotlin/UByte;", "(Ljava/lang/String;IB)V", "getValue", "()B", "B",
        "Undefined", "Create", "Read", "Update", "Delete", "Companion", "p200"}, mv = {1, 1, 15})
public enum CrudOperation implements ByteCoded {
    Undefined((byte) 0),
    Create((byte) 1),
    Read((byte) 2),
    Update((byte) 3),
    Delete((byte) 4);

    public final byte value;

    public static final CrudIndex lookup = new CrudIndex(null);

    private CrudOperation(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }

    public static final class CrudIndex extends FieldMap<CrudOperation> {
        // Maps each boxed value to its constant.
        private static final Map buildMap() {
            CrudOperation[] operations = CrudOperation.values();
            Map map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(operations.length), 16));
            for (CrudOperation operation : operations) {
                map.put(operation.getValue(), operation);
            }
            return map;
        }

        public CrudIndex() {
            super(buildMap());
        }

        public CrudIndex(DefaultConstructorMarker marker) {
            this();
        }
    }
}
