package app.reports;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        mv = {1, 1, 15},
        d1 = {"\0\u0018\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0*\u0006\b\0\u0010\u0001 \u00012\u00020\u0002:\u0002\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003\u0082\u0001\u0002\u0006\u0007\u00a8\u0006\b"},
        d2 = {"Lcom/daldara/reports/MessageResult;", "T", "", "()V", "failed", "ok", "Lcom/daldara/reports/MessageResult$ok;", "Lcom/daldara/reports/MessageResult$failed;", "reports_release"}
)
public abstract class MessageResult<T> {
   public MessageResult() {
   }

   public MessageResult(DefaultConstructorMarker marker) {
      this();
   }

   public static final class Ok<T> extends MessageResult<T> {
      public final T value;

      public final T getValue() {
         return this.value;
      }

      @Override
      public boolean equals(Object o) {
         if (this != o) {
            if (o instanceof MessageResult.Ok) {
               MessageResult.Ok other = (MessageResult.Ok)o;
               if (Intrinsics.areEqual(this.value, other.value)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         T value = this.value;
         return value != null ? value.hashCode() : 0;
      }

      @Override
      public String toString() {
         return "ok(value=" + this.value + ")";
      }

      public Ok(T value) {
         super((DefaultConstructorMarker)null);
         this.value = value;
      }
   }

   public static final class Failed extends MessageResult {
      public final MessageError error;

      public final MessageError getError() {
         return this.error;
      }

      @Override
      public boolean equals(Object o) {
         if (this != o) {
            if (o instanceof MessageResult.Failed) {
               MessageResult.Failed other = (MessageResult.Failed)o;
               if (Intrinsics.areEqual(this.error, other.error)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         MessageError error = this.error;
         return error != null ? error.hashCode() : 0;
      }

      @Override
      public String toString() {
         return "failed(error=" + this.error + ")";
      }

      public Failed(MessageError error) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkParameterIsNotNull(error, "error");
         this.error = error;
      }
   }
}
