/*
 * Holds a span of time as whole seconds plus a nanosecond part, and offers ordering, equality,
 * hashing, unit breakdowns and ISO-8601 text. Companion builds instances from milliseconds and
 * hands back the shared zero instance whenever both parts come out zero.
 */
package app.duration;

public final class Duration implements Comparable<Duration> {
  public static final Companion Companion = new Companion();

  public static final Duration zero = new Duration(0L, 0);

  public final long seconds;
  public final int nanos;

  public Duration(long seconds, int nanos) {
    this.seconds = seconds;
    this.nanos = nanos;
  }

  public static final Duration getZero() {
    return zero;
  }

  @Override
  public int compareTo(Duration other) {
    // A null argument counts as smaller, so any Duration sorts after null.
    if (other == null) return 1;
    int cmp = Long.compare(seconds, other.seconds);
    if (cmp != 0) {
      return cmp;
    } else {
      // Nanos decide the order only when the seconds are equal.
      return nanos - other.nanos;
    }
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Duration)) {
      return false;
    }
    Duration duration = (Duration) other;
    return seconds == duration.seconds && nanos == duration.nanos;
  }

  public final long toHours() {
    return seconds / 3600;
  }

  @Override
  public int hashCode() {
    return 51 * nanos + (int) (seconds ^ (seconds >>> 32));
  }

  // Formats as an ISO-8601 duration, e.g. "PT1H2M3.5S".
  @Override
  public String toString() {
    if (this == zero) {
      return "PT0S";
    }
    long hours = seconds / 3600;
    int minutes = (int) (seconds % 3600 / 60);
    int secs = (int) (seconds % 60);
    StringBuilder buf = new StringBuilder(24);
    buf.append("PT");
    if (hours != 0L) {
      buf.append(hours);
      buf.append('H');
    }
    if (minutes != 0) {
      buf.append(minutes);
      buf.append('M');
    }
    // Stops before a seconds field when there are no leftover seconds or nanos and an hour or
    // minute field is already written; 3600 seconds gives "PT1H", not "PT1H0S".
    if (secs == 0 && nanos == 0 && buf.length() > 2) {
      return buf.toString();
    }
    if (secs < 0 && nanos > 0) {
      // With a fraction, the seconds field shows secs + 1. For secs of -1 that would print 0 and
      // drop the sign, so "-0" is written instead.
      if (secs == -1) {
        buf.append("-0");
      } else {
        buf.append(secs + 1);
      }
    } else {
      buf.append(secs);
    }
    if (nanos > 0) {
      // pos marks where the extra leading digit of the appended number lands, and that digit later
      // becomes the dot. For 3723 s and 500000000 ns: "PT1H2M3" plus 1500000000 gives
      // "PT1H2M31500000000". Stripping trailing zeros gives "PT1H2M315", and the dot gives
      // "PT1H2M3.5S".
      int pos = buf.length();
      if (secs < 0) {
        // For a negative secs the fraction is written as its complement. For -3 s and 250000000
        // ns, the field is -2 and 1750000000 becomes ".75", giving "-2.75".
        buf.append(2000000000L - nanos);
      } else {
        buf.append(nanos + 1000000000L);
      }
      while (buf.charAt(buf.length() - 1) == '0') {
        buf.setLength(buf.length() - 1);
      }
      buf.setCharAt(pos, '.');
    }
    buf.append('S');
    return buf.toString();
  }

  // Whole days, or the hours/minutes left over after the next larger unit.
  public final long get(TimeUnit unit) {
    switch (unit) {
      case DAYS:
        return toDays();
      case HOURS:
        // 90061 s gives 1 day, (90061 - 86400) / 3600 = 1 hour and (90061 - 90000) / 60 = 1
        // minute.
        return (seconds - toDays() * 86400) / 3600;
      case MINUTES:
        return (seconds - toHours() * 3600) / 60;
      default:
        throw new kotlin.NoWhenBranchMatchedException();
    }
  }

  public final long toDays() {
    return seconds / 86400;
  }

  public static final class Companion {
    public Companion() {}

    public final Duration zero() {
      return Duration.getZero();
    }

    /**
     * Returns a duration of the given number of milliseconds, ignoring its sign.
     * @param millis A number of milliseconds.
     * @return A {@link Duration}.
     */
    public final Duration ofMillis(long millis) {
      // -1500 becomes 1500, which gives 1 second and 500 * 1000000 = 500000000 nanos.
      long duration = Math.abs(millis);
      long seconds = duration / 1000;
      long nanos = duration % 1000 * 1000000;
      if ((seconds | nanos) == 0L) {
        return zero();
      } else {
        return new Duration(seconds, (int) nanos);
      }
    }
  }
}
