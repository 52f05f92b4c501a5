/*
 * Holds one expo's id, name, logo link and time span as parsed from the expo list reply, and
 * derives dates and the current phase from the stored seconds.
 */
package app.reports;

import java.util.Date;

/**
 * One expo of the expo list. start and end are epoch seconds; timeZoneId names the expo's zone,
 * e.g. "Europe/Berlin", or is empty.
 */
public final class Expo {
   public final long id;
   public final String name;
   public final String logoUrl;
   public final long start;
   public final long end;
   public final String timeZoneId;

   public Expo(long id, String name, String logoUrl, long start, long end, String timeZoneId) {
      this.id = id;
      this.name = name;
      this.logoUrl = logoUrl;
      this.start = start;
      this.end = end;
      this.timeZoneId = timeZoneId;
   }

   public final long getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final String getLogoUrl() {
      return this.logoUrl;
   }

   /**
    * Converts seconds to the milliseconds that Date expects: a start of 1700000000 gives
    * 1700000000000.
    */
   public final Date getStartDate() {
      return new Date(this.start * 1000);
   }

   public final Date getEndDate() {
      return new Date(this.end * 1000);
   }

   public final String getTimeZoneId() {
      return this.timeZoneId;
   }

   /**
    * An expo is in its attendance phase from its start on; before that it takes registrations.
    */
   public final boolean isAttendance() {
      // Compares whole seconds against start, so at exactly start the expo already counts as in
      // attendance; the answer changes as the clock moves, so it is never cached.
      return System.currentTimeMillis() / 1000 >= this.start;
   }
}
