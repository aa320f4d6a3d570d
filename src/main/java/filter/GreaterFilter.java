package filter;

/**
 * Matches rows where the column is above the value, or equal to it when inclusive.
 */
public class GreaterFilter implements Filter {

    public final String column;

    public final Object value;

    public final boolean inclusive;

    /**
     * This form is strict: a row equal to the value does not match.
     */
    public GreaterFilter(String column, Object value) {
        this(column, value, false);
    }

    public GreaterFilter(String column, Object value, boolean inclusive) {
        this.column = column;
        this.value = value;
        this.inclusive = inclusive;
    }
}
