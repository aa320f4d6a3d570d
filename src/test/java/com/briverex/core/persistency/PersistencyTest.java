/*
 * Exercises Persistency against a hand-made probe table: save, insert and lookup by id, the filter
 * classes, ordering and paging, grouped queries, deletes including cascades to child rows, byte
 * storage, raw SQL and column changes. setUp saves three Probe rows with n equal to 1, 2 and 3. ns
 * prints the n values of a result in list order, so every expected string such as "[2, 3]" names
 * the matching rows by n. Each test therefore starts from the same three rows.
 */
package com.briverex.core.persistency;

import static org.junit.Assert.*;

import app.core.AppContext;
import com.briverex.core.persistency.beans.*;
import com.briverex.core.persistency.helper.ColumnType;
import com.briverex.core.persistency.order.Order;
import com.briverex.core.persistency.types.NaturalNumber;
import com.briverex.core.promo.beans.local.Promo;
import com.briverex.core.promo.beans.local.Promos;
import com.briverex.core.setting.SessionSetting;
import filter.*;
import java.util.*;
import ordering.OrderBy;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistencyTest {

    /**
     * Each public field matches a column of the probe table created in setUp. Between them they
     * cover Long, String, boolean, enum, NaturalNumber and both list kinds.
     */
    public static class Probe extends EntityBase {
        public Long n;
        public String s;
        public boolean b;
        public SessionSetting e;
        public NaturalNumber d;
        public List<String> ls;
        public List<SessionSetting> le;
    }

    /**
     * Receives rows from the grouped query. Its field names match the keys of the column map
     * passed to query.
     */
    public static class Group {
        public SessionSetting e;
        public Long total;
    }

    private Persistency p;
    private Probe a, b;

    private Probe probe(long n, String s, boolean bool, SessionSetting e) {
        Probe r = new Probe();
        r.n = n;
        r.s = s;
        r.b = bool;
        r.e = e;
        return r;
    }

    @Before
    public void setUp() {
        p = AppContext.getPersistency();
        // Per the DDL, booleans, enums and NaturalNumber go into INTEGER columns and both lists
        // into TEXT columns.
        p.executeSql("CREATE TABLE probe (id INTEGER, n INTEGER, s TEXT, b INTEGER, e INTEGER, d INTEGER, ls TEXT, le TEXT)");
        // Only a has d, ls and le set. The row with n = 3 also has a null s, which the
        // null-matching filters rely on.
        a = probe(1, "a", true, SessionSetting.AUTO_SYNC);
        a.d = new NaturalNumber(5);
        a.ls = Arrays.asList("x", "y");
        a.le = Arrays.asList(SessionSetting.SHOW_RATE_ME, SessionSetting.AUTO_SYNC);
        p.save(a);
        p.save(b = probe(2, "b", false, SessionSetting.SHOW_RATE_ME));
        p.save(probe(3, null, false, SessionSetting.AUTO_SYNC));
    }

    private static String ns(List<Probe> list) {
        List<Long> r = new ArrayList<>();
        for (Probe x : list) r.add(x.n);
        return r.toString();
    }

    private void check(String expected, Filter f) {
        assertEquals(expected, ns(p.list(Probe.class, f)));
    }

    @Test
    public void saveInsertAndFindById() {
        // Ids grow in save order, so b, saved after a, gets the larger id.
        assertTrue(b.id > a.id);
        Session s = new Session();
        s.secret = "1";
        p.save(s);
        s.secret = "2";
        // For Session, insert after save still leaves a single row that holds the new secret.
        // Inserting the already saved Probe a below instead adds a second row with the same id.
        p.insert(s);
        assertEquals("2", p.findById(Session.class, s.id).secret);
        assertEquals(1, p.count(Session.class, null));
        assertNull(p.findById(Session.class, s.id + 1));
        p.insert(a);
        try {
            // With two probe rows sharing a.id, findById throws rather than picking one.
            p.findById(Probe.class, a.id);
            fail();
        } catch (RuntimeException e) {
            assertEquals("more than 1 result", e.getMessage());
        }
    }

    @Test
    public void fieldTypesRoundTrip() {
        Probe r = p.findById(Probe.class, a.id);
        // NaturalNumber is compared through its stored long 5. Both lists must come back equal and
        // in their original order.
        assertEquals(Arrays.asList(1L, "a", true, SessionSetting.AUTO_SYNC, 5L, a.ls, a.le),
                Arrays.asList(r.n, r.s, r.b, r.e, r.d.getDatabaseLongValue(), r.ls, r.le));
        r = p.findById(Probe.class, b.id);
        assertFalse(r.b);
        // b was saved without d, so the null column reads back as a null field rather than a zero
        // value.
        assertNull(r.d);
    }

    @Test
    public void filters() {
        check("[1]", new IdFilter(a.id));
        check("[1]", new ColumnEqualsFilter("s", "a"));
        check("[2]", new ColumnEqualsFilter("n", 2L));
        check("[2]", new ColumnEqualsFilter("e", SessionSetting.SHOW_RATE_ME));
        check("[1]", new ColumnEqualsFilter("d", new NaturalNumber(5)));
        check("[1]", new ColumnEqualsFilter("b", true));
        check("[2, 3]", new ColumnEqualsFilter("b", false));
        // Equality with null matches only row 3, the one saved with a null s.
        check("[3]", new ColumnEqualsFilter("s", null));
        check("[2, 3]", new NullFilter("d"));
        check("[1]", new LessFilter("n", 2L));
        // The extra true makes the bound inclusive: n < 2 gives [1], n ≤ 2 gives [1, 2].
        check("[1, 2]", new LessFilter("n", 2L, true));
        check("[1]", new LessFilter("d", new NaturalNumber(6)));
        check("[3]", new GreaterFilter("n", 2L));
        check("[2, 3]", new GreaterFilter("n", 2L, true));
        // Enums compare by their stored integer. SHOW_RATE_ME sorts after AUTO_SYNC, so only row 2
        // is greater.
        check("[2]", new GreaterFilter("e", SessionSetting.AUTO_SYNC));
        // An And or Or filter with no parts places no restriction and returns all three rows.
        check("[1, 2, 3]", new AndFilter());
        check("[1, 2, 3]", new OrFilter());
        check("[2]", new AndFilter(new ColumnEqualsFilter("n", 2L)));
        check("[2]", new OrFilter(new ColumnEqualsFilter("n", 2L)));
        check("[1, 3]", new OrFilter(new ColumnEqualsFilter("n", 1L), new ColumnEqualsFilter("n", 3L)));
        check("[3]", new AndFilter(new OrFilter(new ColumnEqualsFilter("n", 1L), new ColumnEqualsFilter("n", 3L)), new GreaterFilter("n", 1L)));
        try {
            // A string value containing an apostrophe is rejected with "not supported" instead of
            // being queried.
            check("[]", new ColumnEqualsFilter("s", "it's"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("not supported", e.getMessage());
        }
    }

    @Test
    public void orderingAndPaging() {
        OrderBy desc = new OrderBy("n", Order.DESCENDING);
        assertEquals("[3, 2, 1]", ns(p.listOrdered(Probe.class, null, desc)));
        // Both AUTO_SYNC rows, n = 1 and 3, come before the SHOW_RATE_ME row.
        assertEquals("[1, 3, 2]", ns(p.listOrdered(Probe.class, null, new OrderBy("e", Order.ASCENDING))));
        assertEquals("[3, 2]", ns(p.listLimited(Probe.class, null, desc, 2)));
        // Limit 2 with offset 1 skips the first row of [3, 2, 1] and returns [2, 1].
        assertEquals("[2, 1]", ns(p.listPaged(Probe.class, null, desc, 2, 1)));
        try {
            p.listPaged(Probe.class, null, desc, null, 1);
            fail();
        } catch (RuntimeException e) {
            assertEquals("offset not possible without limit", e.getMessage());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queryWithGroupsAndCount() {
        // LinkedHashMap keeps keys in insertion order. Each key names a Group field and each value
        // is the SQL expression that fills it.
        Map<String, String> groups = new LinkedHashMap<>();
        groups.put("e", "e");
        groups.put("total", "sum(n)");
        List<Group> r = p.query(Probe.class, Group.class, groups, null, null, new OrderBy("e", Order.ASCENDING), null);
        assertEquals(2, r.size());
        assertEquals(SessionSetting.AUTO_SYNC, r.get(0).e);
        // Grouped by e in ascending order: AUTO_SYNC sums n = 1 + 3 = 4, then SHOW_RATE_ME gives
        // 2.
        assertEquals(Arrays.asList(4L, 2L), Arrays.asList(r.get(0).total, r.get(1).total));
        List<Persistency.CountResult> sum = p.query(Probe.class, Persistency.CountResult.class, Collections.singletonMap("count", "sum(n)"), null, null, null, null);
        // The sum over all rows is 1 + 2 + 3 = 6, read through CountResult.count.
        assertEquals(6L, (long) sum.get(0).count);
        assertEquals(2, p.count(Probe.class, new GreaterFilter("n", 1L)));
    }

    @Test
    public void deletes() {
        p.deleteWhere(Probe.class, new ColumnEqualsFilter("n", 1L));
        p.delete(b);
        check("[3]", null);
        p.deleteAll(Probe.class);
        check("[]", null);
    }

    @Test
    public void deleteCascadesToChildren() {
        // Deleting the request removes the Promos that points at it and, through that, the Promo
        // whose promosId names those Promos. The other Promo holds r.id as its promosId but
        // survives, so the cascade follows the parent type and not the bare number.
        RemoteSearchRequest r = new RemoteSearchRequest();
        p.save(r);
        Promos ps = new Promos();
        ps.remoteSearchRequestId = r.id;
        p.save(ps);
        Promo kid = new Promo(), other = new Promo();
        kid.promosId = ps.id;
        other.promosId = r.id;
        p.save(kid);
        p.save(other);
        p.delete(r);
        assertNull(p.findById(Promos.class, ps.id));
        assertNull(p.findById(Promo.class, kid.id));
        assertNotNull(p.findById(Promo.class, other.id));
    }

    @Test
    public void bytesSqlChangesAndTables() {
        // storeBytes returns the new row id, and an unknown id reads back as null.
        long id = p.storeBytes(new byte[] { 1, 2 });
        assertArrayEquals(new byte[] { 1, 2 }, p.getBytes(id));
        assertNull(p.getBytes(id + 1));
        p.executeSql("UPDATE probe SET s = 'q' WHERE n = 2");
        check("[2]", new ColumnEqualsFilter("s", "q"));
        // The default is passed as a quoted SQL literal, 'v'.
        p.apply(q -> q.addColumn("probe", "extra", ColumnType.TEXT, "'v'"));
        assertTrue(p.hasColumn("probe", "extra"));
        // Every table class the schema lists must exist under the name tableName derives for it.
        for (Class<?> t : p.getSchema().getTables()) {
            assertTrue(t.getName(), p.tableExists(p.tableName(t)));
        }
    }
}
