/*
 * Checks the foreground cleanup jobs that the app starts once it handles its first message. The
 * first test saves rows and temp files whose ages sit just on either side of each job's limit,
 * sends "init", and waits until five "finished job" log lines appear. It then checks which
 * fixtures survived, and that a second message within the interval does not run the cache job
 * again. The second test blocks a job inside doRun to show that a trigger arriving while it runs
 * starts no second run.
 */
package com.briverex.core.job;

import static org.junit.Assert.*;

import app.core.AppContext;
import com.briverex.android.AppDriver;
import com.briverex.core.persistency.Persistency;
import com.briverex.core.persistency.beans.*;
import com.briverex.core.promo.beans.local.Promos;
import java.io.File;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ForegroundJobsTest {

    /**
     * Durations in milliseconds. They are subtracted from now to backdate fixtures.
     */
    private static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    /**
     * Captured once so that every fixture age is measured from the same instant as its neighbours,
     * keeping pairs such as 25 and 23 hours apart by exactly two hours.
     */
    private final long now = System.currentTimeMillis();

    private Persistency p;

    /**
     * Counts Robolectric log lines starting with prefix. The tests use this both to wait for jobs
     * to finish and to count how many times a job started.
     */
    private static long logs(String prefix) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    /**
     * Saving assigns the id that exist() later looks up. p must already be set, which the first
     * test does before building any fixture.
     */
    private <T extends EntityBase> T save(T bean) {
        p.save(bean);
        return bean;
    }

    private Bytes bytes(long age) {
        Bytes b = new Bytes();
        b.createTimestamp = now - age;
        return save(b);
    }

    private Session session(Long age) {
        Session s = new Session();
        // A null age leaves lastContact null, and the test expects such a session to be kept.
        s.lastContact = age == null ? null : now - age;
        return save(s);
    }

    private CacheElement cache(long age) {
        CacheElement c = new CacheElement();
        // validUntil lies in the past by age, so a larger age means the entry expired longer ago.
        c.validUntil = now - age;
        return save(c);
    }

    private SessionMessage message(long age) {
        SessionMessage m = new SessionMessage();
        m.timestamp = now - age;
        return save(m);
    }

    private File file(String name, long age) throws Exception {
        File f = new File(AppContext.getTempDir(), name);
        // createNewFile returns false if the file already exists, which fails the test instead of
        // reusing a stale file with another timestamp.
        assertTrue(f.createNewFile());
        f.setLastModified(now - age);
        return f;
    }

    private boolean[] exist(EntityBase... beans) {
        boolean[] r = new boolean[beans.length];
        for (int i = 0; i < beans.length; i++) {
            // Looks each bean up again by its id, so the result shows whether a job deleted the
            // row since it was saved.
            r[i] = p.findById(beans[i].getClass(), beans[i].id) != null;
        }
        return r;
    }

    @Test
    public void jobsRunAfterAMessageAtMostOncePerInterval() throws Exception {
        AppDriver app = new AppDriver();
        p = AppContext.getPersistency();
        // Only used is referenced, through promos. The test expects it to survive at four days
        // while the unreferenced three-day-old row is removed.
        Bytes used = bytes(4 * DAY), unused = bytes(3 * DAY), bound = bytes(2 * DAY), fresh = bytes(DAY);
        Promos promos = new Promos();
        promos.jsonBytesId = used.id;
        save(promos);
        Session oldSession = session(25 * HOUR), recent = session(23 * HOUR), unknown = session(null);
        CacheElement oldCache = cache(61 * MIN), recentCache = cache(59 * MIN);
        SessionMessage oldMessage = message(29 * DAY), recentMessage = message(27 * DAY);
        // The 11-minute-old file named other is expected to survive next to the deleted tempfile1,
        // so age alone does not decide which temp files go.
        File oldFile = file("tempfile1", 11 * MIN), freshFile = file("tempfile2", 9 * MIN), other = file("other", 11 * MIN);
        app.send("init", "");
        // Polls for at most 100 × 50 ms = 5 s. If the five jobs have not finished by then, the
        // loop still ends and the assertions report the failure.
        for (int i = 0; i < 100 && logs("finished job") < 5; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(new boolean[] { true, false, true, false, true, true, false, true, false, true },
                exist(used, unused, fresh, oldSession, recent, unknown, oldCache, recentCache, oldMessage, recentMessage));
        assertArrayEquals(new boolean[] { false, true, true }, new boolean[] { oldFile.exists(), freshFile.exists(), other.exists() });
        // A fresh expired entry created after the first run. It survives the "home" message only
        // because the cache job is not started again within its interval.
        CacheElement second = cache(61 * MIN);
        app.send("home", "");
        assertArrayEquals(new boolean[] { true }, exist(second));
        assertEquals(1, logs("starting job CacheCleanupJob"));
    }

    @Test
    public void aRunningJobIsNotStartedTwice() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch release = new CountDownLatch(1);
        ForegroundJob job = new ForegroundJob() {
            @Override
            public void doRun() {
                // Counts the run, then blocks on the latch so the job is still running when the
                // second trigger arrives.
                runs.incrementAndGet();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        job.trigger();
        job.trigger();
        // Waits up to 2 s for the job thread to reach doRun before releasing it.
        for (int i = 0; i < 40 && runs.get() == 0; i++) {
            Thread.sleep(50);
        }
        release.countDown();
        assertEquals(1, runs.get());
        // Exactly one log line starting with "Thread " is expected, matching the single run.
        assertEquals(1, logs("Thread "));
    }
}
