/*
 * Thin wrappers over TimeUnit. As in TimeUnit, a result too large for a long saturates at
 * Long.MAX_VALUE, or at Long.MIN_VALUE for negatives, instead of wrapping.
 */
package util;

import java.util.concurrent.TimeUnit;

/**
 * Durations in milliseconds, computed in long.
 */
public final class Durations {

    private Durations() {
    }

    public static long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public static long minutesToMillis(long minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    public static long daysToMillis(long days) {
        return TimeUnit.DAYS.toMillis(days);
    }
}
