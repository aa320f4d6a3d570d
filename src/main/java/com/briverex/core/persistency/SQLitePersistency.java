/*
 * Keeps entities in the app's private SQLite database by implementing the storage hooks of
 * Persistency. The constructor opens the database and creates any missing table for each schema
 * class, with columns built by reflection over the entity fields. replace writes all fields of a
 * bean as one INSERT OR REPLACE, converting each value with columnValue. readRows wraps its cursor
 * in a CursorRow so readEntity can read each row by column name. Byte content goes straight into
 * the blob column of the Bytes table, under ids taken from nextId.
 */
package com.briverex.core.persistency;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briverex.core.persistency.beans.Bytes;
import com.briverex.core.persistency.beans.EntityBase;
import com.briverex.core.persistency.helper.ColumnType;
import com.briverex.core.persistency.types.DatabaseLongValue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;

import change.Change;

import enums.EnumValues;

import storage.Reflection;
import storage.RowValues;

/**
 * The persistency on the device's SQLite database "app.db". Every table of the schema exists
 * once the constructor has run. Columns are the entity fields: Long, boolean, enum and
 * DatabaseLongValue fields are INTEGER, String and List fields TEXT. Table "bytes" also holds
 * the content of each Bytes record in the blob column "data".
 */
public class SQLitePersistency extends Persistency {

    private static final String DATABASE_NAME = "app.db";

    private static final String BYTES_COLUMN = "data";

    private final SQLiteDatabase database;

    public SQLitePersistency(Context context) {
        // The handle is kept in a final field and used by every method below, so it must be open
        // before the tables are created.
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // CREATE TABLE IF NOT EXISTS makes this safe to repeat on each start, but it never adds a
        // column to an existing table, so a new entity field on an existing table needs addColumn.
        for (Class<?> table : getSchema().getTables()) {
            createTable(table);
        }
    }

    private void createTable(Class<?> table) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName(table));
        sql.append(" (");
        // The flag puts a comma only between columns; fields id and validUntil give "(id INTEGER
        // PRIMARY KEY, validUntil INTEGER)".
        boolean first = true;
        for (Field field : Reflection.getFields(table)) {
            if (first) {
                first = false;
            } else {
                sql.append(", ");
            }
            sql.append(field.getName());
            // A field named id becomes INTEGER PRIMARY KEY, the rowid alias, so each id occurs at
            // most once and INSERT OR REPLACE in replace matches rows by it.
            if ("id".equals(field.getName())) {
                sql.append(" INTEGER PRIMARY KEY");
            } else {
                sql.append(" ");
                sql.append(columnType(field.getType()));
            }
        }
        // Bytes declares no field for its content, so the blob column is added here; its table
        // gets id, createTimestamp and data columns.
        if (table == Bytes.class) {
            sql.append(", ");
            sql.append(BYTES_COLUMN);
            sql.append(" BLOB");
        }
        sql.append(")");
        database.execSQL(sql.toString());
    }

    /**
     * The SQLite type of the column for a field type, as readEntity reads it back.
     */
    private String columnType(Class<?> type) {
        // Only the primitive boolean matches, not Boolean, and DatabaseLongValue subtypes match
        // too; any other type, such as Integer or int, throws when its table is created.
        if (Long.class.equals(type) || boolean.class.equals(type) || type.isEnum() || DatabaseLongValue.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (String.class.equals(type) || List.class.isAssignableFrom(type)) {
            return "TEXT";
        }
        throw new RuntimeException("don't know " + type.getSimpleName());
    }

    /**
     * The value written to the column for a field value: true is 1 and false null, an enum its
     * EnumValues number, a list a JSON array with enums as numbers.
     */
    private Object columnValue(Object value) {
        // false is written as NULL rather than 0, so in SQL a false column matches IS NULL, not =
        // 0.
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : null;
        }
        // The ordinal is stored, so a constant at index 2 is written as 2.
        if (value instanceof Enum) {
            return EnumValues.toLong((Enum<?>) value);
        }
        if (value instanceof DatabaseLongValue) {
            return ((DatabaseLongValue) value).getDatabaseLongValue();
        }
        // Elements keep their own values except enums; a list of constants with ordinals 0 and 2
        // is written as the text "[0,2]".
        if (value instanceof List) {
            List<Object> elements = new ArrayList<Object>();
            for (Object element : (List<?>) value) {
                elements.add(element instanceof Enum ? EnumValues.toLong((Enum<?>) element) : element);
            }
            return JSONArray.toJSONString(elements);
        }
        // Strings, Longs and null pass through unchanged and are bound as parameters.
        return value;
    }

    /**
     * Writes every field of the bean, replacing the row with the same id.
     */
    private void replace(EntityBase bean) {
        // Names and values come from one field list in one index order, so values[i] binds to the
        // i-th "?"; three fields give "(a, b, c) VALUES (?, ?, ?)".
        List<Field> fields = Reflection.getFields(bean.getClass());
        Object[] values = new Object[fields.size()];
        StringBuilder columns = new StringBuilder();
        StringBuilder parameters = new StringBuilder();
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (i > 0) {
                    columns.append(", ");
                    parameters.append(", ");
                }
                columns.append(fields.get(i).getName());
                parameters.append("?");
                values[i] = columnValue(fields.get(i).get(bean));
            }
        } catch (IllegalAccessException e) {
            // An unreadable field aborts the write before any SQL runs.
            throw new RuntimeException(e);
        }
        // INSERT OR REPLACE deletes the row with the same id and inserts a new one, so columns not
        // listed here are not kept; a null id lets SQLite assign a new rowid.
        database.execSQL("INSERT OR REPLACE INTO " + tableName(bean.getClass()) + " (" + columns + ") VALUES (" + parameters + ")", values);
    }

    @Override
    protected byte[] readBytes(long id) {
        // The id is bound as a parameter; being the primary key it matches at most one row, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = database.rawQuery("SELECT " + BYTES_COLUMN + " FROM " + tableName(Bytes.class) + " WHERE id = ?",
                new String[] { Long.toString(id) })) {
            // Like findById, a missing record gives null.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    @Override
    protected void runSql(String sql) {
        database.execSQL(sql);
    }

    @Override
    protected void insertRow(EntityBase object) {
        replace(object);
    }

    @Override
    protected long writeBytes(byte[] data) {
        // The id comes from nextId and is bound explicitly, so it is known and returned without
        // reading back a rowid.
        long id = nextId();
        database.execSQL("INSERT INTO " + tableName(Bytes.class) + " (id, createTimestamp, " + BYTES_COLUMN + ") VALUES (?, ?, ?)",
                new Object[] { id, System.currentTimeMillis(), data });
        return id;
    }

    @Override
    protected List<Object> readRows(Class<?> factClass, String sql) {
        List<Object> result = new ArrayList<Object>();
        // The caller passes complete SQL, so there are no selection arguments; the cursor starts
        // before the first row, so an empty result gives an empty list.
        try (Cursor cursor = database.rawQuery(sql, null)) {
            // One CursorRow serves every row because it reads whatever row the cursor is on.
            RowValues row = new CursorRow(cursor);
            while (cursor.moveToNext()) {
                result.add(readEntity(factClass, row));
            }
        }
        return result;
    }

    @Override
    public boolean tableExists(String table) {
        // count(1) always yields one row, so moveToFirst succeeds and the count is 0 when no table
        // has that name.
        try (Cursor cursor = database.rawQuery("SELECT count(1) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table })) {
            cursor.moveToFirst();
            return cursor.getLong(0) > 0;
        }
    }

    /**
     * defaultValue, if not null, is the SQL literal of the column's default value.
     */
    @Override
    public void addColumn(String table, String name, ColumnType type, String defaultValue) {
        // LONG maps to INTEGER, TEXT to TEXT and every other ColumnType to BLOB; defaultValue is
        // appended as raw SQL, so "'en'" gives DEFAULT 'en'.
        String sqlType;
        switch (type) {
        case LONG:
            sqlType = "INTEGER";
            break;
        case TEXT:
            sqlType = "TEXT";
            break;
        default:
            sqlType = "BLOB";
            break;
        }
        database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + name + " " + sqlType + (defaultValue == null ? "" : " DEFAULT " + defaultValue));
    }

    @Override
    public boolean hasColumn(String table, String column) {
        // The count yields one row, 0 both for a missing table and for a missing column.
        try (Cursor cursor = database.rawQuery("SELECT count(1) FROM pragma_table_info(?) WHERE name = ?", new String[] { table, column })) {
            cursor.moveToFirst();
            return cursor.getLong(0) > 0;
        }
    }

    @Override
    protected void insertEntity(EntityBase bean) {
        replace(bean);
    }

    @Override
    public void createIndex(String table, String name, String column) {
        // With IF NOT EXISTS, a call reusing an existing index name does nothing, even for a
        // different column.
        database.execSQL("CREATE INDEX IF NOT EXISTS " + name + " ON " + table + " (" + column + ")");
    }

    @Override
    public void dropColumn(String table, String column) {
        // SQLite rejects dropping some columns, such as the primary key, and execSQL then throws.
        database.execSQL("ALTER TABLE " + table + " DROP COLUMN " + column);
    }

    @Override
    protected void applyChange(Change change) {
        // The Change decides which schema methods of this object it calls.
        change.applyTo(this);
    }

    /**
     * The current row of a cursor.
     */
    private static class CursorRow implements RowValues {

        private final Cursor cursor;

        CursorRow(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean isNull(String column) {
            return cursor.isNull(cursor.getColumnIndexOrThrow(column));
        }

        @Override
        public long getLong(String column) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(column));
        }

        @Override
        public String getString(String column) {
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        }
    }
}
