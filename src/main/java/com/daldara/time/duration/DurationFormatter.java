/*
 * Builds a text of days, hours and minutes from a millisecond span by appending each nonzero part
 * in turn.
 */
package com.daldara.time.duration;

import app.duration.Duration;
import app.duration.TimeUnit;

/**
 * Formats a span of milliseconds as text, e.g. "1 day 2 hours 5 minutes". Zero parts are left
 * out, and a span under one minute gives "0 minutes". The sign is ignored.
 */
public final class DurationFormatter {
   public enum Style {
      Full
   }

   private Style style = Style.Full;

   public final Style getStyle() {
      return this.style;
   }

   public final void setStyle(Style style) {
      this.style = style;
   }

   public final String format(long millis) {
      Duration duration = Duration.Companion.ofMillis(millis);
      StringBuilder text = new StringBuilder();
      append(text, duration.get(TimeUnit.DAYS), "day");
      append(text, duration.get(TimeUnit.HOURS), "hour");
      append(text, duration.get(TimeUnit.MINUTES), "minute");
      // An empty builder means that all three parts were zero.
      return text.length() == 0 ? "0 minutes" : text.toString();
   }

   /**
    * Adds "count unit" with a space before any part after the first, and an s unless count is 1,
    * e.g. 2 and "hour" give "2 hours".
    */
   private static void append(StringBuilder text, long count, String unit) {
      if (count == 0) {
         return;
      }
      if (text.length() > 0) {
         text.append(' ');
      }
      text.append(count).append(' ').append(unit);
      if (count != 1) {
         text.append('s');
      }
   }
}
