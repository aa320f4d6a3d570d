package storage;

/**
 * A column of a table that holds the id of a parent row.
 */
public class RelatedColumn {

    public final Class<?> table;

    /**
     * Name of the column in the table that holds the parent row's id.
     */
    public final String column;

    public RelatedColumn(Class<?> table, String column) {
        this.table = table;
        this.column = column;
    }
}
