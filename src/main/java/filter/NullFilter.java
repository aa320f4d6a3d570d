package filter;

/**
 * Matches rows where the column is null.
 */
public class NullFilter implements Filter {

    public final String column;

    /**
     * This also matches false boolean columns, because SQLitePersistency stores false as null.
     */
    public NullFilter(String column) {
        this.column = column;
    }
}
