/*
 * Hashes text to a lowercase hexadecimal SHA-256 string, encoding the text as UTF-8 first.
 */
package app.reports;

import java.security.MessageDigest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class Sha256Kt {
   public static final String sha256(String text) {
      try {
         Intrinsics.checkParameterIsNotNull(text, "$this$sha256");
         byte[] bytes = text.getBytes(Charsets.UTF_8);
         Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
         MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
         byte[] digest = messageDigest.digest(bytes);
         Intrinsics.checkExpressionValueIsNotNull(digest, "digest");
         String hex = "";
         int length = digest.length;

         for(int i = 0; i < length; ++i) {
            // Each byte becomes two hex digits, so the 32-byte digest always gives 64 characters;
            // a negative byte such as -1 formats as ff because %x treats a Byte as unsigned.
            String part = String.format("%02x", digest[i]);
            Intrinsics.checkExpressionValueIsNotNull(part, "java.lang.String.format(this, *args)");
            hex = hex + part;
         }

         return hex;
      } catch (Throwable thrown) {
         // Any failure, including the checked NoSuchAlgorithmException, propagates unchanged
         // through rethrow rather than wrapped.
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
