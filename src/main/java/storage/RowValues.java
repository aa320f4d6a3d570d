package storage;

/**
 * The values of one result row, looked up by column name.
 */
public interface RowValues {

    /**
     * Call isNull before getLong, because a primitive long cannot hold a missing value.
     */
    boolean isNull(String column);

    long getLong(String column);

    String getString(String column);
}
