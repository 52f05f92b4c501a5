/*
 * Units that Duration.get can split a span into.
 */
package app.duration;

public enum TimeUnit {
  DAYS,
  HOURS,
  MINUTES
}
