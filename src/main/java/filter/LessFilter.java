package filter;

/**
 * Matches rows where the column is below the value, or equal to it when inclusive.
 */
public class LessFilter implements Filter {

    public final String column;

    public final Object value;

    public final boolean inclusive;

    /**
     * This form is strict: a row equal to the value does not match.
     */
    public LessFilter(String column, Object value) {
        this(column, value, false);
    }

    public LessFilter(String column, Object value, boolean inclusive) {
        this.column = column;
        this.value = value;
        this.inclusive = inclusive;
    }
}
