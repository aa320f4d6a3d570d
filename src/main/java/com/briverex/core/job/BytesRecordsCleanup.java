/*
 * Deletes rows from the bytes table that are older than a fixed age, except rows whose id appears
 * in an annotated field of a persisted class. doRun picks an id cutoff from the newest record past
 * the age limit and counts records before and after. createSql builds the single delete statement.
 * It then runs it through the same Persistency handle.
 */
package com.briverex.core.job;

import com.briverex.core.framework.d;
import com.briverex.core.persistency.a.a;
import com.briverex.core.persistency.b.i;
import com.briverex.core.persistency.b.j;
import com.briverex.core.persistency.beans.Bytes;
import com.briverex.core.persistency.order.Order;
import com.briverex.core.persistency.order.c;

import java.lang.reflect.Field;
import java.util.List;

public class BytesRecordsCleanup extends Job {

	/**
	 * 87,600,000 ms is 24 hours plus 20 minutes.
	 */
	private static final long BYTES_RECORDS_TIMEOUT_IN_MS = 87600000l;

	@Override
	public void doRun() {
		Long date = System.currentTimeMillis() - BYTES_RECORDS_TIMEOUT_IN_MS;
		List<Bytes> b = d.k().a(Bytes.class, new j("createTimestamp", date),
				new c("createTimestamp", Order.DESCENDING), 1);
		int before = d.k().a(Bytes.class, (i) null);
		if (b.size() > 0) {
			// Only ids strictly below this record's id are eligible, so the record found here is
			// itself kept.
			Long maxIdAllowedToDelete = b.get(0).id;
			d.c("Deleting not used bytes records with id < " + maxIdAllowedToDelete);
			String sql = createSql(maxIdAllowedToDelete);
			d.k().c(sql);
			// The reported number is the difference between two total counts taken around the
			// delete.
			int after = d.k().a(Bytes.class, (i) null);
			d.c("BytesRecordsCleanup: cleaned " + (before - after) + " bytes records, " + after + " bytes records left.");
		} else {
			// An empty result skips the delete entirely.
			d.c("BytesRecordsCleanup: No old enough bytes records found to consider for deletion, "
					+ d.k().a(Bytes.class, (i) null) + " bytes records found.");
		}
	}

	// keeps every bytes record that is still referenced by an annotated field of a persisted class
	private String createSql(Long maxIdAllowedToDelete) {
		// Each entry is scanned for fields carrying the annotation a; table names come from the
		// simple class name and column names from the field name. For cutoff 500 and
		// Promotions.logoZipBytesId this yields "delete from bytes where id < 500 and id not in
		// (select logoZipBytesId from Promotions where logoZipBytesId < 500)".
		List<Class> persistencyClasses = d.k().a().a();
		StringBuilder sb = new StringBuilder();
		sb.append("delete from bytes where id < ");
		sb.append(maxIdAllowedToDelete);
		sb.append(" and id not in (");
		boolean first = true;
		for (Class<?> persistencyClass : persistencyClasses) {
			for (Field f : com.briverex.core.persistency.helper.c.a(persistencyClass)) {
				if (f.getAnnotation(a.class) != null) {
					// The first flag puts " union " between subqueries but not before the first
					// one.
					if (first) {
						first = false;
					} else {
						sb.append(" union ");
					}
					sb.append("select ");
					sb.append(f.getName());
					sb.append(" from ");
					sb.append(persistencyClass.getSimpleName());
					sb.append(" where ");
					sb.append(f.getName());
					sb.append(" < ");
					sb.append(maxIdAllowedToDelete);
					sb.append("\n");
				}
			}
		}
		sb.append(")");
		return sb.toString();
	}
}
