package app.proto;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import net.alvotec.ByteCoded;
import net.alvotec.FieldMap;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\b\u0086\u0001\u0018\0 \r2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001\rB\u0012\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0005R\u0019\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\b\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\f\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u000e", d2 = {"Lcom/daldara/proto/OrganizerUserLoginErrorCodeType;", "", "Lcom/daldara/p200/ValueEnum;", "value", "Lkotlin/UByte;", "(Ljava/lang/String;IB)V", "getValue", "()B", "B", "NoType", "NoUserName", "NoPassword", "VersionIncompatible", "Companion", "p200"}, mv = {1, 1, 15})
public enum LoginErrorCodeType implements ByteCoded {
    NoType((byte) 1),
    NoUserName((byte) 2),
    NoPassword((byte) 3),
    VersionIncompatible((byte) 4);

    public static final ValueLookup lookup = new ValueLookup(null);
    public final byte value;

    private LoginErrorCodeType(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }

    // Lookup of the constants by their unsigned byte value.
    public static final class ValueLookup extends FieldMap<LoginErrorCodeType> {
        public ValueLookup() {
            super(byValue());
        }

        public ValueLookup(DefaultConstructorMarker marker) {
            this();
        }

        private static Map byValue() {
            LoginErrorCodeType[] types = LoginErrorCodeType.values();
            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(types.length), 16);
            Map map = new LinkedHashMap<>(capacity);
            for (LoginErrorCodeType type : types) {
                map.put(type.getValue(), type);
            }
            return map;
        }
    }
}
