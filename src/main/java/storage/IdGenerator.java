package storage;

import com.briverex.core.persistency.Persistency;

/**
 * Ids are the current time in milliseconds, or one more than the last id when that is larger, so
 * they grow with creation time and stay unique.
 */
public final class IdGenerator {

    private static long last;

    private IdGenerator() {
    }

    public static synchronized long generate(Persistency persistency) {
        // Two calls in the same millisecond get t and t+1. The counter lives only in this JVM and
        // starts at zero.
        last = Math.max(System.currentTimeMillis(), last + 1);
        return last;
    }
}
