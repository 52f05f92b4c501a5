package app.proto;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import net.alvotec.ByteCoded;
import net.alvotec.FieldMap;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b \b\u0086\u0001\u0018\0 #2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001#B\u0012\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0005R\u0019\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\b\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\rj\u0002\b\u000ej\u0002\b\u000fj\u0002\b\u0010j\u0002\b\u0011j\u0002\b\u0012j\u0002\b\u0013j\u0002\b\u0014j\u0002\b\u0015j\u0002\b\u0016j\u0002\b\u0017j\u0002\b\u0018j\u0002\b\u0019j\u0002\b\u001aj\u0002\b\u001bj\u0002\b\u001cj\u0002\b\u001dj\u0002\b\u001ej\u0002\b\u001fj\u0002\b j\u0002\b!j\u0002\b\"\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006$", d2 = {"Lcom/daldara/proto/ApplicationType;",
        "", "Lcom/daldara/p200/ValueEnum;", "value", "Lkotlin/UByte;", "(Ljava/lang/String;IB)V", "getValue", "()B", "B",
        "Null", "Visit", "VisitServer", "Visitpartner", "VisitpartnerServer", "Visitconnect", "VisitconnectScan",
        "VisitconnectServer", "Visitintelligence", "VisitintelligenceApp", "Eventbox", "EventboxServer", "Magento",
        "Account", "AccountServer", "Payment", "SearchServer", "ImpexServer", "FingerPrint", "ReportServer",
        "EximMonitor", "SugarCRM", "Cyfe", "PspGateway", "Registration", "VisitAccessApp", "Companion", "p200"}, mv = {1,
        1, 15})
public enum ProductType implements ByteCoded {
    Null((byte) 0),
    Visit((byte) 4),
    VisitServer((byte) 6),
    Visitpartner((byte) 10),
    VisitpartnerServer((byte) 11),
    Visitconnect((byte) 1),
    VisitconnectScan((byte) 2),
    VisitconnectServer((byte) 9),
    Visitintelligence((byte) 3),
    VisitintelligenceApp((byte) 8),
    Eventbox((byte) 5),
    EventboxServer((byte) 7),
    Magento((byte) 12),
    Account((byte) 13),
    AccountServer((byte) 14),
    Payment((byte) 15),
    SearchServer((byte) 16),
    ImpexServer((byte) 17),
    FingerPrint((byte) 18),
    ReportServer((byte) 19),
    EximMonitor((byte) 20),
    SugarCRM((byte) 21),
    Cyfe((byte) 22),
    PspGateway((byte) 23),
    Registration((byte) 24),
    VisitAccessApp((byte) 25);

    public final byte value;

    public static final ProductTypeIndex lookup = new ProductTypeIndex(null);

    private ProductType(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }

    public static final class ProductTypeIndex extends FieldMap<ProductType> {
        // Maps each boxed value to its constant.
        private static final Map buildMap() {
            ProductType[] types = ProductType.values();
            Map map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(types.length), 16));
            for (ProductType type : types) {
                map.put(type.getValue(), type);
            }
            return map;
        }

        public ProductTypeIndex() {
            super(buildMap());
        }

        public ProductTypeIndex(DefaultConstructorMarker marker) {
            this();
        }
    }
}
