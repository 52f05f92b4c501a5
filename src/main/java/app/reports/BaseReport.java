/*
 * Gives every report a mutable filter state and makes each subclass define what an empty report
 * is.
 */
package app.reports;

import app.proto.FilterAppliedType;

/**
 * A report with the filter state the server applied to it, None until the parser sets it.
 */
public abstract class BaseReport {
   private FilterAppliedType filter = FilterAppliedType.None;

   public final FilterAppliedType getFilter() {
      return this.filter;
   }

   public final void setFilter(FilterAppliedType filter) {
      this.filter = filter;
   }

   /**
    * Each subclass picks the list that decides, e.g. weeks or days.
    */
   public abstract boolean isEmpty();
}
