package filter;

/**
 * Matches rows where the column equals the value; a null value matches null columns.
 */
public class ColumnEqualsFilter implements Filter {

    public final String column;

    public final Object value;

    public ColumnEqualsFilter(String column, Object value) {
        this.column = column;
        this.value = value;
    }
}
