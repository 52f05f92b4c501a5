package app.proto;

import java.util.LinkedHashMap;
import java.util.Map;
import net.alvotec.ByteCoded;
import net.alvotec.FieldMap;
import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

@Metadata(
   d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\b\u0086\u0001\u0018\0 \f2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001\fB\u0012\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0005R\u0019\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\b\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000b\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\r",
   d2 = {"Lcom/daldara/proto/ExpoListSortType;", "", "Lcom/daldara/p200/ValueEnum;", "value", "Lkotlin/UByte;", "(Ljava/lang/String;IB)V", "getValue", "()B", "B", "Start", "NameValue", "StartDesc", "Companion", "p200"},
   mv = {1, 1, 15}
)
public enum ExpoListSortType implements ByteCoded {
   Start((byte)1),
   NameValue((byte)2),
   StartDesc((byte)3);

   public final byte value;

   public static final Companion lookup = new Companion(null);

   private ExpoListSortType(byte v) {
      this.value = v;
   }

   @Override
   public byte getValue() {
      return this.value;
   }

   public static final class Companion extends FieldMap<ExpoListSortType> {
      public Companion() {
         super(byValue());
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      // Lookup table from each boxed value to its constant.
      private static Map byValue() {
         ExpoListSortType[] constants = ExpoListSortType.values();
         int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(constants.length), 16);
         Map map = new LinkedHashMap<>(capacity);
         for (ExpoListSortType constant : constants) {
            map.put(constant.getValue(), constant);
         }
         return map;
      }
   }
}
