package app.reports;

import app.proto.ClientInfoField;
import app.proto.ClientInfoMessage;
import app.proto.ClientOSType;
import app.proto.ProductType;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
        mv = {1, 1, 15},
        d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\0\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
        d2 = {"Lcom/daldara/reports/Platform;", "", "()V", "Companion", "reports_release"}
)
public final class Platform {
   private static final String VERSION = "3.37";
   public static final Platform.Companion Companion = new Platform.Companion((DefaultConstructorMarker)null);

   public static final class Companion {
      public final ClientInfoMessage buildInfo() {
         ClientInfoMessage info = new ClientInfoMessage();
         info.setEnum(ClientOSType.Android, ClientInfoField.OS);
         info.setEnum(ProductType.Visitintelligence, ClientInfoField.Type);
         info.setString(Platform.VERSION, ClientInfoField.Version);
         info.setString("", ClientInfoField.Info);
         return info;
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
