package com.briverex.core.job.foreground;

import com.briverex.core.job.ForegroundJob;
import com.briverex.core.persistency.beans.Bytes;
import com.briverex.core.persistency.order.Order;

import java.lang.reflect.Field;
import java.util.List;

import app.core.AppContext;
import app.core.AppFacade;

import annotation.Searchable;

import storage.Reflection;

import ordering.OrderBy;

import filter.LessFilter;

/**
 * Deletes bytes records that no searchable field of any table refers to.
 */
public class BytesRecordsCleanup extends ForegroundJob {

	/**
	 * Only bytes records older than this timeout are considered for being deleted.
	 */
	private static final long BYTES_RECORDS_TIMEOUT_IN_MS = AppFacade.getJobIntervalMs() * 2L + 86400000L;

	/**
	 * create the sql to delete all entries of bytes which are not referenced by another table.
	 * 
	 * @param idLimit
	 *            only bytes records with an id smaller than this number will be considered to be deleted.
	 * @return the sql statement to run to execute the deletion
	 */
	private String createSql(Long idLimit) {

		// Every table in the schema contributes one subselect per searchable field.
		List<Class<?>> tables = AppContext.getPersistency().getSchema().getTables();
		StringBuilder sb = new StringBuilder();

		// Ids are limited to those below the newest old-enough record, which treats ids as growing
		// with creation time.
		sb.append("delete from bytes where id < ");
		sb.append(idLimit);
		sb.append(" and id not in (");
		boolean first = true;
		for (Class<?> table : tables) {

			List<Field> fields = Reflection.getFields(table);
			for (Field field : fields) {

				// annotated fields hold references to bytes records
				Searchable searchable = field.getAnnotation(Searchable.class);
				// If no table has a searchable field, nothing is appended and the result ends in
				// "not in ()".
				if (searchable != null) {

					if (first) {
						first = false;
					} else {
						sb.append(" union ");
					}

					// Each subselect is bounded by the same id limit to keep the referenced set
					// small.
					sb.append("select ");
					sb.append(field.getName());
					sb.append(" from ");
					sb.append(table.getSimpleName());
					sb.append(" where ");
					sb.append(field.getName());
					sb.append(" < ");
					sb.append(idLimit);
					sb.append("\n");
				}
			}
		}
		sb.append(")");

		return sb.toString();
	}

	@Override
	public void doRun() {

		Long cutoffTimestamp = System.currentTimeMillis() - BYTES_RECORDS_TIMEOUT_IN_MS;
		// Limit 1 with descending order yields the newest record older than the timeout; its id
		// becomes the deletion bound.
		List<Bytes> records = AppContext.getPersistency().listLimited(Bytes.class,
				new LessFilter("createTimestamp", cutoffTimestamp), new OrderBy("createTimestamp", Order.DESCENDING), 1);

		// Counted before deleting so the log can report how many rows were removed.
		final int countBefore = AppContext.getPersistency().count(Bytes.class, null);

		if (records.size() > 0) {
			// Only ids strictly below this one are deleted, so the bound record itself is kept.
			Long idLimit = records.get(0).id;
			AppContext.log("Deleting not used bytes records with id < " + idLimit);
			String sql = createSql(idLimit);
			AppContext.getPersistency().executeSql(sql);

			final int countAfter = AppContext.getPersistency().count(Bytes.class, null);
			AppContext.log("BytesRecordsCleanup: cleaned " + (countBefore - countAfter) + " bytes records, " + countAfter + " bytes records left.");
		} else {

			AppContext.log("BytesRecordsCleanup: No old enough bytes records found to consider for deletion, "
					+ AppContext.getPersistency().count(Bytes.class, null) + " bytes records found.");
		}
	}
}
