package app.proto;

import java.util.LinkedHashMap;
import java.util.Map;
import net.alvotec.ByteCoded;
import net.alvotec.FieldMap;
import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b \b\u0086\u0001\u0018\0 #2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001#B\u0012\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0005R\u0019\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\b\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\rj\u0002\b\u000ej\u0002\b\u000fj\u0002\b\u0010j\u0002\b\u0011j\u0002\b\u0012j\u0002\b\u0013j\u0002\b\u0014j\u0002\b\u0015j\u0002\b\u0016j\u0002\b\u0017j\u0002\b\u0018j\u0002\b\u0019j\u0002\b\u001aj\u0002\b\u001bj\u0002\b\u001cj\u0002\b\u001dj\u0002\b\u001ej\u0002\b\u001fj\u0002\b j\u0002\b!j\u0002\b\"\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006$", d2 = {"Lcom/daldara/proto/DataType;", "", "Lcom/daldara/p200/ValueEnum;", "value", "Lkotlin/UByte;", "(Ljava/lang/String;IB)V", "getValue", "()B", "B", "Null", "None", "BoolValue", "EnumValue", "Uint8", "Uint16", "Uint32", "Uint64", "Int8", "Int16", "Int32", "Int64", "UnixTime", "Date", "String", "Data", "Nested", "NestedArray", "Code", "Uint64Array", "Uint8Array", "Func", "EnumArray", "DoubleValue", "Uint32Array", "StringArray", "Companion", "p200"}, mv = {1, 1, 15})
public enum DataType implements ByteCoded {
   Null((byte)0),
   None((byte)1),
   BoolValue((byte)2),
   EnumValue((byte)3),
   Uint8((byte)4),
   Uint16((byte)5),
   Uint32((byte)6),
   Uint64((byte)7),
   Int8((byte)8),
   Int16((byte)9),
   Int32((byte)10),
   Int64((byte)11),
   UnixTime((byte)12),
   Date((byte)13),
   String((byte)14),
   Data((byte)15),
   Nested((byte)16),
   NestedArray((byte)17),
   Code((byte)18),
   Uint64Array((byte)19),
   Uint8Array((byte)20),
   Func((byte)21),
   EnumArray((byte)22),
   DoubleValue((byte)23),
   Uint32Array((byte)24),
   StringArray((byte)25);

   public static final Companion Companion = new Companion(null);
   public final byte value;

   private DataType(byte v) {
      this.value = v;
   }

   @Override
   public byte getValue() {
      return this.value;
   }

   public static final class Companion extends FieldMap<DataType> {
      public Companion() {
         super(byValue());
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      // Lookup table from each boxed value to its constant.
      private static Map byValue() {
         DataType[] constants = DataType.values();
         int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(constants.length), 16);
         Map map = new LinkedHashMap<>(capacity);
         for (DataType constant : constants) {
            map.put(constant.getValue(), constant);
         }
         return map;
      }
   }
}
