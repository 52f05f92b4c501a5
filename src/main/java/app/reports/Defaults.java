/*
 * Supplies the constant id that callers use to mean that nothing is selected.
 */
package app.reports;

public final class Defaults {
   /**
    * The id that stands for no selection.
    */
   public static long getZero() {
      return 0L;
   }
}
