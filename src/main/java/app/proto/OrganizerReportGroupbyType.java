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
   d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u001a\b\u0086\u0001\u0018\0 \u001d2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001\u001dB\u0012\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0005R\u0019\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\b\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\rj\u0002\b\u000ej\u0002\b\u000fj\u0002\b\u0010j\u0002\b\u0011j\u0002\b\u0012j\u0002\b\u0013j\u0002\b\u0014j\u0002\b\u0015j\u0002\b\u0016j\u0002\b\u0017j\u0002\b\u0018j\u0002\b\u0019j\u0002\b\u001aj\u0002\b\u001bj\u0002\b\u001c\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u001e",
   d2 = {"Lcom/daldara/proto/OrganizerReportGroupbyType;", "", "Lcom/daldara/p200/ValueEnum;", "value", "Lkotlin/UByte;", "(Ljava/lang/String;IB)V", "getValue", "()B", "B", "Expo", "Partner", "Day", "Hour", "Week", "Month", "Answer", "RegistrationType", "Country", "ShopItem", "ShopProduct", "ActionCodeType", "Continent", "Region", "Posttown", "SocialMediaLogin", "Question", "LicenseType", "Location", "Content", "Companion", "p200"},
   mv = {1, 1, 15}
)
public enum OrganizerReportGroupbyType implements ByteCoded {
   Expo((byte)1),
   Partner((byte)2),
   Day((byte)3),
   Hour((byte)4),
   Week((byte)14),
   Month((byte)15),
   Answer((byte)5),
   RegistrationType((byte)6),
   Country((byte)7),
   ShopItem((byte)8),
   ShopProduct((byte)9),
   ActionCodeType((byte)10),
   Continent((byte)11),
   Region((byte)12),
   Posttown((byte)13),
   SocialMediaLogin((byte)16),
   Question((byte)17),
   LicenseType((byte)18),
   Location((byte)19),
   Content((byte)20);

   public final byte value;

   public static final Companion lookup = new Companion(null);

   private OrganizerReportGroupbyType(byte v) {
      this.value = v;
   }

   @Override
   public byte getValue() {
      return this.value;
   }

   public static final class Companion extends FieldMap<OrganizerReportGroupbyType> {
      public Companion() {
         super(byValue());
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      // Lookup table from each boxed value to its constant.
      private static Map byValue() {
         OrganizerReportGroupbyType[] constants = OrganizerReportGroupbyType.values();
         int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(constants.length), 16);
         Map map = new LinkedHashMap<>(capacity);
         for (OrganizerReportGroupbyType constant : constants) {
            map.put(constant.getValue(), constant);
         }
         return map;
      }
   }
}
