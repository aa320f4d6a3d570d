package com.briverex.core.persistency;

import com.briverex.core.framework.App;
import com.briverex.core.framework.OS;
import com.briverex.core.persistency.beans.EntityBase;
import com.briverex.core.persistency.helper.ColumnType;
import com.briverex.core.persistency.order.Order;
import com.briverex.core.persistency.types.DatabaseLongValue;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import app.core.AppContext;
import app.core.TaskExecutor;

import schema.Schema;

import org.json.simple.parser.ParseException;

import org.json.simple.parser.JSONParser;

import org.json.simple.JSONArray;

import storage.IdGenerator;
import storage.Reflection;
import storage.RelatedColumn;
import storage.RowValues;

import ordering.Ordering;
import ordering.OrderBy;

import filter.AndFilter;
import filter.ColumnEqualsFilter;
import filter.Filter;
import filter.GreaterFilter;
import filter.IdFilter;
import filter.LessFilter;
import filter.NullFilter;
import filter.OrFilter;

import change.Change;

import enums.EnumValues;

import util.FieldAccess;
import util.FieldTypes;

/**
 * This class is the entry point to the persistency layer.
 * <p>
 * The crud functionality is supported for all entity objects which can be persisted to a database or file.
 * The operations are run through the task executor.
 */
public abstract class Persistency {

	/**
	 * Built lazily on first getSchema call.
	 */
	private Schema schema;

	/**
	 * Rejects any string holding a single or double quote, since values are put into SQL literals
	 * unescaped.
	 */
	private void checkQuotes(String value) {
		if (value.contains("'")) {
			throw new RuntimeException("not supported");
		}
		if (value.contains("\"")) {
			throw new RuntimeException("not supported");
		}
	}

	/**
	 * Comma-separated field names in Reflection.getFields order, used as the default select list.
	 */
	private String columnNames(Class<?> clazz) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		List<Field> fields = Reflection.getFields(clazz);
		for (Field field : fields) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(field.getName());
		}
		return sb.toString();
	}

	/**
	 * Each map entry becomes "value as key"; the selspec, if any, is appended after them.
	 */
	private String selectColumns(Map<String, String> selspecs, String selspec) {
		StringBuilder sb = new StringBuilder();

		List<String> col = new LinkedList<String>();

		if (selspecs != null) {
			for (Entry<String, String> spec : selspecs.entrySet()) {
				col.add(spec.getValue() + " as " + spec.getKey());
			}
		}

		if (selspec != null) {
			col.add(selspec);
		}

		boolean first = true;
		for (String spec : col) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(spec);
		}
		return sb.toString();
	}

	/**
	 * With no selspec and no groups, all entity columns are selected and the order falls back to
	 * id.
	 */
	private String buildSelectSql(Class<?> clazz, Map<String, String> groups, String selspec, Filter filter, Ordering ordering, Integer limit,
			Integer offset) {
		StringBuilder s = new StringBuilder(40);
		s.append("SELECT ");
		if (selspec == null && groups == null) {
			s.append(columnNames(clazz));
		} else {
			s.append(selectColumns(groups, selspec));
		}
		s.append(" FROM ");
		s.append(tableName(clazz));

		if (filter != null) {
			s.append(" WHERE ");
			s.append(buildWhereClause(filter));
		}

		if (groups != null) {
			// Only entries whose key equals their value are grouping columns; the others are
			// aliased aggregates.
			if (!groups.keySet().isEmpty()) {
				boolean first = true;
				for (Entry<String, String> entry : groups.entrySet()) {
					// " GROUP BY " comes with the first entry that qualifies.
					if (entry.getKey().equals(entry.getValue())) {
						if (first) {
							s.append(" GROUP BY ");
							first = false;
						} else {
							s.append(", ");
						}
						s.append(entry.getKey());
					}
				}
			}
		}

		// The trailing id sort keeps row order stable for paging; it is left out for aggregate
		// queries.
		if (ordering == null) {
			if (groups == null && selspec == null) {
				s.append(" ORDER BY id ASC");
			}
		} else {
			if (ordering instanceof OrderBy) {
				OrderBy order = (OrderBy) ordering;
				s.append(" ORDER BY ");
				s.append(order.column);
				if (order.order == Order.ASCENDING) {
					s.append(" ASC");
				} else {
					s.append(" DESC");
				}
				if (groups == null && selspec == null) {
					s.append(", id ASC");
				}
			} else {
				// Only OrderBy orderings can be turned into SQL.
				throw new RuntimeException("not supported");
			}
		}
		if (limit != null) {
			s.append(" LIMIT " + limit);
		}
		// OFFSET requires LIMIT; offset alone throws.
		if (offset != null) {
			if (limit == null) {
				throw new RuntimeException("offset not possible without limit");
			}
			s.append(" OFFSET " + offset);
		}
		return s.toString();
	}

	private String buildWhereClause(Filter filter) {

		String result = null;

		// Filter types are handled by instanceof; any other type throws "not supported".
		if (filter instanceof IdFilter) {
			IdFilter idfilter = (IdFilter) filter;
			result = " id = " + idfilter.id + " ";

		} else if (filter instanceof NullFilter) {
			NullFilter nullfilter = (NullFilter) filter;
			result = " " + nullfilter.column + " is null ";

		} else if (filter instanceof ColumnEqualsFilter) {
			ColumnEqualsFilter colfilter = (ColumnEqualsFilter) filter;
			Object value = colfilter.value;
			String column = colfilter.column;

			// A null value becomes "is null" rather than "= null", which would never match.
			if (value == null) {
				result = " " + column + " is null ";

			} else if (value instanceof String) {
				checkQuotes((String) value);
				result = " " + column + " = '" + value + "' ";

			} else {
				long lvalue;
				if (value instanceof Long) {
					lvalue = (Long) value;
				} else {
					if (DatabaseLongValue.class.isAssignableFrom(value.getClass())) {
						lvalue = ((DatabaseLongValue) value).getDatabaseLongValue();
					} else {
						if (value.getClass().isEnum()) {
							lvalue = EnumValues.toLong((Enum<?>) value);
						} else {
							// True is stored as 1 and false as null, matching readEntity, where
							// any non-null boolean column reads as true.
							if (boolean.class.equals(value.getClass()) || Boolean.class.equals(value.getClass())) {
								if ((boolean) value) {
									lvalue = 1L;
								} else {
									result = " " + column + " is null ";
									return result;
								}
							} else {
								throw new RuntimeException("not supported " + value.getClass());
							}
						}
					}
				}
				result = " " + column + " = " + lvalue + " ";
			}
		} else if (filter instanceof LessFilter) {

			LessFilter lessfilter = (LessFilter) filter;
			Object value = lessfilter.value;
			long lvalue;
			if (value instanceof Long) {
				lvalue = (Long) value;
			} else {
				if (DatabaseLongValue.class.isAssignableFrom(value.getClass())) {
					lvalue = ((DatabaseLongValue) value).getDatabaseLongValue();
				} else {
					if (value.getClass().isEnum()) {
						lvalue = EnumValues.toLong((Enum<?>) value);
					} else {
						throw new RuntimeException("not supported " + value.getClass());
					}
				}
			}

			result = " " + lessfilter.column + (lessfilter.inclusive ? " <= " : " < ") + lvalue + " ";

		} else if (filter instanceof GreaterFilter) {

			GreaterFilter gfilter = (GreaterFilter) filter;
			Object value = gfilter.value;
			long lvalue;
			if (value instanceof Long) {
				lvalue = (Long) value;
			} else {
				if (DatabaseLongValue.class.isAssignableFrom(value.getClass())) {
					lvalue = ((DatabaseLongValue) value).getDatabaseLongValue();
				} else {
					if (value.getClass().isEnum()) {
						lvalue = EnumValues.toLong((Enum<?>) value);
					} else {
						throw new RuntimeException("not supported " + value.getClass());
					}
				}
			}

			result = " " + gfilter.column + (gfilter.inclusive ? " >= " : " > ") + lvalue + " ";

		} else if (filter instanceof AndFilter) {
			AndFilter andFilter = (AndFilter) filter;
			// An empty AndFilter matches everything, and so does an empty OrFilter.
			if (andFilter.filters.size() == 0) {
				result = " 1 = 1 ";
			} else {
				if (andFilter.filters.size() == 1) {
					result = buildWhereClause(andFilter.filters.get(0));
				} else {
					// Each part is wrapped in parentheses so nested AND or OR keep their
					// precedence.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < andFilter.filters.size(); i++) {
						if (i != 0) {
							sb.append(" AND ");
						}
						sb.append(" (");
						sb.append(buildWhereClause(andFilter.filters.get(i)));
						sb.append(" )");
					}
					result = sb.toString();
				}
			}
		} else if (filter instanceof OrFilter) {
			OrFilter orFilter = (OrFilter) filter;
			if (orFilter.filters.size() == 0) {
				result = " 1 = 1 ";
			} else {
				if (orFilter.filters.size() == 1) {
					result = buildWhereClause(orFilter.filters.get(0));
				} else {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < orFilter.filters.size(); i++) {
						if (i != 0) {
							sb.append(" OR ");
						}
						sb.append(" (");
						sb.append(buildWhereClause(orFilter.filters.get(i)));
						sb.append(" )");
					}
					result = sb.toString();
				}
			}
		} else {
			throw new RuntimeException("not supported");
		}

		return result;
	}

	/**
	 * Not synchronized, so concurrent first calls may each build a Schema.
	 */
	public final Schema getSchema() {

		if (schema == null) {
			schema = new Schema();
			schema.initialize();
		}

		return schema;
	}

	/**
	 * Returns the name of the database table used for the entity class.
	 */
	public final String tableName(Class<?> clazz) {
		// The table name is the lower-cased simple class name, taken with Locale.US so results
		// don't depend on the default locale.
		return clazz.getSimpleName().toLowerCase(Locale.US);
	}

	/**
	 * Needs a no-argument constructor on the class; null columns leave the field at its default.
	 */
	protected Object readEntity(Class<?> clazz, RowValues row) {
		try {
			Object object = clazz.getDeclaredConstructor().newInstance();
			List<Field> fields = Reflection.getFields(clazz);
			for (Field field : fields) {
				if (!row.isNull(field.getName())) {
					final String fieldType = field.getType().getSimpleName();
					final Object value;

					// DatabaseLongValue types need a no-argument constructor and are filled from a
					// long column.
					if (DatabaseLongValue.class.isAssignableFrom(field.getType())) {
						DatabaseLongValue databaseLongValue = (DatabaseLongValue) field.getType().getDeclaredConstructor().newInstance();
						value = databaseLongValue;
						databaseLongValue.setDatabaseLongValue(row.getLong(field.getName()));
					} else {
						if (field.getType().isEnum()) {
							long lvalue = row.getLong(field.getName());
							value = EnumValues.fromLong(field.getType(), lvalue);
						} else {

							if ("Long".equals(fieldType)) {
								value = row.getLong(field.getName());
							} else if ("String".equals(fieldType)) {
								value = row.getString(field.getName());
							} else if ("boolean".equals(fieldType)) {
								// a boolean column that is not null holds true
								value = Boolean.TRUE;
							} else if (List.class.isAssignableFrom(field.getType())) {

								// List fields are stored as a JSON array; only String and enum
								// element types are supported.
								String json = row.getString(field.getName());
								JSONParser parser = new JSONParser();
								JSONArray array = (JSONArray) parser.parse(json);
								LinkedList<Object> list = new LinkedList<Object>();

								if (FieldTypes.hasTypeArgument(field, String.class)) {
									list.addAll(array);
								} else {
									if (FieldTypes.hasTypeArgument(field, Enum.class)) {

										ParameterizedType listType = (ParameterizedType) field.getGenericType();
										Class<?> enumClass = (Class<?>) listType.getActualTypeArguments()[0];
										for (Object val : array) {
											// Enum list elements are stored as longs and mapped
											// back through EnumValues.
											list.add(EnumValues.fromLong(enumClass, (long) val));
										}

									} else {
										throw new RuntimeException("not supported");
									}
								}
								value = list;

							} else {
								// Any other field type throws, so each new persisted type must be
								// added here.
								throw new RuntimeException("don't know " + fieldType);
							}
						}
					}
					FieldAccess.set(object, field.getName(), value);
				}
			}
			return object;
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	// *** General persistency operations ***

	/**
	 * Read a sequence of bytes from the database by id, which was prevously pushed to the database.
	 * 
	 * @param id
	 *            the record id of the bytes entry
	 * @return the content of the bytes entry as a byte array
	 */
	public final byte[] getBytes(long id) {
		// Like the other public operations, this runs through TaskExecutor.
		return (byte[]) TaskExecutor.runWithResult(() -> readBytes(id));
	}

	/**
	 * Read a bean by entity class and id
	 * 
	 * @param clazz
	 * @param id
	 * @return bean or <code>null</code> if no bean with that id is found
	 */
	@SuppressWarnings("unchecked")
	public final <T extends EntityBase> T findById(Class<T> clazz, Long id) {
		return (T) TaskExecutor.runWithResult(() -> {
			// Select by id; more than one row throws rather than picking one.
			List<?> beans = readRows(clazz, buildSelectSql(clazz, null, null, new IdFilter(id), null, null, null));
			if (beans.isEmpty()) {
				return null;
			} else {
				if (beans.size() == 1) {
					return beans.get(0);
				} else {
					throw new RuntimeException("more than 1 result");
				}
			}
		});
	}

	/**
	 * Execute an arbitrary SQL statement.<br>
	 * This can be used for example with deletion operations, that are not directly supported by the Persistency class.
	 * 
	 * @param sql
	 *            the statement to execute
	 */
	public final void executeSql(String sql) {
		TaskExecutor.run(() -> runSql(sql));
	}

	/**
	 * List all beans persisted of a certain class
	 * 
	 * @param clazz
	 *            the class
	 * @param filter
	 *            the filter
	 * @return the beans found
	 */
	public final <T> List<T> list(Class<T> clazz, Filter filter) {
		return listLimited(clazz, filter, null, null);
	}

	/**
	 * 
	 * @param clazz
	 *            the class
	 * @param filter
	 *            the filter
	 * @param ordering
	 *            the ordering
	 * @return the beans found
	 */
	public final <T> List<T> listOrdered(Class<T> clazz, Filter filter, Ordering ordering) {
		return listLimited(clazz, filter, ordering, null);
	}

	/**
	 * List a number of beans persisted of a certain class
	 * 
	 * @param clazz
	 *            the class
	 * @param filter
	 *            the filter
	 * @param ordering
	 *            the ordering
	 * @param limit
	 * @return the beans found
	 */
	public final <T> List<T> listLimited(Class<T> clazz, Filter filter, Ordering ordering, Integer limit) {
		return listPaged(clazz, filter, ordering, limit, null);
	}

	/**
	 * List a number of beans persisted of a certain class
	 * 
	 * @param clazz
	 *            the class
	 * @param filter
	 *            the filter
	 * @param ordering
	 *            the ordering
	 * @param limit
	 * @param offset
	 * @return the beans found
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final <T> List<T> listPaged(Class<T> clazz, Filter filter, Ordering ordering, Integer limit, Integer offset) {
		return (List) TaskExecutor.runWithResult(() -> readRows(clazz, buildSelectSql(clazz, null, null, filter, ordering, limit, offset)));
	}

	/**
	 * Write a bean to a persistent store or file system
	 * 
	 * @param bean
	 *            the bean
	 */
	public final void insert(EntityBase bean) {
		TaskExecutor.run(() -> insertRow(bean));
	}

	/**
	 * Write arbitrary data to the data base or file system
	 * 
	 * @param bytes
	 *            the data
	 * @return the id if the bytes entry
	 */
	public final long storeBytes(byte[] bytes) {
		return (long) TaskExecutor.runWithResult(() -> writeBytes(bytes));
	}

	/**
	 * Execute a query returning the results in a bean
	 * 
	 * @param factClass
	 *            the bean class of which the table is queried
	 * @param resultClass
	 *            the bean class of the elements in the result
	 * @param groups
	 *            the group columns
	 * @param selspec
	 *            the select columns
	 * @param filter
	 *            the filter
	 * @param ordering
	 *            the ordering
	 * @param limit
	 *            the maximum number of rows to read
	 * @return the list of results
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List query(Class<? extends EntityBase> factClass, Class resultClass, Map<String, String> groups, String selspec, Filter filter,
			Ordering ordering, Integer limit) {
		return (List) TaskExecutor
				.runWithResult(() -> readRows(resultClass, buildSelectSql(factClass, groups, selspec, filter, ordering, limit, null)));
	}

	public final int count(Class<? extends EntityBase> clazz, Filter filter) {
		// Reads a single count row into CountResult; intValue truncates counts above the int
		// range.
		return ((CountResult) query(clazz, CountResult.class, null, "count(1) as count", filter, null, 1).get(0)).count.intValue();
	}

	/**
	 * Save a bean
	 * <p>
	 * A bean without an id gets a new one before it is stored.
	 * 
	 * @param bean
	 *            the bean to be persisted
	 */
	public final void save(EntityBase bean) {
		TaskExecutor.run(() -> {
			// Only beans without an id get a new one from nextId.
			if (bean.id == null) {
				bean.id = nextId();
			}
			insertEntity(bean);
		});
	}

	protected long nextId() {
		return IdGenerator.generate(this);
	}

	/**
	 * Delete the bean.
	 * <p>
	 * On touch devices in the resume state the beans referencing it are deleted as well.
	 * 
	 * @param bean
	 *            the bean to be deleted
	 */
	public final void delete(EntityBase bean) {
		// Deletion runs in its own task, apart from any cascade that follows.
		executeSql("DELETE FROM " + tableName(bean.getClass()) + " WHERE id=" + bean.id);

		// This part only if we are on a touch device in the resume state
		if (AppContext.getOs() == OS.ANDROID || AppContext.getOs() == OS.IOS) {
			// Cascading deletion runs only on Android or iOS in a resume state; elsewhere
			// referencing rows remain.
			if (AppContext.getApp() == App.RESUME || AppContext.getApp() == App.RESUME_LITE) {
				deleteReferencing(bean.getClass(), bean.id);
			}
		}
	}

	public final void deleteAll(Class<?> clazz) {
		// A null filter leaves out the WHERE clause, so every row is deleted.
		deleteWhere(clazz, null);
	}

	public final void deleteWhere(Class<?> clazz, Filter filter) {
		StringBuilder s = new StringBuilder();
		s.append("DELETE FROM ");
		s.append(tableName(clazz));

		if (filter != null) {
			s.append(" WHERE ");
			s.append(buildWhereClause(filter));
		}

		executeSql(s.toString());
	}

	/**
	 * Delete all beans referencing a bean with the given id.
	 * <p>
	 * Performs a cascading delete.
	 * 
	 * @param clazz
	 *            the class of the bean with the given id
	 * @param id
	 *            the id of the given bean
	 */
	public final void deleteReferencing(Class<?> clazz, Long id) {
		List<RelatedColumn> relatedColumns = getSchema().getRelatedColumns(clazz);
		for (RelatedColumn relatedColumn : relatedColumns) {
			// Cascades recursively, since delete may call deleteReferencing again for each related
			// bean.
			List<?> relatedBeans = list(relatedColumn.table, new ColumnEqualsFilter(relatedColumn.column, id));
			for (Object relatedBean : relatedBeans) {
				delete((EntityBase) relatedBean);
			}
		}
	}

	/**
	 * Apply a change.
	 * 
	 * @param change
	 */
	public final void apply(Change change) {
		TaskExecutor.run(() -> applyChange(change));
	}

	// *** Low level methods for persistency operations supported by every implementation ***

	/**
	 * Read a sequence of bytes from the database by id, which was prevously pushed to the database.
	 * 
	 * @param id
	 *            the record id of the bytes entry
	 * @return the content of the bytes entry as a byte array
	 */
	protected abstract byte[] readBytes(long id);

	/**
	 * Execute an arbitrary SQL statement (or other language).<br>
	 * This can be used for example with deletion operations, that are not directly supported by the Persistency class.
	 * 
	 * @param sql
	 *            the statement to execute
	 */
	protected abstract void runSql(String sql);

	/**
	 * Append a row to a database table
	 */
	protected abstract void insertRow(EntityBase object);

	/**
	 * Write data as a single bytes entry to the database and return the associated id
	 * 
	 * @param data
	 *            the data to write
	 * @return the id of the stored bytes entry
	 */
	protected abstract long writeBytes(byte[] data);

	/**
	 * Read rows from the backend and turn them into beans
	 * 
	 * @param factClass
	 *            the bean class of the rows
	 * @param sql
	 *            the query to specify what is to be read
	 * @return the beans read
	 */
	protected abstract List<Object> readRows(Class<?> factClass, String sql);

	public abstract boolean tableExists(String table);

	public abstract void addColumn(String table, String name, ColumnType type, String defaultValue);

	public abstract boolean hasColumn(String table, String column);

	protected abstract void insertEntity(EntityBase bean);

	public abstract void createIndex(String table, String name, String column);

	public abstract void dropColumn(String table, String column);

	protected abstract void applyChange(Change change);

	/**
	 * Result holder for count; the field name must match the "count" alias.
	 */
	public static class CountResult implements Serializable {

		public Long count;
	}
}
