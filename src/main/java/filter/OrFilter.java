package filter;

import java.util.Arrays;
import java.util.List;

/**
 * Matches rows that at least one of the filters matches.
 */
public class OrFilter implements Filter {

    public final List<Filter> filters;

    public OrFilter(Filter... filters) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this.filters = Arrays.asList(filters);
    }
}
