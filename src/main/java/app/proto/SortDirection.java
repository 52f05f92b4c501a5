package app.proto;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import net.alvotec.ByteCoded;
import net.alvotec.FieldMap;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\b\u0086\u0001\u0018\0 \f2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001\fB\u0012\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0005R\u0019\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\b\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000b\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\r", d2 = {"Lcom/daldara/proto/SortDirectionType;",
        "", "Lcom/daldara/p200/ValueEnum;", "value", "Lkotlin/UByte;", "(Ljava/lang/String;IB)V", "getValue", "()B", "B",
        "Null", "Ascending", "Descending", "Companion", "p200"}, mv = {1, 1, 15})
public enum SortDirection implements ByteCoded {
    Null((byte) 0),
    Ascending((byte) 1),
    Descending((byte) 2);
    public final byte value;

    public static final SortIndex lookup = new SortIndex(null);

    private SortDirection(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }

    public static final class SortIndex extends FieldMap<SortDirection> {

        // Maps each boxed value to its constant.
        private static final Map buildMap() {
            SortDirection[] directions = SortDirection.values();
            Map map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(directions.length), 16));
            for (SortDirection direction : directions) {
                map.put(direction.getValue(), direction);
            }
            return map;
        }

        public SortIndex() {
            super(buildMap());
        }

        public SortIndex(DefaultConstructorMarker marker) {
            this();
        }
    }
}
