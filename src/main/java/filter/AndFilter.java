package filter;

import java.util.Arrays;
import java.util.List;

/**
 * Matches rows that every one of the filters matches.
 */
public class AndFilter implements Filter {

    public final List<Filter> filters;

    public AndFilter(Filter... filters) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this.filters = Arrays.asList(filters);
    }
}
