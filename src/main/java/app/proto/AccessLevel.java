package app.proto;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import net.alvotec.ByteCoded;
import net.alvotec.FieldMap;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u000b\b\u0086\u0001\u0018\0 \u000e2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001\u000eB\u0012\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0005R\u0019\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\b\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\r\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u000f", d2 = {"Lcom/daldara/proto/AccountType;",
        "", "Lcom/daldara/p200/ValueEnum;", "value", "Lkotlin/UByte;", "(Ljava/lang/String;IB)V", "getValue", "()B", "B",
        "Null", "System", "Super", "Admin", "Standard", "Companion", "p200"}, mv = {1, 1, 15})
public enum AccessLevel implements ByteCoded {
    Null((byte) 0),
    System((byte) 1),
    Super((byte) 2),
    Admin((byte) 3),
    Standard((byte) 4);

    public final byte value;

    public static final AccessLevel.AccessLevelIndex lookup = new AccessLevel.AccessLevelIndex(null);

    private AccessLevel(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }

    public static final class AccessLevelIndex extends FieldMap<AccessLevel> {
        // Maps each boxed value to its constant.
        private static final Map buildMap() {
            AccessLevel[] levels = AccessLevel.values();
            Map map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(levels.length), 16));
            for (AccessLevel level : levels) {
                map.put(level.getValue(), level);
            }
            return map;
        }

        public AccessLevelIndex() {
            super(buildMap());
        }

        public AccessLevelIndex(DefaultConstructorMarker marker) {
            this();
        }
    }
}
